package com.ralvelor.nfclib.desfire;

import java.util.Arrays;

/**
 * A command APDU: CLA INS P1 P2, the command data and an optional Le. For ISO-wrapped native
 * commands (CLA 0x90) Le is always 0x00.
 */
class CommandAPDU {
    final byte cla;
    final byte ins;
    final byte p1;
    final byte p2;
    final Integer le;
    byte[] commandData = new byte[0];

    CommandAPDU(byte cla, byte ins, byte p1, byte p2) {
        this(cla, ins, p1, p2, null);
    }

    CommandAPDU(byte cla, byte ins, byte p1, byte p2, Integer le) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.le = le;
    }

    CommandAPDU setCommandData(byte[] data) {
        this.commandData = data == null ? new byte[0] : data;
        return this;
    }

    /** The bytes that follow P2 in the Lc field: here the command data. */
    byte[] getBody() {
        return commandData;
    }

    /** The APDU bytes: header, Lc and body when there is a body, then Le. */
    byte[] toBytes() {
        byte[] body = getBody();
        Integer expected = le != null ? le : (cla == (byte) 0x90 ? Integer.valueOf(0) : null);
        int length = 4 + (body.length > 0 ? 1 + body.length : 0) + (expected != null ? 1 : 0);
        byte[] apdu = Arrays.copyOf(new byte[]{cla, ins, p1, p2}, length);
        if (body.length > 0) {
            apdu[4] = (byte) body.length;
            System.arraycopy(body, 0, apdu, 5, body.length);
        }
        if (expected != null) {
            apdu[length - 1] = (byte) expected.intValue();
        }
        return apdu;
    }
}
