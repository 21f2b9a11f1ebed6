/*
 * Runs AES mutual authentication with a MIFARE card over APDUs and derives the session keys for
 * secure messaging. initialize drives the exchange: it builds the first command, sends it,
 * decrypts the card's RndB, and answers with an encrypted RndA plus rotated RndB. It then checks
 * the card's proof and derives encryption and MAC session keys by CMAC. The results go to the
 * shared MFPSecureMessagingManager. The authKey and keyNumber fields carry state between steps,
 * and isNonFirstAuthentication selects the first or following authentication variant for both the
 * command and the response handling.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.runtime.strings.FeistelState;
import com.runtime.strings.ShiftState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.RuntimeMethods;

class AESSecureMessagingTypeInitializer implements ISecureMessagingTypeInitializer {

    private static final String TAG;
    private static int[] cipherKeys;
    private static int charKey;

    static {
        // initCipherKeys must run before TAG is decoded, because both decoding helpers read
        // cipherKeys and charKey.
        initCipherKeys();
        TAG = decodedShifted(19, 33, 264, "", true);
    }

    private final IMIFAREPrimeAPDUHandler apduHandler;
    private final ICrypto mCrypto;
    private static final boolean enableAuthLogs = false;
    private final ICryptoGram aesCBCModeCryptoGram;
    private final ICryptoGram aesECBModeCryptoGram;
    private final ILogger mLogger;
    /**
     * Set by initialize from its authKey argument. It is the key for every AES decrypt, encrypt
     * and CMAC in this class.
     */
    private IKeyData authKey;
    /**
     * Chosen through setNonFirstAuthentication before initialize. Both the part 1 command and the
     * part 2 response handling branch on it, so it must not change during one exchange.
     */
    private boolean isNonFirstAuthentication = false;

    AESSecureMessagingTypeInitializer(CustomModules customModules) {
        mCrypto = customModules.getCrypto();
        aesCBCModeCryptoGram = mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.CBC);
        aesECBModeCryptoGram = mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.ECB);
        mLogger = customModules.getLogger();
        // The handler is the shared singleton, so building another initializer replaces the
        // underlying APDU handler for every user of MIFAREPrimeAPDUHandler.INS.
        MIFAREPrimeAPDUHandler handler = MIFAREPrimeAPDUHandler.INS;
        handler.setAPDUHandler(customModules.getApduHandler());
        apduHandler = handler;
    }


    @Override
    public byte[] generateSessionKeysForSecureMessaging(byte rndA[],
                                                        byte rndB[]) {
        logDebug(decodedBlock(new int[]{}, 25));
        // The two constants sit after the 2-byte label, so the enc and MAC inputs differ only in
        // that label (A5 5A versus 5A A5).
        byte[] sv1 = {0, 1};
        byte[] sv2 = {0, (byte) 0x80};
        // Session vector of 26 bytes: RndA[0..2] (2), then RndA[2..8] XOR RndB[0..6] (6), then
        // RndB[6..16] (10), then RndA[8..16] (8). Both random numbers must be 16 bytes or the
        // copies pad with zeros.
        byte aesv1[] = CustomModules.getUtility().concat(Arrays.copyOfRange(rndA, 0, 2),
                CustomModules.getUtility().xor(Arrays.copyOfRange(rndA, 2, 8), Arrays.copyOfRange(rndB, 0, 6)),
                Arrays.copyOfRange(rndB, 6, 16), Arrays.copyOfRange(rndA, 8, 16));
        // Gives 2 + 2 + 2 + 26 = 32 bytes of input to the CMAC under the authentication key.
        byte[] ksesEnc = CustomModules
                .getUtility()
                .concat(new byte[]{(byte) 0xA5, (byte) 0x5A}, sv1, sv2, aesv1);
        logDebug(decodedBlock(new int[]{}, 30)
                + CustomModules.getUtility().bytesToHexString(
                ksesEnc));
        byte[] ksesMac = CustomModules
                .getUtility()
                .concat(new byte[]{(byte) 0x5A, (byte) 0xA5}, sv1, sv2, aesv1);
        logDebug(decodedBlock(new int[]{}, 23)
                + CustomModules.getUtility().bytesToHexString(
                ksesMac));
        byte[] aesSessionKeyEnc = aesECBModeCryptoGram.cmac(authKey,
                ksesEnc);
        logDebug(decodedShifted(27, 27, 259, "", true)
                + CustomModules.getUtility().bytesToHexString(aesSessionKeyEnc));
        byte[] aesSessionKeyMac = aesECBModeCryptoGram.cmac(authKey,
                ksesMac);
        logDebug(decodedBlock(new int[]{}, 20)
                + CustomModules.getUtility().bytesToHexString(aesSessionKeyMac));
        // Both session keys and both cryptograms are handed to the shared manager, which has
        // already been set up with the transaction identifier by the part 2 handling.
        MFPSecureMessagingManager.getIns().setAESSessionKeysAndCryptoGram(
                aesSessionKeyEnc, aesSessionKeyMac, aesCBCModeCryptoGram,
                aesECBModeCryptoGram);
        return null;
    }

    @Override
    public CommandAPDU generateSecureMessagingPart1Command(byte keyNo,
                                                           byte[] diversificationInput, Object authKey) {
        byte[] pkoResKeyNoWithCmd = {keyNo};
        // A null diversification input is treated as empty, so the length byte becomes 0.
        if (null == diversificationInput) {
            diversificationInput = new byte[0];
        }

        byte[] encryptedInput = null;
        CommandAPDU authCmd1 = null;
        if (isNonFirstAuthentication) {
            // The following-authentication variant (INS 0x77) sends only the key number, e.g. key
            // 3 gives data {03}.
            authCmd1 = new CommandAPDU((byte) 0x90, (byte) 0x77, (byte) 0x00,
                    (byte) 0x00);
            encryptedInput = pkoResKeyNoWithCmd;
            authCmd1.setCommandData(encryptedInput);
        } else {
            // The first-authentication variant (INS 0x71) sends the key number, a one-byte length
            // and the diversification bytes, e.g. key 3 with no input gives {03, 00}. Inputs
            // longer than 255 bytes would wrap in the length byte.
            encryptedInput = CustomModules.getUtility().concat(
                    pkoResKeyNoWithCmd, new byte[]{(byte) diversificationInput.length},
                    diversificationInput);
            authCmd1 = new CommandAPDU((byte) 0x90, (byte) 0x71, (byte) 0x00,
                    (byte) 0x00);
            authCmd1.setCommandData(encryptedInput);
        }
        return authCmd1;
    }

    @Override
    public void handleSecureMessagingPart2Response(byte[] rndA, byte[] rndB,
                                                   ResponseAPDU authResponse) {
        // The status word is checked before any decryption, so a card error surfaces as the ISO
        // 7816 error rather than as a length or security failure.
        verifyResponse(authResponse.getResponseCode());
        byte[] encRndB;
        if (isNonFirstAuthentication) {
            // On the following-authentication path the whole decrypted response is compared with
            // the rotated RndA, with no length check and no transaction identifier.
            encRndB = aesDecrypt(authResponse.getResponseData());
            logDebug(decodedBlock(new int[]{}, 9)
                    + CustomModules.getUtility().bytesToHexString(
                    encRndB));
        } else {
            byte[] response = aesDecrypt(authResponse.getResponseData());
            logDebug(decodedBlock(new int[]{}, 65)
                    + CustomModules.getUtility().bytesToHexString(
                    response));
            // The first-authentication response must decrypt to exactly 32 bytes: the transaction
            // identifier in bytes 0 to 3, the rotated RndA in bytes 4 to 19, and the rest unused
            // here.
            if (response.length != 32) {
                throw new InvalidResponseLengthException(decodedBlock(new int[]{}, 27));
            }
            byte[] tiD = Arrays.copyOfRange(response, 0, 4);
            // keyNumber was stored by initialize before the exchange, so this must run after
            // initialize has started.
            MFPSecureMessagingManager.getIns().initiateAESSecureMessaging(
                    keyNumber, tiD);
            encRndB = Arrays.copyOfRange(response, 4, 20);
        }

        // The card proves it knows the key by returning RndA rotated with the same utility
        // rotateLeft used for RndB. A mismatch ends authentication before any session keys exist.
        if (!Arrays.equals(CustomModules.getUtility().rotateLeft(rndA), encRndB)) {
            throw new SecurityException(decodedBlock(new int[]{}, 39));
        }
        generateSessionKeysForSecureMessaging(rndA, rndB);
    }

    private byte[] aesDecrypt(byte[] arrayToBeDecrypted) {
        return aes(arrayToBeDecrypted, false);
    }

    private byte[] aesEncrypt(byte[] arrayToBeEncrypted) {
        return aes(arrayToBeEncrypted, true);
    }

    /**
     * A fresh all-zero 16-byte IV is used on every call, so no CBC chaining state carries over
     * between the separate messages of the exchange.
     */
    private byte[] aes(byte[] arrayToBeEncrypted, boolean isEncryption) {
        byte[] tempIV = new byte[16];
        Arrays.fill(tempIV, (byte) 0x00);
        if (isEncryption) {
            return aesCBCModeCryptoGram.encrypt(authKey, tempIV,
                    arrayToBeEncrypted);
        } else {
            return aesCBCModeCryptoGram.decrypt(authKey, tempIV,
                    arrayToBeEncrypted);
        }
    }

    /**
     * Returns this so the variant can be chosen in the same expression that starts authentication.
     */
    AESSecureMessagingTypeInitializer setNonFirstAuthentication(
            boolean isNonFirstAuthentication) {
        this.isNonFirstAuthentication = isNonFirstAuthentication;
        return this;
    }

    private void logDebug(String msg) {
        // enableAuthLogs is a compile-time false constant, so nothing is logged, although callers
        // still build their message strings.
        if (enableAuthLogs) {
            logInfo(msg);
        }
    }

    private int keyNumber;

    @Override
    public void initialize(byte bKeyNo, byte[] diversificationInput,
                           Object authKey) {
        logDebug(decodedBlock(new int[]{}, 35));
        logDebug(decodedBlock(new int[]{}, 10)
                + bKeyNo
                + decodedShifted(11, 12, 228, "", false)
                + CustomModules.getUtility().bytesToHexString(diversificationInput)
                + decodedBlock(new int[]{}, 13)
                + authKey
                + decodedBlock(new int[]{}, 28)
                + isNonFirstAuthentication);
        // Stored first because handleSecureMessagingPart2Response reads it when it passes the key
        // number to the manager.
        this.keyNumber = bKeyNo;
        CommandAPDU authenticateCmd1 = generateSecureMessagingPart1Command(bKeyNo, diversificationInput, authKey);
        ResponseAPDU authenticatePart1Response = apduHandler.transceive(authenticateCmd1);
        // Must be set before the part 1 response is handled, since aesDecrypt reads this field to
        // recover RndB.
        this.authKey = (IKeyData) authKey;
        Object[] part2Input = handleSecureMessagingPart1ResponseAndGeneratePart2Command(authenticatePart1Response);
        // The array positions follow handleSecureMessagingPart1ResponseAndGeneratePart2Command:
        // command, then RndA, then the clear RndB.
        CommandAPDU authenticateCmd2 = (CommandAPDU) part2Input[0];
        byte[] rndA = (byte[]) part2Input[1];
        byte[] rndB = (byte[]) part2Input[2];
        ResponseAPDU authPart2Response = apduHandler.transceive(authenticateCmd2);
        handleSecureMessagingPart2Response(rndA, rndB, authPart2Response);
    }

    private void logError(String msg) {
        mLogger.log(ILogger.LogLevel.ERROR, TAG, msg);
    }

    private void logInfo(String msg) {
        mLogger.log(ILogger.LogLevel.INFO, TAG, msg);
    }

    private void logWarning(String msg) {
        mLogger.log(ILogger.LogLevel.WARNING, TAG, msg);
    }

    @Override
    public Object[] handleSecureMessagingPart1ResponseAndGeneratePart2Command(
            ResponseAPDU authStep1Resp) {
        verifyResponse(authStep1Resp.getResponseCode());
        // The encrypted RndB must be exactly one 16-byte AES block. A missing payload is rejected
        // the same way as a wrong length.
        if (null == authStep1Resp.getResponseData()
                || authStep1Resp.getResponseData().length != 16) {
            throw new InvalidResponseLengthException(decodedBlock(new int[]{}, 27));
        }

        byte[] clearRndB = aesDecrypt(authStep1Resp.getResponseData());
        logDebug(decodedBlock(new int[]{}, 20)
                + CustomModules.getUtility().bytesToHexString(clearRndB));
        // The card expects RndB rotated back to it, so it can check that this side decrypted its
        // challenge.
        byte[] rnDPrimeB = CustomModules.getUtility().rotateLeft(clearRndB);
        byte[] rndA = mCrypto.getRandomBytes(16);
        logDebug(decodedShifted(4, 19, 241, "", true) +
                CustomModules.getUtility().bytesToHexString(rndA));
        // RndA (16 bytes) followed by the rotated RndB (16 bytes) is CBC-encrypted with a zero IV
        // into a 32-byte payload for the 0xAF continuation command.
        byte[] encrypedSeqRndAAndRndB = aesEncrypt(CustomModules.getUtility().concat(rndA, rnDPrimeB));
        logDebug(decodedShifted(1, 19, 224, "", true)
                + CustomModules.getUtility().bytesToHexString(encrypedSeqRndAAndRndB));

        CommandAPDU authenticateCmd2 = new CommandAPDU((byte) 0x90,
                (byte) 0xAF, (byte) 0x00, (byte) 0x00);
        authenticateCmd2.setCommandData(encrypedSeqRndAAndRndB);
        Object[] objar = new Object[3];
        objar[0] = authenticateCmd2;
        objar[1] = rndA;
        // The unrotated RndB is returned, because the session key derivation uses the clear value.
        objar[2] = clearRndB;
        return objar;
    }

    private static void verifyResponse(byte[] responseCode) {
        Error.checkForISO7816Error(responseCode);
    }

    static void initCipherKeys() {
        cipherKeys = new int[]{};
        charKey = 2105204007;
    }

    /**
     * Wraps decodeBlockString's output array into a return value and interns the result, so
     * repeated equal strings share one instance.
     */
    private static String decodedBlock(int[] data, int length) {
        Object[] out = new Object[1];
        decodeBlockString(data, length, out);
        return ((String) out[0]).intern();
    }

    private static String decodedShifted(int rotation, int length, int offset, String data, boolean reverse) {
        Object[] out = new Object[1];
        decodeShiftedString(rotation, length, offset, data, reverse, out);
        return ((String) out[0]).intern();
    }

    // Decodes a string stored as pairs of ints with a 16-round Feistel cipher.
    private static void decodeBlockString(int[] data, int length, Object[] out) {
        try {
            FeistelState state = new FeistelState();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] keys = cipherKeys;
            if (keys != null) {
                // Every key is mapped through the runtime helper. Here the result only sets the
                // size of roundKeys, and the copy below is what is used.
                keys = transformKeys(keys);
            }
            int keyCount = keys.length;
            int[] roundKeys = new int[keyCount];
            int[] sourceKeys = cipherKeys;
            if (sourceKeys != null) {
                sourceKeys = transformKeys(sourceKeys);
            }
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
            state.index = 0;
            while (state.index < data.length) {
                int index = state.index;
                block[0] = (char) (data[index] >> 16);
                block[1] = (char) data[index];
                block[2] = (char) (data[index + 1] >> 16);
                block[3] = (char) data[index + 1];
                state.left = (block[0] << 16) + block[1];
                state.right = (block[2] << 16) + block[3];
                // The round key table is permuted before and after each block, so each block is
                // processed under a different key order.
                FeistelState.permuteKeys(roundKeys);
                for (int round = 0; round < 16; round++) {
                    int mixed = FeistelState.mix(state.left ^= roundKeys[round]);
                    int next = (Integer) invokeRuntime(293629191,
                            new Class<?>[]{Object.class, int.class, Object.class, Object.class},
                            state, mixed, state, state);
                    state.left = state.right;
                    state.right = next;
                }
                int left = state.left;
                state.left = state.right;
                state.right = left ^ roundKeys[16];
                state.left ^= roundKeys[17];
                block[0] = (char) (state.left >>> 16);
                block[1] = (char) state.left;
                block[2] = (char) (state.right >>> 16);
                block[3] = (char) state.right;
                FeistelState.permuteKeys(roundKeys);
                int position = state.index;
                chars[position * 2] = block[0];
                chars[position * 2 + 1] = block[1];
                chars[position * 2 + 2] = block[2];
                chars[position * 2 + 3] = block[3];
                // The loop has no increment of its own: state.index advances only through this
                // runtime call.
                invokeRuntime(199888556, new Class<?>[]{Object.class, Object.class}, state, state);
            }
            out[0] = new String(chars, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a new array of the same length, each entry replaced by the runtime helper's result
     * for it.
     */
    private static int[] transformKeys(int[] keys) throws Throwable {
        int[] transformed = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            transformed[i] = (Integer) invokeRuntime(1970688568, new Class<?>[]{int.class}, keys[i]);
        }
        return transformed;
    }

    // Decodes a string by shifting its characters, then rotating and optionally reversing them.
    private static void decodeShiftedString(int rotation, int length, int offset, String data, boolean reverse,
                                            Object[] out) {
        try {
            char[] source = data != null ? data.toCharArray() : null;
            ShiftState state = new ShiftState();
            char[] result = new char[length];
            state.index = 0;
            while (state.index < length) {
                int index = state.index;
                char shifted = result[index] = (char) (offset + (state.current = source[index]));
                result[index] = (Character) invokeRuntime(271332150, new Class<?>[]{int.class, int.class},
                        (int) shifted, charKey);
                // As in the block decoder, the index advances only through the runtime call.
                invokeRuntime(2077048767, new Class<?>[]{Object.class, Object.class}, state, state);
            }
            if (rotation > 0) {
                state.rotation = rotation;
                char[] copy = new char[length];
                System.arraycopy(result, 0, copy, 0, length);
                System.arraycopy(copy, 0, result, length - state.rotation, state.rotation);
                System.arraycopy(copy, state.rotation, result, 0, length - state.rotation);
            }
            if (reverse) {
                char[] reversed = new char[length];
                state.index = 0;
                while (state.index < length) {
                    int index = state.index;
                    reversed[index] = result[length - index - 1];
                    // Advances the shared index for the reversal loop in the same way as the first
                    // loop.
                    invokeRuntime(2077048767, new Class<?>[]{Object.class, Object.class}, state, state);
                }
                result = reversed;
            }
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Looks up a runtime helper method once, caches it and invokes it statically.
    private static Object invokeRuntime(int cacheKey, Class<?>[] parameterTypes, Object... args) throws Throwable {
        try {
            Map cache = RuntimeMethods.cache;
            Object method = cache.get(cacheKey);
            if (method == null) {
                method = ((Class) RuntimeMethods.loadClass((char) 0, 8, 0)).getMethod("", parameterTypes);
                cache.put(cacheKey, method);
            }
            return ((Method) method).invoke(null, args);
        } catch (Throwable e) {
            // Any failure with a cause, such as the invocation wrapper from Method.invoke, is
            // unwrapped so callers see the helper's own exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
