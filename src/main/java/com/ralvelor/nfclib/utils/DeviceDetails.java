/*
 * Gathers device and app facts for a caller: app label, network country code, current date and
 * time, device name, a random ID kept in SharedPreferences, package name, Build fields and SDK
 * level. Most values come from the stored Context or Build constants. Fallback labels, the
 * preference file name and key, the system service name and the name separator are built at run
 * time by decode, which writes its output into a one-element array. The static initializer runs
 * initDecoder before any decode call. The static counters seed, phase, step and round are shared
 * by all methods and rewritten on each call.
 */
package com.ralvelor.nfclib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.state.ByteCursor;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.UUID;

import unnamed.ReflectionLoader;

public class DeviceDetails {

	/**
	 * Character table that decode indexes into; decode maps a local copy of it through a
	 * reflective call before each use, so this array itself is never changed by decode.
	 */
	private static char[] decodeTable;
	/**
	 * Passed to a reflectively loaded method whose int result is the key subtracted from every
	 * table character that decode emits.
	 */
	private static int decodeOffset;
	/**
	 * With byteMode, selects which input decode reads; byteMode is checked first, so when both are
	 * set the byte input wins and the char input is ignored.
	 */
	private static boolean charMode;
	private static boolean byteMode;
	/**
	 * Shared counters, each rewritten as (another counter + constant) % 128; starting from
	 * non-negative values, they stay within 0 to 127.
	 */
	private static int seed = 1;
	private static int step;
	private static int round = 1;
	private static int phase;

	/**
	 * App Context to be used for fetching info
	 */
	public Context context;

	static {
		// Must come first so that decodeTable, decodeOffset and the mode flags hold their values
		// before any decode call.
		initDecoder();
		KeyEvent.getDeadChar(0, 0);
		int state = seed + 23;
		phase = state % 128;
		if (state % 2 != 0) {
			throw null;
		}
	}

	/**
	 * Constructor
	 * @param context App Context to be used for fetching info
	 */
	public DeviceDetails(Context context)
	{
		// Stored as given and used by getAppName, getUniqueId and getPackageName; a null context
		// makes those calls fail with NullPointerException.
		this.context = context;
	}

	/**
	 * Decodes an embedded string and stores it in result[0].
	 */
	private static void decode(int shift, String charInput, int[] indexInput, String byteInput, Object[] result) {
		// Builds a mapped table and a key, then emits one character per input element in reverse
		// order, each looked up at the input value adjusted by shift, minus the key; reflective
		// failures are rethrown through sneakyThrow.
		try {
			Object fallback = byteInput;
			int state = step + 113;
			round = state % 128;
			if (state % 2 == 0) {
				throw null;
			}
			byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : fallback);
			char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
			ByteCursor cursor = new ByteCursor();
			// Only the local variable is replaced by the mapped copy, so every decode call remaps
			// from the original static table.
			char[] table = decodeTable;
			Throwable error;
			failed: {
				if (table != null) {
					int tableState = step + 13;
					round = tableState % 128;
					int length;
					char[] mapped;
					int index;
					if (tableState % 2 == 0) {
						length = table.length;
						mapped = new char[length];
						index = 1;
					} else {
						length = table.length;
						mapped = new char[length];
						index = 0;
					}
					for (; index < length; index++) {
						char original = table[index];
						char charValue;
						try {
							Object[] args = {(int) original};
							// Reflective methods are looked up once under a fixed integer key in
							// the shared ReflectionLoader.methodCache and reused on later calls.
							Map cache = ReflectionLoader.methodCache;
							Object method = cache.get(1970807732);
							if (method == null) {
								method = ((Class) ReflectionLoader.loadClass((char) View.MeasureSpec.getSize(0), Color.blue(0) + 8,
										-1 - TextUtils.indexOf("", '0', 0))).getMethod("", int.class);
								cache.put(1970807732, method);
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							error = e;
							break failed;
						}
						mapped[index] = charValue;
					}
					table = mapped;
				}
				// The key depends only on decodeOffset, so every character of every decoded string
				// has the same amount subtracted.
				int offset = decodeOffset;
				int key;
				try {
					Object[] args = {offset};
					Map cache = ReflectionLoader.methodCache;
					Object method = cache.get(1970867314);
					if (method == null) {
						char first = (char) TextUtils.indexOf("", "");
						float complexToFloat = TypedValue.complexToFloat(0);
						method = ((Class) ReflectionLoader.loadClass(first, 8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
								ViewConfiguration.getMinimumFlingVelocity() >> 16)).getMethod("", int.class);
						cache.put(1970867314, method);
					}
					key = (Integer) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					error = e;
					break failed;
				}
				// The byte path returns from inside its loop, so the char path and index path
				// below run only when this flag is false.
				if (byteMode) {
					int modeState = step + 103;
					round = modeState % 128;
					char[] output;
					if (modeState % 2 == 0) {
						output = new char[cursor.getReader = bytes.length];
						cursor.decode = 1;
					} else {
						output = new char[cursor.getReader = bytes.length];
						cursor.decode = 0;
					}
					while (true) {
						int position = cursor.decode;
						int total = cursor.getReader;
						if (position >= total) {
							result[0] = new String(output);
							return;
						}
						// Input is read back to front: with three bytes, position 0 reads bytes[2]
						// and position 2 reads bytes[0], so the output reverses the input order.
						// Bytes are added to shift here, while the other paths subtract it.
						output[position] = (char) (table[bytes[total - 1 - position] + shift] - key);
						// The loop never increments cursor.decode itself, so it relies on this
						// reflective call receiving the cursor to move the position forward.
						try {
							Object[] args = new Object[2];
							args[1] = cursor;
							args[0] = cursor;
							Map cache = ReflectionLoader.methodCache;
							Object method = cache.get(1470828722);
							if (method == null) {
								char first = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
								int second = Color.alpha(0) + 8;
								float length = PointF.length(0.0F, 0.0F);
								method = ((Class) ReflectionLoader.loadClass(first, second, length > 0.0F ? 1 : length == 0.0F ? 0 : -1))
										.getMethod("", Object.class, Object.class);
								cache.put(1470828722, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							error = e;
							break failed;
						}
					}
				}
				if (charMode) {
					step = (round + 27) % 128;
					char[] output = new char[cursor.getReader = chars.length];
					cursor.decode = 0;
					while (true) {
						int position = cursor.decode;
						int total = cursor.getReader;
						if (position >= total) {
							result[0] = new String(output);
							return;
						}
						// Same reversed lookup as the byte path, but shift is subtracted from each
						// char instead of added.
						output[position] = (char) (table[chars[total - 1 - position] - shift] - key);
						try {
							Object[] args = new Object[2];
							args[1] = cursor;
							args[0] = cursor;
							Map cache = ReflectionLoader.methodCache;
							Object method = cache.get(1470828722);
							if (method == null) {
								method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
										8 - (ViewConfiguration.getFadingEdgeLength() >> 16), View.resolveSize(0, 0)))
										.getMethod("", Object.class, Object.class);
								cache.put(1470828722, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							error = e;
							break failed;
						}
					}
				}
				// Used only when both mode flags are false; unlike the other paths, it advances
				// the cursor directly instead of through a reflective call.
				char[] output = new char[cursor.getReader = indexInput.length];
				cursor.decode = 0;
				round = (step + 43) % 128;
				while (true) {
					int position = cursor.decode;
					int total = cursor.getReader;
					if (position >= total) {
						break;
					}
					output[position] = (char) (table[indexInput[total - 1 - position] - shift] - key);
					cursor.decode = position + 1;
				}
				result[0] = new String(output);
				return;
			}
			// Reflective calls wrap failures, so the underlying cause is rethrown when present and
			// the caller sees the original exception.
			Throwable cause = error.getCause();
			if (cause != null) {
				throw cause;
			}
			throw error;
		} catch (Throwable thrown) {
			// Rethrows any Throwable, checked or not, without wrapping it or declaring it.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Sets the decoding state read by decode; the static initializer calls it before anything
	 * else.
	 */
	static void initDecoder() {
		decodeTable = new char[]{};
		decodeOffset = -1331297740;
		charMode = true;
		byteMode = true;
	}

	/**
	 * Returns an empty string for null or empty input, and returns the input unchanged when its
	 * first character is already upper case.
	 */
	private static String capitalize(String s) {
		if (s != null) {
			phase = (seed + 11) % 128;
			if (s.length() != 0) {
				char first = s.charAt(0);
				if (Character.isUpperCase(first)) {
					int state = seed + 43;
					phase = state % 128;
					if (state % 2 != 0) {
						throw null;
					}
					return s;
				}
				// Only the first character changes, for example "samsung" becomes "Samsung" and
				// "iPhone" becomes "IPhone".
				return new StringBuilder().append(Character.toUpperCase(first)).append(s.substring(1)).toString();
			}
		}
		int state = seed + 107;
		phase = state % 128;
		if (state % 2 != 0) {
			throw null;
		}
		return "";
	}

	/**
	 * Fetches the App Name given the Context
	 * @return AppName
	 */
	public String getAppName()
	{
		seed = (phase + 93) % 128;
		// If the package lookup throws, applicationInfo stays null and a decoded default label is
		// returned in place of the real one.
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// falls back to the default name below
		}
		CharSequence label;
		found: {
			try {
				if (applicationInfo == null) {
					long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
					int shift = (timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 126;
					Object[] result = new Object[1];
					decode(shift, null, null, "", result);
					label = ((String) result[0]).intern();
					break found;
				}
				label = packageManager.getApplicationLabel(applicationInfo);
			} catch (Exception e) {
				int shift = KeyEvent.getDeadChar(0, 0) + 127;
				Object[] result = new Object[1];
				decode(shift, null, null, "", result);
				return ((String) result[0]).intern();
			}
			seed = (phase + 9) % 128;
		}
		// getApplicationLabel returns a CharSequence; if it is not a String, for example a styled
		// label, the cast fails and the decoded default is returned.
		try {
			return (String) label;
		} catch (Exception e) {
			// label is not a String
		}
		int shift = KeyEvent.getDeadChar(0, 0) + 127;
		Object[] result = new Object[1];
		decode(shift, null, null, "", result);
		return ((String) result[0]).intern();
	}

	/**
	 * Fetches the country code given the activity
	 * @param activity - Activity from where the API is called
	 * @return the country code of the current network
	 */
	public String getSimCountryIso(Activity activity)
	{
		// The service name is decoded and the result cast to TelephonyManager; the value returned
		// comes from getNetworkCountryIso, so it is the registered network's country, not the
		// SIM's.
		phase = (seed + 77) % 128;
		int shift = TextUtils.getOffsetAfter("", 0) + 127;
		Object[] result = new Object[1];
		decode(shift, null, null, "", result);
		String networkCountryIso = ((TelephonyManager) activity.getSystemService(((String) result[0]).intern()))
				.getNetworkCountryIso();
		seed = (phase + 99) % 128;
		return networkCountryIso;
	}

	/**
	 * Returns the current Date and Time
	 * @return Date and time
	 */
	public String getCurrentDateTime()
	{
		phase = (seed + 15) % 128;
		// Uses the default locale's date-time style, so the text format differs between devices.
		String datetime = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
		int state = phase + 109;
		seed = state % 128;
		if (state % 2 == 0) {
			int trap = 33 / 0;
		}
		return datetime;
	}

	/**
	 * Returns the device Name
	 * @return device name
	 */
	public String getDeviceName() {
		// The prefix test is case sensitive, so a model such as "SM-G991B" under the manufacturer
		// "samsung" takes the combined branch.
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			int state = seed + 61;
			phase = state % 128;
			if (state % 2 != 0) {
				capitalize(model);
				throw null;
			}
			String name = capitalize(model);
			int next = phase + 103;
			seed = next % 128;
			if (next % 2 == 0) {
				throw null;
			}
			return name;
		}
		// The result is the capitalized manufacturer, a decoded separator and the unchanged model;
		// for manufacturer "google" and model "Pixel 7" it starts with "Google" and ends with
		// "Pixel 7".
		StringBuilder builder = new StringBuilder().append(capitalize(manufacturer));
		int shift = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
		Object[] result = new Object[1];
		decode(shift, null, null, "", result);
		return builder.append(((String) result[0]).intern()).append(model).toString();
	}

	/**
	 * Fetches the unique ID (UUID)
	 * @return unique ID
	 */
	public String getUniqueId() {
		// Returns a stored ID when one exists. Otherwise it creates and stores a random UUID, and
		// it falls back to a decoded default only when no ID could be read or created.
		seed = (phase + 73) % 128;
		String id = null;
		done: {
			SharedPreferences sharedPreferences;
			try {
				Context context = this.context;
				int shift = View.combineMeasuredStates(0, 0) + 127;
				Object[] result = new Object[1];
				decode(shift, null, null,
						"",
						result);
				// Mode 0 is Context.MODE_PRIVATE; the file name and the key below are both decoded
				// on every call.
				sharedPreferences = context.getSharedPreferences(((String) result[0]).intern(), 0);
				int keyShift = KeyEvent.normalizeMetaState(0) + 127;
				Object[] keyResult = new Object[1];
				decode(keyShift, null, null, "", keyResult);
				id = sharedPreferences.getString(((String) keyResult[0]).intern(), null);
				// A stored ID skips generation, so the same ID is returned on every later call
				// until app data is cleared.
				if (id != null) {
					break done;
				}
			} catch (Exception e) {
				// If opening or reading the preferences throws, id is still null and the decoded
				// default below is returned without generating a new ID.
				break done;
			}
			int state = phase + 91;
			seed = state % 128;
			int parity = state % 2;
			try {
				SharedPreferences.Editor editor;
				String key;
				if (parity == 0) {
					// Both branches generate and store an ID the same way and differ only in how
					// the key's shift is computed.
					id = UUID.randomUUID().toString();
					editor = sharedPreferences.edit();
					int shift = 15 - Drawable.resolveOpacity(1, 1);
					Object[] result = new Object[1];
					decode(shift, null, null, "", result);
					key = ((String) result[0]).intern();
				} else {
					id = UUID.randomUUID().toString();
					editor = sharedPreferences.edit();
					int shift = Drawable.resolveOpacity(0, 0) + 127;
					Object[] result = new Object[1];
					decode(shift, null, null, "", result);
					key = ((String) result[0]).intern();
				}
				// commit writes synchronously; its boolean result is not checked, so a failed
				// write still returns the new ID, and the next call generates a different one.
				editor.putString(key, id).commit();
			} catch (Exception e) {
				// the generated ID is still returned when it cannot be stored
			}
		}
		// Reached only when the preference read failed before any ID was set.
		if (id == null) {
			phase = (seed + 7) % 128;
			int shift = 127 - Color.argb(0, 0, 0, 0);
			Object[] result = new Object[1];
			decode(shift, null, null,
					"",
					result);
			id = ((String) result[0]).intern();
		}
		return id;
	}

	/**
	 * Returns the app package name
	 * @return package name
	 */
	public String getPackageName() {
		int state = phase + 55;
		seed = state % 128;
		int parity = state % 2;
		try {
			if (parity != 0) {
				// If getApplicationInfo throws, the decoded default name below is returned.
				return context.getApplicationInfo().packageName;
			}
			String packageName = context.getApplicationInfo().packageName;
		} catch (Exception e) {
			int shift = 126 - ExpandableListView.getPackedPositionChild(0L);
			Object[] result = new Object[1];
			decode(shift, null, null, "", result);
			return ((String) result[0]).intern();
		}
		try {
			throw null;
		} catch (Exception e) {
			// falls through to the default name below
		}
		int shift = 126 - ExpandableListView.getPackedPositionChild(0L);
		Object[] result = new Object[1];
		decode(shift, null, null, "", result);
		return ((String) result[0]).intern();
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getOsName() {
		// Reads the Java system property, which is null if the runtime does not define it.
		return System.getProperty("os.name");
	}

	/**
	 * Returns the SDK version
	 * @return SDK version
	 */
	public String getSdkVersion() {
		seed = (phase + 95) % 128;
		// Gives the API level as decimal text, for example SDK_INT 33 becomes "33".
		String version = Integer.toString(Build.VERSION.SDK_INT);
		phase = (seed + 1) % 128;
		return version;
	}

	/**
	 * The unchecked cast to T is erased, so the Throwable is thrown as is; the return type only
	 * lets callers write throw sneakyThrow(...) to end their control flow.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
