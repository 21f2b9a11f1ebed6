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

class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {

	private static int decoderCounter;
	private static int decoderState = 1;
	private static long stringSeed;
	private static char[] stringTable;
	private static int branchCounter = 1;
	private static final String TAG;
	private static int branchState;

	static {
		loadStringTable();
		// the tag is decoded at runtime from the string table
		char tagKey = (char) ((android.os.Process.myPid() >> 22) + 55788);
		int tagOffset = TextUtils.getOffsetBefore("", 0) + 11;
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int tagLength = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 37;
		Object[] tagResult = new Object[1];
		decodeString(tagKey, tagOffset, tagLength, tagResult);
		TAG = ((String) tagResult[0]).intern();
		branchState = (branchCounter + 75) % 128;
	}

	DESFireEV3C(CustomModules customModules) {
		super(customModules);
		// Set after super(...) returns, so this is the type left in mType.
		mType=CardType.DESFireEV3C;
	}

	
	/**
	 * Builds an 8-byte bit map of block numbers: each block sets one bit in byte block / 8. An
	 * empty input returns all eight bytes as zero.
	 */
	private byte[] constructMFCRestrictConfiguration(
			byte mfcRestrictConfiguration[]) {
		byte res[] = new byte[8];
		for (int count = 0; count < mfcRestrictConfiguration.length; count++) {
			branchState = (branchCounter + 1) % 128;
			int block = mfcRestrictConfiguration[count];
			if (block > 8) {
				int index = block / 8;
				int restBits = block;
				// For non-negative blocks this leaves block % 8, so block 13 gives index 1 and
				// restBits 5.
				while (restBits >= 8) {
					restBits -= 8;
				}
				// ORing keeps the bits already set by earlier blocks in the same byte, and a
				// repeated block leaves the map unchanged.
				res[index] = (byte) (getByteForMFCRestrictConfiguration(restBits) | res[index]);
			} else {
				res[0] = (byte) (getByteForMFCRestrictConfiguration(block) | res[0]);
			}
			branchCounter = (branchState + 123) % 128;
		}

		// The finished map is logged as hex at DEBUG before it is returned.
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
	 * Layout is one count byte, one flag byte from generateFlagForMFCValuePair, and then the value
	 * pairs in array order. An empty array yields only the single byte 0x00.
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
		// This zero byte becomes the count byte, and it is the whole result when no value pairs
		// are given.
		byte valueBlockConfiguration[] = { 0x00 };

		if (ValueBlocks.length > 0) {
			counter += 67;
			branchState = counter % 128;
			// The cast keeps only the low 8 bits, so 300 pairs would be written as 44.
			valueBlockConfiguration[0] = (byte) ValueBlocks.length;
			byte flag = generateFlagForMFCValuePair(ValueBlocks);
			valueBlockConfiguration = this.mUtility.appendByte(
					valueBlockConfiguration, flag);
			for (int i = 0; i < ValueBlocks.length; i++) {
				int loopStep = branchState + 87;
				branchCounter = loopStep % 128;
				if (loopStep % 2 == 0) {
					valueBlockConfiguration = this.mUtility.concatenate(
							ValueBlocks[i].getValuePair(),
							valueBlockConfiguration);
					i += 87;
				} else
					valueBlockConfiguration = this.mUtility.concatenate(
							valueBlockConfiguration,
							ValueBlocks[i].getValuePair());
			}
		}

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

}
