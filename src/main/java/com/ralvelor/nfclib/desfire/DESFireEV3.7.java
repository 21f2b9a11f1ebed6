package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;

/**
 * This class gives representation of DESFire EV3 chip.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

    // Counters driving the opaque predicates spread through this class.
    private static int opaqueCounter = 1;
    private static int opaqueIndex;
    private String mNxpPublicKey;
    private boolean isFormatT4tInvoked = false;

    @Override
    public void createMISmartApplication(byte appId[], EV3ApplicationKeySettings appKeyConfig,
            MISmartApplicationSettings misSmartAppSetting,
            byte ownerKey[], byte[] ownerOfCardKeyEnc) {
        // Both static counters only ever hold 0 to 127, because every assignment is a non-negative
        // sum reduced modulo 128. They are shared by every instance of this class.
        opaqueIndex = (opaqueCounter + 77) % 128;
        // The DAM slot version is a single byte, so it is wrapped in a one-element array for the
        // builder. A null settings or key-config argument throws NullPointerException here, before
        // anything reaches the card.
        final byte[] createAppCmd = mUtility.buildMISmartApplicationData(appId, misSmartAppSetting.getDamSlotNo(),
                new byte[] {misSmartAppSetting.getDamSlotVersion()},
                misSmartAppSetting.getQuotaLimit(), appKeyConfig.toByteArray());
        createMISmartApplicationHelper(createAppCmd, ownerKey, ownerOfCardKeyEnc);
        opaqueIndex = (opaqueCounter + 75) % 128;
    }

    @Override
    public void credit(int fileNo, int value) {
        opaqueIndex = (opaqueCounter + 49) % 128;
        // Any ArrayIndexOutOfBoundsException raised in this block is rethrown as
        // InvalidResponseLengthException. That includes exceptions from validation, from reading
        // the settings, and from the credit itself.
        try {
            ParameterValidator.validateFileNumber(fileNo);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int nameLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 42;
            char nameKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            int nameOffset = 3037 - ImageFormat.getBitsPerPixel(0);
            Object[] decodedName = new Object[1];
            decodeString(nameLength, nameKey, nameOffset, decodedName);
            // The decoded string is the parameter name reported when the value is negative. A
            // value of zero passes this check.
            ParameterValidator.validateNonNegative(value, ((String) decodedName[0]).intern());

            // The file settings are fetched from the card first, so each credit costs an extra
            // exchange before the credit command.
            DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateNotNull(fileSettings);

            // Only value files are accepted. Any other file type raises UsageException before a
            // credit command is built.
            if (fileSettings.type != DESFireEV3File.EV3FileType.Value) {
                int messageLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 44;
                char messageKey = (char) View.getDefaultSize(0, 0);
                int messageOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 3081;
                Object[] decodedMessage = new Object[1];
                decodeString(messageLength, messageKey, messageOffset, decodedMessage);
                String message = ((String) decodedMessage[0]).intern();
                throw new UsageException(message);
            }

            // Code 12 falls in the branch where only readWriteAccess decides Plain mode. Otherwise
            // the file's own communication setting is used.
            super.credit(fileNo, value, getCorrectCommunicationSettingsApplied(fileSettings, (byte) 12));
        } catch (ArrayIndexOutOfBoundsException e) {
            int errorLength = 19 - (ViewConfiguration.getTouchSlop() >> 8);
            char errorKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
            int errorOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 603;
            Object[] decodedError = new Object[1];
            decodeString(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        // This runs only after the credit has completed. When the sum is even,
        // NullPointerException is thrown anyway.
        int next = opaqueIndex + 111;
        opaqueCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void debit(int fileNo, int value) {
        // In this method the counters are advanced before the try block, so the update survives
        // even if validation fails.
        opaqueCounter = (opaqueIndex + 101) % 128;
        try {
            ParameterValidator.validateFileNumber(fileNo);
            int nameLength = (KeyEvent.getMaxKeyCode() >> 16) + 43;
            char nameKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
            int nameOffset = Color.rgb(0, 0, 0) + 16780254;
            Object[] decodedName = new Object[1];
            decodeString(nameLength, nameKey, nameOffset, decodedName);
            // A negative value is rejected before the card is contacted.
            ParameterValidator.validateNonNegative(value, ((String) decodedName[0]).intern());

            DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateNotNull(fileSettings);

            // As with credit, only value files may be debited. Other types fail with
            // UsageException.
            if (fileSettings.type != DESFireEV3File.EV3FileType.Value) {
                int messageLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 44;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                char messageKey = (char) ((currentThreadTimeMillis < -1L ? -1
                        : currentThreadTimeMillis == -1L ? 0 : 1) - 1);
                float complexToFloat = TypedValue.complexToFloat(0);
                int messageOffset = 3081 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] decodedMessage = new Object[1];
                decodeString(messageLength, messageKey, messageOffset, decodedMessage);
                String message = ((String) decodedMessage[0]).intern();
                throw new UsageException(message);
            }

            // Code -36 routes to the branch that defers to the DESFireUtil checks, which differ
            // depending on whether the session is authenticated.
            super.debit(fileNo, value, getCorrectCommunicationSettingsApplied(fileSettings, (byte) -36));
        } catch (ArrayIndexOutOfBoundsException e) {
            int errorLength = 19 - TextUtils.getCapsMode("", 0, 0);
            char errorKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int errorOffset = android.os.Process.getGidForName("") + 604;
            Object[] decodedError = new Object[1];
            decodeString(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        // This runs after the debit has been sent. The parity test here is the inverse of the one
        // in credit.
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
        decodeString(tagLength, tagKey, tagOffset, decodedTag);
        String tag = ((String) decodedTag[0]).intern();
        StringBuilder builder = new StringBuilder();
        int messageLength = 37 - View.resolveSize(0, 0);
        char messageKey = (char) (7393 - ExpandableListView.getPackedPositionType(0L));
        int messageOffset = 738 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] decodedMessage = new Object[1];
        decodeString(messageLength, messageKey, messageOffset, decodedMessage);
        // The application ID is logged in decimal at DEBUG level before any conversion.
        logger.log(level, tag, builder.append(((String) decodedMessage[0]).intern()).append(appId).toString());

        try {
            // The int is packed into three bytes so the byte-array overload receives an AID of
            // fixed width.
            byte[] aidInBytes = mUtility.intToByteArray(appId, 3);

            deleteApplication(aidInBytes, key, keyType);
        } catch (ArrayIndexOutOfBoundsException e) {
            int errorLength = (byte) KeyEvent.getModifierMetaStateMask() + 20;
            char errorKey = (char) View.MeasureSpec.getSize(0);
            int errorOffset = 603 - (ViewConfiguration.getScrollBarSize() >> 8);
            Object[] decodedError = new Object[1];
            decodeString(errorLength, errorKey, errorOffset, decodedError);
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
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        int tagLength = 10 - Drawable.resolveOpacity(0, 0);
        char tagKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int tagOffset = Color.blue(0) + 198;
        Object[] decodedTag = new Object[1];
        decodeString(tagLength, tagKey, tagOffset, decodedTag);
        String tag = ((String) decodedTag[0]).intern();
        int messageLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 21;
        char messageKey = (char) (TextUtils.lastIndexOf("", '0') + 42898);
        int messageOffset = 834 - Gravity.getAbsoluteGravity(0, 0);
        Object[] decodedMessage = new Object[1];
        decodeString(messageLength, messageKey, messageOffset, decodedMessage);
        logger.log(level, tag, ((String) decodedMessage[0]).intern());

        // The check result is returned unchanged unless the parity test below throws first.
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
        // The flag is set only when the sum is even, and only for the duration of the call below.
        int next = opaqueCounter + 3;
        opaqueIndex = next % 128;
        if (next % 2 != 0) {
            isFormatT4tInvoked = false;
        } else {
            isFormatT4tInvoked = true;
        }
        formatT4T(-1);
        // The flag is cleared only when formatT4T(-1) returns normally. An exception leaves it in
        // whatever state it had.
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
        // The DAM settings are not part of this validation, so a null misSmartAppSetting fails
        // with NullPointerException while the command is being built.
        ParameterValidator.validateGenerateMISmartAppMACWithISO(appId, appKeyConfig, ownerKey,
                recordNumber, payloadData);
        final byte[] createAppCmd = mUtility.buildMISmartAppMACData((byte) -55, appId,
                misSmartAppSetting.getDamSlotNo(),
                new byte[] {misSmartAppSetting.getDamSlotVersion()},
                misSmartAppSetting.getQuotaLimit(),
                appKeyConfig.toByteArray(), recordNumber, payloadData, ownerKey);
        byte[] mac = generateMISmartAppMACHelper(createAppCmd, authKey, keyType);
        int next = opaqueCounter + 87;
        opaqueIndex = next % 128;
        if (next % 2 != 0) {
            // When the sum is odd, this division raises ArithmeticException and the MAC generated
            // above is never returned.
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
        // The counter step happens before any command code is examined. An even sum throws
        // NullPointerException and no mode is chosen.
        int index = DESFireEV3.opaqueIndex;
        int next = index + 93;
        int nextCounter = next % 128;
        opaqueCounter = nextCounter;
        if (next % 2 == 0) {
            throw null;
        }
        // An access value of 14 (0xE) means free access.
        switch (command) {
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
            // In this group only readWriteAccess matters, whether or not the session is
            // authenticated. Credit's code 12 lands here.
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
            // This mirrors the first group, using writeAccess in place of readAccess.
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
            // Debit's code -36 delegates the free-access test to DESFireUtil, with separate rules
            // for the authenticated and unauthenticated states.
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
            // Code 108 has its own rule in getCommModeForGetValueCmd and never reaches the access
            // checks here.
            case 108:
                return getCommModeForGetValueCmd(fileSettings);
            // Unlisted codes always use the mode stored in the file settings.
            default:
                return fileSettings.comSettings;
        }
    }

    @Override
    public DESFireEV3File.EV3FileSettings getDESFireEV3FileSettings(int fileNo) {
        DESFireEV3File.EV3FileSettings settings;
        try {
            // When SAI is enabled for the selected application, the file number may be remapped.
            // The remapped number is the one both logged and sent.
            int updatedFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);
            ILogger logger = modulesObj.getLogger();
            ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
            int tagLength = 10 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char tagKey = (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int tagOffset = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 199;
            Object[] decodedTag = new Object[1];
            decodeString(tagLength, tagKey, tagOffset, decodedTag);
            String tag = ((String) decodedTag[0]).intern();
            StringBuilder builder = new StringBuilder();
            int messageLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 37;
            char messageKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 49093);
            int messageOffset = 855 - View.resolveSizeAndState(0, 0, 0);
            Object[] decodedMessage = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, decodedMessage);
            logger.log(level, tag,
                    builder.append(((String) decodedMessage[0]).intern()).append(updatedFileNo).toString());

            // The cast keeps only the low eight bits, so 0x1F is sent unchanged but 256 is sent as
            // 0.
            final byte[] fileNoAsByteArray = { (byte) updatedFileNo };
            //Construct command (GetFileSettings, 0xF5).
            IDESFireEV1.CommunicationType commandCommMode = getCommandCommunicationMode((byte) -11);
            IDESFireEV1.CommandSet cmdSet = getCommandSet();
            DESFireCommand command = new DESFireCommand((byte) -11, fileNoAsByteArray, commandCommMode, cmdSet);
            // The response is decoded with the same communication mode and command set that were
            // used to send the command.
            IDESFireEV1.CommunicationType responseCommMode = getCommandCommunicationMode((byte) -11);
            IDESFireEV1.CommandSet responseCmdSet = getCommandSet();
            DESFireResponse response = new DESFireResponse(responseCommMode, responseCmdSet);
            //Process command and response.
            transceive(command, response);
            //Prepare result
            byte[] data = response.getData();

            response.invalidResponse();

            ILogger responseLogger = modulesObj.getLogger();
            int responseTagLength = (android.os.Process.myTid() >> 22) + 10;
            char responseTagKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
            int responseTagOffset = (KeyEvent.getMaxKeyCode() >> 16) + 198;
            Object[] decodedResponseTag = new Object[1];
            decodeString(responseTagLength, responseTagKey, responseTagOffset, decodedResponseTag);
            String responseTag = ((String) decodedResponseTag[0]).intern();
            StringBuilder responseBuilder = new StringBuilder();
            int responseMessageLength = ExpandableListView.getPackedPositionChild(0L) + 20;
            char responseMessageKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
            int responseMessageOffset = 940 - AndroidCharacter.getMirror('0');
            Object[] decodedResponseMessage = new Object[1];
            decodeString(responseMessageLength, responseMessageKey, responseMessageOffset, decodedResponseMessage);
            // The raw settings bytes are logged in hex at DEBUG level before parsing.
            responseLogger.log(level, responseTag,
                    responseBuilder.append(((String) decodedResponseMessage[0]).intern())
                            .append(CustomModules.getUtility().toHexString(data)).toString());

            // If the data is too short, any ArrayIndexOutOfBoundsException from parsing is
            // rethrown below as InvalidResponseLengthException.
            settings = DESFireEV3FileSettingsHelper.parse(data);
        } catch (ArrayIndexOutOfBoundsException e) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int errorLength = 40 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            char errorKey = (char) View.MeasureSpec.getSize(0);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int errorOffset = 912 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            Object[] decodedError = new Object[1];
            decodeString(errorLength, errorKey, errorOffset, decodedError);
            String error = ((String) decodedError[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        // The counter step runs only after a successful parse. An even sum throws
        // NullPointerException instead of returning the settings.
        int next = opaqueIndex + 59;
        opaqueCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return settings;
    }
}
