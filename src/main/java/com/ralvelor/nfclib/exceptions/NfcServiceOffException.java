/*
 * Unchecked exception with neither a message nor a cause.
 */
package com.ralvelor.nfclib.exceptions;

public class NfcServiceOffException extends RuntimeException {
    public NfcServiceOffException() {
    }
}
