/*
 * Reads the file's SDM counters with native command 0xF6, with the file number as a one-byte
 * header. The access nibbles are taken once in the constructor and decide both whether a session
 * is needed and which communication mode applies. An answer shorter than 5 bytes still ends the
 * command, leaving the result null.
 */
package com.ralvelor.nfclib.desfire;

import java.util.Arrays;

/**
 * GetFileCounters (0xF6) of an NTAG 424 DNA file with secure dynamic messaging: the 3-byte SDM
 * read counter and 2 reserved bytes. Free counter or metadata access (0xE) needs no session;
 * otherwise the file's communication mode protects the exchange.
 */
class NTAG424GetFileCounters extends AbstractMIFAREPrimeCommand {
    private final int fileNumber;
    private final MFPCard.CommunicationMode communicationMode;
    private final byte sdmMetaReadAccess;
    private final byte sdmCounterAccess;
    private byte[] counters;

    NTAG424GetFileCounters(int fileNumber, NTAG424DNAFileSettings fileSettings) {
        // Takes the mode and access rights from the settings, so they must have SDM access rights
        // set.
        this(fileNumber, fileSettings.getCommunicationMode(), fileSettings.getSdmAccessRights());
    }

    NTAG424GetFileCounters(int fileNumber, MFPCard.CommunicationMode communicationMode, byte[] sdmAccessRights) {
        this.fileNumber = fileNumber;
        this.communicationMode = communicationMode;
        // High nibble of the second access byte; for rights {0x0E, 0x2F} this is 0x2.
        this.sdmMetaReadAccess = (byte) ((sdmAccessRights[1] >> 4) & 0x0F);
        // Low nibble of the first access byte; for rights {0x0E, 0x2F} this is 0xE.
        this.sdmCounterAccess = (byte) (sdmAccessRights[0] & 0x0F);
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // The cast keeps only the low 8 bits of fileNumber.
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0xF6, (byte) 0x00, (byte) 0x00)
                .setCommandHeader(new byte[]{(byte) fileNumber});
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        byte[] data = response.getResponseData();
        // Only the first 5 bytes are kept; any further bytes are dropped.
        if (data != null && data.length >= 5) {
            counters = Arrays.copyOfRange(data, 0, 5);
        }
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        return counters;
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Either nibble at 0xE is enough to drop the session requirement: rights {0x0E, 0x2F} need
        // none.
        return sdmMetaReadAccess != 0x0E && sdmCounterAccess != 0x0E;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated) {
        // Plain is used whenever no session is required, even while one is active.
        return isAuthenticationRequired() ? communicationMode : MFPCard.CommunicationMode.Plain;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated) {
        return isAuthenticationRequired() ? communicationMode : MFPCard.CommunicationMode.Plain;
    }
}
