package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.interfaces.ICryptoGram;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * State of the secure messaging session that an EV2 (AES) or LRP authentication opens: the
 * transaction identifier, the command counter and the session keys. Protects native commands
 * (MAC or MAC and encryption) and checks and deciphers their responses.
 */
final class MFPSecureMessagingManager {
    private static final MFPSecureMessagingManager INS = new MFPSecureMessagingManager();
    private static final int BLOCK = 16;
    private static final int MAC_LENGTH = 8;

    private boolean authenticated;
    private boolean lrpMode;
    private int keyNumber = -1;
    private byte[] transactionIdentifier;
    private int commandCounter;
    private byte[] sessionEncKey;
    private byte[] sessionMacKey;
    private byte[] lrpSessionMasterKey;
    private int lrpEncryptionCounter;

    private MFPSecureMessagingManager() {
    }

    static MFPSecureMessagingManager getIns() {
        return INS;
    }

    /** First AES authentication with key keyNo: a new transaction identifier, the counter at 0. */
    void initiateAESSecureMessaging(int keyNo, byte[] ti) {
        keyNumber = keyNo;
        transactionIdentifier = ti;
        commandCounter = 0;
        lrpMode = false;
    }

    /** The AES session keys; the session is authenticated from now on. */
    void setAESSessionKeysAndCryptoGram(byte[] encKey, byte[] macKey, ICryptoGram cbcCryptoGram,
                                        ICryptoGram ecbCryptoGram) {
        sessionEncKey = encKey;
        sessionMacKey = macKey;
        lrpMode = false;
        authenticated = true;
    }

    /** First LRP authentication with key keyNo. */
    void initiateLRPSecureMessaging(int keyNo, byte[] ti, byte[] sessionMasterKey, ICryptoGram cryptoGram) {
        keyNumber = keyNo;
        transactionIdentifier = ti;
        commandCounter = 0;
        initializeNonFirstLRPSecureMessaging(sessionMasterKey, cryptoGram);
    }

    /** Following LRP authentication: new session keys, the same transaction and counter. */
    void initializeNonFirstLRPSecureMessaging(byte[] sessionMasterKey, ICryptoGram cryptoGram) {
        lrpSessionMasterKey = sessionMasterKey;
        lrpEncryptionCounter = 0;
        lrpMode = true;
        authenticated = true;
    }

    boolean isAuthenticated() {
        return authenticated;
    }

    /** Changing the key of the session ends the session. */
    void onChangeKeySuccessful(int keyNo) {
        if (keyNo == keyNumber) {
            resetAuthStateAndClearSecureSessionData();
        }
    }

    void resetAuthStateAndClearSecureSessionData() {
        clear(sessionEncKey);
        clear(sessionMacKey);
        clear(lrpSessionMasterKey);
        sessionEncKey = null;
        sessionMacKey = null;
        lrpSessionMasterKey = null;
        transactionIdentifier = null;
        commandCounter = 0;
        lrpEncryptionCounter = 0;
        keyNumber = -1;
        authenticated = false;
    }

    /**
     * The command as sent in the session: in MAC mode the header and data followed by the MAC, in
     * Encrypted mode the header, the enciphered padded data and the MAC.
     */
    MIFAREPrimeAPDU protectCommand(MIFAREPrimeAPDU command, MFPCard.CommunicationMode mode) {
        if (mode != MFPCard.CommunicationMode.MAC && mode != MFPCard.CommunicationMode.Encrypted) {
            return command;
        }
        byte[] data = command.commandData;
        if (mode == MFPCard.CommunicationMode.Encrypted && data.length > 0) {
            data = encrypt(pad(data));
        }
        byte[] mac = mac(concat(new byte[]{command.ins}, counterBytes(commandCounter), transactionIdentifier,
                command.commandHeader, data));
        MIFAREPrimeAPDU protectedCommand = new MIFAREPrimeAPDU(command.cla, command.ins, command.p1, command.p2);
        protectedCommand.setCommandHeader(command.commandHeader);
        protectedCommand.setCommandData(concat(data, mac));
        return protectedCommand;
    }

    /**
     * Counts the command and checks the response: an error status ends the session; in MAC mode
     * the MAC is checked and removed, in Encrypted mode the data is deciphered as well.
     */
    ResponseAPDU verifyResponse(ResponseAPDU response, MFPCard.CommunicationMode mode) {
        byte[] status = response.getResponseCode();
        if (status[0] != (byte) 0x91 || status[1] != 0x00) {
            resetAuthStateAndClearSecureSessionData();
            return response;
        }
        commandCounter = (commandCounter + 1) & 0xFFFF;
        if (mode != MFPCard.CommunicationMode.MAC && mode != MFPCard.CommunicationMode.Encrypted) {
            return response;
        }
        byte[] data = response.getResponseData();
        if (data == null || data.length < MAC_LENGTH) {
            throw new com.ralvelor.nfclib.exceptions.SecurityException(
                    new GeneralSecurityException("Response MAC missing"));
        }
        byte[] body = Arrays.copyOf(data, data.length - MAC_LENGTH);
        byte[] expected = mac(concat(new byte[]{status[1]}, counterBytes(commandCounter), transactionIdentifier, body));
        if (!Arrays.equals(expected, Arrays.copyOfRange(data, body.length, data.length))) {
            resetAuthStateAndClearSecureSessionData();
            throw new com.ralvelor.nfclib.exceptions.SecurityException(
                    new GeneralSecurityException("Response MAC mismatch"));
        }
        if (mode == MFPCard.CommunicationMode.Encrypted && body.length > 0) {
            body = unpad(decrypt(body));
        }
        return new ResponseAPDU(body.length == 0 ? null : body, status);
    }

    /** CMAC (AES or LRP) truncated to its odd-numbered bytes. */
    private byte[] mac(byte[] input) {
        byte[] full;
        if (lrpMode) {
            full = new Lrp_CMAC(lrpSessionMasterKey, 0).doMac(input);
        } else {
            CMac cmac = new CMac(AESEngine.newInstance());
            cmac.init(new KeyParameter(sessionMacKey));
            cmac.update(input, 0, input.length);
            full = new byte[cmac.getMacSize()];
            cmac.doFinal(full, 0);
        }
        byte[] truncated = new byte[MAC_LENGTH];
        for (int i = 0; i < MAC_LENGTH; i++) {
            truncated[i] = full[2 * i + 1];
        }
        return truncated;
    }

    private byte[] encrypt(byte[] padded) {
        if (lrpMode) {
            byte[] cipherText = new Lrp_LRICB(lrpSessionMasterKey, 1).doEnc(lrpCounter(), 8, padded, false);
            lrpEncryptionCounter += padded.length / BLOCK;
            return cipherText;
        }
        return aesCbc(Cipher.ENCRYPT_MODE, new byte[]{(byte) 0xA5, 0x5A}, commandCounter, padded);
    }

    private byte[] decrypt(byte[] cipherText) {
        if (lrpMode) {
            byte[] plain = new Lrp_LRICB(lrpSessionMasterKey, 1).doDec(lrpCounter(), 8, cipherText, false);
            lrpEncryptionCounter += cipherText.length / BLOCK;
            return plain;
        }
        return aesCbc(Cipher.DECRYPT_MODE, new byte[]{0x5A, (byte) 0xA5}, commandCounter, cipherText);
    }

    /** AES-CBC with the session encryption key and IV = E(key, label || TI || counter || 0...). */
    private byte[] aesCbc(int cipherMode, byte[] label, int counter, byte[] data) {
        try {
            SecretKeySpec key = new SecretKeySpec(sessionEncKey, "AES");
            Cipher ecb = Cipher.getInstance("AES/ECB/NoPadding");
            ecb.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = ecb.doFinal(Arrays.copyOf(concat(label, transactionIdentifier, counterBytes(counter)), BLOCK));
            Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
            cbc.init(cipherMode, key, new IvParameterSpec(iv));
            return cbc.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new com.ralvelor.nfclib.exceptions.SecurityException(e);
        }
    }

    private byte[] lrpCounter() {
        int c = lrpEncryptionCounter;
        return new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c};
    }

    private static byte[] counterBytes(int counter) {
        return new byte[]{(byte) counter, (byte) (counter >> 8)};
    }

    /** ISO/IEC 9797-1 padding method 2: 0x80 then zeros up to a whole block. */
    private static byte[] pad(byte[] data) {
        byte[] padded = Arrays.copyOf(data, (data.length / BLOCK + 1) * BLOCK);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    private static byte[] unpad(byte[] data) {
        int end = data.length - 1;
        while (end > 0 && data[end] == 0x00) {
            end--;
        }
        return data[end] == (byte) 0x80 ? Arrays.copyOf(data, end) : data;
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }

    private static void clear(byte[] key) {
        if (key != null) {
            Arrays.fill(key, (byte) 0);
        }
    }
}
