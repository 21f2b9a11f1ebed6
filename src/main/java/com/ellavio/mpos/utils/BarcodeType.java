package com.ellavio.mpos.utils;

/**
 * The kind of code a scanner read.
 */
public enum BarcodeType {
    AZTEC
}
