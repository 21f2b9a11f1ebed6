package com.ellavio.mpos.entities;

/** Where a print job goes. */
public enum PrintingType {
    NO_PRINTER,
    DISPATCHER,
    DIRECT,
    ADYEN,
    ETICKET
}
