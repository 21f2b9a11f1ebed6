package com.textcodec.state;

/** Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its callers use. Nothing here decodes the hidden strings. */
public class DecodeState {
    public int count;
    public char currentChar;
    public int index;
    public char previousChar;
}
