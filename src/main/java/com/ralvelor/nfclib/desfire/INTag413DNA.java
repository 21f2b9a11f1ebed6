/*
 * Declares the NTAG 413 DNA command set together with its own CardDetails, CommunicationMode and
 * FileType types. The read and write overloads take a CommunicationMode directly, and
 * configuration goes through NTAG413DNAConfigurationSettings.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * NTAG 413 DNA tag.
 */
public interface INTag413DNA {

    /** Card details gathered from GetVersion and the reader's protocol data. */
    class CardDetails extends com.ralvelor.nfclib.desfire.CardDetails {
    }

    /** Communication mode of an NTAG 413 DNA file, as coded in bits 0-1 of its file option. */
    enum CommunicationMode {
        /**
         * Each value is the bits 0-1 code of a file option byte; there is no constant for 0x02,
         * which IDESFireEV1.CommunicationType.get would read as Plain.
         */
        Plain(0x00),
        MACed(0x01),
        FULL(0x03);

        private final int value;

        CommunicationMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** File type of an NTAG 413 DNA file; the tag holds standard data files. */
    enum FileType {
        StandardData
    }

    /**
     * authenticateNonFirst has forms with and without PCD capabilities, while authenticateFirst
     * always takes them.
     */
    void authenticateFirst(int keyNumber, IKeyData keyData, byte[] pcdCapabilities);
    void authenticateNonFirst(int keyNumber, IKeyData keyData);
    void authenticateNonFirst(int keyNumber, IKeyData keyData, byte[] pcdCapabilities);
    void changeFileSettings(int fileNumber, NTag413DNAFileSettings settings);
    void changeKey(int keyNumber, byte[] oldKey, byte[] newKey, byte newKeyVersion);
    boolean doAsymmetricOriginalityCheck(byte[] data);
    boolean doOriginalityCheck();
    INTag413DNA.CardDetails getCardDetails();
    String getDeliveryType();
    NTag413DNAFileSettings getFileSettings(int fileNumber);
    byte getKeyVersion(int keyNumber);
    byte[] getManufacturerUID();
    /**
     * Returns the NFC counter of a file as an int, unlike getFileCounters in INTAG424DNA, which
     * returns bytes.
     */
    int getNFCCounters(int fileNumber);
    IReader getReader();
    int getTotalMemory();
    CardType getType();
    byte[] getUID();
    byte[] getVersion();
    boolean isNXP();
    byte[] readBinary(byte[] fileId, int offset, int length);
    byte[] readData(int fileNumber, int offset, int length);
    INdefMessage readNDEF();
    byte[] readSignature();
    void select(byte selectionControl, boolean selectFirst, byte[] fileId);
    void setConfiguration(NTAG413DNAConfigurationSettings configurationSettings);
    void updateBinary(byte[] fileId, int offset, byte[] data);
    /**
     * Takes five byte arrays named only by position and reports the MAC check as a boolean.
     */
    boolean verifySecureDynamicMessagingMac(byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth);
    void writeData(int fileNumber, int offset, byte[] data);
    void writeNDEF(INdefMessage message);
    /**
     * This overload adds the mode and a separate readLength to the plain readData.
     */
    byte[] readData(int fileNumber, int offset, int length, INTag413DNA.CommunicationMode mode, int readLength);
    void writeData(int fileNumber, int offset, byte[] data, INTag413DNA.CommunicationMode mode);
}
