package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;

/**
 * Reads and writes on this class first check the file's type from its EV3 settings and refuse
 * other types with UsageException. Any ArrayIndexOutOfBoundsException raised inside a try block,
 * whether from the settings lookup or from the command, is rethrown as
 * InvalidResponseLengthException without the original as its cause.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {
    // Counters that drive the parity-based branch conditions in the methods below.
    private static int flowCounter = 1;
    /**
     * Both counters are static, so all instances and threads share them. Each update takes the
     * result modulo 128, which keeps them in 0..127.
     */
    private static int flowState;

    @Override
    public int getValue(int fileNo) {
        DESFireEV3File.EV3FileType iFileType;
        DESFireEV3File.EV3FileSettings mFileSettings;
        int iValue;

        int next = flowCounter + 93;
        flowState = next % 128;
        try {
            if (next % 2 == 0) {
                mFileSettings = getDESFireEV3FileSettings(fileNo);
                ParameterValidator.validateNotNull(mFileSettings);
                iFileType = mFileSettings.type;

                if (iFileType == DESFireEV3File.EV3FileType.Value) {
                    // The communication mode is taken from the file's own settings rather than
                    // from the caller.
                    iValue = getValue(fileNo, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 108));
                } else {
                    // The decoder arguments select an encoded message.
                    Object[] decoded = new Object[1];
                    decodeString((ViewConfiguration.getLongPressTimeout() >> 16) + 44,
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
            decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19,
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
        flowState = (flowCounter + 41) % 128;

        try {
            ParameterValidator.validateFileNumber(fileNo);
            Object[] decoded = new Object[1];
            decodeString(43 - View.resolveSize(0, 0), (char) (ViewConfiguration.getTapTimeout() >> 16),
                    3038 - (ViewConfiguration.getFadingEdgeLength() >> 16), decoded);
            ParameterValidator.validateNonNegative(value, ((String) decoded[0]).intern());

            mFileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateNotNull(mFileSettings);
            iFileType = mFileSettings.type;

            // Limited credit is allowed on Value files only. Every other type ends in
            // UsageException.
            if (iFileType == DESFireEV3File.EV3FileType.Value) {
                super.limitedCredit(fileNo, value, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 28));
            } else {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                Object[] message = new Object[1];
                decodeString((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 43,
                        (char) (android.os.Process.myTid() >> 22), Color.red(0) + 3081, message);
                throw new UsageException(((String) message[0]).intern());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] decoded = new Object[1];
            decodeString(20 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                    (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1), TextUtils.indexOf("", '0') + 604, decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        flowCounter = (flowState + 9) % 128;
    }


    @Override
    public void proximityCheckEV3(IKeyData keyData, int genRndNoLen) {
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
        // The file number is remapped through the SAI setting before the settings lookup. The
        // lookup and the read therefore both use the remapped number.
        fileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            // Null settings are reported as UsageException here, not passed on to a cast.
            if (mFileSettings == null) {
                float maxVolume = AudioTrack.getMaxVolume();
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] decoded = new Object[1];
                decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 28,
                        (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 622, decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
            iFileType = mFileSettings.type;

            // The nested checks fall through for DataBackup, DataStandard and TransactionMac. Only
            // other types reach the exception.
            if (iFileType != DESFireEV3File.EV3FileType.DataBackup) {
                flowState = (flowCounter + 55) % 128;
                if (iFileType != DESFireEV3File.EV3FileType.DataStandard) {
                    flowCounter = (flowState + 73) % 128;
                    if (iFileType != DESFireEV3File.EV3FileType.TransactionMac) {
                        Object[] decoded = new Object[1];
                        decodeString(Color.red(0) + 24,
                                (char) (ExpandableListView.getPackedPositionType(0L) + 25980),
                                AndroidCharacter.getMirror('0') + 3099, decoded);
                        throw new UsageException(((String) decoded[0]).intern());
                    }
                }
            }

            if (iFileType == DESFireEV3File.EV3FileType.TransactionMac) {
                int next = flowCounter + 45;
                flowState = next % 128;
                // Transaction MAC files pass 0 as the last argument, where data files pass their
                // fileSize.
                return readData(fileNo, offset, length, next % 2 != 0
                        ? getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 72)
                        : getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -67), 0);
            }

            // This cast is reached only for DataBackup or DataStandard, because TransactionMac has
            // already returned above.
            DESFireEV3File.EV3DataFileSettings mDataFileSettings = (DESFireEV3File.EV3DataFileSettings) mFileSettings;
            byte[] readbuffer1;
            // The file's fileSize goes to the base read alongside offset and length.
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
            decodeString(19 - Color.argb(0, 0, 0, 0), (char) View.resolveSize(0, 0),
                    View.resolveSize(0, 0) + 603, decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
    }


    @Override
    public byte[] readRecords(int fileNo, int offset, int length) {
        byte[] readbuffer;
        DESFireEV3File.EV3FileSettings mFileSettings;
        DESFireEV3File.EV3FileType iFileType;
        flowCounter = (flowState + 115) % 128;
        // The arguments are checked before the settings are fetched, so invalid input never
        // triggers a lookup.
        verifyReadRecordsParameters(fileNo, offset, length);

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            if (mFileSettings == null) {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] decoded = new Object[1];
                decodeString((byte) KeyEvent.getModifierMetaStateMask() + 40,
                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                        3792 - TextUtils.getOffsetBefore("", 0), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
            iFileType = mFileSettings.type;
            // Either record type falls through. Any other type gets UsageException.
            if (iFileType != DESFireEV3File.EV3FileType.RecordCyclic) {
                flowCounter = (flowState + 21) % 128;
                if (iFileType != DESFireEV3File.EV3FileType.RecordLinear) {
                    Object[] decoded = new Object[1];
                    decodeString(ImageFormat.getBitsPerPixel(0) + 46,
                            (char) ExpandableListView.getPackedPositionType(0L),
                            3830 - TextUtils.indexOf("", '0', 0), decoded);
                    throw new UsageException(((String) decoded[0]).intern());
                }
            }

            // The cast is safe at this point because the type check above admits record types
            // only.
            DESFireEV3File.RecordFileSettings mRecFileSettings = (DESFireEV3File.RecordFileSettings) mFileSettings;
            IDESFireEV1.CommunicationType correctCommunicationSettingsApplied = getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -69);
            int iRecordSize = mRecFileSettings.recordSize;
            int iCurrentNoOfRec = mRecFileSettings.currentNumberOfRecords;

            // The last argument is the filled part of the file, recordSize times
            // currentNumberOfRecords. For example, 32-byte records with 5 records present give
            // 160.
            readbuffer = readRecords(fileNo, offset, length, iRecordSize,
                    correctCommunicationSettingsApplied, iRecordSize * iCurrentNoOfRec);
        } catch (ArrayIndexOutOfBoundsException e) {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] decoded = new Object[1];
            decodeString(TextUtils.lastIndexOf("", '0', 0) + 20,
                    (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
                    603 - View.resolveSizeAndState(0, 0, 0), decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

        return readbuffer;
    }


    @Override
    public void updateRecord(int fileNo, int recNo, int offset, byte[] newData) {
        DESFireEV3File.EV3FileSettings mFileSettings;
        flowState = (flowCounter + 17) % 128;

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            ParameterValidator.validateFileSettingsForRecordFile(mFileSettings);

            // Settings are looked up under the number as passed in. The SAI mapping is applied
            // only to the number sent with the command.
            fileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);
            updateRecord(fileNo, recNo, offset, newData, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) -37));
        } catch (ArrayIndexOutOfBoundsException e) {
            Object[] decoded = new Object[1];
            decodeString(19 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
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
        Object[] decodedTag = new Object[1];
        decodeString(9 - android.os.Process.getGidForName(""),
                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                198 - (ViewConfiguration.getTapTimeout() >> 16), decodedTag);
        String tag = ((String) decodedTag[0]).intern();
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Object[] header = new Object[1];
        decodeString(27 - KeyEvent.keyCodeFromString(""),
                (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                3171 - (ViewConfiguration.getWindowTouchSlop() >> 8), header);
        logger.log(level, tag, ((String) header[0]).intern());

        // The key bytes themselves are kept out of the log.
        Object[] keyLabel = new Object[1];
        decodeString(14 - View.combineMeasuredStates(0, 0),
                (char) ((android.os.Process.myPid() >> 22) + 45708),
                (KeyEvent.getMaxKeyCode() >> 16) + 3198, keyLabel);
        modulesObj.getLogger().log(level, tag, ((String) keyLabel[0]).intern());

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        Object[] sessionKeyLabel = new Object[1];
        decodeString(6 - TextUtils.indexOf("", "", 0),
                (char) (12918 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)),
                ExpandableListView.getPackedPositionType(0L) + 3212, sessionKeyLabel);
        modulesObj.getLogger().log(level, tag, ((String) sessionKeyLabel[0]).intern());

        Object[] seedLabel = new Object[1];
        decodeString((ViewConfiguration.getDoubleTapTimeout() >> 16) + 10,
                (char) (android.os.Process.getGidForName("") + 17838),
                ExpandableListView.getPackedPositionChild(0L) + 3219, seedLabel);
        modulesObj.getLogger().log(level, tag, new StringBuilder().append(((String) seedLabel[0]).intern())
                .append(CustomModules.getUtility().bytesToString(bSeed)).toString());

        Object[] sourceDataLabel = new Object[1];
        decodeString((ViewConfiguration.getLongPressTimeout() >> 16) + 20,
                (char) (TextUtils.getCapsMode("", 0, 0) + 34771),
                (ViewConfiguration.getFadingEdgeLength() >> 16) + 3228, sourceDataLabel);
        modulesObj.getLogger().log(level, tag, new StringBuilder().append(((String) sourceDataLabel[0]).intern())
                .append(CustomModules.getUtility().bytesToString(bSourceData)).toString());

        // Validation comes after the log entries above, so the inputs are logged even when a check
        // then fails.
        ParameterValidator.validateNotNull(bKeyData);
        ParameterValidator.validateNotNull(bEncryptedData);
        ParameterValidator.validateNullOrEmpty(bSourceData);
        // The MAC check itself is delegated to SUNMessageUtility, and its result is returned
        // unchanged.
        boolean sunMessage = SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(modulesObj, bKeyData, bSessionKeyACR, bSeed, bEncryptedData, bSourceData);

        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        Object[] resultLabel = new Object[1];
        decodeString(TextUtils.indexOf("", "", 0) + 34,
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
        flowState = (flowCounter + 9) % 128;
        // As in readData, the SAI mapping is applied before the settings lookup.
        fileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, fileNo);

        try {
            mFileSettings = getDESFireEV3FileSettings(fileNo);
            // A missing settings object is reported as UsageException before any type check.
            if (mFileSettings == null) {
                Object[] decoded = new Object[1];
                decodeString(Color.red(0) + 29, (char) (48 - AndroidCharacter.getMirror('0')),
                        622 - TextUtils.getCapsMode("", 0, 0), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
            iFileType = mFileSettings.type;

            if (iFileType == DESFireEV3File.EV3FileType.DataBackup ||
                    iFileType == DESFireEV3File.EV3FileType.DataStandard) {
                // The communication mode comes from the file's settings, and offset and data are
                // passed through unchanged.
                super.writeData(fileNo, offset, data, getCorrectCommunicationSettingsApplied(mFileSettings, (byte) 61));
            } else {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] decoded = new Object[1];
                decodeString((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 41,
                        (char) (52189 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)),
                        650 - android.os.Process.getGidForName(""), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            float scrollFriction = ViewConfiguration.getScrollFriction();
            Object[] decoded = new Object[1];
            decodeString(View.MeasureSpec.makeMeasureSpec(0, 0) + 19,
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

}
