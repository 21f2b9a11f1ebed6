/*
 * Holds the settings of one data file with SDM extensions: five flags (SDM, UID mirroring, read
 * counter, read counter limit, file-data encryption) and eight byte arrays for offsets, access
 * rights, length and limit. These sit on top of the communication mode and four access bytes kept
 * by MFPDESFireFile.DataFileSettings. Every getter and setter reads or writes one field and also
 * advances two static counters that all instances share, so accessor calls on any instance and
 * thread update the same state. toString joins labels, produced by the two private decoding
 * routines, with the field values, and renders the byte arrays as hex. Both decoding routines look
 * up helper methods through ReflectionLoader.registry and cache each Method under an int key after
 * the first lookup, so later calls skip the reflective search.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protection.cipher.BlockCipher;
import com.protection.cipher.CharCipherState;
import com.ralvelor.nfclib.CustomModules;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

public final class NTAG424DNAFileSettings extends MFPDESFireFile.DataFileSettings
		implements NTAG424DNAFileSettingsHelper.SDMFileSettings {
	/**
	 * The two decoding routines advance these counters, and every update reduces them modulo 128,
	 * keeping them in 0..127.
	 */
	private static int rotationCounterB;
	private static int rotationCounterA = 1;
	/**
	 * Every getter and setter advances these counters, always modulo 128, starting from 1 and 0;
	 * they are static, so all instances share them.
	 */
	private static int flowCounterA = 1;
	private static int flowCounterB;
	/**
	 * Source of the round keys for decryptWordsToString; each entry passes through a reflected
	 * int-to-int method before use, and the rounds read indexes up to 17, so the array must hold
	 * at least 18 entries before any block is processed.
	 */
	private static int[] carry = {};
	/**
	 * Character table for decryptTextToString; after per-character decoding it is indexed row by
	 * row as a gridSize-by-gridSize grid, so index = row * gridSize + column.
	 */
	private static char[] borrow = {};
	/**
	 * Encoded form of the grid width; decryptTextToString passes it through the same reflected
	 * method as the table characters to obtain gridSize.
	 */
	private static char mask = 12209;
	/**
	 * The setters store these arrays as given, and the getters return that same reference, so a
	 * caller that changes the array afterwards also changes the settings; toString prints each
	 * array as hex.
	 */
	private byte[] piccDataOffset;
	private byte[] sdmAccessRights;
	private byte[] sdmEncryptionLength;
	private byte[] sdmEncryptionOffset;
	private byte[] sdmMacInputOffset;
	private byte[] sdmMacOffset;
	private byte[] sdmReadCounterLimit;
	private byte[] sdmReadCounterOffset;
	private byte[] uidOffset;
	/**
	 * Plain flags with no cross-checks: setting a dependent flag such as the read counter limit
	 * does not require or change isSDMEnabled.
	 */
	private boolean isSDMEnabled;
	private boolean isSDMEncryptFileDataEnabled;
	private boolean isSDMReadCounterEnabled;
	private boolean isSDMReadCounterLimitEnabled;
	private boolean isUIDMirroringEnabled;

	/**
	 * Passes every argument straight to DataFileSettings, which keeps the communication mode and
	 * the four access bytes; the SDM fields start as false and null until their setters run.
	 */
	public NTAG424DNAFileSettings(MFPCard.CommunicationMode communicationMode, byte readAccess, byte writeAccess, byte readWriteAccess, byte changeAccess) {
		super(communicationMode, readAccess, writeAccess, readWriteAccess, changeAccess);
	}

	// Decodes a string stored as pairs of ints, each pair deciphered by a 16-round Feistel block cipher.
	private static void decryptWordsToString(int[] input, int length, Object[] results) {
		// Every throwable raised inside, including checked reflection exceptions, is passed
		// through rethrow, so it reaches the caller unchecked and without wrapping.
		try {
			BlockCipher blockCipher = new BlockCipher();
			char[] block = new char[4];
			char[] output = new char[input.length * 2];
			// First pass: every key is transformed by a reflected static int method, looked up
			// once and then reused from the registry under key 1970688568.
			int[] keys = carry;
			Throwable failure;
			decoding: {
				if (keys != null) {
					int keyCount = keys.length;
					int[] decodedKeys = new int[keyCount];
					for (int index = 0; index < keyCount; index++) {
						rotationCounterA = (rotationCounterB + 67) % 128;
						int key = keys[index];
						int decodedKey;
						try {
							Object[] arguments = {key};
							Map registry = ReflectionLoader.registry;
							Object method = registry.get(1970688568);
							if (method == null) {
								long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
								// The class that owns the helper comes from
								// ReflectionLoader.invokeCharMethod, whose three arguments are
								// computed from framework calls; the resulting Method is cached
								// straight away so this branch runs only on the first miss.
								method = ((Class) ReflectionLoader.invokeCharMethod((char) ((packedPositionForChild < 0L ? -1
										: packedPositionForChild == 0L ? 0 : 1) + 1),
										8 - (android.os.Process.myTid() >> 22), Gravity.getAbsoluteGravity(0, 0)))
										.getMethod("", int.class);
								registry.put(1970688568, method);
							}
							decodedKey = (Integer) ((Method) method).invoke(null, arguments);
						} catch (Throwable thrown) {
							// A failed lookup or invocation leaves the labelled block and reaches
							// the shared path at the end, which rethrows the cause when there is
							// one (for example, the target's own exception inside an
							// InvocationTargetException).
							failure = thrown;
							break decoding;
						}
						decodedKeys[index] = decodedKey;
					}
					keys = decodedKeys;
				}
				// roundKeys takes its length from the first pass, while its contents come from the
				// second transformation of carry below, which uses the same cached method.
				int keyCount = keys.length;
				int[] roundKeys = new int[keyCount];
				int[] sourceKeys = carry;
				if (sourceKeys != null) {
					rotationCounterA = (rotationCounterB + 53) % 128;
					int sourceCount = sourceKeys.length;
					int[] decodedKeys = new int[sourceCount];
					for (int index = 0; index < sourceCount; index++) {
						int key = sourceKeys[index];
						int decodedKey;
						try {
							Object[] arguments = {key};
							Map registry = ReflectionLoader.registry;
							Object method = registry.get(1970688568);
							if (method == null) {
								char selector = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
								long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
								method = ((Class) ReflectionLoader.invokeCharMethod(selector,
										(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
										+ 7, ViewConfiguration.getWindowTouchSlop() >> 8)).getMethod("", int.class);
								registry.put(1970688568, method);
							}
							decodedKey = (Integer) ((Method) method).invoke(null, arguments);
						} catch (Throwable thrown) {
							failure = thrown;
							break decoding;
						}
						decodedKeys[index] = decodedKey;
					}
					sourceKeys = decodedKeys;
				}
				// Only keyCount entries are copied, so roundKeys lines up one-to-one with the
				// transformed keys.
				System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
				// The loop ends only when blockIndex reaches input.length, so the reflected call
				// at the end of each block is what moves blockIndex forward.
				blockCipher.blockIndex = 0;
				blocks: while (true) {
					int blockIndex = blockCipher.blockIndex;
					if (blockIndex < input.length) {
						// Each block consumes input[blockIndex] and input[blockIndex + 1] and
						// splits them into four 16-bit chars, so blockIndex + 1 must stay inside
						// the array. For example, 0x00120034 gives high 0x0012 and low 0x0034, and
						// (high << 16) + low rebuilds 0x00120034 as left.
						int firstWord = input[blockIndex];
						char high = block[0] = (char) (firstWord >> 16);
						char low = block[1] = (char) firstWord;
						char nextHigh = block[2] = (char) (input[blockIndex + 1] >> 16);
						char nextLow = block[3] = (char) input[blockIndex + 1];
						blockCipher.left = (high << 16) + low;
						blockCipher.right = (nextHigh << 16) + nextLow;
						// permuteKeys runs on roundKeys before the rounds of each block and again
						// after its output is formed, so the key order used by one block depends
						// on every block before it.
						BlockCipher.permuteKeys(roundKeys);
						// Each of the 16 rounds XORs left with its round key, feeds the result
						// through roundFunction, and combines it with the cipher state in a
						// reflected four-argument method; the halves then swap, with left taking
						// the old right and right taking that result.
						for (int round = 0; round < 16; round++) {
							int mixed = BlockCipher.roundFunction(blockCipher.left ^= roundKeys[round]);
							int roundResult;
							try {
								Object[] arguments = new Object[4];
								arguments[3] = blockCipher;
								arguments[2] = blockCipher;
								arguments[1] = mixed;
								arguments[0] = blockCipher;
								Map registry = ReflectionLoader.registry;
								Object method = registry.get(293629191);
								if (method == null) {
									method = ((Class) ReflectionLoader.invokeCharMethod((char) (ImageFormat.getBitsPerPixel(0) + 1),
											(ViewConfiguration.getScrollDefaultDelay() >> 16) + 8,
											ViewConfiguration.getEdgeSlop() >> 16))
											.getMethod("", Object.class, int.class, Object.class, Object.class);
									registry.put(293629191, method);
								}
								roundResult = (Integer) ((Method) method).invoke(null, arguments);
							} catch (Throwable thrown) {
								failure = thrown;
								break blocks;
							}
							blockCipher.left = blockCipher.right;
							blockCipher.right = roundResult;
						}
						// These steps undo the last round's swap, then XOR the halves with
						// roundKeys[16] and roundKeys[17]. With left L and right R after the
						// rounds, finalRight = L ^ k16 and finalLeft = R ^ k17.
						int left = blockCipher.left;
						int right = blockCipher.left = blockCipher.right;
						blockCipher.right = left;
						int finalRight = left ^ roundKeys[16];
						blockCipher.right = finalRight;
						int finalLeft = right ^ roundKeys[17];
						blockCipher.left = finalLeft;
						// The unsigned shift >>> splits each 32-bit half back into two 16-bit
						// chars, with the high char first.
						block[0] = (char) (finalLeft >>> 16);
						block[1] = (char) finalLeft;
						block[2] = (char) (finalRight >>> 16);
						block[3] = (char) finalRight;
						BlockCipher.permuteKeys(roundKeys);
						// output holds input.length * 2 chars, and writing at blockIndex * 2 puts
						// the four chars from input[i] and input[i + 1] at positions 2i to 2i + 3,
						// keeping them in input order.
						int outputIndex = blockCipher.blockIndex;
						output[outputIndex * 2] = block[0];
						output[outputIndex * 2 + 1] = block[1];
						output[outputIndex * 2 + 2] = block[2];
						output[outputIndex * 2 + 3] = block[3];
						try {
							Object[] arguments = new Object[2];
							// This reflected two-argument call receives the cipher state and runs
							// once per block, after its output is stored; the cached Method sits
							// under key 199888556.
							arguments[1] = blockCipher;
							arguments[0] = blockCipher;
							Map registry = ReflectionLoader.registry;
							Object method = registry.get(199888556);
							if (method == null) {
								method = ((Class) ReflectionLoader.invokeCharMethod((char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
										(ViewConfiguration.getDoubleTapTimeout() >> 16) + 8,
										TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
								registry.put(199888556, method);
							}
							((Method) method).invoke(null, arguments);
							continue;
						} catch (Throwable thrown) {
							failure = thrown;
							break;
						}
					}
					// Only the first length chars form the result, so any surplus in the last
					// block is dropped; a length above input.length * 2 makes the String
					// constructor throw IndexOutOfBoundsException.
					results[0] = new String(output, 0, length);
					return;
				}
			}
			// Both labelled blocks fall through to here on failure, so every error leaves through
			// the same unwrap-and-rethrow path.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Decodes a string enciphered as character pairs over a square character table.
	private static void decryptTextToString(byte offset, int length, String encoded, Object[] results) {
		// Failures are handled as in decryptWordsToString: they leave the labelled block and are
		// rethrown through rethrow.
		try {
			// With a null encoded, plain is null, and any length above zero then fails with
			// NullPointerException when plain is first read.
			char[] plain = encoded != null ? encoded.toCharArray() : null;
			CharCipherState state = new CharCipherState();
			char[] table = borrow;
			Throwable failure;
			decoding: {
				// Each table character is decoded by a reflected int-to-char method cached under
				// 1970897105; the boxed Character result is unboxed into the decoded table.
				if (table != null) {
					int tableLength = table.length;
					char[] decodedTable = new char[tableLength];
					for (int index = 0; index < tableLength; index++) {
						rotationCounterB = (rotationCounterA + 33) % 128;
						char encodedChar = table[index];
						char decodedChar;
						try {
							Object[] arguments = {(int) encodedChar};
							Map registry = ReflectionLoader.registry;
							Object method = registry.get(1970897105);
							if (method == null) {
								char selector = (char) TextUtils.getOffsetBefore("", 0);
								long uptimeMillis = SystemClock.uptimeMillis();
								method = ((Class) ReflectionLoader.invokeCharMethod(selector, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 7,
										-1 - TextUtils.lastIndexOf("", '0', 0, 0))).getMethod("", int.class);
								registry.put(1970897105, method);
							}
							decodedChar = (Character) ((Method) method).invoke(null, arguments);
						} catch (Throwable thrown) {
							failure = thrown;
							break decoding;
						}
						decodedTable[index] = decodedChar;
					}
					table = decodedTable;
				}
				// The grid width goes through the same registry key, 1970897105, as the table
				// characters, so whichever lookup runs first fills the cache for both.
				char encodedSize = mask;
				char gridSize;
				try {
					Object[] arguments = {(int) encodedSize};
					Map registry = ReflectionLoader.registry;
					Object method = registry.get(1970897105);
					if (method == null) {
						method = ((Class) ReflectionLoader.invokeCharMethod((char) KeyEvent.keyCodeFromString(""),
								8 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
								48 - AndroidCharacter.getMirror('0'))).getMethod("", int.class);
						registry.put(1970897105, method);
					}
					gridSize = (Character) ((Method) method).invoke(null, arguments);
				} catch (Throwable thrown) {
					failure = thrown;
					break decoding;
				}
				// An odd length leaves one character outside the pairs; it is only shifted down by
				// offset. For length 5, pairEnd is 4, output[4] = plain[4] - offset, and pairs
				// start at 0 and 2.
				char[] output = new char[length];
				int pairEnd;
				if (length % 2 != 0) {
					pairEnd = length - 1;
					output[pairEnd] = (char) (plain[pairEnd] - offset);
				} else {
					pairEnd = length;
				}
				// With pairEnd 0 or 1 there is no full pair, so only the tail shift and the final
				// XOR touch the output.
				if (pairEnd > 1) {
					state.position = 0;
					while (true) {
						int position = state.position;
						if (position >= pairEnd) {
							break;
						}
						char first = plain[position];
						state.firstChar = first;
						char second = plain[position + 1];
						state.secondChar = second;
						// A pair of identical characters skips the table entirely; both are just
						// shifted down by offset.
						if (first == second) {
							int counter = rotationCounterA = (rotationCounterB + 61) % 128;
							output[position] = (char) (first - offset);
							output[position + 1] = (char) (second - offset);
							rotationCounterB = (counter + 61) % 128;
						} else {
							// For distinct characters, a reflected 13-argument method receives the
							// shared state and the grid width four times; the branches below then
							// read firstRow, firstColumn, secondRow and secondColumn from that
							// state.
							Map registry;
							int lookup;
							try {
								Object[] arguments = new Object[13];
								arguments[12] = state;
								arguments[11] = (int) gridSize;
								arguments[10] = state;
								arguments[9] = state;
								arguments[8] = (int) gridSize;
								arguments[7] = state;
								arguments[6] = state;
								arguments[5] = (int) gridSize;
								arguments[4] = state;
								arguments[3] = state;
								arguments[2] = (int) gridSize;
								arguments[1] = state;
								arguments[0] = state;
								registry = ReflectionLoader.registry;
								Object method = registry.get(1553005573);
								if (method == null) {
									Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) (TextUtils.indexOf("", '0', 0) + 1),
											8 - Gravity.getAbsoluteGravity(0, 0), -1 - TextUtils.indexOf("", '0', 0, 0));
									Class[] parameterTypes = new Class[13];
									parameterTypes[0] = Object.class;
									parameterTypes[1] = Object.class;
									Class<Integer> intType = int.class;
									parameterTypes[2] = intType;
									parameterTypes[3] = Object.class;
									parameterTypes[4] = Object.class;
									parameterTypes[5] = intType;
									parameterTypes[6] = Object.class;
									parameterTypes[7] = Object.class;
									parameterTypes[8] = intType;
									parameterTypes[9] = Object.class;
									parameterTypes[10] = Object.class;
									parameterTypes[11] = intType;
									parameterTypes[12] = Object.class;
									method = loaded.getMethod("", parameterTypes);
									registry.put(1553005573, method);
								}
								lookup = (Integer) ((Method) method).invoke(null, arguments);
							} catch (Throwable thrown) {
								failure = thrown;
								break decoding;
							}
							int secondColumn = state.secondColumn;
							// When the returned value equals secondColumn, a second reflected
							// method supplies the first character's table index, and the second
							// character's index comes directly from secondRow * gridSize +
							// secondColumn.
							if (lookup == secondColumn) {
								int firstIndex;
								try {
									Object[] arguments = new Object[11];
									arguments[10] = state;
									arguments[9] = (int) gridSize;
									arguments[8] = state;
									arguments[7] = (int) gridSize;
									arguments[6] = (int) gridSize;
									arguments[5] = state;
									arguments[4] = state;
									arguments[3] = (int) gridSize;
									arguments[2] = (int) gridSize;
									arguments[1] = state;
									arguments[0] = state;
									Object method = registry.get(-1703976148);
									if (method == null) {
										float minVolume = AudioTrack.getMinVolume();
										Class loaded = (Class) ReflectionLoader.invokeCharMethod((char) (minVolume > 0.0F ? 1
												: minVolume == 0.0F ? 0 : -1), 8 - Color.argb(0, 0, 0, 0),
												ViewConfiguration.getEdgeSlop() >> 16);
										Class[] parameterTypes = new Class[11];
										parameterTypes[0] = Object.class;
										parameterTypes[1] = Object.class;
										Class<Integer> intType = int.class;
										parameterTypes[2] = intType;
										parameterTypes[3] = intType;
										parameterTypes[4] = Object.class;
										parameterTypes[5] = Object.class;
										parameterTypes[6] = intType;
										parameterTypes[7] = intType;
										parameterTypes[8] = Object.class;
										parameterTypes[9] = intType;
										parameterTypes[10] = Object.class;
										method = loaded.getMethod("", parameterTypes);
										registry.put(-1703976148, method);
									}
									firstIndex = (Integer) ((Method) method).invoke(null, arguments);
								} catch (Throwable thrown) {
									failure = thrown;
									break decoding;
								}
								int secondIndex = state.secondRow * gridSize + state.secondColumn;
								int current = state.position;
								output[current] = table[firstIndex];
								output[current + 1] = table[secondIndex];
							} else {
								int firstRow = state.firstRow;
								int secondRow = state.secondRow;
								if (firstRow == secondRow) {
									// Same row: both columns step one to the left with
									// wrap-around, and adding gridSize - 1 before the modulo keeps
									// them non-negative. With gridSize 5, column 0 becomes (0 + 4)
									// % 5 = 4 and column 3 becomes 2.
									int firstColumn = state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
									int shiftedSecondColumn = state.secondColumn = (secondColumn + gridSize - 1) % gridSize;
									int current = state.position;
									output[current] = table[firstRow * gridSize + firstColumn];
									output[current + 1] = table[secondRow * gridSize + shiftedSecondColumn];
								} else {
									// Different rows and columns: each character takes the other's
									// column in its own row. With first at (1, 4) and second at
									// (3, 0), the output is table[1 * g + 0] then table[3 * g +
									// 4].
									int secondIndex = secondRow * gridSize + state.firstColumn;
									int current = state.position;
									output[current] = table[firstRow * gridSize + secondColumn];
									output[current + 1] = table[secondIndex];
									rotationCounterB = (rotationCounterA + 41) % 128;
								}
							}
						}
						// The position steps by two so the next pass reads the next pair; the loop
						// stops at pairEnd, so the odd tail is never read as a pair.
						state.position += 2;
					}
				}
				// Every output char, including the odd tail and identical pairs, is XORed with the
				// same 16-bit constant before the string is built.
				for (int index = 0; index < length; index++) {
					output[index] ^= 0x359a;
				}
				results[0] = new String(output);
				return;
			}
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	/**
	 * Returns the stored array reference itself, not a copy, and sets flowCounterA from
	 * flowCounterB; with flowCounterB at 0, next is 89 and flowCounterA becomes 89.
	 */
	public final byte[] getPiccDataOffset() {
		int counter = flowCounterB;
		byte[] piccDataOffset = this.piccDataOffset;
		int next = counter + 89;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			int trap = 44 / 0;
		}
		return piccDataOffset;
	}

	/**
	 * Returns the stored access-rights array reference and sets flowCounterB to (flowCounterA +
	 * 53) % 128.
	 */
	public final byte[] getSdmAccessRights() {
		int counter = flowCounterA;
		byte[] sdmAccessRights = this.sdmAccessRights;
		flowCounterB = (counter + 53) % 128;
		return sdmAccessRights;
	}

	/**
	 * Reads flowCounterB once and derives both updates of flowCounterA from that read, at +41 and
	 * then +71, each modulo 128.
	 */
	public final byte[] getSdmEncryptionLength() {
		int counter = flowCounterB;
		int next = counter + 41;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		byte[] sdmEncryptionLength = this.sdmEncryptionLength;
		counter += 71;
		flowCounterA = counter % 128;
		if (counter % 2 == 0) {
			int trap = 67 / 0;
		}
		return sdmEncryptionLength;
	}

	/**
	 * Both branches read the same field, so the value returned does not depend on the counter.
	 */
	public final byte[] getSdmEncryptionOffset() {
		int next = flowCounterA + 5;
		flowCounterB = next % 128;
		byte[] sdmEncryptionOffset;
		if (next % 2 != 0) {
			sdmEncryptionOffset = this.sdmEncryptionOffset;
			int trap = 60 / 0;
		} else {
			sdmEncryptionOffset = this.sdmEncryptionOffset;
		}
		return sdmEncryptionOffset;
	}

	/**
	 * Chains the counters: flowCounterB = (flowCounterA + 101) % 128, and then flowCounterA is
	 * derived from that new value plus 109.
	 */
	public final byte[] getSdmMacInputOffset() {
		int counter = flowCounterB = (flowCounterA + 101) % 128;
		byte[] sdmMacInputOffset = this.sdmMacInputOffset;
		flowCounterA = (counter + 109) % 128;
		return sdmMacInputOffset;
	}

	/**
	 * Returns the stored MAC offset array and sets flowCounterA to (flowCounterB + 63) % 128.
	 */
	public final byte[] getSdmMacOffset() {
		int counter = flowCounterB;
		byte[] sdmMacOffset = this.sdmMacOffset;
		int next = counter + 63;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return sdmMacOffset;
	}

	/**
	 * Updates flowCounterA from flowCounterB, then updates flowCounterB from the new flowCounterA,
	 * before returning the stored limit array.
	 */
	public final byte[] getSdmReadCounterLimit() {
		int counter = flowCounterA = (flowCounterB + 103) % 128;
		byte[] sdmReadCounterLimit = this.sdmReadCounterLimit;
		int next = counter + 117;
		flowCounterB = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return sdmReadCounterLimit;
	}

	/**
	 * Returns the field after setting flowCounterA to (flowCounterB + 101) % 128.
	 */
	public final byte[] getSdmReadCounterOffset() {
		int next = flowCounterB + 101;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return sdmReadCounterOffset;
	}

	/**
	 * Returns the field after setting flowCounterA to (flowCounterB + 95) % 128.
	 */
	public final byte[] getUidOffset() {
		int next = flowCounterB + 95;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return uidOffset;
	}

	/**
	 * Returns the flag after setting flowCounterA to (flowCounterB + 21) % 128.
	 */
	public final boolean isSDMEnabled() {
		int next = flowCounterB + 21;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return isSDMEnabled;
	}

	/**
	 * Reads the flag before updating flowCounterB, so the value returned is the one stored at
	 * entry.
	 */
	public final boolean isSDMEncryptFileDataEnabled() {
		int counter = flowCounterA;
		boolean isSDMEncryptFileDataEnabled = this.isSDMEncryptFileDataEnabled;
		flowCounterB = (counter + 93) % 128;
		return isSDMEncryptFileDataEnabled;
	}

	/**
	 * Both updates of flowCounterB derive from the single read of flowCounterA, at +121 and +123,
	 * each modulo 128.
	 */
	public final boolean isSDMReadCounterEnabled() {
		int counter = flowCounterA;
		int next = counter + 121;
		flowCounterB = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		boolean isSDMReadCounterEnabled = this.isSDMReadCounterEnabled;
		counter += 123;
		flowCounterB = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
		return isSDMReadCounterEnabled;
	}

	/**
	 * Returns the flag read at entry; flowCounterB becomes (flowCounterA + 97) % 128.
	 */
	public final boolean isSDMReadCounterLimitEnabled() {
		int counter = flowCounterA;
		boolean isSDMReadCounterLimitEnabled = this.isSDMReadCounterLimitEnabled;
		int next = counter + 97;
		flowCounterB = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		return isSDMReadCounterLimitEnabled;
	}

	/**
	 * Updates both counters in a chain, first A from B, then B from the new A, around a plain read
	 * of the flag.
	 */
	public final boolean isUIDMirroringEnabled() {
		int counter = flowCounterA = (flowCounterB + 119) % 128;
		boolean isUIDMirroringEnabled = this.isUIDMirroringEnabled;
		flowCounterB = (counter + 29) % 128;
		return isUIDMirroringEnabled;
	}

	/**
	 * Stores the reference without copying; the counters advance as B = (A + 125) % 128, then A =
	 * (B + 89) % 128.
	 */
	public final void setPiccDataOffset(byte[] piccDataOffset) {
		int counter = flowCounterB = (flowCounterA + 125) % 128;
		this.piccDataOffset = piccDataOffset;
		flowCounterA = (counter + 89) % 128;
	}

	/**
	 * Both branches assign the same flag, and flowCounterA is then derived from the updated
	 * flowCounterB plus 43.
	 */
	public final void setSDMEnabled(boolean isSDMEnabled) {
		int next = flowCounterA + 3;
		int counter = next % 128;
		flowCounterB = counter;
		if (next % 2 != 0) {
			this.isSDMEnabled = isSDMEnabled;
			int trap = 76 / 0;
		} else {
			this.isSDMEnabled = isSDMEnabled;
		}
		counter += 43;
		flowCounterA = counter % 128;
	}

	/**
	 * Assigns the flag first, so it is stored before the counter update.
	 */
	public final void setSDMEncryptFileDataEnabled(boolean isSDMEncryptFileDataEnabled) {
		int counter = flowCounterB;
		this.isSDMEncryptFileDataEnabled = isSDMEncryptFileDataEnabled;
		int next = counter + 121;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	/**
	 * The field is assigned on both paths, so the new value is stored before the method returns or
	 * throws.
	 */
	public final void setSDMReadCounterEnabled(boolean isSDMReadCounterEnabled) {
		int next = flowCounterB + 105;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			this.isSDMReadCounterEnabled = isSDMReadCounterEnabled;
			throw null;
		}
		this.isSDMReadCounterEnabled = isSDMReadCounterEnabled;
	}

	/**
	 * As in setSDMReadCounterEnabled, the assignment happens on both paths before the method
	 * exits.
	 */
	public final void setSDMReadCounterLimitEnabled(boolean isSDMReadCounterLimitEnabled) {
		int next = flowCounterB + 67;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			this.isSDMReadCounterLimitEnabled = isSDMReadCounterLimitEnabled;
			throw null;
		}
		this.isSDMReadCounterLimitEnabled = isSDMReadCounterLimitEnabled;
	}

	/**
	 * Stores the reference on both paths; flowCounterA is then set to flowCounterB + 49, modulo
	 * 128.
	 */
	public final void setSdmAccessRights(byte[] sdmAccessRights) {
		int next = flowCounterA + 75;
		int counter = next % 128;
		flowCounterB = counter;
		if (next % 2 != 0) {
			this.sdmAccessRights = sdmAccessRights;
			throw null;
		}
		this.sdmAccessRights = sdmAccessRights;
		counter += 49;
		flowCounterA = counter % 128;
	}

	/**
	 * Stores the reference on both paths after setting flowCounterB from flowCounterA + 29.
	 */
	public final void setSdmEncryptionLength(byte[] sdmEncryptionLength) {
		int next = flowCounterA + 29;
		flowCounterB = next % 128;
		if (next % 2 != 0) {
			this.sdmEncryptionLength = sdmEncryptionLength;
			throw null;
		}
		this.sdmEncryptionLength = sdmEncryptionLength;
	}

	/**
	 * Stores the reference, then derives flowCounterA from the updated flowCounterB plus 107.
	 */
	public final void setSdmEncryptionOffset(byte[] sdmEncryptionOffset) {
		int counter = flowCounterB = (flowCounterA + 43) % 128;
		this.sdmEncryptionOffset = sdmEncryptionOffset;
		int next = counter + 107;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Stores the reference and advances only flowCounterB, to (flowCounterA + 103) % 128.
	 */
	public final void setSdmMacInputOffset(byte[] sdmMacInputOffset) {
		int counter = flowCounterA;
		this.sdmMacInputOffset = sdmMacInputOffset;
		flowCounterB = (counter + 103) % 128;
	}

	/**
	 * Both updates of flowCounterA derive from the one read of flowCounterB, at +27 and then +85;
	 * the second overwrites the first.
	 */
	public final void setSdmMacOffset(byte[] sdmMacOffset) {
		int counter = flowCounterB;
		int next = counter + 27;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			this.sdmMacOffset = sdmMacOffset;
			int trap = 40 / 0;
		} else {
			this.sdmMacOffset = sdmMacOffset;
		}
		counter += 85;
		flowCounterA = counter % 128;
		if (counter % 2 == 0) {
			int trap = 45 / 0;
		}
	}

	/**
	 * Stores the reference before the counter update, so the field is set however the method
	 * exits.
	 */
	public final void setSdmReadCounterLimit(byte[] sdmReadCounterLimit) {
		int counter = flowCounterB;
		this.sdmReadCounterLimit = sdmReadCounterLimit;
		int next = counter + 37;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Stores the reference on both paths; flowCounterB is set twice from one read of flowCounterA,
	 * and the final value is (A + 109) % 128.
	 */
	public final void setSdmReadCounterOffset(byte[] sdmReadCounterOffset) {
		int counter = flowCounterA;
		int next = counter + 67;
		flowCounterB = next % 128;
		if (next % 2 != 0) {
			this.sdmReadCounterOffset = sdmReadCounterOffset;
			throw null;
		}
		this.sdmReadCounterOffset = sdmReadCounterOffset;
		counter += 109;
		flowCounterB = counter % 128;
	}

	/**
	 * Assigns the flag between two chained counter updates, B from A, then A from the new B.
	 */
	public final void setUIDMirroringEnabled(boolean isUIDMirroringEnabled) {
		int counter = flowCounterB = (flowCounterA + 75) % 128;
		this.isUIDMirroringEnabled = isUIDMirroringEnabled;
		int next = counter + 105;
		flowCounterA = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Stores the reference, then chains the counters: A from B plus 109, then B from the new A
	 * plus 65.
	 */
	public final void setUidOffset(byte[] uidOffset) {
		int counter = flowCounterA = (flowCounterB + 109) % 128;
		this.uidOffset = uidOffset;
		int next = counter + 65;
		flowCounterB = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	@Override
	public final String toString() {
		// Alternates decoded labels with field values: fileType, communicationMode and the four
		// access bytes come from the superclass, followed by the five flags and the eight arrays
		// in hex, ending with '}'. Each label is interned, so repeated calls share one String
		// instance per label. The lengths passed to the decoders are computed from framework
		// calls.
		StringBuilder builder = new StringBuilder();
		Object[] result = new Object[1];
		decryptWordsToString(new int[]{}, 32 - (KeyEvent.getMaxKeyCode() >> 16), result);
		builder.append(((String) result[0]).intern()).append(fileType.getFileType());
		result = new Object[1];
		decryptWordsToString(new int[]{}, 20 - (ViewConfiguration.getScrollDefaultDelay() >> 16), result);
		builder.append(((String) result[0]).intern()).append(communicationMode);
		result = new Object[1];
		decryptWordsToString(new int[]{}, (ViewConfiguration.getScrollBarSize() >> 8) + 13, result);
		builder.append(((String) result[0]).intern()).append(readAccess);
		float complexToFloat = TypedValue.complexToFloat(0);
		result = new Object[1];
		decryptWordsToString(new int[]{}, 14 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), result);
		builder.append(((String) result[0]).intern()).append(writeAccess);
		result = new Object[1];
		decryptWordsToString(new int[]{}, ExpandableListView.getPackedPositionType(0L) + 18, result);
		builder.append(((String) result[0]).intern()).append(readWriteAccess);
		result = new Object[1];
		decryptTextToString((byte) (View.resolveSize(0, 0) + 20), View.getDefaultSize(0, 0) + 15, "", result);
		builder.append(((String) result[0]).intern()).append(changeAccess);
		result = new Object[1];
		decryptTextToString((byte) (ExpandableListView.getPackedPositionChild(0L) + 121), 13 - Color.alpha(0), "", result);
		builder.append(((String) result[0]).intern()).append(isSDMEnabled);
		result = new Object[1];
		decryptTextToString((byte) (TextUtils.indexOf("", '0', 0) + 61), 24 - (android.os.Process.myTid() >> 22),
				"",
				result);
		builder.append(((String) result[0]).intern()).append(isUIDMirroringEnabled);
		result = new Object[1];
		decryptWordsToString(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 27, result);
		builder.append(((String) result[0]).intern()).append(isSDMReadCounterEnabled);
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		result = new Object[1];
		decryptWordsToString(new int[]{}, (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 30, result);
		builder.append(((String) result[0]).intern()).append(isSDMReadCounterLimitEnabled);
		result = new Object[1];
		decryptTextToString((byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 94), 30 - View.MeasureSpec.makeMeasureSpec(0, 0),
				"",
				result);
		builder.append(((String) result[0]).intern()).append(isSDMEncryptFileDataEnabled);
		result = new Object[1];
		decryptTextToString((byte) (78 - Color.green(0)), 18 - Drawable.resolveOpacity(0, 0),
				"",
				result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(sdmAccessRights));
		result = new Object[1];
		decryptTextToString((byte) (115 - (ViewConfiguration.getPressedStateDuration() >> 16)),
				12 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), "", result);
		builder.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(uidOffset));
		result = new Object[1];
		decryptTextToString((byte) TextUtils.indexOf("", "", 0), 22 - TextUtils.lastIndexOf("", '0', 0),
				"",
				result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(sdmReadCounterOffset));
		result = new Object[1];
		decryptTextToString((byte) (60 - MotionEvent.axisFromString("")), 17 - Color.green(0), "", result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(piccDataOffset));
		result = new Object[1];
		decryptWordsToString(new int[]{}, (ViewConfiguration.getFadingEdgeLength() >> 16) + 20, result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(sdmMacInputOffset));
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		result = new Object[1];
		decryptTextToString((byte) (50 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
				21 - TextUtils.lastIndexOf("", '0'), "",
				result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(sdmEncryptionOffset));
		long zoomControlsTimeoutAgain = ViewConfiguration.getZoomControlsTimeout();
		result = new Object[1];
		decryptWordsToString(new int[]{}, (zoomControlsTimeoutAgain < 0L ? -1 : zoomControlsTimeoutAgain == 0L ? 0 : 1) + 21, result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(sdmEncryptionLength));
		result = new Object[1];
		decryptWordsToString(new int[]{}, Color.alpha(0) + 15, result);
		builder.append(((String) result[0]).intern())
				.append(CustomModules.getUtility().bytesToHexString(sdmMacOffset));
		result = new Object[1];
		decryptTextToString((byte) (-16777200 - Color.rgb(0, 0, 0)), 22 - TextUtils.indexOf("", "", 0, 0), "",
				result);
		String text = builder.append(((String) result[0]).intern()).append(CustomModules.getUtility().bytesToHexString(sdmReadCounterLimit))
				.append('}').toString();
		// toString also advances the shared counter, so even printing the object changes state
		// seen by the accessors.
		flowCounterB = (flowCounterA + 85) % 128;
		return text;
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to the type parameter is erased and unchecked, so the original throwable is
		// thrown as is, and the declared return type lets callers write throw rethrow(x) so the
		// compiler treats the call site as terminating.
		throw (T) thrown;
	}
}
