/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.ralvelor.nfclib.exceptions;

public class PICCException extends RuntimeException {
    public PICCException(String message) {
        super(message);
    }
}
