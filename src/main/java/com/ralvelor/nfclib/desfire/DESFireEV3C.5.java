package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.defaultimpl.KeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

/**
 * DESFire EV3C card operations layered on DESFireEV3, covering restriction flags, value-file
 * communication mode, file-settings changes and the MIFARE Classic kill sequence.
 */
class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {
	// Counters driving the obfuscated control flow.
	private static int readerIndex = 1;
	/**
	 * Both counters are only ever assigned values reduced modulo 128, so they stay between 0 and
	 * 127, and their parity selects the branch taken at each check.
	 */
	private static int decodeIndex;

	/**
	 * Builds a one-byte mask from the number of entries only; the entries themselves are never
	 * read. A null array throws NullPointerException at the length check.
	 */
	private byte generateFlagForMFCValuePair(
			EV3CMFCValuePairConfiguration[] mfcValueRestrict) {
		byte restrictControl;
		// An empty or single-entry array yields 0, so at least two entries are needed before any
		// bit is set.
		if (mfcValueRestrict.length > 1) {
			int cntr = 0;
			restrictControl = 0;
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
	 * Maps position 0 to 7 onto a single bit, 1 shifted left by the position; for example position
	 * 3 gives 8.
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
				// Bit 7 as a signed byte is -128, which is 0x80.
				return -128;
			// Positions outside 0 to 7 contribute no bit, so the mask never holds more than eight
			// flags.
			default:
				return 0;
		}
	}

	/**
	 * Picks the communication mode for GetValue from the file's access values, free-GetValue flag
	 * and the current authentication state.
	 */
	private IDESFireEV1.CommunicationType getCommModeForGetValueCmd(
			DESFireEV3CFile.EV3CFileSettings fileSettings) {
		int calculate = decodeIndex + 3;
		int counter = calculate % 128;
		readerIndex = counter;
		// The cast throws ClassCastException unless the settings describe a value file.
		DESFireEV3CFile.ValueFileSettings valueSettings = (DESFireEV3CFile.ValueFileSettings) fileSettings;
		boolean readAllowed;
		if (calculate % 2 == 0) {
			readAllowed = fileSettings.readAccess == 2;
		} else {
			readAllowed = fileSettings.readAccess == 14;
		}
		boolean rwAccess = false;
		// Read-write access is considered only once the read-access test has passed.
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
		// When authenticated, Native authentication always gives Plain wherever the result would
		// otherwise be MACed.
		if (mIsAuthenticated) {
			counter += 31;
			decodeIndex = counter % 128;
			if (counter % 2 != 0) {
				throw null;
			}
			// Free GetValue overrides the file's own communication setting.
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
			if (IDESFireEV1.CommunicationType.Plain == fileSettings.getComSettings() || rwAccess) {
				if (IDESFireEV1.AuthType.Native == mCurrentAuth) {
					return IDESFireEV1.CommunicationType.Plain;
				}
				return IDESFireEV1.CommunicationType.MACed;
			}
		} else if (rwAccess || getFreeValueEnabled) {
			return IDESFireEV1.CommunicationType.Plain;
		}
		// Otherwise the file's configured communication setting is used unchanged.
		return fileSettings.comSettings;
	}

	/**
	 * Sends command 0xBF (-65) enciphered, with the header built as oldKey, then newKey, then
	 * keySuffix; reordering the concatenation changes the header the card receives.
	 */
	private void restrictMFCUpdateHelper(byte[] oldKey, byte[] newKey, byte[] keySuffix, byte[] recoveryData) {
		byte[] joined = mUtility.concat(oldKey, newKey);
		byte[] cmdHeader = mUtility.concat(joined, keySuffix);
		IDESFireEV1.CommunicationType comm = IDESFireEV1.CommunicationType.Enciphered;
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
		logger.log(level, tag,
				builder.append(((String) msgOut[0]).intern()).append(mUtility.dumpBytes(cmdHeader)).append(mUtility.dumpBytes(recoveryData)).toString());
		DESFireResponse rsp = new DESFireResponse(comm, getCommandSet());
		transceive(cmd, rsp);
		rsp.invalidResponse();
		decodeIndex = (readerIndex + 97) % 128;
	}

	/**
	 * Overwrites the first eight bytes of the caller's array in place and needs at least 16 bytes,
	 * or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private byte[] truncateMac(byte[] cmac) {
		readerIndex = (decodeIndex + 39) % 128;
		// keep the odd-indexed bytes of the 16-byte CMAC
		int dst = 0;
		int src = 1;
		// Writing in place is sound because the destination index always trails the source; source
		// 1, 3, 5 up to 15 lands at 0, 1, 2 up to 7.
		while (src < 16) {
			cmac[dst] = cmac[src];
			src += 2;
			dst++;
		}
		byte[] mac = Arrays.copyOfRange(cmac, 0, 8);
		readerIndex = (decodeIndex + 49) % 128;
		return mac;
	}

	/**
	 * Rewrites a file's settings with command 0x5F (95), choosing the data protection from the
	 * file's current change-access value.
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
		// The log entry above is written before validation, so rejected input is still logged;
		// validation itself precedes any card exchange.
		ParameterValidator.validateFileNumberForDESFire(fileNo);
		ParameterValidator.validateFileSettingsForDESFireEV3C(desfireEV3CFileSettings);
		// The current settings are read first because the change-access value decides how the new
		// settings are sent.
		DESFireEV3File.EV3FileSettings values = getDESFireEV3CFileSettings(fileNo);
		byte[] data = DESFireEV3CFileSettingsHelper.generateFileSettingBitMapForDESFireEV3C(DESFireEV3CFileSettingsHelper.toByteArray(desfireEV3CFileSettings),
				desfireEV3CFileSettings);
		IDESFireEV1.CommunicationType comm = IDESFireEV1.CommunicationType.Enciphered;
		// A change-access value of 14 sends the settings Plain; any other value keeps them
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
		// The file number travels as one byte, so only the range accepted by the validator above
		// reaches the card.
		DESFireCommand cmd = new DESFireCommand((byte) 95, new byte[]{(byte) fileNo}, data, comm, getCommandSet());
		DESFireResponse res = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, getCommandSet());
		transceive(cmd, res);
		res.invalidResponse();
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
	 * Changes key 49 and then authenticates with it, in that order, so the authentication uses the
	 * key just written.
	 */
	@Override
	public void changeToMFCStateKilled() {
		// Throws before any key change when MIFARE Classic support is not enabled.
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
		StringBuilder message = builder.append(((String) msgOut[0]).intern()).append(49);
		char suffixKey = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 1165);
		int suffixLength = ExpandableListView.getPackedPositionType(0L) + 17;
		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int suffixOffset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 123;
		Object[] suffixOut = new Object[1];
		decodeString(suffixKey, suffixLength, suffixOffset, suffixOut);
		logger.log(level, tag, message.append(((String) suffixOut[0]).intern()).append(mUtility.dumpBytes(payload)).toString());
		// The same 16-byte payload serves as both old and new AES-128 key, with key version 0.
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
		KeyData keydata = new KeyData();
		char algorithmKey = (char) (56376 - View.combineMeasuredStates(0, 0));
		int algorithmLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 3;
		int algorithmOffset = Gravity.getAbsoluteGravity(0, 0) + 2453;
		Object[] algorithmOut = new Object[1];
		decodeString(algorithmKey, algorithmLength, algorithmOffset, algorithmOut);
		String algorithm = ((String) algorithmOut[0]).intern();
		// The key spec wraps the same payload passed to changeKey, so the authentication below
		// succeeds only if the change left key 49 equal to it.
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
		StringBuilder message3 = message2.append(((String) middleOut[0]).intern()).append(keySpec.toString());
		char endKey = (char) TextUtils.getCapsMode("", 0, 0);
		float maxVolume = AudioTrack.getMaxVolume();
		int endLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 13;
		int endOffset = 2502 - ImageFormat.getBitsPerPixel(0);
		Object[] endOut = new Object[1];
		decodeString(endKey, endLength, endOffset, endOut);
		logger2.log(level, tag2, message3.append(((String) endOut[0]).intern()).toString());
		// No extra data is passed to the authentication.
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
}
