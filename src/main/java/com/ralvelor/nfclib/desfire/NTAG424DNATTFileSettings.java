/*
 * Plain holder of an NTAG 424 DNA TagTamper file's settings: the access nibbles and communication
 * mode go to DataFileSettings, while each SDM flag and field has one getter and one setter here.
 * Its setter names match those of NTAG424DNAFileSettingsHelper.SDMFileSettings, with extra ones
 * for the tag tamper status and its offset. Setters store arrays as given and getters return the
 * stored arrays, so callers share them; nothing checks that the fields agree with one another.
 */
package com.ralvelor.nfclib.desfire;

/**
 * Settings of an NTAG 424 DNA TagTamper data file: the NTAG 424 DNA secure dynamic messaging
 * settings plus the mirrored tag tamper status.
 */
public final class NTAG424DNATTFileSettings extends MFPDESFireFile.DataFileSettings {
    /**
     * All flags stay false until set.
     */
    private boolean isSDMEnabled;
    private boolean isUIDMirroringEnabled;
    private boolean isSDMReadCounterEnabled;
    private boolean isSDMReadCounterLimitEnabled;
    private boolean isSDMEncryptFileDataEnabled;
    private boolean isTTStatusEnabled;
    /**
     * Two bytes: the low nibble of byte 0 is the counter access, and byte 1 holds the meta read
     * access (high nibble) and file read access (low).
     */
    private byte[] sdmAccessRights;
    /**
     * Each offset is a raw 3-byte array and stays null until set.
     */
    private byte[] uidOffset;
    private byte[] sdmReadCounterOffset;
    private byte[] piccDataOffset;
    /**
     * Offset of the mirrored tag tamper status, used alongside isTTStatusEnabled.
     */
    private byte[] ttStatusOffset;
    private byte[] sdmMacInputOffset;
    private byte[] sdmEncryptionOffset;
    private byte[] sdmEncryptionLength;
    private byte[] sdmMacOffset;
    private byte[] sdmReadCounterLimit;

    /**
     * Only the inherited access and mode values are set; the SDM fields keep their defaults.
     */
    public NTAG424DNATTFileSettings(MFPCard.CommunicationMode communicationMode, byte readAccess, byte writeAccess,
                                    byte readWriteAccess, byte changeAccess) {
        super(communicationMode, readAccess, writeAccess, readWriteAccess, changeAccess);
    }

    public boolean isSDMEnabled() {
        return isSDMEnabled;
    }

    public void setSDMEnabled(boolean enabled) {
        isSDMEnabled = enabled;
    }

    public boolean isUIDMirroringEnabled() {
        return isUIDMirroringEnabled;
    }

    public void setUIDMirroringEnabled(boolean enabled) {
        isUIDMirroringEnabled = enabled;
    }

    public boolean isSDMReadCounterEnabled() {
        return isSDMReadCounterEnabled;
    }

    public void setSDMReadCounterEnabled(boolean enabled) {
        isSDMReadCounterEnabled = enabled;
    }

    public boolean isSDMReadCounterLimitEnabled() {
        return isSDMReadCounterLimitEnabled;
    }

    public void setSDMReadCounterLimitEnabled(boolean enabled) {
        isSDMReadCounterLimitEnabled = enabled;
    }

    public boolean isSDMEncryptFileDataEnabled() {
        return isSDMEncryptFileDataEnabled;
    }

    public void setSDMEncryptFileDataEnabled(boolean enabled) {
        isSDMEncryptFileDataEnabled = enabled;
    }

    public boolean isTTStatusEnabled() {
        return isTTStatusEnabled;
    }

    public void setTTStatusEnabled(boolean enabled) {
        isTTStatusEnabled = enabled;
    }

    public byte[] getSdmAccessRights() {
        return sdmAccessRights;
    }

    /**
     * The array is stored by reference, so later changes by the caller show through the getter.
     */
    public void setSdmAccessRights(byte[] value) {
        sdmAccessRights = value;
    }

    public byte[] getUidOffset() {
        return uidOffset;
    }

    public void setUidOffset(byte[] value) {
        uidOffset = value;
    }

    public byte[] getSdmReadCounterOffset() {
        return sdmReadCounterOffset;
    }

    public void setSdmReadCounterOffset(byte[] value) {
        sdmReadCounterOffset = value;
    }

    public byte[] getPiccDataOffset() {
        return piccDataOffset;
    }

    public void setPiccDataOffset(byte[] value) {
        piccDataOffset = value;
    }

    public byte[] getTtStatusOffset() {
        return ttStatusOffset;
    }

    public void setTtStatusOffset(byte[] value) {
        ttStatusOffset = value;
    }

    public byte[] getSdmMacInputOffset() {
        return sdmMacInputOffset;
    }

    public void setSdmMacInputOffset(byte[] value) {
        sdmMacInputOffset = value;
    }

    public byte[] getSdmEncryptionOffset() {
        return sdmEncryptionOffset;
    }

    public void setSdmEncryptionOffset(byte[] value) {
        sdmEncryptionOffset = value;
    }

    public byte[] getSdmEncryptionLength() {
        return sdmEncryptionLength;
    }

    public void setSdmEncryptionLength(byte[] value) {
        sdmEncryptionLength = value;
    }

    public byte[] getSdmMacOffset() {
        return sdmMacOffset;
    }

    public void setSdmMacOffset(byte[] value) {
        sdmMacOffset = value;
    }

    public byte[] getSdmReadCounterLimit() {
        return sdmReadCounterLimit;
    }

    public void setSdmReadCounterLimit(byte[] value) {
        sdmReadCounterLimit = value;
    }
}
