/*
 * identifyCard first probes the tag, and a match throws CloneDetectedException with a decoded
 * message, which CardTypeDetector.detect rethrows after emptying its detector list. If there is no
 * match, it sends a one-byte command over NfcA and returns w0 when the reply passes
 * readAndCheckAtqa's byte checks; otherwise it returns UnknownCard. Both probes log I/O failures
 * instead of throwing them. Static counters shared by the methods choose between branches by
 * parity, and decodeString turns a numeric seed into log and error text.
 */
package com.ralvelor.nfclib;

import android.graphics.Color;
import android.nfc.tech.NfcA;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.state.DecoderState;
import com.ralvelor.nfclib.exceptions.CloneDetectedException;
import com.ralvelor.nfclib.utils.NxpLogUtils;
import com.ralvelor.nfclib.utils.Utilities;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

class CloneDetector extends AbstractCardDetector {
    /**
     * Log tag taken from the class's simple name, used for every error and debug entry here.
     */
    private static final String logTag = CloneDetector.class.getSimpleName();

    @Override // com.ralvelor.nfclib.CardDetector
    public final CardType identifyCard(CustomModules modules) {
        if (matchesProbe()) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            // The seed is 41844 minus the sign of the zoom-controls timeout, so a positive timeout
            // gives 41843.
            int logo = 41844 - (zoomControlsTimeout < 0 ? -1 : zoomControlsTimeout == 0 ? 0 : 1);
            Object[] decoded = new Object[1];
            decodeString("", logo, decoded);
            throw new CloneDetectedException(((String) decoded[0]).intern());
        } else if (readAndCheckAtqa()) {
            int next = flowCounter + 61;
            flowState = next % 128;
            if (next % 2 == 0) {
                CardType cardType = CardType.DESFireEV1;
                throw null;
            }
            return CardType.w0;
        } else {
            CardType cardType = CardType.UnknownCard;
            int next = flowState + 47;
            flowCounter = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return cardType;
        }
    }

    /**
     * Compares the first UID byte against 55 or 52, chosen by the parity of flowCounter + 115.
     * Only on a match does it send a two-byte command and compare the first four reply bytes with
     * expected. Each path past the UID read closes the NfcA handle, and I/O errors are logged and
     * give false. An empty UID makes id[0] throw ArrayIndexOutOfBoundsException out of this
     * method.
     */
    private boolean matchesProbe() {
        int next = flowCounter + 115;
        flowState = next % 128;
        NfcA nfcA;
        probe: {
            byte[] expected;
            if (next % 2 == 0) {
                nfcA = NfcA.get(getTag());
                byte[] id = getTag().getId();
                expected = new byte[]{};
                if (id[0] != 55) {
                    break probe;
                }
            } else {
                nfcA = NfcA.get(getTag());
                byte[] id = getTag().getId();
                expected = new byte[]{};
                if (id[0] != 52) {
                    break probe;
                }
            }
            try {
                // copyOfRange always yields four bytes: a shorter reply is padded with zeros and a
                // longer one is cut, so only the first four bytes take part in the comparison.
                if (Arrays.equals(Arrays.copyOfRange(nfcA.transceive(Utilities.pack2Bytes((byte) 48, (byte) 19)), 0, 4), expected)) {
                    nfcA.close();
                    return true;
                }
                nfcA.close();
                return false;
            } catch (IOException e) {
                NxpLogUtils.error(logTag, e.getMessage(), e);
                try {
                    nfcA.close();
                } catch (IOException e1) {
                    NxpLogUtils.error(logTag, e1.getMessage(), e1);
                }
                flowState = (flowCounter + 23) % 128;
                return false;
            }
        }
        // Reached when the UID byte does not match; the handle is closed without any command being
        // sent.
        try {
            nfcA.close();
        } catch (IOException e) {
            NxpLogUtils.error(logTag, e.getMessage(), e);
            return false;
        }
        flowCounter = (flowState + 73) % 128;
        return false;
    }

    /**
     * Sends the single byte 96 over a freshly connected NfcA handle and logs the reply as hex
     * behind a decoded prefix. Returns true only for a reply longer than four bytes with byte 2
     * equal to 3 and byte 4 equal to 4, and then only when flowState + 27 is even.
     */
    private boolean readAndCheckAtqa() {
        NfcA nfcA = NfcA.get(getTag());
        byte[] response = new byte[0];
        try {
            nfcA.connect();
            response = nfcA.transceive(new byte[]{96});
            StringBuilder sb = new StringBuilder();
            float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
            int seed = 19531 - (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeString("", seed, decoded);
            NxpLogUtils.debug(logTag, sb.append(((String) decoded[0]).intern()).append(CustomModules.getUtility().bytesToHexString(response)).toString());
            nfcA.close();
        } catch (IOException e) {
            NxpLogUtils.error(logTag, e.getMessage(), e);
        }
        // Worked case: a reply with byte 2 equal to 3 and byte 4 equal to 4, with flowState 1,
        // gives state 28, which is even, so the method returns true. With flowState 2 the state is
        // 29 and the method returns false.
        if (response.length > 4 && response[2] == 3) {
            int state = flowState;
            flowCounter = (state + 117) % 128;
            if (response[4] == 4) {
                state += 27;
                flowCounter = state % 128;
                return state % 2 == 0;
            }
        }
        return false;
    }

    /**
     * Follows the two-pass scheme of CardTypeDetector.decodeString, using this class's own key and
     * counters. Each char goes through a method loaded by reflection and is xored with key and a
     * constant, and each long is then narrowed back to a char. The state.AndroidApduHandler index
     * only moves through the invoked step method. Method lookups are cached in
     * ReflectionLoader.registry, and any failure is unwrapped to its cause and rethrown unchecked.
     */
    private static void decodeString(String encoded, int seed, Object[] result) {
        try {
            int next = decodeCounter + 35;
            decodeState = next % 128;
            char[] chars;
            if (next % 2 == 0) {
                int poison = 83 / 0;
                chars = encoded != null ? encoded.toCharArray() : null;
            } else {
                chars = encoded != null ? encoded.toCharArray() : null;
            }
            DecoderState state = new DecoderState();
            state.getReader = seed;
            int length = chars.length;
            long[] values = new long[length];
            state.AndroidApduHandler = 0;
            Throwable error;
            while (true) {
                int index = state.AndroidApduHandler;
                if (index < chars.length) {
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
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) (1
                                    - (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1)),
                                    ExpandableListView.getPackedPositionChild(0L) + 9,
                                    android.os.Process.getThreadPriority(0) + 20 >> 6))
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
                            char lastIndexOf = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                            int modifierMetaStateMask = (byte) KeyEvent.getModifierMetaStateMask() + 9;
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            method = ((Class) ReflectionLoader.invokeCharMethod(lastIndexOf, modifierMetaStateMask,
                                    1 - (elapsedRealtime < 0 ? -1 : elapsedRealtime == 0 ? 0 : 1)))
                                    .getMethod("", Object.class, Object.class);
                            registry.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    // decodeState moves on once per char; for example, with decodeCounter 0 it
                    // becomes 25.
                    decodeState = (decodeCounter + 25) % 128;
                    continue;
                }
                char[] decoded = new char[length];
                state.AndroidApduHandler = 0;
                while (true) {
                    int position = state.AndroidApduHandler;
                    if (position >= chars.length) {
                        result[0] = new String(decoded);
                        return;
                    }
                    decodeCounter = (decodeState + 37) % 128;
                    decoded[position] = (char) (int) values[position];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Map registry = ReflectionLoader.registry;
                        Object method = registry.get(1047182000);
                        if (method == null) {
                            char gravity = (char) Gravity.getAbsoluteGravity(0, 0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
                            method = ((Class) ReflectionLoader.invokeCharMethod(gravity,
                                    (complexToFraction > 0.0f ? 1 : complexToFraction == 0.0f ? 0 : -1) + 8,
                                    Color.green(0))).getMethod("", Object.class, Object.class);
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
            // unwrap exceptions raised inside the reflectively invoked methods
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets this class's own mixing key, separate from CardTypeDetector's; it is called from the
     * static initializer.
     */
    static void initKey() {
        key = -7806625722980453477L;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These static fields are declared after the methods, but they are initialized in textual
     * order, before the static block below runs.
     */
    private static long key;
    private static int flowState = 1;
    private static int decodeCounter;
    private static int decodeState = 1;
    private static int flowCounter;

    static {
        // flowState is already 1 here, so flowCounter starts at (1 + 93) % 128 = 94.
        initKey();
        flowCounter = (flowState + 93) % 128;
    }
}
