package com.ralvelor.nfclib.desfire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.nfclib.KeyType;

import org.junit.Test;

public class EV1ApplicationKeySettingsTest {

    /** Key settings 0F (all free, changeable) and 85 (AES keys, five of them) survive a round trip. */
    @Test
    public void keySettingsBytesRoundTrip() {
        byte[] bytes = {0x0F, (byte) 0x85};
        EV1ApplicationKeySettings settings = new EV1ApplicationKeySettings(bytes);
        assertEquals(KeyType.AES128, settings.getKeyTypeOfApplicationKeys());
        assertEquals(5, settings.getMaxNumberOfApplicationKeys());
        assertFalse(settings.isAuthenticationRequiredForFileManagement());
        assertArrayEquals(bytes, settings.toByteArray());
    }
}
