/*
 * Holds the state of a card session built on CustomModules: command byte codes, key data,
 * counters, and two cryptograms taken from the modules' ICrypto. It reaches the card's reader
 * through the modules' APDU handler. The static dispatch is one entry point that runs one of four
 * cases picked by its first two arguments: a sub-type label, the tag's historical bytes, the
 * concatenation of two buffers, or shrinking a 16-byte block to its odd-indexed 8 bytes.
 * getReaderInfo, deriveKey and shrinkToEight are thin wrappers over dispatch. Strings such as
 * label are rebuilt at run time by decodeString from the static charTable, which loadCharTable
 * must fill before any instance is built.
 */
package com.ralvelor.nfclib.plus;

import android.graphics.Color;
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

import com.decoder.state.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.interfaces.IUtility;
import unnamed.ReflectionLoader;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

abstract class AbstractPlusSession {
    /**
     * Source characters for decodeString, read at strindex + index; loadCharTable fills it once,
     * from the static initializer, with 6200 entries.
     */
    private static char[] charTable;
    /**
     * Passed unchanged as the third argument of the per-character decoding method in decodeString;
     * set by loadCharTable together with charTable.
     */
    private static long decodeKey;
    /**
     * scrambleStateK and scrambleStateJ are counters kept in 0..127 by % 128. Each method adds a
     * constant to one of them, stores the remainder in the other, and lets the parity of the sum
     * pick which variant of a step runs. They are static, so every instance and thread updates
     * them with no locking.
     */
    private static int scrambleStateK = 1;
    /**
     * innerDecodeState and outerDecodeState serve decodeString alone in the same way: each step
     * adds a constant to one, stores the remainder in the other and branches on the parity of the
     * sum.
     */
    private static int innerDecodeState;
    private static int outerDecodeState = 1;
    /**
     * Zero-length array that resolveSubType compares the reader info with as its third candidate,
     * after KeyVersionPlus1 and emptyMarker.
     */
    private static final byte[] emptyBytes;
    private static final byte[] zeroBlock;
    private static int scrambleStateJ;
    /**
     * Left null by the constructor and set by resolveSubType; once set, a later call with reader
     * info of another length keeps the old value.
     */
    private IPlus.SubType subType;
    boolean dirty;
    private ICrypto crypto = null;
    private boolean closed = false;
    private final byte cmdF0;
    private byte[] commandBuffer;
    private final byte modeCode;
    private final byte typeCode;
    private boolean initialized;
    private final String label;
    /**
     * First marker in resolveSubType; its length also decides whether any of the three marker
     * comparisons runs at all.
     */
    private final byte[] KeyVersionPlus1;
    private final byte[] emptyMarker;
    /**
     * Unlike the other command codes this field is not final, so code in the class may change it
     * after construction.
     */
    private byte cmd48;
    private final byte cmd70;
    private final byte cmd76;
    private final byte cmd72;
    private final byte cmd78;
    private final byte cmd30;
    private final byte cmd31;
    private final byte cmd32;
    private final byte cmd33;
    private final byte cmd34;
    private final byte cmd35;
    private final byte cmd36;
    private final byte cmd37;
    private final byte cmdA0;
    private final byte cmdA1;
    private final byte cmdA2;
    private final byte cmdA3;
    private final byte cmdA8;
    private final byte cmdB0;
    private final byte cmdB1;
    private final byte cmdB2;
    private final byte cmdB3;
    private final byte cmdB4;
    private final byte cmdB5;
    private final byte cmdB6;
    private final byte cmdB7;
    private final byte cmdB8;
    private final byte cmdB9;
    private final byte cmdC2;
    private final byte cmdC3;
    /**
     * Both key slots start null; encryptWithKey reads keyDataSecondary, so that slot must be
     * filled before any CMAC is computed.
     */
    IKeyData keyDataPrimary;
    IKeyData keyDataSecondary;
    private byte[] pendingData;
    byte[] response;
    int readCount;
    int writeCount;
    private byte[] blockData;
    private byte[] lastResult;
    private int stepCounter;
    private byte[] savedData;
    private boolean ready;
    IPlus.SecurityLevel secLevel;
    /**
     * Supplies the ICrypto behind both cryptograms and the APDU handler behind getReader; both are
     * read through this field.
     */
    final CustomModules modules;
    int Y;
    byte[] W;
    boolean mCommServerRunning;
    /**
     * Despite the names, encryptGram is the ECB-mode cryptogram and decryptGram the CBC-mode one;
     * encryptWithKey computes its CMAC through encryptGram.
     */
    final ICryptoGram encryptGram;
    final ICryptoGram decryptGram;

    static {
        // Must run before any instance exists, because the constructor calls decodeString, which
        // reads charTable.
        loadCharTable();
        android.os.Process.myPid();
        ViewConfiguration.getKeyRepeatTimeout();
        ViewConfiguration.getMaximumFlingVelocity();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        SystemClock.currentThreadTimeMillis();
        TextUtils.lastIndexOf("", '0', 0);
        View.MeasureSpec.getMode(0);
        View.MeasureSpec.getMode(0);
        android.os.Process.getThreadPriority(0);
        TextUtils.getTrimmedLength("");
        Color.argb(0, 0, 0, 0);
        TextUtils.indexOf("", "", 0, 0);
        View.resolveSize(0, 0);
        ViewConfiguration.getZoomControlsTimeout();
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getMaximumFlingVelocity();
        android.os.Process.getElapsedCpuTime();
        android.os.Process.getGidForName("");
        TextUtils.getTrimmedLength("");
        ViewConfiguration.getWindowTouchSlop();
        AudioTrack.getMinVolume();
        ExpandableListView.getPackedPositionGroup(0L);
        ViewConfiguration.getGlobalActionKeyTimeout();
        ViewConfiguration.getFadingEdgeLength();
        Color.blue(0);
        ViewConfiguration.getScrollDefaultDelay();
        KeyEvent.normalizeMetaState(0);
        Color.red(0);
        ViewConfiguration.getKeyRepeatDelay();
        ExpandableListView.getPackedPositionForChild(0, 0);
        MotionEvent.axisFromString("");
        KeyEvent.getModifierMetaStateMask();
        ViewConfiguration.getTapTimeout();
        android.os.Process.myTid();
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        Drawable.resolveOpacity(0, 0);
        emptyBytes = new byte[]{};
        zeroBlock = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Seeds the shared counter from scrambleStateK's initial 1: (1 + 75) % 128 = 76.
        scrambleStateJ = (scrambleStateK + 75) % 128;
    }

    /**
     * Requires modules.getCrypto() to return an object, since both cryptograms are taken from it
     * here. Key data, buffers and subType are left null for later code to supply.
     */
    AbstractPlusSession(CustomModules modules) {
        // Command codes are stored as signed Java bytes, and each field's hex suffix matches its
        // value in two's complement: -16 is 0xF0, 72 is 0x48, -96 is 0xA0, -71 is 0xB9 and -61 is
        // 0xC3.
        this.cmdF0 = -16;
        commandBuffer = null;
        modeCode = -14;
        typeCode = -3;
        initialized = false;
        // The length, table offset and key for the label come from framework calls rather than
        // literals. They are passed to decodeString with a one-slot array that receives the
        // result.
        int length = 12 - TextUtils.getOffsetBefore("", 0);
        int offset = ExpandableListView.getPackedPositionChild(0L) + 1;
        float pointLength = PointF.length(0.0F, 0.0F);
        char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 25845);
        Object[] out = new Object[1];
        decodeString(length, offset, key, out);
        // Interned, so equal decoded labels share one String instance.
        label = ((String) out[0]).intern();
        this.KeyVersionPlus1 = new byte[]{};
        emptyMarker = new byte[]{};
        cmd48 = 72;
        cmd70 = 112;
        cmd76 = 118;
        cmd72 = 114;
        cmd78 = 120;
        cmd30 = 48;
        cmd31 = 49;
        cmd32 = 50;
        cmd33 = 51;
        cmd34 = 52;
        cmd35 = 53;
        cmd36 = 54;
        cmd37 = 55;
        cmdA0 = -96;
        cmdA1 = -95;
        cmdA2 = -94;
        cmdA3 = -93;
        cmdA8 = -88;
        cmdB0 = -80;
        cmdB1 = -79;
        cmdB2 = -78;
        cmdB3 = -77;
        cmdB4 = -76;
        cmdB5 = -75;
        cmdB6 = -74;
        cmdB7 = -73;
        cmdB8 = -72;
        cmdB9 = -71;
        cmdC2 = -62;
        cmdC3 = -61;
        keyDataPrimary = null;
        keyDataSecondary = null;
        pendingData = null;
        response = null;
        readCount = 0;
        writeCount = 0;
        blockData = null;
        lastResult = null;
        stepCounter = 1;
        savedData = null;
        ready = false;
        secLevel = IPlus.SecurityLevel.a;
        this.modules = modules;
        encryptGram = modules.getCrypto().getCryptoGram(ICrypto.CryptAlgoMode.ECB);
        decryptGram = modules.getCrypto().getCryptoGram(ICrypto.CryptAlgoMode.CBC);
    }

    /**
     * Runs dispatch case 2, since -1391946288 + 1391946290 = 2, which returns the historical bytes
     * from the reader's tag info. The identity-hash seed does not affect the case chosen, and each
     * call fetches the reader anew.
     */
    private byte[] getReaderInfo() {
        return (byte[]) dispatch(new Object[]{this}, -1391946288, 1391946290, System.identityHashCode(this));
    }

    /**
     * The case is picked by the first two arguments alone: the bitwise terms cancel, so selector
     * equals first + second for any seed. For example, deriveKey passes 623819174 and -623819171,
     * giving 3; shrinkToEight passes two opposite numbers, giving 0, which falls to the final
     * branch. args must hold what the chosen case casts: a session for cases 1 and 2, two byte
     * arrays for case 3, and one byte array otherwise.
     */
    public static Object dispatch(Object[] args, int first, int second, int seed) {
        int notFirst = ~first;
        int notSecond = ~second;
        // the arguments are folded into the number of the case to run
        int selector = first * -947 + second * 949 + (~(notSecond | seed) | notFirst) * -948
                + ~(~seed | (notFirst | notSecond)) * -948 + (first | notSecond) * 948;
        Object result;
        if (selector != 1) {
            if (selector != 2) {
                if (selector != 3) {
                    // keeps the odd-indexed bytes of the block
                    byte[] buffer = (byte[]) args[0];
                    // Each pass adds 83 + 9 = 92 modulo 128 to scrambleStateJ, so the sum keeps
                    // one parity for the whole loop. When scrambleStateJ is even on entry the sum
                    // is odd: source then walks 1, 3, ..., 15 and target walks 0..7, over eight
                    // passes. The buffer must hold at least 16 bytes, and it is rewritten in
                    // place, so the caller's array changes too.
                    int target = 0;
                    int source = 1;
                    while (source < 16) {
                        int next = scrambleStateJ + 83;
                        int state = next % 128;
                        scrambleStateK = state;
                        if (next % 2 == 0) {
                            buffer[target] = buffer[source];
                            source += 121;
                            target += 103;
                        } else {
                            buffer[target] = buffer[source];
                            source += 2;
                            target++;
                        }
                        state += 9;
                        scrambleStateJ = state % 128;
                    }
                    // Copies out only the front eight bytes, which now hold the odd-indexed input.
                    // For example, input 00 01 02 ... 0F yields 01 03 05 07 09 0B 0D 0F.
                    result = Arrays.copyOfRange(buffer, 0, 8);
                } else {
                    // Case 3 joins the two arrays through the shared IUtility module.
                    byte[] firstBuffer = (byte[]) args[0];
                    byte[] secondBuffer = (byte[]) args[1];
                    int next = scrambleStateK + 99;
                    scrambleStateJ = next % 128;
                    if (next % 2 != 0) {
                        IUtility utility = CustomModules.getUtility();
                        byte[][] parts = new byte[5][];
                        parts[1] = firstBuffer;
                        parts[1] = secondBuffer;
                        result = utility.concat(parts);
                    } else {
                        // The result is firstBuffer followed by secondBuffer.
                        result = CustomModules.getUtility().concat(firstBuffer, secondBuffer);
                    }
                }
            } else {
                // Case 2 requires the session's reader and that reader's tag info to be present,
                // since their fields are read directly.
                AbstractPlusSession session = (AbstractPlusSession) args[0];
                scrambleStateK = (scrambleStateJ + 15) % 128;
                result = session.getReader().getTagInfo().historicalBytes;
                scrambleStateJ = (scrambleStateK + 33) % 128;
            }
        } else {
            // Case 1 resolves the sub-type first, so that the switch below always has a value. It
            // then decodes a label whose length, table offset and key depend on the sub-type;
            // sub-types that are not listed use default.
            AbstractPlusSession session = (AbstractPlusSession) args[0];
            session.resolveSubType();
            if (session.subType == null) {
                session.subType = IPlus.SubType.f;
                scrambleStateK = (scrambleStateJ + 43) % 128;
            }
            switch (session.subType) {
                case b:
                    {
                        // Each label case builds its length, offset and key from a fixed base
                        // shifted by the sign of a framework value, a comparison that yields -1, 0
                        // or 1, and hands them to decodeString.
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int length = 13 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int offset = 4529 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        char key = (char) (25655
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                        Object[] out = new Object[1];
                        decodeString(length, offset, key, out);
                        result = ((String) out[0]).intern();
                        break;
                    }
                case a:
                    {
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int length = 15 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int offset = 4543 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        char key = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                        Object[] out = new Object[1];
                        decodeString(length, offset, key, out);
                        result = ((String) out[0]).intern();
                        break;
                    }
                case c:
                    {
                        int length = ExpandableListView.getPackedPositionChild(0L) + 16;
                        int offset = ExpandableListView.getPackedPositionGroup(0L) + 4556;
                        char key = (char) Gravity.getAbsoluteGravity(0, 0);
                        Object[] out = new Object[1];
                        decodeString(length, offset, key, out);
                        result = ((String) out[0]).intern();
                        scrambleStateJ = (scrambleStateK + 89) % 128;
                        break;
                    }
                default:
                    {
                        // Default shifts its bases by right-shifted framework values instead of by
                        // a sign.
                        int length = (KeyEvent.getMaxKeyCode() >> 16) + 12;
                        int offset = 4571 - (ViewConfiguration.getScrollBarSize() >> 8);
                        char key = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 6415);
                        Object[] out = new Object[1];
                        decodeString(length, offset, key, out);
                        result = ((String) out[0]).intern();
                        break;
                    }
            }
        }
        return result;
    }

    /**
     * Dispatch case 0: returns eight bytes taken from a 16-byte block and rewrites the passed
     * array in place. The time-based seed has no effect on which case runs.
     */
    static byte[] shrinkToEight(byte[] buffer) {
        return (byte[]) dispatch(new Object[]{buffer}, -1972337153, 1972337153, (int) System.currentTimeMillis());
    }

    /**
     * Dispatch case 3: returns a new array holding destinationBuffer followed by sourceBuffer; the
     * time-based seed has no effect on which case runs.
     */
    protected static byte[] deriveKey(byte[] destinationBuffer, byte[] sourceBuffer) {
        return (byte[]) dispatch(new Object[]{destinationBuffer, sourceBuffer}, 623819174, -623819171,
                (int) System.currentTimeMillis());
    }

    /**
     * Rebuilds a string of count characters from charTable, starting at strindex, and stores it in
     * out[0]. The first pass maps each table character to a long through one reflected method,
     * then feeds that long, the position, decodeKey and charCode to a second method and stores its
     * result in values. The second pass narrows each value to a char. Both passes advance only
     * through a third reflected method that receives state, and they end once state.apduExchange
     * reaches count.
     */
    private static void decodeString(int count, int strindex, char charCode, Object[] out) {
        try {
            ExchangeState state = new ExchangeState();
            long[] values = new long[count];
            state.apduExchange = 0;
            Throwable error;
            while (true) {
                int index = state.apduExchange;
                if (index >= count) {
                    char[] chars = new char[count];
                    // Reset so that the second pass walks the same positions again from zero.
                    state.apduExchange = 0;
                    while (true) {
                        int charIndex = state.apduExchange;
                        if (charIndex >= count) {
                            out[0] = new String(chars);
                            return;
                        }
                        int next = outerDecodeState + 75;
                        innerDecodeState = next % 128;
                        if (next % 2 != 0) {
                            chars[charIndex] = (char) (int) values[charIndex];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                // Each reflected method is looked up once and kept in the shared
                                // ReflectionLoader.methodCache under a fixed integer key. Later
                                // calls from any branch or any string reuse it, so only the first
                                // lookup loads a class.
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(-647404888);
                                if (method == null) {
                                    char loaderKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
                                    int loaderOffset = View.resolveSize(0, 0) + 8;
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionLoader.loadClass(loaderKey, loaderOffset,
                                            1
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                                            .getMethod("", Object.class, Object.class);
                                    cache.put(-647404888, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e1) {
                                error = e1;
                                break;
                            }
                            throw null;
                        }
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                        7 - TextUtils.indexOf("", '0', 0), Color.red(0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e1) {
                            error = e1;
                            break;
                        }
                    }
                    break;
                }
                int next = innerDecodeState + 113;
                outerDecodeState = next % 128;
                // Both parity branches run the same three reflected steps on the same data. They
                // differ only in the framework-derived arguments used to load a class when the
                // cache has no entry yet.
                if (next % 2 == 0) {
                    // strindex + count must not go past the 6200 entries of charTable.
                    char tableChar = charTable[strindex + index];
                    Map cache;
                    Long charValue;
                    try {
                        Object[] args = {(int) tableChar};
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970509822);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 8, Color.green(0)))
                                    .getMethod("", int.class);
                            cache.put(1970509822, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                        charValue.longValue();
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    long position = state.apduExchange;
                    long key = decodeKey;
                    long decoded;
                    try {
                        // Arguments go in as charValue, position, decodeKey and charCode, matching
                        // the parameter types long, long, long and int declared in the lookup
                        // below.
                        Object[] args = new Object[4];
                        args[3] = (int) charCode;
                        args[2] = key;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = cache.get(1079641898);
                        if (method == null) {
                            char loaderKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int loaderOffset = 56 - AndroidCharacter.getMirror('0');
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class loadedClass = (Class) ReflectionLoader.loadClass(loaderKey, loaderOffset,
                                    1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = loadedClass.getMethod("", parameterTypes);
                            cache.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    values[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (android.os.Process.myTid() >> 22),
                                    8 - TextUtils.indexOf("", "", 0), View.MeasureSpec.getSize(0)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue moves to the next index; if the call fails instead, the catch
                        // stores the error and control leaves the loop for the rethrow below.
                        continue;
                    } catch (Throwable e1) {
                        error = e1;
                    }
                } else {
                    char tableChar = charTable[strindex + index];
                    Map cache;
                    Long charValue;
                    try {
                        Object[] args = {(int) tableChar};
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(1970509822);
                        if (method == null) {
                            char loaderKey = (char) Color.alpha(0);
                            int loaderOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 8;
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionLoader.loadClass(loaderKey, loaderOffset,
                                    -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)))
                                    .getMethod("", int.class);
                            cache.put(1970509822, method);
                        }
                        charValue = (Long) ((Method) method).invoke(null, args);
                        charValue.longValue();
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    long position = state.apduExchange;
                    long key = decodeKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) charCode;
                        args[2] = key;
                        args[1] = position;
                        args[0] = charValue;
                        Object method = cache.get(1079641898);
                        if (method == null) {
                            char loaderKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class loadedClass = (Class) ReflectionLoader.loadClass(loaderKey,
                                    9 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                    ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = loadedClass.getMethod("", parameterTypes);
                            cache.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e1) {
                        error = e1;
                        break;
                    }
                    values[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = cache.get(-647404888);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                    Color.green(0) + 8, android.os.Process.myTid() >> 22))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e1) {
                        error = e1;
                    }
                }
                // Reached only after a failed reflected step, with error set.
                break;
            }
            // reflective failures are rethrown as their underlying cause
            Throwable cause = error.getCause();
            // Method.invoke wraps a failure of the target in InvocationTargetException, so the
            // cause is the exception the target raised. Lookup failures such as
            // NoSuchMethodException carry no cause and are thrown as they are.
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrow passes any Throwable on unchanged, checked or not, without the method
            // declaring it.
            throw rethrow(undeclared);
        }
    }

    /**
     * Views the ISO-8859-1 bytes of the literal as big-endian chars, two bytes per char, and
     * copies 6200 of them into a new array. charTable and decodeKey are published only after that
     * copy succeeds.
     */
    static void loadCharTable() {
        try {
            char[] chars = new char[6200];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 6200);
            charTable = chars;
            decodeKey = 2386852948244466716L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets subType from the reader's historical bytes. If they are present and as long as
     * KeyVersionPlus1, the first match in the order KeyVersionPlus1, emptyMarker, emptyBytes gives
     * b, a or c, and no match gives f. If they are null or of another length, nothing is compared
     * and subType becomes f only when it was still null. For example, 7 bytes checked against a
     * 0-byte marker skip every comparison.
     */
    private void resolveSubType() {
        if (getReaderInfo() != null) {
            int next = scrambleStateJ + 43;
            scrambleStateK = next % 128;
            if (next % 2 == 0) {
                int length = getReaderInfo().length;
                int markerLength = this.KeyVersionPlus1.length;
                throw null;
            }
            if (getReaderInfo().length == this.KeyVersionPlus1.length) {
                if (!Arrays.equals(getReaderInfo(), this.KeyVersionPlus1)) {
                    if (Arrays.equals(getReaderInfo(), emptyMarker)) {
                        subType = IPlus.SubType.a;
                        return;
                    }
                    if (Arrays.equals(getReaderInfo(), emptyBytes)) {
                        subType = IPlus.SubType.c;
                        return;
                    }
                    subType = IPlus.SubType.f;
                    return;
                }
                subType = IPlus.SubType.b;
                return;
            }
        }
        if (subType == null) {
            scrambleStateK = (scrambleStateJ + 43) % 128;
            subType = IPlus.SubType.f;
        }
    }

    /**
     * Returns the CMAC of data under keyDataSecondary, computed by the ECB-mode cryptogram.
     * keyDataSecondary must already be set, because the constructor leaves it null.
     */
    protected final byte[] encryptWithKey(byte[] data) {
        int next = scrambleStateJ + 67;
        scrambleStateK = next % 128;
        byte[] encrypted;
        if (next % 2 == 0) {
            encrypted = encryptGram.cmac(keyDataSecondary, data);
            int unused = 83 / 0;
        } else {
            encrypted = encryptGram.cmac(keyDataSecondary, data);
        }
        return encrypted;
    }

    /**
     * Looks the reader up through the modules' APDU handler on each call instead of keeping it in
     * a field.
     */
    public IReader getReader() {
        int next = scrambleStateK + 113;
        scrambleStateJ = next % 128;
        IReader reader;
        if (next % 2 != 0) {
            reader = modules.getApduHandler().getReader();
            int unused = 95 / 0;
        } else {
            reader = modules.getApduHandler().getReader();
        }
        scrambleStateJ = (scrambleStateK + 43) % 128;
        return reader;
    }

    /**
     * The cast targets the type parameter, which erasure removes, so checked throwables leave
     * without a throws clause. Callers write throw rethrow(e) so that the compiler sees the path
     * end there, although the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
