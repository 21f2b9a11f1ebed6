/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.encoding.cipher;

public class CharCipherState {
    public char firstChar;
    public int firstColumn;
    public int firstRow;
    public int index;
    public int position;
    public char secondChar;
    public int secondColumn;
    public int secondRow;
}
