package com.ralvelor.nfclib.desfire;

/**
 * One SetConfiguration entry for an NTAG 413 DNA: the option byte followed by its two data bytes.
 */
public class NTAG413DNAConfigurationSettings {
    private final byte option;
    private final byte[] data;

    public NTAG413DNAConfigurationSettings(byte option, byte[] data) {
        this.option = option;
        this.data = data;
    }

    public byte[] toByteArray() {
        return new byte[]{option, data[0], data[1]};
    }
}
