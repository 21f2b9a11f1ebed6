package com.ralvelor.nfclib.interfaces;

import com.ralvelor.nfclib.ProtocolDetails;

/** A connection to a tag through one android.nfc technology. */
public interface IReader {
    void connect();

    void close();

    boolean isConnected();

    byte[] transceive(byte[] command);

    ProtocolDetails getTagInfo();
}
