package com.ralvelor.nfclib;

/** What the reader learnt about the tag while connecting. */
public class ProtocolDetails {
    public byte[] atqa;
    public short sak;
    public byte[] historicalBytes;
    public byte[] uid;
    public int maxTransceiveLength;
}
