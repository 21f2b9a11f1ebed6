/*
 * Sends GetVersion with no header or data and keeps the data of the response it handles as the
 * version bytes, without parsing them. No authentication is needed, and MAC is reported for both
 * the command and the response.
 */
package com.ralvelor.nfclib.desfire;

/**
 * GetVersion (0x60): hardware, software and production data, collected over the additional frames.
 */
class MFPGetVersionCommand extends AbstractMIFAREPrimeCommand {
    private byte[] version;

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0x60, (byte) 0x00, (byte) 0x00);
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        // The data of the handled response is stored whole; if handleResponse runs again, it
        // replaces the earlier data.
        version = response.getResponseData();
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        return version;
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
