package com.ellavio.mpos.entities;

/**
 * ORDINAL tables are the room's own tables, SPLIT tables come from splitting one, VIRTUAL tables
 * exist only for an order.
 */
public enum TableType {
    VIRTUAL,
    ORDINAL,
    SPLIT
}
