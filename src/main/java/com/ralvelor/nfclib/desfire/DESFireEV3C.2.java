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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

/**
 * DESFireEV3C This class contains the methods and properties related to
 * DESFire EV3C smart card technology.
 */

class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {

    // Counters stepped along the control flow and checked against each other.
    private static int branchFlag = 1;
    private static int branchCounter;

    /**
     * Builds a create-file command from fileId followed by the serialized settings, picks the
     * command byte from settings.type and sends it to the card. Unsupported types, value limits of
     * -1 and transaction MAC files whose writeAccess is not 0x0F end in UsageException before
     * anything is sent.
     */
    private void createFileIntern(byte[] fileId, DESFireEV3CFile.EV3CFileSettings settings) {
        // Each successful case sets its own code: 0xCD standard data, 0xCB backup data, 0xCC
        // value, 0xC0 cyclic record, 0xC1 linear record, 0xCE transaction MAC. The value is
        // narrowed to a byte when the command is built.
        int cmd = -1;
        // Stays null for every type except TransactionMac, the only case that fills it.
        byte[] data = null;
        byte[] dataPlain = null;

        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] tagOut = new Object[1];
        // Each decodeString call writes its result into slot 0 of the one-element array passed
        // last. The result is interned and used as a log tag, log label or exception message.
        // myStack is the tag of every log call in this method.
        decodeString((char) (55788 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                11 - (ViewConfiguration.getEdgeSlop() >> 16),
                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 37, tagOut);
        String myStack = ((String) tagOut[0]).intern();
        Object[] separatorOut = new Object[1];
        decodeString((char) View.MeasureSpec.getSize(0),
                15 - TextUtils.getOffsetBefore("", 0),
                261 - (android.os.Process.myPid() >> 22), separatorOut);
        // myStack3 is logged between the fileId dump and the settings dump in each per-type
        // summary.
        String myStack3 = ((String) separatorOut[0]).intern();
        Object[] prefixOut = new Object[1];
        decodeString((char) (47475 - TextUtils.lastIndexOf("", '0', 0, 0)),
                36 - TextUtils.lastIndexOf("", '0', 0),
                TextUtils.getOffsetBefore("", 0) + 516, prefixOut);
        // myStack1 prefixes the fileId dump in every case except DataStandard, which decodes its
        // own prefix below.
        String myStack1 = ((String) prefixOut[0]).intern();

        // The copy, not fileId itself, is joined with the settings bytes, and the caller's array
        // is only read again for the debug dumps. A null fileId fails here with
        // NullPointerException, after the first three labels have been decoded.
        byte[] tempCopy = Arrays.copyOf(fileId, fileId.length);
        // Switching over an enum throws NullPointerException when settings.type is null.
        switch (settings.type) {
            case DataStandard: {
                DESFireEV3CFile.StdEV3CDataFileSettings stdFSDataFileSettings =
                        (DESFireEV3CFile.StdEV3CDataFileSettings) settings;
                byte[] settingsData = DESFireEV3CFile.StdEV3CDataFileSettings.toByteArray(stdFSDataFileSettings);
                data = mUtility.concatenate(tempCopy, settingsData);
                long threadTime = SystemClock.currentThreadTimeMillis();
                Object[] stdPrefixOut = new Object[1];
                decodeString((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1),
                        38 - (ViewConfiguration.getTapTimeout() >> 16),
                        223 - KeyEvent.normalizeMetaState(0), stdPrefixOut);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, ((String) stdPrefixOut[0]).intern()
                        + mUtility.dumpBytes(fileId) + myStack3
                        + mUtility.dumpBytes(settingsData));
                DESFireEV3CFile.EV3CDataFileSettings dataSettings = (DESFireEV3CFile.EV3CDataFileSettings) settings;

                Object[] sizeOut = new Object[1];
                decodeString((char) ((android.os.Process.myTid() >> 22) + 51991),
                        59 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                        276 - (ViewConfiguration.getKeyRepeatDelay() >> 16), sizeOut);
                String sizeLabel = ((String) sizeOut[0]).intern();
                Object[] changeOut = new Object[1];
                decodeString((char) (ImageFormat.getBitsPerPixel(0) + 1),
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 37,
                        335 - Drawable.resolveOpacity(0, 0), changeOut);
                String changeLabel = ((String) changeOut[0]).intern();
                Object[] readOut = new Object[1];
                decodeString((char) (TextUtils.indexOf("", '0') + 8107),
                        (ViewConfiguration.getEdgeSlop() >> 16) + 34,
                        Color.red(0) + 372, readOut);
                String readLabel = ((String) readOut[0]).intern();
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                Object[] readWriteOut = new Object[1];
                decodeString((char) (63115 - ExpandableListView.getPackedPositionGroup(0L)),
                        38 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                        View.resolveSize(0, 0) + 406, readWriteOut);
                String readWriteLabel = ((String) readWriteOut[0]).intern();
                long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Object[] writeOut = new Object[1];
                decodeString((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        35 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1),
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 444, writeOut);
                String writeLabel = ((String) writeOut[0]).intern();
                long elapsed = SystemClock.elapsedRealtime();
                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] comOut = new Object[1];
                decodeString((char) View.getDefaultSize(0, 0),
                        37 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1),
                        (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 479, comOut);
                String comLabel = ((String) comOut[0]).intern();
                // Logs fileSize, the four access fields and the comSettings name, each after its
                // decoded label. A null comSettings makes name() throw NullPointerException,
                // before the command is sent.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, sizeLabel
                        + dataSettings.fileSize + changeLabel
                        + dataSettings.changeAccess + readLabel
                        + dataSettings.readAccess + readWriteLabel
                        + dataSettings.readWriteAccess + writeLabel
                        + dataSettings.writeAccess + comLabel
                        + dataSettings.comSettings.name());
                // branchFlag is rewritten from branchCounter. The % 128 keeps it within 0..127 as
                // long as branchCounter is not negative.
                branchFlag = (branchCounter + 5) % 128;

                cmd = 0xCD;
                break;
            }
            case DataBackup: {
                DESFireEV3CFile.BackupEV3CDataFileSettings backupFSDataFileSettings =
                        (DESFireEV3CFile.BackupEV3CDataFileSettings) settings;
                byte[] settingsData = DESFireEV3CFile.BackupEV3CDataFileSettings.toByteArray(backupFSDataFileSettings);
                data = mUtility.concatenate(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.dumpBytes(fileId) + myStack3
                        + mUtility.dumpBytes(settingsData));
                DESFireEV3CFile.EV3CDataFileSettings b_dataSettings = (DESFireEV3CFile.EV3CDataFileSettings) settings;

                Object[] sizeOut = new Object[1];
                decodeString((char) TextUtils.getOffsetAfter("", 0),
                        65 - TextUtils.getCapsMode("", 0, 0),
                        View.resolveSize(0, 0) + 553, sizeOut);
                String sizeLabel = ((String) sizeOut[0]).intern();
                Object[] changeOut = new Object[1];
                decodeString((char) (705 - TextUtils.lastIndexOf("", '0', 0, 0)),
                        40 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                        618 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), changeOut);
                String changeLabel = ((String) changeOut[0]).intern();
                Object[] readOut = new Object[1];
                decodeString((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                        View.resolveSize(0, 0) + 37,
                        657 - TextUtils.indexOf("", '0', 0), readOut);
                String readLabel = ((String) readOut[0]).intern();
                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] readWriteOut = new Object[1];
                decodeString((char) ((groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 1116),
                        41 - Color.alpha(0),
                        (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 694, readWriteOut);
                String readWriteLabel = ((String) readWriteOut[0]).intern();
                Object[] writeOut = new Object[1];
                decodeString((char) (View.MeasureSpec.getMode(0) + 35511),
                        39 - (KeyEvent.getMaxKeyCode() >> 16),
                        (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 736, writeOut);
                String writeLabel = ((String) writeOut[0]).intern();
                Object[] comOut = new Object[1];
                decodeString((char) (ViewConfiguration.getFadingEdgeLength() >> 16),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 39,
                        775 - TextUtils.getOffsetBefore("", 0), comOut);
                String comLabel = ((String) comOut[0]).intern();
                // Same summary for a backup file, read through the shared EV3CDataFileSettings
                // view of the same settings object.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, sizeLabel
                        + b_dataSettings.fileSize + changeLabel
                        + b_dataSettings.changeAccess + readLabel
                        + b_dataSettings.readAccess + readWriteLabel
                        + b_dataSettings.readWriteAccess + writeLabel
                        + b_dataSettings.writeAccess + comLabel
                        + b_dataSettings.comSettings.name());
                cmd = 0xCB;
                break;
            }
            case Value: {
                DESFireEV3CFile.ValueFileSettings valueFileSettings = (DESFireEV3CFile.ValueFileSettings) settings;
                byte[] settingsData = DESFireEV3CFile.ValueFileSettings.toByteArray(valueFileSettings);
                data = mUtility.concatenate(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.dumpBytes(fileId) + myStack3
                        + mUtility.dumpBytes(settingsData));
                // In Java 0xFFFFFFFF is the int literal -1. So this rejects a lowerLimit of -1, as
                // well as anything below Integer.MIN_VALUE, with a UsageException before any
                // command is built or sent.
                if (valueFileSettings.lowerLimit < Integer.MIN_VALUE ||
                        valueFileSettings.lowerLimit == 0xFFFFFFFF) {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Object[] errorOut = new Object[1];
                    decodeString((char) ((KeyEvent.getMaxKeyCode() >> 16) + 25509),
                            32 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                            TextUtils.indexOf("", '0') + 815, errorOut);
                    throw new UsageException(((String) errorOut[0]).intern());
                }
                // upperLimit follows the same rules: at least Integer.MIN_VALUE and not -1
                // (0xFFFFFFFF). Failing either skips the break below and falls through to the
                // UsageException at the end of this case.
                if (valueFileSettings.upperLimit >= Integer.MIN_VALUE) {
                    // branchCounter is static, so this step shares state with every instance and
                    // every earlier call. When branchCounter + 1 is even, throw null raises a
                    // NullPointerException here. That happens after the lower limit was accepted
                    // but before the value file is logged or sent, and branchFlag has already been
                    // rewritten.
                    int nextCount = branchCounter + 1;
                    branchFlag = nextCount % 128;
                    // consistency check on the flow counters
                    if (nextCount % 2 == 0) {
                        throw null;
                    }
                    if (valueFileSettings.upperLimit != 0xFFFFFFFF) {
                        long uptime = SystemClock.uptimeMillis();
                        Object[] lowerOut = new Object[1];
                        decodeString((char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1),
                                58 - ((android.os.Process.getThreadPriority(0) + 20) >> 6),
                                876 - (ViewConfiguration.getPressedStateDuration() >> 16), lowerOut);
                        String lowerLabel = ((String) lowerOut[0]).intern();
                        Object[] upperOut = new Object[1];
                        decodeString((char) (27074 - View.getDefaultSize(0, 0)),
                                30 - MotionEvent.axisFromString(""),
                                ImageFormat.getBitsPerPixel(0) + 935, upperOut);
                        String upperLabel = ((String) upperOut[0]).intern();
                        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Object[] changeOut = new Object[1];
                        decodeString((char) ((childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 55157),
                                35 - (ViewConfiguration.getLongPressTimeout() >> 16),
                                Gravity.getAbsoluteGravity(0, 0) + 965, changeOut);
                        String changeLabel = ((String) changeOut[0]).intern();
                        Object[] readOut = new Object[1];
                        decodeString((char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 48474),
                                31 - TextUtils.lastIndexOf("", '0', 0, 0),
                                Color.alpha(0) + 1000, readOut);
                        String readLabel = ((String) readOut[0]).intern();
                        long elapsed = SystemClock.elapsedRealtime();
                        Object[] readWriteOut = new Object[1];
                        decodeString((char) (1 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1)),
                                35 - android.os.Process.getGidForName(""),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1033, readWriteOut);
                        String readWriteLabel = ((String) readWriteOut[0]).intern();
                        Object[] writeOut = new Object[1];
                        decodeString((char) TextUtils.indexOf("", "", 0, 0),
                                34 - TextUtils.getTrimmedLength(""),
                                TextUtils.getCapsMode("", 0, 0) + 1068, writeOut);
                        String writeLabel = ((String) writeOut[0]).intern();
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Object[] comOut = new Object[1];
                        decodeString((char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 34,
                                1101 - android.os.Process.getGidForName(""), comOut);
                        String comLabel = ((String) comOut[0]).intern();
                        // Runs only once both limits have passed the checks, so a rejected value
                        // file is never summarised.
                        modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, lowerLabel
                                + valueFileSettings.lowerLimit + upperLabel
                                + valueFileSettings.upperLimit + changeLabel
                                + valueFileSettings.changeAccess + readLabel
                                + valueFileSettings.readAccess + readWriteLabel
                                + valueFileSettings.readWriteAccess + writeLabel
                                + valueFileSettings.writeAccess + comLabel
                                + valueFileSettings.comSettings.name());
                        cmd = 0xCC;
                        break;
                    }
                }
                // Reached only when upperLimit is below Integer.MIN_VALUE or equals -1.
                Object[] errorOut = new Object[1];
                decodeString((char) Gravity.getAbsoluteGravity(0, 0),
                        ExpandableListView.getPackedPositionChild(0L) + 32,
                        845 - (KeyEvent.getMaxKeyCode() >> 16), errorOut);
                throw new UsageException(((String) errorOut[0]).intern());
            }
            case RecordCyclic: {
                DESFireEV3CFile.RecordFileSettings recFileSettings =
                        (DESFireEV3CFile.RecordFileSettings) settings;
                byte[] settingsData = DESFireEV3CFile.RecordFileSettings.toByteArray(recFileSettings);
                data = mUtility.concatenate(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.dumpBytes(fileId) + myStack3
                        + mUtility.dumpBytes(settingsData));

                Object[] maxOut = new Object[1];
                decodeString((char) ((android.os.Process.myTid() >> 22) + 29337),
                        69 - (ViewConfiguration.getTouchSlop() >> 8),
                        (android.os.Process.myTid() >> 22) + 1136, maxOut);
                String maxLabel = ((String) maxOut[0]).intern();
                Object[] sizeOut = new Object[1];
                decodeString((char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 46470),
                        TextUtils.getTrimmedLength("") + 32,
                        (ViewConfiguration.getTouchSlop() >> 8) + 1205, sizeOut);
                String sizeLabel = ((String) sizeOut[0]).intern();
                Object[] currentOut = new Object[1];
                decodeString((char) View.resolveSize(0, 0),
                        37 - View.combineMeasuredStates(0, 0),
                        1237 - (android.os.Process.myTid() >> 22), currentOut);
                String currentLabel = ((String) currentOut[0]).intern();
                long elapsed = SystemClock.elapsedRealtime();
                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                Object[] changeOut = new Object[1];
                decodeString((char) ((elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) - 1),
                        36 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1),
                        (ViewConfiguration.getTapTimeout() >> 16) + 1274, changeOut);
                String changeLabel = ((String) changeOut[0]).intern();
                Object[] readOut = new Object[1];
                decodeString((char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        33 - KeyEvent.getDeadChar(0, 0),
                        1310 - View.MeasureSpec.makeMeasureSpec(0, 0), readOut);
                String readLabel = ((String) readOut[0]).intern();
                long cpuTime = android.os.Process.getElapsedCpuTime();
                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] readWriteOut = new Object[1];
                decodeString((char) (1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1)),
                        (ViewConfiguration.getEdgeSlop() >> 16) + 37,
                        1344 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1), readWriteOut);
                String readWriteLabel = ((String) readWriteOut[0]).intern();
                float minVolume = AudioTrack.getMinVolume();
                Object[] writeOut = new Object[1];
                decodeString((char) (13017 - (byte) KeyEvent.getModifierMetaStateMask()),
                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 36,
                        -16775836 - Color.rgb(0, 0, 0), writeOut);
                String writeLabel = ((String) writeOut[0]).intern();
                float minVolume1 = AudioTrack.getMinVolume();
                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                Object[] comOut = new Object[1];
                decodeString((char) TextUtils.getTrimmedLength(""),
                        (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 35,
                        (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 1415, comOut);
                String comLabel = ((String) comOut[0]).intern();
                // The record counts and record size are logged as they stand; nothing here checks
                // that currentNumberOfRecords fits within maxNumberOfRecords.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, maxLabel
                        + recFileSettings.maxNumberOfRecords + sizeLabel
                        + recFileSettings.recordSize + currentLabel
                        + recFileSettings.currentNumberOfRecords + changeLabel
                        + recFileSettings.changeAccess + readLabel
                        + recFileSettings.readAccess + readWriteLabel
                        + recFileSettings.readWriteAccess + writeLabel
                        + recFileSettings.writeAccess + comLabel
                        + recFileSettings.comSettings.name());
                // The same scheme runs in the other direction, deriving branchCounter from
                // branchFlag. For example, a branchFlag of 60 gives (60 + 71) % 128 = 3.
                branchCounter = (branchFlag + 71) % 128;

                cmd = 0xC0;
                break;
            }
            case RecordLinear: {
                DESFireEV3CFile.RecordFileSettings r_dataSettings =
                        (DESFireEV3CFile.RecordFileSettings) settings;
                byte[] settingsData = DESFireEV3CFile.RecordFileSettings.toByteArray(r_dataSettings);
                data = mUtility.concatenate(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.dumpBytes(fileId) + myStack3
                        + mUtility.dumpBytes(settingsData));

                Object[] maxOut = new Object[1];
                decodeString((char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        AndroidCharacter.getMirror('0') + 29,
                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1451, maxOut);
                String maxLabel = ((String) maxOut[0]).intern();
                Object[] sizeOut = new Object[1];
                decodeString((char) (TextUtils.indexOf("", '0') + 6584),
                        Color.alpha(0) + 38,
                        1527 - TextUtils.lastIndexOf("", '0', 0, 0), sizeOut);
                String sizeLabel = ((String) sizeOut[0]).intern();
                long threadTime = SystemClock.currentThreadTimeMillis();
                Object[] currentOut = new Object[1];
                decodeString((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 39346),
                        -16777173 - Color.rgb(0, 0, 0),
                        View.MeasureSpec.getSize(0) + 1566, currentOut);
                String currentLabel = ((String) currentOut[0]).intern();
                long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                Object[] changeOut = new Object[1];
                decodeString((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                        42 - Color.alpha(0),
                        1608 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1), changeOut);
                String changeLabel = ((String) changeOut[0]).intern();
                Object[] readOut = new Object[1];
                decodeString((char) KeyEvent.getDeadChar(0, 0),
                        View.getDefaultSize(0, 0) + 39,
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 1651, readOut);
                String readLabel = ((String) readOut[0]).intern();
                Object[] readWriteOut = new Object[1];
                decodeString((char) (56205 - TextUtils.indexOf("", "")),
                        43 - Color.argb(0, 0, 0, 0),
                        Color.alpha(0) + 1690, readWriteOut);
                String readWriteLabel = ((String) readWriteOut[0]).intern();
                Object[] writeOut = new Object[1];
                decodeString((char) (48 - AndroidCharacter.getMirror('0')),
                        41 - TextUtils.getCapsMode("", 0, 0),
                        -16775483 - Color.rgb(0, 0, 0), writeOut);
                String writeLabel = ((String) writeOut[0]).intern();
                Object[] comOut = new Object[1];
                decodeString((char) KeyEvent.getDeadChar(0, 0),
                        TextUtils.indexOf("", '0', 0) + 42,
                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1774, comOut);
                String comLabel = ((String) comOut[0]).intern();
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, maxLabel
                        + r_dataSettings.maxNumberOfRecords + sizeLabel
                        + r_dataSettings.recordSize + currentLabel
                        + r_dataSettings.currentNumberOfRecords + changeLabel
                        + r_dataSettings.changeAccess + readLabel
                        + r_dataSettings.readAccess + readWriteLabel
                        + r_dataSettings.readWriteAccess + writeLabel
                        + r_dataSettings.writeAccess + comLabel
                        + r_dataSettings.comSettings.name());

                cmd = 0xC1;
                break;
            }
            case TransactionMac: {
                // Only a writeAccess of 0x0F is accepted for a transaction MAC file. The check
                // runs before the cast, so any other value fails with UsageException whatever the
                // concrete settings class is.
                if (settings.writeAccess == 0x0F) {
                    DESFireEV3CFile.EV3CTransactionMacFileSettings transMACFileSettings =
                            (DESFireEV3CFile.EV3CTransactionMacFileSettings) settings;
                    byte[] settingsData = DESFireEV3CFile.EV3CTransactionMacFileSettings.toByteArray(transMACFileSettings);
                    data = mUtility.concatenate(tempCopy, settingsData);
                    // The fileId and settings bytes are split at offset 5. The first five bytes
                    // stay in data, and everything after them goes into dataPlain, which
                    // DESFireCommand receives as a separate argument. dataPlain must be taken
                    // before the next line overwrites data. With exactly five bytes in total,
                    // dataPlain is empty. With fewer than five, Arrays.copyOfRange gets a from
                    // greater than its to and throws IllegalArgumentException.
                    dataPlain = Arrays.copyOfRange(data, 5, data.length);
                    data = Arrays.copyOfRange(data, 0, 5);
                    // Only the raw fileId and settings bytes are logged for a transaction MAC
                    // file, not the split into data and dataPlain.
                    modulesObj.getLogger().log(
                            ILogger.LogLevel.DEBUG, myStack,
                            myStack1
                                    + mUtility.dumpBytes(fileId) + myStack3
                                    + mUtility.dumpBytes(settingsData));

                    cmd = 0xCE;
                } else {
                    Object[] errorOut = new Object[1];
                    decodeString((char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            63 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                            1815 - TextUtils.getTrimmedLength(""), errorOut);
                    throw new UsageException(((String) errorOut[0]).intern());
                }
                break;
            }
            // Types with no case here fail with UsageException before any command is built.
            default: {
                Object[] errorOut = new Object[1];
                decodeString((char) (Color.rgb(0, 0, 0) + 16777216),
                        TextUtils.indexOf("", '0', 0, 0) + 18,
                        1878 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), errorOut);
                throw new UsageException(((String) errorOut[0]).intern());
            }
        }
        // At this point cmd always holds one of the six create-file codes. Every path that would
        // leave it at -1 has already thrown inside the switch.
        DESFireCommand fileCmd;
        DESFireResponse fileRsp;
        if (settings.type == DESFireEV3File.EV3FileType.TransactionMac) {
            // branchCounter is stepped before getKeySettings is called, so it changes even if what
            // follows throws.
            branchCounter = (branchFlag + 1) % 128;
            // The transaction MAC file is created Enciphered when the application key settings
            // require authentication for file configuration data, or when either authentication
            // flag is set on this instance. Otherwise it is sent Plain. The cast needs
            // getKeySettings() to return EV2ApplicationKeySettings, or a ClassCastException
            // follows.
            if (((EV2ApplicationKeySettings) (this.getKeySettings()))
                    .isAuthenticationRequiredForFileConfigurationData() ||
                    this.mIsAuthenticated ||
                    this.mIsEv2Authenticated) {
                fileCmd = new DESFireCommand((byte) cmd, data, dataPlain
                        , IDESFireEV1.CommunicationType.Enciphered
                        , mCmdSet);
            } else {
                fileCmd = new DESFireCommand((byte) cmd, data, dataPlain
                        , IDESFireEV1.CommunicationType.Plain
                        , mCmdSet);

            }
            // The response is always read as Plain, whichever mode the command used above.
            fileRsp = new DESFireResponse(IDESFireEV1.CommunicationType.Plain
                    , getCommandSet());

        } else {
            // Every type except TransactionMac uses the mode that getCommandCommunicationMode
            // reports for this command byte. The same mode is used for both the command and the
            // response, so the two always agree.
            fileCmd = new DESFireCommand((byte) cmd, data
                    , this.getCommandCommunicationMode((byte) cmd)
                    , this.getCommandSet());
            fileRsp = new DESFireResponse(
                    this.getCommandCommunicationMode((byte) cmd)
                    , this.getCommandSet());

        }

        // The completion log below is reached only when transceive and invalidResponse both return
        // normally.
        transceive(fileCmd, fileRsp);
        fileRsp.invalidResponse();

        float maxVolume = AudioTrack.getMaxVolume();
        Object[] doneOut = new Object[1];
        decodeString((char) (46346 - Color.alpha(0)),
                TextUtils.indexOf("", '0', 0, 0) + 34,
                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1894, doneOut);
        modulesObj.getLogger().log
                (ILogger.LogLevel.DEBUG
                        , myStack
                        , ((String) doneOut[0]).intern()
                );

    }


}
