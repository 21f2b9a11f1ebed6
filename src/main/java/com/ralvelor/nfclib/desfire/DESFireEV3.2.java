package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.strings.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * DESFire EV3 operations on top of DESFireEV2: formatting the card as an NFC Forum Type 4 Tag,
 * reading the maximum NDEF size back from the capability container, and choosing the communication
 * mode for GetValue.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

    // Counters that only steer the obfuscated control flow.
    private static int pendingStatus;
    private static int stateFlag = 1;
    private static int rollingCounter = 1;
    private static long decodeKey;
    private static char[] encodedChars;
    private static int savedCounter;

    // Rebuilds a string from the encoded character table through helpers resolved by reflection.
    private static void decodeStringFromTable(int length, char key, int offset, Object[] result) {
        try {
            ExchangeState exchange = new ExchangeState();
            long[] values = new long[length];
            // The index lives in the exchange object because helper "b" receives it. The loop ends
            // only if "b" moves exchange.index forward.
            exchange.index = 0;
            Throwable error;
            while (true) {
                int i = exchange.index;
                if (i < length) {
                    pendingStatus = (stateFlag + 91) % 128;
                    char encoded = encodedChars[offset + i];
                    Map methodCache;
                    Long encodedValue;
                    try {
                        Object[] args = {(int) encoded};
                        methodCache = ReflectionLoader.methodCache;
                        // Helpers are cached in ReflectionLoader.methodCache under fixed int keys,
                        // so each one is looked up by reflection once and then reused.
                        Object method = methodCache.get(1970509822);
                        if (method == null) {
                            char classKey = (char) TextUtils.getOffsetAfter("", 0);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            method = ((Class) ReflectionLoader.resolveClass(classKey,
                                    8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                    ViewConfiguration.getPressedStateDuration() >> 16)).getMethod("a", int.class);
                            methodCache.put(1970509822, method);
                        }
                        encodedValue = (Long) ((Method) method).invoke(null, args);
                        encodedValue.longValue();
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    long index = exchange.index;
                    long seed = decodeKey;
                    long decoded;
                    try {
                        Object[] args = new Object[4];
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
                            method = helperClass.getMethod("c", parameterTypes);
                            methodCache.put(1079641898, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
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
                // The second pass starts again from 0 because the first pass left the index at
                // length. Each decoded long is narrowed to a char.
                char[] chars = new char[length];
                exchange.index = 0;
                while (true) {
                    int j = exchange.index;
                    if (j >= length) {
                        result[0] = new String(chars);
                        return;
                    }
                    chars[j] = (char) (int) values[j];
                    try {
                        Object[] args = new Object[2];
                        args[1] = exchange;
                        args[0] = exchange;
                        Map methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(-647404888);
                        if (method == null) {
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
            // Reached only when a reflective call failed. Method.invoke wraps the helper's own
            // exception in InvocationTargetException, so the cause is rethrown when there is one.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the maximum NDEF file size recorded in the CC file. A card that isT4T() rejects gets
     * a UsageException instead. This leaves the NDEF application selected.
     */
    private int checkIsT4TAndGetMaxNdefFileSizeFromCC() {
        int counter = rollingCounter + 27;
        savedCounter = counter % 128;
        if (counter % 2 != 0) {
            isT4T();
            throw null;
        }
        if (isT4T()) {
            // The NDEF application is selected from the master file, so any other selected
            // application is left first.
            if (this.mSelectedApplication != 0) {
                int counter2 = savedCounter + 31;
                rollingCounter = counter2 % 128;
                if (counter2 % 2 == 0) {
                    isoSelectMasterFile();
                    throw null;
                }
                isoSelectMasterFile();
            }
            isoSelectFile(DESFireConstants.NDEF_APP_DFNAME, (byte) 4);
            isoSelectFileEFunderDF(this.mUtility.toFileIdBytes(DESFireConstants.NDEF_FID_CC));
            // Maximum NDEF file size as stored in the capability container
            byte[] ccFileContents = isoReadBinary(11, 2);
            String cc = CustomModules.getUtility().bytesToHex(ccFileContents);
            int textLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2;
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            char textKey = (char) (24366 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
            int textOffset = TextUtils.lastIndexOf("", '0', 0) + 382;
            Object[] decoded = new Object[1];
            decodeStringFromTable(textLength, textKey, textOffset, decoded);
            // The two bytes are read as one hex number, so hex "0800" gives 2048.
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
     * Builds the Type 4 Tag layout: an NDEF application holding file 1 (the CC) and file 2 (the
     * NDEF data). oldKey must be the card master key, used with native 3DES. If newKey is null,
     * every access right stays free (14). Otherwise application key 0 is changed to newKey and
     * guards the change-access right. Any ArrayIndexOutOfBoundsException ends in an
     * InvalidResponseLengthException.
     */
    private void formatT4TDESFireEV3(int ndefSize, IKeyData oldKey, byte[] newKey) {
        failed: {
            ILogger.LogLevel logLevel;
            alreadyFormatted: {
                dataFileSizeKnown: {
                    try {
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
                        // A card that is already formatted is left untouched and only logged.
                        if (isT4T()) {
                            break alreadyFormatted;
                        }
                        selectApplication(0);
                        IDESFireEV1.AuthType authType = IDESFireEV1.AuthType.Native;
                        KeyType keyType = KeyType.THREEDES;
                        authenticateHelper(0, authType, keyType, oldKey);
                        // This compares against total memory, not free memory, so a size that
                        // passes here can still fail when the file is created.
                        if (ndefSize > getTotalMemory()) {
                            int errorLength = 72 - TextUtils.getOffsetBefore("", 0);
                            char errorKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int errorOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 506;
                            Object[] error = new Object[1];
                            decodeStringFromTable(errorLength, errorKey, errorOffset, error);
                            String errorText = ((String) error[0]).intern();
                            throw new UsageException(errorText);
                        }
                        // The NDEF application ID is sent as 3 bytes.
                        int ndefAid = getUniqueAppIdForNdefAppUse().intValue();
                        EV3ApplicationKeySettings.Builder builder = new EV3ApplicationKeySettings.Builder();
                        builder.setAuthenticationRequiredForDirectoryConfigurationData_2(true);
                        builder.setAuthenticationRequiredForFileManagement_2(true);
                        builder.setIsoFileIdentifierPresent_2(true);
                        // Two application keys, of which only key 0 is used below.
                        builder.setMaxNumberOfApplicationKeys_2(2);
                        builder.setKeyTypeOfApplicationKeys_2(keyType);
                        EV3ApplicationKeySettings keySettings = builder.build_2();
                        createApplication(this.mUtility.intToBytes(ndefAid, 3), (EV1ApplicationKeySettings) keySettings,
                                this.mUtility.toFileIdBytes(DESFireConstants.NDEF_APP_FID), DESFireConstants.NDEF_APP_DFNAME);
                        selectApplication(ndefAid);
                        // A freshly created application still has the default 3DES key.
                        authenticate(0, authType, keyType, getmECBdesCipher().toKeyData(DESFireKeyUtils.KEY_3DES_DEFAULT_24));
                        if (newKey != null) {
                            // Changing the key of the current session ends that authentication, so
                            // the session is opened again with newKey before creating files.
                            changeKey(0, keyType, DESFireKeyUtils.KEY_3DES_DEFAULT_16, newKey, (byte) 0);
                            IKeyData newKeyData = getmECBdesCipher().toKeyData(newKey);
                            authenticate(0, authType, keyType, newKeyData);
                            // File 1 is 15 bytes, the exact length of the CC written below. Its
                            // last access byte is 0 (key 0) here and 14 (free) in the null-key
                            // branch.
                            createFile(1, this.mUtility.toFileIdBytes(DESFireConstants.NDEF_FID_CC),
                                    new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                    (byte) 14, (byte) 14, (byte) 0, 15));
                            authenticate(0, authType, keyType, newKeyData);
                        } else {
                            createFile(1, this.mUtility.toFileIdBytes(DESFireConstants.NDEF_FID_CC),
                                    new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                    (byte) 14, (byte) 14, (byte) 14, 15));
                        }
                        // Non-negative sizes skip the free-memory lookup.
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
                        // The size must fit in two bytes because the CC holds it in two bytes.
                        byte[] sizeBytes = this.mUtility.intToBytes(ndefSize, 2);
                        byte[] ndefDataFileId = DESFireConstants.NDEF_FID_DATA;
                        // Capability container pointing to the NDEF data file
                        writeDataHelper(1, 0, new byte[]{0, 15, 32, 0, 59, 0, 52, 4, 6, ndefDataFileId[0],
                                ndefDataFileId[1], sizeBytes[1], sizeBytes[0], 0, 0});
                        // File 2 uses the same access pattern as file 1, depending on newKey.
                        if (newKey != null) {
                            createFile(2, this.mUtility.toFileIdBytes(ndefDataFileId),
                                    new DESFireEV3File.StdEV3DataFileSettings(IDESFireEV1.CommunicationType.Plain, (byte) 14,
                                    (byte) 14, (byte) 14, (byte) 0, ndefSize));
                            break dataFileCreated;
                        }
                        createFile(2, this.mUtility.toFileIdBytes(ndefDataFileId),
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
                    // mIsT4T is set only after both files are written, so a failure earlier leaves
                    // it unchanged.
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
            // Only the already-formatted path arrives here. It logs and returns without touching
            // the card.
            savedCounter = (rollingCounter + 7) % 128;
            try {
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
        // Every ArrayIndexOutOfBoundsException caught above is reported as an invalid response
        // length.
        int errorLength = 19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        char errorKey = (char) Color.argb(0, 0, 0, 0);
        int errorOffset = KeyEvent.getDeadChar(0, 0) + 603;
        Object[] error = new Object[1];
        decodeStringFromTable(errorLength, errorKey, errorOffset, error);
        String errorText = ((String) error[0]).intern();
        throw new InvalidResponseLengthException(errorText);
    }

    /**
     * Chooses how to send GetValue for a value file. When not authenticated, the result is Plain
     * if all access rights are free or free value is enabled. When authenticated with free value
     * enabled, the result is Plain under Native auth and MACed otherwise. When authenticated
     * without free value, a Plain or all-free file gives Plain under Native auth and MACed
     * otherwise. All remaining cases use the file's own comSettings.
     */
    private IDESFireEV1.CommunicationType getCommModeForGetValueCmd(DESFireEV3File.EV3FileSettings fileSettings) {
        // Settings of any other file type fail here with a ClassCastException.
        DESFireEV3File.ValueFileSettings valueFileSettings = (DESFireEV3File.ValueFileSettings) fileSettings;
        // true when read, write and read-write access are all free
        boolean freeAndPlain = false;
        // 14 is the access value that means free access.
        if (fileSettings.readAccess == 14) {
            savedCounter = (rollingCounter + 21) % 128;
            if (fileSettings.readWriteAccess == 14 && fileSettings.writeAccess == 14) {
                freeAndPlain = true;
            }
        }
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
        return fileSettings.comSettings;
    }
}
