/*
 * Sends the bare native command 0xF7, checks the status word and turns the first two answer bytes
 * into a TagTamper, ending after one exchange. Under an authenticated session the controller MACs
 * the command and decrypts the answer.
 */
package com.ralvelor.nfclib.desfire;

/**
 * GetTTStatus (0xF7) of an NTAG 424 DNA TagTamper: the permanent and the current tamper status.
 */
class NTAG424DNAGetTTStatusCommand extends AbstractMIFAREPrimeCommand {
    private TagTamper tagTamper;

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        return new MIFAREPrimeAPDU((byte) 0x90, (byte) 0xF7, (byte) 0x00, (byte) 0x00);
    }

    @Override
    public void handleResponse(ResponseAPDU response) {
        Error.checkForISO7816Error(response.getResponseCode());
        byte[] data = response.getResponseData();
        if (data == null || data.length < 2) {
            throw new com.ralvelor.nfclib.exceptions.InvalidResponseLengthException("GetTTStatus: 2 status bytes expected");
        }
        // Masking keeps each status in 0..255, so a byte 0x80 becomes char 0x0080 and not a
        // sign-extended value.
        tagTamper = new TagTamper((char) (data[0] & 0xFF), (char) (data[1] & 0xFF));
        // One answer is enough; executeCommand stops looping and calls returnResponse.
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        return tagTamper;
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
