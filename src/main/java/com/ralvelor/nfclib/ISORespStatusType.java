/*
 * Represents an ISO 7816 status word as its two bytes. equals and hashCode make two objects with
 * the same bytes interchangeable as map keys.
 */
package com.ralvelor.nfclib;

/** An ISO 7816 status word (SW1, SW2), usable as a map key. */
public class ISORespStatusType {
    private final byte sw1;
    private final byte sw2;

    public ISORespStatusType(byte sw1, byte sw2) {
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    /** SW1. */
    public byte a() {
        return sw1;
    }

    /** SW2. */
    public byte b() {
        return sw2;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ISORespStatusType && ((ISORespStatusType) other).sw1 == sw1
                && ((ISORespStatusType) other).sw2 == sw2;
    }

    @Override
    public int hashCode() {
        // Packs both bytes, unsigned, into 16 bits. For example, 0x90 and 0x00 give 0x9000, so two
        // different status words never share a hash.
        return ((sw1 & 0xFF) << 8) | (sw2 & 0xFF);
    }
}
