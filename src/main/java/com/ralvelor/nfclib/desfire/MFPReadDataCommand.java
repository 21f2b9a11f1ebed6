/*
 * Builds a ReadData command (CLA 0x90, INS 0xAD) whose data are a file number, a 3-byte offset and
 * a 3-byte length, all validated at construction. Either the file's settings or explicit values
 * supply the communication mode and access rights. Authentication is required unless either access
 * right equals 0xE; when it is required, both command and response use the file's mode, otherwise
 * Plain. handleResponse checks the status word, trims the data to the requested length and marks
 * the command finished; returnResponse then returns the stored array.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

import java.util.Arrays;

class MFPReadDataCommand extends AbstractMIFAREPrimeCommand {

    private final byte fileNumber;
    private final int offset;
    private final int length;
    private final MFPCard.CommunicationMode commMode;
    /**
     * Access-right values; if either one equals 0xE, no authentication is required.
     */
    private final byte readAccess;
    private final byte readWriteAccess;
    private byte[] readDataResponse;


    MFPReadDataCommand(byte fileNo, int offset, int length, MFPDESFireFile.FileSettings fileSettings) {
        // Checks the parameters against the file settings, which also supply the mode and the two
        // access rights.
        ParameterValidator.validateReadDataParamsWithFileSettings(fileNo, offset, length, fileSettings);
        this.fileNumber = fileNo;
        this.offset = offset;
        this.length = length;
        this.commMode = fileSettings.getCommunicationMode();
        this.readAccess = fileSettings.readAccess;
        this.readWriteAccess = fileSettings.readWriteAccess;
    }


    MFPReadDataCommand(byte fileNo, int offset, int length,
                       MFPCard.CommunicationMode communicationMode, byte readAccess,
                       byte readwriteAccess, int cardSpecificVariant) {
        // Takes the mode and access rights as given; cardSpecificVariant is used only for
        // validation.
        ParameterValidator.validateReadDataParams(communicationMode, fileNo, offset, length, cardSpecificVariant);
        this.fileNumber = fileNo;
        this.offset = offset;
        this.length = length;
        this.commMode = communicationMode;
        this.readAccess = readAccess;
        this.readWriteAccess = readwriteAccess;

    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        MIFAREPrimeAPDU mpApdu = new MIFAREPrimeAPDU(
                (byte) 0x90,
                (byte) 0xAD,
                (byte) 0x00,
                (byte) 0x00);
        byte[] commandData = {
                fileNumber
        };
        // The command data are 7 bytes: the file number, then the offset and the length, each
        // turned into 3 bytes by intToBytes.
        commandData = CustomModules.getUtility().concat(commandData, CustomModules.getUtility().intToBytes(offset, 3));
        commandData = CustomModules.getUtility().concat(commandData, CustomModules.getUtility().intToBytes(length, 3));
        mpApdu.setCommandHeader(commandData);
        return mpApdu;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean applyPadding) {
        // applyPadding is ignored here; only the access rights decide between the file's mode and
        // Plain.
        return this.isAuthenticationRequired() ? this.commMode : MFPCard.CommunicationMode.Plain;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean applyPadding) {
        return this.isAuthenticationRequired() ? this.commMode : MFPCard.CommunicationMode.Plain;
    }

    @Override
    public void handleResponse(ResponseAPDU resp) {
        Error.checkForISO7816Error(resp.getResponseCode());
        readDataResponse = resp.getResponseData();
        if (readDataResponse != null && readDataResponse.length != 0) {
            // copyOfRange always yields exactly length bytes. With length 4, a 6-byte response
            // keeps its first 4 bytes, and a 2-byte response is padded with 2 zero bytes. A null
            // or empty response is left as it is.
            readDataResponse = Arrays.copyOfRange(readDataResponse, 0, this.length);
        }
        setExecutionOver(true);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return (this.readAccess != 0xE) && (this.readWriteAccess != 0xE);
    }

    @Override
    public Object returnResponse() {
        // Returns the stored array, not a copy; it is null before a response has been handled.
        return readDataResponse;
    }
}
