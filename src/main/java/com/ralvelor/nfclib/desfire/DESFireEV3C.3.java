package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.state.ExchangeState;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {

    private static int branchSeed;
    private static int branchState = 1;
    private static long decodeKey;
    private static char[] encodedChars;

    /**
     * Decodes length chars of encodedChars starting at offset and stores the resulting String in
     * result[0]. result needs at least one slot, and offset + length must lie within encodedChars.
     * A length of zero skips both passes and stores an empty string.
     */
    private static void decodeString(char salt, int length, int offset, Object[] result) {
        try {
            ExchangeState state = new ExchangeState();
            long[] decoded = new long[length];
            state.index = 0;
            // The modulo keeps branchState and branchSeed in 0..127.
            branchState = (branchSeed + 53) % 128;
            Throwable failure;
            while (true) {
                int index = state.index;
                // The first pass fills decoded; once it is complete, the index is reset and reused
                // to copy decoded into chars.
                if (index >= length) {
                    char[] chars = new char[length];
                    state.index = 0;
                    while (true) {
                        int charIndex = state.index;
                        if (charIndex >= length) {
                            result[0] = new String(chars);
                            return;
                        }
                        int step = branchState + 75;
                        branchSeed = step % 128;
                        if (step % 2 != 0) {
                            chars[charIndex] = (char) (int) decoded[charIndex];
                            try {
                                // advances the state's index
                                Object[] advanceArgs = new Object[2];
                                advanceArgs[1] = state;
                                advanceArgs[0] = state;
                                Map cache = ReflectionLoader.methodCache;
                                // Resolved methods are cached under fixed int keys, so each lookup
                                // goes to the loader only until it first succeeds. All three "b"
                                // sites share one key, so whichever resolves it first serves the
                                // others.
                                Object method = cache.get(-647404888);
                                if (method == null) {
                                    char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionLoader.loadClass(classKey,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 7,
                                            ViewConfiguration.getMaximumDrawingCacheSize() >> 24))
                                            .getMethod("b", Object.class, Object.class);
                                    cache.put(-647404888, method);
                                }
                                ((Method) method).invoke(null, advanceArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            int trap = 74 / 0;
                            continue;
                        }
                        // The (char) (int) narrowing keeps only the low 16 bits, so 65 and 65601
                        // (0x10041) both become 'A'.
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            // advances the state's index
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = state;
                            advanceArgs[0] = state;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 9, View.resolveSize(0, 0)))
                                        .getMethod("b", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                // This read sits outside the inner try blocks, so an out-of-range offset bypasses
                // the failure handling and leaves through the outer catch.
                char encoded = DESFireEV3C.encodedChars[offset + index];
                Map cache;
                Long converted;
                try {
                    Object[] convertArgs = {(int) encoded};
                    cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                8 - (ViewConfiguration.getFadingEdgeLength() >> 16), KeyEvent.getMaxKeyCode() >> 16))
                                .getMethod("a", int.class);
                        cache.put(1970509822, method);
                    }
                    converted = (Long) ((Method) method).invoke(null, convertArgs);
                    converted.longValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The current index, widened to long, is passed as the position argument.
                long position = state.index;
                long key = decodeKey;
                long decodedValue;
                try {
                    // The argument order must match the parameter types built below: three longs,
                    // then the salt widened to int.
                    Object[] decodeArgs = new Object[4];
                    decodeArgs[3] = (int) salt;
                    decodeArgs[2] = key;
                    decodeArgs[1] = position;
                    decodeArgs[0] = converted;
                    Object method = cache.get(1079641898);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionLoader.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                                ExpandableListView.getPackedPositionChild(0L) + 9, Color.green(0));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = decoderClass.getMethod("c", parameterTypes);
                        cache.put(1079641898, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, decodeArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // Each slot is written once, at the same index that was read from encodedChars.
                decoded[index] = decodedValue;
                try {
                    // advances the state's index
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = state;
                    advanceArgs[0] = state;
                    Object method = cache.get(-647404888);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getOffsetAfter("", 0),
                                AndroidCharacter.getMirror('0') - 40, -1 - MotionEvent.axisFromString("")))
                                .getMethod("b", Object.class, Object.class);
                        cache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Both loops end only by returning or by breaking with failure set. Method.invoke
            // wraps exceptions thrown by the target in InvocationTargetException, so the
            // underlying cause is rethrown when present instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }
}
