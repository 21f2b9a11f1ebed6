package com.ralvelor.nfclib.desfire;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * LRICB decryption: each 16-byte block is deciphered with AES under the key EvalLRP(counter),
 * the counter stepping by one per block.
 */
class Lrp_LRICB {
    private static final int BLOCK = 16;
    private final Lrp_Eval lrp;

    Lrp_LRICB(byte[] key, int updatedKeyIndex) {
        lrp = new Lrp_Eval(key);
        lrp.generateSecretPlaintexts(updatedKeyIndex);
    }

    /**
     * Deciphers the data, starting from the counter of the given length in nibbles; with
     * removePadding the ISO/IEC 9797-1 method 2 padding is stripped.
     */
    byte[] doDec(byte[] counter, int counterNibbles, byte[] data, boolean removePadding) {
        byte[] plain = crypt(Cipher.DECRYPT_MODE, counter, counterNibbles, data);
        if (removePadding) {
            int end = plain.length - 1;
            while (end >= 0 && plain[end] == 0x00) {
                end--;
            }
            return Arrays.copyOf(plain, Math.max(end, 0));
        }
        return plain;
    }

    /** Enciphers the data, first adding the ISO/IEC 9797-1 method 2 padding when asked to. */
    byte[] doEnc(byte[] counter, int counterNibbles, byte[] data, boolean addPadding) {
        if (addPadding) {
            byte[] padded = Arrays.copyOf(data, (data.length / BLOCK + 1) * BLOCK);
            padded[data.length] = (byte) 0x80;
            data = padded;
        }
        return crypt(Cipher.ENCRYPT_MODE, counter, counterNibbles, data);
    }

    private byte[] crypt(int mode, byte[] counter, int counterNibbles, byte[] data) {
        byte[] ctr = counter.clone();
        byte[] out = new byte[data.length];
        try {
            Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
            for (int i = 0; i + BLOCK <= data.length; i += BLOCK) {
                byte[] blockKey = lrp.doEval(ctr, counterNibbles, true);
                aes.init(mode, new SecretKeySpec(blockKey, "AES"));
                System.arraycopy(aes.doFinal(data, i, BLOCK), 0, out, i, BLOCK);
                increment(ctr);
            }
        } catch (GeneralSecurityException e) {
            throw new com.ralvelor.nfclib.exceptions.SecurityException(e);
        }
        return out;
    }

    private static void increment(byte[] counter) {
        for (int i = counter.length - 1; i >= 0; i--) {
            if (++counter[i] != 0) {
                return;
            }
        }
    }
}
