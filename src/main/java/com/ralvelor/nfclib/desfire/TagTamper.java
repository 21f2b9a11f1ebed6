package com.ralvelor.nfclib.desfire;

/**
 * Tag tamper status of an NTAG 424 DNA TagTamper (GetTTStatus): the permanent and the current
 * status of the tamper loop.
 */
public class TagTamper {
    private final char permanentStatus;
    private final char currentStatus;

    public TagTamper(char permanentStatus, char currentStatus) {
        this.permanentStatus = permanentStatus;
        this.currentStatus = currentStatus;
    }

    public char getPermanentStatus() {
        return permanentStatus;
    }

    public char getCurrentStatus() {
        return currentStatus;
    }
}
