package com.ellavio.mpos.entities;

/**
 * Status of a table as the back office reports it; the dashboard colours each table by it.
 */
public enum TableStatus {
    AVAILABLE,
    OCCUPIED,
    CONFLICT,
    REQUEST_BILL
}
