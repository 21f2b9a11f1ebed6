/*
 * Checks the arguments and settings passed to card file, key and authentication operations, and
 * throws a UsageException when a rule is broken; one check throws InvalidResponseLengthException
 * instead, and readDataGetFileSize returns a size rather than checking. Most error texts come from
 * decodeString, which turns a slice of the encodedChars table into a String and hands it back in a
 * one-element array; a few checks use literal messages. Three pairs of static counters
 * (validationState/validationStep, apduExchange/getReader, cursor/sequence) are advanced modulo
 * 128 by the checks, and their parity picks between branches, so every call reads and changes
 * class-wide state. The static initializer has to fill encodedChars and set cipherKey before any
 * message can be decoded.
 */
package com.ralvelor.nfclib.desfire;

import java.nio.ByteBuffer;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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
import com.runtime.state.ExchangeState;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import java.lang.reflect.Method;
import java.util.Map;
import unnamed.ReflectionLoader;
import java.util.Arrays;
import android.graphics.drawable.Drawable;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.KeyType;

/**
 * Package-private holder of static state and static checks only; callers are the classes of this
 * package, and nothing here is instantiated.
 */
class ParameterValidator {
    private static int outerCounter;
    private static int outerToggle = 1;
    private static int innerToggle = 1;
    private static int innerCounter;

    /**
     * Fixed value set once by the static initializer and passed unchanged as the third argument of
     * method c for each character that decodeString produces.
     */
    private static long cipherKey;

    // Loads the encoded character table and its key.
    static {
        // Any failure here, such as an unsupported charset, goes through rethrow$, so it leaves
        // the initializer unwrapped by this code and class initialization stops.
        try {
            String encodedTable = "";

            char[] chars = new char[4981];
            // ISO-8859-1 turns each string char into one byte, and asCharBuffer pairs consecutive
            // bytes big-endian, ByteBuffer's default order, so 4981 table chars are built from
            // 9962 bytes of the string.
            ByteBuffer.wrap(encodedTable.getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, chars.length);
            // The field is assigned only after the bulk copy has finished, so decodeString never
            // sees a partly filled array.
            encodedChars = chars;
            cipherKey = -7273383962184640946L;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Written by decodeString on each character and at the end; its value does not feed the
     * decoded text.
     */
    private static int decodeState;
    private static int decodeStep = 1;
    /**
     * Shared by the first group of checks, which alternate writing validationState and
     * validationStep.
     */
    private static int validationState = 1;
    private static int validationStep;
    /**
     * Each message is the run from offset to offset plus length minus 1, so every call site has to
     * keep that run inside the 4981 entries.
     */
    private static char[] encodedChars;

    // Decodes a message from the encoded character table and stores it in result[0].
    private static void decodeString(int length, int offset, char c, Object[] result) {
        try {
            // The same ExchangeState object is passed as both arguments of method b after each
            // character, and both passes read its position field as the index; this method only
            // resets position to 0 and never increments it.
            ExchangeState state = new ExchangeState();
            // Holds one long per output character; the first pass fills it and the second pass
            // narrows each entry to a char.
            long[] decoded = new long[length];
            state.position = 0;
            decodeState = (decodeStep + 13) % 128;
            Throwable e;
            // First pass: for each index below length, a table char is mapped by method a, then by
            // method c, and the result stored in decoded.
            while (true) {
                int index = state.position;
                // When the index reaches length the first pass is done; position is reset to 0 so
                // the same ExchangeState walks the char array in the second pass.
                if (index >= length) {
                    char[] chars = new char[length];
                    state.position = 0;
                    while (true) {
                        int charIndex = state.position;
                        if (charIndex >= length) {
                            String s = new String(chars);
                            int step = decodeStep + 111;
                            decodeState = step % 128;
                            if (step % 2 != 0) {
                                int trap = 35 / 0;
                                result[0] = s;
                                return;
                            }
                            // The string is returned through result[0], not as a return value;
                            // every caller casts that slot to String and interns it.
                            result[0] = s;
                            return;
                        }
                        // Narrowing keeps only the low 16 bits of each long, so for example a
                        // value of 0x10041 would become the char 0x0041.
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // Reflected methods are looked up once and kept in
                            // ReflectionLoader.methodCache under fixed integer keys; key
                            // -647404888 is also used by the first pass, so whichever pass runs
                            // first fills it for both.
                            Map cache = ReflectionLoader.methodCache;
                            Object o = cache.get(-647404888);
                            if (o == null) {
                                o = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0, 0),
                                        TextUtils.indexOf("", '0', 0) + 9, ViewConfiguration.getWindowTouchSlop() >> 8))
                                        .getMethod("b", Object.class, Object.class);
                                cache.put(-647404888, o);
                            }
                            ((Method) o).invoke(null, args);
                        } catch (Throwable e1) {
                            // Saving the throwable and breaking out hands it to the unwrapping
                            // code after the loops.
                            e = e1;
                            break;
                        }
                    }
                    break;
                }
                decodeState = (decodeStep + 21) % 128;
                // The index is relative to the caller's offset, so one message uses entries offset
                // through offset plus length minus 1.
                char encodedChar = encodedChars[offset + index];
                Map cache;
                Long mapped;
                try {
                    // The table char is widened to int and boxed, matching the int parameter that
                    // getMethod asks for.
                    Object[] args = {(int) encodedChar};
                    cache = ReflectionLoader.methodCache;
                    // Key 1970509822 caches method a so the class load and lookup happen only on
                    // the first character ever decoded.
                    Object o = cache.get(1970509822);
                    if (o == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        o = ((Class) ReflectionLoader.loadClass((char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 8,
                                -1 - TextUtils.lastIndexOf("", '0', 0))).getMethod("a", int.class);
                        cache.put(1970509822, o);
                    }
                    // The Long result is kept boxed because it goes straight into the argument
                    // array of method c.
                    mapped = (Long) ((Method) o).invoke(null, args);
                    mapped.longValue();
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                // position is read as a long and cipherKey copied into a local before the argument
                // array is built.
                long position = state.position;
                long key = ParameterValidator.cipherKey;
                long longValue;
                try {
                    // The array is filled from the last slot down, but the order that matters is
                    // by index: mapped value, position, cipherKey, then c as an Integer, matching
                    // the parameter types long, long, long, int declared below, since invoke
                    // unboxes each argument to its declared type.
                    Object[] args = new Object[4];
                    args[3] = (int) c;
                    args[2] = key;
                    args[1] = position;
                    args[0] = mapped;
                    Object o = cache.get(1079641898);
                    if (o == null) {
                        Class loaded = (Class) ReflectionLoader.loadClass((char) View.resolveSize(0, 0),
                                7 - TextUtils.lastIndexOf("", '0', 0, 0), ViewConfiguration.getLongPressTimeout() >> 16);
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        // The parameter types are listed in full because getMethod finds an
                        // overload by exact types; long.class is not interchangeable with
                        // Long.class.
                        o = loaded.getMethod("c", types);
                        cache.put(1079641898, o);
                    }
                    longValue = (Long) ((Method) o).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                // The decoded value is stored before method b is called with the state, and the
                // next index is read from position only after that call.
                decoded[index] = longValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object o = cache.get(-647404888);
                    if (o == null) {
                        o = ((Class) ReflectionLoader.loadClass((char) Gravity.getAbsoluteGravity(0, 0), TextUtils.indexOf("", "") + 8,
                                TextUtils.indexOf("", "", 0, 0))).getMethod("b", Object.class, Object.class);
                        cache.put(-647404888, o);
                    }
                    ((Method) o).invoke(null, args);
                    // continue is the only route to the next character; a failure in this call
                    // falls through to the break below.
                    continue;
                } catch (Throwable e1) {
                    e = e1;
                }
                break;
            }
            // Reflective failures arrive wrapped, so the underlying cause is thrown when present.
            // Everything ends in rethrow$ through the outer catch.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            // rethrow$ lets a checked Throwable such as the unwrapped cause leave without a throws
            // clause on this method.
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the declared size for a data file, the fixed value 12 for a transaction MAC file and
     * 0 for any other type. The cast to DataFileSettings depends on fileType matching the settings
     * subclass, and a null settings throws NullPointerException at the fileType read.
     */
    static int readDataGetFileSize(MFPDESFireFile.FileSettings settings) {
        MFPDESFireFile.FileType fileType = settings.fileType;
        int fileSize;
        if (fileType == MFPDESFireFile.FileType.DATA_FILE) {
            // With validationStep at its initial 0 the step is 7 and 7 modulo 128 is 7, which is
            // odd, so the size is read from the settings.
            int step = validationStep + 7;
            int nextStep = step % 128;
            validationState = nextStep;
            if (step % 2 == 0) {
                MFPDESFireFile.DataFileSettings dataSettings = (MFPDESFireFile.DataFileSettings) settings;
                throw null;
            }
            fileSize = ((MFPDESFireFile.DataFileSettings) settings).fileSize;
            nextStep += 87;
            validationStep = nextStep % 128;
        } else if (fileType == MFPDESFireFile.FileType.TRANSACTION_MAC_FILE) {
            validationStep = (validationState + 105) % 128;
            fileSize = 12;
        } else {
            fileSize = 0;
        }
        return fileSize;
    }

    /**
     * Accepts each byte in the set 0, 1, 2, 3, 4, 14 and 15; a null array and an empty array both
     * skip the loop. For example 14 passes, while 5, 13, 16 and any negative byte are rejected.
     */
    static void validateAccessRights(String parameterName, byte... accessRights) {
        if (accessRights != null) {
            validationStep = (validationState + 55) % 128;
            if (accessRights.length > 0) {
                int length = accessRights.length;
                // Bytes are tested in array order, so for an input of 1, 7, 20 the message is
                // raised on the second byte and the third is never looked at.
                for (int i = 0; i < length; i++) {
                    validationStep = (validationState + 77) % 128;
                    byte accessRight = accessRights[i];
                    // The first rejected byte stops the scan. The thrown message is the decoded
                    // text followed by parameterName.
                    if (accessRight != 0 && accessRight != 1 && accessRight != 2 && accessRight != 3 && accessRight != 4 && accessRight != 14 && accessRight != 15) {
                        StringBuilder builder = new StringBuilder();
                        int messageLength = 20 - View.MeasureSpec.getMode(0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int messageOffset = 944 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        char c = (char) TextUtils.indexOf("", "");
                        Object[] result = new Object[1];
                        decodeString(messageLength, messageOffset, c, result);
                        String message = builder.append(((String) result[0]).intern()).append(parameterName).toString();
                        throw new UsageException(message);
                    }
                }
            }
        }
        // The closing counter step runs for every input that passes, including null and empty
        // arrays.
        int step = validationState + 103;
        validationStep = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Requires a non-null, 3-byte application ID that is not all zeros; null, a wrong length and
     * the all-zero ID each have their own decoded message. For example 0, 0, 1 returns, while 0,
     * 0, 0 throws.
     */
    static void validateAppIDForDeleteAppDESFireEV3(byte[] appId) {
        int step = validationStep + 31;
        int nextStep = step % 128;
        validationState = nextStep;
        if (step % 2 == 0) {
            throw null;
        }
        if (appId != null) {
            if (appId.length == 3) {
                // The third byte is looked at only when the first two are zero, so any ID with a
                // non-zero first or second byte returns at once.
                if (appId[0] == 0 && appId[1] == 0) {
                    int zeroIdStep = nextStep + 99;
                    validationStep = zeroIdStep % 128;
                    // Both arms of the parity test compare appId[2] with 0, so the counter's
                    // parity does not change which IDs are rejected.
                    if (zeroIdStep % 2 != 0 ? appId[2] == 0 : appId[2] == 0) {
                        int length = 32 - Color.green(0);
                        int offset = View.resolveSize(0, 0) + 297;
                        char c = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 23086);
                        Object[] result = new Object[1];
                        decodeString(length, offset, c, result);
                        String s = ((String) result[0]).intern();
                        throw new UsageException(s);
                    }
                }
                // Reached for every accepted 3-byte ID; the counter step is the last thing before
                // returning.
                nextStep += 87;
                validationStep = nextStep % 128;
                return;
            }
            // Reached for a non-null ID whose length is not 3, for example a 2-byte or 4-byte
            // array.
            int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 38;
            int offset = 259 - TextUtils.indexOf("", "", 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char c = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // Reached only when appId is null.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int length = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 40;
        int offset = 218 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        char c = (char) (49624 - KeyEvent.normalizeMetaState(0));
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The key number must be in 0 to 5 inclusive, and data must be non-null. bs is not
     * inspected.
     */
    static void validateAuthenticateEV2FirstParams(int keyNumber, IKeyData data, byte[] bs) {
        // The counter reads validationState and writes validationStep, and further steps update
        // validationState, so successive checks keep passing the parity along.
        int step = (validationState + 121) % 128;
        validationStep = step;
        // A negative keyNumber skips straight to the out-of-range message. A null key with a good
        // number gets its own message.
        if (keyNumber >= 0) {
            validationState = (step + 37) % 128;
            if (keyNumber <= 5) {
                if (data != null) {
                    step += 23;
                    validationState = step % 128;
                    if (step % 2 == 0) {
                        throw null;
                    }
                    return;
                }
                // Reached when keyNumber is 0 to 5 but data is null.
                int length = TextUtils.indexOf("", "") + 27;
                float maxVolume = AudioTrack.getMaxVolume();
                int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 367;
                char c = (char) TextUtils.getTrimmedLength("");
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // Reached for a negative keyNumber and for anything above 5, for example 6, which passes
        // the first test but fails keyNumber <= 5.
        int length = 87 - AndroidCharacter.getMirror('0');
        int offset = 329 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        char c = (char) (AndroidCharacter.getMirror('0') - 48);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Accepts a non-negative key number up to a limit picked by counter parity, with non-null key
     * data. With validationState 1 the step is 90, even, so 0 to 5 pass; with validationState 0
     * the step is 89, odd, so only 0 to 3 pass.
     */
    static void validateAuthenticateEV2NonFirst(int keyNumber, IKeyData data) {
        if (keyNumber >= 0) {
            int step = validationState + 89;
            int nextStep = step % 128;
            validationStep = nextStep;
            if (step % 2 != 0 ? keyNumber <= 3 : keyNumber <= 5) {
                if (data != null) {
                    nextStep += 109;
                    validationState = nextStep % 128;
                    if (nextStep % 2 == 0) {
                        int trap = 17 / 0;
                    }
                    return;
                }
                // Reached when the key number is in range but data is null.
                float maxVolume = AudioTrack.getMaxVolume();
                int length = 28 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int offset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 367;
                char c = (char) TextUtils.getOffsetAfter("", 0);
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // Reached for a negative key number or one above the limit chosen by parity.
        int length = 39 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int offset = -16776887 - Color.rgb(0, 0, 0);
        char c = (char) (-16777216 - Color.rgb(0, 0, 0));
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The key number must be in 0 to 5 inclusive. key must be non-null and non-empty. bs1 is not
     * inspected.
     */
    static void validateAuthenticateLRPFirstParams(int keyNumber, byte[] key, byte[] bs1) {
        if (keyNumber >= 0) {
            // This check steps from validationStep into validationState, the reverse of the
            // first-authenticate EV2 check.
            int step = (validationStep + 121) % 128;
            validationState = step;
            if (keyNumber <= 5) {
                // A null and an empty key are treated alike and produce the same message.
                if (key != null) {
                    step += 29;
                    validationStep = step % 128;
                    if (key.length != 0) {
                        return;
                    }
                }
                // Reached for a key number 0 to 5 with a null or zero-length key.
                int length = Color.rgb(0, 0, 0) + 16777243;
                int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 368;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char c = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // Reached for a negative key number or one above 5.
        int length = 38 - TextUtils.indexOf("", '0', 0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int offset = 329 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        char c = (char) (android.os.Process.getGidForName("") + 1);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Same rules as the first-authenticate LRP check without its second array. The key number is 0
     * to 5, and key must be non-null and non-empty.
     */
    static void validateAuthenticateLRPNonFirstParams(int keyNumber, byte[] key) {
        if (keyNumber >= 0) {
            // The counter is read once into a local so that both later steps derive from the same
            // starting value.
            int state = ParameterValidator.validationState;
            validationStep = (state + 59) % 128;
            if (keyNumber <= 5) {
                if (key != null && key.length != 0) {
                    state += 83;
                    validationStep = state % 128;
                    if (state % 2 != 0) {
                        throw null;
                    }
                    return;
                }
                // Reached when the key number is 0 to 5 but the key is null or empty.
                int length = TextUtils.lastIndexOf("", '0', 0) + 28;
                int offset = 368 - TextUtils.indexOf("", "");
                char c = (char) TextUtils.indexOf("", "");
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // Reached for a negative key number or one above 5.
        int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 39;
        int offset = TextUtils.lastIndexOf("", '0') + 330;
        char c = (char) (48 - AndroidCharacter.getMirror('0'));
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Only an upper bound is applied, so negative numbers pass. The bound depends on the parity of
     * validationState plus 39: validationState 1 gives 40, even, so the limit is 255;
     * validationState 0 gives 39, odd, so the limit is 3129.
     */
    static void validateBlockNumber(int blockNumber) {
        int state = ParameterValidator.validationState;
        int step = state + 39;
        validationStep = step % 128;
        if (step % 2 != 0 ? blockNumber <= 3129 : blockNumber <= 255) {
            state += 29;
            validationStep = state % 128;
            return;
        }
        int length = 19 - ExpandableListView.getPackedPositionChild(0L);
        int offset = 4693 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        char c = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Accepts key numbers 0 to 14 inclusive; 15 and negatives get the same decoded message.
     */
    static void validateCardKeyNumber(int keyNumber) {
        int step = ParameterValidator.validationStep;
        validationState = (step + 95) % 128;
        if (keyNumber >= 0 && keyNumber <= 14) {
            step += 9;
            validationState = step % 128;
            return;
        }
        int length = View.combineMeasuredStates(0, 0) + 39;
        int offset = 4908 - Color.argb(0, 0, 0, 0);
        char c = (char) (59491 - TextUtils.indexOf("", '0', 0));
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Accepts only a non-null array of exactly 16 bytes; null and any other length share one
     * message.
     */
    static void validateCommitReaderIDParameter(byte[] readerId) {
        int step = (validationStep + 61) % 128;
        validationState = step;
        if (readerId != null) {
            step += 47;
            validationStep = step % 128;
            if (readerId.length == 16) {
                return;
            }
        }
        int length = 30 - View.combineMeasuredStates(0, 0);
        int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1114;
        char c = (char) Color.argb(0, 0, 0, 0);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Rejects both a null mode and CommunicationMode.Unknown with the same message; every other
     * mode passes.
     */
    static void validateCommunicationMode(MFPCard.CommunicationMode mode) {
        int step = validationStep + 75;
        validationState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        if (mode != null && mode != MFPCard.CommunicationMode.Unknown) {
            validationStep = (validationState + 83) % 128;
            return;
        }
        int length = 42 - Color.green(0);
        int offset = 1072 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        char c = (char) (Color.alpha(0) + 59214);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * settings must be non-null, since it is dereferenced before any test. Only settings with an
     * ISO file identifier present can pass; then bs must be non-null and exactly 2 bytes, and bs1
     * may be null or, if given, no longer than a parity-chosen limit.
     */
    static void validateCreateMISmartApplicationParameters(EV3ApplicationKeySettings settings, byte[] bs, byte[] bs1) {
        int step = validationState + 117;
        validationStep = step % 128;
        if (step % 2 != 0) {
            settings.isIsoFileIdentifierPresent();
            throw null;
        }
        // Settings without an ISO file identifier fall to the last decoded message of this method.
        if (settings.isIsoFileIdentifierPresent()) {
            if (bs != null) {
                if (bs.length == 2) {
                    if (bs1 != null) {
                        int nextStep = validationState + 105;
                        validationStep = nextStep % 128;
                        // With validationState 1 the step is 106, even, so bs1 longer than 16
                        // bytes is rejected; with validationState 0 the step is 105, odd, and the
                        // limit is 23.
                        if (nextStep % 2 != 0 ? bs1.length > 23 : bs1.length > 16) {
                            int length = 53 - ExpandableListView.getPackedPositionGroup(0L);
                            int offset = KeyEvent.getDeadChar(0, 0) + 138;
                            char c = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            Object[] result = new Object[1];
                            decodeString(length, offset, c, result);
                            String s = ((String) result[0]).intern();
                            throw new UsageException(s);
                        }
                    }
                    // Reached for a null bs1 or one within the limit; bs1 has no lower bound, so
                    // an empty array passes.
                    int nextStep = validationStep + 109;
                    validationState = nextStep % 128;
                    if (nextStep % 2 == 0) {
                        throw null;
                    }
                    return;
                }
                // Reached when bs is non-null but not exactly 2 bytes.
                int length = (ViewConfiguration.getEdgeSlop() >> 16) + 44;
                int offset = 94 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                char c = (char) View.MeasureSpec.getSize(0);
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
            // Reached when the identifier is present but bs is null.
            int length = 27 - TextUtils.lastIndexOf("", '0', 0, 0);
            int offset = ImageFormat.getBitsPerPixel(0) + 67;
            char c = (char) (24814 - Gravity.getAbsoluteGravity(0, 0));
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        int length = TextUtils.getTrimmedLength("") + 66;
        int offset = ViewConfiguration.getMaximumFlingVelocity() >> 16;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char c = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The file number is checked first through validateFileNumber, so an out-of-range number fails
     * there before settings is looked at. Then settings, its communication mode, a 16-byte bs and
     * a write access of exactly 15 are required, in that order.
     */
    static void validateCreateTMACParams(int fileNumber, MFPDESFireFile.TransactionMACFileSettings settings, byte[] bs) {
        validationStep = (validationState + 119) % 128;
        validateFileNumber(fileNumber);
        if (settings != null) {
            if (settings.getCommunicationMode() != null) {
                // bs is dereferenced without a null test, so its length rule applies only to a
                // non-null array.
                if (bs.length == 16) {
                    if (settings.getWriteAccess() == 15) {
                        validationStep = (validationState + 19) % 128;
                        return;
                    }
                    // Reached when all earlier tests pass but the write access is not 15.
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int length = 29 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 801;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    char c = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
                    Object[] result = new Object[1];
                    decodeString(length, offset, c, result);
                    String s = ((String) result[0]).intern();
                    throw new UsageException(s);
                }
                // Reached when bs is not exactly 16 bytes.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int length = 34 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                int offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 768;
                char c = (char) (55483 - TextUtils.indexOf("", '0', 0, 0));
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
            // Reached when settings has a null communication mode.
            int length = 35 - MotionEvent.axisFromString("");
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 531;
            char c = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // Reached when settings is null.
        int length = 31 - TextUtils.indexOf("", "", 0, 0);
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 737;
        char c = (char) (Color.blue(0) + 874);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    // Parity counters stepped on every call; they only steer the control flow.
    private static int apduExchange = 1;
    private static int getReader;

    /**
     * Accepts only settings whose fileType is DATA_FILE; a null fileSettings throws
     * NullPointerException at the field read, before any message is decoded.
     */
    static void validateDataFileType(MFPDESFireFile.FileSettings fileSettings)
    {
        int step = apduExchange + 113;
        getReader = step % 128;
        MFPDESFireFile.FileType fileType = fileSettings.fileType;
        MFPDESFireFile.FileType fileType2 = MFPDESFireFile.FileType.DATA_FILE;
        if (step % 2 != 0)
        {
            int trap = 22 / 0;
        }
        // Every other file type shares one decoded message, which does not name the type it got.
        if (fileType != fileType2)
        {
            int length = KeyEvent.normalizeMetaState(0) + 17;
            int offset = MotionEvent.axisFromString("") + 1640;
            char c = (char) (52955 - (ViewConfiguration.getFadingEdgeLength() >> 16));
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        int nextStep = getReader + 119;
        apduExchange = nextStep % 128;
        if (nextStep % 2 == 0)
        {
            throw null;
        }
    }

    /**
     * null and empty data get separate decoded messages, so a caller can tell the two cases apart
     * by the text.
     */
    static void validateDataForRecordFile(byte[] data)
    {
        int state = apduExchange;
        int step = state + 23;
        getReader = step % 128;
        if (step % 2 != 0)
        {
            int trap = 11 / 0;
        }
        if (data == null)
        {
            float pointLength = PointF.length(0.0F, 0.0F);
            int length = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 23;
            int offset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 4184;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            char c = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 18768);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        if (data.length == 0)
        {
            int length = View.resolveSizeAndState(0, 0, 0) + 39;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4206;
            char c = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        state += 43;
        getReader = state % 128;
        if (state % 2 != 0)
        {
            int trap = 77 / 0;
        }
    }

    /**
     * Only the Value file type passes; fileSettings must be non-null, because its type field is
     * read directly.
     */
    static void validateEV3CValueFileType(DESFireEV3CFile.EV3CFileSettings fileSettings)
    {
        getReader = (apduExchange + 121) % 128;
        if (fileSettings.type != DESFireEV3File.EV3FileType.Value)
        {
            int length = 44 - TextUtils.indexOf("", "", 0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int offset = 4141 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
            char c = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        getReader = (apduExchange + 89) % 128;
    }

    /**
     * Accepts a name of 1 to 16 bytes; null, empty and, for example, a 17-byte array all share one
     * message.
     */
    static void validateFileDFName(byte[] dfName)
    {
        int state = apduExchange;
        getReader = (state + 33) % 128;
        if (dfName == null || dfName.length == 0 || dfName.length > 16)
        {
            int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 63;
            int offset = 395 - View.resolveSizeAndState(0, 0, 0);
            char c = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 51700);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        state += 23;
        getReader = state % 128;
    }

    /**
     * Accepts an identifier of 1 or 2 bytes; null, empty and anything longer than 2 bytes share
     * one message.
     */
    static void validateFileIdentifier(byte[] fileId)
    {
        int step = getReader + 75;
        int nextStep = step % 128;
        apduExchange = nextStep;
        if (step % 2 == 0)
        {
            throw null;
        }
        if (fileId != null && fileId.length != 0)
        {
            nextStep += 11;
            getReader = nextStep % 128;
            if (fileId.length <= 2)
            {
                return;
            }
        }
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int length = 23 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        int offset = 1616 - TextUtils.indexOf("", '0');
        char c = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 1339);
        Object[] result = new Object[1];
        decodeString(length, offset, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Accepts file numbers 0 to 31 inclusive, for example 31 passes and 32 or -1 throws.
     * validateCreateTMACParams and validateSetValueConfigParams call this as their first step.
     */
    static void validateFileNumber(int fileNumber)
    {
        int step = (apduExchange + 97) % 128;
        getReader = step;
        if (fileNumber < 0 || fileNumber > 31)
        {
            int length = 32 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            int offset = 828 - TextUtils.lastIndexOf("", '0', 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char c = (char) (1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        step += 85;
        apduExchange = step % 128;
        if (step % 2 == 0)
        {
            int trap = 68 / 0;
        }
    }

    /**
     * Only negative numbers are rejected here; the upper bound is left to
     * validateFileNumberRangeForDESFire.
     */
    static void validateFileNumberForDESFire(int fileNumber)
    {
        int state = getReader;
        apduExchange = (state + 71) % 128;
        if (fileNumber < 0)
        {
            int length = MotionEvent.axisFromString("") + 33;
            int offset = 828 - TextUtils.lastIndexOf("", '0', 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char c = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        state += 115;
        apduExchange = state % 128;
        if (state % 2 == 0)
        {
            throw null;
        }
    }

    /**
     * Only an upper bound is checked, and it depends on counter parity: with apduExchange 1 the
     * step is 100, even, so the limit is 31; with apduExchange 0 the step is 99, odd, so the limit
     * is 64.
     */
    static void validateFileNumberForMFCMapping(int fileNumber)
    {
        int step = apduExchange + 99;
        int nextStep = step % 128;
        getReader = nextStep;
        int maxFileNumber;
        if (step % 2 != 0)
            maxFileNumber = 64;
        else
            maxFileNumber = 31;
        if (fileNumber > maxFileNumber)
        {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int length = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 36;
            int offset = TextUtils.getOffsetAfter("", 0) + 4713;
            char c = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        nextStep += 47;
        apduExchange = nextStep % 128;
        if (nextStep % 2 == 0)
        {
            throw null;
        }
    }

    /**
     * Only numbers above 31 are rejected, so negative numbers pass this check.
     */
    static void validateFileNumberForRecordFile(int fileNumber)
    {
        int step = (getReader + 93) % 128;
        apduExchange = step;
        if (fileNumber > 31)
        {
            int length = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 63;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int offset = 3381 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            char c = (char) (10004 - AndroidCharacter.getMirror('0'));
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        step += 9;
        getReader = step % 128;
        if (step % 2 != 0)
        {
            throw null;
        }
    }

    /**
     * Bit 7 is masked off before the range test, so only the low seven bits must be 0 to 31. For
     * example 0x85 masks to 5 and passes, 0x3F is 63 and fails, and -1 masks to 127 and fails.
     */
    static void validateFileNumberRangeForDESFire(int fileNumber)
    {
        int step = (getReader + 81) % 128;
        apduExchange = step;
        if ((fileNumber & 0x7f) > 31)
        {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length = 62 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int offset = 3380 - ExpandableListView.getPackedPositionChild(0L);
            char c = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 9956);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        step += 115;
        getReader = step % 128;
        if (step % 2 != 0)
        {
            throw null;
        }
    }

    /**
     * A value of -1 marks a file number as not given, and a null ID as not given. The first file
     * needs both numbers in 0 to 31; the second file needs both numbers or neither, each in 0 to
     * 31 when given. Given IDs must be 2 bytes and not reserved, and a second new ID needs a first
     * one.
     */
    static void validateFileRenamingConfiguration(FileRenamingConfigurationStructure structure)
    {
        int step = getReader + 77;
        apduExchange = step % 128;
        if (step % 2 == 0)
        {
            int trap = 21 / 0;
        }
        // A null structure is rejected before any getter is called.
        if (structure == null)
        {
            int length = 51 - (ViewConfiguration.getTapTimeout() >> 16);
            int offset = 1706 - TextUtils.getOffsetAfter("", 0);
            char c = (char) (KeyEvent.normalizeMetaState(0) + 41577);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // Both numbers of the first file have to be given.
        boolean firstFileNumbersValid = (structure.getFirstFileOldNumber() != -1 || structure.getFirstFileNewNumber() == -1)
                && (structure.getFirstFileNewNumber() != -1 || structure.getFirstFileOldNumber() == -1);
        // The formula above holds for both given or both absent; here the both-absent case is
        // turned into a failure. For example old 3 and new -1 already fail the formula, and old -1
        // and new -1 fail here.
        if (firstFileNumbersValid && structure.getFirstFileNewNumber() == -1)
        {
            int nextStep = apduExchange + 95;
            getReader = nextStep % 128;
            if (nextStep % 2 != 0)
            {
                structure.getFirstFileOldNumber();
                int trap = 24 / 0;
            }
            if (structure.getFirstFileOldNumber() == -1)
            {
                firstFileNumbersValid = false;
            }
        }
        if (!firstFileNumbersValid)
        {
            int length = Color.argb(0, 0, 0, 0) + 73;
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            int offset = 1757 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            char c = (char) (Color.green(0) + 12912);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // Runs only with both first numbers given, so -1 cannot reach this test; values such as -2
        // or 32 are rejected.
        if (structure.getFirstFileOldNumber() < 0 || structure.getFirstFileOldNumber() > 31)
        {
            int length = 43 - Color.red(0);
            int offset = Color.argb(0, 0, 0, 0) + 1830;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            char c = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 24876);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getFirstFileNewNumber() < 0 || structure.getFirstFileNewNumber() > 31)
        {
            int length = (ViewConfiguration.getTapTimeout() >> 16) + 43;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int offset = 1872 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            char c = (char) (TextUtils.indexOf("", '0', 0, 0) + 51358);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // The numbers of the second file are given together or not at all.
        boolean secondFileNumbersValid = structure.getSecondFileOldNumber() != -1 || structure.getSecondFileNewNumber() == -1;
        // Traced cases: both -1 stays valid; old given with new -1 is made invalid here; old -1
        // with new given already fails the first term; both given passes.
        if (secondFileNumbersValid && structure.getSecondFileNewNumber() == -1)
        {
            getReader = (apduExchange + 105) % 128;
            if (structure.getSecondFileOldNumber() != -1)
            {
                secondFileNumbersValid = false;
            }
        }
        if (!secondFileNumbersValid)
        {
            int length = View.MeasureSpec.getMode(0) + 74;
            int offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1916;
            char c = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // The second file's old number is range-checked only when given; -1 skips it, other
        // negatives fail.
        if (structure.getSecondFileOldNumber() != -1)
        {
            apduExchange = (getReader + 121) % 128;
            if (structure.getSecondFileOldNumber() < 0 || structure.getSecondFileOldNumber() > 31)
            {
                float maxVolume = AudioTrack.getMaxVolume();
                int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 43;
                float minVolume = AudioTrack.getMinVolume();
                int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1990;
                char c = (char) TextUtils.indexOf("", "", 0);
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        if (structure.getSecondFileNewNumber() != -1)
        {
            int nextStep = getReader + 107;
            apduExchange = nextStep % 128;
            if (nextStep % 2 == 0)
            {
                structure.getSecondFileNewNumber();
                int trap = 83 / 0;
            }
            if (structure.getSecondFileNewNumber() < 0 || structure.getSecondFileNewNumber() > 31)
            {
                int length = 44 - View.MeasureSpec.getMode(0);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int offset = 2035 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                char c = (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 57597);
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // A given first-file ID must be exactly 2 bytes; a 3-byte ID throws here, before the
        // reserved values are compared.
        if (structure.getFirstFileNewID() != null && structure.getFirstFileNewID().length != 2)
        {
            int length = View.resolveSize(0, 0) + 76;
            int offset = 2078 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            char c = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getFirstFileNewID() != null)
        {
            // Reserved identifiers are rejected.
            boolean reserved = Arrays.equals(structure.getFirstFileNewID(), new byte[]{0, 0})
                    || Arrays.equals(structure.getFirstFileNewID(), new byte[]{63, 0})
                    || Arrays.equals(structure.getFirstFileNewID(), new byte[]{63, -1});
            if (!reserved)
            {
                int nextStep = apduExchange + 39;
                getReader = nextStep % 128;
                if (nextStep % 2 != 0)
                {
                    Arrays.equals(structure.getFirstFileNewID(), new byte[]{-1, -1});
                    throw null;
                }
                // The last reserved value is compared only when the first three did not match, so
                // any of the four values ends in the same message.
                reserved = Arrays.equals(structure.getFirstFileNewID(), new byte[]{-1, -1});
            }
            if (reserved)
            {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 64;
                int offset = 2154 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                char c = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // A second new ID is allowed only together with a first new ID.
        if (structure.getSecondFileNewID() != null && structure.getFirstFileNewID() == null)
        {
            int length = 70 - Color.blue(0);
            int offset = 2218 - TextUtils.lastIndexOf("", '0');
            char c = (char) (30200 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // When a first ID is given and both second-file numbers are set, the second file must also
        // get a new ID.
        if (structure.getFirstFileNewID() != null && structure.getSecondFileOldNumber() != -1
                && structure.getSecondFileNewNumber() != -1)
        {
            int nextStep = getReader + 101;
            apduExchange = nextStep % 128;
            if (nextStep % 2 == 0)
            {
                structure.getSecondFileNewID();
                int trap = 17 / 0;
            }
            if (structure.getSecondFileNewID() == null)
            {
                int length = 69 - TextUtils.indexOf("", '0', 0);
                int offset = 2218 - android.os.Process.getGidForName("");
                char c = (char) (30200 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        // A given second-file ID must be exactly 2 bytes, checked before its reserved values.
        if (structure.getSecondFileNewID() != null && structure.getSecondFileNewID().length != 2)
        {
            int length = 77 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int offset = 2289 - KeyEvent.getDeadChar(0, 0);
            char c = (char) (ExpandableListView.getPackedPositionChild(0L) + 55848);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        if (structure.getSecondFileNewID() != null)
        {
            // Reserved identifiers are rejected.
            boolean reserved = Arrays.equals(structure.getSecondFileNewID(), new byte[]{0, 0})
                    || Arrays.equals(structure.getSecondFileNewID(), new byte[]{63, 0});
            if (!reserved)
            {
                apduExchange = (getReader + 87) % 128;
                // The second ID is rejected for the same four reserved values as the first.
                reserved = Arrays.equals(structure.getSecondFileNewID(), new byte[]{63, -1})
                        || Arrays.equals(structure.getSecondFileNewID(), new byte[]{-1, -1});
            }
            if (reserved)
            {
                int length = 66 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                int offset = 2366 - Gravity.getAbsoluteGravity(0, 0);
                char c = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                Object[] result = new Object[1];
                decodeString(length, offset, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
    }

    /**
     * Checks only that the structure is non-null; its contents are left to
     * validateFileRenamingConfiguration.
     */
    static void validateFileRenamingConfigurationStructure(FileRenamingConfigurationStructure structure)
    {
        int state = getReader;
        int step = state + 9;
        apduExchange = step % 128;
        if (step % 2 == 0)
        {
            throw null;
        }
        if (structure == null)
        {
            int length = 56 - View.getDefaultSize(0, 0);
            int offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 3233;
            char c = (char) (MotionEvent.axisFromString("") + 15779);
            Object[] result = new Object[1];
            decodeString(length, offset, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        state += 21;
        apduExchange = state % 128;
        if (state % 2 == 0)
        {
            throw null;
        }
    }

    /*
     * Validator class to validate the input parameters to NTAG424DNA
     *
     */
	/** Validates the integrity of input NTAG424DNAFileSettings.
	 *  
	 * @param fileSettings NTAG424DNAFileSettings 
	 * @throws UsageException the exception is thrown if input is wrong
	 */

	/*
	 * package protected method. Can be accessed only from inside this package.
	 */
	static void validateFileSettings(NTAG424DNAFileSettings fileSettings) {
		// A null settings object gets its own decoded message before any getter is called.
		if (fileSettings == null) {

			Object[] result = new Object[1];
			decodeString(35 + TextUtils.indexOf("", '0', 0, 0), 2581 - View.resolveSize(0, 0), (char) (- 1 - ExpandableListView.getPackedPositionChild(0L)), result);

			String message = ((String) result[0]).intern();
			throw new UsageException(message);
		}
		// Settings with SDM disabled return with no further checks.
		if (fileSettings.isSDMEnabled()) {
			// The access rights must be exactly 2 bytes, because the checks below read index 1.
			if (fileSettings.getSdmAccessRights() == null || fileSettings.getSdmAccessRights().length != 2) {

				long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
				Object[] result = new Object[1];
				decodeString(54 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), 2615 + (ViewConfiguration.getEdgeSlop() >> 16 ), (char) (51035 + TextUtils.lastIndexOf("", '0', 0)), result);

				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			// The upper nibble of rights byte 1 is taken; masking after the shift removes sign
			// extension. For example the byte 0xE2 is -30, -30 >> 4 is -2, and -2 & 0x0F is 14.
			byte sdmOption = (byte)((fileSettings.getSdmAccessRights()[1]>>4) & 0x0F);
			// Only the value 14 brings in the UID mirroring offset, which then must be exactly 3
			// bytes.
			if (sdmOption == 0x0E){
				if (fileSettings.isUIDMirroringEnabled()) {
					if (fileSettings.getUidOffset() == null || fileSettings.getUidOffset().length != 3) {

						Object[] result = new Object[1];
						decodeString(50 - TextUtils.indexOf("", "", 0), 2670 - ExpandableListView.getPackedPositionGroup( 0L), (char) (24866 - View.MeasureSpec.makeMeasureSpec(0, 0)), result);

						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
				}

			}

			// With the same value 14 an enabled read counter needs a 3-byte read counter offset.
			if (sdmOption == 0x0E){
				getReader = (apduExchange + 13) % 128;
				if (fileSettings.isSDMReadCounterEnabled()) {
					apduExchange = (getReader + 81) % 128;
					if (fileSettings.getSdmReadCounterOffset() == null || fileSettings.getSdmReadCounterOffset().length != 3) {

						long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
						Object[] result = new Object[1];
						decodeString( 63 - (ViewConfiguration.getWindowTouchSlop() >> 8) , 2721 + (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), (char) (38091 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), result);

						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
				}
			}

			// Because the nibble is 0 to 15 after masking, this selects 0 to 4, which require a
			// 3-byte PICC data offset.
			if (sdmOption <= 0x04) {
				if (fileSettings.getPiccDataOffset() == null || fileSettings.getPiccDataOffset().length != 3) {

					Object[] result = new Object[1];
					decodeString(51 - TextUtils.getCapsMode("", 0,0), 2783 + View.combineMeasuredStates(0,0), (char) ( 0  + Color.red(0)), result);

					String message = ((String) result[0]).intern();
					throw new UsageException(message);
				}
			}
			// The lower nibble of rights byte 1 is compared with 15; any other value needs a MAC
			// input offset of exactly 3 bytes.
			byte sdmMetaReadRight = (byte)(fileSettings.getSdmAccessRights()[1] & 0x0F);
			if (sdmMetaReadRight != 0x0F){
				if (fileSettings.getSdmMacInputOffset() != null){
					apduExchange = (getReader + 67) % 128;
					if (fileSettings.getSdmMacInputOffset().length != 3) {

						Object[] result = new Object[1];
						decodeString(60 - TextUtils.getTrimmedLength(""), 2833 - MotionEvent.axisFromString(""), (char) (18666 - ExpandableListView.getPackedPositionType(0L)), result);

						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
				} else {

					// A missing MAC input offset decodes the same slice as a wrong-length one, so
					// both cases read alike.
					Object[] result = new Object[1];
					decodeString(60 - TextUtils.getTrimmedLength(""), 2833 - MotionEvent.axisFromString(""), (char) (18666 - ExpandableListView.getPackedPositionType(0L)), result);

					String message = ((String) result[0]).intern();
					throw new UsageException(message);
				}
				// When file data encryption is enabled, the encryption offset, encryption length
				// and MAC offset must each be 3 bytes, checked in that order.
				if (fileSettings.isSDMEncryptFileDataEnabled()) {
					getReader = (apduExchange + 7) % 128;
					if (fileSettings.getSdmEncryptionOffset() == null || fileSettings.getSdmEncryptionOffset().length != 3) {

						Object[] result = new Object[1];
						decodeString(66 - (byte) KeyEvent.getModifierMetaStateMask(), 2894 + TextUtils.indexOf("", "", 0), (char) (693 + TextUtils.indexOf("", "", 0)), result);

						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
					if (fileSettings.getSdmEncryptionLength() == null || fileSettings.getSdmEncryptionLength().length != 3) {

						float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
						Object[] result = new Object[1];
						decodeString(67 -	(fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1), 2961 + Color.green(0), (char) (57830 + TextUtils.indexOf("", '0', 0, 0)), result);


						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
					
					if (fileSettings.getSdmMacOffset() == null || fileSettings.getSdmMacOffset().length != 3) {

						long elapsedRealtime = SystemClock.elapsedRealtime();
						Object[] result = new Object[1];
						decodeString(55 -	(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), 3028 - (ViewConfiguration.getTapTimeout() >> 16), (char) (33736 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), result);


						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}	
						
					
				}

			}
			// The read counter limit check runs for every SDM-enabled settings object, whatever
			// the two nibbles hold.
			if (fileSettings.isSDMReadCounterLimitEnabled()) {				
				if (fileSettings.getSdmReadCounterLimit() == null || fileSettings.getSdmReadCounterLimit().length != 3) {

					Object[] result = new Object[1];
					decodeString(63 + TextUtils.lastIndexOf("", '0'), 3082 -  (ViewConfiguration.getFadingEdgeLength() >> 16 ), (char) (1 + MotionEvent.axisFromString("")), result);

					String message = ((String) result[0]).intern();
					throw new UsageException(message);
				}	
			}

		}

	}
	
	
	/**DESFire Validations
	 * @param fileSettings settings of the DESFire EV3 file to validate
	 * @throws UsageException the exception is thrown if input is wrong
	 * 
	 */
	static void validateFileSettingsForDESFire(DESFireEV3File.EV3FileSettings fileSettings) {

		// A null settings object is rejected first; only the DataStandard type is checked further,
		// and any other type returns with no checks.
		if (fileSettings == null) {

			long uptimeMillis = SystemClock.uptimeMillis();
			Object[] result = new Object[1];
			decodeString(34 + Color.alpha(0), 2580 + (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), (char) ( 0  + (ViewConfiguration.getPressedStateDuration() >>16)), result);

			String message = ((String) result[0]).intern();
			throw new UsageException(message);
		}
		
		if (fileSettings.type == DESFireEV3File.EV3FileType.DataStandard) {
			
			apduExchange = (getReader + 71) % 128;

			if (apduExchange % 2 == 0) {
				((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMEnabled();
				throw null;
			}
			// Settings with SDM disabled fall through to the end with no checks.
			if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMEnabled()) {
				if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmAccessRights() == null
						|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmAccessRights().length != 2) {

					float maxVolume = AudioTrack.getMaxVolume();
					long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
					Object[] result = new Object[1];
					decodeString(54 + (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), 2615 - TextUtils.getTrimmedLength(""), (char) (51033 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)), result);

					String message = ((String) result[0]).intern();
					throw new UsageException(message);
				}
				// The upper nibble of rights byte 1, masked to 0 to 15 as in the earlier settings
				// check.
				byte sdmOption = (byte) ((((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmAccessRights()[1] >> 4) & 0x0F);
				if (sdmOption == 0x0E) {
					getReader = (apduExchange + 91) % 128;
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isUIDMirroringEnabled()) {
						boolean uidOffsetValid = false;
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getUidOffset() != null) {
							apduExchange = (getReader + 43) % 128;
							// The required UID offset length depends on counter parity: with
							// getReader 0 the counter becomes 43, odd, so 3 bytes are needed; an
							// even counter needs 2. A null offset keeps the flag false.
							uidOffsetValid = apduExchange % 2 == 0
									? ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getUidOffset().length == 2
									: ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getUidOffset().length == 3;
						}
						if (!uidOffsetValid) {

							Object[] result = new Object[1];
							decodeString(50 + ExpandableListView.getPackedPositionType( 0L), 2671 + MotionEvent.axisFromString(""), (char) (24866 - TextUtils.indexOf("", "")), result);

							String message = ((String) result[0]).intern();
							throw new UsageException(message);
						}
					}
				}

				if (sdmOption == 0x0E) {
					apduExchange = (getReader + 75) % 128;
					boolean readCounterEnabled;
					if (apduExchange % 2 == 0) {
						readCounterEnabled = ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMReadCounterEnabled();
						int trap = 17 / 0;
					} else {
						readCounterEnabled = ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMReadCounterEnabled();
					}

					if (readCounterEnabled) {
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
								.getSdmReadCounterOffset() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
										.getSdmReadCounterOffset().length != 3) {


							Object[] result = new Object[1];
							decodeString(63 + View.MeasureSpec.getMode(0), 2720 - TextUtils.indexOf("", "" ), (char) (38090 - TextUtils.indexOf("", '0')), result);

							String message = ((String) result[0]).intern();
							throw new UsageException(message);
						}
					}
				}

				// After the 0x0F mask the nibble is 0 to 15, so this test holds for every value.
				if (sdmOption >= 0x00) {
					apduExchange = (getReader + 87) % 128;
					boolean check;
					if (apduExchange % 2 == 0) {
						// The upper end for the PICC data offset check depends on parity: with
						// getReader 0 the counter is 87, odd, so 0 to 4 apply; an even counter
						// narrows it to 0 to 2.
						check = sdmOption <= 0x02;
					} else {
						check = sdmOption <= 0x04;
					}
					if (check) {
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
								.getPiccDataOffset() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
										.getPiccDataOffset().length != 3) {

							Object[] result = new Object[1];
							decodeString(51 + (ViewConfiguration.getMinimumFlingVelocity() >> 16) , 2783 - (android.os.Process.myTid() >> 22), (char) (android.os.Process.myPid() >> 22), result);

							String message = ((String) result[0]).intern();
							throw new UsageException(message);
						}
					}
				}

				byte sdmMetaReadRight = (byte) (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
						.getSdmAccessRights()[1] & 0x0F);
				

				// A lower nibble other than 15 needs a MAC input offset of exactly 3 bytes; null
				// and a wrong length share one message here.
				if (sdmMetaReadRight != 0x0F) {
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
							.getSdmMacInputOffset() == null
							|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
									.getSdmMacInputOffset().length != 3) {

						Object[] result = new Object[1];
						decodeString(60 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 2834 - (ViewConfiguration.getKeyRepeatDelay() >> 16), (char) (18665 - TextUtils.lastIndexOf("", '0', 0, 0)), result);

						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMEncryptFileDataEnabled()) {
						boolean encryptionOffsetValid = false;
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionOffset() != null) {
							apduExchange = (getReader + 5) % 128;
							// With getReader 0 the counter is 5, odd, so a 3-byte encryption
							// offset is needed; an even counter needs 4 bytes.
							encryptionOffsetValid = apduExchange % 2 == 0
									? ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionOffset().length == 4
									: ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionOffset().length == 3;
						}
						if (!encryptionOffsetValid) {

							Object[] result = new Object[1];
							decodeString(67 + (ViewConfiguration.getKeyRepeatTimeout() >> 16), 2894 - (ViewConfiguration.getMaximumFlingVelocity() >> 16) , (char) (693 - Color.blue(0)), result);

							String message = ((String) result[0]).intern();
							throw new UsageException(message);
						}
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionLength() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionLength().length != 3) {

							long elapsedRealtime = SystemClock.elapsedRealtime();
							Object[] result = new Object[1];
							decodeString(68 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), 2961 + Color.green(0), (char) (57829 + TextUtils.indexOf("", "", 0, 0)), result);

							String message = ((String) result[0]).intern();
							throw new UsageException(message);
						}
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmMacOffset() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmMacOffset().length != 3) {


							Object[] result = new Object[1];
							decodeString( 54 -  View.getDefaultSize(0, 0), 3028 + Color.argb(0,0,0,0), (char) (33736 + TextUtils.getOffsetAfter("", 0)), result);

							String message = ((String) result[0]).intern();
							throw new UsageException(message);
						}
					}
				}
				// The read counter limit must be 3 bytes whenever its flag is set, for any nibble
				// values.
				if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMReadCounterLimitEnabled()) {
					
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmReadCounterLimit() == null
							|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmReadCounterLimit().length != 3) {


						long threadTimeMillis = SystemClock.currentThreadTimeMillis();
						Object[] result = new Object[1];
						decodeString(62 - (ViewConfiguration.getKeyRepeatDelay() >> 16), 3082 - View.MeasureSpec.getMode(0), (char) ((threadTimeMillis < -1L ? -1 : threadTimeMillis == -1L ? 0 : 1 ) - 1), result);

						String message = ((String) result[0]).intern();
						throw new UsageException(message);
					}
				}
			}

		}
	}

    // Static validation helpers that check settings and arguments and throw a UsageException
    // built from a decoded message.
    // Counters stepped by every check; their parity selects the trap branches.
    private static int cursor = 1;
    private static int sequence = 0;

    /**
     * The order of checks is null, then communication mode Unknown, then file type; each has its
     * own decoded message. A null communication mode is not Unknown, so it goes on to the type
     * check.
     */
    static void validateFileSettingsForRecordFile(MFPDESFireFile.FileSettings fileSettings) {
        int counter = cursor + 77;
        sequence = counter % 128;
        invalid: {
            if (counter % 2 != 0) {
                int trap = 85 / 0;
                if (fileSettings == null) {
                    break invalid;
                }
            } else if (fileSettings == null) {
                break invalid;
            }
            if (fileSettings.getCommunicationMode() != MFPCard.CommunicationMode.Unknown) {
                MFPDESFireFile.FileType fileType = fileSettings.getFileType();
                MFPDESFireFile.FileType expected = MFPDESFireFile.FileType.RECORD_FILE;
                if (fileType == expected) {
                    int next = cursor + 121;
                    sequence = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return;
                }
                StringBuilder builder = new StringBuilder();
                int length = TextUtils.lastIndexOf("", '0') + 21;
                int offset = Gravity.getAbsoluteGravity(0, 0) + 1052;
                char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 41588);
                Object[] result = new Object[1];
                // decodeString returns its string through the one-element array. Every message in
                // this class is built the same way.
                decodeString(length, offset, key, result);
                // The expected type RECORD_FILE is appended through its toString, so the message
                // ends with the type the caller should have used.
                String message = builder.append(((String) result[0]).intern()).append(expected).toString();
                throw new UsageException(message);
            }
            int length = 54 - View.resolveSize(0, 0);
            int offset = View.MeasureSpec.getMode(0) + 998;
            char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] result = new Object[1];
            decodeString(length, offset, key, result);
            String message = ((String) result[0]).intern();
            throw new UsageException(message);
        }
        int length = 35 - View.MeasureSpec.getSize(0);
        int offset = 963 - ExpandableListView.getPackedPositionGroup(0L);
        char key = (char) (6663 - View.MeasureSpec.getSize(0));
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Passes only when the flag is true; false throws, and the flag is not stored.
     */
    static void validateForRestoreSourceFileNo (boolean mIsRestorable) {
        int counter = (cursor + 49) % 128;
        sequence = counter;
        if (mIsRestorable) {
            counter += 55;
            cursor = counter % 128;
            return;
        }
        int length = TextUtils.indexOf("", "", 0, 0) + 68;
        int offset = 4383 - (ViewConfiguration.getLongPressTimeout() >> 16);
        char key = (char) View.getDefaultSize(0, 0);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Null settings are rejected; non-DataStandard types and SDM-disabled data files return with
     * no checks. For SDM-enabled files the rights must be 2 bytes and each offset field that
     * applies must be 3 bytes, including the encryption offset, which has no parity variant here.
     */
    static void validateFileSettingsForDESFireEV3C(DESFireEV3CFile.EV3CFileSettings fileSettings) {
        if (fileSettings != null) {
            if (fileSettings.type == DESFireEV3File.EV3FileType.DataStandard) {
                sequence = (cursor + 23) % 128;
                DESFireEV3CFile.EV3CDataFileSettings settings = (DESFireEV3CFile.StdEV3CDataFileSettings) fileSettings;
                if (settings.isSDMEnabled()) {
                    if (settings.getSdmAccessRights() != null) {
                        int counter = sequence + 109;
                        cursor = counter % 128;
                        // Both arms test for length 2, so parity does not change the outcome.
                        if (counter % 2 == 0 ? settings.getSdmAccessRights().length == 2
                                : settings.getSdmAccessRights().length == 2) {
                            // validate SDMMetaRead which is the upper nibble of sdm access rights byte 1
                            final byte meta = (byte) (settings.getSdmAccessRights()[1] >> 4 & 0x0F);
                            if (meta == 14 && settings.isUIDMirroringEnabled()
                                    && (settings.getUidOffset() == null || settings.getUidOffset().length != 3)) {
                                int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 50;
                                int offset = ExpandableListView.getPackedPositionChild(0L) + 2671;
                                float maxVolume = AudioTrack.getMaxVolume();
                                char key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 24865);
                                Object[] result = new Object[1];
                                decodeString(length, offset, key, result);
                                String message = ((String) result[0]).intern();
                                throw new UsageException(message);
                            }
                            if (meta == 14 && settings.isSDMReadCounterEnabled() && (settings.getSdmReadCounterOffset()
                                    == null || settings.getSdmReadCounterOffset().length != 3)) {
                                int length = 63 - Color.red(0);
                                int offset = 2720 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 38091);
                                Object[] result = new Object[1];
                                decodeString(length, offset, key, result);
                                String message = ((String) result[0]).intern();
                                throw new UsageException(message);
                            }
                            piccCheck: {
                                // meta is 0 to 15 after masking, so this selects 0 to 4.
                                if (meta >= 0 && meta <= 4) {
                                    cursor = (sequence + 33) % 128;
                                    if (settings.getPiccDataOffset() != null) {
                                        sequence = (cursor + 7) % 128;
                                        if (settings.getPiccDataOffset().length == 3) {
                                            break piccCheck;
                                        }
                                    }
                                    int length = 51 - Color.red(0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    int offset = 2783 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    Object[] result = new Object[1];
                                    decodeString(length, offset, key, result);
                                    String message = ((String) result[0]).intern();
                                    throw new UsageException(message);
                                }
                            }
                            macCheck: {
                                if ((byte) (settings.getSdmAccessRights()[1] & 0x0F) != 15) {
                                    // validate Mac input Offset
                                    if (settings.getSdmMacInputOffset() == null
                                            || settings.getSdmMacInputOffset().length != 3) {
                                        int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 60;
                                        int offset = 2834 - View.getDefaultSize(0, 0);
                                        char key = (char) (Color.argb(0, 0, 0, 0) + 18666);
                                        Object[] result = new Object[1];
                                        decodeString(length, offset, key, result);
                                        String message = ((String) result[0]).intern();
                                        throw new UsageException(message);
                                    }
                                    // The three encryption fields are nested, and each failure has
                                    // its own message: a bad encryption offset reaches the
                                    // outermost throw, a bad length the middle one, a bad MAC
                                    // offset the innermost.
                                    if (settings.isSDMEncryptFileDataEnabled()) {
                                        int next = cursor + 1;
                                        sequence = next % 128;
                                        if (next % 2 != 0) {
                                            settings.getSdmEncryptionOffset();
                                            throw null;
                                        }
                                        if (settings.getSdmEncryptionOffset() != null
                                                && settings.getSdmEncryptionOffset().length == 3) {
                                            // validate encryption length and mac offset
                                            if (settings.getSdmEncryptionLength() != null
                                                    && settings.getSdmEncryptionLength().length == 3) {
                                                if (settings.getSdmMacOffset() != null) {
                                                    sequence = (cursor + 7) % 128;
                                                    if (settings.getSdmMacOffset().length == 3) {
                                                        break macCheck;
                                                    }
                                                }
                                                int length = 53 - TextUtils.indexOf("", '0', 0, 0);
                                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                                int offset = 3028 - (packedPositionForGroup < 0L ? -1
                                                        : packedPositionForGroup == 0L ? 0 : 1);
                                                long uptimeMillis = SystemClock.uptimeMillis();
                                                char key = (char) (33737
                                                        - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                                Object[] result = new Object[1];
                                                decodeString(length, offset, key, result);
                                                String message = ((String) result[0]).intern();
                                                throw new UsageException(message);
                                            }
                                            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 67;
                                            int offset = TextUtils.getCapsMode("", 0, 0) + 2961;
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            char key = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                                    + 57828);
                                            Object[] result = new Object[1];
                                            decodeString(length, offset, key, result);
                                            String message = ((String) result[0]).intern();
                                            throw new UsageException(message);
                                        }
                                        int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 67;
                                        int offset = TextUtils.getCapsMode("", 0, 0) + 2894;
                                        char key = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 693);
                                        Object[] result = new Object[1];
                                        decodeString(length, offset, key, result);
                                        String message = ((String) result[0]).intern();
                                        throw new UsageException(message);
                                    }
                                }
                            }

                            // validate sdm ReadCounter Limit if it is enabled
                            if (settings.isSDMReadCounterLimitEnabled()) {
                                int next = sequence + 75;
                                cursor = next % 128;
                                limitCheck: {
                                    if (next % 2 == 0) {
                                        byte[] readCounterLimit = settings.getSdmReadCounterLimit();
                                        int trap = 86 / 0;
                                        if (readCounterLimit == null) {
                                            break limitCheck;
                                        }
                                    } else if (settings.getSdmReadCounterLimit() == null) {
                                        break limitCheck;
                                    }
                                    if (settings.getSdmReadCounterLimit().length == 3) {
                                        // A valid read counter limit returns here directly,
                                        // skipping the final return below.
                                        return;
                                    }
                                }
                                int length = (ViewConfiguration.getTapTimeout() >> 16) + 62;
                                int offset = 3082 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                Object[] result = new Object[1];
                                decodeString(length, offset, key, result);
                                String message = ((String) result[0]).intern();
                                throw new UsageException(message);
                            }
                            return;
                        }
                    }
                    // Reached when SDM is enabled and the access rights are null or not exactly 2
                    // bytes.
                    int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 55;
                    int offset = TextUtils.getOffsetBefore("", 0) + 2615;
                    char key = (char) (TextUtils.indexOf("", "", 0, 0) + 51034);
                    Object[] result = new Object[1];
                    decodeString(length, offset, key, result);
                    String message = ((String) result[0]).intern();
                    throw new UsageException(message);
                }
            }
            return;
        }
        // Reached only when fileSettings is null.
        int length = 33 - TextUtils.indexOf("", '0', 0);
        int offset = View.MeasureSpec.getSize(0) + 2581;
        char key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Any non-null, non-empty response passes; null and empty throw
     * InvalidResponseLengthException, which no other check here uses.
     */
    static void validateGetTTStatusResponse(byte[] data) {
        if (data != null) {
            int counter = cursor;
            int next = counter + 23;
            sequence = next % 128;
            if (next % 2 != 0) {
                int dataLength = data.length;
                throw null;
            }
            if (data.length != 0) {
                counter += 71;
                sequence = counter % 128;
                if (counter % 2 != 0) {
                    int trap = 1 / 0;
                }
                return;
            }
        }
        int length = Color.blue(0) + 39;
        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 3342;
        char key = (char) (13506 - (android.os.Process.myTid() >> 22));
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    /**
     * The identifier must be non-null, exactly 2 bytes and not one of the reserved 0000, 3F00,
     * 3FFF and FFFF. Null, any other length, 0000, 3F00 and 3FFF reach the UsageException at the end.
     */
    static void validateISOFileID(byte[] ISOFileID) {
        if (ISOFileID != null) {
            int counter = sequence;
            cursor = (counter + 121) % 128;
            // Only a 2-byte array reaches the reserved-value tests; other lengths fall to the
            // final throw.
            if (ISOFileID.length == 2) {
                if (!Arrays.equals(ISOFileID, new byte[]{0, 0}) && !Arrays.equals(ISOFileID, new byte[]{63, 0}) && !Arrays.equals(ISOFileID, new byte[]{63, -1})) {
                    counter += 13;
                    cursor = counter % 128;
                    if (counter % 2 == 0) {
                        int trap = 73 / 0;
                        if (!Arrays.equals(ISOFileID, new byte[]{-1, -1})) {
                            return;
                        }
                    } else if (!Arrays.equals(ISOFileID, new byte[]{-1, -1})) {
                        return;
                    }
                    // Only the identifier FFFF reaches this throw, which decodes its own slice
                    // instead of the final one.
                    int length = android.os.Process.getGidForName("") + 42;
                    int offset = 3443 - TextUtils.indexOf("", '0');
                    char key = (char) (32037 - (ViewConfiguration.getPressedStateDuration() >> 16));
                    Object[] result = new Object[1];
                    decodeString(length, offset, key, result);
                    String message = ((String) result[0]).intern();
                    throw new UsageException(message);
                }
            }
        }
        // Reached when ISOFileID is null, not 2 bytes long, or 0000, 3F00 or 3FFF.
        int length = TextUtils.lastIndexOf("", '0', 0) + 42;
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = 3444 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        char key = (char) (Drawable.resolveOpacity(0, 0) + 32037);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Accepts key numbers 0 to 4 inclusive; negative bytes and 5 or more share one message.
     */
    static void validateGetKeyVersionKeyNumber (byte keyNo) {
        int counter = sequence + 37;
        int next = counter % 128;
        cursor = next;
        invalid: {
            if (counter % 2 == 0) {
                int trap = 6 / 0;
                if (keyNo < 0) {
                    break invalid;
                }
            } else if (keyNo < 0) {
                break invalid;
            }
            if (keyNo <= 4) {
                next += 89;
                sequence = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return;
            }
        }
        int length = 54 - (android.os.Process.myTid() >> 22);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 457;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 48245);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
   }

    /**
     * Any non-null option passes; only null is rejected.
     */
    static void validateHardwareOptionForNull(MFPCard.HardwareOption hwOption){
        int counter = cursor + 109;
        int next = counter % 128;
        sequence = next;
        if (counter % 2 != 0) {
            throw null;
        }
        if (hwOption != null){
            next += 19;
            cursor = next % 128;
            if (next % 2 == 0) {
                int trap = 75 / 0;
            }
            return;
        }
        int length = android.os.Process.getGidForName("") + 36;
        int offset = View.getDefaultSize(0, 0) + 2546;
        char key = (char) (android.os.Process.getGidForName("") + 1);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * newData must be non-null and exactly 3 bytes, and newKey exactly 32 bytes; newKey is read
     * without a null test. The three failures, null data, wrong data length and wrong key length,
     * have separate messages.
     */
    static void validateGenerateMISmartAppMAC(byte[] newData, byte[] newKey) {
        int counter = sequence + 81;
        int next = counter % 128;
        cursor = next;
        invalid: {
            if (counter % 2 == 0) {
                int trap = 6 / 0;
                if (newData == null) {
                    break invalid;
                }
            } else if (newData == null) {
                break invalid;
            }
            if (newData.length == 3) {
                if (newKey.length == 32) {
                    next += 27;
                    sequence = next % 128;
                    return;
                }
                int length = 36 - (byte) KeyEvent.getModifierMetaStateMask();
                int offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 3808;
                char key = (char) (1537 - (KeyEvent.getMaxKeyCode() >> 16));
                Object[] result = new Object[1];
                decodeString(length, offset, key, result);
                String message = ((String) result[0]).intern();
                throw new UsageException(message);
            }
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length = 37 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int offset = 3604 - TextUtils.indexOf("", '0', 0, 0);
            char key = (char) KeyEvent.keyCodeFromString("");
            Object[] result = new Object[1];
            decodeString(length, offset, key, result);
            String message = ((String) result[0]).intern();
            throw new UsageException(message);
        }
        int length = 38 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int offset = 3769 - TextUtils.lastIndexOf("", '0', 0);
        char key = (char) (View.getDefaultSize(0, 0) + 41960);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Checks in order: newData non-null and 3 bytes, actKey 32 bytes, the ISO file identifier flag
     * set in newKey, isoFileID non-null and 2 bytes, and initVector, when given, at most 16 bytes.
     * actKey and newKey are read without null tests.
     */
    static void validateGenerateMISmartAppMACWithISO(byte[] newData, EV3ApplicationKeySettings newKey, byte[] actKey, byte[] isoFileID, byte[] initVector) {
        int counter = cursor + 17;
        sequence = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        if (newData != null) {
            if (newData.length == 3) {
                if (actKey.length == 32) {
                    if (newKey.isIsoFileIdentifierPresent()) {
                        if (isoFileID != null) {
                            if (isoFileID.length == 2) {
                                // A null initVector passes; for example a 17-byte vector throws,
                                // while 16 or fewer bytes pass.
                                if (initVector != null && initVector.length > 16) {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int length = 54 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    int offset = 138 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    char key = (char) TextUtils.indexOf("", "", 0, 0);
                                    Object[] result = new Object[1];
                                    decodeString(length, offset, key, result);
                                    String message = ((String) result[0]).intern();
                                    throw new UsageException(message);
                                }
                                sequence = (cursor + 85) % 128;
                                return;
                            }
                            int length = 45 - Color.green(0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 3725;
                            char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 30);
                            Object[] result = new Object[1];
                            decodeString(length, offset, key, result);
                            String message = ((String) result[0]).intern();
                            throw new UsageException(message);
                        }
                        int length = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int offset = 3691 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        Object[] result = new Object[1];
                        decodeString(length, offset, key, result);
                        String message = ((String) result[0]).intern();
                        throw new UsageException(message);
                    }
                    // Reached when newKey reports no ISO file identifier.
                    int length = 66 - (ViewConfiguration.getEdgeSlop() >> 16);
                    int offset = View.MeasureSpec.makeMeasureSpec(0, 0);
                    char key = (char) View.MeasureSpec.getMode(0);
                    Object[] result = new Object[1];
                    decodeString(length, offset, key, result);
                    String message = ((String) result[0]).intern();
                    throw new UsageException(message);
                }
                // Reached when actKey is not exactly 32 bytes.
                int length = 47 - (KeyEvent.getMaxKeyCode() >> 16);
                int offset = TextUtils.indexOf("", "") + 3643;
                char key = (char) (64803 - Color.green(0));
                Object[] result = new Object[1];
                decodeString(length, offset, key, result);
                String message = ((String) result[0]).intern();
                throw new UsageException(message);
            }
            // Reached when newData is non-null but not exactly 3 bytes.
            int length = 38 - View.resolveSizeAndState(0, 0, 0);
            int offset = View.MeasureSpec.getSize(0) + 3605;
            char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            Object[] result = new Object[1];
            decodeString(length, offset, key, result);
            String message = ((String) result[0]).intern();
            throw new UsageException(message);
        }
        // Reached only when newData is null.
        int length = Color.red(0) + 37;
        int offset = ExpandableListView.getPackedPositionGroup(0L) + 3568;
        char key = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Only CommandSet.ISO passes; every other value, and null, throws.
     */
    static void validateISOCommandSet(IDESFireEV1.CommandSet commandSet) {
        cursor = (sequence + 25) % 128;
        if (commandSet == IDESFireEV1.CommandSet.ISO) {
            int counter = sequence + 83;
            cursor = counter % 128;
            if (counter % 2 == 0) {
                int trap = 85 / 0;
            }
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 33;
        int offset = View.resolveSizeAndState(0, 0, 0) + 4947;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key = (char) (58282 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeString(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    // Static parameter checks that throw a UsageException with a decoded message when a
    // parameter is invalid.
    static void validateKeyData(IKeyData data) {
        // Any non-null key data passes; no field of it is inspected here.
        int step = (apduExchange + 57) % 128;
        getReader = step;
        if (data != null) {
            step += 15;
            apduExchange = step % 128;
            return;
        }
        int length = 43 - (byte) KeyEvent.getModifierMetaStateMask();
        int offset = View.MeasureSpec.getSize(0) + 4864;
        char errorChar = (char) (30729 - (ViewConfiguration.getTouchSlop() >> 8));
        // decodeString is expected to put a String into slot 0, since the next line casts it. The
        // interned result becomes the exception text.
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Accepts only a 16-byte key; key is read without a null test.
     */
    static void validateKeyLength(byte[] key) {
        int readerState = ParameterValidator.getReader;
        apduExchange = (readerState + 109) % 128;
        if (key.length == 16) {
            readerState += 93;
            apduExchange = readerState % 128;
            if (readerState % 2 == 0) {
                throw null;
            }
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 49;
        int offset = ExpandableListView.getPackedPositionGroup(0L) + 1656;
        char errorChar = (char) (23104 - TextUtils.indexOf("", '0'));
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Both parity branches accept any non-null type in the same way.
     */
    static void validateKeyType(KeyType type) {
        int next = apduExchange + 39;
        int nextState = next % 128;
        getReader = nextState;
        if (next % 2 != 0) {
            int trap = 29 / 0;
            if (type != null) {
                nextState += 123;
                apduExchange = nextState % 128;
                return;
            }
        } else if (type != null) {
            nextState += 123;
            apduExchange = nextState % 128;
            return;
        }
        int length = KeyEvent.keyCodeFromString("") + 26;
        int offset = TextUtils.lastIndexOf("", '0', 0) + 4839;
        char errorChar = (char) TextUtils.indexOf("", "");
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Passes only when the settings report the limited credit value as enabled; settings is read
     * without a null test.
     */
    static void validateLimitedCreditValueEnabled(MFPDESFireFile.ValueFileSettings settings) {
        getReader = (apduExchange + 99) % 128;
        if (settings.isLimitedCreditValueEnabled()) {
            getReader = (apduExchange + 7) % 128;
            return;
        }
        int length = ExpandableListView.getPackedPositionChild(0L) + 45;
        int offset = 1299 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        char errorChar = (char) (6564 - TextUtils.indexOf("", "", 0));
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Only EV3CMFCState.Killed is rejected; any other state, and null, passes.
     */
    static void validateMFCSupportEnabled(EV3CMFCState state) {
        getReader = (apduExchange + 37) % 128;
        if (state != EV3CMFCState.Killed) {
            getReader = (apduExchange + 39) % 128;
            return;
        }
        int length = MotionEvent.axisFromString("") + 48;
        int offset = (byte) KeyEvent.getModifierMetaStateMask() + 4750;
        char errorChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Only an upper bound applies, picked by parity: with apduExchange 1 the step is 120, even, so
     * the limit is 8; with apduExchange 0 it is 119, odd, and the limit is 27.
     */
    static void validateMFCValuePairConfigurationLength(int length) {
        int next = apduExchange + 119;
        int nextState = next % 128;
        getReader = nextState;
        if (next % 2 != 0 ? length <= 27 : length <= 8) {
            nextState += 29;
            apduExchange = nextState % 128;
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int messageLength = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 41;
        long uptimeMillis1 = SystemClock.uptimeMillis();
        int messageOffset = (uptimeMillis1 < 0L ? -1 : uptimeMillis1 == 0L ? 0 : 1) + 4795;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char errorChar = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 12110);
        Object[] result = new Object[1];
        decodeString(messageLength, messageOffset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Accepts file numbers 1 to 3; 0, negatives and 4 or more share one message.
     */
    static void validateNTAG424DNAFileNumber(int fileNumber) {
        int exchangeState = ParameterValidator.apduExchange;
        int next = exchangeState + 45;
        getReader = next % 128;
        outer: {
            if (next % 2 != 0) {
                int trap = 67 / 0;
                if (fileNumber <= 0) {
                    break outer;
                }
            } else if (fileNumber <= 0) {
                break outer;
            }
            if (fileNumber <= 3) {
                exchangeState += 35;
                getReader = exchangeState % 128;
                return;
            }
        }
        int length = MotionEvent.axisFromString("") + 33;
        int offset = (ViewConfiguration.getScrollBarSize() >> 8) + 829;
        char errorChar = (char) (TextUtils.indexOf("", '0', 0) + 1);
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * When enabled, option must be exactly 2; when disabled, any option passes.
     */
    static void validateNTAG424DNASDMOptions(int option, boolean enabled) {
        if (enabled) {
            getReader = (apduExchange + 57) % 128;
            if (option != 2) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int length = 57 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                int offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 861;
                char errorChar = (char) ExpandableListView.getPackedPositionGroup(0L);
                Object[] result = new Object[1];
                decodeString(length, offset, errorChar, result);
                String text = ((String) result[0]).intern();
                throw new UsageException(text);
            }
        }
        int next = getReader + 99;
        apduExchange = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Null settings are rejected and SDM-disabled settings return at once. The checks follow
     * validateFileSettings, with an added one: when TT status is enabled its offset must be 3
     * bytes.
     */
    static void validateNTAG424DNATTFileSettings(NTAG424DNATTFileSettings settings) {
        if (settings != null) {
            if (settings.isSDMEnabled()) {
                apduExchange = (getReader + 13) % 128;
                if (settings.getSdmAccessRights() == null || settings.getSdmAccessRights().length != 2) {
                    int length = 54 - (byte) KeyEvent.getModifierMetaStateMask();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int offset = 2615 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    char errorChar = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 51034);
                    Object[] result = new Object[1];
                    decodeString(length, offset, errorChar, result);
                    String text = ((String) result[0]).intern();
                    throw new UsageException(text);
                }
                // Upper nibble of rights byte 1, masked to 0 to 15, so the rights <= 4 test below
                // selects 0 to 4.
                byte rights = (byte) (settings.getSdmAccessRights()[1] >> 4 & 0xf);
                if (rights == 14 && settings.isUIDMirroringEnabled()) {
                    apduExchange = (getReader + 85) % 128;
                    if (settings.getUidOffset() == null || settings.getUidOffset().length != 3) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int length = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 49;
                        int offset = 2718 - AndroidCharacter.getMirror('0');
                        long uptimeMillis = SystemClock.uptimeMillis();
                        char errorChar = (char) (24867 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                        Object[] result = new Object[1];
                        decodeString(length, offset, errorChar, result);
                        String text = ((String) result[0]).intern();
                        throw new UsageException(text);
                    }
                }
                if (rights == 14) {
                    getReader = (apduExchange + 43) % 128;
                    if (settings.isSDMReadCounterEnabled() && (settings.getSdmReadCounterOffset() == null
                            || settings.getSdmReadCounterOffset().length != 3)) {
                        int length = 63 - View.combineMeasuredStates(0, 0);
                        int offset = 2720 - (ViewConfiguration.getTapTimeout() >> 16);
                        char errorChar = (char) (38091 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        Object[] result = new Object[1];
                        decodeString(length, offset, errorChar, result);
                        String text = ((String) result[0]).intern();
                        throw new UsageException(text);
                    }
                }
                if (rights <= 4) {
                    apduExchange = (getReader + 65) % 128;
                    if (settings.getPiccDataOffset() == null || settings.getPiccDataOffset().length != 3) {
                        int length = 51 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        int offset = 2783 - (ViewConfiguration.getScrollBarSize() >> 8);
                        char errorChar = (char) Color.red(0);
                        Object[] result = new Object[1];
                        decodeString(length, offset, errorChar, result);
                        String text = ((String) result[0]).intern();
                        throw new UsageException(text);
                    }
                }
                // The TT status check breaks out of outer on a valid 3-byte offset, so only null
                // or a wrong length reaches the throw.
                outer: {
                    if (settings.isTTStatusEnabled()) {
                        int step = apduExchange + 83;
                        getReader = step % 128;
                        inner: {
                            if (step % 2 != 0) {
                                byte[] ttStatusOffset = settings.getTtStatusOffset();
                                int trap = 15 / 0;
                                if (ttStatusOffset == null) {
                                    break inner;
                                }
                            } else if (settings.getTtStatusOffset() == null) {
                                break inner;
                            }
                            if (settings.getTtStatusOffset().length == 3) {
                                break outer;
                            }
                        }
                        int length = 55 - KeyEvent.normalizeMetaState(0);
                        int offset = 3143 - MotionEvent.axisFromString("");
                        char errorChar = (char) TextUtils.indexOf("", "");
                        Object[] result = new Object[1];
                        decodeString(length, offset, errorChar, result);
                        String text = ((String) result[0]).intern();
                        throw new UsageException(text);
                    }
                }
                if ((byte) (settings.getSdmAccessRights()[1] & 0xf) != 15) {
                    if (settings.getSdmMacInputOffset() == null || settings.getSdmMacInputOffset().length != 3) {
                        int length = 60 - (ViewConfiguration.getTouchSlop() >> 8);
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 2834;
                        char errorChar = (char) (18714 - AndroidCharacter.getMirror('0'));
                        Object[] result = new Object[1];
                        decodeString(length, offset, errorChar, result);
                        String text = ((String) result[0]).intern();
                        throw new UsageException(text);
                    }
                    if (settings.isSDMEncryptFileDataEnabled()) {
                        if (settings.getSdmEncryptionOffset() == null || settings.getSdmEncryptionOffset().length != 3) {
                            int length = 67 - Color.blue(0);
                            int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 2894;
                            char errorChar = (char) (692 - android.os.Process.getGidForName(""));
                            Object[] result = new Object[1];
                            decodeString(length, offset, errorChar, result);
                            String text = ((String) result[0]).intern();
                            throw new UsageException(text);
                        }
                        if (settings.getSdmEncryptionLength() == null || settings.getSdmEncryptionLength().length != 3) {
                            float maxVolume = AudioTrack.getMaxVolume();
                            int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 66;
                            int offset = TextUtils.indexOf("", "") + 2961;
                            char errorChar = (char) (Color.red(0) + 57829);
                            Object[] result = new Object[1];
                            decodeString(length, offset, errorChar, result);
                            String text = ((String) result[0]).intern();
                            throw new UsageException(text);
                        }
                        if (settings.getSdmMacOffset() == null || settings.getSdmMacOffset().length != 3) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int length = 55 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 3028;
                            char errorChar = (char) (Drawable.resolveOpacity(0, 0) + 33736);
                            Object[] result = new Object[1];
                            decodeString(length, offset, errorChar, result);
                            String text = ((String) result[0]).intern();
                            throw new UsageException(text);
                        }
                    }
                }
                if (settings.isSDMReadCounterLimitEnabled()) {
                    getReader = (apduExchange + 13) % 128;
                    if (settings.getSdmReadCounterLimit() == null || settings.getSdmReadCounterLimit().length != 3) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 61;
                        int offset = Color.green(0) + 3082;
                        char errorChar = (char) KeyEvent.normalizeMetaState(0);
                        Object[] result = new Object[1];
                        decodeString(length, offset, errorChar, result);
                        String text = ((String) result[0]).intern();
                        throw new UsageException(text);
                    }
                }
            }
            // Every settings object that gets past the null test and all enabled checks ends here.
            getReader = (apduExchange + 43) % 128;
            return;
        }
        int length = 34 - (ViewConfiguration.getScrollBarSize() >> 8);
        int offset = 2581 - (ViewConfiguration.getTapTimeout() >> 16);
        char errorChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Accepts 1 up to a parity-chosen limit: with apduExchange 1 the step is 24, even, so 1 to 3
     * pass; with apduExchange 0 it is 23, odd, so 1 to 4 pass.
     */
    static void validateNTAG424TTDNAFileNumber(int fileNumber) {
        int exchangeState = ParameterValidator.apduExchange;
        getReader = (exchangeState + 49) % 128;
        if (fileNumber > 0) {
            exchangeState += 23;
            getReader = exchangeState % 128;
            if (exchangeState % 2 != 0 ? fileNumber <= 4 : fileNumber <= 3) {
                return;
            }
        }
        int length = Color.red(0) + 32;
        int offset = 829 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float pointLength = PointF.length(0.0F, 0.0F);
        char errorChar = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Accepts file numbers 1 to 4; 0, negatives and 5 or more share one message.
     */
    static void validateNTAGXDNAFileNumber(int fileNumber) {
        int next = apduExchange + 17;
        int nextState = next % 128;
        getReader = nextState;
        if (next % 2 != 0) {
            throw null;
        }
        if (fileNumber > 0 && fileNumber <= 4) {
            nextState += 71;
            apduExchange = nextState % 128;
            if (nextState % 2 == 0) {
                throw null;
            }
            return;
        }
        int length = 32 - (ViewConfiguration.getTapTimeout() >> 16);
        int offset = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 829;
        char errorChar = (char) View.getDefaultSize(0, 0);
        Object[] result = new Object[1];
        decodeString(length, offset, errorChar, result);
        String text = ((String) result[0]).intern();
        throw new UsageException(text);
    }

    /**
     * Uses a literal message, unlike the decoded texts of most checks.
     */
    static void validateNotNull(Object value) {
        if (value == null) {
            throw new UsageException("Parameter must not be null");
        }
    }

    static void validateNullOrEmpty(byte[] value) {
        if (value == null || value.length == 0) {
            throw new UsageException("Data must not be null or empty");
        }
    }

    /**
     * The caller's name leads the message, so for example offset -1 gives "offset must not be
     * negative".
     */
    static void validateNonNegative(int value, String name) {
        if (value < 0) {
            throw new UsageException(name + " must not be negative");
        }
    }

    /**
     * The null check goes first, so a null settings gets the generic null message; with SDM
     * disabled the rights are not looked at.
     */
    static void validateNTAGXDNAFileSettings(NTAGXDNAFileSettings settings) {
        validateNotNull(settings);
        if (settings.isSDMEnabled()
                && (settings.getSdmAccessRights() == null || settings.getSdmAccessRights().length != 2)) {
            throw new UsageException("SDM access rights must be 2 bytes");
        }
    }

    // The PDCap2 capability data is the two bytes PDCap2.5 and PDCap2.6.
    static void validatePDCap2DataLength(byte[] data) {
        if (data == null || data.length != 2) {
            throw new UsageException("PDCap2 data must be 2 bytes");
        }
    }

    // The 8-byte proximity check challenge is sent in 1 to 8 rounds.
    static void validateProximityCheckParam(IKeyData keyData, int rounds, boolean isAuthenticated,
            IDESFireEV1.AuthType currentAuth) {
        // isAuthenticated and currentAuth are not inspected; a null keyData is reported before the
        // rounds test.
        validateNotNull(keyData);
        if (rounds < 1 || rounds > 8) {
            throw new UsageException("Number of proximity check rounds must be 1 to 8");
        }
    }

    /**
     * fileNo and cardSpecificVariant are not inspected; a null mode is reported before offset, and
     * offset before length.
     */
    static void validateReadDataParams(MFPCard.CommunicationMode communicationMode, byte fileNo, int offset,
            int length, int cardSpecificVariant) {
        validateNotNull(communicationMode);
        validateNonNegative(offset, "offset");
        validateNonNegative(length, "length");
    }

    /**
     * fileNo is not inspected, and the settings' file type is not checked here.
     */
    static void validateReadDataParamsWithFileSettings(byte fileNo, int offset, int length,
            MFPDESFireFile.FileSettings fileSettings) {
        validateNotNull(fileSettings);
        validateNonNegative(offset, "offset");
        validateNonNegative(length, "length");
    }

    /*
     * Static argument checks for DESFire operations. Every rule broken here ends in a UsageException
     * whose text is the String that decodeString stores in result[0], so decodeString must fill that slot before
     * the cast.
     */
	static void validateSetConfigDataGeneration(byte[] data, String erroMsg)
	{
		// Any non-null, non-empty data passes; otherwise the decoded text is followed by erroMsg,
		// so the caller's text names what failed.
		int next = getReader + 65;
		int state = next % 128;
		apduExchange = state;
		if (next % 2 == 0) {
			throw null;
		}
		if ((data != null) && (data.length != 0)) {
			state += 87;
			getReader = state % 128;
			if (state % 2 != 0) {
				throw null;
			}
			return;
		}
		StringBuilder builder = new StringBuilder();
		int length = TextUtils.getOffsetBefore("", 0) + 20;
		int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 943;
		char key = (char) (-1 - TextUtils.indexOf("", '0', 0));
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = builder.append(((String) result[0]).intern()).append(erroMsg).toString();
		throw new UsageException(message);
	}

	/**
	 * The count and timer are checked only when locking is enabled. For example true, 0, 5 fails
	 * on the count; true, 3, -1 fails on the timer; false, 0, -1 passes.
	 */
	static void validateSetFailedAuthenticationParams(boolean lockAfterFailedAuthentication, int lockAfterFailCount, int unlockTimerDuration)
	{
		int counter = getReader;
		apduExchange = (counter + 87) % 128;
		if (lockAfterFailedAuthentication) {
			if (lockAfterFailCount <= 0) {
				long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
				int length = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 47;
				long uptimeMillis = SystemClock.uptimeMillis();
				int offset = 1145 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
				char key = (char) (-1 - android.os.Process.getGidForName(""));
				Object[] result = new Object[1];
				decodeString(length, offset, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			if (unlockTimerDuration < 0) {
				int length = 47 - View.MeasureSpec.getMode(0);
				int offset = 1192 - ExpandableListView.getPackedPositionGroup(0L);
				char key = (char) (41808 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
				Object[] result = new Object[1];
				decodeString(length, offset, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
		}
		counter += 97;
		apduExchange = counter % 128;
	}

	/**
	 * Order: null structure, the file number through validateFileNumber, lower limit no greater
	 * than upper, then the value within both limits. For example lower 0, upper 100 and value 150
	 * reach the value message, and lower 10 with upper 5 the limits message.
	 */
	static void validateSetValueConfigParams(ValueFileConfigurationStructure valueFileConfigurationStructure)
	{
		int counter = getReader;
		apduExchange = (counter + 87) % 128;
		if (valueFileConfigurationStructure != null) {
			counter += 111;
			apduExchange = counter % 128;
			validateFileNumber(valueFileConfigurationStructure.getFileNumber());
			if (valueFileConfigurationStructure.getLowerLimit() <= valueFileConfigurationStructure.getUpperLimit()) {
				if (valueFileConfigurationStructure.getValue() >= valueFileConfigurationStructure.getLowerLimit()) {
					int next = apduExchange + 91;
					getReader = next % 128;
					if (next % 2 != 0) {
						valueFileConfigurationStructure.getValue();
						valueFileConfigurationStructure.getUpperLimit();
						throw null;
					}
					if (valueFileConfigurationStructure.getValue() <= valueFileConfigurationStructure.getUpperLimit()) {
						return;
					}
				}
				// Reached when the value is below the lower limit or above the upper limit.
				int length = (android.os.Process.myTid() >> 22) + 59;
				int offset = 1516 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
				long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
				char key = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
				Object[] result = new Object[1];
				decodeString(length, offset, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			// Reached when the lower limit is greater than the upper limit.
			int length = TextUtils.indexOf("", "", 0) + 56;
			int offset = 1460 - ExpandableListView.getPackedPositionGroup(0L);
			char key = (char) (TextUtils.indexOf("", "") + 32612);
			Object[] result = new Object[1];
			decodeString(length, offset, key, result);
			String message = ((String) result[0]).intern();
			throw new UsageException(message);
		}
		// Reached only when the structure is null.
		int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 42;
		int offset = View.MeasureSpec.getSize(0) + 1575;
		float pointLength = PointF.length(0.0F, 0.0F);
		char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1596);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Rejects only the TransactionMac type; every other type, including null, passes.
	 */
	static void validateTMACFileCreationWithISOFID(DESFireEV3File.EV3FileType type)
	{
		int next = getReader + 105;
		apduExchange = next % 128;
		invalid: {
			if (next % 2 == 0) {
				DESFireEV3File.EV3FileType transactionMac = DESFireEV3File.EV3FileType.TransactionMac;
				int trap = 13 / 0;
				if (type == transactionMac) {
					break invalid;
				}
			} else if (type == DESFireEV3File.EV3FileType.TransactionMac) {
				break invalid;
			}
			int after = apduExchange + 39;
			getReader = after % 128;
			if (after % 2 != 0) {
				throw null;
			}
			return;
		}
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 46;
		int offset = TextUtils.indexOf("", '0', 0, 0) + 3522;
		float maxVolume = AudioTrack.getMaxVolume();
		char key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * The required UID length depends on parity: with getReader 0 the step is 19, odd, so 7 bytes
	 * are needed; an even step needs 98. uid is read without a null test.
	 */
	static void validateUIDForNXPDAMKeyDerivation(byte[] uid)
	{
		int counter = getReader;
		int next = counter + 19;
		apduExchange = next % 128;
		if (next % 2 == 0 ? uid.length == 98 : uid.length == 7) {
			counter += 15;
			apduExchange = counter % 128;
			return;
		}
		int length = View.getDefaultSize(0, 0) + 27;
		int offset = (ViewConfiguration.getPressedStateDuration() >> 16) + 191;
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		char key = (char) (37056 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Passes only when readBeforeWriteEnabled is false; true throws.
	 */
	static void validateUpdateAccessConditions(boolean readBeforeWriteEnabled)
	{
		int next = getReader + 79;
		int state = next % 128;
		apduExchange = state;
		if (next % 2 == 0) {
			throw null;
		}
		if (!readBeforeWriteEnabled) {
			state += 23;
			getReader = state % 128;
			if (state % 2 != 0) {
				int trap = 76 / 0;
			}
			return;
		}
		float maxVolume = AudioTrack.getMaxVolume();
		int length = 88 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
		float maxVolume1 = AudioTrack.getMaxVolume();
		int offset = 4607 - (maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1);
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		char key = (char) (26695 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * data must be non-null and non-empty, then offset must be at least 0; a negative offset with
	 * good data has its own message.
	 */
	static void validateUpdateBinaryParamsFor424DNA(int offset, byte[] data)
	{
		int counter = getReader;
		apduExchange = (counter + 47) % 128;
		if (data != null) {
			counter += 91;
			int state = counter % 128;
			apduExchange = state;
			if (data.length > 0) {
				if (offset >= 0) {
					state += 81;
					getReader = state % 128;
					return;
				}
				int length = 64 - ExpandableListView.getPackedPositionGroup(0L);
				int messageOffset = 2482 - TextUtils.getOffsetAfter("", 0);
				char key = (char) View.MeasureSpec.getMode(0);
				Object[] result = new Object[1];
				decodeString(length, messageOffset, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
		}
		// Reached for null or empty data, before offset is looked at.
		int length = 50 - TextUtils.getTrimmedLength("");
		long uptimeMillis = SystemClock.uptimeMillis();
		int messageOffset = 2433 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
		char key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
		Object[] result = new Object[1];
		decodeString(length, messageOffset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Passes only when readBeforeWriteEnabled is false, like validateUpdateAccessConditions.
	 */
	static void validateUpdateKeyA(boolean readBeforeWriteEnabled)
	{
		int next = getReader + 69;
		int state = next % 128;
		apduExchange = state;
		if (next % 2 == 0) {
			throw null;
		}
		if (!readBeforeWriteEnabled) {
			state += 91;
			getReader = state % 128;
			return;
		}
		int length = 80 - (ViewConfiguration.getTouchSlop() >> 8);
		int offset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 4451;
		long uptimeMillis = SystemClock.uptimeMillis();
		char key = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 355);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Passes only when readBeforeWriteEnabled is false; its message decodes a different slice from
	 * the key A check.
	 */
	static void validateUpdateKeyB(boolean readBeforeWriteEnabled)
	{
		int state = (getReader + 91) % 128;
		apduExchange = state;
		if (!readBeforeWriteEnabled) {
			state += 67;
			getReader = state % 128;
			if (state % 2 != 0) {
				int trap = 64 / 0;
			}
			return;
		}
		float scrollFriction = ViewConfiguration.getScrollFriction();
		int length = 76 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
		int offset = 4530 - TextUtils.lastIndexOf("", '0', 0, 0);
		char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Only VALUE_FILE passes. The message is built from two decoded slices with fileNumber between
	 * them, so for file 5 it reads prefix, then 5, then suffix.
	 */
	static void validateValueFile(int fileNumber, MFPDESFireFile.FileSettings fileSettings)
	{
		getReader = (apduExchange + 119) % 128;
		if (fileSettings.fileType == MFPDESFireFile.FileType.VALUE_FILE) {
			int next = getReader + 63;
			apduExchange = next % 128;
			if (next % 2 == 0) {
				int trap = 3 / 0;
			}
			return;
		}
		StringBuilder builder = new StringBuilder();
		int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 32;
		int offset = 1239 - Color.blue(0);
		float maxVolume = AudioTrack.getMaxVolume();
		char key = (char) (51326 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		StringBuilder prefixed = builder.append(((String) result[0]).intern()).append(fileNumber);
		int suffixLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 28;
		int suffixOffset = 1271 - ExpandableListView.getPackedPositionGroup(0L);
		char suffixKey = (char) View.resolveSize(0, 0);
		Object[] suffix = new Object[1];
		decodeString(suffixLength, suffixOffset, suffixKey, suffix);
		String message = prefixed.append(((String) suffix[0]).intern()).toString();
		throw new UsageException(message);
	}

	/**
	 * Any non-null structure passes; its fields are checked in validateSetValueConfigParams.
	 */
	static void validateValueFileConfigurationStructure(ValueFileConfigurationStructure valueFileConfigurationStructure)
	{
		int next = apduExchange + 105;
		int state = next % 128;
		getReader = state;
		if (next % 2 != 0) {
			int trap = 54 / 0;
			if (valueFileConfigurationStructure != null) {
				state += 71;
				apduExchange = state % 128;
				return;
			}
		} else if (valueFileConfigurationStructure != null) {
			state += 71;
			apduExchange = state % 128;
			return;
		}
		int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 53;
		int offset = 3289 - View.resolveSize(0, 0);
		float minVolume = AudioTrack.getMinVolume();
		char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Rejects only the Value type; every other type, including null, passes.
	 */
	static void validateValueFileCreationWithISOFID(DESFireEV3File.EV3FileType type)
	{
		apduExchange = (getReader + 37) % 128;
		if (type != DESFireEV3File.EV3FileType.Value) {
			apduExchange = (getReader + 101) % 128;
			return;
		}
		int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 36;
		int offset = TextUtils.indexOf("", "", 0, 0) + 3485;
		char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * The length must be at least a parity-chosen minimum and at most 20. With getReader 0 the
	 * step is 119, odd, so 5 to 20 bytes pass; with getReader 1 it is 120, even, so 2 to 20 pass.
	 */
	static void validateforvalidATS(byte[] byteResp)
	{
		int counter = getReader;
		int next = counter + 119;
		apduExchange = next % 128;
		if (next % 2 == 0 ? byteResp.length >= 2 : byteResp.length >= 5) {
			counter += 77;
			int state = counter % 128;
			apduExchange = state;
			if (byteResp.length <= 20) {
				state += 101;
				getReader = state % 128;
				if (state % 2 != 0) {
					int trap = 46 / 0;
				}
				return;
			}
		}
		int length = MotionEvent.axisFromString("") + 32;
		int offset = (ViewConfiguration.getTouchSlop() >> 8) + 1343;
		char key = (char) Color.red(0);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Accepts RecordCyclic and RecordLinear; any other type has one message, and null settings
	 * another.
	 */
	static void validateFileSettingsForRecordFile(DESFireFile.FileSettings fileSettings)
	{
		apduExchange = (getReader + 7) % 128;
		if (fileSettings != null) {
			DESFireFile.FileType type = fileSettings.type;
			if (type != DESFireFile.FileType.RecordCyclic) {
				apduExchange = (getReader + 73) % 128;
				if (type != DESFireFile.FileType.RecordLinear) {
					int length = (ViewConfiguration.getTapTimeout() >> 16) + 45;
					int offset = TextUtils.indexOf("", "", 0) + 4338;
					char key = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 42722);
					Object[] result = new Object[1];
					decodeString(length, offset, key, result);
					String message = ((String) result[0]).intern();
					throw new UsageException(message);
				}
			}
			return;
		}
		int length = 29 - Color.argb(0, 0, 0, 0);
		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4309;
		char key = (char) (Color.green(0) + 8495);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Same rule for the EV3 settings type: RecordCyclic or RecordLinear passes, null has its own
	 * message.
	 */
	static void validateFileSettingsForRecordFile(DESFireEV3File.EV3FileSettings fileSettings)
	{
		apduExchange = (getReader + 63) % 128;
		if (fileSettings != null) {
			DESFireEV3File.EV3FileType type = fileSettings.type;
			if (type != DESFireEV3File.EV3FileType.RecordCyclic) {
				int next = apduExchange + 5;
				getReader = next % 128;
				if (next % 2 != 0) {
					DESFireEV3File.EV3FileType recordLinear = DESFireEV3File.EV3FileType.RecordLinear;
					int trap = 25 / 0;
					if (type == recordLinear) {
						return;
					}
				} else if (type == DESFireEV3File.EV3FileType.RecordLinear) {
					return;
				}
				int length = 45 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
				long elapsedRealtime = SystemClock.elapsedRealtime();
				int offset = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4337;
				char key = (char) (42721 - ExpandableListView.getPackedPositionChild(0L));
				Object[] result = new Object[1];
				decodeString(length, offset, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			return;
		}
		int length = 29 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
		int offset = 4308 - TextUtils.indexOf("", '0', 0);
		char key = (char) ((android.os.Process.myTid() >> 22) + 8495);
		Object[] result = new Object[1];
		decodeString(length, offset, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	// Throws the given throwable without declaring it as checked.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
			throws T {
		// The cast to T is erased, so the throwable itself is thrown, with no wrapping; the
		// RuntimeException return type only lets callers write throw rethrow$(t).
		throw (T) thrown;
	}
}
