package com.ralvelor.nfclib.ultralight;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.strings.PairDecodeState;
import com.runtime.strings.StreamDecodeState;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

public class UltralightC extends Ultralight implements IUltralightC {

    private static int offsetKey;
    private static int addKey;
    private static int mixKey;
    private static byte[] byteTable;
    private static short[] shortTable;
    private static char[] charTable;
    private static char extraChar;
    private static int initState = 1;
    private static int roundState;
    private static int stepState = 1;
    private static int staticState;
    private byte[] pending = null;
    private ICrypto crypto;
    private ICryptoGram cryptoGram;

    static {
        initTables();
        Color.rgb(0, 0, 0);
        ViewConfiguration.getFadingEdgeLength();
        int seed = initState + 125;
        staticState = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
    }

    UltralightC(CustomModules customModules) {
        super(customModules);
        if (customModules != null) {
            this.modules = customModules;
            this.cardType = CardType.UltralightC;
            startOffset = 0;
            readLength = 43;
            retryCount = 2;
            writeLength = 47;
            sectorSize = 4;
            timeout = 39;
            blockCount = 144;
            chunkSize = 192;
            crypto = customModules.getCrypto();
            cryptoGram = crypto.e(ICrypto.CryptAlgoMode.CBC);
            int length = 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            byte shift = (byte) (84 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
            Object[] result = new Object[1];
            decodeCharString(length, shift, "\u0005/\u001a++\u000f\u35fd", result);
            label = ((String) result[0]).intern();
            return;
        }
        byte xorValue = (byte) (android.os.Process.myPid() >> 22);
        short addValue = (short) (android.os.Process.myPid() >> 22);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int lengthSeed = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 9;
        int startIndex = 1415497598 - View.resolveSizeAndState(0, 0, 0);
        int prefixSeed = (ViewConfiguration.getLongPressTimeout() >> 16) + 1568106462;
        Object[] result = new Object[1];
        decodeByteString(xorValue, addValue, lengthSeed, startIndex, prefixSeed, result);
        String message = ((String) result[0]).intern();
        throw new NullPointerException(message);
    }

    // Fills the key values and lookup tables used by the string decoders
    static void initTables() {
        try {
            offsetKey = 11253331;
            addKey = -1425371437;
            mixKey = 159520423;
            byte[] table = new byte[617];
            System.arraycopy("d\u00d1&\u00d6\u009f|\u00db\u0098h\u00d7\u00dcl.(\u00d2\u00d9\u00ca\u00f7>\u00d5l\u00da \u00f0\u00e2c\u00f4\u00f8j \u00c2/+$\u00d7\u00d8,%.\u00e57)\u000f'\u00cd>$\u00d8\u0094\u007f\u00dc \u00de)\u00dd>\u00c0\u00c0\u00e1?\u0013\u00da \u00f0? \u00c2/+$\u00d7\u00d8,%.\u00e57\u00cbi%\u00dc(\u00d8\u00c8\u00fd. \u00de(-\u00d2/\u00fd\u00f2|\u00d1\u00df\u00d3%,\u00f3\u00e1c.\u00d7$\u00c2/+$\u00d7\u00d8,%.\u00e5\u0010\u00da \u00f0\u00e2j \u00c2/+$\u00d7\u00d8,%.\u00e5\u0018\u00d9&\u00d3\u00df\"\u0083j>\u00dc\u00d5\u00d3!\u00d4\u00dc>/\u0085>\u0010\u00da \u00f0? \u00c2/+$\u00d7\u00d8,%.\u00e5#\u00d4..,\u00df\"\u00e9\u00dd\u00d1\u00d1j.\u00d9&\u00d3\u00df\u00c2.\u00d0\u00dc \u00de)\u00dd>\u00c0 \u00e1>\u0010\u00da \u00f0? \u00c2/+$\u00d7\u00d8,%.\u00c57\u001a\u00f08/\u00d7\u00c0\u00e17\u0019\u00dc \u00de)\u00dd>\u00c0\u00c0\u00e1m.+\u00d9%\u00f26/\u00d7\u00c0\u00e1|\u00fb\u00dc\u00d2$)\u00f6\u00ffj/\u00d7\u00c0\u00e1m*,\u00da:\u00d9\u00f47\u001a\u00f08/\u00d7\u00c0\u00e17\u0019\u00dc \u00de)\u00dd>\u00c0\u00c0\u00e1j/\u00d7\u00c0\u00e1d\u00d9%\u00f27\u001a\u00f08/\u00d7\u00c0\u00e17\u0019\u00dc \u00de)\u00dd>\u00c0\u00c0\u00e1m.+\u00d9%\u00f2\u00fdj/\u00d7\u00c0\u00e1k\u00c6\u00fed\u00d9%\u00d2\u00fb\u00f3|\u00fb7\u0019\u00dc\u00d2$)\u00f68/\u00d7 \u0081\u007f\u00dc \u00de)\u00dd>\u00c0\u00c0\u00e1d\u00d9%\u00d2\u00fb\u00f3d\u00d9%\u00f2\u0015\u00c5+\u009a7\u0010\u00c5+\u00c9\u00df\u00d0\u00c0\u0017\u00dd>\u00da),\u00d3\u0099(\u00c3\u001c/\u00d7 \u00817\u0010\u00c5+\u00c9\u00df\u00d0\u00c0\u0017\u00dd>\u00da),\u00d3)\u00c2\u001c/\u00d7 \u00817\u0010\u00c5+\u00c9\u00df\u00d0\u00c0\u0017\u00dd>\u00da),\u00d3\u00dd\u0018%.\u00e5\r/\u00d7 \u00817\u0016\u00d1\u00df\u00d3\u00d1\u00f3\u0019\u00d6\u00d2\u00d3\u00d9\u00c97/\u00d2).\u00dd\u00dc \u00d7(\u00d7\u00dd\u00f2\u001d\u00d9&\u00c5*\u00d0\u00d0\u00f5\r\u00d2-\"77\u00d9&\u00d3\u00df\"\u00e3m\u00d2-\u00c21\u00dc \u00d7(\u00d7\u00fd:\u00d5\u00c0m'\u00dc\u0090!\u00c1c\u00d8\u00d1?\u00d2\u00de\u00d2\u0093j\u00d2\u0093m)&\u00d7\u00d6$\u0082j!\u00d8\u00da\u00da\u00cbv\u00dc/\u00ce\u00fem\u00d2-\u00c2\u00e3m#\u00c0\u00cf\u00f2h(\u00d4/\u00db\u00c5\u001c\u00d1\u00df\u00d3\u00d1?\u00d3\u00e277\u00d9&\u00d3\u00df\"\u00e3j \u00da&*\u00d1\u00df\u00d3\u00d1?\u00d3.\u00d9&\u00d3\u00df\"\u00e3j/\u00d7\u00c04\u00d9%\u00d2\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1\u00d1"
                    .getBytes("ISO-8859-1"), 0, table, 0, 617);
            byteTable = table;
            charTable = new char[]{'\u1a0c', '\u1a4f', '\u1a4e', '\u1a4c', '\u1a5b', '\u1a68', '\u1a64', '\u1a5e', '\u1a78',
                    '\u1a63', '\u1a10', '\u1a58', '\u1a5d', '\u1a0b', '\u1a66', '\u1a69', '\u1a44', '\u1a0d', '\u1a42',
                    '\u1a43', '\u1a7f', '\u1a40', '\u1a1d', '\u1a6e', '\u1a4b', '\u1a54', '\u1a4a', '\u1a70', '\u1a17',
                    '\u1a0a', '\u1a00', '\u1a7d', '\u1a59', '\u1a45', '\u1a48', '\u1a5f', '\u1a62', '\u1a1e', '\u1a41',
                    '\u1a76', '\u1a6b', '\u1a5a', '\u1a7e', '\u1a09', '\u1a1f', '\u1a6c', '\u1a49', '\u1a60', '\u1a46'};
            extraChar = '\u2fb0';
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string from the byte table into out[0]
    private static void decodeByteString(byte xorValue, short addValue, int lengthSeed, int startIndex, int prefixSeed,
            Object[] out) {
        try {
            StreamDecodeState state = new StreamDecodeState();
            StringBuilder builder = new StringBuilder();
            int addKeyValue = addKey;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = addKeyValue;
                    args[0] = lengthSeed;
                    Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(2046339512);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        float minVolume1 = AudioTrack.getMinVolume();
                        Class helper = (Class) ReflectionLoader.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                8 - (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = helper.getMethod("r", types);
                        cache.put(2046339512, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                int adjust;
                if (length == -1) {
                    adjust = 1;
                } else {
                    adjust = 0;
                }
                if (adjust != 0) {
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            roundState = (stepState + 49) % 128;
                            byte value = table[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1971075851);
                                if (method == null) {
                                    method = ((Class) ReflectionLoader.loadClass((char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                            (byte) KeyEvent.getModifierMetaStateMask() + 9,
                                            TextUtils.getOffsetAfter("", 0))).getMethod("t", int.class);
                                    cache.put(1971075851, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decoded[index] = byteValue;
                        }
                        table = decoded;
                    }
                    if (table != null) {
                        byte[] source = byteTable;
                        int offsetKeyValue = offsetKey;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKeyValue;
                            args[0] = startIndex;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(2046339512);
                            if (method == null) {
                                char first = (char) View.combineMeasuredStates(0, 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class helper = (Class) ReflectionLoader.loadClass(first,
                                        9 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                        (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = helper.getMethod("r", types);
                                cache.put(2046339512, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (source[position] ^ 0x50b948b7ab0a8ed1L)
                                + (int) (addKey ^ 0x50b948b7ab0a8ed1L));
                    } else {
                        length = (short) ((short) (int) (shortTable[startIndex + (int) (offsetKey ^ 0x50b948b7ab0a8ed1L)] ^ 0x50b948b7ab0a8ed1L)
                                + (int) (addKey ^ 0x50b948b7ab0a8ed1L));
                    }
                }
                if (length > 0) {
                    state.index = startIndex + length - 2 + (int) (offsetKey ^ 0x50b948b7ab0a8ed1L) + adjust;
                    int mixKeyValue = mixKey;
                    Object prefix;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = mixKeyValue;
                        args[1] = prefixSeed;
                        args[0] = state;
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(-1969530793);
                        if (method == null) {
                            Class helper = (Class) ReflectionLoader.loadClass((char) View.resolveSizeAndState(0, 0, 0),
                                    (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 8,
                                    ViewConfiguration.getFadingEdgeLength() >> 16);
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = helper.getMethod("q", types);
                            cache.put(-1969530793, method);
                        }
                        prefix = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    ((StringBuilder) prefix).append(state.current);
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int step = roundState + 21;
                        stepState = step % 128;
                        int tableLength;
                        byte[] decoded;
                        int index;
                        if (step % 2 == 0) {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                            index = 1;
                        } else {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                            index = 0;
                        }
                        for (; index < tableLength; index++) {
                            decoded[index] = (byte) (int) (table[index] ^ 0x50b948b7ab0a8ed1L);
                        }
                        table = decoded;
                    }
                    int useBytes = table != null ? 1 : 0;
                    state.count = 1;
                    roundState = (stepState + 85) % 128;
                    while (state.count < length) {
                        roundState = (stepState + 17) % 128;
                        if (useBytes != 0) {
                            byte value = (byte) (int) (byteTable[state.index--] ^ 0x50b948b7ab0a8ed1L);
                            state.current = (char) (state.previous + ((byte) (value + addValue) ^ xorValue));
                        } else {
                            short value = (short) (int) (shortTable[state.index--] ^ 0x50b948b7ab0a8ed1L);
                            state.current = (char) (state.previous + ((short) (value + addValue) ^ xorValue));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.count++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string from character pairs over the char table grid into out[0]
    private static void decodeCharString(int length, byte shift, String encoded, Object[] out) {
        try {
            char[] input = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            PairDecodeState state = new PairDecodeState();
            char[] table = charTable;
            Throwable failure;
            decode: {
                if (table != null) {
                    int step = stepState + 125;
                    roundState = step % 128;
                    int tableLength;
                    char[] decoded;
                    int index;
                    if (step % 2 != 0) {
                        tableLength = table.length;
                        decoded = new char[tableLength];
                        index = 1;
                    } else {
                        tableLength = table.length;
                        decoded = new char[tableLength];
                        index = 0;
                    }
                    for (; index < tableLength; index++) {
                        roundState = (stepState + 69) % 128;
                        char value = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) value};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970897105);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                                        7 - TextUtils.indexOf("", '0'), ViewConfiguration.getKeyRepeatDelay() >> 16))
                                        .getMethod("n", int.class);
                                cache.put(1970897105, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        decoded[index] = charValue;
                    }
                    table = decoded;
                }
                char extra = extraChar;
                char gridWidth;
                try {
                    Object[] args = {(int) extra};
                    Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970897105);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                7 - ImageFormat.getBitsPerPixel(0), View.resolveSizeAndState(0, 0, 0)))
                                .getMethod("n", int.class);
                        cache.put(1970897105, method);
                    }
                    gridWidth = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                char[] output = new char[length];
                int pairLength;
                if (length % 2 != 0) {
                    pairLength = length - 1;
                    output[pairLength] = (char) (input[pairLength] - shift);
                } else {
                    pairLength = length;
                }
                if (pairLength > 1) {
                    roundState = (stepState + 23) % 128;
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= pairLength) {
                            break;
                        }
                        char first = input[position];
                        state.first = first;
                        char second = input[position + 1];
                        state.second = second;
                        if (first == second) {
                            output[position] = (char) (first - shift);
                            output[position + 1] = (char) (second - shift);
                        } else {
                            Map cache;
                            int column;
                            try {
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) gridWidth;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) gridWidth;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) gridWidth;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) gridWidth;
                                args[1] = state;
                                args[0] = state;
                                cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1553005573);
                                if (method == null) {
                                    Class helper = (Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getMode(0),
                                            8 - TextUtils.getCapsMode("", 0, 0),
                                            ViewConfiguration.getLongPressTimeout() >> 16);
                                    Class[] types = new Class[13];
                                    types[0] = Object.class;
                                    types[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    types[2] = intType;
                                    types[3] = Object.class;
                                    types[4] = Object.class;
                                    types[5] = intType;
                                    types[6] = Object.class;
                                    types[7] = Object.class;
                                    types[8] = intType;
                                    types[9] = Object.class;
                                    types[10] = Object.class;
                                    types[11] = intType;
                                    types[12] = Object.class;
                                    method = helper.getMethod("o", types);
                                    cache.put(1553005573, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            if (column == secondColumn) {
                                stepState = (roundState + 61) % 128;
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) gridWidth;
                                    args[8] = state;
                                    args[7] = (int) gridWidth;
                                    args[6] = (int) gridWidth;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) gridWidth;
                                    args[2] = (int) gridWidth;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = cache.get(-1703976148);
                                    if (method == null) {
                                        Class helper = (Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0, 0),
                                                View.resolveSizeAndState(0, 0, 0) + 8, -1 - TextUtils.indexOf("", '0'));
                                        Class[] types = new Class[11];
                                        types[0] = Object.class;
                                        types[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        types[2] = intType;
                                        types[3] = intType;
                                        types[4] = Object.class;
                                        types[5] = Object.class;
                                        types[6] = intType;
                                        types[7] = intType;
                                        types[8] = Object.class;
                                        types[9] = intType;
                                        types[10] = Object.class;
                                        method = helper.getMethod("s", types);
                                        cache.put(-1703976148, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * gridWidth + state.secondColumn;
                                int current = state.position;
                                output[current] = table[firstIndex];
                                output[current + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    int firstColumn = state.firstColumn = (state.firstColumn + gridWidth - 1) % gridWidth;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn + gridWidth - 1) % gridWidth;
                                    int current = state.position;
                                    output[current] = table[firstRow * gridWidth + firstColumn];
                                    output[current + 1] = table[secondRow * gridWidth + shiftedSecondColumn];
                                } else {
                                    int secondIndex = secondRow * gridWidth + state.firstColumn;
                                    int current = state.position;
                                    output[current] = table[firstRow * gridWidth + secondColumn];
                                    output[current + 1] = table[secondIndex];
                                    stepState = (roundState + 81) % 128;
                                }
                            }
                        }
                        state.position += 2;
                    }
                }
                for (int index = 0; index < length; index++) {
                    output[index] ^= 0x359a;
                }
                out[0] = new String(output);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
