package com.ralvelor.nfclib.desfire;

/**
 * NFC Forum Type 4 Tag identifiers used when a DESFire card is formatted for NDEF.
 */
final class DESFireConstants {
    /** DF name of the NDEF Tag application. */
    static final byte[] NDEF_APP_DFNAME = {(byte) 0xD2, 0x76, 0x00, 0x00, (byte) 0x85, 0x01, 0x01};
    /** ISO file identifier of the NDEF Tag application. */
    static final int NDEF_APP_FID = 0xE110;
    /** ISO file identifier of the capability container file. */
    static final int NDEF_FID_CC = 0xE103;
    /** ISO file identifier of the NDEF data file. */
    static final byte[] NDEF_FID_DATA = {(byte) 0xE1, 0x04};

    private DESFireConstants() {
    }
}
