package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.exceptions.UsageException;

/**
 * Static argument checks for DESFire operations. Every rule broken here ends in a UsageException
 * whose text is the String that decode stores in result[0], so decode must fill that slot before
 * the cast.
 */
class ParameterValidator {
	/**
	 * Both counters start at 1 and 0, only grow by positive steps and are always reduced % 128, so
	 * each stays within 0..127.
	 */
	private static int apduExchange = 1;
	private static int getReader;

	static void validateSetConfigDataGeneration(byte[] data, String erroMsg)
	{
		int next = getReader + 65;
		int state = next % 128;
		apduExchange = state;
		if (next % 2 == 0) {
			throw null;
		}
		// Null and zero-length data are rejected alike. The decoded prefix is followed by erroMsg
		// as given.
		if ((data != null) && (data.length != 0)) {
			state += 87;
			getReader = state % 128;
			if (state % 2 != 0) {
				throw null;
			}
			return;
		}
		StringBuilder builder = new StringBuilder();
		int length = TextUtils.getOffsetBefore("", 0) + 20;
		int start = (ViewConfiguration.getEdgeSlop() >> 16) + 943;
		char key = (char) (-1 - TextUtils.indexOf("", '0', 0));
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = builder.append(((String) result[0]).intern()).append(erroMsg).toString();
		throw new UsageException(message);
	}

	static void validateSetFailedAuthenticationParams(boolean lockAfterFailedAuthentication, int lockAfterFailCount, int unlockTimerDuration)
	{
		int counter = getReader;
		apduExchange = (counter + 87) % 128;
		if (lockAfterFailedAuthentication) {
			// The count must be at least 1 when locking is on. It is checked before the timer, so
			// when both are bad the count message wins.
			if (lockAfterFailCount <= 0) {
				long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
				int length = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 47;
				long uptimeMillis = SystemClock.uptimeMillis();
				int start = 1145 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
				char key = (char) (-1 - android.os.Process.getGidForName(""));
				Object[] result = new Object[1];
				decode(length, start, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			// A timer of 0 is allowed; only negative durations are rejected. Neither value is
			// checked when locking is off.
			if (unlockTimerDuration < 0) {
				int length = 47 - View.MeasureSpec.getMode(0);
				int start = 1192 - ExpandableListView.getPackedPositionGroup(0L);
				char key = (char) (41808 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
				Object[] result = new Object[1];
				decode(length, start, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
		}
		counter += 97;
		apduExchange = counter % 128;
	}

	static void validateSetValueConfigParams(ValueFileConfigurationStructure valueFileConfigurationStructure)
	{
		int counter = getReader;
		apduExchange = (counter + 87) % 128;
		if (valueFileConfigurationStructure != null) {
			counter += 111;
			apduExchange = counter % 128;
			// The file number is checked before any limit, so a bad number and bad limits report
			// the file number first.
			validateFileNumber(valueFileConfigurationStructure.getFileNumber());
			// The upper limit may equal the lower limit; then the only accepted value is that
			// limit. For example, lower 5 and upper 5 accepts value 5 and rejects 4 or 6.
			if (valueFileConfigurationStructure.getLowerLimit() <= valueFileConfigurationStructure.getUpperLimit()) {
				if (valueFileConfigurationStructure.getValue() >= valueFileConfigurationStructure.getLowerLimit()) {
					int next = apduExchange + 91;
					getReader = next % 128;
					if (next % 2 != 0) {
						valueFileConfigurationStructure.getValue();
						valueFileConfigurationStructure.getUpperLimit();
						throw null;
					}
					// Value must lie in [lower, upper] with both ends included. Lower -10 and
					// upper 100 accepts 100 and rejects 101. Both an out-of-range value and limits
					// in the right order fall through to the same message.
					if (valueFileConfigurationStructure.getValue() <= valueFileConfigurationStructure.getUpperLimit()) {
						return;
					}
				}
				int length = (android.os.Process.myTid() >> 22) + 59;
				int start = 1516 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
				long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
				char key = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
				Object[] result = new Object[1];
				decode(length, start, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			// Reached when lower is above upper. That case has its own message, separate from the
			// out-of-range one.
			int length = TextUtils.indexOf("", "", 0) + 56;
			int start = 1460 - ExpandableListView.getPackedPositionGroup(0L);
			char key = (char) (TextUtils.indexOf("", "") + 32612);
			Object[] result = new Object[1];
			decode(length, start, key, result);
			String message = ((String) result[0]).intern();
			throw new UsageException(message);
		}
		// Reached only for a null structure.
		int length = (ViewConfiguration.getFadingEdgeLength() >> 16) + 42;
		int start = View.MeasureSpec.getSize(0) + 1575;
		float pointLength = PointF.length(0.0F, 0.0F);
		char key = (char) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 1596);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateTMACFileCreationWithISOFID(DESFireEV3File.EV3FileType type)
	{
		int next = getReader + 105;
		apduExchange = next % 128;
		invalid: {
			if (next % 2 == 0) {
				DESFireEV3File.EV3FileType transactionMac = DESFireEV3File.EV3FileType.TransactionMac;
				int trap = 13 / 0;
				if (type == transactionMac) {
					break invalid;
				}
			} else if (type == DESFireEV3File.EV3FileType.TransactionMac) {
				break invalid;
			}
			int after = apduExchange + 39;
			getReader = after % 128;
			if (after % 2 != 0) {
				throw null;
			}
			return;
		}
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		int length = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 46;
		int start = TextUtils.indexOf("", '0', 0, 0) + 3522;
		float maxVolume = AudioTrack.getMaxVolume();
		char key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateUIDForNXPDAMKeyDerivation(byte[] uid)
	{
		int counter = getReader;
		int next = counter + 19;
		apduExchange = next % 128;
		// uid must not be null. Reading uid.length raises NullPointerException, not
		// UsageException.
		if (next % 2 == 0 ? uid.length == 98 : uid.length == 7) {
			counter += 15;
			apduExchange = counter % 128;
			return;
		}
		int length = View.getDefaultSize(0, 0) + 27;
		int start = (ViewConfiguration.getPressedStateDuration() >> 16) + 191;
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		char key = (char) (37056 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateUpdateAccessConditions(boolean readBeforeWriteEnabled)
	{
		int next = getReader + 79;
		int state = next % 128;
		apduExchange = state;
		if (next % 2 == 0) {
			throw null;
		}
		// Access conditions may be updated only while readBeforeWriteEnabled is false; true always
		// throws.
		if (!readBeforeWriteEnabled) {
			state += 23;
			getReader = state % 128;
			if (state % 2 != 0) {
				int trap = 76 / 0;
			}
			return;
		}
		float maxVolume = AudioTrack.getMaxVolume();
		int length = 88 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
		float maxVolume1 = AudioTrack.getMaxVolume();
		int start = 4607 - (maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1);
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		char key = (char) (26695 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateUpdateBinaryParamsFor424DNA(int offset, byte[] data)
	{
		int counter = getReader;
		apduExchange = (counter + 47) % 128;
		if (data != null) {
			counter += 91;
			int state = counter % 128;
			apduExchange = state;
			if (data.length > 0) {
				// Offset is checked only after data passes, so null or empty data reports the data
				// message even when the offset is also negative. Offset 0 is valid, and no upper
				// bound is checked here.
				if (offset >= 0) {
					state += 81;
					getReader = state % 128;
					return;
				}
				int length = 64 - ExpandableListView.getPackedPositionGroup(0L);
				int start = 2482 - TextUtils.getOffsetAfter("", 0);
				char key = (char) View.MeasureSpec.getMode(0);
				Object[] result = new Object[1];
				decode(length, start, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
		}
		// Shared by null data and empty data.
		int length = 50 - TextUtils.getTrimmedLength("");
		long uptimeMillis = SystemClock.uptimeMillis();
		int start = 2433 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
		char key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateUpdateKeyA(boolean readBeforeWriteEnabled)
	{
		int next = getReader + 69;
		int state = next % 128;
		apduExchange = state;
		if (next % 2 == 0) {
			throw null;
		}
		// Same rule as for access conditions: key A may be updated only when
		// readBeforeWriteEnabled is false.
		if (!readBeforeWriteEnabled) {
			state += 91;
			getReader = state % 128;
			return;
		}
		int length = 80 - (ViewConfiguration.getTouchSlop() >> 8);
		int start = (ViewConfiguration.getFadingEdgeLength() >> 16) + 4451;
		long uptimeMillis = SystemClock.uptimeMillis();
		char key = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 355);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateUpdateKeyB(boolean readBeforeWriteEnabled)
	{
		int state = (getReader + 91) % 128;
		apduExchange = state;
		// Key B follows the same rule: true always throws.
		if (!readBeforeWriteEnabled) {
			state += 67;
			getReader = state % 128;
			if (state % 2 != 0) {
				int trap = 64 / 0;
			}
			return;
		}
		float scrollFriction = ViewConfiguration.getScrollFriction();
		int length = 76 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
		int start = 4530 - TextUtils.lastIndexOf("", '0', 0, 0);
		char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateValueFile(int fileNumber, MFPDESFireFile.FileSettings fileSettings)
	{
		getReader = (apduExchange + 119) % 128;
		// fileSettings must not be null; reading fileType would raise NullPointerException instead
		// of UsageException.
		if (fileSettings.fileType == MFPDESFireFile.FileType.VALUE_FILE) {
			int next = getReader + 63;
			apduExchange = next % 128;
			if (next % 2 == 0) {
				int trap = 3 / 0;
			}
			return;
		}
		StringBuilder builder = new StringBuilder();
		int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 32;
		int start = 1239 - Color.blue(0);
		float maxVolume = AudioTrack.getMaxVolume();
		char key = (char) (51326 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
		Object[] result = new Object[1];
		decode(length, start, key, result);
		// The message places fileNumber between two decoded pieces, so the caller's number shows
		// in the text.
		StringBuilder prefixed = builder.append(((String) result[0]).intern()).append(fileNumber);
		int suffixLength = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 28;
		int suffixStart = 1271 - ExpandableListView.getPackedPositionGroup(0L);
		char suffixKey = (char) View.resolveSize(0, 0);
		Object[] suffix = new Object[1];
		decode(suffixLength, suffixStart, suffixKey, suffix);
		String message = prefixed.append(((String) suffix[0]).intern()).toString();
		throw new UsageException(message);
	}

	static void validateValueFileConfigurationStructure(ValueFileConfigurationStructure valueFileConfigurationStructure)
	{
		int next = apduExchange + 105;
		int state = next % 128;
		getReader = state;
		if (next % 2 != 0) {
			int trap = 54 / 0;
			// Only nullness is checked here; limits and value are checked in
			// validateSetValueConfigParams.
			if (valueFileConfigurationStructure != null) {
				state += 71;
				apduExchange = state % 128;
				return;
			}
		} else if (valueFileConfigurationStructure != null) {
			state += 71;
			apduExchange = state % 128;
			return;
		}
		int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 53;
		int start = 3289 - View.resolveSize(0, 0);
		float minVolume = AudioTrack.getMinVolume();
		char key = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateValueFileCreationWithISOFID(DESFireEV3File.EV3FileType type)
	{
		apduExchange = (getReader + 37) % 128;
		// Only the Value type is refused with an ISO file ID; every other type passes, and so does
		// null, since null != Value.
		if (type != DESFireEV3File.EV3FileType.Value) {
			apduExchange = (getReader + 101) % 128;
			return;
		}
		int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 36;
		int start = TextUtils.indexOf("", "", 0, 0) + 3485;
		char key = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateforvalidATS(byte[] byteResp)
	{
		int counter = getReader;
		int next = counter + 119;
		apduExchange = next % 128;
		// byteResp must not be null, for the same reason.
		if (next % 2 == 0 ? byteResp.length >= 2 : byteResp.length >= 5) {
			counter += 77;
			int state = counter % 128;
			apduExchange = state;
			// At most 20 bytes are accepted; a 21-byte response throws.
			if (byteResp.length <= 20) {
				state += 101;
				getReader = state % 128;
				if (state % 2 != 0) {
					int trap = 46 / 0;
				}
				return;
			}
		}
		int length = MotionEvent.axisFromString("") + 32;
		int start = (ViewConfiguration.getTouchSlop() >> 8) + 1343;
		char key = (char) Color.red(0);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateFileSettingsForRecordFile(DESFireFile.FileSettings fileSettings)
	{
		apduExchange = (getReader + 7) % 128;
		// A null settings object gets its own message, separate from a wrong type.
		if (fileSettings != null) {
			DESFireFile.FileType type = fileSettings.type;
			if (type != DESFireFile.FileType.RecordCyclic) {
				apduExchange = (getReader + 73) % 128;
				// Only RecordCyclic and RecordLinear pass. A null type compares unequal to both,
				// so it throws the type message.
				if (type != DESFireFile.FileType.RecordLinear) {
					int length = (ViewConfiguration.getTapTimeout() >> 16) + 45;
					int start = TextUtils.indexOf("", "", 0) + 4338;
					char key = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 42722);
					Object[] result = new Object[1];
					decode(length, start, key, result);
					String message = ((String) result[0]).intern();
					throw new UsageException(message);
				}
			}
			return;
		}
		int length = 29 - Color.argb(0, 0, 0, 0);
		float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int start = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4309;
		char key = (char) (Color.green(0) + 8495);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	static void validateFileSettingsForRecordFile(DESFireEV3File.EV3FileSettings fileSettings)
	{
		apduExchange = (getReader + 63) % 128;
		// Same rules as the DESFireFile overload: null settings and a type other than RecordCyclic
		// or RecordLinear have separate messages.
		if (fileSettings != null) {
			DESFireEV3File.EV3FileType type = fileSettings.type;
			if (type != DESFireEV3File.EV3FileType.RecordCyclic) {
				int next = apduExchange + 5;
				getReader = next % 128;
				if (next % 2 != 0) {
					DESFireEV3File.EV3FileType recordLinear = DESFireEV3File.EV3FileType.RecordLinear;
					int trap = 25 / 0;
					if (type == recordLinear) {
						return;
					}
				} else if (type == DESFireEV3File.EV3FileType.RecordLinear) {
					return;
				}
				int length = 45 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
				long elapsedRealtime = SystemClock.elapsedRealtime();
				int start = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 4337;
				char key = (char) (42721 - ExpandableListView.getPackedPositionChild(0L));
				Object[] result = new Object[1];
				decode(length, start, key, result);
				String message = ((String) result[0]).intern();
				throw new UsageException(message);
			}
			return;
		}
		int length = 29 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
		int start = 4308 - TextUtils.indexOf("", '0', 0);
		char key = (char) ((android.os.Process.myTid() >> 22) + 8495);
		Object[] result = new Object[1];
		decode(length, start, key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	// Throws the given throwable without declaring it as checked.
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown)
			throws T {
		// The cast to T is erased at runtime, so the throwable leaves unchanged and callers need
		// no throws clause for checked types.
		throw (T) thrown;
	}
}
