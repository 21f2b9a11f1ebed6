package com.ralvelor.nfclib.icode;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.strings.cipher.CharCipherState;
import com.strings.cipher.CharDecoder;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.NxpNfcLibException;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IUtility;
import com.ralvelor.nfclib.license.LicenseManager;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * ICode card factory class. Detects ICode card types and creates NTAG 5 Boost objects.
 *
 */
public class ICodeFactory {
	
	/**
	 * Key for decodeString, which XORs it with a fixed constant before CharDecoder.transform uses
	 * it; the raw value is also passed to each per-character call.
	 */
	private static long cipherKey;
	private static char[] cipherTable;
	private static char tableWidth;
	/**
	 * flowCounter, decodeCounter, decodeState and lastState are shared static counters that most
	 * methods advance modulo 128 with no locking, and the parity of a sum of them chooses between
	 * branches.
	 */
	private static int flowCounter = 1;
	private static int decodeCounter;
	private static int decodeState = 1;
	/**
	 * Lazily created singleton returned by getInstance; it stays null until the first licensed
	 * call.
	 */
	private static ICodeFactory instance;
	private static int lastState;
	
	private ICodeFactory() {
	}
	
	/**
	 * Returns UnknownCard for a UID of four bytes or fewer, since the flags live in bytes 4 and 5.
	 * Both arms of the parity test read the same UID, so the parity does not change the result.
	 */
	private CardType detectCardType(CustomModules customModules) {
		int flow = flowCounter + 31;
		lastState = flow % 128;
		byte[] cardUID;
		if (flow % 2 != 0) {
			cardUID = customModules.getApduHandler().getReader().getTagInfo().uid;
			if (cardUID.length <= 4) {
				return CardType.UnknownCard;
			}
		} else {
			cardUID = customModules.getApduHandler().getReader().getTagInfo().uid;
			if (cardUID.length <= 4) {
				return CardType.UnknownCard;
			}
		}
		
		ILogger logger = customModules.getLogger();
		ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
		Object[] tagResult = new Object[1];
		decodeString("", 1 - View.getDefaultSize(0, 0), tagResult);
		String tag = ((String) tagResult[0]).intern();
		IUtility utility = CustomModules.getUtility();
		Object[] prefixResult = new Object[1];
		decodeString("", 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), prefixResult);
		String prefix = ((String) prefixResult[0]).intern();
		Object[] separatorResult = new Object[1];
		decodeString("", 1 - TextUtils.getOffsetAfter("", 0), separatorResult);
		logger.log(level, tag, utility.formatBytesWithSeparator(cardUID, prefix, ((String) separatorResult[0]).intern()));
		
		// Bit 0x10 of UID byte 4; with bit 0x08 it decides whether to query the tag, and with byte
		// 5 it picks the card type.
		boolean ntagCapable = (cardUID[4] & 0x10) != 0;
		ILogger ntagLogger = customModules.getLogger();
		byte shift = (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 25);
		long uptimeMillis = SystemClock.uptimeMillis();
		Object[] ntagTagResult = new Object[1];
		// The length argument is 7 minus the sign of the uptime; uptime since boot is normally
		// positive, so six characters are decoded.
		decodeObfuscated(shift, 7 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), "", ntagTagResult);
		String ntagTag = ((String) ntagTagResult[0]).intern();
		StringBuilder ntagMessage = new StringBuilder();
		Object[] ntagTextResult = new Object[1];
		decodeString("", 1 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), ntagTextResult);
		ntagLogger.log(level, ntagTag, ntagMessage.append(((String) ntagTextResult[0]).intern()).append(ntagCapable).toString());
		
		boolean nds = (cardUID[4] & 0x08) != 0;
		ILogger ndsLogger = customModules.getLogger();
		Object[] ndsTagResult = new Object[1];
		decodeString("", View.MeasureSpec.getMode(0) + 1, ndsTagResult);
		String ndsTag = ((String) ndsTagResult[0]).intern();
		StringBuilder ndsMessage = new StringBuilder();
		Object[] ndsTextResult = new Object[1];
		decodeString("", TextUtils.getCapsMode("", 0, 0) + 1, ndsTextResult);
		ndsLogger.log(level, ndsTag, ndsMessage.append(((String) ndsTextResult[0]).intern()).append(nds).toString());
		
		// Only consulted in the 0x01 case when neither of the other two flags is set, where it
		// routes to detectCardVariant.
		boolean ndaCapable = (cardUID[4] & 0x20) == 0x20;
		ILogger ndaLogger = customModules.getLogger();
		Object[] ndaTagResult = new Object[1];
		decodeString("", -ImageFormat.getBitsPerPixel(0), ndaTagResult);
		String ndaTag = ((String) ndaTagResult[0]).intern();
		StringBuilder ndaMessage = new StringBuilder();
		Object[] ndaTextResult = new Object[1];
		decodeString("", TextUtils.indexOf("", "") + 1, ndaTextResult);
		ndaLogger.log(level, ndaTag, ndaMessage.append(((String) ndaTextResult[0]).intern()).append(ndaCapable).toString());
		
		// The double negation is just ntagCapable; the tag is queried only when both the 0x10 and
		// 0x08 bits are set.
		if (!(!ntagCapable)) {
			flowCounter = (lastState + 91) % 128;
			if (nds) {
				
				Object[] ndaCheckResult = new Object[1];
				decodeString("", View.MeasureSpec.getMode(0) + 1, ndaCheckResult);
				String ndaCheck = ((String) ndaCheckResult[0]).intern();
				
				INTAG5Boost ntag5boost = createNtag5Boost(customModules);
				
				// Reads from the tag at address 0x02 and renders the reply as hex for the code
				// test below.
				byte[] data = ntag5boost.getData((byte) 0x02);
				String values = CustomModules.getUtility().bytesToHexString(data);
				
				if (null != values) {
					int l = values.length();
					// Only a 14-character hex string, that is a 7-byte reply, supplies the code,
					// taken from its last two characters; any other length leaves the decoded
					// default text in ndaCheck, and parseInt then decides what happens.
					switch (l) {
					case 14: ndaCheck = values.substring(l - 2);
					break;
					default: break;
					}
					
				}
				
				// Example: a 7-byte reply ending in 0x3C gives a last pair that parseInt reads as
				// 60, which matches 0x3c below and returns c0; any code other than 0x14, 0x3c or
				// 0x40 falls through to the byte-5 switch.
				if (Integer.parseInt(ndaCheck, 16) == 0x14)
					return CardType.d0;
				
				if (Integer.parseInt(ndaCheck, 16) == 0x3c) {
					CardType cs = CardType.c0;
					flowCounter = (lastState + 51) % 128;
					return cs;
				}
				
				if (Integer.parseInt(ndaCheck, 16) == 0x40){
					return CardType.b0;
				}
			}
		}
		
		// Byte 5 picks the family, and the flags pick the member. Every branch of case 0x01
		// returns, so it never falls into 0x02, and a byte-5 value other than 1, 2 or 3 gives
		// UnknownCard.
		switch (cardUID[5]) {
		case 0x01:	if (ntagCapable && nds) {
						return CardType.Z;
					} else if (ntagCapable) { 
						flowCounter = (lastState + 41) % 128;
						return CardType.Q;
					} else {
						if (nds) {
							int t = flowCounter + 41;
							lastState = t % 128;
							if (t % 2 != 0) {
								CardType type = CardType.R;
								int trap = 57 / 0;
								return type;
							}
							return CardType.R;
						} else {
							if (ndaCapable) {
								return detectCardVariant(customModules);
							} else {
								return CardType.N;
							}
						}
					}
			case 0x02: if (ntagCapable) { 
							return CardType.Y;
					   } else { 
							return CardType.P;
					   }
			case 0x03: if (ntagCapable) {
							return CardType.X;
					   } else {
							return CardType.O;
					   }	
				
		}
		return CardType.UnknownCard;
	}
	
	/**
	 * Decodes into result[0] because the method returns nothing. Any failure, checked ones
	 * included, is rethrown unchecked through sneakyThrow.
	 */
	private static void decodeString(String encoded, int offset, Object[] result) {
		try {
			int state = decodeCounter + 117;
			decodeState = state % 128;
			if (state % 2 == 0) {
				throw null;
			}
			char[] chars = encoded != null ? encoded.toCharArray() : null;
			CharDecoder decoder = new CharDecoder();
			// The first four characters of the transformed array serve as a key prefix; only the
			// characters after them become the returned text.
			char[] decoded = CharDecoder.transform(cipherKey ^ 0xa1c0d13b2954eb0dL, chars, offset);
			decoder.index = 4;
			decodeState = (decodeCounter + 79) % 128;
			// Nothing in this loop body changes decoder.index itself, so the loop ends only when
			// the second reflective call advances it past the array.
			while (decoder.index < decoded.length) {
				int position = decoder.index;
				int lastIndex = decoder.lastIndex = position - 4;
				// Each character is combined with the prefix character at position % 4 and decoded
				// along with its offset past the prefix and cipherKey.
				long value = decoded[position] ^ decoded[position % 4];
				long key = lastIndex;
				long key2 = cipherKey;
				Map methodCache;
				char decodedChar;
				try {
					Object[] args = {value, key, key2};
					methodCache = ReflectionLoader.methodCache;
					// The looked-up Method is cached under a fixed integer key, so the class is
					// loaded only on the first decoded character.
					Object method = methodCache.get(-95198236);
					if (method == null) {
						Class type = (Class) ReflectionLoader.loadClass((char) ExpandableListView.getPackedPositionType(0L),
								Color.green(0) + 8, ViewConfiguration.getKeyRepeatDelay() >> 16);
						method = type.getMethod("", long.class, long.class, long.class);
						methodCache.put(-95198236, method);
					}
					decodedChar = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable failure) {
					// Reflective invocation wraps exceptions thrown by the target, so the cause is
					// rethrown when present, and the wrapper itself only when there is none.
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
				decoded[position] = decodedChar;
				try {
					Object[] args = {decoder, decoder};
					Object method = methodCache.get(-771478135);
					if (method == null) {
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						method = ((Class) ReflectionLoader.loadClass((char) ((currentThreadTimeMillis < -1L ? -1
								: currentThreadTimeMillis == -1L ? 0 : 1) - 1),
								8 - (android.os.Process.myPid() >> 22), -1 - TextUtils.lastIndexOf("", '0', 0)))
								.getMethod("", Object.class, Object.class);
						methodCache.put(-771478135, method);
					}
					((Method) method).invoke(null, args);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					if (cause != null) {
						throw cause;
					}
					throw failure;
				}
			}
			// Skips the four-character prefix, so an input whose transform has four or fewer
			// characters yields an empty string.
			String text = new String(decoded, 4, decoded.length - 4);
			decodeState = (decodeCounter + 13) % 128;
			result[0] = text;
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	/**
	 * Sends the three bytes 2, -85 and UID byte 6 to the tag, then decides between U and T from
	 * bit 1 of the byte three places from the end of the reply.
	 */
	private static CardType detectCardVariant(
			CustomModules customModules) {
		flowCounter = (lastState + 67) % 128;
		
		byte[] getVersionChecksum = new byte[] { 2, -85, customModules.getApduHandler().getReader().getTagInfo().uid[6] };

		byte[] response = customModules.getApduHandler().getReader().transceive(getVersionChecksum);
		
		if ((response[response.length - 3] & 2) == 2) {
			lastState = (flowCounter + 53) % 128;
			return CardType.U;

		} else {
			return CardType.T;
		}
	}
	
	/**
	 * Fills result[0] with `length` characters decoded from `encoded`, which must hold at least
	 * that many. Characters are taken two at a time and looked up in the mapped cipherTable by row
	 * and column, then each one is masked.
	 */
	private static void decodeObfuscated(byte shift, int length, String encoded, Object[] result) {
		try {
			int counter = decodeCounter;
			decodeState = (counter + 119) % 128;
			char[] chars;
			if (encoded != null) {
				int state = counter + 87;
				decodeState = state % 128;
				if (state % 2 == 0) {
					encoded.toCharArray();
					throw null;
				}
				chars = encoded.toCharArray();
			} else {
				chars = null;
			}
			
			CharCipherState cipherState = new CharCipherState();
			char[] table = cipherTable;
			
			// map every table entry through the reflective char transform
			if (table != null) {
				int tableLength = table.length;
				char[] mapped = new char[tableLength];
				for (int i = 0; i < tableLength; i++) {
					char entry = table[i];
					char mappedChar;
					try {
						Object[] args = {(int) entry};
						Map methodCache = ReflectionLoader.methodCache;
						// The same cache key, 1970897105, serves both this loop and the width
						// lookup below, so whichever runs first stores the int-to-char Method for
						// the other.
						Object method = methodCache.get(1970897105);
						if (method == null) {
							float complexToFloat = TypedValue.complexToFloat(0);
							method = ((Class) ReflectionLoader.loadClass((char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
									8 - Color.argb(0, 0, 0, 0), ExpandableListView.getPackedPositionType(0L)))
									.getMethod("", int.class);
							methodCache.put(1970897105, method);
						}
						mappedChar = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable failure) {
						Throwable cause = failure.getCause();
						if (cause != null) {
							throw cause;
						}
						throw failure;
					}
					mapped[i] = mappedChar;
				}
				table = mapped;
			}
			
			char width;
			try {
				Object[] args = {(int) tableWidth};
				Map methodCache = ReflectionLoader.methodCache;
				Object method = methodCache.get(1970897105);
				if (method == null) {
					method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
							8 - (ViewConfiguration.getScrollBarSize() >> 8), View.MeasureSpec.getMode(0)))
							.getMethod("", int.class);
					methodCache.put(1970897105, method);
				}
				width = (Character) ((Method) method).invoke(null, args);
			} catch (Throwable failure) {
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
			
			char[] output = new char[length];
			int pairsEnd;
			// With an odd length, the last character has no partner and is decoded by subtracting
			// shift alone; for example, length 7 gives pairsEnd 6, and output[6] comes from
			// chars[6].
			if (length % 2 != 0) {
				decodeCounter = (decodeState + 113) % 128;
				pairsEnd = length - 1;
				output[pairsEnd] = (char) (chars[pairsEnd] - shift);
			} else {
				pairsEnd = length;
			}
			
			// characters are decoded in pairs
			if (pairsEnd > 1) {
				decodeCounter = (decodeState + 93) % 128;
				cipherState.position = 0;
				while (cipherState.position < pairsEnd) {
					int position = cipherState.position;
					char first = chars[position];
					cipherState.first = first;
					char second = chars[position + 1];
					cipherState.second = second;
					// A pair of equal characters has no grid position, so both are just shifted
					// down.
					if (first == second) {
						decodeState = (decodeCounter + 115) % 128;
						output[position] = (char) (first - shift);
						output[position + 1] = (char) (second - shift);
					} else {
						Map methodCache;
						int located;
						try {
							Object[] args = {cipherState, cipherState, (int) width, cipherState, cipherState, (int) width,
									cipherState, cipherState, (int) width, cipherState, cipherState, (int) width, cipherState};
							methodCache = ReflectionLoader.methodCache;
							Object method = methodCache.get(1553005573);
							if (method == null) {
								long elapsedRealtime = SystemClock.elapsedRealtime();
								Class type = (Class) ReflectionLoader.loadClass((char) (1
										- (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
										8 - View.resolveSizeAndState(0, 0, 0), Drawable.resolveOpacity(0, 0));
								method = type.getMethod("", Object.class, Object.class, int.class, Object.class, Object.class,
										int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class,
										Object.class);
								methodCache.put(1553005573, method);
							}
							// The reflective call fills cipherState's row and column fields and
							// returns a value; comparing it with secondBase chooses among the
							// three lookup rules that follow.
							located = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable failure) {
							Throwable cause = failure.getCause();
							if (cause != null) {
								throw cause;
							}
							throw failure;
						}
						int secondBase = cipherState.secondBase;
						if (located == secondBase) {
							int firstPick;
							try {
								Object[] args = {cipherState, cipherState, (int) width, (int) width, cipherState, cipherState,
										(int) width, (int) width, cipherState, (int) width, cipherState};
								Object method = methodCache.get(-1703976148);
								if (method == null) {
									Class type = (Class) ReflectionLoader.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
											8 - TextUtils.getTrimmedLength(""), -1 - MotionEvent.axisFromString(""));
									method = type.getMethod("", Object.class, Object.class, int.class, int.class, Object.class,
											Object.class, int.class, int.class, Object.class, int.class, Object.class);
									methodCache.put(-1703976148, method);
								}
								firstPick = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable failure) {
								Throwable cause = failure.getCause();
								if (cause != null) {
									throw cause;
								}
								throw failure;
							}
							// Grid index is row * width + column, in row-major order.
							int secondPick = cipherState.firstBase * width + cipherState.secondBase;
							int at = cipherState.position;
							output[at] = table[firstPick];
							output[at + 1] = table[secondPick];
						} else {
							int firstIndex = cipherState.firstIndex;
							int firstBase = cipherState.firstBase;
							if (firstIndex == firstBase) {
								// Same row: both columns step back one with wraparound; for
								// example, with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
								int secondIndex = cipherState.secondIndex = (cipherState.secondIndex + width - 1) % width;
								int shiftedBase = cipherState.secondBase = (secondBase + width - 1) % width;
								int at = cipherState.position;
								output[at] = table[firstIndex * width + secondIndex];
								output[at + 1] = table[firstBase * width + shiftedBase];
							} else {
								int secondPick = firstBase * width + cipherState.secondIndex;
								int at = cipherState.position;
								output[at] = table[firstIndex * width + secondBase];
								output[at + 1] = table[secondPick];
							}
						}
					}
					cipherState.position += 2;
					decodeState = (decodeCounter + 1) % 128;
				}
			}
			
			for (int y = 0; y < length; y++) {
				decodeCounter = (decodeState + 39) % 128;
				// The final XOR with 0x359a applies to every character, including the unpaired
				// last one and the shifted equal pairs.
				output[y] ^= 0x359a;
			}
			result[0] = new String(output);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}
	
	/**
	 * 
	 * @return ICodeFactory object
	 * @throws NxpNfcLibException
	 */
	public static ICodeFactory getInstance() {
		// The singleton is created without synchronization, so concurrent first calls may each
		// construct one; only the last write stays in instance.
		lastState = (flowCounter + 77) % 128;
		
		if (LicenseManager.isLicensed()) {
			ICodeFactory factory = instance;
			if (factory == null) {
				factory = new ICodeFactory();
				instance = factory;
				flowCounter = (lastState + 21) % 128;
			}
			return factory;
		} else {
			// When unlicensed, the exception message is decoded at this point rather than held as
			// a literal.
			Object[] message = new Object[1];
			decodeString("", 1 - View.getDefaultSize(0, 0), message);
			throw new NxpNfcLibException(((String) message[0]).intern());
		}
	}
	/**
	 * Returns the card type.
	 * 
	 * @param customModules
	 * @return CardType
	 */
	public CardType getCardType(CustomModules customModules) {
		int state = lastState + 67;
		flowCounter = state % 128;
		int parity = state % 2;
		
		// Delegates to detectCardType; the counter updates around the call do not alter the
		// returned type.
		CardType d = detectCardType(customModules);
		if (parity == 0) {
			int trap = 43 / 0;
		}
		int next = lastState + 105;
		flowCounter = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return d;
	}
	
	/**
	 * 
	 * Returns an instance of the NTAG 5 Boost object.
	 * 
	 * @param customModules
	 * @return The INTAG5Boost object.
	 * @throws NxpNfcLibException
	 */
	public INTAG5Boost createNtag5Boost(CustomModules customModules) {
		int i = (lastState + 53) % 128;
		flowCounter = i;
		
		// Depending on counter parity, a null customModules ends either in a thrown exception or a
		// null return; it never builds an object.
		if (customModules == null) {
			i += 103;
			lastState = i % 128;
			if (i % 2 != 0) {
				throw null;
			}
			return null;
		}
		if (LicenseManager.isLicensed()) {
			// A new implementation is built on every licensed call; unlike the factory, it is not
			// cached.
			return new NTAG5BoostImpl(customModules);
		} else {
			Object[] message = new Object[1];
			decodeString("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1, message);
			throw new NxpNfcLibException(((String) message[0]).intern());
		}
		
	}
	
	/**
	 * Called from the static initializer before anything else in the class, so the key, table and
	 * width are set before any decode method runs.
	 */
	static void initStatics() {
		cipherKey = -1313106769407543882L;
		cipherTable = new char[]{}; 
		tableWidth = '\u2fb4';
	}
	
	static {
		initStatics();
		instance = null;
		lastState = (flowCounter + 75) % 128;
	}
	
	/**
	 * Type erasure turns the cast to T into a no-op, so any Throwable, checked or not, escapes
	 * undeclared. The RuntimeException return type only lets callers write throw sneakyThrow(x).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
