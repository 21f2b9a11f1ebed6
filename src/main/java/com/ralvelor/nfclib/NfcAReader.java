/*
 * Wraps an NfcA technology and records its ATQA, SAK and maximum transceive length at
 * construction; send passes commands straight to NfcA.transceive.
 */
package com.ralvelor.nfclib;

import android.nfc.tech.NfcA;

import java.io.IOException;

/** Reader for ISO 14443-3A tags. */
public class NfcAReader extends AbstractReader {
    private final NfcA nfcA;

    public NfcAReader(NfcA nfcA) {
        super(nfcA);
        this.nfcA = nfcA;
        // These values come from the tag discovery data kept by NfcA, so no I/O with the card is
        // needed.
        details.atqa = nfcA.getAtqa();
        details.sak = nfcA.getSak();
        details.maxTransceiveLength = nfcA.getMaxTransceiveLength();
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return nfcA.transceive(command);
    }
}
