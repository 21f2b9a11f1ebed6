package com.ralvelor.nfclib;

/** Key types of DESFire-family keys (key settings bits 00, 01 and 10, in that order). */
public enum KeyType {
    THREEDES,
    d,
    AES128,
    f
}
