/*
 * Implements the INTAG424DNA card interface: each operation checks its arguments with
 * ParameterValidator, logs its steps through the injected ILogger, and hands card commands to
 * MIFAREPrimeCommandController.INS, whose untyped results are cast back to byte arrays, a Byte or
 * parsed settings. Log texts, several error messages and validator labels are built at run time by
 * decodeString from the static charTable, with the reflective methods it needs kept in
 * ReflectionLoader.cache. The authentication methods set up secure messaging through AES or LRP
 * initializers, and the constructor first resets any authenticated session held by
 * MFPSecureMessagingManager. Later calls depend on that setup and on which application or file was
 * last selected. The overloaded readData and writeData methods funnel into the helper or into
 * command objects, and the simpler overloads fetch the file settings from the card before
 * delegating.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.support.crypto.ExchangeState;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.ndef.INdefMessage;
import com.ralvelor.nfclib.ndef.NdefMessageWrapper;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Per-instance state is limited to the injected modules, the helper and two fixed identifiers;
 * authentication state is read from and reset through MFPSecureMessagingManager.getIns(), not held
 * in this object.
 */
class NTAG424DNAImpl implements INTAG424DNA 
{
    private static int decodeStateA;
    private static int decodeStateB = 1;
    private static int flowStateA;
    private static long seedValue;
    private static char[] charTable;
    private static final String mPublicKey;
    private static final String TAG;
    private static int flowStateB;
    /**
     * DF name selected by readNDEF and writeNDEF before they select ndefFileId inside that
     * application.
     */
    private final byte[] appDFName = DESFireConstants.NDEF_APP_DFNAME;
    /**
     * Two-byte file identifier 0x04 0xE1, selected right after appDFName; readNDEF and writeNDEF
     * treat this file as a two-byte length followed by the message bytes.
     */
    private final byte[] ndefFileId = {0x04, (byte) 0xE1};
    /**
     * Supplies the logger, APDU handler and crypto module, and is handed on to the AES and LRP
     * initializers, the helper, MFPGetUID and SUNMessageUtility, so all of them share one set of
     * modules.
     */
    private final CustomModules customModules;
    /**
     * Captured once in the constructor; logDebug writes through it, so swapping the logger in
     * customModules later has no effect on this instance.
     */
    private final ILogger mLogger;
    /**
     * Does the data transfer for the readData overloads that take file settings; created last in
     * the constructor, after the APDU handler has been installed.
     */
    private final NTAG424DNAHelper mNTAG424DNAHelper;
    static {
        // Static setup runs once when the class loads. initCharTable must run before either
        // decodeString call, because decodeString reads charTable and seedValue and would fail on
        // a null table.
        flowStateB = 1;
        initCharTable();
        int count = 114 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 2711;
        char key = (char) (TextUtils.getTrimmedLength("") + 56180);
        Object[] result = new Object[1];
        // Each decodeString call writes its result into result[0]; a fresh one-element array is
        // used for every call throughout the class, so no earlier string is read back by mistake.
        decodeString(count, offset, key, result);
        mPublicKey = ((String) result[0]).intern();
        count = 14 - ExpandableListView.getPackedPositionType(0L);
        offset = 2666 - TextUtils.getOffsetAfter("", 0);
        key = (char) View.MeasureSpec.getMode(0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        TAG = ((String) result[0]).intern();
        flowStateB = (flowStateA + 115) % 128;
    }
    /**
     * Runs the reset on the shared MFPSecureMessagingManager instance only when it reports an
     * authenticated session, so a new card object does not inherit a session opened earlier.
     */
    NTAG424DNAImpl(CustomModules customModules) {
        if (MFPSecureMessagingManager.getIns().isAuthenticated()) {
            MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
        }

        this.customModules = customModules;
        this.mLogger = customModules.getLogger();
        // Installs this instance's logger and APDU handler on DESFireLightContext and on the
        // static ChainingAwareMIFAREAPDUHandler.INS. INS is static, so anything else that uses it
        // now talks through this instance's handler.
        DESFireLightContext.getInstance().setLogger(customModules.getLogger());
        ChainingAwareMIFAREAPDUHandler.INS.setAPDUHandler(customModules.getApduHandler());
        // Created after the handler has been installed, so any command the helper issues goes
        // through the handler just set.
        mNTAG424DNAHelper = new NTAG424DNAHelper(customModules);

    }

    /**
     * Reinterprets the bytes of an ISO-8859-1 encoded literal as 2944 chars (two bytes per char,
     * in ByteBuffer's default big-endian order) and stores them as the decoding table, then sets
     * the seed that decodeString passes to its mixing method. Any failure, including too few bytes
     * for 2944 chars, leaves the fields unset and is rethrown unchecked.
     */
    static void initCharTable() {
        try {
            char[] chars = new char[2944];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 2944);
            charTable = chars;
            seedValue = -4362025172880260238L;
        } catch (Throwable e) {
            // rethrow never returns; the throw keyword is there so the compiler treats this path
            // as ending.
            throw rethrow(e);
        }
    }

    // Decodes count characters of the character table, starting at offset, into out[0].
    private static void decodeString(int count, int offset, char key, Object[] out) {
        try {
            // The cursor lives in an ExchangeState object rather than a local int so that it can
            // be handed to the reflective step method, which is responsible for moving it.
            ExchangeState exchangeState = new ExchangeState();
            // Holds one decoded code per output character; the second pass narrows these to chars.
            long[] values = new long[count];
            exchangeState.cursor = 0;
            try {
                while (exchangeState.cursor < count) {
                    int index = exchangeState.cursor;
                    // Requires offset + count to stay within the 2944-entry table. For example,
                    // offset 2900 with count 50 would read index 2949 and fail with an
                    // ArrayIndexOutOfBoundsException, which is rethrown to the caller.
                    char encoded = charTable[offset + index];
                    Object[] convertArgs = {(int) encoded};
                    // Reflective methods are looked up once and cached in the static
                    // ReflectionLoader.cache under fixed integer ids. The first call for an id
                    // loads a class through ReflectionLoader.loadClass and finds the method, and
                    // later calls reuse the cached Method.
                    Map cache = ReflectionLoader.cache;
                    Object method = cache.get(1970509822);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionLoader.loadClass((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                8 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                TextUtils.lastIndexOf("", '0', 0) + 1)).getMethod("", int.class);
                        cache.put(1970509822, method);
                    }
                    // Invoked as a static method (null receiver) on the character's int value,
                    // returning a Long that is passed to the next call.
                    Long converted = (Long) ((Method) method).invoke(null, convertArgs);
                    converted.longValue();
                    long position = exchangeState.cursor;
                    long seed = seedValue;
                    // The mixing call receives the converted value, the current position, the seed
                    // from initCharTable and the caller's key, in argument slots 0 to 3, matching
                    // the parameter types (long, long, long, int) used in the lookup below.
                    Object[] mixArgs = new Object[4];
                    mixArgs[3] = (int) key;
                    mixArgs[2] = seed;
                    mixArgs[1] = position;
                    mixArgs[0] = converted;
                    method = cache.get(1079641898);
                    if (method == null) {
                        char classKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                        float minVolume = AudioTrack.getMinVolume();
                        Class loaded = (Class) ReflectionLoader.loadClass(classKey, 8 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                Color.blue(0));
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = loaded.getMethod("", types);
                        cache.put(1079641898, method);
                    }
                    values[index] = (Long) ((Method) method).invoke(null, mixArgs);
                    // The step method receives the same ExchangeState twice. The loop depends on
                    // this call to move exchangeState.cursor, because nothing else in the loop
                    // body changes it.
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = exchangeState;
                    advanceArgs[0] = exchangeState;
                    method = cache.get(-647404888);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8,
                                ViewConfiguration.getFadingEdgeLength() >> 16))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, advanceArgs);
                }
                // Second pass: narrows each long to a char by keeping its low 16 bits, so a value
                // of 0x10041 becomes 0x41.
                char[] chars = new char[count];
                // The cursor is reset to 0 because the first pass left it at count; without the
                // reset this loop would not run at all.
                exchangeState.cursor = 0;
                while (exchangeState.cursor < count) {
                    int index = exchangeState.cursor;
                    chars[index] = (char) (int) values[index];
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = exchangeState;
                    advanceArgs[0] = exchangeState;
                    Map cache = ReflectionLoader.cache;
                    Object method = cache.get(-647404888);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                8 - Drawable.resolveOpacity(0, 0), View.getDefaultSize(0, 0)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, advanceArgs);
                    decodeStateB = (decodeStateA + 23) % 128;
                }
                String decoded = new String(chars);
                decodeStateB = (decodeStateA + 105) % 128;
                // Delivered through the out array instead of a return value; every caller reads
                // result[0] and interns it.
                out[0] = decoded;
            } catch (Throwable e) {
                // Method.invoke wraps an exception thrown by the target in
                // InvocationTargetException, so the cause is rethrown to surface the original
                // exception; an exception with no cause is rethrown as it is.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable e) {
            // Converts anything, checked or not, into an exception the method does not have to
            // declare.
            throw rethrow(e);
        }
    }
    /**
     * Logs arg at DEBUG, with a freshly decoded string passed to the logger ahead of the message.
     * The string is decoded again on every call; intern() only shares the resulting String object.
     */
    private void logDebug(final String arg) {
        flowStateB = (flowStateA + 91) % 128;
        int count = (ViewConfiguration.getLongPressTimeout() >> 16) + 14;
        int offset = 2666 - (ViewConfiguration.getTapTimeout() >> 16);
        long uptimeMillis = SystemClock.uptimeMillis();
        char key = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        mLogger.log(ILogger.LogLevel.DEBUG, ((String) result[0]).intern(), arg);
        flowStateB = (flowStateA + 103) % 128;
    }

    private void logError(final String arg) {
        flowStateB = (flowStateA + 19) % 128;
        int count = ImageFormat.getBitsPerPixel(0) + 15;
        int offset = 2666 - (ViewConfiguration.getScrollBarSize() >> 8);
        char key = (char) TextUtils.indexOf("", "");
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        mLogger.log(ILogger.LogLevel.ERROR, ((String) result[0]).intern(), arg);
        flowStateB = (flowStateA + 67) % 128;
    }

    private void logInfo(final String arg) {
        flowStateB = (flowStateA + 91) % 128;
        int count = 14 - KeyEvent.keyCodeFromString("");
        int offset = ExpandableListView.getPackedPositionChild(0L) + 2667;
        char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        mLogger.log(ILogger.LogLevel.INFO, ((String) result[0]).intern(), arg);
        int step = flowStateA + 77;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    private void logWarning(final String arg) {
        flowStateA = (flowStateB + 75) % 128;
        int count = TextUtils.indexOf("", "", 0) + 14;
        float length = PointF.length(0.0F, 0.0F);
        int offset = 2666 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        length = PointF.length(0.0F, 0.0F);
        char key = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        mLogger.log(ILogger.LogLevel.WARNING, ((String) result[0]).intern(), arg);
        int step = flowStateB + 41;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Builds one debug line from the key number, the key object and the hex of keyData, validates
     * the three arguments, and then runs AESSecureMessagingTypeInitializer for the given key.
     */
    @Override
    public void authenticateEV2First(int keyNumber, IKeyData oKey, byte[] keyData) {
        StringBuilder sb = new StringBuilder();
        int count = Color.blue(0) + 57;
        int offset = ViewConfiguration.getJumpTapTimeout() >> 16;
        char key = (char) (Color.rgb(0, 0, 0) + 16777216);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(keyNumber);
        count = 11 - KeyEvent.keyCodeFromString("");
        offset = 57 - TextUtils.indexOf("", "", 0, 0);
        key = (char) (49021 - Color.argb(0, 0, 0, 0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(oKey);
        count = android.os.Process.getGidForName("") + 21;
        offset = android.os.Process.getGidForName("") + 69;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        key = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        // Logging happens before validation, so arguments that the validator then rejects still
        // appear in the debug log.
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(keyData)).toString());
        ParameterValidator.validateAuthenticateEV2FirstParams(keyNumber, oKey, keyData);


        AESSecureMessagingTypeInitializer aesSecureMessagingTypeInitializer = new AESSecureMessagingTypeInitializer(customModules);
        // keyNumber & 0xFF keeps the low eight bits, so 2 becomes 0x02 and 258 also becomes 0x02;
        // the validator above runs on the full int before this narrowing.
        aesSecureMessagingTypeInitializer.initialize((byte) (keyNumber & 0xFF), keyData, oKey);

        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The ternary chain turns a value into its sign (-1, 0 or 1), which is then combined with
        // a base number to form a decodeString argument; the same idiom appears throughout the
        // class.
        count = 38 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        offset = KeyEvent.keyCodeFromString("") + 88;
        key = (char) (Color.rgb(0, 0, 0) + 16777216);
        result = new Object[1];
        decodeString(count, offset, key, result);
        // The completion line is logged only after initialize returns; if it throws, the exception
        // propagates and this line is not written.
        logDebug(((String) result[0]).intern());
        int step = flowStateB + 53;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }
    /**
     * Works like authenticateEV2First but with the non-first flag set on the initializer; the
     * caller supplies no key data, so only the key number and key are logged and validated.
     */
    @Override
    public void authenticateEV2NonFirst(final int keyNumber, final IKeyData oKey) {
        StringBuilder sb = new StringBuilder();
        int count = 59 - TextUtils.indexOf("", '0', 0);
        int offset = MotionEvent.axisFromString("") + 126;
        char key = (char) Gravity.getAbsoluteGravity(0, 0);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(keyNumber);
        count = 11 - (ViewConfiguration.getTouchSlop() >> 8);
        offset = AndroidCharacter.getMirror('0') + 9;
        key = (char) (49021 - View.combineMeasuredStates(0, 0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(oKey).toString());
        ParameterValidator.validateAuthenticateEV2NonFirst(keyNumber,oKey);


        AESSecureMessagingTypeInitializer aesSecureMessagingTypeInitializer = new AESSecureMessagingTypeInitializer(customModules);
        // setNonFirstAuthentication returns the initializer so initialize can be chained; null
        // takes the place of the key data that the first-authentication path passes.
        aesSecureMessagingTypeInitializer.setNonFirstAuthentication(true).initialize((byte) (keyNumber & 0xFF),null, oKey);

        count = 40 - TextUtils.getOffsetAfter("", 0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        offset = 186 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        key = (char) Color.red(0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateA = (flowStateB + 19) % 128;
    }
    /**
     * Logs the key number and the hex of diversifyData, validates all three arguments, and runs
     * LRPSecureMessagingTypeInitializer.
     */
    @Override
    public void authenticateLRPFirst(int keyNumber, byte[] oKey,
                                     byte[] diversifyData) {
        StringBuilder sb = new StringBuilder();
        int count = 57 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        float complexToFloat = TypedValue.complexToFloat(0);
        int offset = 225 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        char key = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 35583);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(keyNumber);
        count = 7 - View.getDefaultSize(0, 0);
        float minVolume = AudioTrack.getMinVolume();
        offset = 282 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        key = (char) (48 - AndroidCharacter.getMirror('0'));
        result = new Object[1];
        decodeString(count, offset, key, result);
        // The key bytes are not written to the log.
        sb.append(((String) result[0]).intern());
        count = (ViewConfiguration.getPressedStateDuration() >> 16) + 20;
        offset = AndroidCharacter.getMirror('0') + 20;
        key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(diversifyData)).toString());
        ParameterValidator.validateAuthenticateLRPFirstParams(keyNumber, oKey, diversifyData);


        LRPSecureMessagingTypeInitializer lrpSecureMessagingTypeInitializer = new LRPSecureMessagingTypeInitializer(customModules);
        // The initializer receives diversifyData before oKey, which is the reverse of this
        // method's parameter order.
        lrpSecureMessagingTypeInitializer.initialize((byte) (keyNumber & 0xFF), diversifyData, oKey);

        count = (KeyEvent.getMaxKeyCode() >> 16) + 37;
        float length = PointF.length(0.0F, 0.0F);
        offset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 289;
        key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        int step = flowStateA + 45;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Works like authenticateLRPFirst with the non-first flag set and no diversification data;
     * only the key number goes into the log.
     */
    @Override
    public void authenticateLRPNonFirst(final int keyNumber, final byte[] oKey) {
        StringBuilder sb = new StringBuilder();
        int count = 60 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 325;
        char key = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(keyNumber);
        count = 55 - AndroidCharacter.getMirror('0');
        offset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 282;
        key = (char) TextUtils.indexOf("", "");
        result = new Object[1];
        decodeString(count, offset, key, result);
        // The key bytes are not written to the log.
        logDebug(sb.append(((String) result[0]).intern()).toString());
        ParameterValidator.validateAuthenticateLRPNonFirstParams(keyNumber,oKey);


        LRPSecureMessagingTypeInitializer lrpSecureMessagingTypeInitializer = new LRPSecureMessagingTypeInitializer(customModules);
        // null takes the diversification-data slot, and the key bytes go in the third argument as
        // in the first-authentication path.
        lrpSecureMessagingTypeInitializer.setNonFirstAuthentication(true).initialize((byte) (keyNumber & 0xFF),null, oKey);

        count = KeyEvent.keyCodeFromString("") + 40;
        offset = KeyEvent.getDeadChar(0, 0) + 386;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        key = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateA = (flowStateB + 87) % 128;
    }
    /**
     * Validates the file number, the new settings and their SDM option against the file number,
     * then reads the file's current settings from the card so that MFPChangeFileSettings receives
     * both the new and the current settings.
     */
    @Override
    public void changeFileSettings(int fileNumber, NTAG424DNAFileSettings settings) {
        StringBuilder sb = new StringBuilder();
        int count = 47 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        float maxVolume = AudioTrack.getMaxVolume();
        int offset = 1249 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(fileNumber);
        count = ExpandableListView.getPackedPositionType(0L) + 14;
        offset = 1294 - android.os.Process.getGidForName("");
        key = (char) View.resolveSize(0, 0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(settings).toString());
        // All three validations run before any card command, so rejected input never reaches the
        // card.
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        ParameterValidator.validateFileSettings(settings);
        ParameterValidator.validateNTAG424DNASDMOptions(fileNumber, settings.isSDMEnabled());

        // An extra round trip: this repeats getFileSettings' own validation and logging, and any
        // failure while reading the current settings aborts before the change command is sent.
        NTAG424DNAFileSettings currentSettings = this.getFileSettings(fileNumber);
        MIFAREPrimeCommandController.INS.executeCommand(new MFPChangeFileSettings(fileNumber, settings, currentSettings));
        float minVolume = AudioTrack.getMinVolume();
        count = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 32;
        offset = -16775907 - Color.rgb(0, 0, 0);
        key = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateA = (flowStateB + 25) % 128;
    }
    /**
     * Validates both keys for null, empty and length before anything is logged, unlike most
     * methods here, which log first; the key bytes themselves never enter the log.
     */
    @Override
    public void changeKey(int keyNumber, byte[] key1, byte[] key2, byte keyVersion) {
        ParameterValidator.validateNullOrEmpty(key1);
        ParameterValidator.validateNullOrEmpty(key2);
        ParameterValidator.validateKeyLength(key1);
        ParameterValidator.validateKeyLength(key2);
        StringBuilder sb = new StringBuilder();
        float complexToFloat = TypedValue.complexToFloat(0);
        int count = 36 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int offset = 1089 - (ViewConfiguration.getEdgeSlop() >> 16);
        char key = (char) Color.blue(0);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        // keyNumber is appended as an int; unlike the authentication methods, this method does not
        // narrow it to a byte and passes the int as it is to MFPChangeKeyCommand.
        sb.append(((String) result[0]).intern()).append(keyNumber);
        count = TextUtils.getTrimmedLength("") + 12;
        offset = TextUtils.getCapsMode("", 0, 0) + 1125;
        key = (char) Color.red(0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        // The key bytes are not written to the log.
        sb.append(((String) result[0]).intern());
        count = (ViewConfiguration.getLongPressTimeout() >> 16) + 8;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1137;
        float length = PointF.length(0.0F, 0.0F);
        key = (char) (13801 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        count = 16 - (KeyEvent.getMaxKeyCode() >> 16);
        offset = 1145 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        key = (char) (29871 - (android.os.Process.myPid() >> 22));
        result = new Object[1];
        decodeString(count, offset, key, result);
        // keyVersion is wrapped in a one-byte array so that it goes through the same hex formatter
        // as the other byte values in the log.
        sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(new byte[] {keyVersion}));
        logDebug(sb.toString());

        MIFAREPrimeCommandController.INS.executeCommand(new MFPChangeKeyCommand(keyNumber, key1, key2,keyVersion));
        count = 22 - TextUtils.getTrimmedLength("");
        offset = 1161 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        key = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateB = (flowStateA + 51) % 128;
    }
    /**
     * Verifies the card signature over the card's UID with the crypto module's asymmetric
     * cryptogram and returns the verdict after logging it.
     */
    @Override
    public boolean doOriginalityCheck() {
        int count = android.os.Process.getGidForName("") + 32;
        int offset = TextUtils.getCapsMode("", 0, 0) + 2680;
        float complexToFloat = TypedValue.complexToFloat(0);
        char key = (char) (53862 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        // Falls back to seven bytes of the version response when the UID is null or empty.
        // Arrays.copyOfRange(v, 14, 21) takes indices 14 to 20: a response shorter than 21 bytes
        // is padded with zeros, and one shorter than 14 bytes throws.
        byte[] uid = this.getCardUID();
        if (uid != null) {
            int step = flowStateA + 47;
            flowStateB = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            if (uid.length == 0) {
                uid = Arrays.copyOfRange(this.getVersion(), 14, 21);
            }
        } else {
            uid = Arrays.copyOfRange(this.getVersion(), 14, 21);
        }
        IAsymmetricCryptoGram aCG = customModules.getCrypto().getAsymmetricCryptoGram();
        count = KeyEvent.keyCodeFromString("") + 114;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 2710;
        key = (char) (56179 - ImageFormat.getBitsPerPixel(0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        // Arguments are evaluated left to right: the decoded string, then readSignature (which
        // sends GetVersion and ReadSignature commands and may throw UsageException under its own
        // rule), then the UID chosen above.
        boolean verified = aCG.verify(((String) result[0]).intern(), readSignature(), uid);
        StringBuilder sb = new StringBuilder();
        count = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 28;
        float maxVolume = AudioTrack.getMaxVolume();
        offset = 2826 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(verified).toString());
        int step = flowStateA + 79;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            int trap = 34 / 0;
        }
        return verified;
    }

    /**
     * Sends MFPGetCardUIDCommand and returns its raw byte response without validation;
     * doOriginalityCheck handles both a null and an empty result.
     */
    @Override
    public byte[] getCardUID() {
        int count = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 24;
        int offset = ExpandableListView.getPackedPositionGroup(0L) + 2579;
        float minVolume = AudioTrack.getMinVolume();
        char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        byte[] getCardUID = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetCardUIDCommand());

        StringBuilder sb = new StringBuilder();
        count = 19 - (android.os.Process.myPid() >> 22);
        offset = 2603 - TextUtils.getOffsetBefore("", 0);
        key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(getCardUID)).toString());
        int step = flowStateB + 125;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return getCardUID;
    }

    /**
     * Returns a decoded constant string; no card command is sent.
     */
    @Override
    public String getDeliveryType() {
        flowStateA = (flowStateB + 91) % 128;
        int count = 10 - View.MeasureSpec.getSize(0);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int offset = 2623 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 36718);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        String deliveryType = ((String) result[0]).intern();
        flowStateB = (flowStateA + 63) % 128;
        return deliveryType;
    }

    /**
     * Returns the SDM file counters, but only for a file whose settings can be read and have SDM
     * enabled. The settings are fetched first, because NTAG424GetFileCounters needs them along
     * with the file number.
     */
    @Override
    public byte[] getFileCounters(final int fileNumber) {
        flowStateA = (flowStateB + 75) % 128;
        int count = 29 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int offset = 2351 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        char key = (char) (ExpandableListView.getPackedPositionType(0L) + 57414);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        final NTAG424DNAFileSettings fileSettings = getFileSettings(fileNumber);

        // A null settings object and settings with SDM disabled both fall through to the same
        // UsageException below.
        if (fileSettings != null) {
            flowStateA = (flowStateB + 23) % 128;
            if (fileSettings.isSDMEnabled()) {

                final byte[] fileCounters = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new NTAG424GetFileCounters(fileNumber, fileSettings));

                StringBuilder sb = new StringBuilder();
                count = 24 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                offset = 2419 - (KeyEvent.getMaxKeyCode() >> 16);
                key = (char) View.resolveSizeAndState(0, 0, 0);
                result = new Object[1];
                decodeString(count, offset, key, result);
                logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(fileCounters)).toString());
                flowStateA = (flowStateB + 5) % 128;
                return fileCounters;
            }
        }

        count = (ViewConfiguration.getFadingEdgeLength() >> 16) + 39;
        offset = 2380 - TextUtils.getTrimmedLength("");
        key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        throw new UsageException(((String) result[0]).intern());
    }
    /**
     * Validates the file number, sends MFPGetFileSettings, logs the raw response in hex, and
     * parses it with NTAG424DNAFileSettingsHelper; callers in this class check the parsed result
     * for null before using it.
     */
    @Override
    public NTAG424DNAFileSettings getFileSettings(int fileNumber) {

        byte[] getFilesettingResponse;
        StringBuilder sb = new StringBuilder();
        int count = 44 - (ViewConfiguration.getLongPressTimeout() >> 16);
        int offset = (android.os.Process.myTid() >> 22) + 1341;
        char key = (char) View.getDefaultSize(0, 0);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(fileNumber).toString());
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);

        getFilesettingResponse = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetFileSettings(fileNumber));

        sb = new StringBuilder();
        count = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1385;
        key = (char) (394 - View.MeasureSpec.getMode(0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(getFilesettingResponse)).toString());
        count = Color.red(0) + 29;
        offset = 1404 - TextUtils.getCapsMode("", 0, 0);
        key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        NTAG424DNAFileSettings settings = NTAG424DNAFileSettingsHelper.parse(getFilesettingResponse);
        int step = flowStateB + 19;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return settings;
    }
    /**
     * Sends MFPGetKeyVersionCommand for the key number narrowed to its low byte and unboxes the
     * Byte result.
     */
    @Override
    public byte getKeyVersion(final int keyNumber) {
        StringBuilder sb = new StringBuilder();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int count = 41 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 1183;
        char key = (char) Gravity.getAbsoluteGravity(0, 0);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(keyNumber).toString());


        byte keyVersion = ((Byte) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetKeyVersionCommand((byte) (keyNumber & 0xFF)))).byteValue();

        sb = new StringBuilder();
        float minVolume = AudioTrack.getMinVolume();
        count = 25 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        offset = 1222 - TextUtils.indexOf("", '0', 0);
        key = (char) (Color.rgb(0, 0, 0) + 16777216);
        result = new Object[1];
        decodeString(count, offset, key, result);
        // StringBuilder has no byte overload, so the byte is widened to int and logged as a signed
        // decimal; a version of 0x80 appears as -128.
        logDebug(sb.append(((String) result[0]).intern()).append(keyVersion).toString());
        int step = flowStateA + 93;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            int trap = 26 / 0;
        }
        return keyVersion;
    }

    /**
     * Returns the same value as getCardUID, with the same command and logging.
     */
    @Override
    public byte[] getManufacturerUID() {
        int step = flowStateA + 121;
        flowStateB = step % 128;
        byte[] cardUID;
        if (step % 2 == 0) {
            cardUID = this.getCardUID();
            int trap = 46 / 0;
        } else {
            cardUID = this.getCardUID();
        }
        flowStateB = (flowStateA + 21) % 128;
        return cardUID;
    }

    /**
     * Returns the reader that belongs to the APDU handler of customModules; no card command is
     * sent.
     */
    @Override
    public IReader getReader() {
        int step = flowStateB + 41;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            customModules.getApduHandler().getReader();
            throw null;
        }
        IReader reader = customModules.getApduHandler().getReader();
        int nextStep = flowStateB + 13;
        flowStateA = nextStep % 128;
        if (nextStep % 2 != 0) {
            throw null;
        }
        return reader;
    }

    /**
     * Returns a fixed 416 without asking the card.
     */
    @Override
    public int getTotalMemory() {
        int step = flowStateB + 103;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return 416;
    }

    /**
     * Returns CardType.NTAG424DNA without asking the card.
     */
    @Override
    public CardType getType() {
        flowStateB = (flowStateA + 57) % 128;
        CardType type = CardType.NTAG424DNA;
        int step = flowStateB + 85;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            int trap = 77 / 0;
        }
        return type;
    }

    /**
     * Gets the UID through a new MFPGetUID built on customModules rather than through the command
     * controller that getCardUID uses, and returns that response after logging it in hex.
     */
    @Override
    public byte[] getUID() {
        int count = TextUtils.indexOf("", "") + 19;
        int offset = 2631 - ExpandableListView.getPackedPositionChild(0L);
        float maxVolume = AudioTrack.getMaxVolume();
        char key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());


        final byte[] getUidResponse = new MFPGetUID(customModules).getUID();
        StringBuilder sb = new StringBuilder();
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        count = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 15;
        offset = 2651 - Color.argb(0, 0, 0, 0);
        key = (char) Color.green(0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(getUidResponse)).toString());
        int step = flowStateB + 15;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            int trap = 28 / 0;
        }
        return getUidResponse;
    }
    /**
     * Sends MFPGetVersionCommand and returns the raw response. Other methods index into it: isNXP
     * reads byte 0, doOriginalityCheck copies bytes 14 to 20, and readSignature takes hex
     * characters 28 to 41.
     */
    @Override
    public byte[] getVersion() {
        int count = 21 - (ViewConfiguration.getEdgeSlop() >> 16);
        int offset = ExpandableListView.getPackedPositionType(0L) + 426;
        char key = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 23201);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());

        byte[] getVersionResponse = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetVersionCommand());
        StringBuilder sb = new StringBuilder();
        count = 37 - (android.os.Process.myTid() >> 22);
        offset = 447 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        float length = PointF.length(0.0F, 0.0F);
        key = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(getVersionResponse)).toString());
        int step = flowStateA + 121;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return getVersionResponse;
    }
    /**
     * Sends GetVersion on every call and returns true only when the first response byte equals 4;
     * an empty response throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public boolean isNXP() {
        int step = flowStateB + 59;
        flowStateA = step % 128;
        boolean isNxp = false;
        if (getVersion()[0] == 4) {
            int nextStep = flowStateA + 13;
            flowStateB = nextStep % 128;
            isNxp = true;
        }
        return isNxp;
    }
    /**
     * Logs the offset and length, then delegates with a null file id; readNDEF selects the NDEF
     * file before calling this, so the read applies to the file selected by that earlier step.
     */
    @Override
    public byte[] isoReadBinary(final int fileOffset, final int bytesToRead) {
        StringBuilder sb = new StringBuilder();
        int count = 34 - (KeyEvent.getMaxKeyCode() >> 16);
        int offset = 1970 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key = (char) (1857 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(fileOffset);
        count = 13 - View.combineMeasuredStates(0, 0);
        currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2003;
        key = (char) Color.argb(0, 0, 0, 0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(bytesToRead).toString());
        final byte[] isoReadBinary = this.isoReadBinary((byte[])null, fileOffset, bytesToRead);
        flowStateB = (flowStateA + 91) % 128;
        return isoReadBinary;
    }

    /**
     * Validates the DF name before logging or sending anything, then returns the raw select
     * response after logging it in hex.
     */
    @Override
    public byte[] isoSelectApplicationByDFName(byte[] DFName) {
        ParameterValidator.validateFileDFName(DFName);
        StringBuilder sb = new StringBuilder();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int count = 54 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        int offset = (ViewConfiguration.getTouchSlop() >> 8) + 1782;
        globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char key = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 48736);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(DFName)).toString());
        final byte[] isoSelectApplicationByDFName = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPSelectApplicationByDFName(DFName));
        sb = new StringBuilder();
        count = TextUtils.indexOf("", '0') + 38;
        offset = 1835 - View.getDefaultSize(0, 0);
        key = (char) (KeyEvent.getMaxKeyCode() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(isoSelectApplicationByDFName)).toString());
        int step = flowStateB + 33;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return isoSelectApplicationByDFName;
    }

    /**
     * Validates the file identifier first, then sends MFPSelectApplicationOrFileCommand and
     * returns its raw response; readNDEF and writeNDEF call this right after the DF-name select.
     */
    @Override
    public byte[] isoSelectApplicationByFileID(final byte[] fileId) {
        ParameterValidator.validateFileIdentifier(fileId);
        StringBuilder sb = new StringBuilder();
        int count = View.getDefaultSize(0, 0) + 61;
        int offset = 1872 - ExpandableListView.getPackedPositionType(0L);
        char key = (char) (ExpandableListView.getPackedPositionType(0L) + 42293);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(fileId)).toString());
        final byte[] response = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPSelectApplicationOrFileCommand(fileId));

        sb = new StringBuilder();
        float maxVolume = AudioTrack.getMaxVolume();
        count = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36;
        offset = 1933 - View.resolveSizeAndState(0, 0, 0);
        key = (char) View.getDefaultSize(0, 0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(response)).toString());
        flowStateB = (flowStateA + 33) % 128;
        return response;
    }


    /**
     * Sends the select command without logging or returning anything.
     */
    @Override
    public void isoSelectPICC() {
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSelectPICCCommand());
        int step = flowStateA + 61;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Validates only the offset and data, with the NTAG424-specific rule; fileId is not validated
     * and may be null, which is how writeNDEF calls it.
     */
    @Override
    public void isoUpdateBinary(byte[] fileId, int fileOffset, byte[] data) {
        ParameterValidator.validateUpdateBinaryParamsFor424DNA(fileOffset, data);
        StringBuilder sb = new StringBuilder();
        int count = android.os.Process.getGidForName("") + 37;
        int offset = 2109 - KeyEvent.normalizeMetaState(0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char key = (char) (13628 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(fileId));
        count = 8 - View.getDefaultSize(0, 0);
        offset = 2051 - ExpandableListView.getPackedPositionGroup(0L);
        key = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 37938);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(fileOffset);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        count = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 6;
        offset = TextUtils.indexOf("", "", 0, 0) + 2145;
        key = (char) (1724 - TextUtils.indexOf("", '0', 0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());
        MIFAREPrimeCommandController.INS.executeCommand(new MFPUpdateBinaryCommand(fileId, fileOffset, data));
        flowStateA = (flowStateB + 123) % 128;
    }

    /**
     * Validates the file number and both counts (non-negative, with decoded labels), logs them,
     * reads the file settings from the card, and lets the helper perform the read.
     */
    @Override
    public byte[] readData(int fileNumber, int n, int n2) {
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        int count = 7 - View.resolveSize(0, 0);
        int offset = 1432 - TextUtils.lastIndexOf("", '0');
        char key = (char) (7364 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(n, ((String) result[0]).intern());

        count = android.os.Process.getGidForName("") + 8;
        offset = 1439 - TextUtils.indexOf("", '0', 0, 0);
        key = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(n2, ((String) result[0]).intern());

        final StringBuilder builder = new StringBuilder();
        count = (android.os.Process.myPid() >> 22) + 34;
        long uptimeMillis = SystemClock.uptimeMillis();
        offset = 1448 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        result = new Object[1];
        decodeString(count, offset, key, result);
        builder.append(((String) result[0]).intern());
        builder.append(fileNumber);

        count = (ViewConfiguration.getJumpTapTimeout() >> 16) + 9;
        offset = android.os.Process.getGidForName("") + 1482;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        key = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        result = new Object[1];
        decodeString(count, offset, key, result);
        builder.append(((String) result[0]).intern());
        builder.append(n);

        count = 8 - ExpandableListView.getPackedPositionChild(0L);
        float maxVolume = AudioTrack.getMaxVolume();
        offset = 1491 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        key = (char) (1232 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
        result = new Object[1];
        decodeString(count, offset, key, result);
        builder.append(((String) result[0]).intern());
        builder.append(n2);
        logDebug(builder.toString());

        final NTAG424DNAFileSettings fileSettings = getFileSettings(fileNumber);

        // n2 is passed before n, and the four-argument overload passes them in the same order, so
        // both overloads hand identical values to the helper.
        final byte[] readDataHelper = this.mNTAG424DNAHelper.readDataHelper(fileNumber, n2, n, fileSettings);

        StringBuilder responseLog = new StringBuilder();
        count = 21 - TextUtils.getOffsetBefore("", 0);
        offset = 1499 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        maxVolume = AudioTrack.getMaxVolume();
        key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 12596);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(responseLog.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(readDataHelper)).toString());
        flowStateB = (flowStateA + 5) % 128;
        return readDataHelper;
    }
    /**
     * Selects the NDEF application and file, reads the two-byte length at offset 0, then reads
     * that many bytes starting at offset 2 and wraps them as a message.
     */
    @Override
    public INdefMessage readNDEF() {
        flowStateA = (flowStateB + 27) % 128;
        final byte[] array;
        int count = (ViewConfiguration.getPressedStateDuration() >> 16) + 15;
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 2889;
        char key = (char) (8022 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());

        isoSelectApplicationByDFName(appDFName);

        isoSelectApplicationByFileID(this.ndefFileId);
        array = this.isoReadBinary(0, 2);
        // A null or empty length read is not treated as an error: it is logged and the method
        // returns null.
        if (array != null && array.length != 0)
        {
            // The two length bytes are reversed before bytesToInt. writeNDEF stores the length
            // high byte first, so 300 bytes are stored as 0x01 0x2C and reach bytesToInt as 0x2C
            // 0x01.
            final byte[] lengthBytes = CustomModules.getUtility().reverse(array);
            final byte[] isoReadBinary = this.isoReadBinary(2, CustomModules.getUtility().bytesToInt(lengthBytes));

            StringBuilder sb = new StringBuilder();
            count = -16777199 - Color.rgb(0, 0, 0);
            offset = TextUtils.indexOf("", "", 0) + 2905;
            long uptimeMillis = SystemClock.uptimeMillis();
            key = (char) (16123 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
            result = new Object[1];
            decodeString(count, offset, key, result);
            logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(isoReadBinary)).toString());
            // The wrapper gets only the message bytes read from offset 2, without the two-byte
            // length prefix.
            NdefMessageWrapper wrapper = new NdefMessageWrapper(isoReadBinary);
            int step = flowStateA + 35;
            flowStateB = step % 128;
            if (step % 2 == 0) {
                int trap = 23 / 0;
            }
            return wrapper;
        }
        count = 22 - (ViewConfiguration.getEdgeSlop() >> 16);
        offset = View.MeasureSpec.getMode(0) + 2922;
        key = (char) (61447 - KeyEvent.getDeadChar(0, 0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        return null;
    }
    /**
     * Sends ReadSignature after one gate check. If hex characters 28 to 41 of the version response
     * match a decoded string and the shared session is not authenticated, the method throws
     * UsageException instead of reading.
     */
    @Override
    public byte[] readSignature() {
        int count = 32 - TextUtils.getCapsMode("", 0, 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 2151;
        char key = (char) (56416 - (ViewConfiguration.getPressedStateDuration() >> 16));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        // The authentication flag is read before getVersion runs and is used both in the log and
        // in the gate below.
        boolean authenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        // substring(28, 42) needs a hex string of at least 42 characters and otherwise throws
        // StringIndexOutOfBoundsException. If the formatter writes two characters per byte, these
        // are version bytes 14 to 20, the same bytes doOriginalityCheck falls back to.
        String versionPart = CustomModules.getUtility().bytesToHexString(this.getVersion()).substring(28, 42);
        StringBuilder sb = new StringBuilder();
        count = 5 - TextUtils.lastIndexOf("", '0', 0, 0);
        offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2184;
        key = (char) (59600 - ExpandableListView.getPackedPositionType(0L));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(versionPart);
        count = 11 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        offset = 2190 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        key = (char) (11054 - (ViewConfiguration.getLongPressTimeout() >> 16));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(authenticated).toString());
        count = 14 - ExpandableListView.getPackedPositionType(0L);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        offset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 2202;
        key = (char) (30726 - KeyEvent.keyCodeFromString(""));
        result = new Object[1];
        decodeString(count, offset, key, result);
        // Both conditions must hold to block the read: a version that does not match, or an
        // authenticated session, lets the command through.
        if (versionPart.equals(((String) result[0]).intern())) {
            flowStateA = (flowStateB + 39) % 128;
            if (!authenticated) {
                count = 91 - View.MeasureSpec.getSize(0);
                offset = 2215 - TextUtils.indexOf("", "");
                key = (char) TextUtils.getTrimmedLength("");
                result = new Object[1];
                decodeString(count, offset, key, result);
                throw new UsageException(((String) result[0]).intern());
            }
        }

        final byte[] readSignatureResponse = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPReadSignatureCommand());
        sb = new StringBuilder();
        count = 26 - TextUtils.indexOf("", "", 0);
        offset = 2306 - Gravity.getAbsoluteGravity(0, 0);
        key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(readSignatureResponse)).toString());
        sb = new StringBuilder();
        count = 18 - TextUtils.indexOf("", '0');
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        offset = 2332 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        key = (char) (TextUtils.getTrimmedLength("") + 9661);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(readSignatureResponse.length).toString());
        flowStateB = (flowStateA + 99) % 128;
        return readSignatureResponse;
    }

    /**
     * Validates the diversification data length, logs the flag and data, and sends the
     * configuration bytes built by MFPSetConfigDataHelper.
     */
    @Override
    public void setCapabilityData(boolean capabilityFlag, byte[] diversifyData) {

        ParameterValidator.validatePDCap2DataLength(diversifyData);
        StringBuilder sb = new StringBuilder();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int count = 45 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        int offset = ExpandableListView.getPackedPositionChild(0L) + 719;
        char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(capabilityFlag);
        count = TextUtils.indexOf("", '0', 0) + 13;
        offset = 762 - Color.green(0);
        key = (char) (TextUtils.getOffsetAfter("", 0) + 43474);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(diversifyData)).toString());
        byte[] data = MFPSetConfigDataHelper.generateCapabilityDataConfig(capabilityFlag, diversifyData);
        // The first generated byte is sent as the option and the rest as payload. For example,
        // {0x05, 0x01, 0x02} sends 0x05 with {0x01, 0x02}, while a one-byte array sends null as
        // the payload; an empty array would throw here.
        byte opcode = data[0];
        byte[] command;
        if (data.length > 1) {
            flowStateB = (flowStateA + 91) % 128;
            command = Arrays.copyOfRange(data, 1, data.length);
            flowStateB = (flowStateA + 81) % 128;
        } else {
            command = null;
        }
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(opcode, command));
        count = 30 - (ViewConfiguration.getTouchSlop() >> 8);
        offset = 773 - TextUtils.indexOf("", '0');
        key = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
    }

    /**
     * Logs the three inputs, builds the configuration bytes, and checks them with
     * validateSetConfigDataGeneration under a decoded label before splitting off the option byte
     * as in setCapabilityData.
     */
    @Override
    public void setFailedAuthenticationCounterConfiguration(boolean enable, int enableDisableFlag, int counterLimit) {
        StringBuilder sb = new StringBuilder();
        int count = TextUtils.indexOf("", "", 0, 0) + 88;
        int offset = 804 - View.combineMeasuredStates(0, 0);
        char key = (char) (24638 - View.MeasureSpec.getMode(0));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(enable);
        count = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 15;
        offset = Color.argb(0, 0, 0, 0) + 892;
        key = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(enableDisableFlag);
        count = 19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        offset = 906 - TextUtils.indexOf("", '0');
        key = (char) (20022 - KeyEvent.keyCodeFromString(""));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(counterLimit);
        count = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1;
        offset = 926 - KeyEvent.getDeadChar(0, 0);
        key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).toString());

        final byte[] generateFailedAuthenticationCounterConfig = MFPSetConfigDataHelper.generateFailedAuthenticationCounterConfig(enable, enableDisableFlag, counterLimit);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        count = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 26;
        offset = 655 - (android.os.Process.myPid() >> 22);
        key = (char) (View.getDefaultSize(0, 0) + 3011);
        result = new Object[1];
        decodeString(count, offset, key, result);

        // Validation of the generated array runs before indexing [0], so a rejected array never
        // reaches the split below.
        ParameterValidator.validateSetConfigDataGeneration(generateFailedAuthenticationCounterConfig, ((String) result[0]).intern());

        final byte opcode = generateFailedAuthenticationCounterConfig[0];
        byte[] copyOfRange;
        if (generateFailedAuthenticationCounterConfig.length > 1) {
            flowStateA = (flowStateB + 45) % 128;
            copyOfRange = Arrays.copyOfRange(generateFailedAuthenticationCounterConfig, 1, generateFailedAuthenticationCounterConfig.length);
        } else {
            flowStateA = (flowStateB + 17) % 128;
            copyOfRange = null;
        }

        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(opcode, copyOfRange));
        count = 61 - Color.argb(0, 0, 0, 0);
        float maxVolume = AudioTrack.getMaxVolume();
        offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 926;
        key = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateA = (flowStateB + 11) % 128;
    }

    /**
     * Checks that the option is not null, logs its toString, and sends the helper-generated bytes,
     * split into option byte and payload in the same way as the other configuration setters.
     */
    @Override
    public void setHardwareConfiguration(final MFPCard.HardwareOption hardwareOption) {
        ParameterValidator.validateHardwareOptionForNull(hardwareOption);
        StringBuilder sb = new StringBuilder();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int count = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 61;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 987;
        char key = (char) (56845 - Gravity.getAbsoluteGravity(0, 0));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(hardwareOption.toString());
        count = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1;
        offset = TextUtils.lastIndexOf("", '0', 0, 0) + 927;
        float length = PointF.length(0.0F, 0.0F);
        key = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).toString());
        final byte[] generateHardwareConfigData = MFPSetConfigDataHelper.generateHardwareConfigData(hardwareOption);
        final byte opcode = generateHardwareConfigData[0];
        byte[] copyOfRange;
        if (generateHardwareConfigData.length > 1) {
            int step = flowStateA + 59;
            flowStateB = step % 128;
            int parity = step % 2;
            copyOfRange = Arrays.copyOfRange(generateHardwareConfigData, 1, generateHardwareConfigData.length);
        } else {
            copyOfRange = null;
        }
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(opcode, copyOfRange));

        count = 40 - KeyEvent.keyCodeFromString("");
        offset = 1049 - View.MeasureSpec.getSize(0);
        key = (char) (16004 - TextUtils.getCapsMode("", 0, 0));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(((String) result[0]).intern());
        int step = flowStateB + 125;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            int trap = 34 / 0;
        }
    }

    /**
     * Sends option 0 with a single payload byte: 0x02 when b is true and 0x00 when it is false; no
     * helper is involved.
     */
    @Override
    public void setPICCConfiguration(final boolean b) {
        StringBuilder sb = new StringBuilder();
        int count = KeyEvent.getDeadChar(0, 0) + 49;
        int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 484;
        char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(b).toString());
        final byte opcode = 0;
        byte[] copyOfRange;
        if (b) {
            flowStateB = (flowStateA + 3) % 128;
            copyOfRange = new byte[] { 0x02 };
        }
        else {
            copyOfRange = new byte[] { 0x00 };
        }

        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(opcode, copyOfRange));

        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        count = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 34;
        offset = 532 - TextUtils.lastIndexOf("", '0');
        long elapsedRealtime = SystemClock.elapsedRealtime();
        key = (char) (39180 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateA = (flowStateB + 81) % 128;
    }

    /**
     * Builds the configuration bytes, logs them in hex, validates them under a decoded label, and
     * sends them split into option byte and payload.
     */
    @Override
    public void setSecureMessagingConfig(boolean isSecureMessagingEnabled) {
        StringBuilder sb = new StringBuilder();
        int count = Color.green(0) + 56;
        int offset = 567 - ExpandableListView.getPackedPositionGroup(0L);
        char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 14193);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(isSecureMessagingEnabled).toString());
        final byte[] generateSecureMessagingConfig = MFPSetConfigDataHelper.generateSecureMessagingConfig(isSecureMessagingEnabled);

        sb = new StringBuilder();
        count = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 32;
        offset = android.os.Process.getGidForName("") + 624;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        key = (char) (59453 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(generateSecureMessagingConfig)).toString());

        count = Color.argb(0, 0, 0, 0) + 25;
        offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 655;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        key = (char) (3012 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        result = new Object[1];
        decodeString(count, offset, key, result);

        ParameterValidator.validateSetConfigDataGeneration(generateSecureMessagingConfig, ((String) result[0]).intern());
        final byte opcode = generateSecureMessagingConfig[0];
        byte[] command;
        if (generateSecureMessagingConfig.length > 1) {
            flowStateA = (flowStateB + 27) % 128;
            command = Arrays.copyOfRange(generateSecureMessagingConfig, 1, generateSecureMessagingConfig.length);
        } else {
            flowStateA = (flowStateB + 37) % 128;
            command = null;
        }

        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(opcode, command));

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        count = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 37;
        offset = TextUtils.indexOf("", '0', 0, 0) + 681;
        key = (char) (13749 - AndroidCharacter.getMirror('0'));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(((String) result[0]).intern());
    }

    /**
     * Checks a SUN message MAC in AES mode entirely on the host through SUNMessageUtility; no card
     * command is sent. All inputs are logged in hex before validation.
     */
    @Override
    public boolean verifySecureDynamicMessagingMacWithAESMode(final byte[] metaReadKey, final byte[] applicationIdentifier, final byte[] tagSpecificKey, final byte[] encPICCData, final byte[] sdmMac) {
        int count = (ViewConfiguration.getTapTimeout() >> 16) + 26;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int offset = 2443 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        char key = (char) (7151 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(((String) result[0]).intern());

        StringBuilder sb = new StringBuilder();
        count = View.resolveSizeAndState(0, 0, 0) + 14;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        offset = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2468;
        key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 29068);
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(metaReadKey)).toString());

        sb = new StringBuilder();
        count = TextUtils.lastIndexOf("", '0', 0) + 7;
        offset = 2483 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        key = (char) (61059 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(applicationIdentifier)).toString());

        sb = new StringBuilder();
        count = (ViewConfiguration.getPressedStateDuration() >> 16) + 10;
        float maxVolume = AudioTrack.getMaxVolume();
        offset = 2490 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        key = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 14163);
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(tagSpecificKey)).toString());

        sb = new StringBuilder();
        count = 19 - android.os.Process.getGidForName("");
        offset = TextUtils.getOffsetBefore("", 0) + 2499;
        key = (char) (7921 - TextUtils.indexOf("", "", 0));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(sdmMac)).toString());

        // metaReadKey and sdmMac must be non-null and non-empty, while encPICCData only has to be
        // non-null; applicationIdentifier and tagSpecificKey are not checked here.
        ParameterValidator.validateNullOrEmpty(metaReadKey);
        ParameterValidator.validateNotNull(encPICCData);
        ParameterValidator.validateNullOrEmpty(sdmMac);

        final boolean verifySecureDynamicMessagingMacAESMode = SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(customModules, metaReadKey, applicationIdentifier, tagSpecificKey, encPICCData, sdmMac);

        sb = new StringBuilder();
        count = 34 - View.resolveSize(0, 0);
        offset = (ViewConfiguration.getTapTimeout() >> 16) + 2519;
        key = (char) (52030 - View.MeasureSpec.getSize(0));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(verifySecureDynamicMessagingMacAESMode).toString());
        int step = flowStateB + 101;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return verifySecureDynamicMessagingMacAESMode;
    }

    /**
     * The LRP-mode counterpart of the AES check, with the same logging sequence and delegation to
     * SUNMessageUtility.
     */
    @Override
    public boolean verifySecureDynamicMessagingMacWithLRPMode(final byte[] metaReadKey, final byte[] applicationIdentifier, final byte[] tagSpecificKey, final byte[] encPICCData, final byte[] sdmMac) {
        int count = TextUtils.indexOf("", '0', 0) + 27;
        int offset = android.os.Process.getGidForName("") + 2554;
        char key = (char) (58315 - (ViewConfiguration.getPressedStateDuration() >> 16));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(((String) result[0]).intern());

        StringBuilder sb = new StringBuilder();
        count = 14 - (ViewConfiguration.getEdgeSlop() >> 16);
        offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 2469;
        key = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 29068);
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(metaReadKey)).toString());

        sb = new StringBuilder();
        count = (ViewConfiguration.getTouchSlop() >> 8) + 6;
        offset = 2483 - (android.os.Process.myPid() >> 22);
        key = (char) (Color.blue(0) + 61059);
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(applicationIdentifier)).toString());

        sb = new StringBuilder();
        count = TextUtils.lastIndexOf("", '0') + 11;
        offset = 2489 - View.resolveSizeAndState(0, 0, 0);
        key = (char) (14163 - (ViewConfiguration.getScrollBarSize() >> 8));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(tagSpecificKey)).toString());

        sb = new StringBuilder();
        count = TextUtils.getOffsetBefore("", 0) + 20;
        offset = TextUtils.getTrimmedLength("") + 2499;
        float minVolume = AudioTrack.getMinVolume();
        key = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 7921);
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(sdmMac)).toString());

        ParameterValidator.validateNullOrEmpty(metaReadKey);
        // Unlike the AES variant, encPICCData must also be non-empty here.
        ParameterValidator.validateNullOrEmpty(encPICCData);
        ParameterValidator.validateNullOrEmpty(sdmMac);

        final boolean mac = SUNMessageUtility.verifySecureDynamicMessagingMacLRPMode(customModules, metaReadKey, applicationIdentifier, tagSpecificKey, encPICCData, sdmMac);

        sb = new StringBuilder();
        count = 33 - TextUtils.lastIndexOf("", '0', 0, 0);
        float length = PointF.length(0.0F, 0.0F);
        offset = 2519 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        key = (char) (52030 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(sb.append(((String) result[0]).intern()).append(mac).toString());
        flowStateB = (flowStateA + 85) % 128;
        return mac;
    }
    /**
     * Validates the file number, offset and data, logs them, then reads the file settings from the
     * card and hands everything to the four-argument overload, which validates again.
     */
    @Override
    public void writeData(int fileNumber, int fileOffset, byte[] data) {
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);

        int count = 6 - TextUtils.indexOf("", '0', 0, 0);
        int offset = MotionEvent.axisFromString("") + 1434;
        char key = (char) (7364 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);

        ParameterValidator.validateNonNegative(fileOffset, ((String) result[0]).intern());

        ParameterValidator.validateNullOrEmpty(data);

        final StringBuilder sb = new StringBuilder();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        count = 33 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        offset = 1650 - KeyEvent.getDeadChar(0, 0);
        key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 55514);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(fileNumber);

        count = TextUtils.getOffsetAfter("", 0) + 8;
        offset = KeyEvent.normalizeMetaState(0) + 1682;
        key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);

        sb.append(((String) result[0]).intern());
        sb.append(fileOffset);

        count = 6 - ExpandableListView.getPackedPositionGroup(0L);
        offset = 1690 - TextUtils.getTrimmedLength("");
        key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);

        sb.append(((String) result[0]).intern());
        sb.append(CustomModules.getUtility().bytesToHexString(data));
        logDebug(sb.toString());
        this.writeData(fileNumber, fileOffset, data, this.getFileSettings(fileNumber));
        int step = flowStateB + 41;
        flowStateA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Writes the message into the NDEF file at offset 0 as a two-byte length followed by the
     * message bytes.
     */
    @Override
    public void writeNDEF(final INdefMessage ndefMessage) {
        flowStateB = (flowStateA + 7) % 128;
        int count = 16 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        float minVolume = AudioTrack.getMinVolume();
        int offset = 2853 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 49304);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        // Both selects happen before the null check on ndefMessage, so a null message still
        // changes the selected application and file before it is rejected.
        this.isoSelectApplicationByDFName(this.appDFName);
        this.isoSelectApplicationByFileID(this.ndefFileId);
        ParameterValidator.validateNotNull(ndefMessage);
        final byte[] byteArray = ndefMessage.toByteArray();
        // The prefix is big-endian: 300 bytes give 0x01 0x2C. Only 16 bits are kept, so a
        // 70000-byte message (0x11170) would be prefixed 0x11 0x70, which reads back as 4464.
        this.isoUpdateBinary(null, 0, CustomModules.getUtility().concat(new byte[] { (byte) (byteArray.length >> 8), (byte) byteArray.length }, byteArray));
        count = (byte) KeyEvent.getModifierMetaStateMask() + 22;
        offset = 2869 - TextUtils.indexOf("", "");
        key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateA = (flowStateB + 121) % 128;
    }

    /**
     * Logs the file id (which may be null), offset and length, then checks that offset and length
     * are non-negative. These checks come after the logging, so rejected values still reach the
     * log. The raw MFPReadBinaryCommand response is returned.
     */
    @Override
    public byte[] isoReadBinary(final byte[] fileId, final int fileOffset, final int bytesToRead) {
        final StringBuilder sb = new StringBuilder();
        float length = PointF.length(0.0F, 0.0F);
        int count = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 34;
        int offset = Color.green(0) + 2017;
        char key = (char) (Color.blue(0) + 39456);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(CustomModules.getUtility().bytesToHexString(fileId));

        count = 8 - (ViewConfiguration.getEdgeSlop() >> 16);
        offset = 2051 - KeyEvent.getDeadChar(0, 0);
        key = (char) (37938 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
        result = new Object[1];
        decodeString(count, offset, key, result);

        sb.append(((String) result[0]).intern());
        sb.append(fileOffset);

        count = TextUtils.getTrimmedLength("") + 14;
        float maxVolume = AudioTrack.getMaxVolume();
        offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 2058;
        key = (char) (60115 - (android.os.Process.myPid() >> 22));
        result = new Object[1];
        decodeString(count, offset, key, result);

        sb.append(((String) result[0]).intern());
        sb.append(bytesToRead);
        logDebug(sb.toString());

        count = Color.blue(0) + 7;
        offset = 1433 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        key = (char) (KeyEvent.normalizeMetaState(0) + 7364);
        result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(fileOffset, ((String) result[0]).intern());

        count = 12 - TextUtils.getOffsetAfter("", 0);
        offset = 2073 - View.MeasureSpec.getSize(0);
        key = (char) (View.combineMeasuredStates(0, 0) + 40939);
        result = new Object[1];
        decodeString(count, offset, key, result);

        ParameterValidator.validateNonNegative(bytesToRead, ((String) result[0]).intern());
        final byte[] response = (byte[])MIFAREPrimeCommandController.INS.executeCommand(new MFPReadBinaryCommand(fileId, fileOffset, bytesToRead));

        StringBuilder responseLog = new StringBuilder();
        count = ImageFormat.getBitsPerPixel(0) + 25;
        offset = View.resolveSize(0, 0) + 2085;
        key = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(responseLog.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(response)).toString());
        flowStateA = (flowStateB + 5) % 128;
        return response;
    }
    /**
     * Like the three-argument readData, but uses the caller's settings instead of reading them
     * from the card, which saves a round trip; the settings must therefore match the file.
     * validateFileSettings rejects unusable settings before logging.
     */
    @Override
    public byte[] readData(final int fileNumber, final int n, final int n2, final NTAG424DNAFileSettings ntag424DNAFileSettings) {
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        int count = 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int offset = KeyEvent.normalizeMetaState(0) + 1433;
        char key = (char) (7364 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);

        ParameterValidator.validateNonNegative(n, ((String) result[0]).intern());

        count = 7 - (ViewConfiguration.getLongPressTimeout() >> 16);
        offset = 1440 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        key = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        result = new Object[1];
        decodeString(count, offset, key, result);

        ParameterValidator.validateNonNegative(n2, ((String) result[0]).intern());
        ParameterValidator.validateFileSettings(ntag424DNAFileSettings);

        final StringBuilder sb = new StringBuilder();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        count = 35 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        offset = Gravity.getAbsoluteGravity(0, 0) + 1447;
        key = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(fileNumber);

        count = TextUtils.indexOf("", "", 0) + 9;
        offset = View.MeasureSpec.makeMeasureSpec(0, 0) + 1481;
        key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(n);

        count = 9 - ExpandableListView.getPackedPositionType(0L);
        offset = 1490 - (KeyEvent.getMaxKeyCode() >> 16);
        key = (char) (1232 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(n2);
        logDebug(sb.toString());
        final byte[] readDataHelper = this.mNTAG424DNAHelper.readDataHelper(fileNumber, n2, n, ntag424DNAFileSettings);

        StringBuilder responseLog = new StringBuilder();
        count = 20 - ExpandableListView.getPackedPositionChild(0L);
        offset = Color.rgb(0, 0, 0) + 16778715;
        key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 12598);
        result = new Object[1];
        decodeString(count, offset, key, result);

        logDebug(responseLog.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(readDataHelper)).toString());
        int step = flowStateA + 41;
        flowStateB = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return readDataHelper;
    }
    /**
     * Requires settings. When they are present, their serialized form must be non-empty and they
     * must describe a data file; then the communication mode and both access values are taken from
     * them for the six-argument overload.
     */
    @Override
    public void writeData(int fileNumber, int fileOffset, byte[] data, NTAG424DNAFileSettings settings) {
        flowStateA = (flowStateB + 9) % 128;
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        ParameterValidator.validateNullOrEmpty(data);
        int count = (ViewConfiguration.getPressedStateDuration() >> 16) + 7;
        int offset = 1433 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        float complexToFloat = TypedValue.complexToFloat(0);
        char key = (char) (7364 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(fileOffset, ((String) result[0]).intern());

        if (settings != null)
        {
            ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(settings));
            ParameterValidator.validateDataFileType(settings);

            StringBuilder sb = new StringBuilder();
            count = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 28;
            offset = 1731 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            key = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            result = new Object[1];
            decodeString(count, offset, key, result);
            sb.append(((String) result[0]).intern()).append(fileNumber);

            count = 8 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            offset = 1682 - ExpandableListView.getPackedPositionType(0L);
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            key = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
            result = new Object[1];
            decodeString(count, offset, key, result);
            sb.append(((String) result[0]).intern()).append(fileOffset);

            count = 6 - (android.os.Process.myPid() >> 22);
            offset = 1689 - TextUtils.indexOf("", '0', 0, 0);
            key = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            result = new Object[1];
            decodeString(count, offset, key, result);
            logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());

            // The file number, offset and data are validated again by the six-argument overload.
            this.writeData(fileNumber, fileOffset, data, settings.getCommunicationMode(), settings.getWriteAccess(), settings.getReadWriteAccess());
            flowStateB = (flowStateA + 117) % 128;
            return;
        }
        // Reached only when settings is null; this ends in a UsageException carrying a decoded
        // message.
        count = Color.green(0) + 35;
        offset = Color.blue(0) + 1696;
        key = (char) View.combineMeasuredStates(0, 0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        throw new UsageException(((String) result[0]).intern());
    }

    /**
     * The caller supplies the communication mode and access bytes, but the file settings are still
     * read from the card to validate the file type and to obtain the file size that the helper
     * receives as its last argument.
     */
    @Override
    public byte[] readData(final int fileNumber, final int n, final int n2, final MFPCard.CommunicationMode communicationMode, final byte readAccess, final byte readWriteAccess) {
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        int count = TextUtils.getCapsMode("", 0, 0) + 7;
        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 1433;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 7363);
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(n, ((String) result[0]).intern());

        count = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 7;
        float complexToFloat = TypedValue.complexToFloat(0);
        offset = 1440 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        key = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(n2, ((String) result[0]).intern());

        // This check runs after both counts have been validated and before anything is logged.
        ParameterValidator.validateNotNull(communicationMode);

        final StringBuilder sb = new StringBuilder();
        count = 51 - View.MeasureSpec.getMode(0);
        offset = 1520 - ExpandableListView.getPackedPositionType(0L);
        key = (char) (-1 - ImageFormat.getBitsPerPixel(0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(fileNumber);

        count = android.os.Process.getGidForName("") + 10;
        float length = PointF.length(0.0F, 0.0F);
        offset = 1481 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
        key = (char) Color.green(0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(n);

        count = (ViewConfiguration.getJumpTapTimeout() >> 16) + 9;
        offset = 1490 - View.resolveSizeAndState(0, 0, 0);
        key = (char) (1232 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(n2);

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        count = 12 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        offset = (ViewConfiguration.getTapTimeout() >> 16) + 1571;
        key = (char) View.combineMeasuredStates(0, 0);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(communicationMode);

        count = 13 - Color.blue(0);
        offset = 1581 - TextUtils.indexOf("", '0', 0);
        key = (char) TextUtils.getTrimmedLength("");
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern());
        sb.append(readAccess);

        count = Color.red(0) + 18;
        length = PointF.length(0.0F, 0.0F);
        offset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1595;
        key = (char) (KeyEvent.getDeadChar(0, 0) + 23497);
        result = new Object[1];
        decodeString(count, offset, key, result);

        sb.append(((String) result[0]).intern());
        sb.append(readWriteAccess);
        logDebug(sb.toString());
        final NTAG424DNAFileSettings fileSettings = this.getFileSettings(fileNumber);
        if (fileSettings != null)
        {
            ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(fileSettings));
            ParameterValidator.validateDataFileType(fileSettings);
            // The size comes from the card's settings, not from the caller, so a request beyond
            // the file is checked against the real file.
            final int readDataGetFileSize = ParameterValidator.readDataGetFileSize(fileSettings);
            final byte[] readDataWithCommModeAndAccessRightsHelper = this.mNTAG424DNAHelper.readDataWithCommModeAndAccessRightsHelper(fileNumber, n2, n, communicationMode, readAccess, readWriteAccess, readDataGetFileSize);

            StringBuilder responseLog = new StringBuilder();
            count = 21 - View.combineMeasuredStates(0, 0);
            offset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1499;
            key = (char) (12597 - (android.os.Process.myTid() >> 22));
            result = new Object[1];
            decodeString(count, offset, key, result);

            logDebug(responseLog.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(readDataWithCommModeAndAccessRightsHelper)).toString());
            int step = flowStateB + 123;
            flowStateA = step % 128;
            if (step % 2 != 0) {
                int trap = 79 / 0;
            }
            return readDataWithCommModeAndAccessRightsHelper;
        }

        // A null settings result ends in a UsageException with a decoded message; no data is read.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        count = 38 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        offset = 1613 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        key = (char) (-16777216 - Color.rgb(0, 0, 0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        throw new UsageException(((String) result[0]).intern());

    }

    /**
     * Validates the offset, data and communication mode, logs them, and sends MFPWriteDataCommand
     * with the caller's mode and access bytes, without reading settings from the card.
     */
    @Override
    public void writeData(int fileNumber, int fileOffset, byte[] data, MFPCard.CommunicationMode communicationMode, byte writeAccess, byte readWriteAccess) {
        ParameterValidator.validateNTAG424DNAFileNumber(fileNumber);
        int count = 7 - TextUtils.indexOf("", "", 0);
        int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 1433;
        char key = (char) (7363 - TextUtils.indexOf("", '0', 0, 0));
        Object[] result = new Object[1];
        decodeString(count, offset, key, result);
        ParameterValidator.validateNonNegative(fileOffset, ((String) result[0]).intern());
        ParameterValidator.validateNullOrEmpty(data);
        ParameterValidator.validateCommunicationMode(communicationMode);

        StringBuilder sb = new StringBuilder();
        float complexToFloat = TypedValue.complexToFloat(0);
        count = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 32;
        offset = 1650 - View.resolveSizeAndState(0, 0, 0);
        key = (char) (55562 - AndroidCharacter.getMirror('0'));
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(fileNumber);

        count = 8 - View.combineMeasuredStates(0, 0);
        offset = 1682 - Color.blue(0);
        key = (char) (TextUtils.lastIndexOf("", '0') + 1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        sb.append(((String) result[0]).intern()).append(fileOffset);

        count = 6 - TextUtils.indexOf("", "", 0);
        offset = TextUtils.lastIndexOf("", '0', 0) + 1691;
        float maxVolume = AudioTrack.getMaxVolume();
        key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(sb.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());

        MIFAREPrimeCommandController.INS.executeCommand(new MFPWriteDataCommand(fileNumber, fileOffset, data, communicationMode, writeAccess, readWriteAccess));

        count = Gravity.getAbsoluteGravity(0, 0) + 23;
        offset = -16775457 - Color.rgb(0, 0, 0);
        key = (char) (32398 - ImageFormat.getBitsPerPixel(0));
        result = new Object[1];
        decodeString(count, offset, key, result);
        logDebug(((String) result[0]).intern());
        flowStateB = (flowStateA + 29) % 128;
    }

    /**
     * Throws any Throwable without declaring it. At each call site T is inferred as
     * RuntimeException, and the cast is erased at run time, so the original exception object
     * propagates unchanged. The RuntimeException return type lets callers write throw rethrow(e)
     * so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
