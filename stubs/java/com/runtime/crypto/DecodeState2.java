/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.runtime.crypto;

public class DecodeState2 {
    public char current;
    public int position;
    public int shift;
}
