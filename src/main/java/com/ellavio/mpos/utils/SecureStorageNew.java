/*
 * Encrypts a text into a single Base64 string and decrypts it back, with an AES key that lives
 * only in the Android key store under one alias. Both public methods call key(), so they share
 * that key: it is created on the first call and reused after that. The string getSecureString
 * writes has a fixed layout, IV first and then ciphertext, and getOriginalString depends on that
 * layout to split it again. If the alias is deleted from the key store, key() creates a new key,
 * and strings made with the old key can no longer be decrypted.
 */
package com.ellavio.mpos.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts and decrypts short texts with an AES key kept in the Android key store: getSecureString
 * gives the Base64 of IV + ciphertext, getOriginalString reverses it.
 */
public class SecureStorageNew {
    private static final String KEY_ALIAS = "mpos_secure_storage";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    /**
     * Looks up the alias first, so every call after the first gets the same key; only when the
     * alias is absent does it generate the AES/GCM key.
     */
    private static SecretKey key() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException,
            UnrecoverableKeyException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    public static String getSecureString(String original) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // The cipher picks a fresh IV on each encryption, so the same text gives a different
        // string every time.
        byte[] iv = cipher.getIV();
        byte[] encrypted = cipher.doFinal(original.getBytes(StandardCharsets.UTF_8));
        // Example: "hi" is 2 bytes, and GCM adds a 16-byte tag, so the ciphertext is 18 bytes;
        // with the 12-byte IV that makes 30 bytes, which is 40 Base64 characters.
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array(), Base64.NO_WRAP);
    }

    public static String getOriginalString(String secure) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = Base64.decode(secure, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Takes the first 12 bytes as the IV and 128 bits as the tag length, which matches the
        // layout written by getSecureString. Input shorter than 12 bytes fails here.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, 12));
        // doFinal checks the GCM tag, so altered data or a different key throws instead of
        // returning wrong text.
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }
}
