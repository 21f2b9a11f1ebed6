/*
 * One block cipher in one mode: every operation takes the key as IKeyData from createKeyData,
 * encrypt and decrypt take an explicit IV, and cmac and cmacWithIv differ only by that IV.
 */
package com.ralvelor.nfclib.interfaces;

/** A block cipher in one mode, with MAC and padding helpers. */
public interface ICryptoGram {
    /**
     * The padding method that pad applies to data.
     */
    enum PaddingMethod {
        ZERO_PADDING,
        ISO9797_M2_PADDING
    }

    byte[] encrypt(IKeyData keyData, byte[] iv, byte[] data);

    byte[] decrypt(IKeyData keyData, byte[] iv, byte[] data);

    byte[] cmacWithIv(IKeyData keyData, byte[] data, byte[] iv);

    byte[] cmac(IKeyData keyData, byte[] data);

    IKeyData createKeyData(byte[] key);

    byte[] nullTransform(IKeyData keyData, byte[] iv, byte[] data);

    byte[] pad(byte[] data, PaddingMethod method, int prePad);

    int getBlockSize();
}
