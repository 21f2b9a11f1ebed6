package com.ralvelor.nfclib.desfire;

/**
 * Application key settings on a DESFire EV3C: the EV3 layout of the GetKeySettings response.
 */
public class EV3CApplicationKeySettings extends EV3ApplicationKeySettings {

    EV3CApplicationKeySettings() {
    }

    static EV3ApplicationKeySettings createEV3CApplicationKeySettings(byte[] data) {
        return createEV3ApplicationKeySettings(data);
    }
}
