/*
 * Nests three enums, for subtype, security level and command set, holding four, one and two
 * constants.
 */
package com.ralvelor.nfclib.plus;

/** MIFARE Plus card constants. */
public interface IPlus {
    enum SubType {
        a,
        b,
        c,
        f
    }

    enum SecurityLevel {
        a
    }

    enum CommandSet {
        a,
        b
    }
}
