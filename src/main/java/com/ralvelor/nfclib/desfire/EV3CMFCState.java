package com.ralvelor.nfclib.desfire;

/** State of the MIFARE Classic emulation on a DESFire EV3C. */
public enum EV3CMFCState {
    Unlocked,
    Killed
}
