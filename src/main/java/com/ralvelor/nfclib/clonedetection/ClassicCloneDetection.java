package com.ralvelor.nfclib.clonedetection;

/** Signs in a MIFARE Classic UID or manufacturer block that the card is not an NXP original. */
public final class ClassicCloneDetection {
    private ClassicCloneDetection() {
    }

    /** A 7-byte UID whose first byte (the ISO 14443-3 manufacturer code) is not NXP's 0x04. */
    public static boolean isCloneUid(byte[] uid) {
        return uid != null && uid.length == 7 && uid[0] != 0x04;
    }

    /** Block 0 of a 4-byte-UID card whose check byte (BCC) is not the XOR of the UID bytes. */
    public static boolean isCloneBlock(byte[] block) {
        if (block == null || block.length < 5 || block[0] == 0x04) {
            return false;
        }
        return (byte) (block[0] ^ block[1] ^ block[2] ^ block[3]) != block[4];
    }
}
