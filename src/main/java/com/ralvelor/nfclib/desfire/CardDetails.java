package com.ralvelor.nfclib.desfire;

/**
 * Details of a card: its name and delivery type, the reader's ISO 14443-A data and the
 * GetVersion vendor, version and memory figures.
 */
public class CardDetails {
    public String cardName;
    public String deliveryType;
    public byte[] uid;
    public byte[] atqa;
    public byte[] historicalBytes;
    public short sak;
    public int maxTranscieveLength;
    public byte vendorID;
    public byte majorVersion;
    public byte minorVersion;
    public int totalMemory;
}
