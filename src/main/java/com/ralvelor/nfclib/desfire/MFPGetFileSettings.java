/*
 * Sends GetFileSettings for one file and keeps the raw settings bytes without parsing them. It
 * needs no authentication and reports MAC for both the command and the response.
 */
package com.ralvelor.nfclib.desfire;

/**
 * GetFileSettings (0xF5) of one file: the raw settings bytes, MACed in an authenticated session.
 */
class MFPGetFileSettings extends AbstractMIFAREPrimeCommand {
    private final int fileNumber;
    private byte[] fileSettings;

    MFPGetFileSettings(int fileNumber) {
        this.fileNumber = fileNumber;
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // fileNumber is cast to a byte, so only its low 8 bits are sent: 0x1F stays 0x1F, while
        // 257 becomes 0x01. As header rather than data it is MACed but never enciphered.
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0xF5, (byte) 0x00, (byte) 0x00)
                .setCommandHeader(new byte[]{(byte) fileNumber});
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        fileSettings = response.getResponseData();
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        // Returns the array taken from the response, or null before any response has been handled.
        return fileSettings;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated) {
        return MFPCard.CommunicationMode.MAC;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated) {
        return MFPCard.CommunicationMode.MAC;
    }
}
