/*
 * Declares the commands of an NTAG 424 DNA TagTamper tag. It covers the same families as
 * INTAG424DNA (EV2 and LRP authentication, keys, file settings, ISO access, data, NDEF, signature
 * and SDM MAC checks), plus reading the tamper status and configuring tamper detection.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * NTAG 424 DNA TagTamper tag.
 */
public interface INTAG424DNATT {
    /**
     * EV2 authentication takes IKeyData and LRP authentication takes raw key bytes; each has a
     * First and a NonFirst form.
     */
    void authenticateEV2First(int keyNo, IKeyData keyData, byte[] rndLenC);
    void authenticateEV2NonFirst(int keyNo, IKeyData keyData);
    void authenticateLRPFirst(int keyNo, byte[] rndKey, byte[] rndLenC);
    void authenticateLRPNonFirst(int keyNo, byte[] rndKey);
    void changeFileSettings(int fileNo, NTAG424DNATTFileSettings settings);
    void changeKey(int keyNo, byte[] oldKey, byte[] newKey, byte newKeyVersion);
    boolean doOriginalityCheck();
    byte[] getCardUID();
    CardType getType();
    byte[] getUID();
    byte[] getManufacturerUID();
    String getDeliveryType();
    boolean isNXP();
    int getTotalMemory();
    byte[] getVersion();
    IReader getReader();
    void isoSelectPICC();
    byte[] isoSelectApplicationByDFName(byte[] dfName);
    byte[] isoSelectApplicationByFileID(byte[] fileID);
    byte[] isoReadBinary(int offset, int bytesToRead);
    void isoUpdateBinary(byte[] offset, int bytesToWrite, byte[] updatedData);
    byte getKeyVersion(int keyNumber);
    byte[] getFileCounters(int fileNumber);
    NTAG424DNATTFileSettings getFileSettings(int fileNumber);
    /**
     * The tamper status comes back as a TagTamper object; setTagTamperConfiguration switches
     * detection on or off and sets the message byte.
     */
    TagTamper getTTStatus();
    void setSecureMessagingConfig(boolean isSecureMessagingEnabled);
    void setTagTamperConfiguration(boolean isTamperDetectionEnabled, byte tamperDetectionMessage);
    boolean verifySecureDynamicMessagingMacWithAESMode(byte[] registrationKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] encMACData);
    boolean verifySecureDynamicMessagingMacWithLRPMode(byte[] registrationKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] encMACData);
    void writeData(int fileNo, int offset, byte[] data);
    void writeNDEF(INdefMessage ndefMessage);
    byte[] isoReadBinary(byte[] file, int offset, int length);
    /**
     * readData has only these two forms, so a read always names either NTAG424DNATTFileSettings or
     * an explicit MFPCard.CommunicationMode with two extra bytes; writeData also has a form with
     * neither.
     */
    byte[] readData(int fileNo, int offset, int length, NTAG424DNATTFileSettings fileSettings);
    byte[] readData(int fileno, int offset, int length, MFPCard.CommunicationMode communicationMode, byte readCommandMode, byte cardKeyNo);
    void writeData(int fileNo, int offset, byte[] data, NTAG424DNATTFileSettings fileSettings);
    void writeData(int fileNo, int offset, byte[] data, MFPCard.CommunicationMode communicationMode, byte writeCommandMode, byte cardKeyNo);
    byte[] readSignature();
}
