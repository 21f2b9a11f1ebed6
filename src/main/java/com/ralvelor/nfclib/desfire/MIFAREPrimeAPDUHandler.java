package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.interfaces.IApduHandler;

/**
 * Sends one command APDU through the reader's APDU handler and parses the answer, without
 * following additional frames (authentication reads the 0x91AF answer itself).
 */
enum MIFAREPrimeAPDUHandler implements IMIFAREPrimeAPDUHandler {
    INS;

    private IApduHandler apduHandler;

    void setAPDUHandler(IApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    @Override
    public ResponseAPDU transceive(CommandAPDU command) {
        return ResponseAPDU.parse(apduHandler.transmit(command.toBytes()));
    }
}
