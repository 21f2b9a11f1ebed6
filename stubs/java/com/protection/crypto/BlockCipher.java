/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.protection.crypto;

public class BlockCipher {
    public int index;
    public int left;
    public int right;

    public static void expandKey(int[] p0) {
        throw new UnsupportedOperationException("obfuscator runtime stand-in: no hidden helper");
    }

    public static int transform(int p0) {
        throw new UnsupportedOperationException("obfuscator runtime stand-in: no hidden helper");
    }
}
