/*
 * Sends GetCardUID with no header or data and keeps the response data, as it arrives, as the UID.
 * It requires authentication and reports MAC for the command and Encrypted for the response,
 * whatever isAuthenticated is.
 */
package com.ralvelor.nfclib.desfire;

/**
 * GetCardUID (0x51): the card UID, sent back enciphered in an authenticated session.
 */
class MFPGetCardUIDCommand extends AbstractMIFAREPrimeCommand {
    private byte[] uid;

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0x51, (byte) 0x00, (byte) 0x00);
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        // uid is set only after the status check returns, and execution is marked over only after
        // that.
        uid = response.getResponseData();
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        // This is null until a response has been handled.
        return uid;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated) {
        return MFPCard.CommunicationMode.MAC;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated) {
        return MFPCard.CommunicationMode.Encrypted;
    }
}
