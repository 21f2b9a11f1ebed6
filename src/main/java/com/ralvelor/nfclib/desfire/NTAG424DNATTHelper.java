/*
 * Reads a file with one or two ReadData commands, split according to whether the secure messaging
 * session is authenticated: at most 239 bytes per first read when it is, and 247 when it is not.
 * Both methods use the same splitting and differ only in how each MFPReadDataCommand is built.
 * Each command runs through MIFAREPrimeCommandController.INS, and the replies are joined in the
 * order they were read.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;

class NTAG424DNATTHelper {

    private static final String TAG = NTAG424DNATTHelper.class.getSimpleName();
    private final int MAX_READ_LENGTH_WITH_AUTH = 239;
    private final int MAX_READ_LENGTH_WITHOUT_AUTH = 247;

    NTAG424DNATTHelper(CustomModules cMods){

    }

    /**
     * A length of 0 reads from offset to the end of the file when the settings give the file size.
     * A length above the limit for the current authentication state, or 0 with the size unknown,
     * takes two reads. Any other length, including a negative one, is sent unchanged as one command.
     */
    public byte[] readDataHelper(int fileNo, int length, int offset, MFPDESFireFile.FileSettings fileSettings) {
        int readLength = MAX_READ_LENGTH_WITH_AUTH;
        byte[] readData = null;
        int loop = 2;
        boolean isAuthenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        // Settings that are not DataFileSettings give size 0, so a length of 0 stays 0 and the
        // two-read path is taken.
        int fileSize = fileSettings instanceof MFPDESFireFile.DataFileSettings
                ? ((MFPDESFireFile.DataFileSettings) fileSettings).getFileSize() : 0;
        // Example: size 100, offset 20, length 0 becomes 80, which fits in one read under either
        // limit.
        if (length == 0 && fileSize > offset) {
            length = fileSize - offset;
        }

        // Example with authentication, length 300, offset 0: the first read takes 239 bytes at 0,
        // and the second takes 300 - 239 = 61 bytes at 239.
        if ((isAuthenticated == true) &&
                ((length > MAX_READ_LENGTH_WITH_AUTH) || (length == 0))) {
            readLength = MAX_READ_LENGTH_WITH_AUTH;
            loop = 2;
            for (int i = 0; i < loop; i++) {
                byte[] readFromTag = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                        new MFPReadDataCommand((byte) fileNo, offset, readLength, fileSettings));
                readData = CustomModules.getUtility().concat(readData, readFromTag);
                // The offset always moves forward by the full limit, because the first read always
                // asks for exactly that many bytes.
                offset = offset + MAX_READ_LENGTH_WITH_AUTH;

                if(length != 0) {
                    // There is no third read, so the second covers all the rest: a length of 600
                    // gives a second request for 361 bytes.
                    readLength = length - MAX_READ_LENGTH_WITH_AUTH;
                }else{
                    // With length 0 and the size unknown the second read asks for 16 bytes, so 255
                    // in all (239 + 16).
                    readLength = 16;
                }
            }
        }else if((isAuthenticated == false) &&
                ((length > MAX_READ_LENGTH_WITHOUT_AUTH) || (length == 0))){
            readLength = MAX_READ_LENGTH_WITHOUT_AUTH;
            loop = 2;
            for (int i = 0; i < loop; i++) {
                byte[] readFromTag = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                        new MFPReadDataCommand((byte) fileNo, offset, readLength, fileSettings));
                readData = CustomModules.getUtility().concat(readData, readFromTag);
                offset = offset + MAX_READ_LENGTH_WITHOUT_AUTH;
                if(length != 0) {
                    // Same remainder rule with the 247 limit: a length of 300 reads 247 bytes and
                    // then 53.
                    readLength = length - MAX_READ_LENGTH_WITHOUT_AUTH;
                }else{
                    // With length 0 and the size unknown, 247 + 8 also gives 255 bytes.
                    readLength = 8;
                }
            }
        }else {
            // A length within the limit goes out as a single command, with offset and length
            // unchanged.
            readData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                    new MFPReadDataCommand((byte) fileNo, offset, length, fileSettings));
        }
        return readData;
    }

    /**
     * Same splitting as readDataHelper, but each command gets the communication mode, access
     * rights and file size instead of file settings.
     */
    public byte[] readDataWithCommModeAndAccessRightsHelper(int fileNo, int length, int offset, MFPCard.CommunicationMode comMode,
                                                                       byte readRight, byte rwRight, int fileSize){
        int readLength = MAX_READ_LENGTH_WITH_AUTH;
        byte[] readData = null;
        int loop = 2;
        boolean isAuthenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        // Here fileSize comes straight from the caller; with fileSize 0 or an offset at or past
        // the end, a length of 0 stays 0 and gives two reads (239+16 or 247+8).
        if (length == 0 && fileSize > offset) {
            length = fileSize - offset;
        }

        if ((isAuthenticated == true) &&
                ((length > MAX_READ_LENGTH_WITH_AUTH) || (length == 0))) {
            readLength = MAX_READ_LENGTH_WITH_AUTH;
            loop = 2;
            for (int i = 0; i < loop; i++) {
                byte[] readFromTag = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                        new MFPReadDataCommand((byte) fileNo, offset, readLength,comMode, readRight, rwRight, fileSize));
                readData = CustomModules.getUtility().concat(readData, readFromTag);
                offset = offset + MAX_READ_LENGTH_WITH_AUTH;

                if(length != 0) {
                    readLength = length - MAX_READ_LENGTH_WITH_AUTH;
                }else{
                    readLength = 16;
                }
            }
        }else if((isAuthenticated == false) &&
                ((length > MAX_READ_LENGTH_WITHOUT_AUTH) || (length == 0))){
            readLength = MAX_READ_LENGTH_WITHOUT_AUTH;
            loop = 2;
            for (int i = 0; i < loop; i++) {
                byte[] readFromTag = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                        new MFPReadDataCommand((byte) fileNo, offset, readLength,comMode, readRight, rwRight, fileSize));
                readData = CustomModules.getUtility().concat(readData, readFromTag);
                offset = offset + MAX_READ_LENGTH_WITHOUT_AUTH;
                if(length != 0) {
                    readLength = length - MAX_READ_LENGTH_WITHOUT_AUTH;
                }else{
                    readLength = 8;
                }
            }
        }else {
            // Used when the length is nonzero and within the current limit.
            readData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                    new MFPReadDataCommand((byte) fileNo, offset, length,comMode, readRight, rwRight, fileSize));
        }
        return readData;
    }
}
