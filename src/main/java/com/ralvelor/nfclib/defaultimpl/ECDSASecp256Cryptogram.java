/*
 * Verifies ECDSA signatures over a prime-field curve whose parameters, algorithm names and key
 * prefix are held as encoded constants and decoded at run time. verify builds the curve with
 * buildCurveSpec and turns the hex public key into a point with parsePublicKey. checkSignature
 * then looks up a KeyFactory and a Signature by decoded names and checks the raw r-then-s
 * signature after toDerSignature re-encodes it as DER. Both decoders, decodeString and
 * decodeStringAt, call helper methods found by reflection and cached in a shared map by integer
 * id. Four static counters, cursor, toggle, phase and tick, are advanced modulo 128 by every
 * method except sneakyThrow, and several methods branch on their parity.
 */
package com.ralvelor.nfclib.defaultimpl;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.runtime.strings.CharEnDec;
import com.runtime.strings.KeyStreamState;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Has no instance state: every field is static, so all instances share the counters and masks.
 */
public class ECDSASecp256Cryptogram implements IAsymmetricCryptoGram {

    static {
        // Seeds phase before any decoder runs, since decodeString reads it on its first step.
        phase = 1;
    }

    /**
     * Shared branch counter, read and rewritten modulo 128 together with toggle.
     */
    private static int cursor;

    /**
     * Mask constants that the decoders combine with fixed literals; changing any of them changes
     * every decoded string.
     */
    private static char xorMaskChar = '\ud8b2';

    private static int xorMaskInt = -1717065491;

    private static long xorMaskLong1 = 4139961190130886893L;
    private static long xorMaskLong2 = -6485372168220621378L;

    /**
     * Verifies an ECDSA signature.
     *
     * @param publicKey the public key as a hex string of 130 characters:
     *                  a two-character prefix followed by the X and Y coordinates.
     * @param signature is the 64 byte signature, given as a byte
     *                  array. The first 32 bytes are r, the last 32 bytes are s.
     * @param data      is the byte array containing the message for
     *                  which the signature shall be verified.
     * @return true if the signature matches, false otherwise.
     * @throws com.ralvelor.nfclib.exceptions.SecurityException if a required algorithm is not available.
     */
    @Override
    public boolean verify(String publicKey, byte[] signature, byte[] data) {
        // Advances toggle from cursor, keeping both counters in the range 0 to 127.
        int branch = cursor + 119;
        toggle = branch % 128;
        boolean result = false;
        // The curve is rebuilt and its constants are decoded again on every call; nothing is kept
        // between verifications.
        ECParameterSpec curveSpec = buildCurveSpec();

        // parsePublicKey returns null for a key of the wrong length or prefix, and that null is
        // passed on to checkSignature unchanged.
        ECPublicKeySpec pubKeySpec = parsePublicKey(publicKey, curveSpec);

        try {
            result = checkSignature(pubKeySpec, signature, data);
        } catch (NoSuchAlgorithmException e) {
            throw new com.ralvelor.nfclib.exceptions.SecurityException(e.getMessage());
        }
        if (branch % 2 == 0) {
            int unused = 87 / 0;
        }
        return result;
    }

    /**
     * Shared branch counter paired with cursor; each holds a value modulo 128.
     */
    private static int toggle = 1;
    /**
     * Shared counter written by decodeString and decodeStringAt and read back by both.
     */
    private static int phase;

    /**
     * Decrypts an obfuscated string and stores it in out[0].
     */
    private static void decodeString(String table, char keyMask, int shift, String input, String key, Object[] out) {
        try {
            int next = phase + 13;
            tick = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] inputChars;
            if (input != null) {
                phase = (tick + 69) % 128;
                inputChars = input.toCharArray();
            } else {
                inputChars = null;
            }
            char[] tableChars;
            if (table != null) {
                int branch = tick + 97;
                phase = branch % 128;
                if (branch % 2 == 0) {
                    table.toCharArray();
                    throw null;
                }
                tableChars = table.toCharArray();
            } else {
                tableChars = null;
            }
            // state carries the running index and the last keystream char between the reflective
            // helpers.
            KeyStreamState state = new KeyStreamState();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // The key and table are worked on as char arrays: the first key char is XORed with
            // keyMask and the third table char is raised by shift, so the same strings give
            // different output for different keyMask and shift.
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) shift;
            int length = inputChars.length;
            char[] result = new char[length];
            state.index = 0;
            // Each pass decodes one char. Two helpers pick positions from state, a step helper
            // advances state, and a mix helper writes a new char back into the table, so each char
            // depends on all earlier passes.
            while (state.index < length) {
                try {
                    Map cache = ReflectionLoader.methodCache;
                    // Method objects are looked up once per integer id and kept in
                    // ReflectionLoader.methodCache, and later passes and later calls reuse them.
                    Object firstMethod = cache.get(1571514444);
                    if (firstMethod == null) {
                        char typeMask = (char) (ViewConfiguration.getTapTimeout() >> 16);
                        int typeArg = (ViewConfiguration.getTapTimeout() >> 16) + 8;
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        firstMethod = ((Class) ReflectionLoader.loadClass(typeMask, typeArg,
                                1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)))
                                .getMethod("", Object.class);
                        cache.put(1571514444, firstMethod);
                    }
                    // firstIndex selects a table char and secondIndex selects a key and table
                    // slot; both come from the current state.
                    int firstIndex = (Integer) ((Method) firstMethod).invoke(null, new Object[]{state});
                    Object secondMethod = cache.get(1360163531);
                    if (secondMethod == null) {
                        long packed = ExpandableListView.getPackedPositionForGroup(0);
                        float complex = TypedValue.complexToFloat(0);
                        secondMethod = ((Class) ReflectionLoader.loadClass(
                                (char) (packed < 0L ? -1 : packed == 0L ? 0 : 1),
                                (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1) + 8,
                                TextUtils.getOffsetBefore("", 0))).getMethod("", Object.class);
                        cache.put(1360163531, secondMethod);
                    }
                    int secondIndex = (Integer) ((Method) secondMethod).invoke(null, new Object[]{state});

                    int keyed = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[firstIndex];
                    Object[] stepArgs = {state, keyed, (int) tableChar};
                    Object stepMethod = cache.get(-82046290);
                    if (stepMethod == null) {
                        char typeMask = (char) ExpandableListView.getPackedPositionType(0L);
                        long packed = ExpandableListView.getPackedPositionForGroup(0);
                        Class type = (Class) ReflectionLoader.loadClass(typeMask,
                                8 - (packed < 0L ? -1 : packed == 0L ? 0 : 1),
                                KeyEvent.normalizeMetaState(0));
                        stepMethod = type.getMethod("", Object.class, int.class, int.class);
                        cache.put(-82046290, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, stepArgs);

                    int mixed = keyCopy[secondIndex] * 32718;
                    char mixedTableChar = tableCopy[firstIndex];
                    Object[] mixArgs = {mixed, (int) mixedTableChar};
                    Object mixMethod = cache.get(-2106076675);
                    if (mixMethod == null) {
                        Class type = (Class) ReflectionLoader.loadClass((char) View.getDefaultSize(0, 0),
                                TextUtils.indexOf("", '0') + 9, ViewConfiguration.getKeyRepeatTimeout() >> 16);
                        mixMethod = type.getMethod("", int.class, int.class);
                        cache.put(-2106076675, mixMethod);
                    }
                    char mixedChar = (Character) ((Method) mixMethod).invoke(null, mixArgs);

                    tableCopy[secondIndex] = mixedChar;
                    // The new keystream char also replaces the key char at secondIndex, feeding it
                    // into later passes.
                    char output = keyCopy[secondIndex] = state.output;
                    int index = state.index;
                    // The output char is the keystream char XOR the input char XOR each of the
                    // three mask fields combined with the same literal; the cast keeps only the
                    // low 16 bits.
                    result[index] = (char) (int) (output ^ inputChars[index] ^ (xorMaskLong1 ^ 0x397418c499a7a8edL)
                            ^ (int) (xorMaskInt ^ 0x397418c499a7a8edL)
                            ^ (char) (int) (xorMaskChar ^ 0x397418c499a7a8edL));
                    state.index = index + 1;
                } catch (Throwable thrown) {
                    // Unwraps exceptions of the reflectively invoked methods.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            out[0] = new String(result);
        } catch (Throwable th) {
            // sneakyThrow rethrows checked exceptions from the helpers without declaring them.
            throw sneakyThrow(th);
        }
    }

    /**
     * Returns true only when the decoded KeyFactory and Signature accept the key and the DER form
     * of signature over data. Key and signature errors give false, while a missing algorithm is
     * thrown on to verify.
     */
    private static boolean checkSignature(ECPublicKeySpec pubKeySpec, byte[] signature, byte[] data)
            throws NoSuchAlgorithmException {

        KeyFactory keyFactory;
        try {
            int whichKey = Color.green(0) + 1;
            Object[] decoded = new Object[1];
            // The seed argument of decodeStringAt chooses which constant is decoded; here it
            // selects the KeyFactory algorithm name.
            decodeStringAt("", whichKey, decoded);
            keyFactory = KeyFactory.getInstance(((String) decoded[0]).intern());
        } catch (NoSuchAlgorithmException e) {
            // If the first name is unavailable, a second decoded name is tried, and a failure
            // there propagates as NoSuchAlgorithmException.
            long packed = ExpandableListView.getPackedPositionForGroup(0);
            int seed = (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 1;
            Object[] decoded = new Object[1];
            decodeStringAt("", seed, decoded);
            keyFactory = KeyFactory.getInstance(((String) decoded[0]).intern());
        }
        if (keyFactory != null) {
            int branch = toggle + 47;
            cursor = branch % 128;
            boolean verified;
            try {
                // Both branches run the same steps and differ only in the seed expression passed
                // to decodeStringAt.
                if (branch % 2 != 0) {
                    PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);
                    int seed = 1 % KeyEvent.getDeadChar(0, 1);
                    Object[] decoded = new Object[1];
                    decodeStringAt("", seed, decoded);
                    Signature sig = Signature.getInstance(((String) decoded[0]).intern());
                    sig.initVerify(publicKey);
                    sig.update(data);
                    // The Signature API expects DER, so the raw r and s bytes are re-encoded
                    // first.
                    verified = sig.verify(toDerSignature(signature));
                } else {
                    PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);
                    int seed = 1 - KeyEvent.getDeadChar(0, 0);
                    Object[] decoded = new Object[1];
                    decodeStringAt("", seed, decoded);
                    Signature sig = Signature.getInstance(((String) decoded[0]).intern());
                    sig.initVerify(publicKey);
                    sig.update(data);
                    verified = sig.verify(toDerSignature(signature));
                }
            } catch (SignatureException | InvalidKeySpecException | InvalidKeyException e) {
                return false;
            }
            // Advances toggle again before returning, keeping the shared counters moving on every
            // successful check.
            toggle = (cursor + 35) % 128;
            return verified;
        }
        return false;
    }

    /**
     * Decrypts an obfuscated string and stores it in objects[0].
     */
    private static void decodeStringAt(String s, int seed, Object[] objects) {
        try {
            int next = tick + 29;
            phase = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            char[] chars = s != null ? s.toCharArray() : null;
            CharEnDec charEnDec = new CharEnDec();
            // CharEnDec.decode turns the masked constant and seed into a char array whose first
            // four chars act as a key and whose rest is the encoded text.
            char[] word = CharEnDec.decode(xorMaskLong2 ^ 0xa1c0d13b2954eb0dL, chars, seed);
            charEnDec.position = 4;
            // The loop body never advances position itself; the reflective advance call at the end
            // of each pass moves it, so the loop ends only through that helper.
            while (charEnDec.position < word.length) {
                int i = charEnDec.position;
                phase = (tick + 93) % 128;
                int offset = charEnDec.offset = i - 4;
                // Each char from index 4 on is XORed with key char i % 4 before the helper decodes
                // it using its offset and the mask.
                long lg = word[i] ^ word[i % 4];
                long offsetLong = offset;
                long mask = xorMaskLong2;
                try {
                    Object[] args = {lg, offsetLong, mask};
                    Map cache = ReflectionLoader.methodCache;
                    Object charMethod = cache.get(-95198236);
                    if (charMethod == null) {
                        Class type = (Class) ReflectionLoader.loadClass((char) TextUtils.getCapsMode("", 0, 0),
                                8 - KeyEvent.normalizeMetaState(0), ViewConfiguration.getEdgeSlop() >> 16);
                        charMethod = type.getMethod("", long.class, long.class, long.class);
                        cache.put(-95198236, charMethod);
                    }
                    word[i] = (Character) ((Method) charMethod).invoke(null, args);

                    Object[] stateArgs = {charEnDec, charEnDec};
                    Object advanceMethod = cache.get(-771478135);
                    if (advanceMethod == null) {
                        advanceMethod = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
                                7 - MotionEvent.axisFromString(""), -1 - ImageFormat.getBitsPerPixel(0)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-771478135, advanceMethod);
                    }
                    ((Method) advanceMethod).invoke(null, stateArgs);
                } catch (Throwable thrown) {
                    // Unwraps exceptions of the reflectively invoked methods.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Drops the four key chars, so a decoded array of 10 chars yields a 6-char string.
            objects[0] = new String(word, 4, word.length - 4);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Counter written by decodeString and read by decodeStringAt, linking the two decoders' state.
     */
    private static int tick;

    /**
     * Expects a 64 byte signature, r followed by s, and encodes it as a
     * DER sequence of two integers.
     */
    private static byte[] toDerSignature(byte[] signature) {

        // DER integers are minimal: leading zero bytes are dropped, one byte is kept
        int rFrom = 0;
        // Skipping stops at index 31 for r and 63 for s, so at least one byte of each integer is
        // kept even when it is all zeros.
        while (rFrom < 31 && signature[rFrom] == 0) {
            rFrom++;
        }
        int sFrom = 32;
        while (sFrom < 32 + 31 && signature[sFrom] == 0) {
            sFrom++;
        }
        // The copies end at 32 and 64, so any bytes of signature past index 63 are ignored.
        byte[] r = Arrays.copyOfRange(signature, rFrom, 32);
        byte[] s = Arrays.copyOfRange(signature, sFrom, 32 + 32);

        int rLength = r.length;
        int sLength = s.length;

        // If the most significant bit of the integer is set,
        // a prefix 0 byte is needed to satisfy the DER spec for unsigned values.
        if ((r[0] & 0x80) != 0) {
            int branch = cursor + 101;
            toggle = branch % 128;
            if (branch % 2 == 0) {
                rLength += 122;
            } else {
                rLength++;
            }
        }

        if ((s[0] & 0x80) != 0) {
            int branch = cursor + 25;
            toggle = branch % 128;
            if (branch % 2 == 0) {
                sLength += 120;
            } else {
                sLength++;
            }
        }

        // Example: r has its top bit set, so rLength is 33, and s has no leading zero or top bit,
        // so sLength is 32. der then has 71 bytes, der[1] is 69, der[3] is 33, the s tag sits at
        // 37 and its length byte at 38.
        byte[] der = new byte[rLength + sLength + 6];
        der[0] = 0x30; // sequence-indicator
        // sTagIndex follows the sequence tag, the sequence length, the r tag, the r length and the
        // rLength bytes of r.
        int sTagIndex = rLength + 4;
        // The sequence length excludes its own two header bytes; the largest possible value, 70,
        // still fits a single-byte DER length.
        der[1] = (byte) (sTagIndex + sLength);
        der[2] = 0x02; // integer tag
        der[3] = (byte) rLength; // length of following octets
        der[sTagIndex] = 0x02; // integer tag
        der[rLength + 5] = (byte) sLength; // length of following octets
        // Prefix 0 bytes; overwritten by the value when no prefix is needed
        der[4] = 0;
        int sStart = rLength + 6;
        der[sStart] = 0;
        // r is copied right-aligned to end just before sTagIndex. With a prefix the copy starts at
        // 5 and der[4] stays 0; without one it starts at 4 and overwrites it. s is placed the same
        // way after sStart.
        System.arraycopy(r, 0, der, sTagIndex - r.length, r.length);
        System.arraycopy(s, 0, der, sStart + sLength - s.length, s.length);

        return der;
    }

    /**
     * Parses a public key given as 130 hex characters: a two-character
     * prefix followed by the X and Y coordinates of 64 hex characters each.
     *
     * @param keyStr the hex encoded public key
     * @param ecSpec the curve parameters
     * @return the key spec, or null if the key is not in the expected format
     */
    public static ECPublicKeySpec parsePublicKey(String keyStr, ECParameterSpec ecSpec) {
        ECPublicKeySpec pubKeySpec = null;
        int retSize = 128;

        toggle = (cursor + 115) % 128;

        if (keyStr != null) {
            cursor = (toggle + 69) % 128;
            // Only a 130-char string is accepted: two prefix chars, then 64 hex chars each for X
            // and Y.
            if (keyStr.length() == retSize + 2) {
                Object[] decoded = new Object[1];
                // The expected prefix is decoded at run time and then compared with startsWith.
                decodeString("", (char) (37815 - ExpandableListView.getPackedPositionType(0L)),
                        KeyEvent.keyCodeFromString(""), "", "", decoded);
                String prefix = (String) decoded[0];

                if (keyStr.startsWith(prefix.intern())) {
                    // With length 130, X is chars 2 to 65 and Y is chars 66 to 129.
                    String xHex = keyStr.substring(2, keyStr.length() - retSize / 2);
                    String yHex = keyStr.substring(keyStr.length() - retSize / 2);

                    // BigInteger throws NumberFormatException on non-hex characters, and nothing
                    // here catches it.
                    BigInteger rsx = new BigInteger(xHex, 16);
                    BigInteger rsy = new BigInteger(yHex, 16);
                    ECPoint ecPoint = new ECPoint(rsx, rsy);
                    pubKeySpec = new ECPublicKeySpec(ecPoint, ecSpec);
                }
            }
        }

        // Null is returned for a null key, a wrong length or a prefix mismatch.
        return pubKeySpec;
    }

    /**
     * Builds the curve parameters from the encrypted constants.
     */
    private static ECParameterSpec buildCurveSpec() {

        // The field prime
        int seed = -TextUtils.lastIndexOf("", '0', 0);
        // decoded is reused for every constant, so each value is read out of slot 0 before the
        // next decode call overwrites it.
        Object[] decoded = new Object[1];
        decodeStringAt("", seed, decoded);
        String fp = ((String) decoded[0]).intern();
        BigInteger p = new BigInteger(fp, 16);

        // The coefficient a of the curve.
        float maxVolume = AudioTrack.getMaxVolume();
        char keyMask = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
        int shift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        // Coefficient a comes from decodeString rather than decodeStringAt, with keyMask and shift
        // built from platform calls.
        decodeString("", keyMask, shift, "", "", decoded);
        String aHex = ((String) decoded[0]).intern();
        BigInteger a = new BigInteger(aHex, 16);

        // The coefficient b of the curve.
        int metaMask = -(byte) KeyEvent.getModifierMetaStateMask();
        decodeStringAt("", metaMask, decoded);
        String bHex = ((String) decoded[0]).intern();
        BigInteger b = new BigInteger(bHex, 16);

        // The base point of the curve.
        int pointSeed = 1 - View.MeasureSpec.makeMeasureSpec(0, 0);
        decodeStringAt("", pointSeed, decoded);
        String gxHex = ((String) decoded[0]).intern();
        BigInteger gx = new BigInteger(gxHex, 16);
        pointSeed = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
        decodeStringAt("", pointSeed, decoded);
        String gyHex = ((String) decoded[0]).intern();
        BigInteger gy = new BigInteger(gyHex, 16);
        ECPoint g = new ECPoint(gx, gy);

        // The order of the base point.
        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        seed = keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1;
        decodeStringAt("", seed, decoded);
        String nHex = ((String) decoded[0]).intern();
        BigInteger n = new BigInteger(nHex, 16);

        // p defines the field, a and b the curve equation, G the base point and n its order.
        ECFieldFp field = new ECFieldFp(p);
        EllipticCurve curve = new EllipticCurve(field, a, b);

        // The cofactor is 1
        int h = 0x01;
        ECParameterSpec ecparams =
                new ECParameterSpec(curve, g, n, h);
        int branch = cursor + 51;
        toggle = branch % 128;
        if (branch % 2 == 0) {
            int unused = 86 / 0;
        }
        return ecparams;
    }

    /**
     * The cast to T is erased, so any Throwable, checked or not, is thrown without a throws
     * clause. The RuntimeException return type lets callers write throw sneakyThrow(th), so the
     * compiler treats the call as ending the block.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
