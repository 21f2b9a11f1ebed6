/*
 * Parses a raw PICC response into a first status byte, an optional payload and an optional second
 * status byte, and turns an error code into a PICCException. fromResponse checks the low bit of
 * the first byte through testFlag: when it is set, the response keeps res[0] as sw1 and res[1] (or
 * -1) as sw2 with no data; otherwise every byte after the first becomes the data and sw2 is -1.
 * raiseError builds its messages at runtime with decrypt or decodeWithTable. Both helpers fetch
 * their worker methods from ReflectionLoader.methodCache, loading and caching each one on first
 * use. Several static counters are rewritten on nearly every call as shared, unsynchronized state.
 */
package com.ralvelor.nfclib.icode;

import android.graphics.Color;
import android.graphics.ImageFormat;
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

import com.decoder.state.ByteCursor;
import com.decoder.state.ReaderState;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * <code>ResponseData</code> contains the data portion received from the PICC responses as well
 * as the SW1 and SW2 error codes present in the PICC response.
 */
final class ResponseData {

    // Key parts mixed into every character produced by decrypt.
    private static long setReader = 4139961190130886893L;
    /**
     * MapA and BagB, like setReader, are XORed with the same 64-bit mask inside decrypt before
     * they reach an output character.
     */
    private static int MapA = -1717065491;
    private static char BagB = '\uaef8';
    // Counters of the control-flow obfuscation.
    private static int flowIndex;
    /**
     * flowIndex and flowSeed are rewritten by testFlag, getSw2, isSuccess and getData, and their
     * values only steer which branch those methods take.
     */
    private static int flowSeed = 1;
    private static int decodeIndex;
    private static int decodeSeed = 1;
    /**
     * Source table for decodeWithTable; each call builds a transformed copy of it and leaves this
     * array untouched.
     */
    private static char[] encryptedLevel = {};
    /**
     * Passed to a reflected helper in decodeWithTable, whose int result is subtracted from every
     * decoded character.
     */
    private static int setWaitComp = -1331297284;
    /**
     * decodeWithTable tests decodeBytes before decodeChars, so while decodeBytes is true only the
     * byte path runs and the method returns from it.
     */
    private static boolean decodeChars = true;
    private static boolean decodeBytes = true;
    /**
     * First response byte, kept for both error and success responses; its low bit decides which of
     * the two it is.
     */
    private final byte sw1;
    /**
     * Payload after the status byte for success responses; null for error responses.
     */
    private final byte[] data;
    /**
     * Second response byte for error responses, or -1 when the response had none or succeeded.
     */
    private final byte sw2;
    /**
     * Command this response answers, stored as given by fromResponse.
     */
    private final ApduCommand context;

    /**
     * Stores the array reference without copying; fromResponse passes either null or a fresh copy,
     * so no caller array is shared.
     */
    private ResponseData(final byte sw1, final byte[] data, final byte sw2, final ApduCommand cmd) {
        this.sw1 = sw1;
        this.data = data;
        this.sw2 = sw2;
        this.context = cmd;
    }

    /**
     * Prints a decoded prefix followed by the code to System.out, then throws a PICCException
     * whose message depends on the code, so it never returns normally. Codes 0x01 to 0x04, 0x10 to
     * 0x15 and 0x40 have their own branches; every other value, including any negative byte, takes
     * the default branch.
     */
    public static void raiseError(final byte sw12) {
        final PrintStream out = System.out;
        final StringBuilder sb = new StringBuilder();
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // The key char comes from the sign of elapsedRealtime: a positive value gives 1 - 1 = 0,
        // while zero would give -1, which the char cast turns into 0xFFFF.
        final char prefixKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
        final int prefixOffset = TextUtils.indexOf("", "", 0, 0) + 1196127095;
        final Object[] prefixArgs = new Object[1];
        decrypt("", prefixKey, prefixOffset, "", "", prefixArgs);
        // StringBuilder.append(byte) writes the signed decimal value, so code 0x40 prints as 64
        // and a byte of 0x90 prints as -112.
        out.println(sb.append(((String) prefixArgs[0]).intern()).append(sw12).toString());
        switch (sw12) {
            case 0x01: {
                final Object[] args = new Object[1];
                decrypt("", (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 6025), Color.green(0), "", "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x02: {
                final Object[] args = new Object[1];
                decrypt("", (char) (TextUtils.getOffsetBefore("", 0) + 27865),
                        137903453 - (ViewConfiguration.getScrollBarSize() >> 8), "", "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x03: {
                final Object[] args = new Object[1];
                // Branches using decodeWithTable pass null for both the char text and the index
                // array, so they depend on decodeBytes being true so that only byteText is read.
                decodeWithTable(TextUtils.getCapsMode("", 0, 0) + 127, null, null, "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x04: {
                final Object[] args = new Object[1];
                decodeWithTable(127 - View.MeasureSpec.getMode(0), null, null, "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x10: {
                final Object[] args = new Object[1];
                decodeWithTable(TextUtils.indexOf("", "", 0) + 127, null, null, "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x11: {
                final Object[] args = new Object[1];
                decodeWithTable(127 - (ViewConfiguration.getScrollBarSize() >> 8), null, null, "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x12: {
                final Object[] args = new Object[1];
                decrypt("", (char) TextUtils.getCapsMode("", 0, 0), 1589959004 - KeyEvent.getDeadChar(0, 0), "", "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x13: {
                final Object[] args = new Object[1];
                decrypt("", (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 325596755 - Color.red(0), "", "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x14: {
                final Object[] args = new Object[1];
                decrypt("", (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                        Drawable.resolveOpacity(0, 0) + 641958378, "", "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x15: {
                final Object[] args = new Object[1];
                decodeWithTable(TextUtils.indexOf("", "", 0) + 127, null, null, "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            case 0x40: {
                final Object[] args = new Object[1];
                decrypt("", (char) (TextUtils.indexOf("", "", 0) + 59422),
                        AndroidCharacter.getMirror('0') + 167270839, "", "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
            default: {
                final float complexToFloat = TypedValue.complexToFloat(0);
                final Object[] args = new Object[1];
                // complexToFloat(0) is 0.0, so the sign term is 0 and the offset is 127, the same
                // value the other table-decoded branches pass.
                decodeWithTable((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127, null, null, "", args);
                final String s = ((String) args[0]).intern();
                throw new PICCException(s);
            }
        }
    }

    /**
     * Produces one output character per character of cipherText and stores the string in
     * result[0]. It works on copies of keyText and tableText, applies keyMask to the first key
     * char and tableOffset to the third table char, then runs a per-position loop that picks two
     * table slots, updates the shared state, rewrites one table slot and one key slot, and XORs
     * the resulting key char with the cipher char and the fixed constants. Indexing requires at
     * least four key chars and three table chars.
     */
    private static void decrypt(final String tableText, final char keyMask, final int tableOffset,
                                final String cipherText, final String keyText, final Object[] result) {
        try {
            final char[] key;
            if (keyText != null) {
                decodeIndex = (decodeSeed + 117) % 128;
                key = keyText.toCharArray();
            } else {
                key = null;
            }
            final char[] cipher = cipherText != null ? cipherText.toCharArray() : null;
            final char[] table;
            if (tableText != null) {
                decodeSeed = (decodeIndex + 83) % 128;
                table = tableText.toCharArray();
            } else {
                table = null;
            }
            final ReaderState state = new ReaderState();
            final int keyLength = key.length;
            final char[] keyCopy = new char[keyLength];
            final int tableLength = table.length;
            final char[] tableCopy = new char[tableLength];
            System.arraycopy(key, 0, keyCopy, 0, keyLength);
            System.arraycopy(table, 0, tableCopy, 0, tableLength);
            keyCopy[0] ^= keyMask;
            tableCopy[2] += (char) tableOffset;
            final int outputLength = cipher.length;
            final char[] output = new char[outputLength];
            // getReader is the output position; the loop advances it by one at the end of each
            // pass.
            state.getReader = 0;
            while (state.getReader < outputLength) {
                decodeIndex = (decodeSeed + 17) % 128;
                try {
                    // Helpers resolved by reflection pick the table slots and scramble the table entries.
                    final Map methodCache = ReflectionLoader.methodCache;
                    final Object[] firstArgs = {state};
                    // Each helper is cached under a fixed Integer id: the first call loads its
                    // class through ReflectionLoader.loadClass and looks up the static method, and
                    // later calls reuse the cached Method.
                    Object firstMethod = methodCache.get(1571514444);
                    if (firstMethod == null) {
                        final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        // A positive elapsed CPU time gives a sign of 1 and therefore a class key
                        // of 0.
                        final char classKey = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                        final int classOffset = 56 - AndroidCharacter.getMirror('0');
                        final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        firstMethod = ((Class) ReflectionLoader.loadClass(classKey, classOffset,
                                complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))
                                .getMethod("", Object.class);
                        methodCache.put(1571514444, firstMethod);
                    }
                    final int firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                    final Object[] secondArgs = {state};
                    Object secondMethod = methodCache.get(1360163531);
                    if (secondMethod == null) {
                        secondMethod = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                TextUtils.indexOf("", "", 0, 0) + 8, Color.green(0))).getMethod("", Object.class);
                        methodCache.put(1360163531, secondMethod);
                    }
                    final int secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);

                    // Key slots cycle by position modulo 4, so position 5 reads keyCopy[1]; each
                    // char is scaled by 32718 before it is passed to the mixing helper.
                    final int mixValue = keyCopy[state.getReader % 4] * 32718;
                    final char tableChar = tableCopy[firstIndex];
                    final Object[] mixArgs = {state, mixValue, (int) tableChar};
                    Object mixMethod = methodCache.get(-82046290);
                    if (mixMethod == null) {
                        final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        final Class mixClass = (Class) ReflectionLoader.loadClass((char) (1
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                View.combineMeasuredStates(0, 0) + 8, ImageFormat.getBitsPerPixel(0) + 1);
                        mixMethod = mixClass.getMethod("", Object.class, int.class, int.class);
                        methodCache.put(-82046290, mixMethod);
                    }
                    ((Method) mixMethod).invoke(null, mixArgs);

                    // The key char at secondIndex and the table char at firstIndex feed a helper
                    // that returns the replacement char for table slot secondIndex.
                    final int charValue = keyCopy[secondIndex] * 32718;
                    final char charSource = tableCopy[firstIndex];
                    final Object[] charArgs = {charValue, (int) charSource};
                    Object charMethod = methodCache.get(-2106076675);
                    if (charMethod == null) {
                        final float minVolume = AudioTrack.getMinVolume();
                        final Class charClass = (Class) ReflectionLoader.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                Color.alpha(0) + 8, ViewConfiguration.getKeyRepeatDelay() >> 16);
                        charMethod = charClass.getMethod("", int.class, int.class);
                        methodCache.put(-2106076675, charMethod);
                    }
                    final char mixedChar = (Character) ((Method) charMethod).invoke(null, charArgs);

                    // The table and key are updated during the loop, so each later position sees
                    // the values left behind by the earlier ones.
                    tableCopy[secondIndex] = mixedChar;
                    // The value then held in state.apduExchange becomes both the new key char at
                    // secondIndex and the char mixed into this output position.
                    final char mixed = keyCopy[secondIndex] = state.apduExchange;
                    final int position = state.getReader;
                    // Each constant is XORed with the same 64-bit mask and then narrowed by its
                    // cast before it is combined with the key char and the cipher char.
                    output[position] = (char) (int) (mixed ^ cipher[position] ^ (setReader ^ 0x397418c499a7a8edL)
                            ^ (int) (MapA ^ 0x397418c499a7a8edL) ^ (char) (int) (BagB ^ 0x397418c499a7a8edL));
                    state.getReader = position + 1;
                } catch (Throwable e) {
                    final Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            result[0] = new String(output);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave the method even though the method declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns whether the low bit of val is set; for example, 0x01 and 0xAF give true, while 0x00
     * and 0x90 give false. Besides returning the flag, it advances the shared flow counters.
     */
    private static boolean testFlag(final byte val) {
        int seed = flowSeed;
        int step = (seed + 51) % 128;
        flowIndex = step;
        if ((val & 1) == 1) {
            seed += 87;
            flowIndex = seed % 128;
            return true;
        }
        step += 29;
        flowSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return false;
    }

    /**
     * Decodes one of three inputs, chosen by the static flags: the bytes of byteText, the chars of
     * charText, or the indices array. Each path reads its input from the end backward and looks up
     * a table entry. The byte path adds offset to the input value; the char and index paths
     * subtract it. The key from setWaitComp is then subtracted from the looked-up entry.
     */
    private static void decodeWithTable(final int offset, final int[] indices, final String charText,
                                        final String byteText, final Object[] result) {
        try {
            final byte[] bytes = byteText != null ? byteText.getBytes("") : null;
            final char[] chars;
            if (charText != null) {
                final int step = decodeIndex + 61;
                decodeSeed = step % 128;
                if (step % 2 == 0) {
                    charText.toCharArray();
                    throw null;
                }
                chars = charText.toCharArray();
            } else {
                chars = null;
            }
            final ByteCursor cursor = new ByteCursor();
            // When encryptedLevel is non-null, each entry is passed through a cached helper into a
            // new array, so every call starts again from the untransformed values.
            char[] table = encryptedLevel;
            try {
                if (table != null) {
                    final int step = decodeSeed = (decodeIndex + 11) % 128;
                    final int length = table.length;
                    final char[] decodedTable = new char[length];
                    decodeIndex = (step + 59) % 128;
                    for (int index = 0; index < length; index++) {
                        final Object[] charArgs = {(int) table[index]};
                        final Map methodCache = ReflectionLoader.methodCache;
                        Object charMethod = methodCache.get(1970807732);
                        if (charMethod == null) {
                            final float maxVolume = AudioTrack.getMaxVolume();
                            final long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            charMethod = ((Class) ReflectionLoader.loadClass((char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    8 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                    View.MeasureSpec.getMode(0))).getMethod("", int.class);
                            methodCache.put(1970807732, charMethod);
                        }
                        decodedTable[index] = (Character) ((Method) charMethod).invoke(null, charArgs);
                    }
                    table = decodedTable;
                }
                final Object[] keyArgs = {setWaitComp};
                final Map methodCache = ReflectionLoader.methodCache;
                Object keyMethod = methodCache.get(1970867314);
                if (keyMethod == null) {
                    final char classKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                    final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    keyMethod = ((Class) ReflectionLoader.loadClass(classKey, 8 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            ViewConfiguration.getKeyRepeatTimeout() >> 16)).getMethod("", int.class);
                    methodCache.put(1970867314, keyMethod);
                }
                // The key is computed once per call and applied to every character this call
                // decodes.
                final int key = (Integer) ((Method) keyMethod).invoke(null, keyArgs);

                if (decodeBytes) {
                    // cursor.getReader holds the input length and cursor.decode holds the output
                    // position.
                    final char[] decoded = new char[cursor.getReader = bytes.length];
                    cursor.decode = 0;
                    while (true) {
                        final int position = cursor.decode;
                        final int length = cursor.getReader;
                        if (position >= length) {
                            final String text = new String(decoded);
                            decodeIndex = (decodeSeed + 53) % 128;
                            result[0] = text;
                            return;
                        }
                        // Characters are read from the end of the input.
                        decoded[position] = (char) (table[bytes[length - 1 - position] + offset] - key);
                        // This loop does not increment cursor.decode itself; it relies on the
                        // advance helper, called with the cursor as both arguments, to move the
                        // position forward.
                        final Object[] cursorArgs = {cursor, cursor};
                        Object advanceMethod = methodCache.get(1470828722);
                        if (advanceMethod == null) {
                            advanceMethod = ((Class) ReflectionLoader.loadClass((char) KeyEvent.normalizeMetaState(0),
                                    8 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                    ExpandableListView.getPackedPositionGroup(0L)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(1470828722, advanceMethod);
                        }
                        ((Method) advanceMethod).invoke(null, cursorArgs);
                    }
                }
                if (decodeChars) {
                    // Reached only when decodeBytes is false; like the byte path, it depends on
                    // the advance helper to move the cursor.
                    final char[] decoded = new char[cursor.getReader = chars.length];
                    cursor.decode = 0;
                    while (true) {
                        final int position = cursor.decode;
                        final int length = cursor.getReader;
                        if (position >= length) {
                            result[0] = new String(decoded);
                            return;
                        }
                        // Characters are unsigned, so offset is subtracted here; with offset 127,
                        // the char value 200 reads table[73].
                        decoded[position] = (char) (table[chars[length - 1 - position] - offset] - key);
                        final Object[] cursorArgs = {cursor, cursor};
                        Object advanceMethod = methodCache.get(1470828722);
                        if (advanceMethod == null) {
                            final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            advanceMethod = ((Class) ReflectionLoader.loadClass((char) (1
                                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                    8 - TextUtils.getTrimmedLength(""), Gravity.getAbsoluteGravity(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(1470828722, advanceMethod);
                        }
                        ((Method) advanceMethod).invoke(null, cursorArgs);
                    }
                }
                // Reached only when both flags are false; unlike the other paths, this loop
                // advances cursor.decode itself.
                final char[] decoded = new char[cursor.getReader = indices.length];
                cursor.decode = 0;
                while (true) {
                    final int position = cursor.decode;
                    final int length = cursor.getReader;
                    if (position >= length) {
                        break;
                    }
                    decoded[position] = (char) (table[indices[length - 1 - position] - offset] - key);
                    cursor.decode = position + 1;
                }
                result[0] = new String(decoded);
            } catch (Throwable e) {
                // As in decrypt, the cause of a wrapped reflection failure is rethrown in place of
                // the wrapper.
                final Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null or empty response throws InvalidResponseLengthException. For example, {0x01, 0x0C}
     * gives sw1 0x01, sw2 0x0C and null data; {0x01} gives sw2 -1; {0x00, 0xAA, 0xBB} gives data
     * {0xAA, 0xBB} and sw2 -1; and {0x00} gives an empty data array.
     */
    static ResponseData fromResponse(final byte[] res, final ApduCommand apduCommand) {
        if (res == null || res.length == 0) {
            throw new InvalidResponseLengthException("");
        }
        final boolean errorFlag = testFlag(res[0]);
        final ResponseData response;
        if (errorFlag) {
            response = new ResponseData(res[0], null, res.length > 1 ? res[1] : (byte) -1, apduCommand);
        } else {
            // Copies rather than slices, so later changes to res do not reach the stored payload.
            final byte[] array = Arrays.copyOfRange(res, 1, res.length);
            response = new ResponseData(res[0], array, (byte) -1, apduCommand);
        }
        return response;
    }

    /**
     * Returns the second status byte, which is -1 (0xFF) for success responses and for error
     * responses only one byte long.
     */
    public final byte getSw2() {
        final int step = flowSeed + 1;
        flowIndex = step % 128;
        final byte value;
        if (step % 2 != 0) {
            value = this.sw2;
            int unreachable = 87 / 0;
        } else {
            value = this.sw2;
        }
        return value;
    }

    /**
     * Returns true when the low bit of sw1 is clear, which is the same test fromResponse uses to
     * keep a payload; for example, sw1 0x00 counts as success and sw1 0x01 does not.
     */
    final boolean isSuccess() {
        flowIndex = (flowSeed + 87) % 128;
        if (!testFlag(sw1)) {
            final int step = flowSeed + 21;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                int unreachable = 79 / 0;
            }
            return true;
        }
        final int step = flowSeed + 67;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Returns the stored array itself, so a caller who changes it also changes this response; it
     * is null for error responses.
     */
    public final byte[] getData() {
        final int step = flowSeed = (flowIndex + 53) % 128;
        final byte[] data = this.data;
        flowIndex = (step + 47) % 128;
        return data;
    }

    /**
     * The type parameter is inferred as an unchecked exception at call sites, which lets any
     * Throwable escape without a throws clause. The method always throws, and its return type only
     * exists so that callers can write throw sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
