package com.ralvelor.nfclib.interfaces;

/** Gives the cryptograms and random bytes the card classes use. */
public interface ICrypto {
    enum CryptAlgoMode {
        ECB,
        CBC,
        DEFAULT
    }

    /** The AES cryptogram for a mode. */
    ICryptoGram getCryptoGram(CryptAlgoMode mode);

    /** The triple-DES cryptogram for a mode (Ultralight C). */
    ICryptoGram e(CryptAlgoMode mode);

    IAsymmetricCryptoGram getAsymmetricCryptoGram();

    byte[] getRandomBytes(int length);
}
