package com.ralvelor.nfclib.desfire;

/**
 * Helpers for the MIFARE Prime card family.
 */
final class MFPCardHelper {

    private MFPCardHelper() {
    }

    /** The communication mode in bits 0-1 of a file option byte (0b10 is plain as well). */
    static MFPCard.CommunicationMode getCommunicationModeForFile(byte fileOption) {
        switch (fileOption & 0x03) {
            case 0x01:
                return MFPCard.CommunicationMode.MAC;
            case 0x03:
                return MFPCard.CommunicationMode.Encrypted;
            default:
                return MFPCard.CommunicationMode.Plain;
        }
    }
}
