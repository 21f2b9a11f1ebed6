package com.ralvelor.nfclib.ultralight;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.ralvelor.nfclib.interfaces.IOriginalityChecker;

import java.nio.ByteBuffer;

public abstract class UltralightAES extends UltralightEV1 implements IOriginalityChecker, IUltralight {

    private static char[] charTable;
    private static long seed;
    private static int tick = 1;
    private final static String TAG;
    private static int cursor;

    static {
        initCharTable();
        View.combineMeasuredStates(0, 0);
        Color.alpha(0);
        TextUtils.lastIndexOf("", '0', 0);
        TAG = UltralightAES.class.getSimpleName();
        int i = tick + 3;
        cursor = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    public static byte[] getKeyPrimary() {
        int i = tick;
        cursor = (i + 109) % 128;
        byte[] key = UltralightAESConstants.KEY_PRIMARY;
        int step = i + 123;
        cursor = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return key;
    }

    public static byte[] getKeySecondary() {
        int i = cursor;
        tick = (i + 5) % 128;
        if ((i + 5) % 2 == 0) {
            throw null;
        }
        return UltralightAESConstants.KEY_SECONDARY;
    }

    public static byte[] getKeyTertiary() {
        int i = tick;
        byte[] key;
        cursor = (i + 77) % 128;
        if ((i + 77) % 2 != 0) {
            key = UltralightAESConstants.KEY_TERTIARY;
            int length = (72 / 0);
        } else {
            key = UltralightAESConstants.KEY_TERTIARY;
        }
        cursor = (tick + 101) % 128;
        return key;
    }

    public static byte[] getKeyQuaternary() {
        int i = cursor;
        tick = (i + 31) % 128;
        if ((i + 31) % 2 == 0) {
            throw null;
        }
        return UltralightAESConstants.KEY_QUATERNARY;
    }

    // Decodes the character table from its ISO-8859-1 encoded form.
    static void initCharTable() {
        try {
            char[] chars = new char[4341];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 4341);
            charTable = chars;
            seed = 8551052137988973714L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
