/*
 * Hands out ICrypto primitives: getCryptoGram and e build a fresh cipher object for the given mode
 * on each call, both given the one utility passed in, while getRandomBytes draws from a single
 * SecureRandom kept for the module's lifetime.
 */
package com.ralvelor.nfclib.defaultimpl;

import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.security.SecureRandom;

/** The default crypto module: AES through CryptoGramCipher, triple DES through DESCryptoGramCipher, ECDSA P-256. */
public class CryptoModule implements ICrypto {
    private final IUtility utility;
    private final SecureRandom random = new SecureRandom();

    public CryptoModule(IUtility utility) {
        this.utility = utility;
    }

    @Override
    public ICryptoGram getCryptoGram(CryptAlgoMode mode) {
        return new CryptoGramCipher(mode, utility);
    }

    @Override
    public ICryptoGram e(CryptAlgoMode mode) {
        return new DESCryptoGramCipher(mode, utility);
    }

    @Override
    public IAsymmetricCryptoGram getAsymmetricCryptoGram() {
        return new ECDSASecp256Cryptogram();
    }

    @Override
    public byte[] getRandomBytes(int length) {
        // A length of zero gives an empty array; a negative length throws
        // NegativeArraySizeException here, before any random bytes are drawn.
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }
}
