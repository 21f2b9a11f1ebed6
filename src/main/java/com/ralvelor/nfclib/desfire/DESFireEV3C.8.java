package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;

/**
 * Every public operation here works on the EV3C variant of the file settings.
 * ArrayIndexOutOfBoundsException raised while handling a response is reported as
 * InvalidResponseLengthException, so callers see one error type for short replies.
 */
class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {
    // Rolling counters that drive the branch selection spread through the methods.
    private static int decodeSeq = 1;
    private static int readSeq;

    /**
     * The state is worked out from whether changeKey on key number 49 fails. A PICCException whose
     * message starts with the decoded prefix means Killed. Any other PICCException, or no
     * exception, gives Unlocked. Exceptions of other types pass through to the caller.
     */
    @Override
    public EV3CMFCState getMifareClassicCardState() {
        byte[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.Debug;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // elapsedRealtime counts milliseconds since boot and is positive on a running device, so
        // the sign term is 1 and the key is 55788. Changing any argument of decodeString changes
        // the decoded text.
        char tagKey = (char) (55789 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
        int tagLength = 11 - (ViewConfiguration.getTapTimeout() >> 16);
        int tagOffset = Color.argb(0, 0, 0, 0) + 38;
        Object[] tagOut = new Object[1];
        decodeString(tagKey, tagLength, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder builder = new StringBuilder();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char headKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 56050);
        int headLength = TextUtils.indexOf("", "") + 33;
        int headOffset = 90 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] headOut = new Object[1];
        decodeString(headKey, headLength, headOffset, headOut);
        // The log line holds the decoded header, the key number 49, a decoded separator, and the
        // hex of the data passed to changeKey.
        StringBuilder messageBuilder = builder.append(((String) headOut[0]).intern()).append(49);
        char tailKey = (char) (ExpandableListView.getPackedPositionGroup(0L) + 1165);
        float complexToFloat = TypedValue.complexToFloat(0);
        int tailLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 17;
        int tailOffset = 123 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] tailOut = new Object[1];
        decodeString(tailKey, tailLength, tailOffset, tailOut);
        logger.log(level, tag, messageBuilder.append(((String) tailOut[0]).intern()).append(mUtility.bytesToHex(data)).toString());
        try {
            changeKey(49, KeyType.AES128, data, data, (byte) 0);
        } catch (PICCException e) {
            ILogger errorLogger = modulesObj.getLogger();
            ILogger.LogLevel errorLevel = ILogger.LogLevel.Debug;
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            char errorTagKey = (char) (55789 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
            int errorTagLength = View.combineMeasuredStates(0, 0) + 11;
            int errorTagOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 38;
            Object[] errorTagOut = new Object[1];
            decodeString(errorTagKey, errorTagLength, errorTagOffset, errorTagOut);
            String errorTag = ((String) errorTagOut[0]).intern();
            StringBuilder errorBuilder = new StringBuilder();
            char errorHeadKey = (char) Gravity.getAbsoluteGravity(0, 0);
            int errorHeadLength = TextUtils.indexOf("", '0', 0, 0) + 34;
            int errorHeadOffset = KeyEvent.keyCodeFromString("") + 140;
            Object[] errorHeadOut = new Object[1];
            decodeString(errorHeadKey, errorHeadLength, errorHeadOffset, errorHeadOut);
            errorLogger.log(errorLevel, errorTag, errorBuilder.append(((String) errorHeadOut[0]).intern()).append(e.getMessage()).toString());
            // Only the message prefix separates Killed from Unlocked. A change in the wording of
            // the card error text therefore changes the returned state.
            String message = e.getMessage();
            char killedKey = (char) (44424 - (ViewConfiguration.getTouchSlop() >> 8));
            int killedLength = Drawable.resolveOpacity(0, 0) + 11;
            int killedOffset = 173 - TextUtils.indexOf("", "");
            Object[] killedOut = new Object[1];
            decodeString(killedKey, killedLength, killedOffset, killedOut);
            if (message.startsWith(((String) killedOut[0]).intern())) {
                return EV3CMFCState.Killed;
            }
            EV3CMFCState mfcState = EV3CMFCState.Unlocked;
            int branch = readSeq + 95;
            decodeSeq = branch % 128;
            if (branch % 2 == 0) {
                throw null;
            }
            return mfcState;
        }
        EV3CMFCState mfcState = EV3CMFCState.Unlocked;
        readSeq = (decodeSeq + 123) % 128;
        return mfcState;
    }

    /**
     * The file must exist and be a value file before the read. The settings then decide how the
     * read is protected.
     */
    @Override
    public int getValue(int fileNo) {
        int branch = readSeq + 1;
        decodeSeq = branch % 128;
        int parity = branch % 2;
        int value;
        try {
            IDESFireEV1.CommunicationType communicationSettings;
            // The branch follows counter parity. The two arms differ only in the byte passed to
            // getCorrectCommunicationSettingsApplied.
            if (parity == 0) {
                DESFireEV3CFile.EV3CFileSettings fileSettings = getDESFireEV3CFileSettings(fileNo);
                ParameterValidator.validateNotNull(fileSettings);
                ParameterValidator.validateEV3CValueFileType(fileSettings);
                communicationSettings = getCorrectCommunicationSettingsApplied(fileSettings,
                        (byte) 1);
            } else {
                DESFireEV3CFile.EV3CFileSettings fileSettings = getDESFireEV3CFileSettings(fileNo);
                ParameterValidator.validateNotNull(fileSettings);
                ParameterValidator.validateEV3CValueFileType(fileSettings);
                communicationSettings = getCorrectCommunicationSettingsApplied(fileSettings,
                        (byte) 108);
            }
            value = getValue(fileNo, communicationSettings);
        } catch (ArrayIndexOutOfBoundsException e) {
            char key = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 1851);
            int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 19;
            int offset = View.combineMeasuredStates(0, 0) + 71;
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        readSeq = (decodeSeq + 21) % 128;
        return value;
    }

    /**
     * The file number and a nonnegative amount are validated before the file settings are fetched.
     * This means a bad argument fails without talking to the card.
     */
    @Override
    public void limitedCredit(int fileNo, int value) {
        decodeSeq = (readSeq + 7) % 128;
        try {
            ParameterValidator.validateFileNumber(fileNo);
            char key = (char) ExpandableListView.getPackedPositionGroup(0L);
            int length = TextUtils.indexOf("", '0') + 44;
            int offset = Color.rgb(0, 0, 0) + 16779590;
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            ParameterValidator.validateNonNegative(value, ((String) out[0]).intern());
            DESFireEV3CFile.EV3CFileSettings fileSettings = getDESFireEV3CFileSettings(fileNo);
            ParameterValidator.validateNotNull(fileSettings);
            ParameterValidator.validateEV3CValueFileType(fileSettings);
            super.limitedCredit(fileNo, value, getCorrectCommunicationSettingsApplied(fileSettings, (byte) 28));
        } catch (ArrayIndexOutOfBoundsException e) {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            char key = (char) (1851 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
            int length = 19 - Color.alpha(0);
            int offset = Color.blue(0) + 71;
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        readSeq = (decodeSeq + 43) % 128;
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length) {
        // Under SAI the file number given by the caller may be remapped. Every later lookup and
        // command uses the remapped number.
        int effectiveFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication,
                iSAI, fileNo);
        invalidLength: {
            DESFireEV3CFile.EV3CFileSettings fileSettings;
            DESFireEV3File.EV3FileType type;
            typeChecked: {
                try {
                    fileSettings = getDESFireEV3CFileSettings(effectiveFileNo);
                    // A missing settings entry is a usage error and is raised before any read
                    // command is built.
                    if (fileSettings == null) {
                        char key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        int textLength = 28 - TextUtils.indexOf("", '0', 0, 0);
                        int textOffset = 2279 - KeyEvent.normalizeMetaState(0);
                        Object[] out = new Object[1];
                        decodeString(key, textLength, textOffset, out);
                        String message = ((String) out[0]).intern();
                        throw new UsageException(message);
                    }
                    type = fileSettings.type;
                    // Backup files skip the type check below and go straight to the read.
                    if (type == DESFireEV3File.EV3FileType.DataBackup) {
                        break typeChecked;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break invalidLength;
                }
                readSeq = (decodeSeq + 103) % 128;
                try {
                    // Only standard data files and transaction MAC files may be read here. Any
                    // other type is rejected before the card is asked.
                    if (type != DESFireEV3File.EV3FileType.DataStandard
                            && type != DESFireEV3File.EV3FileType.TransactionMac) {
                        char key = (char) ((android.os.Process.myPid() >> 22) + 55692);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int textLength = 25 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                        int textOffset = 2350 - Gravity.getAbsoluteGravity(0, 0);
                        Object[] out = new Object[1];
                        decodeString(key, textLength, textOffset, out);
                        String message = ((String) out[0]).intern();
                        throw new UsageException(message);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break invalidLength;
                }
            }
            byte[] data;
            try {
                // Data files pass their own fileSize to the base read. A transaction MAC file has
                // no such size, so 0 is passed instead.
                if (type != DESFireEV3File.EV3FileType.TransactionMac) {
                    DESFireEV3CFile.EV3CDataFileSettings dataFileSettings = (DESFireEV3CFile.EV3CDataFileSettings) fileSettings;
                    return super.readData(effectiveFileNo, offset, length,
                            getCorrectCommunicationSettingsApplied(fileSettings, (byte) -67),
                            dataFileSettings.fileSize);
                }
                data = readData(effectiveFileNo, offset, length,
                        getCorrectCommunicationSettingsApplied(fileSettings, (byte) -67), 0);
            } catch (ArrayIndexOutOfBoundsException e) {
                break invalidLength;
            }
            int branch = decodeSeq + 83;
            readSeq = branch % 128;
            if (branch % 2 != 0) {
                throw null;
            }
            return data;
        }
        // Reached only by breaking out of invalidLength, meaning an ArrayIndexOutOfBoundsException
        // occurred somewhere above.
        char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1851);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int textLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 19;
        int textOffset = 71 - TextUtils.getCapsMode("", 0, 0);
        Object[] out = new Object[1];
        decodeString(key, textLength, textOffset, out);
        String message = ((String) out[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    @Override
    public void restoreTransfer(int fileNumberFrom, int fromBLockNo, boolean enableMACForSource, boolean enableMACForTarget) {
        readSeq = (decodeSeq + 123) % 128;
        // Both numbers must lie in the range allowed for MIFARE Classic mapping before they are
        // narrowed to single bytes.
        ParameterValidator.validateFileNumberForMFCMapping(fileNumberFrom);
        ParameterValidator.validateFileNumberForMFCMapping(fromBLockNo);
        byte source = (byte) fileNumberFrom;
        if (enableMACForSource) {
            int branch = readSeq + 71;
            decodeSeq = branch % 128;
            source = (byte) (branch % 2 == 0 ? source | 0x3ed8 : source | 0x80);
        }
        byte target = (byte) fromBLockNo;
        // Bit 7 of a byte marks its side as MACed. For example, target 5 becomes 0x85.
        if (enableMACForTarget) {
            decodeSeq = (readSeq + 79) % 128;
            target |= 0x80;
        }
        byte[] parameters = {source, target};
        IDESFireEV1.CommunicationType commType;
        // The command is always sent MACed, whatever the two flags say. The response object is
        // built with the same communication type so that it checks the reply in the matching mode.
        DESFireCommand cmd = new DESFireCommand((byte) -79, null, parameters, commType = IDESFireEV1.CommunicationType.MACed,
                getCommandSet());
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.Debug;
        char tagKey = (char) ((android.os.Process.myTid() >> 22) + 55788);
        int tagLength = android.os.Process.getGidForName("") + 12;
        int tagOffset = 38 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] tagOut = new Object[1];
        decodeString(tagKey, tagLength, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder builder = new StringBuilder();
        char headKey = (char) (android.os.Process.getGidForName("") + 1);
        int headLength = (ViewConfiguration.getTouchSlop() >> 8) + 23;
        int headOffset = 2837 - Color.green(0);
        Object[] headOut = new Object[1];
        decodeString(headKey, headLength, headOffset, headOut);
        // The parameter bytes are logged before transceive, so they appear even when the exchange
        // fails.
        logger.log(level, tag, builder.append(((String) headOut[0]).intern()).append(mUtility.bytesToHex(parameters)).toString());
        DESFireResponse resp = new DESFireResponse(commType, getCommandSet());
        transceive(cmd, resp);
        resp.invalidResponse();
    }

    /**
     * Each block number is narrowed to one byte and appended in array order. The list is then sent
     * with mapping type 0.
     */
    @Override
    public void restrictMFCUpdate(EV3CMFCMappingBlockSettings[] valueMemoryBlockSettings, byte[] masterKey, byte[] accessRights) {
        int branch = readSeq + 31;
        decodeSeq = branch % 128;
        int parity = branch % 2;
        int index = 0;
        byte[] mappingType;
        byte[] configuration;
        if (parity == 0) {
            mappingType = new byte[]{0};
            configuration = new byte[1];
            configuration[1] = (byte) valueMemoryBlockSettings[1].getBlockNumber();
        } else {
            mappingType = new byte[]{0};
            configuration = new byte[]{(byte) valueMemoryBlockSettings[0].getBlockNumber()};
            index = 1;
        }
        readSeq = (decodeSeq + 81) % 128;
        while (index < valueMemoryBlockSettings.length) {
            int step = decodeSeq + 5;
            readSeq = step % 128;
            if (step % 2 != 0) {
                // appendByte returns the array to use from then on, so the result must be
                // reassigned.
                configuration = mUtility.appendByte(configuration, (byte) valueMemoryBlockSettings[index].getBlockNumber());
                index += 78;
                continue;
            }
            configuration = mUtility.appendByte(configuration, (byte) valueMemoryBlockSettings[index].getBlockNumber());
            index++;
        }
        restrictMFCUpdateHelper(mappingType, constructMFCRestrictConfiguration(configuration), masterKey, accessRights);
    }

    @Override
    public void writeData(int fileNo, int offset, byte[] data) {
        // The analytics event is recorded before any validation, so it is counted even for writes
        // that are later rejected.
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        char eventKey = (char) (-16722508 - Color.rgb(0, 0, 0));
        int eventLength = 66 - TextUtils.indexOf("", "");
        int eventOffset = 2213 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] eventOut = new Object[1];
        decodeString(eventKey, eventLength, eventOffset, eventOut);
        tracker.trackEvent(((String) eventOut[0]).intern());
        int effectiveFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication,
                iSAI, fileNo);
        invalidLength: {
            DESFireEV3CFile.EV3CFileSettings fileSettings;
            typeChecked: {
                DESFireEV3File.EV3FileType type;
                try {
                    fileSettings = getDESFireEV3CFileSettings(effectiveFileNo);
                    if (fileSettings == null) {
                        char key = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                        int textLength = 29 - (ViewConfiguration.getPressedStateDuration() >> 16);
                        int textOffset = MotionEvent.axisFromString("") + 2280;
                        Object[] out = new Object[1];
                        decodeString(key, textLength, textOffset, out);
                        String message = ((String) out[0]).intern();
                        throw new UsageException(message);
                    }
                    type = fileSettings.type;
                    if (type == DESFireEV3File.EV3FileType.DataBackup) {
                        break typeChecked;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break invalidLength;
                }
                readSeq = (decodeSeq + 101) % 128;
                try {
                    // Only standard and backup data files may be written here. Transaction MAC
                    // files and all other types raise a usage error.
                    if (type != DESFireEV3File.EV3FileType.DataStandard) {
                        char key = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 58652);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int textLength = 43 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        int textOffset = 2308 - ExpandableListView.getPackedPositionGroup(0L);
                        Object[] out = new Object[1];
                        decodeString(key, textLength, textOffset, out);
                        String message = ((String) out[0]).intern();
                        throw new UsageException(message);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break invalidLength;
                }
            }
            try {
                // The file number sent is the SAI-adjusted one. The settings used to pick the
                // communication mode come from that same number.
                super.writeData(effectiveFileNo, offset, data,
                        getCorrectCommunicationSettingsApplied(fileSettings, (byte) 61));
            } catch (ArrayIndexOutOfBoundsException e) {
                break invalidLength;
            }
            int branch = readSeq + 5;
            decodeSeq = branch % 128;
            if (branch % 2 == 0) {
                throw null;
            }
            return;
        }
        // Reached only when an ArrayIndexOutOfBoundsException broke out of invalidLength above.
        float minVolume = AudioTrack.getMinVolume();
        char key = (char) (1851 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        int textLength = TextUtils.indexOf("", "", 0, 0) + 19;
        int textOffset = 119 - AndroidCharacter.getMirror('0');
        Object[] out = new Object[1];
        decodeString(key, textLength, textOffset, out);
        String message = ((String) out[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    @Override
    public void createFile(int fileNo, byte[] isoFileId, DESFireEV3CFile.EV3CFileSettings fileSettings) {
        // The order matters. An application must be selected, and isoFileId validated, before its
        // first two bytes are read into the command.
        decodeSeq = (readSeq + 117) % 128;
        try {
            DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            ParameterValidator.validateISOFileID(isoFileId);
            ParameterValidator.validateNotNull(fileSettings);
            ParameterValidator.validateFileNumber(fileNo);
            // These two checks test whether value files and transaction MAC files may be created
            // with an ISO file ID. They run before any bytes are sent.
            ParameterValidator.validateValueFileCreationWithISOFID(fileSettings.type);
            ParameterValidator.validateTMACFileCreationWithISOFID(fileSettings.type);
            // The first command byte is the file number after SAI remapping, followed by the two
            // ISO file ID bytes in the order given.
            createFileIntern(new byte[]{(byte) DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI,
                    fileNo), isoFileId[0], isoFileId[1]}, fileSettings);
        } catch (ArrayIndexOutOfBoundsException e) {
            float complexToFloat = TypedValue.complexToFloat(0);
            char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int textLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 38;
            float pointLength = PointF.length(0.0F, 0.0F);
            int textOffset = 184 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            Object[] out = new Object[1];
            decodeString(key, textLength, textOffset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        readSeq = (decodeSeq + 1) % 128;
    }

    /**
     * The number of value pairs is checked before they are built into a configuration. The pairs
     * are sent with mapping type 1, where block lists use 0.
     */
    @Override
    public void restrictMFCUpdate(EV3CMFCValuePairConfiguration[] valuePairs, byte[] masterKey, byte[] accessRights) {
        readSeq = (decodeSeq + 99) % 128;
        ParameterValidator.validateMFCValuePairConfigurationLength(valuePairs.length);
        restrictMFCUpdateHelper(new byte[]{1}, constructMFCValuePairConfiguration(valuePairs), masterKey, accessRights);
        int branch = decodeSeq + 43;
        readSeq = branch % 128;
        if (branch % 2 != 0) {
            throw null;
        }
    }

    /**
     * Generic type erasure makes the cast unchecked at run time. This lets any Throwable, checked
     * or not, be thrown from a method that declares none. The declared RuntimeException is never
     * actually returned.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
