/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.ralvelor.nfclib.exceptions;

public class UsageException extends RuntimeException {
    public UsageException(String message) {
        super(message);
    }
}
