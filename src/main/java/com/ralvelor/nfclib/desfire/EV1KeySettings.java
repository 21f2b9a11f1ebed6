package com.ralvelor.nfclib.desfire;

/**
 * Key settings of a DESFire PICC or application, as read by GetKeySettings and written by
 * ChangeKeySettings.
 */
public abstract class EV1KeySettings {

    /** The key settings in the card's byte form. */
    public abstract byte[] toByteArray();
}
