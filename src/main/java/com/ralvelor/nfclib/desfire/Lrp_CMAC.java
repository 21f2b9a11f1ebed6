/*
 * Computes a CMAC whose block cipher is one LRP evaluation of a whole 16-byte block, which is a
 * 32-nibble input. The Lrp_Eval is created and its plaintexts generated in the constructor, before
 * any doMac uses it.
 */
package com.ralvelor.nfclib.desfire;

import java.util.Arrays;

/**
 * CMAC with the LRP evaluation (EvalLRP with final whitening) as the block cipher, for the
 * given key and updated-key index.
 */
class Lrp_CMAC {
    private static final int BLOCK = 16;
    private final Lrp_Eval lrp;

    Lrp_CMAC(byte[] key, int updatedKeyIndex) {
        lrp = new Lrp_Eval(key);
        lrp.generateSecretPlaintexts(updatedKeyIndex);
    }

    byte[] doMac(byte[] data) {
        // The subkeys come from the cipher of the zero block, doubled once for K1 and again for
        // K2, and are rebuilt on every call.
        byte[] k1 = doubleBlock(encrypt(new byte[BLOCK]));
        byte[] k2 = doubleBlock(k1);
        int blocks = Math.max(1, (data.length + BLOCK - 1) / BLOCK);
        // Empty data count as one incomplete block. For 20 bytes there are 2 blocks, and the last
        // 4 bytes are padded with 0x80 and zeros, then XORed with K2. For 32 bytes the last block
        // is complete and is XORed with K1.
        boolean complete = data.length > 0 && data.length % BLOCK == 0;
        byte[] state = new byte[BLOCK];
        for (int i = 0; i < blocks - 1; i++) {
            state = encrypt(xor(state, Arrays.copyOfRange(data, i * BLOCK, (i + 1) * BLOCK)));
        }
        byte[] last = Arrays.copyOfRange(data, (blocks - 1) * BLOCK, data.length);
        if (complete) {
            last = xor(last, k1);
        } else {
            byte[] padded = Arrays.copyOf(last, BLOCK);
            padded[last.length] = (byte) 0x80;
            last = xor(padded, k2);
        }
        return encrypt(xor(state, last));
    }

    private byte[] encrypt(byte[] block) {
        return lrp.doEval(block, 2 * BLOCK, true);
    }

    /** Multiplication by x in GF(2^128), as for the CMAC subkeys. */
    static byte[] doubleBlock(byte[] block) {
        byte[] result = new byte[BLOCK];
        int carry = 0;
        for (int i = BLOCK - 1; i >= 0; i--) {
            int value = (block[i] & 0xFF) << 1 | carry;
            result[i] = (byte) value;
            carry = value >> 8;
        }
        // The top bit shifted out of byte 0 is reduced with 0x87, so 0x80 followed by zeros
        // becomes zeros ending in 0x87.
        if ((block[0] & 0x80) != 0) {
            result[BLOCK - 1] ^= (byte) 0x87;
        }
        return result;
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] result = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = (byte) (a[i] ^ b[i]);
        }
        return result;
    }
}
