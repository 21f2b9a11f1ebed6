/*
 * Holds a class byte, an instruction byte and an optional payload, and serializes them into one
 * frame: class first, instruction second, then the payload bytes in order.
 */
package com.ralvelor.nfclib.icode;

final class ApduCommand {

    private final byte cla;
    private final byte ins;
    private final byte[] payload;

    ApduCommand(byte cla, byte ins, byte[] payload) {
        this.cla = cla;
        this.ins = ins;
        this.payload = payload;
    }

    final byte[] toBytes() {
        int args = 0;
        // A null or empty payload counts as length zero, so the frame is just the two header
        // bytes; a 3-byte payload gives a 5-byte array.
        int len = (this.payload == null || this.payload.length == 0) ? 0 : this.payload.length;
        byte[] rv = new byte[(len + 2)];
        rv[0] = this.cla;
        rv[1] = this.ins;
        if (this.payload == null || this.payload.length == 0) {
            return rv;
        }
        System.arraycopy(this.payload, args, rv, 2, this.payload.length);
        return rv;
    }
}
