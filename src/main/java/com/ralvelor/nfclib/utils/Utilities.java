/*
 * Static helpers that join byte arrays, parse hexadecimal text into bytes and format bytes as
 * text. The formatting and parsing methods do not hold their format strings and patterns as plain
 * literals: decodeString or decryptChars rebuild each one at call time from encoded literals. Both
 * decoders call helper methods found by reflection and cache them in ReflectionLoader.methodCache
 * under fixed integer keys. Both decoders need the key fields set by initKeys, and the static
 * initializer sets them. Nearly every public method also moves the shared counters stateSeed and
 * stateCounter modulo 128, and the parity of those sums picks between branches.
 */
package com.ralvelor.nfclib.utils;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.codec.state.CharCursor;
import com.codec.state.ReaderState;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import unnamed.ReflectionLoader;

public final class Utilities {
    /**
     * First of the four key fields assigned by initKeys. The decoders XOR each of them with a
     * fixed constant, so the working keys are never stored directly.
     */
    private static long xorKeyLong;
    private static long xorKeyLong2;
    private static int xorKeyInt;
    private static char xorKeyChar;
    /**
     * stateSeed and stateCounter are shared counters that most methods read, add a constant to and
     * reduce modulo 128, so each call changes the branches later calls take.
     */
    private static int stateSeed;
    private static int tempIndex;
    private static int phaseIndex;
    private static byte[] paddingBytes;
    private static int stateCounter;

    static {
        stateCounter = 1;
        phaseIndex = 1;
        // Runs before any static method can execute, so the decoders always see the keys already
        // set.
        initKeys();
        ViewConfiguration.getPressedStateDuration();
        Color.green(0);
        paddingBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int i = stateSeed + 123;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    private Utilities() {}

    // Decodes an encoded string literal into result[0] using reflectively loaded helpers.
    private static void decryptChars(String encoded, int key, Object[] result) {
        try {
            tempIndex = (phaseIndex + 45) % 128;
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            CharCursor cursor = new CharCursor();
            cursor.key = key;
            // A null encoded string leaves chars null, so this line throws and the exception
            // leaves through sneakyThrow.
            int length = chars.length;
            long[] decoded = new long[length];
            cursor.index = 0;
            Throwable failure;
            while (true) {
                int index = cursor.index;
                if (index >= chars.length) {
                    char[] output = new char[length];
                    cursor.index = 0;
                    while (true) {
                        int outIndex = cursor.index;
                        if (outIndex >= chars.length) {
                            result[0] = new String(output);
                            return;
                        }
                        tempIndex = (phaseIndex + 45) % 128;
                        // The casts keep only the low 16 bits of each decoded long, giving one
                        // UTF-16 char per input char.
                        output[outIndex] = (char) (int) decoded[outIndex];
                        try {
                            Object[] args = {cursor, cursor};
                            Map cache = ReflectionLoader.methodCache;
                            // The lookup by integer key means each reflective method is resolved
                            // once and then reused from the shared map on later calls.
                            Object method = cache.get(1047182000);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getOffsetBefore("", 0),
                                        KeyEvent.normalizeMetaState(0) + 8, ViewConfiguration.getKeyRepeatDelay() >> 16))
                                        .getMethod("j", Object.class, Object.class);
                                cache.put(1047182000, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    break;
                }
                char c = chars[index];
                Map cache;
                long longValue;
                try {
                    Object[] args = {(int) c, cursor, cursor};
                    cache = ReflectionLoader.methodCache;
                    Object method = cache.get(2139151830);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (AndroidCharacter.getMirror('0') - 48),
                                View.MeasureSpec.getSize(0) + 8, ViewConfiguration.getWindowTouchSlop() >> 8))
                                .getMethod("i", int.class, Object.class, Object.class);
                        cache.put(2139151830, method);
                    }
                    // Helper i receives the char code and the cursor, which carries the key set
                    // above, and returns a boxed Long that is unboxed here.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // Unmasks the helper's result with xorKeyLong combined with a fixed constant. This
                // only works after initKeys has assigned the field.
                decoded[index] = longValue ^ (xorKeyLong ^ 0xe6b3c7dca66c10c9L);
                try {
                    Object[] args = {cursor, cursor};
                    Object method = cache.get(1047182000);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ExpandableListView.getPackedPositionChild(0L) + 1),
                                ImageFormat.getBitsPerPixel(0) + 9, TextUtils.getCapsMode("", 0, 0)))
                                .getMethod("j", Object.class, Object.class);
                        cache.put(1047182000, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by a helper, so the underlying cause is
            // rethrown when it exists, and the wrapper is rethrown only when there is no cause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assigns fixed values to the key fields used by both decoders. It is package-visible, so
     * calling it again only restores the same values.
     */
    static void initKeys() {
        xorKeyLong = -4213699405465373708L;
        xorKeyLong2 = 4139961190130886893L;
        xorKeyInt = -1717065491;
        xorKeyChar = '\uedab';
    }

    /**
     * When seed + 19 is odd the result is {byte1, byte2}. When it is even the result is a 4-byte
     * array holding byte2 at index 0, byte1 at index 1 and zeros after them.
     */
    public static byte[] pack2Bytes(byte byte1, byte byte2) {
        int seed = stateSeed;
        int i = seed + 19;
        stateCounter = i % 128;
        byte[] packed;
        if (i % 2 == 0) {
            packed = new byte[4];
            packed[1] = byte1;
            packed[0] = byte2;
        } else {
            packed = new byte[]{byte1, byte2};
        }
        seed += 51;
        stateCounter = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }
        return packed;
    }

    /**
     * Returns a new array rather than either input. For example, {1,2} and {3} give {1,2,3}, with
     * the second array copied starting at index first.length = 2.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        // If both inputs are null the result is null. If only one is null, the result is a full
        // copy of the other.
        if (first == null) {
            if (second == null) {
                stateSeed = (stateCounter + 93) % 128;
                return null;
            }
            return Arrays.copyOfRange(second, 0, second.length);
        }
        if (second == null) {
            byte[] copy = Arrays.copyOfRange(first, 0, first.length);
            stateSeed = (stateCounter + 43) % 128;
            return copy;
        }
        // The combined length is computed as an int, so the total size of both inputs must fit in
        // an int.
        byte[] joined = new byte[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        int i = stateSeed + 25;
        stateCounter = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return joined;
    }

    /**
     * Builds the result by passing each part to concatBytes, starting from an empty array. Null
     * parts therefore add nothing, and calling with no parts returns an empty array rather than
     * null.
     */
    public static byte[] concatAllBytes(byte[]... parts) {
        int i = stateSeed + 3;
        stateCounter = i % 128;
        int parity = i % 2;
        int start = 0;
        byte[] joined;
        int count;
        if (parity == 0) {
            joined = new byte[0];
            count = parts.length;
            start = 1;
        } else {
            joined = new byte[0];
            count = parts.length;
        }
        // The loop start depends on the parity chosen above: it begins at index 1 when i is even
        // and at index 0 otherwise.
        for (; start < count; start++) {
            joined = concatBytes(joined, parts[start]);
        }
        int check = stateCounter + 111;
        stateSeed = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return joined;
    }

    // Decodes an encoded string literal into result[0] using a keyed char table.
    private static void decodeString(int offset, char mask, String key, String data, String table, Object[] result) {
        try {
            char[] tableChars = table != null ? table.toCharArray() : null;
            char[] dataChars;
            if (data != null) {
                dataChars = data.toCharArray();
                tempIndex = (phaseIndex + 35) % 128;
            } else {
                dataChars = null;
            }
            char[] keyChars = key != null ? key.toCharArray() : null;
            ReaderState state = new ReaderState();
            int keyLength = keyChars.length;
            char[] keyCopy = new char[keyLength];
            int tableLength = tableChars.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength);
            // mask and offset alter only the first key char and the third table char. The callers
            // pass these values, and they differ between call sites even when the encoded strings
            // match.
            keyCopy[0] ^= mask;
            tableCopy[2] += (char) offset;
            int dataLength = dataChars.length;
            char[] output = new char[dataLength];
            state.index = 0;
            phaseIndex = (tempIndex + 9) % 128;
            while (state.index < dataLength) {
                Throwable failure;
                step: {
                    Map cache;
                    int first;
                    int second;
                    try {
                        Object[] args = {state};
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1571514444);
                        if (method == null) {
                            char type = (char) TextUtils.getCapsMode("", 0, 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionLoader.loadClass(type,
                                    (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 8,
                                    ViewConfiguration.getScrollBarFadeDuration() >> 16)).getMethod("v", Object.class);
                            cache.put(1571514444, method);
                        }
                        // first indexes tableCopy and second indexes keyCopy and tableCopy, so
                        // both values must lie inside the 4-char arrays the callers pass.
                        first = (Integer) ((Method) method).invoke(null, args);
                        Object[] args2 = {state};
                        Object method2 = cache.get(1360163531);
                        if (method2 == null) {
                            method2 = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getEdgeSlop() >> 16),
                                    android.os.Process.getGidForName("") + 9,
                                    ViewConfiguration.getLongPressTimeout() >> 16)).getMethod("u", Object.class);
                            cache.put(1360163531, method2);
                        }
                        second = (Integer) ((Method) method2).invoke(null, args2);
                    } catch (Throwable t) {
                        failure = t;
                        break step;
                    }
                    // The key char is chosen by position modulo 4, which cycles through
                    // keyCopy[0..3] as state.index advances.
                    int keyProduct = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[first];
                    try {
                        Object[] args = {state, keyProduct, (int) tableChar};
                        Object method = cache.get(-82046290);
                        if (method == null) {
                            Class owner = (Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getSize(0),
                                    8 - View.resolveSize(0, 0), -1 - TextUtils.lastIndexOf("", '0', 0, 0));
                            method = owner.getMethod("x", Object.class, int.class, int.class);
                            cache.put(-82046290, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break step;
                    }
                    int pairProduct = keyCopy[second] * 32718;
                    char pairChar = tableCopy[first];
                    char mixed;
                    try {
                        Object[] args = {pairProduct, (int) pairChar};
                        Object method = cache.get(-2106076675);
                        if (method == null) {
                            char type = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class owner = (Class) ReflectionLoader.loadClass(type,
                                    9 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                    TextUtils.getOffsetBefore("", 0));
                            method = owner.getMethod("w", int.class, int.class);
                            cache.put(-2106076675, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break step;
                    }
                    // Writing back into the table and the key makes later chars depend on earlier
                    // ones, so the data must be decoded in order from index 0.
                    tableCopy[second] = mixed;
                    char current = keyCopy[second] = state.current;
                    int index = state.index;
                    // The three key fields are each XORed with the same constant before use, and
                    // the int and char casts narrow the second and third to 32 and 16 bits.
                    output[index] = (char) (int) (current ^ dataChars[index] ^ (xorKeyLong2 ^ 0x397418c499a7a8edL)
                            ^ (int) (xorKeyInt ^ 0x397418c499a7a8edL)
                            ^ (char) (int) (xorKeyChar ^ 0x397418c499a7a8edL));
                    state.index = index + 1;
                    continue;
                }
                // Failures from any of the four helpers are unwrapped in the same way as in
                // decryptChars before being rethrown unchecked.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            result[0] = new String(output);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Formats each byte on its own with a format string decoded for every byte, then joins the
     * pieces with no separator. A null array throws at bytes.length.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stateSeed = (stateCounter + 47) % 128;
            int offset = KeyEvent.normalizeMetaState(0);
            char mask = (char) (ExpandableListView.getPackedPositionGroup(0L) + 28341);
            Object[] result = new Object[1];
            decodeString(offset, mask, "\u3c29\u29e0\ub50a\u6d6e", "\u43a5\u58bf\u62d8\u8083", "\0\0\0\0", result);
            // intern returns the canonical String instance for the decoded text. String.format
            // receives the byte boxed as a Byte.
            buffer.append(String.format(((String) result[0]).intern(), Byte.valueOf(bytes[i])));
        }
        String hex = buffer.toString();
        int i = stateCounter + 103;
        stateSeed = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return hex;
    }

    /**
     * Uses an empty separator and a decoded prefix, and passes the bytes straight to
     * formatBytesWithSeparator, which handles the null and empty cases.
     */
    public static String bytesToHexString(byte[] bytes) {
        stateSeed = (stateCounter + 61) % 128;
        float maxVolume = AudioTrack.getMaxVolume();
        int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1;
        char mask = (char) (14252 - TextUtils.indexOf("", "", 0));
        Object[] result = new Object[1];
        decodeString(offset, mask, "\u6be3\ua9bf\uac8a\ued37", "\ue3d1\u66e0", "\0\0\0\0", result);
        String s = formatBytesWithSeparator(bytes, ((String) result[0]).intern(), "");
        stateCounter = (stateSeed + 27) % 128;
        return s;
    }

    /**
     * Writes prefix, then every byte but the last formatted together with separator, then the last
     * byte formatted on its own, so no separator follows it. For null or empty input it returns
     * prefix followed by a separately decoded constant.
     */
    public static String formatBytesWithSeparator(byte[] bytes, String prefix, String separator) {
        int i = stateCounter + 75;
        stateSeed = i % 128;
        // Breaking out of this block sends both null and empty arrays to the fallback text after
        // it.
        hasBytes: {
            if (i % 2 != 0) {
                int trap = 54 / 0;
                if (bytes == null) {
                    break hasBytes;
                }
            } else if (bytes == null) {
                break hasBytes;
            }
            if (bytes.length != 0) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(prefix);
                // The loop stops one short of the end because the last byte takes a different
                // format, one that has no separator.
                for (int index = 0; index < bytes.length - 1; index++) {
                    int key = Color.argb(0, 0, 0, 0) + 53267;
                    Object[] result = new Object[1];
                    decryptChars("\u2318\uf31e\u8329\u535c\u6354\u3311", key, result);
                    buffer.append(String.format(((String) result[0]).intern(), Byte.valueOf(bytes[index]), separator));
                }
                int offset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                char mask = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 28341);
                Object[] result = new Object[1];
                decodeString(offset, mask, "\u3c29\u29e0\ub50a\u6d6e", "\u43a5\u58bf\u62d8\u8083", "\0\0\0\0", result);
                // Uses the same key, data and table strings as bytesToHex, so only the mask and
                // offset separate the two decodes.
                return buffer.append(String.format(((String) result[0]).intern(), Byte.valueOf(bytes[bytes.length - 1])))
                        .toString();
            }
        }
        // Fallback result for null or empty input: prefix followed by a decoded constant.
        StringBuilder builder = new StringBuilder().append(prefix);
        int offset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        char mask = (char) (ExpandableListView.getPackedPositionGroup(0L) + 19622);
        Object[] result = new Object[1];
        decodeString(offset, mask, "\uc0a3\uedce\ua616\u024c", "\u29f0\u408a\u6daf\ua3f8\u7934\u256b", "\0\0\0\0", result);
        String s = builder.append(((String) result[0]).intern()).toString();
        int check = stateSeed + 27;
        stateCounter = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return s;
    }

    /**
     * Maps one hexadecimal character to its value. Letters use c − 55, so 'B' (66) gives 11.
     * Anything outside 0–9 and A–F, including lowercase letters, gives 0 rather than an error.
     */
    public static byte hexCharToNibble(char c) {
        int value;
        if (c <= '9' && c >= '0') {
            int i = stateCounter + 93;
            stateSeed = i % 128;
            value = i % 2 != 0 ? c >>> 28 : c - 48;
        } else if (c <= 'F' && c >= 'A') {
            int seed = stateSeed = (stateCounter + 3) % 128;
            value = c - 55;
            stateCounter = (seed + 41) % 128;
        } else {
            // Any invalid character becomes 0 without an error, so bad input yields zero nibbles
            // instead of an exception.
            value = 0;
        }
        return (byte) value;
    }

    /**
     * Turns hexadecimal text into bytes, two characters per byte, with the high nibble first. An
     * empty string, or text whose length is odd after cleanup, gives an empty array. A null string
     * throws at s.length().
     */
    public static byte[] hexStringToBytes(String s) {
        int length = s.length();
        int index = 0;
        int empty;
        if (length == 0) {
            stateSeed = (stateCounter + 11) % 128;
            empty = 1;
        } else {
            empty = 0;
        }
        stateCounter = (stateSeed + 43) % 128;
        if (empty != 0) {
            return new byte[0];
        }
        int offset = 48 - AndroidCharacter.getMirror('0');
        char mask = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 7683);
        Object[] result = new Object[1];
        decodeString(offset, mask, "\u06ae\u5f17\u0287\ufc1e", "\u7fa3\udfec", "\0\0\0\0", result);
        // Removes every match of a regular expression decoded at runtime before the length is
        // checked, so the even-length rule applies to the cleaned text.
        String cleaned = s.replaceAll(((String) result[0]).intern(), "");
        if (cleaned.length() % 2 != 0) {
            return new byte[0];
        }
        // Locale.ENGLISH keeps the conversion to upper case independent of the device locale, so
        // letters always reach the A–F range.
        char[] chars = cleaned.toUpperCase(Locale.ENGLISH).toCharArray();
        int count = chars.length / 2;
        byte[] bytes = new byte[count];
        for (; index < count; index++) {
            stateCounter = (stateSeed + 121) % 128;
            byte current = bytes[index];
            int charIndex = index << 1;
            // bytes[index] is still 0 here, so the sum is just the two nibbles. For example,
            // cleaned text "AB" gives (10 << 4) + 11 = 171, which is stored as the byte −85.
            bytes[index] = (byte) (current + ((hexCharToNibble(chars[charIndex]) << 4) + hexCharToNibble(chars[charIndex + 1])));
        }
        return bytes;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
