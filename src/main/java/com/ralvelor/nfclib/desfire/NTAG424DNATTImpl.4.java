package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.ndef.INdefMessage;
import java.util.Arrays;

/**
 * Implements INTAG424DNATT. Configuration changes go through MIFAREPrimeCommandController.INS, and
 * SUN MAC checks are handed to SUNMessageUtility.
 */
class NTAG424DNATTImpl implements INTAG424DNATT {
    // State counters that drive the opaque branches below
    private static int readerCounter;
    /**
     * Both counters are static, so every instance shares them. Each update takes the result modulo
     * 128, which keeps them in 0..127.
     */
    private static int apduCounter;
    private final CustomModules customModules;
    /**
     * Seven-byte DF name that writeNDEF selects before the NDEF file. The field is final, but the
     * array contents are not protected.
     */
    private final byte[] appDFName = {-46, 118, 0, 0, -123, 1, 1};
    /**
     * Two-byte file ID. writeNDEF selects it only after the application has been selected by DF
     * name.
     */
    private final byte[] ndefFileId = {4, -31};

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void setSecureMessagingConfig(boolean isSecureMessagingEnabled) {
        byte[] payloadData;
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] decoded = new Object[1];
        decodeString(56 - ExpandableListView.getPackedPositionGroup(0L), 686 - Color.blue(0), (char) (42778 - (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1))), decoded);
        logDebug(new StringBuilder().append(((String) decoded[0]).intern()).append(isSecureMessagingEnabled).toString());
        byte[] generateSecureMessagingConfig = MFPSetConfigDataHelper.generateSecureMessagingConfig(isSecureMessagingEnabled);
        Object[] decoded1 = new Object[1];
        decodeString(32 - (android.os.Process.myPid() >> 22), ((android.os.Process.getThreadPriority(0) + 20) >> 6) + 742, (char) (-16777216 - Color.rgb(0, 0, 0)), decoded1);
        logDebug(new StringBuilder().append(((String) decoded1[0]).intern()).append(CustomModules.getUtility().toHexString(generateSecureMessagingConfig)).toString());
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] decoded2 = new Object[1];
        decodeString(25 - ExpandableListView.getPackedPositionType(0L), (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)) + 773, (char) (TextUtils.getCapsMode("", 0, 0) + 16803), decoded2);
        // Keep this validation ahead of the read of element 0 below.
        ParameterValidator.validateSetConfigDataGeneration(generateSecureMessagingConfig, ((String) decoded2[0]).intern());
        // For example, a result of {o, a, b} sends option o with payload {a, b}. A one-byte result
        // {o} sends option o with a null payload, not an empty array.
        byte b = generateSecureMessagingConfig[0];
        if (generateSecureMessagingConfig.length > 1) {
            apduCounter = (readerCounter + 1) % 128;
            payloadData = Arrays.copyOfRange(generateSecureMessagingConfig, 1, generateSecureMessagingConfig.length);
        } else {
            readerCounter = (apduCounter + 19) % 128;
            payloadData = null;
        }
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(b, payloadData));
        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] decoded3 = new Object[1];
        decodeString((complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)) + 38, (byte) KeyEvent.getModifierMetaStateMask() + 800, (char) (1 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1))), decoded3);
        logDebug(((String) decoded3[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void setTagTamperConfiguration(boolean isTamperDetectionEnabled, byte tamperDetectionMessage) {
        Object[] decoded = new Object[1];
        decodeString(59 - View.getDefaultSize(0, 0), ExpandableListView.getPackedPositionChild(0L) + 568, (char) View.MeasureSpec.getMode(0), decoded);
        StringBuilder append = new StringBuilder().append(((String) decoded[0]).intern()).append(isTamperDetectionEnabled);
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] decoded1 = new Object[1];
        decodeString(TextUtils.indexOf("", '0', 0) + 22, (maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) + 625, (char) Drawable.resolveOpacity(0, 0), decoded1);
        logDebug(append.append(((String) decoded1[0]).intern()).append(tamperDetectionMessage).toString());
        byte[] generateTagTamperConfigData = MFPSetConfigDataHelper.generateTagTamperConfigData(isTamperDetectionEnabled, tamperDetectionMessage);
        byte b = generateTagTamperConfigData[0];
        byte[] copyOfRange;
        if (generateTagTamperConfigData.length > 1) {
            readerCounter = (apduCounter + 89) % 128;
            copyOfRange = Arrays.copyOfRange(generateTagTamperConfigData, 1, generateTagTamperConfigData.length);
            // This overwrites the value stored two lines above, so only apduCounter + 49 remains.
            // For example, apduCounter 100 gives 149 % 128 = 21.
            readerCounter = (apduCounter + 49) % 128;
        } else {
            copyOfRange = null;
        }
        MIFAREPrimeCommandController.INS.executeCommand(new MFPSetConfigurationCommand(b, copyOfRange));
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] decoded2 = new Object[1];
        decodeString(View.resolveSizeAndState(0, 0, 0) + 39, 647 - (android.os.Process.myTid() >> 22), (char) ((complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)) + 62071), decoded2);
        logDebug(((String) decoded2[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public boolean verifySecureDynamicMessagingMacWithAESMode(byte[] registrationKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] encMACData) {
        Object[] decoded = new Object[1];
        decodeString(26 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (ViewConfiguration.getScrollBarSize() >> 8) + 2653, (char) Color.argb(0, 0, 0, 0), decoded);
        logDebug(((String) decoded[0]).intern());
        Object[] decoded1 = new Object[1];
        decodeString(14 - Color.argb(0, 0, 0, 0), (android.os.Process.myPid() >> 22) + 2679, (char) KeyEvent.keyCodeFromString(""), decoded1);
        logDebug(new StringBuilder().append(((String) decoded1[0]).intern()).append(CustomModules.getUtility().toHexString(registrationKey)).toString());
        Object[] decoded2 = new Object[1];
        decodeString(View.getDefaultSize(0, 0) + 6, 2693 - (ViewConfiguration.getJumpTapTimeout() >> 16), (char) (AndroidCharacter.getMirror('0') - 48), decoded2);
        logDebug(new StringBuilder().append(((String) decoded2[0]).intern()).append(CustomModules.getUtility().toHexString(applicationIdentifier)).toString());
        Object[] decoded3 = new Object[1];
        decodeString(ExpandableListView.getPackedPositionChild(0L) + 11, 2699 - View.resolveSize(0, 0), (char) (45629 - (ViewConfiguration.getScrollBarSize() >> 8)), decoded3);
        logDebug(new StringBuilder().append(((String) decoded3[0]).intern()).append(CustomModules.getUtility().toHexString(tagSpecificKey)).toString());
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] decoded4 = new Object[1];
        decodeString(20 - View.MeasureSpec.getMode(0), (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)) + 2708, (char) ((uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)) + 3403), decoded4);
        logDebug(new StringBuilder().append(((String) decoded4[0]).intern()).append(CustomModules.getUtility().toHexString(encMACData)).toString());
        // Only a non-null, zero-length applicationIdentifier is rejected. A null one passes
        // through to SUNMessageUtility unchanged.
        if (applicationIdentifier != null && applicationIdentifier.length == 0) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] decoded5 = new Object[1];
            decodeString((ViewConfiguration.getKeyRepeatDelay() >> 16) + 23, TextUtils.indexOf("", "") + 2729, (char) (21133 - (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1))), decoded5);
            throw new UsageException(((String) decoded5[0]).intern());
        }
        // Same rule for tagSpecificKey: empty is rejected, null is let through.
        if (tagSpecificKey != null && tagSpecificKey.length == 0) {
            Object[] decoded5 = new Object[1];
            decodeString(TextUtils.getTrimmedLength("") + 33, 2752 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16), decoded5);
            throw new UsageException(((String) decoded5[0]).intern());
        }
        // A null encPICCData falls to the UsageException at the end of the method. A non-null
        // encPICCData with a null or empty encMACData leaves the labelled block and throws the
        // exception just below it. A zero-length encPICCData is not rejected in this variant.
        if (encPICCData != null) {
            macCheck: {
                if (encMACData != null) {
                    int state = readerCounter + 115;
                    apduCounter = state % 128;
                    if (state % 2 == 0) {
                        int length = encMACData.length;
                        int unused = 39 / 0;
                        if (length == 0) {
                            break macCheck;
                        }
                    } else if (encMACData.length == 0) {
                        break macCheck;
                    }
                    // The boolean from SUNMessageUtility is what this method returns. The checks
                    // above only decide whether the call happens at all.
                    boolean verifySecureDynamicMessagingMacAESMode = SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(this.customModules, registrationKey, applicationIdentifier, tagSpecificKey, encPICCData, encMACData);
                    int nextState = apduCounter + 1;
                    readerCounter = nextState % 128;
                    if (nextState % 2 != 0) {
                        throw null;
                    }
                    return verifySecureDynamicMessagingMacAESMode;
                }
            }
            Object[] decoded5 = new Object[1];
            decodeString(30 - View.combineMeasuredStates(0, 0), TextUtils.indexOf("", '0') + 2820, (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 4150), decoded5);
            throw new UsageException(((String) decoded5[0]).intern());
        }
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] decoded5 = new Object[1];
        decodeString(MotionEvent.axisFromString("") + 35, TextUtils.indexOf("", "", 0) + 2785, (char) (57955 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1))), decoded5);
        throw new UsageException(((String) decoded5[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public boolean verifySecureDynamicMessagingMacWithLRPMode(byte[] registrationKey, byte[] applicationIdentifier, byte[] tagSpecificKey, byte[] encPICCData, byte[] encMACData) {
        if (registrationKey != null) {
            int state = readerCounter + 13;
            int nextState = state % 128;
            apduCounter = nextState;
            if (state % 2 == 0) {
                throw null;
            }
            if (registrationKey.length != 0) {
                identifierCheck: {
                    // As in the AES variant, a null applicationIdentifier is accepted and only an
                    // empty one throws.
                    if (applicationIdentifier != null) {
                        int identifierState = nextState + 111;
                        readerCounter = identifierState % 128;
                        if (identifierState % 2 != 0) {
                            int length = applicationIdentifier.length;
                            int unused = 28 / 0;
                            if (length != 0) {
                                break identifierCheck;
                            }
                        } else if (applicationIdentifier.length != 0) {
                            break identifierCheck;
                        }
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Object[] decoded = new Object[1];
                        decodeString(24 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)), 2729 - TextUtils.getCapsMode("", 0, 0), (char) (21132 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), decoded);
                        throw new UsageException(((String) decoded[0]).intern());
                    }
                }
                // A null tagSpecificKey skips this check and reaches the verification call as
                // null.
                if (tagSpecificKey != null) {
                    nextState += 23;
                    readerCounter = nextState % 128;
                    if (tagSpecificKey.length == 0) {
                        Object[] decoded = new Object[1];
                        decodeString(32 - TextUtils.indexOf("", '0'), (ViewConfiguration.getTouchSlop() >> 8) + 2752, (char) (android.os.Process.myPid() >> 22), decoded);
                        throw new UsageException(((String) decoded[0]).intern());
                    }
                }
                // An empty encPICCData throws here, which the AES variant does not do. An empty
                // encMACData throws the exception just below.
                if (encPICCData != null && encPICCData.length != 0) {
                    if (encMACData != null && encMACData.length != 0) {
                        return SUNMessageUtility.verifySecureDynamicMessagingMacLRPMode(this.customModules, registrationKey, applicationIdentifier, tagSpecificKey, encPICCData, encMACData);
                    }
                    Object[] decoded = new Object[1];
                    decodeString(Color.rgb(0, 0, 0) + 16777246, Color.argb(0, 0, 0, 0) + 2819, (char) (Color.green(0) + 4149), decoded);
                    throw new UsageException(((String) decoded[0]).intern());
                }
                Object[] decoded = new Object[1];
                decodeString(TextUtils.getCapsMode("", 0, 0) + 34, View.resolveSizeAndState(0, 0, 0) + 2785, (char) ((android.os.Process.myPid() >> 22) + 57955), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] decoded = new Object[1];
        decodeString(33 - (elapsedRealtime < 0L ? -1 : (elapsedRealtime == 0L ? 0 : 1)), 2849 - TextUtils.indexOf("", "", 0, 0), (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 64543), decoded);
        throw new UsageException(((String) decoded[0]).intern());
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void writeData(int fileNo, int offset, byte[] data) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        Object[] decoded = new Object[1];
        decodeString((android.os.Process.myTid() >> 22) + 7, 1552 - ((android.os.Process.getThreadPriority(0) + 20) >> 6), (char) ((currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)) + 6197), decoded);
        ParameterValidator.validateNonNegative(offset, ((String) decoded[0]).intern());
        ParameterValidator.validateNullOrEmpty(data);
        long uptimeMillis = SystemClock.uptimeMillis();
        Object[] decoded1 = new Object[1];
        decodeString(33 - (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)), 1732 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), (char) (59113 - KeyEvent.getDeadChar(0, 0)), decoded1);
        StringBuilder append = new StringBuilder().append(((String) decoded1[0]).intern()).append(fileNo);
        Object[] decoded2 = new Object[1];
        decodeString((ViewConfiguration.getWindowTouchSlop() >> 8) + 8, View.resolveSize(0, 0) + 1764, (char) View.combineMeasuredStates(0, 0), decoded2);
        StringBuilder append2 = append.append(((String) decoded2[0]).intern()).append(offset);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] decoded3 = new Object[1];
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 6, 1772 - Color.blue(0), (char) (33288 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1))), decoded3);
        logDebug(append2.append(((String) decoded3[0]).intern()).append(CustomModules.getUtility().formatBytes(data)).toString());
        // Settings are read from the tag before writing, so the overload uses the file's present
        // communication mode and keys. The file must be a data file, and its settings must
        // serialise to a non-empty array.
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileNo);
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);
        ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(fileSettings));
        ParameterValidator.validateDataFileType(fileSettings);
        // Passes both the write access and the read-write access, so the overload can pick
        // whichever key applies.
        writeData(fileNo, offset, data, fileSettings.getCommunicationMode(), fileSettings.getWriteAccess(), fileSettings.getReadWriteAccess());
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] decoded4 = new Object[1];
        decodeString(27 - ((android.os.Process.getThreadPriority(0) + 20) >> 6), 1777 - TextUtils.indexOf("", '0', 0), (char) (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)), decoded4);
        logDebug(((String) decoded4[0]).intern());
        apduCounter = (readerCounter + 11) % 128;
    }

    @Override // com.ralvelor.nfclib.desfire.INTAG424DNATT
    public void writeNDEF(INdefMessage ndefMessage) {
        readerCounter = (apduCounter + 117) % 128;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        Object[] decoded = new Object[1];
        decodeString(16 - View.getDefaultSize(0, 0), 3262 - (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)), (char) KeyEvent.getDeadChar(0, 0), decoded);
        logDebug(((String) decoded[0]).intern());
        // The order matters: the file ID is selected within the application chosen by DF name.
        isoSelectApplicationByDFName(this.appDFName);
        isoSelectApplicationByFileID(this.ndefFileId);
        // The null check runs after both selects, so a null message still causes the two select
        // exchanges before the exception.
        ParameterValidator.validateNotNull(ndefMessage);
        byte[] byteArray = ndefMessage.toByteArray();
        // NDEF file content: two-byte length prefix followed by the message
        isoUpdateBinary(null, 0, CustomModules.getUtility().concat(new byte[]{(byte) (byteArray.length >> 8), (byte) byteArray.length}, byteArray));
        float complexToFraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        Object[] decoded1 = new Object[1];
        decodeString(21 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 3278 - (complexToFraction1 > 0.0f ? 1 : (complexToFraction1 == 0.0f ? 0 : -1)), (char) TextUtils.getOffsetBefore("", 0), decoded1);
        logDebug(((String) decoded1[0]).intern());
        int state = apduCounter + 25;
        readerCounter = state % 128;
        if (state % 2 != 0) {
            int unused = 74 / 0;
        }
    }
}
