/*
 * Lists the operations a sheet entry can report, each with a fixed integer code set in its
 * constructor.
 */
package com.quavarel.dashboard;

public enum TableOperationType {
    SPLIT_TABLE(0),
    DELETE_TABLE(1),
    REQUEST_BILL(2),
    MOVE_TABLE(3),
    JOIN_TABLES(4),
    DISJOIN_TABLES(5),
    SEND_MESSAGE(6),
    SPLIT_BILL(7),
    CHECKOUT(8);

    private int code;

    TableOperationType(int code) {
        this.code = code;
    }
}
