/*
 * Selects an application by its DF name through ISO SelectFile in plain mode, and clears the
 * secure messaging session whenever a response comes back. Its static selectResponse also serves
 * MFPSelectApplicationOrFileCommand, so both kinds of select give an empty array rather than null
 * when the card sends no data.
 */
package com.ralvelor.nfclib.desfire;

/**
 * ISOSelectFile by DF name (00 A4 04 0C): selects an application; the session of the previously
 * selected application ends.
 */
class MFPSelectApplicationByDFName extends AbstractMIFAREPrimeCommand {
    private final byte[] dfName;
    private byte[] response;

    MFPSelectApplicationByDFName(byte[] dfName) {
        this.dfName = dfName;
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // P1 0x04 selects by name and P2 0x0C is passed as is; the fifth argument reaches
        // CommandAPDU as Le through le & 0xFF.
        MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x04, (byte) 0x0C, (byte) 0x00);
        apdu.setCommandData(dfName);
        return apdu;
    }

    @Override
    public void handleResponse(ResponseAPDU responseAPDU) {
        // The reset comes before the status check, so the session keys, TI and counter are cleared
        // even when the select then fails the check.
        MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
        Error.checkForISO7816Error(responseAPDU.getResponseCode());
        response = selectResponse(responseAPDU);
        setExecutionOver(true);
    }

    /** The response data of a selection, empty when the card sends none. */
    static byte[] selectResponse(ResponseAPDU responseAPDU) {
        byte[] data = responseAPDU.getResponseData();
        // A reply with only a status gives new byte[0], so callers never receive null from a
        // select.
        return data == null ? new byte[0] : data;
    }

    @Override
    public Object returnResponse() {
        return response;
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated) {
        return MFPCard.CommunicationMode.Plain;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated) {
        return MFPCard.CommunicationMode.Plain;
    }
}
