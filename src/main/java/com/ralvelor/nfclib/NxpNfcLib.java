/*
 * Serves as the library's singleton entry point: getInstance builds the one instance and the
 * shared CustomModules, and initializeLibrary checks the caller's activity, key, NFC adapter and
 * declared permission before it starts analytics and a SecureLicenseManager session. handleIntent
 * and connect turn a discovered tag into a CardType. detectCardType maps the tag's technology list
 * to a type code, setupReader installs a matching AndroidApduHandler on the shared modules, and
 * CardTypeDetector then runs the detectors chosen for that code. Every literal text the class
 * uses, such as log tags, messages, intent actions and technology names, comes from decodeString,
 * which reads a slice of the static char table that initDecodeTable loads. Static fields carry
 * state between calls: active and initFailed report how initialization went, and currentSlot and
 * nextSlot are rewritten modulo 128 throughout.
 */
package com.ralvelor.nfclib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.internal.decoder.ExchangeState;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.classic.MFClassicReader;
import com.ralvelor.nfclib.exceptions.NfcServiceOffException;
import com.ralvelor.nfclib.exceptions.NfcServiceUnavailableException;
import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IReader;
import com.ralvelor.nfclib.utils.NxpLogUtils;

import unnamed.ReflectionLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the library on the Android platform.
 */
public final class NxpNfcLib {
    /**
     * A new session is created on each initializeLibrary call that gets past the device checks.
     * Its SSL setup is tried first, then initialize receives the activity and the optional key.
     */
    private static SecureLicenseManager nfcSession;
    /**
     * Shared by every caller. getInstance assigns it before creating the instance, so any
     * instance's getModules sees the value LibraryManager produced.
     */
    private static CustomModules modules;
    /**
     * Filled once by initDecodeTable. decodeString reads length chars starting at the offset it is
     * given, so each offset plus length must stay within the 1883 entries.
     */
    private static char[] encodedStrings;
    /**
     * Passed unchanged as the seed argument of the per-character helper in decodeString.
     */
    private static long decodeKey;
    // Counters used by the control-flow checks.
    private static int currentSlot = 1;
    /**
     * Rewritten by decodeString as (decodeStep + 49 or 63) % 128, so it stays in 0..127.
     */
    private static int decodeRound;
    /**
     * Updated together with decodeRound. Starting from 1, the first character step sets
     * decodeRound to (1 + 63) % 128 = 64 and then decodeStep to (64 + 71) % 128 = 7.
     */
    private static int decodeStep = 1;
    /**
     * Holds the key from the last initializeLibrary call that passed the argument and NFC checks.
     */
    static String developerKey;
    /**
     * Has two entries once initializeLibrary reaches the device step: a secure setting at index 0
     * and Build.SERIAL at index 1.
     */
    static String[] deviceInfo;
    /**
     * APK size in bytes as a decimal string, or "0" when the package lookup failed.
     */
    static String appSize;
    /**
     * This class only ever sets it to false, on initialization failure paths; isLicenseActive
     * exposes it.
     */
    static boolean active;
    /**
     * Set to true on each initializeLibrary failure path that records one. isInitialized returns
     * its negation, and a later initializeLibrary without optionalKey refuses to finish while it
     * stays true.
     */
    static boolean initFailed;
    /**
     * Created lazily by getInstance and returned to every later caller.
     */
    private static NxpNfcLib instance;
    private static int nextSlot;
    /**
     * The activity given to initializeLibrary; later steps read device info and the APK size
     * through it.
     */
    private Activity activity = null;
    private ProtocolDetails protocolDetails = null;

    static {
        // Must run first, because every other method here needs decodeString, and decodeString
        // reads encodedStrings.
        initDecodeTable();
        Color.alpha(0);
        ViewConfiguration.getWindowTouchSlop();
        MotionEvent.axisFromString("");
        TextUtils.indexOf("", '0', 0);
        KeyEvent.keyCodeFromString("");
        ImageFormat.getBitsPerPixel(0);
        android.os.Process.getGidForName("");
        TextUtils.indexOf("", '0', 0, 0);
        View.combineMeasuredStates(0, 0);
        Color.argb(0, 0, 0, 0);
        KeyEvent.getDeadChar(0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        Color.blue(0);
        ViewConfiguration.getLongPressTimeout();
        SystemClock.elapsedRealtime();
        android.os.Process.getElapsedCpuTime();
        View.getDefaultSize(0, 0);
        Color.red(0);
        AudioTrack.getMaxVolume();
        View.combineMeasuredStates(0, 0);
        ViewConfiguration.getScrollFriction();
        ExpandableListView.getPackedPositionType(0L);
        MotionEvent.axisFromString("");
        android.os.Process.myPid();
        TextUtils.indexOf("", "");
        KeyEvent.getMaxKeyCode();
        View.resolveSizeAndState(0, 0, 0);
        Color.green(0);
        TextUtils.indexOf("", '0');
        ViewConfiguration.getScrollDefaultDelay();
        View.resolveSize(0, 0);
        View.combineMeasuredStates(0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ViewConfiguration.getScrollFriction();
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getEdgeSlop();
        AudioTrack.getMinVolume();
        ImageFormat.getBitsPerPixel(0);
        Color.argb(0, 0, 0, 0);
        // Resetting these means a freshly loaded class reports an inactive license and no failed
        // initialization.
        developerKey = null;
        deviceInfo = null;
        appSize = null;
        active = false;
        initFailed = false;
        instance = null;
        ViewConfiguration.getScrollBarFadeDuration();
        SystemClock.currentThreadTimeMillis();
        KeyEvent.keyCodeFromString("");
        // With currentSlot starting at 1, this leaves nextSlot at (1 + 107) % 128 = 108.
        nextSlot = (currentSlot + 107) % 128;
    }

    /**
     * Private, so getInstance is the only way to get an instance, which also ensures modules is
     * assigned first.
     */
    private NxpNfcLib() {
    }

    /**
     * Decodes {@code length} characters of the encoded table starting at {@code offset};
     * the decoded string is stored in {@code result[0]}.
     */
    private static void decodeString(int length, int offset, char key, Object[] result) {
        // Works in two passes. The first pass turns each encoded char into a long through two
        // reflectively invoked helpers. The second pass narrows each long to a char. The string is
        // stored in result[0] instead of being returned.
        try {
            // state.apduExchange is the loop index for both passes. The helper invoked with state
            // as both arguments is the only code in either loop that can move it forward, so both
            // loops rely on that call to end.
            ExchangeState state = new ExchangeState();
            long[] values = new long[length];
            state.apduExchange = 0;
            Throwable error;
            // Each failing helper call records its Throwable in error and breaks out. A pass that
            // completes returns from inside, so the code after this loop runs only on failure.
            while (true) {
                int index = state.apduExchange;
                if (index >= length) {
                    char[] chars = new char[length];
                    state.apduExchange = 0;
                    while (true) {
                        int position = state.apduExchange;
                        if (position >= length) {
                            String decoded = new String(chars);
                            decodeRound = (decodeStep + 49) % 128;
                            result[0] = decoded;
                            return;
                        }
                        decodeRound = (decodeStep + 63) % 128;
                        // Narrowing keeps only the low 16 bits of each long; for example, 65601
                        // becomes char 65.
                        chars[position] = (char) (int) values[position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map registry = ReflectionLoader.registry;
                            // Each helper Method is looked up once and cached in
                            // ReflectionLoader.registry under a fixed integer key, so later
                            // characters and later calls skip loadClass and getMethod.
                            Object method = registry.get(-647404888);
                            if (method == null) {
                                char classKey = (char) TextUtils.getOffsetBefore("", 0);
                                method = ((Class) ReflectionLoader.loadClass(classKey,
                                        9 - Long.signum(SystemClock.elapsedRealtime()),
                                        ViewConfiguration.getScrollDefaultDelay() >> 16))
                                        .getMethod("", Object.class, Object.class);
                                registry.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            error = e;
                            break;
                        }
                        decodeStep = (decodeRound + 71) % 128;
                    }
                    break;
                }
                // Chars are read at offset + index, so the slice runs from offset through offset +
                // length - 1.
                char encoded = encodedStrings[offset + index];
                Map registry;
                Long value;
                try {
                    Object[] args = {(int) encoded};
                    registry = ReflectionLoader.registry;
                    Object method = registry.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getScrollBarSize() >> 8),
                                7 - TextUtils.indexOf("", '0', 0, 0), -1 - TextUtils.lastIndexOf("", '0')))
                                .getMethod("", int.class);
                        registry.put(1970509822, method);
                    }
                    // The first helper maps the char's int value to a Long. The next line only
                    // unboxes it, so a null result would throw here.
                    value = (Long) ((Method) method).invoke(null, args);
                    value.longValue();
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                long counter = state.apduExchange;
                long seed = decodeKey;
                long decodedValue;
                try {
                    Object[] args = new Object[4];
                    // The second helper receives the value, the current position, decodeKey and
                    // the per-string key char, and its result is stored at the same index.
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = counter;
                    args[0] = value;
                    Object method = registry.get(1079641898);
                    if (method == null) {
                        Class loaded = (Class) ReflectionLoader.loadClass((char) KeyEvent.normalizeMetaState(0),
                                KeyEvent.keyCodeFromString("") + 8, -16777216 - Color.rgb(0, 0, 0));
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = loaded.getMethod("", types);
                        registry.put(1079641898, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    error = e;
                    break;
                }
                values[index] = decodedValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = registry.get(-647404888);
                    if (method == null) {
                        char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionLoader.loadClass(classKey,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8,
                                TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
                        registry.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    error = e;
                }
                break;
            }
            // Method.invoke wraps a helper's exception in InvocationTargetException, so the cause
            // is rethrown when present to surface the helper's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave this method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Maps the tag's technology names to the type code used by connect and setupReader. Four
     * decoded names are tested in order and the first match decides; -1 means none matched.
     */
    private static int detectCardType(String[] techList) {
        nextSlot = (currentSlot + 35) % 128;
        // The list view lets each check use contains, which compares by equals.
        List list = Arrays.asList(techList);
        float minVolume = AudioTrack.getMinVolume();
        Object[] decodedFirst = new Object[1];
        decodeString(23 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), 802 - View.getDefaultSize(0, 0),
                (char) (Long.compare(SystemClock.currentThreadTimeMillis(), -1L) - 1), decodedFirst);
        // The first name gives 1, which connect pairs with SakDetector and DesFireDetector and
        // setupReader with IsoDepReader.
        if (list.contains(((String) decodedFirst[0]).intern())) {
            return 1;
        }
        Object[] decodedSecond = new Object[1];
        decodeString(Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 29, 824 - MotionEvent.axisFromString(""),
                (char) (ViewConfiguration.getScrollBarSize() >> 8), decodedSecond);
        if (list.contains(((String) decodedSecond[0]).intern())) {
            // The second name gives 3, which leads to MFClassicReader and CloneCardDetector.
            return 3;
        }
        Object[] decodedThird = new Object[1];
        decodeString((byte) KeyEvent.getModifierMetaStateMask() + 22, 855 - View.MeasureSpec.getSize(0),
                (char) (1 - Long.signum(SystemClock.elapsedRealtime())), decodedThird);
        if (list.contains(((String) decodedThird[0]).intern())) {
            // The third name gives 3 when nextSlot + 11 is even and 2 otherwise. For example,
            // nextSlot 108 gives 119, which is odd, so the result is 2, the Ultralight and
            // NfcAReader path.
            int counter = nextSlot + 11;
            currentSlot = counter % 128;
            if (counter % 2 == 0) {
                return 3;
            }
            return 2;
        }
        Object[] decodedFourth = new Object[1];
        decodeString(KeyEvent.normalizeMetaState(0) + 21, (ViewConfiguration.getWindowTouchSlop() >> 8) + 876,
                (char) (3707 - (ViewConfiguration.getLongPressTimeout() >> 16)), decodedFourth);
        // 4 selects NfcVReader and ICodeDetector.
        if (list.contains(((String) decodedFourth[0]).intern())) {
            return 4;
        }
        currentSlot = (nextSlot + 93) % 128;
        // -1 makes connect log an analytics event and return UnknownCard.
        return -1;
    }

    /**
     * Package-visible and run from the static initializer; calling it again rebuilds the same
     * table and key.
     */
    static void initDecodeTable() {
        try {
            char[] table = new char[1883];
            // The literal's ISO-8859-1 bytes are read two at a time as big-endian chars, the
            // ByteBuffer default, so 1883 chars use 3766 bytes.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1883);
            encodedStrings = table;
            decodeKey = 4321661471485385315L;
        } catch (Throwable thrown) {
            // Any failure propagates unchecked, which fails class initialization.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Expects args[0] to be an Activity, args[1] the message and args[2] the title. The dialog's
     * only button finishes that activity, and the method returns null.
     */
    public static Object showErrorDialog(Object[] args, int token, int tokenComplement, int timestamp) {
        final Activity activity = (Activity) args[0];
        String message = (String) args[1];
        String title = (String) args[2];
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setTitle(title);
        // Turning off cancelling stops back-press dismissal, so the positive button is the only
        // way to close the dialog.
        builder.setCancelable(false);
        Object[] decoded = new Object[1];
        decodeString(TextUtils.indexOf("", "", 0, 0) + 2, 48 - KeyEvent.normalizeMetaState(0),
                (char) (116 - (ViewConfiguration.getPressedStateDuration() >> 16)), decoded);
        // The button label is a two-character decoded string.
        builder.setPositiveButton(((String) decoded[0]).intern(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing the captured activity closes the screen that called initializeLibrary.
                activity.finish();
            }
        });
        builder.create().show();
        nextSlot = (currentSlot + 45) % 128;
        return null;
    }

    /**
     * Measures the installed APK by its file length in bytes. File.length returns 0 when the file
     * doesn't exist.
     */
    private static String getAppSize(Activity activity) {
        long length;
        try {
            length = new File(activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 0).publicSourceDir)
                    .length();
        } catch (PackageManager.NameNotFoundException e) {
            Object[] decodedTag = new Object[1];
            decodeString((KeyEvent.getMaxKeyCode() >> 16) + 15, 10 - Gravity.getAbsoluteGravity(0, 0),
                    (char) View.MeasureSpec.makeMeasureSpec(0, 0), decodedTag);
            String logTag = ((String) decodedTag[0]).intern();
            Object[] decodedMessage = new Object[1];
            decodeString(22 - ImageFormat.getBitsPerPixel(0), KeyEvent.getDeadChar(0, 0) + 25,
                    (char) (TextUtils.getOffsetAfter("", 0) + 62706), decodedMessage);
            NxpLogUtils.debug(logTag, ((String) decodedMessage[0]).intern());
            length = 0L;
            String size = String.valueOf(length);
            currentSlot = (nextSlot + 75) % 128;
            return size;
        }
        nextSlot = (currentSlot + 105) % 128;
        String size = String.valueOf(length);
        currentSlot = (nextSlot + 75) % 128;
        return size;
    }

    /**
     * Lazily creates the singleton. The shared modules come from LibraryManager before the
     * instance is stored, and later calls return the stored instance.
     */
    public static NxpNfcLib getInstance() {
        int counter = (currentSlot + 29) % 128;
        nextSlot = counter;
        NxpNfcLib current = instance;
        if (current == null) {
            modules = new LibraryManager().getModules();
            NxpNfcLib lib = instance = new NxpNfcLib();
            int next = currentSlot + 39;
            nextSlot = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return lib;
        }
        counter += 75;
        currentSlot = counter % 128;
        return current;
    }

    /**
     * Builds the two-element array that initializeLibrary logs and then length-checks.
     */
    private static String[] getDeviceInfo(Activity activity) {
        nextSlot = (currentSlot + 51) % 128;
        String[] info = new String[2];
        ContentResolver contentResolver = activity.getContentResolver();
        Object[] decoded = new Object[1];
        decodeString(9 - TextUtils.indexOf("", '0', 0, 0), -16777216 - Color.rgb(0, 0, 0),
                (char) (AndroidCharacter.getMirror('0') + 40808), decoded);
        // Settings.Secure.getString returns null when the setting is absent, so info[0] may be
        // null.
        info[0] = Settings.Secure.getString(contentResolver, ((String) decoded[0]).intern());
        // On newer platform versions Build.SERIAL can hold a placeholder value instead of a real
        // serial.
        info[1] = Build.SERIAL;
        int counter = nextSlot + 9;
        currentSlot = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return info;
    }

    /**
     * Chooses the reader for the type code from detectCardType and installs it, wrapped in an
     * AndroidApduHandler, on the shared modules.
     */
    private void setupReader(Tag tag, int type) {
        currentSlot = (nextSlot + 11) % 128;
        IReader reader;
        switch (type) {
            case 1: {
                // NfcA.get returns null when the tag lacks that technology. In that case ATQA is
                // passed as null and SAK as -1.
                NfcA nfcA = NfcA.get(tag);
                byte[] atqa;
                if (nfcA == null) {
                    currentSlot = (nextSlot + 77) % 128;
                    atqa = null;
                } else {
                    atqa = nfcA.getAtqa();
                }
                short sak;
                if (nfcA == null) {
                    currentSlot = (nextSlot + 73) % 128;
                    sak = -1;
                } else {
                    sak = nfcA.getSak();
                }
                // IsoDepReader receives the NfcA ATQA and SAK along with the IsoDep object.
                IsoDepReader isoDepReader = new IsoDepReader(IsoDep.get(tag), atqa, sak);
                if (nfcA != null) {
                    try {
                        // The NfcA object is closed once its values are read; a failure to close
                        // is printed and ignored.
                        nfcA.close();
                        nextSlot = (currentSlot + 35) % 128;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                reader = isoDepReader;
                break;
            }
            case 2:
                reader = new NfcAReader(NfcA.get(tag));
                break;
            case 3:
                reader = new MFClassicReader(MifareClassic.get(tag));
                break;
            case 4:
                reader = new NfcVReader(NfcV.get(tag));
                break;
            default:
                // An unknown code returns before setApduHandler, so the previously installed
                // handler stays in place.
                return;
        }
        AndroidApduHandler handler = new AndroidApduHandler(reader);
        getModules().setApduHandler(handler);
    }

    /**
     * Accepts the intent only if its action equals one of three decoded action names and it
     * carries the decoded extra. It then reads the Tag from the extras and hands it to connect.
     * Any other intent logs an analytics event and yields UnknownCard.
     */
    public final CardType handleIntent(Intent intent) {
        String action = intent.getAction();
        Object[] decoded = new Object[1];
        decodeString(34 - TextUtils.indexOf("", "", 0), 627 - (ViewConfiguration.getTouchSlop() >> 8),
                (char) (36419 - (ViewConfiguration.getWindowTouchSlop() >> 8)), decoded);
        // The labeled block lets a non-matching action jump past the extra check straight to the
        // analytics fallback.
        checkAction: {
            if (!((String) decoded[0]).intern().equals(action)) {
                Object[] decodedSecond = new Object[1];
                decodeString(ExpandableListView.getPackedPositionChild(0L) + 34,
                        (ViewConfiguration.getLongPressTimeout() >> 16) + 661,
                        (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), decodedSecond);
                if (!((String) decodedSecond[0]).intern().equals(action)) {
                    int counter = currentSlot + 119;
                    nextSlot = counter % 128;
                    Object[] decodedThird = new Object[1];
                    // The parity of currentSlot + 119 picks which arguments produce the third
                    // action name.
                    if (counter % 2 != 0) {
                        decodeString(10 - Color.argb(1, 0, 0, 0), 3130 >> ExpandableListView.getPackedPositionType(1L),
                                (char) Color.argb(1, 0, 0, 0), decodedThird);
                    } else {
                        decodeString(Color.argb(0, 0, 0, 0) + 34, 694 - ExpandableListView.getPackedPositionType(0L),
                                (char) Color.argb(0, 0, 0, 0), decodedThird);
                    }
                    if (!((String) decodedThird[0]).intern().equals(action)) {
                        break checkAction;
                    }
                }
            }
            int extraLength = 22 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout());
            float maxVolume = AudioTrack.getMaxVolume();
            Object[] decodedExtra = new Object[1];
            decodeString(extraLength, (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 727,
                    (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()), decodedExtra);
            // A matching action is not enough; without this extra the intent falls through to
            // UnknownCard.
            if (intent.hasExtra(((String) decodedExtra[0]).intern())) {
                int counter = nextSlot + 81;
                currentSlot = counter % 128;
                Object[] decodedName = new Object[1];
                if (counter % 2 == 0) {
                    decodeString((ViewConfiguration.getPressedStateDuration() - 99) * 37,
                            ViewConfiguration.getScrollBarFadeDuration() * 36 + 6399,
                            (char) (ViewConfiguration.getMinimumFlingVelocity() - 123), decodedName);
                } else {
                    decodeString((ViewConfiguration.getPressedStateDuration() >> 16) + 21,
                            728 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), decodedName);
                }
                // getParcelableExtra returns null when the extra is missing, and connect turns a
                // null tag into UnknownCard.
                return connect((Tag) intent.getParcelableExtra(((String) decodedName[0]).intern()));
            }
        }
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        Object[] decodedEvent = new Object[1];
        decodeString(53 - (ViewConfiguration.getTapTimeout() >> 16),
                749 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (char) (android.os.Process.myPid() >> 22), decodedEvent);
        // Reached for every intent that was not accepted above.
        tracker.trackEvent(((String) decodedEvent[0]).intern());
        return CardType.UnknownCard;
    }

    /**
     * Turns a Tag into a CardType. It picks detectors by technology, installs the matching reader,
     * and lets CardTypeDetector run the detectors against the tag with the shared modules.
     */
    public final CardType connect(Tag tag) {
        if (tag == null) {
            return CardType.UnknownCard;
        }
        // Detectors are added in a fixed order per type; for type 1, SakDetector is added before
        // DesFireDetector.
        DetectorList registry = new DetectorList();
        int type = detectCardType(tag.getTechList());
        switch (type) {
            case 1:
                registry.add(new SakDetector());
                registry.add(new DesFireDetector());
                break;
            case 2: {
                // The Ultralight object is used only to check support before adding CloneDetector,
                // and then closed. SakDetector is added in either case.
                MifareUltralight ultralight = MifareUltralight.get(tag);
                if (ultralight != null) {
                    registry.add(new CloneDetector());
                    try {
                        ultralight.close();
                        nextSlot = (currentSlot + 85) % 128;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                registry.add(new SakDetector());
                break;
            }
            case 3:
                registry.add(new SakDetector());
                registry.add(new CloneCardDetector());
                break;
            case 4:
                registry.add(new ICodeDetector());
                currentSlot = (nextSlot + 63) % 128;
                break;
            default: {
                // An unrecognized technology list ends here without changing the APDU handler.
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                Object[] decoded = new Object[1];
                decodeString(54 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()),
                        750 - Long.signum(SystemClock.uptimeMillis()),
                        (char) (1 - Long.signum(SystemClock.elapsedRealtime())), decoded);
                tracker.trackEvent(((String) decoded[0]).intern());
                return CardType.UnknownCard;
            }
        }
        // The reader must be installed before detection, because the detector receives
        // getModules(), whose handler setupReader has just replaced.
        setupReader(tag, type);
        CardType cardType = new CardTypeDetector().setModules(getModules()).setTag(tag).detect(registry);
        // An unknown result is reported to analytics but still returned to the caller.
        if (cardType == CardType.UnknownCard) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            Object[] decoded = new Object[1];
            decodeString(53 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    749 - (android.os.Process.myPid() >> 22),
                    (char) Gravity.getAbsoluteGravity(0, 0), decoded);
            tracker.trackEvent(((String) decoded[0]).intern());
        }
        return cardType;
    }

    /**
     * Returns the static modules, so every caller sees the same handler that setupReader last
     * installed.
     */
    public final CustomModules getModules() {
        currentSlot = (nextSlot + 27) % 128;
        return modules;
    }

    /** Whether the licence check passed; read by LicenseManager. */
    public static boolean isLicenseActive() {
        return active;
    }

    /**
     * Returns true unless a failure path has set initFailed. That includes the state before any
     * initialization, so true alone doesn't show that initialization ran.
     */
    public final boolean isInitialized() {
        int counter = currentSlot;
        nextSlot = (counter + 85) % 128;
        if (!initFailed) {
            counter += 93;
            nextSlot = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return true;
        }
        counter += 89;
        nextSlot = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Same as initializeLibrary with no optional key, so an initFailed still set from an earlier
     * attempt makes it throw.
     */
    public final void initialize(Activity activity, String key) {
        currentSlot = (nextSlot + 25) % 128;
        this.initializeLibrary(activity, key, null);
        int counter = nextSlot + 25;
        currentSlot = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure. Argument and NFC errors
     * throw before any state changes; later failures also clear active and set initFailed.
     */
    public final void initializeLibrary(Activity activity, String key, String optionalKey) {
        Object[] decodedTag = new Object[1];
        decodeString(15 - (ViewConfiguration.getWindowTouchSlop() >> 8), (ViewConfiguration.getTouchSlop() >> 8) + 10,
                (char) (KeyEvent.getMaxKeyCode() >> 16), decodedTag);
        String logTag = ((String) decodedTag[0]).intern();
        // The activity is needed for the NFC adapter, the package manager and dialogs, so null is
        // rejected first with UsageException.
        if (activity == null) {
            Object[] decoded = new Object[1];
            decodeString(ExpandableListView.getPackedPositionGroup(0L) + 28, 896 - TextUtils.indexOf("", '0', 0, 0),
                    (char) (TextUtils.lastIndexOf("", '0', 0) + 52130), decoded);
            throw new UsageException(((String) decoded[0]).intern());
        }
        // Both null and empty keys are rejected.
        if (key == null || key.isEmpty()) {
            Object[] decoded = new Object[1];
            decodeString(31 - (ViewConfiguration.getDoubleTapTimeout() >> 16), 924 - MotionEvent.axisFromString(""),
                    (char) (20638 - ExpandableListView.getPackedPositionType(0L)), decoded);
            throw new UsageException(((String) decoded[0]).intern());
        }
        // A null default adapter means the device has no NFC. An adapter that exists but is
        // disabled gets a distinct exception.
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(activity.getApplicationContext());
        if (defaultAdapter == null) {
            throw new NfcServiceUnavailableException();
        }
        if (!defaultAdapter.isEnabled()) {
            throw new NfcServiceOffException();
        }
        // Activity, key and analytics are set up before the package checks, so they stay set even
        // if a later step throws.
        this.activity = activity;
        developerKey = key;
        AnalyticsTracker.getInstance().initialize(this.activity);

        PackageInfo packageInfo;
        try {
            // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills requestedPermissions for
            // the checks below.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 4096);
        } catch (PackageManager.NameNotFoundException e) {
            active = false;
            initFailed = true;
            Object[] decodedLog = new Object[1];
            decodeString(Drawable.resolveOpacity(0, 0) + 23, 25 - KeyEvent.normalizeMetaState(0),
                    (char) (Long.signum(android.os.Process.getElapsedCpuTime()) + 62705), decodedLog);
            NxpLogUtils.debug(logTag, ((String) decodedLog[0]).intern());
            Object[] decodedMessage = new Object[1];
            decodeString((byte) KeyEvent.getModifierMetaStateMask() + 24, 1332 - Color.alpha(0),
                    (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()), decodedMessage);
            throw new NxpNfcLibException(((String) decodedMessage[0]).intern());
        }
        if (packageInfo == null) {
            Object[] decodedLog = new Object[1];
            decodeString((android.os.Process.myTid() >> 22) + 36, 957 - Long.signum(SystemClock.uptimeMillis()),
                    (char) (Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 5336), decodedLog);
            NxpLogUtils.debug(logTag, ((String) decodedLog[0]).intern());
            active = false;
            initFailed = true;
            Object[] decodedMessage = new Object[1];
            decodeString(45 - TextUtils.indexOf("", "", 0), 991 - TextUtils.indexOf("", '0', 0, 0),
                    (char) (TextUtils.indexOf("", "") + 35356), decodedMessage);
            throw new NxpNfcLibException(((String) decodedMessage[0]).intern());
        }
        try {
            developerKey = key;
        } catch (NxpNfcLibException e) {
            active = false;
            initFailed = true;
            Object[] decodedMessage = new Object[1];
            decodeString(49 - View.resolveSize(0, 0), 1037 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                    (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11378), decodedMessage);
            String message = ((String) decodedMessage[0]).intern();
            Object[] decodedTitle = new Object[1];
            decodeString(Drawable.resolveOpacity(0, 0) + 17, 1085 - TextUtils.indexOf("", '0', 0, 0),
                    (char) (android.os.Process.myPid() >> 22), decodedTitle);
            showErrorDialog(new Object[]{activity, message, ((String) decodedTitle[0]).intern()}, -820967070, 820967070,
                    (int) System.currentTimeMillis());
            return;
        }
        // A manifest that requests no permissions at all fails here.
        if (packageInfo.requestedPermissions == null) {
            float length = PointF.length(0.0F, 0.0F);
            Object[] decodedLog = new Object[1];
            decodeString(42 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), TextUtils.indexOf("", "", 0, 0) + 1103,
                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), decodedLog);
            NxpLogUtils.debug(logTag, ((String) decodedLog[0]).intern());
            active = false;
            initFailed = true;
            Object[] decodedMessage = new Object[1];
            decodeString((ViewConfiguration.getKeyRepeatDelay() >> 16) + 148, (KeyEvent.getMaxKeyCode() >> 16) + 1145,
                    (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16), decodedMessage);
            throw new NxpNfcLibException(((String) decodedMessage[0]).intern());
        }

        boolean permissionFound = false;
        String[] requestedPermissions = packageInfo.requestedPermissions;
        // Stops at the first entry equal to the decoded permission name.
        for (int index = 0; index < requestedPermissions.length; index++) {
            currentSlot = (nextSlot + 23) % 128;
            String permission = requestedPermissions[index];
            Object[] decodedPermission = new Object[1];
            decodeString(39 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                    1294 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
                    (char) (MotionEvent.axisFromString("") + 1), decodedPermission);
            if (permission.equals(((String) decodedPermission[0]).intern())) {
                nextSlot = (currentSlot + 11) % 128;
                permissionFound = true;
                break;
            }
        }
        // The app must declare that permission; otherwise initialization fails.
        if (!permissionFound) {
            active = false;
            initFailed = true;
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] decodedMessage = new Object[1];
            decodeString(147 - MotionEvent.axisFromString(""),
                    Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 1146,
                    (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1), decodedMessage);
            throw new NxpNfcLibException(((String) decodedMessage[0]).intern());
        }

        // Device info is gathered and logged before its array length is checked.
        deviceInfo = getDeviceInfo(this.activity);
        Object[] decodedFirstId = new Object[1];
        decodeString(11 - (byte) KeyEvent.getModifierMetaStateMask(),
                1355 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 3756), decodedFirstId);
        NxpLogUtils.debug(logTag, ((String) decodedFirstId[0]).intern() + deviceInfo[0]);
        Object[] decodedSecondId = new Object[1];
        decodeString(9 - ImageFormat.getBitsPerPixel(0), 1367 - View.MeasureSpec.getSize(0),
                (char) (45145 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), decodedSecondId);
        NxpLogUtils.debug(logTag, ((String) decodedSecondId[0]).intern() + deviceInfo[1]);
        String[] info = deviceInfo;
        if (info == null || info.length < 2) {
            active = false;
            initFailed = true;
            Object[] decodedMessage = new Object[1];
            decodeString(59 - TextUtils.indexOf("", ""), TextUtils.getOffsetBefore("", 0) + 1377,
                    (char) Color.blue(0), decodedMessage);
            throw new NxpNfcLibException(((String) decodedMessage[0]).intern());
        }
        // Within this class, each failure path above throws or returns, so initFailed is true here
        // only from an earlier attempt. Passing an optionalKey lets the call continue anyway.
        if (initFailed && optionalKey == null) {
            Object[] decodedMessage = new Object[1];
            decodeString(189 - (ViewConfiguration.getWindowTouchSlop() >> 8), 1435 - TextUtils.indexOf("", '0', 0, 0),
                    (char) (47133 - Gravity.getAbsoluteGravity(0, 0)), decodedMessage);
            throw new NxpNfcLibException(((String) decodedMessage[0]).intern());
        }
        // The APK size is measured and logged only after the device checks pass.
        appSize = getAppSize(this.activity);
        Object[] decodedSize = new Object[1];
        decodeString(MotionEvent.axisFromString("") + 11,
                Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 1625,
                (char) (android.os.Process.getGidForName("") + 1), decodedSize);
        NxpLogUtils.debug(logTag, ((String) decodedSize[0]).intern() + appSize);
        // Each call that reaches this point replaces any earlier session.
        SecureLicenseManager session = nfcSession = new SecureLicenseManager();
        try {
            // An SSL setup failure is only logged, and the session is still initialized below.
            session.configureSsl();
            currentSlot = (nextSlot + 45) % 128;
        } catch (Exception e) {
            Object[] decodedError = new Object[1];
            decodeString(11 - View.resolveSize(0, 0), 1635 - View.getDefaultSize(0, 0),
                    (char) (MotionEvent.axisFromString("") + 1), decodedError);
            NxpLogUtils.debug(logTag, ((String) decodedError[0]).intern() + e.getMessage());
        }
        nfcSession.initialize(this.activity, optionalKey);

        int counter = currentSlot + 49;
        nextSlot = counter % 128;
        if (counter % 2 != 0) {
            int fault = 19 / 0;
        }
    }

    /**
     * At the call sites T is inferred as RuntimeException, so the unchecked cast lets any
     * Throwable, checked or not, escape without a throws clause. The declared return type lets
     * callers write throw sneakyThrow(e), so the compiler sees the path end there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
