/*
 * Gives one tag type its card operations on top of a shared command controller. Each public
 * operation logs its inputs, builds a command object, runs it through
 * MIFAREPrimeCommandController.INS and logs the hex response. Log texts and some validation labels
 * are rebuilt at run time by decodeString from a static character table, using methods loaded by
 * reflection and kept in a shared cache. Reads longer than one frame are split into two commands
 * whose responses are joined. The NDEF and originality-check paths chain several of these
 * operations in a fixed order. Most methods also update the static counters, which are shared by
 * every instance.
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

import com.runtime.crypto.ExchangeState;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;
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
 * Card object for one session. The constructor repoints process-wide singletons (secure messaging,
 * logger context, APDU handler) to this instance's modules, so the most recently built instance
 * decides where every later command goes.
 */
class NTagXDNA implements INTagXDNA {
    /**
     * These four static counters are rewritten by most methods as (other + constant) % 128, so
     * they always stay in 0..127 and the sum never overflows. Their parity picks between branches
     * in several methods, and getTotalMemory's result depends on it.
     */
    private static int lastState;
    private static int nextState = 1;
    private static int stateCounter;
    private static int stateIndex = 1;
    /**
     * Table of 1509 encoded chars, filled once by the static initializer and only read afterwards
     * by decodeString.
     */
    private static char[] charTable;
    /**
     * Mixed into every per-character transform in decodeString together with the position and the
     * caller's key, so changing it changes every decoded string.
     */
    private static long seedValue;
    /**
     * Log tag is the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getName();
    private final CustomModules customModules;
    /**
     * When a secure session is active, the read helpers use this as the size of the first chunk
     * and as the step added to the offset for the second chunk.
     */
    private final int MAX_READ_LENGTH_WITH_AUTH = 239;
    /**
     * Same role as the authenticated limit, but used when no session is authenticated: first chunk
     * size and offset step for split reads.
     */
    private final int MAX_READ_LENGTH_WITHOUT_AUTH = 247;
    private final ILogger mLogger;
    /**
     * Filled in the constructor from decodeString and passed unchanged to
     * DESFireUtil.isCertificateFileOriginal during the originality check.
     */
    private String originalityCertPublicKey;
    /**
     * Host challenge of 16 random bytes. retrieveSignature sets it, and doOriginalityCheck then
     * hashes it with rndB, so the two calls must run in that order on the same instance.
     */
    byte[] rndA;
    /**
     * The 16 bytes cut out of the card's reply in retrieveSignature, taken from 84 to 68 bytes
     * before the end of the response.
     */
    byte[] rndB;
    /**
     * Application name selected first by readNDEF and writeNDEF, before the NDEF file.
     */
    private final byte[] appDFName = DESFireConstants.NDEF_APP_DFNAME;
    /**
     * Two-byte file identifier 0x04 0xE1, written as signed Java bytes. It is selected after the
     * application in both NDEF paths.
     */
    private final byte[] ndefFileId = {4, -31};

    // Loads the encoded character table used by decodeString.
    static {
        // Any failure while loading the table is rethrown unchecked, so class initialization fails
        // and no decodeString call can run against a partly filled table.
        try {
            // ISO-8859-1 maps each char of the source to one byte, and asCharBuffer then pairs
            // those bytes big-endian into one char per table entry.
            char[] table = new char[1509];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1509);
            charTable = table;
            // Seed used by every decodeString call; it must be set in the same initializer as the
            // table.
            seedValue = 804204619807482867L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a string of the given length from the character table, using reflectively loaded helpers.
    private static String decodeString(int length, int offset, char key) {
        // Runs in two passes over positions 0..length-1. The first pass turns each table entry
        // into a long through two reflective calls (a lookup, then a transform of value, position,
        // seedValue and key). The second pass narrows each long to a char. Each reflective Method
        // is found once and then reused from ReflectionLoader.methodCache, which is keyed by fixed
        // integers.
        try {
            ExchangeState state = new ExchangeState();
            long[] decoded = new long[length];
            // state.position is the loop cursor for both passes. Nothing here increments it, so
            // the reflective call that receives state must advance it, or the loop never ends.
            state.position = 0;
            Throwable failure;
            while (true) {
                int index = state.position;
                // The first pass ends once every position has a decoded value; control then
                // switches to building the chars.
                if (index >= length) {
                    char[] chars = new char[length];
                    state.position = 0;
                    // Updates lastState before the second pass, which then derives nextState from
                    // it on every character.
                    lastState = (nextState + 19) % 128;
                    while (true) {
                        int charIndex = state.position;
                        if (charIndex >= length) {
                            // Returned only after all length chars are filled; with length 0 this
                            // is an empty string, and no table access happens.
                            return new String(chars);
                        }
                        int counter = lastState + 69;
                        nextState = counter % 128;
                        if (counter % 2 == 0) {
                            // Narrowing keeps only the low 16 bits of the transformed long, so the
                            // transform decides the whole char.
                            chars[charIndex] = (char) (int) decoded[charIndex];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Map methodCache = ReflectionLoader.methodCache;
                                // A cache miss loads the class with three computed arguments and
                                // resolves the two-Object method, then stores it so later calls
                                // skip the reflection lookup.
                                Object method = methodCache.get(-647404888);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionLoader.loadClass((char) (complexToFloat > 0.0F ? 1
                                            : complexToFloat == 0.0F ? 0 : -1),
                                            7 - android.os.Process.getGidForName(""),
                                            ViewConfiguration.getJumpTapTimeout() >> 16))
                                            .getMethod("", Object.class, Object.class);
                                    methodCache.put(-647404888, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                // Any exception, including an InvocationTargetException from
                                // invoke, ends both loops and goes to the rethrow at the bottom.
                                failure = e;
                                break;
                            }
                            int unused = 22 / 0;
                            continue;
                        }
                        // Odd-counter path of the second pass: the same copy and advance as the
                        // even path, differing only in the arguments used to load the class on a
                        // cache miss.
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map methodCache = ReflectionLoader.methodCache;
                            Object method = methodCache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass(
                                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        8 - (android.os.Process.myPid() >> 22),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 1))
                                        .getMethod("", Object.class, Object.class);
                                methodCache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // The parity of lastState + 97 picks one of two branches. Both do the same three
                // steps (lookup, transform, advance) and differ in how the table index is formed
                // (offset << index versus offset + index) and in the loader arguments.
                int counter = lastState + 97;
                nextState = counter % 128;
                if (counter % 2 == 0) {
                    char encoded = charTable[offset << index];
                    Map methodCache;
                    Long value;
                    try {
                        // The table char is widened to int before being boxed for the
                        // int-parameter lookup method, which returns a boxed Long.
                        Object[] args = {(int) encoded};
                        methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(1970509822);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass(
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                                    KeyEvent.keyCodeFromString("") + 8, View.resolveSizeAndState(0, 0, 0)))
                                    .getMethod("", int.class);
                            methodCache.put(1970509822, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                        value.longValue();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The transform receives the cursor, the static seed and the caller's key as
                    // arguments 1 to 3 after the looked-up value. The key char is widened to int
                    // to match the int parameter type.
                    long position = state.position;
                    long seed = seedValue;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = value;
                        // Reuses the map fetched for the lookup step, so both steps share one
                        // cache instance.
                        Object method = methodCache.get(1079641898);
                        if (method == null) {
                            char kind = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class loaded = (Class) ReflectionLoader.loadClass(kind,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 7,
                                    complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                            // The cached transform is resolved as (long, long, long, int),
                            // matching the four boxed arguments built above.
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = loaded.getMethod("", parameterTypes);
                            methodCache.put(1079641898, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // The result is stored at the index read before the transform; position may
                    // move only in the advance call that follows.
                    decoded[index] = result;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = methodCache.get(-647404888);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            method = ((Class) ReflectionLoader.loadClass(
                                    (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                    8 - TextUtils.getOffsetAfter("", 0), View.resolveSize(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Success continues the outer loop; falling out of this try only happens
                        // when the advance call failed.
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                } else {
                    // Odd-counter path of the first pass, reading the table at offset + index. For
                    // example, offset 570 and length 7 read entries 570..576.
                    char encoded = charTable[offset + index];
                    Map methodCache;
                    Long value;
                    try {
                        Object[] args = {(int) encoded};
                        methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(1970509822);
                        if (method == null) {
                            char kind = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                            int variant = TextUtils.lastIndexOf("", '0', 0, 0) + 9;
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionLoader.loadClass(kind, variant,
                                    minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1))
                                    .getMethod("", int.class);
                            methodCache.put(1970509822, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                        value.longValue();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    long position = state.position;
                    long seed = seedValue;
                    long result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = value;
                        Object method = methodCache.get(1079641898);
                        if (method == null) {
                            Class loaded = (Class) ReflectionLoader.loadClass((char) TextUtils.getOffsetAfter("", 0),
                                    8 - (ViewConfiguration.getTapTimeout() >> 16), TextUtils.indexOf("", "", 0, 0));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = loaded.getMethod("", parameterTypes);
                            methodCache.put(1079641898, method);
                        }
                        result = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    // Same store and advance as the even branch; the shared cache keys mean the
                    // two branches reuse each other's resolved methods.
                    decoded[index] = result;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = methodCache.get(-647404888);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionLoader.loadClass(
                                    (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    TextUtils.getCapsMode("", 0, 0) + 8, Drawable.resolveOpacity(0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                    }
                }
                // Reached only after a failure was recorded in one of the branches.
                break;
            }
            // An InvocationTargetException wraps what the invoked method threw, so its cause is
            // rethrown when present; other failures are rethrown as they are.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Checked throwables leave through sneakyThrow unchanged, so callers of decodeString
            // never declare them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes the originality public key first, so a failing decode aborts construction before any
     * shared state is touched.
     */
    NTagXDNA(CustomModules customModules) {
        this.originalityCertPublicKey = decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 130, Color.green(0),
                (char) (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        // Secure messaging state lives in a process-wide singleton; an authenticated session left
        // by an earlier card object is cleared so this instance starts unauthenticated.
        if (MFPSecureMessagingManager.getIns().isAuthenticated()) {
            MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
        }
        this.customModules = customModules;
        this.mLogger = customModules.getLogger();
        // Points the shared light context at this instance's logger and the chaining APDU handler
        // at this instance's APDU handler. Every later command, from any instance, then goes
        // through these.
        DESFireLightContext.getInstance().setLogger(customModules.getLogger());
        ChainingAwareMIFAREAPDUHandler.INS.setAPDUHandler(customModules.getApduHandler());
    }

    /**
     * Writes msg at DEBUG level under TAG through the logger from customModules. Most public
     * operations call it both before and after their command.
     */
    private void logDebug(String msg) {
        int counter = stateCounter + 99;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            this.mLogger.log(ILogger.LogLevel.DEBUG, this.TAG, msg);
            throw null;
        }
        this.mLogger.log(ILogger.LogLevel.DEBUG, this.TAG, msg);
        int next = stateIndex + 43;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 88 / 0;
        }
    }

    /**
     * Writes msg at ERROR level under TAG, updating stateCounter before and after the call.
     */
    private void logError(String msg) {
        stateCounter = (stateIndex + 15) % 128;
        this.mLogger.log(ILogger.LogLevel.ERROR, this.TAG, msg);
        stateCounter = (stateIndex + 77) % 128;
    }

    /**
     * Writes msg at INFO level under TAG; the originality-check path uses this level for its
     * challenge, certificate and key output.
     */
    private void logInfo(String msg) {
        stateCounter = (stateIndex + 15) % 128;
        this.mLogger.log(ILogger.LogLevel.INFO, this.TAG, msg);
        int next = stateIndex + 7;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 45 / 0;
        }
    }

    /**
     * Writes msg at WARNING level under TAG, updating stateIndex first and then stateCounter.
     */
    private void logWarning(String msg) {
        stateIndex = (stateCounter + 77) % 128;
        this.mLogger.log(ILogger.LogLevel.WARNING, this.TAG, msg);
        int next = stateIndex + 47;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Builds the certificate buffer for doOriginalityCheck from two reads of file 1. The PICC is
     * selected first because file 1 is read at card level, and its settings are fetched so the
     * read commands know how to talk to the file.
     */
    private byte[] readCertificateFile() {
        stateCounter = (stateIndex + 35) % 128;
        isoSelectPICC();
        NTAGXDNAFileSettings fileSettings = getFileSettings(1);
        stateIndex = (stateCounter + 25) % 128;
        byte[] m = null;
        byte[] s = null;
        byte[] originalityCert = null;
        // The first read asks for 247 bytes from offset 3, covering file offsets 3..249. The
        // second asks for 8 bytes from offset 247, covering 247..254, so the two reads overlap on
        // 247..249.
        int offset = 3;
        int length = 247;
        int iterations = 0;
        // Exactly two reads are made; the offset and length for the second are set at the end of
        // the first iteration.
        while (iterations < 2) {
            byte[] data = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPReadDataCommand((byte) 1, offset, length, fileSettings));
            originalityCert = CustomModules.getUtility().concat(originalityCert, data);
            // m keeps the buffer after the first read only; the accumulated originalityCert is not
            // returned.
            if (iterations == 0) {
                m = originalityCert;
            }
            if (iterations == 1) {
                s = data;
            }
            iterations++;
            length = 8;
            offset = 247;
        }
        // Dropping the last three bytes of the first chunk removes the overlap with the second
        // chunk. For example, with full responses, the result is file bytes 3..246, a single zero
        // byte, then bytes 247..254, 253 bytes in all.
        byte[] mf = Arrays.copyOfRange(m, 0, m.length - 3);
        byte[] sf = Arrays.copyOfRange(s, 0, s.length);
        byte[] mfod = CustomModules.getUtility().concat(mf, new byte[]{0});
        byte[] originalityCert2 = CustomModules.getUtility().concat(mfod, sf);
        return originalityCert2;
    }

    // Reads that exceed one frame are split into two commands. A length of 0 reads from offset to the
    // end of the file when its size is known, else it is split as well.
    private byte[] readDataHelper(int fileNo, int length, int offset, MFPDESFireFile.FileSettings fileSettings) {
        // Called by both readData overloads that take no communication mode. Note the parameter
        // order here is (length, offset), the reverse of the public methods.
        stateCounter = (stateIndex + 69) % 128;
        boolean authenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        // Only data-file settings give a size; for any other settings type the size is 0, so a
        // length of 0 is never resolved and falls into the split path.
        int fileSize = fileSettings instanceof MFPDESFireFile.DataFileSettings
                ? ((MFPDESFireFile.DataFileSettings) fileSettings).getFileSize() : 0;
        // A length of 0 means read to the end of the file. For example, a size of 256 with offset
        // 10 becomes length 246. If offset is at or past the size, length stays 0.
        if (length == 0 && fileSize > offset) {
            length = fileSize - offset;
        }
        byte[] responseData = null;
        singleRead: {
            // With a session, a nonzero length up to 239 leaves the labelled block and drops to
            // the single read at the end. A longer length, or a 0 that was not resolved, is split
            // here.
            if (authenticated) {
                if (length <= MAX_READ_LENGTH_WITH_AUTH) {
                    int counter = stateIndex + 55;
                    stateCounter = counter % 128;
                    if (counter % 2 != 0) {
                        int unused = 71 / 0;
                        if (length != 0) {
                            break singleRead;
                        }
                    } else if (length != 0) {
                        break singleRead;
                    }
                }
                // Exactly two commands are sent. For length 300 at offset 0, the helper reads 239
                // bytes at 0, then 61 at 239. For an unresolved 0, the second read asks for 16
                // bytes, so at most 255 bytes come back.
                int divide = MAX_READ_LENGTH_WITH_AUTH;
                int iterations = 0;
                while (iterations < 2) {
                    MFPReadDataCommand readDataCommand = new MFPReadDataCommand((byte) fileNo, offset, divide, fileSettings);
                    byte[] data = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(readDataCommand);
                    // Responses are joined in order, so the result is the first chunk followed by
                    // the second.
                    responseData = CustomModules.getUtility().concat(responseData, data);
                    if (length != 0) {
                        divide = length - 239;
                        stateCounter = (stateIndex + 107) % 128;
                    } else {
                        divide = 16;
                    }
                    iterations++;
                    offset += 239;
                }
                return responseData;
            }
        }
        // This is reached with a session only after a single-read break, so that case skips
        // straight to the single read below.
        if (!authenticated) {
            int counter = stateCounter + 85;
            stateIndex = counter % 128;
            // Without a session, the split happens above 247 bytes or on an unresolved 0. For
            // example, length 300 at offset 0 reads 247 at 0, then 53 at 247. An unresolved 0
            // reads 247 and then 8.
            if (length > MAX_READ_LENGTH_WITHOUT_AUTH || length == 0) {
                int maxLength = MAX_READ_LENGTH_WITHOUT_AUTH;
                int iterations2 = 0;
                while (iterations2 < 2) {
                    MFPReadDataCommand readDataCommand3 = new MFPReadDataCommand((byte) fileNo, offset, maxLength, fileSettings);
                    byte[] data2 = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(readDataCommand3);
                    responseData = CustomModules.getUtility().concat(responseData, data2);
                    maxLength = length != 0 ? length - 247 : 8;
                    iterations2++;
                    offset += 247;
                }
                return responseData;
            }
        }
        // Single command for lengths that fit one frame under the current authentication state.
        MFPReadDataCommand readDataCommand2 = new MFPReadDataCommand((byte) fileNo, offset, length, fileSettings);
        responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(readDataCommand2);
        return responseData;
    }

    /**
     * Same splitting rules as readDataHelper, but each command carries the caller's communication
     * mode, access rights and key number. It also takes an explicit file size instead of a
     * settings object.
     */
    private byte[] readDataWithCommModeAndAccessRightsHelper(int fileNo, int length, int offset, MFPCard.CommunicationMode cMode, byte accessRights, byte keyNo, int fileSize) {
        boolean authenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        // The file size comes from the caller, so a length of 0 with a size of 0 is never resolved
        // and is read as two chunks.
        if (length == 0 && fileSize > offset) {
            length = fileSize - offset;
        }
        byte[] responseData = null;
        authenticatedSingleRead: {
            if (authenticated) {
                if (length <= MAX_READ_LENGTH_WITH_AUTH) {
                    stateIndex = (stateCounter + 93) % 128;
                    if (length != 0) {
                        break authenticatedSingleRead;
                    }
                }
                // Authenticated split: 239 bytes, then length - 239 (or 16 when length is 0), with
                // the offset moved by 239 between the two commands.
                int divide = MAX_READ_LENGTH_WITH_AUTH;
                int iterations = 0;
                while (iterations < 2) {
                    MFPReadDataCommand readDataCommand = new MFPReadDataCommand((byte) fileNo, offset, divide, cMode, accessRights, keyNo, fileSize);
                    byte[] data = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(readDataCommand);
                    responseData = CustomModules.getUtility().concat(responseData, data);
                    if (length != 0) {
                        divide = length - 239;
                        stateIndex = (stateCounter + 57) % 128;
                    } else {
                        stateCounter = (stateIndex + 119) % 128;
                        divide = 16;
                    }
                    iterations++;
                    offset += 239;
                }
                return responseData;
            }
        }
        unauthenticatedSingleRead: {
            if (!authenticated) {
                if (length <= MAX_READ_LENGTH_WITHOUT_AUTH) {
                    stateIndex = (stateCounter + 63) % 128;
                    if (length != 0) {
                        break unauthenticatedSingleRead;
                    }
                }
                // Unauthenticated split: 247 bytes, then length - 247 (or 8 when length is 0),
                // with the offset moved by 247 between the two commands.
                int maxLength = MAX_READ_LENGTH_WITHOUT_AUTH;
                int iterations2 = 0;
                while (iterations2 < 2) {
                    MFPReadDataCommand readDataCommand3 = new MFPReadDataCommand((byte) fileNo, offset, maxLength, cMode, accessRights, keyNo, fileSize);
                    byte[] data2 = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(readDataCommand3);
                    responseData = CustomModules.getUtility().concat(responseData, data2);
                    if (length != 0) {
                        int counter = stateCounter + 91;
                        stateIndex = counter % 128;
                        maxLength = length - 247;
                    } else {
                        stateCounter = (stateIndex + 119) % 128;
                        maxLength = 8;
                    }
                    iterations2++;
                    offset += 247;
                }
                return responseData;
            }
        }
        // Reached for any nonzero length within the limit that matches the current authentication
        // state.
        MFPReadDataCommand readDataCommand4 = new MFPReadDataCommand((byte) fileNo, offset, length, cMode, accessRights, keyNo, fileSize);
        byte[] responseData2 = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(readDataCommand4);
        return responseData2;
    }

    /**
     * Sends a fresh 16-byte challenge straight through the APDU handler, bypassing the command
     * controller. It then cuts rndB and the signature out of the reply at fixed distances from its
     * end.
     */
    private byte[] retrieveSignature() {
        // rndA must be stored on the instance because doOriginalityCheck hashes it after this
        // method returns.
        this.rndA = this.customModules.getCrypto().getRandomBytes(16);
        StringBuilder bufferB = new StringBuilder();
        logInfo(bufferB.append(decodeString(ImageFormat.getBitsPerPixel(0) + 8, 1495 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                (char) (167 - (android.os.Process.getThreadPriority(0) + 20 >> 6))).intern())
                .append(CustomModules.getUtility().bytesToHexString(this.rndA)).toString());
        byte[] payload = CustomModules.getUtility().concat(new byte[]{}, this.rndA);
        // The frame is a one-byte length followed by the challenge; with 16 random bytes that is
        // 0x10 plus 16 bytes, 17 bytes in total.
        byte[] command = CustomModules.getUtility().concat(new byte[]{}, new byte[]{(byte) payload.length}, payload, new byte[]{});
        byte[] cardAuth = this.customModules.getApduHandler().transmit(command);
        // Offsets count from the end of the reply. For example, a 100-byte reply gives rndB from
        // bytes 16..31. A reply shorter than 84 bytes makes copyOfRange throw.
        this.rndB = Arrays.copyOfRange(cardAuth, cardAuth.length - 84, cardAuth.length - 68);
        StringBuilder bufferC = new StringBuilder();
        float complexToFloat = TypedValue.complexToFloat(0);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        logInfo(bufferC.append(decodeString(7 - Color.argb(0, 0, 0, 0),
                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1502,
                (char) (15860 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))).intern())
                .append(CustomModules.getUtility().bytesToHexString(this.rndB)).toString());
        // 64 bytes ending two bytes before the end of the reply; with a 100-byte reply these are
        // bytes 34..97, and the last two bytes are left out.
        byte[] signature = Arrays.copyOfRange(cardAuth, cardAuth.length - 66, cardAuth.length - 2);
        stateCounter = (stateIndex + 73) % 128;
        return signature;
    }

    @Override
    public void isoUpdateBinary(byte[] fileName, int offset, byte[] data) {
        // Parameters are validated before anything is logged or sent, so bad input produces no
        // card traffic.
        ParameterValidator.validateUpdateBinaryParamsFor424DNA(offset, data);
        StringBuilder bufferA = new StringBuilder();
        bufferA.append(decodeString((ViewConfiguration.getTapTimeout() >> 16) + 36, TextUtils.indexOf("", '0', 0, 0) + 1115,
                (char) (45438 - TextUtils.indexOf("", ""))).intern()).append(CustomModules.getUtility().bytesToHexString(fileName));
        bufferA.append(decodeString(8 - Color.alpha(0), 1055 - TextUtils.lastIndexOf("", '0', 0),
                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern()).append(offset);
        logDebug(bufferA.append(decodeString(6 - MotionEvent.axisFromString(""), -16776066 - Color.rgb(0, 0, 0),
                (char) View.resolveSize(0, 0)).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());
        // The file name may be null; writeNDEF relies on this after it has already selected the
        // NDEF file.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPUpdateBinaryCommand(fileName, offset, data));
        int counter = stateIndex + 107;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    @Override
    public INdefMessage readNDEF() {
        // Needs two selects before reading: the application by name, then the NDEF file by
        // identifier. Reading without them would address whatever file was selected last.
        stateIndex = (stateCounter + 93) % 128;
        logDebug(decodeString(15 - (ViewConfiguration.getScrollDefaultDelay() >> 16), 1335 - TextUtils.indexOf("", '0', 0),
                (char) (50387 - (ViewConfiguration.getJumpTapTimeout() >> 16))).intern());
        isoSelectApplicationByDFName(this.appDFName);
        isoSelectApplicationByFileID(this.ndefFileId);
        // The first two bytes of the file hold the message length.
        byte[] len = isoReadBinary(0, 2);
        // A null or empty length read is treated as no message and returns null instead of
        // throwing.
        if (len == null || len.length == 0) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            logDebug(decodeString((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 21,
                    1368 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                    (char) (19572 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).intern());
            stateCounter = (stateIndex + 53) % 128;
            return null;
        }
        // The two length bytes are reversed before bytesToInt, and the result gives the number of
        // message bytes to read after the prefix.
        int lenOfNdef = CustomModules.getUtility().bytesToInt(CustomModules.getUtility().reverse(len));
        // The message starts right after the two-byte prefix, at offset 2.
        byte[] ndefData = isoReadBinary(2, lenOfNdef);
        StringBuilder bufferB = new StringBuilder();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        logDebug(bufferB.append(decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 17, Drawable.resolveOpacity(0, 0) + 1351,
                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1)).intern())
                .append(CustomModules.getUtility().bytesToHexString(ndefData)).toString());
        return new NdefMessageWrapper(ndefData);
    }

    @Override
    public void writeNDEF(INdefMessage message) {
        // Both selects run before the message is validated, so a null message still sends two
        // commands before failing.
        stateCounter = (stateIndex + 51) % 128;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        logDebug(decodeString(View.MeasureSpec.getMode(0) + 16, 1390 - TextUtils.getOffsetBefore("", 0),
                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1)).intern());
        isoSelectApplicationByDFName(this.appDFName);
        isoSelectApplicationByFileID(this.ndefFileId);
        ParameterValidator.validateNotNull(message);
        byte[] data = message.toByteArray();
        // The length prefix is written high byte first. For example, a 300-byte message gets 0x01
        // 0x2C. Only the low 16 bits of the length are kept.
        byte[] lenOfNdef = {(byte) (data.length >> 8), (byte) data.length};
        byte[] ndefMessage = CustomModules.getUtility().concat(lenOfNdef, data);
        // The prefix and message go out in one update at offset 0. Passing a null file name keeps
        // the file selected above.
        isoUpdateBinary(null, 0, ndefMessage);
        logDebug(decodeString(TextUtils.getOffsetBefore("", 0) + 21, Color.alpha(0) + 1406,
                (char) (39592 - View.MeasureSpec.makeMeasureSpec(0, 0))).intern());
        stateIndex = (stateCounter + 83) % 128;
    }

    @Override
    public boolean isNXP() {
        stateCounter = (stateIndex + 49) % 128;
        // Sends a GetVersion command on every call and tests only the first response byte against
        // 4. An empty response makes the array access throw.
        if (getVersion()[0] == 4) {
            return true;
        }
        int counter = stateCounter + 23;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return false;
    }

    @Override
    public CardType getType() {
        // Returns CardType.NTAGXDNA in both branches, whatever the counter parity.
        int counter = stateIndex + 71;
        stateCounter = counter % 128;
        CardType t;
        if (counter % 2 != 0) {
            t = CardType.NTAGXDNA;
            int unused = 74 / 0;
        } else {
            t = CardType.NTAGXDNA;
        }
        int next = stateIndex + 117;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            int unused = 44 / 0;
        }
        return t;
    }

    @Override
    public IReader getReader() {
        stateCounter = (stateIndex + 25) % 128;
        // The reader comes from the APDU handler held by customModules, not from the shared
        // chaining handler.
        IReader r = this.customModules.getApduHandler().getReader();
        int counter = stateIndex + 35;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return r;
    }

    @Override
    public byte[] getManufacturerUID() {
        // Returns the same bytes as getCardUID, including its command and logging.
        int counter = stateCounter + 27;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            getCardUID();
            throw null;
        }
        return getCardUID();
    }

    @Override
    public String getDeliveryType() {
        // The parity of stateCounter + 27 picks which arguments are passed to decodeString, so the
        // string returned depends on the counter state.
        int counter = stateCounter + 27;
        stateIndex = counter % 128;
        String deliveryType;
        if (counter % 2 == 0) {
            deliveryType = decodeString(41 % (ViewConfiguration.getEdgeSlop() / 98), 15348 % View.getDefaultSize(0, 0),
                    (char) Color.argb(1, 0, 1, 0));
        } else {
            deliveryType = decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 10, 1292 - View.getDefaultSize(0, 0),
                    (char) Color.argb(0, 0, 0, 0));
        }
        return deliveryType.intern();
    }

    @Override
    public byte[] getVersion() {
        // Each call sends a fresh GetVersion command; isNXP and getTotalMemory both go through
        // here.
        logDebug(decodeString(ImageFormat.getBitsPerPixel(0) + 22, 355 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                (char) (ImageFormat.getBitsPerPixel(0) + 1)).intern());
        byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetVersionCommand());
        StringBuilder bufferB = new StringBuilder();
        logDebug(bufferB.append(decodeString(View.combineMeasuredStates(0, 0) + 37, 375 - TextUtils.indexOf("", '0', 0),
                (char) (44457 - Drawable.resolveOpacity(0, 0))).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        stateIndex = (stateCounter + 53) % 128;
        return responseData;
    }

    @Override
    public int getTotalMemory() {
        // Only the sixth version byte is checked. For 27, the parity of stateIndex + 85 picks the
        // result (stateIndex 0 gives 85, odd, so 5532; stateIndex 1 gives 86, even, so 8704). Any
        // other value returns 16896.
        if (getVersion()[5] == 27) {
            int counter = stateIndex + 85;
            stateCounter = counter % 128;
            return counter % 2 != 0 ? 5532 : 8704;
        }
        int counter = stateIndex + 69;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            int unused = 85 / 0;
        }
        return 16896;
    }

    @Override
    public byte[] getCardUID() {
        float maxVolume = AudioTrack.getMaxVolume();
        logDebug(decodeString(Color.alpha(0) + 24, 1250 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                (char) (-16743577 - Color.rgb(0, 0, 0))).intern());
        // Runs the card UID command through the command controller; getManufacturerUID returns the
        // same bytes.
        byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetCardUIDCommand());
        StringBuilder bufferB = new StringBuilder();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        float length = PointF.length(0.0F, 0.0F);
        logDebug(bufferB.append(decodeString((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 18,
                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1273,
                (char) KeyEvent.keyCodeFromString("")).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        stateIndex = (stateCounter + 73) % 128;
        return responseData;
    }

    @Override
    public byte[] getUID() {
        float scrollFriction = ViewConfiguration.getScrollFriction();
        logDebug(decodeString(19 - View.combineMeasuredStates(0, 0), 1302 - View.resolveSize(0, 0),
                (char) (106 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1))).intern());
        // Gets the UID through a separate MFPGetUID helper built from customModules, not through
        // the card UID command.
        byte[] responseData = new MFPGetUID(this.customModules).getUID();
        StringBuilder bufferB = new StringBuilder();
        logDebug(bufferB.append(decodeString((android.os.Process.myPid() >> 22) + 15, 1321 - (ViewConfiguration.getTapTimeout() >> 16),
                (char) (7439 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).intern())
                .append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        int counter = stateIndex + 39;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return responseData;
    }

    @Override
    public byte[] isoSelectApplicationByFileID(byte[] fileId) {
        // The identifier is validated before any logging or command, so bad input causes no
        // traffic.
        ParameterValidator.validateFileIdentifier(fileId);
        StringBuilder bufferA = new StringBuilder();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        logDebug(bufferA.append(decodeString(View.getDefaultSize(0, 0) + 61, 925 - AndroidCharacter.getMirror('0'),
                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern())
                .append(CustomModules.getUtility().bytesToHexString(fileId)).toString());
        byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPSelectApplicationOrFileCommand(fileId));
        StringBuilder bufferB = new StringBuilder();
        logDebug(bufferB.append(decodeString(37 - (android.os.Process.myPid() >> 22), 937 - TextUtils.lastIndexOf("", '0', 0, 0),
                (char) Color.alpha(0)).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        stateIndex = (stateCounter + 81) % 128;
        return responseData;
    }

    @Override
    public byte[] getFileCounters(int fileNo) {
        stateCounter = (stateIndex + 41) % 128;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // Logs first, then validates the file number, then fetches the settings with an extra
        // command before the counters command.
        logDebug(decodeString(30 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1157,
                (char) (-1 - android.os.Process.getGidForName(""))).intern());
        ParameterValidator.validateNTAGXDNAFileNumber(fileNo);
        NTAGXDNAFileSettings fileSettings = getFileSettings(fileNo);
        // Counters are only requested when settings came back and SDM is enabled. A null result or
        // disabled SDM ends in a UsageException.
        if (fileSettings != null) {
            int counter = stateIndex + 83;
            stateCounter = counter % 128;
            boolean sdmEnabled = fileSettings.isSDMEnabled();
            if (counter % 2 != 0) {
                int unused = 64 / 0;
            }
            if (sdmEnabled) {
                // The command gets the settings just fetched so it can talk to the file the way
                // those settings require.
                byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new NTAGXGetFileCounters(fileNo, fileSettings));
                StringBuilder bufferB = new StringBuilder();
                logDebug(bufferB.append(decodeString(24 - Drawable.resolveOpacity(0, 0), 1225 - Color.blue(0),
                        (char) (-16777216 - Color.rgb(0, 0, 0))).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
                stateCounter = (stateIndex + 115) % 128;
                return responseData;
            }
        }
        throw new UsageException(decodeString(39 - Color.alpha(0), View.combineMeasuredStates(0, 0) + 1186,
                (char) (View.MeasureSpec.getMode(0) + 21882)).intern());
    }

    @Override
    public boolean doOriginalityCheck() {
        // The order matters. The certificate is read and checked first, and the challenge is sent
        // only if it passes, because retrieveSignature fills rndA and rndB, which the hashed
        // message needs.
        byte[] originalityCert = readCertificateFile();
        StringBuilder bufferA = new StringBuilder();
        logInfo(bufferA.append(decodeString(18 - (ViewConfiguration.getFadingEdgeLength() >> 16), 1427 - KeyEvent.getDeadChar(0, 0),
                (char) (Color.blue(0) + 53664)).intern()).append(CustomModules.getUtility().bytesToHexString(originalityCert)).toString());
        // Uses the key decoded in the constructor; a failed certificate check returns false
        // without challenging the card.
        if (DESFireUtil.isCertificateFileOriginal(originalityCert, this.originalityCertPublicKey, this.customModules)) {
            byte[] signature = retrieveSignature();
            StringBuilder bufferB = new StringBuilder();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            logInfo(bufferB.append(decodeString((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 9,
                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1445,
                    (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())).intern())
                    .append(CustomModules.getUtility().bytesToHexString(signature)).toString());
            // The verification key is extracted from the certificate just read and hex-encoded,
            // because verify takes the key as a hex string.
            String publicKey = CustomModules.getUtility().bytesToHexString(DESFireUtil.decodeASN1AndExtractPublicKey(originalityCert));
            StringBuilder bufferC = new StringBuilder();
            logInfo(bufferC.append(decodeString(android.os.Process.getGidForName("") + 15, 1453 - TextUtils.lastIndexOf("", '0'),
                    (char) (31407 - View.resolveSize(0, 0))).intern()).append(publicKey).toString());
            // The hash is built from rndB first, then rndA, matching the argument order of
            // getHashedMessageForOC.
            byte[] message = DESFireUtil.getHashedMessageForOC(this.rndB, this.rndA);
            // The result is the signature check over the card's 64-byte signature; the certificate
            // check above only decides whether this step runs.
            boolean isValidSignature = this.customModules.getCrypto().getAsymmetricCryptoGram().verify(publicKey, signature, message);
            StringBuilder bufferD = new StringBuilder();
            float length = PointF.length(0.0F, 0.0F);
            logDebug(bufferD.append(decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 27,
                    (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1468,
                    (char) ((KeyEvent.getMaxKeyCode() >> 16) + 38401)).intern()).append(isValidSignature).toString());
            int counter = stateIndex + 63;
            stateCounter = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return isValidSignature;
        }
        stateCounter = (stateIndex + 79) % 128;
        return false;
    }

    @Override
    public void isoSelectPICC() {
        // Selects the card level with one command and logs nothing; readCertificateFile calls this
        // before touching file 1.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSelectPICCCommand());
        stateIndex = (stateCounter + 109) % 128;
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length) {
        // The file number and both bounds are validated before any command, so a negative offset
        // or length causes no traffic.
        ParameterValidator.validateNTAGXDNAFileNumber(fileNo);
        ParameterValidator.validateNonNegative(offset, decodeString(7 - Color.blue(0), Color.argb(0, 0, 0, 0) + 570,
                (char) TextUtils.getTrimmedLength("")).intern());
        ParameterValidator.validateNonNegative(length, decodeString(7 - ExpandableListView.getPackedPositionGroup(0L),
                MotionEvent.axisFromString("") + 578, (char) (ViewConfiguration.getEdgeSlop() >> 16)).intern());
        StringBuilder bufferA = new StringBuilder();
        bufferA.append(decodeString(33 - TextUtils.indexOf("", '0'), TextUtils.getTrimmedLength("") + 584,
                (char) Color.green(0)).intern()).append(fileNo);
        bufferA.append(decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 9, 618 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (char) (10374 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24))).intern()).append(offset);
        logDebug(bufferA.append(decodeString(Color.red(0) + 9, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 627,
                (char) TextUtils.indexOf("", "", 0, 0)).intern()).append(length).toString());
        // Fetches the settings with an extra command on every call, then passes length before
        // offset to match the helper's parameter order.
        byte[] responseData = readDataHelper(fileNo, length, offset, getFileSettings(fileNo));
        StringBuilder bufferD = new StringBuilder();
        logDebug(bufferD.append(decodeString((ViewConfiguration.getTapTimeout() >> 16) + 21, 636 - (ViewConfiguration.getScrollBarSize() >> 8),
                (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        stateCounter = (stateIndex + 81) % 128;
        return responseData;
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length, MFPCard.CommunicationMode cMode, byte accessRights, byte keyNo) {
        // Validates everything the caller passes, including a non-null communication mode, before
        // logging or sending anything.
        ParameterValidator.validateNTAGXDNAFileNumber(fileNo);
        ParameterValidator.validateNonNegative(offset, decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7,
                (android.os.Process.getThreadPriority(0) + 20 >> 6) + 570,
                (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())).intern());
        ParameterValidator.validateNonNegative(length, decodeString(ExpandableListView.getPackedPositionType(0L) + 7,
                TextUtils.indexOf("", "", 0) + 577, (char) View.resolveSize(0, 0)).intern());
        ParameterValidator.validateNotNull(cMode);
        StringBuilder bufferA = new StringBuilder();
        bufferA.append(decodeString(51 - TextUtils.indexOf("", "", 0, 0), KeyEvent.getDeadChar(0, 0) + 657,
                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern()).append(fileNo);
        bufferA.append(decodeString(9 - TextUtils.indexOf("", "", 0, 0), 618 - TextUtils.getTrimmedLength(""),
                (char) (10374 - Color.argb(0, 0, 0, 0))).intern()).append(offset);
        bufferA.append(decodeString(9 - View.MeasureSpec.makeMeasureSpec(0, 0), 627 - Color.blue(0),
                (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern()).append(length);
        bufferA.append(decodeString(View.combineMeasuredStates(0, 0) + 11, 708 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (char) Gravity.getAbsoluteGravity(0, 0)).intern()).append(cMode);
        bufferA.append(decodeString(TextUtils.getTrimmedLength("") + 13, 719 - Color.alpha(0),
                (char) TextUtils.getTrimmedLength("")).intern()).append(accessRights);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        logDebug(bufferA.append(decodeString((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 18,
                732 - View.resolveSizeAndState(0, 0, 0), (char) (View.getDefaultSize(0, 0) + 43438)).intern())
                .append(keyNo).toString());
        // Settings are fetched to check the file type and size. A null result skips the read and
        // ends in a UsageException.
        NTAGXDNAFileSettings fileSettings = getFileSettings(fileNo);
        if (fileSettings != null) {
            // The settings must serialise to a non-empty byte form and describe a data file before
            // any read is attempted.
            ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(fileSettings));
            ParameterValidator.validateDataFileType(fileSettings);
            // The file size from the settings lets the helper turn a length of 0 into a read to
            // the end of the file.
            byte[] responseData = readDataWithCommModeAndAccessRightsHelper(fileNo, length, offset, cMode, accessRights, keyNo,
                    ParameterValidator.readDataGetFileSize(fileSettings));
            StringBuilder bufferB = new StringBuilder();
            logDebug(bufferB.append(decodeString(21 - TextUtils.getOffsetBefore("", 0), 636 - Color.alpha(0),
                    (char) (TextUtils.indexOf("", '0', 0, 0) + 1)).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
            int counter = stateCounter + 97;
            stateIndex = counter % 128;
            if (counter % 2 == 0) {
                throw null;
            }
            return responseData;
        }
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        throw new UsageException(decodeString(37 - KeyEvent.getDeadChar(0, 0),
                750 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1),
                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern());
    }

    @Override
    public byte getKeyVersion(int keyNo) {
        StringBuilder bufferA = new StringBuilder();
        logDebug(bufferA.append(decodeString((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 40,
                (ViewConfiguration.getPressedStateDuration() >> 16) + 413,
                (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 49822)).intern()).append(keyNo).toString());
        // The key number is cast to a byte, so values above 127 wrap (200 becomes -56). The
        // command result is a boxed Byte that is unboxed here.
        byte responseData = ((Byte) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetKeyVersionCommand((byte) keyNo))).byteValue();
        StringBuilder bufferB = new StringBuilder();
        long uptimeMillis = SystemClock.uptimeMillis();
        logDebug(bufferB.append(decodeString(25 - Color.alpha(0), 453 - TextUtils.getOffsetBefore("", 0),
                (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1)).intern()).append(responseData).toString());
        int counter = stateIndex + 49;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            int unused = 61 / 0;
        }
        return responseData;
    }

    @Override
    public byte[] isoReadBinary(int shortIdOrLSBOffset, int length) {
        StringBuilder bufferA = new StringBuilder();
        bufferA.append(decodeString(34 - KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 975,
                (char) (Color.argb(0, 0, 0, 0) + 33192)).intern()).append(shortIdOrLSBOffset);
        logDebug(bufferA.append(decodeString(13 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                1009 - ExpandableListView.getPackedPositionGroup(0L),
                (char) (-1 - TextUtils.lastIndexOf("", '0'))).intern()).append(length).toString());
        // Delegates with a null file identifier, so the read targets the file currently selected.
        // readNDEF relies on this after its two selects.
        byte[] responseData = isoReadBinary(null, shortIdOrLSBOffset, length);
        int counter = stateCounter + 109;
        stateIndex = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return responseData;
    }

    @Override
    public byte[] isoSelectApplicationByDFName(byte[] dfName) {
        // The name is validated before logging, so invalid input sends no select.
        ParameterValidator.validateFileDFName(dfName);
        StringBuilder bufferA = new StringBuilder();
        logDebug(bufferA.append(decodeString(View.resolveSize(0, 0) + 53, 787 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (char) (android.os.Process.getGidForName("") + 1)).intern()).append(CustomModules.getUtility().bytesToHexString(dfName)).toString());
        byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPSelectApplicationByDFName(dfName));
        StringBuilder bufferB = new StringBuilder();
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        logDebug(bufferB.append(decodeString(37 - TextUtils.indexOf("", "", 0), 840 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (char) (18793 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))).intern())
                .append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        int counter = stateIndex + 13;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            int unused = 79 / 0;
        }
        return responseData;
    }

    @Override
    public NTAGXDNAFileSettings getFileSettings(int fileNo) {
        StringBuilder bufferA = new StringBuilder();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        logDebug(bufferA.append(decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 44,
                (ViewConfiguration.getJumpTapTimeout() >> 16) + 478,
                (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).intern()).append(fileNo).toString());
        ParameterValidator.validateNTAGXDNAFileNumber(fileNo);
        // The number is validated only after the request is logged; the raw response is parsed
        // into a settings object by NTAGXDNAFileSettingsHelper.
        byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetFileSettings(fileNo));
        StringBuilder bufferB = new StringBuilder();
        logDebug(bufferB.append(decodeString(18 - android.os.Process.getGidForName(""), 521 - TextUtils.lastIndexOf("", '0'),
                (char) (3892 - (ViewConfiguration.getEdgeSlop() >> 16))).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        logDebug(decodeString(29 - (ViewConfiguration.getEdgeSlop() >> 16), 541 - View.MeasureSpec.getMode(0),
                (char) (android.os.Process.getGidForName("") + 1)).intern());
        NTAGXDNAFileSettings parsedResponseData = NTAGXDNAFileSettingsHelper.parse(responseData);
        int counter = stateIndex + 119;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            int unused = 85 / 0;
        }
        return parsedResponseData;
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length, NTAGXDNAFileSettings fileSettings) {
        // Same as the settings-free readData, but uses the caller's validated settings, which
        // saves the extra GetFileSettings command.
        ParameterValidator.validateNTAGXDNAFileNumber(fileNo);
        ParameterValidator.validateNonNegative(offset, decodeString(7 - KeyEvent.getDeadChar(0, 0), Color.alpha(0) + 570,
                (char) Color.argb(0, 0, 0, 0)).intern());
        ParameterValidator.validateNonNegative(length, decodeString(TextUtils.getOffsetBefore("", 0) + 7,
                625 - AndroidCharacter.getMirror('0'), (char) (48 - AndroidCharacter.getMirror('0'))).intern());
        ParameterValidator.validateNTAGXDNAFileSettings(fileSettings);
        StringBuilder bufferA = new StringBuilder();
        float complexToFloat = TypedValue.complexToFloat(0);
        bufferA.append(decodeString(34 - (ViewConfiguration.getKeyRepeatDelay() >> 16), TextUtils.indexOf("", "", 0) + 584,
                (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern()).append(fileNo);
        long uptimeMillis = SystemClock.uptimeMillis();
        bufferA.append(decodeString(9 - (ViewConfiguration.getTouchSlop() >> 8), 618 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 10373)).intern()).append(offset);
        logDebug(bufferA.append(decodeString(TextUtils.indexOf("", "", 0, 0) + 9, 627 - View.resolveSizeAndState(0, 0, 0),
                (char) (TextUtils.indexOf("", '0') + 1)).intern()).append(length).toString());
        // Passes length before offset to match the helper's parameter order; the caller's settings
        // decide the file size used to resolve a length of 0.
        byte[] responseData = readDataHelper(fileNo, length, offset, fileSettings);
        StringBuilder bufferC = new StringBuilder();
        logDebug(bufferC.append(decodeString(TextUtils.lastIndexOf("", '0', 0) + 22, 636 - Color.argb(0, 0, 0, 0),
                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        stateCounter = (stateIndex + 35) % 128;
        return responseData;
    }

    @Override
    public void authenticateEV2NonFirst(int keyNo, IKeyData key) {
        StringBuilder bufferA = new StringBuilder();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        bufferA.append(decodeString(61 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                254 - TextUtils.indexOf("", '0'), (char) Color.red(0)).intern()).append(keyNo);
        logDebug(bufferA.append(decodeString(TextUtils.indexOf("", "", 0, 0) + 11, View.resolveSizeAndState(0, 0, 0) + 187,
                (char) (ImageFormat.getBitsPerPixel(0) + 1)).intern()).append(key).toString());
        // Validation runs after the inputs are logged but before the initializer, so no
        // authentication traffic starts on invalid input.
        ParameterValidator.validateAuthenticateEV2NonFirst(keyNo, key);
        // Non-first mode passes no PCD capabilities (null), unlike authenticateEV2First.
        new AESSecureMessagingTypeInitializer(this.customModules).setNonFirstAuthentication(true).initialize((byte) keyNo, null, key);
        logDebug(decodeString((ViewConfiguration.getDoubleTapTimeout() >> 16) + 40, 315 - (ViewConfiguration.getEdgeSlop() >> 16),
                (char) KeyEvent.getDeadChar(0, 0)).intern());
        int counter = stateIndex + 53;
        stateCounter = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void authenticateEV2First(int keyNo, IKeyData key, byte[] actualPCDCaps) {
        StringBuilder bufferA = new StringBuilder();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
        bufferA.append(decodeString(57 - View.resolveSizeAndState(0, 0, 0),
                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 131,
                (char) ((packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 21306)).intern()).append(keyNo);
        bufferA.append(decodeString(11 - View.resolveSize(0, 0), 187 - (ViewConfiguration.getScrollBarSize() >> 8),
                (char) View.resolveSizeAndState(0, 0, 0)).intern()).append(key);
        float minVolume = AudioTrack.getMinVolume();
        bufferA.append(decodeString(20 - (ViewConfiguration.getDoubleTapTimeout() >> 16), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 198,
                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 51969)).intern());
        logDebug(bufferA.append(CustomModules.getUtility().bytesToHexString(actualPCDCaps)).toString());
        // The key number, key and PCD capabilities are all validated together before the
        // initializer runs.
        ParameterValidator.validateAuthenticateEV2FirstParams(keyNo, key, actualPCDCaps);
        // Starts a first authentication with the caller's PCD capabilities; the resulting session
        // state lands in the shared secure messaging singleton.
        new AESSecureMessagingTypeInitializer(this.customModules).initialize((byte) keyNo, actualPCDCaps, key);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        logDebug(decodeString(37 - ExpandableListView.getPackedPositionGroup(0L), Drawable.resolveOpacity(0, 0) + 218,
                (char) (6074 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).intern());
        stateCounter = (stateIndex + 111) % 128;
    }

    @Override
    public byte[] isoReadBinary(byte[] fileId, int shortIdOrLSBOffset, int length) {
        StringBuilder bufferA = new StringBuilder();
        bufferA.append(decodeString(33 - TextUtils.indexOf("", '0'), (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1022,
                (char) TextUtils.getOffsetBefore("", 0)).intern()).append(CustomModules.getUtility().bytesToHexString(fileId));
        bufferA.append(decodeString(8 - TextUtils.indexOf("", ""), 1056 - Color.green(0),
                (char) View.getDefaultSize(0, 0)).intern()).append(shortIdOrLSBOffset);
        logDebug(bufferA.append(decodeString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 14,
                1063 - ExpandableListView.getPackedPositionChild(0L),
                (char) (TextUtils.indexOf("", "", 0, 0) + 23128)).intern()).append(length).toString());
        // Both numbers are checked for being non-negative after logging and before the command is
        // built.
        ParameterValidator.validateNonNegative(shortIdOrLSBOffset, decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 7,
                570 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (char) (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern());
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        ParameterValidator.validateNonNegative(length, decodeString(13 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                1078 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (char) (35766 - TextUtils.lastIndexOf("", '0'))).intern());
        // A null fileId keeps the current selection; otherwise the identifier goes into the read
        // command with the offset and length.
        byte[] responseData = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPReadBinaryCommand(fileId, shortIdOrLSBOffset, length));
        StringBuilder bufferD = new StringBuilder();
        logDebug(bufferD.append(decodeString(android.os.Process.getGidForName("") + 25, 1090 - (ViewConfiguration.getLongPressTimeout() >> 16),
                (char) View.MeasureSpec.getSize(0)).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        stateIndex = (stateCounter + 37) % 128;
        return responseData;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is, even when
        // checked. The RuntimeException return type lets callers write throw sneakyThrow(x), so
        // the compiler sees the path end there.
        throw (T) thrown;
    }
}
