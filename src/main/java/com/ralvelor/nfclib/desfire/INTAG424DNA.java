/*
 * Declares the full command set of an NTAG 424 DNA tag: EV2 and LRP authentication, key and file
 * settings, ISO selection and binary access, native data reads and writes, NDEF, signature and
 * originality checks, configuration, and verification of Secure Dynamic Messaging MACs. Several
 * commands are overloaded according to the extra information the caller supplies.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * NTAG 424 DNA tag.
 */
public interface INTAG424DNA {
    /**
     * AES-based EV2 authentication takes the key as IKeyData, while the LRP variants below take
     * raw key bytes; each has a First and a NonFirst form.
     */
    void authenticateEV2First(int keyNumber, IKeyData oKey, byte[] keyData);
    void authenticateEV2NonFirst(int keyNumber, IKeyData oKey);
    void authenticateLRPFirst(int keyNumber, byte[] oKey, byte[] diversifyData);
    void authenticateLRPNonFirst(int keyNumber, byte[] oKey);
    void changeFileSettings(int fileNumber, NTAG424DNAFileSettings settings);
    void changeKey(int keyNumber, byte[] key1, byte[] key2, byte keyVersion);
    boolean doOriginalityCheck();
    byte[] getCardUID();
    String getDeliveryType();
    byte[] getFileCounters(int fileNumber);
    NTAG424DNAFileSettings getFileSettings(int fileNumber);
    byte getKeyVersion(int keyNumber);
    byte[] getManufacturerUID();
    IReader getReader();
    int getTotalMemory();
    CardType getType();
    byte[] getUID();
    byte[] getVersion();
    boolean isNXP();
    byte[] isoReadBinary(int fileOffset, int bytesToRead);
    byte[] isoSelectApplicationByDFName(byte[] DFName);
    byte[] isoSelectApplicationByFileID(byte[] fileId);
    void isoSelectPICC();
    void isoUpdateBinary(byte[] fileId, int fileOffset, byte[] data);
    /**
     * readData has three forms: with only the file number, n and n2; with NTAG424DNAFileSettings;
     * and with an MFPCard.CommunicationMode plus two access bytes. writeData mirrors these three
     * forms.
     */
    byte[] readData(int fileNumber, int n, int n2);
    INdefMessage readNDEF();
    byte[] readSignature();
    void setCapabilityData(boolean capabilityFlag, byte[] diversifyData);
    void setFailedAuthenticationCounterConfiguration(boolean enable, int enableDisableFlag, int counterLimit);
    void setHardwareConfiguration(MFPCard.HardwareOption hardwareOption);
    void setPICCConfiguration(boolean b);
    void setSecureMessagingConfig(boolean isSecureMessagingEnabled);
    /**
     * The AES and LRP verifiers share one parameter list and return the result of the MAC check as
     * a boolean.
     */
    boolean verifySecureDynamicMessagingMacWithAESMode(byte[] metaReadKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] sdmMac);
    boolean verifySecureDynamicMessagingMacWithLRPMode(byte[] metaReadKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] sdmMac);
    void writeData(int fileNumber, int fileOffset, byte[] data);
    void writeNDEF(INdefMessage ndefMessage);
    /**
     * This overload of isoReadBinary also names the file ID.
     */
    byte[] isoReadBinary(byte[] fileId, int fileOffset, int bytesToRead);
    byte[] readData(int fileNumber, int n, int n2, NTAG424DNAFileSettings ntag424DNAFileSettings);
    void writeData(int fileNumber, int fileOffset, byte[] data, NTAG424DNAFileSettings settings);
    byte[] readData(int fileNumber, int n, int n2, MFPCard.CommunicationMode communicationMode, byte readAccess, byte readWriteAccess);
    void writeData(int fileNumber, int fileOffset, byte[] data, MFPCard.CommunicationMode communicationMode, byte writeAccess, byte readWriteAccess);
}
