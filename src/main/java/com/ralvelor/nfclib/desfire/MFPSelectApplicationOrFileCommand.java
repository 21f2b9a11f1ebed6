/*
 * Selects a DF or EF of the current application by its file identifier through ISO SelectFile in
 * plain mode, and returns the response data or an empty array. Unlike selection by DF name, it
 * leaves the secure messaging session as it is.
 */
package com.ralvelor.nfclib.desfire;

/**
 * ISOSelectFile by file identifier (00 A4 00 0C): selects a DF or an EF of the current application.
 */
class MFPSelectApplicationOrFileCommand extends AbstractMIFAREPrimeCommand {
    private final byte[] fileId;
    private byte[] response;

    MFPSelectApplicationOrFileCommand(byte[] fileId) {
        this.fileId = fileId;
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // P1 0x00 selects by identifier. fileId goes in as command data exactly as given, and its
        // length is not checked here.
        MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte) 0x00, (byte) 0xA4, (byte) 0x00, (byte) 0x0C, (byte) 0x00);
        apdu.setCommandData(fileId);
        return apdu;
    }

    @Override
    public void handleResponse(ResponseAPDU responseAPDU) {
        Error.checkForISO7816Error(responseAPDU.getResponseCode());
        // It shares the helper of the DF-name select, so a reply without data gives an empty array
        // here too.
        response = MFPSelectApplicationByDFName.selectResponse(responseAPDU);
        setExecutionOver(true);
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
