package com.ralvelor.nfclib.desfire;

/**
 * A MIFARE Classic value block pair for RestrictMFCUpdate on a DESFire EV3C.
 */
public class EV3CMFCValuePairConfiguration {
    private final byte[] valuePair;

    public EV3CMFCValuePairConfiguration(byte[] valuePair) {
        this.valuePair = valuePair;
    }

    public byte[] getValuePair() {
        return valuePair;
    }
}
