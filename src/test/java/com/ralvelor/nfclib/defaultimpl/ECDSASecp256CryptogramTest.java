package com.ralvelor.nfclib.defaultimpl;

import static org.junit.Assert.assertArrayEquals;

import com.ralvelor.nfclib.CustomModules;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DER form that a raw r || s signature is handed to the JCA verifier in. */
@RunWith(RobolectricTestRunner.class)
public class ECDSASecp256CryptogramTest {

    @Test
    public void derIntegersDropLeadingZeroBytes() throws Exception {
        byte[] r = new byte[32];
        Arrays.fill(r, 1, 32, (byte) 0x11);
        byte[] s = new byte[32];
        Arrays.fill(s, (byte) 0x22);
        s[0] = 0x7F;
        Method toDer = ECDSASecp256Cryptogram.class.getDeclaredMethod("toDerSignature", byte[].class);
        toDer.setAccessible(true);

        byte[] der = (byte[]) toDer.invoke(null, (Object) CustomModules.getUtility().concat(r, s));

        byte[] expected = CustomModules.getUtility().concat(new byte[]{0x30, 67, 0x02, 31},
                Arrays.copyOfRange(r, 1, 32), new byte[]{0x02, 32}, s);
        assertArrayEquals(expected, der);
    }
}
