/*
 * Represents an NDEF message by the raw bytes it hands back.
 */
package com.ralvelor.nfclib.ndef;

public interface INdefMessage {
    byte[] toByteArray();
}
