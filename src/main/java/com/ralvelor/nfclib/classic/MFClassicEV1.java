package com.ralvelor.nfclib.classic;

import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import com.ralvelor.nfclib.exceptions.NotSupportedException;

/** MIFARE Classic EV1 card. */
public class MFClassicEV1 extends MFClassic implements IMFClassicEV1 {
    MFClassicEV1(MifareClassic classic) {
        super(classic);
    }

    public static IMFClassicEV1 createFromTag(Tag tag) {
        MifareClassic classic = MifareClassic.get(tag);
        return classic == null ? null : new MFClassicEV1(classic);
    }

    @Override
    public int getTotalMemory() {
        return tech().getSize();
    }

    /** The NXP originality public key is not part of this source, so no signature can be verified. */
    @Override
    public boolean doOriginalityCheck() {
        throw new NotSupportedException("originality check: no originality public key in this source");
    }
}
