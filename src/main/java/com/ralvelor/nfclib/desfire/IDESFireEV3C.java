/*
 * Extends the EV3 contract with MIFARE Classic emulation: creating MFC mapping files, building and
 * MACing an MFC license, restricting MFC updates, restore transfers and moving the emulation to
 * the Killed state.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.interfaces.IKeyData;

/**
 * MIFARE DESFire EV3C card (EV3 with MIFARE Classic emulation).
 */
public interface IDESFireEV3C extends IDESFireEV3 {
    void changeDESFireEV3CFileSettings(int fileNo, DESFireEV3CFile.EV3CFileSettings desfireEV3CFileSettings);
    void changeToMFCStateKilled();
    byte[] computeMFCLicenseMAC(byte[] uid, byte[] mfcLicense, IKeyData sessionKey);
    /**
     * The license is built from the same EV3CMFCMappingBlockSettings array that createMFCMapping
     * takes, and computeMFCLicenseMAC takes the license bytes together with the UID and a session
     * key.
     */
    byte[] constructMFCLicense(EV3CMFCMappingBlockSettings[] mappingKeyBlocks);
    void createFile(int id, DESFireEV3CFile.EV3CFileSettings settings);
    void createMFCMapping(int fileNumber, EV3CMFCMappingFileSettings mappingFileSettings, EV3CMFCMappingBlockSettings[] mappingKeyBlocks, byte[] sizeOfFile, byte[] accessRights);
    void enableMFCLicenseMACKey(byte[] mfcLicenseKey, byte[] uid);
    void ev2ChangeKey(int accessType, int appKeyNumHex, KeyType keyType, byte[] newKey, byte[] currKey, byte newKeyVersion);
    DESFireEV3CFile.EV3CFileSettings getDESFireEV3CFileSettings(int fileNo);
    EV3CMFCState getMifareClassicCardState();
    void restoreTransfer(int fileNumberFrom, int fromBLockNo, boolean enableMACForSource, boolean enableMACForTarget);
    void restrictMFCUpdate(EV3CMFCMappingBlockSettings[] valueMemoryBlockSettings, byte[] masterKey, byte[] accessRights);
    void createFile(int fileNo, byte[] isoFileId, DESFireEV3CFile.EV3CFileSettings fileSettings);
    /**
     * This overload of restrictMFCUpdate takes value block pairs instead of block settings.
     */
    void restrictMFCUpdate(EV3CMFCValuePairConfiguration[] valuePairs, byte[] masterKey, byte[] accessRights);
}
