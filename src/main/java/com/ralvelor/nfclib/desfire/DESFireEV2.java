/*
 * Drives a DESFire EV2 card over raw APDUs. sendCommand builds a DESFireCommand, and transceive
 * sends it frame by frame and gathers the chained response frames; inside an EV2 session
 * transceive also MACs or enciphers the command and checks the response. authenticateEV2 (AES) and
 * authenticate (legacy 3DES) set the session keys, transaction identifier and command counter that
 * protectCommand and unprotectResponse read, so authentication must come before any protected
 * command. Selecting an application, the MF or a DF clears that state. ISO 7816-4 SELECT, READ
 * BINARY and UPDATE BINARY serve files and NDEF, and static helpers supply the AES, 3DES, CMAC and
 * CRC primitives.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.defaultimpl.KeyData;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.SecurityException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.interfaces.IUtility;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessageWrapper;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * MIFARE DESFire EV2 card: native DESFire commands framed by DESFireCommand, sent through the
 * reader's APDU handler, with EV2 secure messaging (AES) after AuthenticateEV2First. DESFire EV3,
 * EV3C, NTAG 413 DNA and MIFARE Identity build on it.
 */
class DESFireEV2 implements IDESFireEV2 {

    /**
     * Native status bytes. In the ISO-wrapped command set they arrive as SW2, with SW1 0x91.
     */
    private static final byte STATUS_OK = 0x00;
    private static final byte STATUS_ADDITIONAL_FRAME = (byte) 0xAF;
    /**
     * Class byte of the plain ISO 7816-4 commands built by isoSelectFile, isoReadBinary and
     * isoUpdateBinary.
     */
    private static final byte ISO_CLA = 0x00;
    /** Bytes a frame may carry when no PICC frame size is set (the DESFire EV1 frame). */
    private static final int DEFAULT_FRAME_LENGTH = 60;

    /**
     * Supplies the APDU handler that transmit and getReader use.
     */
    CustomModules modulesObj;
    IUtility mUtility;
    ICrypto mCrypto;
    CardType mType;
    /**
     * Passed to every command and response that sendCommand builds; it decides how swOf and dataOf
     * split an answer into data and status.
     */
    IDESFireEV1.CommandSet mCmdSet = IDESFireEV1.CommandSet.Native;
    /**
     * While null, transceive frames commands the EV1 way with DEFAULT_FRAME_LENGTH.
     */
    PICCFrameSize mFrameSize;

    /**
     * AID given to the last selectApplication; isoSelectMasterFile sets it to 0.
     */
    int mSelectedApplication;
    /** Secondary application indicator, or-ed into key and file numbers (DESFireUtil). */
    int iSAI;
    /**
     * Set by either authentication; mIsEv2Authenticated is set only by the AES path, and only that
     * flag turns on secure messaging in transceive.
     */
    boolean mIsAuthenticated;
    boolean mIsEv2Authenticated;
    /**
     * Auth type of a legacy session; null in an EV2 session.
     */
    IDESFireEV1.AuthType mCurrentAuth;
    /**
     * Key number of the last authentication; changeKey compares it with the key being changed.
     */
    private int mAuthenticatedKeyNo;
    /**
     * Result of the last isT4T call.
     */
    boolean mIsT4T;

    // Session state
    IKeyData sessionKey;
    IKeyData macSessionKeyInfo;
    byte[] mIV = new byte[16];
    /**
     * Derived by authenticateEV2 with label A5 5A; it enciphers command and response data and the
     * IVs.
     */
    private byte[] sesAuthEncKey;
    /**
     * Derived with label 5A A5; every command and response MAC uses it.
     */
    private byte[] sesAuthMacKey;
    /**
     * Four bytes taken from the card's AuthenticateEV2First answer. AuthenticateEV2NonFirst keeps
     * the old value. It enters every MAC input and IV.
     */
    private byte[] transactionIdentifier;
    /**
     * Zeroed by AuthenticateEV2First and stepped once per successful command in an EV2 session. It
     * enters MACs and IVs as two bytes, little endian.
     */
    private int commandCounter;

    // Proximity check state
    byte[] chalRespBuffer;
    byte pps1;
    boolean isPPS1Present;
    byte[] optionAndPubRespTime;

    DESFireEV2(CustomModules module) {
        this.modulesObj = module;
        this.mUtility = CustomModules.getUtility();
        this.mCrypto = module.getCrypto();
        this.mType = CardType.DESFireEV2;
        // A static field, so each new card object replaces the modules that every DESFireCommand
        // sees.
        DESFireCommand.modulesObj = module;
    }

    /**
     * Reads the count of additional access rights at offset - 1 and the two-byte rights that
     * follow it, from a GetFileSettings response.
     */
    static AdditionalAccessRightsInfo retrieveAdditionalAccessRightsInfo(byte[] data, int offset) {
        AdditionalAccessRightsInfo info = new AdditionalAccessRightsInfo();
        // The count is read as unsigned and 2 * count bytes follow, so a count of 3 at data[offset
        // - 1] yields data[offset .. offset + 5].
        info.numberOfAdditionalAccessRights = data[offset - 1];
        info.additionalAccessRights = Arrays.copyOfRange(data, offset,
                offset + 2 * (info.numberOfAdditionalAccessRights & 0xFF));
        return info;
    }

    /** Additional access rights of a file (EV2 and later). */
    static class AdditionalAccessRightsInfo {
        byte numberOfAdditionalAccessRights;
        byte[] additionalAccessRights;
    }

    // ---------------------------------------------------------------- framing

    IDESFireEV1.CommandSet getCommandSet() {
        return mCmdSet;
    }

    @Override
    public void setCommandSet(IDESFireEV1.CommandSet commandSet) {
        this.mCmdSet = commandSet;
    }

    void setPICCFrameSize(PICCFrameSize frameSize) {
        this.mFrameSize = frameSize;
    }

    /** The command to use for a chained data command; DESFire EV2 keeps the native code. */
    byte getProperFrameCommand(byte cmd) {
        return cmd;
    }

    /** Communication mode of a command: MACed inside an EV2 session, plain otherwise. */
    IDESFireEV1.CommunicationType getCommandCommunicationMode(byte cmd) {
        return mIsEv2Authenticated ? IDESFireEV1.CommunicationType.MACed : IDESFireEV1.CommunicationType.Plain;
    }

    byte[] transmit(byte[] apdu) {
        return modulesObj.getApduHandler().transmit(apdu);
    }

    /**
     * Sends the command frame by frame, collects all response frames (status 0xAF asks for the
     * next one) and leaves status bytes and data in the response. Inside an EV2 session the
     * command is MACed or enciphered and the response checked and deciphered per its mode.
     */
    void transceive(DESFireCommand command, DESFireResponse response) {
        // Plain commands skip protection, but a successful one still steps the counter below.
        boolean secure = mIsEv2Authenticated && command.mComType != IDESFireEV1.CommunicationType.Plain;
        if (secure) {
            protectCommand(command);
        }
        // The frame size set by setPICCFrameSize wins; without it each frame carries up to 60
        // bytes in EV1 form.
        int frameLength = mFrameSize != null ? mFrameSize.getSize() : DEFAULT_FRAME_LENGTH;
        byte[] answer;
        // Sends command frames while the command has more to send and the card answers 91 AF. The
        // last answer is the reply to the final frame, and the response chain starts from it.
        do {
            byte[] frame = mFrameSize != null
                    ? command.getFrameDESFireEV2(frameLength, mFrameSize)
                    : command.getFrameDESFireEV1(frameLength);
            answer = transmit(frame);
        } while (command.hasAdditionalFrame() && isAdditionalFrame(command, answer));

        byte[] data = dataOf(command, answer);
        // Each further response frame is requested with AF and its data appended, until a status
        // other than 91 AF arrives; the status kept is that of the last frame.
        while (isAdditionalFrame(command, answer)) {
            answer = transmit(nextFrameRequest(command));
            data = mUtility.concat(data, dataOf(command, answer));
        }
        byte[] sw = swOf(command, answer);
        response.mSW1 = sw[0];
        response.mSW2 = sw[1];
        // Success means SW2 00 with SW1 0x91 (native or wrapped) or 0x90 (ISO).
        boolean success = sw[1] == STATUS_OK && (sw[0] == (byte) 0x91 || sw[0] == (byte) 0x90);
        // unprotectResponse steps the counter itself; the else branch keeps the counter in step
        // for successful Plain commands. A failed command leaves the counter as it was.
        if (secure && success) {
            data = unprotectResponse(response.mComType, sw[1], data);
        } else if (mIsEv2Authenticated && success) {
            commandCounter++;
        }
        response.setData(data);
    }

    /** Status 91 AF (native: AF) asks for the next frame. */
    private boolean isAdditionalFrame(DESFireCommand command, byte[] answer) {
        byte[] sw = swOf(command, answer);
        return sw[0] == (byte) 0x91 && sw[1] == STATUS_ADDITIONAL_FRAME;
    }

    private byte[] nextFrameRequest(DESFireCommand command) {
        // Native continuation is the single byte AF; the wrapped form is CLA NATIVE_ISO_CLA, INS
        // AF, P1 P2 00 00, Le 00.
        if (command.mCmdSet == IDESFireEV1.CommandSet.Native) {
            return new byte[]{STATUS_ADDITIONAL_FRAME};
        }
        return new byte[]{DESFireCommand.NATIVE_ISO_CLA, STATUS_ADDITIONAL_FRAME, 0x00, 0x00, 0x00};
    }

    /** Status as (SW1, SW2); a native status byte is reported as 0x91, status. */
    private byte[] swOf(DESFireCommand command, byte[] answer) {
        // An empty answer throws for both command sets; ISO answers also need the two status
        // bytes.
        if (answer == null || answer.length == 0) {
            throw new InvalidResponseLengthException("Empty response");
        }
        if (command.mCmdSet == IDESFireEV1.CommandSet.Native) {
            // A native answer starts with its one status byte, which is reported as SW1 0x91 so
            // both sets compare alike.
            return new byte[]{(byte) 0x91, answer[0]};
        }
        if (answer.length < 2) {
            throw new InvalidResponseLengthException("Response shorter than status word");
        }
        return new byte[]{answer[answer.length - 2], answer[answer.length - 1]};
    }

    private byte[] dataOf(DESFireCommand command, byte[] answer) {
        // Native data follows the status byte; ISO data precedes the two status bytes.
        if (command.mCmdSet == IDESFireEV1.CommandSet.Native) {
            return Arrays.copyOfRange(answer, 1, answer.length);
        }
        return Arrays.copyOfRange(answer, 0, answer.length - 2);
    }

    // ------------------------------------------------------- EV2 secure messaging

    /** MACs (and for Enciphered mode first enciphers) the command data with the session keys. */
    private void protectCommand(DESFireCommand command) {
        byte cmd = command.mCommand;
        // The command header past the command code (native) or past CLA INS P1 P2 Lc (ISO).
        int skip = command.mCmdSet == IDESFireEV1.CommandSet.Native ? 1 : 5;
        // Parameters after the command code go into the MAC input. A header no longer than the
        // skip adds nothing.
        byte[] header = command.mHeader != null && command.mHeader.length > skip
                ? Arrays.copyOfRange(command.mHeader, skip, command.mHeader.length) : new byte[0];
        byte[] data = command.mData == null ? new byte[0] : command.mData;
        // Data is padded ISO-style to whole AES blocks and enciphered under the command IV before
        // the MAC is taken, so the MAC covers the ciphertext, which replaces the command data.
        if (command.mComType == IDESFireEV1.CommunicationType.Enciphered && data.length > 0) {
            data = aesCbc(Cipher.ENCRYPT_MODE, sesAuthEncKey, commandIv(), padIso(data));
            command.mData = data;
        }
        // MAC input: command code, counter as two bytes little endian, TI, header and data, all
        // under the counter value before this command steps it. It needs the keys and TI set by
        // authenticateEV2.
        byte[] macInput = mUtility.concat(new byte[]{cmd}, counterBytes(commandCounter), transactionIdentifier, header, data);
        command.mMAC = truncateCmac(cmac(sesAuthMacKey, macInput));
    }

    /** Checks the response MAC and deciphers enciphered response data; steps the counter. */
    private byte[] unprotectResponse(IDESFireEV1.CommunicationType mode, byte status, byte[] data) {
        // Stepped before the check, so the response MAC and IV use the counter value that follows
        // the command.
        commandCounter++;
        // A reply without room for an 8-byte MAC passes only in Plain mode; otherwise it throws.
        if (data.length < 8) {
            if (mode == IDESFireEV1.CommunicationType.Plain) {
                return data;
            }
            throw new SecurityException(new GeneralSecurityException("Response MAC missing"));
        }
        // The last eight bytes are the MAC; it covers the status byte, counter, TI and the body
        // that is still enciphered.
        byte[] body = Arrays.copyOfRange(data, 0, data.length - 8);
        byte[] mac = Arrays.copyOfRange(data, data.length - 8, data.length);
        byte[] expected = truncateCmac(cmac(sesAuthMacKey,
                mUtility.concat(new byte[]{status}, counterBytes(commandCounter), transactionIdentifier, body)));
        if (!Arrays.equals(mac, expected)) {
            throw new SecurityException(new GeneralSecurityException("Response MAC mismatch"));
        }
        // Deciphering comes after the MAC check; the body must be whole AES blocks for NoPadding
        // CBC.
        if (mode == IDESFireEV1.CommunicationType.Enciphered && body.length > 0) {
            body = unpadIso(aesCbc(Cipher.DECRYPT_MODE, sesAuthEncKey, responseIv(), body));
        }
        return body;
    }

    private byte[] commandIv() {
        // The IV is one AES block: A5 5A, TI (4), counter (2) and eight zero bytes, ECB-enciphered
        // under the encryption key. responseIv swaps the label to 5A A5.
        return aesEcb(sesAuthEncKey, mUtility.concat(new byte[]{(byte) 0xA5, 0x5A}, transactionIdentifier,
                counterBytes(commandCounter), new byte[8]));
    }

    private byte[] responseIv() {
        return aesEcb(sesAuthEncKey, mUtility.concat(new byte[]{0x5A, (byte) 0xA5}, transactionIdentifier,
                counterBytes(commandCounter), new byte[8]));
    }

    /** Deciphers data received in Enciphered mode with the session encryption key. */
    byte[] decrypt(byte[] data) {
        // Uses the current counter, so it must be called at the same counter state as the response
        // it deciphers.
        return unpadIso(aesCbc(Cipher.DECRYPT_MODE, sesAuthEncKey, responseIv(), data));
    }

    /** AES CMAC of the data under the current session key. */
    byte[] generateCMACAES(byte[] data) {
        // In an EV2 session sessionKey holds the MAC session key.
        return cmac(keyBytes(sessionKey), data);
    }

    // ------------------------------------------------------------ authentication

    @Override
    public void authenticateEV2First(int keyNo, IKeyData keyData, byte[] pcdCapabilities) {
        authenticateEV2(true, keyNo, keyData, pcdCapabilities);
    }

    void authenticateEV2NonFirst(int keyNo, IKeyData keyData) {
        authenticateEV2(false, keyNo, keyData, null);
    }

    private void authenticateEV2(boolean first, int keyNo, IKeyData keyData, byte[] pcdCapabilities) {
        byte[] key = keyBytes(keyData);
        // First takes key number, capability length and capabilities (length 0 when null);
        // NonFirst takes only the key number.
        byte[] params = first
                ? mUtility.concat(new byte[]{(byte) keyNo, (byte) (pcdCapabilities == null ? 0 : pcdCapabilities.length)},
                        pcdCapabilities == null ? new byte[0] : pcdCapabilities)
                : new byte[]{(byte) keyNo};
        // Sent raw through transmitNative: authentication frames bypass transceive, so no chaining
        // or secure messaging applies to them.
        byte[] answer = transmitNative(first ? (byte) 0x71 : (byte) 0x77, params);
        expectStatus(answer, STATUS_ADDITIONAL_FRAME);
        // The card's enciphered RndB, deciphered with a zero IV; the ciphertext must be whole AES
        // blocks.
        byte[] rndB = aesCbc(Cipher.DECRYPT_MODE, key, new byte[16], Arrays.copyOfRange(answer, 1, answer.length));
        byte[] rndA = mCrypto.getRandomBytes(16);
        // The token is RndA followed by RndB rotated left by one byte, enciphered under the key
        // with a zero IV.
        byte[] token = aesCbc(Cipher.ENCRYPT_MODE, key, new byte[16], mUtility.concat(rndA, mUtility.rotateLeft(rndB)));
        answer = transmitNative(STATUS_ADDITIONAL_FRAME, token);
        expectStatus(answer, STATUS_OK);
        byte[] plain = aesCbc(Cipher.DECRYPT_MODE, key, new byte[16], Arrays.copyOfRange(answer, 1, answer.length));
        // In the First answer the TI takes four bytes before the rotated RndA; the NonFirst answer
        // starts with RndA.
        int rndAOffset = first ? 4 : 0;
        if (!Arrays.equals(Arrays.copyOfRange(plain, rndAOffset, rndAOffset + 16), mUtility.rotateLeft(rndA))) {
            throw new SecurityException(new GeneralSecurityException("RndA mismatch"));
        }
        // Only First sets a new TI and restarts the counter; NonFirst keeps both.
        if (first) {
            transactionIdentifier = Arrays.copyOfRange(plain, 0, 4);
            commandCounter = 0;
        }
        // Both keys come from the same random numbers and differ only in the two label bytes.
        sesAuthEncKey = sessionKey(key, (byte) 0xA5, (byte) 0x5A, rndA, rndB);
        sesAuthMacKey = sessionKey(key, (byte) 0x5A, (byte) 0xA5, rndA, rndB);
        // sessionKey then holds the MAC session key as AES key data, which generateCMACAES uses.
        sessionKey = keyData(sesAuthMacKey, "AES");
        mIsAuthenticated = true;
        mIsEv2Authenticated = true;
        // A null auth type marks the session as EV2 rather than legacy.
        mCurrentAuth = null;
        mAuthenticatedKeyNo = keyNo;
    }

    /** SV = label(2) 00 01 00 80 RndA[15..14] (RndA[13..8] xor RndB[15..10]) RndB[9..0] RndA[7..0]. */
    private byte[] sessionKey(byte[] key, byte label1, byte label2, byte[] rndA, byte[] rndB) {
        byte[] xored = new byte[6];
        for (int i = 0; i < 6; i++) {
            // rndA[2..7] xor rndB[0..5], the middle part of the session vector.
            xored[i] = (byte) (rndA[2 + i] ^ rndB[i]);
        }
        // Six label and constant bytes, 2 + 6 + 10 + 8 random-derived bytes: 32 bytes, two AES
        // blocks, whose CMAC under the authentication key is the 16-byte session key.
        byte[] sv = mUtility.concat(new byte[]{label1, label2, 0x00, 0x01, 0x00, (byte) 0x80},
                Arrays.copyOfRange(rndA, 0, 2), xored, Arrays.copyOfRange(rndB, 6, 16),
                Arrays.copyOfRange(rndA, 8, 16));
        return cmac(key, sv);
    }

    /**
     * Legacy authentication: native 3DES (0x0A) with the DESFire send-mode chaining. The session
     * key is built from the two random numbers.
     */
    void authenticate(int keyNo, IDESFireEV1.AuthType authType, KeyType keyType, IKeyData keyData) {
        byte[] key = keyBytes(keyData);
        byte[] answer = transmitNative((byte) 0x0A, new byte[]{(byte) keyNo});
        expectStatus(answer, STATUS_ADDITIONAL_FRAME);
        // RndB is 8 bytes; every 3DES step here uses a zero IV and the decipher direction.
        byte[] rndB = desDecryptCbc(key, new byte[8], Arrays.copyOfRange(answer, 1, answer.length));
        byte[] rndA = mCrypto.getRandomBytes(8);
        // Send mode: D1 = D(RndA) and D2 = D(rotl(RndB) xor D1), so the card recovers both with
        // CBC encipherment.
        byte[] d1 = desDecryptCbc(key, new byte[8], rndA);
        byte[] d2 = desDecryptCbc(key, new byte[8], mUtility.xor(mUtility.rotateLeft(rndB), d1));
        answer = transmitNative(STATUS_ADDITIONAL_FRAME, mUtility.concat(d1, d2));
        expectStatus(answer, STATUS_OK);
        byte[] rndARotated = desDecryptCbc(key, new byte[8], Arrays.copyOfRange(answer, 1, answer.length));
        if (!Arrays.equals(rndARotated, mUtility.rotateLeft(rndA))) {
            throw new SecurityException(new GeneralSecurityException("RndA mismatch"));
        }
        // The 16-byte 3DES session key is RndA[0..3] RndB[0..3] RndA[4..7] RndB[4..7].
        sessionKey = keyData(mUtility.concat(Arrays.copyOfRange(rndA, 0, 4), Arrays.copyOfRange(rndB, 0, 4),
                Arrays.copyOfRange(rndA, 4, 8), Arrays.copyOfRange(rndB, 4, 8)), "DESede");
        mIsAuthenticated = true;
        // A legacy session leaves mIsEv2Authenticated false, so transceive sends all later
        // commands without MAC or encryption.
        mIsEv2Authenticated = false;
        mCurrentAuth = authType;
        mAuthenticatedKeyNo = keyNo;
    }

    /** Authenticates with the given key type: AES keys take the EV2 path, the others the legacy one. */
    void authenticateHelper(int keyNo, IDESFireEV1.AuthType authType, KeyType keyType, IKeyData keyData) {
        // Only AES128 takes the EV2 path, with no PCD capabilities; every other key type takes
        // authenticate.
        if (keyType == KeyType.AES128) {
            authenticateEV2First(keyNo, keyData, null);
        } else {
            authenticate(keyNo, authType, keyType, keyData);
        }
    }

    /**
     * Clears every piece of session state, so the next protected command needs a new
     * authentication.
     */
    private void resetAuthentication() {
        mIsAuthenticated = false;
        mIsEv2Authenticated = false;
        mCurrentAuth = null;
        sessionKey = null;
        sesAuthEncKey = null;
        sesAuthMacKey = null;
        transactionIdentifier = null;
        commandCounter = 0;
    }

    /**
     * ChangeKey (0xC4). For the key the session was opened with, the new key; for another key,
     * the new key xor the old one. In an EV2 session the key version and (for another key) the
     * CRC32 of the new key follow and secure messaging enciphers it; in a legacy session the CRC16s
     * follow and the cryptogram is deciphered in send mode with the session key.
     */
    void changeKey(int keyNo, KeyType keyType, byte[] oldKey, byte[] newKey, byte keyVersion) {
        if (!mIsAuthenticated) {
            throw new UsageException("ChangeKey needs an authenticated session");
        }
        // Compared with the key number of the last authentication, not with the current key
        // settings.
        boolean sameKey = keyNo == mAuthenticatedKeyNo;
        byte[] keyData = sameKey ? newKey : mUtility.xor(newKey, oldKey);
        if (mIsEv2Authenticated) {
            // The CRC32 comes from mUtility.crc32 and is written as four bytes, little endian.
            byte[] data = sameKey ? mUtility.concat(keyData, new byte[]{keyVersion})
                    : mUtility.concat(keyData, new byte[]{keyVersion}, mUtility.intToBytes(mUtility.crc32(newKey), 4));
            if (sameKey) {
                // The card answers a change of the session key without a MAC.
                DESFireCommand command = new DESFireCommand((byte) 0xC4, new byte[]{(byte) keyNo}, data,
                        IDESFireEV1.CommunicationType.Enciphered, mCmdSet);
                DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, mCmdSet);
                transceive(command, response);
                response.invalidResponse();
                return;
            }
            sendCommand((byte) 0xC4, new byte[]{(byte) keyNo}, data, IDESFireEV1.CommunicationType.Enciphered);
            return;
        }
        byte[] plain = sameKey ? mUtility.concat(keyData, crc16(keyData)) : mUtility.concat(keyData, crc16(keyData), crc16(newKey));
        // The plaintext is zero-padded to whole 8-byte blocks: 16 key bytes plus two CRC16s make
        // 20, padded to 24.
        byte[] cryptogram = sendModeDecipher(keyBytes(sessionKey), Arrays.copyOf(plain, (plain.length + 7) / 8 * 8));
        sendCommand((byte) 0xC4, new byte[]{(byte) keyNo}, cryptogram, IDESFireEV1.CommunicationType.Plain);
    }

    /** ChangeKeyEV2 (0xC6): key set number, key number, then the ChangeKey data. */
    void ev2ChangeKey(int keySetNo, int keyNo, KeyType keyType, byte[] newKey, byte[] currentKey, byte keyVersion) {
        // Key bytes are the new key xor the current one, followed by the version and the four-byte
        // little-endian CRC32 of the new key.
        byte[] data = mUtility.concat(mUtility.xor(newKey, currentKey), new byte[]{keyVersion}, mUtility.intToBytes(mUtility.crc32(newKey), 4));
        if (!mIsEv2Authenticated) {
            throw new UsageException("ChangeKeyEV2 needs an EV2 session");
        }
        sendCommand((byte) 0xC6, new byte[]{(byte) keySetNo, (byte) keyNo}, data,
                IDESFireEV1.CommunicationType.Enciphered);
    }

    // ----------------------------------------------------------- card information

    @Override
    public byte[] getVersion() {
        // GetVersion answers in several AF-chained frames; transceive joins their data into one
        // array.
        return sendCommand((byte) 0x60, null, null, getCommandCommunicationMode((byte) 0x60));
    }

    @Override
    public byte[] getUID() {
        return sendCommand((byte) 0x51, null, null, IDESFireEV1.CommunicationType.Enciphered);
    }

    @Override
    public byte[] getManufacturerUID() {
        // Seven bytes, indices 14 to 20 of the joined GetVersion data.
        return Arrays.copyOfRange(getVersion(), 14, 21);
    }

    @Override
    public boolean isNXP() {
        // Compares the first GetVersion byte (vendor ID) with 0x04.
        return getVersion()[0] == 0x04;
    }

    /** Storage size from the hardware storage byte of GetVersion: 2^(n/2) bytes. */
    @Override
    public int getTotalMemory() {
        // Example: a storage byte of 0x1A gives 26 >> 1 = 13 and 1 << 13 = 8192 bytes.
        return 1 << ((getVersion()[5] & 0xFF) >> 1);
    }

    int getFreeMemory() {
        // The reply is read as a little-endian integer of up to four bytes.
        return mUtility.bytesToInt(sendCommand((byte) 0x6E, null, null, getCommandCommunicationMode((byte) 0x6E)));
    }

    CardType getType() {
        return mType;
    }

    @Override
    public IReader getReader() {
        return modulesObj.getApduHandler().getReader();
    }

    /** Whether the card holds the NFC Forum Type 4 Tag (NDEF) application. */
    boolean isT4T() {
        try {
            // On success this SELECT ends any session; a failed SELECT throws before the session
            // is reset.
            isoSelectFile(DESFireConstants.NDEF_APP_DFNAME, (byte) 0x04);
            mIsT4T = true;
        } catch (RuntimeException notFound) {
            mIsT4T = false;
        }
        return mIsT4T;
    }

    /** An application id that no application on the card uses yet, for the NDEF application. */
    Integer getUniqueAppIdForNdefAppUse() {
        // GetApplicationIDs returns three-byte little-endian AIDs back to back; any trailing bytes
        // that do not fill a whole AID are ignored.
        byte[] ids = sendCommand((byte) 0x6A, null, null, getCommandCommunicationMode((byte) 0x6A));
        // Returns the lowest free AID from 1 upward: with AIDs 1 and 2 on the card it returns 3.
        // The loop tries each candidate against the whole list.
        for (int candidate = 0x000001; candidate < 0xFFFFFF; candidate++) {
            boolean used = false;
            for (int i = 0; i + 3 <= ids.length; i += 3) {
                if (mUtility.bytesToInt(Arrays.copyOfRange(ids, i, i + 3)) == candidate) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return candidate;
            }
        }
        throw new UsageException("No free application id");
    }

    /** The card's originality signature (Read_Sig, 0x3C, address 0x00). */
    byte[] readSignature() {
        return sendCommand((byte) 0x3C, new byte[]{0x00}, null, getCommandCommunicationMode((byte) 0x3C));
    }

    /** Verifies the card's originality signature over the given data with the public key. */
    boolean originalityCheck(String publicKey, byte[] data) {
        IAsymmetricCryptoGram verifier = mCrypto.getAsymmetricCryptoGram();
        return verifier.verify(publicKey, readSignature(), data);
    }

    /** GetKeyVersion (0x64) of the given key. */
    byte getKeyVersionFor(byte keyNo) {
        // Returns the first response byte; an empty reply throws.
        return sendCommand((byte) 0x64, new byte[]{keyNo}, null, getCommandCommunicationMode((byte) 0x64))[0];
    }

    // ---------------------------------------------------------- applications

    void selectApplication(int aid) {
        // The AID goes as three bytes little endian, always in Plain mode.
        sendCommand((byte) 0x5A, null, mUtility.intToBytes(aid, 3), IDESFireEV1.CommunicationType.Plain);
        // Runs after the command returns: a new application ends the session and clears its keys.
        resetAuthentication();
        mSelectedApplication = aid;
    }

    void createApplication(byte[] aid, EV1ApplicationKeySettings keySettings) {
        // Data is the AID followed by the key settings bytes; the overload below adds the ISO file
        // id and DF name.
        sendCommand((byte) 0xCA, null, mUtility.concat(aid, keySettings.toByteArray()), getCommandCommunicationMode((byte) 0xCA));
    }

    void createApplication(byte[] aid, EV1ApplicationKeySettings keySettings, byte[] isoFileId, byte[] dfName) {
        sendCommand((byte) 0xCA, null, mUtility.concat(aid, keySettings.toByteArray(), isoFileId, dfName),
                getCommandCommunicationMode((byte) 0xCA));
    }

    /** CreateDelegatedApplication (0xC9): the application data, then DAMMAC and EncK in a second part. */
    void createMISmartApplicationHelper(byte[] applicationData, byte[] damMac, byte[] encryptedKey) {
        sendCommand((byte) 0xC9, null, mUtility.concat(applicationData, encryptedKey, damMac),
                getCommandCommunicationMode((byte) 0xC9));
    }

    /** DAM MAC: the 8-byte truncated CMAC of the command data under the DAM MAC key. */
    byte[] generateMISmartAppMACHelper(byte[] data, IKeyData damMacKey, KeyType keyType) {
        // AES CMAC under the DAM MAC key, cut to the odd-indexed bytes.
        return truncateCmac(cmac(keyBytes(damMacKey), data));
    }

    /** The DAM MAC over the command data; a 3DES key uses the 3DES CMAC. */
    byte[] getDAMMAC(byte[] data, IKeyData keyData, boolean is3Des) {
        // The 3DES branch uses cmac3Des, which turns a 16-byte key into K1 K2 K1.
        return is3Des ? truncateCmac(cmac3Des(keyBytes(keyData), data)) : generateMISmartAppMACHelper(data, keyData, KeyType.AES128);
    }

    // ------------------------------------------------------------ transactions

    @Override
    public byte[] commitAndGetTransactionMac() {
        // Option byte 0x01 is sent after the command code.
        return sendCommand((byte) 0xC7, new byte[]{0x01}, null, getCommandCommunicationMode((byte) 0xC7));
    }

    @Override
    public byte[] commitReaderId(byte[] readerId) {
        return sendCommand((byte) 0xC8, null, readerId, getCommandCommunicationMode((byte) 0xC8));
    }

    @Override
    public byte[] selectVirtualCard(byte[] iid, IKeyData readerIdKey, IKeyData signKey) {
        // ISO SELECT by DF name, first occurrence, with FCI; the FCI is returned as received.
        return isoSelectFile(true, (byte) 0x04, true, iid);
    }

    // ----------------------------------------------------------- data files

    byte[] readData(int fileNo, int offset, int length, IDESFireEV1.CommunicationType communicationType, int fileSize) {
        byte cmd = getProperFrameCommand((byte) 0xBD);
        // File number, offset and length, the last two as three bytes little endian.
        return sendCommand(cmd, mUtility.concat(new byte[]{(byte) fileNo}, mUtility.intToBytes(offset, 3),
                mUtility.intToBytes(length, 3)), null, communicationType);
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length) {
        return readData(fileNo, offset, length, getCommandCommunicationMode((byte) 0xBD), length);
    }

    void writeData(int fileNo, int offset, byte[] data, IDESFireEV1.CommunicationType communicationType) {
        byte cmd = getProperFrameCommand((byte) 0x3D);
        // The length field is the data length.
        sendCommand(cmd, mUtility.concat(new byte[]{(byte) fileNo}, mUtility.intToBytes(offset, 3),
                mUtility.intToBytes(data.length, 3)), data, communicationType);
    }

    void writeData(int fileNo, int offset, byte[] data) {
        writeData(fileNo, offset, data, getCommandCommunicationMode((byte) 0x3D));
    }

    int getValue(int fileNo, IDESFireEV1.CommunicationType communicationType) {
        // The value comes back as four bytes read little endian.
        return mUtility.bytesToInt(sendCommand((byte) 0x6C, new byte[]{(byte) fileNo}, null, communicationType));
    }

    void credit(int fileNo, int value, IDESFireEV1.CommunicationType communicationType) {
        // The amount goes as four bytes little endian; debit and limitedCredit use the same
        // layout.
        sendCommand((byte) 0x0C, new byte[]{(byte) fileNo}, mUtility.intToBytes(value, 4), communicationType);
    }

    void debit(int fileNo, int value, IDESFireEV1.CommunicationType communicationType) {
        sendCommand((byte) 0xDC, new byte[]{(byte) fileNo}, mUtility.intToBytes(value, 4), communicationType);
    }

    void limitedCredit(int fileNo, int value, IDESFireEV1.CommunicationType communicationType) {
        sendCommand((byte) 0x1C, new byte[]{(byte) fileNo}, mUtility.intToBytes(value, 4), communicationType);
    }

    // ---------------------------------------------------------- record files

    byte[] readRecords(int fileNo, int offset, int numberOfRecords, int recordSize,
            IDESFireEV1.CommunicationType communicationType, int fileSize) {
        // File number, record offset and record count, each count as three bytes little endian.
        return sendCommand(getProperFrameCommand((byte) 0xBB), mUtility.concat(new byte[]{(byte) fileNo},
                mUtility.intToBytes(offset, 3), mUtility.intToBytes(numberOfRecords, 3)), null, communicationType);
    }

    @Override
    public byte[] readRecords(int fileNo, int offset, int numberOfRecords) {
        return readRecords(fileNo, offset, numberOfRecords, 0, getCommandCommunicationMode((byte) 0xBB), 0);
    }

    @Override
    public void writeRecord(int fileNo, int offset, byte[] data, IDESFireEV1.CommunicationType communicationType) {
        sendCommand(getProperFrameCommand((byte) 0x3B), mUtility.concat(new byte[]{(byte) fileNo},
                mUtility.intToBytes(offset, 3), mUtility.intToBytes(data.length, 3)), data, communicationType);
    }

    void updateRecord(int fileNo, int recordNo, int offset, byte[] data, IDESFireEV1.CommunicationType communicationType) {
        // File number, record number, offset within the record and data length, three bytes each
        // after the file number.
        sendCommand(getProperFrameCommand((byte) 0xDB), mUtility.concat(new byte[]{(byte) fileNo},
                mUtility.intToBytes(recordNo, 3), mUtility.intToBytes(offset, 3),
                mUtility.intToBytes(data.length, 3)), data, communicationType);
    }

    void clearRecordFile(int fileNo, IDESFireEV1.CommunicationType communicationType) {
        sendCommand((byte) 0xEB, new byte[]{(byte) fileNo}, null, communicationType);
    }

    // ------------------------------------------------------- ISO 7816-4 commands

    /**
     * ISO SELECT (00 A4): P1 is the selection control, P2 0x00 (first, FCI) or 0x0C (no response
     * data) or 0x02 (next).
     */
    @Override
    public byte[] isoSelectFile(boolean selectFirst, byte selectionControl, boolean returnFCI, byte[] fileIdOrDFName) {
        // P2 combines the two choices: first occurrence without FCI gives 0x0C, next occurrence
        // with FCI gives 0x02.
        byte p2 = (byte) ((selectFirst ? 0x00 : 0x02) | (returnFCI ? 0x00 : 0x0C));
        // Lc is the id or name length as one byte; Le 00 is added only when FCI is wanted.
        byte[] apdu = mUtility.concat(new byte[]{ISO_CLA, (byte) 0xA4, selectionControl, p2, (byte) fileIdOrDFName.length},
                fileIdOrDFName, returnFCI ? new byte[]{0x00} : new byte[0]);
        byte[] data = isoTransmit(apdu);
        // Runs only after a successful SELECT, because isoTransmit throws on an error status.
        updateSelectedFileTypeAndAuthStatus(selectionControl);
        return data;
    }

    void isoSelectFile(byte[] dfName, byte selectionControl) {
        isoSelectFile(true, selectionControl, false, dfName);
    }

    void isoSelectMasterFile() {
        // File id 3F00 with selection control 0x00, so the session also ends.
        isoSelectFile(true, (byte) 0x00, false, new byte[]{0x3F, 0x00});
        mSelectedApplication = 0;
    }

    /** Selects an EF under the current DF; the file id comes LSB first, as DESFire commands carry it. */
    void isoSelectFileEFunderDF(byte[] fileId) {
        // Example: {0x04, 0xE1} is sent as E1 04.
        selectElementaryFile(mUtility.reverse(fileId));
    }

    private void selectElementaryFile(byte[] isoFileId) {
        // Selection control 0x02 selects an EF under the current DF and leaves the session in
        // place.
        isoSelectFile(true, (byte) 0x02, false, isoFileId);
    }

    byte[] isoReadBinary(int offset, int length) {
        // The offset goes big endian in P1 P2, the length as Le, against the currently selected
        // file.
        return isoTransmit(new byte[]{ISO_CLA, (byte) 0xB0, (byte) (offset >> 8), (byte) offset, (byte) length});
    }

    /** READ BINARY; a one-byte file id is a short file identifier in P1. */
    byte[] isoReadBinary(byte[] fileId, int offset, int length) {
        if (fileId != null && fileId.length == 1) {
            // With a short file identifier P1 carries 0x80 and the id's low five bits, so the
            // offset fits only in P2 (0 to 255).
            return isoTransmit(new byte[]{ISO_CLA, (byte) 0xB0, (byte) (0x80 | fileId[0] & 0x1F), (byte) offset,
                    (byte) length});
        }
        // A longer id is selected first; a null or empty id reads the current file.
        if (fileId != null && fileId.length > 0) {
            selectElementaryFile(fileId);
        }
        return isoReadBinary(offset, length);
    }

    void isoUpdateBinary(byte[] fileId, int offset, byte[] data) {
        byte p1 = (byte) (offset >> 8);
        // Same choice as isoReadBinary: a one-byte id goes in P1 as a short file identifier, a
        // longer one is selected, and null uses the current file.
        if (fileId != null && fileId.length == 1) {
            p1 = (byte) (0x80 | fileId[0] & 0x1F);
        } else if (fileId != null && fileId.length > 0) {
            selectElementaryFile(fileId);
        }
        // P2 is the low byte of the offset; Lc is the data length as one byte.
        isoTransmit(mUtility.concat(new byte[]{ISO_CLA, (byte) 0xD6, p1, (byte) offset, (byte) data.length}, data));
    }

    /** Sends an ISO APDU and returns its data; an error status throws. */
    private byte[] isoTransmit(byte[] apdu) {
        byte[] answer = transmit(apdu);
        if (answer == null || answer.length < 2) {
            throw new InvalidResponseLengthException("Response shorter than status word");
        }
        // Error statuses are left to DESFireUtil.invalidResponse; the status word is stripped from
        // the returned data.
        DESFireUtil.invalidResponse(new byte[]{answer[answer.length - 2], answer[answer.length - 1]});
        return Arrays.copyOfRange(answer, 0, answer.length - 2);
    }

    /** After an ISO SELECT: choosing the MF or a DF (selection control 0x00 or 0x04) ends the session. */
    void updateSelectedFileTypeAndAuthStatus(byte selectionControl) {
        // Selection control 0x00 (MF, DF or EF by id) and 0x04 (DF name) end the session; EF
        // selection with 0x02 keeps it.
        if (selectionControl == 0x00 || selectionControl == 0x04) {
            resetAuthentication();
        }
    }

    // -------------------------------------------------------------------- NDEF

    INdefMessage readNDEF() {
        // This SELECT also ends any authenticated session.
        isoSelectFile(DESFireConstants.NDEF_APP_DFNAME, (byte) 0x04);
        selectElementaryFile(DESFireConstants.NDEF_FID_DATA);
        byte[] lengthBytes = isoReadBinary(0, 2);
        // NLEN, the first two bytes of the data file, big endian.
        int length = (lengthBytes[0] & 0xFF) << 8 | lengthBytes[1] & 0xFF;
        // The message starts at offset 2, after NLEN.
        return new NdefMessageWrapper(readBinaryChunks(2, length));
    }

    private byte[] readBinaryChunks(int offset, int length) {
        byte[] result = new byte[0];
        while (length > 0) {
            // Reads at most 0xF0 bytes per command: 500 bytes come as 240, 240 and 20 from offsets
            // 2, 242 and 482.
            int chunk = Math.min(length, 0xF0);
            result = mUtility.concat(result, isoReadBinary(offset, chunk));
            offset += chunk;
            length -= chunk;
        }
        return result;
    }

    void writeNDEF(INdefMessage message) {
        writeNDEFMessage(message, null, null);
    }

    /**
     * Writes the NDEF message into the NDEF data file: NLEN 0, the message, then its length. A
     * given application DF name and file id replace the standard ones.
     */
    void writeNDEFMessage(INdefMessage message, byte[] dfName, byte[] fileId) {
        // Selecting the DF ends any session; the given DF name and file id are used in place of
        // the standard ones.
        isoSelectFile(dfName != null ? dfName : DESFireConstants.NDEF_APP_DFNAME, (byte) 0x04);
        selectElementaryFile(fileId != null ? fileId : DESFireConstants.NDEF_FID_DATA);
        byte[] bytes = message.toByteArray();
        // NLEN is set to 0 first, so while the message is written the file holds an empty message;
        // the true length is written last.
        isoUpdateBinary(null, 0, new byte[]{0x00, 0x00});
        // Chunks of 0xF0 bytes, each written at 2 plus its position in the message.
        for (int start = 0; start < bytes.length; start += 0xF0) {
            isoUpdateBinary(null, 2 + start, Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + 0xF0)));
        }
        // NLEN as two big-endian bytes; lengths above 0xFFFF lose their high bits.
        isoUpdateBinary(null, 0, new byte[]{(byte) (bytes.length >> 8), (byte) bytes.length});
    }

    // ------------------------------------------------------------- cryptograms

    ICryptoGram getmECBdesCipher() {
        return mCrypto.e(ICrypto.CryptAlgoMode.ECB);
    }

    ICryptoGram getmCbcAESCryptogram() {
        return mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.CBC);
    }

    ICryptoGram getmEcbAESCryptogram() {
        return mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.ECB);
    }

    // ----------------------------------------------------------------- helpers

    /** Builds, sends and checks one native command; returns its response data. */
    byte[] sendCommand(byte cmd, byte[] params, byte[] data, IDESFireEV1.CommunicationType communicationType) {
        DESFireCommand command;
        // Picks the constructor by which of data and parameters are present; data with null
        // parameters still uses the full form.
        if (data != null) {
            command = new DESFireCommand(cmd, params, data, communicationType, mCmdSet);
        } else if (params != null) {
            command = new DESFireCommand(cmd, params, communicationType, mCmdSet);
        } else {
            command = new DESFireCommand(cmd, communicationType, mCmdSet);
        }
        // The response is read in the same mode as the command, so unprotectResponse expects a MAC
        // on every non-Plain reply.
        DESFireResponse response = new DESFireResponse(communicationType, mCmdSet);
        transceive(command, response);
        // Checks the final status before the data is returned.
        response.invalidResponse();
        return response.getData();
    }

    private byte[] transmitNative(byte cmd, byte[] data) {
        // A raw native frame: the command code, then the data.
        return transmit(mUtility.concat(new byte[]{cmd}, data));
    }

    private static void expectStatus(byte[] answer, byte status) {
        if (answer == null || answer.length == 0) {
            throw new InvalidResponseLengthException("Empty response");
        }
        if (answer[0] != status) {
            // The wrong status goes to DESFireUtil.invalidResponse with a zero second byte; if
            // that call returns, a SecurityException follows.
            DESFireUtil.invalidResponse(new byte[]{answer[0], 0x00});
            throw new SecurityException(new GeneralSecurityException("Authentication failed"));
        }
    }

    private static IKeyData keyData(byte[] key, String algorithm) {
        KeyData keyData = new KeyData();
        keyData.setKey(new SecretKeySpec(key, algorithm));
        return keyData;
    }

    private static byte[] keyBytes(IKeyData keyData) {
        // keyData must be a KeyData instance, or the cast throws.
        return ((KeyData) keyData).getKey().getEncoded();
    }

    private static byte[] counterBytes(int counter) {
        // Two bytes little endian: counter 258 gives 02 01; values above 0xFFFF lose their high
        // bits.
        return CustomModules.getUtility().intToBytes(counter, 2);
    }

    /** CRC_A of ISO/IEC 14443-3 (initial value 6363), little endian, as legacy DESFire cryptograms use. */
    static byte[] crc16(byte[] data) {
        // Each byte updates the 16-bit register with the shift and xor steps of CRC_A.
        int crc = 0x6363;
        for (byte b : data) {
            int ch = (b ^ crc) & 0xFF;
            ch = (ch ^ ch << 4) & 0xFF;
            crc = (crc >> 8 ^ ch << 8 ^ ch << 3 ^ ch >> 4) & 0xFFFF;
        }
        // The low byte goes first.
        return CustomModules.getUtility().intToBytes(crc, 2);
    }

    /** Legacy DESFire send mode: each block xor the previous output, then 3DES-deciphered. */
    private static byte[] sendModeDecipher(byte[] key, byte[] data) {
        byte[] out = new byte[data.length];
        byte[] previous = new byte[8];
        // The data length must be a multiple of 8, or copyOfRange pads the last block with zeros
        // while the arraycopy into out runs past its end.
        for (int i = 0; i < data.length; i += 8) {
            previous = desDecryptCbc(key, new byte[8], CustomModules.getUtility().xor(Arrays.copyOfRange(data, i, i + 8), previous));
            System.arraycopy(previous, 0, out, i, 8);
        }
        return out;
    }

    /** The eight odd-indexed bytes of a 16-byte CMAC. */
    static byte[] truncateCmac(byte[] mac) {
        // For a 16-byte CMAC it keeps indices 1, 3, ..., 15.
        byte[] result = new byte[mac.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = mac[2 * i + 1];
        }
        return result;
    }

    private static byte[] padIso(byte[] data) {
        // At least one byte is always added: 5 bytes pad to 16 with 0x80 at index 5, and 16 bytes
        // pad to 32.
        byte[] padded = Arrays.copyOf(data, (data.length / 16 + 1) * 16);
        padded[data.length] = (byte) 0x80;
        return padded;
    }

    private static byte[] unpadIso(byte[] data) {
        int end = data.length - 1;
        // Trailing zeros are skipped. If the byte before them is 0x80 the data is cut there;
        // otherwise it comes back unchanged, zeros included.
        while (end >= 0 && data[end] == 0x00) {
            end--;
        }
        return end >= 0 && data[end] == (byte) 0x80 ? Arrays.copyOf(data, end) : data;
    }

    static byte[] cmac(byte[] key, byte[] data) {
        // AES CMAC gives 16 bytes; the key must be 16, 24 or 32 bytes long.
        CMac mac = new CMac(new AESEngine());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    private static byte[] cmac3Des(byte[] key, byte[] data) {
        CMac mac = new CMac(new org.bouncycastle.crypto.engines.DESedeEngine());
        // A two-key 16-byte key becomes K1 K2 K1 for the three-key engine.
        mac.init(new KeyParameter(key.length == 16 ? CustomModules.getUtility().concat(key, Arrays.copyOf(key, 8)) : key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    private static byte[] aesEcb(byte[] key, byte[] data) {
        // A single encryption without an IV; the data must be whole 16-byte blocks.
        return cipher("AES/ECB/NoPadding", Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), null, data);
    }

    private static byte[] aesCbc(int mode, byte[] key, byte[] iv, byte[] data) {
        // NoPadding CBC: the data must be whole 16-byte blocks, or the cipher throws.
        return cipher("AES/CBC/NoPadding", mode, new SecretKeySpec(key, "AES"), iv, data);
    }

    private static byte[] desDecryptCbc(byte[] key, byte[] iv, byte[] data) {
        // Always deciphers; a 16-byte key is extended to K1 K2 K1, and the data must be whole
        // 8-byte blocks.
        byte[] desKey = key.length == 16 ? CustomModules.getUtility().concat(key, Arrays.copyOf(key, 8)) : key;
        return cipher("DESede/CBC/NoPadding", Cipher.DECRYPT_MODE, new SecretKeySpec(desKey, "DESede"), iv, data);
    }

    private static byte[] cipher(String transformation, int mode, SecretKeySpec key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // ECB is initialised without an IV, CBC with the given one.
            if (iv == null) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            // Cipher failures, bad key or block size included, surface as the library's
            // SecurityException.
            throw new SecurityException(e);
        }
    }
}
