/*
 * Unchecked exception made from a message or a cause; SUNMessageUtility wraps cipher failures in
 * it.
 */
package com.ralvelor.nfclib.exceptions;

/** A cryptographic operation failed. */
public class SecurityException extends RuntimeException {
    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(Throwable cause) {
        super(cause);
    }
}
