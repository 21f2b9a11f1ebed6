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
import java.util.Map;

import unnamed.ReflectionLoader;

class NTAG424DNATTImpl implements INTAG424DNATT {

    private static int decodeCounter;
    private static int decodeState = 1;
    private static char[] encodedChars;
    private static long decodeKey;
    private static int initCounter;
    private static final String mPublicKey;
    private static final String TAG;
    private static int initState;

    private final byte[] appDFName = {(byte) 0xD2, (byte) 0x76, (byte) 0x00, (byte) 0x00, (byte) 0x85, 0x01, 0x01};
    private final byte[] ndefFileId = {(byte) 0x04, (byte) 0xE1};
    private final CustomModules customModules;
    private final ILogger mLogger;
    private final NTAG424DNATTHelper mNTAG424DNATTHelper;

    static {
        initState = 1;
        // decodeString reads encodedChars and decodeKey, which nothing else in this block assigns,
        // so decode() must stay ahead of both decodeString calls.
        decode();
        // getSize(0) is 0, so length is 114. Timeouts below 65536 ms shift to 0, so offset is
        // 3120. Color.blue(0) is 0, so seed is 55385.
        int length = View.MeasureSpec.getSize(0) + 114;
        int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3120;
        char seed = (char) (Color.blue(0) + 55385);
        Object[] result = new Object[1];
        decodeString(length, offset, seed, result);
        mPublicKey = ((String) result[0]).intern();
        // indexOf on an empty string returns -1, so tagLength is 14. tagOffset is 3075 for a
        // long-press timeout below 65536 ms.
        int tagLength = TextUtils.indexOf("", '0') + 15;
        int tagOffset = 3075 - (ViewConfiguration.getLongPressTimeout() >> 16);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive global-action timeout gives a tagSeed of 50047.
        char tagSeed = (char) (50048 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        Object[] tagResult = new Object[1];
        decodeString(tagLength, tagOffset, tagSeed, tagResult);
        TAG = ((String) tagResult[0]).intern();
        // initCounter still holds its default 0 here, so next is 13 and initState becomes 13. An
        // even value would make the initializer throw.
        int next = initCounter + 13;
        initState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    NTAG424DNATTImpl(CustomModules customModules) {

        // A new instance always starts with no authenticated secure-messaging session; any earlier
        // session data is cleared.
        if(MFPSecureMessagingManager.getIns().isAuthenticated()){
            MFPSecureMessagingManager.getIns().resetAuthStateAndClearSecureSessionData();
        }

        this.customModules = customModules;
        this.mLogger = customModules.b();
        // These are shared singletons, so the most recently constructed instance sets the logger
        // and APDU handler for all users.
        DESFireLightContext.getInstance().setLogger(customModules.b());
        ChainingAwareMIFAREAPDUHandler.INS.setAPDUHandler(customModules.c());
        mNTAG424DNATTHelper = new NTAG424DNATTHelper(customModules);
    }

    /**
     * Decodes {@code length} characters of the encoded table starting at {@code offset},
     * using reflectively loaded helpers, and stores the resulting string in {@code result[0]}.
     */
    private static void decodeString(int length, int offset, char seed, Object[] result) {
        try {
            ExchangeState state = new ExchangeState();
            long[] decodedValues = new long[length];
            state.index = 0;
            Throwable error;
            while (true) {
                // Both passes end only when state.index reaches length, so the "b" call on state
                // must advance it; if it did not, the loop would never end.
                int index = state.index;
                if (index >= length) {
                    char[] chars = new char[length];
                    state.index = 0;
                    decodeState = (decodeCounter + 83) % 128;
                    while (true) {
                        int charIndex = state.index;
                        if (charIndex >= length) {
                            result[0] = new String(chars);
                            return;
                        }
                        // The narrowing keeps only the low 16 bits of each decoded long.
                        chars[charIndex] = (char) (int) decodedValues[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // Methods are cached under fixed integer keys, so each reflective
                            // lookup runs at most once. Both passes store the same "b" method
                            // under -647404888.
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
                            error = caught;
                            break;
                        }
                    }
                    break;
                }
                decodeState = (decodeCounter + 111) % 128;
                // offset + index must stay inside encodedChars for every index below length, or
                // this read throws.
                char encodedChar = encodedChars[offset + index];
                Map methodCache;
                Long decoded;
                try {
                    Object[] args = {(int) encodedChar};
                    methodCache = ReflectionLoader.methodCache;
                    Object method = methodCache.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0, 0), 8 - TextUtils.indexOf("", "", 0, 0),
                                Gravity.getAbsoluteGravity(0, 0))).getMethod("a", int.class);
                        methodCache.put(1970509822, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                    decoded.longValue();
                } catch (Throwable caught) {
                    error = caught;
                    break;
                }
                long position = state.index;
                long key = NTAG424DNATTImpl.decodeKey;
                long longValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = key;
                    args[1] = position;
                    args[0] = decoded;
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
                    continue;
                } catch (Throwable caught) {
                    error = caught;
                }
                break;
            }
            // Reflective calls wrap the thrown exception in InvocationTargetException, so its
            // cause is rethrown when present, and the wrapper itself only when there is none.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

}
