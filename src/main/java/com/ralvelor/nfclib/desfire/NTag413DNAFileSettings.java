/*
 * Holds the access rights and secure dynamic messaging (SDM) options of one NTAG413DNA file and
 * encodes them into the byte layout returned by toByteArray. getInstance checks the four access
 * values and the communication mode before it builds an object. The SDM flags, SDM key rights,
 * offsets, file type and size are then set through setters and read back through getters.
 * toByteArray packs the two access-right bytes and, when SDM is enabled, appends an options byte,
 * two SDM access bytes and whichever offset fields the enabled options call for. Most methods also
 * step the static counters sessionToken and recentCheckpoint modulo 128, and all instances share
 * those counters. Exception messages and toString labels are produced at run time by decryptText
 * and decryptBlocks, which look up helper methods through ReflectionLoader and cache them by
 * integer key.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.crypto.BlockCipher;
import com.guard.crypto.CharCursor;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * NTAG413DNA file settings
 * <p>
 * This class represents share file settings. it has all the security and
 * other properties of File.
 */
public final class NTag413DNAFileSettings {


    /**
     * Fixed in getInstance. When false, toByteArray emits only the three basic bytes, and every
     * SDM field below is ignored.
     */
    private final boolean mSDMEnable;
    /**
     * Each of the four access values holds one nibble, checked by validateAccessValues to be 0x00,
     * 0x01, 0x02, 0x0E or 0x0F. generateAccessRightsBitMap packs them two per byte.
     */
    private final byte mReadAccess;
    private final byte mWriteAccess;
    private final byte mReadWriteAccess;
    private final byte mChangeAccess;
    /**
     * getInstance guarantees this is non-null. Its getValue() forms the first output byte, with
     * bit 0x40 added on the SDM path.
     */
    private final INTag413DNA.CommunicationMode mCommunicationMode;
    /**
     * Set only by setFileType and read only by getFileType and toString. toByteArray never writes
     * it.
     */
    private INTag413DNA.FileType mFileType;
    /**
     * Sets bit 0x80 of the SDM options byte. Together with mEnablePICCDataMirroring it decides
     * whether the UID offset field is appended.
     */
    private boolean mEnableVCUIDMirroring;
    /**
     * Makes the SDM options byte 0x41. Together with PICC mirroring it adds the counter offset
     * field.
     */
    private boolean mEnableReadNfcCounter;
    /**
     * Switches the high nibble of the SDM file-read byte from 0xF to 0xE, and is required for both
     * the UID offset field and the counter offset field.
     */
    private boolean mEnablePICCDataMirroring;
    /**
     * The default 0x0F keeps the MAC input offset and MAC offset fields out of the SDM encoding;
     * any other value adds both. The value is not checked when set, only when
     * generateSDMAccessRightsBitMap runs.
     */
    private byte mEnableSDMFileReadWithKey = 0x0F;
    /**
     * Defaults to 0x0E. It is emitted as the low nibble under a fixed 0xF, so the default becomes
     * 0xFE.
     */
    private byte mEnableSDMCounterReadWithKey = 0x0E;
    /**
     * The offsets start at -1, which is 0xFF as a byte. They are signed bytes, so offsets from 128
     * to 255 are held as negative values; for example, 0x90 reads back as -112.
     */
    private byte mUIDOffset = -1;
    private byte mNfcCtrOffset = -1;
    private byte mMacInputOffset = -1;
    private byte mMacOffset = -1;
    /**
     * Like mFileType, this is stored for callers and shown by toString but not written by
     * toByteArray.
     */
    private byte fileSize;

    /**
     * Private, so the checks in getInstance run before any object exists. The SDM-only fields keep
     * their initial values until the setters change them.
     */
    private NTag413DNAFileSettings(boolean enableSDM, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, INTag413DNA.CommunicationMode communicationMode) {
        mSDMEnable = enableSDM;
        mReadAccess = readAccess;
        mWriteAccess = writeAccess;
        mReadWriteAccess = readWriteAccess;
        mChangeAccess = changeAccess;
        mCommunicationMode = communicationMode;
    }

    /**
     * it check the validation of the input values, before creating the object of class. if any of its values are out of range then it till throw
     * runtime exception
     *
     * @param sdmEnable         true if sdm enable or else false
     * @param readAccess        read access of the file
     * @param writeAccess       write access of the file
     * @param readWriteAccess   read write access flag
     * @param changeAccess      change access flag
     * @param communicationMode default communication mode of the file
     * @return the validated file settings
     */
    public static NTag413DNAFileSettings getInstance(boolean sdmEnable, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess, INTag413DNA.CommunicationMode communicationMode) {
        // Each access byte must be 0x00, 0x01, 0x02, 0x0E or 0x0F. A value such as 0x03 ends in a
        // UsageException, and no object is created.
        validateAccessValues(readAccess);
        validateAccessValues(writeAccess);
        validateAccessValues(readWriteAccess);
        validateAccessValues(changeAccess);
        // A null mode is refused here because toByteArray and generateBitMapForChangeFileSettings
        // call getValue() on it without a check.
        checkForNull(communicationMode);
        NTag413DNAFileSettings settings = new NTag413DNAFileSettings(sdmEnable, readAccess, writeAccess, readWriteAccess, changeAccess, communicationMode);
        // The counters are static, so this update is seen by the accessors of every other
        // instance, not just the new one.
        recentCheckpoint = (sessionToken + 5) % 128;
        return settings;
    }

    // control-flow counters used by the string decoders and accessors
    private static int lastSequenceState;
    private static int sequenceSeed = 1;
    /**
     * Mixed with a fixed constant in decryptText. One branch subtracts the mixed value from the
     * helper's result for a character; the other branch XORs it instead.
     */
    private static long xorKey = -6756756863956799136L;
    private static int sessionToken = 1;
    private static int recentCheckpoint;
    /**
     * Supplies the round key words for decryptBlocks. Each element is passed through a
     * reflectively loaded int-to-int method before it is used.
     */
    private static int[] blockKey = {};

    /**
     * Decodes an obfuscated string into result[0].
     */
    private static void decryptText(String s, int method_id, Object[] result) {
        try {
            // Works in two passes. The first pass turns each char into a long stored in
            // bus_position, and the second narrows each long back to a char in buffer2. A failure
            // inside any reflective call leaves the loop with the Throwable in e.
            char[] buffer = s != null ? s.toCharArray() : (char[]) null;
            CharCursor cursor = new CharCursor();
            // cursor carries method_id as its seed into the reflective helpers, which receive
            // cursor as arguments. Neither loop changes cursor.index itself; only the reflective
            // calls that receive cursor can move it, and that is what ends the loops.
            cursor.seed = method_id;
            int length = buffer.length;
            long[] bus_position = new long[length];
            cursor.index = 0;
            Throwable e;
            while (true) {
                int i = cursor.index;
                // Once every char has been converted, the second pass starts with the index reset
                // to 0.
                if (i >= buffer.length) {
                    char[] buffer2 = new char[length];
                    cursor.index = 0;
                    lastSequenceState = (sequenceSeed + 101) % 128;
                    while (true) {
                        int j = cursor.index;
                        if (j >= buffer.length) {
                            // The result goes out through result[0] because the method is void.
                            // Callers pass a one-element array and read the string back from it.
                            result[0] = new String(buffer2);
                            return;
                        }
                        // The cast to char keeps only the low 16 bits of the stored long.
                        buffer2[j] = (char) (int) bus_position[j];
                        try {
                            Object[] args = {cursor, cursor};
                            Map methodCache = ReflectionLoader.methodCache;
                            // Reflective Method objects are cached in the shared
                            // ReflectionLoader.methodCache under fixed integer keys, so the class
                            // lookup runs only when the key is missing. Every branch in this
                            // method uses the same key 1047182000, so whichever branch fills it
                            // first serves all later calls.
                            Object method = methodCache.get(1047182000);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                        8 - View.combineMeasuredStates(0, 0), View.combineMeasuredStates(0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(1047182000, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            // The Throwable is kept in e and the loops are left, so the unwrapping
                            // code after the outer loop handles it.
                            e = e1;
                            break;
                        }
                    }
                    break;
                }
                // The static counters choose, for each character, between the subtracting branch
                // and the XOR branch below, and they are advanced on the way.
                int step = lastSequenceState + 29;
                sequenceSeed = step % 128;
                if (step % 2 == 0) {
                    char c = buffer[i];
                    Map methodCache;
                    long l;
                    try {
                        Object[] args = {(int) c, cursor, cursor};
                        methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(2139151830);
                        if (method == null) {
                            char c1 = (char) View.resolveSizeAndState(0, 0, 0);
                            int size = 8 - View.MeasureSpec.getMode(0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            method = ((Class) ReflectionLoader.loadClass(c1, size,
                                    complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))
                                    .getMethod("", int.class, Object.class, Object.class);
                            methodCache.put(2139151830, method);
                        }
                        l = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                    // Subtracts the mixed key from the helper's Long result. The other branch XORs
                    // the same mixed value instead.
                    bus_position[i] = l - (xorKey ^ 0xe6b3c7dca66c10c9L);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = methodCache.get(1047182000);
                        if (method == null) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            method = ((Class) ReflectionLoader.loadClass((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                    8 - TextUtils.getOffsetAfter("", 0), TextUtils.indexOf("", '0', 0) + 1))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue moves on to the next character. Control only falls out of this
                        // try after a failure.
                        continue;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                } else {
                    char c2 = buffer[i];
                    Map methodCache;
                    long l;
                    try {
                        Object[] args = {(int) c2, cursor, cursor};
                        methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(2139151830);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                    Color.rgb(0, 0, 0) + 16777224, -1 - android.os.Process.getGidForName("")))
                                    .getMethod("", int.class, Object.class, Object.class);
                            methodCache.put(2139151830, method);
                        }
                        l = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        e = e1;
                        break;
                    }
                    bus_position[i] = l ^ (xorKey ^ 0xe6b3c7dca66c10c9L);
                    try {
                        Object[] args = {cursor, cursor};
                        Object method = methodCache.get(1047182000);
                        if (method == null) {
                            char c1 = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            int size = TextUtils.lastIndexOf("", '0') + 9;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionLoader.loadClass(c1, size,
                                    1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                }
                break;
            }
            // Method.invoke wraps a helper's own exception in an InvocationTargetException.
            // Rethrowing the cause when one exists surfaces the original error instead of the
            // wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            // rethrow lets this method throw any Throwable, including a checked one, without
            // declaring it.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes block-encoded text into result[0].
     */
    private static void decryptBlocks(int[] blocks, int python_leak, Object[] result) {
        try {
            // Treats each pair of ints as a 64-bit block, runs it through sixteen Feistel-style
            // rounds keyed by key2, and turns the output into chars. The first python_leak of
            // those chars become the string in result[0].
            BlockCipher blockCipher = new BlockCipher();
            char[] out_buffer = new char[4];
            char[] in_buffer = new char[blocks.length * 2];
            int[] key = blockKey;
            Throwable e;
            failed:
            {
                // Each word of blockKey goes through the helper cached under 1970688568, and the
                // decoded array replaces key.
                if (key != null) {
                    int length = key.length;
                    int[] genKey = new int[length];
                    for (int i = 0; i < length; i++) {
                        int value = key[i];
                        int decoded;
                        try {
                            Object[] args = {value};
                            Map methodCache = ReflectionLoader.methodCache;
                            Object method = methodCache.get(1970688568);
                            if (method == null) {
                                char c = (char) TextUtils.getOffsetBefore("", 0);
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionLoader.loadClass(c, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 7,
                                        TextUtils.indexOf("", "", 0))).getMethod("", int.class);
                                methodCache.put(1970688568, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break failed;
                        }
                        genKey[i] = decoded;
                    }
                    key = genKey;
                }
                // From here on only the length of key is used. The words copied into key2 come
                // from a second pass of the same helper over blockKey.
                int length = key.length;
                int[] key2 = new int[length];
                int[] sourceKey = blockKey;
                if (sourceKey != null) {
                    int sourceLength = sourceKey.length;
                    int[] genKey = new int[sourceLength];
                    for (int i = 0; i < sourceLength; i++) {
                        int value = sourceKey[i];
                        int decoded;
                        try {
                            Object[] args = {value};
                            Map methodCache = ReflectionLoader.methodCache;
                            Object method = methodCache.get(1970688568);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        8 - Drawable.resolveOpacity(0, 0), TextUtils.indexOf("", "", 0, 0)))
                                        .getMethod("", int.class);
                                methodCache.put(1970688568, method);
                            }
                            decoded = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            e = e1;
                            break failed;
                        }
                        genKey[i] = decoded;
                    }
                    lastSequenceState = (sequenceSeed + 97) % 128;
                    sourceKey = genKey;
                }
                // key2 is a private copy, so permuteKey can reorder it without changing blockKey.
                System.arraycopy(sourceKey, 0, key2, 0, length);
                blockCipher.index = 0;
                rounds:
                while (true) {
                    // Nothing in this method moves blockCipher.index except the reflective call
                    // after each block, which receives blockCipher. That call decides how far the
                    // loop advances.
                    int index = blockCipher.index;
                    if (index < blocks.length) {
                        int block = blocks[index];
                        // Each step reads blocks[index] and blocks[index + 1] and splits each into
                        // two chars, which become the left and right 32-bit halves.
                        char c0 = out_buffer[0] = (char) (block >> 16);
                        char c1 = out_buffer[1] = (char) block;
                        char c2 = out_buffer[2] = (char) (blocks[index + 1] >> 16);
                        char c3 = out_buffer[3] = (char) blocks[index + 1];
                        // Chars are unsigned, so (c0 << 16) + c1 rebuilds the int exactly; for
                        // example, 0x1234 and 0xABCD give 0x1234ABCD.
                        blockCipher.left = (c0 << 16) + c1;
                        blockCipher.right = (c2 << 16) + c3;
                        // key2 is passed to permuteKey before the rounds and again after the
                        // output words are formed, so each block starts from the order the
                        // previous block left behind.
                        BlockCipher.permuteKey(key2);
                        lastSequenceState = (sequenceSeed + 5) % 128;
                        // In each of the sixteen rounds, left is XORed with key2[p] and mixed, the
                        // reflective helper combines the result with the block state, and the
                        // halves shift so that the helper's value becomes the new right.
                        for (int p = 0; p < 16; p++) {
                            int r = BlockCipher.mix(blockCipher.left ^= key2[p]);
                            int next;
                            try {
                                Object[] args = {blockCipher, r, blockCipher, blockCipher};
                                Map methodCache = ReflectionLoader.methodCache;
                                Object method = methodCache.get(293629191);
                                if (method == null) {
                                    method = ((Class) ReflectionLoader.loadClass((char) Color.alpha(0),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 8,
                                            KeyEvent.keyCodeFromString("")))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    methodCache.put(293629191, method);
                                }
                                next = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                e = e1;
                                break rounds;
                            }
                            blockCipher.left = blockCipher.right;
                            blockCipher.right = next;
                        }
                        // After the last round the halves are swapped back and XORed with key2[16]
                        // and key2[17], so key2 needs at least 18 words.
                        int t = blockCipher.left;
                        int swapped = blockCipher.left = blockCipher.right;
                        blockCipher.right = t;
                        int newRight = t ^ key2[16];
                        blockCipher.right = newRight;
                        int newLeft = swapped ^ key2[17];
                        blockCipher.left = newLeft;
                        // >>> 16 takes the top half without sign extension, and the char cast
                        // keeps the low 16 bits.
                        out_buffer[0] = (char) (newLeft >>> 16);
                        out_buffer[1] = (char) newLeft;
                        out_buffer[2] = (char) (newRight >>> 16);
                        out_buffer[3] = (char) newRight;
                        BlockCipher.permuteKey(key2);
                        int position = blockCipher.index;
                        // Writes four chars starting at position * 2, which is the same
                        // two-chars-per-int position that the input ints index and index + 1
                        // occupy.
                        in_buffer[position * 2] = out_buffer[0];
                        in_buffer[(position * 2) + 1] = out_buffer[1];
                        in_buffer[(position * 2) + 2] = out_buffer[2];
                        in_buffer[(position * 2) + 3] = out_buffer[3];
                        try {
                            Object[] args = {blockCipher, blockCipher};
                            Map methodCache = ReflectionLoader.methodCache;
                            Object method = methodCache.get(199888556);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                method = ((Class) ReflectionLoader.loadClass((char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                        7 - TextUtils.lastIndexOf("", '0'), -1 - TextUtils.indexOf("", '0')))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(199888556, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                    }
                    // new String with count python_leak throws if python_leak exceeds
                    // blocks.length * 2. The caller's length alone decides how many decoded chars
                    // make up the result.
                    result[0] = new String(in_buffer, 0, python_leak);
                    return;
                }
            }
            // Same unwrapping as in decryptText: the cause of a reflective failure is thrown in
            // place of its wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * check if the communication mode is null or not. if its null it will throw runtime exception
     *
     * @param communicationMode default communication mode
     */
    private static void checkForNull(INTag413DNA.CommunicationMode communicationMode) {
        int session = sessionToken;
        int step = session + 101;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            int trap = 68 / 0;
            if (communicationMode != null) {
                session += 93;
                recentCheckpoint = session % 128;
                return;
            }
        } else if (communicationMode != null) {
            session += 93;
            recentCheckpoint = session % 128;
            return;
        }
        int seed = 25031 - KeyEvent.keyCodeFromString("");
        Object[] message = new Object[1];
        decryptText("", seed, message);
        // The exception text comes from decryptText with the computed seed. intern() returns the
        // pooled copy of that string.
        throw new UsageException(((String) message[0]).intern());
    }

    /**
     * check if the input is valid or not
     *
     * @param accessValue input
     */
    private static void validateAccessValues(byte accessValue) {
        int session = sessionToken;
        int step = session + 57;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // Accepted values are 0x00, 0x01, 0x02, 0x0E and 0x0F. The nested test lets 0x0F through
        // after the first test fails; for example, 0x0F passes and 0x05 reaches the
        // UsageException.
        if (accessValue != 0x00 && accessValue != 0x01 && accessValue != 0x02 && accessValue != 0x0E) {
            recentCheckpoint = (session + 111) % 128;
            if (accessValue != 0x0F) {
                int length = KeyEvent.keyCodeFromString("") + 31;
                Object[] fs_string = new Object[1];
                decryptBlocks(new int[]{}, length, fs_string);
                throw new UsageException(((String) fs_string[0]).intern());
            }
        }
        session += 91;
        recentCheckpoint = session % 128;
        if (session % 2 != 0) {
            int trap = 97 / 0;
        }
    }

    /**
     * to enable PICC data mirroring
     *
     * @param enablePICCDataMirroring true if you want to integrate PICC data in share file, else false
     */
    public final void enablePICCDataMirroring(boolean enablePICCDataMirroring) {
        int checkpoint = recentCheckpoint;
        // Only stored here. It affects the output when toByteArray runs with SDM enabled: the SDM
        // file-read high nibble, and whether the UID and counter offset fields appear.
        mEnablePICCDataMirroring = enablePICCDataMirroring;
        int step = checkpoint + 51;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * To enable read nfc counter
     *
     * @param enableReadNfcCounter pass true if you want to enable Read Nfc Counter, else pass false
     */
    public final void enableReadNfcCounter(boolean enableReadNfcCounter) {
        int step = sessionToken = (recentCheckpoint + 25) % 128;
        // Only stored here. It changes the SDM options byte and, together with PICC mirroring,
        // adds the counter offset field.
        mEnableReadNfcCounter = enableReadNfcCounter;
        int b = step + 9;
        recentCheckpoint = b % 128;
        if (b % 2 != 0) {
            throw null;
        }
    }

    /**
     * To set sdm access rights
     *
     * @param counterReadWithKey Access right for counter Read With Key
     */
    public final void enableSDMCounterReadWithKey(byte counterReadWithKey) {
        int step = sessionToken + 61;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            // No range check here. generateSDMAccessRightsBitMap later throws a UsageException for
            // values outside 0x00, 0x01, 0x02, 0x0E and 0x0F.
            mEnableSDMCounterReadWithKey = counterReadWithKey;
            int trap = 76 / 0;
        } else {
            mEnableSDMCounterReadWithKey = counterReadWithKey;
        }
    }

    /**
     * To set sdm access rights
     *
     * @param fileReadWithKey Access right for fileReadWithKey
     */
    public final void enableSDMFileReadWithKey(byte fileReadWithKey) {
        int step = recentCheckpoint + 11;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            mEnableSDMFileReadWithKey = fileReadWithKey;
            throw null;
        }
        // Not checked when set. generateSDMAccessRightsBitMap rejects anything other than 0x00,
        // 0x01, 0x02 and 0x0F, and any value other than 0x0F adds the two MAC offset fields.
        mEnableSDMFileReadWithKey = fileReadWithKey;
    }

    /**
     * To enable Virtual Card ID mirroring
     *
     * @param enableVCUIDMirroring pass true if you want to enable Virtual Card ID mirroring, else pass false
     */
    public final void enableVCUIDMirroring(boolean enableVCUIDMirroring) {
        int checkpoint = recentCheckpoint;
        // Only stored here. It sets bit 0x80 of the options byte and, together with PICC
        // mirroring, adds the UID offset field.
        mEnableVCUIDMirroring = enableVCUIDMirroring;
        int step = checkpoint + 57;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            int trap = 70 / 0;
        }
    }

    /**
     * Get change access right
     *
     * @return change access right of the file
     */
    public final byte getChangeAccess() {
        int step = recentCheckpoint = (sessionToken + 125) % 128;
        // Returns the nibble validated in getInstance. generateAccessRightsBitMap places it in the
        // low half of the first rights byte.
        byte b = mChangeAccess;
        int next = step + 41;
        sessionToken = next % 128;
        if (next % 2 == 0) {
            int trap = 14 / 0;
        }
        return b;
    }

    public final INTag413DNA.CommunicationMode getCommunicationMode() {
        int step = sessionToken + 55;
        int checkpoint = step % 128;
        recentCheckpoint = checkpoint;
        if (step % 2 != 0) {
            throw null;
        }
        // Never null, because getInstance refuses a null mode.
        INTag413DNA.CommunicationMode cofCommunicationMode = mCommunicationMode;
        checkpoint += 25;
        sessionToken = checkpoint % 128;
        return cofCommunicationMode;
    }

    /**
     * To get counter right
     *
     * @return gets counter read with key access settings
     */
    public final byte getEnableSDMCounterReadWithKey() {
        int step = sessionToken = (recentCheckpoint + 5) % 128;
        // Returns the stored counter key right, 0x0E unless enableSDMCounterReadWithKey changed
        // it.
        byte b = mEnableSDMCounterReadWithKey;
        int next = step + 65;
        recentCheckpoint = next % 128;
        if (next % 2 != 0) {
            int trap = 30 / 0;
        }
        return b;
    }

    /**
     * To get sdm access rights
     *
     * @return gets sdm file Read With Key
     */
    public final byte getEnableSDMFileReadWithKey() {
        int checkpoint = recentCheckpoint;
        // Returns 0x0F unless enableSDMFileReadWithKey changed it.
        // generateBitMapForChangeFileSettings compares the value with 0x0F to decide on the MAC
        // fields.
        byte b = mEnableSDMFileReadWithKey;
        int step = checkpoint + 67;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return b;
    }


    /**
     * gets file size
     *
     * @return file size
     */
    public final byte getFileSize() {
        int step = recentCheckpoint = (sessionToken + 37) % 128;
        // Returns the byte set by setFileSize, which is 0 if it was never set.
        byte t = fileSize;
        sessionToken = (step + 87) % 128;
        return t;
    }

    /**
     * gets file type
     *
     * @return file type
     */
    public final INTag413DNA.FileType getFileType() {
        int step = recentCheckpoint = (sessionToken + 99) % 128;
        // Returns null if setFileType was never called.
        INTag413DNA.FileType fileType = mFileType;
        sessionToken = (step + 109) % 128;
        return fileType;
    }

    /**
     * Gets the mac input offset
     *
     * @return returns attribute byte which has been stored in memory of the object
     */
    public final byte getMacInputOffset() {
        int step = sessionToken + 33;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // Returns -1 unless setMacInputOffset changed it. The value is encoded only when the SDM
        // file-read key is not 0x0F.
        return mMacInputOffset;
    }

    /**
     * Get the mac offset
     *
     * @return returns Mac Offset set in object of this class.
     */
    public final byte getMacOffset() {
        int step = sessionToken = (recentCheckpoint + 33) % 128;
        // Returns -1 unless setMacOffset changed it. It follows the MAC input offset in the SDM
        // encoding.
        byte b = mMacOffset;
        recentCheckpoint = (step + 73) % 128;
        return b;
    }

    public final byte getNfcCtrOffset() {
        int step = sessionToken = (recentCheckpoint + 67) % 128;
        // Returns -1 unless setNfcCtrOffset changed it. It is encoded only when the read counter
        // and PICC mirroring are both on.
        byte b = mNfcCtrOffset;
        recentCheckpoint = (step + 123) % 128;
        return b;
    }

    /**
     * gets read access bits
     *
     * @return byte representing read access of share file
     */
    public final byte getReadAccess() {
        int checkpoint = recentCheckpoint;
        // Read access goes into the high nibble of the second rights byte.
        byte b = mReadAccess;
        int step = checkpoint + 95;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return b;
    }

    /**
     * Gets the value of read and write access bits
     *
     * @return returns read write access about file
     */
    public final byte getReadWriteAccess() {
        int step = recentCheckpoint + 15;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        // Read-write access goes into the high nibble of the first rights byte.
        return mReadWriteAccess;
    }

    /**
     * Gets the uid byte offset
     *
     * @return returns offset
     */
    public final byte getUIDOffset() {
        int step = sessionToken + 21;
        int checkpoint = step % 128;
        recentCheckpoint = checkpoint;
        if (step % 2 != 0) {
            throw null;
        }
        // Returns -1 unless setUIDOffset changed it. It is encoded only when VCUID and PICC
        // mirroring are both on.
        byte uidOffset = mUIDOffset;
        checkpoint += 93;
        sessionToken = checkpoint % 128;
        if (checkpoint % 2 == 0) {
            throw null;
        }
        return uidOffset;
    }

    /**
     * gets write access bits
     *
     * @return byte representing write access of share file
     */
    public final byte getWriteAccess() {
        int checkpoint = recentCheckpoint;
        // Write access goes into the low nibble of the second rights byte.
        byte b = mWriteAccess;
        int step = checkpoint + 61;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            int trap = 27 / 0;
        }
        return b;
    }

    /**
     * gets the read nfc ctr status
     *
     * @return true if the read nfc ctr is enable for file, else false
     */
    public final boolean isEnableReadNfcCounter() {
        int checkpoint = recentCheckpoint;
        // Read by generateSDMOptionsBitMap and generateNfcCtrOffsetBytes when the SDM bytes are
        // built.
        boolean enableReadNFCCtr = mEnableReadNfcCounter;
        int step = checkpoint + 19;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return enableReadNFCCtr;
    }

    /**
     * gets VCUID muirroring status
     *
     * @return true if the VCUID mirroring is enable for file, else false
     */
    public final boolean isEnableVCUIDMirroring() {
        int session = sessionToken;
        // Checked twice during encoding: once for the 0x80 option bit and once for the UID offset
        // field.
        boolean enableVCUIDMirroring = mEnableVCUIDMirroring;
        recentCheckpoint = (session + 109) % 128;
        return enableVCUIDMirroring;
    }

    /**
     * gets the PICC data mirroring status
     *
     * @return true if the PICC data mirroring is enable for file, else false
     */
    public final boolean isPICCDataMirroringEnable() {
        int session = sessionToken;
        int step = session + 105;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        // Required for both offset fields, and it selects the 0xE or 0xF high nibble of the SDM
        // file-read byte.
        boolean deviceSpecific = mEnablePICCDataMirroring;
        session += 71;
        recentCheckpoint = session % 128;
        return deviceSpecific;
    }

    /**
     * gets the sdm status if its enable or disabled
     *
     * @return true if the sdm is enable for file, else false
     */
    public final boolean isSecureDynamicMessagingEnable() {
        int step = sessionToken + 101;
        recentCheckpoint = step % 128;
        boolean sdmInit;
        if (step % 2 != 0) {
            sdmInit = mSDMEnable;
            int trap = 72 / 0;
        } else {
            // toByteArray uses this to choose between the three-byte layout and the longer SDM
            // layout.
            sdmInit = mSDMEnable;
        }
        return sdmInit;
    }

    /**
     * sets the file size
     *
     * @param fileSize part of file setting
     */
    public final void setFileSize(byte fileSize) {
        int step = sessionToken + 7;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            this.fileSize = fileSize;
            int trap = 65 / 0;
        } else {
            // Any byte is accepted. The value is held signed, so sizes from 128 to 255 read back
            // as negative numbers.
            this.fileSize = fileSize;
        }
    }

    /**
     * sets the file type
     *
     * @param fileType part of file setting
     */
    public final void setFileType(INTag413DNA.FileType fileType) {
        int checkpoint = recentCheckpoint;
        int step = checkpoint + 43;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            mFileType = fileType;
            throw null;
        }
        // No check is made here; null is stored as given.
        mFileType = fileType;
        checkpoint += 31;
        sessionToken = checkpoint % 128;
        if (checkpoint % 2 == 0) {
            throw null;
        }
    }

    /**
     * To set Mac input offset
     *
     * @param macInputOffset is the offset position
     */
    public final void setMacInputOffset(byte macInputOffset) {
        int step = recentCheckpoint + 117;
        int session = step % 128;
        sessionToken = session;
        if (step % 2 == 0) {
            mMacInputOffset = macInputOffset;
            throw null;
        }
        // Stored without a range check. The value is used only when the SDM file-read key is not
        // 0x0F.
        mMacInputOffset = macInputOffset;
        session += 121;
        recentCheckpoint = session % 128;
    }

    /**
     * To set Mac offset
     *
     * @param macOffset is the offset position
     */
    public final void setMacOffset(byte macOffset) {
        int step = sessionToken = (recentCheckpoint + 25) % 128;
        // Stored without a range check. The value follows the MAC input offset in the encoding.
        mMacOffset = macOffset;
        recentCheckpoint = (step + 45) % 128;
    }

    /**
     * To set Nfc ctr offset
     *
     * @param nfcCtrOffset is the offset position
     */
    public final void setNfcCtrOffset(byte nfcCtrOffset) {
        int step = recentCheckpoint + 81;
        int session = step % 128;
        sessionToken = session;
        if (step % 2 == 0) {
            mNfcCtrOffset = nfcCtrOffset;
            throw null;
        }
        // Stored without a range check. The value is encoded as three bytes when the read counter
        // and PICC mirroring are both enabled.
        mNfcCtrOffset = nfcCtrOffset;
        session += 37;
        recentCheckpoint = session % 128;
    }

    /**
     * To set UID offset
     *
     * @param uidOffset is the offset position
     */
    public final void setUIDOffset(byte uidOffset) {
        int session = sessionToken;
        // Stored without a range check. The value is used only when VCUID and PICC mirroring are
        // both enabled.
        mUIDOffset = uidOffset;
        int step = session + 113;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            int trap = 3 / 0;
        }
    }

    /**
     * Convert share file settings to byte array
     *
     * @return returns the bytearray of the file settings
     */
    public final byte[] toByteArray() {
        // rights is built before the SDM check because both layouts carry the same two
        // access-right bytes straight after the mode byte.
        byte[] rights = generateAccessRightsBitMap();
        byte[] bytes;
        if (!isSecureDynamicMessagingEnable()) {
            // Without SDM the result is three bytes: the mode value, then the read-write/change
            // byte, then the read/write byte. For example, mode value 0x00 with RW 0x0E, change
            // 0x00, read 0x0E and write 0x01 gives 00 E0 E1.
            bytes = new byte[]{
                    (byte) mCommunicationMode.getValue(),
                    rights[0],
                    rights[1]
            };
            int step = sessionToken + 41;
            recentCheckpoint = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            return bytes;
        }
        // With SDM the layout grows; generateBitMapForChangeFileSettings sets the mode byte's 0x40
        // bit and appends the SDM parts.
        bytes = generateBitMapForChangeFileSettings(rights);
        int step = sessionToken + 49;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return bytes;
    }

    /**
     * To String method of Class NTag413DNAFileSettings
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        Object[] sdmLabel = new Object[1];
        // Each label comes from a decoder call with its own seed or length and is decoded again on
        // every toString call. Only the reflective method lookups are cached.
        decryptBlocks(new int[]{}, Color.blue(0) + 34, sdmLabel);
        sb.append(((String) sdmLabel[0]).intern()).append(mSDMEnable);
        Object[] readAccessLabel = new Object[1];
        decryptBlocks(new int[]{}, 14 - (ViewConfiguration.getKeyRepeatDelay() >> 16), readAccessLabel);
        sb.append(((String) readAccessLabel[0]).intern()).append(mReadAccess);
        Object[] writeAccessLabel = new Object[1];
        decryptBlocks(new int[]{}, Color.red(0) + 15, writeAccessLabel);
        sb.append(((String) writeAccessLabel[0]).intern()).append(mWriteAccess);
        Object[] readWriteAccessLabel = new Object[1];
        decryptText("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 43499, readWriteAccessLabel);
        sb.append(((String) readWriteAccessLabel[0]).intern()).append(mReadWriteAccess);
        Object[] changeAccessLabel = new Object[1];
        float complexToFloat = TypedValue.complexToFloat(0);
        decryptBlocks(new int[]{}, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 16, changeAccessLabel);
        sb.append(((String) changeAccessLabel[0]).intern()).append(mChangeAccess);
        Object[] communicationModeLabel = new Object[1];
        decryptText("", 59051 - (android.os.Process.myPid() >> 22), communicationModeLabel);
        sb.append(((String) communicationModeLabel[0]).intern()).append(mCommunicationMode);
        Object[] fileTypeLabel = new Object[1];
        decryptText("", 556 - MotionEvent.axisFromString(""), fileTypeLabel);
        sb.append(((String) fileTypeLabel[0]).intern()).append(mFileType);
        Object[] vcuidMirroringLabel = new Object[1];
        decryptText("", 25253 - Color.blue(0), vcuidMirroringLabel);
        sb.append(((String) vcuidMirroringLabel[0]).intern()).append(mEnableVCUIDMirroring);
        Object[] readNfcCounterLabel = new Object[1];
        decryptBlocks(new int[]{}, 23 - TextUtils.lastIndexOf("", '0'), readNfcCounterLabel);
        sb.append(((String) readNfcCounterLabel[0]).intern()).append(mEnableReadNfcCounter);
        Object[] piccMirroringLabel = new Object[1];
        decryptText("", 7638 - ExpandableListView.getPackedPositionChild(0L), piccMirroringLabel);
        sb.append(((String) piccMirroringLabel[0]).intern()).append(mEnablePICCDataMirroring);
        Object[] fileReadKeyLabel = new Object[1];
        float maxVolume = AudioTrack.getMaxVolume();
        decryptBlocks(new int[]{}, 29 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), fileReadKeyLabel);
        sb.append(((String) fileReadKeyLabel[0]).intern()).append(mEnableSDMFileReadWithKey);
        Object[] counterReadKeyLabel = new Object[1];
        decryptBlocks(new int[]{}, 31 - ExpandableListView.getPackedPositionGroup(0L), counterReadKeyLabel);
        sb.append(((String) counterReadKeyLabel[0]).intern()).append(mEnableSDMCounterReadWithKey);
        Object[] uidOffsetLabel = new Object[1];
        decryptText("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 55351, uidOffsetLabel);
        sb.append(((String) uidOffsetLabel[0]).intern()).append(mUIDOffset);
        Object[] nfcCtrOffsetLabel = new Object[1];
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        decryptText("", (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 55668, nfcCtrOffsetLabel);
        sb.append(((String) nfcCtrOffsetLabel[0]).intern()).append(mNfcCtrOffset);
        Object[] macInputOffsetLabel = new Object[1];
        decryptBlocks(new int[]{}, 18 - KeyEvent.keyCodeFromString(""), macInputOffsetLabel);
        sb.append(((String) macInputOffsetLabel[0]).intern()).append(mMacInputOffset);
        Object[] macOffsetLabel = new Object[1];
        decryptBlocks(new int[]{}, 13 - (android.os.Process.myTid() >> 22), macOffsetLabel);
        sb.append(((String) macOffsetLabel[0]).intern()).append(mMacOffset);
        Object[] fileSizeLabel = new Object[1];
        float length = PointF.length(0.0F, 0.0F);
        decryptBlocks(new int[]{}, (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 11, fileSizeLabel);
        // StringBuilder prints bytes as signed decimals, so 0x0E shows as 14 and an unset offset
        // shows as -1. The enums print through their own toString.
        String s = sb.append(((String) fileSizeLabel[0]).intern()).append(fileSize).append('}').toString();
        int step = recentCheckpoint + 49;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return s;
    }

    // helper to generate the access rights byte arrays
    private byte[] generateAccessRightsBitMap() {
        sessionToken = (recentCheckpoint + 115) % 128;
        // First byte: read-write access in the high nibble and change access in the low nibble.
        // Second byte: read access high and write access low. For RW 0x0E, change 0x00, read 0x0E
        // and write 0x01 this gives 0xE0 and 0xE1. The masks stop the other nibble of a value from
        // leaking into the wrong half.
        byte[] accessRights = {(byte) ((byte) (getReadWriteAccess() << 4 & 0xf0) | getChangeAccess() & 0xf),
                (byte) ((byte) (getReadAccess() << 4 & 0xf0) | getWriteAccess() & 0xf)};
        int step = sessionToken + 107;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return accessRights;
    }

    private byte[] generateBitMapForChangeFileSettings(byte[] accessRights) {
        // Mode value with bit 0x40 set, which happens only on this SDM path; for example, a mode
        // value of 0x03 becomes 0x43.
        byte[] byteArray = {(byte) (mCommunicationMode.getValue() & 0xff | 0x40), accessRights[0], accessRights[1]};
        // The parts are appended in a fixed order: options byte, the two SDM access bytes, UID
        // offset, counter offset, MAC input offset and MAC offset. Each offset field appears only
        // when its condition holds.
        byte sdmOptions = generateSDMOptionsBitMap();
        byte[] byteArray1 = CustomModules.getUtility().appendByte(byteArray, sdmOptions);
        byte[] sdmAccessRight = generateSDMAccessRightsBitMap();
        byte[] byteArray2 = CustomModules.getUtility().concat(byteArray1, sdmAccessRight);
        byte[] uidOffset = generateUIDOffsetBytes();
        // generateUIDOffsetBytes returns null unless VCUID and PICC mirroring are both on, and a
        // null result is skipped.
        if (uidOffset != null) {
            int step = recentCheckpoint + 15;
            sessionToken = step % 128;
            if (step % 2 == 0) {
                IUtility utility = CustomModules.getUtility();
                byte[][] parts = new byte[5][];
                parts[0] = byteArray2;
                parts[0] = uidOffset;
                byteArray2 = utility.concat(parts);
            } else {
                byteArray2 = CustomModules.getUtility().concat(byteArray2, uidOffset);
            }
        }
        // Present only when the read counter and PICC mirroring are both enabled.
        byte[] nfcCtrOffset = generateNfcCtrOffsetBytes();
        if (nfcCtrOffset != null) {
            byteArray2 = CustomModules.getUtility().concat(byteArray2, nfcCtrOffset);
        }
        // The two MAC fields are added together, input offset first, whenever the file-read key is
        // not 0x0F. With the default 0x0F, neither field appears.
        if (getEnableSDMFileReadWithKey() != 0x0F) {
            sessionToken = (recentCheckpoint + 13) % 128;
            byte[] macInputOffset = generateMacInputOffset();
            byteArray2 = CustomModules.getUtility().concat(byteArray2, macInputOffset);
            byte[] macOffset = generateMacOffset();
            byteArray2 = CustomModules.getUtility().concat(byteArray2, macOffset);
        }
        return byteArray2;
    }

    private byte generateSDMOptionsBitMap() {
        int step = sessionToken + 99;
        recentCheckpoint = step % 128;
        byte value;
        if (step % 2 != 0) {
            if (!mEnableReadNfcCounter) {
                value = 0x00;
            } else {
                // With the read counter enabled, the options byte starts as 0x41.
                value = 0x41;
            }
        } else if (!mEnableReadNfcCounter) {
            value = 0x01;
        } else {
            value = 0x41;
        }

        // On the OR path, VCUID mirroring sets the top bit; for example, 0x41 becomes (byte) 0xC1,
        // which is -63 as a signed byte.
        if (isEnableVCUIDMirroring()) {
            int next = sessionToken + 3;
            recentCheckpoint = next % 128;
            value = (byte) (next % 2 != 0 ? 7503 : value | 0x80);
        }

        return value;
    }


    private byte[] generateSDMAccessRightsBitMap() {
        int step = recentCheckpoint + 73;
        sessionToken = step % 128;
        if (step % 2 == 0) {
            getEnableSDMFileReadWithKey();
            throw null;
        }
        // The file-read key must be 0x00, 0x01, 0x02 or 0x0F, or a UsageException follows. 0x0E is
        // not among these, although validateAccessValues accepts it for the plain access values.
        byte fileReadKey = getEnableSDMFileReadWithKey();
        if (fileReadKey != 0x00 && fileReadKey != 0x01 && fileReadKey != 0x02) {
            recentCheckpoint = (sessionToken + 89) % 128;
            if (fileReadKey != 0x0F) {
                int length = ExpandableListView.getPackedPositionGroup(0L) + 82;
                Object[] message = new Object[1];
                decryptBlocks(new int[]{}, length, message);
                throw new UsageException(((String) message[0]).intern());
            }
        }
        byte counterReadWithKey = getEnableSDMCounterReadWithKey();
        // A counter key of 0x00 skips the checks. Values outside 0x00, 0x01, 0x02, 0x0E and 0x0F
        // end in a UsageException.
        if (counterReadWithKey != 0x00) {
            int session = sessionToken;
            int next = session + 39;
            recentCheckpoint = next % 128;
            if (next % 2 != 0 ? counterReadWithKey != 0x00 : counterReadWithKey != 0x01) {
                session += 117;
                recentCheckpoint = session % 128;
                if (counterReadWithKey != 0x02 && counterReadWithKey != 0x0F && counterReadWithKey != 0x0E) {
                    int seed = 34631 - Color.alpha(0);
                    Object[] message = new Object[1];
                    decryptText("", seed, message);
                    throw new UsageException(((String) message[0]).intern());
                }
            }
        }
        // The high nibble is 0xE with PICC mirroring and 0xF without, and the key fills the low
        // nibble; for example, key 0x02 gives 0xE2 or 0xF2.
        byte fileReadWithKey = (byte) (fileReadKey | (byte) ((mEnablePICCDataMirroring ? 14 : 15) << 4));
        // The counter key sits under a fixed 0xF high nibble, so the default 0x0E gives 0xFE. This
        // byte is emitted before the file-read byte.
        byte counterReadWithKeyByte = (byte) (counterReadWithKey | 0xf0);

        return new byte[]{counterReadWithKeyByte, fileReadWithKey};
    }

    private byte[] generateUIDOffsetBytes() {
        // Returns null unless VCUID and PICC mirroring are both enabled, and the caller then
        // leaves the field out.
        if (isEnableVCUIDMirroring()) {
            int step = recentCheckpoint + 91;
            sessionToken = step % 128;
            if (step % 2 == 0) {
                boolean piccDataMirroringEnable = isPICCDataMirroringEnable();
                int trap = 36 / 0;
                if (!piccDataMirroringEnable) {
                    return null;
                }
            } else if (!isPICCDataMirroringEnable()) {
                return null;
            }

            int next = sessionToken + 85;
            recentCheckpoint = next % 128;
            return next % 2 != 0 ? CustomModules.getUtility().intToBytes(getUIDOffset(), 2) : CustomModules.getUtility().intToBytes(getUIDOffset(), 3);

        }
        return null;
    }

    private byte[] generateNfcCtrOffsetBytes() {
        int step = sessionToken + 45;
        recentCheckpoint = step % 128;
        if (step % 2 != 0) {
            isEnableReadNfcCounter();
            throw null;
        }
        // Needs the read counter and PICC mirroring both on. The counter offset is then encoded as
        // three bytes by intToBytes.
        if (isEnableReadNfcCounter() && isPICCDataMirroringEnable()) {
            sessionToken = (recentCheckpoint + 31) % 128;
            return CustomModules.getUtility().intToBytes(getNfcCtrOffset(), 3);
        }
        return null;
    }

    private byte[] generateMacInputOffset() {
        // Called only when the SDM file-read key is not 0x0F. Encodes the stored MAC input offset
        // through intToBytes.
        int step = sessionToken + 73;
        recentCheckpoint = step % 128;
        IUtility utility;
        byte macInputOffset;
        int size;
        if (step % 2 != 0) {
            utility = CustomModules.getUtility();
            macInputOffset = getMacInputOffset();
            size = 5;
        } else {
            utility = CustomModules.getUtility();
            macInputOffset = getMacInputOffset();
            size = 3;
        }
        return utility.intToBytes(macInputOffset, size);
    }

    private byte[] generateMacOffset() {
        // Called straight after generateMacInputOffset. Encodes the stored MAC offset through
        // intToBytes.
        int step = recentCheckpoint + 59;
        sessionToken = step % 128;
        IUtility utility;
        byte macOffset;
        int size;
        if (step % 2 == 0) {
            utility = CustomModules.getUtility();
            macOffset = getMacOffset();
            size = 5;
        } else {
            utility = CustomModules.getUtility();
            macOffset = getMacOffset();
            size = 3;
        }
        byte[] byteArray = utility.intToBytes(macOffset, size);

        int next = sessionToken + 61;
        recentCheckpoint = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return byteArray;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable, checked or not,
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(t), so the compiler sees that path end.
        throw (T) thrown;
    }


}
