package com.ralvelor.nfclib;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/** Reader for ISO 14443-4 tags; ATQA and SAK come from the tag's NfcA side. */
public class IsoDepReader extends AbstractReader {
    private final IsoDep isoDep;

    public IsoDepReader(IsoDep isoDep, byte[] atqa, short sak) {
        super(isoDep);
        this.isoDep = isoDep;
        details.atqa = atqa;
        details.sak = sak;
        details.historicalBytes = isoDep.getHistoricalBytes();
        details.maxTransceiveLength = isoDep.getMaxTransceiveLength();
    }

    @Override
    protected byte[] send(byte[] command) throws IOException {
        return isoDep.transceive(command);
    }
}
