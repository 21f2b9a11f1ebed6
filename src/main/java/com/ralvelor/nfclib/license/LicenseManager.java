package com.ralvelor.nfclib.license;

import com.ralvelor.nfclib.NxpNfcLib;

/** Tells the card factories whether the licence check of NxpNfcLib.initialize passed. */
public final class LicenseManager {
    private LicenseManager() {
    }

    public static boolean isLicensed() {
        return NxpNfcLib.isLicenseActive();
    }
}
