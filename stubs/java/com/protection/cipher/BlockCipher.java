/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.protection.cipher;

public class BlockCipher {
    public int blockIndex;
    public int index;
    public int left;
    public int right;

    public static void permuteKeys(int[] p0) {
        throw new UnsupportedOperationException("obfuscator runtime stand-in: no hidden helper");
    }

    public static void reverseKeys(int[] p0) {
        throw new UnsupportedOperationException("obfuscator runtime stand-in: no hidden helper");
    }

    public static int roundFunction(int p0) {
        throw new UnsupportedOperationException("obfuscator runtime stand-in: no hidden helper");
    }
}
