/*
 * Sets the two user SAK bytes on the card. generateAPDU builds a 0x90/0x5C APDU with header byte
 * 0x03 and the two SAK bytes as data. The command requires authentication and is sent encrypted,
 * while the response is read in plain mode. handleResponse checks the ISO 7816 status before
 * marking execution over, and no response object is returned.
 */
package com.ralvelor.nfclib.desfire;

class MFPSetUserSAKCommand extends AbstractMIFAREPrimeCommand {
    byte userSAK1, userSAK2;
    private final byte[] mData;

    MFPSetUserSAKCommand(byte userSAK1, byte userSAK2) {
        this.userSAK1 = userSAK1;
        this.userSAK2 = userSAK2;
        // The array is built once here, so later changes to userSAK1 or userSAK2 do not reach the
        // APDU data.
        mData = new byte[]{this.userSAK1, this.userSAK2};
    }


    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat format) {
        MIFAREPrimeAPDU mAPDU = new MIFAREPrimeAPDU(
                (byte) 0x90, (byte) 0x5C,
                (byte) 0x00, (byte) 0x00);
        byte[] offsetType = new byte[]{0x03};
        mAPDU.setCommandHeader(offsetType);
        mAPDU.setCommandData(mData);

        return mAPDU;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isWiredCard) {
        return MFPCard.CommunicationMode.Encrypted;
    }


    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isLegacy) {
        return MFPCard.CommunicationMode.Plain;
    }


    @Override
    public boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    public Object returnResponse() {
        return null;
    }

    @Override
    public void handleResponse(ResponseAPDU rsp) {
        Error.checkForISO7816Error(rsp.getResponseCode());

        setExecutionOver(true);
    }
}
