/*
 * Abstract ILogger whose static helpers forward messages to android.util.Log and, for error and
 * info messages, append three entries (timestamp, tag, message) to the shared list logEntries.
 * debug writes only while DEBUG is set, and info without a Throwable buffers only while isStarted
 * is set. The instance log method routes by level to these helpers. TAG, logExt and the timestamp
 * pattern are produced by decode, which needs the keys set by initKeys, so the static initializer
 * sets the keys first.
 */
package com.ralvelor.nfclib.utils;

import android.text.AndroidCharacter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.guard.state.CharDecoder;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import unnamed.ReflectionLoader;

public abstract class NxpLogUtils implements ILogger {
	private static long secondaryKey;
	/**
	 * Used by decode both when preparing characters and as an argument to the per-character
	 * reflective transform.
	 */
	private static long decodeKey;
	private static int seed = 1;
	private static int round;
	private static int step = 1;
	public static final String TAG;
	public static final String logExt;
	private static File logFile;
	/**
	 * Grows by three entries for each buffered message and is never trimmed in this class.
	 */
	private static ArrayList<String> logEntries;
	private static String logRootDir;
	private static String logDirName;
	/**
	 * Starts false and is only read here, so debug output stays off unless it is set.
	 */
	private static boolean DEBUG;
	/* info messages are also buffered while set */
	private static boolean isStarted;
	private static boolean isPauseStarted;
	private static boolean isResumed;
	private static int phase;

	static {
		// Sets decodeKey before the TAG and logExt decode calls that follow.
		initKeys();
		KeyEvent.getDeadChar(0, 0);
		View.MeasureSpec.getSize(0);
		int tagShift = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1;
		Object[] tagResult = new Object[1];
		decode("", tagShift, tagResult);
		TAG = ((String) tagResult[0]).intern();
		int extShift = AndroidCharacter.getMirror('0') - 47;
		Object[] extResult = new Object[1];
		decode("", extShift, extResult);
		logExt = ((String) extResult[0]).intern();
		logFile = null;
		logEntries = new ArrayList<>();
		logRootDir = null;
		logDirName = null;
		DEBUG = false;
		isStarted = true;
		isPauseStarted = true;
		isResumed = true;
		// isStarted is already true at this point; the call leaves it true.
		startLogging();
		int state = seed + 113;
		phase = state % 128;
		if (state % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Decodes an embedded string and stores it in result[0].
	 */
	private static void decode(String input, int shift, Object[] result) {
		// Converts input to chars, has CharDecoder.prepare produce a working array, transforms
		// every element after the first four through reflective calls, and returns the transformed
		// tail; reflective failures are rethrown unwrapped through sneakyThrow.
		try {
			Object source = input;
			int state = (step + 83) % 128;
			round = state;
			if (input != null) {
				state += 25;
				step = state % 128;
				source = input.toCharArray();
				step = (round + 61) % 128;
			}
			char[] chars = (char[]) source;
			CharDecoder decoder = new CharDecoder();
			char[] decoded = CharDecoder.prepare(decodeKey ^ 0xa1c0d13b2954eb0dL, chars, shift);
			// The first four prepared chars are not part of the output; they act as a repeating
			// key for the positions after them.
			decoder.AndroidApduHandler = 4;
			while (true) {
				int position = decoder.AndroidApduHandler;
				if (position >= decoded.length) {
					break;
				}
				round = (step + 27) % 128;
				int index = decoder.getReader = position - 4;
				// Each char is XORed with one of the first four by position % 4, for example
				// position 5 uses decoded[1] and position 8 uses decoded[0]; getReader holds the
				// output index, position - 4.
				long value = decoded[position] ^ decoded[position % 4];
				long indexValue = index;
				long key = decodeKey;
				Throwable error;
				failed: {
					Map cache;
					char charValue;
					try {
						Object[] args = new Object[3];
						args[2] = key;
						args[1] = indexValue;
						args[0] = value;
						cache = ReflectionLoader.methodCache;
						Object method = cache.get(-95198236);
						if (method == null) {
							Class type = (Class) ReflectionLoader.loadClass((char) (android.os.Process.getThreadPriority(0) + 20 >> 6),
									(ViewConfiguration.getDoubleTapTimeout() >> 16) + 8,
									-1 - MotionEvent.axisFromString(""));
							Class[] parameterTypes = new Class[3];
							Class<Long> longType = long.class;
							parameterTypes[0] = longType;
							parameterTypes[1] = longType;
							parameterTypes[2] = longType;
							method = type.getMethod("", parameterTypes);
							cache.put(-95198236, method);
						}
						// The reflective method receives the XORed value, the output index and
						// decodeKey, and its char result overwrites the current position in place.
						charValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						error = e;
						break failed;
					}
					decoded[position] = charValue;
					// The loop never increments AndroidApduHandler itself, so it relies on this
					// reflective call receiving the decoder to advance the position.
					try {
						Object[] args = new Object[2];
						args[1] = decoder;
						args[0] = decoder;
						Object method = cache.get(-771478135);
						if (method == null) {
							float scrollFriction = ViewConfiguration.getScrollFriction();
							method = ((Class) ReflectionLoader.loadClass((char) (1
									- (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
									8 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
									android.os.Process.myTid() >> 22)).getMethod("", Object.class, Object.class);
							cache.put(-771478135, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						error = e;
					}
				}
				// The wrapped cause from the reflective call is rethrown when present, so callers
				// see the original exception.
				Throwable cause = error.getCause();
				if (cause != null) {
					throw cause;
				}
				throw error;
			}
			// Skips the four key chars, so a prepared array of length 10 yields a 6-character
			// string.
			String text = new String(decoded, 4, decoded.length - 4);
			int endState = round + 81;
			step = endState % 128;
			if (endState % 2 == 0) {
				int trap = 98 / 0;
				result[0] = text;
				return;
			}
			result[0] = text;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * With DEBUG false, nothing is logged and nothing is buffered.
	 */
	public static void debug(String tag, String msg) {
		if (DEBUG) {
			phase = (seed + 93) % 128;
			Log.d(tag, msg);
		}
		int state = phase + 33;
		seed = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
	}

	public static void debug(String tag, String msg, Throwable error) {
		seed = (phase + 35) % 128;
		if (DEBUG) {
			Log.d(tag, msg, error);
			seed = (phase + 91) % 128;
		}
	}

	private static String getTimestamp() {
		// The pattern is decoded again on every call rather than stored.
		int shift = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
		Object[] result = new Object[1];
		decode("",
				shift, result);
		String pattern = ((String) result[0]).intern();
		// Locale.US keeps the timestamp text the same whatever the device's locale.
		Locale locale = Locale.US;
		String timestamp = new SimpleDateFormat(pattern, locale).format(new Date());
		int state = phase + 63;
		seed = state % 128;
		if (state % 2 == 0) {
			int trap = 35 / 0;
		}
		return timestamp;
	}

	/**
	 * Both branches write to Log.e and buffer the timestamp, tag and message before anything else.
	 */
	public static void error(String tag, String msg) {
		int state = phase + 107;
		seed = state % 128;
		if (state % 2 != 0) {
			Log.e(tag, msg);
			logEntries.add(getTimestamp());
			logEntries.add(tag);
			logEntries.add(msg);
			phase = (seed + 113) % 128;
			return;
		}
		Log.e(tag, msg);
		logEntries.add(getTimestamp());
		logEntries.add(tag);
		logEntries.add(msg);
		throw null;
	}

	public static void error(String tag, String msg, Throwable error) {
		Log.e(tag, msg, error);
		logEntries.add(getTimestamp());
		logEntries.add(tag);
		logEntries.add(msg);
	}

	@Override
	public void log(LogLevel level, String tag, String msg) {
		// Any level other than ERROR or DEBUG, including null, is treated as info.
		if (level == LogLevel.ERROR) {
			error(tag, msg);
		} else if (level == LogLevel.DEBUG) {
			debug(tag, msg);
		} else {
			info(tag, msg);
		}
	}

	/**
	 * Unlike info without a Throwable, this version buffers whether or not logging has been
	 * started.
	 */
	public static void info(String tag, String msg, Throwable error) {
		int state = seed + 65;
		phase = state % 128;
		if (state % 2 == 0) {
			Log.i(tag, msg, error);
			logEntries.add(getTimestamp());
			logEntries.add(tag);
			logEntries.add(msg);
			seed = (phase + 43) % 128;
			return;
		}
		Log.i(tag, msg, error);
		logEntries.add(getTimestamp());
		logEntries.add(tag);
		logEntries.add(msg);
		throw null;
	}

	public static void startLogging() {
		int state = phase = (seed + 115) % 128;
		isStarted = true;
		int next = state + 21;
		seed = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	static void initKeys() {
		secondaryKey = -2886317879243332851L;
		decodeKey = 8876707585358670640L;
	}

	public static void info(String tag, String msg) {
		int state = phase + 119;
		seed = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
		// While isStarted is set, the message is both logged and buffered; otherwise it only
		// reaches Log.i.
		if (isStarted) {
			Log.i(tag, msg);
			logEntries.add(getTimestamp());
			logEntries.add(tag);
			logEntries.add(msg);
			int next = phase + 109;
			seed = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
			return;
		}
		Log.i(tag, msg);
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
