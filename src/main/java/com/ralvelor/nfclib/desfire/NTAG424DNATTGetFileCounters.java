/*
 * Builds a command that asks the tag for a file's counters (CLA 0x90, INS 0xF6) and keeps the
 * reply. The constructor reads the file's communication mode and two 4-bit access values from its
 * SDM access rights, and these values decide whether authentication is needed and which mode the
 * command and response use. Once generateAPDU has been sent, handleResponse checks the status,
 * prints the reply as hex after a label decoded at run time by DECODE, keeps the first five bytes
 * and marks execution over, and returnResponse hands those bytes back. Static counters
 * opState/opStateNext and opCounter/opCounterNext are shared by all instances and advanced modulo
 * 128 as the methods run.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.protection.crypto.BlockCipher;
import com.ralvelor.nfclib.CustomModules;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

class NTAG424DNATTGetFileCounters extends AbstractMIFAREPrimeCommand {
    private final MFPCard.CommunicationMode mCommunicationMode;
    private final int fileNumber;
    /**
     * High nibble of SDM access rights byte 1; if this or sdmCtrAccess is 0x0E,
     * isAuthenticationRequired returns false.
     */
    private final byte sdmReadAccess;
    private final byte sdmCtrAccess;

    /**
     * First five bytes of a stored reply; null until handleResponse stores a reply that passes its
     * length check.
     */
    private byte[] getFileCounterResponse;
    NTAG424DNATTGetFileCounters(int fileNumber, NTAG424DNATTFileSettings ntag424DnaTtFileSetting){
        this.fileNumber = fileNumber;

        this.mCommunicationMode = ntag424DnaTtFileSetting.getCommunicationMode();

        // Needs at least two bytes, because both index 0 and index 1 are read.
        byte[] accessRights = ntag424DnaTtFileSetting.getSdmAccessRights();
        // The mask drops sign extension: with rights {0x2E, 0xF1}, (byte)0xF1 >> 4 is -1, and &
        // 0x0F gives sdmReadAccess 0x0F, while 0x2E & 0x0F gives sdmCtrAccess 0x0E.
        this.sdmReadAccess = (byte)((accessRights[1] >> 0x04) & 0x0F);
        this.sdmCtrAccess = (byte) (accessRights[0] & 0x0F);

    }


    @Override
    public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {

        MIFAREPrimeAPDU getFileCounterCmd = new MIFAREPrimeAPDU((byte) 0x90,
                (byte) 0xF6, (byte) 0x00, (byte) 0x00);

        // The cast keeps only the low 8 bits of fileNumber, so 0x105 would be sent as file 0x05.
        getFileCounterCmd.setCommandHeader(new byte[]{(byte) fileNumber});

        int state = opState + 109;
        opStateNext = state % 128;
        if (state % 2 == 0) {
            throw null;
        }

        return getFileCounterCmd;
    }

    @Override
    public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isAESAuthenticated) {
        // If sdmReadAccess is 0x0E the command goes Plain; otherwise the file's own mode is used
        // unless the sdmCtrAccess check also routes it to Plain.
        if (sdmReadAccess != 0x0E) {
            int state = opState + 11;
            opStateNext = state % 128;
            if (state % 2 == 0 ? sdmCtrAccess != 0x6A : sdmCtrAccess != 0x0E) {
                return mCommunicationMode;
            }
        }
        MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
        opState = (opStateNext + 53) % 128;
        return mode;
    }

    @Override
    public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isAESAuthenticated) {
        int state = opState + 11;
        opStateNext = state % 128;
        // Same rule as getCommandCommunicationMode, applied to the reply: the file's mode is kept
        // only when both nibble checks pass, and Plain is used otherwise.
        if ((state % 2 == 0 ? sdmReadAccess != 0x3D : sdmReadAccess != 0x0E) && (sdmCtrAccess != 0x0E)) {
            return mCommunicationMode;
        }
        MFPCard.CommunicationMode mode = MFPCard.CommunicationMode.Plain;
        opState = (opStateNext + 75) % 128;
        return mode;
    }

    @Override
    public void handleResponse(ResponseAPDU apdu) {
        // The status word is checked before any reply data is read.
        Error.checkForISO7816Error(apdu.getResponseCode());

        byte[] responseData = apdu.getResponseData();
        PrintStream out = System.out;
        StringBuilder builder = new StringBuilder();
        int[] encoded = {-916955693, -2037223272, 1472986633, -532714171, -913075124, 1164750784, 1086768510,
                1346182131, -422117150, -1761042640, 576015, -2087758427};
        // length is the number of decoded chars used as the log label; decoded holds 24 chars, two
        // per int in encoded.
        int length = 23 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] decodedText = new Object[1];
        DECODE(encoded, length, decodedText);
        // The reply bytes are printed to System.out as hex right after the label.
        out.println(builder.append(((String) decodedText[0]).intern()).append(CustomModules.getUtility().bytesToHexString(responseData)).toString());

        // A null reply, or one that fails the length check, leaves getFileCounterResponse
        // unchanged.
        if (responseData != null) {
            int state = opStateNext + 109;
            int next = state % 128;
            opState = next;
            if (state % 2 != 0 ? responseData.length >= 2 : responseData.length >= 5) {
                next += 73;
                opStateNext = next % 128;
                if (next % 2 == 0) {
                    // copyOfRange pads with zero bytes when the reply is shorter than 5, so the
                    // stored array always has 5 bytes.
                    getFileCounterResponse = Arrays.copyOfRange(responseData, 0, 5);
                } else {
                    getFileCounterResponse = Arrays.copyOfRange(responseData, 0, 5);
                }
            }
        }
        // Reached whether or not a reply was stored.
        setExecutionOver(true);
    }

    @Override
    public Object returnResponse() {
        // Returns the stored array itself rather than a copy, or null if nothing was stored.
        int state = opStateNext = (opState + 97) % 128;
        byte[] response = getFileCounterResponse;
        opState = (state + 115) % 128;
        return response;
    }

    @Override
    public boolean isAuthenticationRequired() {
        // Authentication is required only when neither nibble is 0x0E; for example, sdmReadAccess
        // 0x0F with sdmCtrAccess 0x0E gives false.
        if (sdmReadAccess != 0x0E) {
            int state = (opState + 21) % 128;
            opStateNext = state;
            if (sdmCtrAccess != 0x0E) {
                state += 109;
                opState = state % 128;
                return true;
            }
        }
        return false;
    }

	// Key for decoding the embedded strings.
	private static int[] keywd = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Turns encoded into text. First each key word is replaced by the result of a static method g,
	 * found by reflection. Then every pair of ints goes through 16 rounds, a swap and two XORs,
	 * giving four chars. result[0] receives the first length chars, and any failure is rethrown
	 * unchecked.
	 */
	private static void DECODE(int[] encoded, int length, Object[] result)
	{
		try {
			// des carries the current pair as left/right, and in index the position of that pair
			// in encoded.
			BlockCipher des = new BlockCipher();
			char[] reg3 = new char[4];
			char[] decoded = new char[encoded.length * 2];
			int[] keyCopy = NTAG424DNATTGetFileCounters.keywd;
			Throwable failure;
			decode: {
				if (keyCopy != null) {
					int state = opCounter + 49;
					opCounterNext = state % 128;
					int keyLength;
					int[] unwrapped;
					int k;
					if (state % 2 == 0) {
						keyLength = keyCopy.length;
						unwrapped = new int[keyLength];
						k = 1;
					} else {
						keyLength = keyCopy.length;
						unwrapped = new int[keyLength];
						k = 0;
					}
					// Each key word is passed through g. The Method is stored in
					// ReflectionLoader.cache under an int key, so later calls skip loadClass and
					// getMethod.
					while (k < keyLength) {
						int loopState = opCounter + 93;
						opCounterNext = loopState % 128;
						if (loopState % 2 == 0) {
							int word = keyCopy[k];
							int value;
							try {
								Object[] args = {word};
								Map cache = ReflectionLoader.cache;
								Object method = cache.get(1970688568);
								if (method == null) {
									method = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0),
											8 - (ViewConfiguration.getFadingEdgeLength() >> 16),
											TextUtils.indexOf("", '0', 0) + 1)).getMethod("g", int.class);
									cache.put(1970688568, method);
								}
								value = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								failure = thrown;
								break decode;
							}
							unwrapped[k] = value;
							k = 0;
							continue;
						}
						int word = keyCopy[k];
						int value;
						try {
							Object[] args = {word};
							Map cache = ReflectionLoader.cache;
							Object method = cache.get(1970688568);
							if (method == null) {
								char first = (char) (android.os.Process.myTid() >> 22);
								float complexToFloat = TypedValue.complexToFloat(0);
								method = ((Class) ReflectionLoader.loadClass(first,
										8 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
										Color.alpha(0))).getMethod("g", int.class);
								cache.put(1970688568, method);
							}
							value = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decode;
						}
						unwrapped[k] = value;
						k++;
					}
					keyCopy = unwrapped;
				}
				// results gets one slot per unwrapped key word and is the round key array for
				// every block.
				int keyLength = keyCopy.length;
				int[] results = new int[keyLength];
				int[] unwrappedKey = NTAG424DNATTGetFileCounters.keywd;
				if (unwrappedKey != null) {
					int count = unwrappedKey.length;
					int[] words = new int[count];
					for (int k = 0; k < count; k++) {
						int word = unwrappedKey[k];
						int value;
						try {
							Object[] args = {word};
							Map cache = ReflectionLoader.cache;
							Object method = cache.get(1970688568);
							if (method == null) {
								method = ((Class) ReflectionLoader.loadClass((char) (-1 - TextUtils.indexOf("", '0')),
										8 - Color.blue(0),
										ViewConfiguration.getMaximumFlingVelocity() >> 16)).getMethod("g", int.class);
								cache.put(1970688568, method);
							}
							value = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break decode;
						}
						words[k] = value;
					}
					unwrappedKey = words;
				}
				// Copies keyLength words, so the unwrapped key must be at least as long as
				// keyCopy; both come from keywd here.
				System.arraycopy(unwrappedKey, 0, results, 0, keyLength);
				des.index = 0;
				blocks:
				while (true) {
					int indx = des.index;
					// The loop ends once des.index reaches encoded.length, and then the string is
					// built.
					if (indx < encoded.length) {
						int word = encoded[indx];
						// Each int splits into a high and a low 16-bit char that are joined back
						// into left and right; for example, word 0x00410042 gives c0 0x0041 and c1
						// 0x0042.
						char c0 = reg3[0] = (char) (word >> 16);
						char c1 = reg3[1] = (char) word;
						char c2 = reg3[2] = (char) (encoded[indx + 1] >> 16);
						char c3 = reg3[3] = (char) encoded[indx + 1];
						des.left = (c0 << 16) + c1;
						des.right = (c2 << 16) + c3;

						BlockCipher.expandKey(results);

						// decyphering
						int step;
						// Each round XORs left with results[i], transforms it, gets the new right
						// from helper h, and moves the old right into left.
						for (int i_1_ = 0; i_1_ < 16; i_1_ += step) {
							int roundState = opCounter + 7;
							opCounterNext = roundState % 128;
							if (roundState % 2 == 0) {
								int mixed = BlockCipher.transform(des.left ^= results[i_1_]);
								int value;
								try {
									Object[] args = new Object[4];
									args[3] = des;
									args[2] = des;
									args[1] = mixed;
									args[0] = des;
									Map cache = ReflectionLoader.cache;
									Object method = cache.get(293629191);
									if (method == null) {
										method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getTrimmedLength(""),
												View.combineMeasuredStates(0, 0) + 8,
												48 - AndroidCharacter.getMirror('0')))
												.getMethod("h", Object.class, int.class, Object.class, Object.class);
										cache.put(293629191, method);
									}
									value = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable thrown) {
									failure = thrown;
									// A failed h call leaves the block loop and is rethrown below.
									break blocks;
								}
								des.left = des.right;
								des.right = value;
								step = 4;
							} else {
								int mixed = BlockCipher.transform(des.left ^= results[i_1_]);
								int value;
								try {
									Object[] args = new Object[4];
									args[3] = des;
									args[2] = des;
									args[1] = mixed;
									args[0] = des;
									Map cache = ReflectionLoader.cache;
									Object method = cache.get(293629191);
									if (method == null) {
										method = ((Class) ReflectionLoader.loadClass(
												(char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
												8 - Color.alpha(0), Color.green(0)))
												.getMethod("h", Object.class, int.class, Object.class, Object.class);
										cache.put(293629191, method);
									}
									value = (Integer) ((Method) method).invoke(null, args);
								} catch (Throwable thrown) {
									failure = thrown;
									break blocks;
								}
								des.left = des.right;
								des.right = value;
								step = 1;
							}
						}

						// swapping left and right in the end of the transform function
						int oldLeft = des.left;
						int newLeft = des.left = des.right;
						des.right = oldLeft;
						// results[16] and results[17] are XORed into the final halves, so the key
						// must hold at least 18 words; keywd has 18.
						int right = oldLeft ^ results[16];
						des.right = right;
						int left = newLeft ^ results[17];
						des.left = left;

						// converting int to char
						reg3[0] = (char) (left >>> 16);
						reg3[1] = (char) left;
						reg3[2] = (char) (right >>> 16);
						reg3[3] = (char) right;

						BlockCipher.expandKey(results);
						int position = des.index;

						// The four chars fill decoded[2*index .. 2*index+3]; with 12 ints, the
						// last pair at index 10 fills up to decoded[23].
						decoded[position * 2] = reg3[0];
						decoded[position * 2 + 1] = reg3[1];
						decoded[position * 2 + 2] = reg3[2];
						decoded[position * 2 + 3] = reg3[3];
						try {
							Object[] args = new Object[2];
							args[1] = des;
							args[0] = des;
							Map cache = ReflectionLoader.cache;
							Object method = cache.get(199888556);
							if (method == null) {
								method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getLongPressTimeout() >> 16),
										8 - (ViewConfiguration.getScrollBarSize() >> 8),
										View.combineMeasuredStates(0, 0))).getMethod("f", Object.class, Object.class);
								cache.put(199888556, method);
							}
							((Method) method).invoke(null, args);
							// continue moves on to the next pair after helper f has been given
							// des.
							continue;
						} catch (Throwable thrown) {
							failure = thrown;
							break blocks;
						}
					}
					// new String throws if length is greater than the 24 chars in decoded or is
					// negative.
					String tc = new String(decoded, 0, length);
					opCounter = (opCounterNext + 93) % 128;
					result[0] = tc;
					return;
				}
			}
			// Method.invoke wraps any exception from the target in InvocationTargetException, so
			// its cause is rethrown and the caller sees the original error.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable error) {
			// Passes any Throwable, checked ones included, to the caller without declaring it.
			throw sneakyThrow(error);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so any Throwable passes unchanged; the RuntimeException return
		// type lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}

	/**
	 * Static, so every instance shares and advances these counters.
	 */
	private static int opCounter = 0, opCounterNext = 1;
	private static int opState = 0, opStateNext = 1;

}
