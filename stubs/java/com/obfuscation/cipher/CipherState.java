package com.obfuscation.cipher;

/** Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its callers use. Nothing here decodes the hidden strings. */
public class CipherState {
    public int position;
}
