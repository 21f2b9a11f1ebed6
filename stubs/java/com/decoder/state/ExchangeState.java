/*
 * Stand-in for the obfuscator's runtime (outside code): a plain state holder with the fields its
 * callers use. Nothing here decodes the hidden strings; its static helpers (if any) throw.
 */
package com.decoder.state;

public class ExchangeState {
    public int apduExchange;
    public int index;
    public int position;
}
