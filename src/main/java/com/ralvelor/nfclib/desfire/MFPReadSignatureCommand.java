/*
 * Sends Read_Sig for address 0x00 and keeps the response data, unparsed, as the signature. No
 * authentication is needed; the command is reported as MAC and the response as Encrypted.
 */
package com.ralvelor.nfclib.desfire;

/**
 * Read_Sig (0x3C, address 0x00): the originality signature, enciphered in an authenticated session.
 */
class MFPReadSignatureCommand extends AbstractMIFAREPrimeCommand {
    private byte[] signature;

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // The single header byte 0x00 is the address. As header it is MACed but never enciphered.
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0x3C, (byte) 0x00, (byte) 0x00)
                .setCommandHeader(new byte[]{0x00});
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        signature = response.getResponseData();
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        // This is null until a response has been handled.
        return signature;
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
        return MFPCard.CommunicationMode.Encrypted;
    }
}
