package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import java.nio.ByteBuffer;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import com.runtime.strings.ExchangeState;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.lang.reflect.Method;
import java.util.Map;
import unnamed.ReflectionLoader;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import com.ralvelor.nfclib.exceptions.PICCException;
import java.util.Arrays;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.ndef.INdefMessage;

class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {
    private static int auxBranchState;
    private static int auxBranchSeed = 1;
    private static int branchSeed = 1;
    /**
     * Seed passed as the third argument of the reflected c call for every character
     * decodeStringFromTable produces; initCharTable sets it.
     */
    private static long decodeKey;
    /**
     * Encoded characters that decodeStringFromTable reads from a caller's offset onward; offset
     * plus length has to stay inside this array, or the read throws
     * ArrayIndexOutOfBoundsException, which leaves the decoder as an unchecked throwable.
     */
    private static char[] encodedChars;
    /**
     * Decoded once when the class loads.
     */
    private static final String TAG;
    private static int branchState;
    /**
     * Bit-rate byte from the 0xF0 reply; verifyPC adds it to both MAC inputs only while
     * isActBitRatePresent is set and isPPS1Present is not.
     */
    private byte actBitRate;
    /**
     * While true, both formatT4T overloads that take a size skip their argument checks;
     * formatT4T() sets it around its call with size -1 and resets it afterwards.
     */
    private boolean isFormatT4tInvoked = false;
    /**
     * Set only when the 0xF0 option byte is 2, which is also the only time actBitRate is assigned.
     * Cleared by verifyPC after use, so a later check does not reuse a stale bit rate.
     */
    private boolean isActBitRatePresent = false;
    /**
     * Decoded in the constructor and handed to originalityCheck by doAsymmetricOriginalityCheck.
     */
    private String mNxpPublicKey;

    static {
        // The table has to be loaded before any decoding, because TAG is decoded from it a few
        // lines further down.
        initCharTable();
        // Length, key and offset for the decoder come from platform calls with fixed inputs; the
        // decoded string is read back from decoded[0].
        int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 10;
        char key = (char) View.MeasureSpec.getMode(0);
        int offset = Color.argb(0, 0, 0, 0) + 198;
        Object[] decoded = new Object[1];
        decodeStringFromTable(length, key, offset, decoded);
        TAG = ((String) decoded[0]).intern();
        // Opaque branch counter: the throwing path is never taken.
        int step = branchSeed + 31;
        branchState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Runs the EV2 constructor first, then decodes the key string kept for the originality check.
     */
    DESFireEV3(CustomModules module) {
        super(module);
        int i = ExpandableListView.getPackedPositionChild(0L) + 115;
        char c = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 52346);
        int normalizeMetaState = KeyEvent.normalizeMetaState(0);
        Object[] os = new Object[1];
        decodeStringFromTable(i, c, normalizeMetaState, os);
        this.mNxpPublicKey = ((String) os[0]).intern();
        // Assigned after super(module) returns, so it replaces whatever type the parent
        // constructor may have set; getDeliveryType returns null unless getType() reports
        // DESFireEV3.
        this.mType = CardType.DESFireEV3;
    }

    // Loads the packed character table and key used by decodeStringFromTable.
    static void initCharTable() {
        try {
            char[] cs = new char[4156];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 4156);
            // The field is assigned only after the whole copy succeeded, so a failed load leaves
            // encodedChars as it was.
            encodedChars = cs;
            decodeKey = -5045958134479350230L;
        } catch (Throwable exception) {
            // Any failure leaves through rethrowUnchecked as an unchecked throwable; the JVM
            // reports a non-Error throwable from a static initializer as
            // ExceptionInInitializerError, so loading the class fails.
            throw rethrowUnchecked(exception);
        }
    }

    /*
     * DESFire EV3 operations on top of DESFireEV2: formatting the card as an NFC Forum Type 4 Tag,
     * reading the maximum NDEF size back from the capability container, and choosing the communication
     * mode for GetValue.
     */
    // Counters that only steer the obfuscated control flow.
    private static int pendingStatus;
    private static int stateFlag = 1;
    private static int rollingCounter = 1;
    private static int savedCounter;

    // Rebuilds a string from the encoded character table through helpers resolved by reflection.
    private static void decodeStringFromTable(int length, char key, int offset, Object[] result) {
        try {
            // exchange.index is the position for both passes and is reset to 0 before each one.
            ExchangeState exchange = new ExchangeState();
            long[] values = new long[length];
            exchange.index = 0;
            Throwable error;
            while (true) {
                // The position is re-read from exchange.index on every pass; exchange is handed to
                // the reflected b call, as both arguments, after each character.
                int i = exchange.index;
                if (i < length) {
                    pendingStatus = (stateFlag + 91) % 128;
                    char encoded = encodedChars[offset + i];
                    Map methodCache;
                    Long encodedValue;
                    try {
                        Object[] args = {(int) encoded};
                        methodCache = ReflectionLoader.methodCache;
                        // Reflected methods are looked up once and cached in
                        // ReflectionLoader.methodCache under fixed integer keys, so later
                        // characters and later calls skip resolveClass and getMethod.
                        Object method = methodCache.get(1970509822);
                        if (method == null) {
                            char classKey = (char) TextUtils.getOffsetAfter("", 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            // On a cache miss the helper class comes from
                            // ReflectionLoader.resolveClass and its method a(int) is looked up;
                            // invoke with a null target requires that method to be static.
                            method = ((Class) ReflectionLoader.resolveClass(classKey,
                                    8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    ViewConfiguration.getPressedStateDuration() >> 16)).getMethod("a", int.class);
                            methodCache.put(1970509822, method);
                        }
                        // The encoded char is widened to int for the call and the result is a
                        // boxed Long.
                        encodedValue = (Long) ((Method) method).invoke(null, args);
                        encodedValue.longValue();
                    } catch (Throwable e) {
                        // Any failure breaks out of the loops; the rethrow after them handles it.
                        error = e;
                        break;
                    }
                    long index = exchange.index;
                    long seed = decodeKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
                        // Arguments in parameter order: the value from a, the current position,
                        // decodeKey, then the caller's key widened to int.
                        args[3] = (int) key;
                        args[2] = seed;
                        args[1] = index;
                        args[0] = encodedValue;
                        Object method = methodCache.get(1079641898);
                        if (method == null) {
                            char classKey = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                            int classLength = 8 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helperClass = (Class) ReflectionLoader.resolveClass(classKey, classLength,
                                    1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                            Class[] parameterTypes = new Class[4];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            parameterTypes[3] = int.class;
                            // c takes (long, long, long, int), matching the four arguments built
                            // above.
                            method = helperClass.getMethod("c", parameterTypes);
                            methodCache.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    // values is indexed by i, the position read at the top of this pass.
                    values[i] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = exchange;
                        args[0] = exchange;
                        Object method = methodCache.get(-647404888);
                        if (method == null) {
                            char classKey = (char) TextUtils.indexOf("", "");
                            int classLength = 8 - TextUtils.getOffsetAfter("", 0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionLoader.resolveClass(classKey, classLength,
                                    1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)))
                                    .getMethod("b", Object.class, Object.class);
                            methodCache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    stateFlag = (pendingStatus + 99) % 128;
                    continue;
                }
                // Second pass: chars has exactly length entries, one per decoded long.
                char[] chars = new char[length];
                exchange.index = 0;
                while (true) {
                    int j = exchange.index;
                    if (j >= length) {
                        // Only a completed second pass reaches this return; every break path ends
                        // in a throw below.
                        result[0] = new String(chars);
                        return;
                    }
                    // (char)(int) keeps the low 16 bits of the decoded long.
                    chars[j] = (char) (int) values[j];
                    try {
                        Object[] args = new Object[2];
                        args[1] = exchange;
                        args[0] = exchange;
                        Map methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(-647404888);
                        if (method == null) {
                            // This pass resolves b through different platform calls but caches it
                            // under the same key, so whichever pass runs first fills the entry the
                            // other reuses.
                            method = ((Class) ReflectionLoader.resolveClass((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    KeyEvent.keyCodeFromString("") + 8, KeyEvent.getDeadChar(0, 0)))
                                    .getMethod("b", Object.class, Object.class);
                            methodCache.put(-647404888, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    pendingStatus = (stateFlag + 3) % 128;
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the target in InvocationTargetException,
            // so the cause, when present, is the throwable that actually failed.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // Everything, checked exceptions included, leaves the method through rethrowUnchecked,
            // so no caller has to declare a checked exception.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Reads the NDEF size limit held by the card's capability container: leaves any selected
     * application for the master file, selects the NDEF application by DF name, selects the
     * capability container file under it and reads two bytes at offset 11. A card for which
     * isT4T() is false gets a UsageException instead. writeNDEF calls this before every write.
     */
    private int checkIsT4TAndGetMaxNdefFileSizeFromCC() {
        int counter = rollingCounter + 27;
        savedCounter = counter % 128;
        if (counter % 2 != 0) {
            isT4T();
            throw null;
        }
        if (isT4T()) {
            // Any application other than 0, which getKeySettings treats as card level, is left
            // first so the DF-name select starts from the top.
            if (this.mSelectedApplication != 0) {
                int counter2 = savedCounter + 31;
                rollingCounter = counter2 % 128;
                if (counter2 % 2 == 0) {
                    isoSelectMasterFile();
                    throw null;
                }
                isoSelectMasterFile();
            }
            // Selects the application by the same DF name formatT4TDESFireEV3 gives it when it
            // creates the application.
            isoSelectFile(DESFireConstants.NDEF_APP_DFNAME, (byte) 4);
            isoSelectFileEFunderDF(this.mUtility.intToBytes(DESFireConstants.NDEF_FID_CC, 2));
            // Maximum NDEF file size as stored in the capability container
            byte[] ccFileContents = isoReadBinary(11, 2);
            // Offsets 11 and 12 are where formatT4TDESFireEV3 writes the size bytes, so a card
            // formatted here reads back the size it was given.
            String cc = CustomModules.getUtility().bytesToHexString(ccFileContents);
            int textLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2;
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            char textKey = (char) (24366 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
            int textOffset = TextUtils.lastIndexOf("", '0', 0) + 382;
            Object[] decoded = new Object[1];
            decodeStringFromTable(textLength, textKey, textOffset, decoded);
            // The hex text, with every occurrence of a decoded string removed, is parsed as base
            // 16; text 0100 gives 256. Text that is not hex digits after the removal makes
            // parseInt throw NumberFormatException.
            return Integer.parseInt(cc.replace(((String) decoded[0]).intern(), ""), 16);
        }
        int textLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 24;
        char textKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int textOffset = 357 - View.resolveSize(0, 0);
        Object[] decoded = new Object[1];
        decodeStringFromTable(textLength, textKey, textOffset, decoded);
        String message = ((String) decoded[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Turns the card into a Type 4 Tag: logs the size, stops after a log line if isT4T() already
     * holds, else authenticates at card level with oldKey, checks ndefSize against total memory,
     * creates an application with two 3DES keys and an ISO file identifier, authenticates to it
     * with the default 24-byte 3DES key, optionally changes key 0 to newKey, creates and writes
     * the capability container (file 1) and the NDEF file (file 2), then returns to card level and
     * sets mIsT4T.
     */
    private void formatT4TDESFireEV3(int ndefSize, IKeyData oldKey, byte[] newKey) {
        // Labelled blocks replace nested conditionals: break failed jumps to the
        // InvalidResponseLengthException at the end, break alreadyFormatted to the log-and-return
        // for a card already formatted, and break dataFileSizeKnown skips the free-memory lookup.
        failed: {
            ILogger.LogLevel logLevel;
            alreadyFormatted: {
                dataFileSizeKnown: {
                    try {
                        // The start log line carries the requested size, -1 included when
                        // formatT4T() is the caller.
                        ILogger logger = this.modulesObj.getLogger();
                        logLevel = ILogger.LogLevel.INFO;
                        int tagLength = TextUtils.indexOf("", "", 0) + 10;
                        char tagKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                        int tagOffset = View.resolveSize(0, 0) + 198;
                        Object[] tag = new Object[1];
                        decodeStringFromTable(tagLength, tagKey, tagOffset, tag);
                        String tagText = ((String) tag[0]).intern();
                        StringBuilder sb = new StringBuilder();
                        int messageLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 38;
                        char messageKey = (char) (34807 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int messageOffset = 438 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
                        Object[] message = new Object[1];
                        decodeStringFromTable(messageLength, messageKey, messageOffset, message);
                        logger.log(logLevel, tagText, sb.append(((String) message[0]).intern()).append(ndefSize).toString());
                        // A card already formatted is left untouched: no authentication,
                        // application or file is created.
                        if (isT4T()) {
                            break alreadyFormatted;
                        }
                        // Card-level selection and authentication with oldKey come before the
                        // memory check, so a wrong key fails before any size problem is reported.
                        selectApplication(0);
                        IDESFireEV1.AuthType authType = IDESFireEV1.AuthType.Native;
                        KeyType keyType = KeyType.THREEDES;
                        authenticateHelper(0, authType, keyType, oldKey);
                        // Only total memory is checked; a negative size passes here and is
                        // replaced by free memory further down. Example: ndefSize 9000 on a card
                        // reporting 8192 throws UsageException.
                        if (ndefSize > getTotalMemory()) {
                            int errorLength = 72 - TextUtils.getOffsetBefore("", 0);
                            char errorKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int errorOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 506;
                            Object[] error = new Object[1];
                            decodeStringFromTable(errorLength, errorKey, errorOffset, error);
                            String errorText = ((String) error[0]).intern();
                            throw new UsageException(errorText);
                        }
                        // The ID from getUniqueAppIdForNdefAppUse is stored as 3 bytes for
                        // createApplication and reused as an int by selectApplication.
                        int ndefAid = getUniqueAppIdForNdefAppUse().intValue();
                        // Settings: authentication required for directory data and file
                        // management, an ISO file identifier present, and two application keys of
                        // the 3DES type used for every authentication in this method.
                        EV3ApplicationKeySettings.Builder builder = new EV3ApplicationKeySettings.Builder();
                        builder.setAuthenticationRequiredForDirectoryConfigurationData_2(true);
                        builder.setAuthenticationRequiredForFileManagement_2(true);
                        builder.setIsoFileIdentifierPresent_2(true);
                        builder.setMaxNumberOfApplicationKeys_2(2);
                        builder.setKeyTypeOfApplicationKeys_2(keyType);
                        EV3ApplicationKeySettings keySettings = builder.build_2();
                        // The application gets its ISO file ID and DF name from DESFireConstants;
                        // checkIsT4TAndGetMaxNdefFileSizeFromCC later finds it by that DF name.
                        createApplication(this.mUtility.intToBytes(ndefAid, 3), (EV1ApplicationKeySettings) keySettings,
                                this.mUtility.intToBytes(DESFireConstants.NDEF_APP_FID, 2), DESFireConstants.NDEF_APP_DFNAME);
                        selectApplication(ndefAid);
                        // A new application is authenticated with the default 24-byte 3DES key
                        // before any key change or file creation.
                        authenticate(0, authType, keyType, getmECBdesCipher().createKeyData(DESFireKeyUtils.KEY_3DES_DEFAULT_24));
                        // With newKey, key 0 is changed from the default 16-byte key, the session
                        // is re-authenticated with newKey, and both files get 0 instead of 14 as
                        // their fourth access argument; 14 is the value this class treats as free
                        // access.
                        if (newKey != null) {
                            changeKey(0, keyType, DESFireKeyUtils.KEY_3DES_DEFAULT_16, newKey, (byte) 0);
                            IKeyData newKeyData = getmECBdesCipher().createKeyData(newKey);
                            authenticate(0, authType, keyType, newKeyData);
                            // File 1 is 15 bytes long, matching the 15-byte array written into it
                            // below.
                            createFile(1, this.mUtility.intToBytes(DESFireConstants.NDEF_FID_CC, 2),
                                    new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                    (byte) 14, (byte) 14, (byte) 0, 15));
                            authenticate(0, authType, keyType, newKeyData);
                        } else {
                            createFile(1, this.mUtility.intToBytes(DESFireConstants.NDEF_FID_CC, 2),
                                    new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                    (byte) 14, (byte) 14, (byte) 14, 15));
                        }
                        // Zero or positive sizes are used as given; only negative ones fall
                        // through to the free-memory lookup.
                        if (ndefSize >= 0) {
                            break dataFileSizeKnown;
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        break failed;
                    }
                    // A negative size takes the free memory of the card
                    int counter = savedCounter + 53;
                    rollingCounter = counter % 128;
                    int parity = counter % 2;
                    try {
                        if (parity != 0) {
                            ndefSize = getFreeMemory();
                            break dataFileSizeKnown;
                        }
                        getFreeMemory();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        break failed;
                    }
                    throw null;
                }
                dataFileCreated: {
                    try {
                        // intToBytes gives two bytes; they go into positions 11 and 12 of the
                        // container swapped, index 1 first, and those are the two bytes
                        // checkIsT4TAndGetMaxNdefFileSizeFromCC reads back.
                        byte[] sizeBytes = this.mUtility.intToBytes(ndefSize, 2);
                        // The data file ID goes into the container in its stored byte order, while
                        // createFile below receives it reversed.
                        byte[] ndefDataFileId = DESFireConstants.NDEF_FID_DATA;
                        // Capability container pointing to the NDEF data file
                        writeDataHelper(1, 0, new byte[]{0, 15, 32, 0, 59, 0, 52, 4, 6, ndefDataFileId[0],
                                ndefDataFileId[1], sizeBytes[1], sizeBytes[0], 0, 0});
                        // Same split as for the container: with newKey the fourth access argument
                        // is 0, otherwise 14, and the file size is ndefSize.
                        if (newKey != null) {
                            createFile(2, this.mUtility.reverse(ndefDataFileId),
                                    new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                    (byte) 14, (byte) 14, (byte) 0, ndefSize));
                            break dataFileCreated;
                        }
                        createFile(2, this.mUtility.reverse(ndefDataFileId),
                                new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                (byte) 14, (byte) 14, (byte) 14, ndefSize));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        break failed;
                    }
                    savedCounter = (rollingCounter + 25) % 128;
                }
                try {
                    // NDEF file holding an empty record
                    writeDataHelper(2, 0, new byte[]{0, 3, -48, 0, 0});
                    // Returns to card level after both files were written; mIsT4T is set only
                    // after that, so a failure part-way leaves it as it was.
                    selectApplication(0);
                    this.mIsT4T = true;
                    ILogger logger = this.modulesObj.getLogger();
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int tagLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 9;
                    char tagKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                    int tagOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 198;
                    Object[] tag = new Object[1];
                    decodeStringFromTable(tagLength, tagKey, tagOffset, tag);
                    String tagText = ((String) tag[0]).intern();
                    int messageLength = 25 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    char messageKey = (char) (25966 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                    int messageOffset = 577 - android.os.Process.getGidForName("");
                    Object[] message = new Object[1];
                    decodeStringFromTable(messageLength, messageKey, messageOffset, message);
                    logger.log(logLevel, tagText, ((String) message[0]).intern());
                    return;
                } catch (ArrayIndexOutOfBoundsException e) {
                    break failed;
                }
            }
            savedCounter = (rollingCounter + 7) % 128;
            try {
                // Card already formatted: only a log line is written and the method returns
                // normally.
                ILogger logger = this.modulesObj.getLogger();
                int tagLength = TextUtils.getTrimmedLength("") + 10;
                char tagKey = (char) (android.os.Process.myPid() >> 22);
                int tagOffset = MotionEvent.axisFromString("") + 199;
                Object[] tag = new Object[1];
                decodeStringFromTable(tagLength, tagKey, tagOffset, tag);
                String tagText = ((String) tag[0]).intern();
                int messageLength = Gravity.getAbsoluteGravity(0, 0) + 31;
                char messageKey = (char) (TextUtils.indexOf("", "") + 40508);
                int messageOffset = 474 - (byte) KeyEvent.getModifierMetaStateMask();
                Object[] message = new Object[1];
                decodeStringFromTable(messageLength, messageKey, messageOffset, message);
                logger.log(logLevel, tagText, ((String) message[0]).intern());
                return;
            } catch (ArrayIndexOutOfBoundsException e) {
                // reported as an invalid response length below
            }
        }
        // Reached through break failed or after the catch just above, in both cases after a short
        // reply raised ArrayIndexOutOfBoundsException.
        int errorLength = 19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        char errorKey = (char) Color.argb(0, 0, 0, 0);
        int errorOffset = KeyEvent.getDeadChar(0, 0) + 603;
        Object[] error = new Object[1];
        decodeStringFromTable(errorLength, errorKey, errorOffset, error);
        String errorText = ((String) error[0]).intern();
        throw new InvalidResponseLengthException(errorText);
    }

    /**
     * Chooses the mode for code 0x6C of getCorrectCommunicationSettingsApplied. Unauthenticated:
     * Plain when all three access values are 14 or free value is enabled. Authenticated with free
     * value: Plain under Native auth, otherwise MACed. Authenticated without it: Plain or MACed by
     * the same auth rule when comSettings is Plain or all access is free. Every other case returns
     * the file's comSettings. The cast requires ValueFileSettings, else ClassCastException.
     */
    private IDESFireEV1.CommunicationType getCommModeForGetValueCmd(DESFireEV3File.EV3FileSettings fileSettings) {
        DESFireEV3File.ValueFileSettings valueFileSettings = (DESFireEV3File.ValueFileSettings) fileSettings;
        // true when read, write and read-write access are all free
        boolean freeAndPlain = false;
        if (fileSettings.readAccess == 14) {
            savedCounter = (rollingCounter + 21) % 128;
            if (fileSettings.readWriteAccess == 14 && fileSettings.writeAccess == 14) {
                freeAndPlain = true;
            }
        }
        // The flag comes from the value-file view of the same settings object.
        boolean freeValueEnabled = valueFileSettings.getFreeValueEnabled;
        if (!this.mIsAuthenticated) {
            if (freeAndPlain) {
                return IDESFireEV1.CommunicationType.Plain;
            }
            rollingCounter = (savedCounter + 115) % 128;
            if (freeValueEnabled) {
                return IDESFireEV1.CommunicationType.Plain;
            }
        } else if (freeValueEnabled) {
            if (IDESFireEV1.AuthType.Native == this.mCurrentAuth) {
                int counter = rollingCounter + 67;
                savedCounter = counter % 128;
                if (counter % 2 != 0) {
                    throw null;
                }
                return IDESFireEV1.CommunicationType.Plain;
            }
            return IDESFireEV1.CommunicationType.MACed;
        } else {
            IDESFireEV1.CommunicationType plain = IDESFireEV1.CommunicationType.Plain;
            // Example: authenticated under a non-Native auth type, comSettings Plain and free
            // value off gives MACed.
            if (plain == fileSettings.getComSettings() || freeAndPlain) {
                if (IDESFireEV1.AuthType.Native == this.mCurrentAuth) {
                    int counter = savedCounter + 23;
                    rollingCounter = counter % 128;
                    if (counter % 2 == 0) {
                        int trap = 11 / 0;
                    }
                    return plain;
                }
                return IDESFireEV1.CommunicationType.MACed;
            }
        }
        // Reached when no rule applied, for example unauthenticated, free value off and some
        // access value other than 14.
        return fileSettings.comSettings;
    }

	private static int stateNext;
	private static int stateCurrent = 1;
	
	/**
	 * First proximity-check step: sends 0xF0 without data in plain mode, checks the reply through
	 * invalidPCResponse, stores three option bytes in optionAndPubRespTime and, when the reply is
	 * long enough, one more byte as pps1 (option byte 1) or actBitRate (option byte 2). Any other
	 * option value sets neither presence flag.
	 */
	private void prepareProximityCheck() {
		DESFireCommand cmd = new DESFireCommand(
				(byte) 0xF0, IDESFireEV1.CommunicationType.Plain,
				mCmdSet);

		DESFireResponse rsp = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, mCmdSet);

		transceive(cmd, rsp);

		invalidPCResponse(rsp.getData(), (byte) 0xF0, rsp.mSW1,
				rsp.mSW2);

		byte[] resp = rsp.getData();

		switch (mCmdSet) {
		case Native: {
			// native frames carry a leading status byte
			byte[] option = Arrays.copyOfRange(resp, 1, 4);
			// copyOfRange pads with zero bytes when resp is shorter than 4, so a 2-byte reply
			// still yields three option bytes.
			optionAndPubRespTime = option;
			// Example Native reply of five bytes with option[0] 2: byte 4 becomes actBitRate; with
			// option[0] 1 it would become pps1 instead.
			if (resp.length > 4 && option[0] == 1) {
				pps1 = resp[4];
				isPPS1Present = true;
			} else if (resp.length > 4 && option[0] == 2) {
				actBitRate = resp[4];
				isActBitRatePresent = true;
			}
			// Logs a decoded debug line; the ISO branch below does the same.
			ILogger logger = modulesObj.getLogger();
			ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
			int count = 9 - (byte) KeyEvent.getModifierMetaStateMask();
			char seed = (char) Color.argb(0, 0, 0, 0);
			int start = 198 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
			Object[] out = new Object[1];
			decodeStringFromTable(count, seed, start, out);
			String tag = ((String) out[0]).intern();
			float scrollFriction = ViewConfiguration.getScrollFriction();
			int msgCount = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 39;
			char msgSeed = (char) (426 - (ViewConfiguration.getWindowTouchSlop() >> 8));
			int msgStart = android.os.Process.getGidForName("") + 3283;
			Object[] msgOut = new Object[1];
			decodeStringFromTable(msgCount, msgSeed, msgStart, msgOut);
			logger.log(level, tag, ((String) msgOut[0]).intern());
			break;
		}
		case ISO: {
			// ISO replies have no leading status byte here, so the option bytes start at index 0
			// and the extra byte follows them.
			byte[] option = Arrays.copyOfRange(resp, 0, 3);
			optionAndPubRespTime = option;
			parse: {
				// Example ISO reply of four bytes with option[0] 1: byte 3 becomes pps1 and the
				// bit-rate check is skipped.
				if (resp.length > 3) {
					int next = stateCurrent + 85;
					stateNext = next % 128;
					if (next % 2 != 0 ? option[0] == 1 : option[0] == 1) {
						pps1 = resp[3];
						isPPS1Present = true;
						break parse;
					}
				}
				if (resp.length > 3 && option[0] == 2) {
					int next = stateNext + 39;
					stateCurrent = next % 128;
					actBitRate = next % 2 == 0 ? resp[5] : resp[3];
					isActBitRatePresent = true;
				}
			}
			ILogger logger = modulesObj.getLogger();
			ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
			int count = 10 - KeyEvent.getDeadChar(0, 0);
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			char seed = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
			int start = TextUtils.lastIndexOf("", '0', 0, 0) + 199;
			Object[] out = new Object[1];
			decodeStringFromTable(count, seed, start, out);
			String tag = ((String) out[0]).intern();
			int msgCount = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 40;
			char msgSeed = (char) (425 - TextUtils.lastIndexOf("", '0', 0));
			int msgStart = 3282 - TextUtils.getCapsMode("", 0, 0);
			Object[] msgOut = new Object[1];
			decodeStringFromTable(msgCount, msgSeed, msgStart, msgOut);
			logger.log(level, tag, ((String) msgOut[0]).intern());
			stateNext = (stateCurrent + 35) % 128;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Checks a reply to one of the proximity-check commands 0xF0, 0xF2 or 0xFD. A null reply
	 * throws InvalidResponseLengthException. For Native, resp[0] is the status: 0x90 returns at
	 * once, and listed values per command throw PICCException; anything else, like every ISO
	 * reply, goes on to the SW1/SW2 test, where SW1 0x91 with the same listed values in SW2
	 * throws. Command sets other than Native and ISO return after the null check.
	 */
	private void invalidPCResponse(byte[] resp, byte cmd, byte SW1, byte SW2) {
		stateNext = (stateCurrent + 23) % 128;
		if (resp == null) {
			int count = TextUtils.lastIndexOf("", '0') + 27;
			char seed = (char) (-1 - MotionEvent.axisFromString(""));
			long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
			int start = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 3379;
			Object[] out = new Object[1];
			decodeStringFromTable(count, seed, start, out);
			String message = ((String) out[0]).intern();
			throw new InvalidResponseLengthException(message);
		}

		switch (mCmdSet) {
		case Native: {
			// native frames report the status in the leading byte of the response data
			byte status = resp[0];
			if (status == (byte) 0x90) {
				stateCurrent = (stateNext + 89) % 128;
				return;
			}
			// The listed status values and messages differ per command; for 0xF2 they are checked
			// only when the reply is not 8 bytes long.
			if (cmd == (byte) 0xF0) {
				if (status == 0x0B) {
					int count = 76 - Drawable.resolveOpacity(0, 0);
					char seed = (char) (ImageFormat.getBitsPerPixel(0) + 8989);
					long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
					int start = 3404 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 35 - (byte) KeyEvent.getModifierMetaStateMask();
					char seed = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 29153);
					int start = 3479 - TextUtils.lastIndexOf("", '0', 0);
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			} else if (cmd == (byte) 0xF2) {
				stateCurrent = (stateNext + 117) % 128;
				// An 8-byte reply skips these checks whatever its first byte is, and still passes
				// through the SW1/SW2 test below.
				if (resp.length != 8) {
					if (status == 0x0B) {
						int count = (byte) KeyEvent.getModifierMetaStateMask() + 19;
						char seed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 29241);
						int start = TextUtils.indexOf("", '0', 0, 0) + 3517;
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x0C) {
						int count = (byte) KeyEvent.getModifierMetaStateMask() + 60;
						char seed = (char) (TextUtils.indexOf("", "", 0) + 2731);
						float scrollFriction = ViewConfiguration.getScrollFriction();
						int start = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3533;
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x07) {
						long elapsedRealtime = SystemClock.elapsedRealtime();
						int count = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 44;
						char seed = (char) TextUtils.getCapsMode("", 0, 0);
						int start = -16773623 - Color.rgb(0, 0, 0);
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == (byte) 0xCA) {
						int count = 49 - TextUtils.indexOf("", "");
						char seed = (char) ExpandableListView.getPackedPositionGroup(0L);
						int start = 3638 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
				}
			} else if (cmd == (byte) 0xFD) {
				stateCurrent = (stateNext + 81) % 128;
				if (status == 0x0B) {
					float minVolume = AudioTrack.getMinVolume();
					int count = 18 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
					char seed = (char) (ExpandableListView.getPackedPositionChild(0L) + 29242);
					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					int start = 3517 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 36 - TextUtils.getCapsMode("", 0, 0);
					long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
					char seed = (char) ((globalActionKeyTimeout < 0L ? -1
							: globalActionKeyTimeout == 0L ? 0 : 1) - 1);
					int start = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3687;
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == (byte) 0xCA) {
					float complexToFloat = TypedValue.complexToFloat(0);
					int count = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 49;
					char seed = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
					int start = 3638 - (android.os.Process.myPid() >> 22);
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			}
			// A Native status matching no listed value falls through to the SW1/SW2 test too.
			break;
		}
		case ISO:
			break;
		default:
			stateCurrent = (stateNext + 3) % 128;
			return;
		}

		// wrapped responses report the status in SW1/SW2
		byte status = SW2;
		// Only SW1 0x91 leads to the status-specific exceptions; any other SW1 returns normally.
		// Example: SW1 0x91 and SW2 0x0C on 0xFD throw PICCException.
		if (SW1 == (byte) 0x91) {
			if (cmd == (byte) 0xF0) {
				if (status == 0x0B) {
					int count = Color.blue(0) + 76;
					char seed = (char) (8988 - Color.green(0));
					int start = 3404 - Drawable.resolveOpacity(0, 0);
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 36 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
					char seed = (char) (TextUtils.lastIndexOf("", '0', 0) + 29154);
					long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
					int start = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 3481;
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			} else if (cmd == (byte) 0xF2) {
				// As in the Native branch, an 8-byte 0xF2 reply skips the status checks.
				if (resp.length != 8) {
					if (status == 0x0B) {
						int count = 18 - ExpandableListView.getPackedPositionGroup(0L);
						char seed = (char) (Gravity.getAbsoluteGravity(0, 0) + 29241);
						int start = 3516 - Gravity.getAbsoluteGravity(0, 0);
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x0C) {
						int count = 59 - Color.argb(0, 0, 0, 0);
						char seed = (char) (2730 - TextUtils.indexOf("", '0', 0));
						int start = 3533 - MotionEvent.axisFromString("");
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x07) {
						int count = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 45;
						char seed = (char) Color.argb(0, 0, 0, 0);
						int start = (ViewConfiguration.getJumpTapTimeout() >> 16) + 3593;
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == (byte) 0xCA) {
						int count = 48 - TextUtils.lastIndexOf("", '0', 0, 0);
						char seed = (char) TextUtils.getOffsetAfter("", 0);
						int start = ExpandableListView.getPackedPositionGroup(0L) + 3638;
						Object[] out = new Object[1];
						decodeStringFromTable(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
				}
			} else if (cmd == (byte) 0xFD) {
				if (status == 0x0B) {
					int count = 18 - (ViewConfiguration.getTouchSlop() >> 8);
					char seed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 29241);
					int start = (ViewConfiguration.getTapTimeout() >> 16) + 3516;
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 35 - TextUtils.indexOf("", '0', 0);
					char seed = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
					int start = (byte) KeyEvent.getModifierMetaStateMask() + 3688;
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == (byte) 0xCA) {
					int count = TextUtils.getOffsetAfter("", 0) + 49;
					long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
					char seed = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
					int start = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3638;
					Object[] out = new Object[1];
					decodeStringFromTable(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			}
		}
		stateCurrent = (stateNext + 3) % 128;
	}

	/**
	 * Second step: splits 8 random bytes over mGenerateRndChal commands 0xF2 and builds
	 * chalRespBuffer as, per command, the card's reply bytes followed by the challenge bytes sent.
	 * Every command but the last sends 8 / mGenerateRndChal bytes; the last sends the rest.
	 * Example with 3: 8 / 3 = 2, parts of 2, 2 and 4 bytes, buffer growing by 4, 4 and 8 to 16.
	 * For counts 1 to 8 the buffer ends at 16 bytes. A count of 0 throws ArithmeticException at
	 * the division.
	 */
	private void proximityCheck(int mGenerateRndChal) {
		stateNext = (stateCurrent + 37) % 128;
		int maxParzBytes = 8;

		// Fresh random bytes from mCrypto for each check.
		byte[] FramedChallenge = mCrypto.getRandomBytes(maxParzBytes);

		int mParzBytes = maxParzBytes / mGenerateRndChal;
		// Cleared first so bytes from an earlier check are not carried into this one.
		chalRespBuffer = null;
		int nCmdsSendCount = 1;

		// For a negative count the loop never runs and chalRespBuffer stays null; for any positive
		// count the last pass returns from inside the loop.
		while (mGenerateRndChal >= nCmdsSendCount) {
			stateNext = (stateCurrent + 85) % 128;

			// Case 1: last command, send the remaining challenge bytes
			if (mGenerateRndChal == nCmdsSendCount) {

				// Takes every remaining byte: earlier passes have already cut their parts off the
				// front, so this is the tail of the 8 bytes.
				byte[] LastFramedChallenge = Arrays.copyOfRange(FramedChallenge,
						0, FramedChallenge.length);

				// Command data is one length byte followed by the challenge bytes.
				byte[] cmdParam = mUtility.concat(new byte[][] {mUtility
						.intToBytes(LastFramedChallenge.length, 1) });
				cmdParam = mUtility.concat(cmdParam, LastFramedChallenge);
				DESFireCommand RndChallLeftBytesCMD = new DESFireCommand(
						(byte) 0xF2, null, cmdParam,
						IDESFireEV1.CommunicationType.Plain, mCmdSet);

				DESFireResponse RndChallLeftBytesRESP = new DESFireResponse(
						IDESFireEV1.CommunicationType.Plain, mCmdSet);

				transceive(RndChallLeftBytesCMD, RndChallLeftBytesRESP);

				// The last reply is checked before its bytes are copied into the buffer.
				invalidPCResponse(RndChallLeftBytesRESP.getData(),
						(byte) 0xF2,
						RndChallLeftBytesRESP.mSW1,
						RndChallLeftBytesRESP.mSW2);

				// append the response to the chalRespBuffer
				chalRespBuffer = mUtility.concat(chalRespBuffer,
						Arrays.copyOfRange(RndChallLeftBytesRESP.getData(), 0,
								LastFramedChallenge.length));

				// append the challenge bytes that were sent
				chalRespBuffer = mUtility.concat(chalRespBuffer, LastFramedChallenge);
				return;
			}
			// Case 2: more commands follow, send the next part of the challenge
			byte[] PartialFramedChalllenge = Arrays.copyOfRange(FramedChallenge, 0,
					mParzBytes);

			// Same layout as the last command: a length byte, then mParzBytes challenge bytes from
			// the front.
			byte[] cmdParam_2 = mUtility.concat(new byte[][] { mUtility
					.intToBytes(mParzBytes, 1) });
			cmdParam_2 = mUtility.concat(cmdParam_2, PartialFramedChalllenge);
			DESFireCommand RndChallPartialFramedCMD = new DESFireCommand(
					(byte) 0xF2, null, cmdParam_2,
					IDESFireEV1.CommunicationType.Plain, mCmdSet);

			DESFireResponse RndChallPartialFramedRESP = new DESFireResponse(
					IDESFireEV1.CommunicationType.Plain, mCmdSet);

			transceive(RndChallPartialFramedCMD, RndChallPartialFramedRESP);

			// append the response to the chalRespBuffer
			chalRespBuffer = mUtility.concat(
					chalRespBuffer,
					Arrays.copyOfRange(RndChallPartialFramedRESP.getData(), 0,
							mParzBytes));

			// append the challenge bytes that were sent
			chalRespBuffer = mUtility.concat(chalRespBuffer,
					Arrays.copyOfRange(FramedChallenge, 0, mParzBytes));
			// A partial reply is checked only after its bytes were added to chalRespBuffer;
			// copyOfRange zero-pads a reply shorter than mParzBytes.
			invalidPCResponse(RndChallPartialFramedRESP.getData(),
					(byte) 0xF2,
					RndChallPartialFramedRESP.mSW1,
					RndChallPartialFramedRESP.mSW2);

			// Counts commands from 1; the pass where it equals mGenerateRndChal sends whatever is
			// left.
			nCmdsSendCount++;

			// Prepare for the next iteration
			FramedChallenge = Arrays.copyOfRange(FramedChallenge, mParzBytes,
					FramedChallenge.length);
		}

		int next = stateCurrent + 63;
		stateNext = next % 128;
		if (next % 2 != 0) {
			int trap = 49 / 0;
		}
	}

    /*
     * EV3 card class. It adds the actual bit rate as a second, mutually exclusive value in the
     * verifyPC input. Alongside pps1, it sits between the option bytes and the challenge-response
     * buffer.
     */
    // Counters driving the parity checks spread over the class.
    private static int branchCounter = 1;

    private static int branchParity;

    /**
     * Every call throws UsageException with a decoded message; file settings on this card are
     * changed through changeDESFireEV3FileSettings, which takes EV3FileSettings.
     */
    @Override
    public void changeFileSettings(final int fileNo, final DESFireFile.FileSettings settings)
    {
        final float minVolume = AudioTrack.getMinVolume();
        final int messageLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 80;
        final char messageKey = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 35265);
        final int messageOffset = 1024 - TextUtils.getTrimmedLength("");
        final Object[] messageOut = new Object[1];
        decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
        throw new UsageException(((String) messageOut[0]).intern());
    }

    @Override
    public void changeDESFireEV3FileSettings(final int fileNo, final DESFireEV3File.EV3FileSettings settings)
    {
        // Logs the file number and settings, validates both, reads the file's current settings
        // from the card, turns the new settings into a bitmap through DESFireEV3FileSettingsHelper
        // and sends 0x5F with the file number as header and the bitmap as data; invalidResponse
        // checks the reply before two decoded debug lines.
        final ILogger logger = modulesObj.getLogger();
        final ILogger.LogLevel level = ILogger.LogLevel.DEBUG;

        final int tagLength = TextUtils.lastIndexOf("", '0', 0) + 11;
        final float minVolume = AudioTrack.getMinVolume();
        final char tagKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        final int tagOffset = 198 - Color.green(0);
        final Object[] tagOut = new Object[1];
        decodeStringFromTable(tagLength, tagKey, tagOffset, tagOut);
        final String tag = ((String) tagOut[0]).intern();

        final StringBuilder builder = new StringBuilder();
        final int prefixLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 47;
        final float minVolume1 = AudioTrack.getMinVolume();
        final char prefixKey = (char) ((minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 36057);
        final long threadTime = SystemClock.currentThreadTimeMillis();
        final int prefixOffset = 1105 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        final Object[] prefixOut = new Object[1];
        decodeStringFromTable(prefixLength, prefixKey, prefixOffset, prefixOut);
        final StringBuilder builder1 = builder.append(((String) prefixOut[0]).intern()).append(fileNo);

        final int separatorLength = Drawable.resolveOpacity(0, 0) + 14;
        final long threadTime1 = SystemClock.currentThreadTimeMillis();
        final char separatorKey = (char) ((threadTime1 < -1L ? -1 : threadTime1 == -1L ? 0 : 1) + 6285);
        final int separatorOffset = 1151 - TextUtils.indexOf("", "");
        final Object[] separatorOut = new Object[1];
        decodeStringFromTable(separatorLength, separatorKey, separatorOffset, separatorOut);
        logger.log(level, tag, builder1.append(((String) separatorOut[0]).intern()).append(settings).toString());

        // Validation runs after the start log, so invalid arguments still appear in the log.
        ParameterValidator.validateFileNumberForDESFire(fileNo);

        ParameterValidator.validateFileSettingsForDESFire(settings);

        // The current settings are read only to decide the mode; only their changeAccess is used.
        final DESFireEV3File.EV3FileSettings fs = getDESFireEV3FileSettings(fileNo);

        final byte[] settingBitMap = DESFireEV3FileSettingsHelper.generateFileSettingBitMapForDESFireEV3(
                DESFireEV3FileSettingsHelper.toByteArray(settings),
                settings);

        IDESFireEV1.CommunicationType EnciphertypeUsedFlag = IDESFireEV1.CommunicationType.Enciphered;
        // Example: a current changeAccess of 0x0E sends the bitmap in plain, any other value sends
        // it enciphered.
        if ((fs.changeAccess == 0x0E))
        {
            final int parity = branchParity + 1;
            branchCounter = parity % 128;
            if (parity % 2 == 0)
            {
                throw null;
            }
            EnciphertypeUsedFlag = IDESFireEV1.CommunicationType.Plain;
            branchCounter = (branchParity + 43) % 128;
        }

        // Header: the file number as one byte; data: the bitmap, sent in the mode chosen above.
        final DESFireCommand command = new DESFireCommand(
                (byte) 0x5F,
                new byte[] {
                        (byte) fileNo
                },
                settingBitMap,
                EnciphertypeUsedFlag,
                getCommandSet());

        final DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain,
                getCommandSet());
        transceive(command, response);
        // The success logs below run only if invalidResponse returns.
        response.invalidResponse();

        final ILogger logger1 = modulesObj.getLogger();
        final int tag1Length = 10 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        final char tag1Key = (char) (Color.rgb(0, 0, 0) + 16777216);
        final int tag1Offset = 198 - (android.os.Process.myTid() >> 22);
        final Object[] tag1Out = new Object[1];
        decodeStringFromTable(tag1Length, tag1Key, tag1Offset, tag1Out);
        final String tag1 = ((String) tag1Out[0]).intern();
        final int message1Length = 35 - View.MeasureSpec.makeMeasureSpec(0, 0);
        final char message1Key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        final int message1Offset = 1164 - TextUtils.indexOf("", '0', 0);
        final Object[] message1Out = new Object[1];
        decodeStringFromTable(message1Length, message1Key, message1Offset, message1Out);
        logger1.log(level, tag1, ((String) message1Out[0]).intern());

        final ILogger logger2 = modulesObj.getLogger();
        final float scrollFriction = ViewConfiguration.getScrollFriction();
        final int tag2Length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 9;
        final char tag2Key = (char) TextUtils.indexOf("", "", 0);
        final int tag2Offset = 198 - ExpandableListView.getPackedPositionGroup(0L);
        final Object[] tag2Out = new Object[1];
        decodeStringFromTable(tag2Length, tag2Key, tag2Offset, tag2Out);
        final String tag2 = ((String) tag2Out[0]).intern();
        final int message2Length = ImageFormat.getBitsPerPixel(0) + 33;
        final long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        final char message2Key = (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 34137);
        final long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        final int message2Offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1199;
        final Object[] message2Out = new Object[1];
        decodeStringFromTable(message2Length, message2Key, message2Offset, message2Out);
        logger2.log(level, tag2, ((String) message2Out[0]).intern());
    }

    /**
     * Last step: builds two CMAC inputs, command byte 0xFD or status 0x90 followed by the option
     * bytes, pps1 or actBitRate when present, and chalRespBuffer. mIV is reset to 16 zero bytes
     * before each CMAC, and the odd-index bytes of each form an 8-byte value: the first is sent
     * with 0xFD, the second must equal the card's reply, otherwise PICCException.
     */
    private void verifyPC(final IKeyData newKey)
    {
        IKeyData oldKey = null;

        // Unauthenticated: newKey becomes sessionKey for both MACs, and the earlier value is kept
        // in oldKey to be put back after a matching reply.
        if (!mIsAuthenticated)
        {
            oldKey = sessionKey;
            sessionKey = newKey;
        }
        // Start the input with the command code.
        byte[] divseed = mUtility.toByteArray((byte) 0xFD);

        // Then the three option bytes prepareProximityCheck stored.
        divseed = mUtility.concat(divseed, optionAndPubRespTime);

        // Checking whether PPS1 or an actual bit rate was used during Auth
        if (isPPS1Present)
        {
            // Only one of pps1 and actBitRate is added; pps1 wins when both flags are set.
            divseed = mUtility.appendByte(divseed, pps1);
        }
        else if (isActBitRatePresent)
        {
            divseed = mUtility.appendByte(divseed, actBitRate);
        }

        // the Challenge Response
        divseed = mUtility.concat(divseed, chalRespBuffer);

        mIV = new byte[16];
        Arrays.fill(mIV, (byte) 0x00);
        // Generate the CMAC.
        byte[] cmac = super.generateCMACAES(divseed);
        branchParity = (branchCounter + 115) % 128;

        // Take the Odd number Index Bytes from the generated CMAC
        for (int i = 1, j = 0; i < 16; i += 2, j++)
        {
            // Packs bytes 1, 3, ..., 15 into positions 0 to 7: i=1 goes to j=0, i=3 to j=1, up to
            // i=15 to j=7. Copying in place works because j stays below i, so no byte is
            // overwritten before it is read.
            cmac[j] = cmac[i];
        }

        // Get only the half of the above generated CMAC.
        final byte[] expRespEV1 = Arrays.copyOfRange(cmac, 0, 8);

        // Expected PICC response
        divseed = mUtility.toByteArray((byte) 0x90);

        // The expected reply uses the same layout with status byte 0x90 in front instead of the
        // command byte.
        divseed = mUtility.concat(divseed, optionAndPubRespTime); //append The Pcd Receive buffer

        if (isPPS1Present)
        {
            branchParity = (branchCounter + 105) % 128;
            divseed = mUtility.appendByte(divseed, pps1);
            // isPPS1Present is cleared the same way as the bit-rate flag, so the next check starts
            // without a stale pps1.
            isPPS1Present = false;
        }
        else if (isActBitRatePresent)
        {
            divseed = mUtility.appendByte(divseed, actBitRate);
            isActBitRatePresent = false;
        }

        divseed = mUtility.concat(divseed, chalRespBuffer);

        mIV = new byte[16];
        Arrays.fill(mIV, (byte) 0x00);

        // Second CMAC over the expected-reply input, compacted the same way as the first.
        cmac = super.generateCMACAES(divseed);
        for (int i = 1, j = 0; i < 16; i += 2, j++)
        {
            cmac[j] = cmac[i];
            branchCounter = (branchParity + 95) % 128;
        }
        final byte[] expRespEV2 = Arrays.copyOfRange(cmac, 0, 8);

        // Prepare the Command to get the Res.
        final DESFireCommand command = new DESFireCommand(
                (byte) 0xFD,
                null,
                expRespEV1,
                IDESFireEV1.CommunicationType.Plain,
                mCmdSet);

        // Send the Command and get the Tag Response.
        final DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain,
                mCmdSet);
        // Only the first MAC value goes to the card; the second stays local for the comparison
        // below.
        transceive(command, response);

        // Verify for the expected sw1 and sw2 values
        invalidPCResponse(
                response.getData(),
                (byte) 0xFD,
                response.mSW1,
                response.mSW2);

        byte[] respData = response.getData();

        switch (mCmdSet)
        {
            // ISO replies carry the MAC in bytes 0 to 7; a shorter reply is zero-padded by
            // copyOfRange before the comparison.
            case ISO:
                // Verify the PICC Response
                if (!Arrays.equals(expRespEV2, Arrays.copyOfRange(respData, 0, 8)))
                {
                    final int errorLength = Color.red(0) + 24;
                    final char errorKey = (char) TextUtils.getTrimmedLength("");
                    final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    final int errorOffset = 3323 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    final Object[] errorOut = new Object[1];
                    decodeStringFromTable(errorLength, errorKey, errorOffset, errorOut);
                    throw new PICCException(((String) errorOut[0]).intern());
                }

                {
                    final ILogger logger = modulesObj.getLogger();
                    final int tagLength = (ViewConfiguration.getEdgeSlop() >> 16) + 10;
                    final char tagKey = (char) KeyEvent.normalizeMetaState(0);
                    final float length = PointF.length(0.0F, 0.0F);
                    final int tagOffset = 198 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    final Object[] tagOut = new Object[1];
                    decodeStringFromTable(tagLength, tagKey, tagOffset, tagOut);
                    final String tag = ((String) tagOut[0]).intern();
                    final int messageLength = 32 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    final char messageKey = (char) ((android.os.Process.myTid() >> 22) + 21661);
                    final int messageOffset = 3346 - (KeyEvent.getMaxKeyCode() >> 16);
                    final Object[] messageOut = new Object[1];
                    decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
                    logger.log(ILogger.LogLevel.DEBUG, tag, ((String) messageOut[0]).intern());
                }

                // The old session key comes back only after a match; oldKey is null when the
                // instance was already authenticated, and then sessionKey was never replaced.
                if (oldKey != null)
                {
                    final int parity = branchParity + 71;
                    branchCounter = parity % 128;
                    sessionKey = oldKey;
                    if (parity % 2 == 0)
                    {
                        throw null;
                    }
                }
                break;

            // Native replies start with the status byte, so the MAC sits in bytes 1 to 8.
            case Native:
                // expected PICC Response
                if (Arrays.equals(expRespEV2, Arrays.copyOfRange(respData, 1, 9)))
                {
                    final ILogger logger = modulesObj.getLogger();
                    final int tagLength = TextUtils.indexOf("", "", 0, 0) + 10;
                    final char tagKey = (char) Color.red(0);
                    final int tagOffset = Color.green(0) + 198;
                    final Object[] tagOut = new Object[1];
                    decodeStringFromTable(tagLength, tagKey, tagOffset, tagOut);
                    final String tag = ((String) tagOut[0]).intern();
                    final int messageLength = 32 - View.getDefaultSize(0, 0);
                    final char messageKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 21662);
                    final int messageOffset = (ViewConfiguration.getTouchSlop() >> 8) + 3346;
                    final Object[] messageOut = new Object[1];
                    decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
                    logger.log(ILogger.LogLevel.DEBUG, tag, ((String) messageOut[0]).intern());

                    if (oldKey != null)
                    {
                        final int parity = branchCounter + 101;
                        branchParity = parity % 128;
                        sessionKey = oldKey;
                        if (parity % 2 != 0)
                        {
                            throw null;
                        }
                    }
                }
                else
                {
                    final int errorLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 24;
                    final char errorKey = (char) View.resolveSizeAndState(0, 0, 0);
                    final int errorOffset = 3322 - Drawable.resolveOpacity(0, 0);
                    final Object[] errorOut = new Object[1];
                    decodeStringFromTable(errorLength, errorKey, errorOffset, errorOut);
                    throw new PICCException(((String) errorOut[0]).intern());
                }
                break;
        }
    }

    // Low level Read Functions

    private void verifyReadRecordsParameters(
            final int fileNo,
            final int offset,
            final int numOfRecords
    )
    {
        //FileNo: Shall be in between 0x00 to 0x1F
        if ((fileNo & 0x7F) > 0x1F)
        {
            // Reached for file numbers whose low seven bits exceed 0x1F: 0x20 and 0xA0 land here,
            // while 0x85 passes as file 5.
            final int messageLength = 63 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            final char messageKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
            final int messageOffset = 3937 - android.os.Process.getGidForName("");
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }

        //Offset: Shall not be negative
        if (offset < 0)
        {
            final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            final int messageLength = 28 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            final char messageKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 32447);
            final int messageOffset = 4049 - Color.argb(0, 0, 0, 0);
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        int counter = branchCounter;
        final int parity = counter + 117;
        branchParity = parity % 128;
        if (parity % 2 != 0)
        {
            int trap = 65 / 0;
        }
        //Length: Size of data to read - numOfRecords
        if (numOfRecords < 0)
        {
            // A count of 0 passes; only negative counts are refused, with the same decoded message
            // as a negative offset.
            final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            final int messageLength = 28 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            final char messageKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 32447);
            final int messageOffset = 4049 - Color.argb(0, 0, 0, 0);
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        counter += 43;
        branchParity = counter % 128;
        if (counter % 2 != 0)
        {
            throw null;
        }
    }

    // WriteRecord
    private void verifyWriteRecordParameters(
            final byte[] data,
            final int fileNo,
            final int offset
    )
    {
        // Checks run in the order null data, empty data, file number, offset, so a call that
        // breaks several rules reports only the first.
        int counter = (branchCounter + 83) % 128;
        branchParity = counter;
        //Data: Shall not be null and not of size 0 bytes.
        if (data == null)
        {
            final int messageLength = Color.rgb(0, 0, 0) + 16777239;
            final char messageKey = (char) (12069 - TextUtils.lastIndexOf("", '0', 0));
            final int messageOffset = 3875 - MotionEvent.axisFromString("");
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        if (data.length == 0)
        {
            final int messageLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 39;
            final char messageKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
            final int messageOffset = 3899 - (android.os.Process.myPid() >> 22);
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        //FileNo: Shall be in between 0x00 to 0x1F
        if ((fileNo & 0x7F) > 0x1F)
        {
            // Same mask as for reads: bit 7 of the file number is ignored.
            final int messageLength = 63 - TextUtils.indexOf("", "", 0);
            final char messageKey = (char) View.getDefaultSize(0, 0);
            final int messageOffset = 3938 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        //Offset: Shall not be negative
        if (offset < 0)
        {
            final float maxVolume = AudioTrack.getMaxVolume();
            final int messageLength = 49 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            final char messageKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
            final int messageOffset = 4001 - (ViewConfiguration.getTouchSlop() >> 8);
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        counter += 93;
        branchCounter = counter % 128;
    }

    // Writes the data with automatic communication mode selection using the
    // file settings.
    private void writeDataHelper(final int fileNo, final int offset, final byte[] data)
    {
        final int parity = branchCounter + 105;
        branchParity = parity % 128;
        DESFireEV3File.EV3FileSettings newfsObj = null;
        try
        {
            // Settings are read from the card on each call, one extra exchange per write.
            newfsObj = getDESFireEV3FileSettings(fileNo);
            if (parity % 2 != 0)
            {
                int trap = 9 / 0;
            }

            if (newfsObj == null)
            {
                final int messageLength = 28 - TextUtils.indexOf("", '0');
                final float maxVolume = AudioTrack.getMaxVolume();
                final char messageKey = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                final int messageOffset = (android.os.Process.myPid() >> 22) + 622;
                final Object[] messageOut = new Object[1];
                decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
                throw new UsageException(((String) messageOut[0]).intern());
            }

            // check for data file.
            if ((newfsObj.type == DESFireEV3File.EV3FileType.DataBackup) || (newfsObj.type == DESFireEV3File.EV3FileType.DataStandard))
            {

                // Only standard and backup data files are written; 0x3D falls in the third group
                // of getCorrectCommunicationSettingsApplied, Plain when write access makes the
                // file free, else the file's comSettings. formatT4TDESFireEV3 writes both of its
                // files through here.
                writeData(fileNo, offset, data, getCorrectCommunicationSettingsApplied(
                        newfsObj,
                        (byte) 0x3D));
            }
            else
            {
                final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                final int messageLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 42;
                final char messageKey = (char) (52189 - Color.blue(0));
                final int messageOffset = (byte) KeyEvent.getModifierMetaStateMask() + 652;
                final Object[] messageOut = new Object[1];
                decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
                throw new UsageException(((String) messageOut[0]).intern());
            }
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            // A short reply anywhere in the lookup or the write surfaces as
            // InvalidResponseLengthException with a decoded message.
            final int messageLength = (ViewConfiguration.getTapTimeout() >> 16) + 19;
            final char messageKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            final int messageOffset = 602 - TextUtils.lastIndexOf("", '0', 0);
            final Object[] messageOut = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, messageOut);
            throw new InvalidResponseLengthException(((String) messageOut[0]).intern());
        }

        final int next = branchParity + 85;
        branchCounter = next % 128;
        if (next % 2 == 0)
        {
            throw null;
        }
    }

    /*
     * EV3 variant of the EV2 card; record clearing and file creation work with EV3 file settings.
     */
    // Counters stepped on every call to pick between equivalent code paths
    private static int stateTwo = 1;
    private static int stateOne;

    @Override
    public void clearRecordFile(int fileNum) {
        try{this.stateOne=(this.stateTwo + 7) % 128;

        	// Clears a cyclic or linear record file: reads its settings, refuses null settings or
        	// another file type with UsageException and calls the two-argument overload with the
        	// mode for 0xEB (-21), which is Plain when write access is free.
        	DESFireEV3File.EV3FileSettings settings = getDESFireEV3FileSettings(fileNum);

        if(null == settings)
        {
            // exception messages are stored encoded and decoded on demand
            Object[] message = new Object[1];
            decodeStringFromTable(40 - Long.signum(android.os.Process.getElapsedCpuTime()), (char) View.getDefaultSize(0, 0),
                    TextUtils.getOffsetAfter("", 0) + 3792, message);
            throw new UsageException(((String) message[0]).intern());
        }
        else
        {
        	DESFireEV3File.EV3FileType type = settings.type;
            if (type != DESFireEV3File.EV3FileType.RecordCyclic && type != DESFireEV3File.EV3FileType.RecordLinear) {
                Object[] message = new Object[1];
                decodeStringFromTable(TextUtils.getOffsetBefore("", 0) + 45, (char) View.resolveSize(0, 0),
                        Color.alpha(0) + 3831, message);
                throw new UsageException(((String) message[0]).intern());
            }
            clearRecordFile(fileNum, getCorrectCommunicationSettingsApplied(settings, (byte) -21));

        }}catch(ArrayIndexOutOfBoundsException e){
        	Object[] message = new Object[1];
    		decodeStringFromTable(18 - TextUtils.lastIndexOf("", '0'), (char) (ViewConfiguration.getFadingEdgeLength() >> 16),
    		        603 - TextUtils.getOffsetAfter("", 0), message);
    		throw new InvalidResponseLengthException(((String) message[0]).intern());
    		
    	}
this.stateTwo=(this.stateOne + 23) % 128;
    }
    
    @Override
    public void createApplication(byte[] applicationId,
            EV3ApplicationKeySettings keySettings, byte[] dfName,
            byte[] isoFileId) {
        int next = this.stateTwo + 43;
        this.stateOne = next % 128;

        if ( 0 != ( next % 2 ) )
        {
        	// Passes the application ID, key settings, DF name and ISO file ID straight to the EV2
        	// implementation.
        	super.createApplication(applicationId, keySettings, dfName, isoFileId);
        	int trap = 69 / 0;
        }
        else {
          super.createApplication(applicationId, keySettings, dfName, isoFileId);
        }
        next = this.stateTwo + 43;
        this.stateOne = next % 128;
        if ( 0 != ( next % 2 ) )
        {
            throw null;
        }

    }

    @Override
    public void createFile(int fileNum, DESFireEV3File.EV3FileSettings settings) {
        int next = this.stateOne + 59;
        this.stateTwo = next % 128;

        try{if ( 0 == ( next % 2 ) )
        {
        	DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            int iFileNumNew = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(
                mSelectedApplication,iSAI, fileNum);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateFileNumber(fileNum);
            byte[] bBuffer = new byte[1];
            bBuffer[1]=(byte)iFileNumNew;
            createFileIntern(bBuffer,settings);
        }
        else {
        	// Needs a selected application; the file number is mapped through the SAI setting, the
        	// settings and the given number are validated, and createFileIntern gets a one-byte
        	// header holding the mapped number.
        	DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            int iFileNumNew = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(
                mSelectedApplication,iSAI, fileNum);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateFileNumber(fileNum);
            createFileIntern(new byte[]{(byte)iFileNumNew},settings);
        }
        return;
        }catch(ArrayIndexOutOfBoundsException e){
        	Object[] message = new Object[1];
    		decodeStringFromTable(TextUtils.getOffsetBefore("", 0) + 39, (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
    		        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 911, message);
    		throw new InvalidResponseLengthException(((String) message[0]).intern());
    		
    	}
    }

    // Counters that drive the obfuscated control flow.
    // Counters stepped along the control flow; their parity picks between equivalent branches.
    // Counters that drive the parity-based branch conditions in the methods below.
    private static int flowCounter = 1;
    private static int flowIndex;

	/**
	 * Builds and sends the create-file command for one file type: command data is aData (file
	 * number, plus ISO file ID when given) followed by the type's settings bytes, with codes 0xCE
	 * (transaction MAC), 0xC1 (linear record), 0xC0 (cyclic record), 0xCD (standard data), 0xCB
	 * (backup data) and 0xCC (value). Each branch logs the raw bytes and the settings fields
	 * first. Other types throw UsageException. invalidResponse checks the reply.
	 */
	void createFileIntern(byte[] aData, DESFireEV3File.EV3FileSettings settings) {
        flowCounter = (flowIndex + 97) % 128;
        // The tag and two log fragments are decoded once per call and shared by every branch.
        Object[] decoded = new Object[1];
        decodeStringFromTable(TextUtils.getOffsetAfter("", 0) + 10, (char) KeyEvent.getDeadChar(0, 0),
                198 - (ViewConfiguration.getEdgeSlop() >> 16), decoded);
        String tag = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decodeStringFromTable(KeyEvent.keyCodeFromString("") + 15, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                (ViewConfiguration.getEdgeSlop() >> 16) + 1270, decoded);
        String separator = ((String) decoded[0]).intern();
        int prefixLength = 37 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        char prefixKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decoded = new Object[1];
        decodeStringFromTable(prefixLength, prefixKey,
                1526 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), decoded);
        String dataPrefix = ((String) decoded[0]).intern();

        byte[] dataCopy = Arrays.copyOf(aData, aData.length);
    	byte[] command;
        byte[] extraData;
        byte commandCode;
        switch (settings.type) {
            case TransactionMac: {
            	// A transaction MAC file is created only with writeAccess 0xF; any other value
            	// throws UsageException below.
            	if (settings.writeAccess == 0xF) {
					byte[] fileSettings = DESFireEV3File.EV3TransactionMacFileSettings.toByteArray((DESFireEV3File.EV3TransactionMacFileSettings)settings);
					byte[] fileCreationCommand = mUtility.concat(dataCopy, fileSettings);
					// The first five bytes are sent as command data, the rest separately.
					extraData = Arrays.copyOfRange(fileCreationCommand, 5, fileCreationCommand.length);
					// Example: a 1-byte file number and 20 settings bytes give 21 bytes; bytes 0
					// to 4 go as command data and bytes 5 to 20 as extra data.
					command = Arrays.copyOfRange(fileCreationCommand, 0, 5);

					modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag,
							dataPrefix + mUtility.bytesToHexString(aData) + separator + mUtility.bytesToHexString(fileSettings));

					commandCode = (byte) 0xCE;
			        break;
            	}
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                decoded = new Object[1];
                decodeStringFromTable(62 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                        (char) (ViewConfiguration.getTapTimeout() >> 16),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2824, decoded);
            	throw new UsageException(((String) decoded[0]).intern());
            }
            case RecordLinear: {
            	DESFireEV3File.RecordFileSettings s = (DESFireEV3File.RecordFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.RecordFileSettings.toByteArray(s);
                command = mUtility.concat(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.bytesToHexString(aData) + separator +
                        mUtility.bytesToHexString(fileSettings));

                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                decoded = new Object[1];
                decodeStringFromTable(77 - (ViewConfiguration.getTouchSlop() >> 8),
                        (char) (63367 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2459, decoded);
                String maxRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(38 - TextUtils.indexOf("", ""), (char) (403 - Color.alpha(0)),
                        View.resolveSizeAndState(0, 0, 0) + 2537, decoded);
                String recordSizeLabel = ((String) decoded[0]).intern();
                int currentRecordsLength = KeyEvent.getDeadChar(0, 0) + 43;
                char currentRecordsKey = (char) (36449 - ExpandableListView.getPackedPositionGroup(0L));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                decoded = new Object[1];
                decodeStringFromTable(currentRecordsLength, currentRecordsKey,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 2575, decoded);
                String currentRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(TextUtils.indexOf("", '0', 0, 0) + 43, (char) View.getDefaultSize(0, 0),
                        2618 - ExpandableListView.getPackedPositionType(0L), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int readAccessLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 40;
                long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                char readAccessKey = (char) ((packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 1);
                decoded = new Object[1];
                decodeStringFromTable(readAccessLength, readAccessKey, 2660 - (ViewConfiguration.getTouchSlop() >> 8), decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 43,
                        (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 8917),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 2700, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                decoded = new Object[1];
                decodeStringFromTable((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 41,
                        (char) (KeyEvent.getMaxKeyCode() >> 16), 2790 - AndroidCharacter.getMirror('0'), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                int comSettingsLength = 41 - TextUtils.getCapsMode("", 0, 0);
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                char comSettingsKey = (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) - 1);
                decoded = new Object[1];
                decodeStringFromTable(comSettingsLength, comSettingsKey, 2783 - (android.os.Process.myPid() >> 22), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, maxRecordsLabel +
                        s.maxNumberOfRecords + recordSizeLabel +
                        s.recordSize + currentRecordsLabel +
                        s.currentNumberOfRecords + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                // Record, data and value files send all of command as data, with no extra part.
                extraData = null;
                commandCode = (byte) 0xC1;
                break;
            }
            case RecordCyclic: {
            	DESFireEV3File.RecordFileSettings s = (DESFireEV3File.RecordFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.RecordFileSettings.toByteArray(s);
                command = mUtility.concat(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.bytesToHexString(aData) + separator +
                        mUtility.bytesToHexString(fileSettings));

                int maxRecordsLength = 69 - (android.os.Process.myTid() >> 22);
                char maxRecordsKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                decoded = new Object[1];
                decodeStringFromTable(maxRecordsLength, maxRecordsKey,
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2144, decoded);
                String maxRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(32 - (ViewConfiguration.getTouchSlop() >> 8), (char) Color.blue(0),
                        KeyEvent.normalizeMetaState(0) + 2214, decoded);
                String recordSizeLabel = ((String) decoded[0]).intern();
                int currentRecordsLength = 36 - TextUtils.indexOf("", '0');
                char currentRecordsKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                decoded = new Object[1];
                decodeStringFromTable(currentRecordsLength, currentRecordsKey,
                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 2245, decoded);
                String currentRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(36 - (ViewConfiguration.getPressedStateDuration() >> 16), (char) View.MeasureSpec.getSize(0),
                        2283 - (ViewConfiguration.getTapTimeout() >> 16), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                int readAccessLength = Color.alpha(0) + 33;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char readAccessKey = (char) (41703 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                decoded = new Object[1];
                decodeStringFromTable(readAccessLength, readAccessKey, (byte) KeyEvent.getModifierMetaStateMask() + 2320, decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                float maxVolume = AudioTrack.getMaxVolume();
                decoded = new Object[1];
                decodeStringFromTable((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36,
                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8), Gravity.getAbsoluteGravity(0, 0) + 2352, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
                decoded = new Object[1];
                decodeStringFromTable((elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1) + 35,
                        (char) ExpandableListView.getPackedPositionType(0L), TextUtils.lastIndexOf("", '0') + 2390, decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable((byte) KeyEvent.getModifierMetaStateMask() + 36, (char) TextUtils.indexOf("", "", 0),
                        2424 - MotionEvent.axisFromString(""), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, maxRecordsLabel +
                        s.maxNumberOfRecords + recordSizeLabel +
                        s.recordSize + currentRecordsLabel +
                        s.currentNumberOfRecords + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                extraData = null;
                commandCode = (byte) 0xC0;
                break;
            }
            case DataStandard: {
            	DESFireEV3File.StdEV3DataFileSettings s = (DESFireEV3File.StdEV3DataFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.StdEV3DataFileSettings.toByteArray(s);
                command = mUtility.concat(dataCopy, fileSettings);
                decoded = new Object[1];
                decodeStringFromTable(View.resolveSizeAndState(0, 0, 0) + 38, (char) Drawable.resolveOpacity(0, 0),
                        1231 - TextUtils.lastIndexOf("", '0', 0, 0), decoded);
                String standardPrefix = ((String) decoded[0]).intern();
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, standardPrefix +
                        mUtility.bytesToHexString(aData) + separator +
                        mUtility.bytesToHexString(fileSettings));

                s = (DESFireEV3File.StdEV3DataFileSettings) settings;
                int fileSizeLength = 59 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                char fileSizeKey = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                decoded = new Object[1];
                decodeStringFromTable(fileSizeLength, fileSizeKey, 1285 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), decoded);
                String fileSizeLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(37 - View.getDefaultSize(0, 0), (char) (android.os.Process.myPid() >> 22),
                        1344 - TextUtils.indexOf("", "", 0), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                int readAccessLength = 34 - View.getDefaultSize(0, 0);
                char readAccessKey = (char) (15607 - (ViewConfiguration.getTouchSlop() >> 8));
                long uptimeMillis = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeStringFromTable(readAccessLength, readAccessKey,
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1380, decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(View.combineMeasuredStates(0, 0) + 38, (char) (42795 - TextUtils.lastIndexOf("", '0', 0, 0)),
                        (ViewConfiguration.getTouchSlop() >> 8) + 1415, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(36 - (android.os.Process.myPid() >> 22), (char) (TextUtils.getOffsetBefore("", 0) + 35348),
                        1453 - ExpandableListView.getPackedPositionGroup(0L), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                decoded = new Object[1];
                decodeStringFromTable(37 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1),
                        (char) Color.green(0), MotionEvent.axisFromString("") + 1490, decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, fileSizeLabel +
                        s.fileSize + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                extraData = null;
                commandCode = (byte) 0xCD;
                break;
            }
            case DataBackup: {
            	DESFireEV3File.EV3DataFileSettings s = (DESFireEV3File.BackupEV3DataFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.EV3DataFileSettings.toByteArray((DESFireEV3File.BackupEV3DataFileSettings) settings);
                command = mUtility.concat(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.bytesToHexString(aData) + separator +
                        mUtility.bytesToHexString(fileSettings));

                s = (DESFireEV3File.EV3DataFileSettings) settings;
                decoded = new Object[1];
                decodeStringFromTable(64 - ImageFormat.getBitsPerPixel(0), (char) Drawable.resolveOpacity(0, 0),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 1562, decoded);
                String fileSizeLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable((ViewConfiguration.getScrollDefaultDelay() >> 16) + 40,
                        (char) (ExpandableListView.getPackedPositionGroup(0L) + 11268),
                        1627 - (ViewConfiguration.getLongPressTimeout() >> 16), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable((android.os.Process.getThreadPriority(0) + 20 >> 6) + 37, (char) KeyEvent.getDeadChar(0, 0),
                        1667 - Color.alpha(0), decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(View.resolveSizeAndState(0, 0, 0) + 41, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                        (ViewConfiguration.getTouchSlop() >> 8) + 1704, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                int writeAccessLength = 39 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                char writeAccessKey = (char) (2465 - KeyEvent.keyCodeFromString(""));
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                decoded = new Object[1];
                decodeStringFromTable(writeAccessLength, writeAccessKey,
                        1746 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(39 - View.resolveSize(0, 0), (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        1784 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, fileSizeLabel +
                        s.fileSize + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                flowIndex = (flowCounter + 87) % 128;
                extraData = null;
                commandCode = (byte) 0xCB;
                break;
            }
            case Value : {
            	DESFireEV3File.ValueFileSettings v = (DESFireEV3File.ValueFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.ValueFileSettings.toByteArray(v);
                command = mUtility.concat(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.bytesToHexString(aData) + separator +
                        mUtility.bytesToHexString(fileSettings));

                int limitCounter = flowIndex + 123;
                flowCounter = limitCounter % 128;
                if (limitCounter % 2 == 0) {
                    int trap = 31 / 0;
                }
                // A lower or upper limit of -1 is refused with UsageException before anything is
                // sent.
                if (v.lowerLimit < Integer.MIN_VALUE || v.lowerLimit == -1) {
                    decoded = new Object[1];
                    decodeStringFromTable(AndroidCharacter.getMirror('0') - 17, (char) (TextUtils.indexOf("", "", 0, 0) + 4495),
                            1822 - (byte) KeyEvent.getModifierMetaStateMask(), decoded);
                	throw new UsageException(((String) decoded[0]).intern());
                }
                if (v.upperLimit < Integer.MIN_VALUE || v.upperLimit == -1) {
                    int upperLimitLength = (ViewConfiguration.getTouchSlop() >> 8) + 31;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    char upperLimitKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 55554);
                    decoded = new Object[1];
                    decodeStringFromTable(upperLimitLength, upperLimitKey, 1854 - Color.green(0), decoded);
                	throw new UsageException(((String) decoded[0]).intern());
                }
                decoded = new Object[1];
                decodeStringFromTable(58 - (ViewConfiguration.getScrollBarSize() >> 8), (char) (Color.red(0) + 8599),
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1885, decoded);
                String lowerLimitLabel = ((String) decoded[0]).intern();
                int upperLimitLength = 31 - ExpandableListView.getPackedPositionType(0L);
                char upperLimitKey = (char) KeyEvent.normalizeMetaState(0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                decoded = new Object[1];
                decodeStringFromTable(upperLimitLength, upperLimitKey,
                        1944 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), decoded);
                String upperLimitLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (char) (50062 - (ViewConfiguration.getTouchSlop() >> 8)),
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1974, decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                long uptimeMillis = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeStringFromTable((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 31, (char) KeyEvent.getDeadChar(0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2009, decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int readWriteAccessLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 36;
                char readWriteAccessKey = (char) (59264 - Color.blue(0));
                float length = PointF.length(0.0F, 0.0F);
                decoded = new Object[1];
                decodeStringFromTable(readWriteAccessLength, readWriteAccessKey,
                        2041 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(34 - ExpandableListView.getPackedPositionGroup(0L), (char) (MotionEvent.axisFromString("") + 9599),
                        2077 - (ViewConfiguration.getLongPressTimeout() >> 16), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeStringFromTable(Color.blue(0) + 34, (char) TextUtils.getTrimmedLength(""),
                        2111 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, lowerLimitLabel +
                        v.lowerLimit + upperLimitLabel +
                        v.upperLimit + changeAccessLabel +
                        v.changeAccess + readAccessLabel +
                        v.readAccess + readWriteAccessLabel +
                        v.readWriteAccess + writeAccessLabel +
                        v.writeAccess + comSettingsLabel +
                        v.comSettings.name());

                extraData = null;
                commandCode = (byte) 0xCC;
                break;
            }
            // Any other file type is refused before anything is sent.
            default : {
                decoded = new Object[1];
                decodeStringFromTable(17 - (ViewConfiguration.getDoubleTapTimeout() >> 16), (char) (TextUtils.lastIndexOf("", '0') + 1),
                        2887 - (ViewConfiguration.getTouchSlop() >> 8), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
        }

        DESFireCommand c;
        DESFireResponse response;

        // Only transaction MAC creation picks its mode here: Enciphered when the key settings
        // demand authentication for file configuration or a session exists (mIsAuthenticated or
        // mIsEv2Authenticated), else Plain. getKeySettings is evaluated first, so each such
        // creation sends a key-settings command before the create command.
        if (settings.type == DESFireEV3File.EV3FileType.TransactionMac) {
        	if(((EV2ApplicationKeySettings)getKeySettings()).isAuthenticationRequiredForFileConfigurationData()||mIsAuthenticated ||
            		mIsEv2Authenticated)
        		c = new DESFireCommand(commandCode, command, extraData, IDESFireEV1.CommunicationType.Enciphered, mCmdSet);
        	else
        		c = new DESFireCommand(commandCode, command, extraData, IDESFireEV1.CommunicationType.Plain, mCmdSet);

	        response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, getCommandSet());
        } else {
        	// All other types take the mode getCommandCommunicationMode gives for the command
        	// code, for both command and reply.
        	c = new DESFireCommand(commandCode, command, getCommandCommunicationMode(commandCode), getCommandSet());

	        response = new DESFireResponse(getCommandCommunicationMode(commandCode), getCommandSet());
        }
        transceive(c, response);
        // The success log below is written only if invalidResponse returns.
        response.invalidResponse();
        int doneLength = (ViewConfiguration.getTouchSlop() >> 8) + 33;
        float minVolume = AudioTrack.getMinVolume();
        char doneKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        decoded = new Object[1];
        decodeStringFromTable(doneLength, doneKey, Color.rgb(0, 0, 0) + 16780120, decoded);
        modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, ((String) decoded[0]).intern());
        int exitCounter = flowIndex + 55;
        flowCounter = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            throw null;
        }
    }

    /*
     * This class gives representation of DESFire EV3 chip.
     */
    // Counters driving the opaque predicates spread through this class.
    private static int opaqueCounter = 1;
    private static int opaqueIndex;

    @Override
    public void createMISmartApplication(byte appId[], EV3ApplicationKeySettings appKeyConfig,
            MISmartApplicationSettings misSmartAppSetting,
            byte ownerKey[], byte[] ownerOfCardKeyEnc) {
        opaqueIndex = (opaqueCounter + 77) % 128;
        // Create parameters in order: appId, DAM slot number, slot version byte, quota limit and
        // key settings bytes; the two owner keys go to createMISmartApplicationHelper unchanged.
        final byte[] createAppCmd = mUtility.concat(appId, misSmartAppSetting.getDamSlotNo(),
                new byte[] {misSmartAppSetting.getDamSlotVersion()},
                misSmartAppSetting.getQuotaLimit(), appKeyConfig.toByteArray());
        createMISmartApplicationHelper(createAppCmd, ownerKey, ownerOfCardKeyEnc);
        opaqueIndex = (opaqueCounter + 75) % 128;
    }

    @Override
    public void credit(int fileNo, int value) {
        opaqueIndex = (opaqueCounter + 49) % 128;
        try {
            // Validates the file number and a non-negative value, reads the settings and allows
            // only value files; the mode comes from code 0x0C, Plain when readWriteAccess is 14,
            // else the file's comSettings.
            ParameterValidator.validateFileNumber(fileNo);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int nameLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 42;
            char nameKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            int nameOffset = 3037 - ImageFormat.getBitsPerPixel(0);
            Object[] decodedName = new Object[1];
            decodeStringFromTable(nameLength, nameKey, nameOffset, decodedName);
            // The decoded string passed with the value is the label validateNonNegative receives.
            ParameterValidator.validateNonNegative(value, ((String) decodedName[0]).intern());

            DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateNotNull(fileSettings);

            if (fileSettings.type != DESFireEV3File.EV3FileType.Value) {
                int messageLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 44;
                char messageKey = (char) View.getDefaultSize(0, 0);
                int messageOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 3081;
                Object[] decodedMessage = new Object[1];
                decodeStringFromTable(messageLength, messageKey, messageOffset, decodedMessage);
                String message = ((String) decodedMessage[0]).intern();
                throw new UsageException(message);
            }

            super.credit(fileNo, value, getCorrectCommunicationSettingsApplied(fileSettings, (byte) 12));
        } catch (ArrayIndexOutOfBoundsException e) {
            int errorLength = 19 - (ViewConfiguration.getTouchSlop() >> 8);
            char errorKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
            int errorOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 603;
            Object[] decodedError = new Object[1];
            decodeStringFromTable(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        int next = opaqueIndex + 111;
        opaqueCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void debit(int fileNo, int value) {
        opaqueCounter = (opaqueIndex + 101) % 128;
        try {
            // Same checks as credit, but the mode comes from 0xDC (-36), which asks DESFireUtil
            // whether the file allows plain transfer in the current authentication state.
            ParameterValidator.validateFileNumber(fileNo);
            int nameLength = (KeyEvent.getMaxKeyCode() >> 16) + 43;
            char nameKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
            int nameOffset = Color.rgb(0, 0, 0) + 16780254;
            Object[] decodedName = new Object[1];
            decodeStringFromTable(nameLength, nameKey, nameOffset, decodedName);
            ParameterValidator.validateNonNegative(value, ((String) decodedName[0]).intern());

            DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateNotNull(fileSettings);

            if (fileSettings.type != DESFireEV3File.EV3FileType.Value) {
                int messageLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 44;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                char messageKey = (char) ((currentThreadTimeMillis < -1L ? -1
                        : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
                float complexToFloat = TypedValue.complexToFloat(0);
                int messageOffset = 3081 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] decodedMessage = new Object[1];
                decodeStringFromTable(messageLength, messageKey, messageOffset, decodedMessage);
                String message = ((String) decodedMessage[0]).intern();
                throw new UsageException(message);
            }

            super.debit(fileNo, value, getCorrectCommunicationSettingsApplied(fileSettings, (byte) -36));
        } catch (ArrayIndexOutOfBoundsException e) {
            int errorLength = 19 - TextUtils.getCapsMode("", 0, 0);
            char errorKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int errorOffset = android.os.Process.getGidForName("") + 604;
            Object[] decodedError = new Object[1];
            decodeStringFromTable(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        int next = opaqueCounter + 19;
        opaqueIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Deletes Application on card.
     *
     * @param appId    Application ID
     * @param key      an application key
     * @param keyType  an application key type
     */
    @Override
    public void deleteApplication(int appId, IKeyData key, KeyType keyType) {
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        float maxVolume = AudioTrack.getMaxVolume();
        int tagLength = 11 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        char tagKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        int tagOffset = TextUtils.getTrimmedLength("") + 198;
        Object[] decodedTag = new Object[1];
        decodeStringFromTable(tagLength, tagKey, tagOffset, decodedTag);
        String tag = ((String) decodedTag[0]).intern();
        StringBuilder builder = new StringBuilder();
        int messageLength = 37 - View.resolveSize(0, 0);
        char messageKey = (char) (7393 - ExpandableListView.getPackedPositionType(0L));
        int messageOffset = 738 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] decodedMessage = new Object[1];
        decodeStringFromTable(messageLength, messageKey, messageOffset, decodedMessage);
        logger.log(level, tag, builder.append(((String) decodedMessage[0]).intern()).append(appId).toString());

        try {
            // The integer ID becomes 3 bytes and the byte-array overload does the MAC and command
            // work.
            byte[] aidInBytes = mUtility.intToBytes(appId, 3);

            deleteApplication(aidInBytes, key, keyType);
        } catch (ArrayIndexOutOfBoundsException e) {
            int errorLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
            char errorKey = (char) View.MeasureSpec.getSize(0);
            int errorOffset = 603 - (ViewConfiguration.getScrollBarSize() >> 8);
            Object[] decodedError = new Object[1];
            decodeStringFromTable(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        int next = opaqueIndex + 17;
        opaqueCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public boolean doAsymmetricOriginalityCheck(byte[] nonceForOriginalityCheck) {
        opaqueCounter = (opaqueIndex + 85) % 128;
        // Logs a decoded line, then returns whatever originalityCheck reports for the key string
        // set in the constructor and the caller's nonce.
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        int tagLength = 10 - Drawable.resolveOpacity(0, 0);
        char tagKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int tagOffset = Color.blue(0) + 198;
        Object[] decodedTag = new Object[1];
        decodeStringFromTable(tagLength, tagKey, tagOffset, decodedTag);
        String tag = ((String) decodedTag[0]).intern();
        int messageLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 21;
        char messageKey = (char) (TextUtils.lastIndexOf("", '0') + 42898);
        int messageOffset = 834 - Gravity.getAbsoluteGravity(0, 0);
        Object[] decodedMessage = new Object[1];
        decodeStringFromTable(messageLength, messageKey, messageOffset, decodedMessage);
        logger.log(level, tag, ((String) decodedMessage[0]).intern());

        boolean result = originalityCheck(mNxpPublicKey, nonceForOriginalityCheck);
        int next = opaqueCounter + 97;
        opaqueIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    @Override
    public void formatT4T() {
        // Formats with size -1; while isFormatT4tInvoked is true, formatT4T(int) skips its
        // negative-size check, so -1 reaches formatT4TDESFireEV3, which then sizes the NDEF file
        // from free memory. The flag is reset after the call returns; an exception leaves it as it
        // was set.
        int next = opaqueCounter + 3;
        opaqueIndex = next % 128;
        if (next % 2 != 0) {
            isFormatT4tInvoked = false;
        } else {
            isFormatT4tInvoked = true;
        }
        formatT4T(-1);
        isFormatT4tInvoked = false;
    }

    /**
     * Generates MAC in MiSmart Application
     * @param misSmartAppSetting MISmartApplicationSettings
     * @param keyType KeyType
     * @return Returns the generated MAC
     */
    @Override
    public byte[] generateMISmartAppMAC(byte appId[], EV3ApplicationKeySettings appKeyConfig,
            MISmartApplicationSettings misSmartAppSetting,
            byte ownerKey[], IKeyData authKey, KeyType keyType, byte[] recordNumber,
            byte[] payloadData) {
        opaqueCounter = (opaqueIndex + 67) % 128;
        ParameterValidator.validateGenerateMISmartAppMACWithISO(appId, appKeyConfig, ownerKey,
                recordNumber, payloadData);
        // MAC input: 0xC9, then appId, DAM slot number, slot version, quota limit, key settings,
        // record number, payload and owner key, in that order; generateMISmartAppMACHelper
        // computes the MAC with authKey.
        final byte[] createAppCmd = mUtility.prependByte((byte) -55, mUtility.concat(appId,
                misSmartAppSetting.getDamSlotNo(),
                new byte[] {misSmartAppSetting.getDamSlotVersion()},
                misSmartAppSetting.getQuotaLimit(),
                appKeyConfig.toByteArray(), recordNumber, payloadData, ownerKey));
        byte[] mac = generateMISmartAppMACHelper(createAppCmd, authKey, keyType);
        int next = opaqueCounter + 87;
        opaqueIndex = next % 128;
        if (next % 2 != 0) {
            int trap = 48 / 0;
        }
        return mac;
    }


    /**
     * Use this method for determining the exact Communication mode which need to be applied to the command
     * regarding File settings and the current authentication state.
     *
     * @param fileSettings {@link DESFireEV3File.EV3FileSettings}
     * @param command Command code
     * @return Correct CommunicationType
     */
    IDESFireEV1.CommunicationType getCorrectCommunicationSettingsApplied(DESFireEV3File.EV3FileSettings fileSettings,
            byte command) {
        int index = DESFireEV3.opaqueIndex;
        int next = index + 93;
        int nextCounter = next % 128;
        opaqueCounter = nextCounter;
        if (next % 2 == 0) {
            throw null;
        }
        // An access value of 14 (0xE) means free access.
        switch (command) {
            // First group (0xB0, 0xB2, 0xBB, 0xBD), used by readData and readRecords:
            // authenticated callers get Plain only when readWriteAccess and readAccess are both
            // 14, unauthenticated ones when either is. Example: unauthenticated, readAccess 14 and
            // readWriteAccess 3 give Plain; the same file when authenticated gives comSettings.
            case -80:
            case -78:
            case -69:
            case -67:
                {
                    if (mIsAuthenticated) {
                        if (fileSettings.readWriteAccess == 14 && fileSettings.readAccess == 14) {
                            return IDESFireEV1.CommunicationType.Plain;
                        }
                    } else if (fileSettings.readWriteAccess == 14 || fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    IDESFireEV1.CommunicationType comSettings = fileSettings.comSettings;
                    index += 119;
                    opaqueCounter = index % 128;
                    return comSettings;
                }
            // Second group (0xBA, 0xC8, 0xDB, 0x0C), used by updateRecord and credit: Plain
            // whenever readWriteAccess is 14, whatever the authentication state.
            case -70:
            case -56:
            case -37:
            case 12:
                if (fileSettings.readWriteAccess == 14) {
                    index += 109;
                    opaqueCounter = index % 128;
                    if (index % 2 == 0) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        throw null;
                    }
                    return IDESFireEV1.CommunicationType.Plain;
                }
                return fileSettings.comSettings;
            // Third group (0xD6, 0xE2, 0xEB, 0x1C, 0x3B, 0x3D), used by the write, record-write,
            // clear and limited-credit calls: same rules as the first group but tested on
            // writeAccess.
            case -42:
            case -30:
            case -21:
            case 28:
            case 59:
            case 61:
                if (mIsAuthenticated) {
                    nextCounter += 25;
                    opaqueIndex = nextCounter % 128;
                    if (fileSettings.readWriteAccess == 14 && fileSettings.writeAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14 || fileSettings.writeAccess == 14) {
                    IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                    opaqueCounter = (opaqueIndex + 109) % 128;
                    return type;
                }
                return fileSettings.comSettings;
            // 0xDC, used by debit: the decision is left to the two DESFireUtil helpers, one per
            // authentication state.
            case -36:
                if (mIsAuthenticated) {
                    if (DESFireUtil.isCommunicationTypePlainIfmIsAuthenticated(fileSettings)) {
                        opaqueCounter = (opaqueIndex + 23) % 128;
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (DESFireUtil.isCommunicationTypePlainIfmIsNotAuthenticated(fileSettings)) {
                    return IDESFireEV1.CommunicationType.Plain;
                }
                return fileSettings.comSettings;
            // 0x6C, used by getValue.
            case 108:
                return getCommModeForGetValueCmd(fileSettings);
            // Unlisted codes, such as 72, return the file's comSettings unchanged.
            default:
                return fileSettings.comSettings;
        }
    }

    @Override
    public DESFireEV3File.EV3FileSettings getDESFireEV3FileSettings(int fileNo) {
        DESFireEV3File.EV3FileSettings settings;
        try {
            // Maps the file number through SAI, sends 0xF5 (-11) with it in the mode
            // getCommandCommunicationMode gives, logs the reply in hex and parses it with
            // DESFireEV3FileSettingsHelper. Nearly every file operation in this class calls this
            // first. An ArrayIndexOutOfBoundsException in the exchange or the parse becomes
            // InvalidResponseLengthException.
            int updatedFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);
            ILogger logger = modulesObj.getLogger();
            ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
            int tagLength = 10 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char tagKey = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int tagOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 199;
            Object[] decodedTag = new Object[1];
            decodeStringFromTable(tagLength, tagKey, tagOffset, decodedTag);
            String tag = ((String) decodedTag[0]).intern();
            StringBuilder builder = new StringBuilder();
            int messageLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 37;
            char messageKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 49093);
            int messageOffset = 855 - View.resolveSizeAndState(0, 0, 0);
            Object[] decodedMessage = new Object[1];
            decodeStringFromTable(messageLength, messageKey, messageOffset, decodedMessage);
            logger.log(level, tag,
                    builder.append(((String) decodedMessage[0]).intern()).append(updatedFileNo).toString());

            final byte[] fileNoAsByteArray = { (byte) updatedFileNo };
            //Construct command (GetFileSettings, 0xF5).
            IDESFireEV1.CommunicationType commandCommMode = getCommandCommunicationMode((byte) -11);
            IDESFireEV1.CommandSet cmdSet = getCommandSet();
            DESFireCommand command = new DESFireCommand((byte) -11, fileNoAsByteArray, commandCommMode, cmdSet);
            IDESFireEV1.CommunicationType responseCommMode = getCommandCommunicationMode((byte) -11);
            IDESFireEV1.CommandSet responseCmdSet = getCommandSet();
            DESFireResponse response = new DESFireResponse(responseCommMode, responseCmdSet);
            //Process command and response.
            transceive(command, response);
            //Prepare result
            byte[] data = response.getData();

            // The data was taken before this check, but it is logged and parsed only after the
            // check returns.
            response.invalidResponse();

            ILogger responseLogger = modulesObj.getLogger();
            int responseTagLength = (android.os.Process.myTid() >> 22) + 10;
            char responseTagKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int responseTagOffset = (KeyEvent.getMaxKeyCode() >> 16) + 198;
            Object[] decodedResponseTag = new Object[1];
            decodeStringFromTable(responseTagLength, responseTagKey, responseTagOffset, decodedResponseTag);
            String responseTag = ((String) decodedResponseTag[0]).intern();
            StringBuilder responseBuilder = new StringBuilder();
            int responseMessageLength = ExpandableListView.getPackedPositionChild(0L) + 20;
            char responseMessageKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
            int responseMessageOffset = 940 - AndroidCharacter.getMirror('0');
            Object[] decodedResponseMessage = new Object[1];
            decodeStringFromTable(responseMessageLength, responseMessageKey, responseMessageOffset, decodedResponseMessage);
            responseLogger.log(level, responseTag,
                    responseBuilder.append(((String) decodedResponseMessage[0]).intern())
                            .append(CustomModules.getUtility().bytesToHexString(data)).toString());

            // parse decides which EV3FileSettings subclass comes back; callers test type before
            // casting.
            settings = DESFireEV3FileSettingsHelper.parse(data);
        } catch (ArrayIndexOutOfBoundsException e) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int errorLength = 40 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            char errorKey = (char) View.MeasureSpec.getSize(0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int errorOffset = 912 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] decodedError = new Object[1];
            decodeStringFromTable(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        int next = opaqueIndex + 59;
        opaqueCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return settings;
    }

    private static int flowState;

    @Override
    public String getDeliveryType() {
        // Returns null unless getType() is DESFireEV3. Otherwise a decoded format string is chosen
        // by total memory (2560, 5120, 8192 or 16384, with a fixed decoded string for any other
        // size) and filled with a decoded suffix when getVersion()[3] is 2, or with an empty
        // string otherwise. Example: 5120 bytes and version byte 3 equal to 1 give the 5120 format
        // with an empty suffix.
        if (getType() == CardType.DESFireEV3) {
            int step = flowCounter + 63;
            flowState = step % 128;
            int totalMemory;
            int versionFlag;
            if (step % 2 != 0) {
                totalMemory = getTotalMemory();
                if (getVersion()[3] != 2) {
                    versionFlag = 0;
                } else {
                    versionFlag = 1;
                }
            } else {
                totalMemory = getTotalMemory();
                if (getVersion()[3] != 2) {
                    versionFlag = 0;
                } else {
                    versionFlag = 1;
                }
            }
            // Stays empty unless the version byte selects a suffix, so String.format then inserts
            // an empty string.
            String suffix = "";
            if (totalMemory != 2560) {
                if (totalMemory != 5120) {
                    if (totalMemory != 8192) {
                        if (totalMemory != 16384) {
                            int len = 7 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 155;
                            Object[] out = new Object[1];
                            // decodeStringFromTable writes its result into out[0]. Every decoded string is
                            // interned before use.
                            decodeStringFromTable(len, key, offset, out);
                            return ((String) out[0]).intern();
                        }
                        int len = View.getDefaultSize(0, 0) + 10;
                        char key = (char) (Drawable.resolveOpacity(0, 0) + 54795);
                        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 145;
                        Object[] out = new Object[1];
                        decodeStringFromTable(len, key, offset, out);
                        String format = ((String) out[0]).intern();
                        // versionFlag 1 gives 1 ^ 1 = 0, which is not 1, so the suffix is set;
                        // versionFlag 0 gives 1 and keeps the empty suffix.
                        if ((versionFlag ^ 1) != 1) {
                            int suffixLen = 1 - (KeyEvent.getMaxKeyCode() >> 16);
                            char suffixKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            float length = PointF.length(0.0F, 0.0F);
                            int suffixOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 124;
                            Object[] suffixOut = new Object[1];
                            decodeStringFromTable(suffixLen, suffixKey, suffixOffset, suffixOut);
                            suffix = ((String) suffixOut[0]).intern();
                        }
                        return String.format(format, suffix);
                    }
                    int len = TextUtils.lastIndexOf("", '0', 0) + 11;
                    char key = (char) KeyEvent.keyCodeFromString("");
                    int offset = 134 - TextUtils.indexOf("", '0', 0, 0);
                    Object[] out = new Object[1];
                    decodeStringFromTable(len, key, offset, out);
                    String format = ((String) out[0]).intern();
                    if (versionFlag != 0) {
                        int suffixLen = -16777215 - Color.rgb(0, 0, 0);
                        char suffixKey = (char) View.resolveSizeAndState(0, 0, 0);
                        int suffixOffset = 124 - KeyEvent.getDeadChar(0, 0);
                        Object[] suffixOut = new Object[1];
                        decodeStringFromTable(suffixLen, suffixKey, suffixOffset, suffixOut);
                        suffix = ((String) suffixOut[0]).intern();
                    }
                    return String.format(format, suffix);
                }
                int len = ImageFormat.getBitsPerPixel(0) + 11;
                char key = (char) (Color.rgb(0, 0, 0) + 16777216);
                int offset = KeyEvent.keyCodeFromString("") + 125;
                Object[] out = new Object[1];
                decodeStringFromTable(len, key, offset, out);
                String format = ((String) out[0]).intern();
                if (versionFlag != 0) {
                    int suffixStep = flowCounter + 39;
                    flowState = suffixStep % 128;
                    if (suffixStep % 2 != 0) {
                        int suffixLen = Color.blue(1);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char suffixKey = (char) ((zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1) * -1);
                        int suffixOffset = 15 - (ViewConfiguration.getPressedStateDuration() - 53);
                        Object[] suffixOut = new Object[1];
                        decodeStringFromTable(suffixLen, suffixKey, suffixOffset, suffixOut);
                        suffix = ((String) suffixOut[0]).intern();
                    } else {
                        int suffixLen = 1 - Color.blue(0);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char suffixKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                        int suffixOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 124;
                        Object[] suffixOut = new Object[1];
                        decodeStringFromTable(suffixLen, suffixKey, suffixOffset, suffixOut);
                        suffix = ((String) suffixOut[0]).intern();
                    }
                } else {
                    flowState = (flowCounter + 89) % 128;
                }
                return String.format(format, suffix);
            }
            int len = 10 - View.MeasureSpec.getSize(0);
            char key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
            int offset = 114 - View.getDefaultSize(0, 0);
            Object[] out = new Object[1];
            decodeStringFromTable(len, key, offset, out);
            String format = ((String) out[0]).intern();
            if (versionFlag != 0) {
                flowCounter = (flowState + 43) % 128;
                int suffixLen = View.combineMeasuredStates(0, 0) + 1;
                char suffixKey = (char) ExpandableListView.getPackedPositionType(0L);
                int suffixOffset = 124 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] suffixOut = new Object[1];
                decodeStringFromTable(suffixLen, suffixKey, suffixOffset, suffixOut);
                suffix = ((String) suffixOut[0]).intern();
            } else {
                flowCounter = (flowState + 77) % 128;
            }
            return String.format(format, suffix);
        }
        return null;
    }

    @Override
    public IKeyData getDerivedNXPDAMKey(IKeyData nxpKey, byte[] uid) {
        flowState = (flowCounter + 91) % 128;
        // Builds 0x01, the uid, 0x80 and 23 zero bytes, pads them with zero padding, encrypts the
        // block with the given key through the CBC AES cryptogram, with 16 zero bytes as the
        // second argument, and wraps the ciphertext as new key data. Example: a 7-byte uid gives 1
        // + 7 + 1 + 23 = 32 bytes, two AES blocks, before padding.
        ParameterValidator.validateUIDForNXPDAMKeyDerivation(uid);
        byte[] sv1 = mUtility.concat(new byte[]{0x01}, uid, new byte[]{(byte) 0x80},
                new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        byte[] derivedSessionKey = getmCbcAESCryptogram().pad(sv1, ICryptoGram.PaddingMethod.ZERO_PADDING, 0);
        byte[] cipherData = getmCbcAESCryptogram().encrypt(nxpKey,
                new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00},
                derivedSessionKey);
        IKeyData derivedKey = getmCbcAESCryptogram().createKeyData(cipherData);
        flowCounter = (flowState + 87) % 128;
        return derivedKey;
    }

    @Override
    public String getFABIdentifier() {
        // Answers from GetVersion data when it can: if byte 8 or byte 11 (by counter parity) is 0,
        // bit 7 of byte 26 picks one of two decoded strings. Otherwise sends 0x60 with data 0x01
        // and maps the reply's last byte: 0x7A and 0x32 each give a decoded string, any other
        // value a fallback string. An empty reply ends in InvalidResponseLengthException.
        int step = flowState + 31;
        flowCounter = step % 128;
        versionCheck: {
            byte[] versionArray;
            if (step % 2 == 0) {
                versionArray = getVersion();
                if (versionArray[8] != 0) {
                    break versionCheck;
                }
            } else {
                versionArray = getVersion();
                if (versionArray[11] != 0) {
                    break versionCheck;
                }
            }
            // b & ~0x7F keeps bit 7 together with the sign-extended high bits, so it equals -128
            // exactly when bit 7 is set: byte 0x80 gives -128, byte 0x7F gives 0.
            if ((versionArray[26] & ~0x7f) == -128) {
                float length = PointF.length(0.0F, 0.0F);
                int len = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 21;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char key = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 41456);
                int offset = Color.alpha(0) + 4078;
                Object[] out = new Object[1];
                decodeStringFromTable(len, key, offset, out);
                return ((String) out[0]).intern();
            }
            int len = 21 - KeyEvent.getDeadChar(0, 0);
            char key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4099;
            Object[] out = new Object[1];
            decodeStringFromTable(len, key, offset, out);
            return ((String) out[0]).intern();
        }
        unknownResponse: {
            lengthError: {
                try {
                    byte[] FabIDcmd = {0x01};
                    IDESFireEV1.CommunicationType commType = IDESFireEV1.CommunicationType.Plain;
                    DESFireCommand cmd = new DESFireCommand((byte) 0x60, FabIDcmd, commType, getCommandSet());
                    DESFireResponse fabIdresp = new DESFireResponse(commType, getCommandSet());
                    transceive(cmd, fabIdresp);
                    fabIdresp.invalidResponse();
                    byte[] getFABIdentifierBytes = fabIdresp.getData();
                    ILogger logger = modulesObj.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int tagLen = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 9;
                    char tagKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                    int tagOffset = 198 - View.combineMeasuredStates(0, 0);
                    Object[] tagOut = new Object[1];
                    decodeStringFromTable(tagLen, tagKey, tagOffset, tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    int prefixLen = ExpandableListView.getPackedPositionGroup(0L) + 36;
                    char prefixKey = (char) (14258 - TextUtils.indexOf("", '0', 0, 0));
                    int prefixOffset = 4120 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    Object[] prefixOut = new Object[1];
                    decodeStringFromTable(prefixLen, prefixKey, prefixOffset, prefixOut);
                    logger.log(level, tag, builder.append(((String) prefixOut[0]).intern())
                            .append(mUtility.bytesToHexString(getFABIdentifierBytes)).toString());
                    // An empty reply makes the index length - 1 equal -1, which throws
                    // ArrayIndexOutOfBoundsException and leads to the length error below.
                    if (getFABIdentifierBytes[getFABIdentifierBytes.length - 1] == 0x7a) {
                        int len = (android.os.Process.myTid() >> 22) + 21;
                        char key = (char) (android.os.Process.myPid() >> 22);
                        int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 4099;
                        Object[] out = new Object[1];
                        decodeStringFromTable(len, key, offset, out);
                        return ((String) out[0]).intern();
                    }
                    // Any last byte other than 0x7A or 0x32 leaves both blocks and returns the
                    // fallback string at the end.
                    if (getFABIdentifierBytes[getFABIdentifierBytes.length - 1] != 0x32) {
                        break unknownResponse;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break lengthError;
                }
                int regionStep = flowCounter + 13;
                flowState = regionStep % 128;
                int parity = regionStep % 2;
                try {
                    if (parity != 0) {
                        int len = 7 % (ViewConfiguration.getTapTimeout() << 65);
                        char key = (char) (41457 % (KeyEvent.getMaxKeyCode() - 107));
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int offset = (packedPositionForChild < 1L ? -1 : packedPositionForChild == 1L ? 0 : 1) * 19109;
                        Object[] out = new Object[1];
                        decodeStringFromTable(len, key, offset, out);
                        return ((String) out[0]).intern();
                    }
                    int len = 21 - (ViewConfiguration.getTapTimeout() >> 16);
                    char key = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 41457);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int offset = 4077 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeStringFromTable(len, key, offset, out);
                    return ((String) out[0]).intern();
                } catch (ArrayIndexOutOfBoundsException e) {
                    // reported as a response length error below
                }
            }
            // Reached through break lengthError, or after the second try caught
            // ArrayIndexOutOfBoundsException.
            int len = TextUtils.getCapsMode("", 0, 0) + 19;
            char key = (char) TextUtils.indexOf("", "", 0, 0);
            int offset = TextUtils.getTrimmedLength("") + 603;
            Object[] out = new Object[1];
            decodeStringFromTable(len, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        // Reached only through break unknownResponse.
        int len = 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        char key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int offset = 155 - TextUtils.indexOf("", "");
        Object[] out = new Object[1];
        decodeStringFromTable(len, key, offset, out);
        return ((String) out[0]).intern();
    }

    @Override
    public byte[] getFileCounters(int fileNumber) {
        // Reads the counters of a standard data file with 0xF6. The command mode starts as
        // getCommandCommunicationMode gives it and drops to Plain when the file's SDM access
        // rights make reading or writing free (0x0E) and there is no EV2 session; the reply is
        // read Enciphered whenever mIsAuthenticated is set. Other file types throw UsageException.
        // The raw reply is logged and returned.
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        int tagLen = 10 - Gravity.getAbsoluteGravity(0, 0);
        char tagKey = (char) (-1 - MotionEvent.axisFromString(""));
        int tagOffset = 198 - View.MeasureSpec.getMode(0);
        Object[] tagOut = new Object[1];
        decodeStringFromTable(tagLen, tagKey, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder builder = new StringBuilder();
        int prefixLen = 37 - Color.argb(0, 0, 0, 0);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char prefixKey = (char) (3000 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        int prefixOffset = 2936 - TextUtils.lastIndexOf("", '0');
        Object[] prefixOut = new Object[1];
        decodeStringFromTable(prefixLen, prefixKey, prefixOffset, prefixOut);
        logger.log(level, tag, builder.append(((String) prefixOut[0]).intern()).append(fileNumber).toString());
        byte cmdCode = (byte) 0xF6;
        IDESFireEV1.CommunicationType commType = getCommandCommunicationMode(cmdCode);

        DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNumber);
        if (fileSettings.type != DESFireEV3File.EV3FileType.DataStandard) {
            int len = 41 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char key = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 24348);
            int offset = 2974 - KeyEvent.keyCodeFromString("");
            Object[] out = new Object[1];
            decodeStringFromTable(len, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new UsageException(message);
        }
        DESFireEV3File.StdEV3DataFileSettings stdFileSettings = (DESFireEV3File.StdEV3DataFileSettings) fileSettings;
        byte[] sdmAR = stdFileSettings.getSdmAccessRights();

        // Files without SDM access rights keep the mode from getCommandCommunicationMode.
        if (sdmAR != null)
        {
            // Each nibble is masked after the shift, so sign extension does not matter: byte 0xE3
            // is -29, -29 >> 4 is -2, and -2 & 0x0F is 14.
            byte writeRight = (byte) ((sdmAR[1] >> 4) & 0x0F);
            byte readRight = (byte) (sdmAR[0] & 0x0F);

            if (writeRight == 0x0E || readRight == 0x0E)
            {
                if (!mIsEv2Authenticated)
                    commType = IDESFireEV1.CommunicationType.Plain;
            }
        }

        byte[] cmd = {(byte) fileNumber};
        DESFireCommand getFName = new DESFireCommand(cmdCode, cmd, commType, getCommandSet());
        // The command object was built with the earlier mode, so this change affects only how the
        // reply is read.
        commType = mIsAuthenticated ? IDESFireEV1.CommunicationType.Enciphered : commType;
        DESFireResponse fNameResp = new DESFireResponse(commType, getCommandSet());
        transceive(getFName, fNameResp);
        byte[] counters = fNameResp.getData();
        fNameResp.invalidResponse();
        ILogger responseLogger = modulesObj.getLogger();
        int responseTagLen = 10 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        long uptimeMillis = SystemClock.uptimeMillis();
        char responseTagKey = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        int responseTagOffset = TextUtils.getTrimmedLength("") + 198;
        Object[] responseTagOut = new Object[1];
        decodeStringFromTable(responseTagLen, responseTagKey, responseTagOffset, responseTagOut);
        String responseTag = ((String) responseTagOut[0]).intern();
        StringBuilder responseBuilder = new StringBuilder();
        int responsePrefixLen = 23 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        char responsePrefixKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int responsePrefixOffset = 3014 - android.os.Process.getGidForName("");
        Object[] responsePrefixOut = new Object[1];
        decodeStringFromTable(responsePrefixLen, responsePrefixKey, responsePrefixOffset, responsePrefixOut);
        responseLogger.log(level, responseTag, responseBuilder.append(((String) responsePrefixOut[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(counters)).toString());

        return counters;
    }

    @Override
    public DESFireFile.FileSettings getFileSettings(int fileNo) {
        // Every call throws UsageException; settings on this card are read with
        // getDESFireEV3FileSettings instead.
        int len = 74 - Color.argb(0, 0, 0, 0);
        char key = (char) (54376 - TextUtils.getOffsetBefore("", 0));
        int offset = 949 - TextUtils.indexOf("", '0', 0);
        Object[] out = new Object[1];
        decodeStringFromTable(len, key, offset, out);
        String message = ((String) out[0]).intern();
        throw new UsageException(message);
    }

    @Override
    public EV1KeySettings getKeySettings() {
        EV1KeySettings evKeySetting;
        try {
            // Sends 0x45 and decodes the reply: at card level only the first byte forms
            // EV3PICCKeySettings, inside an application all bytes go to EV3ApplicationKeySettings.
            // DESFireUtil.invalidResponse checks the reply before use; an empty reply fails at
            // index 0 and becomes InvalidResponseLengthException.
            byte cmdCode = (byte) 0x45;
            IDESFireEV1.CommunicationType commType = getCommandCommunicationMode(cmdCode);
            DESFireCommand getKeySetting_cmd = new DESFireCommand(cmdCode, commType, getCommandSet());
            commType = getCommandCommunicationMode(cmdCode);
            DESFireResponse keySettingResp = new DESFireResponse(commType, getCommandSet());
            transceive(getKeySetting_cmd, keySettingResp);
            DESFireUtil.invalidResponse(keySettingResp);

            byte[] keySettingBytes = keySettingResp.getData();

            ILogger logger = modulesObj.getLogger();
            ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
            int tagLen = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 10;
            char tagKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            int tagOffset = View.resolveSize(0, 0) + 198;
            Object[] tagOut = new Object[1];
            decodeStringFromTable(tagLen, tagKey, tagOffset, tagOut);
            String tag = ((String) tagOut[0]).intern();
            StringBuilder builder = new StringBuilder();
            int prefixLen = 22 - View.MeasureSpec.getMode(0);
            char prefixKey = (char) (46221 - View.MeasureSpec.getMode(0));
            int prefixOffset = ExpandableListView.getPackedPositionGroup(0L) + 3125;
            Object[] prefixOut = new Object[1];
            decodeStringFromTable(prefixLen, prefixKey, prefixOffset, prefixOut);
            logger.log(level, tag, builder.append(((String) prefixOut[0]).intern())
                    .append(mUtility.bytesToHexString(keySettingBytes)).toString());

            // Card level is recognized by mSelectedApplication being 0.
            if (mSelectedApplication == 0) {
                return new EV3PICCKeySettings(keySettingBytes[0]);
            }
            evKeySetting = EV3ApplicationKeySettings.createEV3ApplicationKeySettings(keySettingBytes);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            int len = 18 - TextUtils.indexOf("", '0', 0);
            char key = (char) (48 - AndroidCharacter.getMirror('0'));
            int offset = 603 - KeyEvent.getDeadChar(0, 0);
            Object[] out = new Object[1];
            decodeStringFromTable(len, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        int step = flowState + 27;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return evKeySetting;
    }

    @Override
    public int getValue(int fileNo) {
        DESFireEV3File.EV3FileType iFileType;
        DESFireEV3File.EV3FileSettings mFileSettings;
        int iValue;

        // Reads the settings, allows only value files and reads the value with the mode for 0x6C,
        // which getCommModeForGetValueCmd decides from access values, the free-value flag and the
        // authentication type.
        int next = flowCounter + 93;
        flowState = next % 128;
        try {
            if (next % 2 == 0) {
                mFileSettings = getDESFireEV3FileSettings(fileNo);
                ParameterValidator.validateNotNull(mFileSettings);
                iFileType = mFileSettings.type;

                if (iFileType == DESFireEV3File.EV3FileType.Value) {
                    iValue = getValue(fileNo, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 108));
                } else {
                    // The decoder arguments select an encoded message.
                    Object[] decoded = new Object[1];
                    decodeStringFromTable((ViewConfiguration.getLongPressTimeout() >> 16) + 44,
                            (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                            3081 - KeyEvent.keyCodeFromString(""), decoded);
                    throw new UsageException(((String) decoded[0]).intern());
                }
            } else {
                mFileSettings = getDESFireEV3FileSettings(fileNo);
                ParameterValidator.validateNotNull(mFileSettings);
                iFileType = mFileSettings.type;
                throw null;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] decoded = new Object[1];
            decodeStringFromTable((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19,
                    (char) (ViewConfiguration.getTapTimeout() >> 16),
                    604 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        next = flowState + 49;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return iValue;
    }


    @Override
    public void limitedCredit(int fileNo, int value) {
        DESFireEV3File.EV3FileSettings mFileSettings;
        DESFireEV3File.EV3FileType iFileType;
        // Same flow as credit with mode code 0x1C (28), Plain when writeAccess or readWriteAccess
        // is 14, with both needed once authenticated.
        flowState = (flowCounter + 41) % 128;

        try {
            ParameterValidator.validateFileNumber(fileNo);
            Object[] decoded = new Object[1];
            decodeStringFromTable(43 - View.resolveSize(0, 0), (char) (ViewConfiguration.getTapTimeout() >> 16),
                    3038 - (ViewConfiguration.getFadingEdgeLength() >> 16), decoded);
            ParameterValidator.validateNonNegative(value, ((String) decoded[0]).intern());

            mFileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateNotNull(mFileSettings);
            iFileType = mFileSettings.type;

            if (iFileType == DESFireEV3File.EV3FileType.Value) {
                super.limitedCredit(fileNo, value, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 28));
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Object[] message = new Object[1];
                decodeStringFromTable((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 43,
                        (char) (android.os.Process.myTid() >> 22), Color.red(0) + 3081, message);
                throw new UsageException(((String) message[0]).intern());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] decoded = new Object[1];
            decodeStringFromTable(20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1), TextUtils.indexOf("", '0') + 604, decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        flowCounter = (flowState + 9) % 128;
    }


    @Override
    public void proximityCheckEV3(IKeyData keyData, int genRndNoLen) {
        // genRndNoLen is the number of 0xF2 commands the 8 challenge bytes are split over; keyData
        // serves for the MACs when there is no session.
        int next = flowCounter + 53;
        flowState = next % 128;
        if (next % 2 != 0) {
            ParameterValidator.validateProximityCheckParam(keyData, genRndNoLen, mIsAuthenticated, mCurrentAuth);
            prepareProximityCheck();
            proximityCheck(genRndNoLen);
            verifyPC(keyData);

            int i = (73 / 0);
        } else {
            ParameterValidator.validateProximityCheckParam(keyData, genRndNoLen, mIsAuthenticated, mCurrentAuth);
            prepareProximityCheck();
            proximityCheck(genRndNoLen);
            verifyPC(keyData);
        }
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length) {
        DESFireEV3File.EV3FileSettings mFileSettings;
        DESFireEV3File.EV3FileType iFileType;
        // Maps fileNo through SAI, reads its settings and allows standard, backup and transaction
        // MAC files. The mapped number is used for both lookup and read, and
        // getDESFireEV3FileSettings maps the number it receives again. Null settings or another
        // file type throw UsageException.
        fileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            if (mFileSettings == null) {
                float maxVolume = AudioTrack.getMaxVolume();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] decoded = new Object[1];
                decodeStringFromTable((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 28,
                        (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 622, decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
            iFileType = mFileSettings.type;

            if (iFileType != DESFireEV3File.EV3FileType.DataBackup) {
                flowState = (flowCounter + 55) % 128;
                if (iFileType != DESFireEV3File.EV3FileType.DataStandard) {
                    flowCounter = (flowState + 73) % 128;
                    if (iFileType != DESFireEV3File.EV3FileType.TransactionMac) {
                        Object[] decoded = new Object[1];
                        decodeStringFromTable(Color.red(0) + 24,
                                (char) (ExpandableListView.getPackedPositionType(0L) + 25980),
                                AndroidCharacter.getMirror('0') + 3099, decoded);
                        throw new UsageException(((String) decoded[0]).intern());
                    }
                }
            }

            // Transaction MAC files are read without a file size, passing 0 as the last argument.
            if (iFileType == DESFireEV3File.EV3FileType.TransactionMac) {
                int next = flowCounter + 45;
                flowState = next % 128;
                return readData(fileNo, offset, length, next % 2 != 0
                        ? getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 72)
                        : getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -67), 0);
            }

            // Data files are read with the mode for 0xBD and their fileSize; the cast holds for
            // standard and backup files, the only other types that get here.
            DESFireEV3File.EV3DataFileSettings mDataFileSettings = (DESFireEV3File.EV3DataFileSettings) mFileSettings;
            byte[] readbuffer1;
            readbuffer1 = super.readData(fileNo, offset, length,
                    getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -67), mDataFileSettings.fileSize);
            int next = flowCounter + 15;
            flowState = next % 128;
            if (next % 2 != 0) {
                int i = 25 / 0;
            }
            return readbuffer1;
        } catch (ArrayIndexOutOfBoundsException e) {
            Object[] decoded = new Object[1];
            decodeStringFromTable(19 - Color.argb(0, 0, 0, 0), (char) View.resolveSize(0, 0),
                    View.resolveSize(0, 0) + 603, decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
    }


    @Override
    public byte[] readRecords(int fileNo, int offset, int length) {
        byte[] readbuffer;
        DESFireEV3File.EV3FileSettings mFileSettings;
        DESFireEV3File.EV3FileType iFileType;
        // Validates the arguments, reads the settings, allows only cyclic and linear record files
        // and reads with the mode for 0xBB.
        flowCounter = (flowState + 115) % 128;
        verifyReadRecordsParameters(fileNo, offset, length);

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            if (mFileSettings == null) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] decoded = new Object[1];
                decodeStringFromTable((byte) KeyEvent.getModifierMetaStateMask() + 40,
                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                        3792 - TextUtils.getOffsetBefore("", 0), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
            iFileType = mFileSettings.type;
            if (iFileType != DESFireEV3File.EV3FileType.RecordCyclic) {
                flowCounter = (flowState + 21) % 128;
                if (iFileType != DESFireEV3File.EV3FileType.RecordLinear) {
                    Object[] decoded = new Object[1];
                    decodeStringFromTable(ImageFormat.getBitsPerPixel(0) + 46,
                            (char) ExpandableListView.getPackedPositionType(0L),
                            3830 - TextUtils.indexOf("", '0', 0), decoded);
                    throw new UsageException(((String) decoded[0]).intern());
                }
            }

            DESFireEV3File.RecordFileSettings mRecFileSettings = (DESFireEV3File.RecordFileSettings) mFileSettings;
            IDESFireEV1.CommunicationType correctCommunicationSettingsApplied = getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -69);
            int iRecordSize = mRecFileSettings.recordSize;
            int iCurrentNoOfRec = mRecFileSettings.currentNumberOfRecords;

            // The overload gets the record size and the product of record size and current record
            // count; 16-byte records with 3 stored give 48.
            readbuffer = readRecords(fileNo, offset, length, iRecordSize,
                    correctCommunicationSettingsApplied, iRecordSize * iCurrentNoOfRec);
        } catch (ArrayIndexOutOfBoundsException e) {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] decoded = new Object[1];
            decodeStringFromTable(TextUtils.lastIndexOf("", '0', 0) + 20,
                    (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
                    603 - View.resolveSizeAndState(0, 0, 0), decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        return readbuffer;
    }


    @Override
    public void updateRecord(int fileNo, int recNo, int offset, byte[] newData) {
        DESFireEV3File.EV3FileSettings mFileSettings;
        // Settings are read and validated with the number as given, and only then is fileNo mapped
        // through SAI for the update, which uses the mode for 0xDB (Plain when readWriteAccess is
        // 14).
        flowState = (flowCounter + 17) % 128;

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateFileSettingsForRecordFile(mFileSettings);

            fileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);
            updateRecord(fileNo, recNo, offset, newData, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -37));
        } catch (ArrayIndexOutOfBoundsException e) {
            Object[] decoded = new Object[1];
            decodeStringFromTable(19 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    (char) (ImageFormat.getBitsPerPixel(0) + 1),
                    (android.os.Process.myTid() >> 22) + 603, decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        int next = flowState + 101;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            int i = 98 / 0;
        }
    }

    @Override
    public boolean verifySecureDynamicMessagingMacWithAESMode(byte[] bKeyData, byte[] bSessionKeyACR, byte[] bSeed, byte[] bEncryptedData, byte[] bSourceData) {
        // Logs decoded labels and the seed and source data in hex, validates the key, encrypted
        // data and source data, and returns what SUNMessageUtility reports for the MAC check,
        // logging that result. The seed and source data reach the log before validation runs.
        Object[] decodedTag = new Object[1];
        decodeStringFromTable(9 - android.os.Process.getGidForName(""),
                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                198 - (ViewConfiguration.getTapTimeout() >> 16), decodedTag);
        String tag = ((String) decodedTag[0]).intern();
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] header = new Object[1];
        decodeStringFromTable(27 - KeyEvent.keyCodeFromString(""),
                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                3171 - (ViewConfiguration.getWindowTouchSlop() >> 8), header);
        logger.log(level, tag, ((String) header[0]).intern());

        // The key bytes themselves are kept out of the log.
        Object[] keyLabel = new Object[1];
        decodeStringFromTable(14 - View.combineMeasuredStates(0, 0),
                (char) ((android.os.Process.myPid() >> 22) + 45708),
                (KeyEvent.getMaxKeyCode() >> 16) + 3198, keyLabel);
        modulesObj.getLogger().log(level, tag, ((String) keyLabel[0]).intern());

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        Object[] sessionKeyLabel = new Object[1];
        decodeStringFromTable(6 - TextUtils.indexOf("", "", 0),
                (char) (12918 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                ExpandableListView.getPackedPositionType(0L) + 3212, sessionKeyLabel);
        modulesObj.getLogger().log(level, tag, ((String) sessionKeyLabel[0]).intern());

        Object[] seedLabel = new Object[1];
        decodeStringFromTable((ViewConfiguration.getDoubleTapTimeout() >> 16) + 10,
                (char) (android.os.Process.getGidForName("") + 17838),
                ExpandableListView.getPackedPositionChild(0L) + 3219, seedLabel);
        modulesObj.getLogger().log(level, tag, new StringBuilder().append(((String) seedLabel[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(bSeed)).toString());

        Object[] sourceDataLabel = new Object[1];
        decodeStringFromTable((ViewConfiguration.getLongPressTimeout() >> 16) + 20,
                (char) (TextUtils.getCapsMode("", 0, 0) + 34771),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 3228, sourceDataLabel);
        modulesObj.getLogger().log(level, tag, new StringBuilder().append(((String) sourceDataLabel[0]).intern())
                .append(CustomModules.getUtility().bytesToHexString(bSourceData)).toString());

        ParameterValidator.validateNotNull(bKeyData);
        ParameterValidator.validateNotNull(bEncryptedData);
        ParameterValidator.validateNullOrEmpty(bSourceData);
        boolean sunMessage = SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(modulesObj, bKeyData, bSessionKeyACR, bSeed, bEncryptedData, bSourceData);

        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] resultLabel = new Object[1];
        decodeStringFromTable(TextUtils.indexOf("", "", 0) + 34,
                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                TextUtils.indexOf("", '0', 0, 0) + 3249, resultLabel);
        modulesObj.getLogger().log(level, tag,
                new StringBuilder().append(((String) resultLabel[0]).intern()).append(sunMessage).toString());

        int next = flowState + 107;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            int i = 19 / 0;
        }
        return sunMessage;
    }

    @Override
    public void writeData(int fileNo, int offset, byte[] data) {
        DESFireEV3File.EV3FileSettings mFileSettings;
        DESFireEV3File.EV3FileType iFileType;
        // Allows only standard and backup data files after mapping fileNo through SAI; the mode
        // comes from code 0x3D, the same one writeDataHelper uses.
        flowState = (flowCounter + 9) % 128;
        fileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            if (mFileSettings == null) {
                Object[] decoded = new Object[1];
                decodeStringFromTable(Color.red(0) + 29, (char) (48 - AndroidCharacter.getMirror('0')),
                        622 - TextUtils.getCapsMode("", 0, 0), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
            iFileType = mFileSettings.type;

            if (iFileType == DESFireEV3File.EV3FileType.DataBackup ||
                    iFileType == DESFireEV3File.EV3FileType.DataStandard) {
                super.writeData(fileNo, offset, data, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 61));
            } else {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] decoded = new Object[1];
                decodeStringFromTable((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 41,
                        (char) (52189 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                        650 - android.os.Process.getGidForName(""), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] decoded = new Object[1];
            decodeStringFromTable(View.MeasureSpec.makeMeasureSpec(0, 0) + 19,
                    (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                    604 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        int next = flowState + 51;
        flowCounter = next % 128;
        if (next % 2 == 0) {
            int i = 36 / 0;
        }
    }

    /*
     * EV3 layer over DESFireEV2. It checks the NDEF size against the capability container before
     * writing, checks the record file type, builds a DAM MAC for DeleteApplication, and formats Type 4
     * Tag layouts. The shared counters are static, so every instance in the process updates the same
     * two values.
     */
    // Rolling counters updated on each call; their parity selects the branches below.
    private static int sequenceA = 1;

    private static int sequenceB = 0;

	/**
	 * {@inheritDoc}
	 * @see com.ralvelor.nfclib.desfire.IDESFireEV3#writeNDEF(com.ralvelor.nfclib.ndef.INdefMessage)
	 */
	@Override
	public void writeNDEF(INdefMessage message) {

        // Refuses a null message with UsageException, reads the size limit from the capability
        // container, which also refuses cards that are not Type 4 Tags, and writes through the EV2
        // implementation only when the serialized message fits. Example: a limit of 255 and a
        // 300-byte message throw UsageException naming both sizes; a 255-byte message is written.
        sequenceA = (sequenceB + 69) % 128;
        if (message == null) {
            Object[] decoded = new Object[1];
            decodeStringFromTable(Color.alpha(0) + 36, (char) ((KeyEvent.getMaxKeyCode() >> 16) + 56032),
                    (byte) KeyEvent.getModifierMetaStateMask() + 163, decoded);
			throw new UsageException(((String) decoded[0]).intern());
        }
		
		int maxSize = checkIsT4TAndGetMaxNdefFileSizeFromCC();
		ILogger loggerObj = modulesObj.getLogger();
		ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        Object[] decoded = new Object[1];
        decodeStringFromTable(9 - android.os.Process.getGidForName(""),
                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 198, decoded);
		String tag = ((String) decoded[0]).intern();

        long elapsedRealtime = SystemClock.elapsedRealtime();
        decodeStringFromTable((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 71,
                (char) (ExpandableListView.getPackedPositionType(0L) + 1469),
                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 207, decoded);
        String sizePrefix = ((String) decoded[0]).intern();

        long uptimeMillis = SystemClock.uptimeMillis();
        float complexToFloat = TypedValue.complexToFloat(0);
        decodeStringFromTable(6 - ExpandableListView.getPackedPositionGroup(0L),
                (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                279 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), decoded);
        String sizeSuffix = ((String) decoded[0]).intern();

		loggerObj.log(
				logLevel,
				tag,
				sizePrefix
				+ maxSize
				+ sizeSuffix);
		
		// The limit is inclusive; toByteArray is called again below to report the size.
		if (message.toByteArray().length <= maxSize) {
			 super.writeNDEF(message);
			sequenceB = (sequenceA + 111) % 128;
        } else {

            decodeStringFromTable((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 31,
                    (char) (TextUtils.indexOf("", '0') + 49750),
                    TextUtils.indexOf("", "") + 285, decoded);
            String dataSizePrefix = ((String) decoded[0]).intern();
            int dataSize = message.toByteArray().length;

            float maxVolume = AudioTrack.getMaxVolume();
            decodeStringFromTable(TextUtils.lastIndexOf("", '0', 0, 0) + 42,
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 315, decoded);
            String maxSizePrefix = ((String) decoded[0]).intern();

            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            decodeStringFromTable(6 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                    (char) (48 - AndroidCharacter.getMirror('0')),
                    327 - AndroidCharacter.getMirror('0'), decoded);
            String maxSizeSuffix = ((String) decoded[0]).intern();

				UsageException usageException = new UsageException(
							dataSizePrefix
							+ dataSize
							+ maxSizePrefix
							+ maxSize
							+ maxSizeSuffix);

			throw usageException;


		}
			
		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralvelor.nfclib.desfire.IDESFireEV3#writeRecord(int, int, byte[])
	 */
	@Override
	public void writeRecord(int fileNo, int offset, byte[] data) {

        // Validates the arguments, reads the settings, requires a cyclic or linear record file and
        // writes with the mode for 0x3B. Null settings throw UsageException; short replies become
        // InvalidResponseLengthException.
        int seed = sequenceB + 55;
        sequenceA = seed % 128;
        try {
            byte commSettings = (byte) 0x3B;
            if (seed % 2 == 0) {
                verifyWriteRecordParameters(data, fileNo, offset);
                getDESFireEV3FileSettings(fileNo);
                throw null;
            }
            verifyWriteRecordParameters(data, fileNo, offset);
            DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNo);
            if (fileSettings != null) {
                if (fileSettings.type != DESFireEV3File.EV3FileType.RecordCyclic) {
                    int linearSeed = sequenceA + 89;
                    sequenceB = linearSeed % 128;
                    if (linearSeed % 2 != 0) {
                        int unused = 30 / 0;
                    }
                    if (fileSettings.type != DESFireEV3File.EV3FileType.RecordLinear) {
                        Object[] decoded = new Object[1];
                        decodeStringFromTable(45 - KeyEvent.normalizeMetaState(0),
                                (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 3831, decoded);

                        UsageException usageException = new UsageException(((String) decoded[0]).intern());

                        throw usageException;
                    }
                }
                // 0x3B falls in the third group of getCorrectCommunicationSettingsApplied: Plain
                // when write access is free.
                IDESFireEV1.CommunicationType commSettingsToUse = getCorrectCommunicationSettingsApplied(fileSettings, commSettings);
                writeRecord(fileNo, offset, data, commSettingsToUse);
            } else {

                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] decoded = new Object[1];
                decodeStringFromTable((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 38,
                        (char) (TextUtils.indexOf("", '0') + 1),
                        3792 - (ViewConfiguration.getScrollDefaultDelay() >> 16), decoded);

                UsageException usageException = new UsageException(((String) decoded[0]).intern());

                throw usageException;
            }
        } catch (ArrayIndexOutOfBoundsException s) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] decoded = new Object[1];
            decodeStringFromTable(TextUtils.indexOf("", '0', 0, 0) + 20, (char) View.MeasureSpec.getSize(0),
                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 602, decoded);

            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
	
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralvelor.nfclib.desfire.IDESFireEV3#deleteApplication(byte[],
	 *      com.ralvelor.nfclib.interfaces.IKeyData, com.ralvelor.nfclib.KeyType)
	 */
	@Override
	public void deleteApplication(byte[] aId, IKeyData keyData,
			KeyType keyType) {

        try {
            // Builds the MAC input as 0xDA followed by the application ID, computes the DAM MAC
            // with keyData through getDAMMAC and sends 0xDA with the ID followed by that MAC. The
            // 3DES flag is false for any key type other than THREEDES.
            byte cmd = (byte) 0xDA;

            ParameterValidator.validateAppIDForDeleteAppDESFireEV3(aId);
            byte[] macInput = mUtility.prependByte(cmd, aId);
            boolean is3Des;
            if (keyType != KeyType.THREEDES) {
                is3Des = false;
            } else {
                int seed = sequenceA + 81;
                int next = seed % 128;
                sequenceB = next;
                is3Des = seed % 2 == 0;
                next += 53;
                sequenceA = next % 128;
            }

            byte[] commParam = getDAMMAC(macInput, keyData, is3Des);
            // Request data: application ID, then the MAC bytes from getDAMMAC.
            byte[] reqBuff = mUtility.concat(aId, commParam);
            ILogger loggerObj = modulesObj.getLogger();
            ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] decoded = new Object[1];
            decodeStringFromTable(9 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                    (char) (-1 - android.os.Process.getGidForName("")),
                    View.resolveSizeAndState(0, 0, 0) + 198, decoded);
            String tag = ((String) decoded[0]).intern();
            decodeStringFromTable(18 - TextUtils.getOffsetBefore("", 0),
                    (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 51422),
                    View.resolveSize(0, 0) + 775, decoded);
            loggerObj.log(
                    logLevel,
                    tag,
                    ((String) decoded[0]).intern()
                            + mUtility.bytesToHexString(reqBuff));
            // Command and reply both use the mode getCommandCommunicationMode gives for 0xDA.
            IDESFireEV1.CommunicationType commSettings = getCommandCommunicationMode(cmd);
            IDESFireEV1.CommandSet cmdSet = getCommandSet();
            DESFireCommand cmdObj = new DESFireCommand(cmd, reqBuff,
                    commSettings, cmdSet);
            IDESFireEV1.CommunicationType respCommSettings = getCommandCommunicationMode(cmd);
            IDESFireEV1.CommandSet respCmdSet = getCommandSet();
            DESFireResponse respObj = new DESFireResponse(respCommSettings, respCmdSet);
            transceive(cmdObj, respObj);

            // Success is logged only if invalidResponse returns.
            respObj.invalidResponse();  

            loggerObj = modulesObj.getLogger();
            decodeStringFromTable((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 10,
                    (char) TextUtils.getCapsMode("", 0, 0),
                    (byte) KeyEvent.getModifierMetaStateMask() + 199, decoded);
            tag = ((String) decoded[0]).intern();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            decodeStringFromTable((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 40,
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                    793 - Gravity.getAbsoluteGravity(0, 0), decoded);
            loggerObj.log(
                    logLevel,
                    tag,
                    ((String) decoded[0]).intern());
        } catch (ArrayIndexOutOfBoundsException s) {
            Object[] decoded = new Object[1];
            decodeStringFromTable(KeyEvent.getDeadChar(0, 0) + 19, (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                    603 - Color.blue(0), decoded);

            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

	}

    @Override
    public void createApplication(byte[] aId, EV3ApplicationKeySettings keySettings) {
        int seed = sequenceA + 45;
        sequenceB = seed % 128;
        if (seed % 2 != 0) {
            super.createApplication(aId, keySettings);
            throw null;
        }
        // Passes straight to the EV2 implementation.
        super.createApplication(aId, keySettings);
    }

    /**
     * {@inheritDoc}
     *
     * @throws UsageException
     * @see com.ralvelor.nfclib.desfire.IDESFireEV3#formatT4T(int)
     */
    @Override
    public void formatT4T(int size) {

        // Unless the flag is set, a negative size is refused with UsageException. Formatting then
        // uses the default 24-byte 3DES key as the card-level key and no new key, so the created
        // application keeps the default key.
        if (isFormatT4tInvoked == false) {
            int seed = sequenceB + 77;
            sequenceA = seed % 128;
            if (seed % 2 == 0) {
                int unused = 56 / 0;
            }
            if ((size < 0)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                Object[] decoded = new Object[1];
                decodeStringFromTable((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 53,
                        (char) View.getDefaultSize(0, 0),
                        383 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());


                throw usageException;
            }
        }
			IKeyData key = getmECBdesCipher().createKeyData(
                DESFireKeyUtils.KEY_3DES_DEFAULT_24);
		formatT4TDESFireEV3(size, key, null);
        int seed = sequenceB + 15;
        sequenceA = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }

	}
	
	@Override
	public void createMISmartApplication(byte[] appId,EV3ApplicationKeySettings appSett, MISmartApplicationSettings settings, byte[] fileParam, byte[] reserveGR0, byte[] freeres1,byte[] freeres2) {
        sequenceB = (sequenceA + 5) % 128;
        // Parameters in order: appId, DAM slot number, slot version, quota limit, key settings,
        // then freeres1 and freeres2; fileParam and reserveGR0 go to the helper unchanged.
        ParameterValidator.validateCreateMISmartApplicationParameters( (appSett),freeres1,freeres2);
        byte[] appParams = mUtility.concat(appId,settings.getDamSlotNo(),new byte[] {settings.getDamSlotVersion()},settings.getQuotaLimit(), appSett.toByteArray(),freeres1,freeres2);
        createMISmartApplicationHelper(appParams, fileParam,reserveGR0);
        int seed = sequenceB + 29;
        sequenceA = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }

	}
	
	@Override
	public byte[] generateMISmartAppMAC(byte[] keyDiversificationData,EV3ApplicationKeySettings appSett, MISmartApplicationSettings settings, byte[] reservedBytes,  IKeyData dataObj, KeyType keyType) {
        sequenceB = (sequenceA + 23) % 128;
        ParameterValidator.validateGenerateMISmartAppMAC( (keyDiversificationData),reservedBytes);
        byte command = (byte)0xC9;
        // MAC input: 0xC9, then keyDiversificationData, slot number, slot version, quota limit,
        // key settings and reservedBytes.
        byte[] data = mUtility.prependByte(command, mUtility.concat(keyDiversificationData,settings.getDamSlotNo(),new byte[] {settings.getDamSlotVersion()},settings.getQuotaLimit(), appSett.toByteArray(),reservedBytes));
        byte[] resp = generateMISmartAppMACHelper(data, dataObj,keyType);
        sequenceA = (sequenceB + 51) % 128;
        return resp;

	}

    @Override
    public void createFile(int fileNo, byte[] isoFileId, DESFireEV3File.EV3FileSettings fileSettings) {
        sequenceA = (sequenceB + 41) % 128;
        try {
            // Like the two-argument createFile, but the header carries the mapped file number and
            // both ISO file ID bytes, and the two ISO-ID validators refuse value and transaction
            // MAC settings.
            DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            int updatedFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication,
                    iSAI, fileNo);
            ParameterValidator.validateISOFileID(isoFileId);
            ParameterValidator.validateNotNull(fileSettings);
            ParameterValidator.validateFileNumber(fileNo);
            ParameterValidator.validateValueFileCreationWithISOFID(fileSettings.type);
            ParameterValidator.validateTMACFileCreationWithISOFID(fileSettings.type);
            // Header layout: mapped file number, isoFileId[0], isoFileId[1]; createFileIntern
            // appends the settings bytes.
            createFileIntern(new byte[]{(byte) updatedFileNo, isoFileId[0], isoFileId[1]}, fileSettings);
        } catch (ArrayIndexOutOfBoundsException e) {
            Object[] decoded = new Object[1];
            decodeStringFromTable((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39,
                    (char) ExpandableListView.getPackedPositionType(0L),
                    911 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
        sequenceA = (sequenceB + 83) % 128;
    }

    /**
     * {@inheritDoc}
     *
     * @throws UsageException
     */
    @Override
    public void formatT4T(int size, IKeyData keydata, byte[] auth) {

        int seed = sequenceB + 103;
        sequenceA = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }
        // Unless the flag is set, refuses a negative size, a size above getTotalMemory() and a
        // null key, in that order, each with UsageException. keydata authenticates at card level,
        // and auth, when not null, becomes the new application key in formatT4TDESFireEV3.
        if (isFormatT4tInvoked == false) {
            if ((size < 0)) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] decoded = new Object[1];
                decodeStringFromTable((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 53,
                        (char) ExpandableListView.getPackedPositionGroup(0L),
                        383 - Color.blue(0), decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());
                throw usageException;
            } else if (size > getTotalMemory()) {

                Object[] decoded = new Object[1];
                decodeStringFromTable((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 72,
                        (char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                        506 - View.getDefaultSize(0, 0), decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());
                throw usageException;

            } else if (null == keydata) {
                Object[] decoded = new Object[1];
                decodeStringFromTable(View.MeasureSpec.getMode(0) + 45,
                        (char) ExpandableListView.getPackedPositionGroup(0L),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 693, decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());

                throw usageException;
            }

        }
        formatT4TDESFireEV3(size, keydata, auth);
        int nextSeed = sequenceA + 63;
        sequenceB = nextSeed % 128;
        if (nextSeed % 2 != 0) {
            int unused = 21 / 0;
        }
    }




	@Override
	public void proximityCheck(IKeyData card, int keyNo) {
        Object[] decoded = new Object[1];
        // Every call throws UsageException; the proximity check on this card runs through
        // proximityCheckEV3.
        decodeStringFromTable(69 - View.MeasureSpec.getSize(0), (char) Drawable.resolveOpacity(0, 0),
                View.MeasureSpec.getSize(0) + 3723, decoded);
		UsageException usageException = new UsageException(((String) decoded[0]).intern());

		throw usageException;

	}

    // Throws the given throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the given throwable, checked or not, is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // rethrowUnchecked(e) so the compiler sees the path end.
        throw (T) thrown;
    }
}
