package com.ralvelor.nfclib.interfaces;

/** Key material handed to a cryptogram. */
public interface IKeyData {
}
