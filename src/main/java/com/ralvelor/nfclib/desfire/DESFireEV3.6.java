package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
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
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

    // Counters that drive the obfuscated control flow.
    private static int flowCounter = 1;
    private static int flowIndex;

	/**
	 * Builds the create-file command for one file from aData and the serialized settings, picks
	 * the command code from settings.type, logs both, and sends it to the card. aData and settings
	 * must be non-null. The settings object must be the subclass that matches its type, or the
	 * cast in that branch throws ClassCastException before anything is sent.
	 */
	void createFileIntern(byte[] aData, DESFireEV3File.EV3FileSettings settings) {
        flowCounter = (flowIndex + 97) % 128;
        Object[] decoded = new Object[1];
        decodeString(TextUtils.getOffsetAfter("", 0) + 10, (char) KeyEvent.getDeadChar(0, 0),
                198 - (ViewConfiguration.getEdgeSlop() >> 16), decoded);
        // Every debug line in this method uses this tag, so it is decoded once, before the switch.
        String tag = ((String) decoded[0]).intern();
        decoded = new Object[1];
        decodeString(KeyEvent.keyCodeFromString("") + 15, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                (ViewConfiguration.getEdgeSlop() >> 16) + 1270, decoded);
        String separator = ((String) decoded[0]).intern();
        int prefixLength = 37 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        char prefixKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        decoded = new Object[1];
        decodeString(prefixLength, prefixKey,
                1526 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), decoded);
        String dataPrefix = ((String) decoded[0]).intern();

        // The command is built from this copy, so the caller's array is never part of the outgoing
        // bytes. The log lines still print the caller's aData.
        byte[] dataCopy = Arrays.copyOf(aData, aData.length);
    	byte[] command;
        byte[] extraData;
        byte commandCode;
        // Each branch leaves command, extraData and commandCode assigned or throws. Nothing is
        // sent to the card until the switch has finished.
        switch (settings.type) {
            case TransactionMac: {
            	// A transaction MAC file is only accepted with write access 0xF. Any other value
            	// throws UsageException and no command is sent.
            	if (settings.writeAccess == 0xF) {
					// The cast needs settings to be the transaction MAC subclass, not only to
					// carry that type.
					byte[] fileSettings = DESFireEV3File.EV3TransactionMacFileSettings.toByteArray((DESFireEV3File.EV3TransactionMacFileSettings)settings);
					byte[] fileCreationCommand = mUtility.concatenate(dataCopy, fileSettings);
					// The first five bytes are sent as command data, the rest separately.
					extraData = Arrays.copyOfRange(fileCreationCommand, 5, fileCreationCommand.length);
					// The combined array must hold at least five bytes. With fewer, the
					// copyOfRange above throws because its start index passes its end.
					command = Arrays.copyOfRange(fileCreationCommand, 0, 5);

					modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag,
							dataPrefix + mUtility.toHexString(aData) + separator + mUtility.toHexString(fileSettings));

					// Command code for creating a transaction MAC file. This is the only branch
					// whose extraData is used when the command is built.
					commandCode = (byte) 0xCE;
			        break;
            	}
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                decoded = new Object[1];
                decodeString(62 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                        (char) (ViewConfiguration.getTapTimeout() >> 16),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2824, decoded);
            	throw new UsageException(((String) decoded[0]).intern());
            }
            case RecordLinear: {
            	// The linear and cyclic record branches serialize settings the same way and differ
            	// only in their command code.
            	DESFireEV3File.RecordFileSettings s = (DESFireEV3File.RecordFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.RecordFileSettings.toByteArray(s);
                command = mUtility.concatenate(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.toHexString(aData) + separator +
                        mUtility.toHexString(fileSettings));

                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                decoded = new Object[1];
                decodeString(77 - (ViewConfiguration.getTouchSlop() >> 8),
                        (char) (63367 - (ViewConfiguration.getKeyRepeatDelay() >> 16)),
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2459, decoded);
                String maxRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(38 - TextUtils.indexOf("", ""), (char) (403 - Color.alpha(0)),
                        View.resolveSizeAndState(0, 0, 0) + 2537, decoded);
                String recordSizeLabel = ((String) decoded[0]).intern();
                int currentRecordsLength = KeyEvent.getDeadChar(0, 0) + 43;
                char currentRecordsKey = (char) (36449 - ExpandableListView.getPackedPositionGroup(0L));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                decoded = new Object[1];
                decodeString(currentRecordsLength, currentRecordsKey,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 2575, decoded);
                String currentRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(TextUtils.indexOf("", '0', 0, 0) + 43, (char) View.getDefaultSize(0, 0),
                        2618 - ExpandableListView.getPackedPositionType(0L), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                int readAccessLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 40;
                long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
                char readAccessKey = (char) ((packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1) + 1);
                decoded = new Object[1];
                decodeString(readAccessLength, readAccessKey, 2660 - (ViewConfiguration.getTouchSlop() >> 8), decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 43,
                        (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 8917),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 2700, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                decoded = new Object[1];
                decodeString((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 41,
                        (char) (KeyEvent.getMaxKeyCode() >> 16), 2790 - AndroidCharacter.getMirror('0'), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                int comSettingsLength = 41 - TextUtils.getCapsMode("", 0, 0);
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                char comSettingsKey = (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) - 1);
                decoded = new Object[1];
                decodeString(comSettingsLength, comSettingsKey, 2783 - (android.os.Process.myPid() >> 22), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                // Logs each record setting in a fixed order. comSettings must be non-null, or
                // name() throws here, after the command bytes are built but before anything is
                // sent.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, maxRecordsLabel +
                        s.maxNumberOfRecords + recordSizeLabel +
                        s.recordSize + currentRecordsLabel +
                        s.currentNumberOfRecords + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                // Not read for this type. The command below is built without extraData; the
                // assignment only satisfies definite assignment after the switch.
                extraData = null;
                // Command code for creating a linear record file.
                commandCode = (byte) 0xC1;
                break;
            }
            case RecordCyclic: {
            	DESFireEV3File.RecordFileSettings s = (DESFireEV3File.RecordFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.RecordFileSettings.toByteArray(s);
                command = mUtility.concatenate(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.toHexString(aData) + separator +
                        mUtility.toHexString(fileSettings));

                int maxRecordsLength = 69 - (android.os.Process.myTid() >> 22);
                char maxRecordsKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                decoded = new Object[1];
                decodeString(maxRecordsLength, maxRecordsKey,
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2144, decoded);
                String maxRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(32 - (ViewConfiguration.getTouchSlop() >> 8), (char) Color.blue(0),
                        KeyEvent.normalizeMetaState(0) + 2214, decoded);
                String recordSizeLabel = ((String) decoded[0]).intern();
                int currentRecordsLength = 36 - TextUtils.indexOf("", '0');
                char currentRecordsKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                decoded = new Object[1];
                decodeString(currentRecordsLength, currentRecordsKey,
                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 2245, decoded);
                String currentRecordsLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(36 - (ViewConfiguration.getPressedStateDuration() >> 16), (char) View.MeasureSpec.getSize(0),
                        2283 - (ViewConfiguration.getTapTimeout() >> 16), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                int readAccessLength = Color.alpha(0) + 33;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char readAccessKey = (char) (41703 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                decoded = new Object[1];
                decodeString(readAccessLength, readAccessKey, (byte) KeyEvent.getModifierMetaStateMask() + 2320, decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                float maxVolume = AudioTrack.getMaxVolume();
                decoded = new Object[1];
                decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 36,
                        (char) (ViewConfiguration.getWindowTouchSlop() >> 8), Gravity.getAbsoluteGravity(0, 0) + 2352, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                long elapsedCpuTime1 = android.os.Process.getElapsedCpuTime();
                decoded = new Object[1];
                decodeString((elapsedCpuTime1 < 0L ? -1 : elapsedCpuTime1 == 0L ? 0 : 1) + 35,
                        (char) ExpandableListView.getPackedPositionType(0L), TextUtils.lastIndexOf("", '0') + 2390, decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString((byte) KeyEvent.getModifierMetaStateMask() + 36, (char) TextUtils.indexOf("", "", 0),
                        2424 - MotionEvent.axisFromString(""), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                // Same field order as the linear record log. A null comSettings throws here before
                // the command is sent.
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
                // Command code for creating a cyclic record file.
                commandCode = (byte) 0xC0;
                break;
            }
            case DataStandard: {
            	DESFireEV3File.StdEV3DataFileSettings s = (DESFireEV3File.StdEV3DataFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.StdEV3DataFileSettings.toByteArray(s);
                command = mUtility.concatenate(dataCopy, fileSettings);
                decoded = new Object[1];
                decodeString(View.resolveSizeAndState(0, 0, 0) + 38, (char) Drawable.resolveOpacity(0, 0),
                        1231 - TextUtils.lastIndexOf("", '0', 0, 0), decoded);
                // The standard data branch logs under its own prefix instead of the shared
                // dataPrefix. The separator between the two hex dumps is still the shared one.
                String standardPrefix = ((String) decoded[0]).intern();
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, standardPrefix +
                        mUtility.toHexString(aData) + separator +
                        mUtility.toHexString(fileSettings));

                s = (DESFireEV3File.StdEV3DataFileSettings) settings;
                int fileSizeLength = 59 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                char fileSizeKey = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                decoded = new Object[1];
                decodeString(fileSizeLength, fileSizeKey, 1285 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), decoded);
                String fileSizeLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(37 - View.getDefaultSize(0, 0), (char) (android.os.Process.myPid() >> 22),
                        1344 - TextUtils.indexOf("", "", 0), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                int readAccessLength = 34 - View.getDefaultSize(0, 0);
                char readAccessKey = (char) (15607 - (ViewConfiguration.getTouchSlop() >> 8));
                long uptimeMillis = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeString(readAccessLength, readAccessKey,
                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1380, decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(View.combineMeasuredStates(0, 0) + 38, (char) (42795 - TextUtils.lastIndexOf("", '0', 0, 0)),
                        (ViewConfiguration.getTouchSlop() >> 8) + 1415, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(36 - (android.os.Process.myPid() >> 22), (char) (TextUtils.getOffsetBefore("", 0) + 35348),
                        1453 - ExpandableListView.getPackedPositionGroup(0L), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                decoded = new Object[1];
                decodeString(37 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1),
                        (char) Color.green(0), MotionEvent.axisFromString("") + 1490, decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                // Logs the data file settings. A null comSettings throws here before transmission.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, fileSizeLabel +
                        s.fileSize + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                extraData = null;
                // Command code for creating a standard data file.
                commandCode = (byte) 0xCD;
                break;
            }
            case DataBackup: {
            	// settings must be the backup subclass for this cast to succeed. It is then
            	// serialized through the EV3DataFileSettings form.
            	DESFireEV3File.EV3DataFileSettings s = (DESFireEV3File.BackupEV3DataFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.EV3DataFileSettings.toByteArray((DESFireEV3File.BackupEV3DataFileSettings) settings);
                command = mUtility.concatenate(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.toHexString(aData) + separator +
                        mUtility.toHexString(fileSettings));

                s = (DESFireEV3File.EV3DataFileSettings) settings;
                decoded = new Object[1];
                decodeString(64 - ImageFormat.getBitsPerPixel(0), (char) Drawable.resolveOpacity(0, 0),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 1562, decoded);
                String fileSizeLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString((ViewConfiguration.getScrollDefaultDelay() >> 16) + 40,
                        (char) (ExpandableListView.getPackedPositionGroup(0L) + 11268),
                        1627 - (ViewConfiguration.getLongPressTimeout() >> 16), decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString((android.os.Process.getThreadPriority(0) + 20 >> 6) + 37, (char) KeyEvent.getDeadChar(0, 0),
                        1667 - Color.alpha(0), decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(View.resolveSizeAndState(0, 0, 0) + 41, (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                        (ViewConfiguration.getTouchSlop() >> 8) + 1704, decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                int writeAccessLength = 39 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                char writeAccessKey = (char) (2465 - KeyEvent.keyCodeFromString(""));
                long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
                decoded = new Object[1];
                decodeString(writeAccessLength, writeAccessKey,
                        1746 - (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(39 - View.resolveSize(0, 0), (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        1784 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                // Same fields and order as the standard data log.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, fileSizeLabel +
                        s.fileSize + changeAccessLabel +
                        s.changeAccess + readAccessLabel +
                        s.readAccess + readWriteAccessLabel +
                        s.readWriteAccess + writeAccessLabel +
                        s.writeAccess + comSettingsLabel +
                        s.comSettings.name());

                flowIndex = (flowCounter + 87) % 128;
                extraData = null;
                // Command code for creating a backup data file.
                commandCode = (byte) 0xCB;
                break;
            }
            case Value : {
            	// Value file settings carry lower and upper limits that are checked below. The
            	// checks run after the settings are serialized and logged but before anything is
            	// sent.
            	DESFireEV3File.ValueFileSettings v = (DESFireEV3File.ValueFileSettings) settings;
                byte[] fileSettings = DESFireEV3File.ValueFileSettings.toByteArray(v);
                command = mUtility.concatenate(dataCopy, fileSettings);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, dataPrefix +
                        mUtility.toHexString(aData) + separator +
                        mUtility.toHexString(fileSettings));

                int limitCounter = flowIndex + 123;
                flowCounter = limitCounter % 128;
                if (limitCounter % 2 == 0) {
                    int trap = 31 / 0;
                }
                // A lower limit of -1, or any value below Integer.MIN_VALUE, is refused with
                // UsageException.
                if (v.lowerLimit < Integer.MIN_VALUE || v.lowerLimit == -1) {
                    decoded = new Object[1];
                    decodeString(AndroidCharacter.getMirror('0') - 17, (char) (TextUtils.indexOf("", "", 0, 0) + 4495),
                            1822 - (byte) KeyEvent.getModifierMetaStateMask(), decoded);
                	throw new UsageException(((String) decoded[0]).intern());
                }
                // The same rule applies to the upper limit. Both checks run before the limits are
                // logged.
                if (v.upperLimit < Integer.MIN_VALUE || v.upperLimit == -1) {
                    int upperLimitLength = (ViewConfiguration.getTouchSlop() >> 8) + 31;
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    char upperLimitKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 55554);
                    decoded = new Object[1];
                    decodeString(upperLimitLength, upperLimitKey, 1854 - Color.green(0), decoded);
                	throw new UsageException(((String) decoded[0]).intern());
                }
                decoded = new Object[1];
                decodeString(58 - (ViewConfiguration.getScrollBarSize() >> 8), (char) (Color.red(0) + 8599),
                        (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1885, decoded);
                String lowerLimitLabel = ((String) decoded[0]).intern();
                int upperLimitLength = 31 - ExpandableListView.getPackedPositionType(0L);
                char upperLimitKey = (char) KeyEvent.normalizeMetaState(0);
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                decoded = new Object[1];
                decodeString(upperLimitLength, upperLimitKey,
                        1944 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1), decoded);
                String upperLimitLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (char) (50062 - (ViewConfiguration.getTouchSlop() >> 8)),
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1974, decoded);
                String changeAccessLabel = ((String) decoded[0]).intern();
                long uptimeMillis = SystemClock.uptimeMillis();
                decoded = new Object[1];
                decodeString((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 31, (char) KeyEvent.getDeadChar(0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2009, decoded);
                String readAccessLabel = ((String) decoded[0]).intern();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                int readWriteAccessLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 36;
                char readWriteAccessKey = (char) (59264 - Color.blue(0));
                float length = PointF.length(0.0F, 0.0F);
                decoded = new Object[1];
                decodeString(readWriteAccessLength, readWriteAccessKey,
                        2041 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), decoded);
                String readWriteAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(34 - ExpandableListView.getPackedPositionGroup(0L), (char) (MotionEvent.axisFromString("") + 9599),
                        2077 - (ViewConfiguration.getLongPressTimeout() >> 16), decoded);
                String writeAccessLabel = ((String) decoded[0]).intern();
                decoded = new Object[1];
                decodeString(Color.blue(0) + 34, (char) TextUtils.getTrimmedLength(""),
                        2111 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), decoded);
                String comSettingsLabel = ((String) decoded[0]).intern();

                // Logs both limits and then the access rights. A null comSettings throws before
                // the command is sent.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, lowerLimitLabel +
                        v.lowerLimit + upperLimitLabel +
                        v.upperLimit + changeAccessLabel +
                        v.changeAccess + readAccessLabel +
                        v.readAccess + readWriteAccessLabel +
                        v.readWriteAccess + writeAccessLabel +
                        v.writeAccess + comSettingsLabel +
                        v.comSettings.name());

                extraData = null;
                // Command code for creating a value file.
                commandCode = (byte) 0xCC;
                break;
            }
            // Any other file type is refused with UsageException. No command is built or sent.
            default : {
                decoded = new Object[1];
                decodeString(17 - (ViewConfiguration.getDoubleTapTimeout() >> 16), (char) (TextUtils.lastIndexOf("", '0') + 1),
                        2887 - (ViewConfiguration.getTouchSlop() >> 8), decoded);
                throw new UsageException(((String) decoded[0]).intern());
            }
        }

        // Both are assigned in exactly one of the two branches below before transceive uses them.
        DESFireCommand c;
        DESFireResponse response;

        // A transaction MAC file has its own communication rule. All other types take their mode
        // from the command code.
        if (settings.type == DESFireEV3File.EV3FileType.TransactionMac) {
        	// The command is sent enciphered if the key settings require authentication for file
        	// configuration data, or if either authentication flag is set. Otherwise it goes in
        	// plain. getKeySettings() must return EV2ApplicationKeySettings here, or the cast
        	// throws ClassCastException before anything is sent.
        	if(((EV2ApplicationKeySettings)getKeySettings()).isAuthenticationRequiredForFileConfigurationData()||mIsAuthenticated ||
            		mIsEv2Authenticated)
        		c = new DESFireCommand(commandCode, command, extraData, IDESFireEV1.CommunicationType.Enciphered, mCmdSet);
        	else
        		c = new DESFireCommand(commandCode, command, extraData, IDESFireEV1.CommunicationType.Plain, mCmdSet);

	        // The reply to a transaction MAC file creation is always read in plain mode, whatever
	        // mode the command used.
	        response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, getCommandSet());
        } else {
        	// Command and response use the same mode, looked up from the same command code, so the
        	// reply is decoded the way the command was sent.
        	c = new DESFireCommand(commandCode, command, getCommandCommunicationMode(commandCode), getCommandSet());

	        response = new DESFireResponse(getCommandCommunicationMode(commandCode), getCommandSet());
        }
        transceive(c, response);
        // invalidResponse runs only after transceive has filled the response. Reordering these two
        // lines would check an empty response.
        response.invalidResponse();
        int doneLength = (ViewConfiguration.getTouchSlop() >> 8) + 33;
        float minVolume = AudioTrack.getMinVolume();
        char doneKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        decoded = new Object[1];
        decodeString(doneLength, doneKey, Color.rgb(0, 0, 0) + 16780120, decoded);
        // This final debug line is reached only if transceive and invalidResponse both return
        // without throwing.
        modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, tag, ((String) decoded[0]).intern());
        int exitCounter = flowIndex + 55;
        flowCounter = exitCounter % 128;
        if (exitCounter % 2 == 0) {
            throw null;
        }
    }

}
