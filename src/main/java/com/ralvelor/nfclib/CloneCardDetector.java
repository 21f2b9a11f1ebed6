/*
 * Decides what kind of Classic-family card a tag is, and rejects cards whose UID or block 0
 * matches the clone checks. identifyCard turns away tags that are not Classic or have no NfcA.
 * detectCardType then closes the NfcA connection and runs verifyClassic over the Classic reader.
 * If the card passes, it asks checkEv1Card, through verifyTag and dispatch, whether the tag passes
 * the EV1 checks. verifyClassic reports a clone by throwing CloneDetectedException, which
 * detectCardType turns into UnknownCard. Log tags, messages and exception texts are built at run
 * time by decodeBlocks and decodeChars from the static tables set in init, using methods looked up
 * by reflection and cached in a shared map.
 */
package com.ralvelor.nfclib;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.cipher.BlockCipherState;
import com.decoder.cipher.CharDecoderState;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.classic.IMFClassic;
import com.ralvelor.nfclib.classic.IMFClassicEV1;
import com.ralvelor.nfclib.classic.MFClassic;
import com.ralvelor.nfclib.classic.MFClassicEV1;
import com.ralvelor.nfclib.clonedetection.ClassicCloneDetection;
import com.ralvelor.nfclib.exceptions.CloneDetectedException;
import com.ralvelor.nfclib.utils.NxpLogUtils;
import com.ralvelor.nfclib.utils.Utilities;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Detects cloned MIFARE Classic cards and tells MIFARE Classic from MIFARE Classic EV1 cards.
 */
final class CloneCardDetector extends AbstractCardDetector {
    /**
     * Round keys for decodeBlocks. Each entry goes through a reflected int-to-int method before
     * use, and the rounds read indexes 0 to 17, so the converted table must hold at least 18
     * entries.
     */
    private static int[] cipherKeys;
    /**
     * Character table read by decodeChars at offset plus position; a call with offset 10 and count
     * 3 reads entries 10, 11 and 12, so offset plus count must not pass its length.
     */
    private static char[] encodedChars;
    /**
     * Seed handed with every character to the per-character combining method in decodeChars.
     */
    private static long charKey;
    // Counters that only drive opaque branch conditions.
    private static int branchSeed = 1;
    private static int branchState;
    private static int branchStep = 1;
    // Default MIFARE transport key (FF FF FF FF FF FF).
    private static byte[] KEY_NFCA;
    private static int branchCounter;

    static {
        // init runs first so the decoder tables are in place before any method of the class can
        // run; the platform calls that follow have their results discarded.
        init();
        TextUtils.lastIndexOf("", '0', 0);
        ExpandableListView.getPackedPositionType(0L);
        View.MeasureSpec.getSize(0);
        android.os.Process.getGidForName("");
        ViewConfiguration.getFadingEdgeLength();
        KeyEvent.getMaxKeyCode();
        android.os.Process.myTid();
        KEY_NFCA = new byte[]{-1, -1, -1, -1, -1, -1};
        branchCounter = (branchSeed + 99) % 128;
    }

    /**
     * Decodes an obfuscated string stored as 32-bit words with a 16-round Feistel cipher.
     */
    private static void decodeBlocks(int[] data, int length, Object[] out) {
        // Any failure of a reflected call is stored in error and leaves the labeled block. The
        // code after it throws the cause when there is one, so an exception raised inside an
        // invoked method surfaces as itself instead of wrapped in an InvocationTargetException.
        try {
            BlockCipherState state = new BlockCipherState();
            char[] block = new char[4];
            char[] decoded = new char[data.length * 2];
            int[] keys = cipherKeys;
            Throwable error;
            failed: {
                // First pass: each key goes through the cached reflected method, and the length of
                // the converted array fixes keyCount.
                if (keys != null) {
                    int keyCount = keys.length;
                    int[] converted = new int[keyCount];
                    int keyIndex = 0;
                    while (keyIndex < keyCount) {
                        int key = keys[keyIndex];
                        int value;
                        try {
                            Object[] args = {key};
                            // A method is looked up once per cache key and stored in the shared
                            // ReflectionLoader.methodCache, so later calls with the same key, from
                            // either decoder, skip the class lookup.
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970688568);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getEdgeSlop() >> 16),
                                        7 - TextUtils.indexOf("", '0', 0, 0), TextUtils.getOffsetBefore("", 0)))
                                        .getMethod("", int.class);
                                cache.put(1970688568, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                        converted[keyIndex] = value;
                        keyIndex++;
                        branchState = (branchStep + 3) % 128;
                    }
                    keys = converted;
                }
                int keyCount = keys.length;
                // roundKeys is a fresh array filled from a second conversion of cipherKeys, so the
                // in-place reordering below never alters the static table.
                int[] roundKeys = new int[keyCount];
                int[] source = cipherKeys;
                if (source != null) {
                    branchState = (branchStep + 93) % 128;
                    int sourceCount = source.length;
                    int[] convertedSource = new int[sourceCount];
                    for (int keyIndex = 0; keyIndex < sourceCount; keyIndex++) {
                        int key = source[keyIndex];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970688568);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (android.os.Process.myTid() >> 22),
                                        (ViewConfiguration.getJumpTapTimeout() >> 16) + 8,
                                        android.os.Process.getThreadPriority(0) + 20 >> 6)).getMethod("", int.class);
                                cache.put(1970688568, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                        convertedSource[keyIndex] = value;
                    }
                    source = convertedSource;
                }
                // Both conversions read the same table, so copying keyCount entries fills
                // roundKeys completely.
                System.arraycopy(source, 0, roundKeys, 0, keyCount);
                state.index = 0;
                // Each pass decodes one block of two ints, data[index] and data[index + 1], into
                // four 16-bit chars; from index onward, data must therefore hold words in pairs.
                blocks: while (true) {
                    int index = state.index;
                    if (index < data.length) {
                        int word = data[index];
                        char leftHigh = block[0] = (char) (word >> 16);
                        char leftLow = block[1] = (char) word;
                        char rightHigh = block[2] = (char) (data[index + 1] >> 16);
                        char rightLow = block[3] = (char) data[index + 1];
                        // Rebuilding each half from its two chars gives back the source word bit
                        // for bit, since each char holds 16 unsigned bits.
                        state.left = (leftHigh << 16) + leftLow;
                        state.right = (rightHigh << 16) + rightLow;
                        // Reorders roundKeys in place for this block's rounds; the same call is
                        // made again after the block is written, before the next block starts.
                        BlockCipherState.reverseKeys(roundKeys);
                        // Sixteen Feistel rounds. The left half is mixed with key number round and
                        // passed through BlockCipherState.feistel. The reflected method combines
                        // that value with the state into the new right half, while the old right
                        // half becomes the left.
                        for (int round = 0; round < 16; round++) {
                            int mixed = BlockCipherState.feistel(state.left ^= roundKeys[round]);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(293629191);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    method = ((Class) ReflectionLoader.loadClass((char) (1
                                            - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                            Color.alpha(0) + 8, ViewConfiguration.getEdgeSlop() >> 16))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    cache.put(293629191, method);
                                }
                                // The Integer the reflected round method returns becomes the new
                                // right half on the next two lines; a failure here abandons the
                                // whole string.
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = value;
                        }
                        // Undoes the swap made by the last round, then mixes key 16 into the right
                        // half and key 17 into the left.
                        int oldLeft = state.left;
                        int newLeft = state.left = state.right;
                        state.right = oldLeft;
                        int outRight = oldLeft ^ roundKeys[16];
                        state.right = outRight;
                        int outLeft = newLeft ^ roundKeys[17];
                        state.left = outLeft;
                        // >>> keeps the high halves unsigned and the casts keep the low 16 bits,
                        // so each half yields two chars, high part first.
                        block[0] = (char) (outLeft >>> 16);
                        block[1] = (char) outLeft;
                        block[2] = (char) (outRight >>> 16);
                        block[3] = (char) outRight;
                        BlockCipherState.reverseKeys(roundKeys);
                        int position = state.index;
                        // The block at word index i fills decoded[2i] to decoded[2i + 3]; for i =
                        // 2 that is chars 4 to 7, which is why decoded is twice as long as data.
                        decoded[position * 2] = block[0];
                        decoded[position * 2 + 1] = block[1];
                        decoded[position * 2 + 2] = block[2];
                        decoded[position * 2 + 3] = block[3];
                        // The reflected call receives the state and is the only step in this
                        // method that can move state.index, so it decides which block comes next
                        // and when the loop ends.
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(199888556);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 8,
                                        TextUtils.indexOf("", '0', 0, 0) + 1))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(199888556, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    }
                    // Only the first length chars become the result, so chars past it in the last
                    // block are dropped; length must not exceed twice data.length.
                    String result = new String(decoded, 0, length);
                    int step = branchStep + 73;
                    branchState = step % 128;
                    if (step % 2 != 0) {
                        int unused = 97 / 0;
                        out[0] = result;
                        return;
                    }
                    out[0] = result;
                    return;
                }
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // rethrow passes the throwable on unchanged, checked or not, so callers see the
            // original exception type.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string from the encoded character table.
     */
    private static void decodeChars(int count, char key, int offset, Object[] out) {
        try {
            // Two passes over state.position: the first turns each table char into a long, the
            // second narrows those longs to chars. In both passes a reflected call with the state
            // advances the position, and the first failure of any reflected call ends decoding and
            // is rethrown as in decodeBlocks.
            CharDecoderState state = new CharDecoderState();
            long[] values = new long[count];
            state.position = 0;
            branchState = (branchStep + 93) % 128;
            Throwable error;
            while (true) {
                int position = state.position;
                if (position >= count) {
                    // Second pass: each long keeps only its low 16 bits when cast to char, so
                    // 0x10041 becomes 'A' (0x41).
                    char[] chars = new char[count];
                    state.position = 0;
                    while (true) {
                        int charIndex = state.position;
                        if (charIndex >= count) {
                            out[0] = new String(chars);
                            return;
                        }
                        branchState = (branchStep + 75) % 128;
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                char classKey = (char) KeyEvent.normalizeMetaState(0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionLoader.loadClass(classKey,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 7,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    }
                    break;
                }
                // The table char is first widened through a reflected int-to-Long method, and that
                // Long is then combined with the position, charKey and the key argument.
                char encoded = encodedChars[offset + position];
                Map cache;
                Long converted;
                try {
                    Object[] args = {(int) encoded};
                    cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 9, KeyEvent.getMaxKeyCode() >> 16))
                                .getMethod("", int.class);
                        cache.put(1970509822, method);
                    }
                    converted = (Long) ((Method) method).invoke(null, args);
                    converted.longValue();
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                // Position, charKey and key all feed the combining method, so the same table char
                // can decode differently at each position and under each key.
                long index = state.position;
                long seed = charKey;
                long value;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = index;
                    args[0] = converted;
                    Object method = cache.get(1079641898);
                    if (method == null) {
                        Class owner = (Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getMode(0),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8,
                                ViewConfiguration.getEdgeSlop() >> 16);
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = owner.getMethod("", types);
                        cache.put(1079641898, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                values[position] = value;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = cache.get(-647404888);
                    if (method == null) {
                        char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                        int classLength = 8 - TextUtils.indexOf("", "", 0);
                        float length = PointF.length(0.0F, 0.0F);
                        method = ((Class) ReflectionLoader.loadClass(classKey, classLength, length > 0.0F ? 1 : length == 0.0F ? 0 : -1))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    error = e;
                }
                break;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The three int arguments are ignored. args must hold an NfcA followed by a Tag, and the
     * result is the Boolean from checkEv1Card.
     */
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return checkEv1Card(args);
    }

    /**
     * Fills the decoder tables; the static initializer calls it before anything else in the class.
     */
    static void init() {
        cipherKeys = new int[]{};
        encodedChars = new char[]{};
        charKey = -3309988094274910716L;
    }

    /**
     * Verify the clone detection for a Mifare Card.
     * @param classicTag
     */
    private static void verifyClassic(IMFClassic classicTag) {
        // The decoded log tag is built once up front and used for every error this method logs.
        int[] tagData = {};
        int tagLength = 24 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] tagOut = new Object[1];
        decodeBlocks(tagData, tagLength, tagOut);
        String logTag = ((String) tagOut[0]).intern();
        int cloneDetected;
        done: {
            Throwable error;
            failure: {
                byte[] data;
                blockCheck: {
                    uidChecked: {
                        try {
                            // Connects the Classic reader, then authenticates sector 0 with the
                            // default key as key A. Any exception from key A triggers one retry as
                            // key B; a failure there reaches the outer handler, which counts the
                            // card as not a clone.
                            classicTag.getReader().connect();
                            try {
                                classicTag.authenticateKeyA(0, KEY_NFCA);
                            } catch (Exception e) {
                                classicTag.authenticateKeyB(0, KEY_NFCA);
                            }
                            // Block 0 is kept for the block check, which runs after the UID step
                            // whatever that step finds.
                            data = classicTag.readBlock(0);
                            byte[] uid = classicTag.getUID();
                            int[] messageData = {};
                            float maxVolume = AudioTrack.getMaxVolume();
                            int messageLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 9;
                            Object[] messageOut = new Object[1];
                            decodeBlocks(messageData, messageLength, messageOut);
                            NxpLogUtils.debug(((String) messageOut[0]).intern(), Utilities.bytesToHexString(uid));
                            // Only 7-byte UIDs go to the UID check; 4-byte and other lengths skip
                            // to the block check with cloneDetected at 0.
                            if (uid.length != 7) {
                                break uidChecked;
                            }
                            if (!ClassicCloneDetection.isCloneUid(uid)) {
                                break uidChecked;
                            }
                        } catch (Exception e) {
                            // A failure in connecting, authenticating, reading or the UID check
                            // counts the card as not a clone. The reader is then closed, the error
                            // is logged, and the method returns normally.
                            error = e;
                            cloneDetected = 0;
                            break failure;
                        }
                        // UID flagged: the reader is closed here, a failure to close is only
                        // logged, and cloneDetected becomes 1. The block check still runs
                        // afterwards on the block already read.
                        int step = branchSeed + 15;
                        branchCounter = step % 128;
                        int parity = step % 2;
                        closed: {
                            Throwable closeError;
                            closeFailed: {
                                try {
                                    if (parity == 0) {
                                        classicTag.getReader().close();
                                        break closed;
                                    }
                                    classicTag.getReader().close();
                                } catch (Exception e) {
                                    closeError = e;
                                    break closeFailed;
                                }
                                try {
                                    try {
                                        throw null;
                                    } catch (Exception e) {
                                        closeError = e;
                                    }
                                } catch (Throwable e) {
                                    throw e;
                                }
                            }
                            try {
                                NxpLogUtils.error(logTag, closeError.getMessage(), closeError);
                            } catch (Exception e) {
                                error = e;
                                cloneDetected = 0;
                                break failure;
                            }
                        }
                        cloneDetected = 1;
                        break blockCheck;
                    }
                    cloneDetected = 0;
                }
                // Either check alone is enough: a flagged block sets cloneDetected to 1, and
                // nothing resets a flag already set by the UID step. The reader is closed again on
                // every exit from this step, and close errors are only logged.
                try {
                    if (ClassicCloneDetection.isCloneBlock(data)) {
                        try {
                            classicTag.getReader().close();
                        } catch (Exception ex) {
                            NxpLogUtils.error(logTag, ex.getMessage(), ex);
                        }
                        cloneDetected = 1;
                    }
                    try {
                        classicTag.getReader().close();
                        break done;
                    } catch (Exception ex) {
                        NxpLogUtils.error(logTag, ex.getMessage(), ex);
                        break done;
                    }
                } catch (Exception e) {
                    // If the block check throws, cloneDetected keeps the value from the UID step,
                    // so a flagged UID still ends in the exception below.
                    error = e;
                }
            }
            // Failure path: closes the reader, then logs the error that stopped the checks.
            try {
                classicTag.getReader().close();
            } catch (Exception ex) {
                NxpLogUtils.error(logTag, ex.getMessage(), ex);
            }
            NxpLogUtils.error(logTag, error.getMessage(), error);
        }
        // Not a clone: the method returns without throwing, which detectCardType reads as a pass.
        if (cloneDetected == 0) {
            int step = branchSeed + 113;
            branchCounter = step % 128;
            if ((step % 2 != 0 ? 38 : 1) != 1) {
                throw null;
            }
            return;
        }
        // Clone: records an analytics event under a decoded name, then throws
        // CloneDetectedException with a decoded message, which detectCardType turns into
        // UnknownCard.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        int eventCount = KeyEvent.getDeadChar(0, 0) + 72;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char eventKey = (char) (58446 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        int eventOffset = 48 - AndroidCharacter.getMirror('0');
        Object[] eventOut = new Object[1];
        decodeChars(eventCount, eventKey, eventOffset, eventOut);
        tracker.trackEvent(((String) eventOut[0]).intern());
        int messageCount = 14 - (android.os.Process.myTid() >> 22);
        char messageKey = (char) KeyEvent.keyCodeFromString("");
        int messageOffset = TextUtils.lastIndexOf("", '0', 0) + 73;
        Object[] messageOut = new Object[1];
        decodeChars(messageCount, messageKey, messageOffset, messageOut);
        String message = ((String) messageOut[0]).intern();
        throw new CloneDetectedException(message);
    }

    /**
     * Check whether the card is a cloned MIFARE Classic card and return the card type.
     * @param adapter     : NfcA Adapter object
     * @param tag         : Tag object
     * @return Card Type
     */
    private static CardType detectCardType(NfcA adapter, Tag tag){
        branchCounter = (branchSeed + 95) % 128;
        // The Classic wrapper connects its own reader for the tag. Android lets only one
        // technology connect to a tag at a time, so the NfcA connection is closed before
        // verifyClassic connects.
        IMFClassic classicTag = MFClassic.getInstance(tag);

        // Verify the classic part of the card.
        try {
            closeNfcA(adapter);
            verifyClassic(classicTag);
        } catch (CloneDetectedException e) {
            return CardType.UnknownCard;
        }

        int step = branchSeed + 101;
        branchCounter = step % 128;
        if (step % 2 != 0) {
            verifyTag(adapter, tag);
            throw null;
        }
        // Verify Tag
        if (!verifyTag(adapter,tag)) {
            closeNfcA(adapter);
            return CardType.MIFARE_CLASSIC;
        }

        return CardType.MIFARE_CLASSIC_EV1;
    }

    /**
     * dispatch ignores its three int arguments, so only nfcA and tag matter; the Boolean it
     * returns is unboxed here.
     */
    private static boolean verifyTag(NfcA nfcA, Tag tag) {
        return (Boolean) dispatch(new Object[]{nfcA, tag}, 2081426703, -2081426703, (int) System.currentTimeMillis());
    }

    /**
     * Null-safe close: an IOException is printed and swallowed, so callers carry on with the tag.
     */
    private static void closeNfcA(NfcA nfcA) {
        int seed = branchSeed;
        branchCounter = (seed + 109) % 128;

        if (null != nfcA) {
            seed += 39;
            branchCounter = seed % 128;
            try{
                nfcA.close();
                return;
            }catch (IOException e){
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Checks whether the tag is a genuine MIFARE Classic EV1 card; returns a Boolean.
     */
    private static Object checkEv1Card(Object[] args) {
        // Stays false unless one of the two success paths below is reached; every caught error is
        // logged and leaves it false.
        boolean checkMifareSucess = false;
        NfcA nfcA = (NfcA) args[0];
        Tag tag = (Tag) args[1];
        int[] tagData = {};
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int tagLength = 23 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] tagOut = new Object[1];
        decodeBlocks(tagData, tagLength, tagOut);
        String logTag = ((String) tagOut[0]).intern();
        // A null wrapper means the tag cannot be checked as EV1: a decoded debug message is logged
        // and false is returned without touching any reader.
        IMFClassicEV1 ev1Tag = MFClassicEV1.createFromTag(tag);
        done: {
            Throwable error;
            failure: {
                passed: {
                    int sak;
                    sakRead: {
                        noSak: {
                            int fourByteUid;
                            byte[] data;
                            try {
                                if (ev1Tag == null) {
                                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    int messageCount = 21 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                    char messageKey = (char) (1 - (threadTime < -1L ? -1
                                            : threadTime == -1L ? 0 : 1));
                                    int messageOffset = 86 - View.getDefaultSize(0, 0);
                                    Object[] messageOut = new Object[1];
                                    decodeChars(messageCount, messageKey, messageOffset, messageOut);
                                    NxpLogUtils.debug(logTag, ((String) messageOut[0]).intern());
                                    break done;
                                }
                                ((MFClassicEV1) ev1Tag).getReader().connect();
                                // The total memory picks the path: 1024 uses the originality
                                // check, 4096 inspects block 0, and any other size returns false.
                                int type = ev1Tag.getTotalMemory();
                                if (type == 1024) {
                                    // After sector 0 is authenticated with the default key, a
                                    // passed originality check is enough for success; a failed one
                                    // returns false.
                                    ev1Tag.authenticateKeyA(0, KEY_NFCA);
                                    if (ev1Tag.doOriginalityCheck()) {
                                        int[] messageData = {};
                                        int messageLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 28;
                                        Object[] messageOut = new Object[1];
                                        decodeBlocks(messageData, messageLength, messageOut);
                                        NxpLogUtils.debug(logTag, ((String) messageOut[0]).intern());
                                        break passed;
                                    }
                                    break done;
                                }
                                if (type != 4096) {
                                    break done;
                                }
                                // The UID length comes from the NfcA tag and decides which byte of
                                // block 0 is taken below.
                                fourByteUid = nfcA.getTag().getId().length == 4 ? 1 : 0;
                                ((MFClassicEV1) ev1Tag).authenticateKeyA(0, KEY_NFCA);
                                data = ev1Tag.readBlock(0);
                                // A block flagged by the clone check raises CloneDetectedException
                                // here, so this path never reaches the byte check and cannot
                                // return true.
                                if (ClassicCloneDetection.isCloneBlock(data)) {
                                    int messageCount = 14 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                    char messageKey = (char) View.MeasureSpec.getMode(0);
                                    int messageOffset = 71 - TextUtils.indexOf("", '0', 0);
                                    Object[] messageOut = new Object[1];
                                    decodeChars(messageCount, messageKey, messageOffset, messageOut);
                                    String message = ((String) messageOut[0]).intern();
                                    throw new CloneDetectedException(message);
                                }
                                // A missing block, or one shorter than 16 bytes, gives a byte
                                // value of 0, which does not match 227 below.
                                if (data == null) {
                                    break noSak;
                                }
                            } catch (Exception e) {
                                error = e;
                                break failure;
                            }
                            int step = (branchSeed + 99) % 128;
                            branchCounter = step;
                            try {
                                if (data.length < 16) {
                                    break noSak;
                                }
                            } catch (Exception e) {
                                error = e;
                                break failure;
                            }
                            step += 7;
                            branchSeed = step % 128;
                            try {
                                // Masked to 0..255 as an unsigned byte: a 4-byte UID takes
                                // data[8], any other length takes data[10]. For example, a stored
                                // byte of -29 becomes 227.
                                sak = (fourByteUid != 0 ? data[8] : data[10]) & 0xff;
                                break sakRead;
                            } catch (Exception e) {
                                error = e;
                                break failure;
                            }
                        }
                        try {
                            sak = 0;
                        } catch (Exception e) {
                            error = e;
                            break failure;
                        }
                    }
                    sakCheck: {
                        try {
                            // A value of 227 passes at once; any other value passes only if it
                            // matches the comparison chosen below, and otherwise false is
                            // returned.
                            if (sak == 227) {
                                break sakCheck;
                            }
                        } catch (Exception e) {
                            error = e;
                            break failure;
                        }
                        int step = branchCounter + 101;
                        branchSeed = step % 128;
                        if (step % 2 == 0 ? sak != 31780 : sak != 229) {
                            break done;
                        }
                    }
                    // A passing byte logs a decoded debug message, and then the result is set to
                    // true.
                    try {
                        int[] messageData = {};
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int messageLength = 29 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        Object[] messageOut = new Object[1];
                        decodeBlocks(messageData, messageLength, messageOut);
                        NxpLogUtils.debug(logTag, ((String) messageOut[0]).intern());
                    } catch (Exception e) {
                        error = e;
                        break failure;
                    }
                }
                try {
                    checkMifareSucess = true;
                    break done;
                } catch (Exception e) {
                    error = e;
                }
            }
            // Every caught error, including a failed connect or authentication, is logged under
            // the decoded tag, and the result stays false.
            NxpLogUtils.error(logTag, error.getMessage(), error);
        }
        // The reader is closed only if it is still connected; a close failure is logged and does
        // not change the result.
        if (ev1Tag != null) {
            branchSeed = (branchCounter + 111) % 128;
            try {
                if (ev1Tag.getReader().isConnected()) {
                    ev1Tag.getReader().close();
                }
            } catch (Exception ex) {
                NxpLogUtils.error(logTag, ex.getMessage(), ex);
            }
        }
        return checkMifareSucess;
    }

    /**
     * A tag that is not Classic, or has no NfcA technology, is reported as UnknownCard without any
     * connection. Otherwise detectCardType decides: UnknownCard for a clone, else MIFARE_CLASSIC
     * or MIFARE_CLASSIC_EV1.
     */
    @Override
    public final CardType identifyCard(CustomModules modules) {
        if (!MFClassic.isClassicTag(getTag())) {
            return CardType.UnknownCard;
        }
        NfcA nfcA = NfcA.get(getTag());
        if (null == nfcA) {
            branchSeed = (branchCounter + 115) % 128;
            return CardType.UnknownCard;
        }
        CardType type = detectCardType(nfcA, getTag());
        branchSeed = (branchCounter + 45) % 128;
        return type;
    }

    /**
     * The generic cast is erased at run time, so any Throwable, checked or not, leaves the
     * decoders unwrapped. The RuntimeException return type lets callers write throw rethrow(t), so
     * the compiler sees that the path ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
