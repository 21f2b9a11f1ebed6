/*
 * Builds, once at class load, a standalone text and two lookup tables of texts: one keyed by
 * ISORespStatusType byte pairs and one keyed by single Byte codes. Every text is produced at load
 * time by one of two private decoders and interned before it is stored. decodeChars runs 16 mixing
 * rounds over each pair of chars of its input, and decodeLongs turns a slice of the shared chars
 * table into chars through reflected transforms. Both fetch their helper methods through
 * ReflectionLoader and keep them in its shared methodCache under fixed integer keys. initKeys must
 * run before either decoder, because both read the key fields and the table it sets.
 */
package com.ralvelor.nfclib;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.crypto.ExchangeState;
import com.decoder.crypto.StringCursor;

import unnamed.ReflectionLoader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state, so it is used through its public fields and never needs an instance;
 * the tables are complete once the static initializer below has finished.
 */
public abstract class ISOResponseCodes {

    /**
     * Set once by the static initializer to the first decoded text, interned, so it is the same
     * instance as any other interned string with equal text.
     */
    public static final String ISO7816_COMMANDSUCCESSFULTXT;
    /**
     * Filled by fourteen puts in the static initializer, each with a distinct pair of bytes as its
     * ISORespStatusType key.
     */
    private static final Map ISO7816_RESPONSESTATUSMAP;
    /**
     * Keyed by boxed Byte values, so a lookup must pass a Byte, or a byte that autoboxes, to
     * match; an Integer key with the same number finds nothing.
     */
    public static final Map ISO14443_4_ISO7816APDUTOPDU;

    private static int initSeed;
    private static int initCounter = 1;
    /**
     * countA and initSeed are never assigned in this class, so they stay 0, and each countB update
     * below stores a fixed value below 128.
     */
    private static int countA;
    private static int countB = 1;

    /**
     * Set by initKeys and passed as the third argument to the per-char transform in decodeLongs.
     */
    private static long key0;
    /**
     * key3 and key4 feed the first half-step of each decodeChars round; key1 and key2 feed the
     * second.
     */
    private static char key1;
    private static char key2;
    private static char key3;
    private static char key4;
    /**
     * Source table for decodeLongs, read at startIndex + position, so every call needs startIndex
     * + length within its bounds.
     */
    private static char[] chars;

    // Decodes pairs of chars in 16 rounds; the round function is loaded reflectively.
    private static void decodeChars(String encoded, int length, Object[] out) {
        // Any failure, including one thrown inside a reflected method, reaches the outer catch and
        // is rethrown unchanged through sneakyThrow.
        try {
            Object source;
            // A null input is cast as is, so temp is null and reading temp.length below throws
            // NullPointerException.
            if (encoded != null) {
                int next = countA + 33;
                countB = next % 128;
                // With countA at 0, next is 33, which is odd, so this branch is not taken.
                if (next % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                // The input length must be even, because each pass reads temp[position] and
                // temp[position + 1]; an odd length overruns the array on the last pair.
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] temp = (char[]) source;
            // The cursor's apduExchange is the index of the current pair. It starts at 0, and only
            // the reflected advance call below moves it.
            StringCursor apduState = new StringCursor();
            char[] currentCharArray = new char[temp.length];
            apduState.apduExchange = 0;
            char[] block = new char[2];
            countB = (countA + 55) % 128;
            loop:
            while (true) {
                int position = apduState.apduExchange;
                // The loop ends when the pair index reaches the input length. An empty input
                // leaves at once, and the final String then succeeds only when length is 0.
                if (position >= temp.length) {
                    break;
                }
                countB = (countA + 111) % 128;
                block[0] = temp[position];
                block[1] = temp[position + 1];
                // Round value: starts at 58224 and drops by 40503 after each round in int
                // arithmetic, so rounds 1, 2 and 3 use 58224, 17721 and -22782.
                int nextByte = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    if (round < 16) {
                        countB = (countA + 27) % 128;
                        char right = block[1];
                        char left = block[0];
                        // Plus binds tighter than XOR, so this is (left + nextByte) XOR ((left <<
                        // 4) + k), where k is the low 16 bits of key3 XOR the long constant, kept
                        // by the char cast.
                        int mixedLeft = left + nextByte ^ (left << 4) + (char) (int) (key3 ^ 0xcecfd77c07cc4b9fL);
                        int shiftedLeft = left >>> 5;
                        char firstKey = key4;
                        char character;
                        Map cache;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) firstKey;
                            args[2] = shiftedLeft;
                            args[1] = mixedLeft;
                            args[0] = (int) right;
                            cache = ReflectionLoader.methodCache;
                            // Looked up by a fixed integer key. On a miss the method is resolved
                            // once and cached, so later rounds and later calls skip the class
                            // load.
                            Object method = cache.get(546053387);
                            if (method == null) {
                                Class type = (Class) ReflectionLoader.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                        TextUtils.getOffsetAfter("", 0) + 8,
                                        ViewConfiguration.getJumpTapTimeout() >> 16);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = type.getMethod("", parameterTypes);
                                cache.put(546053387, method);
                            }
                            // The reflected method must return a boxed Character, or the cast
                            // throws. Its result replaces the right half before the second
                            // half-step reads it.
                            character = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable failure) {
                            // Breaking out leaves the round loop with error set and skips writing
                            // the pair; the code after the loop rethrows it.
                            error = failure;
                            break;
                        }
                        block[1] = character;
                        char leftHalf = block[0];
                        // Same mixing as the first half-step, applied to the new right half with
                        // key1, and combined with the old left half to produce the new left half.
                        int mixedRight = character + nextByte
                                ^ (character << 4) + (char) (int) (key1 ^ 0xcecfd77c07cc4b9fL);
                        int shiftedRight = character >>> 5;
                        char secondKey = key2;
                        char updated;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) secondKey;
                            args[2] = shiftedRight;
                            args[1] = mixedRight;
                            args[0] = (int) leftHalf;
                            // Same cache key as the first half-step. Once that step has run, this
                            // lookup finds the cached method, so the load below runs only if the
                            // entry is absent.
                            Object method = cache.get(546053387);
                            if (method == null) {
                                Class type = (Class) ReflectionLoader.loadClass((char) Drawable.resolveOpacity(0, 0),
                                        8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        android.os.Process.myTid() >> 22);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = type.getMethod("", parameterTypes);
                                cache.put(546053387, method);
                            }
                            updated = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable failure) {
                            error = failure;
                            break;
                        }
                        block[0] = updated;
                        nextByte -= 40503;
                        round++;
                        continue;
                    }
                    // After all 16 rounds the mixed pair is written back at the same index it was
                    // read from.
                    int outIndex = apduState.apduExchange;
                    currentCharArray[outIndex] = block[0];
                    currentCharArray[outIndex + 1] = block[1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = apduState;
                        args[0] = apduState;
                        Map cache = ReflectionLoader.methodCache;
                        // The call receives the cursor as both arguments and is the only place the
                        // pair index advances; on success, control goes back to the outer loop for
                        // the next pair.
                        Object method = cache.get(-223758166);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (TextUtils.indexOf("", '0', 0) + 1),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8, KeyEvent.getDeadChar(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-223758166, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue loop;
                    } catch (Throwable failure) {
                        error = failure;
                    }
                    break;
                }
                // Reflection wraps a target's exception in InvocationTargetException, so the cause
                // is rethrown when present; otherwise the failure itself is.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Only the first length chars are kept, and length must not exceed the input length or
            // the String constructor throws. For example, 30 input chars with length 28 drop the
            // last two decoded chars.
            out[0] = new String(currentCharArray, 0, length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes length chars of the chars table from startIndex through reflectively loaded transforms.
    private static void decodeLongs(int length, char xorValue, int startIndex, Object[] out) {
        try {
            // Its apduExchange is the position for both loops below and is reset to 0 between
            // them.
            ExchangeState apduState = new ExchangeState();
            long[] values = new long[length];
            apduState.apduExchange = 0;
            Throwable error;
            while (true) {
                int position = apduState.apduExchange;
                if (position < length) {
                    countB = (countA + 9) % 128;
                    // Reads the shared table at startIndex + position, so the table must hold at
                    // least startIndex + length chars.
                    char encodedChar = chars[startIndex + position];
                    Map cache;
                    long value;
                    try {
                        Object[] args = {(int) encodedChar};
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970509822);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (TextUtils.lastIndexOf("", '0') + 1),
                                    8 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                    Drawable.resolveOpacity(0, 0))).getMethod("", int.class);
                            cache.put(1970509822, method);
                        }
                        // The one-int transform maps the encoded char to a boxed Long, which the
                        // second transform refines.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        error = failure;
                        break;
                    }
                    // The second transform takes the first result, the position widened to long,
                    // key0, and xorValue as an int.
                    long index = apduState.apduExchange;
                    long seed = key0;
                    long newValue;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) xorValue;
                        args[2] = seed;
                        args[1] = index;
                        args[0] = value;
                        // Reuses the cache map fetched in the first try. It is always assigned by
                        // this point, because a failure there breaks out first.
                        Object method = cache.get(1079641898);
                        if (method == null) {
                            Class type = (Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    AndroidCharacter.getMirror('0') - 40, AndroidCharacter.getMirror('0') - 48);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = type.getMethod("", parameterTypes);
                            cache.put(1079641898, method);
                        }
                        newValue = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        error = failure;
                        break;
                    }
                    // Stored at the position read before the advance call, so values stay in table
                    // order.
                    values[position] = newValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = apduState;
                        args[0] = apduState;
                        // The advance call, shared with the second loop under the same cache key.
                        // The first loop only stops once this call moves apduExchange up to
                        // length.
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            char loaderKey = (char) Color.argb(0, 0, 0, 0);
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                            method = ((Class) ReflectionLoader.loadClass(loaderKey,
                                    8 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                    groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        error = failure;
                        break;
                    }
                    countB = (countA + 27) % 128;
                    continue;
                }
                // The second pass narrows each long to a char. The cursor restarts at 0, so it
                // indexes values from the start.
                char[] decoded = new char[length];
                apduState.apduExchange = 0;
                while (true) {
                    int outIndex = apduState.apduExchange;
                    // Normal exit. The string is exactly length chars; a length of 0 skips both
                    // transforms and yields an empty string.
                    if (outIndex >= length) {
                        out[0] = new String(decoded);
                        return;
                    }
                    // Narrowing keeps the low 16 bits: a value of 65601 becomes the char with code
                    // 65.
                    decoded[outIndex] = (char) (int) values[outIndex];
                    try {
                        Object[] args = new Object[2];
                        args[1] = apduState;
                        args[0] = apduState;
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                    View.resolveSizeAndState(0, 0, 0) + 8,
                                    ViewConfiguration.getKeyRepeatTimeout() >> 16))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable failure) {
                        error = failure;
                        break;
                    }
                }
                // Reached only after a failed advance in the second loop, where error was set.
                break;
            }
            // Same unwrapping as in decodeChars.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static {
        // Must come first, because both decoders read the key fields and the chars table that
        // initKeys sets.
        initKeys();
        // Each entry below follows one pattern. It builds a length from a framework call and a
        // literal, plus a key and a table offset for decodeLongs. It then decodes into a fresh
        // one-slot array, interns the text and stores it.
        int length = View.MeasureSpec.getSize(0) + 28;
        Object[] result = new Object[1];
        decodeChars("", length, result);
        // The decoders are void and return through out[0]; on a normal return they have always
        // written it, so the cast sees a String.
        ISO7816_COMMANDSUCCESSFULTXT = ((String) result[0]).intern();
        ISO7816_RESPONSESTATUSMAP = new HashMap();

        // Byte arguments are signed: (byte) -126 is 0x82 unsigned, so this key is the pair 0x62,
        // 0x82.
        ISORespStatusType statusType = new ISORespStatusType((byte) 98, (byte) -126);
        length = 42 - TextUtils.indexOf("", '0', 0, 0);
        char key = (char) (TextUtils.indexOf("", "", 0) + 33869);
        int offset = ExpandableListView.getPackedPositionType(0L);
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 101, (byte) -127);
        length = 38 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        key = (char) (KeyEvent.getMaxKeyCode() >> 16);
        offset = 43 - (ViewConfiguration.getTapTimeout() >> 16);
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 103, (byte) 0);
        length = Gravity.getAbsoluteGravity(0, 0) + 12;
        key = (char) Gravity.getAbsoluteGravity(0, 0);
        offset = KeyEvent.normalizeMetaState(0) + 81;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 105, (byte) -126);
        length = (android.os.Process.myPid() >> 22) + 23;
        result = new Object[1];
        decodeChars("", length, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 105, (byte) -123);
        float volume = AudioTrack.getMinVolume();
        // The comparison chain gives 1, 0 or -1 from the sign of the volume, so length is 43, 44
        // or 45 respectively.
        length = 44 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
        key = (char) (Color.red(0) + 51953);
        offset = 93 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 106, (byte) -126);
        length = View.resolveSize(0, 0) + 70;
        key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        offset = TextUtils.indexOf("", "", 0, 0) + 137;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        // (byte) -122 and (byte) -121 are 0x86 and 0x87 unsigned.
        statusType = new ISORespStatusType((byte) 106, (byte) -122);
        length = View.MeasureSpec.getSize(0) + 46;
        result = new Object[1];
        decodeChars("", length, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 106, (byte) -121);
        length = Color.argb(0, 0, 0, 0) + 43;
        key = (char) KeyEvent.normalizeMetaState(0);
        float distance = PointF.length(0.0F, 0.0F);
        offset = (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1) + 207;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 107, (byte) 0);
        length = 43 - ImageFormat.getBitsPerPixel(0);
        key = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
        offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 250;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 108, (byte) 0);
        length = TextUtils.getCapsMode("", 0, 0) + 31;
        key = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 51100);
        offset = Color.alpha(0) + 294;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 109, (byte) 0);
        length = 25 - ExpandableListView.getPackedPositionGroup(0L);
        result = new Object[1];
        decodeChars("", length, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 110, (byte) 0);
        length = 9 - (ViewConfiguration.getTouchSlop() >> 8);
        result = new Object[1];
        decodeChars("", length, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        statusType = new ISORespStatusType((byte) 111, (byte) 0);
        long time = SystemClock.uptimeMillis();
        // The chain takes the sign of uptimeMillis: a positive time gives length 22, while zero or
        // negative would give 21 or 20.
        length = (time < 0L ? -1 : time == 0L ? 0 : 1) + 21;
        result = new Object[1];
        decodeChars("", length, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        // (byte) -112 is 0x90 unsigned, so this key is the pair 0x90, 0x00.
        statusType = new ISORespStatusType((byte) -112, (byte) 0);
        length = 17 - View.MeasureSpec.getMode(0);
        key = (char) (22608 - android.os.Process.getGidForName(""));
        long cpuTime = android.os.Process.getElapsedCpuTime();
        offset = 326 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO7816_RESPONSESTATUSMAP.put(statusType, ((String) result[0]).intern());

        // The second table gets thirteen distinct Byte keys through the same decode, intern and
        // put steps.
        ISO14443_4_ISO7816APDUTOPDU = new HashMap();

        // Declared as Byte, so each put stores a boxed Byte key that matches Byte lookups.
        Byte code = (byte) 0;
        length = 17 - View.combineMeasuredStates(0, 0);
        long position = ExpandableListView.getPackedPositionForChild(0, 0);
        key = (char) (-1 - (position < 0L ? -1 : position == 0L ? 0 : 1));
        offset = Color.red(0) + 342;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 1;
        length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 17;
        key = (char) (Color.green(0) + 40833);
        volume = AudioTrack.getMinVolume();
        offset = (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1) + 359;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 4;
        length = 17 - Color.red(0);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 5;
        length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 17;
        key = (char) (1956 - View.resolveSize(0, 0));
        offset = 376 - View.MeasureSpec.getMode(0);
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 10;
        volume = AudioTrack.getMaxVolume();
        length = 17 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) -112;
        length = 16 - Color.alpha(0);
        cpuTime = android.os.Process.getElapsedCpuTime();
        key = (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
        position = ExpandableListView.getPackedPositionForGroup(0);
        offset = (position < 0L ? -1 : position == 0L ? 0 : 1) + 393;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 6;
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        length = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 19;
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 7;
        length = 22 - (android.os.Process.myPid() >> 22);
        key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        offset = ExpandableListView.getPackedPositionGroup(0L) + 409;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 8;
        length = (byte) KeyEvent.getModifierMetaStateMask() + 10;
        key = (char) (14878 - (ViewConfiguration.getScrollBarSize() >> 8));
        offset = TextUtils.lastIndexOf("", '0', 0) + 432;
        result = new Object[1];
        decodeLongs(length, key, offset, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 9;
        volume = AudioTrack.getMinVolume();
        length = 17 - (volume > 0.0F ? 1 : volume == 0.0F ? 0 : -1);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        // Key 10 was already stored above. HashMap.put replaces the earlier value, so the map
        // keeps this later text for 10.
        code = (byte) 10;
        length = 15 - TextUtils.getOffsetAfter("", 0);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 11;
        length = 21 - View.combineMeasuredStates(0, 0);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 12;
        length = 12 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        code = (byte) 15;
        length = 13 - TextUtils.getOffsetBefore("", 0);
        result = new Object[1];
        decodeChars("", length, result);
        ISO14443_4_ISO7816APDUTOPDU.put(code, ((String) result[0]).intern());

        // With initSeed at 0, check is 19, so initCounter becomes 19 and the even branch is not
        // taken.
        int check = initSeed + 19;
        initCounter = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
    }

    static void initKeys() {
        // These literals are set before any decoding. Every stored text passes through a decoder
        // that reads these keys or the table, so changing one changes those texts.
        key1 = 0xb424;
        key2 = 0x5b27;
        key3 = 0x9536;
        key4 = 0xba5d;
        chars = new char[]{};
        key0 = -3807604451057682676L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure leaves the cast to T unchecked at run time, so the original throwable, checked
        // or not, propagates unchanged. Callers write throw sneakyThrow(...) so the compiler
        // treats that path as ending there.
        throw (T) thrown;
    }

}
