/*
 * Adapts the DESFireEV2 command layer to NTag413DNA operations: reading and changing file
 * settings, reading the NFC counter, setting the configuration, ISO binary reads and writes, data
 * reads and writes, and NDEF access. Most public methods check their arguments and throw
 * UsageException when a check fails. Otherwise they record an analytics event or debug log and
 * then either build a DESFireCommand/DESFireResponse pair for transceive or hand off to a
 * superclass routine. Every tag, log text, event name and error message is produced at run time by
 * buildDecodedString from a static character table that initCharTable fills during class loading,
 * so that table must be ready before any other member runs. The communication type comes from the
 * inherited authentication flags, or from the file's own communication mode mapped through
 * getCommsType.
 */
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

import com.protection.crypto.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.ndef.INdefMessage;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Package-private helper; the module set goes straight to the superclass constructor, and every
 * instance shares the static table and counters declared below.
 */
class NTag413DNAHelper extends DESFireEV2 {
	/**
	 * Assigned once in the static initialiser from a decoded slice of charTable.
	 */
	private static final String TAG;
	/**
	 * Static counters shared by all instances; every update has the form (x + k) % 128 from a
	 * non-negative value, so each stays within 0..127.
	 */
	private static int prevState = 1, readerState, nextState, decodeState = 1;
	/**
	 * Holds 1322 chars filled by initCharTable; buildDecodedString reads slices of it by offset
	 * and length.
	 */
	private static char[] charTable;
	/**
	 * Passed unchanged into every per-character decode call made by buildDecodedString.
	 */
	private static long seedKey;

	/**
	 * Uses an unchecked generic cast so any Throwable, checked ones included, leaves without a
	 * throws clause; it never returns normally, and callers write "throw rethrow(t)" so the
	 * compiler sees the path end.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	static {
		// Must run first, because the buildDecodedString call below reads both charTable and
		// seedKey.
		initCharTable();
		int length = 15 - TextUtils.lastIndexOf("", '0', 0);
		char key = (char) (12812 - KeyEvent.keyCodeFromString(""));
		int offset = 75 - ExpandableListView.getPackedPositionChild(0L);
		Object[] decoded = new Object[1];
		buildDecodedString(length, key, offset, decoded);
		// intern returns the pooled canonical copy, so equal decoded texts are the same String
		// instance.
		TAG = ((String) decoded[0]).intern();
		int step = readerState + 9;
		decodeState = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
	}

	NTag413DNAHelper(CustomModules customModules) {
		super(customModules);
		setPICCFrameSize(PICCFrameSize.PICC_FRAME_SIZE_128);
	}

	/**
	 * Fills the table by reading the Latin-1 bytes of a source literal as big-endian char pairs
	 * (ByteBuffer's default order), two bytes per char.
	 */
	static void initCharTable() {
		try {
			char[] table = new char[1322];
			// If the wrapped buffer holds fewer than 1322 chars, get throws
			// BufferUnderflowException, which the catch below passes on unchanged through rethrow.
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1322);
			charTable = table;
			// Set only after the table copy succeeds, so a failed copy leaves both statics
			// unassigned.
			seedKey = -1821139971014334042L;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Sends one DEBUG entry through the module logger, with a tag decoded on every call instead of
	 * reusing TAG.
	 */
	private void addDebugLog(String message) {
		readerState = (decodeState + 33) % 128;
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int length = 16 - (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1));
		char key = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 12812);
		int offset = (KeyEvent.getMaxKeyCode() >> 16) + 76;
		Object[] decoded = new Object[1];
		buildDecodedString(length, key, offset, decoded);
		logger.log(level, ((String) decoded[0]).intern(), message);
		decodeState = (readerState + 57) % 128;
	}

	/**
	 * Decodes {@code length} characters of the character table starting at {@code offset}
	 * with {@code key} and stores the resulting string in {@code out[0]}.
	 */
	private static void buildDecodedString(int length, char key, int offset, Object[] out) {
		try {
			// The apduExchange field of this ExchangeState serves as the loop index for both
			// passes below; it is reset to 0 before each pass.
			ExchangeState state = new ExchangeState();
			long[] decoded = new long[length];
			state.apduExchange = 0;
			Throwable failure;
			// First pass: for each index below length it turns one table char into a long in
			// decoded[index]; the second pass runs only once this index reaches length.
			while (true) {
				int index = state.apduExchange;
				if (index >= length) {
					char[] charArray = new char[length];
					state.apduExchange = 0;
					while (true) {
						int charIndex = state.apduExchange;
						if (charIndex >= length) {
							out[0] = new String(charArray);
							return;
						}
						// Second pass: copies each decoded long into a char, then advances the
						// shared index.
						prevState = (nextState + 61) % 128;
						// The narrowing cast keeps only the low 16 bits of the decoded long.
						charArray[charIndex] = (char) (int) decoded[charIndex];
						try {
							Object[] advanceArgs = new Object[2];
							advanceArgs[1] = state;
							advanceArgs[0] = state;
							// Methods are cached in ReflectionLoader.registry under fixed int
							// keys. On the first miss the Class comes from
							// ReflectionLoader.invokeCharMethod, the Method is looked up on it and
							// stored, and later calls reuse the cached Method.
							Map registry = ReflectionLoader.registry;
							Object advanceMethod = registry.get(-647404888);
							if (advanceMethod == null) {
								char classKind = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
								float friction = ViewConfiguration.getScrollFriction();
								advanceMethod = ((Class) ReflectionLoader.invokeCharMethod(classKind,
										9 - (friction > 0.0F ? 1 : (friction == 0.0F ? 0 : -1)),
										TextUtils.getOffsetAfter("", 0))).getMethod("", Object.class, Object.class);
								registry.put(-647404888, advanceMethod);
							}
							((Method) advanceMethod).invoke(null, advanceArgs);
						} catch (Throwable t) {
							// Any failure ends the pass and is handled after the outer loop, not
							// here.
							failure = t;
							break;
						}
						nextState = (prevState + 71) % 128;
					}
					break;
				}
				// offset + index must stay below 1322; a slice past the table end throws
				// ArrayIndexOutOfBoundsException, which the outer catch rethrows.
				char tableChar = charTable[offset + index];
				Map registry;
				Long value;
				try {
					Object[] valueArgs = {(int) tableChar};
					registry = ReflectionLoader.registry;
					// Same cache-then-resolve pattern under another key, for a single-int method.
					Object valueMethod = registry.get(1970509822);
					if (valueMethod == null) {
						char classKind = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
						int classIndex = 8 - (KeyEvent.getMaxKeyCode() >> 16);
						float pointLength = PointF.length(0.0F, 0.0F);
						valueMethod = ((Class) ReflectionLoader.invokeCharMethod(classKind, classIndex,
								pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1))).getMethod("", int.class);
						registry.put(1970509822, valueMethod);
					}
					// A null target means a static method is invoked; its Long result feeds the
					// decode call below.
					value = (Long) ((Method) valueMethod).invoke(null, valueArgs);
					// Unboxing here makes a null result fail at once with NullPointerException,
					// before the value reaches the decode step.
					value.longValue();
				} catch (Throwable t) {
					failure = t;
					break;
				}
				// The current index and the static seed are passed along, so the same table char
				// decodes differently at different positions.
				long position = state.apduExchange;
				long seed = seedKey;
				long decodedValue;
				try {
					Object[] decodeArgs = new Object[4];
					decodeArgs[3] = (int) key;
					decodeArgs[2] = seed;
					decodeArgs[1] = position;
					decodeArgs[0] = value;
					Object decodeMethod = registry.get(1079641898);
					if (decodeMethod == null) {
						Class cls = (Class) ReflectionLoader.invokeCharMethod((char) (android.os.Process.myPid() >> 22),
								TextUtils.lastIndexOf("", '0', 0, 0) + 9, Color.alpha(0));
						Class[] types = new Class[4];
						types[0] = long.class;
						types[1] = long.class;
						types[2] = long.class;
						types[3] = int.class;
						decodeMethod = cls.getMethod("", types);
						registry.put(1079641898, decodeMethod);
					}
					// The returned Long is unboxed into the primitive stored for this index.
					decodedValue = (Long) ((Method) decodeMethod).invoke(null, decodeArgs);
				} catch (Throwable t) {
					failure = t;
					break;
				}
				decoded[index] = decodedValue;
				try {
					Object[] advanceArgs = new Object[2];
					advanceArgs[1] = state;
					advanceArgs[0] = state;
					// Advances the first-pass index with the same cached method the second pass
					// uses.
					Object advanceMethod = registry.get(-647404888);
					if (advanceMethod == null) {
						char classKind = (char) TextUtils.indexOf("", "");
						int classIndex = Drawable.resolveOpacity(0, 0) + 8;
						float pointLength = PointF.length(0.0F, 0.0F);
						advanceMethod = ((Class) ReflectionLoader.invokeCharMethod(classKind, classIndex,
								pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)))
								.getMethod("", Object.class, Object.class);
						registry.put(-647404888, advanceMethod);
					}
					((Method) advanceMethod).invoke(null, advanceArgs);
					continue;
				} catch (Throwable t) {
					failure = t;
				}
				break;
			}
			// Method.invoke wraps exceptions thrown inside the target in
			// InvocationTargetException, so the cause, when present, is thrown to expose the
			// original error; otherwise the failure itself is thrown.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Maps the tag-level communication mode to the DESFire communication type: FULL to Enciphered,
	 * MACed to MACed, Plain to Plain.
	 */
	private IDESFireEV1.CommunicationType getCommsType(INTag413DNA.CommunicationMode commMode) {
		int step = decodeState + 3;
		readerState = step % 128;
		if (step % 2 != 0) {
			commMode.ordinal();
			throw null;
		}

		// A null commMode makes the enum switch throw NullPointerException.
		switch (commMode) {
		case FULL:
			return IDESFireEV1.CommunicationType.Enciphered;
		case MACed: {
			IDESFireEV1.CommunicationType commType = IDESFireEV1.CommunicationType.MACed;
			readerState = (decodeState + 3) % 128;
			return commType;
		}
		case Plain: {
			IDESFireEV1.CommunicationType commType = IDESFireEV1.CommunicationType.Plain;
			int nextStep = readerState + 61;
			decodeState = nextStep % 128;

			if (nextStep % 2 == 0) {
				int trap = 93 / 0;
			}

			return commType;
		}
		// Reached only by constants other than the three handled above; they are treated as Plain.
		default:
			return IDESFireEV1.CommunicationType.Plain;
		}
	}

	/**
	 * Reads the file's current settings first, which is a separate exchange, and then accepts or
	 * refuses the change based on its change-access value and the EV2 authentication flag.
	 */
	void changeFileSettings(int fileNo, byte[] data) {
		NTag413DNAFileSettings fileSettings = getFileSettingsForNtag413DNA(fileNo);

		if (fileSettings != null) {
			// A change-access value of 15 refuses the change outright; the debug log and the
			// exception message both end with the file number.
			if (fileSettings.getChangeAccess() == 15) {
				StringBuilder logBuilder = new StringBuilder();
				int logLength = 35 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
				char logKey = (char) (56300 - (ViewConfiguration.getTouchSlop() >> 8));
				int logOffset = Color.blue(0) + 866;
				Object[] decodedLog = new Object[1];
				buildDecodedString(logLength, logKey, logOffset, decodedLog);
				addDebugLog(logBuilder.append(((String) decodedLog[0]).intern()).append(fileNo).toString());

				StringBuilder messageBuilder = new StringBuilder();
				int messageLength = 45 - (android.os.Process.myTid() >> 22);
				char messageKey = (char) View.resolveSize(0, 0);
				long uptime = SystemClock.uptimeMillis();
				int messageOffset = (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)) + 900;
				Object[] decodedMessage = new Object[1];
				buildDecodedString(messageLength, messageKey, messageOffset, decodedMessage);
				String message = messageBuilder.append(((String) decodedMessage[0]).intern()).append(fileNo).toString();
				throw new UsageException(message);
			}

			// Proceeds when change access is 14 or an EV2 session is active; with 14 and no EV2
			// session the command and response go in Plain.
			if (fileSettings.getChangeAccess() == 14 || mIsEv2Authenticated) {
				StringBuilder logBuilder = new StringBuilder();
				int logLength = Gravity.getAbsoluteGravity(0, 0) + 40;
				char logKey = (char) (32008 - TextUtils.indexOf("", "", 0, 0));
				long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
				int logOffset = 1015 - (actionKeyTimeout < 0L ? -1 : (actionKeyTimeout == 0L ? 0 : 1));
				Object[] decodedLog = new Object[1];
				buildDecodedString(logLength, logKey, logOffset, decodedLog);
				StringBuilder fileLogBuilder = logBuilder.append(((String) decodedLog[0]).intern()).append(fileNo);
				int dataLabelLength = 16 - TextUtils.getCapsMode("", 0, 0);
				char dataLabelKey = (char) (58554 - (byte) KeyEvent.getModifierMetaStateMask());
				int dataLabelOffset = Color.red(0) + 1054;
				Object[] decodedDataLabel = new Object[1];
				buildDecodedString(dataLabelLength, dataLabelKey, dataLabelOffset, decodedDataLabel);
				addDebugLog(fileLogBuilder.append(((String) decodedDataLabel[0]).intern())
						.append(mUtility.bytesToHexString(data)).toString());
				// The header is just the file number cast to a byte, so values above 127 wrap (200
				// becomes -56).
				byte[] dataIsoCmd = {(byte) fileNo};
				// Command and response use the same communication type, so the response is handled
				// the same way the command was sent.
				IDESFireEV1.CommunicationType commType = mIsEv2Authenticated ? IDESFireEV1.CommunicationType.Enciphered
						: IDESFireEV1.CommunicationType.Plain;
				IDESFireEV1.CommandSet cmdSetISO = IDESFireEV1.CommandSet.ISO;
				// Command byte 95 carries the file-number header and the caller's settings bytes
				// as the payload, under the ISO command set.
				DESFireCommand desfireCmd = new DESFireCommand((byte) 95, dataIsoCmd, data,
						commType, cmdSetISO);
				IDESFireEV1.CommunicationType respCommType = mIsEv2Authenticated
						? IDESFireEV1.CommunicationType.Enciphered
						: IDESFireEV1.CommunicationType.Plain;
				DESFireResponse desfireResp = new DESFireResponse(respCommType, cmdSetISO);
				transceive(desfireCmd, desfireResp);
				// Called right after the exchange, before the success text is logged.
				desfireResp.invalidResponse();

				int sentLength = 35 - View.getDefaultSize(0, 0);
				char sentKey = (char) (58643 - (ViewConfiguration.getTouchSlop() >> 8));
				int sentOffset = View.resolveSizeAndState(0, 0, 0) + 1070;
				Object[] decodedSent = new Object[1];
				buildDecodedString(sentLength, sentKey, sentOffset, decodedSent);
				addDebugLog(((String) decodedSent[0]).intern());
				return;
			}

			// Any other change-access value without an EV2 session is refused; the log and the
			// message carry the access byte in hex followed by the file number.
			StringBuilder logBuilder = new StringBuilder();
			int logLength = 26 - TextUtils.lastIndexOf("", '0', 0);
			char logKey = (char) (24684 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
			int logOffset = 946 - (ViewConfiguration.getTapTimeout() >> 16);
			Object[] decodedLog = new Object[1];
			buildDecodedString(logLength, logKey, logOffset, decodedLog);
			StringBuilder accessLogBuilder = logBuilder.append(((String) decodedLog[0]).intern())
					.append(CustomModules.getUtility().bytesToHexString(new byte[] {fileSettings.getChangeAccess()}));
			float complexValue = TypedValue.complexToFloat(0);
			int logSuffixLength = 41 - (complexValue > 0.0F ? 1 : (complexValue == 0.0F ? 0 : -1));
			char logSuffixKey = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 13134);
			float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			int logSuffixOffset = (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)) + 973;
			Object[] decodedLogSuffix = new Object[1];
			buildDecodedString(logSuffixLength, logSuffixKey, logSuffixOffset, decodedLogSuffix);
			addDebugLog(accessLogBuilder.append(((String) decodedLogSuffix[0]).intern()).append(fileNo).toString());

			StringBuilder messageBuilder = new StringBuilder();
			int messageLength = 27 - TextUtils.indexOf("", "");
			char messageKey = (char) (24684 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
			int messageOffset = 946 - View.MeasureSpec.makeMeasureSpec(0, 0);
			Object[] decodedMessage = new Object[1];
			buildDecodedString(messageLength, messageKey, messageOffset, decodedMessage);
			StringBuilder accessMessageBuilder = messageBuilder.append(((String) decodedMessage[0]).intern())
					.append(CustomModules.getUtility().bytesToHexString(new byte[] {fileSettings.getChangeAccess()}));
			int messageSuffixLength = 41 - TextUtils.indexOf("", "");
			char messageSuffixKey = (char) (13134 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
			int messageSuffixOffset = 973 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
			Object[] decodedMessageSuffix = new Object[1];
			buildDecodedString(messageSuffixLength, messageSuffixKey, messageSuffixOffset, decodedMessageSuffix);
			String message = accessMessageBuilder.append(((String) decodedMessageSuffix[0]).intern()).append(fileNo).toString();
			throw new UsageException(message);
		}
		// Reached when no settings came back for the file: the file number is logged and an
		// exception is thrown.
		int logLength = View.resolveSize(0, 0) + 36;
		char logKey = (char) (TextUtils.indexOf("", '0') + 1);
		int logOffset = 801 - TextUtils.getOffsetBefore("", 0);
		Object[] decodedLog = new Object[1];
		buildDecodedString(logLength, logKey, logOffset, decodedLog);
		StringBuilder logBuilder = new StringBuilder().append(((String) decodedLog[0]).intern()).append(fileNo);
		addDebugLog(logBuilder.toString());
		int messageLength = 28 - TextUtils.lastIndexOf("", '0', 0, 0);
		char messageKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
		int messageOffset = 837 - (ViewConfiguration.getTapTimeout() >> 16);
		Object[] decodedMessage = new Object[1];
		buildDecodedString(messageLength, messageKey, messageOffset, decodedMessage);
		String message = ((String) decodedMessage[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Sends command byte -11 with no header and the file number as data, then parses the returned
	 * bytes into a settings object.
	 */
	NTag413DNAFileSettings getFileSettingsForNtag413DNA(int fileNo) {
		StringBuilder logBuilder = new StringBuilder();
		float pointLength = PointF.length(0.0F, 0.0F);
		int logLength = (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)) + 37;
		char logKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
		int logOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1105;
		Object[] decodedLog = new Object[1];
		buildDecodedString(logLength, logKey, logOffset, decodedLog);
		addDebugLog(logBuilder.append(((String) decodedLog[0]).intern()).append(fileNo).toString());
		byte[] dataFileData = {(byte) fileNo};
		// Keyed on mIsAuthenticated, not the EV2 flag used by changeFileSettings; any
		// authentication selects MACed for both directions.
		IDESFireEV1.CommunicationType commType = mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed
				: IDESFireEV1.CommunicationType.Plain;
		IDESFireEV1.CommandSet cmdSetISO = IDESFireEV1.CommandSet.ISO;
		DESFireCommand desfireCmd = new DESFireCommand((byte) -11, null, dataFileData, commType, cmdSetISO);
		IDESFireEV1.CommunicationType respCommType = mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed
				: IDESFireEV1.CommunicationType.Plain;
		DESFireResponse desfireResp = new DESFireResponse(respCommType, cmdSetISO);
		transceive(desfireCmd, desfireResp);
		// Checked before getData is read, so the parser only sees a response that passed this
		// call.
		desfireResp.invalidResponse();
		byte[] respData = desfireResp.getData();
		StringBuilder respLogBuilder = new StringBuilder();
		int respLogLength = TextUtils.indexOf("", '0', 0, 0) + 24;
		char respLogKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 15437);
		int respLogOffset = 1142 - TextUtils.getCapsMode("", 0, 0);
		Object[] decodedRespLog = new Object[1];
		buildDecodedString(respLogLength, respLogKey, respLogOffset, decodedRespLog);
		addDebugLog(respLogBuilder.append(((String) decodedRespLog[0]).intern()).append(CustomModules.getUtility().bytesToHexString(respData)).toString());
		// The hex dump of the raw response is logged before parsing, so it is available even if
		// create fails.
		return new NTag413DNAFileSettingHelper(respData).create();
	}

	/**
	 * Reads a file's counter with command byte -10, an empty header and the file number as data,
	 * then converts the returned bytes to an int.
	 */
	int getNFCCounter(int fileNo) {
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel debugLevel = ILogger.LogLevel.DEBUG;
		int tagLength = 15 - MotionEvent.axisFromString("");
		float keyFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		char tagKey = (char) (12812 - (keyFraction > 0.0F ? 1 : (keyFraction == 0.0F ? 0 : -1)));
		int tagOffset = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 76;
		Object[] decodedTag = new Object[1];
		buildDecodedString(tagLength, tagKey, tagOffset, decodedTag);
		String debugTag = ((String) decodedTag[0]).intern();
		StringBuilder logBuilder = new StringBuilder();
		int logLength = 26 - TextUtils.lastIndexOf("", '0');
		char logKey = (char) (Color.rgb(0, 0, 0) + 16814821);
		int logOffset = ExpandableListView.getPackedPositionChild(0L) + 227;
		Object[] decodedLog = new Object[1];
		buildDecodedString(logLength, logKey, logOffset, decodedLog);
		logger.log(debugLevel, debugTag, logBuilder.append(((String) decodedLog[0]).intern()).append(fileNo).toString());

		IDESFireEV1.CommandSet cmdSetISO;
		DESFireCommand desfireCmd = new DESFireCommand((byte) -10, new byte[0], new byte[] {(byte) fileNo},
				mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed : IDESFireEV1.CommunicationType.Plain,
				cmdSetISO = IDESFireEV1.CommandSet.ISO);
		DESFireResponse desfireResp = new DESFireResponse(mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed
				: IDESFireEV1.CommunicationType.Plain, cmdSetISO);
		transceive(desfireCmd, desfireResp);
		desfireResp.invalidResponse();
		ILogger logger2 = modulesObj.getLogger();
		float lengthFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int resultTagLength = 16 - (lengthFraction > 0.0F ? 1 : (lengthFraction == 0.0F ? 0 : -1));
		char resultTagKey = (char) (Color.argb(0, 0, 0, 0) + 12812);
		int resultTagOffset = (byte) KeyEvent.getModifierMetaStateMask() + 77;
		Object[] decodedResultTag = new Object[1];
		buildDecodedString(resultTagLength, resultTagKey, resultTagOffset, decodedResultTag);
		String resultTag = ((String) decodedResultTag[0]).intern();
		int resultLogLength = 29 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
		long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
		char resultLogKey = (char) (64687 - (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)));
		int resultLogOffset = KeyEvent.getDeadChar(0, 0) + 253;
		Object[] decodedResultLog = new Object[1];
		buildDecodedString(resultLogLength, resultLogKey, resultLogOffset, decodedResultLog);
		logger2.log(debugLevel, resultTag, ((String) decodedResultLog[0]).intern());
		// When authenticated, the response data is decrypted before conversion; otherwise the raw
		// bytes are converted directly.
		if (mIsAuthenticated) {
			return CustomModules.getUtility().bytesToInt(decrypt(desfireResp.getData()));
		}
		return CustomModules.getUtility().bytesToInt(desfireResp.getData());
	}

	@Override
	byte getProperFrameCommand(byte cmd) {
		if (cmd == -67)
			return -83;

		if (cmd == 61) {
			int step = readerState + 79;
			decodeState = step % 128;

			if (step % 2 == 0) {
				throw null;
			}
			return -115;
		}
		byte frameCommand = super.getProperFrameCommand(cmd);
		readerState = (decodeState + 19) % 128;
		return frameCommand;
	}

	/**
	 * Accepts a file identifier array that passes the length check, a length from 1 to 128 and an
	 * offset of at most 127. It then records an event and delegates to isoReadBinary; every other
	 * input ends in UsageException.
	 */
	public byte[] readBinary(byte[] fileFull, int offset, int length) {
		int step = NTag413DNAHelper.decodeState;
		int nextStep = step + 9;
		readerState = nextStep % 128;

		if ((nextStep % 2 != 0 ? fileFull.length == 4 : fileFull.length == 2) && length > 0) {
			readerState = (step + 109) % 128;
			if (length <= 128) {
				step += 63;
				readerState = step % 128;
				if (offset <= 127) {
					AnalyticsTracker tracker = AnalyticsTracker.getInstance();
					int eventLength = 67 - View.combineMeasuredStates(0, 0);
					long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
					char eventKey = (char) (25065 - (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)));
					int eventOffset = (ViewConfiguration.getTapTimeout() >> 16) + 1255;
					Object[] decodedEvent = new Object[1];
					buildDecodedString(eventLength, eventKey, eventOffset, decodedEvent);
					tracker.trackEvent(((String) decodedEvent[0]).intern());
					// The whole request is delegated in one call; no chunking happens at this
					// level.
					return super.isoReadBinary(fileFull, offset, length);
				}
			}
		}
		// Every input that failed a check above reaches this throw.
		float minVol = AudioTrack.getMinVolume();
		int messageLength = 21 - (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1));
		char messageKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
		int messageOffset = TextUtils.getTrimmedLength("") + 1165;
		Object[] decoded = new Object[1];
		buildDecodedString(messageLength, messageKey, messageOffset, decoded);
		String message = ((String) decoded[0]).intern();
		throw new UsageException(message);
	}

	@Override
	public byte[] readData(int fileNo, int offset, int length) {
		byte[] result;
		int step = decodeState + 69;
		readerState = step % 128;

		if (step % 2 != 0) {
			NTag413DNAFileSettings fileSettings = getFileSettingsForNtag413DNA(fileNo);
			result = readData(fileNo, offset, length,
					fileSettings.getCommunicationMode(),
					fileSettings.getFileSize());
			int trap = 10 / 0;
		} else {
			NTag413DNAFileSettings fileSettings = getFileSettingsForNtag413DNA(fileNo);
			result = readData(fileNo, offset, length,
					fileSettings.getCommunicationMode(),
					fileSettings.getFileSize());
		}
		return result;
	}

	@Override
	public INdefMessage readNDEF() {
		// Records an analytics event before delegating, so the event is logged even when the
		// superclass read fails.
		readerState = (decodeState + 25) % 128;
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		int eventLength = 113 - AndroidCharacter.getMirror('0');
		char eventKey = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54644);
		int eventOffset = 612 - TextUtils.getOffsetBefore("", 0);
		Object[] decodedEvent = new Object[1];
		buildDecodedString(eventLength, eventKey, eventOffset, decodedEvent);
		tracker.trackEvent(((String) decodedEvent[0]).intern());
		INdefMessage msg = super.readNDEF();
		int step = readerState + 7;
		decodeState = step % 128;

		if (step % 2 == 0) {
			throw null;
		}
		return msg;
	}

	/**
	 * Selects through the superclass ISO path with false as the first flag, then updates the
	 * selected file type and authentication status.
	 */
	public void select(byte fileNo, boolean isFullName, byte[] fileFull) {
		decodeState = (readerState + 75) % 128;
		super.isoSelectFile(false, fileNo, isFullName, fileFull);
		// Runs only after isoSelectFile returns, so a select that throws leaves that status
		// untouched.
		updateSelectedFileTypeAndAuthStatus(fileNo);
		int step = readerState + 33;
		decodeState = step % 128;

		if (step % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Sends the configuration with command byte 92 over an Enciphered channel. It requires
	 * non-null settings, an authenticated session and a non-null byte form; each missing condition
	 * has its own exception.
	 */
	void setConfiguration(NTAG413DNAConfigurationSettings configurationSettings) {
		readerState = (decodeState + 101) % 128;

		if (configurationSettings != null) {
			if (mIsAuthenticated) {
				byte[] configBytes = configurationSettings.toByteArray();
				ILogger logger = modulesObj.getLogger();
				ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
				int tagLength = 16 - (ViewConfiguration.getTouchSlop() >> 8);
				char tagKey = (char) (12812 - TextUtils.indexOf("", ""));
				int tagOffset = 76 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
				Object[] decodedTag = new Object[1];
				buildDecodedString(tagLength, tagKey, tagOffset, decodedTag);
				String debugTag = ((String) decodedTag[0]).intern();
				StringBuilder logBuilder = new StringBuilder();
				int logLength = 33 - View.MeasureSpec.makeMeasureSpec(0, 0);
				char logKey = (char) (Gravity.getAbsoluteGravity(0, 0) + 6419);
				float pointLength = PointF.length(0.0F, 0.0F);
				int logOffset = 92 - (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1));
				Object[] decodedLog = new Object[1];
				buildDecodedString(logLength, logKey, logOffset, decodedLog);
				logger.log(level, debugTag,
						logBuilder.append(((String) decodedLog[0]).intern()).append(CustomModules.getUtility().bytesToHexString(configBytes)).toString());
				if (configBytes != null) {
					// Needs at least three bytes: byte 0 becomes the header, bytes 1 and 2 the
					// data, and any further bytes are not sent.
					byte[] commandData = {configBytes[1], configBytes[2]};
					byte[] commandParams = {configBytes[0]};
					IDESFireEV1.CommunicationType commType = IDESFireEV1.CommunicationType.Enciphered;
					IDESFireEV1.CommandSet cmdSetISO = IDESFireEV1.CommandSet.ISO;
					DESFireCommand desfireCmd = new DESFireCommand((byte) 92,
							commandParams, commandData, commType, cmdSetISO);
					DESFireResponse desfireResp = new DESFireResponse(commType, cmdSetISO);
					transceive(desfireCmd, desfireResp);
					desfireResp.invalidResponse();
					ILogger logger2 = modulesObj.getLogger();
					float minVol = AudioTrack.getMinVolume();
					int resultTagLength = 16 - (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1));
					char resultTagKey = (char) (TextUtils.getOffsetAfter("", 0) + 12812);
					int resultTagOffset = 76 - KeyEvent.normalizeMetaState(0);
					Object[] decodedResultTag = new Object[1];
					buildDecodedString(resultTagLength, resultTagKey, resultTagOffset, decodedResultTag);
					String resultTag = ((String) decodedResultTag[0]).intern();
					int resultLogLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 36;
					char resultLogKey = (char) (TextUtils.indexOf("", '0', 0) + 1);
					float minVol2 = AudioTrack.getMinVolume();
					int resultLogOffset = 190 - (minVol2 > 0.0F ? 1 : (minVol2 == 0.0F ? 0 : -1));
					Object[] decodedResultLog = new Object[1];
					buildDecodedString(resultLogLength, resultLogKey, resultLogOffset, decodedResultLog);
					logger2.log(level, resultTag, ((String) decodedResultLog[0]).intern());
					readerState = (decodeState + 79) % 128;
				} else {
					int messageLength = 65 - Gravity.getAbsoluteGravity(0, 0);
					char messageKey = (char) ((android.os.Process.myTid() >> 22) + 4757);
					int messageOffset = Color.green(0) + 125;
					Object[] decoded = new Object[1];
					buildDecodedString(messageLength, messageKey, messageOffset, decoded);
					String message = ((String) decoded[0]).intern();
					throw new UsageException(message);
				}
			} else {
				// Reached when settings are given but no session is authenticated.
				int messageLength = Color.red(0) + 48;
				char messageKey = (char) ExpandableListView.getPackedPositionType(0L);
				float minVol = AudioTrack.getMinVolume();
				int messageOffset = (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1)) + 28;
				Object[] decoded = new Object[1];
				buildDecodedString(messageLength, messageKey, messageOffset, decoded);
				String message = ((String) decoded[0]).intern();
				throw new UsageException(message);
			}
		} else {
			// Reached when configurationSettings is null.
			long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
			int messageLength = (actionKeyTimeout < 0L ? -1 : (actionKeyTimeout == 0L ? 0 : 1)) + 27;
			char messageKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 12470);
			int messageOffset = ViewConfiguration.getMinimumFlingVelocity() >> 16;
			Object[] decoded = new Object[1];
			buildDecodedString(messageLength, messageKey, messageOffset, decoded);
			String message = ((String) decoded[0]).intern();
			throw new UsageException(message);
		}
	}

	/**
	 * Writes to a file addressed by a two-byte identifier, splitting 1 to 128 bytes into ISO
	 * update calls; any other input ends in UsageException.
	 */
	public void updateBinary(byte[] fileNo, int offset, byte[] data) {
		int step = NTag413DNAHelper.decodeState;
		readerState = (step + 29) % 128;
		if (fileNo.length == 2) {
			readerState = (step + 81) % 128;
			if (data != null) {
				step += 31;
				readerState = step % 128;
				if (step % 2 != 0) {
					throw null;
				}
				if (data.length > 0 && data.length <= 128) {
					AnalyticsTracker tracker = AnalyticsTracker.getInstance();
					int eventLength = android.os.Process.getGidForName("") + 70;
					char eventKey = (char) (Color.blue(0) + 16185);
					int eventOffset = 1186 - View.MeasureSpec.getMode(0);
					Object[] decodedEvent = new Object[1];
					buildDecodedString(eventLength, eventKey, eventOffset, decodedEvent);
					tracker.trackEvent(((String) decodedEvent[0]).intern());
					// Example with 128 bytes: 128 / 55 gives two passes, writing 0..54 and
					// 54..108, then the remainder 108..128. With 55 bytes no chunk is written,
					// because 55 is not above 55, and all 55 go out as the remainder.
					int chunkSize = 54;
					int remaining = data.length;
					int remainderStart = 0;
					// Writes 54-byte chunks while more than 55 bytes are left, then the remainder.
					for (int i = 0; i < data.length / 55; i++)
					{
						if (remaining > 55)
						{
							int start = i * chunkSize;
							int end = start + chunkSize;
							// Each chunk is written at offset plus its start, so file positions
							// match positions in data.
							super.isoUpdateBinary(fileNo, offset + start, Arrays.copyOfRange(data, start, end));
							remaining = data.length - end;
							remainderStart = end;
						}
					}
					// Within the 1..128 limit this always holds: a chunk is written only when more
					// than 55 bytes remain, leaving at least 2 for the remainder.
					if (remainderStart < data.length) {
						NTag413DNAHelper.decodeState = (readerState + 107) % 128;
						super.isoUpdateBinary(fileNo, offset + remainderStart, Arrays.copyOfRange(data, remainderStart, data.length));
					}
					return;
				}
			}
		}
		int messageLength = KeyEvent.keyCodeFromString("") + 21;
		char messageKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
		int messageOffset = 1165 - Gravity.getAbsoluteGravity(0, 0);
		Object[] decoded = new Object[1];
		buildDecodedString(messageLength, messageKey, messageOffset, decoded);
		String message = ((String) decoded[0]).intern();
		throw new UsageException(message);
	}

	/**
	 * Delegates the MAC check in AES mode to SUNMessageUtility, adding the module set, and returns
	 * its result.
	 */
	boolean verifySecureDynamicMessagingMac(byte[] encData, byte[] counter, byte[] sdmKey, byte[] uid, byte[] readCounter) {
		int step = decodeState + 3;
		readerState = step % 128;
		if (step % 2 != 0) {
			SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(modulesObj, encData, counter, sdmKey, uid, readCounter);
			throw null;
		}
		boolean result = SUNMessageUtility.verifySecureDynamicMessagingMacAESMode(modulesObj, encData, counter, sdmKey,
				uid, readCounter);
		readerState = (decodeState + 109) % 128;
		return result;
	}

	@Override
	public void writeData(int fileNo, int offset, byte[] data) {
		int step = (readerState + 11) % 128;
		decodeState = step;
		// Only file numbers 1 and 2 are accepted here.
		if (fileNo != 1) {
			int nextStep = step + 23;
			readerState = nextStep % 128;

			if (nextStep % 2 != 0 ? fileNo != 2 : fileNo != 2) {
				int messageLength = 54 - Drawable.resolveOpacity(0, 0);
				char messageKey = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
				int messageOffset = 281 - MotionEvent.axisFromString("");
				Object[] decoded = new Object[1];
				buildDecodedString(messageLength, messageKey, messageOffset, decoded);
				String message = ((String) decoded[0]).intern();
				throw new UsageException(message);
			}
		}

		// Null data is refused before any length is read.
		if (data == null) {
			int messageLength = AndroidCharacter.getMirror('0') - 24;
			char messageKey = (char) (-1 - TextUtils.indexOf("", '0'));
			int messageOffset = 336 - (ViewConfiguration.getLongPressTimeout() >> 16);
			Object[] decoded = new Object[1];
			buildDecodedString(messageLength, messageKey, messageOffset, decoded);
			String message = ((String) decoded[0]).intern();
			throw new UsageException(message);
		}

		if (fileNo == 1) {
			step += 71;
			readerState = step % 128;

			if (step % 2 != 0 ? data.length > 98 : data.length > 32) {
				float friction = ViewConfiguration.getScrollFriction();
				int messageLength = 47 - (friction > 0.0F ? 1 : (friction == 0.0F ? 0 : -1));
				char messageKey = (char) View.getDefaultSize(0, 0);
				int messageOffset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 360;
				Object[] decoded = new Object[1];
				buildDecodedString(messageLength, messageKey, messageOffset, decoded);
				String message = ((String) decoded[0]).intern();
				throw new UsageException(message);
			}
		}

		// File 2 accepts at most 128 bytes; the four-argument overload checks the same limit
		// again.
		if (fileNo == 2 && data.length > 128) {
			int messageLength = KeyEvent.normalizeMetaState(0) + 47;
			char messageKey = (char) (View.combineMeasuredStates(0, 0) + 18175);
			int messageOffset = View.combineMeasuredStates(0, 0) + 406;
			Object[] decoded = new Object[1];
			buildDecodedString(messageLength, messageKey, messageOffset, decoded);
			String message = ((String) decoded[0]).intern();
			throw new UsageException(message);
		}

		writeData(fileNo, offset, data, getFileSettingsForNtag413DNA(fileNo).getCommunicationMode());
	}

	@Override
	public void writeNDEF(INdefMessage message) {
		decodeState = (readerState + 115) % 128;
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		int eventLength = 65 - TextUtils.lastIndexOf("", '0');
		char eventKey = (char) (-1 - TextUtils.indexOf("", '0'));
		float maxVol = AudioTrack.getMaxVolume();
		int eventOffset = 678 - (maxVol > 0.0F ? 1 : (maxVol == 0.0F ? 0 : -1));
		Object[] decodedEvent = new Object[1];
		buildDecodedString(eventLength, eventKey, eventOffset, decodedEvent);
		tracker.trackEvent(((String) decodedEvent[0]).intern());
		if (message != null) {
			byte[] messageBytes = message.toByteArray();

			if (messageBytes != null && messageBytes.length > 0) {
				readerState = (decodeState + 89) % 128;

				// The byte form is used only for the size check; the message object itself goes to
				// writeNDEFMessage, with null for both remaining arguments.
				if (messageBytes.length <= 126) {
					super.writeNDEFMessage(message, null, null);
					return;
				}
			}
			// Reached when the byte form is null, empty or longer than 126 bytes.
			int errorLength = 26 - TextUtils.indexOf("", '0');
			char errorKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 31547);
			long elapsed = SystemClock.elapsedRealtime();
			int errorOffset = (elapsed < 0L ? -1 : (elapsed == 0L ? 0 : 1)) + 773;
			Object[] decoded = new Object[1];
			buildDecodedString(errorLength, errorKey, errorOffset, decoded);
			String errorMessage = ((String) decoded[0]).intern();
			throw new UsageException(errorMessage);
		} else {
			// Reached when message is null.
			int errorLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 31;
			char errorKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 34504);
			int errorOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 744;
			Object[] decoded = new Object[1];
			buildDecodedString(errorLength, errorKey, errorOffset, decoded);
			String errorMessage = ((String) decoded[0]).intern();
			throw new UsageException(errorMessage);
		}
	}

	/**
	 * Records an event, logs the requested mode, and reads through the superclass with that mode
	 * converted by getCommsType.
	 */
	public byte[] readData(int fileNo, int offset, int length, INTag413DNA.CommunicationMode commMode, int fileSize) {
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		int eventLength = 65 - TextUtils.getCapsMode("", 0, 0);
		char eventKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
		int eventOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 547;
		Object[] decodedEvent = new Object[1];
		buildDecodedString(eventLength, eventKey, eventOffset, decodedEvent);
		tracker.trackEvent(((String) decodedEvent[0]).intern());
		StringBuilder logBuilder = new StringBuilder();
		int logLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 28;
		char logKey = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 28813);
		int logOffset = 452 - TextUtils.indexOf("", '0');
		Object[] decodedLog = new Object[1];
		buildDecodedString(logLength, logKey, logOffset, decodedLog);
		addDebugLog(logBuilder.append(((String) decodedLog[0]).intern()).append(commMode).toString());
		byte[] result = super.readData(fileNo, offset, length, getCommsType(commMode), fileSize);
		readerState = (decodeState + 37) % 128;
		return result;
	}

	/**
	 * Accepts file 1 with up to 32 bytes or file 2 with up to 128 bytes. It writes through the
	 * superclass in one call when at most 47 bytes are given, and in 47-byte chunks plus a final
	 * remainder otherwise.
	 */
	public void writeData(int fileNo, int offset, byte[] data, INTag413DNA.CommunicationMode commMode) {
		if (fileNo != 1 && fileNo != 2) {
			int messageLength = 54 - (ViewConfiguration.getTouchSlop() >> 8);
			long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
			char messageKey = (char) ((zoomTimeout < 0L ? -1 : (zoomTimeout == 0L ? 0 : 1)) - 1);
			float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			int messageOffset = (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1)) + 282;
			Object[] decoded = new Object[1];
			buildDecodedString(messageLength, messageKey, messageOffset, decoded);
			String message = ((String) decoded[0]).intern();
			throw new UsageException(message);
		}
		// A null array skips all writing and falls through to the exception at the end of the
		// method.
		if (data != null) {
			if (fileNo == 1 && data.length > 32) {
				int messageLength = 46 - (ViewConfiguration.getPressedStateDuration() >> 16);
				char messageKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
				int messageOffset = 359 - TextUtils.indexOf("", '0', 0);
				Object[] decoded = new Object[1];
				buildDecodedString(messageLength, messageKey, messageOffset, decoded);
				String message = ((String) decoded[0]).intern();
				throw new UsageException(message);
			}
			if (fileNo == 2) {
				readerState = (decodeState + 25) % 128;
				if (data.length > 128) {
					int messageLength = 47 - View.resolveSize(0, 0);
					long cpuTime = android.os.Process.getElapsedCpuTime();
					char messageKey = (char) ((cpuTime < 0L ? -1 : (cpuTime == 0L ? 0 : 1)) + 18174);
					long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
					int messageOffset = (actionKeyTimeout < 0L ? -1 : (actionKeyTimeout == 0L ? 0 : 1)) + 405;
					Object[] decoded = new Object[1];
					buildDecodedString(messageLength, messageKey, messageOffset, decoded);
					String message = ((String) decoded[0]).intern();
					throw new UsageException(message);
				}
			}
			StringBuilder logBuilder = new StringBuilder();
			int logLength = 28 - (android.os.Process.myTid() >> 22);
			char logKey = (char) (TextUtils.lastIndexOf("", '0') + 28814);
			int logOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 453;
			Object[] decodedLog = new Object[1];
			buildDecodedString(logLength, logKey, logOffset, decodedLog);
			addDebugLog(logBuilder.append(((String) decodedLog[0]).intern()).append(commMode).toString());
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			float minVol = AudioTrack.getMinVolume();
			int eventLength = (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1)) + 66;
			char eventKey = (char) (61380 - TextUtils.indexOf("", '0'));
			int eventOffset = (android.os.Process.myTid() >> 22) + 481;
			Object[] decodedEvent = new Object[1];
			buildDecodedString(eventLength, eventKey, eventOffset, decodedEvent);
			tracker.trackEvent(((String) decodedEvent[0]).intern());
			int bytesLeft = data.length;
			// Up to 47 bytes go out in a single write at the caller's offset.
			if (bytesLeft <= 47) {
				int step = readerState + 119;
				decodeState = step % 128;

				if (step % 2 == 0) {
					super.writeData(fileNo, offset, data, getCommsType(commMode));
					throw null;
				}
				super.writeData(fileNo, offset, data, getCommsType(commMode));
				return;
			}
			// Writes the data in 47-byte chunks followed by the remainder.
			byte[] tempData = new byte[47];
			int chunkIndex = 0;
			while (bytesLeft > 47)
			{
				int step = readerState + 87;
				decodeState = step % 128;

				if (step % 2 == 0) {
					bytesLeft %= 42;
					System.arraycopy(data, chunkIndex % 27, tempData, 0, 23);
					super.writeData(fileNo, offset % (chunkIndex >> 89), tempData, getCommsType(commMode));
					chunkIndex += 102;
					continue;
				}
				// Example with 100 bytes: chunks at 0 and 47 leave 6, the loop stops, and 94..100
				// is written at offset + 94. With 94 bytes, 47 are left after the first chunk, and
				// since 47 is not above 47 they become the remainder.
				bytesLeft -= 47;
				int chunkStart = chunkIndex * 47;
				System.arraycopy(data, chunkStart, tempData, 0, 47);
				super.writeData(fileNo, chunkStart + offset, tempData, getCommsType(commMode));
				chunkIndex++;
			}
			// The remainder always holds 1 to 47 bytes, because the loop stops as soon as 47 or
			// fewer remain.
			byte[] remainingBytes = new byte[bytesLeft];
			int remainderStart = chunkIndex * 47;
			System.arraycopy(data, remainderStart, remainingBytes, 0, bytesLeft);
			super.writeData(fileNo, offset + remainderStart, remainingBytes, getCommsType(commMode));
			return;
		}
		// Reached only when data is null.
		int messageLength = 23 - android.os.Process.getGidForName("");
		char messageKey = (char) View.MeasureSpec.getSize(0);
		long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		int messageOffset = (actionKeyTimeout < 0L ? -1 : (actionKeyTimeout == 0L ? 0 : 1)) + 335;
		Object[] decoded = new Object[1];
		buildDecodedString(messageLength, messageKey, messageOffset, decoded);
		String message = ((String) decoded[0]).intern();
		throw new UsageException(message);
	}

}
