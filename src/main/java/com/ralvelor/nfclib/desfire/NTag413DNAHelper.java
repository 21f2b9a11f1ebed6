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

class NTag413DNAHelper extends DESFireEV2 {
	private static final String TAG;
	private static int prevState = 1, readerState, nextState, decodeState = 1;
	private static char[] charTable;
	private static long seedKey;

	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}

	static {
		initCharTable();
		int arg1 = 15 - TextUtils.lastIndexOf("", '0', 0);
		char arg2 = (char) (12812 - KeyEvent.keyCodeFromString(""));
		int arg3 = 75 - ExpandableListView.getPackedPositionChild(0L);
		Object[] out1 = new Object[1];
		buildDecodedString(arg1, arg2, arg3, out1);
		TAG = ((String) out1[0]).intern();
		int state = readerState + 9;
		decodeState = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
	}

	NTag413DNAHelper(CustomModules customModules) {
		super(customModules);
		setPICCFrameSize(PICCFrameSize.PICC_FRAME_SIZE_128);
	}

	static void initCharTable() {
		try {
			char[] table = new char[1322];
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1322);
			charTable = table;
			seedKey = -1821139971014334042L;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private void addDebugLog(String str) {
		readerState = (decodeState + 33) % 128;
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		float defVal1 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int arg1 = 16 - (defVal1 > 0.0F ? 1 : (defVal1 == 0.0F ? 0 : -1));
		char arg2 = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 12812);
		int arg3 = (KeyEvent.getMaxKeyCode() >> 16) + 76;
		Object[] out1 = new Object[1];
		buildDecodedString(arg1, arg2, arg3, out1);
		logger.log(level, ((String) out1[0]).intern(), str);
		decodeState = (readerState + 57) % 128;
	}

	/**
	 * Decodes {@code length} characters of the character table starting at {@code offset}
	 * with {@code key} and stores the resulting string in {@code out[0]}.
	 */
	private static void buildDecodedString(int length, char key, int offset, Object[] out) {
		try {
			ExchangeState state = new ExchangeState();
			long[] decoded = new long[length];
			state.apduExchange = 0;
			Throwable failure;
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
						prevState = (nextState + 61) % 128;
						charArray[charIndex] = (char) (int) decoded[charIndex];
						try {
							Object[] advanceArgs = new Object[2];
							advanceArgs[1] = state;
							advanceArgs[0] = state;
							Map registry = ReflectionLoader.registry;
							Object advanceMethod = registry.get(-647404888);
							if (advanceMethod == null) {
								char arg1 = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
								float defVal1 = ViewConfiguration.getScrollFriction();
								advanceMethod = ((Class) ReflectionLoader.invokeCharMethod(arg1,
										9 - (defVal1 > 0.0F ? 1 : (defVal1 == 0.0F ? 0 : -1)),
										TextUtils.getOffsetAfter("", 0))).getMethod("", Object.class, Object.class);
								registry.put(-647404888, advanceMethod);
							}
							((Method) advanceMethod).invoke(null, advanceArgs);
						} catch (Throwable t) {
							failure = t;
							break;
						}
						nextState = (prevState + 71) % 128;
					}
					break;
				}
				char char1 = charTable[offset + index];
				Map registry;
				Long value;
				try {
					Object[] valueArgs = {(int) char1};
					registry = ReflectionLoader.registry;
					Object valueMethod = registry.get(1970509822);
					if (valueMethod == null) {
						char arg4 = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
						int arg5 = 8 - (KeyEvent.getMaxKeyCode() >> 16);
						float defVal2 = PointF.length(0.0F, 0.0F);
						valueMethod = ((Class) ReflectionLoader.invokeCharMethod(arg4, arg5,
								defVal2 > 0.0F ? 1 : (defVal2 == 0.0F ? 0 : -1))).getMethod("", int.class);
						registry.put(1970509822, valueMethod);
					}
					value = (Long) ((Method) valueMethod).invoke(null, valueArgs);
					value.longValue();
				} catch (Throwable t) {
					failure = t;
					break;
				}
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
					Object advanceMethod = registry.get(-647404888);
					if (advanceMethod == null) {
						char arg6 = (char) TextUtils.indexOf("", "");
						int arg7 = Drawable.resolveOpacity(0, 0) + 8;
						float defVal3 = PointF.length(0.0F, 0.0F);
						advanceMethod = ((Class) ReflectionLoader.invokeCharMethod(arg6, arg7,
								defVal3 > 0.0F ? 1 : (defVal3 == 0.0F ? 0 : -1)))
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
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	private IDESFireEV1.CommunicationType getCommsType(INTag413DNA.CommunicationMode commMode) {
		int state = decodeState + 3;
		readerState = state % 128;
		if (state % 2 != 0) {
			commMode.ordinal();
			throw null;
		}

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
			int next = readerState + 61;
			decodeState = next % 128;

			if (next % 2 == 0) {
				int trap = 93 / 0;
			}

			return commType;
		}
		default:
			return IDESFireEV1.CommunicationType.Plain;
		}
	}

	void changeFileSettings(int fileNo, byte[] data) {
		NTag413DNAFileSettings fileSettings = getFileSettingsForNtag413DNA(fileNo);

		if (fileSettings != null) {
			if (fileSettings.getChangeAccess() == 15) {
				StringBuilder sBuild2 = new StringBuilder();
				int arg24 = 35 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
				char arg25 = (char) (56300 - (ViewConfiguration.getTouchSlop() >> 8));
				int arg26 = Color.blue(0) + 866;
				Object[] out19 = new Object[1];
				buildDecodedString(arg24, arg25, arg26, out19);
				addDebugLog(sBuild2.append(((String) out19[0]).intern()).append(fileNo).toString());

				StringBuilder sBuild3 = new StringBuilder();
				int arg27 = 45 - (android.os.Process.myTid() >> 22);
				char arg28 = (char) View.resolveSize(0, 0);
				long time4 = SystemClock.uptimeMillis();
				int arg29 = (time4 < 0L ? -1 : (time4 == 0L ? 0 : 1)) + 900;
				Object[] out20 = new Object[1];
				buildDecodedString(arg27, arg28, arg29, out20);
				String str22 = sBuild3.append(((String) out20[0]).intern()).append(fileNo).toString();
				throw new UsageException(str22);
			}

			if (fileSettings.getChangeAccess() == 14 || mIsEv2Authenticated) {
				StringBuilder sBuild = new StringBuilder();
				int arg30 = Gravity.getAbsoluteGravity(0, 0) + 40;
				char arg31 = (char) (32008 - TextUtils.indexOf("", "", 0, 0));
				long val18 = ViewConfiguration.getGlobalActionKeyTimeout();
				int arg32 = 1015 - (val18 < 0L ? -1 : (val18 == 0L ? 0 : 1));
				Object[] out21 = new Object[1];
				buildDecodedString(arg30, arg31, arg32, out21);
				StringBuilder sBuild4 = sBuild.append(((String) out21[0]).intern()).append(fileNo);
				int arg33 = 16 - TextUtils.getCapsMode("", 0, 0);
				char arg34 = (char) (58554 - (byte) KeyEvent.getModifierMetaStateMask());
				int arg35 = Color.red(0) + 1054;
				Object[] out22 = new Object[1];
				buildDecodedString(arg33, arg34, arg35, out22);
				addDebugLog(sBuild4.append(((String) out22[0]).intern())
						.append(mUtility.bytesToHexString(data)).toString());
				byte[] dataIsoCmd = {(byte) fileNo};
				IDESFireEV1.CommunicationType commType = mIsEv2Authenticated ? IDESFireEV1.CommunicationType.Enciphered
						: IDESFireEV1.CommunicationType.Plain;
				IDESFireEV1.CommandSet cmdSetISO = IDESFireEV1.CommandSet.ISO;
				DESFireCommand desfireCmd = new DESFireCommand((byte) 95, dataIsoCmd, data,
						commType, cmdSetISO);
				IDESFireEV1.CommunicationType respCommType = mIsEv2Authenticated
						? IDESFireEV1.CommunicationType.Enciphered
						: IDESFireEV1.CommunicationType.Plain;
				DESFireResponse desfireResp = new DESFireResponse(respCommType, cmdSetISO);
				transceive(desfireCmd, desfireResp);
				desfireResp.invalidResponse();

				int arg36 = 35 - View.getDefaultSize(0, 0);
				char arg37 = (char) (58643 - (ViewConfiguration.getTouchSlop() >> 8));
				int arg38 = View.resolveSizeAndState(0, 0, 0) + 1070;
				Object[] out23 = new Object[1];
				buildDecodedString(arg36, arg37, arg38, out23);
				addDebugLog(((String) out23[0]).intern());
				return;
			}

			StringBuilder sBuild2 = new StringBuilder();
			int arg37 = 26 - TextUtils.lastIndexOf("", '0', 0);
			char arg38 = (char) (24684 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
			int arg39 = 946 - (ViewConfiguration.getTapTimeout() >> 16);
			Object[] out25 = new Object[1];
			buildDecodedString(arg37, arg38, arg39, out25);
			StringBuilder sBuild3 = sBuild2.append(((String) out25[0]).intern())
					.append(CustomModules.getUtility().bytesToHexString(new byte[] {fileSettings.getChangeAccess()}));
			float defVal25 = TypedValue.complexToFloat(0);
			int arg40 = 41 - (defVal25 > 0.0F ? 1 : (defVal25 == 0.0F ? 0 : -1));
			char arg41 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 13134);
			float defVal26 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			int arg42 = (defVal26 > 0.0F ? 1 : (defVal26 == 0.0F ? 0 : -1)) + 973;
			Object[] out26 = new Object[1];
			buildDecodedString(arg40, arg41, arg42, out26);
			addDebugLog(sBuild3.append(((String) out26[0]).intern()).append(fileNo).toString());

			StringBuilder sBuild10 = new StringBuilder();
			int arg43 = 27 - TextUtils.indexOf("", "");
			char arg44 = (char) (24684 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
			int arg45 = 946 - View.MeasureSpec.makeMeasureSpec(0, 0);
			Object[] out27 = new Object[1];
			buildDecodedString(arg43, arg44, arg45, out27);
			StringBuilder sBuild11 = sBuild10.append(((String) out27[0]).intern())
					.append(CustomModules.getUtility().bytesToHexString(new byte[] {fileSettings.getChangeAccess()}));
			int arg46 = 41 - TextUtils.indexOf("", "");
			char arg47 = (char) (13134 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
			int arg48 = 973 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
			Object[] out28 = new Object[1];
			buildDecodedString(arg46, arg47, arg48, out28);
			String str28 = sBuild11.append(((String) out28[0]).intern()).append(fileNo).toString();
			throw new UsageException(str28);
		}
		int arg46 = View.resolveSize(0, 0) + 36;
		char arg47 = (char) (TextUtils.indexOf("", '0') + 1);
		int arg48 = 801 - TextUtils.getOffsetBefore("", 0);
		Object[] out29 = new Object[1];
		buildDecodedString(arg46, arg47, arg48, out29);
		StringBuilder sBuild11 = new StringBuilder().append(((String) out29[0]).intern()).append(fileNo);
		addDebugLog(sBuild11.toString());
		int arg49 = 28 - TextUtils.lastIndexOf("", '0', 0, 0);
		char arg50 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
		int arg51 = 837 - (ViewConfiguration.getTapTimeout() >> 16);
		Object[] out30 = new Object[1];
		buildDecodedString(arg49, arg50, arg51, out30);
		String str31 = ((String) out30[0]).intern();
		throw new UsageException(str31);
	}

	NTag413DNAFileSettings getFileSettingsForNtag413DNA(int fileNo) {
		StringBuilder sBuild = new StringBuilder();
		float defVal31 = PointF.length(0.0F, 0.0F);
		int arg31 = (defVal31 > 0.0F ? 1 : (defVal31 == 0.0F ? 0 : -1)) + 37;
		char arg32 = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
		int arg33 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1105;
		Object[] out31 = new Object[1];
		buildDecodedString(arg31, arg32, arg33, out31);
		addDebugLog(sBuild.append(((String) out31[0]).intern()).append(fileNo).toString());
		byte[] dataFileData = {(byte) fileNo};
		IDESFireEV1.CommunicationType commType2 = mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed
				: IDESFireEV1.CommunicationType.Plain;
		IDESFireEV1.CommandSet cmdSetISO2 = IDESFireEV1.CommandSet.ISO;
		DESFireCommand desfireCmd2 = new DESFireCommand((byte) -11, null, dataFileData, commType2, cmdSetISO2);
		IDESFireEV1.CommunicationType respCommType2 = mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed
				: IDESFireEV1.CommunicationType.Plain;
		DESFireResponse desfireResp2 = new DESFireResponse(respCommType2, cmdSetISO2);
		transceive(desfireCmd2, desfireResp2);
		desfireResp2.invalidResponse();
		byte[] respData = desfireResp2.getData();
		StringBuilder sBuild3 = new StringBuilder();
		int arg39 = TextUtils.indexOf("", '0', 0, 0) + 24;
		char arg40 = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 15437);
		int arg41 = 1142 - TextUtils.getCapsMode("", 0, 0);
		Object[] out33 = new Object[1];
		buildDecodedString(arg39, arg40, arg41, out33);
		addDebugLog(sBuild3.append(((String) out33[0]).intern()).append(CustomModules.getUtility().bytesToHexString(respData)).toString());
		return new NTag413DNAFileSettingHelper(respData).create();
	}

	int getNFCCounter(int fileNo) {
		ILogger logger = modulesObj.getLogger();
		ILogger.LogLevel debugLevel2 = ILogger.LogLevel.DEBUG;
		int arg9 = 15 - MotionEvent.axisFromString("");
		float defVal5 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		char arg10 = (char) (12812 - (defVal5 > 0.0F ? 1 : (defVal5 == 0.0F ? 0 : -1)));
		int arg11 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 76;
		Object[] out5 = new Object[1];
		buildDecodedString(arg9, arg10, arg11, out5);
		String debugStr2 = ((String) out5[0]).intern();
		StringBuilder sBuild20 = new StringBuilder();
		int arg57 = 26 - TextUtils.lastIndexOf("", '0');
		char arg58 = (char) (Color.rgb(0, 0, 0) + 16814821);
		int arg59 = ExpandableListView.getPackedPositionChild(0L) + 227;
		Object[] out47 = new Object[1];
		buildDecodedString(arg57, arg58, arg59, out47);
		logger.log(debugLevel2, debugStr2, sBuild20.append(((String) out47[0]).intern()).append(fileNo).toString());

		IDESFireEV1.CommandSet cmdSetISO3;
		DESFireCommand desfireCmd3 = new DESFireCommand((byte) -10, new byte[0], new byte[] {(byte) fileNo},
				mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed : IDESFireEV1.CommunicationType.Plain,
				cmdSetISO3 = IDESFireEV1.CommandSet.ISO);
		DESFireResponse desfireResp3 = new DESFireResponse(mIsAuthenticated ? IDESFireEV1.CommunicationType.MACed
				: IDESFireEV1.CommunicationType.Plain, cmdSetISO3);
		transceive(desfireCmd3, desfireResp3);
		desfireResp3.invalidResponse();
		ILogger logger2 = modulesObj.getLogger();
		float defVal22 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		int arg61 = 16 - (defVal22 > 0.0F ? 1 : (defVal22 == 0.0F ? 0 : -1));
		char arg62 = (char) (Color.argb(0, 0, 0, 0) + 12812);
		int arg63 = (byte) KeyEvent.getModifierMetaStateMask() + 77;
		Object[] out48 = new Object[1];
		buildDecodedString(arg61, arg62, arg63, out48);
		String debugStr3 = ((String) out48[0]).intern();
		int arg64 = 29 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
		long time2 = ExpandableListView.getPackedPositionForGroup(0);
		char arg65 = (char) (64687 - (time2 < 0L ? -1 : (time2 == 0L ? 0 : 1)));
		int arg66 = KeyEvent.getDeadChar(0, 0) + 253;
		Object[] out49 = new Object[1];
		buildDecodedString(arg64, arg65, arg66, out49);
		logger2.log(debugLevel2, debugStr3, ((String) out49[0]).intern());
		if (mIsAuthenticated) {
			return CustomModules.getUtility().bytesToInt(decrypt(desfireResp3.getData()));
		}
		return CustomModules.getUtility().bytesToInt(desfireResp3.getData());
	}

	@Override
	byte getProperFrameCommand(byte cmd) {
		if (cmd == -67)
			return -83;

		if (cmd == 61) {
			int state = readerState + 79;
			decodeState = state % 128;

			if (state % 2 == 0) {
				throw null;
			}
			return -115;
		}
		byte frameCommand = super.getProperFrameCommand(cmd);
		readerState = (decodeState + 19) % 128;
		return frameCommand;
	}

	public byte[] readBinary(byte[] fileFull, int offset, int length) {
		int decode = NTag413DNAHelper.decodeState;
		int state = decode + 9;
		readerState = state % 128;

		if ((state % 2 != 0 ? fileFull.length == 4 : fileFull.length == 2) && length > 0) {
			readerState = (decode + 109) % 128;
			if (length <= 128) {
				decode += 63;
				readerState = decode % 128;
				if (offset <= 127) {
					AnalyticsTracker tracker = AnalyticsTracker.getInstance();
					int arg21 = 67 - View.combineMeasuredStates(0, 0);
					long time3 = ExpandableListView.getPackedPositionForGroup(0);
					char arg22 = (char) (25065 - (time3 < 0L ? -1 : (time3 == 0L ? 0 : 1)));
					int arg23 = (ViewConfiguration.getTapTimeout() >> 16) + 1255;
					Object[] out10 = new Object[1];
					buildDecodedString(arg21, arg22, arg23, out10);
					tracker.trackEvent(((String) out10[0]).intern());
					return super.isoReadBinary(fileFull, offset, length);
				}
			}
		}
		float minVol = AudioTrack.getMinVolume();
		int arg13 = 21 - (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1));
		char arg14 = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
		int arg16 = TextUtils.getTrimmedLength("") + 1165;
		Object[] out7 = new Object[1];
		buildDecodedString(arg13, arg14, arg16, out7);
		String str19 = ((String) out7[0]).intern();
		throw new UsageException(str19);
	}

	@Override
	public byte[] readData(int fileNo, int offset, int length) {
		byte[] result;
		int state = decodeState + 69;
		readerState = state % 128;

		if (state % 2 != 0) {
			NTag413DNAFileSettings fileSettings = getFileSettingsForNtag413DNA(fileNo);
			result = readData(fileNo, offset, length,
					fileSettings.getCommunicationMode(),
					fileSettings.getFileSize());
			int integ = 10 / 0;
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
		readerState = (decodeState + 25) % 128;
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		int arg29 = 113 - AndroidCharacter.getMirror('0');
		char arg30 = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 54644);
		int arg31 = 612 - TextUtils.getOffsetBefore("", 0);
		Object[] out14 = new Object[1];
		buildDecodedString(arg29, arg30, arg31, out14);
		tracker.trackEvent(((String) out14[0]).intern());
		INdefMessage msg = super.readNDEF();
		int state = readerState + 7;
		decodeState = state % 128;

		if (state % 2 == 0) {
			throw null;
		}
		return msg;
	}

	public void select(byte fileNo, boolean isFullName, byte[] fileFull) {
		decodeState = (readerState + 75) % 128;
		super.isoSelectFile(false, fileNo, isFullName, fileFull);
		updateSelectedFileTypeAndAuthStatus(fileNo);
		int state = readerState + 33;
		decodeState = state % 128;

		if (state % 2 == 0) {
			throw null;
		}
	}

	void setConfiguration(NTAG413DNAConfigurationSettings configurationSettings) {
		readerState = (decodeState + 101) % 128;

		if (configurationSettings != null) {
			if (mIsAuthenticated) {
				byte[] response = configurationSettings.toByteArray();
				ILogger logger = modulesObj.getLogger();
				ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
				int arg33 = 16 - (ViewConfiguration.getTouchSlop() >> 8);
				char arg34 = (char) (12812 - TextUtils.indexOf("", ""));
				int arg35 = 76 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
				Object[] out12 = new Object[1];
				buildDecodedString(arg33, arg34, arg35, out12);
				String debugTag = ((String) out12[0]).intern();
				StringBuilder sBuild = new StringBuilder();
				int arg36 = 33 - View.MeasureSpec.makeMeasureSpec(0, 0);
				char arg37 = (char) (Gravity.getAbsoluteGravity(0, 0) + 6419);
				float defVal12 = PointF.length(0.0F, 0.0F);
				int arg38 = 92 - (defVal12 > 0.0F ? 1 : (defVal12 == 0.0F ? 0 : -1));
				Object[] out13 = new Object[1];
				buildDecodedString(arg36, arg37, arg38, out13);
				logger.log(level, debugTag,
						sBuild.append(((String) out13[0]).intern()).append(CustomModules.getUtility().bytesToHexString(response)).toString());
				if (response != null) {
					byte[] dataFileData3 = {response[1], response[2]};
					byte[] dataFileFull3 = {response[0]};
					IDESFireEV1.CommunicationType commType4 = IDESFireEV1.CommunicationType.Enciphered;
					IDESFireEV1.CommandSet cmdSetISO4 = IDESFireEV1.CommandSet.ISO;
					DESFireCommand desfireCmd4 = new DESFireCommand((byte) 92,
							dataFileFull3, dataFileData3, commType4, cmdSetISO4);
					DESFireResponse desfireResp4 = new DESFireResponse(commType4, cmdSetISO4);
					transceive(desfireCmd4, desfireResp4);
					desfireResp4.invalidResponse();
					ILogger logger2 = modulesObj.getLogger();
					float minVol = AudioTrack.getMinVolume();
					int arg39 = 16 - (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1));
					char arg40 = (char) (TextUtils.getOffsetAfter("", 0) + 12812);
					int arg41 = 76 - KeyEvent.normalizeMetaState(0);
					Object[] out14 = new Object[1];
					buildDecodedString(arg39, arg40, arg41, out14);
					String debugTag2 = ((String) out14[0]).intern();
					int arg42 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 36;
					char arg43 = (char) (TextUtils.indexOf("", '0', 0) + 1);
					float minVol2 = AudioTrack.getMinVolume();
					int arg44 = 190 - (minVol2 > 0.0F ? 1 : (minVol2 == 0.0F ? 0 : -1));
					Object[] out15 = new Object[1];
					buildDecodedString(arg42, arg43, arg44, out15);
					logger2.log(level, debugTag2, ((String) out15[0]).intern());
					readerState = (decodeState + 79) % 128;
				} else {
					int arg32 = 65 - Gravity.getAbsoluteGravity(0, 0);
					char arg45 = (char) ((android.os.Process.myTid() >> 22) + 4757);
					int arg46 = Color.green(0) + 125;
					Object[] out11 = new Object[1];
					buildDecodedString(arg32, arg45, arg46, out11);
					String str15 = ((String) out11[0]).intern();
					throw new UsageException(str15);
				}
			} else {
				int arg25 = Color.red(0) + 48;
				char arg26 = (char) ExpandableListView.getPackedPositionType(0L);
				float minVol = AudioTrack.getMinVolume();
				int arg27 = (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1)) + 28;
				Object[] out10 = new Object[1];
				buildDecodedString(arg25, arg26, arg27, out10);
				String str12 = ((String) out10[0]).intern();
				throw new UsageException(str12);
			}
		} else {
			long val9 = ViewConfiguration.getGlobalActionKeyTimeout();
			int arg18 = (val9 < 0L ? -1 : (val9 == 0L ? 0 : 1)) + 27;
			char arg19 = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 12470);
			int ind2 = ViewConfiguration.getMinimumFlingVelocity() >> 16;
			Object[] out9 = new Object[1];
			buildDecodedString(arg18, arg19, ind2, out9);
			String str7 = ((String) out9[0]).intern();
			throw new UsageException(str7);
		}
	}

	public void updateBinary(byte[] fileNo, int offset, byte[] data) {
		int decode = NTag413DNAHelper.decodeState;
		readerState = (decode + 29) % 128;
		if (fileNo.length == 2) {
			readerState = (decode + 81) % 128;
			if (data != null) {
				decode += 31;
				readerState = decode % 128;
				if (decode % 2 != 0) {
					throw null;
				}
				if (data.length > 0 && data.length <= 128) {
					AnalyticsTracker tracker = AnalyticsTracker.getInstance();
					int arg1 = android.os.Process.getGidForName("") + 70;
					char arg2 = (char) (Color.blue(0) + 16185);
					int arg3 = 1186 - View.MeasureSpec.getMode(0);
					Object[] out1 = new Object[1];
					buildDecodedString(arg1, arg2, arg3, out1);
					tracker.trackEvent(((String) out1[0]).intern());
					int offsetMax = 54;
					int dataLength = data.length;
					int offset1 = 0;
					// Writes 54-byte chunks while more than 55 bytes are left, then the remainder.
					for (int i = 0; i < data.length / 55; i++)
					{
						if (dataLength > 55)
						{
							int start = i * offsetMax;
							int end = start + offsetMax;
							super.isoUpdateBinary(fileNo, offset + start, Arrays.copyOfRange(data, start, end));
							dataLength = data.length - end;
							offset1 = end;
						}
					}
					if (offset1 < data.length) {
						NTag413DNAHelper.decodeState = (readerState + 107) % 128;
						super.isoUpdateBinary(fileNo, offset + offset1, Arrays.copyOfRange(data, offset1, data.length));
					}
					return;
				}
			}
		}
		int arg4 = KeyEvent.keyCodeFromString("") + 21;
		char arg5 = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
		int arg6 = 1165 - Gravity.getAbsoluteGravity(0, 0);
		Object[] out4 = new Object[1];
		buildDecodedString(arg4, arg5, arg6, out4);
		String str5 = ((String) out4[0]).intern();
		throw new UsageException(str5);
	}

	boolean verifySecureDynamicMessagingMac(byte[] encData, byte[] counter, byte[] sdmKey, byte[] uid, byte[] readCounter) {
		int state = decodeState + 3;
		readerState = state % 128;
		if (state % 2 != 0) {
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
		int state = (readerState + 11) % 128;
		decodeState = state;
		if (fileNo != 1) {
			int next = state + 23;
			readerState = next % 128;

			if (next % 2 != 0 ? fileNo != 2 : fileNo != 2) {
				int arg5 = 54 - Drawable.resolveOpacity(0, 0);
				char val2 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
				int arg16 = 281 - MotionEvent.axisFromString("");
				Object[] out2 = new Object[1];
				buildDecodedString(arg5, val2, arg16, out2);
				String str2 = ((String) out2[0]).intern();
				throw new UsageException(str2);
			}
		}

		if (data == null) {
			int arg = AndroidCharacter.getMirror('0') - 24;
			char arg2 = (char) (-1 - TextUtils.indexOf("", '0'));
			int arg3 = 336 - (ViewConfiguration.getLongPressTimeout() >> 16);
			Object[] out = new Object[1];
			buildDecodedString(arg, arg2, arg3, out);
			String str2 = ((String) out[0]).intern();
			throw new UsageException(str2);
		}

		if (fileNo == 1) {
			state += 71;
			readerState = state % 128;

			if (state % 2 != 0 ? data.length > 98 : data.length > 32) {
				float defVal8 = ViewConfiguration.getScrollFriction();
				int arg2 = 47 - (defVal8 > 0.0F ? 1 : (defVal8 == 0.0F ? 0 : -1));
				char val = (char) View.getDefaultSize(0, 0);
				int arg3 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 360;
				Object[] out = new Object[1];
				buildDecodedString(arg2, val, arg3, out);
				String str2 = ((String) out[0]).intern();
				throw new UsageException(str2);
			}
		}

		if (fileNo == 2 && data.length > 128) {
			int arg2 = KeyEvent.normalizeMetaState(0) + 47;
			char val = (char) (View.combineMeasuredStates(0, 0) + 18175);
			int arg3 = View.combineMeasuredStates(0, 0) + 406;
			Object[] out = new Object[1];
			buildDecodedString(arg2, val, arg3, out);
			String str2 = ((String) out[0]).intern();
			throw new UsageException(str2);
		}

		writeData(fileNo, offset, data, getFileSettingsForNtag413DNA(fileNo).getCommunicationMode());
	}

	@Override
	public void writeNDEF(INdefMessage message) {
		decodeState = (readerState + 115) % 128;
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		int arg6a = 65 - TextUtils.lastIndexOf("", '0');
		char ind5 = (char) (-1 - TextUtils.indexOf("", '0'));
		float maxVol = AudioTrack.getMaxVolume();
		int arg7 = 678 - (maxVol > 0.0F ? 1 : (maxVol == 0.0F ? 0 : -1));
		Object[] out5a = new Object[1];
		buildDecodedString(arg6a, ind5, arg7, out5a);
		tracker.trackEvent(((String) out5a[0]).intern());
		if (message != null) {
			byte[] byteArr = message.toByteArray();

			if (byteArr != null && byteArr.length > 0) {
				readerState = (decodeState + 89) % 128;

				if (byteArr.length <= 126) {
					super.writeNDEFMessage(message, null, null);
					return;
				}
			}
			int arg12 = 26 - TextUtils.indexOf("", '0');
			char arg13 = (char) (TextUtils.lastIndexOf("", '0', 0) + 31547);
			long time1 = SystemClock.elapsedRealtime();
			int arg15 = (time1 < 0L ? -1 : (time1 == 0L ? 0 : 1)) + 773;
			Object[] out7 = new Object[1];
			buildDecodedString(arg12, arg13, arg15, out7);
			String var13 = ((String) out7[0]).intern();
			throw new UsageException(var13);
		} else {
			int arg6b = (ViewConfiguration.getWindowTouchSlop() >> 8) + 31;
			char ind5b = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 34504);
			int arg7b = TextUtils.lastIndexOf("", '0', 0, 0) + 744;
			Object[] out9b = new Object[1];
			buildDecodedString(arg6b, ind5b, arg7b, out9b);
			String var14 = ((String) out9b[0]).intern();
			throw new UsageException(var14);
		}
	}

	public byte[] readData(int fileNo, int offset, int length, INTag413DNA.CommunicationMode commMode, int fileSize) {
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		int lnval = 65 - TextUtils.getCapsMode("", 0, 0);
		char ifunval = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
		int arg4 = (ViewConfiguration.getPressedStateDuration() >> 16) + 547;
		Object[] out3 = new Object[1];
		buildDecodedString(lnval, ifunval, arg4, out3);
		tracker.trackEvent(((String) out3[0]).intern());
		StringBuilder infoBuild = new StringBuilder();
		int arg5 = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 28;
		char arg6 = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 28813);
		int arg7 = 452 - TextUtils.indexOf("", '0');
		Object[] out4 = new Object[1];
		buildDecodedString(arg5, arg6, arg7, out4);
		addDebugLog(infoBuild.append(((String) out4[0]).intern()).append(commMode).toString());
		byte[] result = super.readData(fileNo, offset, length, getCommsType(commMode), fileSize);
		readerState = (decodeState + 37) % 128;
		return result;
	}

	public void writeData(int fileNo, int offset, byte[] data, INTag413DNA.CommunicationMode commMode) {
		if (fileNo != 1 && fileNo != 2) {
			int arg1 = 54 - (ViewConfiguration.getTouchSlop() >> 8);
			long time0 = ViewConfiguration.getZoomControlsTimeout();
			char val0 = (char) ((time0 < 0L ? -1 : (time0 == 0L ? 0 : 1)) - 1);
			float defVal0 = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			int arg2 = (defVal0 > 0.0F ? 1 : (defVal0 == 0.0F ? 0 : -1)) + 282;
			Object[] out57 = new Object[1];
			buildDecodedString(arg1, val0, arg2, out57);
			String str7 = ((String) out57[0]).intern();
			throw new UsageException(str7);
		}
		if (data != null) {
			if (fileNo == 1 && data.length > 32) {
				int arg4 = 46 - (ViewConfiguration.getPressedStateDuration() >> 16);
				char valLet = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
				int arg5 = 359 - TextUtils.indexOf("", '0', 0);
				Object[] out58 = new Object[1];
				buildDecodedString(arg4, valLet, arg5, out58);
				String str8 = ((String) out58[0]).intern();
				throw new UsageException(str8);
			}
			if (fileNo == 2) {
				readerState = (decodeState + 25) % 128;
				if (data.length > 128) {
					int arg6 = 47 - View.resolveSize(0, 0);
					long time1 = android.os.Process.getElapsedCpuTime();
					char valTime = (char) ((time1 < 0L ? -1 : (time1 == 0L ? 0 : 1)) + 18174);
					long time2 = ViewConfiguration.getGlobalActionKeyTimeout();
					int arg7 = (time2 < 0L ? -1 : (time2 == 0L ? 0 : 1)) + 405;
					Object[] out58 = new Object[1];
					buildDecodedString(arg6, valTime, arg7, out58);
					String str8 = ((String) out58[0]).intern();
					throw new UsageException(str8);
				}
			}
			StringBuilder infoBuild = new StringBuilder();
			int arg8 = 28 - (android.os.Process.myTid() >> 22);
			char arg9 = (char) (TextUtils.lastIndexOf("", '0') + 28814);
			int arg10 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 453;
			Object[] out59 = new Object[1];
			buildDecodedString(arg8, arg9, arg10, out59);
			addDebugLog(infoBuild.append(((String) out59[0]).intern()).append(commMode).toString());
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			float minVol = AudioTrack.getMinVolume();
			int valMinVol = (minVol > 0.0F ? 1 : (minVol == 0.0F ? 0 : -1)) + 66;
			char arg11 = (char) (61380 - TextUtils.indexOf("", '0'));
			int arg12 = (android.os.Process.myTid() >> 22) + 481;
			Object[] out3 = new Object[1];
			buildDecodedString(valMinVol, arg11, arg12, out3);
			tracker.trackEvent(((String) out3[0]).intern());
			int variable_bytes = data.length;
			if (variable_bytes <= 47) {
				int state = readerState + 119;
				decodeState = state % 128;

				if (state % 2 == 0) {
					super.writeData(fileNo, offset, data, getCommsType(commMode));
					throw null;
				}
				super.writeData(fileNo, offset, data, getCommsType(commMode));
				return;
			}
			// Writes the data in 47-byte chunks followed by the remainder.
			byte[] tempData = new byte[47];
			int data_offset = 0;
			while (variable_bytes > 47)
			{
				int state = readerState + 87;
				decodeState = state % 128;

				if (state % 2 == 0) {
					variable_bytes %= 42;
					System.arraycopy(data, data_offset % 27, tempData, 0, 23);
					super.writeData(fileNo, offset % (data_offset >> 89), tempData, getCommsType(commMode));
					data_offset += 102;
					continue;
				}
				variable_bytes -= 47;
				int chunkStart = data_offset * 47;
				System.arraycopy(data, chunkStart, tempData, 0, 47);
				super.writeData(fileNo, chunkStart + offset, tempData, getCommsType(commMode));
				data_offset++;
			}
			byte[] remainingBytes = new byte[variable_bytes];
			int remainderStart = data_offset * 47;
			System.arraycopy(data, remainderStart, remainingBytes, 0, variable_bytes);
			super.writeData(fileNo, offset + remainderStart, remainingBytes, getCommsType(commMode));
			return;
		}
		int arg13 = 23 - android.os.Process.getGidForName("");
		char arg14 = (char) View.MeasureSpec.getSize(0);
		long time3 = ViewConfiguration.getGlobalActionKeyTimeout();
		int arg15 = (time3 < 0L ? -1 : (time3 == 0L ? 0 : 1)) + 335;
		Object[] out60 = new Object[1];
		buildDecodedString(arg13, arg14, arg15, out60);
		String str9 = ((String) out60[0]).intern();
		throw new UsageException(str9);
	}

}
