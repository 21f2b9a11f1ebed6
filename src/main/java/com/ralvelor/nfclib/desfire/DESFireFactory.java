/*
 * Hands out card objects for each supported chip family and classifies a card from its GetVersion
 * response bytes. For MIFARE Identity it classifies by whether an application select succeeds
 * instead. Beyond the single eagerly created instance the factory keeps no state, so each getter
 * builds a new object on the caller's modules.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

/**
 * Creates the DESFire family card objects and tells the card generations apart from their
 * GetVersion data.
 */
public final class DESFireFactory {
    private static final DESFireFactory INSTANCE = new DESFireFactory();

    /**
     * Offsets into the version response: hardware type at 1, hardware major version at 3, software
     * subtype at 9.
     */
    private static final int VERSION_HW_TYPE = 1;
    private static final int VERSION_HW_MAJOR = 3;
    private static final int VERSION_SW_SUBTYPE = 9;
    private static final byte TYPE_DESFIRE = 0x01;
    private static final byte HW_MAJOR_DUOX = (byte) 0xA0;
    private static final byte SUBTYPE_EV3 = 0x06;
    private static final byte SUBTYPE_EV3C = 0x46;

    private DESFireFactory() {
    }

    public static DESFireFactory getInstance() {
        return INSTANCE;
    }

    /** A DESFire card object that speaks the commands every generation has. */
    public IDESFireEV1 getDESFire(CustomModules modules) {
        // Returns the EV2 implementation typed as IDESFireEV1, so callers see only the EV1
        // methods.
        return new DESFireEV2(modules);
    }

    public IDESFireEV3 getDESFireEV3(CustomModules modules) {
        return new DESFireEV3(modules);
    }

    public IDESFireEV3C getDESFireEV3C(CustomModules modules) {
        return new DESFireEV3C(modules);
    }

    public INTAG424DNA getNTAG424DNA(CustomModules modules) {
        return new NTAG424DNAImpl(modules);
    }

    public INTAG424DNATT getNTAG424DNATT(CustomModules modules) {
        return new NTAG424DNATTImpl(modules);
    }

    public INTag413DNA getNTag413DNA(CustomModules modules) {
        return new NTag413DNA(modules);
    }

    public INTagXDNA getNTagXDNA(CustomModules modules) {
        return new NTagXDNA(modules);
    }

    public IMIFAREIdentity getMIFAREIdentity(CustomModules modules) {
        return new MIFAREIdentity(modules);
    }

    public boolean isCardDESFireEV3(byte[] version) {
        return isDESFire(version) && version[VERSION_SW_SUBTYPE] == SUBTYPE_EV3;
    }

    public boolean isCardDESFireEV3C(byte[] version) {
        return isDESFire(version) && version[VERSION_SW_SUBTYPE] == SUBTYPE_EV3C;
    }

    public boolean isCardMifareDUOX(byte[] version) {
        // The length is checked before indexing. Masking bit 7 of the type byte lets 0x81 match as
        // well as 0x01, which isDESFire does not accept.
        return version.length > VERSION_HW_MAJOR && version[VERSION_HW_MAJOR] == HW_MAJOR_DUOX
                && (version[VERSION_HW_TYPE] & 0x7F) == TYPE_DESFIRE;
    }

    /** Whether the card answers the selection of the MIFARE Identity application. */
    public boolean isCardMIFAREIdentity(CustomModules modules) {
        // Any RuntimeException from the select counts as not Identity; other throwables still
        // propagate.
        try {
            new MIFAREIdentity(modules).selectMIFAREIdentityAppAndReturnFCI();
            return true;
        } catch (RuntimeException notIdentity) {
            return false;
        }
    }

    private static boolean isDESFire(byte[] version) {
        // version must be non-null. Input shorter than 10 bytes returns false before the subtype
        // byte at index 9 is read.
        return version.length > VERSION_SW_SUBTYPE && version[VERSION_HW_TYPE] == TYPE_DESFIRE;
    }
}
