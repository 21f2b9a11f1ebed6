package com.ralvelor.nfclib.ultralight;

/** Ultralight AES keys. The key bytes are not part of this source (as UltralightEV1's), so they are empty. */
final class UltralightAESConstants {
    static final byte[] KEY_PRIMARY = {};
    static final byte[] KEY_SECONDARY = {};
    static final byte[] KEY_TERTIARY = {};
    static final byte[] KEY_QUATERNARY = {};

    private UltralightAESConstants() {
    }
}
