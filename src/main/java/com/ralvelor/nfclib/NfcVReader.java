/*
 * Wraps an NfcV technology; send passes commands straight to NfcV.transceive.
 */
package com.ralvelor.nfclib;

import android.nfc.tech.NfcV;

import java.io.IOException;

/** Reader for ISO 15693 tags. */
public class NfcVReader extends AbstractReader {
    private final NfcV nfcV;

    public NfcVReader(NfcV nfcV) {
        super(nfcV);
        this.nfcV = nfcV;
        // Only the maximum transceive length is recorded; ATQA, SAK and historical bytes stay
        // unset for this technology.
        details.maxTransceiveLength = nfcV.getMaxTransceiveLength();
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return nfcV.transceive(command);
    }
}
