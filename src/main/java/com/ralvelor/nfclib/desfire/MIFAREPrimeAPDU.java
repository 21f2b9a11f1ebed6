package com.ralvelor.nfclib.desfire;

/**
 * Command APDU of the MIFARE Prime family. The command header (file number, offsets, lengths) is
 * kept apart from the command data: secure messaging MACs the header and encrypts only the data.
 */
class MIFAREPrimeAPDU extends CommandAPDU {
    byte[] commandHeader = new byte[0];

    MIFAREPrimeAPDU(byte cla, byte ins, byte p1, byte p2) {
        super(cla, ins, p1, p2);
    }

    MIFAREPrimeAPDU(byte cla, byte ins, byte p1, byte p2, byte le) {
        super(cla, ins, p1, p2, le & 0xFF);
    }

    MIFAREPrimeAPDU setCommandHeader(byte[] header) {
        this.commandHeader = header == null ? new byte[0] : header;
        return this;
    }

    @Override
    byte[] getBody() {
        byte[] body = new byte[commandHeader.length + commandData.length];
        System.arraycopy(commandHeader, 0, body, 0, commandHeader.length);
        System.arraycopy(commandData, 0, body, commandHeader.length, commandData.length);
        return body;
    }
}
