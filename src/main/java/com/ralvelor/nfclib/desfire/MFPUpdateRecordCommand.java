/*
 * Builds and runs a card command that writes a block of bytes into one record of a file, starting
 * at a given offset. The constructor captures the parameters and a logger. generateAPDU assembles
 * the frame: class byte 0x90, instruction 0xBA, a header, then the data. handleResponse checks the
 * returned status and marks the command finished. isAuthenticationRequired decides from two access
 * bytes whether the configured communication mode applies, which both mode getters follow. The
 * static counters flowCounter, flowState, loopCounter and loopState are shared by every instance
 * and rewritten on most calls, and their parity picks between code branches.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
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

class MFPUpdateRecordCommand extends AbstractMIFAREPrimeCommand {
    /**
     * Class-wide counters kept modulo 128; each method adds a constant to one of them, stores the
     * result in another, and branches on whether the sum is odd.
     */
    private static int loopCounter;
    private static int loopState = 1;
    /**
     * Source characters and a long key read by decodeString; initConstants must fill them before
     * the first decodeString call.
     */
    private static char[] tableChars;
    private static long key;
    private static int flowCounter = 1;
    private static final String TAG;
    private static int flowState;
    private final int fileNumber;
    private final int recordNumber;
    private final int offsetInRecord;
    /**
     * Stored by reference as passed in, so changes the caller makes to this array before
     * generateAPDU runs change the bytes sent.
     */
    private final byte[] dataToWrite;
    /**
     * Mode used for command and response only when isAuthenticationRequired returns true;
     * otherwise Plain is used.
     */
    private final MFPCard.CommunicationMode communicationMode;
    /**
     * Access byte compared against 14 in isAuthenticationRequired, together with readWriteAccess.
     */
    private final byte writeAccess;
    private final byte readWriteAccess;
    private final ILogger mLogger;

    static {
        // Must run first, because decodeString below reads tableChars and key.
        initConstants();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // 21 plus the sign (-1, 0 or 1) of the zoom-controls timeout, for example 22 when the
        // timeout is positive.
        int length = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 21;
        int offset = TextUtils.indexOf("", '0', 0) + 1;
        char seed = (char) (19583 - Gravity.getAbsoluteGravity(0, 0));
        Object[] result = new Object[1];
        decodeString(length, offset, seed, result);
        // Interned so that equal tag strings share one instance.
        TAG = ((String) result[0]).intern();
        // flowCounter starts at 1, so next is 4 and flowState becomes 4; since 4 is even, class
        // initialization goes on past the check.
        int next = flowCounter + 3;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    MFPUpdateRecordCommand(int fileNumber, int recordNumber, int offsetInRecord, byte[] dataToWrite, MFPCard.CommunicationMode communicationMode, byte writeAccess, byte readWriteAccess) {
        this.fileNumber = fileNumber;
        this.recordNumber = recordNumber;
        this.offsetInRecord = offsetInRecord;
        this.dataToWrite = dataToWrite;
        this.communicationMode = communicationMode;
        this.writeAccess = writeAccess;
        this.readWriteAccess = readWriteAccess;
        // The logger is taken from the shared context once, at construction, so later changes to
        // that context's logger do not reach this command.
        this.mLogger = DESFireLightContext.getInstance().getLogger();
    }

    // Decodes an obfuscated string from tableChars into result[0].
    private static void decodeString(int length, int offset, char seed, Object[] result) {
        try {
            ExchangeState state = new ExchangeState();
            // Phase one fills one long per output character; phase two narrows each long to a
            // char.
            long[] values = new long[length];
            state.apduExchange = 0;
            Throwable error;
            // The position lives in state.apduExchange, and this loop never increments it itself.
            // It relies on the method cached under -647404888, which receives state as both
            // arguments, to move it forward after each step.
            while (true) {
                int index = state.apduExchange;
                if (index >= length) {
                    // Reached once every position has a value; the position is reset to 0 so the
                    // same state object drives the second pass.
                    char[] chars = new char[length];
                    state.apduExchange = 0;
                    while (true) {
                        int charIndex = state.apduExchange;
                        if (charIndex >= length) {
                            // Phase two ends here; the string is handed back through result[0],
                            // since the method returns void.
                            result[0] = new String(chars);
                            return;
                        }
                        int next = loopState + 55;
                        loopCounter = next % 128;
                        if (next % 2 != 0) {
                            // The odd branch stores the character and advances the position like
                            // the even branch, then throws right after.
                            chars[charIndex] = (char) (int) values[charIndex];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Map registry = ReflectionLoader.registry;
                                // Each reflective target is resolved once, through
                                // ReflectionLoader.invokeCharMethod and getMethod, and then cached
                                // in the shared registry under a fixed int key. Later calls from
                                // any instance reuse it.
                                Object method = registry.get(-647404888);
                                if (method == null) {
                                    method = ((Class) ReflectionLoader.invokeCharMethod((char) View.getDefaultSize(0, 0),
                                            ExpandableListView.getPackedPositionGroup(0L) + 8,
                                            ViewConfiguration.getScrollBarFadeDuration() >> 16))
                                            .getMethod("", Object.class, Object.class);
                                    registry.put(-647404888, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break;
                            }
                            throw null;
                        }
                        chars[charIndex] = (char) (int) values[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map registry = ReflectionLoader.registry;
                            Object method = registry.get(-647404888);
                            if (method == null) {
                                char selector = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                method = ((Class) ReflectionLoader.invokeCharMethod(selector,
                                        (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 9,
                                        TextUtils.indexOf("", ""))).getMethod("", Object.class, Object.class);
                                registry.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break;
                        }
                    }
                    break;
                }
                // Parity of loopCounter plus 29 chooses the source index: offset shifted right by
                // index on even sums, offset plus index on odd sums.
                int next = loopCounter + 29;
                loopState = next % 128;
                if (next % 2 == 0) {
                    char tableChar = tableChars[offset >> index];
                    Map registry;
                    Long mapped;
                    try {
                        Object[] args = {(int) tableChar};
                        registry = ReflectionLoader.registry;
                        Object method = registry.get(1970509822);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) KeyEvent.keyCodeFromString(""), 8 - TextUtils.indexOf("", "", 0),
                                    KeyEvent.getMaxKeyCode() >> 16)).getMethod("", int.class);
                            registry.put(1970509822, method);
                        }
                        // First step per character: the table character, widened to int, is turned
                        // into a Long by the method cached under 1970509822.
                        mapped = (Long) ((Method) method).invoke(null, args);
                        mapped.longValue();
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long position = state.apduExchange;
                    long currentKey = MFPUpdateRecordCommand.key;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = currentKey;
                        args[1] = position;
                        args[0] = mapped;
                        // Second step: the mapped value, the current position, the class key and
                        // the seed go in, in that argument order, to the method cached under
                        // 1079641898. The result is the long stored for this position.
                        Object method = registry.get(1079641898);
                        if (method == null) {
                            char selector = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class target = (Class) ReflectionLoader.invokeCharMethod(selector, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 7,
                                    ExpandableListView.getPackedPositionGroup(0L));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = target.getMethod("", parameterTypes);
                            registry.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    // Written only after both reflective calls have succeeded, so a failure leaves
                    // this slot at 0 and leaves the loop.
                    values[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = registry.get(-647404888);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) TextUtils.indexOf("", "", 0, 0),
                                    TextUtils.lastIndexOf("", '0', 0) + 9, View.resolveSizeAndState(0, 0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            registry.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                } else {
                    // Same three steps as the even branch, reading the table at offset plus index.
                    char tableChar = tableChars[offset + index];
                    Map registry;
                    Long mapped;
                    try {
                        Object[] args = {(int) tableChar};
                        registry = ReflectionLoader.registry;
                        Object method = registry.get(1970509822);
                        if (method == null) {
                            char selector = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            method = ((Class) ReflectionLoader.invokeCharMethod(selector,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 9,
                                    Drawable.resolveOpacity(0, 0))).getMethod("", int.class);
                            registry.put(1970509822, method);
                        }
                        mapped = (Long) ((Method) method).invoke(null, args);
                        mapped.longValue();
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    long position = state.apduExchange;
                    long currentKey = MFPUpdateRecordCommand.key;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = currentKey;
                        args[1] = position;
                        args[0] = mapped;
                        Object method = registry.get(1079641898);
                        if (method == null) {
                            Class target = (Class) ReflectionLoader.invokeCharMethod((char) TextUtils.getCapsMode("", 0, 0), 8 - Color.blue(0),
                                    ViewConfiguration.getFadingEdgeLength() >> 16);
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            method = target.getMethod("", parameterTypes);
                            registry.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break;
                    }
                    values[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = registry.get(-647404888);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.invokeCharMethod((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                    (byte) KeyEvent.getModifierMetaStateMask() + 9, TextUtils.indexOf("", '0') + 1))
                                    .getMethod("", Object.class, Object.class);
                            registry.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                break;
            }
            // Every failing reflective call breaks out with its Throwable in error. A wrapped
            // cause, such as the target exception inside an InvocationTargetException, is thrown
            // in place of the wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // Goes through rethrow so that checked throwables can leave this method, which
            // declares none.
            throw rethrow(undeclared);
        }
    }

    static void initConstants() {
        // tableChars and key are reassigned on every call, so calling this again resets both to
        // these values.
        tableChars = new char[]{};
        key = -5256723143134279743L;
    }

    private void logDebug(final String s) {
        // Parity of flowCounter plus 77 picks which argument set is used to produce the tag.
        int next = flowCounter + 77;
        flowState = next % 128;
        ILogger logger;
        ILogger.LogLevel level;
        Object tag;
        if (next % 2 != 0) {
            logger = this.mLogger;
            level = ILogger.LogLevel.DEBUG;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int length = 10 % (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int offset = ViewConfiguration.getMaximumDrawingCacheSize() >>> 85;
            char seed = (char) (10943 % TextUtils.indexOf("", ""));
            Object[] result = new Object[1];
            decodeString(length, offset, seed, result);
            tag = result[0];
        } else {
            logger = this.mLogger;
            level = ILogger.LogLevel.DEBUG;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            // Same length rule and base seed 19583 as the static initializer, with the sign taken
            // from the global-action key timeout instead.
            int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 21;
            int offset = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
            char seed = (char) (TextUtils.indexOf("", "") + 19583);
            Object[] result = new Object[1];
            decodeString(length, offset, seed, result);
            tag = result[0];
        }
        // The decoded tag is interned before use, and the message is logged at DEBUG level.
        logger.log(level, ((String) tag).intern(), s);
    }

    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        // Class 0x90 and instruction 0xBA; both parameter bytes stay 0x00.
        MIFAREPrimeAPDU commandAPDU = new MIFAREPrimeAPDU((byte) 0x90, (byte) 0xBA, (byte) 0x00, (byte) 0x00);
        // The cast keeps only the low 8 bits; for example, file number 257 is sent as 0x01.
        final byte[] fileNum = {(byte) this.fileNumber};
        // Record number, offset and data length each become a 3-byte field, so the header is 1 + 3
        // + 3 + 3 = 10 bytes long.
        final byte[] recordNum = CustomModules.getUtility().intToBytes(this.recordNumber, 3);
        final byte[] offset = CustomModules.getUtility().intToBytes(this.offsetInRecord, 3);
        // The length field always equals the length of dataToWrite at this moment; writing 16
        // bytes gives intToBytes(16, 3).
        final byte[] dataLen = CustomModules.getUtility().intToBytes(this.dataToWrite.length, 3);
        // Concatenation order fixes the header layout: file number, record number, offset, length.
        commandAPDU.setCommandHeader(CustomModules.getUtility().concat(fileNum, recordNum, offset, dataLen));
        // The data follows the header as the command body; apduFormat is not read in this method.
        commandAPDU.setCommandData(this.dataToWrite);
        int next = flowCounter + 73;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 54 / 0;
        }
        return commandAPDU;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean c) {
        flowState = (flowCounter + 59) % 128;
        // The boolean argument is ignored; only the access bytes decide between the configured
        // mode and Plain.
        if (this.isAuthenticationRequired()) {
            int next = flowCounter + 71;
            flowState = next % 128;
            MFPCard.CommunicationMode mode;
            if (next % 2 != 0) {
                mode = this.communicationMode;
                int trap = 58 / 0;
            } else {
                mode = this.communicationMode;
            }
            return mode;
        }
        // Without authentication the command is sent unprotected, whatever communicationMode
        // holds.
        return MFPCard.CommunicationMode.Plain;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean b) {
        flowState = (flowCounter + 103) % 128;
        // Mirrors getCommandCommunicationMode, so the command and its response always use the same
        // mode.
        if (this.isAuthenticationRequired()) {
            int next = flowCounter + 55;
            flowState = next % 128;
            if (next % 2 != 0) {
                MFPCard.CommunicationMode mode = this.communicationMode;
                int trap = 10 / 0;
                return mode;
            }
            return this.communicationMode;
        }
        MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
        // Only this Plain path writes back into flowCounter before returning.
        flowCounter = (flowState + 43) % 128;
        return mode;
    }

    @Override
    public boolean isAuthenticationRequired() {
        int next = (flowState + 65) % 128;
        flowCounter = next;
        // Authentication is required only when neither access byte is 14. For example, writeAccess
        // 0x0E with readWriteAccess 0x01 gives false, and 0x01 with 0x02 takes this branch.
        if (this.writeAccess != 14 && this.readWriteAccess != 14) {
            next += 125;
            flowState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return true;
        }
        // Either byte equal to 14 is enough to skip authentication.
        return false;
    }

    @Override
    public void handleResponse(ResponseAPDU responseApdu) {
        flowState = (flowCounter + 95) % 128;
        final byte[] responseCode = responseApdu.getResponseCode();
        // The status word is checked before anything else; if the check throws, execution is not
        // marked over.
        Error.checkForISO7816Error(responseCode);
        // Reached only when the status check returns normally; the command then counts as done.
        this.setExecutionOver(true);
        flowState = (flowCounter + 3) % 128;
    }

    @Override
    public Object returnResponse() {
        int next = (flowState = (flowCounter + 7) % 128) + 21;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        // The update yields no data, so callers get null after a successful run.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so any Throwable, checked or not, leaves
        // this method unchanged. The RuntimeException return type lets callers write throw
        // rethrow(x), which ends that path for the compiler.
        throw (T) thrown;
    }
}
