package com.ralvelor.nfclib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte helpers that need no hidden strings. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void joiningTreatsNullAsEmpty() {
        assertArrayEquals(new byte[]{1, 2, 3}, Utilities.concatBytes(new byte[]{1}, new byte[]{2, 3}));
        assertArrayEquals(new byte[]{2, 3}, Utilities.concatBytes(null, new byte[]{2, 3}));
        assertNull(Utilities.concatBytes(null, null));
        assertArrayEquals(new byte[]{1, 2, 3}, Utilities.concatAllBytes(new byte[]{1}, null, new byte[]{2}, new byte[]{3}));
        assertArrayEquals(new byte[]{0x30, 0x13}, Utilities.pack2Bytes((byte) 0x30, (byte) 0x13));
    }
}
