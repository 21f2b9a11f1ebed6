/*
 * Unchecked exception with neither a message nor a cause.
 */
package com.ralvelor.nfclib.exceptions;

public class NfcServiceUnavailableException extends RuntimeException {
    public NfcServiceUnavailableException() {
    }
}
