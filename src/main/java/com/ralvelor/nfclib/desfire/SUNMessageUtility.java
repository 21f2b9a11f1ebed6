package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Verifies Secure Unique NFC (SUN) messages of the DNA tags: the encrypted PICC data gives the
 * UID and the SDM read counter, from which the SDM session MAC key is derived; the MAC of the
 * message must equal the one the tag sent.
 */
final class SUNMessageUtility {
    private static final byte PICC_DATA_UID_MIRRORED = (byte) 0x80;
    private static final byte PICC_DATA_COUNTER_MIRRORED = 0x40;

    private SUNMessageUtility() {
    }

    /**
     * AES mode: the PICC data is deciphered with the meta read key (AES-CBC, zero IV); the MAC
     * key is the tag-specific key, or the meta read key when none is given. The application
     * identifier is not part of a plain SUN MAC.
     */
    static boolean verifySecureDynamicMessagingMacAESMode(CustomModules modules, byte[] metaReadKey,
            byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] sdmMac) {
        byte[] piccData = aesCbcDecrypt(metaReadKey, encPICCData);
        byte[] sv2 = Arrays.copyOf(CustomModules.getUtility().concat(new byte[]{0x3C, (byte) 0xC3, 0x00, 0x01, 0x00, (byte) 0x80},
                mirroredData(piccData)), 16);
        byte[] sessionMacKey = DESFireEV2.cmac(tagSpecificKey != null ? tagSpecificKey : metaReadKey, sv2);
        byte[] mac = DESFireEV2.truncateCmac(DESFireEV2.cmac(sessionMacKey, new byte[0]));
        return Arrays.equals(mac, sdmMac);
    }

    /**
     * LRP mode: the encrypted PICC data is the 8-byte PICCRand followed by the LRICB-enciphered
     * PICC data; the session MAC key is the LRP CMAC of the session vector.
     */
    static boolean verifySecureDynamicMessagingMacLRPMode(CustomModules modules, byte[] metaReadKey,
            byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] sdmMac) {
        byte[] piccRand = Arrays.copyOfRange(encPICCData, 0, 8);
        byte[] piccData = new Lrp_LRICB(metaReadKey, 0)
                .doDec(piccRand, 16, Arrays.copyOfRange(encPICCData, 8, encPICCData.length), false);
        byte[] sv = Arrays.copyOf(CustomModules.getUtility().concat(new byte[]{0x00, 0x01, 0x00, (byte) 0x80},
                mirroredData(piccData)), 16);
        sv[14] = 0x1E;
        sv[15] = (byte) 0xE1;
        byte[] sessionMacKey = new Lrp_CMAC(tagSpecificKey != null ? tagSpecificKey : metaReadKey, 0).doMac(sv);
        byte[] mac = DESFireEV2.truncateCmac(new Lrp_CMAC(sessionMacKey, 0).doMac(new byte[0]));
        return Arrays.equals(mac, sdmMac);
    }

    /** UID and SDM read counter as mirrored in the PICC data, per its tag byte. */
    private static byte[] mirroredData(byte[] piccData) {
        byte tag = piccData[0];
        int position = 1;
        byte[] result = new byte[0];
        if ((tag & PICC_DATA_UID_MIRRORED) != 0) {
            int uidLength = tag & 0x0F;
            result = Arrays.copyOfRange(piccData, position, position + uidLength);
            position += uidLength;
        }
        if ((tag & PICC_DATA_COUNTER_MIRRORED) != 0) {
            result = CustomModules.getUtility().concat(result, Arrays.copyOfRange(piccData, position, position + 3));
        }
        return result;
    }

    private static byte[] aesCbcDecrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new com.ralvelor.nfclib.exceptions.SecurityException(e);
        }
    }
}
