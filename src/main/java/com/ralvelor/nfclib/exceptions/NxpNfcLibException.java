/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.ralvelor.nfclib.exceptions;

public class NxpNfcLibException extends RuntimeException {
    public NxpNfcLibException(String message) {
        super(message);
    }
}
