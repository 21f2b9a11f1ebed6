/*
 * Implements IApduHandler by passing each command to one IReader and returning that reader's raw
 * response.
 */
package com.ralvelor.nfclib;

import com.ralvelor.nfclib.interfaces.IApduHandler;
import com.ralvelor.nfclib.interfaces.IReader;

/** Sends commands through the reader of the connected tag. */
public class AndroidApduHandler implements IApduHandler {
    private final IReader reader;

    public AndroidApduHandler(IReader reader) {
        this.reader = reader;
    }

    @Override
    public byte[] transmit(byte[] command) {
        // Failures surface as the reader's NxpNfcLibException; no status word is checked here.
        return reader.transceive(command);
    }

    @Override
    public IReader getReader() {
        return reader;
    }
}
