/*
 * Builds ISO 7816 UPDATE BINARY frames that write a byte array into a MIFARE Prime data file and
 * tracks progress across repeated calls. The caller alternates generateAPDU and handleResponse:
 * each generateAPDU sends at most 248 bytes at the current offset, then keeps the remainder and
 * the advanced offset in the instance fields. handleResponse checks the status word and reports
 * completion only once the last frame has been built. Bad input (negative offset, null or empty
 * data) and encrypted communication modes raise UsageException, whose message is produced by
 * decodeString from the static tables. flagA and flagB are static, so every instance of the class
 * updates the same counters.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.obfuscation.strings.DecodeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

@SuppressWarnings("unused")
class MFPUpdateBinaryCommand extends AbstractMIFAREPrimeCommand {
	
	/**
	 * Data of the normal file to write 
	 */
	private byte[] data;
	/**
	 * Offset at which the write should start in the file 
	 */
	private int offset;
	/**
	 * Id of the file of data type
	 */
	private byte[] fileId;

	/**
	 * Becomes true only when generateAPDU builds a frame carrying the final remaining bytes;
	 * handleResponse forwards it to setExecutionOver.
	 */
	private boolean isExecutionOver;

	/**
	 * Stores the references as given; generateAPDU later replaces data with copies, so the
	 * caller's array is never modified by the splitting.
	 */
	MFPUpdateBinaryCommand(byte[] id,int offsetToSet,byte[] toWrite){
		this.fileId = id;
		this.offset = offsetToSet;
		data = toWrite;
	}
	
	

	@Override
	public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isEncryptionOn){
		flagB = (flagA + 95) % 128;

		// Commands are sent in Plain mode only; asking for an encrypted mode falls through to a
		// UsageException.
		if(!isEncryptionOn) {
			MFPCard.CommunicationMode commMode = MFPCard.CommunicationMode.Plain;
			flagB = (flagA + 101) % 128;
			return commMode;
		}
		// The arguments select a message from the encoded tables; decodeString writes it into
		// result[0] and it becomes the exception text.
		int seed = 93271434 - Color.alpha(0);
		short addend = (short) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 52);
		byte xorMask = (byte) (TextUtils.indexOf("", "", 0, 0) - 121);
		int position = 1399548538 - TextUtils.getOffsetBefore("", 0);
		int encodedLength = TextUtils.lastIndexOf("", '0') - 18;
		Object[] result = new Object[1];
		decodeString(seed, addend, xorMask, position, encodedLength, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}

	@Override
	public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isEncryptionOn){
		int step = flagB + 89;
		flagA = step % 128;
		if (step % 2 == 0) {
			throw null;
		}

		// Responses are likewise accepted only in Plain mode.
		if(!isEncryptionOn) {
			MFPCard.CommunicationMode commMode = MFPCard.CommunicationMode.Plain;
			int nextStep = flagA + 7;
			flagB = nextStep % 128;
			if (nextStep % 2 != 0) {
				int trap = 0 / 0;
			}
			return commMode;
		}

		int seed = 93271433 - MotionEvent.axisFromString("");
		short addend = (short) (52 - Gravity.getAbsoluteGravity(0, 0));
		byte xorMask = (byte) (-122 - ImageFormat.getBitsPerPixel(0));
		int position = TextUtils.getOffsetAfter("", 0) + 1399548538;
		int encodedLength = -19 - ExpandableListView.getPackedPositionType(0L);

		Object[] result = new Object[1];
		decodeString(seed, addend, xorMask, position, encodedLength, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}


	
	/**
	 * Builds the next frame. With 600 bytes at offset 0, the calls send 248 bytes at offset 0,
	 * then 248 at 248, then the last 104 at 496, which also marks execution over.
	 */
	@Override
	public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat){
		
		// A negative offset is rejected before any frame is built.
		if (offset < 0) {
			int seed = (ViewConfiguration.getScrollBarSize() >> 8) + 93271446;
			short addend = (short) (-121 - Color.alpha(0));
			byte xorMask = (byte) (107 - (ViewConfiguration.getEdgeSlop() >> 16));
			int position = KeyEvent.getDeadChar(0, 0) + 1399548469;
			int encodedLength = ExpandableListView.getPackedPositionType(0L) - 19;
			Object[] result = new Object[1];
			decodeString(seed, addend, xorMask, position, encodedLength, result);
			
			String message = ((String) result[0]).intern();
			throw new UsageException(message);
		}

		// Null or empty data skips frame building and ends in the UsageException at the bottom.
		if (data != null) {
			flagB = (flagA + 23) % 128;
			if (data.length > 0) {
				/*
				 * P1: with a file id, bit 8 is set and bits 1..5 hold the short file id;
				 * without one, bits 1..7 hold the upper part of the offset.
				 */
				byte msbOfOffset;
				// Without a file id, P1 carries bits 8 to 14 of the offset: offset 496 (0x1F0)
				// gives P1 = 0x01.
				if (fileId == null) {
					msbOfOffset = (byte) ((offset >> 8) & 0x7F);
				} else {
					// Cloning keeps the stored id unchanged whatever reverse does to its argument;
					// the id needs at least two bytes or index 1 throws.
					byte[] reversedId = CustomModules.getUtility().reverse(fileId.clone());
					msbOfOffset = (byte) (0x80 | (reversedId[1] & 0x1F));
				}
				// P2 is always the low byte of the offset, so offset 496 gives P2 = 0xF0.
				byte lsbOfOffset = (byte) offset;
				byte[] toWrite = data;
				MIFAREPrimeAPDU apdu;
				// More than 248 bytes cannot go in one frame, so the data is split and execution
				// is not yet over.
				if(toWrite.length > 248)
				{
					// Send the first 248 bytes now and keep the rest for the next frame
					data= Arrays.copyOfRange(toWrite, 0, 248);
					// Instruction byte -42 is 0xD6, the UPDATE BINARY code, with class byte 0.
					apdu = (MIFAREPrimeAPDU) new MIFAREPrimeAPDU((byte)0, (byte) -42, msbOfOffset, lsbOfOffset).setCommandData(data);
					// The next frame must start right after the 248 bytes just sent.
					this.offset+=248;
					
					// Only the unsent tail stays in data for the following call.
					data= Arrays.copyOfRange(toWrite, 248,toWrite.length);
					flagA = (flagB + 39) % 128;
				}
				else
				{
					// This frame holds everything left, so the next successful response finishes
					// the command.
					isExecutionOver = true;
					apdu = (MIFAREPrimeAPDU) new MIFAREPrimeAPDU((byte)0, (byte) -42, msbOfOffset, lsbOfOffset).setCommandData(data);
				}
				return apdu;
			}
		}
		// Reached only when data is null or empty; the message is built the same way as the other
		// usage errors.
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int seed = 93271436 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);

		long threadTime = SystemClock.currentThreadTimeMillis();
		short addend = (short) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 36);
		byte xorMask = (byte) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 10);
		int position = (ViewConfiguration.getPressedStateDuration() >> 16) + 1399548509;
		long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		int encodedLength = -18 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);

		Object[] result = new Object[1];
		decodeString(seed, addend, xorMask, position, encodedLength, result);

		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}
	
	/**
	 * Checks the status word first, then passes isExecutionOver on, so a multi-frame write
	 * continues until its last frame is acknowledged.
	 */
	@Override
	public void handleResponse(ResponseAPDU responseAPDU){
		flagB = (flagA + 67) % 128;
		Error.checkForISO7816Error(responseAPDU.getResponseCode());
		setExecutionOver(isExecutionOver);
		int step = flagB + 113;
		flagA = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Writing with this command needs no prior authentication.
	 */
	@Override
	public boolean isAuthenticationRequired() {
		flagA = (flagB + 37) % 128;
		return false;
	}

	/**
	 * Encoded tables that decodeString reads backwards to build exception messages.
	 */
	private static short[] encodedShorts;
	private static byte[] encodedBytes = {-57, 37, -125, 14, -38, -55, 105, -17, 14, -62, 32, -63, -64, 8, 116, -17, 48, 76,
			-119, 8, -47, 57, 49, 118, -104, 48, 115, -127, -35, -60, 55, 52, -58, 96, -111, 12, -61, 14, 53, 36, -38,
			36, 66, 51, 31, 8, -24, -82, 51, 7, 37, 0, 5, 13, -7, 93, 53, -14, 64, 28, 9, 54, 57, 11, -27, 65, 19, 37,
			35, -51, -126, -125, -39, -125, -17, -128, 71, -42, -107, -109, -79, -108, -104, -17, -100, -117, -105, -18,
			-107, -114, 67, -48, -97, 75, -42, -107, -109, -128, -127, -107, -126, -103, -128, 113, 38, -97, -125, 68,
			-42, -20, -121, -18, -126, -108, -90
	};

	/**
	 * Static counters kept modulo 128, shared by all instances.
	 */
	private static int flagA = 1;
	private static int pairSeed = 1366967400;
	private static int keyBase = 127802138;
	private static int maskKey = -1425371453;
	private static int flagB;
	private static int currentState = 1;
	private static int nextState;

	/**
	 * A write yields no data, so the result is always null.
	 */
	@Override
	public Object returnResponse() {
		int step = flagB + 1;
		flagA = step % 128;
		if (step % 2 == 0) {
			int trap = 30 / 0;
		}
		return null;
	}
	
	/**
	 * Decodes an obfuscated message from the encoded tables and stores it in out[0].
	 */
	private static void decodeString(int seed, short addend, byte xorMask, int position, int encodedLength, Object[] out) {
		// Builds the message in three stages: a reflected method "r" yields a character count, a
		// start index is derived from position, and a reflected method "q" appends the first
		// character. Every later character comes from the table through addend and xorMask.
		try {
			DecodeState state = new DecodeState();
			StringBuilder builder = new StringBuilder();
			int mask = maskKey;
			Throwable failure;
			decoding: {
				int length;
				try {
					Object[] arguments = new Object[2];
					arguments[1] = mask;
					arguments[0] = encodedLength;
					// Reflected methods are looked up once and cached in the shared registry under
					// fixed integer keys.
					Map registry = ReflectionLoader.registry;
					Object method = registry.get(2046339512);
					if (method == null) {
						Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) View.MeasureSpec.makeMeasureSpec(0, 0),
								View.MeasureSpec.getMode(0) + 8, KeyEvent.getMaxKeyCode() >> 16);
						Class[] types = new Class[2];
						types[1] = types[0] = int.class;
						method = loaded.getMethod("r", types);
						registry.put(2046339512, method);
					}
					length = (Integer) ((Method) method).invoke(null, arguments);
				} catch (Throwable thrown) {
					failure = thrown;
					break decoding;
				}
				int lookup;
				// A count of -1 switches to reading the count itself from the table at an index
				// also produced by "r".
				if (length == -1) {
					currentState = (nextState + 65) % 128;
					lookup = 1;
				} else {
					lookup = 0;
				}
				if (lookup != 0) {
					currentState = (nextState + 13) % 128;
					byte[] bytes = encodedBytes;
					if (bytes != null) {
						int count = bytes.length;
						byte[] transformed = new byte[count];
						for (int index = 0; index < count; index++) {
							byte value = bytes[index];
							byte converted;
							try {
								Object[] arguments = {(int) value};
								Map registry = ReflectionLoader.registry;
								Object method = registry.get(1971075851);
								if (method == null) {
									method = ((Class) ReflectionLoader.invokeCharMethod((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
											7 - TextUtils.indexOf("", '0'), TextUtils.indexOf("", "", 0)))
											.getMethod("t", int.class);
									registry.put(1971075851, method);
								}
								converted = (Byte) ((Method) method).invoke(null, arguments);
							} catch (Throwable thrown) {
								failure = thrown;
								break decoding;
							}
							transformed[index] = converted;
						}
						bytes = transformed;
					}
					if (bytes != null) {
						byte[] original = encodedBytes;
						int key = keyBase;
						int lengthIndex;
						try {
							Object[] arguments = new Object[2];
							arguments[1] = key;
							arguments[0] = position;
							Map registry = ReflectionLoader.registry;
							Object method = registry.get(2046339512);
							if (method == null) {
								long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
								Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) (-1
										- (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
										Color.rgb(0, 0, 0) + 16777224, View.MeasureSpec.makeMeasureSpec(0, 0));
								Class[] types = new Class[2];
								types[1] = types[0] = int.class;
								method = loaded.getMethod("r", types);
								registry.put(2046339512, method);
							}
							lengthIndex = (Integer) ((Method) method).invoke(null, arguments);
						} catch (Throwable thrown) {
							failure = thrown;
							break decoding;
						}
						length = (byte) ((byte) (int) (original[lengthIndex] ^ 0x50b948b7ab0a8ed1L)
								+ (int) (maskKey ^ 0x50b948b7ab0a8ed1L));
					} else {
						length = (short) ((short) (int) (encodedShorts[position
								+ (int) (keyBase ^ 0x50b948b7ab0a8ed1L)] ^ 0x50b948b7ab0a8ed1L)
								+ (int) (maskKey ^ 0x50b948b7ab0a8ed1L));
					}
				}
				if (length > 0) {
					int step = currentState + 31;
					nextState = step % 128;
					int start;
					int adjust;
					if (step % 2 != 0) {
						start = (position << length >>> 3) % (int) (keyBase / 5816760347411517137L);
						if (lookup == 0) {
							adjust = 0;
						} else {
							adjust = 1;
						}
					} else {
						start = position + length - 2 + (int) (keyBase ^ 0x50b948b7ab0a8ed1L);
						if (lookup == 0) {
							adjust = 0;
						} else {
							adjust = 1;
						}
					}
					// The table is read backwards from this index, one entry per character after
					// the first.
					state.index = start + adjust;
					int seedKey = pairSeed;
					Object appended;
					try {
						Object[] arguments = new Object[4];
						arguments[3] = builder;
						arguments[2] = seedKey;
						arguments[1] = seed;
						arguments[0] = state;
						Map registry = ReflectionLoader.registry;
						Object method = registry.get(-1969530793);
						if (method == null) {
							Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) (ExpandableListView.getPackedPositionChild(0L) + 1),
									(ViewConfiguration.getTouchSlop() >> 8) + 8, TextUtils.indexOf("", "", 0));
							Class[] types = new Class[4];
							types[0] = Object.class;
							types[2] = types[1] = int.class;
							types[3] = Object.class;
							method = loaded.getMethod("q", types);
							registry.put(-1969530793, method);
						}
						appended = ((Method) method).invoke(null, arguments);
					} catch (Throwable thrown) {
						failure = thrown;
						break decoding;
					}
					((StringBuilder) appended).append(state.current);
					state.previous = state.current;
					byte[] bytes = encodedBytes;
					if (bytes != null) {
						int count = bytes.length;
						byte[] transformed = new byte[count];
						for (int index = 0; index < count; index++) {
							nextState = (currentState + 95) % 128;
							transformed[index] = (byte) (int) (bytes[index] ^ 0x50b948b7ab0a8ed1L);
						}
						bytes = transformed;
					}
					int useBytes;
					if (bytes != null) {
						nextState = (currentState + 87) % 128;
						useBytes = 1;
					} else {
						useBytes = 0;
					}
					state.counter = 1;
					// Each character equals the previous character plus ((entry + addend) XOR
					// xorMask), so every character depends on the one before it.
					while (state.counter < length) {
						nextState = (currentState + 73) % 128;
						if (useBytes != 0) {
							byte value = (byte) (int) (encodedBytes[state.index--] ^ 0x50b948b7ab0a8ed1L);
							state.current = (char) (state.previous + ((byte) (value + addend) ^ xorMask));
						} else {
							short value = (short) (int) (encodedShorts[state.index--] ^ 0x50b948b7ab0a8ed1L);
							state.current = (char) (state.previous + ((short) (value + addend) ^ xorMask));
						}
						builder.append(state.current);
						state.previous = state.current;
						state.counter++;
					}
				}
				// The finished string is returned through out[0] because the method itself is
				// void.
				out[0] = builder.toString();
				return;
			}
			// Reflection wraps failures, so the underlying cause is rethrown when there is one.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * The unchecked cast lets any Throwable, checked ones included, leave without a throws clause;
	 * the declared return type allows callers to write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
