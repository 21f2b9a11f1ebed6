/*
 * Asks the card for the version of one key and keeps the first byte of the response. The key
 * number goes in the command header. No authentication is needed, and MAC is reported for both
 * directions.
 */
package com.ralvelor.nfclib.desfire;

/**
 * GetKeyVersion (0x64) of one key: the key version byte.
 */
class MFPGetKeyVersionCommand extends AbstractMIFAREPrimeCommand {
    private final byte keyNumber;
    /**
     * A boxed Byte lets returnResponse give null before a response arrives, rather than a version
     * of 0 that looks real.
     */
    private Byte keyVersion;

    MFPGetKeyVersionCommand(byte keyNumber) {
        this.keyNumber = keyNumber;
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0x64, (byte) 0x00, (byte) 0x00)
                .setCommandHeader(new byte[]{keyNumber});
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        byte[] data = response.getResponseData();
        // A missing or empty body throws InvalidResponseLengthException, so keyVersion stays null
        // and execution is not marked over. Bytes after the first are ignored: {0x10, 0x22} gives
        // 0x10.
        if (data == null || data.length < 1) {
            throw new com.ralvelor.nfclib.exceptions.InvalidResponseLengthException("GetKeyVersion: no key version");
        }
        keyVersion = data[0];
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        return keyVersion;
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
