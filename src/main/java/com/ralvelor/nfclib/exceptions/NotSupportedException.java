/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.ralvelor.nfclib.exceptions;

public class NotSupportedException extends RuntimeException {
    public NotSupportedException(String message) {
        super(message);
    }
}
