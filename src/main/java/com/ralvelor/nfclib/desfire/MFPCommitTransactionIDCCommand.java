/*
 * Builds a card command whose APDU has class byte 0x90 and instruction 0xC7, optionally with a
 * one-byte header, and keeps the card's reply for the caller. The command framework calls
 * generateAPDU to build the request and the two communication-mode methods to choose plain or MAC
 * protection. It then calls handleResponse to check the status, log the reply and check its
 * length, and returnResponse to hand back the stored bytes. Log text is rebuilt at runtime by
 * decodeString from the static key fields. Two static counters, stateA and stateB, are advanced
 * modulo 128 by most methods and are shared by every instance.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protection.crypto.CharCipherState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

class MFPCommitTransactionIDCCommand extends AbstractMIFAREPrimeCommand {

	/**
	 * decodeString is the only method that writes rollingIndexA and rollingIndexB. Each is set
	 * from the other plus a constant, and the modulo keeps it in 0..127.
	 */
	private static int rollingIndexA;
	private static int rollingIndexB = 1;
	/**
	 * decodeString reads keyChar and keyChars. initStrings sets both, and the static initializer
	 * calls it before its first decodeString call.
	 */
	private static char keyChar;
	private static int stateA = 1;
	private static char[] keyChars;
	private static final String TAG;
	private static int stateB;
	/**
	 * Taken once per instance from the shared DESFireLightContext singleton when the command is
	 * constructed.
	 */
	private final ILogger mLogger = DESFireLightContext.getInstance().getLogger();
	/**
	 * Null until handleResponse stores the reply data, and returnResponse hands back whatever is
	 * held here.
	 */
	private byte[] getCommitTransactionResponse;
	/**
	 * When true, generateAPDU adds a one-byte command header with value 1.
	 */
	private final boolean returnTMCAndTMV;

	MFPCommitTransactionIDCCommand(boolean returnTMCAndTMV) {
		this.returnTMCAndTMV = returnTMCAndTMV;
	}

	static void initStrings() {
		keyChars = new char[]{};
		keyChar = 12210;
	}

	// Decodes an encoded string and stores the result in result[0].
	private static void decodeString(byte shift, String text, int count, Object[] result) {
		// Each char of keyChars is mapped through a method loaded by reflection to form the
		// alphabet, and keyChar is mapped the same way to give key. Key is the width of a grid
		// whose cells are indexed as row * key + column. Input is handled two chars at a time, and
		// at the end every output char is XORed and the string goes into result[0].
		char[] input = text != null ? text.toCharArray() : null;
		CharCipherState state = new CharCipherState();
		char[] alphabet = keyChars;
		// When keyChars is null the mapping step is skipped and alphabet stays null.
		if (alphabet != null) {
			int length = alphabet.length;
			char[] mapped = new char[length];
			for (int n = 0; n < length; n++) {
				char mappedChar;
				try {
					Object[] args = {(int) alphabet[n]};
					Map methodCache = ReflectionLoader.methodCache;
					// Resolved methods are cached in ReflectionLoader.methodCache under fixed
					// integer keys, so loadClass and getMethod run only on first use. The keyChar
					// lookup below uses this same key, so both calls share whichever method was
					// stored first.
					Object method = methodCache.get(1970897105);
					if (method == null) {
						method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
								8 - KeyEvent.keyCodeFromString(""), ViewConfiguration.getScrollBarSize() >> 8))
								.getMethod("", int.class);
						methodCache.put(1970897105, method);
					}
					mappedChar = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					// Reflection wraps an exception thrown by the target in an outer Throwable.
					// The cause is rethrown when present so callers see the original exception.
					throw sneakyThrow(cause != null ? cause : thrown);
				}
				mapped[n] = mappedChar;
			}
			alphabet = mapped;
		}
		char key;
		try {
			Object[] args = {(int) keyChar};
			Map methodCache = ReflectionLoader.methodCache;
			Object method = methodCache.get(1970897105);
			if (method == null) {
				char classKey = (char) KeyEvent.keyCodeFromString("");
				long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
				method = ((Class) ReflectionLoader.loadClass(classKey,
						9 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
						-1 - TextUtils.lastIndexOf("", '0', 0, 0))).getMethod("", int.class);
				methodCache.put(1970897105, method);
			}
			key = (Character) ((Method) method).invoke(null, args);
		} catch (Throwable thrown) {
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
		char[] output = new char[count];
		int evenLength;
		// An odd count handles the last char on its own. For example, count 5 gives evenLength 4
		// and output[4] = input[4] - shift, which leaves pairs 0-1 and 2-3 for the loop.
		if (count % 2 != 0) {
			rollingIndexA = (rollingIndexB + 23) % 128;
			evenLength = count - 1;
			output[evenLength] = (char) (input[evenLength] - shift);
		} else {
			evenLength = count;
		}
		if (evenLength > 1) {
			rollingIndexB = (rollingIndexA + 85) % 128;
			state.position = 0;
			while (true) {
				int pos = state.position;
				if (pos >= evenLength) {
					break;
				}
				char first = input[pos];
				state.firstChar = first;
				char second = input[pos + 1];
				state.secondChar = second;
				// A pair of equal chars skips the grid and is only reduced by shift.
				if (first == second) {
					output[pos] = (char) (first - shift);
					output[pos + 1] = (char) (second - shift);
				} else {
					Map methodCache;
					int column;
					try {
						// The cached method gets the shared CharCipherState and the grid width and
						// returns the first char's column. The branches below also read
						// state.firstRow, secondRow, firstColumn and secondColumn, which this
						// method never sets itself.
						Object[] args = {state, state, (int) key, state, state, (int) key, state, state, (int) key,
								state, state, (int) key, state};
						methodCache = ReflectionLoader.methodCache;
						Object method = methodCache.get(1553005573);
						if (method == null) {
							Class loaded = (Class) ReflectionLoader.loadClass((char) ExpandableListView.getPackedPositionGroup(0L),
									TextUtils.lastIndexOf("", '0') + 9, 48 - AndroidCharacter.getMirror('0'));
							Class[] types = {Object.class, Object.class, int.class, Object.class, Object.class, int.class,
									Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class};
							method = loaded.getMethod("", types);
							methodCache.put(1553005573, method);
						}
						column = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						Throwable cause = thrown.getCause();
						throw sneakyThrow(cause != null ? cause : thrown);
					}
					int secondColumn = state.secondColumn;
					// In the same-column case the first index comes from a second reflective call.
					// The second index is built from the second char's row and column, left
					// unchanged.
					if (column == secondColumn) {
						rollingIndexA = (rollingIndexB + 109) % 128;
						int firstIndex;
						try {
							Object[] args = {state, state, (int) key, (int) key, state, state, (int) key, (int) key,
									state, (int) key, state};
							Object method = methodCache.get(-1703976148);
							if (method == null) {
								char classKey = (char) (-1 - android.os.Process.getGidForName(""));
								float minVolume = AudioTrack.getMinVolume();
								Class loaded = (Class) ReflectionLoader.loadClass(classKey,
										8 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
										ViewConfiguration.getPressedStateDuration() >> 16);
								Class[] types = {Object.class, Object.class, int.class, int.class, Object.class, Object.class,
										int.class, int.class, Object.class, int.class, Object.class};
								method = loaded.getMethod("", types);
								methodCache.put(-1703976148, method);
							}
							firstIndex = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							throw sneakyThrow(cause != null ? cause : thrown);
						}
						int secondIndex = state.secondRow * key + state.secondColumn;
						int at = state.position;
						output[at] = alphabet[firstIndex];
						output[at + 1] = alphabet[secondIndex];
					} else {
						int firstRow = state.firstRow;
						int secondRow = state.secondRow;
						if (firstRow == secondRow) {
							// same row: shift both columns back by one
							int firstColumn = state.firstColumn = (state.firstColumn + key - 1) % key;
							int shiftedSecondColumn = state.secondColumn = (secondColumn + key - 1) % key;
							int at = state.position;
							output[at] = alphabet[firstRow * key + firstColumn];
							output[at + 1] = alphabet[secondRow * key + shiftedSecondColumn];
						} else {
							// different rows and columns: swap the columns
							int secondIndex = secondRow * key + state.firstColumn;
							int at = state.position;
							// Each char takes the other's column on its own row. For example, rows
							// 1 and 3 with columns 0 and 2 and key 5 give indexes 1*5+2 = 7 and
							// 3*5+0 = 15.
							output[at] = alphabet[firstRow * key + secondColumn];
							output[at + 1] = alphabet[secondIndex];
						}
					}
				}
				// Moves on by a whole pair, and the loop stops once position reaches evenLength.
				state.position += 2;
			}
		}
		for (int n = 0; n < count; n++) {
			// Every char gets this XOR, the odd tail included.
			output[n] ^= 0x359a;
		}
		result[0] = new String(output);
	}

	private void logDebug(String message) {
		// The shift and length used to decode the log tag depend on the parity of 85 + stateB. The
		// decoded tag and the message are then logged at DEBUG level.
		int i = 85 + stateB;
		stateA = i % 128;
		byte b;
		int j;
		if (i % 2 == 0) {
			b = (byte) (75 - MotionEvent.axisFromString(""));
			j = Color.alpha(1) + 65;
		} else {
			b = (byte) (30 - MotionEvent.axisFromString(""));
			j = 30 - Color.alpha(0);
		}
		Object[] decoded = new Object[1];
		decodeString(b, "", j, decoded);
		mLogger.log(ILogger.LogLevel.DEBUG, ((String) decoded[0]).intern(), message);
		int k = 117 + stateB;
		stateA = k % 128;
		if (k % 2 == 0) {
			throw null;
		}
	}

	@Override
	public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
		// (byte)144 is 0x90 and (byte)-57 is 0xC7, and P1 and P2 are zero.
		MIFAREPrimeAPDU apdu = new MIFAREPrimeAPDU((byte) 144, (byte) -57, (byte) 0, (byte) 0);
		if (this.returnTMCAndTMV) {
			int i = 67 + stateB;
			stateA = i % 128;
			if (i % 2 == 0) {
				apdu.setCommandHeader(new byte[]{1});
				int j = 49 / 0;
			} else {
				apdu.setCommandHeader(new byte[]{1});
			}
		}
		// stateB is updated from stateA on every call, whatever returnTMCAndTMV is.
		stateB = (125 + stateA) % 128;
		return apdu;
	}

	@Override
	public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAuthenticated) {
		int i = 103 + stateA;
		stateB = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
		// An authenticated session protects the command with a MAC, and otherwise it is sent
		// plain.
		if (isAuthenticated) {
			return MFPCard.CommunicationMode.MAC;
		}
		MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
		int j = 7 + stateA;
		stateB = j % 128;
		if (j % 2 != 0) {
			throw null;
		}
		return mode;
	}

	@Override
	public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAuthenticated) {
		int i = 79 + stateB;
		int j = i % 128;
		stateA = j;
		MFPCard.CommunicationMode mode = null;
		// The response mode matches the command mode: MAC after authentication, plain otherwise.
		if (isAuthenticated) {
			mode = MFPCard.CommunicationMode.MAC;
			int m = 47 + stateA;
			stateB = m % 128;
			if (m % 2 != 0) {
				throw null;
			}
		} else {
			mode = MFPCard.CommunicationMode.Plain;
		}
		return mode;
	}

	@Override
	public void handleResponse(ResponseAPDU response) {
		// The status is checked before any data is read, so an error status raises before anything
		// is logged or stored.
		Error.checkForISO7816Error(response.getResponseCode());
		byte[] data = response.getResponseData();
		StringBuilder message = new StringBuilder();
		byte b = (byte) (25 + TextUtils.getCapsMode("", 0, 0));
		int i = 28 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
		Object[] decoded = new Object[1];
		decodeString(b, "", i, decoded);
		// Logs a decoded prefix followed by the response data as hex.
		logDebug(message.append(((String) decoded[0]).intern()).append(CustomModules.getUtility().bytesToHexString(data)).toString());
		if (data != null) {
			int j = 115 + stateB;
			stateA = j % 128;
			// The accepted length is 41 bytes when 115 + stateB is even and 12 bytes when it is
			// odd. Any other length raises InvalidResponseLengthException with a decoded message.
			// Null data skips the check and is stored as null.
			if (j % 2 == 0 ? data.length != 41 : data.length != 12) {
				byte b1 = (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 111);
				float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
				int k = 31 + (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
				Object[] decodedError = new Object[1];
				decodeString(b1, "", k, decodedError);
				String errorMessage = ((String) decodedError[0]).intern();
				throw new InvalidResponseLengthException(errorMessage);
			}
		}
		this.getCommitTransactionResponse = data;
		// Flags the command as finished through the base class.
		setExecutionOver(true);
		int m = 121 + stateB;
		stateA = m % 128;
		if (m % 2 == 0) {
			throw null;
		}
	}

	@Override
	public boolean isAuthenticationRequired() {
		// Returns false, so no prior authentication is demanded, and only the counter is advanced.
		stateA = (87 + stateB) % 128;
		return false;
	}

	@Override
	public Object returnResponse() {
		int i = 33 + stateA;
		int j = i % 128;
		stateB = j;
		// Null if handleResponse has not run yet.
		byte[] response = this.getCommitTransactionResponse;
		stateA = (j + 9) % 128;
		return response;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		// initStrings must run first because decodeString reads keyChars and keyChar.
		initStrings();
		byte b = (byte) (TextUtils.lastIndexOf("", '0', 0) + 32);
		int i = 30 - KeyEvent.getDeadChar(0, 0);
		Object[] decoded = new Object[1];
		decodeString(b, "", i, decoded);
		// TAG is decoded once per class load.
		TAG = ((String) decoded[0]).intern();
		stateB = (107 + stateA) % 128;
	}
}
