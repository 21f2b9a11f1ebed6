/*
 * Reader for MIFARE Classic tags that records the maximum transceive length and passes raw
 * commands to MifareClassic.transceive. It also exposes the underlying MifareClassic to the
 * package so that MFClassic can call its authentication and read methods.
 */
package com.ralvelor.nfclib.classic;

import android.nfc.tech.MifareClassic;

import com.ralvelor.nfclib.AbstractReader;

import java.io.IOException;

/** Reader for MIFARE Classic tags. */
public class MFClassicReader extends AbstractReader {
    private final MifareClassic classic;

    public MFClassicReader(MifareClassic classic) {
        super(classic);
        this.classic = classic;
        // ATQA and SAK are not recorded here, unlike the NfcA reader.
        details.maxTransceiveLength = classic.getMaxTransceiveLength();
    }

    /**
     * Package-private, so that MFClassic can use MifareClassic's own methods on the same
     * connection this reader opens.
     */
    MifareClassic getTech() {
        return classic;
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return classic.transceive(command);
    }
}
