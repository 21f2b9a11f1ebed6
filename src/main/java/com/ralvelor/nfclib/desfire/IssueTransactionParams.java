/*
 * Immutable carrier of four byte arrays that IMIFAREIdentity takes for issuing, writing offline
 * and validating transactions.
 */
package com.ralvelor.nfclib.desfire;

/**
 * Data of a MIFARE Identity transaction record: POS id, time, GPS coordinates and summary.
 */
public class IssueTransactionParams {
    /**
     * The arrays are stored and returned by reference with no length checks, so a caller's later
     * change to one shows through its getter.
     */
    private final byte[] posId;
    private final byte[] unixTime;
    private final byte[] gpsCoordinates;
    private final byte[] transactionSummary;

    public IssueTransactionParams(byte[] posId, byte[] unixTime, byte[] gpsCoordinates,
            byte[] transactionSummary) {
        this.posId = posId;
        this.unixTime = unixTime;
        this.gpsCoordinates = gpsCoordinates;
        this.transactionSummary = transactionSummary;
    }

    public byte[] getPosId() {
        return posId;
    }

    public byte[] getUnixTime() {
        return unixTime;
    }

    public byte[] getGpsCoordinates() {
        return gpsCoordinates;
    }

    public byte[] getTransactionSummary() {
        return transactionSummary;
    }
}
