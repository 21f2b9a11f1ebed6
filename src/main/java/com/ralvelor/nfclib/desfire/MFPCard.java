package com.ralvelor.nfclib.desfire;

/**
 * MIFARE Prime card family (DESFire Light, NTAG 424 DNA, NTAG X DNA): the communication modes,
 * key types, configuration options and APDU formats that its commands use.
 */
public interface MFPCard {

    /** Communication mode of a command or file: bits 0-1 of the file option byte. */
    enum CommunicationMode {
        Plain((byte) 0x00),
        MAC((byte) 0x01),
        Encrypted((byte) 0x03),
        Unknown((byte) 0x00);

        private final byte value;

        CommunicationMode(byte value) {
            this.value = value;
        }

        /** The file option bits of this mode. */
        public byte getValue() {
            return value;
        }
    }

    /** Key type of a transaction MAC key. */
    enum KeyType {
        AES,
        Unknown
    }

    /** Hardware configuration options of SetConfiguration option 0x0B. */
    enum HardwareOption {
        StandardBackModulation,
        StrongBackModulation
    }

    /** Random ID kinds of SetConfiguration option 0x00. */
    enum RandomIDType {
        ISOCompliantRandomID,
        LegacyRandomID
    }

    /** How a command is framed: ISO 7816-4 wrapped (CLA 0x90). */
    enum APDUFormat {
        ISO
    }
}
