package com.ralvelor.nfclib.desfire;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdentityFCIInfoForC1TypeTest {

    /** C1 FCI data whose capability byte has the statically-signed bit (0x10) clear. */
    @Test
    public void clearStaticallySignedBitReadsFalse() {
        byte[] fci = {0x6F, 0x07, (byte) 0xC1, 0x00, 0x10, 0x01, 0x01, 0x04, 0x00};
        assertFalse(new IdentityFCIInfoForC1Type(fci).isMSTStaticallySigned());
    }
}
