/*
 * Builds the command APDU with class byte 0x90, instruction 0x6F and zero parameters, and declares
 * that no authentication is needed before sending it. MAC is chosen for both command and response
 * when the caller passes transaction mode, Plain otherwise. handleResponse checks the status word,
 * logs the payload as hex, keeps a payload of accepted length and marks execution over;
 * returnResponse then hands back that stored array. Log tags and messages are rebuilt by
 * decodeString from the static char table that the static initializer fills through
 * initEncodedChars.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.support.IndexHolder;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

class MFPGetFileIDCommand
        extends AbstractMIFAREPrimeCommand
{
    /**
     * Counters updated modulo 128 by nearly every method, so they stay in 0..127; handleResponse,
     * returnResponse and logDebug branch on the parity of values derived from them.
     */
    private static int counterPrev;
    private static int counterNext = 1;
    private static int stateFlag;
    /**
     * Char table read by decodeString; it must be assigned before any decoding, which the static
     * initializer ensures by calling initEncodedChars before decoding TAG.
     */
    private static char[] encodedChars;
    /**
     * Decoded once at class load and interned, so every instance shares the same string.
     */
    private static final String TAG;
    private static int stateIndex;

    static
    {
        stateIndex = 1;
        // Must run before the decodeString call below, which reads encodedChars.
        initEncodedChars();
        int[] keys = {};
        Object[] out = new Object[1];
        decodeString(false, keys, "", out);
        TAG = ((String) out[0]).intern();
        stateIndex = (stateFlag + 53) % 128;
    }

    /**
     * Payload accepted by handleResponse; it stays null until a response of accepted length
     * arrives, so returnResponse yields null before that.
     */
    private byte[] getFileIDResponse;

    /**
     * Fetched from the DESFireLightContext singleton at construction time, so that context must
     * already hold a logger when the command is created.
     */
    private final ILogger mLogger = DESFireLightContext.getInstance().getLogger();

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean transactionMode) {
        // Transaction mode asks for MAC on the command; outside it the command goes in Plain.
        if (transactionMode == true) {
            stateFlag = (stateIndex + 15) % 128;
            MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.MAC;
            stateIndex = (stateFlag + 59) % 128;
            return mode;
        } else {
            return MFPCard.CommunicationMode.Plain;
        }
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean transactionMode) {
        stateIndex = (stateFlag + 101) % 128;
        if (transactionMode == true) {
            stateFlag = (stateIndex + 99) % 128;

            if (stateFlag % 2 != 0) {
                MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
                throw null;
            }
            // Transaction mode expects a MAC-protected response.
            return MFPCard.CommunicationMode.MAC;

        } else {
            MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
            stateFlag = (stateIndex + 95) % 128;
            return mode;
        }
    }

    @Override
    public boolean isAuthenticationRequired() {
        stateFlag = (stateIndex + 47) % 128;
        // Always false, so the card session may send this command without authenticating first.
        return false;
    }

    @Override
    public void handleResponse(ResponseAPDU response) {

        byte[] swcode = response.getResponseCode();

        // The ISO 7816 status check runs before the data is read, so an error status is raised
        // before any length test.
        Error.checkForISO7816Error(swcode);

        byte[] responseData = response.getResponseData();
        StringBuilder builder = new StringBuilder();
        int[] keys = {};
        Object[] out = new Object[1];
        decodeString(true, keys, "", out);
        // Appends the hex form of the payload to a decoded prefix; the hex conversion receives
        // responseData before the null check below.
        logDebug(builder.append(((String) out[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(responseData)).toString());
        check:
        {
            if (responseData != null) {
                int state = (stateFlag + 59) % 128;
                stateIndex = state;
                // Length 5 is accepted outright; otherwise the accepted length depends on the
                // parity of next, e.g. stateFlag 0 gives state 59 and next 148, which is even, so
                // only length 6 passes.
                if (responseData.length != 5) {
                    int next = state + 89;
                    stateFlag = next % 128;
                    if (next % 2 != 0 ? responseData.length != 91 : responseData.length != 6) {
                        break check;
                    }
                }
                // Storing the data and setting execution over happens only on an accepted length,
                // and the method returns so the error path below is skipped.
                getFileIDResponse = responseData;
                state += 105;
                stateFlag = state % 128;
                setExecutionOver(true);
                return;
            }
        }
        // Reached for null data or a rejected length: a decoded message is logged and an
        // InvalidResponseLengthException with another decoded message is thrown.
        int[] logKeys = {};
        Object[] logOut = new Object[1];
        decodeString(false, logKeys, "", logOut);
        logDebug(((String) logOut[0]).intern());
        int[] messageKeys = {};
        Object[] messageOut = new Object[1];
        decodeString(true, messageKeys, "", messageOut);
        String errMessage = ((String) messageOut[0]).intern();
        throw new InvalidResponseLengthException(errMessage);
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat format) {

        // Built the same way for every format value; the four bytes are class 0x90, instruction
        // 0x6F, P1 0 and P2 0.
        MIFAREPrimeAPDU command = new
                MIFAREPrimeAPDU((byte) 0x90, (byte) 0x6f, (byte) 0x00,
                (byte) 0x00);
        stateIndex = (stateFlag + 75) % 128;
        return command;
    }
    @Override
    public Object returnResponse() {
        int state = stateIndex = (stateFlag + 57) % 128;
        // Returns the array stored by handleResponse as is, so callers share it with this command
        // object.
        byte[] fileIDResponse = this.getFileIDResponse;
        int next = state + 47;
        stateFlag = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return fileIDResponse;
    }

    private void logDebug(String message) {
        int state = stateFlag + 95;
        stateIndex = state % 128;
        ILogger logger;
        ILogger.LogLevel level;
        Object tag;
        // Both branches use the same logger and DEBUG level and differ only in the reversal flag
        // given to decodeString when building the tag.
        if (state % 2 == 0) {
            logger = this.mLogger;
            level = ILogger.LogLevel.DEBUG;
            int[] keys = {};
            Object[] out = new Object[1];
            decodeString(true, keys, "", out);
            tag = out[0];
        } else {
            logger = this.mLogger;
            level = ILogger.LogLevel.DEBUG;
            int[] keys = {};
            Object[] out = new Object[1];
            decodeString(false, keys, "", out);
            tag = out[0];
        }
        // The tag is interned before use, matching how TAG is built in the static initializer.
        logger.log(level, ((String) tag).intern(), message);
        stateFlag = (stateIndex + 61) % 128;
    }

    /*
     * Decodes a string from the static char table: the slice given by the key array is
     * mapped through reflectively loaded helpers, rotated, optionally reversed and shifted.
     * The result is stored in output[0].
     */
    private static void decodeString(boolean decodeFlag
            , int[] decoderCountArray, String input, Object[] output) {
        try {
            Object source = input;
            if (input != null) {
                counterNext = (counterPrev + 99) % 128;
                source = input.getBytes("");
            }
            byte[] decodearr = (byte[]) source;
            IndexHolder holder = new IndexHolder();
            // The key array is read as offset, length, shift and rotation at indices 0 to 3, so it
            // needs at least four entries.
            int offset = decoderCountArray[0];
            int length = decoderCountArray[1];
            int shift = decoderCountArray[2];
            int rotation = decoderCountArray[3];
            char[] table = encodedChars;
            Throwable failure;
            decoding:
            {
                // Each table char is mapped through a one-argument helper found by reflection; the
                // Method is cached in ReflectionLoader.methodCache under a fixed int key, so the
                // class lookup happens only on the first call.
                if (table != null) {
                    counterNext = (counterPrev + 41) % 128;
                    int tableLength = table.length;
                    char[] mappedTable = new char[tableLength];
                    for (int position = 0; position < tableLength; position++) {
                        char current = table[position];
                        char mapped;
                        try {
                            Object[] args = {(int) current};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1969586301);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getCapsMode("", 0, 0),
                                        7 - TextUtils.lastIndexOf("", '0', 0), Color.argb(0, 0, 0, 0)))
                                        .getMethod("", int.class);
                                cache.put(1969586301, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        mappedTable[position] = mapped;
                    }
                    table = mappedTable;
                }

                // copy the requested slice out of the table
                char[] bufferArr = new char[length];
                // Throws if offset plus length runs past the table, since System.arraycopy checks
                // bounds.
                System.arraycopy(table, offset, bufferArr, 0, length);

                // When input bytes exist, a byte equal to 1 at a position picks one two-argument
                // helper and any other value picks a second one; both receive the current char and
                // the previously decoded char, chaining each output into the next.
                if (decodearr != null) {
                    char[] decoded = new char[length];
                    holder.index = 0;
                    char previous = '\0';
                    while (true) {
                        int position = holder.index;
                        if (position >= length) {
                            bufferArr = decoded;
                            break;
                        }
                        if (decodearr[position] == 1) {
                            char current = bufferArr[position];
                            char mapped;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1508332103);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    Class helperClass = (Class) ReflectionLoader.loadClass((char) ((packedPositionForChild < 0L ? -1
                                                    : packedPositionForChild == 0L ? 0 : 1) + 1),
                                            9 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            ViewConfiguration.getTapTimeout() >> 16);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = helperClass.getMethod("", parameterTypes);
                                    cache.put(1508332103, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decoded[position] = mapped;
                        } else {
                            char current = bufferArr[position];
                            char mapped;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(-124124150);
                                if (method == null) {
                                    Class helperClass = (Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", ""),
                                            7 - TextUtils.lastIndexOf("", '0'), Color.argb(0, 0, 0, 0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = helperClass.getMethod("", parameterTypes);
                                    cache.put(-124124150, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decoded[position] = mapped;
                        }
                        // Feeding the decoded char, not the raw one, into the next step makes each
                        // result depend on all earlier results.
                        previous = decoded[holder.index];
                        // advances holder.index
                        try {
                            Object[] args = new Object[2];
                            args[1] = holder;
                            args[0] = holder;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-347831413);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getOffsetBefore("", 0),
                                        7 - TextUtils.lastIndexOf("", '0'), View.MeasureSpec.getMode(0)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-347831413, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                }

                int indexKeyInput;
                // Rotates left by rotation places: length 5, rotation 2 and "abcde" give split 3
                // and "cdeab"; rotation above length would make split negative and the copy throw.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    indexKeyInput = 0;
                    System.arraycopy(bufferArr, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, bufferArr, split, rotation);
                    System.arraycopy(copy, rotation, bufferArr, 0, split);
                } else {
                    indexKeyInput = 0;
                }

                //if flag is true the decoded string is reversed
                if (decodeFlag) {
                    counterNext = (counterPrev + 53) % 128;
                    char[] reversed = new char[length];
                    while (true) {
                        holder.index = indexKeyInput;
                        int position = holder.index;
                        if (position >= length) {
                            break;
                        }
                        counterPrev = (counterNext + 1) % 128;
                        reversed[position] = bufferArr[length - position - 1];
                        indexKeyInput = position + 1;
                    }
                    bufferArr = reversed;
                }

                // subtract the shift key from every char
                if (shift > 0) {
                    counterPrev = (counterNext + 75) % 128;
                    int next = 0;
                    while (true) {
                        holder.index = next;
                        int position = holder.index;
                        if (position >= length) {
                            break;
                        }
                        counterNext = (counterPrev + 47) % 128;
                        bufferArr[position] -= decoderCountArray[2];
                        next = position + 1;
                    }
                }
                output[0] = new String(bufferArr);
                return;
            }
            // Method.invoke wraps a helper's exception in an InvocationTargetException, so the
            // cause is thrown when present to surface the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Every failure, including checked ones from getBytes or reflection, leaves through
            // rethrow without being wrapped.
            throw rethrow(thrown);
        }
    }

    /*
    Assigns the encoded char table used by decodeString.
     */
    static void initEncodedChars() {
        encodedChars = new char[]{};
    }

    /**
     * The unchecked cast to the type parameter is erased, so the original throwable is thrown
     * unchanged while the compiler treats it as unchecked; the RuntimeException return type lets
     * callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
