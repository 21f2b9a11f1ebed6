package com.ralvelor.nfclib;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.internal.crypto.ExchangeState;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.prefs.Preferences;

import unnamed.ReflectionLoader;

public class LibraryManager
{
    private static char[] stringTable;
    private static long key;
    private static int stateA;
    private static int stateB;
    private static int stateC = 1;
    private static int index = 1;
    private static int marker;
    private CustomModules modules = null;
    private String value = "";

    private static String label;
    private static boolean initFlag;
    private final String serviceKey;
    private String providerName;
    private final String tokenPrefix;
    private final String hostAddress;
    private final String channelId;
    private static final Preferences prefs;

    public LibraryManager()
    {
        Object[] result = new Object[1];
        decodeString(TextUtils.getOffsetAfter("", 0) + 21, 88 - TextUtils.getTrimmedLength(""),
                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), result);
        serviceKey = ((String) result[0]).intern();

        result = new Object[1];
        decodeString(69 - TextUtils.lastIndexOf("", '0', 0),
                Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 108,
                (char) (ViewConfiguration.getLongPressTimeout() >> 16), result);
        providerName = ((String) result[0]).intern();

        int tokenLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 27;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int tokenOffset = 180 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        result = new Object[1];
        decodeString(tokenLength, tokenOffset, (char) (View.getDefaultSize(0, 0) + 65344), result);
        tokenPrefix = ((String) result[0]).intern();

        result = new Object[1];
        decodeString(392 - TextUtils.indexOf("", "", 0), 206 - TextUtils.indexOf("", "", 0),
                (char) (ExpandableListView.getPackedPositionType(0L) + 43368), result);
        hostAddress = ((String) result[0]).intern();

        result = new Object[1];
        decodeString(6 - TextUtils.indexOf("", ""), 598 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                (char) (19931 - Color.blue(0)), result);
        channelId = ((String) result[0]).intern();

        modules = new CustomModules();
    }

    // Decodes length entries of the string table starting at offset; the result string is stored in result[0]
    private static void decodeString(int length, int offset, char key, Object[] result)
    {
        try
        {
            ExchangeState state = new ExchangeState();
            long[] values = new long[length];
            try
            {
                state.apduExchange = 0;
                while (state.apduExchange < length)
                {
                    int position = state.apduExchange;
                    char ch = stringTable[offset + position];
                    Map cache = ReflectionLoader.methodCache;
                    Object toLong = cache.get(1970509822);
                    if (toLong == null)
                    {
                        toLong = ((Class) ReflectionLoader.resolveClass((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                7 - ExpandableListView.getPackedPositionChild(0L), android.os.Process.myPid() >> 22))
                                .getMethod("", int.class);
                        cache.put(1970509822, toLong);
                    }
                    long charValue = (Long) ((Method) toLong).invoke(null, new Object[] {
                        (int) ch
                    });

                    Object[] args = new Object[] {
                        charValue, (long) state.apduExchange, LibraryManager.key, (int) key
                    };
                    Object decrypt = cache.get(1079641898);
                    if (decrypt == null)
                    {
                        Class owner = (Class) ReflectionLoader.resolveClass((char) View.MeasureSpec.makeMeasureSpec(0, 0),
                                8 - TextUtils.indexOf("", "", 0, 0), View.combineMeasuredStates(0, 0));
                        decrypt = owner.getMethod("", long.class, long.class, long.class, int.class);
                        cache.put(1079641898, decrypt);
                    }
                    values[position] = (Long) ((Method) decrypt).invoke(null, args);

                    // Advances state.apduExchange
                    Object advance = cache.get(-647404888);
                    if (advance == null)
                    {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        char classKey = (char) (1 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                        int classOffset = 7 - TextUtils.indexOf("", '0');
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        advance = ((Class) ReflectionLoader.resolveClass(classKey, classOffset, Long.signum(packedPosition)))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-647404888, advance);
                    }
                    ((Method) advance).invoke(null, new Object[] {
                        state, state
                    });
                }

                char[] chars = new char[length];
                state.apduExchange = 0;
                while (state.apduExchange < length)
                {
                    int position = state.apduExchange;
                    index = (stateA + 33) % 128;
                    chars[position] = (char) (int) values[position];
                    Map cache = ReflectionLoader.methodCache;
                    Object advance = cache.get(-647404888);
                    if (advance == null)
                    {
                        advance = ((Class) ReflectionLoader.resolveClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                ExpandableListView.getPackedPositionGroup(0L) + 8, 48 - AndroidCharacter.getMirror('0')))
                                .getMethod("", Object.class, Object.class);
                        cache.put(-647404888, advance);
                    }
                    ((Method) advance).invoke(null, new Object[] {
                        state, state
                    });
                    index = (stateA + 121) % 128;
                }
                result[0] = new String(chars);
            }
            catch (Throwable e)
            {
                // Unwrap exceptions raised inside reflectively invoked methods
                Throwable cause = e.getCause();
                if (cause != null)
                {
                    throw cause;
                }
                throw e;
            }
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    static void initStringTable()
    {
        try
        {
            char[] table = new char[2096];
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 2096);
            stringTable = table;
            key = -6377391734607274089L;
        }
        catch (Throwable undeclared)
        {
            throw sneakyThrow(undeclared);
        }
    }

    static 
    {
        initStringTable();
        KeyEvent.getDeadChar(0, 0);
        SystemClock.currentThreadTimeMillis();
        TextUtils.getOffsetAfter("", 0);
        marker = 344;
        initFlag = false;
        Object[] result = new Object[1];
        decodeString(53 - AndroidCharacter.getMirror('0'), TextUtils.lastIndexOf("", '0', 0) + 2092,
                (char) (1 - Long.signum(ViewConfiguration.getZoomControlsTimeout())), result);
        label = ((String) result[0]).intern();
        prefs = Preferences.userRoot();
        int check = stateB + 85;
        stateC = check % 128;
        if (check % 2 == 0)
        {
            throw null;
        }
    }

    public CustomModules getModules()
    {
        int check = stateB + 111;
        stateC = check % 128;
        if (check % 2 == 0)
        {
            throw null;
        }
        return modules;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
