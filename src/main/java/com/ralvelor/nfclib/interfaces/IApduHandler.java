package com.ralvelor.nfclib.interfaces;

/** Sends commands to the card and returns its answers. */
public interface IApduHandler {
    byte[] transmit(byte[] command);

    IReader getReader();
}
