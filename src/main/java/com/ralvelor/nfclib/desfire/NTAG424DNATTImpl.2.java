package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.IAsymmetricCryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

/**
 * Implements INTAG424DNATT by logging each call's arguments, checking them through
 * ParameterValidator, and then handing the work to a secure-messaging initializer or to
 * MIFAREPrimeCommandController.INS. The log tags and message texts are produced by decodeString
 * from the three computed arguments that come before each call.
 */
class NTAG424DNATTImpl implements INTAG424DNATT {
    /**
     * Both counters are static, so every instance and thread shares them. Every update adds a
     * positive constant and reduces modulo 128, so starting from the default 0 they always stay
     * within 0..127.
     */
    private static int readerState;
    private static int apduState;
    private final CustomModules customModules;
    private final ILogger mLogger;

    /**
     * Both branches log at DEBUG through mLogger with the caller's message unchanged. The parity
     * of state only selects which arguments are passed to decodeString for the tag.
     */
    private void logDebug(String message) {
        int state = readerState + 65;
        apduState = state % 128;
        ILogger iLogger;
        ILogger.LogLevel logLevel;
        Object tag;
        if (state % 2 == 0) {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.DEBUG;
            int selectCase = 12 - AndroidCharacter.getMirror('\b');
            int selectKey = 8420 << android.os.Process.myTid() + 59;
            char key = (char) (50048 >>> android.os.Process.getGidForName(""));
            Object[] decoded = new Object[1];
            decodeString(selectCase, selectKey, key, decoded);
            tag = decoded[0];
        } else {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.DEBUG;
            int selectCase = AndroidCharacter.getMirror('0') - 34;
            int selectKey = 3075 - (android.os.Process.myTid() >> 22);
            char key = (char) (android.os.Process.getGidForName("") + 50048);
            Object[] decoded = new Object[1];
            decodeString(selectCase, selectKey, key, decoded);
            tag = decoded[0];
        }
        iLogger.log(logLevel, ((String) tag).intern(), message);
    }

    /**
     * Logs the message at ERROR level under a tag produced by decodeString.
     */
    private void logError(String message) {
        readerState = (apduState + 107) % 128;
        ILogger iLogger = this.mLogger;
        ILogger.LogLevel logLevel = ILogger.LogLevel.ERROR;
        int selectCase = Color.green(0) + 14;
        int selectKey = TextUtils.indexOf("", '0', 0, 0) + 3076;
        char key = (char) (View.combineMeasuredStates(0, 0) + 50047);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        iLogger.log(logLevel, ((String) decoded[0]).intern(), message);
        int state = apduState + 75;
        readerState = state % 128;
        if (state % 2 != 0) {
            int trap = 35 / 0;
        }
    }

    /**
     * Logs the message at INFO level under a tag produced by decodeString, and updates both
     * counters.
     */
    private void logInfo(String message) {
        readerState = (apduState + 5) % 128;
        ILogger iLogger = this.mLogger;
        ILogger.LogLevel logLevel = ILogger.LogLevel.INFO;
        int selectCase = 14 - Color.green(0);
        int selectKey = 3074 - MotionEvent.axisFromString("");
        char key = (char) (50046 - TextUtils.indexOf("", '0', 0, 0));
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        iLogger.log(logLevel, ((String) decoded[0]).intern(), message);
        apduState = (readerState + 71) % 128;
    }

    /**
     * Both branches log at WARNING level. The parity of state only selects the decodeString
     * arguments for the tag.
     */
    private void logWarning(String text) {
        int state = apduState + 105;
        readerState = state % 128;
        ILogger iLogger;
        ILogger.LogLevel logLevel;
        Object tag;
        if (state % 2 != 0) {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.WARNING;
            int selectCase = 17 - Drawable.resolveOpacity(1, 0);
            int selectKey = 15447 % Color.green(1);
            char key = (char) (50047 - (ViewConfiguration.getWindowTouchSlop() >> 33));
            Object[] decoded = new Object[1];
            decodeString(selectCase, selectKey, key, decoded);
            tag = decoded[0];
        } else {
            iLogger = this.mLogger;
            logLevel = ILogger.LogLevel.WARNING;
            int selectCase = 14 - Drawable.resolveOpacity(0, 0);
            int selectKey = Color.green(0) + 3075;
            char key = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 50047);
            Object[] decoded = new Object[1];
            decodeString(selectCase, selectKey, key, decoded);
            tag = decoded[0];
        }
        iLogger.log(logLevel, ((String) tag).intern(), text);
        int nextState = apduState + 81;
        readerState = nextState % 128;
        if (nextState % 2 != 0) {
            throw null;
        }
    }

    /**
     * Authenticates with the given key number and key data using EV2 first authentication.
     */
    @Override
    public void authenticateEV2First(int keyNo, IKeyData keyData, byte[] rndLenC) {
        // The debug line holds keyNo, keyData and the formatted rndLenC. Appending keyData goes
        // through String.valueOf, so a null keyData is printed as "null".
        StringBuilder builder = new StringBuilder();
        int selectCase = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 57;
        int selectKey = KeyEvent.getMaxKeyCode() >> 16;
        float length = PointF.length(0.0F, 0.0F);
        char key = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 14785);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(keyNo);
        int selectCase2 = ImageFormat.getBitsPerPixel(0) + 12;
        int selectKey2 = 57 - View.MeasureSpec.getSize(0);
        char key2 = (char) TextUtils.getTrimmedLength("");
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        StringBuilder builder2 = builder1.append(((String) decoded2[0]).intern()).append(keyData);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int selectCase3 = 21 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int selectKey3 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 69;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        char key3 = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        // Logging comes before validation, so rejected arguments still show up in the debug log.
        logDebug(builder2.append(((String) decoded3[0]).intern()).append(CustomModules.getUtility().formatBytes(rndLenC)).toString());
        // Validation must come before initialize so that the initializer never receives arguments
        // the validator rejects.
        ParameterValidator.validateAuthenticateEV2FirstParams(keyNo, keyData, rndLenC);

        // keyNo is narrowed to a byte here, so values above 127 wrap around; for example, 200
        // becomes -56.
        new AESSecureMessagingTypeInitializer(customModules).initialize((byte) keyNo, rndLenC, keyData);
        int selectCase4 = 37 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int selectKey4 = ImageFormat.getBitsPerPixel(0) + 89;
        char key4 = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] decoded4 = new Object[1];
        decodeString(selectCase4, selectKey4, key4, decoded4);
        // This completion line is logged only when initialize returns normally. Any exception it
        // throws propagates and skips this line.
        logDebug(((String) decoded4[0]).intern());
        apduState = (readerState + 79) % 128;
    }

    /**
     * Authenticates with the given key number and key data using EV2 non-first authentication.
     */
    @Override
    public void authenticateEV2NonFirst(int keyNo, IKeyData keyData) {
        // The debug line holds keyNo and keyData only, because non-first authentication takes no
        // rndLenC.
        StringBuilder builder = new StringBuilder();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int selectCase = 61 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int selectKey = (ViewConfiguration.getTapTimeout() >> 16) + 125;
        char key = (char) (Color.blue(0) + 59535);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(keyNo);
        int selectCase2 = (KeyEvent.getMaxKeyCode() >> 16) + 11;
        int selectKey2 = 57 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        char key2 = (char) (-1 - TextUtils.indexOf("", '0'));
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        logDebug(builder1.append(((String) decoded2[0]).intern()).append(keyData).toString());
        // Validation runs before the initializer is built, so invalid input never reaches it.
        ParameterValidator.validateAuthenticateEV2NonFirst(keyNo, keyData);

        // The non-first flag must be set before initialize is called. No rndLenC is supplied, so
        // null is passed in its place.
        new AESSecureMessagingTypeInitializer(customModules).setNonFirstAuthentication(true)
                .initialize((byte) keyNo, null, keyData);
        int selectCase3 = Color.red(0) + 40;
        long uptimeMillis = SystemClock.uptimeMillis();
        int selectKey3 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 184;
        char key3 = (char) Drawable.resolveOpacity(0, 0);
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        logDebug(((String) decoded3[0]).intern());
        readerState = (apduState + 5) % 128;
    }

    @Override
    public void authenticateLRPFirst(int keyNo, byte[] rndKey, byte[] rndLenC) {
        StringBuilder builder = new StringBuilder();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int selectCase = 56 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        int selectKey = 225 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char key = (char) Gravity.getAbsoluteGravity(0, 0);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(keyNo);
        int selectCase2 = 6 - android.os.Process.getGidForName("");
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int selectKey2 = 282 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        char key2 = (char) View.MeasureSpec.getSize(0);
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        // The key itself is not logged, only its length.
        StringBuilder builder2 = builder1.append(((String) decoded2[0]).intern())
                .append(rndKey == null ? "null" : "<" + rndKey.length + " bytes>");
        int selectCase3 = 20 - TextUtils.getOffsetAfter("", 0);
        int selectKey3 = MotionEvent.axisFromString("") + 69;
        char key3 = (char) (-16777216 - Color.rgb(0, 0, 0));
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        logDebug(builder2.append(((String) decoded3[0]).intern()).append(CustomModules.getUtility().formatBytes(rndLenC)).toString());
        // Runs after the debug line, which only reads rndKey.length and the formatted rndLenC, so
        // null arguments are logged rather than failing there.
        ParameterValidator.validateAuthenticateLRPFirstParams(keyNo, rndKey, rndLenC);

        // The raw rndKey bytes take the place that the EV2 variant fills with an IKeyData. keyNo
        // is narrowed to a byte as in the EV2 methods.
        new LRPSecureMessagingTypeInitializer(customModules).initialize((byte) keyNo, rndLenC, rndKey);

        int selectCase4 = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 37;
        int selectKey4 = TextUtils.indexOf("", '0') + 290;
        char key4 = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] decoded4 = new Object[1];
        decodeString(selectCase4, selectKey4, key4, decoded4);
        logDebug(((String) decoded4[0]).intern());
        int state = readerState + 59;
        apduState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void authenticateLRPNonFirst(int keyNo, byte[] rndKey) {
        StringBuilder builder = new StringBuilder();
        int selectCase = 60 - View.resolveSizeAndState(0, 0, 0);
        int selectKey = 326 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        char key = (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 65347);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(keyNo);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int selectCase2 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 6;
        int selectKey2 = TextUtils.lastIndexOf("", '0', 0, 0) + 283;
        char key2 = (char) TextUtils.indexOf("", "");
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        // The key itself is not logged, only its length.
        logDebug(builder1.append(((String) decoded2[0]).intern())
                .append(rndKey == null ? "null" : "<" + rndKey.length + " bytes>").toString());
        // Validation precedes the initializer, so a rejected keyNo or rndKey stops the call before
        // any authentication step.
        ParameterValidator.validateAuthenticateLRPNonFirstParams(keyNo, rndKey);
        // The non-first flag is set before initialize, and rndLenC is passed as null because this
        // variant takes none.
        new LRPSecureMessagingTypeInitializer(customModules)
                .setNonFirstAuthentication(true)
                .initialize((byte) keyNo, null, rndKey);
        int selectCase3 = (android.os.Process.myTid() >> 22) + 40;
        long elapsedRealtime1 = SystemClock.elapsedRealtime();
        int selectKey3 = (elapsedRealtime1 < 0L ? -1 : elapsedRealtime1 == 0L ? 0 : 1) + 385;
        char key3 = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        logDebug(((String) decoded3[0]).intern());
        readerState = (apduState + 121) % 128;
    }

    /**
     * Changes the settings of the given file.
     */
    @Override
    public void changeFileSettings(int fileNo, NTAG424DNATTFileSettings settings) {
        StringBuilder builder = new StringBuilder();
        int selectCase = 47 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int selectKey = 1368 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        char key = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(fileNo);
        int selectCase2 = (ViewConfiguration.getTouchSlop() >> 8) + 14;
        int selectKey2 = (ViewConfiguration.getEdgeSlop() >> 16) + 1414;
        char key2 = (char) View.MeasureSpec.getMode(0);
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        logDebug(builder1.append(((String) decoded2[0]).intern()).append(settings).toString());
        // Order matters: the SDM check reads settings.isSDMEnabled(), so it has to come after the
        // file number and the settings have been validated.
        ParameterValidator.validateNTAG424DNAFileNumber(fileNo);
        ParameterValidator.validateNTAG424DNATTFileSettings(settings);
        ParameterValidator.validateNTAG424DNASDMOptions(fileNo, settings.isSDMEnabled());
        // The file's current settings are read from the tag before the change. Both the old and
        // the new settings go into the change command, which costs an extra exchange with the tag
        // before the write.
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileNo);
        // The completion line below is logged only when executeCommand returns without throwing.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPChangeFileSettings(fileNo, settings, fileSettings));
        int selectCase3 = 32 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int selectKey3 = TextUtils.lastIndexOf("", '0', 0, 0) + 1429;
        char key3 = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 19128);
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        logDebug(((String) decoded3[0]).intern());
        apduState = (readerState + 17) % 128;
    }

    /**
     * Changes the value of the given key.
     */
    @Override
    public void changeKey(int keyNo, byte[] oldKey, byte[] newKey, byte newKeyVersion) {
        // These checks must run before the message is built. The log reads oldKey.length and
        // newKey.length, so a null key would otherwise fail with a NullPointerException while
        // building the log line rather than in the validator.
        ParameterValidator.validateNullOrEmpty(oldKey);
        ParameterValidator.validateNullOrEmpty(newKey);
        ParameterValidator.validateKeyLength(oldKey);
        ParameterValidator.validateKeyLength(newKey);
        StringBuilder builder = new StringBuilder();
        int selectCase = ExpandableListView.getPackedPositionGroup(0L) + 36;
        int selectKey = 1208 - ExpandableListView.getPackedPositionType(0L);
        char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 53812);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(keyNo);
        int selectCase2 = MotionEvent.axisFromString("") + 13;
        int selectKey2 = 1244 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        char key2 = (char) TextUtils.getOffsetAfter("", 0);
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        // Key values are not logged, only their lengths.
        StringBuilder builder2 = builder1.append(((String) decoded2[0]).intern())
                .append("<" + oldKey.length + " bytes>");
        int selectCase3 = TextUtils.getOffsetBefore("", 0) + 8;
        int selectKey3 = 1256 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
        char key3 = (char) Color.argb(0, 0, 0, 0);
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        StringBuilder builder3 = builder2.append(((String) decoded3[0]).intern())
                .append("<" + newKey.length + " bytes>");
        int selectCase4 = 16 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int selectKey4 = 1264 - Color.alpha(0);
        char key4 = (char) View.resolveSize(0, 0);
        Object[] decoded4 = new Object[1];
        decodeString(selectCase4, selectKey4, key4, decoded4);
        // newKeyVersion is wrapped in a one-byte array so that it is printed through toHexString
        // like other byte data.
        logDebug(builder3.append(((String) decoded4[0]).intern()).append(CustomModules.getUtility().toHexString(new byte[]{newKeyVersion})).toString());
        // keyNo is passed as an int here, not narrowed to a byte as in the authenticate methods.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPChangeKeyCommand(keyNo, oldKey, newKey, newKeyVersion));
        int selectCase5 = 22 - TextUtils.getTrimmedLength("");
        int selectKey5 = TextUtils.lastIndexOf("", '0', 0, 0) + 1281;
        char key5 = (char) (348 - Color.argb(0, 0, 0, 0));
        Object[] decoded5 = new Object[1];
        decodeString(selectCase5, selectKey5, key5, decoded5);
        logDebug(((String) decoded5[0]).intern());
        int state = readerState + 81;
        apduState = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    /**
     * Performs the originality check of the tag by verifying its signature over the card UID.
     */
    @Override
    public boolean doOriginalityCheck() {
        readerState = (apduState + 95) % 128;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int selectCase = 32 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        int selectKey = Drawable.resolveOpacity(0, 0) + 3089;
        char key = (char) (13640 - View.MeasureSpec.makeMeasureSpec(0, 0));
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        logDebug(((String) decoded[0]).intern());
        // If the UID is null or empty, it is taken from getVersion() instead. copyOfRange(…, 14,
        // 21) yields 7 bytes because the end index is exclusive. A version array shorter than 21
        // bytes is zero-padded, and one shorter than 14 bytes throws
        // ArrayIndexOutOfBoundsException.
        byte[] uid = getCardUID();
        if (uid != null) {
            readerState = (apduState + 107) % 128;
            if (uid.length == 0) {
                uid = Arrays.copyOfRange(getVersion(), 14, 21);
            }
        } else {
            uid = Arrays.copyOfRange(getVersion(), 14, 21);
        }
        // The first argument to verify comes from decodeString. The signature is read from the tag
        // after the UID has been settled.
        IAsymmetricCryptoGram cryptoGram = customModules.getCryptoModule().getAsymmetricCryptoGram();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int selectCase2 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 113;
        int selectKey2 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 3120;
        char key2 = (char) (android.os.Process.getGidForName("") + 55386);
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        // A failed verification is reported as false, not as an exception, and the result is
        // logged before it is returned.
        boolean theStatus = cryptoGram.verify(((String) decoded2[0]).intern(), readSignature(), uid);
        StringBuilder builder = new StringBuilder();
        int selectCase3 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 28;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int selectKey3 = 3234 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        char key3 = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 63635);
        Object[] decoded3 = new Object[1];
        decodeString(selectCase3, selectKey3, key3, decoded3);
        logDebug(builder.append(((String) decoded3[0]).intern()).append(theStatus).toString());
        return theStatus;
    }

    /**
     * Returns UniqueID of the card.
     */
    @Override
    public byte[] getCardUID() {
        int selectCase = TextUtils.indexOf("", "") + 24;
        int selectKey = 2987 - TextUtils.indexOf("", '0', 0);
        char key = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 34848);
        Object[] decoded = new Object[1];
        decodeString(selectCase, selectKey, key, decoded);
        logDebug(((String) decoded[0]).intern());
        // The command result is cast to byte[], so any other result type throws ClassCastException
        // here. The UID bytes are logged in hex.
        byte[] uid = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPGetCardUIDCommand());
        StringBuilder builder = new StringBuilder();
        int selectCase2 = 19 - TextUtils.getTrimmedLength("");
        int selectKey2 = 3012 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char key2 = (char) (53976 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
        Object[] decoded2 = new Object[1];
        decodeString(selectCase2, selectKey2, key2, decoded2);
        logDebug(builder.append(((String) decoded2[0]).intern()).append(CustomModules.getUtility().toHexString(uid)).toString());
        int state = apduState + 67;
        readerState = state % 128;
        if (state % 2 != 0) {
            throw null;
        }
        return uid;
    }

}
