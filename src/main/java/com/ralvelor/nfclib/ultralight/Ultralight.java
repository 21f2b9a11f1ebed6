/*
 * Base class for Ultralight-type card access that holds the card type, a label and default
 * read/write sizes, and gets its reader and UID through the APDU handler of the supplied
 * CustomModules. A static initializer loads a character table and a 64-bit key. The constructor
 * then passes a length, an offset and a seed, each computed from platform calls, to decodeString.
 * decodeString builds a string one character at a time through methods it looks up by reflection
 * and caches in ReflectionLoader.methodCache. With non-null modules the string becomes label; with
 * null modules it becomes the message of a thrown NullPointerException.
 */
package com.ralvelor.nfclib.ultralight;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.crypto.ExchangeState;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.IReader;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Map;

import unnamed.ReflectionLoader;

public abstract class Ultralight implements IUltralight {
	/**
	 * Filled by decodeTable and read by index in decodeString, so decodeTable must run before any
	 * decode; the static initializer does this first.
	 */
	private static char[] lookupChars;
	/**
	 * Passed unchanged to the reflected decoder for every character.
	 */
	private static long decodeKey;
	private static int tokenState;
	/**
	 * phaseA and phaseB are set as (other + constant) % 128, so both stay within 0..127; the
	 * parity of phaseA + 9 picks the indexing branch for each character in decodeString.
	 */
	private static int phaseA;
	private static int phaseB;
	private static int slotIndex;

	byte[] rawUid = null;
	CardType cardType = CardType.UnknownCard;
	private final int pageLimit = 48;
	private final int blockSize = 40;
	private final int maxFrameLength = 128;
	private final int bufferSize = 144;
	String label = "";
	private final UltralightHelper helper;
	CustomModules modules;
	/**
	 * Geometry and timing defaults are assigned only in the constructor's non-null branch, for
	 * example sectorSize 4, blockCount 48 and chunkSize 64.
	 */
	int startOffset;
	int readLength;
	int retryCount;
	int writeLength;
	int sectorSize;
	int timeout;
	int blockCount;
	int chunkSize;

	static {
		slotIndex = 1;
		phaseB = 1;
		// Runs before any constructor can call decodeString, so lookupChars and decodeKey are
		// ready.
		decodeTable();
		android.os.Process.myPid();
		ViewConfiguration.getMaximumDrawingCacheSize();
		ExpandableListView.getPackedPositionForGroup(0);
		int state = tokenState + 15;
		slotIndex = state % 128;
		if (state % 2 == 0) {
			int trap = 43 / 0;
		}
	}

	/**
	 * Only a non-null modules builds an object; a null argument decodes a message and throws
	 * instead of returning.
	 */
	Ultralight(CustomModules modules) {
		if (modules != null) {
			this.helper = new UltralightHelper(this.modules);
			this.modules = modules;
			this.startOffset = 0;
			this.readLength = 15;
			this.retryCount = 2;
			this.writeLength = 15;
			this.sectorSize = 4;
			this.timeout = 15;
			this.blockCount = 48;
			this.chunkSize = 64;
			this.cardType = CardType.Ultralight;
			// Color.argb(0, 0, 0, 0) is 0, so the offset on the next line works out to 22; the
			// length depends on the fling velocity shifted right by 16.
			int length = 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
			int offset = 22 - Color.argb(0, 0, 0, 0);
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			// The seed is 20627 plus the sign of the zoom controls timeout, giving -1, 0 or 1
			// added to it.
			char seed = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 20627);
			Object[] decoded = new Object[1];
			decodeString(length, offset, seed, decoded);
			// intern returns the canonical instance of the decoded text, and that instance is
			// stored as label.
			String exceptionfrName = ((String) decoded[0]).intern();
			label = exceptionfrName;
		} else {
			// resolveOpacity returns its first argument when both arguments are equal, so with (0,
			// 0) the length here is 22.
			int length = 22 - Drawable.resolveOpacity(0, 0);
			long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
			// The offset is -1 minus the sign of the packed child position.
			int offset = -1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
			char seed = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
			Object[] decoded = new Object[1];
			decodeString(length, offset, seed, decoded);
			throw new NullPointerException(((String) decoded[0]).intern());
		}
	}

	// Loads the character table and key used by decodeString.
	static void decodeTable() {
		// The literal's bytes are read two at a time as big-endian chars, since a wrapped
		// ByteBuffer defaults to big-endian order. Any failure, including too few chars for 2764
		// slots, is passed on unchanged through rethrow.
		try {
			char[] table = new char[2764];
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 2764);
			lookupChars = table;
			decodeKey = 2512494587626862730L;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	// Decodes `len` characters of the table starting at `offset` and stores the string in dyn[0].
	private static void decodeString(int len, int offset, char op, Object[] dyn) {
		// ExchangeState is used here only for its apduExchange counter, which indexes both passes.
		// Nothing in this method increments it; it changes only through the reflected call that
		// receives loader.
		try {
			ExchangeState loader = new ExchangeState();
			long[] longBuffer = new long[len];
			loader.apduExchange = 0;
			phaseA = (phaseB + 101) % 128;
			Throwable failure;
			while (true) {
				// The first pass fills longBuffer with one decoded long per position. It moves to
				// the second pass once the counter reaches len.
				int index = loader.apduExchange;
				if (index >= len) {
					// The second pass narrows each long to a char by keeping its low 16 bits, then
					// builds the result string.
					char[] charBuffer = new char[len];
					loader.apduExchange = 0;
					while (true) {
						int charIndex = loader.apduExchange;
						if (charIndex >= len) {
							// Callers read the result from dyn[0] and cast it to String.
							dyn[0] = new String(charBuffer);
							return;
						}
						phaseA = (phaseB + 53) % 128;
						charBuffer[charIndex] = (char) (int) longBuffer[charIndex];
						try {
							Object[] args = new Object[2];
							args[1] = loader;
							args[0] = loader;
							Map cache = ReflectionLoader.methodCache;
							// Each reflected method is resolved once under a fixed integer key and
							// then reused from the shared cache. This avoids repeated class
							// resolution and getMethod lookups.
							Object method = cache.get(-647404888);
							if (method == null) {
								method = ((Class) ReflectionLoader.resolveClass((char) TextUtils.indexOf("", "", 0), 8 - Color.argb(0, 0, 0, 0),
										48 - AndroidCharacter.getMirror('0')))
										.getMethod("", Object.class, Object.class);
								cache.put(-647404888, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							failure = e;
							break;
						}
					}
					break;
				}
				int branch = phaseA + 9;
				phaseB = branch % 128;
				if (branch % 2 == 0) {
					// On this branch the table index is offset modulo the position; the other
					// branch uses offset plus the position.
					char tableChar = lookupChars[offset % index];
					Map cache;
					Long charValue;
					try {
						Object[] args = {(int) tableChar};
						cache = ReflectionLoader.methodCache;
						Object method = cache.get(1970509822);
						if (method == null) {
							char classKey = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
							float maxVolume = AudioTrack.getMaxVolume();
							method = ((Class) ReflectionLoader.resolveClass(classKey, 9 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
									View.combineMeasuredStates(0, 0))).getMethod("", int.class);
							cache.put(1970509822, method);
						}
						// A one-int method turns the table char into a Long, which the cast
						// requires.
						charValue = (Long) ((Method) method).invoke(null, args);
						charValue.longValue();
					} catch (Throwable e) {
						failure = e;
						break;
					}
					long position = loader.apduExchange;
					long key = decodeKey;
					long decodedValue;
					try {
						// The decoder takes, in order, the char value, the current position, the
						// key and the seed widened to int.
						Object[] args = new Object[4];
						args[3] = (int) op;
						args[2] = key;
						args[1] = position;
						args[0] = charValue;
						Object method = cache.get(1079641898);
						if (method == null) {
							float maxVolume = AudioTrack.getMaxVolume();
							Class decoderClass = (Class) ReflectionLoader.resolveClass((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
									8 - (ViewConfiguration.getPressedStateDuration() >> 16), Color.red(0));
							Class[] parameterTypes = new Class[4];
							Class<Long> longType = long.class;
							parameterTypes[0] = longType;
							parameterTypes[1] = longType;
							parameterTypes[2] = longType;
							parameterTypes[3] = int.class;
							method = decoderClass.getMethod("", parameterTypes);
							cache.put(1079641898, method);
						}
						decodedValue = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					// Each decoded value is stored at the position read before the reflected
					// calls.
					longBuffer[index] = decodedValue;
					try {
						Object[] args = new Object[2];
						args[1] = loader;
						args[0] = loader;
						Object method = cache.get(-647404888);
						if (method == null) {
							method = ((Class) ReflectionLoader.resolveClass((char) View.getDefaultSize(0, 0),
									View.MeasureSpec.makeMeasureSpec(0, 0) + 8, -1 - TextUtils.indexOf("", '0', 0)))
									.getMethod("", Object.class, Object.class);
							cache.put(-647404888, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				} else {
					// offset + index must stay below 2764, or the array access throws.
					char tableChar = lookupChars[offset + index];
					Map cache;
					Long charValue;
					try {
						Object[] args = {(int) tableChar};
						cache = ReflectionLoader.methodCache;
						Object method = cache.get(1970509822);
						if (method == null) {
							method = ((Class) ReflectionLoader.resolveClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
									8 - Color.alpha(0), TextUtils.indexOf("", ""))).getMethod("", int.class);
							cache.put(1970509822, method);
						}
						charValue = (Long) ((Method) method).invoke(null, args);
						charValue.longValue();
					} catch (Throwable e) {
						failure = e;
						break;
					}
					long position = loader.apduExchange;
					long key = decodeKey;
					long decodedValue;
					try {
						Object[] args = new Object[4];
						args[3] = (int) op;
						args[2] = key;
						args[1] = position;
						args[0] = charValue;
						Object method = cache.get(1079641898);
						if (method == null) {
							char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
							int classIndex = 8 - Color.blue(0);
							float maxVolume = AudioTrack.getMaxVolume();
							Class decoderClass = (Class) ReflectionLoader.resolveClass(classKey, classIndex, 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
							Class[] parameterTypes = new Class[4];
							Class<Long> longType = long.class;
							parameterTypes[0] = longType;
							parameterTypes[1] = longType;
							parameterTypes[2] = longType;
							parameterTypes[3] = int.class;
							method = decoderClass.getMethod("", parameterTypes);
							cache.put(1079641898, method);
						}
						decodedValue = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					longBuffer[index] = decodedValue;
					try {
						Object[] args = new Object[2];
						args[1] = loader;
						args[0] = loader;
						Object method = cache.get(-647404888);
						if (method == null) {
							method = ((Class) ReflectionLoader.resolveClass((char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
									(ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8, View.MeasureSpec.getMode(0)))
									.getMethod("", Object.class, Object.class);
							cache.put(-647404888, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				}
				break;
			}
			// Any reflective failure breaks out with failure set. Method.invoke wraps exceptions
			// from the target in InvocationTargetException, so a present cause is thrown in place
			// of the wrapper.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable e) {
			// Any exception from this method reaches the caller through rethrow without being
			// declared.
			throw rethrow(e);
		}
	}

	/**
	 * Each call asks the modules' APDU handler for its reader; nothing is cached in this object.
	 */
	@Override
	public IReader getReader() {
		int state = tokenState + 87;
		slotIndex = state % 128;
		IReader newReader;
		if (state % 2 == 0) {
			newReader = modules.getApduHandler().getReader();
			int trap = 37 / 0;
		} else {
			newReader = modules.getApduHandler().getReader();
		}
		return newReader;
	}

	/**
	 * The UID comes from the tag info of a freshly fetched reader, so it reflects whatever tag
	 * that reader currently reports.
	 */
	@Override
	public byte[] getUID() {
		slotIndex = (tokenState + 79) % 128;
		byte[] uid = getReader().getTagInfo().uid;
		int state = tokenState + 113;
		slotIndex = state % 128;
		if (state % 2 == 0) {
			throw null;
		}
		return uid;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure turns this cast into a no-op, so checked exceptions pass without a throws
		// clause. The RuntimeException return type lets callers write throw rethrow(e), so the
		// compiler treats that path as ending.
		throw (T) thrown;
	}
}
