/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.cipher.state;

public class ByteCursor {
    public char first;
    public int firstColumn;
    public int firstRow;
    public int index;
    public char second;
    public int secondColumn;
    public int secondRow;
}
