package com.ralvelor.nfclib.desfire;

/**
 * GetFileSettings answers of NTAG X DNA data files; the layout is the NTAG 424 DNA one.
 */
public final class NTAGXDNAFileSettingsHelper {

    private NTAGXDNAFileSettingsHelper() {
    }

    /** The settings of a data file; null for another file type. */
    public static NTAGXDNAFileSettings parse(byte[] input) {
        if (!NTAG424DNAFileSettingsHelper.isDataFile(input)) {
            return null;
        }
        return NTAG424DNAFileSettingsHelper.parseInto(input, new NTAGXDNAFileSettings(
                MFPCardHelper.getCommunicationModeForFile(input[1]),
                (byte) (input[3] >> 4 & 0x0F), (byte) (input[3] & 0x0F),
                (byte) (input[2] >> 4 & 0x0F), (byte) (input[2] & 0x0F)));
    }
}
