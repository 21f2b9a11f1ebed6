/*
 * Runs a two-pass LRP mutual authentication with a card over command and response APDUs and, when
 * it succeeds, hands the derived session key to MFPSecureMessagingManager. initialize drives the
 * sequence: it builds the part 1 command and sends it through the shared APDU handler. It then
 * turns the card's 17-byte reply into a part 2 command carrying a fresh 16-byte RndA and its CMAC,
 * sends that, and checks and decrypts the card's final reply. keyNumber, authKey and
 * isNonFirstAuthentication must be set before the exchange; sessionAuthenticationMasterKey is
 * filled while handling part 1 and read by the part 2 handler and lrpDecrypt. Log strings are
 * decoded at run time by two private decoders whose helper methods are looked up by reflection and
 * cached, and static counters shared by all instances are advanced on most calls.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.obfuscation.cipher.BlockCipher;
import com.obfuscation.cipher.CipherState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Instance fields hold the state of the authentication in progress, so calling initialize again
 * overwrites keyNumber and authKey and, later in the exchange, the session key.
 */
class LRPSecureMessagingTypeInitializer implements ISecureMessagingTypeInitializer {
    /**
     * Written only by the two decoders; every update takes % 128, so this counter and
     * rotationIndex stay in 0 to 127.
     */
    private static int rotationCounter;
    private static int rotationIndex = 1;
    /**
     * Key table for the array decoder, assigned in initKeyChars; that decoder reads keys[0] to
     * keys[17] for each block, so it needs at least 18 entries.
     */
    private static int[] encodedTable;
    /**
     * The four key chars are assigned in initKeyChars and read only by the string decoder's
     * rounds.
     */
    private static char keyCharA;
    private static char keyCharB;
    private static char keyCharC;
    private static final boolean enableAuthLogs = false;
    private static int stateB;
    private static char keyCharD;
    /**
     * Decoded once in the static initializer and interned, so every use shares one String
     * instance.
     */
    private static final String TAG;
    /**
     * stateA and stateB are shared by every instance and kept in 0 to 127 by % 128; most methods
     * set one from the other, so their values depend on the order of calls across all instances.
     */
    private static int stateA;
    /**
     * False by default and set through setNonFirstAuthentication; it picks the part 1 instruction
     * and data, the expected part 2 length and whether a separate card MAC is checked.
     */
    private boolean isNonFirstAuthentication;
    /**
     * Cast from initialize's Object argument; it is the CMAC key when deriving the session key and
     * is also hex-logged in initialize.
     */
    private byte[] authKey;
    /**
     * Null until the part 1 reply is handled; it then holds the CMAC output of
     * generateSessionKeysForSecureMessaging and keys lrpDecrypt and both part 2 MACs.
     */
    private byte[] sessionAuthenticationMasterKey;
    private final ICrypto mCrypto;
    private final ILogger mLogger;
    /**
     * Every instance stores the same INS object, so all instances send through one handler object.
     */
    private final IMIFAREPrimeAPDUHandler apduHandler;
    /**
     * Widened from the byte key number, so a key number byte of -1 is stored as -1; it is passed
     * on only on first authentication.
     */
    private int keyNumber;

    static {
        LRPSecureMessagingTypeInitializer.stateA = 1;
        // Must run before the decode below, because the array decoder reads encodedTable.
        initKeyChars();
        final int[] encoded = new int[0];
        final Object[] decoded = new Object[1];
        // For any scroll delay below 65536 ms the shift yields 0, so the tag is the first 33
        // decoded characters.
        decodeObfuscatedArray(encoded, 33 - (ViewConfiguration.getScrollDefaultDelay() >> 16), decoded);
        TAG = ((String) decoded[0]).intern();
        // stateB is still at its default 0 here, so stateA ends as (0 + 21) % 128 = 21.
        LRPSecureMessagingTypeInitializer.stateA = (LRPSecureMessagingTypeInitializer.stateB + 21) % 128;
    }
    
    /**
     * Takes the crypto and logger objects from customModules and hands the module's APDU handler
     * to the shared INS handler before storing it.
     */
    LRPSecureMessagingTypeInitializer(final CustomModules customModules) {
        this.isNonFirstAuthentication = false;
        this.mCrypto = customModules.getCrypto();
        this.mLogger = customModules.getLogger();
        final MIFAREPrimeAPDUHandler handler = MIFAREPrimeAPDUHandler.INS;
        handler.setAPDUHandler(customModules.getApduHandler());
        this.apduHandler = handler;
    }
    
    // Decrypts a string stored as pairs of packed ints, using a key table transformed through reflectively loaded helpers.
    private static void decodeObfuscatedArray(final int[] array, final int n, final Object[] array2) {
        // Carries the two 32-bit halves and the block index; the reflective helpers receive this
        // object itself and act on its fields.
        final BlockCipher obfuscationCipher = new BlockCipher();
        final char[] block = new char[4];
        // Each input int yields two chars, so the output has room for twice the input length; only
        // the first n chars become the result.
        final char[] output = new char[array.length * 2];
        Throwable error;
        decoding: {
            // When encodedTable is non-null each entry goes through a reflectively loaded
            // int-to-int method; this pass sets the length of keys, and the second pass below
            // supplies the values copied into keys.
            int[] table = LRPSecureMessagingTypeInitializer.encodedTable;
            if (table != null) {
                final int rotation = LRPSecureMessagingTypeInitializer.rotationIndex = (LRPSecureMessagingTypeInitializer.rotationCounter + 99) % 128;
                final int[] transformed = new int[table.length];
                LRPSecureMessagingTypeInitializer.rotationCounter = (rotation + 31) % 128;
                for (int i = 0; i < table.length; ++i) {
                    LRPSecureMessagingTypeInitializer.rotationCounter = (LRPSecureMessagingTypeInitializer.rotationIndex + 59) % 128;
                    int value;
                    try {
                        final Object[] args = { table[i] };
                        final Map cache = ReflectionLoader.methodCache;
                        // Looked-up Method objects are cached in ReflectionLoader.methodCache
                        // under a fixed int key, so loadClass and getMethod run only while that
                        // key is absent.
                        Object method = cache.get(1970688568);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (Color.rgb(0, 0, 0) + 16777216), 8 - Color.alpha(0),
                                    Color.alpha(0))).getMethod("", int.class);
                            cache.put(1970688568, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Any failure, including an InvocationTargetException wrapping the
                        // helper's own exception, leaves the labelled block and is rethrown after
                        // it.
                        error = t;
                        break decoding;
                    }
                    transformed[i] = value;
                }
                table = transformed;
            }
            final int[] keys = new int[table.length];
            int[] source = LRPSecureMessagingTypeInitializer.encodedTable;
            if (source != null) {
                final int[] transformed = new int[source.length];
                for (int i = 0; i < source.length; ++i) {
                    int value;
                    try {
                        final Object[] args = { source[i] };
                        final Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970688568);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
                                    8 - View.resolveSizeAndState(0, 0, 0),
                                    ViewConfiguration.getMaximumFlingVelocity() >> 16)).getMethod("", int.class);
                            cache.put(1970688568, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break decoding;
                    }
                    transformed[i] = value;
                }
                LRPSecureMessagingTypeInitializer.rotationIndex = (LRPSecureMessagingTypeInitializer.rotationCounter + 121) % 128;
                source = transformed;
            }
            // keys takes the transformed table in full; its length comes from the first pass, so
            // both passes must yield the same length.
            System.arraycopy(source, 0, keys, 0, keys.length);
            obfuscationCipher.index = 0;
            // Consumes two input ints (64 bits) per block, so the input length must be even; the
            // helper call at the end of each block is what moves index forward, as the loop never
            // changes it.
            while (obfuscationCipher.index < array.length) {
                // Splitting each int into high and low chars and rejoining them gives back the
                // same value, e.g. 0x12345678 becomes 0x1234 and 0x5678 and then 0x12345678 again,
                // because char is unsigned.
                block[0] = (char)(array[obfuscationCipher.index] >> 16);
                block[1] = (char)array[obfuscationCipher.index];
                block[2] = (char)(array[obfuscationCipher.index + 1] >> 16);
                block[3] = (char)array[obfuscationCipher.index + 1];
                obfuscationCipher.left = (block[0] << 16) + block[1];
                obfuscationCipher.right = (block[2] << 16) + block[3];
                // The rounds read keys in reversed order; reversing again after the rounds
                // restores the table, so each block starts from the same order.
                BlockCipher.reverse(keys);
                for (int j = 0; j < 16; ++j) {
                    // Each round XORs left with keys[j] in place, mixes it with
                    // BlockCipher.feistel and passes the mix and the state to a helper whose int
                    // result becomes the new right half while the old right becomes left.
                    final int mixed = BlockCipher.feistel(obfuscationCipher.left ^= keys[j]);
                    int result;
                    try {
                        final Object[] args = new Object[4];
                        args[3] = obfuscationCipher;
                        args[2] = obfuscationCipher;
                        args[1] = mixed;
                        args[0] = obfuscationCipher;
                        final Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(293629191);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    Color.argb(0, 0, 0, 0) + 8, ExpandableListView.getPackedPositionType(0L)))
                                    .getMethod("", Object.class, int.class, Object.class, Object.class);
                            cache.put(293629191, method);
                        }
                        result = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break decoding;
                    }
                    obfuscationCipher.left = obfuscationCipher.right;
                    obfuscationCipher.right = result;
                }
                // After the 16 rounds the halves are swapped back, and right and left are XORed
                // with keys[16] and keys[17].
                final int reader = obfuscationCipher.left;
                obfuscationCipher.left = obfuscationCipher.right;
                obfuscationCipher.right = reader;
                final BlockCipher blockCipher = obfuscationCipher;
                blockCipher.right ^= keys[16];
                final BlockCipher blockCipher2 = obfuscationCipher;
                blockCipher2.left ^= keys[17];
                // Unsigned shifts split the halves into chars without sign extension.
                block[0] = (char)(obfuscationCipher.left >>> 16);
                block[1] = (char)obfuscationCipher.left;
                block[2] = (char)(obfuscationCipher.right >>> 16);
                block[3] = (char)obfuscationCipher.right;
                BlockCipher.reverse(keys);
                // Position is index * 2 because each input int gives two chars; block index 0
                // fills chars 0 to 3 and index 2 fills chars 4 to 7.
                output[obfuscationCipher.index * 2] = block[0];
                output[obfuscationCipher.index * 2 + 1] = block[1];
                output[obfuscationCipher.index * 2 + 2] = block[2];
                output[obfuscationCipher.index * 2 + 3] = block[3];
                // This helper must advance index by two ints per block, or the while loop above
                // would not end.
                try {
                    final Object[] args = new Object[2];
                    args[1] = obfuscationCipher;
                    args[0] = obfuscationCipher;
                    final Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(199888556);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.keyCodeFromString(""),
                                8 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                -1 - TextUtils.indexOf("", '0', 0, 0)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(199888556, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    error = t;
                    break decoding;
                }
            }
            // Only the first n decoded chars are kept, so n must not exceed twice the input
            // length.
            array2[0] = new String(output, 0, n);
            return;
        }
        // Reflection wraps a helper's exception in InvocationTargetException; unwrapping rethrows
        // the helper's own throwable, and sneakyThrow lets a checked one escape without a throws
        // clause.
        final Throwable cause = error.getCause();
        if (cause != null) {
            throw LRPSecureMessagingTypeInitializer.<RuntimeException>sneakyThrow(cause);
        }
        throw LRPSecureMessagingTypeInitializer.<RuntimeException>sneakyThrow(error);
    }
    
    // Decrypts a string two characters at a time with a 16-round TEA-like scheme whose round function is loaded reflectively.
    private static void decodeObfuscatedString(final String s, final int n, final Object[] array) {
        final char[] chars;
        if (s != null) {
            LRPSecureMessagingTypeInitializer.rotationIndex = (LRPSecureMessagingTypeInitializer.rotationCounter + 111) % 128;
            chars = s.toCharArray();
        } else {
            chars = null;
        }
        final CipherState obfuscationCipher = new CipherState();
        // The result buffer matches the input length; each step writes two chars.
        final char[] charArray = new char[chars.length];
        obfuscationCipher.position = 0;
        final char[] array3 = new char[2];
        Throwable error;
        decoding: {
            // Two chars are processed per step, so the input length must be even; as in the array
            // decoder, the helper call at the end of each step moves position forward.
            while (obfuscationCipher.position < chars.length) {
                final int position = obfuscationCipher.position;
                array3[0] = chars[position];
                array3[1] = chars[position + 1];
                // sum starts at a fixed constant and drops by a fixed step after each of the 16
                // rounds; both halves of a round use the same sum.
                int sum = 58224;
                for (int j = 0; j < 16; ++j) {
                    final char second = array3[1];
                    final char first = array3[0];
                    // Because + binds tighter than ^, mixed is (first + sum) XOR ((first << 4) + a
                    // key value taken from keyCharB); with first >>> 5 and keyCharD it goes to a
                    // helper that returns the new second char.
                    final int mixed = first + sum ^ (first << 4)
                            + (char) (int) (LRPSecureMessagingTypeInitializer.keyCharB ^ 0xcecfd77c07cc4b9fL);
                    final int shifted = first >>> 5;
                    final char keyD = LRPSecureMessagingTypeInitializer.keyCharD;
                    Map cache;
                    char value;
                    try {
                        final Object[] args = new Object[4];
                        args[3] = (int) keyD;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) second;
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(546053387);
                        if (method == null) {
                            final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            final char classKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                            final int classLength = 8 - TextUtils.indexOf("", "", 0, 0);
                            final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            final Class loaded = (Class) ReflectionLoader.loadClass(classKey, classLength,
                                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                            method = loaded.getMethod("", int.class, int.class, int.class, int.class);
                            cache.put(546053387, method);
                        }
                        // The cached helper must return a Character, or this cast throws
                        // ClassCastException, which the catch turns into a rethrow.
                        value = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break decoding;
                    }
                    array3[1] = value;
                    // The second half works from the new second char with keyCharA and keyCharC
                    // and yields the new first char, so the halves must run in this order.
                    final char current = array3[0];
                    final int mixed2 = value + sum ^ (value << 4)
                            + (char) (int) (LRPSecureMessagingTypeInitializer.keyCharA ^ 0xcecfd77c07cc4b9fL);
                    final int shifted2 = value >>> 5;
                    final char keyC = LRPSecureMessagingTypeInitializer.keyCharC;
                    char value2;
                    try {
                        final Object[] args = new Object[4];
                        args[3] = (int) keyC;
                        args[2] = shifted2;
                        args[1] = mixed2;
                        args[0] = (int) current;
                        Object method = cache.get(546053387);
                        if (method == null) {
                            final long uptimeMillis = SystemClock.uptimeMillis();
                            final Class loaded = (Class) ReflectionLoader.loadClass((char) (1
                                    - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    8 - (KeyEvent.getMaxKeyCode() >> 16),
                                    ViewConfiguration.getFadingEdgeLength() >> 16);
                            method = loaded.getMethod("", int.class, int.class, int.class, int.class);
                            cache.put(546053387, method);
                        }
                        value2 = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break decoding;
                    }
                    array3[0] = value2;
                    sum -= 40503;
                }
                // The finished pair goes to the same offsets it was read from.
                charArray[obfuscationCipher.position] = array3[0];
                charArray[obfuscationCipher.position + 1] = array3[1];
                try {
                    final Object[] args = new Object[2];
                    args[1] = obfuscationCipher;
                    args[0] = obfuscationCipher;
                    final Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(-223758166);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (-16777216 - Color.rgb(0, 0, 0)),
                                8 - View.combineMeasuredStates(0, 0), ViewConfiguration.getScrollBarSize() >> 8))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-223758166, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    error = t;
                    break decoding;
                }
            }
            // Only the first n chars form the result, so n must not exceed the input length.
            final String result = new String(charArray, 0, n);
            LRPSecureMessagingTypeInitializer.rotationCounter = (LRPSecureMessagingTypeInitializer.rotationIndex + 17) % 128;
            array[0] = result;
            return;
        }
        // Same unwrapping as in the array decoder: the helper's own throwable is rethrown
        // unchecked.
        final Throwable cause = error.getCause();
        if (cause != null) {
            throw LRPSecureMessagingTypeInitializer.<RuntimeException>sneakyThrow(cause);
        }
        throw LRPSecureMessagingTypeInitializer.<RuntimeException>sneakyThrow(error);
    }
    
    /**
     * Assigns the key material for both decoders; encodedTable gets an empty array here and the
     * four chars feed the string decoder.
     */
    static void initKeyChars() {
        LRPSecureMessagingTypeInitializer.encodedTable = new int[] {};
        LRPSecureMessagingTypeInitializer.keyCharA = '\u9e61';
        LRPSecureMessagingTypeInitializer.keyCharC = '\u6ca5';
        LRPSecureMessagingTypeInitializer.keyCharB = '\uafb4';
        LRPSecureMessagingTypeInitializer.keyCharD = '\u298e';
    }
    
    /**
     * Sets stateB to (stateA + 11) % 128; with stateA at 21 after class setup this gives 32.
     */
    private void logDebug(final String s) {
        final int n = LRPSecureMessagingTypeInitializer.stateA + 11;
        LRPSecureMessagingTypeInitializer.stateB = n % 128;
        if (n % 2 != 0) {
            throw null;
        }
    }
    
    /**
     * Picks one of two decoded tags by the parity of stateB + 79, logs s at ERROR under it through
     * mLogger, then sets stateA from stateB.
     */
    private void logError(final String s) {
        final int n = LRPSecureMessagingTypeInitializer.stateB + 79;
        LRPSecureMessagingTypeInitializer.stateA = n % 128;
        if (n % 2 == 0) {
            final ILogger logger = this.mLogger;
            final ILogger.LogLevel level = ILogger.LogLevel.ERROR;
            final int[] encoded = new int[0];
            final int length = 106 >> TextUtils.getOffsetBefore("", 1);
            final Object[] decoded = new Object[1];
            decodeObfuscatedArray(encoded, length, decoded);
            logger.log(level, ((String)decoded[0]).intern(), s);
        }
        else {
            final ILogger logger2 = this.mLogger;
            final ILogger.LogLevel level2 = ILogger.LogLevel.ERROR;
            final int[] encoded2 = new int[0];
            final int length2 = TextUtils.getOffsetBefore("", 0) + 33;
            final Object[] decoded2 = new Object[1];
            decodeObfuscatedArray(encoded2, length2, decoded2);
            logger2.log(level2, ((String)decoded2[0]).intern(), s);
        }
        LRPSecureMessagingTypeInitializer.stateA = (LRPSecureMessagingTypeInitializer.stateB + 77) % 128;
    }
    
    /**
     * Picks one of two decoded tags by the parity of stateA + 61 and logs s at INFO under it.
     */
    private void logInfo(final String s) {
        final int n = LRPSecureMessagingTypeInitializer.stateA + 61;
        LRPSecureMessagingTypeInitializer.stateB = n % 128;
        if (n % 2 != 0) {
            final ILogger logger = this.mLogger;
            final ILogger.LogLevel level = ILogger.LogLevel.INFO;
            final int[] encoded = new int[0];
            final int length = 6 - ExpandableListView.getPackedPositionChild(0L);
            final Object[] decoded = new Object[1];
            decodeObfuscatedArray(encoded, length, decoded);
            logger.log(level, ((String)decoded[0]).intern(), s);
        }
        else {
            final ILogger logger2 = this.mLogger;
            final ILogger.LogLevel level2 = ILogger.LogLevel.INFO;
            final int[] encoded2 = new int[0];
            final int length2 = 32 - ExpandableListView.getPackedPositionChild(0L);
            final Object[] decoded2 = new Object[1];
            decodeObfuscatedArray(encoded2, length2, decoded2);
            logger2.log(level2, ((String)decoded2[0]).intern(), s);
        }
    }
    
    /**
     * Picks the tag by the parity of stateA + 49; MeasureSpec.getSize(0) is 0, so the two tag
     * lengths are 92 and 33.
     */
    private void logWarning(final String s) {
        final int n = LRPSecureMessagingTypeInitializer.stateA + 49;
        LRPSecureMessagingTypeInitializer.stateB = n % 128;
        if (n % 2 != 0) {
            final ILogger logger = this.mLogger;
            final ILogger.LogLevel level = ILogger.LogLevel.WARNING;
            final int[] encoded = new int[0];
            final int length = 92 - View.MeasureSpec.getSize(0);
            final Object[] decoded = new Object[1];
            decodeObfuscatedArray(encoded, length, decoded);
            logger.log(level, ((String)decoded[0]).intern(), s);
        }
        else {
            final ILogger logger2 = this.mLogger;
            final ILogger.LogLevel level2 = ILogger.LogLevel.WARNING;
            final int[] encoded2 = new int[0];
            final int length2 = View.MeasureSpec.getSize(0) + 33;
            final Object[] decoded2 = new Object[1];
            decodeObfuscatedArray(encoded2, length2, decoded2);
            logger2.log(level2, ((String)decoded2[0]).intern(), s);
        }
    }
    
    /**
     * Decrypts a card payload with Lrp_LRICB keyed by the session key, passing a four-byte buffer
     * of zeros and 8 with the data; the part 1 reply must already have set the key.
     */
    private byte[] lrpDecrypt(final byte[] array) {
        final byte[] fill = new byte[4];
        Arrays.fill(fill, (byte)0);
        final Lrp_LRICB lrp_LRICB = new Lrp_LRICB(this.sessionAuthenticationMasterKey, 1);
        byte[] doDec;
        try {
            doDec = lrp_LRICB.doDec(fill, 8, array, false);
        }
        catch (Exception obj) {
            final StringBuilder sb = new StringBuilder();
            final int[] encoded = new int[0];
            final int length = MotionEvent.axisFromString("") + 25;
            final Object[] decoded = new Object[1];
            decodeObfuscatedArray(encoded, length, decoded);
            logDebug(sb.append(((String)decoded[0]).intern()).append(obj.getMessage()).toString());
            throw new com.ralvelor.nfclib.exceptions.SecurityException(obj);
        }
        final int state = LRPSecureMessagingTypeInitializer.stateA;
        LRPSecureMessagingTypeInitializer.stateB = (state + 13) % 128;
        final int n = state + 121;
        LRPSecureMessagingTypeInitializer.stateB = n % 128;
        if (n % 2 != 0) {
            throw null;
        }
        return doDec;
    }
    
    /**
     * Checks the status bytes through Error.checkForISO7816Error; this method returns nothing, so
     * a rejection can come only as an exception from that call.
     */
    private static void verifyResponse(final byte[] array) {
        final int n = LRPSecureMessagingTypeInitializer.stateA + 51;
        LRPSecureMessagingTypeInitializer.stateB = n % 128;
        if (n % 2 != 0) {
            Error.checkForISO7816Error(array);
            final int n2 = 51 / 0;
        }
        else {
            Error.checkForISO7816Error(array);
        }
    }
    
    @Override
    public CommandAPDU generateSecureMessagingPart1Command(final byte keyNo, final byte[] diversificationInput, final Object authKey) {
        final int n = LRPSecureMessagingTypeInitializer.stateB + 17;
        int state = n % 128;
        LRPSecureMessagingTypeInitializer.stateA = state;
        byte[] array2;
        if (n % 2 == 0) {
            array2 = new byte[0];
            array2[0] = keyNo;
        }
        else {
            // The key number is the first data byte on both paths.
            array2 = new byte[] { keyNo };
        }
        final byte[] array3 = array2;
        CommandAPDU commandAPDU;
        // Non-first path: instruction 119 (0x77) with only the key number as data.
        if (this.isNonFirstAuthentication) {
            commandAPDU = new CommandAPDU((byte)(-112), (byte)119, (byte)0, (byte)0);
            commandAPDU.setCommandData(array3);
        }
        else {
            byte[] array4 = null;
            // First path: when no input is given a fixed six-byte default is used, so the data
            // becomes keyNo, 6, 2, 0, 0, 0, 0, 0.
            if (diversificationInput == null) {
                state += 15;
                LRPSecureMessagingTypeInitializer.stateB = state % 128;
                array4 = new byte[] { 2, 0, 0, 0, 0, 0 };
                if (state % 2 != 0) {
                    final int n2 = 19 / 0;
                }
            }
            else {
                array4 = diversificationInput;
            }
            // Data is keyNo, the input length as one byte, then the input; read as unsigned the
            // length byte is correct up to 255 and wraps above that.
            final byte[] lc_Full = CustomModules.getUtility().concat(array3, new byte[] { (byte)array4.length }, array4);
            // First authentication uses instruction 113 (0x71).
            commandAPDU = new CommandAPDU((byte)(-112), (byte)113, (byte)0, (byte)0);
            commandAPDU.setCommandData(lc_Full);
            LRPSecureMessagingTypeInitializer.stateB = (LRPSecureMessagingTypeInitializer.stateA + 87) % 128;
        }
        return commandAPDU;
    }
    
    @Override
    public byte[] generateSessionKeysForSecureMessaging(final byte[] rndA, final byte[] rndB) {
        final int length = 33 - View.getDefaultSize(0, 0);
        final Object[] decoded = new Object[1];
        decodeObfuscatedString("", length, decoded);
        this.logDebug(((String)decoded[0]).intern());
        // rndA[0..2] || (rndA[2..8] XOR rndB[0..6]) || rndB[6..16] || rndA[8..16] gives 2 + 6 + 10
        // + 8 = 26 bytes; e.g. rndA bytes 2 to 7 of 0x11 and rndB bytes 0 to 5 of 0x01 give a
        // middle part of six 0x10 bytes.
        final byte[] sessionVector = CustomModules.getUtility().concat(Arrays.copyOfRange(rndA, 0, 2), CustomModules.getUtility().xor(Arrays.copyOfRange(rndA, 2, 8), Arrays.copyOfRange(rndB, 0, 6)), Arrays.copyOfRange(rndB, 6, 16), Arrays.copyOfRange(rndA, 8, 16));
        // The MAC input is 00 01 || 00 80 || the 26-byte vector || 96 69, 2 + 2 + 26 + 2 = 32
        // bytes.
        final byte[] macInput = CustomModules.getUtility().concat(new byte[] { 0, 1 }, new byte[] { 0, -128 }, sessionVector, new byte[] { -106, 105 });
        final StringBuilder sb2 = new StringBuilder();
        final int length2 = 16 - Color.red(0);
        final Object[] decoded2 = new Object[1];
        decodeObfuscatedString("", length2, decoded2);
        this.logDebug(sb2.append(((String)decoded2[0]).intern()).append(CustomModules.getUtility().bytesToHexString(macInput)).toString());
        // Every MAC in this class is built with Lrp_CMAC and second argument 0; the caller stores
        // the result as the session key.
        final byte[] doMac = new Lrp_CMAC(this.authKey, 0).doMac(macInput);
        final int n = LRPSecureMessagingTypeInitializer.stateB + 69;
        LRPSecureMessagingTypeInitializer.stateA = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
        return doMac;
    }
    
    @Override
    public Object[] handleSecureMessagingPart1ResponseAndGeneratePart2Command(final ResponseAPDU responseAPDU) {
        final int state = LRPSecureMessagingTypeInitializer.stateA + 15;
        LRPSecureMessagingTypeInitializer.stateB = state % 128;
        if (state % 2 != 0) {
            verifyResponse(responseAPDU.getResponseCode());
            responseAPDU.getResponseData();
            throw null;
        }
        // The status is checked before the data, so an error status fails before any length check.
        verifyResponse(responseAPDU.getResponseCode());
        final byte[] responseData = responseAPDU.getResponseData();
        // Null data falls through to the length exception at the end, as does any length other
        // than 17.
        if (responseData != null) {
            LRPSecureMessagingTypeInitializer.stateA = (LRPSecureMessagingTypeInitializer.stateB + 77) % 128;
            // A valid reply is exactly 17 bytes: a leading byte that must equal 1, then the
            // 16-byte RndB.
            if (responseData.length == 17) {
                if (responseData[0] == 1) {
                    final byte[] rndB = Arrays.copyOfRange(responseData, 1, responseData.length);
                    final StringBuilder sb = new StringBuilder();
                    final float scrollFriction = ViewConfiguration.getScrollFriction();
                    final int n = 28 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                    final Object[] decoded = new Object[1];
                    decodeObfuscatedString("", n, decoded);
                    this.logDebug(sb.append(((String)decoded[0]).intern()).append(CustomModules.getUtility().bytesToHexString(rndB)).toString());
                    // RndA is 16 fresh bytes from mCrypto, matching the 16-byte slices taken in
                    // generateSessionKeysForSecureMessaging.
                    final byte[] rndA = this.mCrypto.getRandomBytes(16);
                    final StringBuilder sb2 = new StringBuilder();
                    final int n2 = (ViewConfiguration.getLongPressTimeout() >> 16) + 19;
                    final Object[] decoded2 = new Object[1];
                    decodeObfuscatedString("", n2, decoded2);
                    this.logDebug(sb2.append(((String)decoded2[0]).intern()).append(CustomModules.getUtility().bytesToHexString(rndA)).toString());
                    final byte[] sessionKey = this.generateSessionKeysForSecureMessaging(rndA, rndB);
                    final StringBuilder sb3 = new StringBuilder();
                    final int[] encoded3 = new int[0];
                    final int n3 = 21 - View.getDefaultSize(0, 0);
                    final Object[] decoded3 = new Object[1];
                    decodeObfuscatedArray(encoded3, n3, decoded3);
                    this.logDebug(sb3.append(((String)decoded3[0]).intern()).append(CustomModules.getUtility().bytesToHexString(sessionKey)).toString());
                    // Stored in the field before the command is built, because the part 2 handler
                    // and lrpDecrypt read the key from here.
                    this.sessionAuthenticationMasterKey = sessionKey;
                    // The reader's proof is the session-key CMAC over rndA || rndB (32 bytes); the
                    // command data is rndA followed by that MAC.
                    final byte[] macInput = CustomModules.getUtility().concat(rndA, rndB);
                    final StringBuilder sb4 = new StringBuilder();
                    final int n4 = 14 - android.os.Process.getGidForName("");
                    final Object[] decoded4 = new Object[1];
                    decodeObfuscatedString("", n4, decoded4);
                    this.logDebug(sb4.append(((String)decoded4[0]).intern()).append(CustomModules.getUtility().bytesToHexString(macInput)).toString());
                    final byte[] doMac = new Lrp_CMAC(sessionKey, 0).doMac(macInput);
                    final byte[] lc_Full = CustomModules.getUtility().concat(rndA, doMac);
                    // Instruction -81 (0xAF) with class byte 0x90 carries the second pass.
                    final CommandAPDU commandAPDU = new CommandAPDU((byte)(-112), (byte)(-81), (byte)0, (byte)0);
                    commandAPDU.setCommandData(lc_Full);
                    return new Object[] { commandAPDU, rndA, rndB };
                }
                // A 17-byte reply whose first byte is not 1 also raises
                // InvalidResponseLengthException, but with its own message.
                final int n = 26 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                final Object[] decoded = new Object[1];
                decodeObfuscatedString("", n, decoded);
                throw new InvalidResponseLengthException(((String)decoded[0]).intern());
            }
        }
        final int[] encoded = new int[0];
        final float minVolume = AudioTrack.getMinVolume();
        final int n = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 27;
        final Object[] decoded = new Object[1];
        decodeObfuscatedArray(encoded, n, decoded);
        throw new InvalidResponseLengthException(((String)decoded[0]).intern());
    }
    
    @Override
    public void handleSecureMessagingPart2Response(final byte[] rndA, final byte[] rndB, final ResponseAPDU responseAPDU) {
        final int state = LRPSecureMessagingTypeInitializer.stateA + 89;
        LRPSecureMessagingTypeInitializer.stateB = state % 128;
        if (state % 2 != 0) {
            verifyResponse(responseAPDU.getResponseCode());
            responseAPDU.getResponseData();
            throw null;
        }
        verifyResponse(responseAPDU.getResponseCode());
        final byte[] responseData = responseAPDU.getResponseData();
        if (responseData != null) {
            LRPSecureMessagingTypeInitializer.stateA = (LRPSecureMessagingTypeInitializer.stateB + 45) % 128;
            // The expected length is 16 on the non-first path and 32 on the first; e.g. a 32-byte
            // reply while isNonFirstAuthentication is true ends in the length exception.
            if (this.isNonFirstAuthentication ? responseData.length == 16 : responseData.length == 32) {
                // The first 16 bytes are the encrypted payload on both paths.
                final byte[] encryptedData = Arrays.copyOfRange(responseData, 0, 16);
                final StringBuilder sb = new StringBuilder();
                final int[] encoded = new int[0];
                final int n = 20 - KeyEvent.keyCodeFromString("");
                final Object[] decoded = new Object[1];
                decodeObfuscatedArray(encoded, n, decoded);
                this.logDebug(sb.append(((String)decoded[0]).intern()).append(CustomModules.getUtility().bytesToHexString(encryptedData)).toString());
                if (!this.isNonFirstAuthentication) {
                    // On first authentication bytes 16 to 31 are the card's MAC.
                    final byte[] cardMac = Arrays.copyOfRange(responseData, 16, 32);
                    final StringBuilder sb2 = new StringBuilder();
                    final int n2 = (KeyEvent.getMaxKeyCode() >> 16) + 17;
                    final Object[] decoded2 = new Object[1];
                    decodeObfuscatedString("", n2, decoded2);
                    this.logDebug(sb2.append(((String)decoded2[0]).intern()).append(CustomModules.getUtility().bytesToHexString(cardMac)).toString());
                    // The expected card MAC covers rndB || rndA || payload, 16 + 16 + 16 = 48
                    // bytes, in the opposite order to the reader's proof, under the session key.
                    final byte[] macInput = CustomModules.getUtility().concat(rndB, rndA, encryptedData);
                    final StringBuilder sb3 = new StringBuilder();
                    final int n3 = TextUtils.lastIndexOf("", '0', 0) + 16;
                    final Object[] decoded3 = new Object[1];
                    decodeObfuscatedString("", n3, decoded3);
                    this.logDebug(sb3.append(((String)decoded3[0]).intern()).append(CustomModules.getUtility().bytesToHexString(macInput)).toString());
                    final byte[] doMac = new Lrp_CMAC(this.sessionAuthenticationMasterKey, 0).doMac(macInput);
                    final StringBuilder sb4 = new StringBuilder();
                    final int n4 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 15;
                    final Object[] decoded4 = new Object[1];
                    decodeObfuscatedString("", n4, decoded4);
                    this.logDebug(sb4.append(((String)decoded4[0]).intern()).append(CustomModules.getUtility().bytesToHexString(doMac)).toString());
                    // Arrays.equals compares lengths too, so a MAC of any size other than the
                    // card's 16 bytes fails here.
                    if (!Arrays.equals(cardMac, doMac)) {
                        final int n5 = (ViewConfiguration.getLongPressTimeout() >> 16) + 39;
                        final Object[] decoded5 = new Object[1];
                        decodeObfuscatedString("", n5, decoded5);
                        throw new SecurityException(((String)decoded5[0]).intern());
                    }
                }
                // On first authentication this runs only after the MAC matched, so a reply with a
                // wrong MAC is rejected before decryption.
                final byte[] decrypted = this.lrpDecrypt(encryptedData);
                final StringBuilder sb5 = new StringBuilder();
                final int[] encoded6 = new int[0];
                final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                final int n6 = 10 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                final Object[] decoded6 = new Object[1];
                decodeObfuscatedArray(encoded6, n6, decoded6);
                this.logDebug(sb5.append(((String)decoded6[0]).intern()).append(CustomModules.getUtility().bytesToHexString(decrypted)).toString());
                // Non-first path: the reply has no separate MAC, so the decrypted bytes or the
                // payload itself must prove the card.
                if (this.isNonFirstAuthentication) {
                    final int n7 = LRPSecureMessagingTypeInitializer.stateA + 29;
                    LRPSecureMessagingTypeInitializer.stateB = n7 % 128;
                    byte[] receivedRndB;
                    if (n7 % 2 != 0) {
                        final byte[] receivedRndA = Arrays.copyOfRange(decrypted, 0, 10);
                        receivedRndB = Arrays.copyOfRange(decrypted, 21, 46);
                        if (Arrays.equals(receivedRndA, rndA)) {
                            MFPSecureMessagingManager.getIns().initializeNonFirstLRPSecureMessaging(this.sessionAuthenticationMasterKey, this.mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.ECB));
                            return;
                        }
                    }
                    else {
                        // The session key is handed off at once if decrypted bytes 0 to 7 equal
                        // rndA exactly, length included; otherwise the payload check below runs.
                        final byte[] receivedRndA = Arrays.copyOfRange(decrypted, 0, 8);
                        receivedRndB = Arrays.copyOfRange(decrypted, 8, 16);
                        if (Arrays.equals(receivedRndA, rndA)) {
                            MFPSecureMessagingManager.getIns().initializeNonFirstLRPSecureMessaging(this.sessionAuthenticationMasterKey, this.mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.ECB));
                            return;
                        }
                    }
                    // The card proves the key with MAC_LRP(RndB || RndA) over the session MAC key
                    if (!Arrays.equals(encryptedData, new Lrp_CMAC(this.sessionAuthenticationMasterKey, 0).doMac(CustomModules.getUtility().concat(rndB, rndA)))) {
                        final int n8 = 58 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        final Object[] decoded8 = new Object[1];
                        decodeObfuscatedString("", n8, decoded8);
                        throw new SecurityException(((String)decoded8[0]).intern());
                    }
                    MFPSecureMessagingManager.getIns().initializeNonFirstLRPSecureMessaging(this.sessionAuthenticationMasterKey, this.mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.ECB));
                    return;
                }
                // First authentication: keyNumber, the first four decrypted bytes, the session key
                // and an ECB cryptogram go to initiateLRPSecureMessaging.
                MFPSecureMessagingManager.getIns().initiateLRPSecureMessaging(this.keyNumber, Arrays.copyOfRange(decrypted, 0, 4), this.sessionAuthenticationMasterKey, this.mCrypto.getCryptoGram(ICrypto.CryptAlgoMode.ECB));
                return;
            }
        }
        // Null data or a length that does not match the path ends here.
        final int[] encoded = new int[0];
        final int n = TextUtils.indexOf("", "", 0, 0) + 27;
        final Object[] decoded = new Object[1];
        decodeObfuscatedArray(encoded, n, decoded);
        throw new InvalidResponseLengthException(((String)decoded[0]).intern());
    }
    
    @Override
    public void initialize(final byte keyNo, final byte[] diversificationInput, final Object authKey) {
        this.keyNumber = keyNo;
        this.authKey = (byte[])authKey;
        final int[] encoded = new int[0];
        final long uptimeMillis = SystemClock.uptimeMillis();
        final int n = 36 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        final Object[] decoded = new Object[1];
        decodeObfuscatedArray(encoded, n, decoded);
        this.logDebug(((String)decoded[0]).intern());
        final StringBuilder sb2 = new StringBuilder();
        final int[] encoded2 = new int[0];
        final int n2 = 6 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        final Object[] decoded2 = new Object[1];
        decodeObfuscatedArray(encoded2, n2, decoded2);
        this.logDebug(sb2.append(((String)decoded2[0]).intern()).append(CustomModules.getUtility().bytesToHexString(this.authKey)).toString());
        final StringBuilder sb3 = new StringBuilder();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        final int n3 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 9;
        final Object[] decoded3 = new Object[1];
        decodeObfuscatedString("", n3, decoded3);
        final StringBuilder sb4 = sb3.append(((String)decoded3[0]).intern()).append(keyNo);
        final int[] encoded4 = new int[0];
        final int n4 = android.os.Process.getGidForName("") + 13;
        final Object[] decoded4 = new Object[1];
        decodeObfuscatedArray(encoded4, n4, decoded4);
        final StringBuilder sb5 = sb4.append(((String)decoded4[0]).intern()).append(CustomModules.getUtility().bytesToHexString(diversificationInput));
        final int n5 = 13 - View.combineMeasuredStates(0, 0);
        final Object[] decoded5 = new Object[1];
        decodeObfuscatedString("", n5, decoded5);
        // This appends the authKey parameter through its toString, while the key was hex-logged
        // from the field above.
        final StringBuilder sb6 = sb5.append(((String)decoded5[0]).intern()).append(authKey);
        final float scrollFriction = ViewConfiguration.getScrollFriction();
        final int n6 = 29 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        final Object[] decoded6 = new Object[1];
        decodeObfuscatedString("", n6, decoded6);
        this.logDebug(sb6.append(((String)decoded6[0]).intern()).append(this.isNonFirstAuthentication).toString());
        // setNonFirstAuthentication must be called before initialize, because both the command
        // built here and the reply checks read isNonFirstAuthentication.
        final CommandAPDU generateSecureMessagingPart1Command = this.generateSecureMessagingPart1Command(keyNo, diversificationInput, authKey);
        final ResponseAPDU transceive = this.apduHandler.transceive(generateSecureMessagingPart1Command);
        final StringBuilder sb7 = new StringBuilder();
        final int[] encoded7 = new int[0];
        final int n7 = TextUtils.indexOf("", "") + 16;
        final Object[] decoded7 = new Object[1];
        decodeObfuscatedArray(encoded7, n7, decoded7);
        this.logDebug(sb7.append(((String)decoded7[0]).intern()).append(transceive).toString());
        // Elements 1 and 2 are rndA and rndB, passed back unchanged so the part 2 checks use the
        // same values that went into the session key.
        final Object[] part2 = this.handleSecureMessagingPart1ResponseAndGeneratePart2Command(transceive);
        final ResponseAPDU transceive2 = this.apduHandler.transceive((CommandAPDU)part2[0]);
        final StringBuilder sb8 = new StringBuilder();
        final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        final int n8 = 17 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        final Object[] decoded8 = new Object[1];
        decodeObfuscatedString("", n8, decoded8);
        this.logDebug(sb8.append(((String)decoded8[0]).intern()).append(transceive2).toString());
        this.handleSecureMessagingPart2Response((byte[])part2[1], (byte[])part2[2], transceive2);
        LRPSecureMessagingTypeInitializer.stateB = (LRPSecureMessagingTypeInitializer.stateA + 115) % 128;
    }
    
    /**
     * Returns this so the flag can be set in a chain before calling initialize.
     */
    LRPSecureMessagingTypeInitializer setNonFirstAuthentication(final boolean isNonFirstAuthentication) {
        final int state = LRPSecureMessagingTypeInitializer.stateB;
        this.isNonFirstAuthentication = isNonFirstAuthentication;
        final int n = state + 11;
        LRPSecureMessagingTypeInitializer.stateA = n % 128;
        if (n % 2 == 0) {
            final int n2 = 26 / 0;
        }
        return this;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so thrown leaves unchanged even if checked; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
