package com.runtime.decoder;

/** Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its callers use. Nothing here decodes the hidden strings. */
public class DecodeState {
    public char ch;
    public int count;
    public int pos;
    public char prevChar;
}
