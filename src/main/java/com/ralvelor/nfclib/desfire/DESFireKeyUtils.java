package com.ralvelor.nfclib.desfire;

/**
 * Default keys of a DESFire card as delivered.
 */
final class DESFireKeyUtils {
    /** Default two-key 3DES (16 zero bytes). */
    static final byte[] KEY_3DES_DEFAULT_16 = new byte[16];
    /** Default three-key 3DES (24 zero bytes). */
    static final byte[] KEY_3DES_DEFAULT_24 = new byte[24];

    private DESFireKeyUtils() {
    }
}
