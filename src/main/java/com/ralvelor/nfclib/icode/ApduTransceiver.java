/*
 * Sends an ApduCommand through an IApduHandler and wraps the raw reply as ResponseData tied to
 * that command. When the reply does not report success, its second status byte is passed to
 * ResponseData.raiseError before the response is returned. Each call also updates the static
 * counters.
 */
package com.ralvelor.nfclib.icode;

import android.view.Gravity;

import com.ralvelor.nfclib.interfaces.IApduHandler;

final class ApduTransceiver {

    private static int[] table;
    private static int counter;
    private static int index;

    static {
        index = 1;
        initTable();
        Gravity.getAbsoluteGravity(0, 0);
        int parity = counter + 1;
        index = parity % 128;
        if (parity % 2 == 0) {
            throw null;
        }
    }

    public static ResponseData transceive(IApduHandler handler, ApduCommand apduCommand) {

        int parity = counter + 57;
        index = parity % 128;
        if (parity % 2 == 0) {
            ResponseData.fromResponse(handler.transmit(apduCommand.toBytes()), apduCommand).isSuccess();
            throw null;
        }
        // toBytes serializes the command for transmit, and the original command object travels
        // with the reply into fromResponse.
        ResponseData response = ResponseData.fromResponse(handler.transmit(apduCommand.toBytes()), apduCommand);
        if (!response.isSuccess()) {
            // Only the second status byte is handed on, so the error raised depends on that value
            // alone.
            ResponseData.raiseError(response.getSw2());
            index = (counter + 59) % 128;
        }
        return response;
    }

    static void initTable() {
        table = new int[]{};
    }
}
