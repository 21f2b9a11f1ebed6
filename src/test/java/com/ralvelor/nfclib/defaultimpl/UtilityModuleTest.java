package com.ralvelor.nfclib.defaultimpl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.IUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte helpers the card commands frame their data with. */
@RunWith(RobolectricTestRunner.class)
public class UtilityModuleTest {
    private final IUtility utility = CustomModules.getUtility();

    @Test
    public void integersAreLeastSignificantByteFirst() {
        assertArrayEquals(new byte[]{0x34, 0x12, 0x00}, utility.intToBytes(0x1234, 3));
        assertEquals(0x1234, utility.bytesToInt(new byte[]{0x34, 0x12}));
        assertEquals(0x340BC6D9, utility.crc32("123456789".getBytes()));
    }

    @Test
    public void shiftsRotationsAndInsertion() {
        assertArrayEquals(new byte[]{0x01, 0x00}, utility.shiftLeft(new byte[]{0x00, (byte) 0x80}));
        assertArrayEquals(new byte[]{2, 3, 1}, utility.rotateLeft(new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{1, 9, 9, 2}, utility.insertBytes(new byte[]{1, 2}, 1, new byte[]{9, 9}));
        assertArrayEquals(new byte[]{3, 0}, utility.xor(new byte[]{1, 2}, new byte[]{2, 2}));
    }
}
