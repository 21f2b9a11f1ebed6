/*
 * Holds the DESFire status bytes and the message texts that the library's card commands put into
 * exceptions, and checks a card reply for an accepted ISO 7816 status. Each message field is
 * filled once in the static initializer. loadTable fills the shared charTable and keySeed, then
 * decodeString turns one slice of that table, chosen by a length, an offset and a key char, into a
 * String that is interned into the field. decodeString does its per-character work through methods
 * that ReflectionLoader.registry caches under numeric keys, and it steps a shared ExchangeState
 * between characters. checkForISO7816Error builds its messages the same way at call time, so it
 * depends on the static initializer having run loadTable first.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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

import com.support.runtime.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Package-private holder with static members only; nothing here creates an instance, and the
 * message fields are ready once class initialization has finished.
 */
class Error 
{
	/**
	 * Byte values that checkForISO7816Error accepts as the second byte of a reply.
	 */
	static class Code 
	{
		/**
		 * Status meaning the operation completed; a reply whose second byte is 0x00 passes the
		 * check.
		 */
		static final byte RESP_OPERATION_OK = 0x00;
		/**
		 * The cast is needed because 0x90 (144) is outside the byte range; stored as a signed byte
		 * it is -112, and checkForISO7816Error compares it with an unmasked byte, so both sides
		 * use the same signed value.
		 */
		static final byte RESP_SUCCESS = (byte) 0x90;
		/**
		 * 0xAF is also cast to a signed byte (-81); a reply ending in it passes the check, so the
		 * caller can send the next frame.
		 */
		static final byte RESP_ADDITIONAL_FRAME = (byte) 0xAF;
	}
	/**
	 * Each message field is final and is given its value exactly once in the static block, in the
	 * order of declaration; reading one before class initialization ends is not possible from
	 * outside the class.
	 */
	static final String NO_RESP_RECEIVED;
	static final String WRONG_FILE_TYPE;
	static final String WRONG_FILE_TYPE_DATA_EXPECTED;
	static final String WRONG_FILE_TYPE_VAL_EXPECTED;
	static final String WRONG_FILE_TYPE_REC_EXPECTED;
	static final String EV1_MODULE_NOT_ALLOWED;
	static final String EV2_MODULE_NOT_ALLOWED;
	static final String FILE_NUM_BTWN_0_TO_31;
	static final String DATA_CANNOT_BE_NULL;
	static final String GET_FILE_SETTINGS_RETURNED_NULL;
	static final String INVALID_KEY_LENGTH_16_BYTES;
	static final String INVALID_CMD_SET;
	static final String INVALID_MAC;
	static final String INVALID_CHECKSUM;
	static final String INCOMPLETE_RESPONSE_FROM_PICC;
	static final String INCOMPLETE_RESPONSE;
	static final String PC_0C_ERROR_DESC_9BYTES;
	static final String PC_CA_ERROR_DESC;
	static final String PC_07_ERROR_DESC;
	static final String PC_0C_ERROR_RANGE_DESC;
	static final String PC_0B_ERROR_DESC;
	static final String PC_0C_ERROR_DESC_1BYTE;
	static final String PC_0B_ERROR_KEY_DIS_DESC;
	static final String COMMAND_NOT_SUPPORTED;
	static final String INVALID_SET_CONFIG_DATA;
	static final String INVALID_FILEID_LENGTH;
	static final String VALUE_FILE_CONFIG_NULL;
	static final String INVALID_VALUE;
	static final String INVALID_LOWER_LIMIT;
	static final String INVALID_WRITE_ACCESS;
	static final String INVALID_KEYDATA;
	static final String FILE_SETTINGS_CANNOT_BE_NULL;
	static final String LENGTH_OUT_OF_RANGE;
	static final String INVALID_OFFSET;
	static final String INVALID_FILE_NUMBER;
	static final String COMM_MODE_CANNOT_BE_NULL;
	static final String INVALID_FILE_TYPE;
	static final String INVALID_KEY_LENGTH;
	static final String INVALID_FILETYPE;
	static final String INVALID_KEY_NUMBER;
	static final String INVALID_ISOFileID;
	static final String INVALID_DFNAME_LENGTH;
	static final String LIMITED_CREDIT_NOT_ENABLED;
	static final String NEGATIVE_NUMBER;
	static final String FILE_IS_NOT_TYPE_OF;
	static final String INVALID_TMC_TMV_LENGTH;
	static final String COMMAND_NOT_SUPPORTED_IN_AUTH_STATE;
	static final String RANDOM_ID_CONFIGURED_AUTH_REQUIRED;
	static final String INVALID_PARAMS;
	static final String ERROR_IN_NONFIRST_AUTH;
	static final String INVALID_TRANSACTION_IDENTIFIER;
	static final String MAC_MISMATCHED;
	static final String MAC_NOT_RECEIVED;
	static final String MISMATCH_IN_RANDOM_CHALLENGE;
	static final String INVALID_LENGTH_RESPONSE_RECEIVED;
	static final String INVALID_RESPONSE_RECEIVED;
	/**
	 * Set by loadTable and passed unchanged as the third argument of the per-character combine
	 * call in decodeString.
	 */
	private static long keySeed;
    /**
     * Kept modulo 128, so it stays in 0 to 127; written at the end of the static block and at the
     * start of checkForISO7816Error.
     */
    private static int exchangeIndex;
    /**
     * Source characters for every message; decodeString reads charTable[offset + position] or
     * charTable[offset % position], so each slice must lie inside the array that loadTable builds.
     */
    private static char charTable[];
    /**
     * Written by decodeString as (phaseB + 63) % 128 on every character step, so it stays in 0 to
     * 127 and feeds the next call's phaseB.
     */
    private static int phaseA;
    /**
     * Starts at 1 and is read by the static block and by checkForISO7816Error to derive
     * exchangeIndex; checkForISO7816Error also writes it back modulo 128 on success.
     */
    private static int decodeIndex = 1;
    /**
     * Recomputed from phaseA at the start of each decodeString call; its parity plus 63 picks
     * which of the two character branches runs.
     */
    private static int phaseB = 1;

    // Loads the encoded character table and the key seed used by decodeString.
    private static void loadTable()
    {
        try
        {
            // Sized at 2137 chars; the offsets and lengths used in the static block have to fit
            // below this bound, or reading charTable would go past its end.
            char cArray[] = new char[2137] ;
            // Encodes the literal as ISO-8859-1, which maps every char below 256 to one byte, then
            // wraps those bytes without copying them.
            ByteBuffer byteBuffer = ByteBuffer.wrap("" .getBytes("ISO-8859-1"));
            // The char view joins each pair of bytes into one char in the buffer's default
            // big-endian order, so the table holds half as many chars as there are bytes.
            CharBuffer charBuffer = byteBuffer.asCharBuffer();
            // get copies exactly 2137 chars and throws BufferUnderflowException if fewer remain;
            // the exception is passed on by the catch below.
            charBuffer.get(cArray, 0, 2137);
            // Only assigned after the copy succeeds, so charTable is never left holding a partly
            // filled array.
            charTable = cArray;
            // Fixed seed that every later decodeString call hands to the combine method together
            // with the position and key char.
            keySeed = -8507712582884954057L;
            return;
        }
        catch (Throwable t1)
        {
            // UnsupportedEncodingException from getBytes is checked; rethrow lets it leave this
            // method without a throws clause, so the static initializer sees it as an unchecked
            // failure.
            throw rethrow(t1);
        }
    }

    // Decodes one string from the character table and stores it in arr[0].
    private static void decodeString(int length, int offset, char keychar, Object arr[])
    {
        // Takes length characters from charTable starting at offset, puts each through two cached
        // reflective calls, and returns the result through arr[0] because the method itself
        // returns void. Any failure from a reflective call stops the loops and is rethrown
        // unwrapped.
        try
        {
            // The ExchangeState is the loop counter shared with the reflected methods; this code
            // resets position to 0 but never increments it, so the loops rely on the two-argument
            // method under key -647404888 to move it forward.
            ExchangeState state = new ExchangeState();
            // One long per output character; the first loop fills it, and the second loop narrows
            // each entry to a char.
            long l[] = new long[length];
            state.position = 0;
            // phaseB depends on the phaseA left by the previous call, so the branch taken for each
            // character differs from call to call, while both branches read the table the same way
            // once position is above zero.
            phaseB = (phaseA + 77) % 128;
            Throwable failure;
            for (;;)
            {
                // The position is read once per step and used both as the index into l and as the
                // table offset, so the reflected advance call must not run until this step's value
                // has been stored.
                int position = state.position;
                // All characters are computed once position reaches length; with a length of 0
                // this is true at once and arr[0] becomes an empty String.
                if (position >= length)
                {
                    // Second pass: converts the collected longs into chars, again stepping
                    // state.position through the same cached advance method.
                    char charArray[] = new char[length];
                    state.position = 0;
                    for (;;)
                    {
                        int charPosition = state.position;
                        if (charPosition >= length)
                        {
                            // Writing into the caller's one-element array is how the String is
                            // handed back; every caller then casts out[0] and interns it.
                            arr[0] = new String(charArray);
                            return;
                        }
                        // The cast to int and then to char keeps only the low 16 bits of each
                        // long, so the combine method's result is meaningful only in that range.
                        charArray[charPosition] = (char) (int) l[charPosition];
                        try
                        {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map registry = ReflectionLoader.registry;
                            // Lookup results are cached in ReflectionLoader.registry under a fixed
                            // int key, so the reflective search happens at most once per key while
                            // the map keeps its entries.
                            Object method = registry.get(-647404888);
                            if (method == null) {
                                // On a cache miss, three arguments are built from platform calls
                                // with fixed results and passed to
                                // ReflectionLoader.invokeCharMethod, which must return a Class;
                                // the public static method with two Object parameters is then
                                // taken from it.
                                char lookupChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                                int lookupCount = 8 - (android.os.Process.myTid() >> 22);
                                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionLoader.invokeCharMethod(lookupChar, lookupCount,
                                        packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1))
                                        .getMethod("", Object.class, Object.class);
                                // Stored under the same key that was read, so the next character,
                                // and the next call, skip the lookup; the three lookup sites for
                                // this key must resolve to the same method.
                                registry.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        }
                        catch (Throwable t2)
                        {
                            // Reflective failures arrive as InvocationTargetException; keeping the
                            // Throwable lets the code after the outer loop unwrap its cause.
                            failure = t2;
                            break;
                        }
                    }
                    // Reached only when the second loop breaks on a failure; it leaves the outer
                    // loop so the failure is thrown below.
                    break;
                }
                // The parity of phaseB + 63 picks the branch; for example phaseB 1 gives step 64,
                // which is even, so the branch reading offset + position runs.
                int step = phaseB + 63;
                phaseA = step % 128;
                if (step % 2 != 0)
                {
                    // The odd branch indexes with the remainder of offset by position rather than
                    // with their sum.
                    char char_1 = charTable[offset % position];
                    Map registry;
                    Long invoke;
                    try
                    {
                        // The table char is widened to int, boxed, and passed to the
                        // one-int-parameter method, whose Long result feeds the combine step.
                        Object args[] = { (int) char_1 };
                        registry = ReflectionLoader.registry;
                        Object method = registry.get(1970509822);
                        if (method == null) {
                            // On a miss, the Class is obtained from three platform-derived
                            // arguments, and its method with a single int parameter is cached
                            // under 1970509822.
                            char lookupChar = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            int lookupCount = View.MeasureSpec.getMode(0) + 8;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionLoader.invokeCharMethod(lookupChar, lookupCount,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1))
                                    .getMethod("", int.class);
                            registry.put(1970509822, method);
                        }
                        invoke = (Long) ((Method) method).invoke(null, args);
                        // The unboxing throws NullPointerException if the reflective call returned
                        // null, so a null never reaches the combine step.
                        invoke.longValue();
                    }
                    catch (Throwable t2)
                    {
                        failure = t2;
                        break;
                    }
                    // The current position is widened to long so it matches the second parameter
                    // type of the four-argument method.
                    long long2 = state.position;
                    long seed = keySeed;
                    long decoded;
                    try
                    {
                        // Arguments are, in order: the Long from the previous call, the position,
                        // keySeed and the key char as int; the cached method's parameters (long,
                        // long, long, int) must keep this order.
                        Object args_1[] = new Object[4];
                        args_1[3] = (int) keychar;
                        args_1[2] = seed;
                        args_1[1] = long2;
                        args_1[0] = invoke;
                        Object method_1 = registry.get(1079641898);
                        // On a miss, the four-parameter method is looked up on the Class returned
                        // by invokeCharMethod and cached under 1079641898.
                        if (method_1 == null) {
                            char lookupChar = (char) (KeyEvent.getMaxKeyCode() >> 16);
                            int lookupCount = 8 - (ViewConfiguration.getTapTimeout() >> 16);
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class target = (Class) ReflectionLoader.invokeCharMethod(lookupChar, lookupCount,
                                    (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1);
                            method_1 = target.getMethod("", new Class[] { long.class, long.class, long.class, int.class });
                            registry.put(1079641898, method_1);
                        }
                        // The boxed result is unboxed into decoded, so a null return throws
                        // NullPointerException here and is caught as a failure.
                        decoded = (Long) ((Method) method_1).invoke(null, args_1);
                    }
                    catch (Throwable t2)
                    {
                        failure = t2;
                        break;
                    }
                    // Stored at the position read at the top of this step, before the advance call
                    // changes state.position.
                    l[position] = decoded;
                    try
                    {
                        Object args_2[] = new Object[2];
                        args_2[1] = state;
                        args_2[0] = state;
                        Object method_2 = registry.get(-647404888);
                        // This miss path builds different arguments from other platform calls but
                        // caches under the same key as the second loop, so the first successful
                        // lookup serves all later calls.
                        if (method_2 == null) {
                            method_2 = ((Class) ReflectionLoader.invokeCharMethod((char) Drawable.resolveOpacity(0, 0),
                                    8 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    ViewConfiguration.getPressedStateDuration() >> 16))
                                    .getMethod("", Object.class, Object.class);
                            registry.put(-647404888, method_2);
                        }
                        ((Method) method_2).invoke(null, args_2);
                        // After a successful advance the outer loop rereads state.position and
                        // handles the next character.
                        continue;
                    }
                    catch (Throwable t2)
                    {
                        // Falls through to the break after the if-else, so the failure thrown by
                        // the advance call ends the loop.
                        failure = t2;
                    }
                }
                else
                {
                    // The even branch adds position to offset, so characters come from offset to
                    // offset + length - 1 in order.
                    char char_1 = charTable[offset + position];
                    Map registry;
                    Long invoke;
                    try
                    {
                        // Same conversion as the odd branch; the char is passed as an int to the
                        // method cached under 1970509822.
                        Object args0[] = { (int) char_1 };
                        registry = ReflectionLoader.registry;
                        Object method = registry.get(1970509822);
                        if (method == null) {
                            // PointF.length(0, 0) is 0, so the three-way sign test gives 0; the
                            // miss path therefore passes a zero char to invokeCharMethod.
                            float pointLength = PointF.length(0.0F, 0.0F);
                            method = ((Class) ReflectionLoader.invokeCharMethod(
                                    (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                    TextUtils.indexOf("", '0') + 9, View.MeasureSpec.makeMeasureSpec(0, 0)))
                                    .getMethod("", int.class);
                            registry.put(1970509822, method);
                        }
                        invoke = (Long) ((Method) method).invoke(null, args0);
                        invoke.longValue();
                    }
                    catch (Throwable t2)
                    {
                        failure = t2;
                        break;
                    }
                    // As in the odd branch, the position is widened to long for the combine call's
                    // second parameter.
                    long long2 = state.position;
                    long seed = keySeed;
                    long decoded;
                    try
                    {
                        Object args_1[] = new Object[4];
                        args_1[3] = (int) keychar;
                        args_1[2] = seed;
                        args_1[1] = long2;
                        args_1[0] = invoke;
                        Object method_1 = registry.get(1079641898);
                        if (method_1 == null) {
                            // Color.green(0) and View.combineMeasuredStates(0, 0) both give 0, so
                            // this miss path passes a zero char and a count of 8 to
                            // invokeCharMethod.
                            Class target = (Class) ReflectionLoader.invokeCharMethod((char) Color.green(0),
                                    8 - View.combineMeasuredStates(0, 0), -1 - TextUtils.indexOf("", '0'));
                            method_1 = target.getMethod("", new Class[] { long.class, long.class, long.class, int.class });
                            registry.put(1079641898, method_1);
                        }
                        decoded = (Long) ((Method) method_1).invoke(null, args_1);
                    }
                    catch (Throwable t2)
                    {
                        failure = t2;
                        break;
                    }
                    // The stored long is narrowed to a char only in the second pass, after all
                    // positions have been filled.
                    l[position] = decoded;
                    try
                    {
                        Object args_2[] = new Object[2];
                        args_2[1] = state;
                        args_2[0] = state;
                        Object method_2 = registry.get(-647404888);
                        if (method_2 == null) {
                            // Another miss path for the advance method, also cached under
                            // -647404888.
                            char lookupChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            method_2 = ((Class) ReflectionLoader.invokeCharMethod(lookupChar,
                                    7 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                                    Color.green(0))).getMethod("", Object.class, Object.class);
                            registry.put(-647404888, method_2);
                        }
                        ((Method) method_2).invoke(null, args_2);
                        // Continues with the next character after state.position has been
                        // advanced.
                        continue;
                    }
                    catch (Throwable t2)
                    {
                        failure = t2;
                    }
                }
                // Reached only after a failure in the even or odd branch; a failure in the second
                // pass exits through the earlier break.
                break;
            }
            // For InvocationTargetException, the cause is the exception thrown inside the invoked
            // method; throwing it keeps the real failure type for the caller.
            Throwable cause = failure.getCause();
            if (cause != null)
            {
                throw cause;
            }
            // With no cause, the reflective failure itself is thrown, for example
            // IllegalAccessException or a NullPointerException from unboxing.
            throw failure;
        }
        catch (Throwable t)
        {
            // Sends every Throwable on unchanged and undeclared, so callers see the original
            // exception from the reflected code.
            throw rethrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T) t;
    }

    /**
     * Runs once, when the class is first initialized. Every message block depends on charTable and
     * keySeed, so loadTable must come first, and an exception in any block makes class
     * initialization fail.
     */
    static
    {
        loadTable();
        {
            // Color.blue(0) is 0 and ImageFormat.getBitsPerPixel(0) is -1 for an unknown format,
            // so this slice has length 26 at offset 35 and ends where the next block starts, 61.
            int len = Color.blue(0) + 26;
            int off = ImageFormat.getBitsPerPixel(0) + 36;
            // Key values are built the same way, from calls whose result is fixed for constant
            // inputs plus a constant; shifting by 16 gives 0 for any value below 65536.
            char key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 30748);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            // intern returns the canonical instance, so equal message texts share one String
            // object.
            NO_RESP_RECEIVED = ((String) out[0]).intern();
        }
        {
            int len = 23 - TextUtils.lastIndexOf("", '0', 0);
            int off = 61 - View.MeasureSpec.makeMeasureSpec(0, 0);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The nested conditional is a three-way sign test giving -1, 0 or 1; a positive scroll
            // friction makes the key 43824.
            char key = (char) (43825 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            WRONG_FILE_TYPE = ((String) out[0]).intern();
        }
        {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            // getPackedPositionForChild(0, 0) packs the child type into the top bit, so the value
            // is negative and the sign test yields -1, which makes the length 42.
            int len = 41 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            float maxVolume = AudioTrack.getMaxVolume();
            int off = 86 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            char key = (char) (53845 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            WRONG_FILE_TYPE_DATA_EXPECTED = ((String) out[0]).intern();
        }
        {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The thread CPU clock is compared with -1 rather than 0, so any real reading of 0 or
            // more contributes 1.
            int len = 45 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            // Thread priority plus 20 lies in 0 to 39 for normal priorities, so shifting by 6
            // gives 0 and the offset stays 127.
            int off = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char key = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            WRONG_FILE_TYPE_VAL_EXPECTED = ((String) out[0]).intern();
        }
        {
            int len = 45 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int off = 171 - KeyEvent.getDeadChar(0, 0);
            char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            WRONG_FILE_TYPE_REC_EXPECTED = ((String) out[0]).intern();
        }
        {
            // Shifting the drawing cache size by 24 gives 0 for sizes below 16 MiB, so the length
            // is 34 on such devices.
            int len = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 34;
            int off = (ViewConfiguration.getLongPressTimeout() >> 16) + 216;
            char key = (char) (View.combineMeasuredStates(0, 0) + 17255);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            EV1_MODULE_NOT_ALLOWED = ((String) out[0]).intern();
        }
        {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int len = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 33;
            int off = (ViewConfiguration.getLongPressTimeout() >> 16) + 250;
            char key = (char) (23073 - TextUtils.getTrimmedLength(""));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            EV2_MODULE_NOT_ALLOWED = ((String) out[0]).intern();
        }
        {
            // myPid() shifted by 22 is 0 for process ids below 4194304, leaving a length of 63.
            int len = (android.os.Process.myPid() >> 22) + 63;
            float maxVolume = AudioTrack.getMaxVolume();
            int off = 285 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            float pointLength = PointF.length(0.0F, 0.0F);
            char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 38347);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            FILE_NUM_BTWN_0_TO_31 = ((String) out[0]).intern();
        }
        {
            // getGidForName returns -1 for a name it cannot resolve, so the length would be 23 in
            // that case.
            int len = 22 - android.os.Process.getGidForName("");
            int off = View.MeasureSpec.getSize(0) + 347;
            char key = (char) (1971 - (ViewConfiguration.getLongPressTimeout() >> 16));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            DATA_CANNOT_BE_NULL = ((String) out[0]).intern();
        }
        {
            // TextUtils.indexOf on two empty sequences with a 0 start and end returns the start,
            // so it adds nothing to the length or offset.
            int len = TextUtils.indexOf("", "", 0, 0) + 29;
            int off = 370 - TextUtils.indexOf("", "");
            char key = (char) (View.resolveSize(0, 0) + 13777);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            GET_FILE_SETTINGS_RETURNED_NULL = ((String) out[0]).intern();
        }
        {
            int len = 49 - ImageFormat.getBitsPerPixel(0);
            int off = 399 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            char key = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_KEY_LENGTH_16_BYTES = ((String) out[0]).intern();
        }
        {
            int len = TextUtils.getCapsMode("", 0, 0) + 19;
            int off = 449 - (ViewConfiguration.getLongPressTimeout() >> 16);
            // AndroidCharacter.getMirror('0') returns '0' (48) because digits have no mirrored
            // form, so the key is 50867.
            char key = (char) (AndroidCharacter.getMirror('0') + 50819);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_CMD_SET = ((String) out[0]).intern();
        }
        {
            int len = TextUtils.indexOf("", "") + 11;
            int off = (ViewConfiguration.getTapTimeout() >> 16) + 468;
            char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_MAC = ((String) out[0]).intern();
        }
        {
            float minVolume = AudioTrack.getMinVolume();
            int len = 16 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int off = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 478;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // Two three-way tests on clocks make these values 0, 1 or 2, depending on the sign of
            // the reading.
            char key = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_CHECKSUM = ((String) out[0]).intern();
        }
        {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int len = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 39;
            int off = 495 - TextUtils.indexOf("", "", 0, 0);
            char key = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 32294);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INCOMPLETE_RESPONSE_FROM_PICC = ((String) out[0]).intern();
        }
        {
            int len = AndroidCharacter.getMirror('0') - 29;
            int off = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 534;
            char key = (char) (46445 - (ViewConfiguration.getTapTimeout() >> 16));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INCOMPLETE_RESPONSE = ((String) out[0]).intern();
        }
        {
            // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216 as an int; the
            // length is therefore 36, and with resolveOpacity(0, 0) returning 0 the slice covers
            // 553 to 588, just before the next offset 589.
            int len = -16777180 - Color.rgb(0, 0, 0);
            int off = Drawable.resolveOpacity(0, 0) + 553;
            char key = (char) (51457 - View.resolveSizeAndState(0, 0, 0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_0C_ERROR_DESC_9BYTES = ((String) out[0]).intern();
        }
        {
            int len = (ViewConfiguration.getPressedStateDuration() >> 16) + 49;
            int off = 589 - (ViewConfiguration.getTapTimeout() >> 16);
            char key = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_CA_ERROR_DESC = ((String) out[0]).intern();
        }
        {
            int len = 45 - (android.os.Process.myTid() >> 22);
            int off = 637 - TextUtils.lastIndexOf("", '0');
            char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_07_ERROR_DESC = ((String) out[0]).intern();
        }
        {
            // Gravity.getAbsoluteGravity(0, 0) returns 0, so the length is 59 and no direction
            // flag is involved.
            int len = 59 - Gravity.getAbsoluteGravity(0, 0);
            int off = 683 - (ViewConfiguration.getPressedStateDuration() >> 16);
            char key = (char) (Color.red(0) + 53224);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_0C_ERROR_RANGE_DESC = ((String) out[0]).intern();
        }
        {
            int len = 17 - ImageFormat.getBitsPerPixel(0);
            int off = View.MeasureSpec.getMode(0) + 742;
            char key = (char) KeyEvent.normalizeMetaState(0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_0B_ERROR_DESC = ((String) out[0]).intern();
        }
        {
            int len = 36 - KeyEvent.getDeadChar(0, 0);
            int off = 759 - TextUtils.indexOf("", '0');
            char key = (char) (47766 - KeyEvent.normalizeMetaState(0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_0C_ERROR_DESC_1BYTE = ((String) out[0]).intern();
        }
        {
            int len = 76 - (ViewConfiguration.getPressedStateDuration() >> 16);
            // Color.argb(0, 0, 0, 0) packs four zero channels into 0, leaving the offset at 796.
            int off = 796 - Color.argb(0, 0, 0, 0);
            float maxVolume = AudioTrack.getMaxVolume();
            char key = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            PC_0B_ERROR_KEY_DIS_DESC = ((String) out[0]).intern();
        }
        {
            int len = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 27;
            int off = 872 - TextUtils.getCapsMode("", 0, 0);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            char key = (char) (37150 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            COMMAND_NOT_SUPPORTED = ((String) out[0]).intern();
        }
        {
            int len = 25 - (android.os.Process.myTid() >> 22);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int off = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 898;
            char key = (char) (27498 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_SET_CONFIG_DATA = ((String) out[0]).intern();
        }
        {
            int len = TextUtils.getOffsetAfter("", 0) + 39;
            int off = 924 - (ViewConfiguration.getTouchSlop() >> 8);
            // The same opaque-black identity as above gives a key of 0 here.
            char key = (char) (-16777216 - Color.rgb(0, 0, 0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_FILEID_LENGTH = ((String) out[0]).intern();
        }
        {
            // With getMirror('0') equal to 48, the length is 42.
            int len = AndroidCharacter.getMirror('0') - 6;
            int off = Color.blue(0) + 963;
            char key = (char) (9466 - TextUtils.lastIndexOf("", '0', 0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            VALUE_FILE_CONFIG_NULL = ((String) out[0]).intern();
        }
        {
            int len = 59 - View.getDefaultSize(0, 0);
            long uptimeMillis = SystemClock.uptimeMillis();
            int off = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1004;
            char key = (char) (31352 - TextUtils.lastIndexOf("", '0'));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_VALUE = ((String) out[0]).intern();
        }
        {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int len = 57 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            long uptimeMillis = SystemClock.uptimeMillis();
            int off = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1063;
            char key = (char) Color.red(0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_LOWER_LIMIT = ((String) out[0]).intern();
        }
        {
            int len = 28 - TextUtils.getTrimmedLength("");
            int off = (KeyEvent.getMaxKeyCode() >> 16) + 1120;
            char key = (char) TextUtils.getOffsetBefore("", 0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_WRITE_ACCESS = ((String) out[0]).intern();
        }
        {
            int len = TextUtils.getTrimmedLength("") + 33;
            // keyCodeFromString returns a key code, or KEYCODE_UNKNOWN (0) when the name is not
            // recognized.
            int off = KeyEvent.keyCodeFromString("") + 1148;
            char key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_KEYDATA = ((String) out[0]).intern();
        }
        {
            int len = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 31;
            int off = Gravity.getAbsoluteGravity(0, 0) + 1181;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            char key = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            FILE_SETTINGS_CANNOT_BE_NULL = ((String) out[0]).intern();
        }
        {
            int len = android.os.Process.getGidForName("") + 51;
            int off = ExpandableListView.getPackedPositionType(0L) + 1212;
            char key = (char) (44077 - Color.alpha(0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            LENGTH_OUT_OF_RANGE = ((String) out[0]).intern();
        }
        {
            // axisFromString returns -1 when the name is not a known axis name, so the length
            // would be 54 in that case.
            int len = 53 - MotionEvent.axisFromString("");
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int off = 1262 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            char key = (char) (AndroidCharacter.getMirror('0') - 48);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_OFFSET = ((String) out[0]).intern();
        }
        {
            // getPackedPositionGroup(0L) reads the group bits of a zero packed value, which is 0.
            int len = 65 - ExpandableListView.getPackedPositionGroup(0L);
            int off = (ViewConfiguration.getEdgeSlop() >> 16) + 1316;
            char key = (char) View.getDefaultSize(0, 0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_FILE_NUMBER = ((String) out[0]).intern();
        }
        {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int len = 37 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            long uptimeMillis = SystemClock.uptimeMillis();
            int off = 1382 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
            char key = (char) Drawable.resolveOpacity(0, 0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            COMM_MODE_CANNOT_BE_NULL = ((String) out[0]).intern();
        }
        {
            int len = 20 - TextUtils.indexOf("", "");
            int off = 1417 - (android.os.Process.myTid() >> 22);
            char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_FILE_TYPE = ((String) out[0]).intern();
        }
        {
            int len = 18 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int off = KeyEvent.keyCodeFromString("") + 1437;
            float maxVolume = AudioTrack.getMaxVolume();
            char key = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_KEY_LENGTH = ((String) out[0]).intern();
        }
        {
            int len = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 17;
            int off = ExpandableListView.getPackedPositionType(0L) + 1455;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            char key = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_FILETYPE = ((String) out[0]).intern();
        }
        {
            int len = Gravity.getAbsoluteGravity(0, 0) + 54;
            int off = 1471 - TextUtils.lastIndexOf("", '0');
            char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_KEY_NUMBER = ((String) out[0]).intern();
        }
        {
            int len = 22 - Color.argb(0, 0, 0, 0);
            // Applies the opaque-black identity to an offset: -16775690 minus -16777216 gives
            // 1526.
            int off = -16775690 - Color.rgb(0, 0, 0);
            char key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_ISOFileID = ((String) out[0]).intern();
        }
        {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int len = 64 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            int off = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1548;
            // The pid shift is 0 for ids below 4194304, so the key is 45355.
            char key = (char) ((android.os.Process.myPid() >> 22) + 45355);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_DFNAME_LENGTH = ((String) out[0]).intern();
        }
        {
            int len = 44 - KeyEvent.normalizeMetaState(0);
            float pointLength = PointF.length(0.0F, 0.0F);
            int off = 1611 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            float maxVolume = AudioTrack.getMaxVolume();
            char key = (char) (22151 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            LIMITED_CREDIT_NOT_ENABLED = ((String) out[0]).intern();
        }
        {
            int len = 43 - (android.os.Process.myPid() >> 22);
            int off = 1655 - (ViewConfiguration.getTouchSlop() >> 8);
            float minVolume = AudioTrack.getMinVolume();
            char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            NEGATIVE_NUMBER = ((String) out[0]).intern();
        }
        {
            int len = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20;
            int off = TextUtils.indexOf("", "", 0, 0) + 1698;
            char key = (char) (-1 - ImageFormat.getBitsPerPixel(0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            FILE_IS_NOT_TYPE_OF = ((String) out[0]).intern();
        }
        {
            int len = (ViewConfiguration.getJumpTapTimeout() >> 16) + 31;
            int off = 1718 - TextUtils.indexOf("", "");
            char key = (char) Color.blue(0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_TMC_TMV_LENGTH = ((String) out[0]).intern();
        }
        {
            int len = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 46;
            int off = 1749 - Gravity.getAbsoluteGravity(0, 0);
            // The key-repeat timeout shifted by 16 is 0 for values below 65536, so the key is
            // 31956.
            char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 31956);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            COMMAND_NOT_SUPPORTED_IN_AUTH_STATE = ((String) out[0]).intern();
        }
        {
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The same clock test is made twice, once for the length and once for the offset, so
            // both shift together.
            int len = 92 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
            int off = 1796 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1);
            char key = (char) View.resolveSizeAndState(0, 0, 0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            RANDOM_ID_CONFIGURED_AUTH_REQUIRED = ((String) out[0]).intern();
        }
        {
            int len = 19 - ImageFormat.getBitsPerPixel(0);
            int off = TextUtils.indexOf("", "", 0) + 1886;
            char key = (char) Color.red(0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_PARAMS = ((String) out[0]).intern();
        }
        {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int len = 58 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
            int off = 1906 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1);
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            // The child packed position is negative, so the sign test gives -1 and the key is
            // 38439.
            char key = (char) (38438 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            ERROR_IN_NONFIRST_AUTH = ((String) out[0]).intern();
        }
        {
            // getPackedPositionChild(0L) returns -1 when the packed value is not a child position,
            // which makes the length 33.
            int len = ExpandableListView.getPackedPositionChild(0L) + 34;
            int off = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1964;
            char key = (char) TextUtils.indexOf("", "", 0, 0);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_TRANSACTION_IDENTIFIER = ((String) out[0]).intern();
        }
        {
            int len = MotionEvent.axisFromString("") + 30;
            int off = View.resolveSizeAndState(0, 0, 0) + 1997;
            float pointLength = PointF.length(0.0F, 0.0F);
            char key = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            MAC_MISMATCHED = ((String) out[0]).intern();
        }
        {
            float minVolume = AudioTrack.getMinVolume();
            int len = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 46;
            int off = ImageFormat.getBitsPerPixel(0) + 2027;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            char key = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 10161);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            MAC_NOT_RECEIVED = ((String) out[0]).intern();
        }
        {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int len = 39 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            int off = 2071 - TextUtils.indexOf("", '0', 0, 0);
            char key = (char) (53063 - KeyEvent.getDeadChar(0, 0));
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            MISMATCH_IN_RANDOM_CHALLENGE = ((String) out[0]).intern();
        }
        {
            int len = 27 - TextUtils.getOffsetAfter("", 0);
            // This block puts its slice at the very start of the table: getBitsPerPixel(0) is -1,
            // so the offset is 0.
            int off = -1 - ImageFormat.getBitsPerPixel(0);
            char key = (char) (android.os.Process.myPid() >> 22);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_LENGTH_RESPONSE_RECEIVED = ((String) out[0]).intern();
        }
        {
            int len = TextUtils.indexOf("", '0') + 27;
            // With the sign-style helpers as above, this slice ends at the table bound of 2137
            // chars, so loadTable's size and this offset must change together.
            int off = 2110 - TextUtils.lastIndexOf("", '0', 0);
            char key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
            Object[] out = new Object[1];
            decodeString(len, off, key, out);
            INVALID_RESPONSE_RECEIVED = ((String) out[0]).intern();
        }

        // Mixes decodeIndex into exchangeIndex once initialization has finished; the value stays
        // below 128.
        int counter = decodeIndex + 115;
        exchangeIndex = counter % 128;
        if (counter % 2 != 0) {
            int unreachable = 66 / 0;
        }
    }

	/**
	 * Accepts a reply whose first byte is 0x90 or 0x91 and whose second byte is 0x00, 0xAF or
	 * 0x90, and returns without effect. Any other pair throws PICCException, and a null or
	 * one-byte array throws InvalidResponseLengthException. Only the first two bytes are checked;
	 * longer arrays are allowed.
	 */
	static void checkForISO7816Error(byte[] respByteList)
	{
		// Updates the shared counters before any check, so exchangeIndex changes on every call
		// whatever the reply.
		int counter = decodeIndex + 119;
		int next = counter % 128;
		exchangeIndex = next;
		if (counter % 2 != 0)
			throw null;
		// The length test comes before any indexing, so an empty or single-byte array never
		// reaches the byte reads below.
		if (respByteList != null && respByteList.length >= 2) {
			// Bytes are signed, so 0x91 reads as -111; the mask in the test turns it into 145
			// before comparing with the int literals.
			byte status = respByteList[0];
			byte detail = respByteList[1];
			// && binds tighter than ||, so this fails when the first byte is not 144 or 145, or
			// when the second byte matches none of the three codes; for example {0x91, 0xAE}
			// throws and {0x91, 0x00} passes.
			if ((status & 0xFF) != 145 && (status & 0xFF) != 144
					|| detail != Code.RESP_OPERATION_OK && detail != Code.RESP_ADDITIONAL_FRAME
					&& detail != Code.RESP_SUCCESS) {
				float pointLength = PointF.length(0.0F, 0.0F);
				// The message prefix is taken from the table at call time; PointF.length(0, 0) is
				// 0, so the length is 8, and a positive elapsedRealtime gives offset 27.
				int len = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 8;
				long elapsedRealtime = SystemClock.elapsedRealtime();
				int off = 28 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
				char key = (char) View.resolveSizeAndState(0, 0, 0);
				Object[] out = new Object[1];
				decodeString(len, off, key, out);
				// The whole reply is appended in hex after the prefix, so the exception text shows
				// every byte, not just the two that were checked.
				throw new PICCException(new StringBuilder().append(((String) out[0]).intern())
						.append(CustomModules.getUtility().bytesToHexString(respByteList)).toString());
			}
			// On success decodeIndex gets the updated counter plus 11, reduced modulo 128.
			next += 11;
			decodeIndex = next % 128;
			return;
		}
		// Reached for null or short input; the 27-char slice that starts at table offset 0 becomes
		// the exception message.
		float pointLength = PointF.length(0.0F, 0.0F);
		int len = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 27;
		int off = TextUtils.getOffsetBefore("", 0);
		char first = (char) TextUtils.indexOf("", "");
		Object[] out = new Object[1];
		decodeString(len, off, first, out);
		// Interning matches how the static fields store their texts, though this message is built
		// on each failing call.
		throw new InvalidResponseLengthException(((String) out[0]).intern());
	}
}
