/*
 * Wraps the single PICC key settings byte and reads its low four bits as flags; toByteArray gives
 * back that same byte in a one-element array.
 */
package com.ralvelor.nfclib.desfire;

/**
 * PICC master key settings: the first byte of the GetKeySettings response when the PICC level
 * (application 0) is selected.
 */
public class EV3PICCKeySettings extends EV1KeySettings {
    static final byte PICC_MASTERKEY_CHANGEABLE = 0x01;
    static final byte FREE_DIRECTORY_LIST_ACCESS = 0x02;
    static final byte FREE_CREATE_DELETE = 0x04;
    static final byte PICC_CONFIGURATION_CHANGEABLE = 0x08;

    private final byte keySettings;

    public EV3PICCKeySettings(byte keySettings) {
        this.keySettings = keySettings;
    }

    public boolean isPiccMasterKeyChangeable() {
        return (keySettings & PICC_MASTERKEY_CHANGEABLE) != 0;
    }

    /**
     * Bits 0x02 and 0x04 are set when access is free, so these two methods invert them: for 0x09
     * both return true, while the master key and the configuration are changeable.
     */
    public boolean isAuthenticationRequiredForDirectoryListAccess() {
        return (keySettings & FREE_DIRECTORY_LIST_ACCESS) == 0;
    }

    public boolean isAuthenticationRequiredForApplicationManagement() {
        return (keySettings & FREE_CREATE_DELETE) == 0;
    }

    public boolean isPiccKeySettingsChangeable() {
        return (keySettings & PICC_CONFIGURATION_CHANGEABLE) != 0;
    }

    @Override
    public byte[] toByteArray() {
        return new byte[]{keySettings};
    }
}
