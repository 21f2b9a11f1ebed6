/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.runtime.decoder;

public class DecodeState {
    public char ch;
    public int count;
    public int pos;
    public char prevChar;
}
