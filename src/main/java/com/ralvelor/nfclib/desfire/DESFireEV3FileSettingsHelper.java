/*
 * Converts file settings between objects and byte arrays, in both directions. parse reads a
 * settings response into a typed settings object and logs its fields; toByteArray serializes a
 * settings object and ORs option flags into its first byte; generateFileSettingBitMapForDESFireEV3
 * appends additional access rights, SDM fields or a TMC limit to a caller's bit map. The three
 * share option bit positions: 0x80 for additional access rights, 0x40 for SDM and 0x20 for a TMC
 * limit, and the SDM options byte and offset order the generator writes are the ones parse reads
 * back. Log tags, log labels and exception messages are built at run time by decodeText and
 * decodeTextKeyed, which call methods found by reflection and cached in
 * ReflectionLoader.methodCache. The static initializer must call initKeys before its first
 * decodeText call, because both decoders read the key fields, and every method updates the shared
 * static counters without synchronization.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.strings.cipher.CharCipherState;
import com.strings.cipher.CharCursor;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * All members are static, so callers use the class without instances; state kept between calls
 * lives only in the static fields below.
 */
public final class DESFireEV3FileSettingsHelper
{
    // Counters stepped along the execution paths; they only select branches.
    private static int stateA;
    /**
     * Starts at 1 while stateA starts at 0. Each decoder sets one of the pair from the other plus
     * a constant modulo 128, so both stay within 0 to 127 once written.
     */
    private static int stateB = 1;
    /**
     * Passed through the single-argument method cached under 1970897105 in decodeTextKeyed; the
     * returned character becomes gridSize, the side length of the substitution grid. initKeys sets
     * it.
     */
    private static char fallbackChar;
    /**
     * Combined into every intermediate value of decodeText, so it must hold its initKeys value
     * before any decoding runs.
     */
    private static long keyMask;
    /**
     * Paired with nextCounter: the public methods set each of the two from the other plus a
     * constant modulo 128, so both stay within 0 to 127.
     */
    private static int counter = 1;
    /**
     * Substitution table read by decodeTextKeyed. That method decodes each entry into a local copy
     * on every call and never writes the decoded table back, so this field keeps the value
     * initKeys gave it.
     */
    private static char[] alphabet;
    /**
     * Assigned exactly once, in the static initializer, from decodeText output and interned so
     * that equal strings share one instance.
     */
    private static final String TAG;
    /**
     * Utility fetched from CustomModules when the class initializes. parse and the TransactionMac
     * branch of the generator use this cached instance; the other paths call
     * CustomModules.getUtility() again at each use.
     */
    static final IUtility mUtility;
    private static int nextCounter;

    static {
        initKeys();
        // Color.argb(0, 0, 0, 0) evaluates to 0, so the key is 32027. The RecordCyclic branch of
        // parse reaches the same number as -1 + 32028.
        int tagKey = Color.argb(0, 0, 0, 0) + 32027;
        Object[] tagOut = new Object[1];
        decodeText("",
                tagKey, tagOut);
        // On normal return decodeText stores a String in out[0], so the cast holds; intern makes
        // TAG the canonical instance of that string.
        TAG = ((String) tagOut[0]).intern();
        mUtility = CustomModules.getUtility();
        int step = counter + 75;
        nextCounter = step % 128;
        if (step % 2 != 0) {
            int unused = 49 / 0;
        }
    }

    // Decodes an obfuscated string into out[0]; the looked-up methods transform the characters and advance the cursor.
    private static void decodeText(String text, int key, Object[] out) {
        // The whole body is one try, so any Throwable raised in either pass, including reflection
        // failures, leaves through the catch at the end.
        try
        {
            // A null text stays null here; the first read of chars.length then throws
            // NullPointerException, which the outer catch passes on through rethrow.
            Object source;
            if (text != null) {
                int step = stateB + 41;
                stateA = step % 128;
                if (step % 2 != 0) {
                    text.toCharArray();
                    throw null;
                }
                source = text.toCharArray();
            } else {
                source = text;
            }
            char[] chars = (char[]) source;
            // The cursor carries the key and the current index. The looked-up methods receive it
            // as an argument, and the loops read cursor.index after each call, so the state they
            // need travels in this object rather than in parameters.
            CharCursor cursor = new CharCursor();
            cursor.key = key;
            int length = chars.length;
            // One long per input character; the output string has the same length as the input. An
            // empty text skips both loops and yields an empty string without any reflective call.
            long[] mixed = new long[length];
            cursor.index = 0;
            Throwable error;
            // First pass. The loop ends only when cursor.index reaches the length, so it depends
            // on the advance call at the bottom of each iteration moving the index; the second
            // pass is nested inside the exit branch.
            while (true) {
                int index = cursor.index;
                if (index >= chars.length) {
                    // Second pass: the cursor index is reset to 0, then each stored long is
                    // narrowed and written to decoded before the same advance method is called
                    // again.
                    char[] decoded = new char[length];
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        if (position >= chars.length) {
                            String result = new String(decoded);
                            stateB = (stateA + 3) % 128;
                            out[0] = result;
                            return;
                        }
                        stateA = (stateB + 101) % 128;
                        // Casting through int to char keeps only the low 16 bits of the long, so
                        // any higher bits left by the mixing step are dropped.
                        decoded[position] = (char) (int) mixed[position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Looked-up methods are cached under fixed integer keys, so loadClass
                            // and getMethod run only on the first call that finds a key missing.
                            // Both passes share key 1047182000, so whichever pass misses first
                            // fills the entry for the other.
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1047182000);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) View.combineMeasuredStates(0, 0),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 8,
                                        ViewConfiguration.getKeyRepeatDelay() >> 16))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(1047182000, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable invokeError) {
                            // A failed advance sets error and leaves the inner loop; the break
                            // after the inner loop then leaves the outer one, and the error is
                            // handled below.
                            error = invokeError;
                            break;
                        }
                    }
                    break;
                }
                // The character is passed boxed as an int, with the cursor twice. The Long result
                // is unboxed on return, so a null result would raise NullPointerException inside
                // the try and be handled as an error.
                char ch = chars[index];
                Map cache;
                long mixedValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = cursor;
                    args[1] = cursor;
                    args[0] = (int) ch;
                    cache = ReflectionLoader.methodCache;
                    Object method = cache.get(2139151830);
                    if (method == null) {
                        char classKey = (char) Color.argb(0, 0, 0, 0);
                        int classLength = KeyEvent.keyCodeFromString("") + 8;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionLoader.loadClass(classKey, classLength,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1))
                                .getMethod("", int.class, Object.class, Object.class);
                        cache.put(2139151830, method);
                    }
                    mixedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable invokeError) {
                    error = invokeError;
                    break;
                }
                // The method's result is XORed with keyMask and a fixed constant, so every stored
                // value depends on initKeys having run first.
                mixed[index] = mixedValue ^ (keyMask ^ 0xe6b3c7dca66c10c9L);
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = cache.get(1047182000);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                (android.os.Process.myPid() >> 22) + 8, (byte) KeyEvent.getModifierMetaStateMask() + 1))
                                .getMethod("", Object.class, Object.class);
                        cache.put(1047182000, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue runs only after a successful advance; a failed one falls through to
                    // the break below with error set.
                    continue;
                } catch (Throwable invokeError) {
                    error = invokeError;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // throwing the cause brings back the original exception. Errors without a cause, such
            // as a failed lookup, are thrown as they are.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        }
        catch (Throwable thrown)
        {
            // Any Throwable, checked or not, leaves unchanged through rethrow; writing throw
            // before the call tells the compiler this path ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * Sets the three key fields read by both decoders. The static initializer calls it before any
     * decoding, and a later call only writes the same values again.
     */
    static void initKeys() {
        keyMask = -4057831976824508221L;
        alphabet = new char[]{};
        fallbackChar = '\u2fb1';
    }

    // Decodes an obfuscated string into out[0] by substituting character pairs through a table.
    private static void decodeTextKeyed(byte shift, int length, String text, Object[] out) {
        // length sizes the output and bounds the pair loop, so text must hold at least length
        // characters; shift is subtracted from a lone last character and from doubled pairs.
        try
        {
            // A null text only fails once a character is read, so with length 0 the method still
            // returns an empty string after the gridSize lookup.
            char[] chars = (char[]) (text != null ? text.toCharArray() : text);
            CharCipherState state = new CharCipherState();
            // This local shadows the field, so replacing it with the decoded table further down
            // changes only the copy used during this call.
            char[] alphabet = DESFireEV3FileSettingsHelper.alphabet;
            Throwable error;
            // The labeled block lets any reflective failure jump past the output assignment,
            // through break decoding, to the unwrapping after the block.
            decoding: {
                if (alphabet != null) {
                    int snapshot = stateA;
                    stateB = (snapshot + 103) % 128;
                    int alphabetLength = alphabet.length;
                    char[] decodedAlphabet = new char[alphabetLength];
                    stateB = (snapshot + 33) % 128;
                    // Each table entry goes as an int to the single-argument method cached under
                    // 1970897105 and is replaced by the Character it returns. An empty table
                    // leaves an empty copy.
                    for (int i = 0; i < alphabetLength; i++) {
                        char ch = alphabet[i];
                        char decodedChar;
                        try {
                            Object[] args = {(int) ch};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970897105);
                            if (method == null) {
                                char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                int classLength = 8 - View.MeasureSpec.getMode(0);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionLoader.loadClass(classKey, classLength,
                                        complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))
                                        .getMethod("", int.class);
                                cache.put(1970897105, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable invokeError) {
                            error = invokeError;
                            break decoding;
                        }
                        decodedAlphabet[i] = decodedChar;
                    }
                    alphabet = decodedAlphabet;
                }
                // fallbackChar goes through the same method and cache key as the table entries;
                // the result serves as the row and column size in every index calculation below.
                char sizeChar = fallbackChar;
                char gridSize;
                try {
                    Object[] args = {(int) sizeChar};
                    Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970897105);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                Color.argb(0, 0, 0, 0) + 8,
                                ViewConfiguration.getJumpTapTimeout() >> 16)).getMethod("", int.class);
                        cache.put(1970897105, method);
                    }
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable invokeError) {
                    error = invokeError;
                    break decoding;
                }
                // An odd length handles the last character alone by subtracting shift, so only the
                // even prefix goes through pair substitution. Example: length 7 gives pairLimit 6,
                // pairs at 0-1, 2-3 and 4-5, and result[6] = chars[6] - shift.
                char[] result = new char[length];
                int pairLimit;
                if (length % 2 != 0) {
                    pairLimit = length - 1;
                    result[pairLimit] = (char) (chars[pairLimit] - shift);
                } else {
                    pairLimit = length;
                }
                // With fewer than two characters in the even prefix there are no pairs, and only
                // the final XOR pass runs.
                if (pairLimit > 1) {
                    int step = stateB + 13;
                    stateA = step % 128;
                    int unused = step % 2;
                    // state.index walks the pairs in steps of two. It is both the write position
                    // in result and a field the looked-up methods can read through the state
                    // object.
                    state.index = 0;
                    while (true) {
                        int pairIndex = state.index;
                        if (pairIndex >= pairLimit) {
                            break;
                        }
                        // Both characters of the pair are stored in state, so the looked-up
                        // methods receive them through the shared object instead of as separate
                        // arguments.
                        char first = chars[pairIndex];
                        state.first = first;
                        char second = chars[pairIndex + 1];
                        state.second = second;
                        // A pair of equal characters is not looked up in the grid.
                        if (first == second) {
                            int pairStep = stateA + 107;
                            stateB = pairStep % 128;
                            if (pairStep % 2 == 0) {
                                result[pairIndex] = (char) (first << shift);
                                result[pairIndex] = (char) (second >>> shift);
                            } else {
                                // In the equal-character case each character of the pair is moved
                                // back by shift.
                                result[pairIndex] = (char) (first - shift);
                                result[pairIndex + 1] = (char) (second - shift);
                            }
                        } else {
                            Map cache;
                            int firstPosition;
                            try {
                                // Thirteen arguments: the state object at nine positions and
                                // gridSize at four, matching the parameter types built on a cache
                                // miss. The branches below read state.row, state.col,
                                // state.firstRow and state.secondRow after this call, so they rely
                                // on the state it leaves behind.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) gridSize;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) gridSize;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) gridSize;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) gridSize;
                                args[1] = state;
                                args[0] = state;
                                cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1553005573);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionLoader.loadClass((char) TextUtils.getTrimmedLength(""),
                                            Drawable.resolveOpacity(0, 0) + 8,
                                            ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    cache.put(1553005573, method);
                                }
                                firstPosition = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable invokeError) {
                                error = invokeError;
                                break decoding;
                            }
                            int row = state.row;
                            // When the returned position equals state.row, a second lookup gives
                            // the index for the first output character and the second is computed
                            // directly. Example: gridSize 5, secondRow 2 and row 3 give 2 * 5 + 3
                            // = 13.
                            if (firstPosition == row) {
                                int substituted;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) gridSize;
                                    args[8] = state;
                                    args[7] = (int) gridSize;
                                    args[6] = (int) gridSize;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) gridSize;
                                    args[2] = (int) gridSize;
                                    args[1] = state;
                                    args[0] = state;
                                    // Shares the cache with the earlier lookups; the key
                                    // -1703976148 is distinct, so this eleven-parameter method
                                    // gets its own entry.
                                    Object method = cache.get(-1703976148);
                                    if (method == null) {
                                        Class loaded = (Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getMaximumFlingVelocity()
                                                >> 16), (byte) KeyEvent.getModifierMetaStateMask() + 9,
                                                TextUtils.getOffsetAfter("", 0));
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = loaded.getMethod("", parameterTypes);
                                        cache.put(-1703976148, method);
                                    }
                                    substituted = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable invokeError) {
                                    error = invokeError;
                                    break decoding;
                                }
                                int secondPosition = state.secondRow * gridSize + state.row;
                                int target = state.index;
                                result[target] = alphabet[substituted];
                                result[target + 1] = alphabet[secondPosition];
                            } else {
                                // Otherwise the two row values pick the case: equal rows shift
                                // within the row, different rows swap corners.
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    // Same-row case: col and row each step back by one with
                                    // wrap-around. Adding gridSize - 1 before the modulo keeps the
                                    // result non-negative; for example, col 0 with gridSize 5
                                    // gives (0 + 4) % 5 = 4. Both new values are written back into
                                    // state.
                                    int col = state.col = (state.col + gridSize - 1) % gridSize;
                                    int shiftedRow = state.row = (row + gridSize - 1) % gridSize;
                                    int target = state.index;
                                    result[target] = alphabet[firstRow * gridSize + col];
                                    result[target + 1] = alphabet[secondRow * gridSize + shiftedRow];
                                } else {
                                    // Different rows: the first output uses firstRow with
                                    // state.row, the second uses secondRow with state.col, each
                                    // flattened as row * gridSize + column.
                                    int secondPosition = secondRow * gridSize + state.col;
                                    int target = state.index;
                                    result[target] = alphabet[firstRow * gridSize + row];
                                    result[target + 1] = alphabet[secondPosition];
                                }
                            }
                        }
                        // Moves to the next pair. pairLimit is even, so index + 1 always stays
                        // inside the paired prefix.
                        state.index += 2;
                        stateA = (stateB + 1) % 128;
                    }
                }
                // The final pass XORs every output character with 0x359a, including a lone last
                // character and the output of doubled pairs.
                for (int i = 0; i < length; i++) {
                    stateB = (stateA + 29) % 128;
                    result[i] ^= 0x359a;
                }
                out[0] = new String(result);
                return;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Extends bitMap with the optional fields for the settings type and returns the result.
     * bitMap[0] is changed in place whenever a flag is set, so the caller's array is altered even
     * though the returned array may be a new one from concat; bitMap must be non-null and hold at
     * least one byte on those paths.
     */
    public static byte[] generateFileSettingBitMapForDESFireEV3(byte[] bitMap, DESFireEV3File.EV3FileSettings settings) {
        DESFireEV3File.EV3FileType type = settings.getType();
        DESFireEV3File.EV3FileType standardType = DESFireEV3File.EV3FileType.DataStandard;
        // Starts as 0x80, the UID-mirroring bit of the SDM options byte. It is cleared to 0 when
        // mirroring is off, and the other option bits are ORed in afterwards.
        byte sdmOptions = -128;
        // Types other than DataStandard add only additional access rights or a TMC limit; the SDM
        // block further down is reached only for DataStandard.
        if (type != standardType) {
            if (type == DESFireEV3File.EV3FileType.DataBackup) {
                int step = counter + 119;
                nextCounter = step % 128;
                DESFireEV3File.BackupEV3DataFileSettings backupSettings;
                if (step % 2 != 0) {
                    backupSettings = (DESFireEV3File.BackupEV3DataFileSettings) settings;
                    byte[] numberOfAdditionalAccessRights = backupSettings.getNumberOfAdditionalAccessRights();
                    int unused = 70 / 0;
                    if (numberOfAdditionalAccessRights == null) {
                        return bitMap;
                    }
                } else {
                    backupSettings = (DESFireEV3File.BackupEV3DataFileSettings) settings;
                    if (backupSettings.getNumberOfAdditionalAccessRights() == null) {
                        return bitMap;
                    }
                }
                // The compound assignment narrows back to byte, so ORing 0xffffff80 just sets bit
                // 7 (0x80). The appended bytes are the access-conditions count byte followed by
                // the additional rights, in that order.
                bitMap[0] |= 0xffffff80;
                bitMap = CustomModules.getUtility()
                        .concat(bitMap, new byte[]{backupSettings.getNumberOfAdditionalAccessConditions()},
                        backupSettings.getNumberOfAdditionalAccessRights());
                return bitMap;
            }
            // RecordCyclic skips the next block and RecordLinear falls out of it, so both reach
            // the shared record handling after it.
            if (type != DESFireEV3File.EV3FileType.RecordCyclic) {
                counter = (nextCounter + 101) % 128;
                if (type != DESFireEV3File.EV3FileType.RecordLinear) {
                    if (type == DESFireEV3File.EV3FileType.Value) {
                        int step = counter + 115;
                        nextCounter = step % 128;
                        if (step % 2 != 0) {
                            ((DESFireEV3File.ValueFileSettings) settings).getNumberOfAdditionalAccessRights();
                            throw null;
                        }
                        DESFireEV3File.ValueFileSettings valueFileSettings = (DESFireEV3File.ValueFileSettings) settings;
                        // Same pattern as the other file types: bit 0x80 set, then the count byte
                        // and the rights appended; without rights the bit map comes back
                        // untouched.
                        if (valueFileSettings.getNumberOfAdditionalAccessRights() != null) {
                            bitMap[0] |= 0xffffff80;
                            bitMap = CustomModules.getUtility()
                                    .concat(bitMap, new byte[]{valueFileSettings.getNumberOfAdditionalAccessConditions()},
                                    valueFileSettings.getNumberOfAdditionalAccessRights());
                        }
                        return bitMap;
                    }
                    // TransactionMac sets no flag in the bit map; it only appends the TMC limit
                    // bytes, and only when the limit is enabled.
                    if (type == DESFireEV3File.EV3FileType.TransactionMac) {
                        DESFireEV3File.EV3TransactionMacFileSettings ev3TransactionMacFileSettings = (DESFireEV3File.EV3TransactionMacFileSettings) settings;
                        if (ev3TransactionMacFileSettings.isTMCLimitEnabled()) {
                            int step = counter + 9;
                            nextCounter = step % 128;
                            if (step % 2 != 0) {
                                IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                                byte[][] parts = new byte[4][];
                                parts[0] = bitMap;
                                parts[0] = ev3TransactionMacFileSettings.getTmcLimit();
                                bitMap = mUtility.concat(parts);
                                return bitMap;
                            }
                            bitMap = DESFireEV3FileSettingsHelper.mUtility.concat(bitMap, ev3TransactionMacFileSettings.getTmcLimit());
                            return bitMap;
                        }
                    }
                    // Any unhandled type, and a TransactionMac file without a limit, gets the bit
                    // map back unchanged.
                    return bitMap;
                }
            }
            // Shared by RecordCyclic and RecordLinear; the cast throws ClassCastException unless
            // the settings object is a RecordFileSettings.
            DESFireEV3File.RecordFileSettings recordFileSettings = (DESFireEV3File.RecordFileSettings) settings;
            if (recordFileSettings.getNumberOfAdditionalAccessRights() != null) {
                bitMap[0] |= 0xffffff80;
                bitMap = CustomModules.getUtility()
                        .concat(bitMap, new byte[]{recordFileSettings.getNumberOfAdditionalAccessConditions()},
                        recordFileSettings.getNumberOfAdditionalAccessRights());
            }
            return bitMap;
        }
        // For DataStandard the additional access rights are appended first, so their bytes come
        // before every SDM field appended below.
        DESFireEV3File.StdEV3DataFileSettings stdEV3DataFileSettings = (DESFireEV3File.StdEV3DataFileSettings) settings;
        if (stdEV3DataFileSettings.getNumberOfAdditionalAccessRights() != null) {
            bitMap[0] |= 0xffffff80;
            bitMap = CustomModules.getUtility()
                    .concat(bitMap, new byte[]{stdEV3DataFileSettings.getNumberOfAdditionalAccessConditions()},
                    stdEV3DataFileSettings.getNumberOfAdditionalAccessRights());
        }
        if (stdEV3DataFileSettings.isSDMEnabled()) {
            // Bit 0x40 of the first byte marks SDM; it is the same bit parse tests in the option
            // byte of a response.
            bitMap[0] |= 0x40;
            if (!stdEV3DataFileSettings.isUIDMirroringEnabled()) {
                sdmOptions = 0;
            }
            if (stdEV3DataFileSettings.isSDMReadCounterEnabled()) {
                counter = (nextCounter + 67) % 128;
                sdmOptions |= 0x40;
            }
            if (stdEV3DataFileSettings.isSDMReadCounterLimitEnabled()) {
                sdmOptions |= 0x20;
            }
            // Bit 0x10 is added for file-data encryption, and bit 0 is always set. Example:
            // mirroring and read counter on, limit and encryption off, gives 0x80 | 0x40 | 0x01 =
            // 0xC1.
            byte sdmOptionsByte = (byte) ((stdEV3DataFileSettings.isSDMEncryptFileDataEnabled() ? (byte) (sdmOptions | 0x10) : sdmOptions) | 1);
            // The options byte is followed by the SDM access rights. getSdmAccessRights must
            // return at least two bytes, because index 1 is read next.
            byte[] withOptions = CustomModules.getUtility().concat(bitMap, new byte[]{sdmOptionsByte});
            bitMap = CustomModules.getUtility().concat(withOptions, stdEV3DataFileSettings.getSdmAccessRights());
            // The high nibble of the second access-rights byte decides which offsets follow: 14
            // adds the UID offset and the read-counter offset, each only if its option is on, and
            // 0 to 4 adds the PICC data offset. The masked nibble is always 0 to 15, so the lower
            // bound test below always passes.
            byte metaReadNibble = (byte) (stdEV3DataFileSettings.getSdmAccessRights()[1] >> 4 & 0xf);
            if (stdEV3DataFileSettings.isUIDMirroringEnabled() && metaReadNibble == 14) {
                bitMap = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getUidOffset());
            }
            if (stdEV3DataFileSettings.isSDMReadCounterEnabled() && metaReadNibble == 14) {
                bitMap = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getSdmReadCounterOffset());
            }
            if (metaReadNibble >= 0 && metaReadNibble <= 4) {
                int step = counter + 77;
                nextCounter = step % 128;
                if (step % 2 != 0) {
                    IUtility utility = CustomModules.getUtility();
                    byte[][] parts = new byte[5][];
                    parts[1] = bitMap;
                    parts[0] = stdEV3DataFileSettings.getPiccDataOffset();
                    bitMap = utility.concat(parts);
                } else {
                    bitMap = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getPiccDataOffset());
                }
            }
            // Any low nibble other than 15 adds, in order, the MAC input offset, the encryption
            // offset and length when encryption is on, and the MAC offset. Three separate tests on
            // the same condition keep that order, which is the order parse reads them in.
            byte fileReadNibble = (byte) (stdEV3DataFileSettings.getSdmAccessRights()[1] & 0xf);
            if (fileReadNibble != 15) {
                bitMap = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getSdmMacInputOffset());
            }
            if (fileReadNibble != 15) {
                nextCounter = (counter + 95) % 128;
                if (stdEV3DataFileSettings.isSDMEncryptFileDataEnabled()) {
                    byte[] withEncryptionOffset = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getSdmEncryptionOffset());
                    bitMap = CustomModules.getUtility().concat(withEncryptionOffset, stdEV3DataFileSettings.getSdmEncryptionLength());
                }
            }
            if (fileReadNibble != 15) {
                bitMap = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getSdmMacOffset());
            }
            // The read-counter limit always goes last, after every offset, which is where parse
            // reads it.
            if (stdEV3DataFileSettings.isSDMReadCounterLimitEnabled()) {
                nextCounter = (counter + 69) % 128;
                bitMap = CustomModules.getUtility().concat(bitMap, stdEV3DataFileSettings.getSdmReadCounterLimit());
            }
        }
        // The result holds the input bytes followed by the appended fields; when nothing was
        // appended it is the caller's own array.
        return bitMap;
    }

    /**
     * Builds a typed settings object from a settings response: byte 0 holds the file type, byte 1
     * the option byte with communication mode and flags, bytes 2 and 3 the access rights, and the
     * remaining layout depends on the type. A null or shorter-than-six-byte array raises
     * InvalidResponseLengthException, and an unmatched type raises UsageException.
     */
    public static DESFireEV3File.EV3FileSettings parse(byte[] array) {
        if (array != null && array.length >= 6) {
            int isStandard;
            // isStandard and isBackup select the data-file path at the end; every other type is
            // matched against DESFireFile.FileType instead of the EV3 enum.
            if (DESFireEV3File.EV3FileType.get(array[0]) == DESFireEV3File.EV3FileType.DataStandard) {
                isStandard = 1;
            } else {
                isStandard = 0;
            }
            int isBackup = DESFireEV3File.EV3FileType.get(array[0]) == DESFireEV3File.EV3FileType.DataBackup ? 1 : 0;
            if (isStandard == 0 && isBackup == 0) {
                if (DESFireFile.FileType.get(array[0]) == DESFireFile.FileType.Value) {
                    byte fileOption = array[1];
                    DESFireEV3File.ValueFileSettings valueFileSettings;
                    // The byte is sign-extended to int, so masking with ~0x7f gives -128 exactly
                    // when bit 7 is set. Example: 0x83 becomes 0xFFFFFF83 and masks to 0xFFFFFF80,
                    // which is -128; 0x03 masks to 0. Bit 7 marks that additional access rights
                    // are present.
                    if ((fileOption & ~0x7f) == -128) {
                        // Value files pass 18 as the position for the additional rights; record
                        // files pass 14 and data files pass 8.
                        DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(array,
                                18);
                        IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(array[1]);
                        // Each access byte splits into high and low nibbles. Byte 3 supplies the
                        // first two nibble arguments of the constructor and byte 2 the next two,
                        // high nibble before low in each case.
                        byte upperAccess = array[3];
                        byte upperHigh = (byte) (upperAccess >> 4 & 0xf);
                        byte upperLow = (byte) (upperAccess & 0xf);
                        byte lowerAccess = array[2];
                        byte lowerHigh = (byte) (lowerAccess >> 4 & 0xf);
                        byte lowerLow = (byte) (lowerAccess & 0xf);
                        IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                        // Lower limit, upper limit and limited credit are four-byte fields at 4-7,
                        // 8-11 and 12-15. Arrays.copyOfRange pads with zeros when the end passes
                        // the array length, so a short response yields zero bytes here, while
                        // array[16] below is indexed directly.
                        int lowerLimit = mUtility.bytesToInt(Arrays.copyOfRange(array, 4, 8));
                        int upperLimit = mUtility.bytesToInt(Arrays.copyOfRange(array, 8, 12));
                        int limitedCredit = mUtility.bytesToInt(Arrays.copyOfRange(array, 12, 16));
                        byte valueOptions = array[16];
                        // Bit 0 of the value-options byte enables limited credit, and bit 1
                        // enables free get-value access.
                        boolean limitedCreditEnabled = (valueOptions & 1) == 1;
                        boolean freeGetValueEnabled = (valueOptions & 2) == 2;
                        byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                        byte[] additionalAccessRights = info.additionalAccessRights;
                        valueFileSettings = new DESFireEV3File.ValueFileSettings(communicationType, upperHigh, upperLow, lowerHigh, lowerLow,
                                lowerLimit, upperLimit, limitedCredit, limitedCreditEnabled, freeGetValueEnabled,
                                numberOfAdditionalAccessRights, additionalAccessRights);
                    } else {
                        // Both branches read the communication type from byte 1; this one differs
                        // only in leaving out the additional rights.
                        IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(fileOption);
                        byte upperAccess = array[3];
                        byte lowerAccess = array[2];
                        IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                        int lowerLimit = mUtility.bytesToInt(Arrays.copyOfRange(array, 4, 8));
                        int upperLimit = mUtility.bytesToInt(Arrays.copyOfRange(array, 8, 12));
                        int limitedCredit = mUtility.bytesToInt(Arrays.copyOfRange(array, 12, 16));
                        byte valueOptions = array[16];
                        valueFileSettings = new DESFireEV3File.ValueFileSettings(communicationType, (byte) (upperAccess >> 4 & 0xf),
                                (byte) (upperAccess & 0xf), (byte) (lowerAccess >> 4 & 0xf), (byte) (0xf & lowerAccess),
                                lowerLimit, upperLimit, limitedCredit, (valueOptions & 1) == 1, (valueOptions & 2) == 2);
                    }
                    // Logs one DEBUG line made of decoded labels, each followed by a field value.
                    // The tag and every label are decoded into one-element arrays just before use
                    // and interned.
                    ILogger logger = DESFireCommand.modulesObj.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    int tagKey = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 32027;
                    Object[] tagOut = new Object[1];
                    decodeText("",
                            tagKey, tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    int lowerLimitKey = KeyEvent.getDeadChar(0, 0) + 32003;
                    Object[] lowerLimitLabel = new Object[1];
                    decodeText("",
                            lowerLimitKey, lowerLimitLabel);
                    StringBuilder withLowerLimit = builder.append(((String) lowerLimitLabel[0]).intern()).append(valueFileSettings.lowerLimit);
                    int upperLimitKey = 49031 - View.combineMeasuredStates(0, 0);
                    Object[] upperLimitLabel = new Object[1];
                    decodeText("",
                            upperLimitKey, upperLimitLabel);
                    StringBuilder withUpperLimit = withLowerLimit.append(((String) upperLimitLabel[0]).intern()).append(valueFileSettings.upperLimit);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int changeAccessKey = 11171 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                    Object[] changeAccessLabel = new Object[1];
                    decodeText("",
                            changeAccessKey, changeAccessLabel);
                    StringBuilder withChangeAccess = withUpperLimit.append(((String) changeAccessLabel[0]).intern()).append(valueFileSettings.changeAccess);
                    int readAccessKey = 138 - (byte) KeyEvent.getModifierMetaStateMask();
                    Object[] readAccessLabel = new Object[1];
                    decodeText("",
                            readAccessKey, readAccessLabel);
                    StringBuilder withReadAccess = withChangeAccess.append(((String) readAccessLabel[0]).intern()).append(valueFileSettings.readAccess);
                    byte readWriteAccessShift = (byte) (37 - TextUtils.getCapsMode("", 0, 0));
                    int readWriteAccessLength = (byte) KeyEvent.getModifierMetaStateMask() + 37;
                    Object[] readWriteAccessLabel = new Object[1];
                    decodeTextKeyed(readWriteAccessShift, readWriteAccessLength,
                            "",
                            readWriteAccessLabel);
                    StringBuilder withReadWriteAccess = withReadAccess.append(((String) readWriteAccessLabel[0]).intern())
                            .append(valueFileSettings.readWriteAccess);
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    byte writeAccessShift = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 24);
                    int writeAccessLength = 34 - KeyEvent.normalizeMetaState(0);
                    Object[] writeAccessLabel = new Object[1];
                    decodeTextKeyed(writeAccessShift, writeAccessLength,
                            "",
                            writeAccessLabel);
                    StringBuilder withWriteAccess = withReadWriteAccess.append(((String) writeAccessLabel[0]).intern()).append(valueFileSettings.writeAccess);
                    long comSettingsPackedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    int comSettingsKey = (comSettingsPackedPosition < 0L ? -1 : comSettingsPackedPosition == 0L ? 0 : 1) + 30491;
                    Object[] comSettingsLabel = new Object[1];
                    decodeText("",
                            comSettingsKey, comSettingsLabel);
                    logger.log(level, tag,
                            withWriteAccess.append(((String) comSettingsLabel[0]).intern()).append(valueFileSettings.comSettings.name()).toString());
                    // The settings object is returned after logging; the log line does not change
                    // it.
                    return valueFileSettings;
                }
                // Record files use three-byte fields: record size at 4-6, maximum records at 7-9
                // and current records at 10-12.
                if (DESFireFile.FileType.get(array[0]) == DESFireFile.FileType.RecordLinear) {
                    byte fileOption = array[1];
                    DESFireEV3File.LinearRecordFileSettings linearRecordFileSettings;
                    if ((fileOption & ~0x7f) == -128) {
                        DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(array,
                                14);
                        IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(array[1]);
                        byte upperAccess = array[3];
                        byte lowerAccess = array[2];
                        IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                        int recordSize = mUtility.bytesToInt(Arrays.copyOfRange(array, 4, 7));
                        int maxNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 7, 10));
                        int currentNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 10, 13));
                        byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                        byte[] additionalAccessRights = info.additionalAccessRights;
                        linearRecordFileSettings = new DESFireEV3File.LinearRecordFileSettings(communicationType, (byte) (upperAccess >> 4 & 0xf),
                                (byte) (upperAccess & 0xf), (byte) (lowerAccess >> 4 & 0xf), (byte) (0xf & lowerAccess),
                                recordSize, maxNumberOfRecords, currentNumberOfRecords,
                                numberOfAdditionalAccessRights, additionalAccessRights);
                    } else {
                        IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(fileOption);
                        byte upperAccess = array[3];
                        byte lowerAccess = array[2];
                        IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                        int recordSize = mUtility.bytesToInt(Arrays.copyOfRange(array, 4, 7));
                        int maxNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 7, 10));
                        int currentNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 10, 13));
                        linearRecordFileSettings = new DESFireEV3File.LinearRecordFileSettings(communicationType, (byte) (upperAccess >> 4 & 0xf),
                                (byte) (upperAccess & 0xf), (byte) (lowerAccess >> 4 & 0xf), (byte) (0xf & lowerAccess),
                                recordSize, maxNumberOfRecords, currentNumberOfRecords);
                    }
                    // Same logging pattern as the value branch, with record size and counts in
                    // place of limits and credit.
                    ILogger logger = DESFireCommand.modulesObj.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    int tagKey = Gravity.getAbsoluteGravity(0, 0) + 32027;
                    Object[] tagOut = new Object[1];
                    decodeText("",
                            tagKey, tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    byte maxNumberOfRecordsShift = (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 106);
                    int maxNumberOfRecordsLength = TextUtils.getCapsMode("", 0, 0) + 62;
                    Object[] maxNumberOfRecordsLabel = new Object[1];
                    decodeTextKeyed(maxNumberOfRecordsShift, maxNumberOfRecordsLength,
                            "",
                            maxNumberOfRecordsLabel);
                    StringBuilder withMaxNumberOfRecords = builder.append(((String) maxNumberOfRecordsLabel[0]).intern())
                            .append(linearRecordFileSettings.maxNumberOfRecords);
                    int recordSizeKey = Color.red(0) + 26729;
                    Object[] recordSizeLabel = new Object[1];
                    decodeText("",
                            recordSizeKey, recordSizeLabel);
                    StringBuilder withRecordSize = withMaxNumberOfRecords.append(((String) recordSizeLabel[0]).intern()).append(linearRecordFileSettings.recordSize);
                    int currentNumberOfRecordsKey = 49223 - KeyEvent.keyCodeFromString("");
                    Object[] currentNumberOfRecordsLabel = new Object[1];
                    decodeText("",
                            currentNumberOfRecordsKey, currentNumberOfRecordsLabel);
                    StringBuilder withCurrentNumberOfRecords = withRecordSize.append(((String) currentNumberOfRecordsLabel[0]).intern())
                            .append(linearRecordFileSettings.currentNumberOfRecords);
                    int changeAccessKey = 46806 - TextUtils.lastIndexOf("", '0', 0, 0);
                    Object[] changeAccessLabel = new Object[1];
                    decodeText("",
                            changeAccessKey, changeAccessLabel);
                    StringBuilder withChangeAccess = withCurrentNumberOfRecords.append(((String) changeAccessLabel[0]).intern()).append(linearRecordFileSettings.changeAccess);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    int readAccessKey = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 47292;
                    Object[] readAccessLabel = new Object[1];
                    decodeText("",
                            readAccessKey, readAccessLabel);
                    StringBuilder withReadAccess = withChangeAccess.append(((String) readAccessLabel[0]).intern()).append(linearRecordFileSettings.readAccess);
                    byte readWriteAccessShift = (byte) (13 - KeyEvent.keyCodeFromString(""));
                    int readWriteAccessLength = (KeyEvent.getMaxKeyCode() >> 16) + 31;
                    Object[] readWriteAccessLabel = new Object[1];
                    decodeTextKeyed(readWriteAccessShift, readWriteAccessLength,
                            "",
                            readWriteAccessLabel);
                    StringBuilder withReadWriteAccess = withReadAccess.append(((String) readWriteAccessLabel[0]).intern())
                            .append(linearRecordFileSettings.readWriteAccess);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    byte writeAccessShift = (byte) (111 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                    int writeAccessLength = TextUtils.indexOf("", "", 0, 0) + 29;
                    Object[] writeAccessLabel = new Object[1];
                    decodeTextKeyed(writeAccessShift, writeAccessLength,
                            "",
                            writeAccessLabel);
                    StringBuilder withWriteAccess = withReadWriteAccess.append(((String) writeAccessLabel[0]).intern()).append(linearRecordFileSettings.writeAccess);
                    byte comSettingsShift = (byte) (34 - TextUtils.getCapsMode("", 0, 0));
                    int comSettingsLength = 29 - (ViewConfiguration.getEdgeSlop() >> 16);
                    Object[] comSettingsLabel = new Object[1];
                    decodeTextKeyed(comSettingsShift, comSettingsLength,
                            "",
                            comSettingsLabel);
                    logger.log(level, tag,
                            withWriteAccess.append(((String) comSettingsLabel[0]).intern()).append(linearRecordFileSettings.comSettings.name()).toString());
                    return linearRecordFileSettings;
                }
                // Same byte layout as the linear record branch; only the settings class and the
                // log labels differ.
                if (DESFireFile.FileType.get(array[0]) == DESFireFile.FileType.RecordCyclic) {
                    byte fileOption = array[1];
                    DESFireEV3File.CyclicRecordFileSettings cyclicRecordFileSettings;
                    if ((fileOption & ~0x7f) == -128) {
                        DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(array,
                                14);
                        IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(array[1]);
                        byte upperAccess = array[3];
                        byte lowerAccess = array[2];
                        IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                        int recordSize = mUtility.bytesToInt(Arrays.copyOfRange(array, 4, 7));
                        int maxNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 7, 10));
                        int currentNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 10, 13));
                        byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                        byte[] additionalAccessRights = info.additionalAccessRights;
                        cyclicRecordFileSettings = new DESFireEV3File.CyclicRecordFileSettings(communicationType, (byte) (upperAccess >> 4 & 0xf),
                                (byte) (upperAccess & 0xf), (byte) (lowerAccess >> 4 & 0xf), (byte) (lowerAccess & 0xf),
                                recordSize, maxNumberOfRecords, currentNumberOfRecords,
                                numberOfAdditionalAccessRights, additionalAccessRights);
                    } else {
                        IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(fileOption);
                        byte upperAccess = array[3];
                        byte lowerAccess = array[2];
                        IUtility mUtility = DESFireEV3FileSettingsHelper.mUtility;
                        int recordSize = mUtility.bytesToInt(Arrays.copyOfRange(array, 4, 7));
                        int maxNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 7, 10));
                        int currentNumberOfRecords = mUtility.bytesToInt(Arrays.copyOfRange(array, 10, 13));
                        cyclicRecordFileSettings = new DESFireEV3File.CyclicRecordFileSettings(communicationType, (byte) (upperAccess >> 4 & 0xf),
                                (byte) (upperAccess & 0xf), (byte) (lowerAccess >> 4 & 0xf), (byte) (lowerAccess & 0xf),
                                recordSize, maxNumberOfRecords, currentNumberOfRecords);
                    }
                    ILogger logger = DESFireCommand.modulesObj.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    // TextUtils.lastIndexOf on an empty string returns -1, so this key is 32027,
                    // the same one the static initializer uses for TAG.
                    int tagKey = TextUtils.lastIndexOf("", '0', 0, 0) + 32028;
                    Object[] tagOut = new Object[1];
                    decodeText("",
                            tagKey, tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    float minVolume = AudioTrack.getMinVolume();
                    int maxNumberOfRecordsKey = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 27449;
                    Object[] maxNumberOfRecordsLabel = new Object[1];
                    decodeText("",
                            maxNumberOfRecordsKey, maxNumberOfRecordsLabel);
                    StringBuilder withMaxNumberOfRecords = builder.append(((String) maxNumberOfRecordsLabel[0]).intern())
                            .append(cyclicRecordFileSettings.maxNumberOfRecords);
                    int recordSizeKey = 46601 - View.MeasureSpec.getSize(0);
                    Object[] recordSizeLabel = new Object[1];
                    decodeText("",
                            recordSizeKey, recordSizeLabel);
                    StringBuilder withRecordSize = withMaxNumberOfRecords.append(((String) recordSizeLabel[0]).intern()).append(cyclicRecordFileSettings.recordSize);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    byte currentNumberOfRecordsShift = (byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 28);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int currentNumberOfRecordsLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 41;
                    Object[] currentNumberOfRecordsLabel = new Object[1];
                    decodeTextKeyed(currentNumberOfRecordsShift, currentNumberOfRecordsLength,
                            "",
                            currentNumberOfRecordsLabel);
                    StringBuilder withCurrentNumberOfRecords = withRecordSize.append(((String) currentNumberOfRecordsLabel[0]).intern())
                            .append(cyclicRecordFileSettings.currentNumberOfRecords);
                    byte changeAccessShift = (byte) (TextUtils.indexOf("", "", 0) + 15);
                    int changeAccessLength = (android.os.Process.myPid() >> 22) + 40;
                    Object[] changeAccessLabel = new Object[1];
                    decodeTextKeyed(changeAccessShift, changeAccessLength,
                            "",
                            changeAccessLabel);
                    StringBuilder withChangeAccess = withCurrentNumberOfRecords.append(((String) changeAccessLabel[0]).intern()).append(cyclicRecordFileSettings.changeAccess);
                    int readAccessKey = 5038 - TextUtils.lastIndexOf("", '0', 0);
                    Object[] readAccessLabel = new Object[1];
                    decodeText("",
                            readAccessKey, readAccessLabel);
                    StringBuilder withReadAccess = withChangeAccess.append(((String) readAccessLabel[0]).intern()).append(cyclicRecordFileSettings.readAccess);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    byte readWriteAccessShift = (byte) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 5);
                    int readWriteAccessLength = Color.red(0) + 42;
                    Object[] readWriteAccessLabel = new Object[1];
                    decodeTextKeyed(readWriteAccessShift, readWriteAccessLength,
                            "",
                            readWriteAccessLabel);
                    StringBuilder withReadWriteAccess = withReadAccess.append(((String) readWriteAccessLabel[0]).intern())
                            .append(cyclicRecordFileSettings.readWriteAccess);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    byte writeAccessShift = (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 62);
                    // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216, so the label length is
                    // 40.
                    int writeAccessLength = Color.rgb(0, 0, 0) + 16777256;
                    Object[] writeAccessLabel = new Object[1];
                    decodeTextKeyed(writeAccessShift, writeAccessLength,
                            "",
                            writeAccessLabel);
                    StringBuilder withWriteAccess = withReadWriteAccess.append(((String) writeAccessLabel[0]).intern()).append(cyclicRecordFileSettings.writeAccess);
                    long comSettingsThreadTime = SystemClock.currentThreadTimeMillis();
                    int comSettingsKey = (comSettingsThreadTime < -1L ? -1 : comSettingsThreadTime == -1L ? 0 : 1) + 36298;
                    Object[] comSettingsLabel = new Object[1];
                    decodeText("",
                            comSettingsKey, comSettingsLabel);
                    logger.log(level, tag,
                            withWriteAccess.append(((String) comSettingsLabel[0]).intern()).append(cyclicRecordFileSettings.comSettings.name()).toString());
                    return cyclicRecordFileSettings;
                }
                // Bit 0x20 of the option byte marks a TMC limit. Byte 4 is the key option and byte
                // 5 the key version, both within the six bytes the length check guarantees.
                if (DESFireFile.FileType.get(array[0]) == DESFireFile.FileType.TransactionMac) {
                    int tmcLimitFlag = (array[1] & 0x20) == 32 ? 1 : 0;
                    IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(array[1]);
                    byte upperAccess = array[3];
                    byte lowerAccess = array[2];
                    byte tmKeyOption = array[4];
                    byte tmKeyVersion = array[5];
                    DESFireEV3File.EV3TransactionMacFileSettings ev3TransactionMacFileSettings = new DESFireEV3File.EV3TransactionMacFileSettings(communicationType,
                            (byte) (upperAccess >> 4 & 0xf), (byte) (upperAccess & 0xf), (byte) (lowerAccess >> 4 & 0xf),
                            (byte) (lowerAccess & 0xf), tmKeyOption, tmKeyVersion);
                    if (tmcLimitFlag != 0) {
                        ev3TransactionMacFileSettings.setTMCLimitEnabled(true);
                        // The limit occupies bytes 6-9. The start index 6 never exceeds the
                        // length, so copyOfRange pads a shorter response with zeros instead of
                        // throwing.
                        ev3TransactionMacFileSettings.setTmcLimit(Arrays.copyOfRange(array, 6, 10));
                    }
                    return ev3TransactionMacFileSettings;
                }
                // Any type not matched above ends here, with a message decoded at this point.
                int messageKey = ExpandableListView.getPackedPositionType(0L) + 11807;
                Object[] messageOut = new Object[1];
                decodeText("",
                        messageKey, messageOut);
                String message = ((String) messageOut[0]).intern();
                throw new UsageException(message);
            }
            // Data files take their communication mode from
            // DESFireUtil.getCommunicationModeForFile rather than CommunicationType.get, and bit
            // 0x40 of byte 1 marks SDM.
            IDESFireEV1.CommunicationType communicationMode = DESFireUtil.getCommunicationModeForFile(array[1]);
            boolean sdmEnabled;
            if ((array[1] & 0x40) == 64) {
                sdmEnabled = true;
            } else {
                sdmEnabled = false;
            }
            byte upperAccess = array[3];
            byte upperHigh = (byte) (upperAccess >> 4 & 0xf);
            byte upperLow = (byte) (upperAccess & 0xf);
            byte lowerAccess = array[2];
            byte lowerHigh = (byte) (lowerAccess >> 4 & 0xf);
            byte lowerLow = (byte) (lowerAccess & 0xf);
            // File size is the three bytes 4-6; with a six-byte response copyOfRange fills the
            // missing byte with zero.
            int fileSize = CustomModules.getUtility().bytesToInt(Arrays.copyOfRange(array, 4, 7));
            DESFireEV3File.EV3DataFileSettings fileSettings;
            // Same bit-7 test as the other types; the additional rights are read from position 8.
            if ((array[1] & ~0x7f) == -128) {
                DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(array, 8);
                if (isStandard != 0) {
                    byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                    byte[] additionalAccessRights = info.additionalAccessRights;
                    fileSettings = new DESFireEV3File.StdEV3DataFileSettings(communicationMode, upperHigh, upperLow, lowerHigh, lowerLow,
                            fileSize, numberOfAdditionalAccessRights, additionalAccessRights);
                } else {
                    byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                    byte[] additionalAccessRights = info.additionalAccessRights;
                    fileSettings = new DESFireEV3File.BackupEV3DataFileSettings(communicationMode, upperHigh, upperLow, lowerHigh, lowerLow,
                            fileSize, numberOfAdditionalAccessRights, additionalAccessRights);
                }
            } else if (isStandard != 0) {
                fileSettings = new DESFireEV3File.StdEV3DataFileSettings(communicationMode, upperHigh, upperLow, lowerHigh, lowerLow, fileSize);
            } else {
                fileSettings = new DESFireEV3File.BackupEV3DataFileSettings(communicationMode, upperHigh, upperLow, lowerHigh, lowerLow, fileSize);
            }
            // The SDM flag is stored on every data file, but the SDM fields are read only when it
            // is on and byte 7 exists.
            fileSettings.setSDMEnabled(sdmEnabled);
            if (sdmEnabled && array.length > 7) {
                // Byte 7 holds the SDM options, with the same bits the generator writes: 0x80 UID
                // mirroring, 0x40 read counter, 0x20 read-counter limit and 0x10 encryption.
                byte sdmOptions = array[7];
                boolean uidMirroring;
                if ((sdmOptions & ~0x7f) == -128) {
                    uidMirroring = true;
                } else {
                    uidMirroring = false;
                }
                boolean readCounter;
                if ((sdmOptions & 0x40) == 64) {
                    readCounter = true;
                } else {
                    readCounter = false;
                }
                boolean readCounterLimit;
                if ((sdmOptions & 0x20) == 32) {
                    readCounterLimit = true;
                } else {
                    readCounterLimit = false;
                }
                boolean encryptFileData;
                if ((sdmOptions & 0x10) == 16) {
                    encryptFileData = true;
                } else {
                    encryptFileData = false;
                }
                fileSettings.setUIDMirroringEnabled(uidMirroring);
                fileSettings.setSDMReadCounterEnabled(readCounter);
                fileSettings.setSDMReadCounterLimitEnabled(readCounterLimit);
                fileSettings.setSDMEncryptFileDataEnabled(encryptFileData);
                // Bytes 8-9 are the SDM access rights. The nibbles of the second byte decide which
                // three-byte fields follow from byte 10 on.
                byte[] sdmAccessRights = Arrays.copyOfRange(array, 8, 10);
                fileSettings.setSdmAccessRights(sdmAccessRights);
                byte sdmAccessByte = sdmAccessRights[1];
                byte metaReadNibble = (byte) (sdmAccessByte >> 4 & 0xf);
                byte fileReadNibble = (byte) (sdmAccessByte & 0xf);
                // offset tracks the next unread byte, and each present field takes three bytes in
                // a fixed order. Example: meta nibble 2, file nibble 1 and encryption on give PICC
                // data at 10-12, MAC input at 13-15, encryption offset at 16-18, encryption length
                // at 19-21, MAC offset at 22-24 and, if enabled, the limit at 25-27.
                int offset;
                if (uidMirroring && metaReadNibble == 14) {
                    fileSettings.setUidOffset(Arrays.copyOfRange(array, 10, 13));
                    offset = 13;
                } else {
                    offset = 10;
                }
                if (readCounter && metaReadNibble == 14) {
                    int end = offset + 3;
                    fileSettings.setSdmReadCounterOffset(Arrays.copyOfRange(array, offset, end));
                    offset = end;
                }
                if (metaReadNibble <= 4) {
                    int end = offset + 3;
                    fileSettings.setPiccDataOffset(Arrays.copyOfRange(array, offset, end));
                    offset = end;
                }
                // The MAC input starts at offset. When encryption is on, its two fields sit
                // between the MAC input and the MAC offset, which is why end moves to offset + 9
                // before the MAC offset is read.
                if (fileReadNibble != 15) {
                    int end = offset + 3;
                    fileSettings.setSdmMacInputOffset(Arrays.copyOfRange(array, offset, end));
                    if (encryptFileData) {
                        int encryptionOffsetEnd = offset + 6;
                        fileSettings.setSdmEncryptionOffset(Arrays.copyOfRange(array, end, encryptionOffsetEnd));
                        end = offset + 9;
                        fileSettings.setSdmEncryptionLength(Arrays.copyOfRange(array, encryptionOffsetEnd, end));
                    }
                    offset = end + 3;
                    fileSettings.setSdmMacOffset(Arrays.copyOfRange(array, end, offset));
                }
                // The limit follows whatever fields were read, so its position depends on every
                // earlier test.
                if (readCounterLimit) {
                    fileSettings.setSdmReadCounterLimit(Arrays.copyOfRange(array, offset, offset + 3));
                }
            }
            return fileSettings;
        }
        // Reached for null or too-short input. TextUtils.lastIndexOf on an empty string returns
        // -1, making the key 37889.
        int messageKey = TextUtils.lastIndexOf("", '0') + 37890;
        Object[] messageOut = new Object[1];
        decodeText("",
                messageKey, messageOut);
        String message = ((String) messageOut[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    /**
     * Serializes settings through EV3FileSettings.toByteArray, then ORs flag bits into the first
     * byte of the result according to the type. Those bits are the ones parse reads from the
     * option byte: 0x40 for SDM, 0x80 for additional access rights and 0x20 for a TMC limit.
     */
    public static byte[] toByteArray(DESFireEV3File.EV3FileSettings ev3FileSettings) {
        int step = counter + 35;
        nextCounter = step % 128;
        if (step % 2 != 0) {
            DESFireEV3File.EV3FileType type = ev3FileSettings.type;
            DESFireEV3File.EV3FileType standardType = DESFireEV3File.EV3FileType.DataStandard;
            throw null;
        }
        DESFireEV3File.EV3FileType type = ev3FileSettings.type;
        byte[] byteArray;
        if (type == DESFireEV3File.EV3FileType.DataStandard) {
            DESFireEV3File.StdEV3DataFileSettings stdEV3DataFileSettings = (DESFireEV3File.StdEV3DataFileSettings) ev3FileSettings;
            byteArray = DESFireEV3File.EV3FileSettings.toByteArray(ev3FileSettings);
            // SDM is flagged only for standard data files; the other branches never set 0x40.
            if (stdEV3DataFileSettings.isSDMEnabled()) {
                byteArray[0] |= 0x40;
            }
            if (stdEV3DataFileSettings.getNumberOfAdditionalAccessRights() != null) {
                byte option = byteArray[0];
                // option | (option | 0xffffff80), narrowed to byte, is option with bit 7 set; for
                // example, 0x03 becomes 0x83.
                byteArray[0] = (byte) (option | (byte) (option | 0xffffff80));
            }
        } else {
            int tailStep;
            if (type == DESFireEV3File.EV3FileType.DataBackup) {
                DESFireEV3File.BackupEV3DataFileSettings backupEV3DataFileSettings = (DESFireEV3File.BackupEV3DataFileSettings) ev3FileSettings;
                byteArray = DESFireEV3File.EV3FileSettings.toByteArray(ev3FileSettings);
                if (backupEV3DataFileSettings.getNumberOfAdditionalAccessRights() != null) {
                    byte option = byteArray[0];
                    byteArray[0] = (byte) (option | (byte) (option | 0xffffff80));
                }
                tailStep = counter + 47;
                nextCounter = tailStep % 128;
            } else if (type != DESFireEV3File.EV3FileType.RecordLinear) {
                if (type == DESFireEV3File.EV3FileType.RecordCyclic) {
                    DESFireEV3File.CyclicRecordFileSettings cyclicRecordFileSettings = (DESFireEV3File.CyclicRecordFileSettings) ev3FileSettings;
                    byteArray = DESFireEV3File.EV3FileSettings.toByteArray(ev3FileSettings);
                    if (cyclicRecordFileSettings.getNumberOfAdditionalAccessRights() != null) {
                        int branchStep = counter + 39;
                        nextCounter = branchStep % 128;
                        if (branchStep % 2 != 0) {
                            byteArray[1] = (byte) ((byte) (byteArray[0] | 0x55) | byteArray[1]);
                        } else {
                            byte option = byteArray[0];
                            byteArray[0] = (byte) (option | (byte) (option | 0xffffff80));
                        }
                    }
                } else if (type == DESFireEV3File.EV3FileType.Value) {
                    DESFireEV3File.ValueFileSettings valueFileSettings = (DESFireEV3File.ValueFileSettings) ev3FileSettings;
                    byteArray = DESFireEV3File.EV3FileSettings.toByteArray(ev3FileSettings);
                    if (valueFileSettings.getNumberOfAdditionalAccessRights() != null) {
                        int branchStep = nextCounter + 65;
                        counter = branchStep % 128;
                        if (branchStep % 2 == 0) {
                            byteArray[0] = (byte) ((byte) (byteArray[1] | 0x6e) | byteArray[0]);
                        } else {
                            byte option = byteArray[0];
                            byteArray[0] = (byte) (option | (byte) (option | 0xffffff80));
                        }
                    }
                } else if (type == DESFireEV3File.EV3FileType.TransactionMac) {
                    DESFireEV3File.EV3TransactionMacFileSettings ev3TransactionMacFileSettings = (DESFireEV3File.EV3TransactionMacFileSettings) ev3FileSettings;
                    byteArray = DESFireEV3File.EV3FileSettings.toByteArray(ev3FileSettings);
                    if (ev3TransactionMacFileSettings.isTMCLimitEnabled()) {
                        // 0x20 is the bit parse tests for an enabled TMC limit.
                        byteArray[0] |= 0x20;
                    }
                } else {
                    // No branch handles any other type, so no array is produced for it.
                    byteArray = null;
                }
            } else {
                DESFireEV3File.LinearRecordFileSettings linearRecordFileSettings = (DESFireEV3File.LinearRecordFileSettings) ev3FileSettings;
                byteArray = DESFireEV3File.EV3FileSettings.toByteArray(ev3FileSettings);
                if (linearRecordFileSettings.getNumberOfAdditionalAccessRights() != null) {
                    int branchStep = nextCounter + 45;
                    counter = branchStep % 128;
                    if (branchStep % 2 == 0) {
                        byteArray[1] = (byte) ((byte) (byteArray[0] | 4) | byteArray[1]);
                    } else {
                        byte option = byteArray[0];
                        byteArray[0] = (byte) (option | (byte) (option | 0xffffff80));
                    }
                }
                tailStep = counter + 65;
                nextCounter = tailStep % 128;
            }
        }
        int finalStep = counter + 125;
        nextCounter = finalStep % 128;
        if (finalStep % 2 != 0) {
            throw null;
        }
        // The array comes from EV3FileSettings.toByteArray, with only its first byte adjusted
        // here.
        return byteArray;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at each call site, and the cast is erased, so the
        // Throwable leaves exactly as it came in. The RuntimeException return type exists only so
        // callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
