package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * NTAG 424 DNA tag.
 */
public interface INTAG424DNA {
    void authenticateEV2First(int n, IKeyData oKey, byte[] keyData);
    void authenticateEV2NonFirst(int n, IKeyData oKey);
    void authenticateLRPFirst(int n, byte[] oKey, byte[] diversifyData);
    void authenticateLRPNonFirst(int n, byte[] array);
    void changeFileSettings(int fileNumber, NTAG424DNAFileSettings settings);
    void changeKey(int keyNumber, byte[] key1, byte[] key2, byte keyVersion);
    boolean doOriginalityCheck();
    byte[] getCardUID();
    String getDeliveryType();
    byte[] getFileCounters(int n);
    NTAG424DNAFileSettings getFileSettings(int fileNumber);
    byte getKeyVersion(int n);
    byte[] getManufacturerUID();
    IReader getReader();
    int getTotalMemory();
    CardType getType();
    byte[] getUID();
    byte[] getVersion();
    boolean isNXP();
    byte[] isoReadBinary(int n, int n2);
    byte[] isoSelectApplicationByDFName(byte[] DFName);
    byte[] isoSelectApplicationByFileID(byte[] array);
    void isoSelectPICC();
    void isoUpdateBinary(byte[] array, int n, byte[] array2);
    byte[] readData(int arrayIndex, int n, int n2);
    INdefMessage readNDEF();
    byte[] readSignature();
    void setCapabilityData(boolean capabilityFlag, byte[] diversifyData);
    void setFailedAuthenticationCounterConfiguration(boolean enable, int enableDisableFlag, int counterLimit);
    void setHardwareConfiguration(MFPCard.HardwareOption hardwareOption);
    void setPICCConfiguration(boolean b);
    void setSecureMessagingConfig(boolean b);
    boolean verifySecureDynamicMessagingMacWithAESMode(byte[] array, byte[] array2, byte[] array3, byte[] array4, byte[] array5);
    boolean verifySecureDynamicMessagingMacWithLRPMode(byte[] array, byte[] array2, byte[] array3, byte[] array4, byte[] array5);
    void writeData(int n, int n2, byte[] array);
    void writeNDEF(INdefMessage ndefMessage);
    byte[] isoReadBinary(byte[] array, int arrayIndex, int n2);
    byte[] readData(int arrayIndex, int n, int n2, NTAG424DNAFileSettings ntag424DNAFileSettings);
    void writeData(int n, int n2, byte[] array, NTAG424DNAFileSettings settings);
    byte[] readData(int arrayIndex, int n, int n2, MFPCard.CommunicationMode communicationMode, byte b, byte b2);
    void writeData(int n, int n2, byte[] array, MFPCard.CommunicationMode communicationMode, byte b, byte b2);
}
