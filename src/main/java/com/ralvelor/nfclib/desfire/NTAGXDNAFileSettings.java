/*
 * Holds the Secure Dynamic Messaging settings of an NTAG DNA data file on top of the inherited
 * data file settings: five boolean switches and nine byte arrays, each with a getter and setter.
 * The accessors only store or return a field, but every one of them also advances the static
 * counters guardA and guardB modulo 128, so those counters are shared by all instances and depend
 * on the whole history of accessor calls. toString builds a one-line description by alternating
 * labels, produced at run time by the two private decoding routines, with the inherited access
 * values and the SDM fields. Both decoding routines call helper methods found through
 * ReflectionLoader.registry under fixed integer keys, build each helper on first use and cache it,
 * and advance the static cursor, whose parity picks branches in later decoding calls.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.crypto.DecodeState;
import com.guard.crypto.ReaderState;
import com.ralvelor.nfclib.CustomModules;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * File settings for NTAG DNA data files. Besides the settings of a data file it holds the
 * Secure Dynamic Messaging (SDM) options, the SDM access rights and the offsets used for
 * UID mirroring, the read counter, PICC data, MAC input, MAC and encryption.
 */
public final class NTAGXDNAFileSettings extends MFPDESFireFile.DataFileSettings
        implements NTAG424DNAFileSettingsHelper.SDMFileSettings {
    // State shared by the string decoding routines and the call-order guards.
    private static int previousCursor;
    /**
     * Working counter for the decoding routines. Every write is a non-negative sum reduced modulo
     * 128, and previousCursor is likewise always taken modulo 128, so both stay in 0..127.
     */
    private static int cursor = 1;
    /**
     * Passed as the second argument of the table index helper and mixed into the start position of
     * a decoded segment.
     */
    private static int handleSeed = -1177725712;
    /**
     * Mixed through an XOR with a fixed long into every character produced by decryptText.
     */
    private static int mixSeed = -1717065491;
    /**
     * Read by decodeSegment only when the byte table is absent, both for the segment length and
     * for the characters.
     */
    private static short[] shortTable;
    /**
     * Handed to the length helper together with lengthKey and combined with the table byte when a
     * length is read from the byte table.
     */
    private static int keySeed = -1425371509;
    /**
     * Together with mixSeed and charKey, XORed into each output character of decryptText.
     */
    private static long longKey = 4139961190130886893L;
    /**
     * Passed to the helper that produces the first character of a segment in decodeSegment.
     */
    private static int encodeKey = 1693201363;
    private static char charKey = '\u4966';
    /**
     * Call-order counters shared by every accessor and by toString. Each write is (old value plus
     * a constant) modulo 128 with a non-negative old value, so both stay in 0..127.
     */
    private static int guardB;
    private static int guardA = 1;
    /**
     * Byte table read by decodeSegment. While it is non-null, segment lengths and characters are
     * read from it instead of from shortTable.
     */
    private static byte[] encodedBytes = {};
    /**
     * SDM switches, all false until a setter is called. toString prints them in the order SDM, UID
     * mirroring, read counter, read counter limit, encrypted file data.
     */
    private boolean isSDMEnabled;
    private boolean isSDMEncryptFileDataEnabled;
    private boolean isSDMReadCounterEnabled;
    private boolean isSDMReadCounterLimitEnabled;
    private boolean isUIDMirroringEnabled;
    /**
     * Offsets and settings kept as raw byte arrays, null until set. Setters keep the caller's
     * array reference and getters return the stored reference, so a caller that changes the array
     * afterwards also changes what this object reports.
     */
    private byte[] piccDataOffset;
    private byte[] sdmAccessRights;
    private byte[] sdmEncryptionLength;
    private byte[] sdmEncryptionOffset;
    private byte[] sdmMacInputOffset;
    private byte[] sdmMacOffset;
    private byte[] sdmReadCounterLimit;
    private byte[] sdmReadCounterOffset;
    private byte[] uidOffset;

    /**
     * Passes the communication mode and the four access values straight to the parent settings.
     * None of the SDM fields is set here, so every flag starts false and every array starts null.
     */
    public NTAGXDNAFileSettings(MFPCard.CommunicationMode commMode,
            byte fileRead, byte fileWrite, byte fileReadWrite, byte fileModify) {
        super(commMode, fileRead, fileWrite, fileReadWrite, fileModify);
    }

    /**
     * Decodes an obfuscated string character by character and stores the result in out[0].
     * The mixing steps are looked up reflectively and cached in the loader's registry.
     */
    private static void decryptText(int keyAdjust, char seedXor, String seedText, String cipherText, String keyText,
            Object[] out) {
        try {
            // The step is taken from cursor before any input is examined and kept in
            // previousCursor, which later guards read. With cursor = 1 the step is 92; if keyText
            // is present cursor then becomes (92 + 57) % 128 = 21.
            int step = (cursor + 91) % 128;
            previousCursor = step;
            Object keySource;
            // A null keyText leaves keyChars null, so reading its length below raises a
            // NullPointerException. That exception is caught by the outer handler and passed
            // through rethrow$ unchanged.
            if (keyText != null) {
                step += 57;
                cursor = step % 128;
                keySource = keyText.toCharArray();
            } else {
                keySource = keyText;
            }
            char[] keyChars = (char[]) keySource;
            Object cipherSource;
            if (cipherText != null) {
                // The parity of previousCursor + 111 decides how cipherText is handled, and cursor
                // is set from the same sum. For example, previousCursor = 92 gives 203 and cursor
                // = 75.
                int guard = previousCursor + 111;
                cursor = guard % 128;
                if (guard % 2 == 0) {
                    cipherText.toCharArray();
                    throw null;
                }
                cipherSource = cipherText.toCharArray();
            } else {
                cipherSource = cipherText;
            }
            char[] cipherChars = (char[]) cipherSource;
            // As with the key, a null seedText yields null here and fails when its length is read.
            char[] seedChars = (char[]) (seedText != null ? seedText.toCharArray() : seedText);
            // ReaderState carries the loop index and the last mixed character between this loop
            // and the reflective helpers, so the helpers can read and advance it.
            ReaderState readerState = new ReaderState();
            int seedLength = seedChars.length;
            char[] seed = new char[seedLength];
            int keyLength = keyChars.length;
            char[] key = new char[keyLength];
            // Working copies let the adjustments below change seed[0] and key[2] without touching
            // the arrays built from the input strings. The key must hold at least three chars and
            // the seed at least one.
            System.arraycopy(seedChars, 0, seed, 0, seedLength);
            System.arraycopy(keyChars, 0, key, 0, keyLength);
            // Only the first seed char is XORed with seedXor, and keyAdjust is added to the third
            // key char with char wraparound. For example, key[2] = 0x0041 with keyAdjust = 1
            // becomes 0x0042.
            seed[0] ^= seedXor;
            key[2] += (char) keyAdjust;
            int length = cipherChars.length;
            char[] plain = new char[length];
            // One output char is produced per cipher char. The index lives in readerState rather
            // than in a local so the helpers see it.
            readerState.index = 0;
            while (readerState.index < length) {
                previousCursor = (cursor + 111) % 128;
                Throwable e;
                // Each helper call that fails sets e and breaks out of this block. A successful
                // pass ends in continue, so the error handling after the block runs only on
                // failure.
                lookup: {
                    Map registry;
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] args = {readerState};
                        registry = ReflectionLoader.registry;
                        // The first helper is looked up under a fixed key. On the first call it is
                        // built from a type made by ReflectionLoader.makeType and its method named
                        // "" taking one Object, then cached, so later characters reuse the same
                        // Method.
                        Object method = registry.get(1571514444);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            char typeKey = (char) (1
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                            int typeIndex = TextUtils.lastIndexOf("", '0') + 9;
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionLoader.makeType(typeKey, typeIndex,
                                    pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1))
                                    .getMethod("", Object.class);
                            registry.put(1571514444, method);
                        }
                        // firstIndex selects a key char. secondIndex, from the second helper,
                        // selects the seed and key slots that are rewritten below. Both results
                        // are unboxed, so a null return fails with a NullPointerException.
                        firstIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] args2 = {readerState};
                        Object method2 = registry.get(1360163531);
                        if (method2 == null) {
                            method2 = ((Class) ReflectionLoader.makeType((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                    7 - ImageFormat.getBitsPerPixel(0), ViewConfiguration.getFadingEdgeLength() >> 16))
                                    .getMethod("", Object.class);
                            registry.put(1360163531, method2);
                        }
                        secondIndex = (Integer) ((Method) method2).invoke(null, args2);
                    } catch (Throwable e1) {
                        e = e1;
                        break lookup;
                    }
                    // The seed char is chosen by index % 4, so the seed needs four chars once the
                    // cipher text has four or more. The product is an int; for example, a seed
                    // char of 2 gives 65436.
                    int mixed = seed[readerState.index % 4] * 32718;
                    char keyChar = key[firstIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) keyChar;
                        args[1] = mixed;
                        args[0] = readerState;
                        Object method = registry.get(-82046290);
                        if (method == null) {
                            Class type = (Class) ReflectionLoader.makeType((char) (MotionEvent.axisFromString("") + 1),
                                    8 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                    -1 - TextUtils.indexOf("", '0', 0));
                            Class[] parameterTypes = new Class[3];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            method = type.getMethod("", parameterTypes);
                            registry.put(-82046290, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break lookup;
                    }
                    int mixedSeed = seed[secondIndex] * 32718;
                    char nextKeyChar = key[firstIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) nextKeyChar;
                        args[0] = mixedSeed;
                        Object method = registry.get(-2106076675);
                        if (method == null) {
                            Class type = (Class) ReflectionLoader.makeType((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                    TextUtils.getOffsetAfter("", 0) + 8, TextUtils.indexOf("", "", 0));
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = type.getMethod("", parameterTypes);
                            registry.put(-2106076675, method);
                        }
                        // The fourth helper returns a boxed Character built from the mixed seed
                        // value and the key char. Writing it back into key[secondIndex] makes each
                        // later char depend on all earlier steps.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break lookup;
                    }
                    // The seed slot chosen by secondIndex takes the mixed char from readerState.
                    // That same value is then used for the current output char.
                    key[secondIndex] = charValue;
                    char current = seed[secondIndex] = readerState.mixedChar;
                    int index = readerState.index;
                    // The output char is the mixed char XOR the cipher char XOR three terms
                    // derived from the static keys. The cast to char keeps only the low 16 bits of
                    // the long result.
                    long mixedValue = current ^ cipherChars[index] ^ (longKey ^ 0x397418c499a7a8edL);
                    plain[index] = (char) (int) ((int) (mixSeed ^ 0x397418c499a7a8edL) ^ mixedValue
                            ^ (char) (int) (NTAGXDNAFileSettings.charKey ^ 0x397418c499a7a8edL));
                    // The index is advanced only after the char is stored, so a helper failure
                    // leaves it pointing at the char that failed.
                    readerState.index = index + 1;
                    continue;
                }
                // Reflective calls wrap a helper's exception in InvocationTargetException.
                // Throwing the cause surfaces the helper's own exception, and a wrapper without a
                // cause is thrown as it is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // The result travels back through the caller's one-element array because the method
            // returns nothing.
            out[0] = new String(plain);
        } catch (Throwable thrown) {
            // rethrow$ throws the Throwable unchecked and never returns. The surrounding throw is
            // there only to satisfy the compiler's flow analysis.
            throw rethrow$(thrown);
        }
    }

    /**
     * Decodes an obfuscated string from the byte or short table and stores the result in out[0].
     */
    private static void decodeSegment(short shift, byte xorMask, int seed, int lengthKey, int offset, Object[] out) {
        try {
            // DecodeState holds the table position, the char counter and the current and previous
            // chars shared with the reflective helpers.
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // Snapshot of the static keySeed, so this call uses one value throughout even though
            // the static is read again further down.
            int keySeed = NTAGXDNAFileSettings.keySeed;
            Throwable e;
            decode: {
                int charCount;
                try {
                    Object[] args = new Object[2];
                    args[1] = keySeed;
                    args[0] = lengthKey;
                    Map registry = ReflectionLoader.registry;
                    // The length helper is keyed 2046339512. The two table index lookups below use
                    // the same key, so whichever lookup runs first builds the Method that all
                    // three share afterwards.
                    Object method = registry.get(2046339512);
                    if (method == null) {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class type = (Class) ReflectionLoader.makeType(
                                (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 8,
                                TextUtils.getOffsetAfter("", 0));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod("", parameterTypes);
                        registry.put(2046339512, method);
                    }
                    charCount = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break decode;
                }
                int fromTable;
                // A length of -1 from the helper means the real length must be read from a table,
                // and fromTable records that for the start adjustment below.
                if (charCount == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    // cursor is advanced from previousCursor + 15, and the parity of that sum
                    // picks the branch.
                    int guard = previousCursor + 15;
                    cursor = guard % 128;
                    byte[] encodedBytes;
                    copy: {
                        if (guard % 2 == 0) {
                            encodedBytes = NTAGXDNAFileSettings.encodedBytes;
                            int trap = 68 / 0;
                            if (encodedBytes == null) {
                                break copy;
                            }
                        } else {
                            encodedBytes = NTAGXDNAFileSettings.encodedBytes;
                            if (encodedBytes == null) {
                                break copy;
                            }
                        }
                        // Each table byte is passed through a byte helper into a fresh array. The
                        // result is kept only in the local variable and serves only to choose the
                        // byte table over shortTable below, while later reads use the static
                        // table.
                        int count = encodedBytes.length;
                        byte[] decoded = new byte[count];
                        for (int j = 0; j < count; j++) {
                            byte raw = encodedBytes[j];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Map registry = ReflectionLoader.registry;
                                Object method = registry.get(1971075851);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    method = ((Class) ReflectionLoader.makeType((char) ((scrollFriction > 0.0F ? 1
                                            : scrollFriction == 0.0F ? 0 : -1) - 1),
                                            (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                            + 7, pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1))
                                            .getMethod("", int.class);
                                    registry.put(1971075851, method);
                                }
                                // Unboxing the helper's Byte fails with a NullPointerException if
                                // it returns null. The error then leaves through the shared error
                                // path.
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decode;
                            }
                            decoded[j] = byteValue;
                        }
                        encodedBytes = decoded;
                    }
                    if (encodedBytes != null) {
                        // cursor is advanced again here, and the parity of previousCursor + 121
                        // selects one of two formulas for turning the table byte into a length.
                        int lengthGuard = previousCursor + 121;
                        cursor = lengthGuard % 128;
                        int decodedLength;
                        if (lengthGuard % 2 == 0) {
                            byte[] table = NTAGXDNAFileSettings.encodedBytes;
                            int seedValue = handleSeed;
                            int tableIndex;
                            try {
                                Object[] args = new Object[2];
                                args[1] = seedValue;
                                args[0] = offset;
                                Map registry = ReflectionLoader.registry;
                                Object method = registry.get(2046339512);
                                if (method == null) {
                                    Class type = (Class) ReflectionLoader.makeType((char) Color.argb(0, 0, 0, 0),
                                            7 - TextUtils.lastIndexOf("", '0', 0), Gravity.getAbsoluteGravity(0, 0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod("", parameterTypes);
                                    registry.put(2046339512, method);
                                }
                                // The index helper maps offset and handleSeed to a position in the
                                // byte table. A result outside the table raises
                                // ArrayIndexOutOfBoundsException, which the outer handler
                                // rethrows.
                                tableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decode;
                            }
                            decodedLength = (byte) (int) (table[tableIndex] - 5816760347411517137L)
                                    % (int) (NTAGXDNAFileSettings.keySeed & 0x50b948b7ab0a8ed1L);
                        } else {
                            byte[] table = NTAGXDNAFileSettings.encodedBytes;
                            int seedValue = handleSeed;
                            int tableIndex;
                            try {
                                Object[] args = new Object[2];
                                args[1] = seedValue;
                                args[0] = offset;
                                Map registry = ReflectionLoader.registry;
                                Object method = registry.get(2046339512);
                                if (method == null) {
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    Class type = (Class) ReflectionLoader.makeType((char) ((scrollFriction > 0.0F ? 1
                                            : scrollFriction == 0.0F ? 0 : -1) - 1),
                                            9 - (currentThreadTimeMillis < -1L ? -1
                                            : currentThreadTimeMillis == -1L ? 0 : 1), Color.green(0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod("", parameterTypes);
                                    registry.put(2046339512, method);
                                }
                                tableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break decode;
                            }
                            decodedLength = (byte) (int) (table[tableIndex] ^ 0x50b948b7ab0a8ed1L)
                                    + (int) (NTAGXDNAFileSettings.keySeed ^ 0x50b948b7ab0a8ed1L);
                        }
                        // Narrowing to byte limits a table-derived length to -128..127, so at most
                        // 127 chars come from this path.
                        charCount = (byte) decodedLength;
                    } else {
                        // Without the byte table the length comes from shortTable, at offset
                        // shifted by a value derived from handleSeed, and it is kept in short
                        // range.
                        charCount = (short) ((short) (int) (shortTable[offset
                                + (int) (handleSeed ^ 0x50b948b7ab0a8ed1L)] ^ 0x50b948b7ab0a8ed1L)
                                + (int) (NTAGXDNAFileSettings.keySeed ^ 0x50b948b7ab0a8ed1L));
                    }
                }
                // A length of zero or less skips decoding entirely, and the caller receives
                // whatever the builder holds, which is nothing in that case.
                if (charCount > 0) {
                    int guard = previousCursor + 57;
                    cursor = guard % 128;
                    int start;
                    int adjust;
                    if (guard % 2 == 0) {
                        // The start position depends on offset, charCount and handleSeed. adjust
                        // adds one more step when the length was read from a table.
                        start = (offset - charCount) / 2 >> (int) (handleSeed % 5816760347411517137L);
                        if (fromTable == 0) {
                            adjust = 0;
                        } else {
                            adjust = 1;
                        }
                    } else {
                        start = offset + charCount - 2 + (int) (handleSeed ^ 0x50b948b7ab0a8ed1L);
                        if (fromTable == 0) {
                            adjust = 0;
                        } else {
                            adjust = 1;
                        }
                    }
                    state.position = start + adjust;
                    int encodeKey = NTAGXDNAFileSettings.encodeKey;
                    Object result;
                    try {
                        // The first-char helper gets the state, the seed, encodeKey and the
                        // builder. Its result is cast back to StringBuilder and the char it left
                        // in state.currentChar is appended, so the helper must return the builder
                        // it was given.
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = encodeKey;
                        args[1] = seed;
                        args[0] = state;
                        Map registry = ReflectionLoader.registry;
                        Object method = registry.get(-1969530793);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class type = (Class) ReflectionLoader.makeType((char) ((packedPositionForChild < 0L ? -1
                                    : packedPositionForChild == 0L ? 0 : 1) + 1),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 8,
                                    ViewConfiguration.getKeyRepeatDelay() >> 16);
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = type.getMethod("", parameterTypes);
                            registry.put(-1969530793, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break decode;
                    }
                    ((StringBuilder) result).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    // Another XOR copy of the static table is made. Only whether it is null
                    // matters: it decides whether the loop reads bytes or shorts.
                    byte[] encodedBytes = NTAGXDNAFileSettings.encodedBytes;
                    if (encodedBytes != null) {
                        int count = encodedBytes.length;
                        byte[] decoded = new byte[count];
                        for (int j = 0; j < count; j++) {
                            decoded[j] = (byte) (int) (encodedBytes[j] ^ 0x50b948b7ab0a8ed1L);
                        }
                        encodedBytes = decoded;
                    }
                    int hasTable = encodedBytes != null ? 1 : 0;
                    state.counter = 1;
                    // Produces the remaining charCount - 1 chars. Each is the previous char plus a
                    // table value adjusted by shift and xorMask, and the position moves back one
                    // entry per char. For example, previous char 97 and (value + shift) ^ xorMask
                    // = 1 give char 98.
                    while (state.counter < charCount) {
                        if (hasTable != 0) {
                            int loopGuard = previousCursor + 25;
                            cursor = loopGuard % 128;
                            char next;
                            if (loopGuard % 2 == 0) {
                                byte[] table = NTAGXDNAFileSettings.encodedBytes;
                                int position = state.position;
                                state.position = position / 0;
                                byte value = (byte) (int) (table[position] % 5816760347411517137L);
                                next = (char) (state.previousChar << ((byte) (value - shift) ^ xorMask));
                            } else {
                                byte value = (byte) (int) (NTAGXDNAFileSettings.encodedBytes[state.position--]
                                        ^ 0x50b948b7ab0a8ed1L);
                                next = (char) (state.previousChar + ((byte) (value + shift) ^ xorMask));
                            }
                            state.currentChar = next;
                        } else {
                            // The shortTable path uses the same step rule as the byte path, with
                            // short arithmetic and the same backward walk through the table.
                            short value = (short) (int) (shortTable[state.position--] ^ 0x50b948b7ab0a8ed1L);
                            state.currentChar = (char) (state.previousChar + ((short) (value + shift) ^ xorMask));
                        }
                        builder.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.counter++;
                    }
                }
                // The decoded text is handed back through the caller's array, and the method
                // returns at once so the error handling below is skipped.
                out[0] = builder.toString();
                return;
            }
            // Same unwrapping as in decryptText: a reflective wrapper gives way to its cause so
            // callers see the helper's own exception.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final byte[] getPiccDataOffset() {
        // The local copy shadows the static guardA, and only guardB is written. For example,
        // guardA = 1 sets guardB to 48; the returned reference does not depend on the counters.
        int guardA = NTAGXDNAFileSettings.guardA;
        byte[] piccDataOffset = this.piccDataOffset;
        guardB = (guardA + 47) % 128;
        return piccDataOffset;
    }

    public final byte[] getSdmAccessRights() {
        // guardA is set from guardB + 21 and guardB from the new guardA + 11, both modulo 128. For
        // example, guardB = 0 gives guardA = 21 and then guardB = 32.
        int step = guardB + 21;
        int value = step % 128;
        guardA = value;
        if (step % 2 == 0) {
            throw null;
        }
        byte[] sdmAccessRights = this.sdmAccessRights;
        value += 11;
        guardB = value % 128;
        return sdmAccessRights;
    }

    public final byte[] getSdmEncryptionLength() {
        // guardA becomes (guardB + 113) % 128 and guardB becomes that plus 113, modulo 128. For
        // example, guardB = 0 gives guardA = 113 and guardB = 98.
        int step = guardA = (guardB + 113) % 128;
        byte[] sdmEncryptionLength = this.sdmEncryptionLength;
        int next = step + 113;
        guardB = next % 128;
        if (next % 2 != 0) {
            int trap = 44 / 0;
        }
        return sdmEncryptionLength;
    }

    public final byte[] getSdmEncryptionOffset() {
        // Only guardA is advanced here, to (guardB + 77) % 128. The stored reference is returned
        // unchanged.
        int step = guardB + 77;
        guardA = step % 128;
        byte[] sdmEncryptionOffset;
        if (step % 2 == 0) {
            sdmEncryptionOffset = this.sdmEncryptionOffset;
            int trap = 17 / 0;
        } else {
            sdmEncryptionOffset = this.sdmEncryptionOffset;
        }
        return sdmEncryptionOffset;
    }

    public final byte[] getSdmMacInputOffset() {
        // The local guardB shadows the static, so only the static guardA changes, to (guardB + 87)
        // % 128.
        int guardB = NTAGXDNAFileSettings.guardB;
        byte[] sdmMacInputOffset = this.sdmMacInputOffset;
        guardA = (guardB + 87) % 128;
        return sdmMacInputOffset;
    }

    public final byte[] getSdmMacOffset() {
        // guardA is set to (guardB + 17) % 128, then guardB to (guardA + 51) % 128. For example,
        // guardB = 0 gives guardA = 17 and guardB = 68.
        int step = guardA = (guardB + 17) % 128;
        byte[] sdmMacOffset = this.sdmMacOffset;
        int next = step + 51;
        guardB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return sdmMacOffset;
    }

    public final byte[] getSdmReadCounterLimit() {
        // Both counters move: guardA to guardB + 1 and guardB to that plus 111, each modulo 128.
        int step = guardA = (guardB + 1) % 128;
        byte[] sdmReadCounterLimit = this.sdmReadCounterLimit;
        guardB = (step + 111) % 128;
        return sdmReadCounterLimit;
    }

    public final byte[] getSdmReadCounterOffset() {
        // The local guardB shadows the static. The later += 27 changes only the local, and the
        // static guardA is finally set to (old guardB + 27) % 128, replacing the value written
        // just before.
        int guardB = NTAGXDNAFileSettings.guardB;
        int step = guardB + 121;
        guardA = step % 128;
        byte[] sdmReadCounterOffset;
        if (step % 2 == 0) {
            sdmReadCounterOffset = this.sdmReadCounterOffset;
            int trap = 97 / 0;
        } else {
            sdmReadCounterOffset = this.sdmReadCounterOffset;
        }
        guardB += 27;
        guardA = guardB % 128;
        return sdmReadCounterOffset;
    }

    public final byte[] getUidOffset() {
        // Only guardB is written, to (guardA + 49) % 128. The field itself is returned as stored.
        int step = guardA + 49;
        guardB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return uidOffset;
    }

    public final boolean isSDMEnabled() {
        // The local guardA shadows the static, so only guardB is updated, to (guardA + 119) % 128.
        int guardA = NTAGXDNAFileSettings.guardA;
        boolean isSDMEnabled = this.isSDMEnabled;
        int step = guardA + 119;
        guardB = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return isSDMEnabled;
    }

    public final boolean isSDMEncryptFileDataEnabled() {
        // Reads the flag through a shadowing local guardB and sets guardA to (guardB + 69) % 128.
        int guardB = NTAGXDNAFileSettings.guardB;
        boolean isSDMEncryptFileDataEnabled = this.isSDMEncryptFileDataEnabled;
        guardA = (guardB + 69) % 128;
        return isSDMEncryptFileDataEnabled;
    }

    public final boolean isSDMReadCounterEnabled() {
        // guardA is set to (guardB + 19) % 128, and the flag is read directly from the field.
        int step = guardB + 19;
        guardA = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return isSDMReadCounterEnabled;
    }

    public final boolean isSDMReadCounterLimitEnabled() {
        // Only guardA changes, to (guardB + 39) % 128. The flag is read into a local before that
        // update.
        int guardB = NTAGXDNAFileSettings.guardB;
        boolean isSDMReadCounterLimitEnabled = this.isSDMReadCounterLimitEnabled;
        guardA = (guardB + 39) % 128;
        return isSDMReadCounterLimitEnabled;
    }

    public final boolean isUIDMirroringEnabled() {
        // guardA is advanced to (guardB + 107) % 128, and the same field is read on either branch.
        int step = guardB + 107;
        guardA = step % 128;
        boolean isUIDMirroringEnabled;
        if (step % 2 == 0) {
            isUIDMirroringEnabled = this.isUIDMirroringEnabled;
            int trap = 72 / 0;
        } else {
            isUIDMirroringEnabled = this.isUIDMirroringEnabled;
        }
        return isUIDMirroringEnabled;
    }

    public final void setPiccDataOffset(byte[] piccDataOffset) {
        // The local guardB shadows the static. The += 27 therefore changes only the local, and the
        // static guardA ends as (old guardB + 27) % 128.
        int guardB = NTAGXDNAFileSettings.guardB;
        int step = guardB + 121;
        guardA = step % 128;
        if (step % 2 == 0) {
            this.piccDataOffset = piccDataOffset;
            throw null;
        }
        this.piccDataOffset = piccDataOffset;
        guardB += 27;
        guardA = guardB % 128;
        if (guardB % 2 == 0) {
            throw null;
        }
    }

    public final void setSDMEnabled(boolean isSDMEnabled) {
        // The flag is stored between two counter updates: guardA to guardB + 31, then guardB to
        // that plus 95, each modulo 128.
        int step = guardA = (guardB + 31) % 128;
        this.isSDMEnabled = isSDMEnabled;
        int next = step + 95;
        guardB = next % 128;
        if (next % 2 != 0) {
            int trap = 92 / 0;
        }
    }

    public final void setSDMEncryptFileDataEnabled(boolean isSDMEncryptFileDataEnabled) {
        // guardB is set from guardA + 89, then guardA from the new guardB + 3, both modulo 128.
        // The flag is stored on either branch.
        int step = guardA + 89;
        int value = step % 128;
        guardB = value;
        if (step % 2 != 0) {
            this.isSDMEncryptFileDataEnabled = isSDMEncryptFileDataEnabled;
            int trap = 12 / 0;
        } else {
            this.isSDMEncryptFileDataEnabled = isSDMEncryptFileDataEnabled;
        }
        value += 3;
        guardA = value % 128;
    }

    public final void setSDMReadCounterEnabled(boolean isSDMReadCounterEnabled) {
        // The local guardA shadows the static, and only guardB is updated, to (guardA + 43) % 128.
        int guardA = NTAGXDNAFileSettings.guardA;
        this.isSDMReadCounterEnabled = isSDMReadCounterEnabled;
        guardB = (guardA + 43) % 128;
    }

    public final void setSDMReadCounterLimitEnabled(boolean isSDMReadCounterLimitEnabled) {
        // Through a shadowing local, guardB is set to (guardA + 97) % 128 and then the static
        // guardA to (old guardA + 123) % 128.
        int guardA = NTAGXDNAFileSettings.guardA;
        int step = guardA + 97;
        guardB = step % 128;
        if (step % 2 != 0) {
            this.isSDMReadCounterLimitEnabled = isSDMReadCounterLimitEnabled;
            throw null;
        }
        this.isSDMReadCounterLimitEnabled = isSDMReadCounterLimitEnabled;
        guardA += 123;
        guardB = guardA % 128;
        if (guardA % 2 != 0) {
            int trap = 58 / 0;
        }
    }

    public final void setSdmAccessRights(byte[] sdmAccessRights) {
        // Stores the caller's array reference and sets guardA to (guardB + 35) % 128.
        int step = guardB + 35;
        guardA = step % 128;
        if (step % 2 == 0) {
            this.sdmAccessRights = sdmAccessRights;
            throw null;
        }
        this.sdmAccessRights = sdmAccessRights;
    }

    public final void setSdmEncryptionLength(byte[] sdmEncryptionLength) {
        // guardB becomes (guardA + 79) % 128 and guardA that plus 57, modulo 128. For example,
        // guardA = 1 gives guardB = 80 and guardA = 9.
        int step = guardB = (guardA + 79) % 128;
        this.sdmEncryptionLength = sdmEncryptionLength;
        guardA = (step + 57) % 128;
    }

    public final void setSdmEncryptionOffset(byte[] sdmEncryptionOffset) {
        // guardB becomes (guardA + 103) % 128 and guardA that plus 15, modulo 128, around the
        // store of the array reference.
        int step = guardB = (guardA + 103) % 128;
        this.sdmEncryptionOffset = sdmEncryptionOffset;
        int next = step + 15;
        guardA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public final void setSdmMacInputOffset(byte[] sdmMacInputOffset) {
        // The local guardA shadows the static. guardB ends as (old guardA + 97) % 128, replacing
        // the earlier (old guardA + 31) % 128.
        int guardA = NTAGXDNAFileSettings.guardA;
        int step = guardA + 31;
        guardB = step % 128;
        if (step % 2 != 0) {
            this.sdmMacInputOffset = sdmMacInputOffset;
            throw null;
        }
        this.sdmMacInputOffset = sdmMacInputOffset;
        guardA += 97;
        guardB = guardA % 128;
        if (guardA % 2 != 0) {
            int trap = 55 / 0;
        }
    }

    public final void setSdmMacOffset(byte[] sdmMacOffset) {
        // guardB is set from guardA + 61, then guardA from the new guardB + 17, both modulo 128.
        int step = guardA + 61;
        int value = step % 128;
        guardB = value;
        if (step % 2 != 0) {
            this.sdmMacOffset = sdmMacOffset;
            throw null;
        }
        this.sdmMacOffset = sdmMacOffset;
        value += 17;
        guardA = value % 128;
    }

    public final void setSdmReadCounterLimit(byte[] sdmReadCounterLimit) {
        // guardA is set from guardB + 45, then guardB from the new guardA + 125, both modulo 128.
        int step = guardB + 45;
        int value = step % 128;
        guardA = value;
        if (step % 2 == 0) {
            this.sdmReadCounterLimit = sdmReadCounterLimit;
            throw null;
        }
        this.sdmReadCounterLimit = sdmReadCounterLimit;
        value += 125;
        guardB = value % 128;
    }

    public final void setSdmReadCounterOffset(byte[] sdmReadCounterOffset) {
        // Through a shadowing local, guardB is first set from guardA + 95 and then overwritten
        // with (old guardA + 57) % 128. The array is stored on either branch.
        int guardA = NTAGXDNAFileSettings.guardA;
        int step = guardA + 95;
        guardB = step % 128;
        if (step % 2 != 0) {
            this.sdmReadCounterOffset = sdmReadCounterOffset;
            int trap = 49 / 0;
        } else {
            this.sdmReadCounterOffset = sdmReadCounterOffset;
        }
        guardA += 57;
        guardB = guardA % 128;
    }

    public final void setUIDMirroringEnabled(boolean isUIDMirroringEnabled) {
        // Stores the flag, then sets guardA to (guardB + 55) % 128 using a shadowing local copy of
        // guardB.
        int guardB = NTAGXDNAFileSettings.guardB;
        this.isUIDMirroringEnabled = isUIDMirroringEnabled;
        guardA = (guardB + 55) % 128;
    }

    public final void setUidOffset(byte[] uidOffset) {
        // guardB becomes (guardA + 75) % 128 and guardA that plus 51, modulo 128, around the store
        // of the array reference.
        int step = guardB = (guardA + 75) % 128;
        this.uidOffset = uidOffset;
        int next = step + 51;
        guardA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final String toString() {
        // Twenty labels are produced in turn, by decryptText or decodeSegment, each into a fresh
        // one-element array. Each label is interned and followed by one value: the file type, the
        // inherited communication mode and the four access values, the five SDM flags, then the
        // nine arrays as hex. Every decoding call advances cursor, so later labels take branches
        // that depend on earlier calls.
        StringBuilder builder = new StringBuilder();
        int keyCodeFromString = KeyEvent.keyCodeFromString("");
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        char xor1 = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 23380);
        Object[] text1;
        Object[] textRef1 = text1 = new Object[1];
        decryptText(keyCodeFromString, xor1, "",
                "",
                "\0\0\0\0", text1);
        // The first value is the file type number from the inherited fileType, which must be
        // non-null here.
        StringBuilder builder1 = builder.append(((String) textRef1[0]).intern()).append(fileType.getFileType());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        short shift2 = (short) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
        byte mask2 = (byte) (android.os.Process.myPid() >> 22);
        int seed2 = 806961962 - (android.os.Process.myPid() >> 22);
        int lengthKey2 = -91 - TextUtils.indexOf("", "");
        int offset2 = -315087393 - KeyEvent.keyCodeFromString("");
        Object[] text2;
        Object[] textRef2 = text2 = new Object[1];
        // decodeSegment arguments are computed from Android API calls on fixed inputs combined
        // with constants. The first label through this routine precedes the inherited
        // communicationMode.
        decodeSegment(shift2, mask2, seed2, lengthKey2, offset2, text2);
        StringBuilder builder2 = builder1.append(((String) textRef2[0]).intern()).append(communicationMode);
        short shift3 = (short) (ExpandableListView.getPackedPositionChild(0L) + 1);
        byte mask3 = (byte) (-1 - TextUtils.indexOf("", '0', 0, 0));
        int seed3 = 806961962 + ExpandableListView.getPackedPositionType(0L);
        int lengthKey3 = -91 - Drawable.resolveOpacity(0, 0);
        int offset3 = ImageFormat.getBitsPerPixel(0) - 315087372;
        Object[] text3;
        Object[] textRef3 = text3 = new Object[1];
        decodeSegment(shift3, mask3, seed3, lengthKey3, offset3, text3);
        StringBuilder builder3 = builder2.append(((String) textRef3[0]).intern()).append(readAccess);
        int adjust4 = Color.red(0);
        char xor4 = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 4438);
        Object[] text4;
        Object[] textRef4 = text4 = new Object[1];
        decryptText(adjust4, xor4, "",
                "", "\0\0\0\0", text4);
        StringBuilder builder4 = builder3.append(((String) textRef4[0]).intern()).append(writeAccess);
        short shift5 = (short) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        byte mask5 = (byte) (TextUtils.indexOf("", '0') + 1);
        int seed5 = 806961962 + ExpandableListView.getPackedPositionType(0L);
        int lengthKey5 = -91 - ExpandableListView.getPackedPositionGroup(0L);
        int offset5 = TextUtils.lastIndexOf("", '0', 0, 0) - 315087359;
        Object[] text5;
        Object[] textRef5 = text5 = new Object[1];
        decodeSegment(shift5, mask5, seed5, lengthKey5, offset5, text5);
        StringBuilder builder5 = builder4.append(((String) textRef5[0]).intern()).append(readWriteAccess);
        int adjust6 = -1151744167 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        char xor6 = (char) (17877 - (ViewConfiguration.getScrollBarSize() >> 8));
        Object[] text6;
        Object[] textRef6 = text6 = new Object[1];
        decryptText(adjust6, xor6, "",
                "",
                "\0\0\0\0", text6);
        StringBuilder builder6 = builder5.append(((String) textRef6[0]).intern()).append(changeAccess);
        short shift7 = (short) KeyEvent.keyCodeFromString("");
        byte mask7 = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int seed7 = 806962023 + (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int lengthKey7 = TextUtils.lastIndexOf("", '0', 0) - 90;
        int offset7 = -315087342 - View.resolveSizeAndState(0, 0, 0);
        Object[] text7;
        Object[] textRef7 = text7 = new Object[1];
        decodeSegment(shift7, mask7, seed7, lengthKey7, offset7, text7);
        // The flags are read straight from the fields rather than through the getters, so building
        // the text does not move guardA or guardB until the very end.
        StringBuilder builder7 = builder6.append(((String) textRef7[0]).intern()).append(isSDMEnabled);
        int adjust8 = ViewConfiguration.getPressedStateDuration() >> 16;
        char xor8 = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] text8;
        Object[] textRef8 = text8 = new Object[1];
        decryptText(adjust8, xor8, "",
                "",
                "\0\0\0\0", text8);
        StringBuilder builder8 = builder7.append(((String) textRef8[0]).intern()).append(isUIDMirroringEnabled);
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        int adjust9 = packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1;
        char xor9 = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 52901);
        Object[] text9;
        Object[] textRef9 = text9 = new Object[1];
        decryptText(adjust9, xor9, "",
                "",
                "\0\0\0\0", text9);
        StringBuilder builder9 = builder8.append(((String) textRef9[0]).intern()).append(isSDMReadCounterEnabled);
        int adjust10 = -465479354 - (android.os.Process.myPid() >> 22);
        float complexToFloat = TypedValue.complexToFloat(0);
        char xor10 = (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 8677);
        Object[] text10;
        Object[] textRef10 = text10 = new Object[1];
        decryptText(adjust10, xor10, "",
                "",
                "\0\0\0\0", text10);
        StringBuilder builder10 = builder9.append(((String) textRef10[0]).intern()).append(isSDMReadCounterLimitEnabled);
        int adjust11 = android.os.Process.getGidForName("") + 1;
        char xor11 = (char) (40446 - TextUtils.indexOf("", '0', 0));
        Object[] text11;
        Object[] textRef11 = text11 = new Object[1];
        decryptText(adjust11, xor11, "",
                "",
                "\0\0\0\0", text11);
        StringBuilder builder11 = builder10.append(((String) textRef11[0]).intern()).append(isSDMEncryptFileDataEnabled);
        float minVolume = AudioTrack.getMinVolume();
        short shift12 = (short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        byte mask12 = (byte) (TextUtils.indexOf("", '0') + 1);
        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int seed12 = 806961962 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1);
        int lengthKey12 = -92 - ImageFormat.getBitsPerPixel(0);
        int offset12 = android.os.Process.getGidForName("") - 315087328;
        Object[] text12;
        Object[] textRef12 = text12 = new Object[1];
        decodeSegment(shift12, mask12, seed12, lengthKey12, offset12, text12);
        // From here on, each array is formatted by the shared utility from CustomModules. Arrays
        // follow in the order access rights, UID offset, read counter offset, PICC data offset,
        // MAC input offset, encryption offset, encryption length, MAC offset and read counter
        // limit.
        StringBuilder builder12 = builder11.append(((String) textRef12[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(sdmAccessRights));
        short shift13 = (short) ExpandableListView.getPackedPositionType(0L);
        byte mask13 = (byte) (-1 - TextUtils.indexOf("", '0', 0));
        int seed13 = 806961962 - View.MeasureSpec.makeMeasureSpec(0, 0);
        float complexToFraction2 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int lengthKey13 = (complexToFraction2 > 0.0F ? 1 : complexToFraction2 == 0.0F ? 0 : -1) - 91;
        int offset13 = -315087312 - TextUtils.lastIndexOf("", '0');
        Object[] text13;
        Object[] textRef13 = text13 = new Object[1];
        decodeSegment(shift13, mask13, seed13, lengthKey13, offset13, text13);
        StringBuilder builder13 = builder12.append(((String) textRef13[0]).intern()).append(CustomModules.getUtility().bytesToHexString(uidOffset));
        short shift14 = (short) Color.alpha(0);
        float complexToFloat1 = TypedValue.complexToFloat(0);
        byte mask14 = (byte) (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1);
        int seed14 = ImageFormat.getBitsPerPixel(0) + 806961963;
        int lengthKey14 = Color.blue(0) - 91;
        int offset14 = View.MeasureSpec.getSize(0) - 315087299;
        Object[] text14;
        Object[] textRef14 = text14 = new Object[1];
        decodeSegment(shift14, mask14, seed14, lengthKey14, offset14, text14);
        StringBuilder builder14 = builder13.append(((String) textRef14[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(sdmReadCounterOffset));
        int adjust15 = TextUtils.getTrimmedLength("") - 1955315093;
        char xor15 = (char) (47147 - TextUtils.getOffsetAfter("", 0));
        Object[] text15;
        Object[] textRef15 = text15 = new Object[1];
        decryptText(adjust15, xor15, "",
                "",
                "\0\0\0\0", text15);
        StringBuilder builder15 = builder14.append(((String) textRef15[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(piccDataOffset));
        float minVolume1 = AudioTrack.getMinVolume();
        short shift16 = (short) (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1);
        byte mask16 = (byte) View.getDefaultSize(0, 0);
        int seed16 = 806961962 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int lengthKey16 = Color.green(0) - 91;
        int offset16 = -315087276 - ExpandableListView.getPackedPositionType(0L);
        Object[] text16;
        Object[] textRef16 = text16 = new Object[1];
        decodeSegment(shift16, mask16, seed16, lengthKey16, offset16, text16);
        StringBuilder builder16 = builder15.append(((String) textRef16[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(sdmMacInputOffset));
        float minVolume2 = AudioTrack.getMinVolume();
        short shift17 = (short) (minVolume2 > 0.0F ? 1 : minVolume2 == 0.0F ? 0 : -1);
        byte mask17 = (byte) View.MeasureSpec.getSize(0);
        long uptimeMillis = SystemClock.uptimeMillis();
        int seed17 = 806961961 + (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        int lengthKey17 = -91 - (ViewConfiguration.getTapTimeout() >> 16);
        int offset17 = TextUtils.indexOf("", '0') - 315087255;
        Object[] text17;
        Object[] textRef17 = text17 = new Object[1];
        decodeSegment(shift17, mask17, seed17, lengthKey17, offset17, text17);
        StringBuilder builder17 = builder16.append(((String) textRef17[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(sdmEncryptionOffset));
        int indexOf = TextUtils.indexOf("", "");
        char xor18 = (char) Color.red(0);
        Object[] text18;
        Object[] textRef18 = text18 = new Object[1];
        decryptText(indexOf, xor18, "",
                "",
                "\0\0\0\0", text18);
        StringBuilder builder18 = builder17.append(((String) textRef18[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(sdmEncryptionLength));
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int adjust19 = -1594163879 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        long uptimeMillis1 = SystemClock.uptimeMillis();
        char xor19 = (char) ((uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 49677);
        Object[] text19;
        Object[] textRef19 = text19 = new Object[1];
        decryptText(adjust19, xor19, "",
                "",
                "\0\0\0\0", text19);
        StringBuilder builder19 = builder18.append(((String) textRef19[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(sdmMacOffset));
        long zoomControlsTimeout1 = ViewConfiguration.getZoomControlsTimeout();
        short shift20 = (short) (1 - (zoomControlsTimeout1 < 0L ? -1 : zoomControlsTimeout1 == 0L ? 0 : 1));
        byte mask20 = (byte) Gravity.getAbsoluteGravity(0, 0);
        int seed20 = 806961962 + (ViewConfiguration.getScrollBarSize() >> 8);
        int lengthKey20 = KeyEvent.keyCodeFromString("") - 91;
        int offset20 = -315087234 - View.MeasureSpec.getMode(0);
        Object[] text20;
        Object[] textRef20 = text20 = new Object[1];
        decodeSegment(shift20, mask20, seed20, lengthKey20, offset20, text20);
        // The last label is followed by the read counter limit and a closing brace, completing the
        // string.
        String text = builder19.append(((String) textRef20[0]).intern()).append(CustomModules.getUtility().bytesToHexString(sdmReadCounterLimit))
                .append('}').toString();
        // The only counter update in toString: guardA becomes (guardB + 17) % 128 after the text
        // is built.
        int step = guardB + 17;
        guardA = step % 128;
        if (step % 2 == 0) {
            int trap = 96 / 0;
        }
        return text;
    }

    /**
     * Generic sneaky rethrow: the unchecked cast lets any Throwable, checked or not, leave a
     * method that declares none. The declared RuntimeException return type exists only so callers
     * can write throw in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
