/*
 * Holds one card reply as a data part plus the two trailing status bytes SW1 and SW2. parse splits
 * a raw reply: exactly two bytes become a status-only response with null data, longer input keeps
 * all but the last two bytes as data, and null or shorter input raises
 * InvalidResponseLengthException. Error messages and the toString labels come from zeroizeArray,
 * which turns a slice of the static encodedChars table into a String through methods fetched by
 * reflection and cached in ReflectionLoader.methodCache. parse, the accessors and toString also
 * step the shared static counters callCounter and callParity modulo 128, and several of them
 * branch on the parity of the result.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.crypto.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

class ResponseAPDU {
	/**
	 * decodeParity and decodeStep are rewritten modulo 128 on each pass of zeroizeArray; neither
	 * is passed to the calls that produce the decoded characters.
	 */
	private static int decodeParity;
	private static int decodeStep = 1;
	/**
	 * callCounter and callParity start at 1 and 0, and every assignment to them is reduced modulo
	 * 128.
	 */
	private static int callCounter = 1;
	private static int callParity;
	private static char[] encodedChars = {};
	/**
	 * decodeKey is passed unchanged to every decoding call in zeroizeArray.
	 */
	private static long decodeKey = 5171230617608841627L;

	private final byte SW1;
	private final byte SW2;
	/**
	 * data is null for a status-only reply built by parse; both constructors store the given array
	 * without copying it.
	 */
	private final byte[] data;

	// Construct ResponseAPDU from data and SW1SW2
	ResponseAPDU(byte[] data, byte SW1, byte SW2) {
		this.data = data;
		this.SW1 = SW1;
		this.SW2 = SW2;
	}

	// Decodes length chars of the encoded table starting at offset into out[0]
	private static void zeroizeArray(int length, int offset, char key,
			Object[] out) {
		try {
			// state.apduExchange is the loop index for both passes, and in the code here only the
			// reflected call at the end of each iteration changes it.
			ExchangeState state = new ExchangeState();
			long[] decoded = new long[length];
			state.apduExchange = 0;
			while (state.apduExchange < length) {
				int step = decodeStep + 111;
				decodeParity = step % 128;
				char encoded = encodedChars[offset + state.apduExchange];
				Map cache = ReflectionLoader.methodCache;
				// Each reflected method is looked up once under a fixed integer key and reused
				// from methodCache on later iterations and later calls.
				Object method = cache.get(1970509822);
				if (method == null) {
					method = ((Class) ReflectionLoader.loadClass((char) ExpandableListView.getPackedPositionType(0L),
							MotionEvent.axisFromString("") + 9, ViewConfiguration.getFadingEdgeLength() >> 16))
							.getMethod("", int.class);
					cache.put(1970509822, method);
				}
				// The first call maps the encoded char to a long; the second combines that with
				// the position, decodeKey and key, so one encoded char can decode differently at
				// other positions or with another key.
				long value = (Long) ((Method) method).invoke(null, new Object[] { (int) encoded });
				long index = state.apduExchange;
				method = cache.get(1079641898);
				if (method == null) {
					Class loaded = (Class) ReflectionLoader.loadClass(
							(char) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
							KeyEvent.keyCodeFromString("") + 8, TextUtils.indexOf("", "", 0, 0));
					method = loaded.getMethod("", long.class, long.class, long.class, int.class);
					cache.put(1079641898, method);
				}
				long decodedValue = (Long) ((Method) method).invoke(null,
						new Object[] { value, index, decodeKey, (int) key });
				decoded[state.apduExchange] = decodedValue;
				method = cache.get(-647404888);
				if (method == null) {
					long threadTime = SystemClock.currentThreadTimeMillis();
					float scrollFriction = ViewConfiguration.getScrollFriction();
					float complexValue = TypedValue.complexToFloat(0);
					method = ((Class) ReflectionLoader.loadClass((char) (1
							- (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
							(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 7,
							complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1))
							.getMethod("", Object.class, Object.class);
					cache.put(-647404888, method);
				}
				((Method) method).invoke(null, new Object[] { state, state });
			}
			// The second pass narrows each decoded long to a char, keeping only its low 16 bits.
			char[] chars = new char[length];
			state.apduExchange = 0;
			while (state.apduExchange < length) {
				decodeStep = (decodeParity + 85) % 128;
				chars[state.apduExchange] = (char) decoded[state.apduExchange];
				Map cache = ReflectionLoader.methodCache;
				Object method = cache.get(-647404888);
				if (method == null) {
					method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0), 8 - Color.blue(0),
							TextUtils.indexOf("", '0', 0, 0) + 1))
							.getMethod("", Object.class, Object.class);
					cache.put(-647404888, method);
				}
				((Method) method).invoke(null, new Object[] { state, state });
				decodeStep = (decodeParity + 113) % 128;
			}
			out[0] = new String(chars);
		} catch (Throwable thrown) {
			// Method.invoke wraps failures in InvocationTargetException, so the cause is unwrapped
			// and the original exception reaches the caller unchecked.
			Throwable cause = thrown.getCause();
			throw sneakyThrow(cause != null ? cause : thrown);
		}
	}

	static ResponseAPDU parse(byte[] input) {
		ResponseAPDU responseAPDU;

		ResponseAPDU statusResponse;
		callParity = (callCounter + 85) % 128;
		// Fewer than two bytes cannot hold SW1 and SW2; AudioTrack.getMaxVolume() returns 1.0, so
		// 27 chars are decoded for the message.
		if (input == null || input.length < 2) {
			float maxVolume = AudioTrack.getMaxVolume();
			int length = 28 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
			int offset = Color.green(0);
			char key = (char) ((android.os.Process.myPid() >> 22) + 25370);
			Object[] out = new Object[1];
			zeroizeArray(length, offset, key, out);
			String message = ((String) out[0]).intern();
			throw new InvalidResponseLengthException(message);
		}
		// Example: {0x91, 0x00} gives SW1 0x91, SW2 0x00 and null data.
		if (input.length == 2) {
			responseAPDU = new ResponseAPDU(null, input[0], input[1]);
			callParity = (callCounter + 31) % 128;
			callCounter = (callParity + 3) % 128;
			return responseAPDU;
		}
		// Example: five bytes {a, b, c, 0x91, 0xAF} give data {a, b, c}, SW1 0x91 and SW2 0xAF;
		// both parts are fresh copies, so later changes to input do not reach this object.
		byte[] data = Arrays.copyOfRange(input, 0, input.length - 2);
		byte[] statuses = Arrays.copyOfRange(input, input.length - 2, input.length);
		// statuses always has length two here, so the constructor's length check passes on this
		// path.
		statusResponse = new ResponseAPDU(data, statuses);
		callCounter = (callParity + 3) % 128;
		return statusResponse;
	}

	// Get response code SW1SW2 as byte[]
	byte[] getResponseCode() {
		int counter = callCounter = (callParity + 75) % 128;
		// A new array is built on each call, so callers cannot alter the stored status bytes
		// through it.
		byte[] responseCode = new byte[] { SW1, SW2 };
		callParity = (counter + 49) % 128;
		return responseCode;
	}

	// Get response data as byte[]
	byte[] getResponseData() {
		// Example: with callCounter 1, step is 4, which is even, so data is returned and
		// callCounter becomes 23.
		int step = callCounter + 3;
		int parity = step % 128;
		callParity = parity;
		byte[] data;
		if (step % 2 != 0) {
			data = this.data;
			// integrity trap: throws ArithmeticException
			int trap = 2 / 0;
		} else {
			data = this.data;
		}
		parity += 19;
		callCounter = parity % 128;
		return data;
	}

	// Get response status byte SW1
	byte getSW1() {
		// Example: with callCounter 1, step is 64, so SW1 is returned and callParity ends at 18;
		// callCounter is left unchanged.
		int counter = callCounter;
		int step = counter + 63;
		callParity = step % 128;
		byte sw1;
		if (step % 2 != 0) {
			sw1 = SW1;
			// integrity trap: throws ArithmeticException
			int trap = 16 / 0;
		} else {
			sw1 = SW1;
		}
		counter += 17;
		callParity = counter % 128;
		return sw1;
	}

	// Get response status byte SW2
	byte getSW2() {
		// Example: with callParity 0, callCounter becomes 5 and step 42 is even, so SW2 is
		// returned and callParity ends at 42.
		int counter = callCounter = (callParity + 5) % 128;
		byte sw2 = SW2;
		int step = counter + 37;
		callParity = step % 128;
		if (step % 2 != 0) {
			// integrity trap: throws ArithmeticException
			int trap = 81 / 0;
		}
		return sw2;
	}

	// Construct a human-readable textual representation
	@Override
	public String toString() {
		// The text is a decoded label, the data in hex, a label, SW1 in hex, a label, SW2 in hex,
		// then a closing label, with each label drawn from a different slice of the table.
		StringBuilder builder = new StringBuilder();
		String label;

		long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
		int length = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 20;
		int offset = android.os.Process.getGidForName("") + 28;
		char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 53564);
		Object[] out = new Object[1];
		zeroizeArray(length, offset, key, out);
		label = ((String) out[0]).intern();
		builder.append(label);
		String hex = CustomModules.getUtility().bytesToHexString(data);
		builder.append(hex);

		long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		length = 7 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1);
		float complexValue = TypedValue.complexToFloat(0);
		offset = 46 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
		long uptime = SystemClock.uptimeMillis();
		key = (char) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
		out = new Object[1];
		zeroizeArray(length, offset, key, out);
		label = ((String) out[0]).intern();
		builder.append(label);
		hex = CustomModules.getUtility().bytesToHexString(new byte[] { SW1 });
		builder.append(hex);

		length = 6 - (ViewConfiguration.getScrollBarSize() >> 8);
		offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 52;
		key = (char) (19003 - (ViewConfiguration.getEdgeSlop() >> 16));
		out = new Object[1];
		zeroizeArray(length, offset, key, out);
		label = ((String) out[0]).intern();
		builder.append(label);
		hex = CustomModules.getUtility().bytesToHexString(new byte[] { SW2 });
		builder.append(hex);

		length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1;
		float complexFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
		offset = (complexFraction > 0.0F ? 1 : complexFraction == 0.0F ? 0 : -1) + 58;
		key = (char) View.resolveSize(0, 0);
		out = new Object[1];
		zeroizeArray(length, offset, key, out);
		label = ((String) out[0]).intern();
		builder.append(label);

		String result = builder.toString();

		// Example: with callParity 0, step is 103, which is odd, so the string is returned; an
		// even step throws NullPointerException instead.
		int step = callParity + 103;
		callCounter = step % 128;
		if (step % 2 == 0) {
			throw null;
		}
		return result;
	}

	ResponseAPDU(byte[] data, byte[] statuses) {
		// Only a status array of exactly two bytes is accepted; null or any other length throws
		// InvalidResponseLengthException with a decoded 27-char message.
		if (statuses != null && statuses.length == 2) {
			this.data = data;
			SW1 = statuses[0];
			SW2 = statuses[1];
			return;
		}
		int length = TextUtils.getOffsetAfter("", 0) + 27;
		int offset = ImageFormat.getBitsPerPixel(0) + 1;
		char key = (char) (25369 - TextUtils.indexOf("", '0', 0));
		Object[] out = new Object[1];
		zeroizeArray(length, offset, key, out);
		String message = ((String) out[0]).intern();
		throw new InvalidResponseLengthException(message);
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked after erasure, so any Throwable, checked or not, leaves
		// without a throws clause; the RuntimeException return type lets callers write throw
		// sneakyThrow(...) so the compiler treats that path as ending.
		throw (T) thrown;
	}

}
