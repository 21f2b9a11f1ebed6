/*
 * Extends the EV1 contract with EV2 first authentication, transaction commit, reader ID commit,
 * ISO file selection, virtual card selection and reading of data and records.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;

/**
 * MIFARE DESFire EV2 card.
 */
public interface IDESFireEV2 extends IDESFireEV1 {
    void authenticateEV2First(int keyNo, IKeyData keyData, byte[] pcdCapabilities);
    byte[] commitAndGetTransactionMac();
    byte[] commitReaderId(byte[] readerId);
    byte[] getManufacturerUID();
    IReader getReader();
    int getTotalMemory();
    byte[] getUID();
    boolean isNXP();
    byte[] isoSelectFile(boolean selectFirst, byte selectionControl, boolean returnFCI, byte[] fileIdOrDFName);
    byte[] readData(int fileNo, int offset, int length);
    byte[] readRecords(int fileNo, int offset, int numberOfRecords);
    byte[] selectVirtualCard(byte[] iid, IKeyData readerIdKey, IKeyData signKey);
    /**
     * Takes the mode explicitly; IDESFireEV1.CommunicationType.get derives one from bits 0-1 of a
     * settings byte, with 0x02 mapping to Plain.
     */
    void writeRecord(int fileNo, int offset, byte[] data, IDESFireEV1.CommunicationType communicationType);
}
