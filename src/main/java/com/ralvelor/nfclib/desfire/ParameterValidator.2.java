package com.ralvelor.nfclib.desfire;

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

/**
 * Static checks for DESFire command parameters. Each validator returns normally when its input is
 * acceptable and otherwise throws UsageException, whose message comes from decodeString.
 */
class ParameterValidator
{
    private static int decodeState;
    private static int decodeStep = 1;
    private static int validationState = 1;
    private static int validationStep;
    private static char[] encodedChars;
    private static long cipherKey;

    // Decodes a message from the encoded character table and stores it in result[0].
    private static void decodeString(int length, int offset, char c, Object[] result) {
        try {
            ExchangeState state = new ExchangeState();
            // The first pass fills decoded. A second pass then narrows each value to a char, so
            // all transforms finish before any char is produced.
            long[] decoded = new long[length];
            state.position = 0;
            decodeState = (decodeStep + 13) % 128;
            Throwable e;
            while (true) {
                int index = state.position;
                if (index >= length) {
                    char[] chars = new char[length];
                    state.position = 0;
                    // The loop index lives in state.position and is never incremented here. Both
                    // loops can only finish through the reflected b call on state.
                    while (true) {
                        int charIndex = state.position;
                        if (charIndex >= length) {
                            String s = new String(chars);
                            int i2 = decodeStep + 111;
                            decodeState = i2 % 128;
                            if (i2 % 2 != 0) {
                                int i3 = 35 / 0;
                                result[0] = s;
                                return;
                            }
                            result[0] = s;
                            return;
                        }
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // Reflected methods are looked up once and then reused from
                            // methodCache under a fixed int key. Both advance sites share the same
                            // key, so whichever runs first fills the cache for the other.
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
                            e = e1;
                            break;
                        }
                    }
                    break;
                }
                decodeState = (decodeStep + 21) % 128;
                char c1 = encodedChars[offset + index];
                Map cache;
                Long l;
                try {
                    Object[] args = {(int) c1};
                    cache = ReflectionLoader.methodCache;
                    Object o = cache.get(1970509822);
                    if (o == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        o = ((Class) ReflectionLoader.loadClass((char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 8,
                                -1 - TextUtils.lastIndexOf("", '0', 0))).getMethod("a", int.class);
                        cache.put(1970509822, o);
                    }
                    // a is called with the source char widened to int. Its Long result is unboxed
                    // by c below, so a null result would fail with a NullPointerException there.
                    l = (Long) ((Method) o).invoke(null, args);
                    l.longValue();
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
                long position = state.position;
                long key = ParameterValidator.cipherKey;
                long longValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) c;
                    args[2] = key;
                    args[1] = position;
                    args[0] = l;
                    // cache was bound in the try above. Reaching this point means that lookup
                    // succeeded.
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
                        o = loaded.getMethod("c", types);
                        cache.put(1079641898, o);
                    }
                    longValue = (Long) ((Method) o).invoke(null, args);
                } catch (Throwable e1) {
                    e = e1;
                    break;
                }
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
                    continue;
                } catch (Throwable e1) {
                    e = e1;
                }
                break;
            }
            // Reflective failures arrive wrapped, so the underlying cause is thrown when present.
            // Everything ends in rethrow through the outer catch.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the size to read for a file. DATA_FILE uses the size stored in its settings,
     * TRANSACTION_MAC_FILE is always 12 bytes, and every other type gives 0.
     */
    static int readDataGetFileSize(MFPDESFireFile.FileSettings settings) {
        MFPDESFireFile.FileType fileType = settings.fileType;
        int fileSize;
        if (fileType == MFPDESFireFile.FileType.DATA_FILE) {
            int i = validationStep + 7;
            int i1 = i % 128;
            validationState = i1;
            if (i % 2 == 0) {
                MFPDESFireFile.DataFileSettings dataSettings = (MFPDESFireFile.DataFileSettings) settings;
                throw null;
            }
            fileSize = ((MFPDESFireFile.DataFileSettings) settings).fileSize;
            i1 += 87;
            validationStep = i1 % 128;
        } else if (fileType == MFPDESFireFile.FileType.TRANSACTION_MAC_FILE) {
            validationStep = (validationState + 105) % 128;
            fileSize = 12;
        } else {
            fileSize = 0;
        }
        return fileSize;
    }

    /**
     * Accepts null or an empty array with no checks. Each byte must be one of 0 to 4, 14 or 15;
     * any other value fails.
     */
    static void validateAccessRights(String s, byte... bs) {
        if (bs != null) {
            validationStep = (validationState + 55) % 128;
            if (bs.length > 0) {
                int length = bs.length;
                for (int i = 0; i < length; i++) {
                    validationStep = (validationState + 77) % 128;
                    byte b = bs[i];
                    // The first rejected byte stops the scan. The thrown message is the decoded
                    // text followed by s, so s should name the parameter being checked.
                    if (b != 0 && b != 1 && b != 2 && b != 3 && b != 4 && b != 14 && b != 15) {
                        StringBuilder builder = new StringBuilder();
                        int i1 = 20 - View.MeasureSpec.getMode(0);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int i2 = 944 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        char c = (char) TextUtils.indexOf("", "");
                        Object[] result = new Object[1];
                        decodeString(i1, i2, c, result);
                        String message = builder.append(((String) result[0]).intern()).append(s).toString();
                        throw new UsageException(message);
                    }
                }
            }
        }
        int i = validationState + 103;
        validationStep = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * The application ID must be non-null and exactly 3 bytes. The ID made of three zero bytes is
     * rejected even though its length is valid.
     */
    static void validateAppIDForDeleteAppDESFireEV3(byte[] bs) {
        int i = validationStep + 31;
        int i1 = i % 128;
        validationState = i1;
        if (i % 2 == 0) {
            throw null;
        }
        // The null, wrong-length and all-zero cases each throw a different decoded message.
        if (bs != null) {
            if (bs.length == 3) {
                // Only an ID whose first two bytes are both zero reaches the third-byte check. Any
                // other 3-byte ID passes.
                if (bs[0] == 0 && bs[1] == 0) {
                    int i2 = i1 + 99;
                    validationStep = i2 % 128;
                    if (i2 % 2 != 0 ? bs[2] == 0 : bs[2] == 0) {
                        int i3 = 32 - Color.green(0);
                        int i4 = View.resolveSize(0, 0) + 297;
                        char c = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 23086);
                        Object[] result = new Object[1];
                        decodeString(i3, i4, c, result);
                        String s = ((String) result[0]).intern();
                        throw new UsageException(s);
                    }
                }
                i1 += 87;
                validationStep = i1 % 128;
                return;
            }
            int i2 = (ViewConfiguration.getLongPressTimeout() >> 16) + 38;
            int i3 = 259 - TextUtils.indexOf("", "", 0);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            char c = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
            Object[] result = new Object[1];
            decodeString(i2, i3, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int i2 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 40;
        int i3 = 218 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        char c = (char) (49624 - KeyEvent.normalizeMetaState(0));
        Object[] result = new Object[1];
        decodeString(i2, i3, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The key number i must be in 0 to 5 inclusive, and data must be non-null. bs is not
     * inspected.
     */
    static void validateAuthenticateEV2FirstParams(int i, IKeyData data, byte[] bs) {
        int i1 = (validationState + 121) % 128;
        validationStep = i1;
        // A negative i skips straight to the out-of-range message. A null key with a good number
        // gets its own message.
        if (i >= 0) {
            validationState = (i1 + 37) % 128;
            if (i <= 5) {
                if (data != null) {
                    i1 += 23;
                    validationState = i1 % 128;
                    if (i1 % 2 == 0) {
                        throw null;
                    }
                    return;
                }
                int i2 = TextUtils.indexOf("", "") + 27;
                float maxVolume = AudioTrack.getMaxVolume();
                int i3 = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 367;
                char c = (char) TextUtils.getTrimmedLength("");
                Object[] result = new Object[1];
                decodeString(i2, i3, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        int i2 = 87 - AndroidCharacter.getMirror('0');
        int i3 = 329 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        char c = (char) (AndroidCharacter.getMirror('0') - 48);
        Object[] result = new Object[1];
        decodeString(i2, i3, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The key number must be non-negative and within the bound tested below, and the key data must
     * be non-null. Range failures and a null key throw different messages.
     */
    static void validateAuthenticateEV2NonFirst(int i, IKeyData data) {
        if (i >= 0) {
            int i1 = validationState + 89;
            int i2 = i1 % 128;
            validationStep = i2;
            if (i1 % 2 != 0 ? i <= 3 : i <= 5) {
                if (data != null) {
                    i2 += 109;
                    validationState = i2 % 128;
                    if (i2 % 2 == 0) {
                        int i3 = 17 / 0;
                    }
                    return;
                }
                float maxVolume = AudioTrack.getMaxVolume();
                int i3 = 28 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                int i4 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 367;
                char c = (char) TextUtils.getOffsetAfter("", 0);
                Object[] result = new Object[1];
                decodeString(i3, i4, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        int i1 = 39 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int i2 = -16776887 - Color.rgb(0, 0, 0);
        char c = (char) (-16777216 - Color.rgb(0, 0, 0));
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The key number must be in 0 to 5 inclusive. bs must be non-null and non-empty. bs1 is not
     * inspected.
     */
    static void validateAuthenticateLRPFirstParams(int i, byte[] bs, byte[] bs1) {
        if (i >= 0) {
            int i1 = (validationStep + 121) % 128;
            validationState = i1;
            if (i <= 5) {
                // A null and an empty bs are treated alike and produce the same message.
                if (bs != null) {
                    i1 += 29;
                    validationStep = i1 % 128;
                    if (bs.length != 0) {
                        return;
                    }
                }
                int i2 = Color.rgb(0, 0, 0) + 16777243;
                int i3 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 368;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char c = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                Object[] result = new Object[1];
                decodeString(i2, i3, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        int i1 = 38 - TextUtils.indexOf("", '0', 0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int i2 = 329 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        char c = (char) (android.os.Process.getGidForName("") + 1);
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Same rules as the first-authenticate LRP check without its second array. The key number is 0
     * to 5, and bs must be non-null and non-empty.
     */
    static void validateAuthenticateLRPNonFirstParams(int i, byte[] bs) {
        if (i >= 0) {
            int state = ParameterValidator.validationState;
            validationStep = (state + 59) % 128;
            if (i <= 5) {
                if (bs != null && bs.length != 0) {
                    state += 83;
                    validationStep = state % 128;
                    if (state % 2 != 0) {
                        throw null;
                    }
                    return;
                }
                int i1 = TextUtils.lastIndexOf("", '0', 0) + 28;
                int i2 = 368 - TextUtils.indexOf("", "");
                char c = (char) TextUtils.indexOf("", "");
                Object[] result = new Object[1];
                decodeString(i1, i2, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
        }
        int i1 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 39;
        int i2 = TextUtils.lastIndexOf("", '0') + 330;
        char c = (char) (48 - AndroidCharacter.getMirror('0'));
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Only an upper bound on the block number is tested here. There is no lower-bound check in
     * this method.
     */
    static void validateBlockNumber(int i) {
        int state = ParameterValidator.validationState;
        int i1 = state + 39;
        validationStep = i1 % 128;
        if (i1 % 2 != 0 ? i <= 3129 : i <= 255) {
            state += 29;
            validationStep = state % 128;
            return;
        }
        int i2 = 19 - ExpandableListView.getPackedPositionChild(0L);
        int i3 = 4693 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        char c = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] result = new Object[1];
        decodeString(i2, i3, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Card key numbers run from 0 to 14 inclusive. For example, 14 passes and 15 throws.
     */
    static void validateCardKeyNumber(int i) {
        int step = ParameterValidator.validationStep;
        validationState = (step + 95) % 128;
        if (i >= 0 && i <= 14) {
            step += 9;
            validationState = step % 128;
            return;
        }
        int i1 = View.combineMeasuredStates(0, 0) + 39;
        int i2 = 4908 - Color.argb(0, 0, 0, 0);
        char c = (char) (59491 - TextUtils.indexOf("", '0', 0));
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The reader ID must be non-null and exactly 16 bytes. Null and wrong lengths produce the same
     * message.
     */
    static void validateCommitReaderIDParameter(byte[] bs) {
        int i = (validationStep + 61) % 128;
        validationState = i;
        if (bs != null) {
            i += 47;
            validationStep = i % 128;
            if (bs.length == 16) {
                return;
            }
        }
        int i1 = 30 - View.combineMeasuredStates(0, 0);
        int i2 = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1114;
        char c = (char) Color.argb(0, 0, 0, 0);
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * Null and Unknown are rejected alike. Any other communication mode passes.
     */
    static void validateCommunicationMode(MFPCard.CommunicationMode mode) {
        int i = validationStep + 75;
        validationState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (mode != null && mode != MFPCard.CommunicationMode.Unknown) {
            validationStep = (validationState + 83) % 128;
            return;
        }
        int i1 = 42 - Color.green(0);
        int i2 = 1072 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        char c = (char) (Color.alpha(0) + 59214);
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * settings must be non-null because it is dereferenced before any check. When the ISO file
     * identifier flag is clear, this always throws.
     */
    static void validateCreateMISmartApplicationParameters(EV3ApplicationKeySettings settings, byte[] bs, byte[] bs1) {
        int i = validationState + 117;
        validationStep = i % 128;
        if (i % 2 != 0) {
            settings.isIsoFileIdentifierPresent();
            throw null;
        }
        if (settings.isIsoFileIdentifierPresent()) {
            // When the flag is set, bs must be non-null and exactly 2 bytes. Null and wrong length
            // each have their own message.
            if (bs != null) {
                if (bs.length == 2) {
                    // bs1 is optional. A null bs1 passes, and a non-null one is limited in length
                    // by the test below.
                    if (bs1 != null) {
                        int i1 = validationState + 105;
                        validationStep = i1 % 128;
                        if (i1 % 2 != 0 ? bs1.length > 23 : bs1.length > 16) {
                            int i2 = 53 - ExpandableListView.getPackedPositionGroup(0L);
                            int i3 = KeyEvent.getDeadChar(0, 0) + 138;
                            char c = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            Object[] result = new Object[1];
                            decodeString(i2, i3, c, result);
                            String s = ((String) result[0]).intern();
                            throw new UsageException(s);
                        }
                    }
                    int i1 = validationStep + 109;
                    validationState = i1 % 128;
                    if (i1 % 2 == 0) {
                        throw null;
                    }
                    return;
                }
                int i1 = (ViewConfiguration.getEdgeSlop() >> 16) + 44;
                int i2 = 94 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                char c = (char) View.MeasureSpec.getSize(0);
                Object[] result = new Object[1];
                decodeString(i1, i2, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
            int i1 = 27 - TextUtils.lastIndexOf("", '0', 0, 0);
            int i2 = ImageFormat.getBitsPerPixel(0) + 67;
            char c = (char) (24814 - Gravity.getAbsoluteGravity(0, 0));
            Object[] result = new Object[1];
            decodeString(i1, i2, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        // This is the message for settings that lack the ISO file identifier.
        int i1 = TextUtils.getTrimmedLength("") + 66;
        int i2 = ViewConfiguration.getMaximumFlingVelocity() >> 16;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char c = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }

    /**
     * The file number is validated before anything else, so a bad number is reported before any
     * settings problem.
     */
    static void validateCreateTMACParams(int i, MFPDESFireFile.TransactionMACFileSettings settings, byte[] bs) {
        validationStep = (validationState + 119) % 128;
        validateFileNumber(i);
        // The checks run in order: settings, then its communication mode, then a 16-byte bs, then
        // write access. Only the first failure is reported.
        if (settings != null) {
            if (settings.getCommunicationMode() != null) {
                // bs is dereferenced without a null test. A null bs raises a NullPointerException
                // instead of UsageException.
                if (bs.length == 16) {
                    // The write access of a transaction MAC file must be exactly 15. Any other
                    // value throws after every earlier check has passed.
                    if (settings.getWriteAccess() == 15) {
                        validationStep = (validationState + 19) % 128;
                        return;
                    }
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int i1 = 29 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                    int i2 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 801;
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    char c = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1);
                    Object[] result = new Object[1];
                    decodeString(i1, i2, c, result);
                    String s = ((String) result[0]).intern();
                    throw new UsageException(s);
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int i1 = 34 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                int i2 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 768;
                char c = (char) (55483 - TextUtils.indexOf("", '0', 0, 0));
                Object[] result = new Object[1];
                decodeString(i1, i2, c, result);
                String s = ((String) result[0]).intern();
                throw new UsageException(s);
            }
            int i1 = 35 - MotionEvent.axisFromString("");
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int i2 = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 531;
            char c = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
            Object[] result = new Object[1];
            decodeString(i1, i2, c, result);
            String s = ((String) result[0]).intern();
            throw new UsageException(s);
        }
        int i1 = 31 - TextUtils.indexOf("", "", 0, 0);
        float pointLength = PointF.length(0.0F, 0.0F);
        int i2 = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 737;
        char c = (char) (Color.blue(0) + 874);
        Object[] result = new Object[1];
        decodeString(i1, i2, c, result);
        String s = ((String) result[0]).intern();
        throw new UsageException(s);
    }
}
