/*
 * Declares the NTAG X DNA operations: EV2 authentication, ISO selection and binary reads, native
 * data reads in three forms, file settings, counters, key versions and NDEF. The only members that
 * write are isoUpdateBinary and writeNDEF.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * NTAG X DNA tag.
 */
public interface INTagXDNA {
    void isoUpdateBinary(byte[] fileName, int offset, byte[] data);
    INdefMessage readNDEF();
    void writeNDEF(INdefMessage message);
    boolean isNXP();
    CardType getType();
    IReader getReader();
    byte[] getManufacturerUID();
    String getDeliveryType();
    byte[] getVersion();
    int getTotalMemory();
    byte[] getCardUID();
    byte[] getUID();
    byte[] isoSelectApplicationByFileID(byte[] fileId);
    byte[] getFileCounters(int fileNo);
    boolean doOriginalityCheck();
    void isoSelectPICC();
    byte[] readData(int fileNo, int offset, int length);
    /**
     * The reads take either nothing beyond the range, an MFPCard.CommunicationMode with access
     * rights and a key number, or NTAGXDNAFileSettings.
     */
    byte[] readData(int fileNo, int offset, int length, MFPCard.CommunicationMode cMode, byte accessRights, byte keyNo);
    byte getKeyVersion(int keyNo);
    byte[] isoReadBinary(int shortIdOrLSBOffset, int length);
    byte[] isoSelectApplicationByDFName(byte[] dfName);
    NTAGXDNAFileSettings getFileSettings(int fileNo);
    byte[] readData(int fileNo, int offset, int length, NTAGXDNAFileSettings fileSettings);
    void authenticateEV2NonFirst(int keyNo, IKeyData key);
    void authenticateEV2First(int keyNo, IKeyData key, byte[] actualPCDCaps);
    /**
     * isoReadBinary also has this form, which names the file ID.
     */
    byte[] isoReadBinary(byte[] fileId, int shortIdOrLSBOffset, int length);
}
