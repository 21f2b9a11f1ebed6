/*
 * Builds an ISO 7816-4 READ BINARY command (CLA 0x00, INS 0xB0) for a MIFARE Prime card and keeps
 * the data the card returns. generateAPDU checks the offset and length, then places the offset's
 * high bits or a short file identifier in P1, with the low offset byte and the length byte after
 * it. Both communication-mode methods return Plain and reject padding, and authentication is never
 * requested. handleResponse checks the status word, marks the command finished and stores the
 * response data for returnResponse. Each usage error builds its message with decodeMessage, a
 * static routine that decodes characters pair by pair using a table and methods looked up by
 * reflection.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.encoding.cipher.CharCipherState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

class MFPReadBinaryCommand extends AbstractMIFAREPrimeCommand {

    /**
     * Number of bytes to read; it must be positive. It is cast to a byte for the last APDU
     * argument, so only its low 8 bits are sent: 300 becomes 0x2C and 256 becomes 0.
     */
    private final int length;
    /**
     * Start position; it must not be negative. Only its low 15 bits can reach the APDU.
     */
    private final int offset;
    /**
     * Optional file identifier. When it is non-empty it must hold at least two bytes, because
     * generateAPDU reads index 1. generateAPDU replaces the field with its reversed form.
     */
    private byte[] fileId;
    /**
     * Data bytes from the last response; null until handleResponse runs.
     */
    private byte[] isoReadResponse;


    /**
     * Stores the arguments without checking them; offset and length are validated later, in
     * generateAPDU.
     */
    MFPReadBinaryCommand(byte[] fileId, int offset, int bytesToBeRead) {
        this.fileId = fileId;
        this.offset = offset;
        this.length = bytesToBeRead;
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // These lines advance the shared static counters; they play no part in the bytes of the
        // APDU.
        int counter = decodeIndex;
        int step = counter + 15;
        exchangeIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        // A negative offset is rejected with a UsageException whose text comes from decodeMessage,
        // called with a key byte and a message length.
        if (this.offset < 0) {
            byte key = (byte) (TextUtils.indexOf("", "") + 5);
            int messageLength = TextUtils.lastIndexOf("", '0', 0) + 41;
            Object[] message = new Object[1];
            decodeMessage(key, "",
                    messageLength, message);
            throw new UsageException(((String) message[0]).intern());
        }
        // A zero or negative length is rejected in the same way.
        if (length <= 0) {
            byte key = (byte) (19 - View.getDefaultSize(0, 0));
            int messageLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 36;
            Object[] message = new Object[1];
            decodeMessage(key, "",
                    messageLength, message);
            throw new UsageException(((String) message[0]).intern());
        }

        // Example: offset 0x0234 gives MSB 0x02 and LSB 0x34. With offset 0x8100 the mask drops
        // bit 15 and gives MSB 0x01, so P1's top bit stays clear in this form.
        byte offsetMSB = (byte) ((offset >> 8) & 0x7F);
        byte offsetLSB = (byte) (offset);

        byte p1, p2;
        // With no file identifier, P1 carries the offset's high 7 bits.
        if (fileId == null || fileId.length == 0) {
            p1 = offsetMSB;
            counter += 19;
            exchangeIndex = counter % 128;
        } else {
            // With a file identifier, P1 is 0x80 ORed with the low 5 bits of byte 1 of the
            // reversed id, and the offset's high bits are not sent. Example: {0x01, 0x02} reversed
            // is {0x02, 0x01}, so P1 = 0x81.
            fileId = CustomModules.getUtility().reverse(fileId);
            p1 = (byte) ((fileId[1] & 0x1F) | 0x80);
            exchangeIndex = (decodeIndex + 55) % 128;
        }
        p2 = (byte) length;

        // The arguments are CLA 0x00, INS 0xB0 (READ BINARY), P1, the low offset byte, then the
        // length byte.
        MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte) 0x00, (byte) 0xB0, p1, offsetLSB, p2);
        return apdu;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean applyPadding) {
        int step = decodeIndex + 37;
        exchangeIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 94 / 0;
        }
        // Padding is not supported for this command; asking for it raises a UsageException.
        // Otherwise the command is sent in Plain mode.
        if (applyPadding) {
            byte key = (byte) (android.os.Process.getGidForName("") + 59);
            int messageLength = (ViewConfiguration.getEdgeSlop() >> 16) + 46;
            Object[] message = new Object[1];
            decodeMessage(key, "",
                    messageLength, message);
            throw new UsageException(((String) message[0]).intern());
        }
        int next = exchangeIndex + 47;
        decodeIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return MFPCard.CommunicationMode.Plain;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean applyPadding) {
        exchangeIndex = (decodeIndex + 37) % 128;
        // The response is Plain as well, and padding is again rejected with a UsageException.
        if (!applyPadding) {
            decodeIndex = (exchangeIndex + 41) % 128;
            return MFPCard.CommunicationMode.Plain;
        }
        byte key = (byte) ((ViewConfiguration.getTouchSlop() >> 8) + 58);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int messageLength = 47 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] message = new Object[1];
        decodeMessage(key, "",
                messageLength, message);
        throw new UsageException(((String) message[0]).intern());
    }

    @Override
    public void handleResponse(ResponseAPDU resp) {
        exchangeIndex = (decodeIndex + 61) % 128;
        // The status word is checked before anything is recorded. If that check throws, the
        // command is not marked finished and isoReadResponse keeps its earlier value.
        Error.checkForISO7816Error(resp.getResponseCode());
        setExecutionOver(true);
        isoReadResponse = resp.getResponseData();
        int next = exchangeIndex + 123;
        decodeIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        // No authentication is needed for this read; the line only updates the static counters.
        exchangeIndex = ((decodeIndex = (exchangeIndex + 53) % 128) + 121) % 128;
        return false;
    }

    @Override
    public Object returnResponse() {
        int step = decodeIndex + 11;
        exchangeIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 60 / 0;
        }
        // Returns the stored array itself, not a copy. It is null before a response has been
        // handled.
        return isoReadResponse;
    }

    /**
     * Counters that decodeMessage updates as it runs; they do not change the characters it
     * produces.
     */
    private static int stepCounter;
    private static int nextStep = 1;

    /**
     * Character passed through a reflected method to get the table width used by decodeMessage.
     */
    private static char base64Key = '\u2fb1';
    /**
     * Substitution table used by decodeMessage; each entry is mapped through a reflected method
     * before use. An empty table gives an empty decoded table.
     */
    private static char[] alphabet = {
    };
    /**
     * Counters shared by every instance of this class; the command methods update them as they
     * run.
     */
    private static int exchangeIndex = 1;
    private static int decodeIndex;

    // Decodes an obfuscated message with a pair substitution table and stores it in out[0].
    private static void decodeMessage(byte sp, String subject, int args, Object[] out) {
        try {
            int step = stepCounter + 69;
            nextStep = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            // A null subject is only usable with args equal to 0; any larger args reads from the
            // null array.
            char[] chars = subject != null ? subject.toCharArray() : null;
            CharCipherState state = new CharCipherState();
            // Each table character goes through a static int-to-Character method. That method is
            // found once through ReflectionLoader and cached in methodCache under key 1970897105,
            // so later calls skip the lookup.
            char[] table = MFPReadBinaryCommand.alphabet;
            Throwable failure;
            decoding: {
                if (table != null) {
                    int size = table.length;
                    char[] decodedTable = new char[size];
                    for (int i = 0; i < size; i++) {
                        char c = table[i];
                        char decoded;
                        try {
                            Object[] params = {(int) c};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1970897105);
                            if (method == null) {
                                char classKey = (char) Color.argb(0, 0, 0, 0);
                                float minVolume = AudioTrack.getMinVolume();
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) ReflectionLoader.loadClass(classKey,
                                        8 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1))
                                        .getMethod("", int.class);
                                cache.put(1970897105, method);
                            }
                            decoded = (Character) ((Method) method).invoke(null, params);
                        } catch (Throwable t) {
                            failure = t;
                            // A failed lookup or invocation records the throwable and leaves the
                            // labeled block; it is rethrown after the block ends.
                            break decoding;
                        }
                        decodedTable[i] = decoded;
                    }
                    table = decodedTable;
                }
                // The key character goes through the same cached method to give width, the row
                // length of the table grid. A cell at (row, column) sits at index row * width +
                // column.
                char keyChar = base64Key;
                char width;
                try {
                    Object[] params = {(int) keyChar};
                    Map cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970897105);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (AndroidCharacter.getMirror('0') - 48),
                                8 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                ExpandableListView.getPackedPositionType(0L))).getMethod("", int.class);
                        cache.put(1970897105, method);
                    }
                    width = (Character) ((Method) method).invoke(null, params);
                } catch (Throwable t) {
                    failure = t;
                    break decoding;
                }

                // The output has exactly args characters, so subject must hold at least args
                // characters.
                char[] decodedChars = new char[args];

                int substIndex;
                // With an odd count, the last character has no partner and is decoded alone by
                // subtracting sp. For args = 5, index 4 is handled here and the loop handles the
                // pairs (0,1) and (2,3).
                if (args % 2 != 0) {
                    substIndex = args - 1;
                    decodedChars[substIndex] = (char) (chars[substIndex] - sp);
                } else {
                    substIndex = args;
                }

                // state.index walks through the pairs 0, 2, 4 and so on, until it reaches
                // substIndex.
                if (substIndex > 1) {
                    state.index = 0;
                    nextStep = (stepCounter + 39) % 128;
                    while (true) {
                        int position = state.index;
                        if (position >= substIndex) {
                            break;
                        }
                        int counter = (stepCounter + 59) % 128;
                        nextStep = counter;
                        char first = chars[position];
                        state.firstChar = first;
                        char second = chars[position + 1];
                        state.secondChar = second;
                        // Two identical characters are each shifted down by sp. With sp = 5, the
                        // pair 'h','h' becomes 'c','c' before the final XOR.
                        if (first == second) {
                            counter += 87;
                            stepCounter = counter % 128;
                            decodedChars[position] = (char) (first - sp);
                            decodedChars[position + 1] = (char) (second - sp);
                        } else {
                            Map cache;
                            int lookupColumn;
                            try {
                                // The reflected method cached under key 1553005573 receives state
                                // and width. Its result is compared with state.secondColumn, and
                                // the branches below read the row and column fields of state.
                                Object[] params = new Object[13];
                                params[12] = state;
                                params[11] = (int) width;
                                params[10] = state;
                                params[9] = state;
                                params[8] = (int) width;
                                params[7] = state;
                                params[6] = state;
                                params[5] = (int) width;
                                params[4] = state;
                                params[3] = state;
                                params[2] = (int) width;
                                params[1] = state;
                                params[0] = state;
                                cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1553005573);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionLoader.loadClass(
                                            (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                            8 - KeyEvent.normalizeMetaState(0),
                                            ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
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
                                    method = loaded.getMethod("", types);
                                    cache.put(1553005573, method);
                                }
                                lookupColumn = (Integer) ((Method) method).invoke(null, params);
                            } catch (Throwable t) {
                                failure = t;
                                break decoding;
                            }
                            int secondColumn = state.secondColumn;
                            // Same-column case: a second reflected method, cached under key
                            // -1703976148, gives the table index for the first character. The
                            // second character keeps its cell; for example, width 5, row 2, column
                            // 3 gives index 13.
                            if (lookupColumn == secondColumn) {
                                // both characters share a column
                                nextStep = (stepCounter + 67) % 128;
                                int shiftedIndex;
                                try {
                                    Object[] params = new Object[11];
                                    params[10] = state;
                                    params[9] = (int) width;
                                    params[8] = state;
                                    params[7] = (int) width;
                                    params[6] = (int) width;
                                    params[5] = state;
                                    params[4] = state;
                                    params[3] = (int) width;
                                    params[2] = (int) width;
                                    params[1] = state;
                                    params[0] = state;
                                    Object method = cache.get(-1703976148);
                                    if (method == null) {
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        char classKey = (char) (1
                                                - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                                        int classIndex = 7 - android.os.Process.getGidForName("");
                                        long elapsedRealtimeAgain = SystemClock.elapsedRealtime();
                                        Class loaded = (Class) ReflectionLoader.loadClass(classKey, classIndex,
                                                1 - (elapsedRealtimeAgain < 0L ? -1 : elapsedRealtimeAgain == 0L ? 0 : 1));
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
                                        method = loaded.getMethod("", types);
                                        cache.put(-1703976148, method);
                                    }
                                    shiftedIndex = (Integer) ((Method) method).invoke(null, params);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decoding;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int target = state.index;
                                decodedChars[target] = table[shiftedIndex];
                                decodedChars[target + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                if (firstRow == secondRow) {
                                    // both characters share a row
                                    int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int newSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                    int target = state.index;
                                    decodedChars[target] = table[firstRow * width + firstColumn];
                                    decodedChars[target + 1] = table[secondRow * width + newSecondColumn];
                                } else {
                                    // rectangle case: swap the columns
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int target = state.index;
                                    decodedChars[target] = table[firstRow * width + secondColumn];
                                    decodedChars[target + 1] = table[secondIndex];
                                    nextStep = (stepCounter + 75) % 128;
                                }
                            }
                        }
                        // Moves on to the next pair once both positions of the current pair are
                        // filled.
                        state.index += 2;
                        nextStep = (stepCounter + 85) % 128;
                    }
                }
                // Every output character is XORed with 0x359a as a last step, including those from
                // the identical-pair and odd-tail paths.
                int i = 0;
                while (i < args) {
                    int counter = stepCounter = (nextStep + 47) % 128;
                    decodedChars[i] ^= 0x359a;
                    i++;
                    nextStep = (counter + 125) % 128;
                }
                // The result is returned through out[0]; the callers cast it to String and intern
                // it.
                out[0] = new String(decodedChars);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException.
            // Rethrowing the cause lets the caller see the underlying exception; otherwise the
            // failure itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, is passed through sneakyThrow, so it leaves this
            // method without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * The cast to T is erased at runtime, so the throwable is rethrown unchanged. The
     * RuntimeException return type lets callers write "throw sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
