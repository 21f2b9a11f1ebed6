/*
 * Immutable carrier for a file renaming request: the constructor stores six values and the getters
 * return them unchanged. No check is made that the numbers differ or that the ID arrays have any
 * particular length.
 */
package com.ralvelor.nfclib.desfire;

/**
 * SetConfiguration file renaming: the old and new numbers of one or two files and their new ISO
 * file identifiers. A second new number of -1 renames only the first file.
 */
public class FileRenamingConfigurationStructure {
    private final byte firstFileOldNumber;
    private final byte firstFileNewNumber;
    /**
     * The array reference is stored as passed, so later changes by the caller to that array show
     * through the getter.
     */
    private final byte[] firstFileNewID;
    private final byte secondFileOldNumber;
    /**
     * This is a byte, so the -1 marker reads as 0xFF when treated as unsigned.
     */
    private final byte secondFileNewNumber;
    private final byte[] secondFileNewID;

    public FileRenamingConfigurationStructure(byte firstFileOldNumber, byte firstFileNewNumber, byte[] firstFileNewID,
                                              byte secondFileOldNumber, byte secondFileNewNumber,
                                              byte[] secondFileNewID) {
        this.firstFileOldNumber = firstFileOldNumber;
        this.firstFileNewNumber = firstFileNewNumber;
        this.firstFileNewID = firstFileNewID;
        this.secondFileOldNumber = secondFileOldNumber;
        this.secondFileNewNumber = secondFileNewNumber;
        this.secondFileNewID = secondFileNewID;
    }

    public byte getFirstFileOldNumber() {
        return firstFileOldNumber;
    }

    public byte getFirstFileNewNumber() {
        return firstFileNewNumber;
    }

    public byte[] getFirstFileNewID() {
        return firstFileNewID;
    }

    public byte getSecondFileOldNumber() {
        return secondFileOldNumber;
    }

    public byte getSecondFileNewNumber() {
        return secondFileNewNumber;
    }

    public byte[] getSecondFileNewID() {
        return secondFileNewID;
    }
}
