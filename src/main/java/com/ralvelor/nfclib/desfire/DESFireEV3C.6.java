package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

/**
 * Extends DESFireEV3 with MIFARE Classic license construction and MAC, MFC mapping files, and EV3C
 * file settings for create, credit and debit.
 */
class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {
    /**
     * flowIndex and flowSeed are static, so every instance and thread updates the same pair. Each
     * assignment reduces its sum modulo 128.
     */
    private static int flowIndex = 1;
    private static int flowSeed;

    // This method computes the MAC for the constructed MIFARE Classic License
    @Override
    public byte[] computeMFCLicenseMAC(byte[] uid, byte[] mfcLicense, IKeyData sessionKey) {
        //create final MFCLicense
        byte[] mfcLicenseUid = mUtility.prependByte((byte) 1, uid);
        // The full license is 0x01, then the UID, then the license bytes. For example, a 7-byte
        // UID and a 5-byte license from constructMFCLicense give 1 + 7 + 5 = 13 bytes. This is the
        // input to the MAC.
        byte[] fullMfcLicense = mUtility.concat(mfcLicenseUid, mfcLicense);
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        char licenseTagKey = (char) (55788 - (android.os.Process.myTid() >> 22));
        int licenseTagLength = 11 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int licenseTagOffset = 38 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] licenseTagOut = new Object[1];
        // decodeString puts its result in element 0 of the one-element array. That String is
        // interned and used as the log tag.
        decodeString(licenseTagKey, licenseTagLength, licenseTagOffset, licenseTagOut);
        String licenseTag = ((String) licenseTagOut[0]).intern();
        StringBuilder licenseMessage = new StringBuilder();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char licensePrefixKey = (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        float minVolume = AudioTrack.getMinVolume();
        int licensePrefixLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 30;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int licensePrefixOffset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 2689;
        Object[] licensePrefixOut = new Object[1];
        decodeString(licensePrefixKey, licensePrefixLength, licensePrefixOffset, licensePrefixOut);
        // The full license bytes are logged at DEBUG level.
        logger.log(logLevel, licenseTag, licenseMessage.append(((String) licensePrefixOut[0]).intern())
                .append(mUtility.dumpBytes(fullMfcLicense)).toString());

        // mIV is an instance field. After this method it holds 16 zero bytes, so any later step
        // that reads mIV starts from a zero IV.
        mIV = new byte[16];
        Arrays.fill(mIV, (byte) 0x00);

        ILogger ivLogger = modulesObj.getLogger();
        char ivTagKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 55788);
        int ivTagLength = View.resolveSize(0, 0) + 11;
        int ivTagOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 38;
        Object[] ivTagOut = new Object[1];
        decodeString(ivTagKey, ivTagLength, ivTagOffset, ivTagOut);
        String ivTag = ((String) ivTagOut[0]).intern();
        StringBuilder ivMessage = new StringBuilder();
        char ivPrefixKey = (char) (49350 - (android.os.Process.myTid() >> 22));
        int ivPrefixLength = 24 - KeyEvent.normalizeMetaState(0);
        int ivPrefixOffset = TextUtils.lastIndexOf("", '0') + 2721;
        Object[] ivPrefixOut = new Object[1];
        decodeString(ivPrefixKey, ivPrefixLength, ivPrefixOffset, ivPrefixOut);
        ivLogger.log(logLevel, ivTag, ivMessage.append(((String) ivPrefixOut[0]).intern())
                .append(mUtility.dumpBytes(mIV)).toString());

        // compute the MAC with the given session key, then restore the current keys
        IKeyData saveKey = this.sessionKey;
        // The caller's key replaces both the session key and the MAC session key only for the
        // computeMac call, and both fields get their earlier values back afterwards. The MAC is
        // therefore computed under the given key without changing the authenticated session that
        // later commands use.
        IKeyData saveMacKey = this.macSessionKeyInfo;
        this.sessionKey = sessionKey;
        this.macSessionKeyInfo = sessionKey;
        byte[] cMac = getmEcbAESCryptogram().computeMac(this.sessionKey, fullMfcLicense);
        this.sessionKey = saveKey;
        this.macSessionKeyInfo = saveMacKey;

        ILogger macLogger = modulesObj.getLogger();
        char macTagKey = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 55788);
        int macTagLength = 11 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int macTagOffset = 38 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] macTagOut = new Object[1];
        decodeString(macTagKey, macTagLength, macTagOffset, macTagOut);
        String macTag = ((String) macTagOut[0]).intern();
        StringBuilder macMessage = new StringBuilder();
        char macPrefixKey = (char) (55108 - (ViewConfiguration.getScrollBarSize() >> 8));
        int macPrefixLength = 30 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int macPrefixOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 2744;
        Object[] macPrefixOut = new Object[1];
        decodeString(macPrefixKey, macPrefixLength, macPrefixOffset, macPrefixOut);
        macLogger.log(logLevel, macTag, macMessage.append(((String) macPrefixOut[0]).intern())
                .append(mUtility.dumpBytes(cMac)).toString());

        //truncated CMAC
        byte[] truncatedMfcLicenseMac = truncateMac(cMac);
        ILogger truncatedLogger = modulesObj.getLogger();
        char truncatedTagKey = (char) (55788 - Drawable.resolveOpacity(0, 0));
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        int truncatedTagLength = (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) + 10;
        float complexToFloat = TypedValue.complexToFloat(0);
        int truncatedTagOffset = 38 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] truncatedTagOut = new Object[1];
        decodeString(truncatedTagKey, truncatedTagLength, truncatedTagOffset, truncatedTagOut);
        String truncatedTag = ((String) truncatedTagOut[0]).intern();
        StringBuilder truncatedMessage = new StringBuilder();
        float pointLength = PointF.length(0.0F, 0.0F);
        char truncatedPrefixKey = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        int truncatedPrefixLength = 34 - (byte) KeyEvent.getModifierMetaStateMask();
        int truncatedPrefixOffset = 2774 - TextUtils.indexOf("", "");
        Object[] truncatedPrefixOut = new Object[1];
        decodeString(truncatedPrefixKey, truncatedPrefixLength, truncatedPrefixOffset, truncatedPrefixOut);
        truncatedLogger.log(logLevel, truncatedTag, truncatedMessage.append(((String) truncatedPrefixOut[0]).intern())
                .append(mUtility.dumpBytes(truncatedMfcLicenseMac)).toString());
        flowIndex = (flowSeed + 3) % 128;
        return truncatedMfcLicenseMac;
    }


    // This method constructs the MIFARE Classic License
    @Override
    public byte[] constructMFCLicense(EV3CMFCMappingBlockSettings[] mappingKeyBlocks) {
        // The license starts with the block count, then one pair of bytes per block: block number,
        // then block option. Two blocks give 5 bytes: count, block0, option0, block1, option1. An
        // empty array gives the single byte 0x00. A count or block number above 255 keeps only its
        // low 8 bits.
        byte[] licenseData = new byte[]{(byte) mappingKeyBlocks.length};
        for (EV3CMFCMappingBlockSettings mappingKeyBlock : mappingKeyBlocks) {
            flowSeed = (flowIndex + 47) % 128;
            byte keynr = (byte) mappingKeyBlock.getBlockNumber();
            byte[] temp = mUtility.appendByte(licenseData, keynr);
            byte rights = mappingKeyBlock.getBlockOption();
            licenseData = mUtility.appendByte(temp, rights);
        }
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        char tagKey = (char) (55788 - ExpandableListView.getPackedPositionGroup(0L));
        float pointLength = PointF.length(0.0F, 0.0F);
        int tagLength = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 11;
        int tagOffset = 38 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] tagOut = new Object[1];
        decodeString(tagKey, tagLength, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder message = new StringBuilder();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        char prefixKey = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        int prefixLength = 26 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int prefixOffset = android.os.Process.getGidForName("") + 2665;
        Object[] prefixOut = new Object[1];
        decodeString(prefixKey, prefixLength, prefixOffset, prefixOut);
        logger.log(logLevel, tag, message.append(((String) prefixOut[0]).intern())
                .append(mUtility.dumpBytes(licenseData)).toString());
        flowIndex = (flowSeed + 105) % 128;
        return licenseData;
    }


    // This method creates a file in the selected application
    @Override
    public void createFile(int id, DESFireEV3CFile.EV3CFileSettings settings) {
        // Updates the shared counters before validation, so this happens even when validation
        // throws.
        flowSeed = (flowIndex + 59) % 128;
        try {
            // The application must be selected before the settings and file number are checked, so
            // that check fails first.
            DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateFileNumber(id);
            byte[] fileId = new byte[]{
                    (byte) DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, id)
            };

            createFileIntern(fileId, settings);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            char errorKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            float maxVolume = AudioTrack.getMaxVolume();
            int errorLength = 40 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            float pointLength = PointF.length(0.0F, 0.0F);
            int errorOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 184;
            Object[] errorOut = new Object[1];
            decodeString(errorKey, errorLength, errorOffset, errorOut);
            String error = ((String) errorOut[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        flowIndex = (flowSeed + 111) % 128;
    }


    // This method allows for creation of MFC Mapped Files on DESFire cards
    @Override
    public void createMFCMapping(int fileNumber, EV3CMFCMappingFileSettings mappingFileSettings, EV3CMFCMappingBlockSettings[] mappingKeyBlocks, byte[] sizeOfFile, byte[] accessRights) {
        flowIndex = (flowSeed + 45) % 128;
        ParameterValidator.validateFileNumberForMFCMapping(fileNumber);
        byte fileNum = (byte) fileNumber;
        //create a createMapping file object

        byte[] createMFCFile = new byte[]{fileNum};

        if (true == mappingFileSettings.isSecondaryApplicationIndicatorEnabled()) {
            // With the secondary application indicator on, bit 7 of the file number byte is set.
            // For example, file 0x05 is sent as 0x85.
            fileNum |= 0x80;
            createMFCFile = new byte[]{fileNum};
        }

        byte temp = mappingFileSettings.getFileOptionByte();
        createMFCFile = mUtility.appendByte(createMFCFile, temp);
        byte mappingLength;

        //define length of mapping
        mappingLength = (byte) mappingKeyBlocks.length;
        createMFCFile = mUtility.appendByte(createMFCFile, mappingLength);

        //define block numbers

        byte blockNumber[] = new byte[]{(byte) mappingKeyBlocks[0].getBlockNumber()};

        for (int i = 1; i < mappingKeyBlocks.length; i++) {
            flowIndex = (flowSeed + 23) % 128;
            temp = (byte) mappingKeyBlocks[i].getBlockNumber();
            blockNumber = mUtility.appendByte(blockNumber, temp);
        }

        //combine mapping block and block numbers
        byte[] mapping = mUtility.concat(createMFCFile, blockNumber);
        byte[] commandParam;

        //restore feature is enabled
        if (true == mappingFileSettings.isCommandRestoreEnabled()) {
            temp = (byte) mappingFileSettings.getRestoreSourceFileNo();
            byte[] restoreFeature = mUtility.appendByte(mapping, temp);
            commandParam = mUtility.concat(restoreFeature, sizeOfFile);
        } else //no restore feature
        {
            commandParam = mUtility.concat(mapping, sizeOfFile);
        }

        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Enciphered;
        // Command 0xCF is sent enciphered, with accessRights passed as a separate data part next
        // to commandParam.
        DESFireCommand command = new DESFireCommand((byte) 0xCF, commandParam, accessRights, type, getCommandSet());
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        float minVolume = AudioTrack.getMinVolume();
        char tagKey = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 55788);
        int tagLength = 11 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        int tagOffset = Color.alpha(0) + 38;
        Object[] tagOut = new Object[1];
        decodeString(tagKey, tagLength, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder message = new StringBuilder();
        char prefixKey = (char) (32363 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
        int prefixLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 28;
        int prefixOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 2809;
        Object[] prefixOut = new Object[1];
        decodeString(prefixKey, prefixLength, prefixOffset, prefixOut);
        logger.log(logLevel, tag, message.append(((String) prefixOut[0]).intern())
                .append(mUtility.dumpBytes(commandParam)).append(mUtility.dumpBytes(accessRights)).toString());
        DESFireResponse status = new DESFireResponse(type, getCommandSet());
        transceive(command, status);
        status.invalidResponse();
    }


    // This method allows for the CREDIT operation on DESFire Value Files
    @Override
    public void credit(int fileNumber, int creditValue) {
        flowIndex = (flowSeed + 59) % 128;
        try {
            ParameterValidator.validateFileNumber(fileNumber);
            char messageKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int messageLength = 43 - TextUtils.indexOf("", "", 0);
            int messageOffset = 2374 - Drawable.resolveOpacity(0, 0);
            Object[] messageOut = new Object[1];
            decodeString(messageKey, messageLength, messageOffset, messageOut);
            // A negative credit value is rejected before the file settings are fetched.
            ParameterValidator.validateNonNegative(creditValue, ((String) messageOut[0]).intern());
            // The file settings are fetched before the value-file type check, so a file number
            // with no settings fails at validateNotNull.
            DESFireEV3CFile.EV3CFileSettings settings = getDESFireEV3CFileSettings(fileNumber);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateEV3CValueFileType(settings);
            // 12 (0x0C) is the DESFire credit command code, which selects the communication
            // settings taken from the file settings. debit uses 0xDC the same way.
            super.credit(fileNumber, creditValue, getCorrectCommunicationSettingsApplied(settings, (byte) 12));
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            char errorKey = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 1851);
            int errorLength = View.MeasureSpec.getSize(0) + 19;
            int errorOffset = 71 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            Object[] errorOut = new Object[1];
            decodeString(errorKey, errorLength, errorOffset, errorOut);
            String error = ((String) errorOut[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        int step = flowSeed + 125;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 85 / 0;
        }
    }


    // This method allows for the DEBIT operation on DESFire Value Files
    @Override
    public void debit(int fileNumber, int debitValue) {
        flowSeed = (flowIndex + 41) % 128;
        try {
            ParameterValidator.validateFileNumber(fileNumber);
            char messageKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
            int messageLength = 43 - Color.red(0);
            int messageOffset = 2374 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] messageOut = new Object[1];
            decodeString(messageKey, messageLength, messageOffset, messageOut);
            // A negative debit value is rejected before the file settings are fetched.
            ParameterValidator.validateNonNegative(debitValue, ((String) messageOut[0]).intern());
            DESFireEV3CFile.EV3CFileSettings settings = getDESFireEV3CFileSettings(fileNumber);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateEV3CValueFileType(settings);
            super.debit(fileNumber, debitValue, getCorrectCommunicationSettingsApplied(settings, (byte) 0xDC));
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            char errorKey = (char) (1851 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
            int errorLength = 19 - ExpandableListView.getPackedPositionType(0L);
            int errorOffset = View.MeasureSpec.getSize(0) + 71;
            Object[] errorOut = new Object[1];
            decodeString(errorKey, errorLength, errorOffset, errorOut);
            String error = ((String) errorOut[0]).intern();
            throw new InvalidResponseLengthException(error);
        }
        int step = flowIndex + 87;
        flowSeed = step % 128;
        if (step % 2 != 0) {
            int trap = 8 / 0;
        }
    }

    @Override
    public void enableMFCLicenseMACKey(byte[] mfcLicenseKey, byte[] uid) {
        // The card's MIFARE Classic state is checked before anything is logged or changed on the
        // card.
        ParameterValidator.validateMFCSupportEnabled(getMifareClassicCardState());
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        char tagKey = (char) (55788 - (KeyEvent.getMaxKeyCode() >> 16));
        int tagLength = View.MeasureSpec.getSize(0) + 11;
        int tagOffset = 38 - KeyEvent.keyCodeFromString("");
        Object[] tagOut = new Object[1];
        decodeString(tagKey, tagLength, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder message = new StringBuilder();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char firstPartKey = (char) (33819 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        int firstPartLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 46;
        int firstPartOffset = AndroidCharacter.getMirror('0') + 2512;
        Object[] firstPartOut = new Object[1];
        decodeString(firstPartKey, firstPartLength, firstPartOffset, firstPartOut);
        // The key number in the log message, 50, must match the key number passed to changeKey
        // below.
        StringBuilder withKeyNumber = message.append(((String) firstPartOut[0]).intern()).append(50);
        char secondPartKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 26260);
        int secondPartLength = 11 - TextUtils.getTrimmedLength("");
        int secondPartOffset = View.resolveSizeAndState(0, 0, 0) + 2606;
        Object[] secondPartOut = new Object[1];
        decodeString(secondPartKey, secondPartLength, secondPartOffset, secondPartOut);
        StringBuilder withNewKey = withKeyNumber.append(((String) secondPartOut[0]).intern());
        char thirdPartKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int thirdPartLength = 11 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int thirdPartOffset = 2617 - KeyEvent.normalizeMetaState(0);
        Object[] thirdPartOut = new Object[1];
        decodeString(thirdPartKey, thirdPartLength, thirdPartOffset, thirdPartOut);
        // key bytes are kept out of the log
        logger.log(logLevel, tag, withNewKey.append(((String) thirdPartOut[0]).intern()).toString());

        //Change key 0x32
        changeKey(50, KeyType.AES128, mfcLicenseKey, uid, (byte) 0);
        ILogger doneLogger = modulesObj.getLogger();
        char doneTagKey = (char) (android.os.Process.getGidForName("") + 55789);
        int doneTagLength = 11 - (ViewConfiguration.getEdgeSlop() >> 16);
        int doneTagOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 38;
        Object[] doneTagOut = new Object[1];
        decodeString(doneTagKey, doneTagLength, doneTagOffset, doneTagOut);
        String doneTag = ((String) doneTagOut[0]).intern();
        char doneMessageKey = (char) (KeyEvent.getDeadChar(0, 0) + 19492);
        int doneMessageLength = 36 - TextUtils.lastIndexOf("", '0', 0);
        int doneMessageOffset = TextUtils.getTrimmedLength("") + 2627;
        Object[] doneMessageOut = new Object[1];
        decodeString(doneMessageKey, doneMessageLength, doneMessageOffset, doneMessageOut);
        doneLogger.log(logLevel, doneTag, ((String) doneMessageOut[0]).intern());
        int step = flowSeed + 101;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }


    // This method performs the EV2 CHANGE KEY operation
    @Override
    public void ev2ChangeKey(int accessType, int appKeyNumHex, KeyType keyType, byte[] newKey, byte[] currKey, byte newKeyVersion) {
        flowSeed = (flowIndex + 81) % 128;
        // The arguments are passed to DESFireEV3 unchanged.
        super.ev2ChangeKey(accessType, appKeyNumHex, keyType, newKey, currKey, newKeyVersion);
        int step = flowSeed + 63;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }
}
