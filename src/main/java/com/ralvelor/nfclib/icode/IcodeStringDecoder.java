/*
 * Filters a byte array by a flag byte: decrypt returns an empty array unless the flag byte passes
 * matchesMask, and otherwise requires an 8-byte array via checkKeyLength and hands back that same
 * array. A wrong length raises a UsageException whose message decodeChars rebuilds from a static
 * char table, through methods that ReflectionLoader loads and methodCache keeps. Every path
 * updates the shared static counters modulo 128, and the parity of those counters selects which
 * branch runs, so the order of calls changes later branching.
 */
package com.ralvelor.nfclib.icode;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.support.state.ExchangeState;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

import unnamed.ReflectionLoader;

final class IcodeStringDecoder {
	/**
	 * branchSeed and branchState advance each other by fixed offsets in each method, always
	 * staying in 0..127; loopSeed and loopState do the same inside decodeChars.
	 */
	private static int branchState;
	private static int branchSeed = 1;
	private static int loopState;
	private static int loopSeed = 1;
	private final static char[] encodedChars;
	private final static long charKey;

	static {

		char[] chars;
		try {

			// The table is read as big-endian chars by the default ByteBuffer order, two bytes per
			// char, so 1195 chars need 2390 bytes.
			chars = new char[1195];
			ByteBuffer.wrap("".getBytes("ISO-8859-1"))
					.asCharBuffer().get(chars, 0, 1195);
			encodedChars = chars;
			charKey = 3663609708126829890L;

		} catch (Throwable undeclared) {

			// sneakyThrow lets a checked exception thrown here escape the static initializer
			// without being declared.
			throw sneakyThrow(undeclared);
		}
	}

	// Throws a UsageException unless the data is exactly 8 bytes long.
	private static void checkKeyLength(byte[] data) {

		int seed = IcodeStringDecoder.branchSeed;
		int step = seed + 27;

		int n = step % 128;
		IcodeStringDecoder.branchState = n;

		if (step % 2 != 0) {
			throw null;
		}
		if ((data != null)
				&& (data.length == 8)) {

			int a1 = n + 113;
			IcodeStringDecoder.branchSeed =
			a1 % 128;

			if (a1 % 2 == 0) {

				int n1 = 97 / 0;

			}

		} else {

			// length, offset and key are derived from platform calls and passed to decodeChars to
			// pick the slice of the table holding the message.
			int length = ((ViewConfiguration.getKeyRepeatTimeout() >> 16)) + 20;
			int offset = ((MotionEvent.axisFromString("") + 1));
			int lastIndex = ((TextUtils.lastIndexOf("",
					'0', 0)));
			char key = (char) (57478 - lastIndex);

			Object[] array = new Object[1];
			decodeChars(length, offset, key, array);

			// intern returns the pooled canonical instance of the decoded text.
			String message = ((String) array[0]).intern();

			throw new UsageException(message);

		}

	}

	private static boolean matchesMask(byte b) {
		int step = IcodeStringDecoder.branchSeed + 105;
		int state = step % 128;
		IcodeStringDecoder.branchState = state;

		if (step % 2 == 0) {
			// A byte with bit 4 set (hasFlag true) never matches, so for example 0x24 returns
			// false while 0x20 reaches the bit-32 test.
			boolean flagged = hasFlag(b);
			boolean matched = false;
			if (!flagged) {
				int nextStep = state + 33;
				IcodeStringDecoder.branchSeed = nextStep % 128;
				if (nextStep % 2 != 0) {
					matched = (b & 32) == 32;
				} else {
					matched = (b & 26) == 107;
				}
				if (matched) {

					return true;
				}
			}
		} else {
			hasFlag(b);

			throw null;
		}
		// Reached on every non-matching path, so the counter is updated whether or not the byte
		// matched.
		IcodeStringDecoder.branchState = (IcodeStringDecoder.branchSeed + 97) % 128;
		return false;
	}

	// Decodes "length" characters of the encoded table, starting at "offset",
	// through reflectively loaded helpers and stores the string in result[0].
	private static void decodeChars(int length, int offset, char key,
			Object[] result) {
		try {
			ExchangeState exchangeState = new ExchangeState();
			// Each decoded value is held as a long and only narrowed to a char in the second loop.
			long[] longs = new long[length];

			exchangeState.apduExchange = 0;

			// The loop index lives in exchangeState.apduExchange and is only moved forward by the
			// reflective advance call, so the loop ends only if that call increments it.
			while (exchangeState.apduExchange < length) {
				int index = exchangeState.apduExchange;
				char encoded = encodedChars[offset + index];
				try {
					Map methodCache = ReflectionLoader.methodCache;
					// Each method is looked up once and stored in methodCache under a fixed
					// integer key, and later iterations and calls reuse it.
					Object charMethod = methodCache.get(1970509822);
					if (charMethod == null) {
						float pointLength = PointF.length(0.0F, 0.0F);
						charMethod = ((Class) ReflectionLoader.loadClass(
								(char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
								Color.blue(0) + 8, TextUtils.indexOf("", "", 0)))
								.getMethod("", int.class);
						methodCache.put(1970509822, charMethod);
					}
					Long value = (Long) ((Method) charMethod).invoke(null,
							new Object[] { (int) encoded });

					Object mixMethod = methodCache.get(1079641898);
					if (mixMethod == null) {
						Class mixClass = (Class) ReflectionLoader.loadClass(
								(char) TextUtils.indexOf("", "", 0, 0), Color.alpha(0) + 8,
								android.os.Process.myTid() >> 22);
						mixMethod = mixClass.getMethod("", long.class, long.class,
								long.class, int.class);
						methodCache.put(1079641898, mixMethod);
					}
					(longs)[index] = (Long) ((Method) mixMethod).invoke(null,
							new Object[] { value, (long) index, charKey, (int) key });

					// advances exchangeState.apduExchange
					Object advanceMethod = methodCache.get(-647404888);
					if (advanceMethod == null) {
						advanceMethod = ((Class) ReflectionLoader.loadClass(
								(char) Color.alpha(0),
								8 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
								KeyEvent.getMaxKeyCode() >> 16))
								.getMethod("", Object.class, Object.class);
						methodCache.put(-647404888, advanceMethod);
					}
					((Method) advanceMethod).invoke(null,
							new Object[] { exchangeState, exchangeState });

				} catch (Throwable thrown) {
					// Unwrapping the cause rethrows the exception raised inside the invoked method
					// rather than the reflection wrapper around it.
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				IcodeStringDecoder.loopState = (IcodeStringDecoder.loopSeed + 53) % 128;

			}
			char[] xxx = new char[length];

			exchangeState.apduExchange = 0;
			IcodeStringDecoder.loopSeed = (IcodeStringDecoder.loopState + 121) % 128;
			while (exchangeState.apduExchange < length)

			{

				// The cast keeps only the low 16 bits of each long.
				xxx[exchangeState.apduExchange] = (char) (longs)[exchangeState.apduExchange];
				try {
					Map methodCache = ReflectionLoader.methodCache;
					Object advanceMethod = methodCache.get(-647404888);
					if (advanceMethod == null) {
						char loaderChar = (char) View.combineMeasuredStates(0, 0);
						int loaderIndex = 7 - TextUtils.lastIndexOf("", '0');
						float scrollFriction = ViewConfiguration.getScrollFriction();
						advanceMethod = ((Class) ReflectionLoader.loadClass(loaderChar, loaderIndex,
								1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)))
								.getMethod("", Object.class, Object.class);
						methodCache.put(-647404888, advanceMethod);
					}
					((Method) advanceMethod).invoke(null,
							new Object[] { exchangeState, exchangeState });
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}

			}
			result[0] = new String(xxx);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	static byte[] decrypt(byte b,
			byte[] bArr) {

		// The counter is advanced before matchesMask so that its parity test sees the updated
		// value.
		IcodeStringDecoder.branchSeed = (IcodeStringDecoder.branchState + 37) % 128;
		if (!matchesMask(b)) {

			return new byte[0];

		}
		IcodeStringDecoder.branchSeed = (IcodeStringDecoder.branchState + 45) % 128;
		// Only reached for a matching flag byte; a null or wrongly sized array throws here instead
		// of being returned.
		checkKeyLength(bArr);

		return bArr;
	}

	private static boolean hasFlag(byte b) {

		// Each outcome advances branchSeed by a different offset, 55 or 17, so the result also
		// steers the next branch choice.
		if ((b & 4) == 4) {

			IcodeStringDecoder.branchSeed = (IcodeStringDecoder.branchState + 55) % 128;


			return true;
		} else {

			IcodeStringDecoder.branchSeed = (IcodeStringDecoder.branchState + 17) % 128;


			return false;
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure turns the cast into a no-op, so any Throwable, checked or not, is
		// rethrown unchanged and the declared return type is never produced.
		throw (T) thrown;
	}
}
