/*
 * One check of a signature over data, against a public key given as a string.
 */
package com.ralvelor.nfclib.interfaces;

public interface IAsymmetricCryptoGram {
    boolean verify(String publicKey, byte[] signature, byte[] data);
}
