/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.guard.crypto;

public class CharDecoder {
    public int index;
    public int key;

    public static char[] transform(long p0, char[] p1, int p2) {
        throw new UnsupportedOperationException("obfuscator runtime stand-in: no hidden helper");
    }
}
