/*
 * Marks the Ultralight C variant, adding no members to IUltralight.
 */
package com.ralvelor.nfclib.ultralight;

public interface IUltralightC extends IUltralight {
}
