package com.ralvelor.nfclib.ndef;

/** An NDEF message held as its raw bytes. */
public class NdefMessageWrapper implements INdefMessage {
    private final byte[] bytes;

    public NdefMessageWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] toByteArray() {
        return bytes;
    }
}
