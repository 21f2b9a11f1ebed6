/*
 * Declares the byte-array helpers the library uses: joining, XOR, shifting, rotating, reversing,
 * inserting bytes, converting between bytes and int, a CRC-32 checksum, and converting to and from
 * hex text.
 */
package com.ralvelor.nfclib.interfaces;

/** Byte and hex helpers. Multi-byte integers are least significant byte first. */
public interface IUtility {
    byte[] concat(byte[]... parts);

    byte[] xor(byte[] first, byte[] second);

    byte[] shiftLeft(byte[] data);

    byte[] rotateLeft(byte[] data);

    byte[] reverse(byte[] data);

    byte[] appendByte(byte[] data, byte value);

    byte[] prependByte(byte value, byte[] data);

    byte[] insertBytes(byte[] data, int offset, byte[] inserted);

    byte[] toByteArray(byte value);

    /**
     * bytesToInt and intToBytes are the matching pair for the byte order stated above.
     */
    int bytesToInt(byte[] data);

    byte[] intToBytes(int value, int length);

    int crc32(byte[] data);

    String bytesToHexString(byte[] data);

    String formatBytesWithSeparator(byte[] data, String prefix, String separator);

    byte[] hexStringToBytes(String hex);
}
