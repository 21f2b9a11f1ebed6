/*
 * Sends native card commands over an NFC APDU link and turns the replies into payloads, either
 * passing commands through raw or wrapping each in an ISO 7816-4 APDU with class byte 0x90,
 * depending on the selected command set. createCommand transmits a command and moves the trailing
 * status byte to the front. parseResponse checks that leading byte, strips it and, when the
 * channel is secured, also drops the last 8 bytes. getVersion sends the 0x60 command plus two 0xAF
 * follow-up frames and joins the three payloads; in secured mode it first mixes in a value
 * computed over the command, Y and W, logs it and advances Y. Log tags and error texts are rebuilt
 * at run time by two static string builders that read the static key fields and call helper
 * methods resolved by reflection; their failures are rethrown unchecked.
 */
package com.ralvelor.nfclib.plus;

import android.graphics.Color;
import android.graphics.ImageFormat;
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

import com.textcodec.state.CharCursor;
import com.textcodec.state.DecodeState;
import unnamed.ReflectionLoader;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.ISOCommands;
import com.ralvelor.nfclib.ISOResponseCodes;
import com.ralvelor.nfclib.exceptions.PICCException;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/**
 * Subclasses inherit the transmit, parse and version logic; the secured flag and command set here
 * decide which framing and trimming rules apply to every exchange.
 */
abstract class SecureApduChannel extends AbstractPlusSession {

    private boolean extendedLength;
    private final ISOCommands isoCommands;
    /**
     * counterOut and counterIn are rewritten modulo 128 by most methods, and the parity of a step
     * derived from them picks which branch runs.
     */
    private static int counterOut = 1;
    /**
     * Chooses the framing in createCommand: only CommandSet.a wraps commands in ISO 7816 APDUs;
     * any other value sends them unchanged.
     */
    private IPlus.CommandSet commandSet;
    private static int counterIn;
    /**
     * charKey, indexKey, lengthKey, seedKey and the tables are read by the two string builders, so
     * initKeys must set them before any string is rebuilt.
     */
    private static long charKey;
    private static int indexKey;
    /**
     * decodeCounterOut and decodeCounterIn play the same role as counterOut and counterIn, but
     * only inside the string builders.
     */
    private static int decodeCounterOut = 1;
    private static byte[] byteTable;
    private static short[] shortTable;
    /**
     * When true, getVersion adds the computed value to the command and parseResponse trims 8
     * trailing bytes from successful replies.
     */
    private boolean secured;
    /**
     * Tag rebuilt once in the constructor and interned, so instances share one String instance per
     * value.
     */
    private final String logTag;
    private static int decodeCounterIn;
    private static int lengthKey;
    private static int seedKey;

    /**
     * Runs from the static initializer before any constructor or static call, because both string
     * builders depend on these values.
     */
    static void initKeys() {
        indexKey = 599471784;
        lengthKey = -1425371456;
        seedKey = 517307967;
        byteTable = new byte[]{};
        charKey = 8136475691812799013L;
    }

    static {
        initKeys();
        ViewConfiguration.getScrollFriction();
        View.resolveSize(0, 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        ViewConfiguration.getScrollBarSize();
        TextUtils.indexOf("", "", 0);
        View.getDefaultSize(0, 0);
        // With counterOut at its initial value of 1, step is 102, so counterIn becomes 102 and the
        // even step goes past the throw.
        int step = counterOut + 101;
        counterIn = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Every new channel starts unsecured, without extended length, using command set b, which
     * means raw transmission until a subclass changes the set.
     */
    SecureApduChannel(CustomModules modules) {
        super(modules);
        // These five arguments mix constants with platform query results; decodeTableString uses
        // them together as the key for one string, so none can be changed independently.
        byte xorKey = (byte) (ImageFormat.getBitsPerPixel(0) + 1);
        short charOffset = (short) (-87 - (ViewConfiguration.getEdgeSlop() >> 16));
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int lengthIndex = -19 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        float minVolume = AudioTrack.getMinVolume();
        int tableIndex = 2001618823 + (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        int seed = 1243615059 + TextUtils.getOffsetAfter("", 0);
        Object[] decoded = new Object[1];
        decodeTableString(xorKey, charOffset, lengthIndex, tableIndex, seed, decoded);
        this.logTag = ((String) decoded[0]).intern();
        this.commandSet = IPlus.CommandSet.b;
        this.extendedLength = false;
        this.secured = false;
        // Built from the same modules object as the superclass, so both share the logger and APDU
        // handler.
        this.isoCommands = new ISOCommands(modules);
    }

    // Strips the status byte from a response, and the trailing 8-byte MAC in secured mode.
    private byte[] parseResponse(byte[] response) {
        // The local copy of counterIn is reused below to update counterOut on the secured success
        // path.
        int counter = counterIn;
        int step = counter + 105;
        counterOut = step % 128;
        invalid: {
            if (step % 2 == 0) {
                int trap = 83 / 0;
                if (response == null) {
                    break invalid;
                }
            } else if (response == null) {
                break invalid;
            }
            // A null or empty response skips status handling and ends in the generic PICCException
            // at the bottom.
            if (response.length != 0) {
                byte status = response[0];
                // 0xAF means more frames follow, so the caller gets the partial payload and is
                // expected to send another 0xAF frame.
                if (status == -81) {
                    return Arrays.copyOfRange(response, 1, response.length);
                }
                // 0x90 means success.
                if (status == -112) {
                    // Secured replies carry 8 trailing bytes that are not returned, so a secured
                    // reply shorter than 9 bytes makes copyOfRange throw IllegalArgumentException;
                    // for example, a 5-byte reply gives an end of -3 before a start of 1.
                    if (secured) {
                        counter += 79;
                        counterOut = counter % 128;
                        return Arrays.copyOfRange(response, 1, response.length - 8);
                    }
                    byte[] data = Arrays.copyOfRange(response, 1, response.length);
                    counterOut = (counterIn + 81) % 128;
                    return data;
                }
                // Any other status is an error whose message joins a rebuilt prefix with the
                // ISOResponseCodes text for that status byte; for example, a leading 0xAE produces
                // the text mapped to 0xAE.
                StringBuilder builder = new StringBuilder();
                int key = 59497 - View.MeasureSpec.getSize(0);
                Object[] decoded = new Object[1];
                decodeKeyedString("", key, decoded);
                String message = builder.append(((String) decoded[0]).intern())
                        .append((String) ISOResponseCodes.ISO14443_4_ISO7816APDUTOPDU.get(Byte.valueOf(response[0]))).toString();
                throw new PICCException(message);
            }
        }
        // Reached only for null or zero-length responses.
        int key = 19543 - View.getDefaultSize(0, 0);
        Object[] decoded = new Object[1];
        decodeKeyedString("", key, decoded);
        String message = ((String) decoded[0]).intern();
        throw new PICCException(message);
    }

    public byte[] getVersion() {
        int step = counterOut + 65;
        counterIn = step % 128;
        byte[] command;
        // Both parity branches build the same 0x60 command and take the same unsecured path.
        if (step % 2 != 0) {
            command = new byte[]{96};
            boolean isSecured = this.secured;
            int trap = 36 / 0;
            if (!isSecured) {
                byte[] firstPart = parseResponse(createCommand(command));
                byte[] nextFrame = {-81};
                return deriveKey(deriveKey(firstPart, parseResponse(createCommand(nextFrame))), parseResponse(createCommand(nextFrame)));
            }
        } else {
            command = new byte[]{96};
            // Unsecured exchange: 0x60 returns the first part with status 0xAF, each following
            // 0xAF frame returns the next part, and parseResponse strips the status byte from each
            // before they are combined with deriveKey.
            if (!this.secured) {
                byte[] firstPart = parseResponse(createCommand(command));
                byte[] nextFrame = {-81};
                return deriveKey(deriveKey(firstPart, parseResponse(createCommand(nextFrame))), parseResponse(createCommand(nextFrame)));
            }
        }
        // Computed over the command byte, Y written as 2 bytes by intToBytes, and W, in that
        // order; changing the order or width changes the result the card sees.
        byte[] mac = encryptWithKey(CustomModules.getUtility().concat(command, CustomModules.getUtility().intToBytes(Y, 2), W));
        ILogger logger = modules.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        // Arguments for the log tag, built the same way as in the constructor so the same tag
        // results.
        byte tagXorKey = (byte) (android.os.Process.myPid() >> 22);
        short tagOffset = (short) (-87 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
        int tagLengthIndex = Gravity.getAbsoluteGravity(0, 0) - 18;
        int tagTableIndex = 2001618823 - Color.argb(0, 0, 0, 0);
        int tagSeed = TextUtils.lastIndexOf("", '0', 0) + 1243615060;
        Object[] tagResult = new Object[1];
        decodeTableString(tagXorKey, tagOffset, tagLengthIndex, tagTableIndex, tagSeed, tagResult);
        String tag = ((String) tagResult[0]).intern();
        StringBuilder builder = new StringBuilder();
        float complexToFloat = TypedValue.complexToFloat(0);
        // The message prefix uses its own argument set; its hex value is appended after it.
        byte messageXorKey = (byte) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        short messageOffset = (short) (View.resolveSize(0, 0) + 44);
        int messageLengthIndex = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 18;
        int messageTableIndex = TextUtils.indexOf("", '0', 0) + 2001618879;
        int messageSeed = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1243615061;
        Object[] messageResult = new Object[1];
        decodeTableString(messageXorKey, messageOffset, messageLengthIndex, messageTableIndex, messageSeed, messageResult);
        logger.log(level, tag, builder.append(((String) messageResult[0]).intern()).append(CustomModules.getUtility().bytesToHexString(mac)).toString());
        // The command is combined through deriveKey with the 8-byte form of the computed value
        // before sending, so the value is built from the plain command and not from the extended
        // one.
        command = deriveKey(command, shrinkToEight(mac));
        // Y is incremented only after it has been used, so the next secured command is computed
        // with a new value.
        Y++;
        counterIn = (counterOut + 113) % 128;
        // Secured replies also pass through parseResponse, which trims the 8 trailing bytes from
        // each successful frame.
        byte[] firstPart = parseResponse(createCommand(command));
        byte[] nextFrame = {-81};
        return deriveKey(deriveKey(firstPart, parseResponse(createCommand(nextFrame))), parseResponse(createCommand(nextFrame)));
    }

    /**
     * Returns the reply in native framing, with the status first and then the data, so
     * parseResponse can treat raw and wrapped replies the same way.
     */
    byte[] createCommand(byte[] command) {
        int step = counterIn + 5;
        counterOut = step % 128;
        if (step % 2 == 0) {
            IPlus.CommandSet wrappedSet = IPlus.CommandSet.a;
            // On an even step this branch throws a NullPointerException before anything is sent.
            throw null;
        }
        // Raw mode returns the handler's reply unchanged, so the card itself must put its status
        // byte first.
        if (commandSet != IPlus.CommandSet.a) {
            counterOut = (counterIn + 81) % 128;
            return modules.getApduHandler().transmit(command);
        }
        // Wraps the native command into an ISO 7816 APDU (CLA 0x90).
        byte[] header = {-112, command[0], 0, 0};
        byte[] encryptedResponse;
        // Lc is the data length without the command byte, and Le 0x00 ends the APDU; for example,
        // the bytes AF 01 02 become 90 AF 00 00 02 01 02 00, and 60 alone becomes 90 60 00 00 00.
        if (command.length > 1) {
            encryptedResponse = modules.getApduHandler()
                    .transmit(CustomModules.getUtility()
                    .concat(header, new byte[]{(byte) (command.length - 1)}, Arrays.copyOfRange(command, 1, command.length), new byte[]{0}));
        } else {
            encryptedResponse = modules.getApduHandler().transmit(CustomModules.getUtility().concat(header, new byte[]{0}));
        }
        // The last two bytes are SW1 and SW2; a reply shorter than 2 bytes makes copyOfRange throw
        // because the start index is negative.
        byte[] status = Arrays.copyOfRange(encryptedResponse, encryptedResponse.length - 2, encryptedResponse.length);
        ILogger logger = modules.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        byte xorKey = (byte) View.resolveSizeAndState(0, 0, 0);
        short charOffset = (short) (-87 - TextUtils.indexOf("", "", 0));
        int lengthIndex = -18 - ExpandableListView.getPackedPositionGroup(0L);
        int tableIndex = KeyEvent.normalizeMetaState(0) + 2001618823;
        int seed = 1243615011 + AndroidCharacter.getMirror('0');
        Object[] tagResult = new Object[1];
        decodeTableString(xorKey, charOffset, lengthIndex, tableIndex, seed, tagResult);
        // The status word is logged in hex before it is checked, so failing exchanges are logged
        // too.
        logger.log(level, ((String) tagResult[0]).intern(), CustomModules.getUtility().bytesToHexString(status));
        // SW1 0x91 with SW2 0x90 or 0xAF is moved into native framing: SW2 first, then the body
        // without the status word; for example, 01 02 91 AF becomes AF 01 02.
        if (status[0] == -111) {
            byte code = status[1];
            if (code == -112 || code == -81) {
                return CustomModules.getUtility().concat(new byte[]{status[1]}, Arrays.copyOfRange(encryptedResponse, 0, encryptedResponse.length - 2));
            }
        }
        // Every other status word returns only SW2 and drops the body, so a reply ending 91 AE
        // yields {0xAE} and parseResponse raises the error for 0xAE; a plain 90 00 yields {0x00},
        // which is also treated as an error.
        byte[] result = {status[1]};
        counterIn = (counterOut + 47) % 128;
        return result;
    }

    // Rebuilds a string from the key tables; the result is stored in result[0].
    private static void decodeTableString(byte xorKey, short charOffset, int lengthIndex, int tableIndex, int seed, Object[] result) {
        try {
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            // The length comes from a helper applied to lengthIndex and lengthKey, resolved by
            // reflection on first use.
            int lengthKeyValue = lengthKey;
            Throwable error;
            failed: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKeyValue;
                    args[0] = lengthIndex;
                    Map cache = ReflectionLoader.methodCache;
                    // Resolved methods are cached in ReflectionLoader.methodCache under fixed
                    // integer ids, so each lookup happens once per process and later calls reuse
                    // it; the same id is reused below for the same helper.
                    Object method = cache.get(2046339512);
                    if (method == null) {
                        Class type = (Class) ReflectionLoader.loadClass((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                TextUtils.lastIndexOf("", '0', 0) + 9, TextUtils.indexOf("", '0', 0) + 1);
                        Class[] types = new Class[2];
                        types[1] = types[0] = int.class;
                        method = type.getMethod("", types);
                        cache.put(2046339512, method);
                    }
                    // Method.invoke returns the boxed result, which is unboxed to int here.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break failed;
                }
                int tableFlag;
                // A result of -1 selects the table path, where the real length is read from the
                // key tables; any other value is used directly as the character count.
                if (length == -1) {
                    decodeCounterIn = (decodeCounterOut + 97) % 128;
                    tableFlag = 1;
                } else {
                    tableFlag = 0;
                }
                if (tableFlag != 0) {
                    int counter = decodeCounterIn + 49;
                    decodeCounterOut = counter % 128;
                    byte[] table;
                    tableDone: {
                        if (counter % 2 == 0) {
                            table = byteTable;
                            int trap = 57 / 0;
                            if (table == null) {
                                break tableDone;
                            }
                        } else {
                            table = byteTable;
                            if (table == null) {
                                break tableDone;
                            }
                        }
                        // Each table byte is passed through a reflective helper into a new array,
                        // leaving byteTable itself unchanged.
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            decodeCounterOut = (decodeCounterIn + 119) % 128;
                            byte value = table[index];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1971075851);
                                if (method == null) {
                                    char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionLoader.loadClass(classKey,
                                            9 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                            1
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                                            .getMethod("", int.class);
                                    cache.put(1971075851, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break failed;
                            }
                            decoded[index] = decodedValue;
                        }
                        table = decoded;
                    }
                    // The table length byte is read through a second reflective index from
                    // tableIndex and indexKey; if no byte table is present, the short table is
                    // read directly instead.
                    if (table != null) {
                        byte[] staticTable = byteTable;
                        int indexKeyValue = indexKey;
                        int tableOffset;
                        try {
                            Object[] args = new Object[2];
                            args[1] = indexKeyValue;
                            args[0] = tableIndex;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(2046339512);
                            if (method == null) {
                                Class type = (Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
                                        8 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                        android.os.Process.getGidForName("") + 1);
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = type.getMethod("", types);
                                cache.put(2046339512, method);
                            }
                            tableOffset = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break failed;
                        }
                        length = (byte) ((byte) (int) (staticTable[tableOffset] ^ 0x50b948b7ab0a8ed1L)
                                + (int) (lengthKey ^ 0x50b948b7ab0a8ed1L));
                    } else {
                        length = (short) ((short) (int) (shortTable[tableIndex + (int) (indexKey ^ 0x50b948b7ab0a8ed1L)]
                                ^ 0x50b948b7ab0a8ed1L) + (int) (lengthKey ^ 0x50b948b7ab0a8ed1L));
                    }
                }
                // A length of zero or less adds no characters, so the result is an empty string.
                if (length > 0) {
                    // The read index starts near the end of this string's slice, and the
                    // characters are read backwards, decrementing the index each time.
                    state.index = tableIndex + length - 2 + (int) (indexKey ^ 0x50b948b7ab0a8ed1L) + (tableFlag != 1 ? 0 : 1);
                    int seedKeyValue = seedKey;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seedKeyValue;
                        args[1] = seed;
                        args[0] = state;
                        Map cache = ReflectionLoader.methodCache;
                        Object method = cache.get(-1969530793);
                        if (method == null) {
                            float minVolume = AudioTrack.getMinVolume();
                            Class type = (Class) ReflectionLoader.loadClass((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    View.resolveSize(0, 0) + 8, ViewConfiguration.getKeyRepeatTimeout() >> 16);
                            Class[] types = new Class[4];
                            types[0] = Object.class;
                            types[2] = types[1] = int.class;
                            types[3] = Object.class;
                            method = type.getMethod("", types);
                            cache.put(-1969530793, method);
                        }
                        // The helper sets the first character in state.currentChar from the seed
                        // and seedKey and returns the builder it was given, which then receives
                        // that character.
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break failed;
                    }
                    ((StringBuilder) appended).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            decoded[index] = (byte) (int) (table[index] ^ 0x50b948b7ab0a8ed1L);
                        }
                        table = decoded;
                    }
                    // useBytes picks whether the later characters are read from the byte table or
                    // from the short table.
                    int useBytes;
                    if (table != null) {
                        useBytes = 1;
                    } else {
                        decodeCounterOut = (decodeCounterIn + 27) % 128;
                        useBytes = 0;
                    }
                    state.count = 1;
                    // Each further character is the previous character plus the masked table value
                    // shifted by charOffset and XORed with xorKey, so each character depends on
                    // the one before it.
                    while (state.count < length) {
                        if (useBytes == 0) {
                            short value = (short) (int) (shortTable[state.index--] ^ 0x50b948b7ab0a8ed1L);
                            state.currentChar = (char) (state.previousChar + ((short) (value + charOffset) ^ xorKey));
                        } else {
                            byte value = (byte) (int) (byteTable[state.index--] ^ 0x50b948b7ab0a8ed1L);
                            state.currentChar = (char) (state.previousChar + ((byte) (value + charOffset) ^ xorKey));
                        }
                        builder.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.count++;
                    }
                }
                result[0] = builder.toString();
                return;
            }
            // Method.invoke wraps exceptions from the helpers in InvocationTargetException, so the
            // cause is rethrown to surface the helper's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Decodes a string character by character with the given key; the result is stored in result[0].
    private static void decodeKeyedString(String encoded, int key, Object[] result) {
        try {
            Object chars;
            // A null input leaves input null, so input.length below throws NullPointerException,
            // which is rethrown unchecked.
            if (encoded != null) {
                decodeCounterOut = (decodeCounterIn + 93) % 128;
                chars = encoded.toCharArray();
            } else {
                chars = encoded;
            }
            char[] input = (char[]) chars;
            CharCursor cursor = new CharCursor();
            cursor.key = key;
            int length = input.length;
            // The first pass fills values with one 64-bit value per input character, and the
            // second pass copies them into output.
            long[] values = new long[length];
            cursor.position = 0;
            Throwable error;
            while (true) {
                int position = cursor.position;
                if (position >= input.length) {
                    char[] output = new char[length];
                    cursor.position = 0;
                    while (true) {
                        int outputPosition = cursor.position;
                        if (outputPosition >= input.length) {
                            result[0] = new String(output);
                            return;
                        }
                        // The cast to char keeps only the low 16 bits of each computed value, and
                        // the cursor is advanced after each copy by the same helper used in the
                        // first pass.
                        output[outputPosition] = (char) (int) values[outputPosition];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1047182000);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getSize(0),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 8,
                                        ViewConfiguration.getFadingEdgeLength() >> 16))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(1047182000, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                    }
                    break;
                }
                // The parity of counter picks between two equivalent reflective paths; they differ
                // in how the mask over each helper result is derived from charKey.
                int counter = decodeCounterIn + 87;
                decodeCounterOut = counter % 128;
                if (counter % 2 == 0) {
                    char current = input[position];
                    Map cache;
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = cursor;
                        args[1] = cursor;
                        args[0] = (int) current;
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(2139151830);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getTrimmedLength(""), 8 - Color.blue(0),
                                    TextUtils.getOffsetAfter("", 0)))
                                    .getMethod("", int.class, Object.class, Object.class);
                            cache.put(2139151830, method);
                        }
                        // The helper receives the character code and the cursor, which carries the
                        // key and position, and returns the value before masking.
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    values[position] = value ^ charKey * -1822893673656086327L;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = cache.get(1047182000);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) (-1 - MotionEvent.axisFromString("")),
                                    Drawable.resolveOpacity(0, 0) + 8, android.os.Process.getGidForName("") + 1))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Continues with the next input position only after the helper has
                        // advanced cursor.position; if the cursor were not advanced, the loop
                        // would not end.
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                } else {
                    char current = input[position];
                    Map cache;
                    long value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = cursor;
                        args[1] = cursor;
                        args[0] = (int) current;
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(2139151830);
                        if (method == null) {
                            char classKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionLoader.loadClass(classKey, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 7,
                                    View.MeasureSpec.getMode(0))).getMethod("", int.class, Object.class, Object.class);
                            cache.put(2139151830, method);
                        }
                        value = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    values[position] = value ^ (charKey ^ 0xe6b3c7dca66c10c9L);
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = cache.get(1047182000);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            method = ((Class) ReflectionLoader.loadClass((char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                    - 1), 7 - TextUtils.indexOf("", '0', 0), TextUtils.indexOf("", '0', 0) + 1))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(1047182000, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                }
                break;
            }
            // As in decodeTableString, the cause of the reflective exception is rethrown when
            // there is one.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic casts are erased at run time, so this throws the original throwable, checked or
        // not, without wrapping it; callers write throw rethrowUnchecked(...) so the compiler
        // treats the statement as ending the method.
        throw (T) thrown;
    }
}
