/*
 * Extends the EV2 contract with application and file management, value file operations, key
 * settings, MISmart applications, Type 4 tag formatting, NDEF writing, and originality and
 * proximity checks. Several commands come as overloads with the same name, so an implementation
 * must provide each signature and callers pick one by argument types.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * MIFARE DESFire EV3 card.
 */
public interface IDESFireEV3 extends IDESFireEV2 {
    void changeFileSettings(int fileNo, DESFireFile.FileSettings settings);
    void changeDESFireEV3FileSettings(int fileNo, DESFireEV3File.EV3FileSettings settings);
    void clearRecordFile(int fileNum);
    /**
     * This form takes a DF name and an ISO file ID; the overload further down takes only the AID
     * and key settings.
     */
    void createApplication(byte[] applicationId, EV3ApplicationKeySettings keySettings, byte[] dfName, byte[] isoFileId);
    void createFile(int fileNum, DESFireEV3File.EV3FileSettings settings);
    void createMISmartApplication(byte appId[], EV3ApplicationKeySettings appKeyConfig, MISmartApplicationSettings misSmartAppSetting, byte ownerKey[], byte[] ownerOfCardKeyEnc);
    void credit(int fileNo, int value);
    void debit(int fileNo, int value);
    /**
     * This overload takes the AID as an int; another one further down takes it as a byte array.
     */
    void deleteApplication(int appId, IKeyData key, KeyType keyType);
    boolean doAsymmetricOriginalityCheck(byte[] nonceForOriginalityCheck);
    void formatT4T();
    byte[] generateMISmartAppMAC(byte appId[], EV3ApplicationKeySettings appKeyConfig, MISmartApplicationSettings misSmartAppSetting, byte ownerKey[], IKeyData authKey, KeyType keyType, byte[] recordNumber, byte[] payloadData);
    DESFireEV3File.EV3FileSettings getDESFireEV3FileSettings(int fileNo);
    String getDeliveryType();
    IKeyData getDerivedNXPDAMKey(IKeyData nxpKey, byte[] uid);
    String getFABIdentifier();
    byte[] getFileCounters(int fileNumber);
    DESFireFile.FileSettings getFileSettings(int fileNo);
    /**
     * Returns the abstract EV1KeySettings, whose toByteArray gives the card's byte form;
     * EV3PICCKeySettings is the subtype for the PICC level.
     */
    EV1KeySettings getKeySettings();
    int getValue(int fileNo);
    void limitedCredit(int fileNo, int value);
    void proximityCheckEV3(IKeyData keyData, int genRndNoLen);
    void updateRecord(int fileNo, int recNo, int offset, byte[] newData);
    boolean verifySecureDynamicMessagingMacWithAESMode(byte[] bKeyData, byte[] bSessionKeyACR, byte[] bSeed, byte[] bEncryptedData, byte[] bSourceData);
    void writeData(int fileNo, int offset, byte[] data);
    void writeNDEF(INdefMessage message);
    /**
     * Has no communication type, unlike the inherited writeRecord that takes an
     * IDESFireEV1.CommunicationType.
     */
    void writeRecord(int fileNo, int offset, byte[] data);
    void deleteApplication(byte[] aId, IKeyData keyData, KeyType keyType);
    void createApplication(byte[] aId, EV3ApplicationKeySettings keySettings);
    /**
     * formatT4T is declared three ways: with no argument, with a size, and with a size, a key and
     * auth bytes.
     */
    void formatT4T(int size);
    void createMISmartApplication(byte[] appId,EV3ApplicationKeySettings appSett, MISmartApplicationSettings settings, byte[] fileParam, byte[] reserveGR0, byte[] freeres1,byte[] freeres2);
    byte[] generateMISmartAppMAC(byte[] keyDiversificationData,EV3ApplicationKeySettings appSett, MISmartApplicationSettings settings, byte[] reservedBytes, IKeyData dataObj, KeyType keyType);
    void createFile(int fileNo, byte[] isoFileId, DESFireEV3File.EV3FileSettings fileSettings);
    void formatT4T(int size, IKeyData keydata, byte[] auth);
    void proximityCheck(IKeyData card, int keyNo);
}
