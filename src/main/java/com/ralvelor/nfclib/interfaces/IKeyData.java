package com.ralvelor.nfclib.interfaces;

import java.security.Key;

/** Key material handed to a cryptogram. */
public interface IKeyData {
    Key getKey();
}
