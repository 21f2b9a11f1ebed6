package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

/**
 * DESFire EV3 card on top of DESFireEV2, adding the proximity check exchanges 0xF0 and 0xF2.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

	/**
	 * Set only when the 0xF0 option byte is 2, which is also the only time actBitRate is assigned.
	 */
	private boolean isActBitRatePresent = false;
	private byte actBitRate;
	private static int stateNext;
	private static int stateCurrent = 1;
	
	/**
	 * Sends 0xF0 in plain mode and records how the card answered it. The option byte and the two
	 * bytes after it are kept in optionAndPubRespTime. An option of 1 means a pps1 byte follows,
	 * and an option of 2 means an actBitRate byte follows.
	 */
	private void prepareProximityCheck() {
		DESFireCommand cmd = new DESFireCommand(
				(byte) 0xF0, IDESFireEV1.CommunicationType.Plain,
				mCmdSet);

		DESFireResponse rsp = new DESFireResponse(IDESFireEV1.CommunicationType.Plain, mCmdSet);

		transceive(cmd, rsp);

		// The status is checked before any parsing, so an error response never sets pps1 or
		// actBitRate.
		invalidPCResponse(rsp.getData(), (byte) 0xF0, rsp.mSW1,
				rsp.mSW2);

		byte[] resp = rsp.getData();

		switch (mCmdSet) {
		case Native: {
			// native frames carry a leading status byte
			byte[] option = Arrays.copyOfRange(resp, 1, 4);
			// For Native the data is read from index 1, which puts the option byte at resp[1].
			optionAndPubRespTime = option;
			// The presence flags are only ever set to true here, never cleared, so a flag set by
			// an earlier call stays set.
			if (resp.length > 4 && option[0] == 1) {
				pps1 = resp[5];
				isPPS1Present = true;
			} else if (resp.length > 4 && option[0] == 2) {
				actBitRate = resp[5];
				isActBitRatePresent = true;
			}
			// The log tag and message are decoded at run time and are written at Debug level.
			ILogger logger = modulesObj.getLogger();
			ILogger.LogLevel level = ILogger.LogLevel.Debug;
			int count = 9 - (byte) KeyEvent.getModifierMetaStateMask();
			char seed = (char) Color.argb(0, 0, 0, 0);
			int start = 198 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
			Object[] out = new Object[1];
			decodeString(count, seed, start, out);
			String tag = ((String) out[0]).intern();
			float scrollFriction = ViewConfiguration.getScrollFriction();
			int msgCount = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 39;
			char msgSeed = (char) (426 - (ViewConfiguration.getWindowTouchSlop() >> 8));
			int msgStart = android.os.Process.getGidForName("") + 3283;
			Object[] msgOut = new Object[1];
			decodeString(msgCount, msgSeed, msgStart, msgOut);
			logger.log(level, tag, ((String) msgOut[0]).intern());
			break;
		}
		case ISO: {
			// ISO responses carry no status byte in the data, so the option byte is at index 0.
			byte[] option = Arrays.copyOfRange(resp, 0, 3);
			optionAndPubRespTime = option;
			parse: {
				if (resp.length > 3) {
					int next = stateCurrent + 85;
					stateNext = next % 128;
					if (next % 2 != 0 ? option[0] == 1 : option[0] == 1) {
						pps1 = resp[3];
						isPPS1Present = true;
						break parse;
					}
				}
				if (resp.length > 3 && option[0] == 2) {
					int next = stateNext + 39;
					stateCurrent = next % 128;
					actBitRate = next % 2 == 0 ? resp[5] : resp[3];
					isActBitRatePresent = true;
				}
			}
			ILogger logger = modulesObj.getLogger();
			ILogger.LogLevel level = ILogger.LogLevel.Debug;
			int count = 10 - KeyEvent.getDeadChar(0, 0);
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			char seed = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
			int start = TextUtils.lastIndexOf("", '0', 0, 0) + 199;
			Object[] out = new Object[1];
			decodeString(count, seed, start, out);
			String tag = ((String) out[0]).intern();
			int msgCount = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 40;
			char msgSeed = (char) (425 - TextUtils.lastIndexOf("", '0', 0));
			int msgStart = 3282 - TextUtils.getCapsMode("", 0, 0);
			Object[] msgOut = new Object[1];
			decodeString(msgCount, msgSeed, msgStart, msgOut);
			logger.log(level, tag, ((String) msgOut[0]).intern());
			stateNext = (stateCurrent + 35) % 128;
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Maps error statuses from a proximity check command (0xF0, 0xF2 or 0xFD) to exceptions. A
	 * null response always throws InvalidResponseLengthException. A status that is not listed for
	 * its command passes without an error.
	 */
	private void invalidPCResponse(byte[] resp, byte cmd, byte SW1, byte SW2) {
		stateNext = (stateCurrent + 23) % 128;
		if (resp == null) {
			int count = TextUtils.lastIndexOf("", '0') + 27;
			char seed = (char) (-1 - MotionEvent.axisFromString(""));
			long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
			int start = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 3379;
			Object[] out = new Object[1];
			decodeString(count, seed, start, out);
			String message = ((String) out[0]).intern();
			throw new InvalidResponseLengthException(message);
		}

		switch (mCmdSet) {
		case Native: {
			// native frames report the status inside the response data
			byte status = resp[1];
			// 0x90 in the data ends the check at once, so for this status the SW1/SW2 checks below
			// never run.
			if (status == (byte) 0x90) {
				stateCurrent = (stateNext + 89) % 128;
				return;
			}
			if (cmd == (byte) 0xF0) {
				if (status == 0x0B) {
					int count = 76 - Drawable.resolveOpacity(0, 0);
					char seed = (char) (ImageFormat.getBitsPerPixel(0) + 8989);
					long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
					int start = 3404 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 35 - (byte) KeyEvent.getModifierMetaStateMask();
					char seed = (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 29153);
					int start = 3479 - TextUtils.lastIndexOf("", '0', 0);
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			} else if (cmd == (byte) 0xF2) {
				stateCurrent = (stateNext + 117) % 128;
				// An 8-byte 0xF2 response skips every status check in this branch.
				if (resp.length != 8) {
					if (status == 0x0B) {
						int count = (byte) KeyEvent.getModifierMetaStateMask() + 19;
						char seed = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 29241);
						int start = TextUtils.indexOf("", '0', 0, 0) + 3517;
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x0C) {
						int count = (byte) KeyEvent.getModifierMetaStateMask() + 60;
						char seed = (char) (TextUtils.indexOf("", "", 0) + 2731);
						float scrollFriction = ViewConfiguration.getScrollFriction();
						int start = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3533;
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x07) {
						long elapsedRealtime = SystemClock.elapsedRealtime();
						int count = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 44;
						char seed = (char) TextUtils.getCapsMode("", 0, 0);
						int start = -16773623 - Color.rgb(0, 0, 0);
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == (byte) 0xCA) {
						int count = 49 - TextUtils.indexOf("", "");
						char seed = (char) ExpandableListView.getPackedPositionGroup(0L);
						int start = 3638 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
				}
			} else if (cmd == (byte) 0xFD) {
				stateCurrent = (stateNext + 81) % 128;
				if (status == 0x0B) {
					float minVolume = AudioTrack.getMinVolume();
					int count = 18 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
					char seed = (char) (ExpandableListView.getPackedPositionChild(0L) + 29242);
					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					int start = 3517 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 36 - TextUtils.getCapsMode("", 0, 0);
					long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
					char seed = (char) ((globalActionKeyTimeout < 0L ? -1
							: globalActionKeyTimeout == 0L ? 0 : 1) - 1);
					int start = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3687;
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == (byte) 0xCA) {
					float complexToFloat = TypedValue.complexToFloat(0);
					int count = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 49;
					char seed = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
					int start = 3638 - (android.os.Process.myPid() >> 22);
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			}
			// A Native response that does not return above goes on to the SW1/SW2 checks as well,
			// so it is checked twice.
			break;
		}
		case ISO:
			break;
		// Any command set other than Native and ISO is never checked.
		default:
			stateCurrent = (stateNext + 3) % 128;
			return;
		}

		// wrapped responses report the status in SW1/SW2
		byte status = SW2;
		// Only SW1 0x91 marks a status that can fail. Any other SW1 passes without an error.
		if (SW1 == (byte) 0x91) {
			if (cmd == (byte) 0xF0) {
				if (status == 0x0B) {
					int count = Color.blue(0) + 76;
					char seed = (char) (8988 - Color.green(0));
					int start = 3404 - Drawable.resolveOpacity(0, 0);
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 36 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
					char seed = (char) (TextUtils.lastIndexOf("", '0', 0) + 29154);
					long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
					int start = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 3481;
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			} else if (cmd == (byte) 0xF2) {
				if (resp.length != 8) {
					if (status == 0x0B) {
						int count = 18 - ExpandableListView.getPackedPositionGroup(0L);
						char seed = (char) (Gravity.getAbsoluteGravity(0, 0) + 29241);
						int start = 3516 - Gravity.getAbsoluteGravity(0, 0);
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x0C) {
						int count = 59 - Color.argb(0, 0, 0, 0);
						char seed = (char) (2730 - TextUtils.indexOf("", '0', 0));
						int start = 3533 - MotionEvent.axisFromString("");
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == 0x07) {
						int count = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 45;
						char seed = (char) Color.argb(0, 0, 0, 0);
						int start = (ViewConfiguration.getJumpTapTimeout() >> 16) + 3593;
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
					if (status == (byte) 0xCA) {
						int count = 48 - TextUtils.lastIndexOf("", '0', 0, 0);
						char seed = (char) TextUtils.getOffsetAfter("", 0);
						int start = ExpandableListView.getPackedPositionGroup(0L) + 3638;
						Object[] out = new Object[1];
						decodeString(count, seed, start, out);
						String message = ((String) out[0]).intern();
						throw new PICCException(message);
					}
				}
			} else if (cmd == (byte) 0xFD) {
				if (status == 0x0B) {
					int count = 18 - (ViewConfiguration.getTouchSlop() >> 8);
					char seed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 29241);
					int start = (ViewConfiguration.getTapTimeout() >> 16) + 3516;
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == 0x0C) {
					int count = 35 - TextUtils.indexOf("", '0', 0);
					char seed = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
					int start = (byte) KeyEvent.getModifierMetaStateMask() + 3688;
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
				if (status == (byte) 0xCA) {
					int count = TextUtils.getOffsetAfter("", 0) + 49;
					long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
					char seed = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
					int start = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 3638;
					Object[] out = new Object[1];
					decodeString(count, seed, start, out);
					String message = ((String) out[0]).intern();
					throw new PICCException(message);
				}
			}
		}
		stateCurrent = (stateNext + 3) % 128;
	}

	/**
	 * Runs the 0xF2 exchanges for a proximity check. Eight random bytes are split over
	 * mGenerateRndChal frames. chalRespBuffer collects, for each round, the response bytes and
	 * then the challenge bytes sent. With 2 rounds that is resp1(4), chal1(4), resp2(4), chal2(4),
	 * or 16 bytes.
	 */
	private void proximityCheck(int mGenerateRndChal) {
		stateNext = (stateCurrent + 37) % 128;
		int maxParzBytes = 8;

		byte[] FramedChallenge = mCrypto.getRandomBytes(maxParzBytes);

		// Each round but the last sends 8 / mGenerateRndChal bytes and the last sends all that
		// remain. With 3 rounds that is 2, 2 and then 4 bytes. A value of 0 throws
		// ArithmeticException here, and a value above 8 makes every round but the last send zero
		// bytes.
		int mParzBytes = maxParzBytes / mGenerateRndChal;
		// The buffer is reset so each check starts from an empty sequence.
		chalRespBuffer = null;
		int nCmdsSendCount = 1;

		// A value below 1 skips the loop, so no 0xF2 frame is sent at all.
		while (mGenerateRndChal >= nCmdsSendCount) {
			stateNext = (stateCurrent + 85) % 128;

			// Case 1: last command, send the remaining challenge bytes
			if (mGenerateRndChal == nCmdsSendCount) {

				// The earlier rounds have already cut FramedChallenge down, so this copy holds
				// only the bytes not yet sent.
				byte[] LastFramedChallenge = Arrays.copyOfRange(FramedChallenge,
						0, FramedChallenge.length);

				// The frame is one length byte followed by the challenge bytes, for example 04
				// then four bytes.
				byte[] cmdParam = mUtility.concat(new byte[][] {mUtility
						.intToBytes(LastFramedChallenge.length, 1) });
				cmdParam = mUtility.concat(cmdParam, LastFramedChallenge);
				DESFireCommand RndChallLeftBytesCMD = new DESFireCommand(
						(byte) 0xF2, null, cmdParam,
						IDESFireEV1.CommunicationType.Plain, mCmdSet);

				DESFireResponse RndChallLeftBytesRESP = new DESFireResponse(
						IDESFireEV1.CommunicationType.Plain, mCmdSet);

				transceive(RndChallLeftBytesCMD, RndChallLeftBytesRESP);

				invalidPCResponse(RndChallLeftBytesRESP.getData(),
						(byte) 0xF2,
						RndChallLeftBytesRESP.mSW1,
						RndChallLeftBytesRESP.mSW2);

				// append the response to the chalRespBuffer
				chalRespBuffer = mUtility.concat(chalRespBuffer,
						Arrays.copyOfRange(RndChallLeftBytesRESP.getData(), 0,
								LastFramedChallenge.length));

				// append the challenge bytes that were sent
				chalRespBuffer = mUtility.concat(chalRespBuffer, LastFramedChallenge);
				// Only the last round returns, so a loop that has run at least once never reaches
				// the code after it.
				return;
			}
			// Case 2: more commands follow, send the next part of the challenge
			byte[] PartialFramedChalllenge = Arrays.copyOfRange(FramedChallenge, 0,
					mParzBytes);

			byte[] cmdParam_2 = mUtility.concat(new byte[][] { mUtility
					.intToBytes(mParzBytes, 1) });
			cmdParam_2 = mUtility.concat(cmdParam_2, PartialFramedChalllenge);
			DESFireCommand RndChallPartialFramedCMD = new DESFireCommand(
					(byte) 0xF2, null, cmdParam_2,
					IDESFireEV1.CommunicationType.Plain, mCmdSet);

			DESFireResponse RndChallPartialFramedRESP = new DESFireResponse(
					IDESFireEV1.CommunicationType.Plain, mCmdSet);

			// In this round the response is added to chalRespBuffer before it is checked. A
			// failing check therefore leaves this round's bytes already appended.
			transceive(RndChallPartialFramedCMD, RndChallPartialFramedRESP);

			// append the response to the chalRespBuffer
			chalRespBuffer = mUtility.concat(
					chalRespBuffer,
					Arrays.copyOfRange(RndChallPartialFramedRESP.getData(), 0,
							mParzBytes));

			// append the challenge bytes that were sent
			chalRespBuffer = mUtility.concat(chalRespBuffer,
					Arrays.copyOfRange(FramedChallenge, 0, mParzBytes));
			invalidPCResponse(RndChallPartialFramedRESP.getData(),
					(byte) 0xF2,
					RndChallPartialFramedRESP.mSW1,
					RndChallPartialFramedRESP.mSW2);

			// Dropping the bytes just sent makes the next round start at the first unsent byte.
			nCmdsSendCount++;

			// Prepare for the next iteration
			FramedChallenge = Arrays.copyOfRange(FramedChallenge, mParzBytes,
					FramedChallenge.length);
		}

		int next = stateCurrent + 63;
		stateNext = next % 128;
		if (next % 2 != 0) {
			int trap = 49 / 0;
		}
	}

}
