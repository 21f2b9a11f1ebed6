/*
 * Adds the total memory size and an originality check to the Classic operations.
 */
package com.ralvelor.nfclib.classic;

public interface IMFClassicEV1 extends IMFClassic {
    int getTotalMemory();

    boolean doOriginalityCheck();
}
