package com.ralvelor.nfclib;

/**
 * The card families the library tells apart. Constants whose meaning the code does not tell keep
 * their one-letter names.
 */
public enum CardType {
    UnknownCard,
    MIFARE_CLASSIC,
    MIFARE_CLASSIC_EV1,
    DESFireEV1,
    DESFireEV2,
    DESFireEV3,
    DESFireEV3C,
    MIFAREDUOX,
    MIFAREIdentity,
    NTAG413DNA,
    NTAGXDNA,
    NTAG424DNA,
    NTAG424DNATT,
    Ultralight,
    UltralightC,
    p0,
    g0,
    j0,
    m0,
    w0,
    N,
    O,
    P,
    Q,
    R,
    T,
    U,
    X,
    Y,
    Z,
    b0,
    c0,
    d0
}
