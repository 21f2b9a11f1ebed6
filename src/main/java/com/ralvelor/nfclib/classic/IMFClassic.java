/*
 * Lists the MIFARE Classic operations: sector authentication with key A or key B, reading a block
 * and reading the UID.
 */
package com.ralvelor.nfclib.classic;

import com.ralvelor.nfclib.interfaces.IReader;

public interface IMFClassic {
    IReader getReader();

    void authenticateKeyA(int sector, byte[] key);

    void authenticateKeyB(int sector, byte[] key);

    byte[] readBlock(int block);

    byte[] getUID();
}
