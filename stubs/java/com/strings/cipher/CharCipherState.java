/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.strings.cipher;

public class CharCipherState {
    public int col;
    public int col1;
    public int col2;
    public int colA;
    public int colB;
    public char first;
    public int firstBase;
    public char firstChar;
    public int firstColumn;
    public int firstIndex;
    public int firstRow;
    public int index;
    public int pos;
    public int position;
    public int row;
    public int row1;
    public int row2;
    public int rowA;
    public int rowB;
    public char second;
    public int secondBase;
    public char secondChar;
    public int secondColumn;
    public int secondIndex;
    public int secondRow;
}
