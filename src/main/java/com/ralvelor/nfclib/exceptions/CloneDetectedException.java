/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.ralvelor.nfclib.exceptions;

public class CloneDetectedException extends RuntimeException {
    public CloneDetectedException(String message) {
        super(message);
    }
}
