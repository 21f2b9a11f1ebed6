/*
 * Parses a file control information byte array whose third byte is the tag 0xC1 into an MST token
 * size, two key versions and a set of capability and diversification flags, and exposes each one
 * through a getter. The constructor copies the input and checks the tag. It then either decodes
 * the array or throws a UsageException whose message comes from decryptString. Every decode step
 * and getter also advances the static counters state and lastState modulo 128, so their values
 * depend on the order of calls across all instances.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.runtime.cipher.CharCipherState;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

public class IdentityFCIInfoForC1Type {
	
	/**
	 * A private copy of the caller's array, so later writes to the caller's array do not change
	 * what was decoded.
	 */
	private final byte[] fciData;
	
	// Counters stepped on every call; their parity picks between equivalent branches.
    private static int phaseCounter = 1;
    private static int toggleCounter;
    /**
     * state and lastState are static and shared by all instances; each update sets one from the
     * other plus a constant, modulo 128, which keeps both in 0 to 127.
     */
    private static int state = 1;
    private static int lastState;
	
	/**
	 * Taken from a signed byte at offset 4, so a byte above 0x7F gives a negative size, e.g. 0x90
	 * gives -112.
	 */
	private int mstTokenSize = 0;
	
	private byte mstAccessKeyVersion = 0;
	
	private byte offlineTransactionKeyVersion = 0;
	
	private boolean isSecureMessagingSupported = false;
	
	private boolean isStaticKeyBasedDynamicEncryptionSupported = false;
	
	private boolean isMSTStaticallySigned = false;
	
	private boolean isECCDynamicAuthenticationSupported = false;
	
	private boolean isOfflineTransactionKeyIsDiversified = false;
	
	private boolean isMSTAccessKeyIsDiversified = false;
	
	/**
	 * Stays empty unless bits 2 to 5 of byte 7 are all clear.
	 */
	private String identityType = "";
	
	private boolean isOfflineTransactionIsAllowed = false;
	
	/**
	 * A null array fails at the length read, fewer than 3 bytes fail at the tag read, and a
	 * matching tag needs at least 9 bytes because decoding reads up to index 8.
	 */
	public IdentityFCIInfoForC1Type(final byte[] fciData){
		this.fciData = new byte[fciData.length];
		System.arraycopy(fciData, 0, this.fciData, 0, fciData.length);
		// The mask makes the tag unsigned, so the signed byte -63 compares equal to 0xC1 (193).
		int fciTag = fciData[2]&0xff;
		if(fciTag == 0xc1 ){
			this.decodeFCIData();
		} else {
			byte key = (byte) (18 - (ViewConfiguration.getWindowTouchSlop() >> 8));
			long uptimeMillis = SystemClock.uptimeMillis();
			// The length is 15 when the uptime is positive and 16 when it is zero.
			int length = 16 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
			Object[] resultOut = new Object[1];
			decryptString(key, "", length, resultOut);
        	throw new UsageException(((String) resultOut[0]).intern());
		}
	}

	/**
	 * Runs only from the constructor, after the tag check. Each flag is only ever set to true, so
	 * flags whose bits are clear keep their false default.
	 */
	private void decodeFCIData(){
		lastState = (state + 13) % 128;
		mstTokenSize = fciData[FCI_OFFSET.MST_TOKEN_SIZE];
		mstAccessKeyVersion = fciData[FCI_OFFSET.MST_ACCESS_KEY_VERSION];
		offlineTransactionKeyVersion = fciData[FCI_OFFSET.OFFLINE_TRANSACTION_KEY_VERSION];
		// In byte 8, bit 0x01 sets secure messaging, 0x02 static-key dynamic encryption, 0x10
		// static MST signing and 0x20 ECC dynamic authentication; the other bits are ignored.
		if((fciData[8] & 0x01) == 0x01) {
			state = (lastState + 113) % 128;
			isSecureMessagingSupported = true;
		}
		if((fciData[8] & 0x02) == 0x02) {
			lastState = (state + 97) % 128;
			isStaticKeyBasedDynamicEncryptionSupported = true;
		}
		if((fciData[8] & 0x10) == 0x10) {
			isMSTStaticallySigned = true;
		}
		if((fciData[8] & 0x20) == 0x20) {
			isECCDynamicAuthenticationSupported = true;
		}
		// In byte 7, bits 0x01 and 0x02 mark the offline-transaction and MST access keys as
		// diversified, and 0x80 allows offline transactions.
		if((fciData[7] & 0x01) == 0x01) {
			isOfflineTransactionKeyIsDiversified = true;
		}
		if((fciData[7] & 0x02) == 0x02) {
			isMSTAccessKeyIsDiversified = true;
			state = (lastState + 81) % 128;
		}
		// Mask 0x3C selects bits 2 to 5; e.g. byte 7 of 0x83 gives 0x83 & 0x3C = 0, so
		// identityType is set, while 0x04 leaves it empty.
		if((fciData[7] & 0x3C) == 0x00) {
			byte key = (byte) (124 - TextUtils.indexOf("", '0'));
			int length = (ViewConfiguration.getLongPressTimeout() >> 16) + 19;
			Object[] resultOut = new Object[1];
			decryptString(key, "", length, resultOut);
			identityType = ((String) resultOut[0]).intern();
		}
		if((fciData[7] & 0x80) == 0x80) {
			isOfflineTransactionIsAllowed = true;
			lastState = (state + 99) % 128;
		}
		state = (lastState + 33) % 128;
	}

	/**
	 * Fixed positions of the three numeric fields. The flag bytes 7 and 8 are indexed directly in
	 * decodeFCIData.
	 */
	private class FCI_OFFSET {
		public static final int MST_TOKEN_SIZE = 0x4;
		public static final int MST_ACCESS_KEY_VERSION = 0x5;
		public static final int OFFLINE_TRANSACTION_KEY_VERSION = 0x6;
	}
	
	
	/**
	 * @return the isECCDynamicAuthenticationSupported
	 */
	public boolean isECCDynamicAuthenticationSupported() {
		// Example: with state 1, lastState becomes 116 and state becomes (116 + 35) % 128 = 23;
		// the returned flag is not affected.
		lastState = (state + 115) % 128;
		boolean r=isECCDynamicAuthenticationSupported;
		state = (lastState + 35) % 128;
		return r;
	}

	/**
	 * @return the isStaticKeyBasedDynamicEncryptionSupported
	 */
	public boolean isStaticKeyBasedDynamicEncryptionSupported() {
		int counter = state;
		int next = counter + 117;
		lastState = next % 128;
		boolean r;
		// Both branches read the same field; only the parity of next decides which one runs.
		if (next % 2 != 0) {
			r = isStaticKeyBasedDynamicEncryptionSupported;
			int divisionByZero = 13 / 0;
		} else {
			r = isStaticKeyBasedDynamicEncryptionSupported;
		}
		counter += 67;
		lastState = counter % 128;
		return r;
	}

	/**
	 * @return the isMSTStaticallySigned
	 */
	public boolean isMSTStaticallySigned() {
		int counter = state + 31;
		lastState = counter % 128;
		boolean r;
		if (counter % 2 != 0) {
			r = isMSTStaticallySigned;
			int divisionByZero = 79 / 0;
		} else {
			r = isMSTStaticallySigned;
		}
		return r;
	}

	/**
	 * @return the isSecureMessagingSupported
	 */
	public boolean isSecureMessagingSupported() {
		int counter = state;
		int next = counter + 47;
		lastState = next % 128;
		boolean r;
		if (next % 2 != 0) {
			r = isSecureMessagingSupported;
			int divisionByZero = 75 / 0;
		} else {
			r = isSecureMessagingSupported;
		}
		counter += 9;
		lastState = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
		return r;
	}

	/**
	 * @return the isOfflineTransactionKeyIsDiversified
	 */
	public boolean isOfflineTransactionKeyIsDiversified() {
		// The counter starts from lastState, not state, so the result of this step depends on
		// which method ran before.
		int counter = lastState + 55;
		state = counter % 128;
		if (counter % 2 == 0) {
			throw null;
		}
		return isOfflineTransactionKeyIsDiversified;
	}

	/**
	 * @return the isMSTAccessKeyIsDiversified
	 */
	public boolean isMSTAccessKeyIsDiversified() {
		// state is set from lastState before the field is read, and lastState is then set from the
		// new state plus 89.
		state = (lastState + 5) % 128;
		boolean r = isMSTAccessKeyIsDiversified;
		int counter = state + 89;
		lastState = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
		return r;
	}

	/**
	 * @return the getMstTokenSize
	 */
	public int getMstTokenSize() {
		// Example: with state 1, lastState becomes 76 and state becomes (76 + 93) % 128 = 41.
		lastState = (state + 75) % 128;
		int r = mstTokenSize;
		state = (lastState + 93) % 128;
		return r;
	}
	/**
	 * @return the mstAccessKeyVersion
	 */
	public byte getMstAccessKeyVersion() {
		int counter = lastState + 15;
		state = counter % 128;
		if (counter % 2 == 0) {
			throw null;
		}
		return mstAccessKeyVersion;
	}
	/**
	 * @return the offlineTransactionKeyVersion
	 */
	public byte getOfflineTransactionKeyVersion() {
		int counter = state + 55;
		int next = counter % 128;
		lastState = next;
		if (counter % 2 != 0) {
			throw null;
		}
		// The field is read between two counter steps, and next carries the reduced counter into
		// the second step.
		byte r = offlineTransactionKeyVersion;
		next += 95;
		state = next % 128;
		if (next % 2 == 0) {
			int divisionByZero = 18 / 0;
		}
		return r;
	}
	
	/**
	 * @return the isOfflineTransactionIsAllowed
	 */
	public boolean isOfflineTransactionIsAllowed() {
		// Both counter and next start from lastState + 75. Only next, already reduced, gets the
		// later 35 added.
		int counter = lastState + 75;
		int next = counter % 128;
		state = next;
		boolean r;
		if (counter % 2 == 0) {
			r = isOfflineTransactionIsAllowed;
			int divisionByZero = 60 / 0;
		} else {
			r = isOfflineTransactionIsAllowed;
		}
		next += 35;
		lastState = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return r;
	}

	/**
	 * @return the identityType
	 */
	public String getIdentityType() {
		// Example: lastState 0 gives state 41, and the field is read after that update.
		int counter = lastState + 41;
		state = counter % 128;
		String r = identityType;
		if (counter % 2 == 0) {
			throw null;
		}
		return r;
	}



    private static char[] charTable = new char[] {};
    private static char cipherKey = 12210;

    /*
     * Decodes an obfuscated string by digraph substitution over the character table
     * and stores the result in result[0].
     */
    private static void decryptString(byte shift, String text, int count, Object result[])
    {
    	// Any Throwable from the steps below, checked ones from reflection included, goes to
    	// rethrow, so it reaches callers without a throws clause.
    	try {
    		// pText is indexed up to count - 1 below, so text must have at least count characters.
    		char[] pText = text != null ? text.toCharArray() : null;
    		// Scratch state for the pair loop: index, the current pair in first and second, and
    		// row and column fields that are read back after each reflective call.
    		CharCipherState localCipherReference = new CharCipherState();
    		char[] localObject = charTable;
    		Throwable failure;
    		// Each reflective step that fails stores its Throwable in failure and breaks out of
    		// this block to the unwrapping code after it.
    		decoding: {
    			// Each table character is mapped through a cached single-int reflective method
    			// into a fresh array, so charTable itself stays unchanged.
    			if (localObject != null) {
    				int counter = phaseCounter + 105;
    				toggleCounter = counter % 128;
    				int tableLength;
    				char[] localObject2;
    				// The two branches allocate the same array; the parity only picks which one
    				// runs.
    				if (counter % 2 != 0) {
    					tableLength = localObject.length;
    					localObject2 = new char[tableLength];
    				} else {
    					tableLength = localObject.length;
    					localObject2 = new char[tableLength];
    				}
    				for (int i = 0; i < tableLength; i++) {
    					int loopCounter = toggleCounter + 81;
    					phaseCounter = loopCounter % 128;
    					// The branches differ only in the platform calls used to build the lookup
    					// arguments when the cache has no entry.
    					if (loopCounter % 2 == 0) {
    						char tableChar = localObject[i];
    						char charVal;
    						try {
    							Object[] args = {(int) tableChar};
    							Map sb = ReflectionLoader.registry;
    							// The Method is cached in ReflectionLoader.registry under a fixed
    							// integer key, so getMethod runs only on the first lookup. The
    							// key-character lookup below uses the same key, so whichever site
    							// runs first fills the cache for both.
    							Object localObject3 = sb.get(1970897105);
    							if (localObject3 == null) {
    								localObject3 = ((Class) ReflectionLoader.invokeCharMethod((char) TextUtils.getCapsMode("", 0, 0),
    										TextUtils.getCapsMode("", 0, 0) + 8, Drawable.resolveOpacity(0, 0)))
    										.getMethod("", int.class);
    								sb.put(1970897105, localObject3);
    							}
    							charVal = (Character) ((Method) localObject3).invoke(null, args);
    						} catch (Throwable localThrowable11) {
    							failure = localThrowable11;
    							break decoding;
    						}
    						localObject2[i] = charVal;
    					} else {
    						char tableChar = localObject[i];
    						char charVal;
    						try {
    							Object[] args = {(int) tableChar};
    							Map sb = ReflectionLoader.registry;
    							Object localObject3 = sb.get(1970897105);
    							if (localObject3 == null) {
    								localObject3 = ((Class) ReflectionLoader.invokeCharMethod((char) View.MeasureSpec.getSize(0),
    										KeyEvent.normalizeMetaState(0) + 8,
    										ViewConfiguration.getScrollBarFadeDuration() >> 16))
    										.getMethod("", int.class);
    								sb.put(1970897105, localObject3);
    							}
    							charVal = (Character) ((Method) localObject3).invoke(null, args);
    						} catch (Throwable localThrowable11) {
    							failure = localThrowable11;
    							break decoding;
    						}
    						localObject2[i] = charVal;
    					}
    				}
    				localObject = localObject2;
    			}
    			// cipherKey goes through the same cached method to give keyValue, which serves as
    			// the table's row width in every row * keyValue + column index below.
    			char keyChar = cipherKey;
    			char keyValue;
    			try {
    				Object[] args = {(int) keyChar};
    				Map sb = ReflectionLoader.registry;
    				Object localObject3 = sb.get(1970897105);
    				if (localObject3 == null) {
    					float minVolume = AudioTrack.getMinVolume();
    					float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    					localObject3 = ((Class) ReflectionLoader.invokeCharMethod((char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
    							8 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
    							ViewConfiguration.getKeyRepeatTimeout() >> 16)).getMethod("", int.class);
    					sb.put(1970897105, localObject3);
    				}
    				keyValue = (Character) ((Method) localObject3).invoke(null, args);
    			} catch (Throwable localThrowable11) {
    				failure = localThrowable11;
    				break decoding;
    			}
    			// The output has exactly count characters. With an odd count the last one is
    			// decoded alone by subtracting shift, e.g. count 5 gives pairLength 4 and handles
    			// index 4 here.
    			char[] pResult = new char[count];
    			int pairLength;
    			if (count % 2 != 0) {
    				pairLength = count - 1;
    				pResult[pairLength] = (char) (pText[pairLength] - shift);
    			} else {
    				pairLength = count;
    			}
    			// Characters are taken in pairs from index 0 in steps of 2 while index is below
    			// pairLength; a count below 2 skips the loop.
    			if (pairLength > 1) {
    				localCipherReference.index = 0;
    				while (true) {
    					int ix = localCipherReference.index;
    					if (ix >= pairLength) {
    						break;
    					}
    					char firstChar = pText[ix];
    					localCipherReference.first = firstChar;
    					char secondChar = pText[ix + 1];
    					localCipherReference.second = secondChar;
    					// A pair of equal characters skips the table and has each character
    					// shifted down by shift.
    					if (firstChar == secondChar) {
    						pResult[ix] = (char) (firstChar - shift);
    						pResult[ix + 1] = (char) (secondChar - shift);
    					} else {
    						Map sb;
    						int firstCol;
    						try {
    							// The thirteen-argument call returns firstCol, and col2, row1,
    							// row2 and col1 are then read from the shared state object, which
    							// is passed in several argument slots.
    							Object[] args = new Object[13];
    							args[12] = localCipherReference;
    							args[11] = (int) keyValue;
    							args[10] = localCipherReference;
    							args[9] = localCipherReference;
    							args[8] = (int) keyValue;
    							args[7] = localCipherReference;
    							args[6] = localCipherReference;
    							args[5] = (int) keyValue;
    							args[4] = localCipherReference;
    							args[3] = localCipherReference;
    							args[2] = (int) keyValue;
    							args[1] = localCipherReference;
    							args[0] = localCipherReference;
    							sb = ReflectionLoader.registry;
    							Object localObject3 = sb.get(1553005573);
    							if (localObject3 == null) {
    								float scrollFriction = ViewConfiguration.getScrollFriction();
    								long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
    								Class loaderClass = (Class) ReflectionLoader.invokeCharMethod((char) (1
    										- (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
    										9 - (currentThreadTimeMillis < -1L ? -1
    										: currentThreadTimeMillis == -1L ? 0 : 1),
    										ViewConfiguration.getEdgeSlop() >> 16);
    								Class[] arrayOfClass = new Class[13];
    								arrayOfClass[0] = Object.class;
    								arrayOfClass[1] = Object.class;
    								Class<Integer> intType = int.class;
    								arrayOfClass[2] = intType;
    								arrayOfClass[3] = Object.class;
    								arrayOfClass[4] = Object.class;
    								arrayOfClass[5] = intType;
    								arrayOfClass[6] = Object.class;
    								arrayOfClass[7] = Object.class;
    								arrayOfClass[8] = intType;
    								arrayOfClass[9] = Object.class;
    								arrayOfClass[10] = Object.class;
    								arrayOfClass[11] = intType;
    								arrayOfClass[12] = Object.class;
    								localObject3 = loaderClass.getMethod("", arrayOfClass);
    								sb.put(1553005573, localObject3);
    							}
    							firstCol = (Integer) ((Method) localObject3).invoke(null, args);
    						} catch (Throwable localThrowable11) {
    							failure = localThrowable11;
    							break decoding;
    						}
    						int col2 = localCipherReference.col2;
    						// When the columns match, the first index comes from the
    						// eleven-argument call and the second is row2 * keyValue + col2, e.g.
    						// keyValue 8, row2 2 and col2 3 give 19.
    						if (firstCol == col2) {
    							int firstIndex;
    							try {
    								Object[] args = new Object[11];
    								args[10] = localCipherReference;
    								args[9] = (int) keyValue;
    								args[8] = localCipherReference;
    								args[7] = (int) keyValue;
    								args[6] = (int) keyValue;
    								args[5] = localCipherReference;
    								args[4] = localCipherReference;
    								args[3] = (int) keyValue;
    								args[2] = (int) keyValue;
    								args[1] = localCipherReference;
    								args[0] = localCipherReference;
    								Object localObject3 = sb.get(-1703976148);
    								if (localObject3 == null) {
    									Class loaderClass = (Class) ReflectionLoader.invokeCharMethod((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
    											8 - View.resolveSizeAndState(0, 0, 0),
    											ViewConfiguration.getEdgeSlop() >> 16);
    									Class[] arrayOfClass = new Class[11];
    									arrayOfClass[0] = Object.class;
    									arrayOfClass[1] = Object.class;
    									Class<Integer> intType = int.class;
    									arrayOfClass[2] = intType;
    									arrayOfClass[3] = intType;
    									arrayOfClass[4] = Object.class;
    									arrayOfClass[5] = Object.class;
    									arrayOfClass[6] = intType;
    									arrayOfClass[7] = intType;
    									arrayOfClass[8] = Object.class;
    									arrayOfClass[9] = intType;
    									arrayOfClass[10] = Object.class;
    									localObject3 = loaderClass.getMethod("", arrayOfClass);
    									sb.put(-1703976148, localObject3);
    								}
    								firstIndex = (Integer) ((Method) localObject3).invoke(null, args);
    							} catch (Throwable localThrowable11) {
    								failure = localThrowable11;
    								break decoding;
    							}
    							int secondIndex = localCipherReference.row2 * keyValue + localCipherReference.col2;
    							int outPos = localCipherReference.index;
    							pResult[outPos] = localObject[firstIndex];
    							pResult[outPos + 1] = localObject[secondIndex];
    						} else {
    							int row1 = localCipherReference.row1;
    							int row2 = localCipherReference.row2;
    							// When the rows match, both columns move one place left with
    							// wraparound. Adding keyValue - 1 before the modulo avoids a
    							// negative result, e.g. col1 0 with keyValue 8 becomes 7. The new
    							// columns are also written back into the shared state.
    							if (row1 == row2) {
    								int newCol1 = localCipherReference.col1 = (localCipherReference.col1 + keyValue - 1) % keyValue;
    								int newCol2 = localCipherReference.col2 = (col2 + keyValue - 1) % keyValue;
    								int outPos = localCipherReference.index;
    								pResult[outPos] = localObject[row1 * keyValue + newCol1];
    								pResult[outPos + 1] = localObject[row2 * keyValue + newCol2];
    							} else {
    								int secondIndex = row2 * keyValue + localCipherReference.col1;
    								int outPos = localCipherReference.index;
    								pResult[outPos] = localObject[row1 * keyValue + col2];
    								pResult[outPos + 1] = localObject[secondIndex];
    							}
    						}
    					}
    					localCipherReference.index += 2;
    				}
    			}
    			phaseCounter = (toggleCounter + 87) % 128;
    			for (int i = 0; i < count; i++) {
    				// Every output character, including an odd last one, is XORed with the same
    				// mask after pair decoding.
    				pResult[i] ^= 0x359a;
    			}
    			result[0] = new String(pResult);
    			return;
    		}
    		// A wrapped cause, such as the target exception inside an InvocationTargetException
    		// from Method.invoke, is thrown in place of its wrapper.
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
     * Throws any Throwable without a checked declaration by casting it to the inferred type
     * parameter. The RuntimeException return type lets callers write throw rethrow(...), even
     * though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
}
