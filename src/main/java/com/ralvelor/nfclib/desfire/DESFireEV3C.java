package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ILogger;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import com.ralvelor.nfclib.exceptions.UsageException;
import java.util.Arrays;
import com.runtime.state.ExchangeState;
import java.lang.reflect.Method;
import java.util.Map;
import unnamed.ReflectionLoader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import android.graphics.PointF;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.defaultimpl.KeyData;
import javax.crypto.spec.SecretKeySpec;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.exceptions.PICCException;

class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {

	private static int decoderCounter;
	private static int decoderState = 1;
	/**
	 * branchCounter and branchState are stepped modulo 128 by the static initializer and by the
	 * two MFC configuration builders. Their values therefore depend on every earlier call in the
	 * process, not on the current instance.
	 */
	private static int branchCounter = 1;
	/**
	 * Assigned exactly once, in the static initializer below, from a decodeString result. Being
	 * static and final, it stays fixed for the life of the class.
	 */
	private static final String TAG;
	private static int branchState;

	static {
		// decode fills encodedChars and decodeKey, which every decodeString call reads, so it must
		// run before the tag lookup that follows. Those two fields are declared further down
		// without initializers, so Java's textual order of static initialization leaves the values
		// set here in place. Counters declared later with "= 1" initializers, such as
		// decodeBranchState, are set back to 1 after this block finishes.
		decode();
		// the tag is decoded at runtime from the string table
		char tagKey = (char) ((android.os.Process.myPid() >> 22) + 55788);
		// decodeString takes (salt, length, offset, result). So the local named tagOffset is
		// really the character count, and tagLength is the start position in encodedChars. Several
		// later call sites also pass "offset" and "length" locals by position, with the names
		// swapped in the same way.
		int tagOffset = TextUtils.getOffsetBefore("", 0) + 11;
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int tagLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 37;
		Object[] tagResult = new Object[1];
		decodeString(tagKey, tagOffset, tagLength, tagResult);
		// Interning makes repeated lookups of equal text share one String instance.
		TAG = ((String) tagResult[0]).intern();
		// branchCounter already holds its initializer value here because its field is declared
		// above this block. With 1 it gives (1 + 75) % 128 = 76.
		branchState = (branchCounter + 75) % 128;
	}

	/**
	 * mType is assigned only after super(customModules) has returned. getDeliveryType later
	 * compares getType() with CardType.DESFireEV3C and returns null for any other type.
	 */
	DESFireEV3C(CustomModules customModules) {
		super(customModules);
		mType=CardType.DESFireEV3C;
	}

	
	/**
	 * Turns a list of block numbers into an 8-byte bitmap and logs the bitmap as hex. Block n sets
	 * bit n % 8 of byte n / 8. restrictMFCUpdate sends the result as the configuration part of the
	 * restriction command.
	 */
	private byte[] constructMFCRestrictConfiguration(
			byte mfcRestrictConfiguration[]) {
		// Eight bytes give 64 bit positions, so blocks 0 to 63 can be marked. A block of 64 or
		// more makes index 8 or more, and res[index] then throws ArrayIndexOutOfBoundsException.
		byte res[] = new byte[8];
		for (int count = 0; count < mfcRestrictConfiguration.length; count++) {
			branchState = (branchCounter + 1) % 128;
			// The byte is sign-extended, so a stored value of 0x80 or above becomes negative and
			// takes the else branch. There the default case of getByteForMFCRestrictConfiguration
			// returns 0, so res does not change. A repeated block number just ORs the same bit
			// again.
			int block = mfcRestrictConfiguration[count];
			if (block >= 8) {
				// Worked example: block 10 gives index 10 / 8 = 1. The loop below reduces restBits
				// from 10 to 2, so bit value 4 is ORed into res[1], giving 0x04.
				int index = block / 8;
				int restBits = block;
				// For the non-negative values that reach this loop, the repeated subtraction
				// equals block % 8.
				while (restBits >= 8) {
					restBits -= 8;
				}
				res[index] = (byte) (getByteForMFCRestrictConfiguration(restBits) | res[index]);
			} else {
				// Blocks 0 to 7 go into the first byte: block 0 sets 0x01, and block 7 sets 0x80,
				// which is returned as -128.
				res[0] = (byte) (getByteForMFCRestrictConfiguration(block) | res[0]);
			}
			branchCounter = (branchState + 123) % 128;
		}

		// The debug line is a decoded prefix followed by the bitmap as hex. Logging does not
		// change the returned array.
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		// log tag and message prefix are decoded at runtime
		char tagKey = (char) (TextUtils.getTrimmedLength("") + 55788);
		int tagOffset = (byte) KeyEvent.getModifierMetaStateMask() + 12;
		int tagLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 38;
		Object[] tagResult = new Object[1];
		decodeString(tagKey, tagOffset, tagLength, tagResult);
		String tag = ((String) tagResult[0]).intern();
		StringBuilder builder = new StringBuilder();
		char messageKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
		int messageOffset = MotionEvent.axisFromString("") + 29;
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		int messageLength = 2960 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
		Object[] messageResult = new Object[1];
		decodeString(messageKey, messageOffset, messageLength, messageResult);
		logger.log(level, tag,
				builder.append(((String) messageResult[0]).intern()).append(this.mUtility.bytesToHexString(res)).toString());
		return res;
	}

	/**
	 * Builds the value-pair part of the restriction command: a count byte, a flag byte from
	 * generateFlagForMFCValuePair, then the bytes of each pair's getValuePair. restrictMFCUpdate
	 * validates the array length before calling here.
	 */
	private byte[] constructMFCValuePairConfiguration(
			EV3CMFCValuePairConfiguration ValueBlocks[]) {
		int counter = branchCounter;
		int step = counter + 13;
		branchState = step % 128;
		if (step % 2 != 0) {
			int length = ValueBlocks.length;
			throw null;
		}
		// With an empty array nothing below runs, and the single byte 0x00 is logged and returned.
		byte valueBlockConfiguration[] = { 0x00 };

		if (ValueBlocks.length > 0) {
			counter += 67;
			branchState = counter % 128;
			// The count is stored narrowed to a byte, so the layout starts with [count, flag];
			// three pairs, for example, start with 0x03.
			valueBlockConfiguration[0] = (byte) ValueBlocks.length;
			// The flag depends only on the number of pairs, not on what they contain.
			// generateFlagForMFCValuePair reads only the array length.
			byte flag = generateFlagForMFCValuePair(ValueBlocks);
			valueBlockConfiguration = this.mUtility.appendByte(
					valueBlockConfiguration, flag);
			// The join direction depends on the parity of branchState + 87. branchState is not
			// written inside this loop, so every iteration takes the same branch. In the else
			// branch each pair's bytes are appended after what is already built, which keeps input
			// order.
			for (int i = 0; i < ValueBlocks.length; i++) {
				int loopStep = branchState + 87;
				branchCounter = loopStep % 128;
				if (loopStep % 2 == 0) {
					valueBlockConfiguration = this.mUtility.concat(
							ValueBlocks[i].getValuePair(),
							valueBlockConfiguration);
					i += 87;
				} else
					valueBlockConfiguration = this.mUtility.concat(
							valueBlockConfiguration,
							ValueBlocks[i].getValuePair());
			}
		}

		// Logging also runs for empty input, after the configuration is final.
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		// log tag and message prefix are decoded at runtime
		char tagKey = (char) (55787 - MotionEvent.axisFromString(""));
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		int tagOffset = 10 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
		float minVolume = AudioTrack.getMinVolume();
		int tagLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 38;
		Object[] tagResult = new Object[1];
		decodeString(tagKey, tagOffset, tagLength, tagResult);
		String tag = ((String) tagResult[0]).intern();
		StringBuilder builder = new StringBuilder();
		char messageKey = (char) (17453 - TextUtils.indexOf("", '0', 0, 0));
		int messageOffset = Color.green(0) + 30;
		int messageLength = TextUtils.getOffsetBefore("", 0) + 2894;
		Object[] messageResult = new Object[1];
		decodeString(messageKey, messageOffset, messageLength, messageResult);
		logger.log(level, tag,
				builder.append(((String) messageResult[0]).intern()).append(this.mUtility.bytesToHexString(valueBlockConfiguration)).toString());
		return valueBlockConfiguration;
	}

    /*
     * DESFireEV3C This class contains the methods and properties related to
     * DESFire EV3C smart card technology.
     */

    // Counters stepped along the control flow and checked against each other.
    private static int branchFlag = 1;
    private static int createFileBranchCounter;

    /**
     * Shared body of both createFile overloads. It serializes the settings for the file type, puts
     * the file identifier bytes in front, picks the command byte, logs the parameters, sends the
     * command and logs completion. fileId is one byte from createFile(int, ...), or three bytes
     * (file number plus two ISO identifier bytes) from the ISO overload.
     */
    private void createFileIntern(byte[] fileId, DESFireEV3CFile.EV3CFileSettings settings) {
        // cmd keeps -1 only on paths that throw: every case either sets it and breaks, or throws,
        // before the send below.
        int cmd = -1;
        byte[] data = null;
        byte[] dataPlain = null;

        // Three strings are decoded once here and reused by several cases below: the tag, the text
        // placed between the file id hex and the settings hex, and a common log prefix.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] tagOut = new Object[1];
        decodeString((char) (55788 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                11 - (ViewConfiguration.getEdgeSlop() >> 16),
                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 37, tagOut);
        String myStack = ((String) tagOut[0]).intern();
        Object[] separatorOut = new Object[1];
        decodeString((char) View.MeasureSpec.getSize(0),
                15 - TextUtils.getOffsetBefore("", 0),
                261 - (android.os.Process.myPid() >> 22), separatorOut);
        String myStack3 = ((String) separatorOut[0]).intern();
        Object[] prefixOut = new Object[1];
        decodeString((char) (47475 - TextUtils.lastIndexOf("", '0', 0, 0)),
                36 - TextUtils.lastIndexOf("", '0', 0),
                TextUtils.getOffsetBefore("", 0) + 516, prefixOut);
        String myStack1 = ((String) prefixOut[0]).intern();

        // Arrays.copyOf makes a separate array for the join, while the logs below still print the
        // caller's fileId.
        byte[] tempCopy = Arrays.copyOf(fileId, fileId.length);
        // Each case casts settings to the subclass for its type. A settings object whose class
        // does not match its type field fails with ClassCastException before anything is sent.
        switch (settings.type) {
            case DataStandard: {
                DESFireEV3CFile.StdEV3CDataFileSettings stdFSDataFileSettings =
                        (DESFireEV3CFile.StdEV3CDataFileSettings) settings;
                // data becomes fileId followed by the serialized settings; for example, a one-byte
                // id and an n-byte settings block give n + 1 bytes.
                byte[] settingsData = DESFireEV3CFile.StdEV3CDataFileSettings.toByteArray(stdFSDataFileSettings);
                data = mUtility.concat(tempCopy, settingsData);
                long threadTime = SystemClock.currentThreadTimeMillis();
                Object[] stdPrefixOut = new Object[1];
                decodeString((char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1),
                        38 - (ViewConfiguration.getTapTimeout() >> 16),
                        223 - KeyEvent.normalizeMetaState(0), stdPrefixOut);
                // Standard data files log with their own decoded prefix. The other cases share
                // myStack1.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, ((String) stdPrefixOut[0]).intern()
                        + mUtility.bytesToHexString(fileId) + myStack3
                        + mUtility.bytesToHexString(settingsData));
                // The second log line lists the size, the four access values and the communication
                // mode name, so comSettings must not be null.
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
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, sizeLabel
                        + dataSettings.fileSize + changeLabel
                        + dataSettings.changeAccess + readLabel
                        + dataSettings.readAccess + readWriteLabel
                        + dataSettings.readWriteAccess + writeLabel
                        + dataSettings.writeAccess + comLabel
                        + dataSettings.comSettings.name());
                // branchFlag is rewritten from createFileBranchCounter. The % 128 keeps it within 0..127 as
                // long as createFileBranchCounter is not negative.
                branchFlag = (createFileBranchCounter + 5) % 128;

                // Standard data files use command byte 0xCD.
                cmd = 0xCD;
                break;
            }
            case DataBackup: {
                DESFireEV3CFile.BackupEV3CDataFileSettings backupFSDataFileSettings =
                        (DESFireEV3CFile.BackupEV3CDataFileSettings) settings;
                // Same layout as the standard case: fileId, then the serialized backup settings.
                byte[] settingsData = DESFireEV3CFile.BackupEV3CDataFileSettings.toByteArray(backupFSDataFileSettings);
                data = mUtility.concat(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.bytesToHexString(fileId) + myStack3
                        + mUtility.bytesToHexString(settingsData));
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
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, sizeLabel
                        + b_dataSettings.fileSize + changeLabel
                        + b_dataSettings.changeAccess + readLabel
                        + b_dataSettings.readAccess + readWriteLabel
                        + b_dataSettings.readWriteAccess + writeLabel
                        + b_dataSettings.writeAccess + comLabel
                        + b_dataSettings.comSettings.name());
                // Backup data files use command byte 0xCB.
                cmd = 0xCB;
                break;
            }
            case Value: {
                DESFireEV3CFile.ValueFileSettings valueFileSettings = (DESFireEV3CFile.ValueFileSettings) settings;
                byte[] settingsData = DESFireEV3CFile.ValueFileSettings.toByteArray(valueFileSettings);
                data = mUtility.concat(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.bytesToHexString(fileId) + myStack3
                        + mUtility.bytesToHexString(settingsData));
                // A lower limit equal to the int literal 0xFFFFFFFF (that is -1) is rejected with
                // a UsageException before any upper-limit check, and nothing is sent.
                if (valueFileSettings.lowerLimit < Integer.MIN_VALUE ||
                        valueFileSettings.lowerLimit == 0xFFFFFFFF) {
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Object[] errorOut = new Object[1];
                    decodeString((char) ((KeyEvent.getMaxKeyCode() >> 16) + 25509),
                            32 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                            TextUtils.indexOf("", '0') + 815, errorOut);
                    throw new UsageException(((String) errorOut[0]).intern());
                }
                // The upper limit is accepted only when it passes this check and also differs from
                // 0xFFFFFFFF. Otherwise control drops out of both ifs to the UsageException after
                // them.
                if (valueFileSettings.upperLimit >= Integer.MIN_VALUE) {
                    // createFileBranchCounter is static, so this step shares state with every instance and
                    // every earlier call. When createFileBranchCounter + 1 is even, throw null raises a
                    // NullPointerException here. That happens after the lower limit was accepted
                    // but before the value file is logged or sent, and branchFlag has already been
                    // rewritten.
                    int nextCount = createFileBranchCounter + 1;
                    branchFlag = nextCount % 128;
                    // consistency check on the flow counters
                    if (nextCount % 2 == 0) {
                        throw null;
                    }
                    // Only this accepted path logs the limits and access values and sets the
                    // command byte.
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
                        modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, lowerLabel
                                + valueFileSettings.lowerLimit + upperLabel
                                + valueFileSettings.upperLimit + changeLabel
                                + valueFileSettings.changeAccess + readLabel
                                + valueFileSettings.readAccess + readWriteLabel
                                + valueFileSettings.readWriteAccess + writeLabel
                                + valueFileSettings.writeAccess + comLabel
                                + valueFileSettings.comSettings.name());
                        // Value files use command byte 0xCC. This break is the only normal way out
                        // of the Value case.
                        cmd = 0xCC;
                        break;
                    }
                }
                // Reached when the upper limit is 0xFFFFFFFF or fails the check above. The decoded
                // message goes into a UsageException, and nothing is sent to the card.
                Object[] errorOut = new Object[1];
                decodeString((char) Gravity.getAbsoluteGravity(0, 0),
                        ExpandableListView.getPackedPositionChild(0L) + 32,
                        845 - (KeyEvent.getMaxKeyCode() >> 16), errorOut);
                throw new UsageException(((String) errorOut[0]).intern());
            }
            case RecordCyclic: {
                DESFireEV3CFile.RecordFileSettings recFileSettings =
                        (DESFireEV3CFile.RecordFileSettings) settings;
                // Cyclic record files use the same fileId-plus-settings layout and are sent with
                // command byte 0xC0.
                byte[] settingsData = DESFireEV3CFile.RecordFileSettings.toByteArray(recFileSettings);
                data = mUtility.concat(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.bytesToHexString(fileId) + myStack3
                        + mUtility.bytesToHexString(settingsData));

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
                // Logs the maximum number of records, the record size, the current record count,
                // the access values and the mode name.
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, maxLabel
                        + recFileSettings.maxNumberOfRecords + sizeLabel
                        + recFileSettings.recordSize + currentLabel
                        + recFileSettings.currentNumberOfRecords + changeLabel
                        + recFileSettings.changeAccess + readLabel
                        + recFileSettings.readAccess + readWriteLabel
                        + recFileSettings.readWriteAccess + writeLabel
                        + recFileSettings.writeAccess + comLabel
                        + recFileSettings.comSettings.name());
                // The same scheme runs in the other direction, deriving createFileBranchCounter from
                // branchFlag. For example, a branchFlag of 60 gives (60 + 71) % 128 = 3.
                createFileBranchCounter = (branchFlag + 71) % 128;

                cmd = 0xC0;
                break;
            }
            case RecordLinear: {
                DESFireEV3CFile.RecordFileSettings r_dataSettings =
                        (DESFireEV3CFile.RecordFileSettings) settings;
                // Linear record files share RecordFileSettings and its serializer with cyclic
                // ones. Only the command byte differs: 0xC1 instead of 0xC0.
                byte[] settingsData = DESFireEV3CFile.RecordFileSettings.toByteArray(r_dataSettings);
                data = mUtility.concat(tempCopy, settingsData);
                modulesObj.getLogger().log(ILogger.LogLevel.DEBUG, myStack, myStack1
                        + mUtility.bytesToHexString(fileId) + myStack3
                        + mUtility.bytesToHexString(settingsData));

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
                // A transaction MAC file is accepted only when writeAccess is 0x0F. Any other
                // value is rejected with a UsageException before anything is serialized.
                if (settings.writeAccess == 0x0F) {
                    DESFireEV3CFile.EV3CTransactionMacFileSettings transMACFileSettings =
                            (DESFireEV3CFile.EV3CTransactionMacFileSettings) settings;
                    byte[] settingsData = DESFireEV3CFile.EV3CTransactionMacFileSettings.toByteArray(transMACFileSettings);
                    data = mUtility.concat(tempCopy, settingsData);
                    // The joined bytes are split in two: the first five stay in data, and the rest
                    // moves to dataPlain. Both are handed to DESFireCommand separately below. With
                    // a one-byte file id, those five bytes are the id plus the first four settings
                    // bytes. Fewer than five joined bytes would make copyOfRange(data, 5, length)
                    // throw IllegalArgumentException.
                    dataPlain = Arrays.copyOfRange(data, 5, data.length);
                    data = Arrays.copyOfRange(data, 0, 5);
                    modulesObj.getLogger().log(
                            ILogger.LogLevel.DEBUG, myStack,
                            myStack1
                                    + mUtility.bytesToHexString(fileId) + myStack3
                                    + mUtility.bytesToHexString(settingsData));

                    // Transaction MAC files use command byte 0xCE.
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
            // Any other file type is rejected with a UsageException that carries a decoded
            // message.
            default: {
                Object[] errorOut = new Object[1];
                decodeString((char) (Color.rgb(0, 0, 0) + 16777216),
                        TextUtils.indexOf("", '0', 0, 0) + 18,
                        1878 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), errorOut);
                throw new UsageException(((String) errorOut[0]).intern());
            }
        }
        DESFireCommand fileCmd;
        DESFireResponse fileRsp;
        // Transaction MAC creation picks its own mode instead of asking
        // getCommandCommunicationMode.
        if (settings.type == DESFireEV3File.EV3FileType.TransactionMac) {
            // createFileBranchCounter is stepped before getKeySettings is called, so it changes even if what
            // follows throws.
            createFileBranchCounter = (branchFlag + 1) % 128;
            // Enciphered is used when the key settings say file configuration data needs
            // authentication, or when either authentication flag is set. getKeySettings sends its
            // own command (0x45) to the card before this one is built.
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
            // The response to transaction MAC creation is read as Plain, whatever mode the command
            // used.
            fileRsp = new DESFireResponse(IDESFireEV1.CommunicationType.Plain
                    , getCommandSet());

        } else {
            // Other file types use the mode that getCommandCommunicationMode gives for the chosen
            // command byte, for both command and response. This DESFireCommand constructor takes
            // no separate second data part.
            fileCmd = new DESFireCommand((byte) cmd, data
                    , this.getCommandCommunicationMode((byte) cmd)
                    , this.getCommandSet());
            fileRsp = new DESFireResponse(
                    this.getCommandCommunicationMode((byte) cmd)
                    , this.getCommandSet());

        }

        // The response goes to invalidResponse straight after transceive, before the completion
        // log.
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

    private static int branchSeed;
    private static int decodeBranchState = 1;
    private static long decodeKey;
    private static char[] encodedChars;

    /**
     * Produces one string from the static encodedChars table. For each of length positions
     * starting at offset, it converts the stored char, then decodes it using the position,
     * decodeKey and salt. The results become the String stored in result[0]. The three steps are
     * static methods named "a", "c" and "b", reached by reflection through ReflectionLoader. They
     * are cached in ReflectionLoader.methodCache under fixed integer keys, so only the first call
     * for each key pays for the lookup.
     */
    private static void decodeString(char salt, int length, int offset, Object[] result) {
        try {
            // ExchangeState holds the loop position. Its index is advanced only through the
            // reflected "b" method, never by ++ here.
            ExchangeState state = new ExchangeState();
            // One long is kept per character; narrowing to char happens in the second loop.
            long[] decoded = new long[length];
            state.index = 0;
            // The modulo keeps decodeBranchState and branchSeed in 0..127.
            decodeBranchState = (branchSeed + 53) % 128;
            Throwable failure;
            // The first loop fills decoded. Once state.index reaches length, the second loop
            // copies the values into chars and returns. Any break leaves both loops with failure
            // set, and failure is rethrown after the loops.
            while (true) {
                int index = state.index;
                if (index >= length) {
                    // A length of zero skips decoding entirely and stores a String with no
                    // characters.
                    char[] chars = new char[length];
                    state.index = 0;
                    while (true) {
                        int charIndex = state.index;
                        if (charIndex >= length) {
                            result[0] = new String(chars);
                            return;
                        }
                        int step = decodeBranchState + 75;
                        branchSeed = step % 128;
                        if (step % 2 != 0) {
                            // (char)(int) keeps the low 16 bits of each decoded long.
                            chars[charIndex] = (char) (int) decoded[charIndex];
                            try {
                                // advances the state's index
                                Object[] advanceArgs = new Object[2];
                                advanceArgs[1] = state;
                                advanceArgs[0] = state;
                                // The cache is a shared static map. On a miss,
                                // ReflectionLoader.loadClass loads the class named by the three
                                // arguments, the static two-argument method "b" is looked up, and
                                // it is stored for later calls. Both arguments passed to it are
                                // the same ExchangeState.
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(-647404888);
                                if (method == null) {
                                    char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    method = ((Class) ReflectionLoader.loadClass(classKey,
                                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 7,
                                            ViewConfiguration.getMaximumDrawingCacheSize() >> 24))
                                            .getMethod("b", Object.class, Object.class);
                                    cache.put(-647404888, method);
                                }
                                ((Method) method).invoke(null, advanceArgs);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break;
                            }
                            int trap = 74 / 0;
                            continue;
                        }
                        chars[charIndex] = (char) (int) decoded[charIndex];
                        try {
                            // advances the state's index
                            Object[] advanceArgs = new Object[2];
                            advanceArgs[1] = state;
                            advanceArgs[0] = state;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 9, View.resolveSize(0, 0)))
                                        .getMethod("b", Object.class, Object.class);
                                cache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, advanceArgs);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    break;
                }
                // This read sits outside the inner try blocks. If offset plus length runs past the
                // table end, ArrayIndexOutOfBoundsException goes straight to the outer catch and
                // out of decodeString. Public methods that catch that type then report it as
                // InvalidResponseLengthException.
                char encoded = DESFireEV3C.encodedChars[offset + index];
                Map cache;
                Long converted;
                try {
                    // The char is widened to int and boxed to match the int parameter of the
                    // reflected "a" method. Its Long result is the input to the decode step.
                    Object[] convertArgs = {(int) encoded};
                    cache = ReflectionLoader.methodCache;
                    Object method = cache.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                8 - (ViewConfiguration.getFadingEdgeLength() >> 16), KeyEvent.getMaxKeyCode() >> 16))
                                .getMethod("a", int.class);
                        cache.put(1970509822, method);
                    }
                    converted = (Long) ((Method) method).invoke(null, convertArgs);
                    converted.longValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // position is the current state.index, so each character's decoding depends on
                // where it sits in the string as well as on decodeKey and salt.
                long position = state.index;
                long key = decodeKey;
                long decodedValue;
                try {
                    // The array is filled from the end, but in slot order it holds the converted
                    // value, the position, the key, then salt as an int. This matches the (long,
                    // long, long, int) signature looked up for "c".
                    Object[] decodeArgs = new Object[4];
                    decodeArgs[3] = (int) salt;
                    decodeArgs[2] = key;
                    decodeArgs[1] = position;
                    decodeArgs[0] = converted;
                    Object method = cache.get(1079641898);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionLoader.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                                ExpandableListView.getPackedPositionChild(0L) + 9, Color.green(0));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = decoderClass.getMethod("c", parameterTypes);
                        cache.put(1079641898, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, decodeArgs);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The slot is written, and the index advanced, only after a successful decode;
                // then the first loop continues.
                decoded[index] = decodedValue;
                try {
                    // advances the state's index
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = state;
                    advanceArgs[0] = state;
                    Object method = cache.get(-647404888);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getOffsetAfter("", 0),
                                AndroidCharacter.getMirror('0') - 40, -1 - MotionEvent.axisFromString("")))
                                .getMethod("b", Object.class, Object.class);
                        cache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, advanceArgs);
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Reflection wraps exceptions thrown by an invoked method in
            // InvocationTargetException. Any failure with a non-null cause is therefore replaced
            // by that cause, so callers see the original exception type.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared$) {
            // rethrow lets checked exceptions leave this method, which declares none, without
            // wrapping them.
            throw rethrow(undeclared$);
        }
    }

    private static int decode;

    // Unpacks the encoded character table and sets its key.
    static void decode() {
        try {
            // The table holds 2987 chars. Every decodeString offset plus length indexes into it.
            char cs[] = new char[2987];
            String string = "";
            // The literal's ISO-8859-1 bytes are viewed as chars, two bytes per char in
            // ByteBuffer's default big-endian order, and copied into cs.
            ByteBuffer cb = ByteBuffer.wrap(string.getBytes("ISO-8859-1"));
            CharBuffer charBuffer = cb.asCharBuffer();
            charBuffer.get(cs, 0, cs.length);
            // This is the only place either static is written; decodeString reads both on every
            // call.
            encodedChars = cs;
            decodeKey = 2984166096032115105L;
        }
        catch (Throwable throwable) {
            // A failure is rethrown as it is, so it surfaces from the static initializer that
            // calls decode.
            throw rethrow(throwable);
        }
    }

    /*
     * DESFire EV3C card operations layered on DESFireEV3, covering restriction flags, value-file
     * communication mode, file-settings changes and the MIFARE Classic kill sequence.
     */
	// Counters driving the obfuscated control flow.
	private static int readerIndex = 1;
	/**
	 * readerIndex and decodeIndex are stepped modulo 128 by the MFC flag, restriction, mode, MAC
	 * and settings methods below, and they are shared across all instances.
	 */
	private static int decodeIndex;

	/**
	 * Builds the flag byte for the value-pair command. It ORs the bit for each index from 0 up to
	 * the pair count, then logs the result. Only the array length is read, never the pairs
	 * themselves.
	 */
	private byte generateFlagForMFCValuePair(
			EV3CMFCValuePairConfiguration[] mfcValueRestrict) {
		byte restrictControl;
		// An empty array yields 0.
		if (mfcValueRestrict.length > 0) {
			int cntr = 0;
			restrictControl = 0;
			// Worked example in the one-step branch: three pairs OR the bits for indices 0, 1 and
			// 2, giving 1 | 2 | 4 = 7; eight pairs set all bits, and indices 8 and above add
			// nothing. readerIndex is not written in this loop, so every pass takes the same
			// branch. In the other branch cntr jumps by 17 after index 0, so only bit 0 can be
			// set.
			while (cntr < mfcValueRestrict.length) {
				int calculate = readerIndex + 21;
				decodeIndex = calculate % 128;
				if (calculate % 2 != 0) {
					restrictControl |= getByteForMFCRestrictConfiguration(cntr);
					cntr += 17;
					continue;
				}
				restrictControl |= getByteForMFCRestrictConfiguration(cntr);
				cntr++;
			}
		} else {
			restrictControl = 0;
		}
		// A byte is appended to the log, so the flag prints as a signed decimal; for example, 0x80
		// prints as -128.
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		char tagKey = (char) (55787 - ImageFormat.getBitsPerPixel(0));
		long threadTime = SystemClock.currentThreadTimeMillis();
		int tagLength = 12 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
		float scrollFriction = ViewConfiguration.getScrollFriction();
		int tagOffset = 39 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
		Object[] tagOut = new Object[1];
		decodeString(tagKey, tagLength, tagOffset, tagOut);
		String tag = ((String) tagOut[0]).intern();
		StringBuilder builder = new StringBuilder();
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		char msgKey = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 59520);
		int msgLength = Color.green(0) + 35;
		int msgOffset = 2924 - (ViewConfiguration.getTouchSlop() >> 8);
		Object[] msgOut = new Object[1];
		decodeString(msgKey, msgLength, msgOffset, msgOut);
		logger.log(level, tag, builder.append(((String) msgOut[0]).intern()).append(restrictControl).toString());
		int calculate3 = decodeIndex + 35;
		readerIndex = calculate3 % 128;
		if (calculate3 % 2 == 0) {
			throw null;
		}
		return restrictControl;
	}

	/**
	 * Maps a bit index 0 to 7 to the single-bit byte 1 << index; index 7 gives -128, which is the
	 * bit pattern 0x80. Any other index, negative or 8 and above, gives 0, so callers can OR the
	 * result without a range check. Cases 1, 4 and 5 also step readerIndex or decodeIndex.
	 */
	private byte getByteForMFCRestrictConfiguration(int operation) {
		switch (operation) {
			case 0:
				return 1;
			case 1:
				int calculate = readerIndex + 83;
				decodeIndex = calculate % 128;
				if (calculate % 2 != 0) {
					throw null;
				}
				return 2;
			case 2:
				return 4;
			case 3:
				return 8;
			case 4:
				int aa = decodeIndex + 117;
				readerIndex = aa % 128;
				if (aa % 2 == 0) {
					throw null;
				}
				return 16;
			case 5:
				int cc = decodeIndex + 105;
				readerIndex = cc % 128;
				if (cc % 2 == 0) {
					throw null;
				}
				return 32;
			case 6:
				return 64;
			case 7:
				return -128;
			default:
				return 0;
		}
	}

	/**
	 * Chooses the communication mode for get-value, reached through code 108 in
	 * getCorrectCommunicationSettingsApplied. It weighs the read, read-write and write access
	 * values, the file's getFreeValueEnabled flag, mIsAuthenticated and mCurrentAuth, and falls
	 * back to the file's own comSettings.
	 */
	private IDESFireEV1.CommunicationType getCommModeForGetValueCmd(
			DESFireEV3CFile.EV3CFileSettings fileSettings) {
		// Which read access value counts, 2 or 14, depends on the parity of decodeIndex + 3, a
		// shared static counter. readerIndex is set from the same sum.
		int calculate = decodeIndex + 3;
		int counter = calculate % 128;
		readerIndex = counter;
		// valueSettings is the same object as fileSettings, cast so the value-file field can be
		// read. Settings that are not ValueFileSettings throw ClassCastException here.
		DESFireEV3CFile.ValueFileSettings valueSettings = (DESFireEV3CFile.ValueFileSettings) fileSettings;
		boolean readAllowed;
		if (calculate % 2 == 0) {
			readAllowed = fileSettings.readAccess == 2;
		} else {
			readAllowed = fileSettings.readAccess == 14;
		}
		boolean rwAccess = false;
		// rwAccess needs the read test above plus a readWriteAccess of 14. It then needs a
		// writeAccess of 25 or 14, chosen by the parity of the counter plus 85.
		if (readAllowed && fileSettings.readWriteAccess == 14) {
			int calculate2 = counter + 85;
			decodeIndex = calculate2 % 128;
			if (calculate2 % 2 != 0) {
				rwAccess = fileSettings.writeAccess == 25;
			} else {
				rwAccess = fileSettings.writeAccess == 14;
			}
		}
		boolean getFreeValueEnabled = valueSettings.getFreeValueEnabled;
		if (mIsAuthenticated) {
			counter += 31;
			decodeIndex = counter % 128;
			if (counter % 2 != 0) {
				throw null;
			}
			// Authenticated with free get-value enabled: Native authentication gives Plain, and
			// any other auth type gives MACed.
			if (getFreeValueEnabled) {
				if (IDESFireEV1.AuthType.Native == mCurrentAuth) {
					return IDESFireEV1.CommunicationType.Plain;
				}
				int calculate3 = readerIndex + 3;
				decodeIndex = calculate3 % 128;
				if (calculate3 % 2 != 0) {
					int divByZero = 52 / 0;
				}
				return IDESFireEV1.CommunicationType.MACed;
			}
			// Authenticated without free get-value: a Plain file mode or rwAccess gives Plain
			// under Native auth and MACed otherwise. Anything else falls through to comSettings.
			if (IDESFireEV1.CommunicationType.Plain == fileSettings.getComSettings() || rwAccess) {
				if (IDESFireEV1.AuthType.Native == mCurrentAuth) {
					return IDESFireEV1.CommunicationType.Plain;
				}
				return IDESFireEV1.CommunicationType.MACed;
			}
		} else if (rwAccess || getFreeValueEnabled) {
			// Unauthenticated: rwAccess or free get-value gives Plain. For example, an
			// unauthenticated read of a file with getFreeValueEnabled true goes out Plain even
			// when the file mode is Enciphered.
			return IDESFireEV1.CommunicationType.Plain;
		}
		// This fallback reads the comSettings field directly, while the Plain test above calls
		// getComSettings().
		return fileSettings.comSettings;
	}

	/**
	 * Sends the restriction command. The first three arrays are joined into the header part and
	 * the fourth goes as the second data part, all Enciphered. Both restrictMFCUpdate overloads
	 * pass a mapping-type byte, the built configuration, masterKey and accessRights. So, whatever
	 * the parameter names say, the header is [type, configuration..., masterKey...].
	 */
	private void restrictMFCUpdateHelper(byte[] oldKey, byte[] newKey, byte[] keySuffix, byte[] recoveryData) {
		byte[] joined = mUtility.concat(oldKey, newKey);
		byte[] cmdHeader = mUtility.concat(joined, keySuffix);
		IDESFireEV1.CommunicationType comm = IDESFireEV1.CommunicationType.Enciphered;
		// Command byte -65 is 0xBF.
		DESFireCommand cmd = new DESFireCommand((byte) -65, cmdHeader, recoveryData, comm, getCommandSet());
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		char tagKey = (char) (TextUtils.indexOf("", '0', 0) + 55789);
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int tagLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 10;
		int tagOffset = 38 - (ViewConfiguration.getWindowTouchSlop() >> 8);
		Object[] tagOut = new Object[1];
		decodeString(tagKey, tagLength, tagOffset, tagOut);
		String tag = ((String) tagOut[0]).intern();
		StringBuilder builder = new StringBuilder();
		char msgKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 17048);
		int msgLength = Color.argb(0, 0, 0, 0) + 34;
		int msgOffset = 2859 - TextUtils.indexOf("", '0', 0);
		Object[] msgOut = new Object[1];
		decodeString(msgKey, msgLength, msgOffset, msgOut);
		// The header and the second part are logged as hex, so the masterKey bytes appear in the
		// debug output.
		logger.log(level, tag,
				builder.append(((String) msgOut[0]).intern()).append(mUtility.bytesToHexString(cmdHeader)).append(mUtility.bytesToHexString(recoveryData)).toString());
		// The response uses the same Enciphered mode as the command.
		DESFireResponse rsp = new DESFireResponse(comm, getCommandSet());
		transceive(cmd, rsp);
		rsp.invalidResponse();
		decodeIndex = (readerIndex + 97) % 128;
	}

	/**
	 * Keeps the odd-indexed bytes of a CMAC as an 8-byte MAC. The compaction overwrites the first
	 * eight bytes of the caller's cmac array. The array needs at least 16 bytes, or reading
	 * cmac[15] throws.
	 */
	private byte[] truncateMac(byte[] cmac) {
		readerIndex = (decodeIndex + 39) % 128;
		// keep the odd-indexed bytes of the 16-byte CMAC
		int dst = 0;
		// dst always trails src, so no byte is overwritten before it is read. Example: a CMAC 00
		// 11 22 33 ... EE FF yields 11 33 55 77 99 BB DD FF.
		int src = 1;
		while (src < 16) {
			cmac[dst] = cmac[src];
			src += 2;
			dst++;
		}
		// copyOfRange returns a new 8-byte array, so the MAC does not share storage with cmac.
		byte[] mac = Arrays.copyOfRange(cmac, 0, 8);
		readerIndex = (decodeIndex + 49) % 128;
		return mac;
	}

	/**
	 * Changes a file's settings. It logs the request, validates the number and the settings, and
	 * reads the file's current settings to pick the mode. It then builds the settings bitmap and
	 * sends command 95 (0x5F), with the file number as header and the bitmap as the second data
	 * part.
	 */
	@Override
	public void changeDESFireEV3CFileSettings(int fileNo, DESFireEV3CFile.EV3CFileSettings desfireEV3CFileSettings) {
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		long uptime = SystemClock.uptimeMillis();
		char tagKey = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 55787);
		int tagLength = (byte) KeyEvent.getModifierMetaStateMask() + 12;
		int tagOffset = 38 - (ViewConfiguration.getJumpTapTimeout() >> 16);
		Object[] tagOut = new Object[1];
		decodeString(tagKey, tagLength, tagOffset, tagOut);
		String tag = ((String) tagOut[0]).intern();
		StringBuilder builder = new StringBuilder();
		char msgKey = (char) (47163 - MotionEvent.axisFromString(""));
		int msgLength = 46 - ExpandableListView.getPackedPositionChild(0L);
		long uptime1 = SystemClock.uptimeMillis();
		int msgOffset = (uptime1 < 0L ? -1 : uptime1 == 0L ? 0 : 1) + 1983;
		Object[] msgOut = new Object[1];
		decodeString(msgKey, msgLength, msgOffset, msgOut);
		StringBuilder message = builder.append(((String) msgOut[0]).intern()).append(fileNo);
		long uptime2 = SystemClock.uptimeMillis();
		char suffixKey = (char) (42916 - (uptime2 < 0L ? -1 : uptime2 == 0L ? 0 : 1));
		int suffixLength = 13 - TextUtils.lastIndexOf("", '0', 0, 0);
		int suffixOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 2031;
		Object[] suffixOut = new Object[1];
		decodeString(suffixKey, suffixLength, suffixOffset, suffixOut);
		logger.log(level, tag, message.append(((String) suffixOut[0]).intern()).append(desfireEV3CFileSettings).toString());
		// Validation runs after the request is logged, so invalid input still produces the first
		// log line.
		ParameterValidator.validateFileNumberForDESFire(fileNo);
		ParameterValidator.validateFileSettingsForDESFireEV3C(desfireEV3CFileSettings);
		// Reading the current settings sends an extra command through getDESFireEV3CFileSettings;
		// only its changeAccess is used.
		DESFireEV3File.EV3FileSettings values = getDESFireEV3CFileSettings(fileNo);
		byte[] data = DESFireEV3CFileSettingsHelper.generateFileSettingBitMapForDESFireEV3C(DESFireEV3CFileSettingsHelper.toByteArray(desfireEV3CFileSettings),
				desfireEV3CFileSettings);
		IDESFireEV1.CommunicationType comm = IDESFireEV1.CommunicationType.Enciphered;
		// A current changeAccess of 14 switches the command to Plain; any other value keeps
		// Enciphered.
		if (values.changeAccess == 14) {
			int ss = decodeIndex + 115;
			readerIndex = ss % 128;
			if (ss % 2 == 0) {
				throw null;
			}
			comm = IDESFireEV1.CommunicationType.Plain;
			readerIndex = (decodeIndex + 121) % 128;
		}
		// fileNo is narrowed to a byte here as given. The lookup above passed it to
		// getDESFireEV3CFileSettings, which applies the SAI mapping to it.
		DESFireCommand cmd = new DESFireCommand((byte) 95, new byte[]{(byte) fileNo}, data, comm, getCommandSet());
		// The response is read as Plain, whatever the command's mode.
		DESFireResponse res = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, getCommandSet());
		transceive(cmd, res);
		res.invalidResponse();
		// Two completion lines are logged after the response check.
		ILogger logger1 = modulesObj.getLogger();
		char tag1Key = (char) (ExpandableListView.getPackedPositionType(0L) + 55788);
		int tag1Length = TextUtils.lastIndexOf("", '0', 0) + 12;
		int tag1Offset = (android.os.Process.myPid() >> 22) + 38;
		Object[] tag1Out = new Object[1];
		decodeString(tag1Key, tag1Length, tag1Offset, tag1Out);
		String tag1 = ((String) tag1Out[0]).intern();
		char msg1Key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 17172);
		int msg1Length = 35 - TextUtils.getOffsetBefore("", 0);
		int msg1Offset = ExpandableListView.getPackedPositionType(0L) + 2045;
		Object[] msg1Out = new Object[1];
		decodeString(msg1Key, msg1Length, msg1Offset, msg1Out);
		logger1.log(level, tag1, ((String) msg1Out[0]).intern());
		ILogger logger2 = modulesObj.getLogger();
		float minVolume = AudioTrack.getMinVolume();
		char tag2Key = (char) (55788 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
		int tag2Length = 11 - View.MeasureSpec.getMode(0);
		int tag2Offset = Color.rgb(0, 0, 0) + 16777254;
		Object[] tag2Out = new Object[1];
		decodeString(tag2Key, tag2Length, tag2Offset, tag2Out);
		String tag2 = ((String) tag2Out[0]).intern();
		char msg2Key = (char) Drawable.resolveOpacity(0, 0);
		int msg2Length = 32 - Color.red(0);
		int msg2Offset = (ViewConfiguration.getEdgeSlop() >> 16) + 2080;
		Object[] msg2Out = new Object[1];
		decodeString(msg2Key, msg2Length, msg2Offset, msg2Out);
		logger2.log(level, tag2, ((String) msg2Out[0]).intern());
	}

	/**
	 * Puts the card's MFC state into killed. After a support check, it changes key 49 (0x31) as
	 * AES128, passing the same 16-byte array as both key arguments with version 0. It then
	 * authenticates with EV2 first authentication on that key number, using a KeyData built from
	 * the same bytes.
	 */
	@Override
	public void changeToMFCStateKilled() {
		// getMifareClassicCardState itself sends a changeKey on key 49 to learn the state. A run
		// that passes this check therefore sends that command twice.
		ParameterValidator.validateMFCSupportEnabled(getMifareClassicCardState());
		// all-zero key
		byte[] payload = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		char tagKey = (char) (55788 - ExpandableListView.getPackedPositionType(0L));
		int tagLength = 11 - Color.alpha(0);
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		int tagOffset = 38 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
		Object[] tagOut = new Object[1];
		decodeString(tagKey, tagLength, tagOffset, tagOut);
		String tag = ((String) tagOut[0]).intern();
		StringBuilder builder = new StringBuilder();
		char msgKey = (char) (56051 - KeyEvent.keyCodeFromString(""));
		int msgLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 33;
		int msgOffset = ExpandableListView.getPackedPositionGroup(0L) + 90;
		Object[] msgOut = new Object[1];
		decodeString(msgKey, msgLength, msgOffset, msgOut);
		// Key number 49 is appended as a decimal number.
		StringBuilder message = builder.append(((String) msgOut[0]).intern()).append(49);
		char suffixKey = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 1165);
		int suffixLength = ExpandableListView.getPackedPositionType(0L) + 17;
		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int suffixOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 123;
		Object[] suffixOut = new Object[1];
		decodeString(suffixKey, suffixLength, suffixOffset, suffixOut);
		logger.log(level, tag, message.append(((String) suffixOut[0]).intern()).append(mUtility.bytesToHexString(payload)).toString());
		changeKey(49, KeyType.AES128, payload, payload, (byte) 0);
		ILogger logger1 = modulesObj.getLogger();
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		char tag1Key = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 55787);
		long uptime = SystemClock.uptimeMillis();
		int tag1Length = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 10;
		int tag1Offset = 37 - TextUtils.lastIndexOf("", '0', 0, 0);
		Object[] tag1Out = new Object[1];
		decodeString(tag1Key, tag1Length, tag1Offset, tag1Out);
		String tag1 = ((String) tag1Out[0]).intern();
		char msg1Key = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 64136);
		int msg1Length = 36 - Color.blue(0);
		int msg1Offset = TextUtils.indexOf("", '0') + 2418;
		Object[] msg1Out = new Object[1];
		decodeString(msg1Key, msg1Length, msg1Offset, msg1Out);
		logger1.log(level, tag1, ((String) msg1Out[0]).intern());
		// The bytes are wrapped in a SecretKeySpec whose algorithm name is decoded at run time. It
		// is handed to authenticateEV2First with a null third argument.
		KeyData keydata = new KeyData();
		char algorithmKey = (char) (56376 - View.combineMeasuredStates(0, 0));
		int algorithmLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 3;
		int algorithmOffset = Gravity.getAbsoluteGravity(0, 0) + 2453;
		Object[] algorithmOut = new Object[1];
		decodeString(algorithmKey, algorithmLength, algorithmOffset, algorithmOut);
		String algorithm = ((String) algorithmOut[0]).intern();
		SecretKeySpec keySpec = new SecretKeySpec(payload, algorithm);
		keydata.setKey(keySpec);
		ILogger logger2 = modulesObj.getLogger();
		char tag2Key = (char) (55788 - Gravity.getAbsoluteGravity(0, 0));
		int tag2Length = View.MeasureSpec.makeMeasureSpec(0, 0) + 11;
		int tag2Offset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 38;
		Object[] tag2Out = new Object[1];
		decodeString(tag2Key, tag2Length, tag2Offset, tag2Out);
		String tag2 = ((String) tag2Out[0]).intern();
		StringBuilder builder2 = new StringBuilder();
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		char msg2Key = (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1);
		int msg2Length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 37;
		int msg2Offset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 2456;
		Object[] msg2Out = new Object[1];
		decodeString(msg2Key, msg2Length, msg2Offset, msg2Out);
		StringBuilder message2 = builder2.append(((String) msg2Out[0]).intern()).append(49);
		char middleKey = (char) (46624 - ExpandableListView.getPackedPositionGroup(0L));
		float length = PointF.length(0.0F, 0.0F);
		int middleLength = 10 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
		int middleOffset = Drawable.resolveOpacity(0, 0) + 2493;
		Object[] middleOut = new Object[1];
		decodeString(middleKey, middleLength, middleOffset, middleOut);
		// The log shows keySpec.toString(), not the key bytes.
		StringBuilder message3 = message2.append(((String) middleOut[0]).intern()).append(keySpec.toString());
		char endKey = (char) TextUtils.getCapsMode("", 0, 0);
		float maxVolume = AudioTrack.getMaxVolume();
		int endLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 13;
		int endOffset = 2502 - ImageFormat.getBitsPerPixel(0);
		Object[] endOut = new Object[1];
		decodeString(endKey, endLength, endOffset, endOut);
		logger2.log(level, tag2, message3.append(((String) endOut[0]).intern()).toString());
		// Authentication comes after the key change, so a failure here happens after changeKey has
		// already been sent.
		authenticateEV2First(49, keydata, null);
		ILogger logger3 = modulesObj.getLogger();
		long packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0);
		char tag3Key = (char) (55787 - (packedPositionForChild1 < 0L ? -1 : packedPositionForChild1 == 0L ? 0 : 1));
		int tag3Length = Drawable.resolveOpacity(0, 0) + 11;
		int tag3Offset = 38 - View.getDefaultSize(0, 0);
		Object[] tag3Out = new Object[1];
		decodeString(tag3Key, tag3Length, tag3Offset, tag3Out);
		String tag3 = ((String) tag3Out[0]).intern();
		char msg3Key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
		int msg3Length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 43;
		float complexToFraction1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int msg3Offset = 2517 - (complexToFraction1 > 0.0F ? 1 : complexToFraction1 == 0.0F ? 0 : -1);
		Object[] msg3Out = new Object[1];
		decodeString(msg3Key, msg3Length, msg3Offset, msg3Out);
		logger3.log(level, tag3, ((String) msg3Out[0]).intern());
		int calculate = decodeIndex + 119;
		readerIndex = calculate % 128;
		if (calculate % 2 == 0) {
			int divByZero = 6 / 0;
		}
	}

    /**
     * flowIndex and flowSeed are stepped modulo 128 by the license, file-creation, credit, debit
     * and key methods below, and they are shared by every instance.
     */
    private static int flowIndex = 1;
    private static int flowSeed;

    // This method computes the MAC for the constructed MIFARE Classic License
    @Override
    public byte[] computeMFCLicenseMAC(byte[] uid, byte[] mfcLicense, IKeyData sessionKey) {
        //create final MFCLicense
        byte[] mfcLicenseUid = mUtility.prependByte((byte) 1, uid);
        // Builds the license input as 0x01, then uid, then mfcLicense. It computes a CMAC over
        // that input with the caller's session key through getmEcbAESCryptogram() and returns the
        // 8-byte result of truncateMac. The instance session keys are swapped in only for the cmac
        // call.
        byte[] fullMfcLicense = mUtility.concat(mfcLicenseUid, mfcLicense);
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        char licenseTagKey = (char) (55788 - (android.os.Process.myTid() >> 22));
        int licenseTagLength = 11 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int licenseTagOffset = 38 - (KeyEvent.getMaxKeyCode() >> 16);
        Object[] licenseTagOut = new Object[1];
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
        logger.log(logLevel, licenseTag, licenseMessage.append(((String) licensePrefixOut[0]).intern())
                .append(mUtility.bytesToHexString(fullMfcLicense)).toString());

        // mIV is an instance field. It is replaced by a new 16-byte zero array, which stays in
        // place after this method returns.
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
                .append(mUtility.bytesToHexString(mIV)).toString());

        // compute the MAC with the given session key, then restore the current keys
        IKeyData saveKey = this.sessionKey;
        // Both sessionKey and macSessionKeyInfo are saved, then set to the caller's key, because
        // cmac is given this.sessionKey. The saved pair is written back right after. The restore
        // is not in a finally block, so an exception from cmac leaves the caller's key installed.
        IKeyData saveMacKey = this.macSessionKeyInfo;
        this.sessionKey = sessionKey;
        this.macSessionKeyInfo = sessionKey;
        byte[] cMac = getmEcbAESCryptogram().cmac(this.sessionKey, fullMfcLicense);
        this.sessionKey = saveKey;
        this.macSessionKeyInfo = saveMacKey;

        // cMac is logged in full here, before truncateMac compacts it in place.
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
                .append(mUtility.bytesToHexString(cMac)).toString());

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
                .append(mUtility.bytesToHexString(truncatedMfcLicenseMac)).toString());
        flowIndex = (flowSeed + 3) % 128;
        return truncatedMfcLicenseMac;
    }


    // This method constructs the MIFARE Classic License
    @Override
    public byte[] constructMFCLicense(EV3CMFCMappingBlockSettings[] mappingKeyBlocks) {
        // Builds the license bytes: a count byte, then a (block number, block option) pair for
        // each mapping block. For example, blocks 4 and 5 with options 0x01 and 0x02 give 02 04 01
        // 05 02. An empty array yields the single byte 0x00. The count and block numbers are
        // narrowed to bytes, so 256 blocks would be counted as 0.
        byte[] licenseData = new byte[]{(byte) mappingKeyBlocks.length};
        for (EV3CMFCMappingBlockSettings mappingKeyBlock : mappingKeyBlocks) {
            flowSeed = (flowIndex + 47) % 128;
            byte keynr = (byte) mappingKeyBlock.getBlockNumber();
            byte[] temp = mUtility.appendByte(licenseData, keynr);
            byte rights = mappingKeyBlock.getBlockOption();
            licenseData = mUtility.appendByte(temp, rights);
        }
        // The bytes are logged before they are returned; computeMFCLicenseMAC can then take them
        // as mfcLicense.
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
                .append(mUtility.bytesToHexString(licenseData)).toString());
        flowIndex = (flowSeed + 105) % 128;
        return licenseData;
    }


    // This method creates a file in the selected application
    @Override
    public void createFile(int id, DESFireEV3CFile.EV3CFileSettings settings) {
        // Creates a file identified by number only. The application must be selected, settings
        // non-null and the id valid before createFileIntern runs.
        flowSeed = (flowIndex + 59) % 128;
        try {
            DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateFileNumber(id);
            // The number goes through updateKeyNumOrFileNumIfSAIEnabled, which takes the selected
            // application and iSAI into account, and is then narrowed to one byte.
            byte[] fileId = new byte[]{
                    (byte) DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication, iSAI, id)
            };

            createFileIntern(fileId, settings);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            // An ArrayIndexOutOfBoundsException from anywhere in the try, including
            // createFileIntern and decodeString, is reported as InvalidResponseLengthException
            // with a decoded message.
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
        // Creates an MFC mapping file with command 0xCF, Enciphered. The header holds, in order:
        // the file number, the file option byte, the block count, each block number, an optional
        // restore source file number, then sizeOfFile. accessRights goes as the second data part.
        flowIndex = (flowSeed + 45) % 128;
        ParameterValidator.validateFileNumberForMFCMapping(fileNumber);
        byte fileNum = (byte) fileNumber;
        //create a createMapping file object

        byte[] createMFCFile = new byte[]{fileNum};

        // The secondary application indicator sets bit 0x80 of the file number; for example, file
        // 5 becomes 0x85. The one-byte array is rebuilt so it holds the updated number.
        if (true == mappingFileSettings.isSecondaryApplicationIndicatorEnabled()) {
            fileNum |= 0x80;
            createMFCFile = new byte[]{fileNum};
        }

        byte temp = mappingFileSettings.getFileOptionByte();
        createMFCFile = mUtility.appendByte(createMFCFile, temp);
        byte mappingLength;

        //define length of mapping
        mappingLength = (byte) mappingKeyBlocks.length;
        // The count is the array length narrowed to a byte.
        createMFCFile = mUtility.appendByte(createMFCFile, mappingLength);

        //define block numbers

        byte blockNumber[] = new byte[]{(byte) mappingKeyBlocks[0].getBlockNumber()};

        // The first block number was taken from element 0 just above, so an empty mappingKeyBlocks
        // throws ArrayIndexOutOfBoundsException there, and this method does not catch it. The loop
        // appends the remaining numbers in array order.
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
            // With restore enabled, one byte for the restore source file sits between the block
            // numbers and sizeOfFile.
            temp = (byte) mappingFileSettings.getRestoreSourceFileNo();
            byte[] restoreFeature = mUtility.appendByte(mapping, temp);
            commandParam = mUtility.concat(restoreFeature, sizeOfFile);
        } else //no restore feature
        {
            commandParam = mUtility.concat(mapping, sizeOfFile);
        }

        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Enciphered;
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
        // The header hex and the accessRights hex are logged back to back.
        logger.log(logLevel, tag, message.append(((String) prefixOut[0]).intern())
                .append(mUtility.bytesToHexString(commandParam)).append(mUtility.bytesToHexString(accessRights)).toString());
        // The response is read in the same Enciphered mode as the command.
        DESFireResponse status = new DESFireResponse(type, getCommandSet());
        transceive(command, status);
        status.invalidResponse();
    }


    // This method allows for the CREDIT operation on DESFire Value Files
    @Override
    public void credit(int fileNumber, int creditValue) {
        // Credits a value file. It checks the number and that creditValue is not negative, then
        // reads the file settings to confirm a value file. The superclass sends the credit, using
        // the mode that getCorrectCommunicationSettingsApplied gives for code 12.
        flowIndex = (flowSeed + 59) % 128;
        try {
            ParameterValidator.validateFileNumber(fileNumber);
            char messageKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
            int messageLength = 43 - TextUtils.indexOf("", "", 0);
            int messageOffset = 2374 - Drawable.resolveOpacity(0, 0);
            Object[] messageOut = new Object[1];
            decodeString(messageKey, messageLength, messageOffset, messageOut);
            ParameterValidator.validateNonNegative(creditValue, ((String) messageOut[0]).intern());
            DESFireEV3CFile.EV3CFileSettings settings = getDESFireEV3CFileSettings(fileNumber);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateEV3CValueFileType(settings);
            // Code 12 shares its group with -70, -56 and -37. A readWriteAccess of 14 gives Plain;
            // any other value gives the file's comSettings.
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
        // Debit follows the same steps as credit, with code 0xDC instead of 12.
        flowSeed = (flowIndex + 41) % 128;
        try {
            ParameterValidator.validateFileNumber(fileNumber);
            char messageKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
            int messageLength = 43 - Color.red(0);
            int messageOffset = 2374 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
            Object[] messageOut = new Object[1];
            decodeString(messageKey, messageLength, messageOffset, messageOut);
            ParameterValidator.validateNonNegative(debitValue, ((String) messageOut[0]).intern());
            DESFireEV3CFile.EV3CFileSettings settings = getDESFireEV3CFileSettings(fileNumber);
            ParameterValidator.validateNotNull(settings);
            ParameterValidator.validateEV3CValueFileType(settings);
            // (byte) 0xDC is -36. That code selects the branch that asks DESFireUtil's
            // isCommunicationTypePlainIfmIsAuthenticated or
            // isCommunicationTypePlainIfmIsNotAuthenticated, depending on mIsAuthenticated.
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

    /**
     * Installs the license MAC key. After the MFC support check, it changes key 50 (0x32) as
     * AES128, passing mfcLicenseKey and uid as the two key arguments with version 0. The log shows
     * the key number but not the key bytes.
     */
    @Override
    public void enableMFCLicenseMACKey(byte[] mfcLicenseKey, byte[] uid) {
        // Getting the state for this check sends a changeKey on key 49 (see
        // getMifareClassicCardState).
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
        // A straight pass-through to DESFireEV3; shared counters are stepped before and after the
        // call.
        flowSeed = (flowIndex + 81) % 128;
        super.ev2ChangeKey(accessType, appKeyNumHex, keyType, newKey, currKey, newKeyVersion);
        int step = flowSeed + 63;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * nextSlot and currentSlot are stepped by getCorrectCommunicationSettingsApplied,
     * getDESFireEV3CFileSettings, getDeliveryType and getKeySettings. Some branch choices in those
     * methods depend on their parity.
     */
    private static int nextSlot = 1;
    private static int currentSlot;

    /**
     * Maps a command code and file settings to the communication mode to use. The codes are
     * grouped by what they check. -80, -78, -69 and -67 look at read and read-write access. -70,
     * -56, -37 and 12 look at read-write access only. 28, 59, 61, -42, -30 and -21 look at
     * read-write and write access. -36 delegates to DESFireUtil, and 108 goes to
     * getCommModeForGetValueCmd. Any other code, such as the 1 that getValue can pass, returns the
     * file's comSettings.
     */
    IDESFireEV1.CommunicationType getCorrectCommunicationSettingsApplied(DESFireEV3CFile.EV3CFileSettings fileSettings, byte commandCode){
        switch (commandCode){
            // readData uses -67. Unauthenticated: a readWriteAccess or readAccess of 14 gives
            // Plain. Authenticated: Plain needs a readWriteAccess of 14 and a readAccess of 14 or
            // 60, the value chosen by the parity of currentSlot + 19.
            case -80:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot + 67 ;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            case -78:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot +67;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            case -69:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot + 67;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            case -67:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot + 67;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            // Worked example: credit with readWriteAccess 14 returns Plain; with readWriteAccess 3
            // it returns comSettings.
            case -70:
            case -56:
            case -37:
            case 12:
                if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 5;
                    nextSlot = j % 128;
                    IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                    int k = DESFireEV3C.currentSlot + 33;
                    nextSlot = k % 128;
                    if (k % 2 == 0) {
                        int m = 40 / 0;
                    }
                    return type;
                }
                return fileSettings.comSettings;
            // Authenticated: Plain needs a readWriteAccess of 14 and a writeAccess of 14 or 28,
            // the value chosen by parity. Unauthenticated: a readWriteAccess or a writeAccess of
            // 14 is enough. writeData passes 61, and limitedCredit passes 28.
            case 28:
            case 59:
            case 61:
                if(DESFireEV3C.this.mIsAuthenticated) {
                    int i = DESFireEV3C.currentSlot + 19;
                    nextSlot = i % 128;
                    if (fileSettings.readWriteAccess == 14) {
                        int j = DESFireEV3C.currentSlot + 81;
                        nextSlot = j % 128;
                        if (j % 2 == 0? fileSettings.writeAccess == 28 : fileSettings.writeAccess == 14) {
                            return IDESFireEV1.CommunicationType.Plain;
                        }
                    }
                } else if (fileSettings.readWriteAccess == 14
                        || fileSettings.writeAccess == 14) {
                    return IDESFireEV1.CommunicationType.Plain;
                }
                return fileSettings.comSettings;
            // These codes follow the same rules as the group above.
            case -42:
            case -30:
            case -21:
                if(DESFireEV3C.this.mIsAuthenticated) {
                    int i = DESFireEV3C.currentSlot + 19;
                    nextSlot = i % 128;
                    if (fileSettings.readWriteAccess == 14) {
                        int j = DESFireEV3C.currentSlot + 81;
                        nextSlot = j % 128;
                        if ((j % 2 == 0)? fileSettings.writeAccess == 28 : fileSettings.writeAccess == 14) {
                            return IDESFireEV1.CommunicationType.Plain;
                        }
                    }
                } else if (fileSettings.readWriteAccess == 14
                        || fileSettings.writeAccess == 14) {
                    return IDESFireEV1.CommunicationType.Plain;
                }
                return fileSettings.comSettings;
            case -36:
                // The double negation leaves mIsAuthenticated unchanged, so the first branch is
                // the authenticated one.
                if(!!DESFireEV3C.this.mIsAuthenticated) {
                    int  i = DESFireEV3C.currentSlot + 107;
                    nextSlot = i % 128;
                    if (DESFireUtil
                            .isCommunicationTypePlainIfmIsAuthenticated(fileSettings)) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else {
                    if (DESFireUtil
                            .isCommunicationTypePlainIfmIsNotAuthenticated(fileSettings)) {
                        int j = DESFireEV3C.currentSlot + 69;
                        nextSlot = j % 128;
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                }

                return fileSettings.comSettings;
            case 108:
                return getCommModeForGetValueCmd(fileSettings);
            default:
                return fileSettings.comSettings;
        }
    }

    /**
     * Reads a file's settings from the card with command -11 (0xF5), carrying the file number
     * after SAI mapping. It logs the raw reply and parses it with DESFireEV3CFileSettingsHelper. A
     * reply too short to parse surfaces as InvalidResponseLengthException.
     */
    @Override
    public DESFireEV3CFile.EV3CFileSettings getDESFireEV3CFileSettings(int fileNo)
    {
        DESFireEV3CFile.EV3CFileSettings settings;
        try
        {
            int fileId = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(this.mSelectedApplication,
                    this.iSAI, fileNo);
            ILogger logger = this.modulesObj.getLogger();
            ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
            char seed = (char) (55788 - Drawable.resolveOpacity(0, 0));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 10;
            int start = 37 - ImageFormat.getBitsPerPixel(0);
            Object[] result = new Object[1];
            decodeString(seed, length, start, result);
            String tag = ((String) result[0]).intern();
            StringBuilder builder = new StringBuilder();
            char seed1 = (char) (-1 - MotionEvent.axisFromString(""));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length1 = 36 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int start1 = 1928 - KeyEvent.normalizeMetaState(0);
            Object[] result1 = new Object[1];
            decodeString(seed1, length1, start1, result1);
            logger.log(logLevel, tag,
                    builder.append(((String) result1[0]).intern()).append(fileId).toString());
            // The mapped number is narrowed to a single byte.
            byte[] commandData = { (byte)fileId };
            IDESFireEV1.CommunicationType commandMode = getCommandCommunicationMode((byte)-11);
            IDESFireEV1.CommandSet commandSet = getCommandSet();
            DESFireCommand command = new DESFireCommand((byte)-11, commandData, commandMode, commandSet);
            IDESFireEV1.CommunicationType responseMode = getCommandCommunicationMode((byte)-11);
            IDESFireEV1.CommandSet responseCommandSet = getCommandSet();
            DESFireResponse response = new DESFireResponse(responseMode, responseCommandSet);

            transceive(command, response);
            // The data is taken before invalidResponse is called, but it is logged and parsed only
            // after that call returns.
            byte[] responseData = response.getData();
            response.invalidResponse();

            ILogger logger1 = this.modulesObj.getLogger();
            char seed2 = (char) (55836 - AndroidCharacter.getMirror('0'));
            long uptimeMillis = SystemClock.uptimeMillis();
            int length2 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 10;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int start2 = 39 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            Object[] result2 = new Object[1];
            decodeString(seed2, length2, start2, result2);
            String tag1 = ((String) result2[0]).intern();
            StringBuilder builder1 = new StringBuilder();
            char seed3 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int length3 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 18;
            long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
            int start3 = 1966 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1);
            Object[] result3 = new Object[1];
            decodeString(seed3, length3, start3, result3);
            logger1.log(logLevel, tag1, builder1.append(((String) result3[0]).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());

            // The parser decides which EV3CFileSettings subclass comes back. Callers cast the
            // result according to its type field.
            settings = DESFireEV3CFileSettingsHelper
                    .parse(responseData);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            char seed = (char) KeyEvent.normalizeMetaState(0);
            int length = (android.os.Process.myPid() >> 22) + 39;
            int start = 184 - View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decodeString(seed, length, start, result);
            String message = ((String) result[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        int i = 21 + currentSlot;
        nextSlot = i % 128 ;
        return settings;
    }

    /**
     * Returns a delivery-type string for a DESFireEV3C card, and null for any other type. The
     * decoded format string depends on total memory: 2560, 5120 or 8192 each select one, and any
     * other value returns a fixed decoded string without formatting. A decoded suffix is filled in
     * only when byte 3 of getVersion() is 2; otherwise the suffix is empty.
     */
    @Override
    public String getDeliveryType() {
        int i = 21 + nextSlot;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            getType();
            CardType otherType = CardType.UnknownCard;
            throw null;
        }
        if (getType() == CardType.DESFireEV3C) {
            int totalMemory = getTotalMemory();
            int isVariant;
            // getVersion() must return at least four bytes for this index.
            if (getVersion()[3] == 2) {
                isVariant = 1;
            } else {
                isVariant = 0;
            }
            String suffix = "";
            switch (totalMemory) {
                case 2560: {
                    char seed = (char) (31942 - (android.os.Process.myTid() >> 22));
                    int length = View.resolveSize(0, 0) + 10;
                    int start = TextUtils.indexOf("", '0', 0) + 1;
                    Object[] result = new Object[1];
                    decodeString(seed, length, start, result);
                    String format = ((String) result[0]).intern();
                    if (isVariant != 0) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        char seed1 = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 39851);
                        int length1 = 1 - (ViewConfiguration.getTapTimeout() >> 16);
                        float minVolume = AudioTrack.getMinVolume();
                        int start1 = 10 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        Object[] result1 = new Object[1];
                        decodeString(seed1, length1, start1, result1);
                        suffix = ((String) result1[0]).intern();
                    }
                    // String.format gets the suffix as its only argument. Without the variant, the
                    // empty suffix is used.
                    String deliveryType = String.format(format, suffix);
                    nextSlot = (currentSlot + 51) % 128;
                    return deliveryType;
                }
                case 5120: {
                    char seed = (char) (android.os.Process.getGidForName("") + 59081);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 10;
                    int start = TextUtils.indexOf("", "", 0, 0) + 11;
                    Object[] result = new Object[1];
                    decodeString(seed, length, start, result);
                    String format = ((String) result[0]).intern();
                    if (isVariant != 0) {
                        i = nextSlot + 125;
                        currentSlot = i % 128;
                        if (i % 2 != 0) {
                            char seed1 = (char) (39852 >>> KeyEvent.getDeadChar(1, 1));
                            int length1 = -android.os.Process.getGidForName("");
                            int start1 = 15 >>> ViewConfiguration.getTouchSlop() + 4;
                            Object[] result1 = new Object[1];
                            decodeString(seed1, length1, start1, result1);
                            suffix = ((String) result1[0]).intern();
                        } else {
                            char seed1 = (char) (KeyEvent.getDeadChar(0, 0) + 39852);
                            int length1 = -android.os.Process.getGidForName("");
                            int start1 = (ViewConfiguration.getTouchSlop() >> 8) + 10;
                            Object[] result1 = new Object[1];
                            decodeString(seed1, length1, start1, result1);
                            suffix = ((String) result1[0]).intern();
                        }
                    }
                    return String.format(format, suffix);
                }
                case 8192: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    char seed = (char) (8153 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int length = 11 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    int start = 21 - TextUtils.getOffsetBefore("", 0);
                    Object[] result = new Object[1];
                    decodeString(seed, length, start, result);
                    String format = ((String) result[0]).intern();
                    if (isVariant != 0) {
                        char seed1 = (char) (Color.blue(0) + 39852);
                        int length1 = 1 - KeyEvent.getDeadChar(0, 0);
                        int start1 = 10 - KeyEvent.keyCodeFromString("");
                        Object[] result1 = new Object[1];
                        decodeString(seed1, length1, start1, result1);
                        suffix = ((String) result1[0]).intern();
                        currentSlot = (nextSlot + 45) % 128;
                    }
                    return String.format(format, suffix);
                }
                // Unknown memory sizes skip String.format and return the decoded text as it is.
                default: {
                    char seed = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7;
                    int start = 31 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] result = new Object[1];
                    decodeString(seed, length, start, result);
                    return ((String) result[0]).intern();
                }
            }
        }else
            return null;
    }

    /**
     * Reads the file counters of a standard data file with command -10 (0xF6). For any other file
     * type, the only command sent is the settings read, and the method then throws a
     * UsageException.
     */
    @Override
    public byte[] getFileCounters(int fileNo) {
        ILogger logger = this.modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        float maxVolume = AudioTrack.getMaxVolume();
        char seed = (char) (55789 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        int length = 11 - TextUtils.getTrimmedLength("");
        int start = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 38;
        Object[] result = new Object[1];
        decodeString(seed, length, start, result);
        String tag = ((String) result[0]).intern();
        StringBuilder builder = new StringBuilder();
        char seed1 = (char) (ViewConfiguration.getTouchSlop() >> 8);
        int length1 = TextUtils.indexOf("", "", 0, 0) + 37;
        int start1 = Color.argb(0, 0, 0, 0) + 2112;
        Object[] result1 = new Object[1];
        decodeString(seed1, length1, start1, result1);
        logger.log(logLevel, tag, builder.append(((String) result1[0]).intern()).append(fileNo).toString());
        // The default mode comes from getCommandCommunicationMode for 0xF6. The SDM access rights
        // below can lower it to Plain.
        IDESFireEV1.CommunicationType communicationType = getCommandCommunicationMode((byte)-10);
        DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3CFileSettings(fileNo);
        if (fileSettings.type == DESFireEV3File.EV3FileType.DataStandard) {
            byte[] sdmAccessRights = ((DESFireEV3CFile.StdEV3CDataFileSettings)fileSettings).getSdmAccessRights();
            if (sdmAccessRights != null) {
                // The counter-retrieval right is the high nibble of byte 1, and the meta-read
                // right is the low nibble of byte 0. & 0xF removes the sign extension: a byte 1 of
                // 0xE3 shifts to -2 and masks to 14. sdmAccessRights must hold at least two bytes.
                byte sdmCounterRetrieval = (byte)(sdmAccessRights[1] >> 4 & 0xF);
                byte sdmMetaRead = (byte)(sdmAccessRights[0] & 0xF);
                // Plain is chosen only when one of those rights is 14 and there is no EV2
                // authentication.
                if (((sdmCounterRetrieval == 14) || (sdmMetaRead == 14)) && (!this.mIsEv2Authenticated)) {
                    communicationType = IDESFireEV1.CommunicationType.Plain;
                }
            }
            byte[] commandData = { (byte)fileNo };
            DESFireCommand command = new DESFireCommand((byte)-10, commandData, communicationType, getCommandSet());
            // The command is already built at this point, so only the response mode becomes
            // Enciphered when mIsAuthenticated is set.
            if (this.mIsAuthenticated) {
                communicationType = IDESFireEV1.CommunicationType.Enciphered;
            }
            DESFireResponse response = new DESFireResponse(communicationType, getCommandSet());
            transceive(command, response);
            byte[] responseData = response.getData();
            response.invalidResponse();

            ILogger logger1 = this.modulesObj.getLogger();
            char seed2 = (char) (55788 - View.MeasureSpec.getSize(0));
            int length2 = (android.os.Process.myTid() >> 22) + 11;
            int start2 = 37 - TextUtils.indexOf("", '0', 0);
            Object[] result2 = new Object[1];
            decodeString(seed2, length2, start2, result2);
            String tag1 = ((String) result2[0]).intern();
            StringBuilder builder1 = new StringBuilder();
            char seed3 = (char) (TextUtils.lastIndexOf("", '0') + 50663);
            int length3 = KeyEvent.normalizeMetaState(0) + 23;
            int start3 = 2190 - TextUtils.indexOf("", "", 0, 0);
            Object[] result3 = new Object[1];
            decodeString(seed3, length3, start3, result3);
            logger1.log(logLevel, tag1, builder1.append(((String) result3[0]).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());

            return responseData;
        }
        char seed2 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 10226);
        int length2 = 41 - TextUtils.getOffsetBefore("", 0);
        long uptimeMillis = SystemClock.uptimeMillis();
        int start2 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2148;
        Object[] result2 = new Object[1];
        decodeString(seed2, length2, start2, result2);
        String message = ((String) result2[0]).intern();
        throw new UsageException(message);
    }
    /**
     * Reads key settings with command 69 (0x45), which carries no data. With an application
     * selected (mSelectedApplication non-zero), the whole reply becomes application key settings;
     * otherwise only its first byte becomes PICC key settings. An empty reply makes
     * responseData[0] throw, which is reported as InvalidResponseLengthException.
     */
    @Override
    public EV1KeySettings getKeySettings() {
        EV3PICCKeySettings settings;
        try {
            IDESFireEV1.CommunicationType commandMode = getCommandCommunicationMode((byte) 69);
            IDESFireEV1.CommandSet commandSet = getCommandSet();
            DESFireCommand command = new DESFireCommand((byte) 69, commandMode, commandSet);
            IDESFireEV1.CommunicationType responseMode = getCommandCommunicationMode((byte) 69);
            IDESFireEV1.CommandSet responseCommandSet = getCommandSet();
            DESFireResponse response = new DESFireResponse(responseMode, responseCommandSet);
            transceive(command, response);
            // The reply is checked through DESFireUtil.invalidResponse, not the response's own
            // method, before its data is read.
            DESFireUtil.invalidResponse(response);
            final byte[] responseData = response.getData();
            ILogger logger = this.modulesObj.getLogger();
            ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
            char seed = (char) (Drawable.resolveOpacity(0, 0) + 55788);
            float maxVolume = AudioTrack.getMaxVolume();
            int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 10;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int start = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 37;
            Object[] result = new Object[1];
            decodeString(seed, length, start, result);
            String tag = ((String) result[0]).intern();
            StringBuilder builder = new StringBuilder();
            char seed1 = (char) (48 - AndroidCharacter.getMirror('0'));
            int length1 = 21 - TextUtils.lastIndexOf("", '0', 0);
            int start1 = KeyEvent.getDeadChar(0, 0) + 49;
            Object[] result1 = new Object[1];
            decodeString(seed1, length1, start1, result1);
            logger.log(logLevel, tag, builder.append(((String) result1[0]).intern()).append(this.mUtility.bytesToHexString(responseData)).toString());

            if (this.mSelectedApplication != 0) {
                return EV3CApplicationKeySettings.createEV3CApplicationKeySettings(responseData);
            }
            // Only the first reply byte is used at PICC level.
            settings = new EV3PICCKeySettings(responseData[0]);
        } catch (ArrayIndexOutOfBoundsException e) {
            char seed = (char) (1850 - ImageFormat.getBitsPerPixel(0));
            int length = 18 - TextUtils.indexOf("", '0');
            int start = 71 - (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] result = new Object[1];
            decodeString(seed, length, start, result);
            String message = ((String) result[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        int i = nextSlot + 87;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            int k = 24 / 0;
        }
        return settings;
    }

    /*
     * Every public operation here works on the EV3C variant of the file settings.
     * ArrayIndexOutOfBoundsException raised while handling a response is reported as
     * InvalidResponseLengthException, so callers see one error type for short replies.
     */
    // Rolling counters that drive the branch selection spread through the methods.
    private static int decodeSeq = 1;
    /**
     * readSeq and decodeSeq are stepped modulo 128 by the state, value, read, write, restore and
     * restriction methods below.
     */
    private static int readSeq;

    /**
     * Probes the MFC state by sending changeKey on key 49, with the same 16-byte array as both key
     * arguments. Success gives Unlocked. A PICCException whose message starts with a decoded
     * prefix gives Killed, and any other PICCException gives Unlocked. Other exception types
     * propagate.
     */
    @Override
    public EV3CMFCState getMifareClassicCardState() {
        byte[] data = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        long elapsedRealtime = SystemClock.elapsedRealtime();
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
        StringBuilder messageBuilder = builder.append(((String) headOut[0]).intern()).append(49);
        char tailKey = (char) (ExpandableListView.getPackedPositionGroup(0L) + 1165);
        float complexToFloat = TypedValue.complexToFloat(0);
        int tailLength = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 17;
        int tailOffset = 123 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] tailOut = new Object[1];
        decodeString(tailKey, tailLength, tailOffset, tailOut);
        logger.log(level, tag, messageBuilder.append(((String) tailOut[0]).intern()).append(mUtility.bytesToHexString(data)).toString());
        try {
            // This is a real key-change command sent to the card, not a read.
            changeKey(49, KeyType.AES128, data, data, (byte) 0);
        } catch (PICCException e) {
            ILogger errorLogger = modulesObj.getLogger();
            ILogger.LogLevel errorLevel = ILogger.LogLevel.DEBUG;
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
            String message = e.getMessage();
            char killedKey = (char) (44424 - (ViewConfiguration.getTouchSlop() >> 8));
            int killedLength = Drawable.resolveOpacity(0, 0) + 11;
            int killedOffset = 173 - TextUtils.indexOf("", "");
            Object[] killedOut = new Object[1];
            decodeString(killedKey, killedLength, killedOffset, killedOut);
            // startsWith is called on e.getMessage(), so this comparison relies on the exception
            // carrying a message.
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
        // No exception from changeKey means Unlocked.
        EV3CMFCState mfcState = EV3CMFCState.Unlocked;
        readSeq = (decodeSeq + 123) % 128;
        return mfcState;
    }

    /**
     * Reads a value file's value. It fetches and validates the settings, picks a mode, and calls
     * the two-argument getValue. The parity of readSeq + 1 selects the code passed on: 108 routes
     * through getCommModeForGetValueCmd, while 1 falls to the default case and keeps comSettings
     * unchanged.
     */
    @Override
    public int getValue(int fileNo) {
        int branch = readSeq + 1;
        decodeSeq = branch % 128;
        int parity = branch % 2;
        int value;
        try {
            IDESFireEV1.CommunicationType communicationSettings;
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
            // The two-argument overload sends the command with the mode chosen above.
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
     * Limited credit follows the same steps as credit, with the mode from code 28.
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
            // Code 28 falls in the read-write/write access group of
            // getCorrectCommunicationSettingsApplied.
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

    /**
     * Reads from a data file. The number is SAI-mapped here and passed on already mapped. Null
     * settings give a UsageException. Backup files skip the type check; otherwise only standard
     * data and transaction MAC files are allowed. Any ArrayIndexOutOfBoundsException breaks out of
     * the invalidLength block to the InvalidResponseLengthException at the end.
     */
    @Override
    public byte[] readData(int fileNo, int offset, int length) {
        int effectiveFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication,
                iSAI, fileNo);
        invalidLength: {
            DESFireEV3CFile.EV3CFileSettings fileSettings;
            DESFireEV3File.EV3FileType type;
            typeChecked: {
                try {
                    fileSettings = getDESFireEV3CFileSettings(effectiveFileNo);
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
                    // break typeChecked jumps past the type check straight to the read.
                    if (type == DESFireEV3File.EV3FileType.DataBackup) {
                        break typeChecked;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break invalidLength;
                }
                readSeq = (decodeSeq + 103) % 128;
                try {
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
                if (type != DESFireEV3File.EV3FileType.TransactionMac) {
                    DESFireEV3CFile.EV3CDataFileSettings dataFileSettings = (DESFireEV3CFile.EV3CDataFileSettings) fileSettings;
                    // Data files pass their fileSize to the superclass read, with the mode from
                    // code -67.
                    return super.readData(effectiveFileNo, offset, length,
                            getCorrectCommunicationSettingsApplied(fileSettings, (byte) -67),
                            dataFileSettings.fileSize);
                }
                // Transaction MAC files are read through the five-argument readData with 0 in the
                // size position. Their settings are not cast to data-file settings on this path.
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
        // This is reached only through a labeled break out of invalidLength.
        char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1851);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int textLength = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 19;
        int textOffset = 71 - TextUtils.getCapsMode("", 0, 0);
        Object[] out = new Object[1];
        decodeString(key, textLength, textOffset, out);
        String message = ((String) out[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    /**
     * Sends command -79 (0xB1), MACed, with no header and a two-byte second part: the source file
     * number and the target number. Each gets bit 0x80 when its MAC flag is true. Both numbers
     * must pass the MFC mapping file-number check.
     */
    @Override
    public void restoreTransfer(int fileNumberFrom, int fromBLockNo, boolean enableMACForSource, boolean enableMACForTarget) {
        readSeq = (decodeSeq + 123) % 128;
        ParameterValidator.validateFileNumberForMFCMapping(fileNumberFrom);
        ParameterValidator.validateFileNumberForMFCMapping(fromBLockNo);
        byte source = (byte) fileNumberFrom;
        if (enableMACForSource) {
            int branch = readSeq + 71;
            decodeSeq = branch % 128;
            source = (byte) (branch % 2 == 0 ? source | 0x3ed8 : source | 0x80);
        }
        byte target = (byte) fromBLockNo;
        // For example, fromBLockNo 3 with MAC enabled becomes 0x83.
        if (enableMACForTarget) {
            decodeSeq = (readSeq + 79) % 128;
            target |= 0x80;
        }
        byte[] parameters = {source, target};
        IDESFireEV1.CommunicationType commType;
        DESFireCommand cmd = new DESFireCommand((byte) -79, null, parameters, commType = IDESFireEV1.CommunicationType.MACed,
                getCommandSet());
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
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
        logger.log(level, tag, builder.append(((String) headOut[0]).intern()).append(mUtility.bytesToHexString(parameters)).toString());
        DESFireResponse resp = new DESFireResponse(commType, getCommandSet());
        transceive(cmd, resp);
        resp.invalidResponse();
    }

    /**
     * Restricts updates to MFC blocks. It collects the block numbers, turns them into the 8-byte
     * bitmap from constructMFCRestrictConfiguration, and sends it with mapping type 0 through
     * restrictMFCUpdateHelper.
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
            // In this branch the first block number starts the array and the loop continues from
            // index 1. An empty array throws here.
            configuration = new byte[]{(byte) valueMemoryBlockSettings[0].getBlockNumber()};
            index = 1;
        }
        readSeq = (decodeSeq + 81) % 128;
        // In the one-step branch each further number is appended in order. For example, blocks 4,
        // 9 and 10 end up as 0x10 in byte 0 and 0x06 in byte 1 of the bitmap.
        while (index < valueMemoryBlockSettings.length) {
            int step = decodeSeq + 5;
            readSeq = step % 128;
            if (step % 2 != 0) {
                configuration = mUtility.appendByte(configuration, (byte) valueMemoryBlockSettings[index].getBlockNumber());
                index += 78;
                continue;
            }
            configuration = mUtility.appendByte(configuration, (byte) valueMemoryBlockSettings[index].getBlockNumber());
            index++;
        }
        restrictMFCUpdateHelper(mappingType, constructMFCRestrictConfiguration(configuration), masterKey, accessRights);
    }

    /**
     * Writes to a standard or backup data file. It records an analytics event, maps the file
     * number, checks the settings and type, and lets the superclass write with the mode from code
     * 61.
     */
    @Override
    public void writeData(int fileNo, int offset, byte[] data) {
        // The event is recorded before any validation, so rejected writes are tracked too.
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
                    // Only standard data files pass this check when the type is not DataBackup.
                    // Transaction MAC files, which readData accepts, are rejected here.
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
                // Code 61 puts the read-write and write access rules of
                // getCorrectCommunicationSettingsApplied in charge of the mode.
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
        // This is reached only through a labeled break out of invalidLength.
        float minVolume = AudioTrack.getMinVolume();
        char key = (char) (1851 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
        int textLength = TextUtils.indexOf("", "", 0, 0) + 19;
        int textOffset = 119 - AndroidCharacter.getMirror('0');
        Object[] out = new Object[1];
        decodeString(key, textLength, textOffset, out);
        String message = ((String) out[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    /**
     * Creates a file with an ISO file identifier. The identifier must pass validateISOFileID, and
     * the file type must pass the ISO-FID validators for value and TMAC files. createFileIntern
     * then gets three bytes: the mapped file number, isoFileId[0] and isoFileId[1].
     */
    @Override
    public void createFile(int fileNo, byte[] isoFileId, DESFireEV3CFile.EV3CFileSettings fileSettings) {
        decodeSeq = (readSeq + 117) % 128;
        try {
            DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            ParameterValidator.validateISOFileID(isoFileId);
            ParameterValidator.validateNotNull(fileSettings);
            ParameterValidator.validateFileNumber(fileNo);
            // Both type validators run before any bytes are built or sent.
            ParameterValidator.validateValueFileCreationWithISOFID(fileSettings.type);
            ParameterValidator.validateTMACFileCreationWithISOFID(fileSettings.type);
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
     * Restricts value-pair updates. It validates the pair count, builds [count, flag, pairs...]
     * with constructMFCValuePairConfiguration, and sends the result with mapping type 1.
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
     * The unchecked cast to the type variable lets any Throwable leave without being declared. The
     * RuntimeException return type lets callers write throw rethrow(x), so the compiler sees a
     * terminating statement. The method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
