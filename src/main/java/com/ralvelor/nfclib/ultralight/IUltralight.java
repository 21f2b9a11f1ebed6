/*
 * Declares an Ultralight card that exposes its reader connection and UID.
 */
package com.ralvelor.nfclib.ultralight;

import com.ralvelor.nfclib.interfaces.IReader;

public interface IUltralight {
    IReader getReader();

    byte[] getUID();
}
