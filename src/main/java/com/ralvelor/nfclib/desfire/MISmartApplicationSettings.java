package com.ralvelor.nfclib.desfire;

/**
 * Delegated-application (MI smart application) parameters for CreateDelegatedApplication:
 * the two-byte DAM slot number, the DAM slot version and the two-byte quota limit.
 */
public class MISmartApplicationSettings {
    private final byte[] damSlotNo;
    private final byte damSlotVersion;
    private final byte[] quotaLimit;

    public MISmartApplicationSettings(byte[] damSlotNo, byte damSlotVersion, byte[] quotaLimit) {
        this.damSlotNo = damSlotNo;
        this.damSlotVersion = damSlotVersion;
        this.quotaLimit = quotaLimit;
    }

    public byte[] getDamSlotNo() {
        return damSlotNo;
    }

    public byte getDamSlotVersion() {
        return damSlotVersion;
    }

    public byte[] getQuotaLimit() {
        return quotaLimit;
    }
}
