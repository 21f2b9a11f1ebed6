/*
 * Picks the card type for a tag by trying each registered detector in list order until one returns
 * something other than UnknownCard. setModules and setTag must both be called first, because
 * detect passes the tag to each detector and opens and closes the shared reader from the modules
 * around every attempt. A detected clone stops the search and empties the list, and a checked
 * exception ends the search as unknown. When no detector matches, the list is emptied, an
 * analytics event carrying a string built by decodeString is sent, and UnknownCard is returned.
 */
package com.ralvelor.nfclib;

import android.graphics.Color;
import android.media.AudioTrack;
import android.nfc.Tag;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.decoder.state.DecoderState;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.exceptions.CloneDetectedException;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import unnamed.ReflectionLoader;

final class CardTypeDetector {
    /**
     * Mixing key for decodeString, set by initKey from the static initializer before any decoding
     * can run.
     */
    private static long key;
    /**
     * flowState and flowCounter are static counters shared by every instance and kept in 0..127 by
     * the % 128 steps in detect, setModules and setTag. setModules and setTag branch on the parity
     * of the value they compute.
     */
    private static int flowState = 1;
    /**
     * decodeCounter and decodeState do the same job for decodeString, where the parity of
     * decodeState + 109 selects how the key is folded into each value.
     */
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int flowCounter;
    /**
     * Shared modules whose APDU handler reader detect connects and closes for each detector; it
     * must be set before detect is called.
     */
    private CustomModules modules;
    /**
     * Tag handed to every detector before it identifies the card.
     */
    private Tag tag;

    static {
        // The field initializers above run first, so flowState is 1 here and flowCounter becomes
        // (1 + 121) % 128 = 122. The results of the platform calls in between are discarded.
        initKey();
        TextUtils.lastIndexOf("", '0', 0, 0);
        AudioTrack.getMinVolume();
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        flowCounter = (flowState + 121) % 128;
    }

    /**
     * Returns the first result that is not UnknownCard, so a detector placed earlier wins over
     * later ones. For example, with detectors A then B, if A answers UnknownCard and B answers a
     * concrete type, B's type is returned and the list is left unchanged.
     */
    final CardType detect(DetectorList detectors) {
        Iterator iterator = detectors.getDetectors().iterator();
        while (iterator.hasNext()) {
            flowCounter = (flowState + 91) % 128;
            CardDetector detector = (CardDetector) iterator.next();
            CardType cardType;
            try {
                // The reader is opened before the detector runs and closed on every path,
                // including each catch block, so the next detector starts with a fresh connection.
                this.modules.getApduHandler().getReader().connect();
                detector.setTag(this.tag);
                cardType = detector.identifyCard(this.modules);
                this.modules.getApduHandler().getReader().close();
                // An unknown result moves on to the next detector without touching the list.
                if (cardType == CardType.UnknownCard) {
                    continue;
                }
            } catch (CloneDetectedException cne) {
                this.modules.getApduHandler().getReader().close();
                detectors.clear();
                throw cne;
            } catch (RuntimeException e) {
                this.modules.getApduHandler().getReader().close();
                detector.handleError(e);
                continue;
            } catch (Exception e) {
                this.modules.getApduHandler().getReader().close();
                detectors.clear();
                break;
            }
            flowState = (flowCounter + 125) % 128;
            return cardType;
        }
        // Reached when every detector answered UnknownCard or a checked exception broke the loop.
        detectors.clear();
        AnalyticsTracker instance = AnalyticsTracker.getInstance();
        // The seed is the long-press timeout shifted right by 16, plus 57089. For any timeout
        // below 65536 ms the shift gives 0, so the seed is 57089.
        int logo = (ViewConfiguration.getLongPressTimeout() >> 16) + 57089;
        Object[] decoded = new Object[1];
        decodeString("", logo, decoded);
        instance.trackEvent(((String) decoded[0]).intern());
        return CardType.UnknownCard;
    }

    /**
     * Stores the shared modules and returns this, so the call can be chained with setTag.
     */
    final CardTypeDetector setModules(CustomModules modules) {
        int next = flowState + 1;
        flowCounter = next % 128;
        if (next % 2 != 0) {
            this.modules = modules;
            throw null;
        }
        this.modules = modules;
        return this;
    }

    /**
     * Stores the tag that detect passes to each detector and returns this for chaining.
     */
    final CardTypeDetector setTag(Tag tag) {
        int counter = flowCounter;
        this.tag = tag;
        int next = counter + 107;
        flowState = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this;
    }

    /**
     * Builds a string in result[0] from encoded and seed in two passes over a DecoderState, whose
     * AndroidApduHandler field serves as the position index. The first pass maps each char to a
     * long through a method loaded by reflection and mixes the long with key. The second pass
     * narrows each long back to a char. Nothing in this method increments the index, so each pass
     * only moves forward because the invoked step method advances state.AndroidApduHandler. A null
     * encoded makes chars.length throw NullPointerException, which reaches the caller through
     * sneakyThrow.
     */
    private static void decodeString(String encoded, int seed, Object[] result) {
        try {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            DecoderState state = new DecoderState();
            state.getReader = seed;
            int length = chars.length;
            long[] values = new long[length];
            state.AndroidApduHandler = 0;
            Throwable error;
            // This outer loop is the first pass; once the index reaches the length, it switches to
            // the second pass.
            while (true) {
                int index = state.AndroidApduHandler;
                if (index >= chars.length) {
                    char[] decoded = new char[length];
                    state.AndroidApduHandler = 0;
                    while (true) {
                        int position = state.AndroidApduHandler;
                        if (position >= chars.length) {
                            result[0] = new String(decoded);
                            return;
                        }
                        decodeCounter = (decodeState + 119) % 128;
                        // Casting to char keeps only the low 16 bits of each mixed value.
                        decoded[position] = (char) (int) values[position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map registry = ReflectionLoader.registry;
                            // Resolved methods are cached in ReflectionLoader.registry under fixed
                            // integer keys, so the lookup through invokeCharMethod and getMethod
                            // runs only while the entry is missing.
                            Object method = registry.get(1047182000);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.invokeCharMethod((char) TextUtils.indexOf("", ""),
                                        7 - MotionEvent.axisFromString(""), -1 - MotionEvent.axisFromString("")))
                                        .getMethod("", Object.class, Object.class);
                                registry.put(1047182000, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    }
                    break;
                }
                // With decodeState at its initial 1, next is 110, which is even, so the xor branch
                // below runs.
                int next = decodeState + 109;
                decodeCounter = next % 128;
                if (next % 2 != 0) {
                    char ch = chars[index];
                    Map registry;
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) ch;
                        registry = ReflectionLoader.registry;
                        Object method = registry.get(2139151830);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                    TextUtils.getCapsMode("", 0, 0) + 8, TextUtils.indexOf("", '0', 0, 0) + 1))
                                    .getMethod("", int.class, Object.class, Object.class);
                            registry.put(2139151830, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    values[index] = value * (key & 0xe6b3c7dca66c10c9L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = registry.get(1047182000);
                        if (method == null) {
                            char scrollBarSize = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int deadChar = 8 - KeyEvent.getDeadChar(0, 0);
                            float minVolume = AudioTrack.getMinVolume();
                            method = ((Class) ReflectionLoader.invokeCharMethod(scrollBarSize, deadChar,
                                    minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1))
                                    .getMethod("", Object.class, Object.class);
                            registry.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                } else {
                    char ch = chars[index];
                    Map registry;
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = state;
                        args[1] = state;
                        args[0] = (int) ch;
                        registry = ReflectionLoader.registry;
                        Object method = registry.get(2139151830);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) TextUtils.indexOf("", "", 0),
                                    7 - TextUtils.lastIndexOf("", '0', 0, 0), ViewConfiguration.getScrollBarSize() >> 8))
                                    .getMethod("", int.class, Object.class, Object.class);
                            registry.put(2139151830, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    values[index] = value ^ (key ^ 0xe6b3c7dca66c10c9L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = registry.get(1047182000);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    8 - Color.green(0), Color.green(0))).getMethod("", Object.class, Object.class);
                            registry.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                break;
            }
            // unwrap exceptions raised inside the reflectively invoked methods
            Throwable cause = error.getCause();
            // A throwable that has no cause, such as the exception from a failed getMethod lookup,
            // is rethrown unchanged.
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave this method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the mixing key. It runs from the static initializer, which must happen before
     * decodeString is used.
     */
    static void initKey() {
        key = -2834526646346039171L;
    }

    /**
     * Casts the throwable to an unchecked type parameter and throws it, so the compiler accepts
     * rethrowing a checked exception. The declared return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
