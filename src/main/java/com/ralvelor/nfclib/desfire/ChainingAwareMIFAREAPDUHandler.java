package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.interfaces.IApduHandler;

import java.util.Arrays;

/**
 * Sends a command APDU and, while the card answers 0x91AF (additional frame), asks for the next
 * frame; the answer holds the data of all frames and the status of the last one.
 */
enum ChainingAwareMIFAREAPDUHandler implements IMIFAREPrimeAPDUHandler {
    INS;

    private static final byte[] ADDITIONAL_FRAME = {(byte) 0x90, (byte) 0xAF, 0x00, 0x00, 0x00};

    private IApduHandler apduHandler;

    void setAPDUHandler(IApduHandler apduHandler) {
        this.apduHandler = apduHandler;
    }

    @Override
    public ResponseAPDU transceive(CommandAPDU command) {
        ResponseAPDU response = ResponseAPDU.parse(apduHandler.transmit(command.toBytes()));
        byte[] data = dataOf(response);
        while (isAdditionalFrame(response.getResponseCode())) {
            response = ResponseAPDU.parse(apduHandler.transmit(ADDITIONAL_FRAME));
            byte[] next = dataOf(response);
            int length = data.length;
            data = Arrays.copyOf(data, length + next.length);
            System.arraycopy(next, 0, data, length, next.length);
        }
        return new ResponseAPDU(data.length == 0 ? null : data, response.getResponseCode());
    }

    private static boolean isAdditionalFrame(byte[] status) {
        return status[0] == (byte) 0x91 && status[1] == (byte) 0xAF;
    }

    private static byte[] dataOf(ResponseAPDU response) {
        byte[] data = response.getResponseData();
        return data == null ? new byte[0] : data;
    }
}
