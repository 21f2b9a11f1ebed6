/*
 * Implements the tag interface on top of AbstractIcodeTag. The constructor logs an informational
 * message whose tag and text are built at run time by decodeString. It then sets the memory
 * geometry: 512 times 4 gives a totalSize of 2048. Any exception during that setup is logged and
 * rethrown as NxpNfcLibException. getData passes straight through to the superclass.
 */
package com.ralvelor.nfclib.icode;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.encoding.cipher.CharCipherState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * This class implements INTAG5Boost interface methods
 */
public class NTAG5BoostImpl extends AbstractIcodeTag implements INTAG5Boost {

    /**
     * Encoded lookup grid. decodeString maps each entry through a reflectively loaded method
     * before reading characters from it, and skips that mapping when the field is null.
     */
    private static char[] charTableB;
    /**
     * Encoded grid width. decodeString converts it with the same cached method to get charMax, the
     * number of columns per row.
     */
    private static char charC;
    private static char[] charTableD;
    private static int counterE;
    private static int counterG;
    private static int counterH;
    private static final String className2;
    private static int counterF;

    /**
     * blockSize and blockCount feed maxLength and maxCount in the constructor, and totalSize is
     * their product.
     */
    private final int blockSize = 512;
    private final int blockCount = 4;
    private byte defaultLength = 0x20;
    private int offset2 = 0;
    /**
     * Wraps the same CustomModules instance that was passed to the superclass constructor.
     */
    private final ModuleHolder modules2;

    private int maxLength;
    private int maxCount;
    private int totalSize;

    static {
        counterF = 1;
        counterH = 1;
        // Fills the character tables before any decodeString call can read them, then caches the
        // simple class name in className2.
        initCharTables();
        className2 = NTAG5BoostImpl.class.getSimpleName();
        int parity = counterE + 27;
        counterF = parity % 128;
        if (parity % 2 == 0) {
            int unreachable = 38 / 0;
        }
    }

    /**
     * Calls the superclass first so that the inherited logger exists before the body uses it.
     */
    NTAG5BoostImpl(CustomModules modules) {
        super(modules);
        modules2 = new ModuleHolder(modules);

        try {
            ILogger logger = this.logger;
            ILogger.LogLevel level = ILogger.LogLevel.INFO;
            // Computes the key byte and the output length for the log tag; decodeString uses the
            // key in its single-character subtraction and the length as the size of its output.
            byte tagKey = (byte) (98 - (ViewConfiguration.getTapTimeout() >> 16));
            int tagLength = Color.blue(0) + 9;
            Object[] tagOut = new Object[1];
            decodeString(tagKey, "", tagLength, tagOut);
            // decodeString writes exactly one String into tagOut[0], and intern returns the
            // canonical instance of it.
            String tag = ((String) tagOut[0]).intern();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            byte messageKey = (byte) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 82);
            int messageLength = MotionEvent.axisFromString("") + 23;
            Object[] messageOut = new Object[1];
            decodeString(messageKey, "", messageLength, messageOut);
            logger.log(level, tag, ((String) messageOut[0]).intern());
            // The geometry is assigned only after logging succeeds. If logging throws, these
            // fields keep their defaults and the catch block handles the failure.
            maxLength = blockSize;
            maxCount = blockCount;
            totalSize = maxLength * maxCount;

        } catch (Exception e) {
            // On failure, the tag is decoded again, the exception message is logged at INFO, and a
            // NxpNfcLibException is thrown built from that message alone.
            ILogger logger = this.logger;
            ILogger.LogLevel level = ILogger.LogLevel.INFO;
            float pointLength = PointF.length(0.0F, 0.0F);
            byte tagKey = (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 98);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int tagLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 9;
            Object[] tagOut = new Object[1];
            decodeString(tagKey, "", tagLength, tagOut);
            logger.log(level, ((String) tagOut[0]).intern(), e.getMessage());
            throw new NxpNfcLibException(e.getMessage());
        }
    }

    static void initCharTables() {
        charTableB = new char[]{};
        charC = '\u2fb0';
        charTableD = new char[]{};
    }

    // Decodes pairs of characters through a lookup table, then XORs every character with a fixed mask.
    private static void decodeString(byte b, String str, int length, Object[] out) {
        try {
            // When str is null, inputChars is null, so any positive length ends in a
            // NullPointerException, which the catch block rethrows.
            char[] inputChars = str != null ? str.toCharArray() : null;
            CharCipherState state = new CharCipherState();
            // Each grid entry goes through a method kept in ReflectionLoader.methodCache under key
            // 1970897105. It is loaded and cached on first use, so later entries and later calls
            // reuse it.
            char[] decodedA = charTableB;
            if (decodedA != null) {
                int tableLength = decodedA.length;
                char[] decodedTable = new char[tableLength];
                for (int i = 0; i < tableLength; i++) {
                    Object[] charArgs = {(int) decodedA[i]};
                    Map methodCache = ReflectionLoader.methodCache;
                    Object method = methodCache.get(1970897105);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionLoader.loadClass((char) (1
                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 8,
                                -16777216 - Color.rgb(0, 0, 0))).getMethod("", int.class);
                        methodCache.put(1970897105, method);
                    }
                    // invoke returns a boxed Character, which is stored at the same index, so the
                    // decoded grid has the same length as charTableB.
                    decodedTable[i] = (Character) ((Method) method).invoke(null, charArgs);
                    counterG = (counterH + 105) % 128;
                }
                decodedA = decodedTable;
            }

            // The same cached method turns charC into charMax. A grid cell at row r and column c
            // is read at r * charMax + c, so with charMax 5, row 2 and column 3 give index 13.
            Object[] keyArgs = {(int) charC};
            Map methodCache = ReflectionLoader.methodCache;
            Object method = methodCache.get(1970897105);
            if (method == null) {
                char classKey = (char) KeyEvent.getDeadChar(0, 0);
                int classLength = 7 - TextUtils.lastIndexOf("", '0', 0);
                float maxVolume = AudioTrack.getMaxVolume();
                method = ((Class) ReflectionLoader.loadClass(classKey, classLength,
                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1)).getMethod("", int.class);
                methodCache.put(1970897105, method);
            }
            char charMax = (Character) ((Method) method).invoke(null, keyArgs);

            // The output size comes from the length argument, not from str, so str must hold at
            // least length characters.
            char[] decodedOutput = new char[length];
            int pairedLength;
            // For an odd length, one branch decodes the last character alone by subtracting b and
            // pairs only the first length - 1 characters. For example, length 9 gives pairedLength
            // 8, and index 8 is handled singly.
            if (length % 2 != 0) {
                int parity = counterH + 7;
                counterG = parity % 128;
                if (parity % 2 != 0) {
                    pairedLength = length + 120;
                    decodedOutput[pairedLength] = (char) ((int) inputChars[pairedLength] * (int) b);
                } else {
                    pairedLength = length - 1;
                    decodedOutput[pairedLength] = (char) ((int) inputChars[pairedLength] - (int) b);
                }
            } else {
                pairedLength = length;
            }
            // Pairs start at positions 0, 2, 4 and so on while position < pairedLength.
            // pairedLength must therefore be even so that position + 1 stays in range.
            if (pairedLength > 1) {
                state.position = 0;
                while (state.position < pairedLength) {
                    state.firstChar = inputChars[state.position];
                    state.secondChar = inputChars[state.position + 1];
                    // Two identical characters are not looked up in the grid; each is shifted down
                    // by b on its own, so with b = 3 the pair 'g','g' becomes 'd','d'.
                    if (state.firstChar == state.secondChar) {
                        decodedOutput[state.position] = (char) ((int) inputChars[state.position] - (int) b);
                        decodedOutput[state.position + 1] = (char) ((int) inputChars[state.position + 1] - (int) b);
                    } else {
                        // A reflected method cached under key 1553005573 receives the shared state
                        // and charMax. Comparing its integer result with state.secondColumn
                        // selects which of the three cases below fills the pair.
                        Object[] columnArgs = {state, state, (int) charMax, state, state, (int) charMax, state,
                                state, (int) charMax, state, state, (int) charMax, state};
                        methodCache = ReflectionLoader.methodCache;
                        method = methodCache.get(1553005573);
                        if (method == null) {
                            Class cipherClass = (Class) ReflectionLoader.loadClass(
                                    (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                    8 - KeyEvent.keyCodeFromString(""), ViewConfiguration.getTapTimeout() >> 16);
                            method = cipherClass.getMethod("", Object.class, Object.class, int.class, Object.class,
                                    Object.class, int.class, Object.class, Object.class, int.class, Object.class,
                                    Object.class, int.class, Object.class);
                            methodCache.put(1553005573, method);
                        }
                        int columnResult = (Integer) ((Method) method).invoke(null, columnArgs);
                        if (columnResult == state.secondColumn) {
                            counterG = (counterH + 91) % 128;
                            // In this case a third reflected method, cached under key -1703976148,
                            // supplies the grid index of the first output character. The second
                            // character comes from secondRow * charMax + secondColumn.
                            Object[] indexArgs = {state, state, (int) charMax, (int) charMax, state, state,
                                    (int) charMax, (int) charMax, state, (int) charMax, state};
                            method = methodCache.get(-1703976148);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class cipherClass = (Class) ReflectionLoader.loadClass(
                                        (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                        TextUtils.getCapsMode("", 0, 0) + 8, TextUtils.getOffsetAfter("", 0));
                                method = cipherClass.getMethod("", Object.class, Object.class, int.class, int.class,
                                        Object.class, Object.class, int.class, int.class, Object.class, int.class,
                                        Object.class);
                                methodCache.put(-1703976148, method);
                            }
                            int firstIndex = (Integer) ((Method) method).invoke(null, indexArgs);
                            int idx = state.secondRow * charMax + state.secondColumn;
                            int pos = state.position;
                            decodedOutput[pos] = decodedA[firstIndex];
                            decodedOutput[pos + 1] = decodedA[idx];
                        } else if (state.firstRow == state.secondRow) {
                            counterG = (counterH + 93) % 128;
                            // When both characters share a row, each column moves one step left
                            // with wrap-around. Adding charMax - 1 before the modulo keeps the
                            // result non-negative, so with charMax 5, column 0 becomes (0 + 4) % 5
                            // = 4.
                            state.firstColumn = (state.firstColumn + charMax - 1) % charMax;
                            state.secondColumn = (state.secondColumn + charMax - 1) % charMax;
                            int pos = state.position;
                            decodedOutput[pos] = decodedA[state.firstRow * charMax + state.firstColumn];
                            decodedOutput[pos + 1] = decodedA[state.secondRow * charMax + state.secondColumn];
                        } else {
                            // Otherwise the two characters swap columns: the first reads
                            // (firstRow, secondColumn) and the second reads (secondRow,
                            // firstColumn).
                            int idx = state.secondRow * charMax + state.firstColumn;
                            int pos = state.position;
                            decodedOutput[pos] = decodedA[state.firstRow * charMax + state.secondColumn];
                            decodedOutput[pos + 1] = decodedA[idx];
                        }
                    }
                    state.position += 2;
                }
            }
            // The XOR runs over the full length last, so it also covers characters decoded singly.
            int key = 13722;
            for (int i = 0; i < length; i++) {
                decodedOutput[i] = (char) (decodedOutput[i] ^ key);
            }
            out[0] = new String(decodedOutput);
        } catch (Throwable th) {
            // Method.invoke wraps exceptions from the invoked method in InvocationTargetException.
            // Unwrapping the cause and rethrowing it through sneakyThrow lets callers see the
            // original exception type, unchecked.
            Throwable c = th.getCause();
            if (c != null) {
                throw sneakyThrow(c);
            } else {
                throw sneakyThrow(th);
            }
        }
    }

    /**
     * Returns the superclass result for offset unchanged and updates counterF from counterE on the
     * way.
     */
    @Override
    public byte[] getData(byte offset) {

        counterF = (counterE + 113) % 128;
        byte[] data = super.getData(offset);
        int parity = counterE + 41;
        counterF = parity % 128;
        if (parity % 2 == 0) {
            throw null;
        }
        return data;

    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable is rethrown without
     * being declared. The RuntimeException return type lets callers write throw sneakyThrow(...),
     * which ends the branch.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
