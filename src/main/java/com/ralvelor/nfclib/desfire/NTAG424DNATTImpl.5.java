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
import com.ralvelor.nfclib.CustomModules;

/**
 * Implements INTAG424DNATT. Each operation checks its arguments, builds a debug log text, then
 * hands off to MIFAREPrimeCommandController.INS or to mNTAG424DNATTHelper. A second log line
 * follows with the result.
 */
class NTAG424DNATTImpl implements INTAG424DNATT {

    private static int branchState;
    private static int branchSeed;
    /**
     * The readData overloads read through this helper. The write paths and isoReadBinary go to the
     * command controller directly.
     */
    private final NTAG424DNATTHelper mNTAG424DNATTHelper;

    // Log texts and parameter names are decoded at runtime by formatString into the given array.

    @Override
    public byte[] isoReadBinary(byte[] file, int offset, int length) {
        int count = 27 - TextUtils.indexOf("", "", 0);
        float minVolume = AudioTrack.getMinVolume();
        // The sign expression adds only -1, 0 or 1, so start is 2170, 2171 or 2172 for a negative,
        // zero or positive minimum volume.
        int start = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 2171;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // Likewise key is 16456, 16455 or 16454 for a negative, zero or positive timeout.
        char key = (char) (16455 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        // formatString writes its result into element 0, which is then cast to String. Each text
        // gets its own fresh one-element array.
        Object[] decoded = new Object[1];
        formatString(count, start, key, decoded);
        logDebug(((String) decoded[0]).intern());

        int count1 = 6 - TextUtils.lastIndexOf("", '0', 0, 0);
        int start1 = Drawable.resolveOpacity(0, 0) + 1552;
        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        char key1 = (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 6197);
        Object[] decoded1 = new Object[1];
        formatString(count1, start1, key1, decoded1);
        // Offset is checked before length, and both checks run before any log text that includes
        // them and before the command is built.
        ParameterValidator.validateNonNegative(offset, ((String) decoded1[0]).intern());

        int count2 = 11 - MotionEvent.axisFromString("");
        int start2 = 2198 - Color.red(0);
        // For a repeat timeout below 65536 ms the shift gives 0, so key2 is 0 in that case.
        char key2 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] decoded2 = new Object[1];
        formatString(count2, start2, key2, decoded2);
        ParameterValidator.validateNonNegative(length, ((String) decoded2[0]).intern());

        StringBuilder message = new StringBuilder();
        int count3 = 33 - ExpandableListView.getPackedPositionChild(0L);
        int start3 = ExpandableListView.getPackedPositionType(0L) + 2210;
        char key3 = (char) (android.os.Process.myPid() >> 22);
        Object[] decoded3 = new Object[1];
        formatString(count3, start3, key3, decoded3);
        message.append(((String) decoded3[0]).intern()).append(CustomModules.d().n(file));

        int count4 = TextUtils.indexOf("", '0') + 9;
        long uptimeMillis = SystemClock.uptimeMillis();
        int start4 = 2245 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        char key4 = (char) (35599 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        Object[] decoded4 = new Object[1];
        formatString(count4, start4, key4, decoded4);
        message.append(((String) decoded4[0]).intern()).append(offset);

        int count5 = 14 - View.MeasureSpec.getSize(0);
        int start5 = ExpandableListView.getPackedPositionType(0L) + 2252;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // The sign is taken against -1, not 0, so any thread time of 0 or more gives key5 = 19004.
        char key5 = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 19003);
        Object[] decoded5 = new Object[1];
        formatString(count5, start5, key5, decoded5);
        logDebug(message.append(((String) decoded5[0]).intern()).append(length).toString());

        // The caller's file, offset and length go into the command unchanged, and file itself is
        // not checked here. The result is cast to byte[], so this command must yield a byte array.
        byte[] response = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(new MFPReadBinaryCommand(
                file,
                offset,
                length
        ));

        StringBuilder responseMessage = new StringBuilder();
        int count6 = 23 - TextUtils.lastIndexOf("", '0', 0);
        int start6 = 2266 - View.resolveSize(0, 0);
        char key6 = (char) (34886 - Color.blue(0));
        Object[] decoded6 = new Object[1];
        formatString(count6, start6, key6, decoded6);
        logDebug(responseMessage.append(((String) decoded6[0]).intern()).append(CustomModules.d().n(response)).toString());

        branchState = (branchSeed + 75) % 128;
        return response;
    }

    @Override
    public byte[] readData(int fileNo, int offset, int length, NTAG424DNATTFileSettings fileSettings) {
        // The file number is the first check, ahead of offset, length and settings, so an invalid
        // number is dealt with before anything else in this method.
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);

        int count = 7 - TextUtils.indexOf("", "", 0);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int start = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1551;
        char key = (char) (6198 - View.getDefaultSize(0, 0));
        Object[] decoded = new Object[1];
        formatString(count, start, key, decoded);
        ParameterValidator.validateNonNegative(offset, ((String) decoded[0]).intern());

        int count1 = TextUtils.indexOf("", '0') + 8;
        int start1 = 1558 - (byte) KeyEvent.getModifierMetaStateMask();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // key1 is 2, 1 or 0 for a negative, zero or positive timeout.
        char key1 = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        Object[] decoded1 = new Object[1];
        formatString(count1, start1, key1, decoded1);
        ParameterValidator.validateNonNegative(length, ((String) decoded1[0]).intern());
        // The caller's settings are only validated here and then passed through. Unlike the other
        // overload, this one does not fetch settings from the card.
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);

        StringBuilder message = new StringBuilder();
        int count2 = 33 - TextUtils.indexOf("", '0');
        int start2 = 1566 - KeyEvent.keyCodeFromString("");
        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        char key2 = (char) ((globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) + 20455);
        Object[] decoded2 = new Object[1];
        formatString(count2, start2, key2, decoded2);
        message.append(((String) decoded2[0]).intern()).append(fileNo);

        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int count3 = 9 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        int start3 = 1600 - View.combineMeasuredStates(0, 0);
        char key3 = (char) (android.os.Process.getGidForName("") + 1);
        Object[] decoded3 = new Object[1];
        formatString(count3, start3, key3, decoded3);
        message.append(((String) decoded3[0]).intern()).append(offset);

        int count4 = View.resolveSize(0, 0) + 9;
        int start4 = View.resolveSizeAndState(0, 0, 0) + 1609;
        char key4 = (char) (Gravity.getAbsoluteGravity(0, 0) + 20557);
        Object[] decoded4 = new Object[1];
        formatString(count4, start4, key4, decoded4);
        logDebug(message.append(((String) decoded4[0]).intern()).append(length).toString());

        // The helper takes length before offset, the reverse of this method's parameter order.
        // Swapping them here would read the wrong range without any type error.
        byte[] data = mNTAG424DNATTHelper.readDataHelper(fileNo, length, offset, fileSettings);

        StringBuilder dataMessage = new StringBuilder();
        int count5 = TextUtils.indexOf("", '0', 0) + 22;
        long uptimeMillis = SystemClock.uptimeMillis();
        int start5 = 1619 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        char key5 = (char) (MotionEvent.axisFromString("") + 1);
        Object[] decoded5 = new Object[1];
        formatString(count5, start5, key5, decoded5);
        logDebug(dataMessage.append(((String) decoded5[0]).intern()).append(CustomModules.d().l(data)).toString());

        int nextState = branchState + 25;
        branchSeed = nextState % 128;
        if (nextState % 2 == 0) {
            throw null;
        }
        return data;
    }

    @Override
    public byte[] readData(int fileno, int offset, int length, MFPCard.CommunicationMode communicationMode, byte readCommandMode, byte cardKeyNo) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileno);

        int count = View.combineMeasuredStates(0, 0) + 7;
        float pointLength = PointF.length(0.0F, 0.0F);
        int start = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1552;
        char key = (char) (Color.red(0) + 6198);
        Object[] decoded = new Object[1];
        formatString(count, start, key, decoded);
        ParameterValidator.validateNonNegative(offset, ((String) decoded[0]).intern());

        int count1 = TextUtils.indexOf("", "", 0) + 7;
        int start1 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1559;
        char key1 = (char) (48 - AndroidCharacter.getMirror('0'));
        Object[] decoded1 = new Object[1];
        formatString(count1, start1, key1, decoded1);
        ParameterValidator.validateNonNegative(length, ((String) decoded1[0]).intern());
        // Only a null check here, whereas the write overload uses validateCommunicationMode.
        ParameterValidator.validateNotNull(communicationMode);

        StringBuilder message = new StringBuilder();
        int count2 = Color.alpha(0) + 51;
        int start2 = 1639 - Drawable.resolveOpacity(0, 0);
        float pointLength1 = PointF.length(0.0F, 0.0F);
        char key2 = (char) (pointLength1 > 0.0F ? 1 : pointLength1 == 0.0F ? 0 : -1);
        Object[] decoded2 = new Object[1];
        formatString(count2, start2, key2, decoded2);
        message.append(((String) decoded2[0]).intern()).append(fileno);

        int count3 = TextUtils.getOffsetAfter("", 0) + 9;
        int start3 = View.MeasureSpec.getSize(0) + 1600;
        char key3 = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
        Object[] decoded3 = new Object[1];
        formatString(count3, start3, key3, decoded3);
        message.append(((String) decoded3[0]).intern()).append(offset);

        int count4 = 57 - AndroidCharacter.getMirror('0');
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int start4 = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1609;
        float minVolume = AudioTrack.getMinVolume();
        char key4 = (char) (20557 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        Object[] decoded4 = new Object[1];
        formatString(count4, start4, key4, decoded4);
        message.append(((String) decoded4[0]).intern()).append(length);

        int count5 = 11 - TextUtils.getOffsetAfter("", 0);
        int start5 = TextUtils.indexOf("", "") + 1690;
        char key5 = (char) (42841 - Color.blue(0));
        Object[] decoded5 = new Object[1];
        formatString(count5, start5, key5, decoded5);
        message.append(((String) decoded5[0]).intern()).append(communicationMode);

        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int count6 = 13 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
        int start6 = (ViewConfiguration.getEdgeSlop() >> 16) + 1701;
        float maxVolume = AudioTrack.getMaxVolume();
        char key6 = (char) (27991 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] decoded6 = new Object[1];
        formatString(count6, start6, key6, decoded6);
        message.append(((String) decoded6[0]).intern()).append(readCommandMode);

        int count7 = TextUtils.indexOf("", "") + 18;
        int start7 = TextUtils.lastIndexOf("", '0', 0, 0) + 1715;
        char key7 = (char) (KeyEvent.getMaxKeyCode() >> 16);
        Object[] decoded7 = new Object[1];
        formatString(count7, start7, key7, decoded7);
        logDebug(message.append(((String) decoded7[0]).intern()).append(cardKeyNo).toString());

        // Settings are read for this file number after all argument checks and the request log
        // have run.
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileno);
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);
        // The settings must also give a non-null, non-empty byte form, not just pass the object
        // check above.
        ParameterValidator.validateNullOrEmpty(MFPDESFireFile.FileSettings.toByteArray(fileSettings));
        // Only data-type files may be read this way, and this is checked before the file size is
        // taken.
        ParameterValidator.validateDataFileType(fileSettings);
        // The size comes from the settings, not from the caller's length, and both are handed to
        // the helper.
        int fileSize = ParameterValidator.readDataGetFileSize(fileSettings);

        // The argument order differs from the signature here too: length comes before offset, and
        // fileSize comes last.
        byte[] data = mNTAG424DNATTHelper.readDataWithCommModeAndAccessRightsHelper(fileno,
                length, offset, communicationMode, readCommandMode, cardKeyNo, fileSize);

        StringBuilder dataMessage = new StringBuilder();
        long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
        int count8 = 21 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1);
        int start8 = 1617 - TextUtils.lastIndexOf("", '0', 0, 0);
        char key8 = (char) View.getDefaultSize(0, 0);
        Object[] decoded8 = new Object[1];
        formatString(count8, start8, key8, decoded8);
        logDebug(dataMessage.append(((String) decoded8[0]).intern()).append(CustomModules.d().l(data)).toString());

        branchSeed = (branchState + 31) % 128;
        return data;
    }


    @Override
    public void writeData(int fileNo, int offset, byte[] data, NTAG424DNATTFileSettings fileSettings) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);
        // Data is checked before offset, and before the log line below formats it.
        ParameterValidator.validateNullOrEmpty(data);

        int count = TextUtils.indexOf("", '0', 0, 0) + 8;
        int start = 1552 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 6197);
        Object[] decoded = new Object[1];
        formatString(count, start, key, decoded);
        ParameterValidator.validateNonNegative(offset, ((String) decoded[0]).intern());
        // The settings are checked here, before their getters are called in the delegating call.
        ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);

        StringBuilder message = new StringBuilder();
        int count1 = (KeyEvent.getMaxKeyCode() >> 16) + 28;
        int start1 = 1804 - TextUtils.lastIndexOf("", '0', 0, 0);
        char key1 = (char) Drawable.resolveOpacity(0, 0);
        Object[] decoded1 = new Object[1];
        formatString(count1, start1, key1, decoded1);
        message.append(((String) decoded1[0]).intern()).append(fileNo);

        int count2 = (ViewConfiguration.getEdgeSlop() >> 16) + 8;
        int start2 = 1763 - ExpandableListView.getPackedPositionChild(0L);
        char key2 = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] decoded2 = new Object[1];
        formatString(count2, start2, key2, decoded2);
        message.append(((String) decoded2[0]).intern()).append(offset);

        long elapsedRealtime = SystemClock.elapsedRealtime();
        int count3 = 7 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        int start3 = ImageFormat.getBitsPerPixel(0) + 1773;
        char key3 = (char) (33287 - (android.os.Process.myTid() >> 22));
        Object[] decoded3 = new Object[1];
        formatString(count3, start3, key3, decoded3);
        logDebug(message.append(((String) decoded3[0]).intern()).append(CustomModules.d().l(data)).toString());

        //Pass the file settings & file data
        writeData(fileNo, offset, data, fileSettings.getCommunicationMode(), // Communication mode
                fileSettings.getWriteAccess(),                          // Write Key
                fileSettings.getReadWriteAccess()                       // Read & Write Key
        );

        int count4 = (KeyEvent.getMaxKeyCode() >> 16) + 27;
        int start4 = 1778 - View.MeasureSpec.getMode(0);
        char key4 = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        Object[] decoded4 = new Object[1];
        formatString(count4, start4, key4, decoded4);
        logDebug(((String) decoded4[0]).intern());

        branchState = (branchSeed + 113) % 128;
    }

    @Override
    public void writeData(int fileNo, int offset, byte[] data, MFPCard.CommunicationMode communicationMode, byte writeCommandMode, byte cardKeyNo) {
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNo);

        int count = 6 - ImageFormat.getBitsPerPixel(0);
        int start = 1552 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char key = (char) (6198 - (android.os.Process.myPid() >> 22));
        Object[] decoded = new Object[1];
        formatString(count, start, key, decoded);
        ParameterValidator.validateNonNegative(offset, ((String) decoded[0]).intern());
        ParameterValidator.validateNullOrEmpty(data);
        // All three argument checks run before the log line that formats data.
        ParameterValidator.validateCommunicationMode(communicationMode);

        StringBuilder message = new StringBuilder();
        int count1 = Color.alpha(0) + 32;
        int start1 = 1732 - (ViewConfiguration.getJumpTapTimeout() >> 16);
        char key1 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 59114);
        Object[] decoded1 = new Object[1];
        formatString(count1, start1, key1, decoded1);
        message.append(((String) decoded1[0]).intern()).append(fileNo);

        int count2 = 8 - Color.alpha(0);
        int start2 = 1763 - ExpandableListView.getPackedPositionChild(0L);
        char key2 = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] decoded2 = new Object[1];
        formatString(count2, start2, key2, decoded2);
        message.append(((String) decoded2[0]).intern()).append(offset);

        int count3 = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 6;
        int start3 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1772;
        char key3 = (char) (View.MeasureSpec.getMode(0) + 33287);
        Object[] decoded3 = new Object[1];
        formatString(count3, start3, key3, decoded3);
        logDebug(message.append(((String) decoded3[0]).intern()).append(CustomModules.d().l(data)).toString());

        // The controller's return value is discarded. The completion log below is only reached if
        // this call returns normally.
        MIFAREPrimeCommandController.INS.executeCommand(new MFPWriteDataCommand(fileNo, offset, data, communicationMode, writeCommandMode, cardKeyNo));

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int count4 = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 22;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int start4 = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1833;
        char key4 = (char) (KeyEvent.normalizeMetaState(0) + 8732);
        Object[] decoded4 = new Object[1];
        formatString(count4, start4, key4, decoded4);
        logDebug(((String) decoded4[0]).intern());

        int nextState = branchState + 43;
        branchSeed = nextState % 128;
        if (nextState % 2 == 0) {
            int trap = 92 / 0;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
