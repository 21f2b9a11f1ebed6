/*
 * Converts per-file settings between raw byte arrays and the settings objects of DESFireEV3CFile,
 * for standard and backup data files, linear and cyclic record files, value files and transaction
 * MAC files. parse reads a response: byte 0 picks the settings class, bytes 1 to 3 give flag bits
 * and four access nibbles, and later fields sit at offsets that depend on those flags. toByteArray
 * and generateFileSettingBitMapForDESFireEV3C go the other way: they set matching flag bits in
 * byte 0 and append optional fields in the order parse reads them. Log tags, log labels and error
 * texts are built at run time by decryptString and decodeLongsToString from the tables that
 * initTables fills, through reflected methods cached in ReflectionLoader.methodCache. Static
 * counters are advanced modulo 128 as the methods run, and their parity picks between branches, so
 * a result can depend on earlier calls.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protection.cipher.BlockCipher;
import com.protection.cipher.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Holds only static members and state; the shown code never creates an instance of it.
 */
public class DESFireEV3CFileSettingsHelper {
    /**
     * Scratch value, kept modulo 128, that the decoding steps write; the next update of counter is
     * computed from it.
     */
    private static int phase;
    /**
     * Starts at 1 and is rewritten modulo 128 during decoding; the parity of counter plus a fixed
     * step chooses which branch the key-decoding loops in decryptString take.
     */
    private static int counter = 1;
    /**
     * Modulo-128 state updated in turn with exchangeCounter as the public methods run, so its
     * parity at any call depends on which branches earlier calls took.
     */
    private static int apduHandler = 1;
    /**
     * Packed key words that decryptString decodes twice per call: once only to learn how many
     * round keys there are, and once to get the round keys themselves.
     */
    private static int[] keyWords;
    /**
     * Character table that decodeLongsToString reads from its offset argument onward; initTables
     * fills it.
     */
    private static char[] dataChars;
    /**
     * Constant passed, together with each character, to the reflected mixing step in
     * decodeLongsToString.
     */
    private static long keyMask;
    /**
     * Decoded and interned once, in the static initializer below.
     */
    private static final String TAG;
    /**
     * Utility instance fetched once at class load; parse uses it to turn byte ranges into ints,
     * and the transaction MAC branch of the bitmap builder uses it to concatenate.
     */
    static final IUtility mUtility;
    /**
     * Seeded in the static initializer from apduHandler; the two counters then take turns deriving
     * each other modulo 128.
     */
    private static int exchangeCounter;

    static {
        // Must run before decryptString, because decryptString reads keyWords as soon as it
        // starts.
        initTables();
        final int[] tagWords = {};
        // The requested length is computed from a platform call instead of being written as a
        // constant; decryptString trims its output to this many characters.
        final int tagLength = 28 - ImageFormat.getBitsPerPixel(0);
        final Object[] tagResult = new Object[1];
        decryptString(tagWords, tagLength, tagResult);
        // intern returns the pooled String instance, so TAG is shared with any equal interned
        // text.
        TAG = ((String) tagResult[0]).intern();
        mUtility = CustomModules.getUtility();
        // Static initializers run in text order, so apduHandler is already 1 here and the seed is
        // (1 + 79) % 128 = 80.
        exchangeCounter = (apduHandler + 79) % 128;
    }

    /**
     * Fills keyWords, dataChars and keyMask; decryptString and decodeLongsToString only read
     * these, so this must run first, which the static initializer ensures.
     */
    static void initTables() {
        try {
            keyWords = new int[]{};
            final char[] chars = new char[543];
            // ISO-8859-1 turns each source char into exactly one byte, and asCharBuffer reads each
            // pair of bytes as one big-endian char, so filling 543 chars takes 1086 bytes.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 543);
            dataChars = chars;
            keyMask = 3634463917439284543L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string from packed int pairs with a 16-round block cipher.
    private static void decryptString(final int[] encoded, final int length, final Object[] result) {
        // The whole body sits in one try so that the checked Throwable rethrown at the end can
        // leave through sneakyThrow without a throws clause.
        try {
            // cipher carries the running left and right halves and the block index between steps,
            // and is handed to the reflected round and advance methods.
            final BlockCipher cipher = new BlockCipher();
            final char[] block = new char[4];
            // Each int of encoded yields two chars, so output holds encoded.length * 2 chars; the
            // returned String keeps only the first length of them.
            final char[] output = new char[encoded.length * 2];
            int[] keys = keyWords;
            Throwable failure;
            // Each failure inside this block stores the Throwable in failure and breaks out of it,
            // and the code after the block rethrows it; a successful decode returns from inside.
            decrypt: {
                // A null table skips this decoding pass and leaves keys unchanged.
                if (keys != null) {
                    final int count = keys.length;
                    final int[] decoded = new int[count];
                    int index = 0;
                    while (index < count) {
                        // phase is updated on every iteration, and the parity of counter + 77
                        // chooses which of the two branches below handles the word.
                        final int step = counter + 77;
                        phase = step % 128;
                        if (step % 2 != 0) {
                            final int word = keys[index];
                            int value;
                            try {
                                final Object[] arguments = {word};
                                // The reflected int-to-int method is looked up only when the cache
                                // has no entry under this key; both branches here and the later
                                // pass share the same key, so the lookup happens at most once per
                                // process unless the entry is removed.
                                final Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1970688568);
                                if (method == null) {
                                    final char classKey = (char) View.getDefaultSize(0, 0);
                                    final long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionLoader.loadClass(classKey,
                                            (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)
                                            + 7, ViewConfiguration.getKeyRepeatDelay() >> 16)).getMethod("", int.class);
                                    cache.put(1970688568, method);
                                }
                                // invoke boxes the int argument and returns an Integer that is
                                // unboxed here; an exception thrown by the target arrives wrapped
                                // and is unwrapped after the block.
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decrypt;
                            }
                            decoded[index] = value;
                            index >>>= 1;
                            continue;
                        }
                        final int word = keys[index];
                        int value;
                        try {
                            final Object[] arguments = {word};
                            final Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970688568);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getTrimmedLength(""),
                                        8 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        View.MeasureSpec.getSize(0))).getMethod("", int.class);
                                cache.put(1970688568, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decrypt;
                        }
                        decoded[index] = value;
                        index++;
                    }
                    // keys is used only for its length after this point, which sets how many round
                    // keys are copied.
                    keys = decoded;
                }
                final int keyCount = keys.length;
                final int[] roundKeys = new int[keyCount];
                // The round keys themselves come from this second decoding of keyWords into
                // source.
                int[] source = keyWords;
                if (source != null) {
                    final int step = counter + 63;
                    phase = step % 128;
                    final int[] decoded;
                    int index;
                    final int sourceLength;
                    if (step % 2 != 0) {
                        sourceLength = source.length;
                        decoded = new int[sourceLength];
                        index = 1;
                    } else {
                        sourceLength = source.length;
                        decoded = new int[sourceLength];
                        index = 0;
                    }
                    for (; index < sourceLength; index++) {
                        // counter is rederived from phase for every word, so the two fields keep
                        // changing while the round keys are decoded.
                        counter = (phase + 17) % 128;
                        final int word = source[index];
                        int value;
                        try {
                            final Object[] arguments = {word};
                            final Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970688568);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getScrollBarSize() >> 8),
                                        TextUtils.indexOf("", '0', 0, 0) + 9, View.MeasureSpec.makeMeasureSpec(0, 0)))
                                        .getMethod("", int.class);
                                cache.put(1970688568, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decrypt;
                        }
                        decoded[index] = value;
                    }
                    source = decoded;
                }
                // Both keys and source start from the same keyWords array, so their lengths match
                // and this copy fills roundKeys exactly.
                System.arraycopy(source, 0, roundKeys, 0, keyCount);
                // Blocks are addressed by cipher.index, which starts at the first word of encoded.
                cipher.index = 0;
                counter = (phase + 27) % 128;
                blocks: while (true) {
                    final int position = cipher.index;
                    // position counts ints of encoded; each block uses the words at position and
                    // position + 1, so encoded must hold whole pairs.
                    if (position < encoded.length) {
                        phase = (counter + 5) % 128;
                        final int firstWord = encoded[position];
                        // Each int is split into a high and a low 16-bit char and then rejoined;
                        // for example 0x00120034 gives chars 0x0012 and 0x0034, and (0x0012 << 16)
                        // + 0x0034 rebuilds 0x00120034 as left.
                        final char c0 = block[0] = (char) (firstWord >> 16);
                        final char c1 = block[1] = (char) firstWord;
                        final char c2 = block[2] = (char) (encoded[position + 1] >> 16);
                        final char c3 = block[3] = (char) encoded[position + 1];
                        cipher.left = (c0 << 16) + c1;
                        cipher.right = (c2 << 16) + c3;
                        // Reversing the round keys before the rounds, and reversing them back
                        // after the block, makes the rounds use the keys in the opposite order
                        // while leaving roundKeys unchanged for the next block.
                        BlockCipher.reverseKeys(roundKeys);
                        // Sixteen rounds: left is XORed with the round key and passed through
                        // roundFunction, the reflected call turns that mixed value and cipher into
                        // the new right half, and the old right half becomes left.
                        for (int round = 0; round < 16; round++) {
                            final int mixed = BlockCipher.roundFunction(cipher.left ^= roundKeys[round]);
                            int value;
                            try {
                                final Object[] arguments = new Object[4];
                                arguments[3] = cipher;
                                arguments[2] = cipher;
                                arguments[1] = mixed;
                                arguments[0] = cipher;
                                final Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(293629191);
                                if (method == null) {
                                    method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                            7 - (byte) KeyEvent.getModifierMetaStateMask(), KeyEvent.getDeadChar(0, 0)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    cache.put(293629191, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = value;
                        }
                        // Undoes the swap from the last round, then XORs with the two keys that
                        // follow the sixteen round keys, so roundKeys needs at least 18 entries;
                        // for halves L and R this gives right = L ^ roundKeys[16] and left = R ^
                        // roundKeys[17].
                        final int previousLeft = cipher.left;
                        final int previousRight = cipher.left = cipher.right;
                        cipher.right = previousLeft;
                        final int finalRight = previousLeft ^ roundKeys[16];
                        cipher.right = finalRight;
                        final int finalLeft = previousRight ^ roundKeys[17];
                        cipher.left = finalLeft;
                        // The finished halves are split back into four chars in big-endian order,
                        // high half first.
                        block[0] = (char) (finalLeft >>> 16);
                        block[1] = (char) finalLeft;
                        block[2] = (char) (finalRight >>> 16);
                        block[3] = (char) finalRight;
                        BlockCipher.reverseKeys(roundKeys);
                        // The block at word position p fills output chars 2p through 2p + 3; for
                        // example p = 0 writes chars 0 to 3 and p = 2 writes chars 4 to 7, so the
                        // index must grow by two per block for blocks not to overlap.
                        final int outputIndex = cipher.index;
                        output[outputIndex * 2] = block[0];
                        output[outputIndex * 2 + 1] = block[1];
                        output[outputIndex * 2 + 2] = block[2];
                        output[outputIndex * 2 + 3] = block[3];
                        // Nothing in this method changes cipher.index after it is set to zero, so
                        // ending the loop depends on this reflected call updating cipher.
                        try {
                            final Object[] arguments = new Object[2];
                            arguments[1] = cipher;
                            arguments[0] = cipher;
                            final Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(199888556);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) ExpandableListView.getPackedPositionType(0L),
                                        ExpandableListView.getPackedPositionGroup(0L) + 8,
                                        MotionEvent.axisFromString("") + 1)).getMethod("", Object.class, Object.class);
                                cache.put(199888556, method);
                            }
                            ((Method) method).invoke(null, arguments);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break blocks;
                        }
                    }
                    // Chars past length, such as the unused tail of the last four-char block, are
                    // dropped here.
                    result[0] = new String(output, 0, length);
                    return;
                }
            }
            // Reflection wraps the target's exception, so its cause is rethrown when there is one;
            // otherwise the failure itself is rethrown.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Sends every Throwable on unchanged, without wrapping it in an unchecked type.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes an obfuscated string from the character table, one character per step.
    private static void decodeLongsToString(final int length, final char key, final int offset, final Object[] result) {
        try {
            // state.position walks the output positions, and only the reflected advance call moves
            // it forward.
            final ExchangeState state = new ExchangeState();
            // Holds one long per output character until every position has been mixed; the chars
            // are built from these only after the first loop finishes.
            final long[] values = new long[length];
            state.position = 0;
            // phase is rederived from counter each time the method starts.
            phase = (counter + 29) % 128;
            Throwable failure;
            while (true) {
                final int position = state.position;
                // Once every position has a value, the same state is reset and walked again to
                // turn the longs into chars.
                if (position >= length) {
                    final char[] chars = new char[length];
                    state.position = 0;
                    while (true) {
                        final int current = state.position;
                        if (current >= length) {
                            result[0] = new String(chars);
                            return;
                        }
                        // Narrowing keeps only the low 16 bits of each long; for example 0x12345
                        // becomes the char 0x2345.
                        chars[current] = (char) (int) values[current];
                        try {
                            // The same cached advance method, stored under the same key, serves
                            // both loops, so whichever loop runs first performs the lookup.
                            final Object[] arguments = new Object[2];
                            arguments[1] = state;
                            arguments[0] = state;
                            final Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) Gravity.getAbsoluteGravity(0, 0),
                                        8 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        -1 - TextUtils.indexOf("", '0', 0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                        // phase is updated after each char; the resulting String is unaffected.
                        phase = (counter + 47) % 128;
                    }
                    break;
                }
                // Reads the table at offset + position, so offset and length select a window of
                // dataChars; for example offset 31 with length 4 reads entries 31 to 34.
                final char encodedChar = dataChars[offset + position];
                final Map cache;
                final Long decoded;
                try {
                    // The char is widened to an int and passed to a reflected method that returns
                    // a Long for it.
                    final Object[] arguments = {(int) encodedChar};
                    cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970509822);
                    if (method == null) {
                        final char classKey = (char) TextUtils.indexOf("", "", 0);
                        final long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionLoader.loadClass(classKey,
                                9 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                -1 - TextUtils.indexOf("", '0'))).getMethod("", int.class);
                        cache.put(1970509822, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, arguments);
                    decoded.longValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The mixing step gets the converted value, the current position, keyMask and the
                // caller's key, so equal table chars at different positions can give different
                // results.
                final long index = state.position;
                final long mask = keyMask;
                final long value;
                try {
                    final Object[] arguments = new Object[4];
                    arguments[3] = (int) key;
                    arguments[2] = mask;
                    arguments[1] = index;
                    arguments[0] = decoded;
                    // The four-argument method is looked up with parameter types long, long, long
                    // and int, matching the boxed arguments above.
                    Object method = cache.get(1079641898);
                    if (method == null) {
                        final Class owner = (Class) ReflectionLoader.loadClass((char) View.combineMeasuredStates(0, 0),
                                7 - MotionEvent.axisFromString(""), ExpandableListView.getPackedPositionType(0L));
                        final Class[] parameterTypes = new Class[4];
                        final Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = owner.getMethod("", parameterTypes);
                        cache.put(1079641898, method);
                    }
                    value = (Long) ((Method) method).invoke(null, arguments);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // Stores the mixed value at the slot for this position; the second loop later
                // narrows it to a char.
                values[position] = value;
                try {
                    final Object[] arguments = new Object[2];
                    arguments[1] = state;
                    arguments[0] = state;
                    Object method = cache.get(-647404888);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 8,
                                (byte) KeyEvent.getModifierMetaStateMask() + 1))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, arguments);
                    // Goes on to the next position only when the advance call succeeds; any
                    // failure falls through to the break and is rethrown below.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // As in decryptString, the cause of a reflection wrapper is rethrown when present,
            // otherwise the failure itself.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets flag bits in byte 0 of bitMap and appends the optional fields that the settings carry,
     * in the order parse reads them back. bitMap must have at least one byte, because byte 0 is
     * changed in place; concat results then replace the local reference, so callers must use the
     * returned array, not the one they passed in.
     */
    public static byte[] generateFileSettingBitMapForDESFireEV3C(byte[] bitMap, final DESFireEV3CFile.EV3CFileSettings settings) {
        final int step = exchangeCounter + 7;
        apduHandler = step % 128;
        final int parity = step % 2;
        // sdmOptions starts as 0x80, the bit that parse reads as UID mirroring; it is set to 0
        // when mirroring is off.
        byte sdmOptions = -128;
        DESFireEV3File.EV3FileType type;
        // Only the DataStandard type stays inside this labeled block; every other type breaks out
        // to the type checks that follow it.
        standard: {
            if (parity == 0) {
                type = settings.getType();
                final DESFireEV3File.EV3FileType standardType = DESFireEV3File.EV3FileType.DataStandard;
                final int trap = 59 / 0;
                if (type != standardType) {
                    break standard;
                }
            } else {
                type = settings.getType();
                if (type != DESFireEV3File.EV3FileType.DataStandard) {
                    break standard;
                }
            }
            // A DataStandard settings object must be a StdEV3CDataFileSettings, or this cast
            // throws ClassCastException.
            final DESFireEV3CFile.EV3CDataFileSettings dataSettings = (DESFireEV3CFile.StdEV3CDataFileSettings) settings;
            if (dataSettings.getNumberOfAdditionalAccessRights() != null) {
                // The compound assignment narrows back to byte, so ORing with 0xFFFFFF80 only sets
                // bit 0x80; for example 0x03 becomes 0x83 (stored as -125).
                bitMap[0] |= 0xFFFFFF80;
                // Appends one byte with the number of additional access conditions, then the
                // additional rights bytes, the layout parse expects when bit 0x80 is set.
                bitMap = CustomModules.getUtility().concat(bitMap, new byte[] { dataSettings.getNumberOfAdditionalAccessConditions() }, dataSettings.getNumberOfAdditionalAccessRights());
            }
            if (dataSettings.isMifareClassicFileLevelSupportEnabled()) {
                final int mifareStep = apduHandler + 43;
                exchangeCounter = mifareStep % 128;
                if (mifareStep % 2 != 0) {
                    bitMap[0] |= 0x3D;
                } else {
                    bitMap[0] |= 0x20;
                }
            }
            // Without SDM nothing more is appended, so the array ends after any additional access
            // rights.
            if (!dataSettings.isSDMEnabled()) {
                return bitMap;
            }
            // Bit 0x40 marks SDM; parse reads the same bit to decide whether to look at byte 7 and
            // beyond.
            bitMap[0] |= 0x40;
            if (dataSettings.isUIDMirroringEnabled()) {
                final int mirrorStep = apduHandler + 67;
                exchangeCounter = mirrorStep % 128;
                if (mirrorStep % 2 != 0) {
                    sdmOptions = 89;
                }
            } else {
                sdmOptions = 0;
            }
            // Sets bit 0x40 of the options byte, which parse reads back as the SDM read counter
            // flag.
            if (dataSettings.isSDMReadCounterEnabled()) {
                final int counterStep = exchangeCounter + 101;
                apduHandler = counterStep % 128;
                sdmOptions = (byte) (counterStep % 2 == 0 ? sdmOptions | 0x4B : sdmOptions | 0x40);
            }
            // Bit 0x20 of the options byte marks the read counter limit; the limit bytes are then
            // appended last.
            if (dataSettings.isSDMReadCounterLimitEnabled()) {
                sdmOptions |= 0x20;
            }
            // Encryption adds 0x10, and 0x01 is always set; for example mirroring and read counter
            // off with limit and encryption on give 0x00 | 0x20 | 0x10 | 0x01 = 0x31.
            final byte options = (byte) ((dataSettings.isSDMEncryptFileDataEnabled() ? (byte) (sdmOptions | 0x10) : sdmOptions) | 0x1);
            // The options byte comes first, then the SDM access-rights bytes; their second byte's
            // nibbles decide which offsets follow.
            final byte[] withOptions = CustomModules.getUtility().concat(bitMap, new byte[] { options });
            bitMap = CustomModules.getUtility().concat(withOptions, dataSettings.getSdmAccessRights());
            // The upper nibble of the second access byte gates the mirror offsets; for example
            // 0xE5 gives 14, so the UID and read counter offsets are appended when those features
            // are on.
            final byte upperAccessNibble = (byte) (dataSettings.getSdmAccessRights()[1] >> 4 & 0xF);
            if (dataSettings.isUIDMirroringEnabled() && upperAccessNibble == 14) {
                bitMap = CustomModules.getUtility().concat(bitMap, dataSettings.getUidOffset());
            }
            if (dataSettings.isSDMReadCounterEnabled() && upperAccessNibble == 14) {
                bitMap = CustomModules.getUtility().concat(bitMap, dataSettings.getSdmReadCounterOffset());
            }
            if (upperAccessNibble >= 0) {
                // The picc data offset is appended for small values of the upper nibble; parse
                // reads it back when the nibble is at most 4.
                final int piccStep = apduHandler + 81;
                int piccCounter = piccStep % 128;
                exchangeCounter = piccCounter;
                if (piccStep % 2 != 0 ? upperAccessNibble <= 3 : upperAccessNibble <= 4) {
                    piccCounter += 119;
                    apduHandler = piccCounter % 128;
                    bitMap = CustomModules.getUtility().concat(bitMap, dataSettings.getPiccDataOffset());
                }
            }
            // A lower nibble of 15 means no MAC fields at all; any other value appends the MAC
            // input offset, the optional encryption offset and length, and the MAC offset, in that
            // order.
            final byte lowerAccessNibble = (byte) (dataSettings.getSdmAccessRights()[1] & 0xF);
            if (lowerAccessNibble != 15) {
                bitMap = CustomModules.getUtility().concat(bitMap, dataSettings.getSdmMacInputOffset());
            }
            // The encryption offset and length sit between the MAC input offset and the MAC
            // offset, matching the order parse reads when bit 0x10 is set.
            if (lowerAccessNibble != 15 && dataSettings.isSDMEncryptFileDataEnabled()) {
                final byte[] withEncryptionOffset = CustomModules.getUtility().concat(bitMap, dataSettings.getSdmEncryptionOffset());
                bitMap = CustomModules.getUtility().concat(withEncryptionOffset, dataSettings.getSdmEncryptionLength());
            }
            if (lowerAccessNibble != 15) {
                bitMap = CustomModules.getUtility().concat(bitMap, dataSettings.getSdmMacOffset());
            }
            // The read counter limit is appended last, whatever the access nibbles are.
            if (dataSettings.isSDMReadCounterLimitEnabled()) {
                bitMap = CustomModules.getUtility().concat(bitMap, dataSettings.getSdmReadCounterLimit());
            }
            return bitMap;
        }
        // Backup files have no SDM fields, so only the classic-support bit 0x20 and the additional
        // access rights can be added.
        if (type == DESFireEV3File.EV3FileType.DataBackup) {
            final DESFireEV3CFile.EV3CDataFileSettings dataSettings = (DESFireEV3CFile.BackupEV3CDataFileSettings) settings;
            if (dataSettings.isMifareClassicFileLevelSupportEnabled()) {
                bitMap[0] |= 0x20;
            }
            if (dataSettings.getNumberOfAdditionalAccessRights() != null) {
                bitMap[0] |= 0xFFFFFF80;
                bitMap = CustomModules.getUtility().concat(bitMap, new byte[] { dataSettings.getNumberOfAdditionalAccessConditions() }, dataSettings.getNumberOfAdditionalAccessRights());
            }
            return bitMap;
        }
        // Both record types share one settings class here and can only add additional access
        // rights.
        if (type == DESFireEV3File.EV3FileType.RecordCyclic || type == DESFireEV3File.EV3FileType.RecordLinear) {
            final DESFireEV3CFile.RecordFileSettings recordFileSettings = (DESFireEV3CFile.RecordFileSettings) settings;
            if (recordFileSettings.getNumberOfAdditionalAccessRights() != null) {
                bitMap[0] |= 0xFFFFFF80;
                bitMap = CustomModules.getUtility().concat(bitMap, new byte[] { recordFileSettings.getNumberOfAdditionalAccessConditions() }, recordFileSettings.getNumberOfAdditionalAccessRights());
            }
            return bitMap;
        }
        // Value files can add the classic-support bit 0x20 and additional access rights, the same
        // bits parse reads for this type.
        if (type == DESFireEV3File.EV3FileType.Value) {
            final DESFireEV3CFile.ValueFileSettings valueFileSettings = (DESFireEV3CFile.ValueFileSettings) settings;
            if (valueFileSettings.isMifareClassicFileLevelSupportEnabled()) {
                apduHandler = (exchangeCounter + 31) % 128;
                bitMap[0] |= 0x20;
            }
            if (valueFileSettings.getNumberOfAdditionalAccessRights() != null) {
                bitMap[0] |= 0xFFFFFF80;
                bitMap = CustomModules.getUtility().concat(bitMap, new byte[] { valueFileSettings.getNumberOfAdditionalAccessConditions() }, valueFileSettings.getNumberOfAdditionalAccessRights());
            }
            return bitMap;
        }
        // For transaction MAC files the TMC limit bytes are appended when enabled; this method
        // sets no flag bit for them, while toByteArray sets 0x20.
        if (type == DESFireEV3File.EV3FileType.TransactionMac) {
            final DESFireEV3CFile.EV3CTransactionMacFileSettings transactionMacFileSettings = (DESFireEV3CFile.EV3CTransactionMacFileSettings) settings;
            if (transactionMacFileSettings.isTMCLimitEnabled()) {
                bitMap = mUtility.concat(bitMap, transactionMacFileSettings.getTmcLimit());
            }
            final int macStep = apduHandler + 39;
            exchangeCounter = macStep % 128;
            if (macStep % 2 != 0) {
                final int trap = 65 / 0;
            }
        }
        // Types not matched above come back as passed in; a transaction MAC file comes back with
        // at most its TMC limit appended.
        return bitMap;
    }

    /**
     * Builds a settings object from response: byte 0 names the file type, byte 1 holds option and
     * communication bits, bytes 2 and 3 hold four access nibbles, and the later bytes depend on
     * the type. Unknown types throw UsageException, and a null or too-short response throws
     * InvalidResponseLengthException.
     */
    public static DESFireEV3CFile.EV3CFileSettings parse(final byte[] response) {
        // Null or fewer than 6 bytes goes straight to the length error at the end; longer
        // type-specific fields are not length-checked as a group.
        if (response != null && response.length >= 6) {
            final boolean isStandard;
            // Standard and backup data files are recognised through EV3FileType, the other types
            // through DESFireFile.FileType.
            if (DESFireEV3File.EV3FileType.get(response[0]) == DESFireEV3File.EV3FileType.DataStandard) {
                isStandard = true;
            } else {
                isStandard = false;
            }
            final boolean isBackup = DESFireEV3File.EV3FileType.get(response[0]) == DESFireEV3File.EV3FileType.DataBackup;
            if (!isStandard && !isBackup) {
                if (DESFireFile.FileType.get(response[0]) == DESFireFile.FileType.Value) {
                    final byte options = response[1];
                    // Bit 0x20 of byte 1 is read as classic file-level support before the branch,
                    // so both value constructors get it through the setter afterwards.
                    final boolean mifareClassicSupport = (options & 0x20) == 0x20;
                    final DESFireEV3CFile.ValueFileSettings valueFileSettings;
                    // Bit 0x80 is tested with the sign-extended mask, so it works on the negative
                    // byte value; when set, the additional access rights are read starting at
                    // index 18.
                    if ((options & 0xFFFFFF80) == 0xFFFFFF80) {
                        final DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(response, 18);
                        final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(response[1]);
                        final byte secondAccessByte = response[3];
                        // The high nibble of byte 3 is read access and the low nibble write
                        // access; byte 2 gives read-write in its high nibble and change in its low
                        // one. For example bytes 0x30 and 0xE1 give read 14, write 1, read-write 3
                        // and change 0.
                        final byte readAccess = (byte) (secondAccessByte >> 4 & 0xF);
                        final byte writeAccess = (byte) (secondAccessByte & 0xF);
                        final byte firstAccessByte = response[2];
                        final byte readWriteAccess = (byte) (firstAccessByte >> 4 & 0xF);
                        final byte changeAccess = (byte) (firstAccessByte & 0xF);
                        final IUtility utility = mUtility;
                        // Three 4-byte ints follow at 4 to 8, 8 to 12 and 12 to 16; copyOfRange
                        // pads with zero bytes past the end of a short response instead of
                        // failing.
                        final int lowerLimit = utility.bytesToInt(Arrays.copyOfRange(response, 4, 8));
                        final int upperLimit = utility.bytesToInt(Arrays.copyOfRange(response, 8, 12));
                        final int limitedCreditValue = utility.bytesToInt(Arrays.copyOfRange(response, 12, 16));
                        // Byte 16 holds bit 0x1 for limited credit and bit 0x2 for free get value;
                        // a response shorter than 17 bytes makes this read throw
                        // ArrayIndexOutOfBoundsException.
                        final byte valueOptions = response[16];
                        final boolean limitedCreditEnabled = (valueOptions & 0x1) == 0x1;
                        final boolean freeGetValueEnabled = (valueOptions & 0x2) == 0x2;
                        final byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                        final byte[] additionalAccessRights = info.additionalAccessRights;
                        valueFileSettings = new DESFireEV3CFile.ValueFileSettings(communicationType, readAccess, writeAccess, readWriteAccess, changeAccess, lowerLimit, upperLimit, limitedCreditValue, limitedCreditEnabled, freeGetValueEnabled, numberOfAdditionalAccessRights, additionalAccessRights);
                    } else {
                        final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(options);
                        final byte secondAccessByte = response[3];
                        final byte firstAccessByte = response[2];
                        final IUtility utility = mUtility;
                        final int lowerLimit = utility.bytesToInt(Arrays.copyOfRange(response, 4, 8));
                        final int upperLimit = utility.bytesToInt(Arrays.copyOfRange(response, 8, 12));
                        final int limitedCreditValue = utility.bytesToInt(Arrays.copyOfRange(response, 12, 16));
                        final byte valueOptions = response[16];
                        valueFileSettings = new DESFireEV3CFile.ValueFileSettings(communicationType, (byte) (secondAccessByte >> 4 & 0xF),
                                (byte) (secondAccessByte & 0xF), (byte) (firstAccessByte >> 4 & 0xF), (byte) (firstAccessByte & 0xF), lowerLimit, upperLimit, limitedCreditValue, (valueOptions & 0x1) == 0x1,
                                (valueOptions & 0x2) == 0x2);
                    }
                    valueFileSettings.setMifareClassicFileLevelSupport(mifareClassicSupport);
                    // The parsed fields are logged at DEBUG; the tag and each label are decoded
                    // again on every call, and the message is built before the logger is reached.
                    final ILogger logger = DESFireCommand.modulesObj.getLogger();
                    final ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    final Object[] tagResult = new Object[1];
                    // The requested length is computed from a platform call; decryptString trims
                    // its result to that many characters.
                    decryptString(new int[]{}, TextUtils.indexOf("", "", 0, 0) + 29, tagResult);
                    final String tag = ((String) tagResult[0]).intern();
                    final StringBuilder message = new StringBuilder();
                    final Object[] lowerLimitLabel = new Object[1];
                    decryptString(new int[]{}, KeyEvent.keyCodeFromString("") + 58, lowerLimitLabel);
                    message.append(((String) lowerLimitLabel[0]).intern()).append(valueFileSettings.lowerLimit);
                    final Object[] upperLimitLabel = new Object[1];
                    // decodeLongsToString takes a length, a key char and a table offset, here all
                    // computed at run time; the offset picks where in dataChars this text starts.
                    decodeLongsToString(Color.rgb(0, 0, 0) + 16777247,
                            (char) (58670 - ExpandableListView.getPackedPositionChild(0L)),
                            KeyEvent.getMaxKeyCode() >> 16, upperLimitLabel);
                    message.append(((String) upperLimitLabel[0]).intern()).append(valueFileSettings.upperLimit);
                    final int changeLabelLength = 35 - KeyEvent.getDeadChar(0, 0);
                    final float pointLength = PointF.length(0.0F, 0.0F);
                    final char changeLabelKey = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                    final Object[] changeAccessLabel = new Object[1];
                    decodeLongsToString(changeLabelLength, changeLabelKey, 31 - Drawable.resolveOpacity(0, 0), changeAccessLabel);
                    message.append(((String) changeAccessLabel[0]).intern()).append(valueFileSettings.changeAccess);
                    final Object[] readAccessLabel = new Object[1];
                    decodeLongsToString((ViewConfiguration.getScrollBarSize() >> 8) + 32,
                            (char) TextUtils.indexOf("", "", 0, 0),
                            66 - Drawable.resolveOpacity(0, 0), readAccessLabel);
                    message.append(((String) readAccessLabel[0]).intern()).append(valueFileSettings.readAccess);
                    final Object[] readWriteAccessLabel = new Object[1];
                    decryptString(new int[]{}, (byte) KeyEvent.getModifierMetaStateMask() + 37, readWriteAccessLabel);
                    message.append(((String) readWriteAccessLabel[0]).intern()).append(valueFileSettings.readWriteAccess);
                    final Object[] writeAccessLabel = new Object[1];
                    decryptString(new int[]{}, 33 - ExpandableListView.getPackedPositionChild(0L), writeAccessLabel);
                    message.append(((String) writeAccessLabel[0]).intern()).append(valueFileSettings.writeAccess);
                    final Object[] comSettingsLabel = new Object[1];
                    decryptString(new int[]{}, TextUtils.lastIndexOf("", '0', 0) + 35, comSettingsLabel);
                    // name() adds the constant name of the communication type enum.
                    logger.log(level, tag, message.append(((String) comSettingsLabel[0]).intern()).append(valueFileSettings.comSettings.name()).toString());
                    return valueFileSettings;
                }
                // Linear record files carry three 3-byte ints at 4 to 7, 7 to 10 and 10 to 13;
                // when bit 0x80 is set, additional access rights start at index 14.
                if (DESFireFile.FileType.get(response[0]) == DESFireFile.FileType.RecordLinear) {
                    final byte options = response[1];
                    final DESFireEV3CFile.LinearRecordFileSettings linearRecordFileSettings;
                    if ((options & 0xFFFFFF80) == 0xFFFFFF80) {
                        final DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(response, 14);
                        final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(response[1]);
                        final byte secondAccessByte = response[3];
                        final byte firstAccessByte = response[2];
                        final IUtility utility = mUtility;
                        // Each 3-byte range goes through bytesToInt; short responses get zero
                        // padding from copyOfRange.
                        final int recordSize = utility.bytesToInt(Arrays.copyOfRange(response, 4, 7));
                        final int maxRecords = utility.bytesToInt(Arrays.copyOfRange(response, 7, 10));
                        final int currentRecords = utility.bytesToInt(Arrays.copyOfRange(response, 10, 13));
                        final byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                        final byte[] additionalAccessRights = info.additionalAccessRights;
                        linearRecordFileSettings = new DESFireEV3CFile.LinearRecordFileSettings(communicationType, (byte) (secondAccessByte >> 4 & 0xF),
                                (byte) (secondAccessByte & 0xF), (byte) (firstAccessByte >> 4 & 0xF), (byte) (firstAccessByte & 0xF), recordSize, maxRecords, currentRecords,
                                numberOfAdditionalAccessRights, additionalAccessRights);
                    } else {
                        final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(options);
                        final byte secondAccessByte = response[3];
                        final byte firstAccessByte = response[2];
                        final IUtility utility = mUtility;
                        final int recordSize = utility.bytesToInt(Arrays.copyOfRange(response, 4, 7));
                        final int maxRecords = utility.bytesToInt(Arrays.copyOfRange(response, 7, 10));
                        final int currentRecords = utility.bytesToInt(Arrays.copyOfRange(response, 10, 13));
                        linearRecordFileSettings = new DESFireEV3CFile.LinearRecordFileSettings(communicationType, (byte) (secondAccessByte >> 4 & 0xF),
                                (byte) (secondAccessByte & 0xF), (byte) (firstAccessByte >> 4 & 0xF), (byte) (firstAccessByte & 0xF), recordSize, maxRecords, currentRecords);
                    }
                    // Logs the record fields at DEBUG, with the tag and labels decoded on every
                    // call.
                    final ILogger logger = DESFireCommand.modulesObj.getLogger();
                    final ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    final Object[] tagResult = new Object[1];
                    decryptString(new int[]{}, (ViewConfiguration.getEdgeSlop() >> 16) + 29, tagResult);
                    final String tag = ((String) tagResult[0]).intern();
                    final StringBuilder message = new StringBuilder();
                    final Object[] maxRecordsLabel = new Object[1];
                    decodeLongsToString(61 - TextUtils.lastIndexOf("", '0', 0, 0),
                            (char) ((android.os.Process.myPid() >> 22) + 1463),
                            97 - TextUtils.lastIndexOf("", '0'), maxRecordsLabel);
                    message.append(((String) maxRecordsLabel[0]).intern()).append(linearRecordFileSettings.maxNumberOfRecords);
                    final Object[] recordSizeLabel = new Object[1];
                    decryptString(new int[]{}, 73 - AndroidCharacter.getMirror('0'), recordSizeLabel);
                    message.append(((String) recordSizeLabel[0]).intern()).append(linearRecordFileSettings.recordSize);
                    final int currentLabelLength = 78 - AndroidCharacter.getMirror('0');
                    final long threadTime = SystemClock.currentThreadTimeMillis();
                    final char currentLabelKey = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1);
                    final long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    final int currentLabelOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 159;
                    final Object[] currentRecordsLabel = new Object[1];
                    decodeLongsToString(currentLabelLength, currentLabelKey, currentLabelOffset, currentRecordsLabel);
                    message.append(((String) currentRecordsLabel[0]).intern()).append(linearRecordFileSettings.currentNumberOfRecords);
                    final Object[] changeAccessLabel = new Object[1];
                    decryptString(new int[]{}, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 29, changeAccessLabel);
                    message.append(((String) changeAccessLabel[0]).intern()).append(linearRecordFileSettings.changeAccess);
                    final Object[] readAccessLabel = new Object[1];
                    decodeLongsToString(View.MeasureSpec.getMode(0) + 27,
                            (char) (KeyEvent.getDeadChar(0, 0) + 27609),
                            ExpandableListView.getPackedPositionType(0L) + 190, readAccessLabel);
                    message.append(((String) readAccessLabel[0]).intern()).append(linearRecordFileSettings.readAccess);
                    final Object[] readWriteAccessLabel = new Object[1];
                    decodeLongsToString(31 - Color.blue(0),
                            (char) (TextUtils.getCapsMode("", 0, 0) + 61232),
                            216 - TextUtils.lastIndexOf("", '0', 0), readWriteAccessLabel);
                    message.append(((String) readWriteAccessLabel[0]).intern()).append(linearRecordFileSettings.readWriteAccess);
                    final Object[] writeAccessLabel = new Object[1];
                    decryptString(new int[]{}, 29 - KeyEvent.normalizeMetaState(0), writeAccessLabel);
                    message.append(((String) writeAccessLabel[0]).intern()).append(linearRecordFileSettings.writeAccess);
                    final long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                    final Object[] comSettingsLabel = new Object[1];
                    decryptString(new int[]{}, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 29, comSettingsLabel);
                    logger.log(level, tag, message.append(((String) comSettingsLabel[0]).intern()).append(linearRecordFileSettings.comSettings.name()).toString());
                    return linearRecordFileSettings;
                }
                // Cyclic record files use the same byte layout as linear ones, with additional
                // access rights from index 14.
                if (DESFireFile.FileType.get(response[0]) == DESFireFile.FileType.RecordCyclic) {
                    final byte options = response[1];
                    final DESFireEV3CFile.CyclicRecordFileSettings cyclicRecordFileSettings;
                    if ((options & 0xFFFFFF80) == 0xFFFFFF80) {
                        final DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(response, 14);
                        final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(response[1]);
                        final byte secondAccessByte = response[3];
                        final byte firstAccessByte = response[2];
                        final IUtility utility = mUtility;
                        final int recordSize = utility.bytesToInt(Arrays.copyOfRange(response, 4, 7));
                        final int maxRecords = utility.bytesToInt(Arrays.copyOfRange(response, 7, 10));
                        final int currentRecords = utility.bytesToInt(Arrays.copyOfRange(response, 10, 13));
                        final byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                        final byte[] additionalAccessRights = info.additionalAccessRights;
                        cyclicRecordFileSettings = new DESFireEV3CFile.CyclicRecordFileSettings(communicationType, (byte) (secondAccessByte >> 4 & 0xF),
                                (byte) (secondAccessByte & 0xF), (byte) (firstAccessByte >> 4 & 0xF), (byte) (firstAccessByte & 0xF), recordSize, maxRecords, currentRecords,
                                numberOfAdditionalAccessRights, additionalAccessRights);
                    } else {
                        final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(options);
                        final byte secondAccessByte = response[3];
                        final byte firstAccessByte = response[2];
                        final IUtility utility = mUtility;
                        final int recordSize = utility.bytesToInt(Arrays.copyOfRange(response, 4, 7));
                        final int maxRecords = utility.bytesToInt(Arrays.copyOfRange(response, 7, 10));
                        final int currentRecords = utility.bytesToInt(Arrays.copyOfRange(response, 10, 13));
                        cyclicRecordFileSettings = new DESFireEV3CFile.CyclicRecordFileSettings(communicationType, (byte) (secondAccessByte >> 4 & 0xF),
                                (byte) (secondAccessByte & 0xF), (byte) (firstAccessByte >> 4 & 0xF), (byte) (firstAccessByte & 0xF), recordSize, maxRecords, currentRecords);
                    }
                    // Logs the cyclic record fields at DEBUG, with the labels decoded on every
                    // call.
                    final ILogger logger = DESFireCommand.modulesObj.getLogger();
                    final ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    final Object[] tagResult = new Object[1];
                    decryptString(new int[]{}, AndroidCharacter.getMirror('0') - 19, tagResult);
                    final String tag = ((String) tagResult[0]).intern();
                    final StringBuilder message = new StringBuilder();
                    final long threadTime = SystemClock.currentThreadTimeMillis();
                    final int maxLabelLength = 75 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
                    final long laterThreadTime = SystemClock.currentThreadTimeMillis();
                    final char maxLabelKey = (char) ((laterThreadTime < -1L ? -1 : laterThreadTime == -1L ? 0 : 1) - 1);
                    final Object[] maxRecordsLabel = new Object[1];
                    decodeLongsToString(maxLabelLength, maxLabelKey, 247 - TextUtils.indexOf("", '0'), maxRecordsLabel);
                    message.append(((String) maxRecordsLabel[0]).intern()).append(cyclicRecordFileSettings.maxNumberOfRecords);
                    final Object[] recordSizeLabel = new Object[1];
                    decryptString(new int[]{}, TextUtils.indexOf("", '0', 0, 0) + 38, recordSizeLabel);
                    message.append(((String) recordSizeLabel[0]).intern()).append(cyclicRecordFileSettings.recordSize);
                    final int currentLabelLength = TextUtils.indexOf("", '0', 0, 0) + 43;
                    final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    final char currentLabelKey = (char) (23817 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                    final Object[] currentRecordsLabel = new Object[1];
                    decodeLongsToString(currentLabelLength, currentLabelKey, 322 - ExpandableListView.getPackedPositionGroup(0L), currentRecordsLabel);
                    message.append(((String) currentRecordsLabel[0]).intern()).append(cyclicRecordFileSettings.currentNumberOfRecords);
                    final Object[] changeAccessLabel = new Object[1];
                    decodeLongsToString(Color.argb(0, 0, 0, 0) + 40,
                            (char) (Color.red(0) + 50256),
                            KeyEvent.getDeadChar(0, 0) + 364, changeAccessLabel);
                    message.append(((String) changeAccessLabel[0]).intern()).append(cyclicRecordFileSettings.changeAccess);
                    final Object[] readAccessLabel = new Object[1];
                    decryptString(new int[]{}, 86 - AndroidCharacter.getMirror('0'), readAccessLabel);
                    message.append(((String) readAccessLabel[0]).intern()).append(cyclicRecordFileSettings.readAccess);
                    final int readWriteLabelLength = 42 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                    final float maxVolume = AudioTrack.getMaxVolume();
                    final char readWriteLabelKey = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                    final Object[] readWriteAccessLabel = new Object[1];
                    decodeLongsToString(readWriteLabelLength, readWriteLabelKey, TextUtils.getCapsMode("", 0, 0) + 404, readWriteAccessLabel);
                    message.append(((String) readWriteAccessLabel[0]).intern()).append(cyclicRecordFileSettings.readWriteAccess);
                    final Object[] writeAccessLabel = new Object[1];
                    decodeLongsToString((ViewConfiguration.getScrollBarSize() >> 8) + 40,
                            (char) (24262 - TextUtils.lastIndexOf("", '0')),
                            446 - ExpandableListView.getPackedPositionGroup(0L), writeAccessLabel);
                    message.append(((String) writeAccessLabel[0]).intern()).append(cyclicRecordFileSettings.writeAccess);
                    final Object[] comSettingsLabel = new Object[1];
                    decodeLongsToString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 40,
                            (char) (android.os.Process.myTid() >> 22),
                            TextUtils.getCapsMode("", 0, 0) + 486, comSettingsLabel);
                    logger.log(level, tag, message.append(((String) comSettingsLabel[0]).intern()).append(cyclicRecordFileSettings.comSettings.name()).toString());
                    return cyclicRecordFileSettings;
                }
                // Transaction MAC files use bit 0x20 of byte 1 as the TMC limit flag, byte 4 as
                // key option and byte 5 as key version, all within the 6-byte minimum.
                if (DESFireFile.FileType.get(response[0]) == DESFireFile.FileType.TransactionMac) {
                    final boolean tmcLimitEnabled = (response[1] & 0x20) == 0x20;
                    final IDESFireEV1.CommunicationType communicationType = IDESFireEV1.CommunicationType.get(response[1]);
                    final byte secondAccessByte = response[3];
                    final byte firstAccessByte = response[2];
                    final byte tmKeyOption = response[4];
                    final byte tmKeyVersion = response[5];
                    final DESFireEV3CFile.EV3CTransactionMacFileSettings transactionMacFileSettings = new DESFireEV3CFile.EV3CTransactionMacFileSettings(communicationType,
                            (byte) (secondAccessByte >> 4 & 0xF), (byte) (secondAccessByte & 0xF), (byte) (firstAccessByte >> 4 & 0xF), (byte) (firstAccessByte & 0xF), tmKeyOption, tmKeyVersion);
                    if (tmcLimitEnabled) {
                        transactionMacFileSettings.setTMCLimitEnabled(true);
                        // The 4-byte TMC limit at 6 to 10 is read only when the flag is set; a
                        // response of fewer than 10 bytes gets zero padding from copyOfRange.
                        transactionMacFileSettings.setTmcLimit(Arrays.copyOfRange(response, 6, 10));
                    }
                    return transactionMacFileSettings;
                }
                // Any other file type ends with UsageException, whose message is decoded at run
                // time.
                final int errorLength = ImageFormat.getBitsPerPixel(0) + 18;
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                final char errorKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 21599);
                final int errorOffset = 525 - (byte) KeyEvent.getModifierMetaStateMask();
                final Object[] errorMessage = new Object[1];
                decodeLongsToString(errorLength, errorKey, errorOffset, errorMessage);
                throw new UsageException(((String) errorMessage[0]).intern());
            }

            // Data files get their communication mode from DESFireUtil, while the other types use
            // CommunicationType.get.
            final IDESFireEV1.CommunicationType communicationModeForFile = DESFireUtil.getCommunicationModeForFile(response[1]);
            final byte options = response[1];
            // Byte 1 bit 0x40 marks SDM and bit 0x20 classic support, the same bits the bitmap
            // builder and toByteArray set.
            final boolean sdmEnabled = (options & 0x40) == 0x40;
            final boolean mifareClassicSupport = (options & 0x20) == 0x20;
            final byte secondAccessByte = response[3];
            final byte readAccess = (byte) (secondAccessByte >> 4 & 0xF);
            final byte writeAccess = (byte) (secondAccessByte & 0xF);
            final byte firstAccessByte = response[2];
            final byte readWriteAccess = (byte) (firstAccessByte >> 4 & 0xF);
            final byte changeAccess = (byte) (firstAccessByte & 0xF);
            // File size is a 3-byte int at 4 to 7; with a 6-byte response the missing byte becomes
            // zero.
            final int fileSize = CustomModules.getUtility().bytesToInt(Arrays.copyOfRange(response, 4, 7));
            final DESFireEV3CFile.EV3CDataFileSettings dataFileSettings;
            // When bit 0x80 is set, the additional access rights are read from index 8, and the
            // standard or backup class is chosen by the type found earlier.
            if ((response[1] & 0xFFFFFF80) == 0xFFFFFF80) {
                final DESFireEV2.AdditionalAccessRightsInfo info = DESFireEV2.retrieveAdditionalAccessRightsInfo(response, 8);
                if (isStandard) {
                    final byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                    final byte[] additionalAccessRights = info.additionalAccessRights;
                    dataFileSettings = new DESFireEV3CFile.StdEV3CDataFileSettings(communicationModeForFile, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, numberOfAdditionalAccessRights, additionalAccessRights);
                } else {
                    final byte numberOfAdditionalAccessRights = info.numberOfAdditionalAccessRights;
                    final byte[] additionalAccessRights = info.additionalAccessRights;
                    dataFileSettings = new DESFireEV3CFile.BackupEV3CDataFileSettings(communicationModeForFile, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, numberOfAdditionalAccessRights, additionalAccessRights);
                }
            } else if (isStandard) {
                dataFileSettings = new DESFireEV3CFile.StdEV3CDataFileSettings(communicationModeForFile, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize);
            } else {
                dataFileSettings = new DESFireEV3CFile.BackupEV3CDataFileSettings(communicationModeForFile, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize);
            }
            // Both flags are applied through setters after construction, so every data-file path
            // gets them.
            dataFileSettings.setMifareClassicFileLevelSupport(mifareClassicSupport);
            dataFileSettings.setSDMEnabled(sdmEnabled);
            // The SDM fields are read only when byte 7 exists; otherwise the settings keep just
            // the SDM flag.
            if (sdmEnabled && response.length > 7) {
                final byte sdmOptions = response[7];
                // Bit 0x80 of byte 7 is tested with the sign-extended mask and read as UID
                // mirroring; bits 0x40, 0x20 and 0x10 are read counter, read counter limit and
                // file-data encryption.
                final boolean uidMirroring = (sdmOptions & 0xFFFFFF80) == 0xFFFFFF80;
                final boolean readCounter = (sdmOptions & 0x40) == 0x40;
                final boolean readCounterLimit = (sdmOptions & 0x20) == 0x20;
                final boolean encryptFileData = (sdmOptions & 0x10) == 0x10;
                dataFileSettings.setUIDMirroringEnabled(uidMirroring);
                dataFileSettings.setSDMReadCounterEnabled(readCounter);
                dataFileSettings.setSDMReadCounterLimitEnabled(readCounterLimit);
                dataFileSettings.setSDMEncryptFileDataEnabled(encryptFileData);
                // Bytes 8 and 9 are the SDM access rights; the nibbles of byte 9 decide which
                // offset fields follow.
                final byte[] sdmAccessRights = Arrays.copyOfRange(response, 8, 10);
                dataFileSettings.setSdmAccessRights(sdmAccessRights);
                final byte accessByte = sdmAccessRights[1];
                final byte upperAccessNibble = (byte) (accessByte >> 4 & 0xF);
                final byte lowerAccessNibble = (byte) (accessByte & 0xF);
                // offset walks the trailing 3-byte fields in order. For example byte 9 = 0xE2 with
                // mirroring and read counter on and no encryption gives UID 10 to 13, read counter
                // 13 to 16, MAC input 16 to 19, MAC offset 19 to 22, and a limit at 22 to 25 when
                // enabled.
                int offset = 10;
                if (uidMirroring && upperAccessNibble == 14) {
                    dataFileSettings.setUidOffset(Arrays.copyOfRange(response, 10, 13));
                    offset = 13;
                }
                if (readCounter && upperAccessNibble == 14) {
                    dataFileSettings.setSdmReadCounterOffset(Arrays.copyOfRange(response, offset, offset + 3));
                    offset += 3;
                }
                // The picc data offset is present only when the upper nibble is 4 or less; 14
                // skips it.
                if (upperAccessNibble <= 4) {
                    dataFileSettings.setPiccDataOffset(Arrays.copyOfRange(response, offset, offset + 3));
                    offset += 3;
                }
                // A lower nibble of 15 means no MAC input, encryption or MAC offset fields.
                if (lowerAccessNibble != 15) {
                    final int macInputEnd = offset + 3;
                    dataFileSettings.setSdmMacInputOffset(Arrays.copyOfRange(response, offset, macInputEnd));
                    // With encryption, the encryption offset and length sit between the MAC input
                    // offset and the MAC offset, so the MAC offset moves six bytes further on.
                    if (encryptFileData) {
                        final int encryptionOffsetEnd = macInputEnd + 3;
                        dataFileSettings.setSdmEncryptionOffset(Arrays.copyOfRange(response, macInputEnd, encryptionOffsetEnd));
                        final int encryptionLengthEnd = encryptionOffsetEnd + 3;
                        dataFileSettings.setSdmEncryptionLength(Arrays.copyOfRange(response, encryptionOffsetEnd, encryptionLengthEnd));
                        final int macOffsetEnd = encryptionLengthEnd + 3;
                        dataFileSettings.setSdmMacOffset(Arrays.copyOfRange(response, encryptionLengthEnd, macOffsetEnd));
                        offset = macOffsetEnd;
                    } else {
                        final int macOffsetEnd = macInputEnd + 3;
                        dataFileSettings.setSdmMacOffset(Arrays.copyOfRange(response, macInputEnd, macOffsetEnd));
                        offset = macOffsetEnd;
                    }
                }
                // The read counter limit is read last, at whatever offset the earlier fields left.
                if (readCounterLimit) {
                    dataFileSettings.setSdmReadCounterLimit(Arrays.copyOfRange(response, offset, offset + 3));
                }
            }
            return dataFileSettings;
        }
        // Reached only for a null response or one shorter than 6 bytes; the message is decoded at
        // run time.
        final int[] errorWords = {};
        final int errorLength = (ViewConfiguration.getTapTimeout() >> 16) + 27;
        final Object[] errorMessage = new Object[1];
        decryptString(errorWords, errorLength, errorMessage);
        throw new InvalidResponseLengthException(((String) errorMessage[0]).intern());
    }

    /**
     * Starts from the base encoding made by DESFireEV3File.EV3FileSettings.toByteArray and ORs
     * this class's flag bits into byte 0; it appends no fields itself and returns null for a type
     * it does not handle.
     */
    public static byte[] toByteArray(final DESFireEV3CFile.EV3CFileSettings settings) {
        // The type field is read directly, not through getType as the bitmap builder does.
        final DESFireEV3File.EV3FileType type = settings.type;
        byte[] bytes;
        if (type == DESFireEV3File.EV3FileType.DataStandard) {
            apduHandler = (exchangeCounter + 51) % 128;
            final DESFireEV3CFile.EV3CDataFileSettings dataSettings = (DESFireEV3CFile.StdEV3CDataFileSettings) settings;
            bytes = DESFireEV3File.EV3FileSettings.toByteArray(settings);
            // The flags set here are the same bits parse reads: 0x40 for SDM, 0x20 for classic
            // support, 0x80 for additional access rights.
            if (dataSettings.isSDMEnabled()) {
                bytes[0] |= 0x40;
            }
            if (dataSettings.isMifareClassicFileLevelSupportEnabled()) {
                bytes[0] |= 0x20;
            }
            if (dataSettings.getNumberOfAdditionalAccessRights() != null) {
                // The cast to byte keeps only the low eight bits, so the OR sets bit 0x80.
                bytes[0] |= (byte) 0xFFFFFF80;
            }
        } else {
            final int step;
            if (type == DESFireEV3File.EV3FileType.DataBackup) {
                final DESFireEV3CFile.EV3CDataFileSettings dataSettings = (DESFireEV3CFile.BackupEV3CDataFileSettings) settings;
                bytes = DESFireEV3File.EV3FileSettings.toByteArray(settings);
                if (dataSettings.isMifareClassicFileLevelSupportEnabled()) {
                    bytes[0] |= 0x20;
                }
                // Without additional access rights the backup encoding returns right after the
                // classic-support bit.
                if (dataSettings.getNumberOfAdditionalAccessRights() == null) {
                    return bytes;
                }
                bytes[0] |= (byte) 0xFFFFFF80;
                step = exchangeCounter + 37;
            } else {
                // Linear record settings add only the 0x80 bit, and only when additional access
                // rights are present.
                if (type == DESFireEV3File.EV3FileType.RecordLinear) {
                    final DESFireEV3CFile.RecordFileSettings recordFileSettings = (DESFireEV3CFile.LinearRecordFileSettings) settings;
                    bytes = DESFireEV3File.EV3FileSettings.toByteArray(settings);
                    if (recordFileSettings.getNumberOfAdditionalAccessRights() != null) {
                        bytes[0] |= (byte) 0xFFFFFF80;
                    }
                    return bytes;
                }
                if (type == DESFireEV3File.EV3FileType.RecordCyclic) {
                    final DESFireEV3CFile.RecordFileSettings recordFileSettings = (DESFireEV3CFile.CyclicRecordFileSettings) settings;
                    bytes = DESFireEV3File.EV3FileSettings.toByteArray(settings);
                    if (recordFileSettings.getNumberOfAdditionalAccessRights() != null) {
                        final int cyclicStep = apduHandler + 67;
                        exchangeCounter = cyclicStep % 128;
                        if (cyclicStep % 2 != 0) {
                            bytes[1] |= 0x55;
                            return bytes;
                        }
                        bytes[0] |= (byte) 0xFFFFFF80;
                    }
                    return bytes;
                }
                // Value settings set 0x20 and 0x80 like the data files, and return early.
                if (type == DESFireEV3File.EV3FileType.Value) {
                    final DESFireEV3CFile.ValueFileSettings valueFileSettings = (DESFireEV3CFile.ValueFileSettings) settings;
                    bytes = DESFireEV3File.EV3FileSettings.toByteArray(settings);
                    if (valueFileSettings.isMifareClassicFileLevelSupportEnabled()) {
                        bytes[0] |= 0x20;
                    }
                    if (valueFileSettings.getNumberOfAdditionalAccessRights() != null) {
                        bytes[0] |= (byte) 0xFFFFFF80;
                    }
                    return bytes;
                }
                // Any type not handled above gives null, so callers must check for it.
                if (type != DESFireEV3File.EV3FileType.TransactionMac) {
                    return null;
                }
                final DESFireEV3CFile.EV3CTransactionMacFileSettings transactionMacFileSettings = (DESFireEV3CFile.EV3CTransactionMacFileSettings) settings;
                bytes = DESFireEV3File.EV3FileSettings.toByteArray(settings);
                if (!transactionMacFileSettings.isTMCLimitEnabled()) {
                    return bytes;
                }
                // Bit 0x20 marks an enabled TMC limit, the bit parse reads back for transaction
                // MAC files.
                bytes[0] |= 0x20;
                step = exchangeCounter + 65;
            }
            // Only the backup path with additional rights and the transaction MAC path with a TMC
            // limit reach this update, and both then return bytes.
            apduHandler = step % 128;
        }
        return bytes;
    }

    /**
     * The unchecked cast to T is erased at run time, so any Throwable, including a checked one, is
     * thrown as it is without a throws clause at the call site; the RuntimeException return type
     * lets callers write throw sneakyThrow(t), so the compiler sees the path end, although the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
