/*
 * Carries out tag operations for the INTAG424DNATT interface: authentication, file settings, keys,
 * reads and writes, ISO selects, tamper status, SUN MAC checks and the originality check. Most
 * public methods follow one path: they decode log texts and parameter names with decodeString, log
 * through logDebug, check arguments with ParameterValidator, and then send one command object
 * through MIFAREPrimeCommandController.INS, call NTAG424DNATTHelper, or run an AES or LRP secure
 * messaging initializer. Some operations chain others: writeData and changeFileSettings first read
 * the file's settings from the card, and doOriginalityCheck combines getCardUID or getVersion with
 * readSignature. Static counters shared by every instance are stepped modulo 128 on most calls.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.state.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

import unnamed.ReflectionLoader;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.view.MotionEvent;
import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import java.util.Arrays;
import android.media.AudioTrack;
import android.util.TypedValue;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * The class and its constructor are package-private, so only code in com.ralvelor.nfclib.desfire
 * can create instances. Outside callers reach it through the INTAG424DNATT interface.
 */
class NTAG424DNATTImpl implements INTAG424DNATT {

    /**
     * decodeCounter is never assigned in this class, so it keeps its default of 0. Each step in
     * decodeString therefore sets decodeState to a fixed remainder: 83 at the start of the second
     * pass and 111 for each character in the first pass.
     */
    private static int decodeCounter;
    private static int decodeState = 1;
    /**
     * This is the character table that decodeString indexes. The static block calls decode()
     * before its first decodeString call, so the table is already set when the key and TAG are
     * decoded.
     */
    private static char[] encodedChars;
    private static long decodeKey;
    private static int initCounter;
    /**
     * Both are final and assigned once in the static block, from decodeString results that are
     * interned. Any exception thrown while decoding them aborts class initialization, and later
     * use of the class then fails.
     */
    private static final String mPublicKey;
    private static final String TAG;
    private static int initState;

    /**
     * writeNDEF passes these to isoSelectApplicationByDFName and then to
     * isoSelectApplicationByFileID, in that order. They are 7 and 2 bytes long, and each instance
     * holds its own copy.
     */
    private final byte[] appDFName = {(byte) 0xD2, (byte) 0x76, (byte) 0x00, (byte) 0x00, (byte) 0x85, 0x01, 0x01};
    private final byte[] ndefFileId = {(byte) 0x04, (byte) 0xE1};
    /**
     * This is kept for calls made after construction. The secure messaging initializers,
     * MFPGetUID, getReader, doOriginalityCheck's crypto lookup and the SUN MAC checks all use the
     * same modules that were passed in.
     */
    private final CustomModules customModules;
    private final ILogger mLogger;
    /**
     * This is built once in the constructor. Only the two readData overloads use it, and they hand
     * the actual read to it.
     */
    private final NTAG424DNATTHelper mNTAG424DNATTHelper;

    static {
        initState = 1;
        // decode() must run before the first decodeString call below, because decodeString reads
        // encodedChars by index.
        decode();
        // The platform calls return 0 here: the size of measure spec 0, the double-tap timeout
        // shifted right by 16 (it is far below 65536 ms), and the blue channel of colour 0. So the
        // key text is read as 114 characters from position 3120 with seed 55385.
        int length = View.MeasureSpec.getSize(0) + 114;
        int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3120;
        char seed = (char) (Color.blue(0) + 55385);
        Object[] result = new Object[1];
        decodeString(length, offset, seed, result);
        mPublicKey = ((String) result[0]).intern();
        // TextUtils.indexOf finds no '0' in an empty string and returns -1, so tagLength is 14.
        // The long-press timeout is below 65536, so tagOffset is 3075. A positive global-action
        // timeout gives a sign of 1, so tagSeed is 50047. Each log helper below works out these
        // same three values again.
        int tagLength = TextUtils.indexOf("", '0') + 15;
        int tagOffset = 3075 - (ViewConfiguration.getLongPressTimeout() >> 16);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char tagSeed = (char) (50048 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        Object[] tagResult = new Object[1];
        decodeString(tagLength, tagOffset, tagSeed, tagResult);
        TAG = ((String) tagResult[0]).intern();
        // initCounter still holds its default 0 here, so step is 13 and initState becomes 13. An
        // even value would make the initializer throw.
        int step = initCounter + 13;
        initState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    // Loads the packed character table read by decodeString. This source ships the table empty.
    static void decode() {
        // Decodes the ISO-8859-1 bytes into a ByteBuffer, views them as big-endian chars of two
        // bytes each, and copies table.length chars into table. If there are fewer than twice that
        // many bytes, get throws BufferUnderflowException. The catch rethrows it without wrapping,
        // through rethrow$.
        try {
            char[] table = new char[0];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, table.length);
            encodedChars = table;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    NTAG424DNATTImpl(CustomModules customModules) {

        // Any authenticated session still held by the MFPSecureMessagingManager singleton is
        // cleared first. That way no session left over from earlier use carries into commands sent
        // through this instance.
        if(MFPSecureMessagingManager.getIns().isAuthenticated()){
            MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
        }

        // The next lines point shared singletons, the DESFireLightContext logger and the
        // ChainingAwareMIFAREAPDUHandler.INS handler, at this instance's modules. Building a
        // second instance repoints them for every existing instance too, because the singletons
        // hold one value each.
        this.customModules = customModules;
        this.mLogger = customModules.getLogger();
        DESFireLightContext.getInstance().setLogger(customModules.getLogger());
        ChainingAwareMIFAREAPDUHandler.INS.setAPDUHandler(customModules.getApduHandler());
        mNTAG424DNATTHelper = new NTAG424DNATTHelper(customModules);
    }

    /**
     * Decodes {@code length} characters of the encoded table starting at {@code offset},
     * using reflectively loaded helpers, and stores the resulting string in {@code result[0]}.
     */
    private static void decodeString(int length, int offset, char seed, Object[] result) {
        try {
            // state.index is the cursor for both passes. This method only resets it to 0. It moves
            // forward only inside the reflected method b, which gets state as both arguments, so
            // each loop ends only if that call advances the index.
            ExchangeState state = new ExchangeState();
            // Holds one long per output character from the first pass. The second pass narrows
            // each value to char, which keeps only its low 16 bits.
            long[] decodedValues = new long[length];
            state.index = 0;
            Throwable error;
            while (true) {
                int index = state.index;
                // The first pass has produced every value. The index is reset so the second pass
                // can turn the longs into characters from position 0.
                if (index >= length) {
                    char[] chars = new char[length];
                    state.index = 0;
                    decodeState = (decodeCounter + 83) % 128;
                    while (true) {
                        int charIndex = state.index;
                        // result[0] is written only here, after both passes finish. On any failure
                        // the slot keeps what it held before, and an exception leaves the method.
                        if (charIndex >= length) {
                            result[0] = new String(chars);
                            return;
                        }
                        chars[charIndex] = (char) (int) decodedValues[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // Reflected methods are looked up once and cached under fixed integer
                            // keys in the shared ReflectionLoader.methodCache. Both passes use key
                            // -647404888 for method b, so whichever path runs first stores b for
                            // both.
                            Map methodCache = ReflectionLoader.methodCache;
                            Object method = methodCache.get(-647404888);
                            if (method == null) {
                                char classSeed = (char) TextUtils.getOffsetBefore("", 0);
                                int classLength = 8 - KeyEvent.normalizeMetaState(0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionLoader.loadClass(classSeed, classLength,
                                        -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                        .getMethod("b", Object.class, Object.class);
                                methodCache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            // A failure in the second pass stops both loops. The outer break after
                            // this loop then leads to the unwrap-and-throw code.
                            error = caught;
                            break;
                        }
                    }
                    break;
                }
                decodeState = (decodeCounter + 111) % 128;
                // Reads encodedChars at offset + index, so offset + length must not be larger than
                // the table length. An index past the end throws ArrayIndexOutOfBoundsException
                // here, outside the inner try blocks. The outer catch then rethrows it unchanged.
                char encodedChar = encodedChars[offset + index];
                Map methodCache;
                Long decoded;
                try {
                    // The first of three steps for each character: the reflected a(int) turns the
                    // table character into a boxed Long.
                    Object[] args = {(int) encodedChar};
                    methodCache = ReflectionLoader.methodCache;
                    Object method = methodCache.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0, 0), 8 - TextUtils.indexOf("", "", 0, 0),
                                Gravity.getAbsoluteGravity(0, 0))).getMethod("a", int.class);
                        methodCache.put(1970509822, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                    // Unboxing throws NullPointerException if a returned null. The catch below
                    // records that as error in the same way as a reflection failure.
                    decoded.longValue();
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                // The position is the current state.index widened to long. It goes to c together
                // with the decoded value, decodeKey and the seed widened to int, in c's parameter
                // order.
                long position = state.index;
                long key = NTAG424DNATTImpl.decodeKey;
                long longValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = key;
                    args[1] = position;
                    args[0] = decoded;
                    // Method c is cached under key 1079641898. methodCache was assigned in the
                    // step above, and that step always completes before this one is reached.
                    Object method = methodCache.get(1079641898);
                    if (method == null) {
                        Class loaderClass = (Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getScrollBarSize() >> 8),
                                TextUtils.indexOf("", "", 0) + 8, TextUtils.getCapsMode("", 0, 0));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = loaderClass.getMethod("c", parameterTypes);
                        methodCache.put(1079641898, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                // The value is stored before b is called, so b cannot move the index away until
                // after the slot for this position has been filled.
                decodedValues[index] = longValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = methodCache.get(-647404888);
                    if (method == null) {
                        char classSeed = (char) TextUtils.indexOf("", "", 0);
                        int classLength = 8 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        method = ((Class) ReflectionLoader.loadClass(classSeed, classLength, 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
                                .getMethod("b", Object.class, Object.class);
                        methodCache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, args);
                    // The loop continues only after b succeeds. A failure sets error and falls
                    // through to the break.
                    continue;
                } catch (Throwable caught) {
                    error = caught;
                }
                break;
            }
            // Method.invoke wraps exceptions thrown by the invoked code in
            // InvocationTargetException. Throwing the cause brings out the exception raised inside
            // the loaded code. An error with no cause, such as the NullPointerException from
            // unboxing, is thrown as it is.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrow$ lets checked Throwables leave this method, which declares no throws clause.
            throw rethrow$(undeclared);
        }
    }

    /**
     * These are static counters shared by all instances and threads, with no synchronization. The
     * log helpers and the authentication methods step them, and every assignment keeps them in 0
     * to 127.
     */
    private static int readerState;
    private static int apduState;

    /**
     * Both branches log at DEBUG through mLogger with the caller's message unchanged, under the
     * same decoded tag.
     */
    private void logDebug(String message) {
        // Both branches decode the tag from the same expressions. getMirror('0') is '0' (48), so
        // the length is 14. Small thread ids shift to 0, which gives offset 3075. getGidForName
        // returns -1 for an unknown name, which gives seed 50047. These are the same arguments as
        // TAG in the static block.
        int step = readerState + 65;
        apduState = step % 128;
        ILogger iLogger;
        ILogger.LogLevel logLevel;
        Object tag;
        if (step % 2 == 0) {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.DEBUG;
            int tagLength = AndroidCharacter.getMirror('0') - 34;
            int tagOffset = 3075 - (android.os.Process.myTid() >> 22);
            char tagSeed = (char) (android.os.Process.getGidForName("") + 50048);
            Object[] tagResult = new Object[1];
            decodeString(tagLength, tagOffset, tagSeed, tagResult);
            tag = tagResult[0];
        } else {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.DEBUG;
            int tagLength = AndroidCharacter.getMirror('0') - 34;
            int tagOffset = 3075 - (android.os.Process.myTid() >> 22);
            char tagSeed = (char) (android.os.Process.getGidForName("") + 50048);
            Object[] tagResult = new Object[1];
            decodeString(tagLength, tagOffset, tagSeed, tagResult);
            tag = tagResult[0];
        }
        // The tag is decoded again on every log call. Interning makes equal tag texts share one
        // String instance.
        iLogger.log(logLevel, ((String) tag).intern(), message);
    }

    private void logError(String message) {
        readerState = (apduState + 107) % 128;
        // Green of colour 0 is 0 and the indexOf miss is -1, which give length 14 and offset 3075.
        // combineMeasuredStates(0, 0) is 0, so the seed is 50047. These are the same tag arguments
        // logDebug uses, but the message is logged at ERROR.
        ILogger iLogger = this.mLogger;
        ILogger.LogLevel logLevel = ILogger.LogLevel.ERROR;
        int tagLength = Color.green(0) + 14;
        int tagOffset = TextUtils.indexOf("", '0', 0, 0) + 3076;
        char tagSeed = (char) (View.combineMeasuredStates(0, 0) + 50047);
        Object[] tagResult = new Object[1];
        decodeString(tagLength, tagOffset, tagSeed, tagResult);
        iLogger.log(logLevel, ((String) tagResult[0]).intern(), message);
        int step = apduState + 75;
        readerState = step % 128;
        if (step % 2 != 0) {
            int trap = 35 / 0;
        }
    }

    private void logInfo(String message) {
        readerState = (apduState + 5) % 128;
        // 14 minus 0 gives length 14. 3074 minus axisFromString's -1 for an unknown name gives
        // offset 3075. 50046 minus indexOf's -1 gives seed 50047. This is again the TAG triple,
        // logged at INFO.
        ILogger iLogger = this.mLogger;
        ILogger.LogLevel logLevel = ILogger.LogLevel.INFO;
        int tagLength = 14 - Color.green(0);
        int tagOffset = 3074 - MotionEvent.axisFromString("");
        char tagSeed = (char) (50046 - TextUtils.indexOf("", '0', 0, 0));
        Object[] tagResult = new Object[1];
        decodeString(tagLength, tagOffset, tagSeed, tagResult);
        iLogger.log(logLevel, ((String) tagResult[0]).intern(), message);
        apduState = (readerState + 71) % 128;
    }

    /**
     * Both branches log at WARNING level. The parity of step only selects the decodeString
     * arguments for the tag.
     */
    private void logWarning(String text) {
        int step = apduState + 105;
        readerState = step % 128;
        ILogger iLogger;
        ILogger.LogLevel logLevel;
        Object tag;
        if (step % 2 != 0) {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.WARNING;
            int tagLength = 17 - Drawable.resolveOpacity(1, 0);
            int tagOffset = 15447 % Color.green(1);
            char tagSeed = (char) (50047 - (ViewConfiguration.getWindowTouchSlop() >> 33));
            Object[] tagResult = new Object[1];
            decodeString(tagLength, tagOffset, tagSeed, tagResult);
            tag = tagResult[0];
        } else {
            // resolveOpacity(0, 0) returns its equal inputs, 0, so the length is 14. The offset is
            // 0 + 3075, and a touch slop below 256 shifts to 0, giving seed 50047. These are the
            // same tag arguments as the other helpers.
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.WARNING;
            int tagLength = 14 - Drawable.resolveOpacity(0, 0);
            int tagOffset = Color.green(0) + 3075;
            char tagSeed = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 50047);
            Object[] tagResult = new Object[1];
            decodeString(tagLength, tagOffset, tagSeed, tagResult);
            tag = tagResult[0];
        }
        iLogger.log(logLevel, ((String) tag).intern(), text);
        int nextStep = apduState + 81;
        readerState = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
    }

    /**
     * Authenticates with the given key number and key data using EV2 first authentication.
     */
    @Override
    public void authenticateEV2First(int keyNo, IKeyData keyData, byte[] rndLenC) {
        // Builds one log line from three decoded labels followed by the key number, the key data
        // (through its toString) and rndLenC in hex. It is logged before validation, so rejected
        // arguments still show in the log.
        StringBuilder builder = new StringBuilder();
        int keyNoLabelLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 57;
        int keyNoLabelOffset = KeyEvent.getMaxKeyCode() >> 16;
        float pointLength = PointF.length(0.0F, 0.0F);
        char keyNoLabelSeed = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 14785);
        Object[] keyNoLabel = new Object[1];
        decodeString(keyNoLabelLength, keyNoLabelOffset, keyNoLabelSeed, keyNoLabel);
        StringBuilder withKeyNo = builder.append(((String) keyNoLabel[0]).intern()).append(keyNo);
        int keyDataLabelLength = ImageFormat.getBitsPerPixel(0) + 12;
        int keyDataLabelOffset = 57 - View.MeasureSpec.getSize(0);
        char keyDataLabelSeed = (char) TextUtils.getTrimmedLength("");
        Object[] keyDataLabel = new Object[1];
        decodeString(keyDataLabelLength, keyDataLabelOffset, keyDataLabelSeed, keyDataLabel);
        StringBuilder withKeyData = withKeyNo.append(((String) keyDataLabel[0]).intern()).append(keyData);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int rndLenCLabelLength = 21 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int rndLenCLabelOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 69;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        char rndLenCLabelSeed = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        Object[] rndLenCLabel = new Object[1];
        decodeString(rndLenCLabelLength, rndLenCLabelOffset, rndLenCLabelSeed, rndLenCLabel);
        logDebug(withKeyData.append(((String) rndLenCLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(rndLenC)).toString());
        // Validation runs before keyNo is narrowed to byte. The cast keeps only the low 8 bits, so
        // for example 258 would become 2.
        ParameterValidator.validateAuthenticateEV2FirstParams(keyNo, keyData, rndLenC);

        // A new initializer is built from customModules on every call. If initialize throws, the
        // completion message below is skipped, so that log line appears only after initialize
        // returns.
        new AESSecureMessagingTypeInitializer(customModules).initialize((byte) keyNo, rndLenC, keyData);
        int completionMessageLength = 37 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int completionMessageOffset = ImageFormat.getBitsPerPixel(0) + 89;
        char completionMessageSeed = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        apduState = (readerState + 79) % 128;
    }

    /**
     * Authenticates with the given key number and key data using EV2 non-first authentication.
     */
    @Override
    public void authenticateEV2NonFirst(int keyNo, IKeyData keyData) {
        // Logs the key number and key data through two decoded labels, then validates both values.
        StringBuilder builder = new StringBuilder();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int keyNoLabelLength = 61 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int keyNoLabelOffset = (ViewConfiguration.getTapTimeout() >> 16) + 125;
        char keyNoLabelSeed = (char) (Color.blue(0) + 59535);
        Object[] keyNoLabel = new Object[1];
        decodeString(keyNoLabelLength, keyNoLabelOffset, keyNoLabelSeed, keyNoLabel);
        StringBuilder withKeyNo = builder.append(((String) keyNoLabel[0]).intern()).append(keyNo);
        int keyDataLabelLength = (KeyEvent.getMaxKeyCode() >> 16) + 11;
        int keyDataLabelOffset = 57 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        char keyDataLabelSeed = (char) (-1 - TextUtils.indexOf("", '0'));
        Object[] keyDataLabel = new Object[1];
        decodeString(keyDataLabelLength, keyDataLabelOffset, keyDataLabelSeed, keyDataLabel);
        logDebug(withKeyNo.append(((String) keyDataLabel[0]).intern()).append(keyData).toString());
        ParameterValidator.validateAuthenticateEV2NonFirst(keyNo, keyData);

        // This differs from authenticateEV2First only in setting setNonFirstAuthentication(true)
        // before initialize, and in passing null where the first variant passes rndLenC.
        new AESSecureMessagingTypeInitializer(customModules).setNonFirstAuthentication(true)
                .initialize((byte) keyNo, null, keyData);
        int completionMessageLength = Color.red(0) + 40;
        long uptimeMillis = SystemClock.uptimeMillis();
        int completionMessageOffset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 184;
        char completionMessageSeed = (char) Drawable.resolveOpacity(0, 0);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        readerState = (apduState + 5) % 128;
    }

    /**
     * This is the LRP counterpart of authenticateEV2First. rndKey takes the place of keyData, and
     * LRPSecureMessagingTypeInitializer takes the place of the AES initializer. rndLenC is logged
     * in hex, while rndKey appears only as a byte count or null.
     */
    @Override
    public void authenticateLRPFirst(int keyNo, byte[] rndKey, byte[] rndLenC) {
        StringBuilder builder = new StringBuilder();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int keyNoLabelLength = 56 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int keyNoLabelOffset = 225 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char keyNoLabelSeed = (char) Gravity.getAbsoluteGravity(0, 0);
        Object[] keyNoLabel = new Object[1];
        decodeString(keyNoLabelLength, keyNoLabelOffset, keyNoLabelSeed, keyNoLabel);
        StringBuilder withKeyNo = builder.append(((String) keyNoLabel[0]).intern()).append(keyNo);
        int rndKeyLabelLength = 6 - android.os.Process.getGidForName("");
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int rndKeyLabelOffset = 282 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        char rndKeyLabelSeed = (char) View.MeasureSpec.getSize(0);
        Object[] rndKeyLabel = new Object[1];
        decodeString(rndKeyLabelLength, rndKeyLabelOffset, rndKeyLabelSeed, rndKeyLabel);
        // The key itself is not logged, only its length.
        StringBuilder withRndKey = withKeyNo.append(((String) rndKeyLabel[0]).intern())
                .append(rndKey == null ? "null" : "<" + rndKey.length + " bytes>");
        int rndLenCLabelLength = 20 - TextUtils.getOffsetAfter("", 0);
        int rndLenCLabelOffset = MotionEvent.axisFromString("") + 69;
        char rndLenCLabelSeed = (char) (-16777216 - Color.rgb(0, 0, 0));
        Object[] rndLenCLabel = new Object[1];
        decodeString(rndLenCLabelLength, rndLenCLabelOffset, rndLenCLabelSeed, rndLenCLabel);
        logDebug(withRndKey.append(((String) rndLenCLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(rndLenC)).toString());
        ParameterValidator.validateAuthenticateLRPFirstParams(keyNo, rndKey, rndLenC);

        // The arguments go in the order key number narrowed to byte, rndLenC, then rndKey, the
        // same order the AES variant uses with keyData last.
        new LRPSecureMessagingTypeInitializer(customModules).initialize((byte) keyNo, rndLenC, rndKey);

        int completionMessageLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 37;
        int completionMessageOffset = TextUtils.indexOf("", '0') + 290;
        char completionMessageSeed = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        int step = readerState + 59;
        apduState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * The LRP form of non-first authentication. It logs the key number and the length of rndKey,
     * validates them, and runs the LRP initializer with the non-first flag and a null rndLenC.
     */
    @Override
    public void authenticateLRPNonFirst(int keyNo, byte[] rndKey) {
        StringBuilder builder = new StringBuilder();
        int keyNoLabelLength = 60 - View.resolveSizeAndState(0, 0, 0);
        int keyNoLabelOffset = 326 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        char keyNoLabelSeed = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 65347);
        Object[] keyNoLabel = new Object[1];
        decodeString(keyNoLabelLength, keyNoLabelOffset, keyNoLabelSeed, keyNoLabel);
        StringBuilder withKeyNo = builder.append(((String) keyNoLabel[0]).intern()).append(keyNo);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int rndKeyLabelLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 6;
        int rndKeyLabelOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 283;
        char rndKeyLabelSeed = (char) TextUtils.indexOf("", "");
        Object[] rndKeyLabel = new Object[1];
        decodeString(rndKeyLabelLength, rndKeyLabelOffset, rndKeyLabelSeed, rndKeyLabel);
        // The key itself is not logged, only its length.
        logDebug(withKeyNo.append(((String) rndKeyLabel[0]).intern())
                .append(rndKey == null ? "null" : "<" + rndKey.length + " bytes>").toString());
        ParameterValidator.validateAuthenticateLRPNonFirstParams(keyNo, rndKey);
        new LRPSecureMessagingTypeInitializer(customModules)
                .setNonFirstAuthentication(true)
                .initialize((byte) keyNo, null, rndKey);
        int completionMessageLength = (android.os.Process.myTid() >> 22) + 40;
        long completionRealtime = SystemClock.elapsedRealtime();
        int completionMessageOffset = (completionRealtime < 0L ? -1 : completionRealtime == 0L ? 0 : 1) + 385;
        char completionMessageSeed = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        readerState = (apduState + 121) % 128;
    }

    /**
     * Changes the settings of the given file.
     */
    @Override
    public void changeFileSettings(int fileNo, NTAG424DNATTFileSettings settings) {
        // The file number and the new settings (through toString) are logged before any
        // validation, so rejected settings still appear in the log.
        StringBuilder builder = new StringBuilder();
        int fileNoLabelLength = 47 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int fileNoLabelOffset = 1368 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        char fileNoLabelSeed = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] fileNoLabel = new Object[1];
        decodeString(fileNoLabelLength, fileNoLabelOffset, fileNoLabelSeed, fileNoLabel);
        StringBuilder withFileNo = builder.append(((String) fileNoLabel[0]).intern()).append(fileNo);
        int settingsLabelLength = (ViewConfiguration.getTouchSlop() >> 8) + 14;
        int settingsLabelOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 1414;
        char settingsLabelSeed = (char) View.MeasureSpec.getMode(0);
        Object[] settingsLabel = new Object[1];
        decodeString(settingsLabelLength, settingsLabelOffset, settingsLabelSeed, settingsLabel);
        logDebug(withFileNo.append(((String) settingsLabel[0]).intern()).append(settings).toString());
        ParameterValidator.validateNTAG424DNAFileNumber(fileNo);
        ParameterValidator.validateNTAG424DNATTFileSettings(settings);
        // The SDM option check needs both the file number and the SDM flag of the new settings.
        ParameterValidator.validateNTAG424DNASDMOptions(fileNo, settings.isSDMEnabled());
        // The file's current settings are read from the card and passed with the new ones into
        // MFPChangeFileSettings. This costs one extra command exchange, and getFileSettings runs
        // its own validation and logging before the change is sent.
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileNo);
        MIFAREPrimeCommandController.INS.executeCommand(new MFPChangeFileSettings(fileNo, settings, fileSettings));
        int completionMessageLength = 32 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int completionMessageOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1429;
        char completionMessageSeed = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 19128);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        apduState = (readerState + 17) % 128;
    }

    /**
     * Changes the value of the given key.
     */
    @Override
    public void changeKey(int keyNo, byte[] oldKey, byte[] newKey, byte newKeyVersion) {
        // Both key arrays are checked for null, emptiness and length before the log line is built,
        // because that line reads oldKey.length and newKey.length.
        ParameterValidator.validateNullOrEmpty(oldKey);
        ParameterValidator.validateNullOrEmpty(newKey);
        ParameterValidator.validateKeyLength(oldKey);
        ParameterValidator.validateKeyLength(newKey);
        StringBuilder builder = new StringBuilder();
        int keyNoLabelLength = ExpandableListView.getPackedPositionGroup(0L) + 36;
        int keyNoLabelOffset = 1208 - ExpandableListView.getPackedPositionType(0L);
        char keyNoLabelSeed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 53812);
        Object[] keyNoLabel = new Object[1];
        decodeString(keyNoLabelLength, keyNoLabelOffset, keyNoLabelSeed, keyNoLabel);
        StringBuilder withKeyNo = builder.append(((String) keyNoLabel[0]).intern()).append(keyNo);
        int oldKeyLabelLength = MotionEvent.axisFromString("") + 13;
        int oldKeyLabelOffset = 1244 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        char oldKeyLabelSeed = (char) TextUtils.getOffsetAfter("", 0);
        Object[] oldKeyLabel = new Object[1];
        decodeString(oldKeyLabelLength, oldKeyLabelOffset, oldKeyLabelSeed, oldKeyLabel);
        // Key values are not logged, only their lengths.
        StringBuilder withOldKey = withKeyNo.append(((String) oldKeyLabel[0]).intern())
                .append("<" + oldKey.length + " bytes>");
        int newKeyLabelLength = TextUtils.getOffsetBefore("", 0) + 8;
        int newKeyLabelOffset = 1256 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        char newKeyLabelSeed = (char) Color.argb(0, 0, 0, 0);
        Object[] newKeyLabel = new Object[1];
        decodeString(newKeyLabelLength, newKeyLabelOffset, newKeyLabelSeed, newKeyLabel);
        StringBuilder withNewKey = withOldKey.append(((String) newKeyLabel[0]).intern())
                .append("<" + newKey.length + " bytes>");
        int newKeyVersionLabelLength = 16 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int newKeyVersionLabelOffset = 1264 - Color.alpha(0);
        char newKeyVersionLabelSeed = (char) View.resolveSize(0, 0);
        Object[] newKeyVersionLabel = new Object[1];
        decodeString(newKeyVersionLabelLength, newKeyVersionLabelOffset, newKeyVersionLabelSeed, newKeyVersionLabel);
        // newKeyVersion is wrapped in a one-byte array so it goes through the same hex formatter
        // as the other byte values in these logs.
        logDebug(withNewKey.append(((String) newKeyVersionLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(new byte[]{newKeyVersion})).toString());
        // The old key, new key and version go to the card together in one command.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPChangeKeyCommand(keyNo, oldKey, newKey, newKeyVersion));
        int completionMessageLength = 22 - TextUtils.getTrimmedLength("");
        int completionMessageOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1281;
        char completionMessageSeed = (char) (348 - Color.argb(0, 0, 0, 0));
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        int step = readerState + 81;
        apduState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Performs the originality check of the tag by verifying its signature over the card UID.
     */
    @Override
    public boolean doOriginalityCheck() {
        readerState = (apduState + 95) % 128;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int startMessageLength = 32 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        int startMessageOffset = Drawable.resolveOpacity(0, 0) + 3089;
        char startMessageSeed = (char) (13640 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // The UID from getCardUID is used when possible. If it is null or empty, the code falls
        // back to bytes 14 to 20 of the GetVersion response: 7 bytes, with the end index 21
        // exclusive. Arrays.copyOfRange pads with zeros when the response is shorter than 21
        // bytes, and throws when it is shorter than 14.
        byte[] uid = getCardUID();
        if (uid != null) {
            readerState = (apduState + 107) % 128;
            if (uid.length == 0) {
                uid = Arrays.copyOfRange(getVersion(), 14, 21);
            }
        } else {
            uid = Arrays.copyOfRange(getVersion(), 14, 21);
        }
        IAsymmetricCryptoGram cryptoGram = customModules.getCrypto().getAsymmetricCryptoGram();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // publicKeyLength is 113 plus the sign of the process's CPU time, which is 114 once the
        // process has used CPU. The offset is 3120, and getGidForName's -1 gives seed 55385. These
        // are the same arguments the static block used for mPublicKey.
        int publicKeyLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 113;
        int publicKeyOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3120;
        char publicKeySeed = (char) (android.os.Process.getGidForName("") + 55386);
        Object[] publicKey = new Object[1];
        decodeString(publicKeyLength, publicKeyOffset, publicKeySeed, publicKey);
        // The verified data is the UID. readSignature sends its own command after the UID has been
        // obtained. The boolean from verify is logged and returned unchanged.
        boolean theStatus = cryptoGram.verify(((String) publicKey[0]).intern(), readSignature(), uid);
        StringBuilder builder = new StringBuilder();
        int statusLabelLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 28;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int statusLabelOffset = 3234 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        char statusLabelSeed = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 63635);
        Object[] statusLabel = new Object[1];
        decodeString(statusLabelLength, statusLabelOffset, statusLabelSeed, statusLabel);
        logDebug(builder.append(((String) statusLabel[0]).intern()).append(theStatus).toString());
        return theStatus;
    }

    /**
     * Returns UniqueID of the card.
     */
    @Override
    public byte[] getCardUID() {
        int startMessageLength = TextUtils.indexOf("", "") + 24;
        int startMessageOffset = 2987 - TextUtils.indexOf("", '0', 0);
        char startMessageSeed = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 34848);
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // Sends MFPGetCardUIDCommand through the shared controller and casts the result to byte[].
        // getUID reads through MFPGetUID instead.
        byte[] uid = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetCardUIDCommand());
        StringBuilder builder = new StringBuilder();
        int uidLabelLength = 19 - TextUtils.getTrimmedLength("");
        int uidLabelOffset = 3012 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char uidLabelSeed = (char) (53976 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
        Object[] uidLabel = new Object[1];
        decodeString(uidLabelLength, uidLabelOffset, uidLabelSeed, uidLabel);
        logDebug(builder.append(((String) uidLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(uid)).toString());
        int step = apduState + 67;
        readerState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return uid;
    }

    /*
     * Every card operation follows one pattern: it logs a message built by decodeString, checks its
     * parameters, sends one command through MIFAREPrimeCommandController.INS and casts the result to
     * the type it expects. If the controller returns another type, the cast throws ClassCastException.
     */
    // Counters stepped on each call; they only steer the guard branches.
    private static int sequence;
    /**
     * sequence and sequenceState are static and shared by all instances. Every update is a sum
     * taken modulo 128, so they stay in 0 to 127.
     */
    private static int sequenceState;

    @Override
    public CardType getType() {
        // Returns the fixed CardType.NTAG424DNATT without sending anything to the card.
        sequenceState = (sequence + 111) % 128;
        CardType type = CardType.NTAG424DNATT;
        sequenceState = (sequence + 97) % 128;
        return type;
    }

    @Override
    public byte[] getUID() {
        // decodeString writes its result into startMessage[0]. A one-element array is used because Java has
        // no out-parameters; the caller then casts that slot to String.
        int startMessageLength = 18 - TextUtils.indexOf("", '0', 0, 0);
        int startMessageOffset = 3041 - (KeyEvent.getMaxKeyCode() >> 16);
        char startMessageSeed = (char) (TextUtils.lastIndexOf("", '0') + 1);
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // Reads through MFPGetUID built from this instance's modules, not through the command
        // controller. The bytes are logged in hex and returned unchanged.
        MFPGetUID instance = new MFPGetUID(customModules);
        byte[] uidBuffer = instance.getUID();
        int uidLabelLength = View.resolveSizeAndState(0, 0, 0) + 15;
        int uidLabelOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 3060;
        char uidLabelSeed = (char) (-16759235 - Color.rgb(0, 0, 0));
        Object[] uidLabel = new Object[1];
        decodeString(uidLabelLength, uidLabelOffset, uidLabelSeed, uidLabel);
        logDebug(((String) uidLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(uidBuffer));

        sequenceState = (sequence + 91) % 128;
        return uidBuffer;
    }

    @Override
    public byte[] getManufacturerUID() {
        // Returns the same bytes as getCardUID, including that method's log lines. No separate
        // command is sent.
        sequenceState = (sequence + 89) % 128;
        byte[] uidBuffer = getCardUID();
        sequence = (sequenceState + 111) % 128;
        return uidBuffer;
    }

    @Override
    public String getDeliveryType() {
        // No card I/O takes place. The result is a constant text decoded from the table with fixed
        // arguments; the length is 10 because View.resolveSize(0, 0) gives 0.
        sequenceState = (sequence + 121) % 128;
        int deliveryTypeLength = 10 - View.resolveSize(0, 0);
        int deliveryTypeOffset = 3031 - Color.alpha(0);
        char deliveryTypeSeed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 8381);
        Object[] deliveryTypeResult = new Object[1];
        decodeString(deliveryTypeLength, deliveryTypeOffset, deliveryTypeSeed, deliveryTypeResult);
        String deliveryType = ((String) deliveryTypeResult[0]).intern();
        sequence = (sequenceState + 45) % 128;
        return deliveryType;
    }

    @Override
    public boolean isNXP() {
        // Sends GetVersion, which brings its logging with it, and returns true only when byte 0 of
        // the response equals 4. An empty response makes the index throw.
        sequenceState = (sequence + 83) % 128;
        if (getVersion()[0] == 4) {
            sequence = (sequenceState + 9) % 128;
            return true;
        }
        return false;
    }

    @Override
    public int getTotalMemory() {
        // Returns the constant 416 without a card command, so it does not depend on the tag that
        // is present.
        int step = (sequenceState = (sequence + 25) % 128) + 85;
        sequence = step % 128;
        return 416;
    }

    @Override
    public byte[] getVersion() {
        int startMessageLength = 21 - Color.argb(0, 0, 0, 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int startMessageOffset = 427 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        char startMessageSeed = (char) Drawable.resolveOpacity(0, 0);
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        MFPGetVersionCommand instance = new MFPGetVersionCommand();
        // The raw GetVersion bytes are logged and returned. isNXP reads byte 0 of them, and
        // doOriginalityCheck reads bytes 14 to 20 when it has no UID.
        byte[] versionBuffer = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(instance);
        float versionScrollFriction = ViewConfiguration.getScrollFriction();
        int versionLabelLength = 38 - (versionScrollFriction > 0.0F ? 1 : versionScrollFriction == 0.0F ? 0 : -1);
        int versionLabelOffset = View.resolveSizeAndState(0, 0, 0) + 447;
        char versionLabelSeed = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] versionLabel = new Object[1];
        decodeString(versionLabelLength, versionLabelOffset, versionLabelSeed, versionLabel);
        logDebug(((String) versionLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(versionBuffer));

        sequence = (sequenceState + 105) % 128;
        return versionBuffer;
    }

    @Override
    public IReader getReader() {
        sequenceState = (sequence + 113) % 128;

        // The reader comes from the APDU handler in customModules, the same handler the
        // constructor gave to ChainingAwareMIFAREAPDUHandler.INS.
        IReader retReader = customModules.getApduHandler().getReader();

        sequence = (sequenceState + 21) % 128;
        return retReader;
    }

    @Override
    public void isoSelectPICC() {
        // Unlike the other commands, this one logs nothing and has no arguments to validate.
        MFPSelectPICCCommand instance = new MFPSelectPICCCommand();
        MIFAREPrimeCommandController.INS.executeCommand(instance);
        sequence = (sequenceState + 37) % 128;
    }

    @Override
    public byte[] isoSelectApplicationByDFName(byte[] dfName) {
        int startMessageLength = 39 - TextUtils.indexOf("", '0');
        int startMessageOffset = TextUtils.getCapsMode("", 0, 0) + 1856;
        char startMessageSeed = (char) (TextUtils.indexOf("", "", 0) + 64817);
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // The DF name is validated after the start message but before it is logged, so an invalid
        // name produces only the start line before the exception.
        ParameterValidator.validateFileDFName(dfName);
        int dfNameLabelLength = KeyEvent.getDeadChar(0, 0) + 53;
        int dfNameLabelOffset = 1896 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        char dfNameLabelSeed = (char) TextUtils.getCapsMode("", 0, 0);
        Object[] dfNameLabel = new Object[1];
        decodeString(dfNameLabelLength, dfNameLabelOffset, dfNameLabelSeed, dfNameLabel);
        logDebug(((String) dfNameLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(dfName));

        MFPSelectApplicationByDFName instance = new MFPSelectApplicationByDFName(dfName);
        // The select response is logged in hex and returned to the caller, which writeNDEF
        // ignores.
        byte[] appBuffer = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(instance);
        int appBufferLabelLength = AndroidCharacter.getMirror('0') - 11;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int appBufferLabelOffset = 1948 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        char appBufferLabelSeed = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] appBufferLabel = new Object[1];
        decodeString(appBufferLabelLength, appBufferLabelOffset, appBufferLabelSeed, appBufferLabel);
        logDebug(((String) appBufferLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(appBuffer));

        sequenceState = (sequence + 57) % 128;
        return appBuffer;
    }

    @Override
    public byte[] isoSelectApplicationByFileID(byte[] fileID) {
        int startMessageLength = 40 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int startMessageOffset = 1986 - TextUtils.indexOf("", "", 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char startMessageSeed = (char) (13906 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // The file ID is validated after the start message and before it is logged, in the same
        // order as the DF-name select.
        ParameterValidator.validateFileIdentifier(fileID);
        int fileIDLabelLength = TextUtils.indexOf("", "") + 61;
        int fileIDLabelOffset = TextUtils.indexOf("", '0') + 2027;
        char fileIDLabelSeed = (char) Color.argb(0, 0, 0, 0);
        Object[] fileIDLabel = new Object[1];
        decodeString(fileIDLabelLength, fileIDLabelOffset, fileIDLabelSeed, fileIDLabel);
        logDebug(((String) fileIDLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(fileID));

        MFPSelectApplicationOrFileCommand instance =
                new MFPSelectApplicationOrFileCommand(fileID);

        byte[] responseBuffer =
                (byte[]) MIFAREPrimeCommandController.INS.executeCommand(instance);

        int responseBufferLabelLength = 36 - TextUtils.indexOf("", '0');
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int responseBufferLabelOffset = 2088 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        char responseBufferLabelSeed = (char) (-16734122 - Color.rgb(0, 0, 0));
        Object[] responseBufferLabel = new Object[1];
        decodeString(responseBufferLabelLength, responseBufferLabelOffset, responseBufferLabelSeed, responseBufferLabel);
        logDebug(((String) responseBufferLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(responseBuffer));

        int step = sequence + 3;
        sequenceState = step % 128;
        return responseBuffer;
    }

    @Override
    public byte[] isoReadBinary(int offset, int bytesToRead) {
        // Logs the offset and length, then calls the three-argument overload with a null file.
        // That overload validates both values, logs again and sends the command, so one call
        // writes two sets of log lines.
        int offsetLabelLength = (byte) KeyEvent.getModifierMetaStateMask() + 35;
        int offsetLabelOffset = TextUtils.getCapsMode("", 0, 0) + 2124;
        char offsetLabelSeed = (char) KeyEvent.keyCodeFromString("");
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        int bytesToReadLabelLength = (ViewConfiguration.getTouchSlop() >> 8) + 13;
        int bytesToReadLabelOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2158;
        char bytesToReadLabelSeed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 8089);
        Object[] bytesToReadLabel = new Object[1];
        decodeString(bytesToReadLabelLength, bytesToReadLabelOffset, bytesToReadLabelSeed, bytesToReadLabel);
        logDebug(((String) offsetLabel[0]).intern() + offset + ((String) bytesToReadLabel[0]).intern() + bytesToRead);

        byte[] responseBuffer = isoReadBinary(null, offset, bytesToRead);

        sequenceState = (sequence + 37) % 128;
        return responseBuffer;
    }

    @Override
    public void isoUpdateBinary(byte[] offset, int bytesToWrite, byte[] updatedData) {
        int startMessageLength = KeyEvent.keyCodeFromString("") + 29;
        int startMessageOffset = 2290 - (ViewConfiguration.getScrollBarSize() >> 8);
        float maxVolume = AudioTrack.getMaxVolume();
        char startMessageSeed = (char) (45923 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // bytesToWrite and updatedData go through validateUpdateBinaryParamsFor424DNA. The offset
        // goes straight to the log and the command; writeNDEF passes null for it.
        ParameterValidator.validateUpdateBinaryParamsFor424DNA(bytesToWrite, updatedData);

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int offsetLabelLength = 37 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int offsetLabelOffset = android.os.Process.getGidForName("") + 2320;
        char offsetLabelSeed = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        String offsetText = CustomModules.getUtility().bytesToHexString(offset);
        int bytesToWriteLabelLength = 8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int bytesToWriteLabelOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 2245;
        char bytesToWriteLabelSeed = (char) ((android.os.Process.myPid() >> 22) + 35599);
        Object[] bytesToWriteLabel = new Object[1];
        decodeString(bytesToWriteLabelLength, bytesToWriteLabelOffset, bytesToWriteLabelSeed, bytesToWriteLabel);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int updatedDataLabelLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 7;
        int updatedDataLabelOffset = View.MeasureSpec.getMode(0) + 2355;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char updatedDataLabelSeed = (char) (33494 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        Object[] updatedDataLabel = new Object[1];
        decodeString(updatedDataLabelLength, updatedDataLabelOffset, updatedDataLabelSeed, updatedDataLabel);
        logDebug(((String) offsetLabel[0]).intern() + offsetText
                + ((String) bytesToWriteLabel[0]).intern() + bytesToWrite
                + ((String) updatedDataLabel[0]).intern() + CustomModules.getUtility().bytesToHexString(updatedData));

        MFPUpdateBinaryCommand cmd = new MFPUpdateBinaryCommand(offset, bytesToWrite, updatedData);
        MIFAREPrimeCommandController.INS.executeCommand(cmd);

        int step = sequence + 37;
        sequenceState = step % 128;
    }

    @Override
    public byte getKeyVersion(int keyNumber) {
        int keyNumberLabelLength = Color.green(0) + 40;
        float maxVolume = AudioTrack.getMaxVolume();
        int keyNumberLabelOffset = 1303 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        float seedMaxVolume = AudioTrack.getMaxVolume();
        char keyNumberLabelSeed = (char) ((seedMaxVolume > 0.0F ? 1 : seedMaxVolume == 0.0F ? 0 : -1) - 1);
        Object[] keyNumberLabel = new Object[1];
        decodeString(keyNumberLabelLength, keyNumberLabelOffset, keyNumberLabelSeed, keyNumberLabel);
        logDebug(((String) keyNumberLabel[0]).intern() + keyNumber);
        // keyNumber is narrowed to byte for the command. The result comes back boxed as Byte and
        // is unboxed, so a null result would throw NullPointerException.
        MFPGetKeyVersionCommand instance = new MFPGetKeyVersionCommand((byte) keyNumber);
        byte keyVersion = ((Byte) MIFAREPrimeCommandController.INS.executeCommand(instance)).byteValue();
        int keyVersionLabelLength = KeyEvent.keyCodeFromString("") + 25;
        int keyVersionLabelOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1342;
        float complexToFloat = TypedValue.complexToFloat(0);
        char keyVersionLabelSeed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] keyVersionLabel = new Object[1];
        decodeString(keyVersionLabelLength, keyVersionLabelOffset, keyVersionLabelSeed, keyVersionLabel);
        logDebug(((String) keyVersionLabel[0]).intern() + keyVersion);
        int step = sequence + 83;
        sequenceState = step % 128;
        return keyVersion;
    }

    @Override
    public byte[] getFileCounters(int fileNumber) {
        sequenceState = (sequence + 5) % 128;
        int startMessageLength = 28 - TextUtils.lastIndexOf("", '0', 0);
        int startMessageOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2561;
        char startMessageSeed = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // Counters are requested only for files whose settings report SDM enabled. Reading those
        // settings costs one more command exchange. Null settings or SDM disabled fall through to
        // a UsageException with a decoded message.
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNumber);
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileNumber);
        if (fileSettings != null && fileSettings.isSDMEnabled()) {
            ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);
            // The settings are validated again and passed into the counters command together with
            // the file number.
            byte[] counters = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                    new NTAG424DNATTGetFileCounters(fileNumber, fileSettings));
            int countersLabelLength = 24 - TextUtils.getTrimmedLength("");
            int countersLabelOffset = Gravity.getAbsoluteGravity(0, 0) + 2629;
            char countersLabelSeed = (char) (-1 - TextUtils.indexOf("", '0', 0));
            Object[] countersLabel = new Object[1];
            decodeString(countersLabelLength, countersLabelOffset, countersLabelSeed, countersLabel);
            logDebug(((String) countersLabel[0]).intern() +
                    CustomModules.getUtility().bytesToHexString(counters));
            int step = sequence + 59;
            sequenceState = step % 128;
            return counters;
        }
        int messageLength = 39 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int messageOffset = 2590 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char messageSeed = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] messageResult = new Object[1];
        decodeString(messageLength, messageOffset, messageSeed, messageResult);
        String message = ((String) messageResult[0]).intern();
        throw new UsageException(message);
    }

    @Override
    public NTAG424DNATTFileSettings getFileSettings(int fileNumber) {
        int fileNumberLabelLength = 44 - TextUtils.getTrimmedLength("");
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int fileNumberLabelOffset = 1461 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        char fileNumberLabelSeed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] fileNumberLabel = new Object[1];
        decodeString(fileNumberLabelLength, fileNumberLabelOffset, fileNumberLabelSeed, fileNumberLabel);
        logDebug(((String) fileNumberLabel[0]).intern() + fileNumber);
        // Validation comes after the first log line, so a rejected file number is still logged.
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNumber);
        byte[] settingsBuffer = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                new MFPGetFileSettings(fileNumber));
        int settingsBufferLabelLength = TextUtils.lastIndexOf("", '0') + 20;
        int settingsBufferLabelOffset = 1504 - KeyEvent.normalizeMetaState(0);
        char settingsBufferLabelSeed = (char) KeyEvent.getDeadChar(0, 0);
        Object[] settingsBufferLabel = new Object[1];
        decodeString(settingsBufferLabelLength, settingsBufferLabelOffset, settingsBufferLabelSeed, settingsBufferLabel);
        logDebug(((String) settingsBufferLabel[0]).intern() +
                CustomModules.getUtility().bytesToHexString(settingsBuffer));
        int completionMessageLength = 29 - KeyEvent.normalizeMetaState(0);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int completionMessageOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1524;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char completionMessageSeed = (char) (45717 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        // The raw buffer is logged before it is parsed, so a buffer that
        // NTAG424DNATTFileSettingsHelper.parse cannot handle still shows in the log.
        NTAG424DNATTFileSettings settings = NTAG424DNATTFileSettingsHelper.parse(settingsBuffer);
        sequence = (sequenceState + 41) % 128;
        return settings;
    }

    @Override
    public TagTamper getTTStatus() {
        int startMessageLength = TextUtils.indexOf("", '0') + 26;
        int startMessageOffset = TextUtils.indexOf("", '0', 0, 0) + 2882;
        char startMessageSeed = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 27189);
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());
        // The controller result is cast to TagTamper. Both statuses are read from that object for
        // logging, so a null result throws at the getPermanentStatus call.
        TagTamper tamper = (TagTamper) MIFAREPrimeCommandController.INS.executeCommand(
                new NTAG424DNAGetTTStatusCommand());
        int permanentStatusLabelLength = MotionEvent.axisFromString("") + 43;
        int permanentStatusLabelOffset = 2906 - ExpandableListView.getPackedPositionType(0L);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char permanentStatusLabelSeed = (char) (5140 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        Object[] permanentStatusLabel = new Object[1];
        decodeString(permanentStatusLabelLength, permanentStatusLabelOffset, permanentStatusLabelSeed, permanentStatusLabel);
        logDebug(((String) permanentStatusLabel[0]).intern() + tamper.getPermanentStatus());
        int currentStatusLabelLength = 40 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int currentStatusLabelOffset = (android.os.Process.myPid() >> 22) + 2948;
        char currentStatusLabelSeed = (char) View.MeasureSpec.getSize(0);
        Object[] currentStatusLabel = new Object[1];
        decodeString(currentStatusLabelLength, currentStatusLabelOffset, currentStatusLabelSeed, currentStatusLabel);
        logDebug(((String) currentStatusLabel[0]).intern() + tamper.getCurrentStatus());
        sequenceState = (sequence + 113) % 128;
        return tamper;
    }

    /*
     * Implements INTAG424DNATT. Configuration changes go through MIFAREPrimeCommandController.INS, and
     * SUN MAC checks are handed to SUNMessageUtility.
     */
    // State counters that drive the opaque branches below
    private static int readerCounter;
    /**
     * readerCounter and apduCounter are static and shared across instances. Each update is taken
     * modulo 128.
     */
    private static int apduCounter;

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void setSecureMessagingConfig(boolean isSecureMessagingEnabled) {
        byte[] payloadData;
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] isSecureMessagingEnabledLabel = new Object[1];
        decodeString(56 - ExpandableListView.getPackedPositionGroup(0L), 686 - Color.blue(0), (char) (42778 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1))), isSecureMessagingEnabledLabel);
        logDebug(new StringBuilder().append(((String) isSecureMessagingEnabledLabel[0]).intern()).append(isSecureMessagingEnabled).toString());
        // MFPSetConfigDataHelper builds the whole configuration body. Below, byte 0 becomes the
        // option and the remaining bytes become the payload.
        byte[] generateSecureMessagingConfig = MFPSetConfigDataHelper.generateSecureMessagingConfig(isSecureMessagingEnabled);
        Object[] configLabel = new Object[1];
        decodeString(32 - (android.os.Process.myPid() >> 22), ((android.os.Process.getThreadPriority(0) + 20) >> 6) + 742, (char) (-16777216 - Color.rgb(0, 0, 0)), configLabel);
        logDebug(new StringBuilder().append(((String) configLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(generateSecureMessagingConfig)).toString());
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] configErrorMessage = new Object[1];
        decodeString(25 - ExpandableListView.getPackedPositionType(0L), (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)) + 773, (char) (TextUtils.getCapsMode("", 0, 0) + 16803), configErrorMessage);
        // Validation has to come before the [0] read below. Its error text is decoded from the
        // table just above.
        ParameterValidator.validateSetConfigDataGeneration(generateSecureMessagingConfig, ((String) configErrorMessage[0]).intern());
        byte option = generateSecureMessagingConfig[0];
        // Splits the body: for a three-byte body {o, p1, p2}, option is o and payloadData is {p1,
        // p2}. A one-byte body sends the option with a null payload.
        if (generateSecureMessagingConfig.length > 1) {
            apduCounter = (readerCounter + 1) % 128;
            payloadData = Arrays.copyOfRange(generateSecureMessagingConfig, 1, generateSecureMessagingConfig.length);
        } else {
            readerCounter = (apduCounter + 19) % 128;
            payloadData = null;
        }
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(option, payloadData));
        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] completionMessage = new Object[1];
        decodeString((complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)) + 38, (byte) KeyEvent.getModifierMetaStateMask() + 800, (char) (1 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1))), completionMessage);
        logDebug(((String) completionMessage[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void setTagTamperConfiguration(boolean isTamperDetectionEnabled, byte tamperDetectionMessage) {
        Object[] tamperDetectionEnabledLabel = new Object[1];
        decodeString(59 - View.getDefaultSize(0, 0), ExpandableListView.getPackedPositionChild(0L) + 568, (char) View.MeasureSpec.getMode(0), tamperDetectionEnabledLabel);
        StringBuilder withTamperDetectionEnabled = new StringBuilder().append(((String) tamperDetectionEnabledLabel[0]).intern()).append(isTamperDetectionEnabled);
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] tamperDetectionMessageLabel = new Object[1];
        decodeString(TextUtils.indexOf("", '0', 0) + 22, (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 625, (char) Drawable.resolveOpacity(0, 0), tamperDetectionMessageLabel);
        logDebug(withTamperDetectionEnabled.append(((String) tamperDetectionMessageLabel[0]).intern()).append(tamperDetectionMessage).toString());
        // The tamper flag and message byte are turned into a configuration body, which is split
        // into option and payload in the same way as in setSecureMessagingConfig.
        byte[] generateTagTamperConfigData = MFPSetConfigDataHelper.generateTagTamperConfigData(isTamperDetectionEnabled, tamperDetectionMessage);
        byte option = generateTagTamperConfigData[0];
        byte[] copyOfRange;
        // Only a body longer than one byte has a payload. Otherwise MFPSetConfigurationCommand
        // gets null.
        if (generateTagTamperConfigData.length > 1) {
            readerCounter = (apduCounter + 89) % 128;
            copyOfRange = Arrays.copyOfRange(generateTagTamperConfigData, 1, generateTagTamperConfigData.length);
            readerCounter = (apduCounter + 49) % 128;
        } else {
            copyOfRange = null;
        }
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(option, copyOfRange));
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] completionMessage = new Object[1];
        decodeString(View.resolveSizeAndState(0, 0, 0) + 39, 647 - (android.os.Process.myTid() >> 22), (char) ((complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)) + 62071), completionMessage);
        logDebug(((String) completionMessage[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public boolean verifySecureDynamicMessagingMacWithAESMode(byte[] registrationKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] encMACData) {
        Object[] startMessage = new Object[1];
        // The inputs are logged first. Keys appear only as a byte count or the word null, and the
        // identifier and MAC data appear in hex. encPICCData is not logged.
        decodeString(26 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (ViewConfiguration.getScrollBarSize() >> 8) + 2653, (char) Color.argb(0, 0, 0, 0), startMessage);
        logDebug(((String) startMessage[0]).intern());
        Object[] registrationKeyLabel = new Object[1];
        decodeString(14 - Color.argb(0, 0, 0, 0), (android.os.Process.myPid() >> 22) + 2679, (char) KeyEvent.keyCodeFromString(""), registrationKeyLabel);
        logDebug(new StringBuilder().append(((String) registrationKeyLabel[0]).intern()).append(registrationKey == null ? "null" : "<" + registrationKey.length + " bytes>").toString());
        Object[] applicationIdentifierLabel = new Object[1];
        decodeString(View.getDefaultSize(0, 0) + 6, 2693 - (ViewConfiguration.getJumpTapTimeout() >> 16), (char) (AndroidCharacter.getMirror('0') - 48), applicationIdentifierLabel);
        logDebug(new StringBuilder().append(((String) applicationIdentifierLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(applicationIdentifier)).toString());
        Object[] tagSpecificKeyLabel = new Object[1];
        decodeString(ExpandableListView.getPackedPositionChild(0L) + 11, 2699 - View.resolveSize(0, 0), (char) (45629 - (ViewConfiguration.getScrollBarSize() >> 8)), tagSpecificKeyLabel);
        logDebug(new StringBuilder().append(((String) tagSpecificKeyLabel[0]).intern()).append(tagSpecificKey == null ? "null" : "<" + tagSpecificKey.length + " bytes>").toString());
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] encMACDataLabel = new Object[1];
        decodeString(20 - View.MeasureSpec.getMode(0), (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)) + 2708, (char) ((uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)) + 3403), encMACDataLabel);
        logDebug(new StringBuilder().append(((String) encMACDataLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(encMACData)).toString());
        // A null applicationIdentifier or tagSpecificKey is accepted here; only empty ones are
        // rejected, each with its own decoded message.
        if (applicationIdentifier != null && applicationIdentifier.length == 0) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] emptyIdentifierMessage = new Object[1];
            decodeString((ViewConfiguration.getKeyRepeatDelay() >> 16) + 23, TextUtils.indexOf("", "") + 2729, (char) (21133 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1))), emptyIdentifierMessage);
            throw new UsageException(((String) emptyIdentifierMessage[0]).intern());
        }
        if (tagSpecificKey != null && tagSpecificKey.length == 0) {
            Object[] emptyTagKeyMessage = new Object[1];
            decodeString(TextUtils.getTrimmedLength("") + 33, 2752 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), emptyTagKeyMessage);
            throw new UsageException(((String) emptyTagKeyMessage[0]).intern());
        }
        // encPICCData must be non-null, and encMACData must be non-null and non-empty. The two
        // parity branches below make the same empty check and differ only in how the counter step
        // is tested.
        if (encPICCData != null) {
            macCheck: {
                if (encMACData != null) {
                    int step = readerCounter + 115;
                    apduCounter = step % 128;
                    if (step % 2 == 0) {
                        int length = encMACData.length;
                        if (length == 0) {
                            break macCheck;
                        }
                    } else if (encMACData.length == 0) {
                        break macCheck;
                    }
                    // The actual MAC check is handed to SUNMessageUtility with this instance's
                    // modules. Its boolean is returned unchanged.
                    boolean verifySecureDynamicMessagingMacAESMode = SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(this.customModules, registrationKey, applicationIdentifier, tagSpecificKey, encPICCData, encMACData);
                    int nextStep = apduCounter + 1;
                    readerCounter = nextStep % 128;
                    return verifySecureDynamicMessagingMacAESMode;
                }
            }
            // Reached when encMACData is null or empty.
            Object[] missingMacMessage = new Object[1];
            decodeString(30 - View.combineMeasuredStates(0, 0), TextUtils.indexOf("", '0') + 2820, (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 4150), missingMacMessage);
            throw new UsageException(((String) missingMacMessage[0]).intern());
        }
        // Reached only when encPICCData is null.
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] missingPiccMessage = new Object[1];
        decodeString(MotionEvent.axisFromString("") + 35, TextUtils.indexOf("", "", 0) + 2785, (char) (57955 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1))), missingPiccMessage);
        throw new UsageException(((String) missingPiccMessage[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public boolean verifySecureDynamicMessagingMacWithLRPMode(byte[] registrationKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] encMACData) {
        // Checks run in this order. registrationKey must be non-null and non-empty, or control
        // reaches the message at the bottom. applicationIdentifier and tagSpecificKey may be null
        // but not empty. Then encPICCData and encMACData must be non-null and non-empty. Nothing
        // is logged on this path.
        if (registrationKey != null) {
            int step = readerCounter + 13;
            int nextState = step % 128;
            apduCounter = nextState;
            if (registrationKey.length != 0) {
                identifierCheck: {
                    if (applicationIdentifier != null) {
                        int identifierStep = nextState + 111;
                        readerCounter = identifierStep % 128;
                        if (identifierStep % 2 != 0) {
                            int length = applicationIdentifier.length;
                            if (length != 0) {
                                break identifierCheck;
                            }
                        } else if (applicationIdentifier.length != 0) {
                            break identifierCheck;
                        }
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Object[] emptyIdentifierMessage = new Object[1];
                        decodeString(24 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)), 2729 - TextUtils.getCapsMode("", 0, 0), (char) (21132 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), emptyIdentifierMessage);
                        throw new UsageException(((String) emptyIdentifierMessage[0]).intern());
                    }
                }
                if (tagSpecificKey != null) {
                    nextState += 23;
                    readerCounter = nextState % 128;
                    if (tagSpecificKey.length == 0) {
                        Object[] emptyTagKeyMessage = new Object[1];
                        decodeString(32 - TextUtils.indexOf("", '0'), (ViewConfiguration.getTouchSlop() >> 8) + 2752, (char) (android.os.Process.myPid() >> 22), emptyTagKeyMessage);
                        throw new UsageException(((String) emptyTagKeyMessage[0]).intern());
                    }
                }
                if (encPICCData != null && encPICCData.length != 0) {
                    if (encMACData != null && encMACData.length != 0) {
                        // After every check passes, the LRP MAC check is handed to
                        // SUNMessageUtility and its result is returned as is.
                        return SUNMessageUtility.verifySecureDynamicMessagingMacLRPMode(this.customModules, registrationKey, applicationIdentifier, tagSpecificKey, encPICCData, encMACData);
                    }
                    Object[] missingMacMessage = new Object[1];
                    decodeString(Color.rgb(0, 0, 0) + 16777246, Color.argb(0, 0, 0, 0) + 2819, (char) (Color.green(0) + 4149), missingMacMessage);
                    throw new UsageException(((String) missingMacMessage[0]).intern());
                }
                Object[] missingPiccMessage = new Object[1];
                decodeString(TextUtils.getCapsMode("", 0, 0) + 34, View.resolveSizeAndState(0, 0, 0) + 2785, (char) ((android.os.Process.myPid() >> 22) + 57955), missingPiccMessage);
                throw new UsageException(((String) missingPiccMessage[0]).intern());
            }
        }
        // Reached when registrationKey is null or empty.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] missingRegistrationKeyMessage = new Object[1];
        decodeString(33 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)), 2849 - TextUtils.indexOf("", "", 0, 0), (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 64543), missingRegistrationKeyMessage);
        throw new UsageException(((String) missingRegistrationKeyMessage[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void writeData(int fileNo, int offset, byte[] data) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        Object[] offsetName = new Object[1];
        // With small thread ids, a thread priority between -20 and 19, and a non-negative thread
        // time, these arguments reduce to 7, 1552 and 6198. Every offset-name decode in this class
        // reduces to the same triple, so every overload reports offset errors under the same name.
        decodeString((android.os.Process.myTid() >> 22) + 7, 1552 - ((android.os.Process.getThreadPriority(0) + 20) >> 6), (char) ((currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)) + 6197), offsetName);
        ParameterValidator.validateNonNegative(offset, ((String) offsetName[0]).intern());
        ParameterValidator.validateNullOrEmpty(data);
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] fileNoLabel = new Object[1];
        decodeString(33 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)), 1732 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (59113 - KeyEvent.getDeadChar(0, 0)), fileNoLabel);
        StringBuilder withFileNo = new StringBuilder().append(((String) fileNoLabel[0]).intern()).append(fileNo);
        Object[] offsetLabel = new Object[1];
        decodeString((ViewConfiguration.getWindowTouchSlop() >> 8) + 8, View.resolveSize(0, 0) + 1764, (char) View.combineMeasuredStates(0, 0), offsetLabel);
        StringBuilder withOffset = withFileNo.append(((String) offsetLabel[0]).intern()).append(offset);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] dataLabel = new Object[1];
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6, 1772 - Color.blue(0), (char) (33288 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1))), dataLabel);
        logDebug(withOffset.append(((String) dataLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());
        // The file's settings are read from the card and checked: non-null, a non-empty serialized
        // form, and a data file type. Their communication mode, write access and read-write access
        // then decide how the six-argument overload writes.
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileNo);
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);
        ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(fileSettings));
        ParameterValidator.validateDataFileType(fileSettings);
        writeData(fileNo, offset, data, fileSettings.getCommunicationMode(), fileSettings.getWriteAccess(), fileSettings.getReadWriteAccess());
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] completionMessage = new Object[1];
        decodeString(27 - ((android.os.Process.getThreadPriority(0) + 20) >> 6), 1777 - TextUtils.indexOf("", '0', 0), (char) (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)), completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        apduCounter = (readerCounter + 11) % 128;
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void writeNDEF(INdefMessage ndefMessage) {
        readerCounter = (apduCounter + 117) % 128;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        Object[] startMessage = new Object[1];
        decodeString(16 - View.getDefaultSize(0, 0), 3262 - (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)), (char) KeyEvent.getDeadChar(0, 0), startMessage);
        logDebug(((String) startMessage[0]).intern());
        // The application is selected by DF name and then the file by ID, before the message is
        // checked. A null message therefore still triggers both selects and their logs.
        isoSelectApplicationByDFName(this.appDFName);
        isoSelectApplicationByFileID(this.ndefFileId);
        ParameterValidator.validateNotNull(ndefMessage);
        // The prefix is big-endian. For a 300-byte message it is {0x01, 0x2C}: 300 >> 8 gives 1,
        // and the (byte) cast keeps 300 & 0xFF, which is 44. Lengths above 65535 lose their upper
        // bits. The write goes through isoUpdateBinary with a null offset and bytesToWrite 0.
        byte[] byteArray = ndefMessage.toByteArray();
        // NDEF file content: two-byte length prefix followed by the message
        isoUpdateBinary(null, 0, CustomModules.getUtility().concat(new byte[]{(byte) (byteArray.length >> 8), (byte) byteArray.length}, byteArray));
        float completionFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        Object[] completionMessage = new Object[1];
        decodeString(21 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 3278 - (completionFraction > 0.0f ? 1 : (completionFraction == 0.0f ? 0 : -1)), (char) TextUtils.getOffsetBefore("", 0), completionMessage);
        logDebug(((String) completionMessage[0]).intern());
        int step = apduCounter + 25;
        readerCounter = step % 128;
    }

    /**
     * These counters are static and shared by all instances. They are stepped modulo 128 by the
     * read and write overloads below.
     */
    private static int branchState;
    private static int branchSeed;

    // Log texts and parameter names are decoded at runtime by decodeString into the given array.

    @Override
    public byte[] isoReadBinary(byte[] file, int offset, int length) {
        int startMessageLength = 27 - TextUtils.indexOf("", "", 0);
        float minVolume = AudioTrack.getMinVolume();
        // The sign expression adds only -1, 0 or 1, so startMessageOffset is 2170, 2171 or 2172 for a negative,
        // zero or positive minimum volume.
        int startMessageOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 2171;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Likewise startMessageSeed is 16456, 16455 or 16454 for a negative, zero or positive timeout.
        char startMessageSeed = (char) (16455 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        // decodeString writes its result into element 0, which is then cast to String. Each text
        // gets its own fresh one-element array.
        Object[] startMessage = new Object[1];
        decodeString(startMessageLength, startMessageOffset, startMessageSeed, startMessage);
        logDebug(((String) startMessage[0]).intern());

        int offsetNameLength = 6 - TextUtils.lastIndexOf("", '0', 0, 0);
        int offsetNameOffset = Drawable.resolveOpacity(0, 0) + 1552;
        long offsetNameTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char offsetNameSeed = (char) ((offsetNameTimeout < 0L ? -1 : offsetNameTimeout == 0L ? 0 : 1) + 6197);
        Object[] offsetName = new Object[1];
        decodeString(offsetNameLength, offsetNameOffset, offsetNameSeed, offsetName);
        // Both the offset and the length must be non-negative. Each check gets a decoded parameter
        // name to put in its error.
        ParameterValidator.validateNonNegative(offset, ((String) offsetName[0]).intern());

        int lengthNameLength = 11 - MotionEvent.axisFromString("");
        int lengthNameOffset = 2198 - Color.red(0);
        // For a repeat timeout below 65536 ms the shift gives 0, so lengthNameSeed is 0 in that case.
        char lengthNameSeed = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] lengthName = new Object[1];
        decodeString(lengthNameLength, lengthNameOffset, lengthNameSeed, lengthName);
        ParameterValidator.validateNonNegative(length, ((String) lengthName[0]).intern());

        StringBuilder message = new StringBuilder();
        int fileLabelLength = 33 - ExpandableListView.getPackedPositionChild(0L);
        int fileLabelOffset = ExpandableListView.getPackedPositionType(0L) + 2210;
        char fileLabelSeed = (char) (android.os.Process.myPid() >> 22);
        Object[] fileLabel = new Object[1];
        decodeString(fileLabelLength, fileLabelOffset, fileLabelSeed, fileLabel);
        // file may be null, since the two-argument overload passes null. It is logged through
        // bytesToHexString and given to MFPReadBinaryCommand as is.
        message.append(((String) fileLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(file));

        int offsetLabelLength = TextUtils.indexOf("", '0') + 9;
        long uptimeMillis = SystemClock.uptimeMillis();
        int offsetLabelOffset = 2245 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        char offsetLabelSeed = (char) (35599 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        message.append(((String) offsetLabel[0]).intern()).append(offset);

        int lengthLabelLength = 14 - View.MeasureSpec.getSize(0);
        int lengthLabelOffset = ExpandableListView.getPackedPositionType(0L) + 2252;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The sign is taken against -1, not 0, so any thread time of 0 or more gives lengthLabelSeed = 19004.
        char lengthLabelSeed = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19003);
        Object[] lengthLabel = new Object[1];
        decodeString(lengthLabelLength, lengthLabelOffset, lengthLabelSeed, lengthLabel);
        logDebug(message.append(((String) lengthLabel[0]).intern()).append(length).toString());

        // The command gets the file, offset and length as given. The result is cast to byte[],
        // logged in hex and returned.
        byte[] response = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPReadBinaryCommand(
                file,
                offset,
                length
        ));

        StringBuilder responseMessage = new StringBuilder();
        int responseLabelLength = 23 - TextUtils.lastIndexOf("", '0', 0);
        int responseLabelOffset = 2266 - View.resolveSize(0, 0);
        char responseLabelSeed = (char) (34886 - Color.blue(0));
        Object[] responseLabel = new Object[1];
        decodeString(responseLabelLength, responseLabelOffset, responseLabelSeed, responseLabel);
        logDebug(responseMessage.append(((String) responseLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(response)).toString());

        branchState = (branchSeed + 75) % 128;
        return response;
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length, NTAG424DNATTFileSettings fileSettings) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);

        int offsetNameLength = 7 - TextUtils.indexOf("", "", 0);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int offsetNameOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1551;
        char offsetNameSeed = (char) (6198 - View.getDefaultSize(0, 0));
        Object[] offsetName = new Object[1];
        decodeString(offsetNameLength, offsetNameOffset, offsetNameSeed, offsetName);
        ParameterValidator.validateNonNegative(offset, ((String) offsetName[0]).intern());

        int lengthNameLength = TextUtils.indexOf("", '0') + 8;
        int lengthNameOffset = 1558 - (byte) KeyEvent.getModifierMetaStateMask();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // lengthNameSeed is 2, 1 or 0 for a negative, zero or positive timeout.
        char lengthNameSeed = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        Object[] lengthName = new Object[1];
        decodeString(lengthNameLength, lengthNameOffset, lengthNameSeed, lengthName);
        ParameterValidator.validateNonNegative(length, ((String) lengthName[0]).intern());
        // Uses the caller's settings and sends no GetFileSettings request, unlike the six-argument
        // overload.
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);

        StringBuilder message = new StringBuilder();
        int fileNoLabelLength = 33 - TextUtils.indexOf("", '0');
        int fileNoLabelOffset = 1566 - KeyEvent.keyCodeFromString("");
        long fileNoTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char fileNoLabelSeed = (char) ((fileNoTimeout < 0L ? -1 : fileNoTimeout == 0L ? 0 : 1) + 20455);
        Object[] fileNoLabel = new Object[1];
        decodeString(fileNoLabelLength, fileNoLabelOffset, fileNoLabelSeed, fileNoLabel);
        message.append(((String) fileNoLabel[0]).intern()).append(fileNo);

        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int offsetLabelLength = 9 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int offsetLabelOffset = 1600 - View.combineMeasuredStates(0, 0);
        char offsetLabelSeed = (char) (android.os.Process.getGidForName("") + 1);
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        message.append(((String) offsetLabel[0]).intern()).append(offset);

        int lengthLabelLength = View.resolveSize(0, 0) + 9;
        int lengthLabelOffset = View.resolveSizeAndState(0, 0, 0) + 1609;
        char lengthLabelSeed = (char) (Gravity.getAbsoluteGravity(0, 0) + 20557);
        Object[] lengthLabel = new Object[1];
        decodeString(lengthLabelLength, lengthLabelOffset, lengthLabelSeed, lengthLabel);
        logDebug(message.append(((String) lengthLabel[0]).intern()).append(length).toString());

        // The helper takes length before offset, the reverse of this method's own parameter order.
        byte[] data = mNTAG424DNATTHelper.readDataHelper(fileNo, length, offset, fileSettings);

        StringBuilder dataMessage = new StringBuilder();
        int dataLabelLength = TextUtils.indexOf("", '0', 0) + 22;
        long uptimeMillis = SystemClock.uptimeMillis();
        int dataLabelOffset = 1619 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        char dataLabelSeed = (char) (MotionEvent.axisFromString("") + 1);
        Object[] dataLabel = new Object[1];
        decodeString(dataLabelLength, dataLabelOffset, dataLabelSeed, dataLabel);
        logDebug(dataMessage.append(((String) dataLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());

        int step = branchState + 25;
        branchSeed = step % 128;
        return data;
    }

    @Override
    public byte[] readData(int fileno, int offset, int length, MFPCard.CommunicationMode communicationMode, byte readCommandMode, byte cardKeyNo) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileno);

        int offsetNameLength = View.combineMeasuredStates(0, 0) + 7;
        float pointLength = PointF.length(0.0F, 0.0F);
        int offsetNameOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1552;
        char offsetNameSeed = (char) (Color.red(0) + 6198);
        Object[] offsetName = new Object[1];
        decodeString(offsetNameLength, offsetNameOffset, offsetNameSeed, offsetName);
        ParameterValidator.validateNonNegative(offset, ((String) offsetName[0]).intern());

        int lengthNameLength = TextUtils.indexOf("", "", 0) + 7;
        int lengthNameOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1559;
        char lengthNameSeed = (char) (48 - AndroidCharacter.getMirror('0'));
        Object[] lengthName = new Object[1];
        decodeString(lengthNameLength, lengthNameOffset, lengthNameSeed, lengthName);
        ParameterValidator.validateNonNegative(length, ((String) lengthName[0]).intern());
        // The communication mode must be non-null. readCommandMode and cardKeyNo are only logged
        // here and passed on.
        ParameterValidator.validateNotNull(communicationMode);

        StringBuilder message = new StringBuilder();
        int fileNoLabelLength = Color.alpha(0) + 51;
        int fileNoLabelOffset = 1639 - Drawable.resolveOpacity(0, 0);
        float fileNoPointLength = PointF.length(0.0F, 0.0F);
        char fileNoLabelSeed = (char) (fileNoPointLength > 0.0F ? 1 : fileNoPointLength == 0.0F ? 0 : -1);
        Object[] fileNoLabel = new Object[1];
        decodeString(fileNoLabelLength, fileNoLabelOffset, fileNoLabelSeed, fileNoLabel);
        message.append(((String) fileNoLabel[0]).intern()).append(fileno);

        int offsetLabelLength = TextUtils.getOffsetAfter("", 0) + 9;
        int offsetLabelOffset = View.MeasureSpec.getSize(0) + 1600;
        char offsetLabelSeed = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        message.append(((String) offsetLabel[0]).intern()).append(offset);

        int lengthLabelLength = 57 - AndroidCharacter.getMirror('0');
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int lengthLabelOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1609;
        float minVolume = AudioTrack.getMinVolume();
        char lengthLabelSeed = (char) (20557 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        Object[] lengthLabel = new Object[1];
        decodeString(lengthLabelLength, lengthLabelOffset, lengthLabelSeed, lengthLabel);
        message.append(((String) lengthLabel[0]).intern()).append(length);

        int communicationModeLabelLength = 11 - TextUtils.getOffsetAfter("", 0);
        int communicationModeLabelOffset = TextUtils.indexOf("", "") + 1690;
        char communicationModeLabelSeed = (char) (42841 - Color.blue(0));
        Object[] communicationModeLabel = new Object[1];
        decodeString(communicationModeLabelLength, communicationModeLabelOffset, communicationModeLabelSeed, communicationModeLabel);
        message.append(((String) communicationModeLabel[0]).intern()).append(communicationMode);

        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int readCommandModeLabelLength = 13 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int readCommandModeLabelOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 1701;
        float maxVolume = AudioTrack.getMaxVolume();
        char readCommandModeLabelSeed = (char) (27991 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] readCommandModeLabel = new Object[1];
        decodeString(readCommandModeLabelLength, readCommandModeLabelOffset, readCommandModeLabelSeed, readCommandModeLabel);
        message.append(((String) readCommandModeLabel[0]).intern()).append(readCommandMode);

        int cardKeyNoLabelLength = TextUtils.indexOf("", "") + 18;
        int cardKeyNoLabelOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 1715;
        char cardKeyNoLabelSeed = (char) (KeyEvent.getMaxKeyCode() >> 16);
        Object[] cardKeyNoLabel = new Object[1];
        decodeString(cardKeyNoLabelLength, cardKeyNoLabelOffset, cardKeyNoLabelSeed, cardKeyNoLabel);
        logDebug(message.append(((String) cardKeyNoLabel[0]).intern()).append(cardKeyNo).toString());

        // Settings are read from the card even though the caller supplies the mode and key. They
        // serve only for validation and for the file size passed to the helper.
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileno);
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);
        ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(fileSettings));
        ParameterValidator.validateDataFileType(fileSettings);
        int fileSize = ParameterValidator.readDataGetFileSize(fileSettings);

        // This call also takes length before offset, followed by the caller's mode and key and the
        // file size taken from the settings.
        byte[] data = mNTAG424DNATTHelper.readDataWithCommModeAndAccessRightsHelper(fileno,
                length, offset, communicationMode, readCommandMode, cardKeyNo, fileSize);

        StringBuilder dataMessage = new StringBuilder();
        long dataPackedPosition = ExpandableListView.getPackedPositionForGroup(0);
        int dataLabelLength = 21 - (dataPackedPosition < 0L ? -1 : dataPackedPosition == 0L ? 0 : 1);
        int dataLabelOffset = 1617 - TextUtils.lastIndexOf("", '0', 0, 0);
        char dataLabelSeed = (char) View.getDefaultSize(0, 0);
        Object[] dataLabel = new Object[1];
        decodeString(dataLabelLength, dataLabelOffset, dataLabelSeed, dataLabel);
        logDebug(dataMessage.append(((String) dataLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());

        branchSeed = (branchState + 31) % 128;
        return data;
    }


    @Override
    public void writeData(int fileNo, int offset, byte[] data, NTAG424DNATTFileSettings fileSettings) {
        // Uses the caller's settings without reading them from the card. Unlike the three-argument
        // overload, it does not call validateDataFileType or check the serialized settings.
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);
        ParameterValidator.validateNullOrEmpty(data);

        int offsetNameLength = TextUtils.indexOf("", '0', 0, 0) + 8;
        int offsetNameOffset = 1552 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char offsetNameSeed = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 6197);
        Object[] offsetName = new Object[1];
        decodeString(offsetNameLength, offsetNameOffset, offsetNameSeed, offsetName);
        ParameterValidator.validateNonNegative(offset, ((String) offsetName[0]).intern());
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);

        StringBuilder message = new StringBuilder();
        int fileNoLabelLength = (KeyEvent.getMaxKeyCode() >> 16) + 28;
        int fileNoLabelOffset = 1804 - TextUtils.lastIndexOf("", '0', 0, 0);
        char fileNoLabelSeed = (char) Drawable.resolveOpacity(0, 0);
        Object[] fileNoLabel = new Object[1];
        decodeString(fileNoLabelLength, fileNoLabelOffset, fileNoLabelSeed, fileNoLabel);
        message.append(((String) fileNoLabel[0]).intern()).append(fileNo);

        int offsetLabelLength = (ViewConfiguration.getEdgeSlop() >> 16) + 8;
        int offsetLabelOffset = 1763 - ExpandableListView.getPackedPositionChild(0L);
        char offsetLabelSeed = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        message.append(((String) offsetLabel[0]).intern()).append(offset);

        long elapsedRealtime = SystemClock.elapsedRealtime();
        int dataLabelLength = 7 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int dataLabelOffset = ImageFormat.getBitsPerPixel(0) + 1773;
        char dataLabelSeed = (char) (33287 - (android.os.Process.myTid() >> 22));
        Object[] dataLabel = new Object[1];
        decodeString(dataLabelLength, dataLabelOffset, dataLabelSeed, dataLabel);
        logDebug(message.append(((String) dataLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());

        //Pass the file settings & file data
        writeData(fileNo, offset, data, fileSettings.getCommunicationMode(), // Communication mode
                fileSettings.getWriteAccess(),                          // Write Key
                fileSettings.getReadWriteAccess()                       // Read & Write Key
        );

        int completionMessageLength = (KeyEvent.getMaxKeyCode() >> 16) + 27;
        int completionMessageOffset = 1778 - View.MeasureSpec.getMode(0);
        char completionMessageSeed = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());

        branchState = (branchSeed + 113) % 128;
    }

    @Override
    public void writeData(int fileNo, int offset, byte[] data, MFPCard.CommunicationMode communicationMode, byte writeCommandMode, byte cardKeyNo) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);

        int offsetNameLength = 6 - ImageFormat.getBitsPerPixel(0);
        int offsetNameOffset = 1552 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char offsetNameSeed = (char) (6198 - (android.os.Process.myPid() >> 22));
        Object[] offsetName = new Object[1];
        decodeString(offsetNameLength, offsetNameOffset, offsetNameSeed, offsetName);
        ParameterValidator.validateNonNegative(offset, ((String) offsetName[0]).intern());
        ParameterValidator.validateNullOrEmpty(data);
        // Validation finishes before logging and before the command is sent. The communication
        // mode has its own validator here.
        ParameterValidator.validateCommunicationMode(communicationMode);

        StringBuilder message = new StringBuilder();
        int fileNoLabelLength = Color.alpha(0) + 32;
        int fileNoLabelOffset = 1732 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        char fileNoLabelSeed = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 59114);
        Object[] fileNoLabel = new Object[1];
        decodeString(fileNoLabelLength, fileNoLabelOffset, fileNoLabelSeed, fileNoLabel);
        message.append(((String) fileNoLabel[0]).intern()).append(fileNo);

        int offsetLabelLength = 8 - Color.alpha(0);
        int offsetLabelOffset = 1763 - ExpandableListView.getPackedPositionChild(0L);
        char offsetLabelSeed = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] offsetLabel = new Object[1];
        decodeString(offsetLabelLength, offsetLabelOffset, offsetLabelSeed, offsetLabel);
        message.append(((String) offsetLabel[0]).intern()).append(offset);

        int dataLabelLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 6;
        int dataLabelOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1772;
        char dataLabelSeed = (char) (View.MeasureSpec.getMode(0) + 33287);
        Object[] dataLabel = new Object[1];
        decodeString(dataLabelLength, dataLabelOffset, dataLabelSeed, dataLabel);
        logDebug(message.append(((String) dataLabel[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());

        // This overload sends the write command itself. The other two writeData overloads end
        // here, passing the mode and keys taken from file settings.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPWriteDataCommand(fileNo, offset, data, communicationMode, writeCommandMode, cardKeyNo));

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int completionMessageLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 22;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int completionMessageOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1833;
        char completionMessageSeed = (char) (KeyEvent.normalizeMetaState(0) + 8732);
        Object[] completionMessage = new Object[1];
        decodeString(completionMessageLength, completionMessageOffset, completionMessageSeed, completionMessage);
        logDebug(((String) completionMessage[0]).intern());

        int step = branchState + 43;
        branchSeed = step % 128;
    }

    /**
     * T is inferred at each call site as an unchecked exception type, and the cast is erased at
     * run time, so the given Throwable is thrown unchanged whether it is checked or not. The
     * RuntimeException return type only lets callers write throw rethrow$(t); the method never
     * returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reads the tag's originality signature (Read_Sig), which doOriginalityCheck verifies.
     */
    public byte[] readSignature() {
        // Sends MFPReadSignatureCommand without logging or validation and casts the result to
        // byte[].
        return (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPReadSignatureCommand());
    }
}
