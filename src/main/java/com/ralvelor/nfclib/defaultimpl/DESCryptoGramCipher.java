/*
 * Implements ICryptoGram on one javax.crypto Cipher in ECB or CBC mode, chosen when the object is
 * built. The static method h builds the transformation, key algorithm and message strings at run
 * time from encoded character data, and each constructor creates the Cipher once. Every operation
 * calls init on that shared Cipher again with its key, plus a zero or given IV in CBC mode, before
 * using it, so calls on one instance must not overlap. cmac chains blocks from a zero start value,
 * cmacWithIv derives two subkeys and MACs the padded message, and pad adds zero or 0x80-marker
 * padding. JCE checked exceptions leave as the library's SecurityException, keeping only the
 * message.
 */
package com.ralvelor.nfclib.defaultimpl;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.strings.cipher.CharCipherState;
import com.ralvelor.nfclib.exceptions.NotSupportedException;
import com.ralvelor.nfclib.exceptions.SecurityException;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class DESCryptoGramCipher implements ICryptoGram{

	// Counters driving the control-flow checks of the instance methods
	private static int g;
	private static int h = 1;
	// Counters driving the control-flow checks of the string decoder
	private static int i;
	private static int j = 1;
	// Encoded substitution alphabet and grid width used by the string decoder
	private static char[] e = {};
	/**
	 * Holds the grid width in encoded form; h converts it before use, so this char value is not
	 * the width itself.
	 */
	private static char f = (char) 12208;

	/*
	 * Decodes an obfuscated string and stores it in result[0].
	 */
	private static void h(byte shift, String encoded, int length, Object[] result) {
		// Any throwable raised below reaches the outer catch and is rethrown through sneakyThrow,
		// so callers receive the original exception type without a throws clause.
		try {
			int seed = DESCryptoGramCipher.j;
			DESCryptoGramCipher.i = (seed + 77) % 128;
			Object source;
			if (encoded != null) {
				int step = seed + 73;
				DESCryptoGramCipher.i = step % 128;
				if (step % 2 != 0) {
					encoded.toCharArray();
					throw null;
				}
				// Works on a char array copy of the encoded text.
				source = encoded.toCharArray();
			} else {
				source = encoded;
			}
			char[] input = (char[]) source;
			// state carries the pair position, both characters and their grid rows and columns.
			// The row and column fields are read after the first reflective call without being set
			// here.
			CharCipherState state = new CharCipherState();
			char[] alphabet = DESCryptoGramCipher.e;
			Throwable failure;
			decoding: {
				// Decode the substitution alphabet
				if (alphabet != null) {
					// Each alphabet character is replaced by the result of a one-argument
					// reflective method given its int value. The two branches convert in the same
					// way and differ only in the arguments used to locate the class.
					int alphabetLength = alphabet.length;
					char[] decodedAlphabet = new char[alphabetLength];
					for (int k = 0; k < alphabetLength; k++) {
						int step = DESCryptoGramCipher.i + 79;
						DESCryptoGramCipher.j = step % 128;
						if (step % 2 == 0) {
							char encodedChar = alphabet[k];
							char decodedChar;
							try {
								Object[] arguments = {(int) encodedChar};
								Map cache = unnamed.ReflectionCache.methods;
								// The Method is looked up once and stored in
								// ReflectionCache.methods under a fixed integer key; later
								// characters and later calls reuse it and skip getMethod.
								Object method = cache.get(1970897105);
								if (method == null) {
									method = ((Class) unnamed.ReflectionCache.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
											Color.argb(0, 0, 0, 0) + 8, ExpandableListView.getPackedPositionType(0L)))
											.getMethod("", int.class);
									cache.put(1970897105, method);
								}
								// Method.invoke wraps the called method's own exception in
								// InvocationTargetException. The catch passes it to the code after
								// this block, which rethrows the cause.
								decodedChar = (Character) ((Method) method).invoke(null, arguments);
							} catch (Throwable t) {
								failure = t;
								break decoding;
							}
							decodedAlphabet[k] = decodedChar;
						} else {
							char encodedChar = alphabet[k];
							char decodedChar;
							try {
								Object[] arguments = {(int) encodedChar};
								Map cache = unnamed.ReflectionCache.methods;
								Object method = cache.get(1970897105);
								if (method == null) {
									method = ((Class) unnamed.ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
											8 - (android.os.Process.myTid() >> 22),
											-1 - android.os.Process.getGidForName(""))).getMethod("", int.class);
									cache.put(1970897105, method);
								}
								decodedChar = (Character) ((Method) method).invoke(null, arguments);
							} catch (Throwable t) {
								failure = t;
								break decoding;
							}
							decodedAlphabet[k] = decodedChar;
						}
					}
					alphabet = decodedAlphabet;
				}
				// Decode the width of the substitution grid
				char encodedWidth = DESCryptoGramCipher.f;
				char width;
				try {
					Object[] arguments = {(int) encodedWidth};
					Map cache = unnamed.ReflectionCache.methods;
					Object method = cache.get(1970897105);
					if (method == null) {
						method = ((Class) unnamed.ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
								8 - View.resolveSize(0, 0), ViewConfiguration.getKeyRepeatDelay() >> 16))
								.getMethod("", int.class);
						cache.put(1970897105, method);
					}
					// width is the number of grid columns, so an alphabet index is row * width +
					// column.
					width = (Character) ((Method) method).invoke(null, arguments);
				} catch (Throwable t) {
					failure = t;
					break decoding;
				}
				char[] output = new char[length];
				int end;
				if (length % 2 != 0) {
					int step = DESCryptoGramCipher.i + 61;
					DESCryptoGramCipher.j = step % 128;
					if (step % 2 == 0) {
						end = length + 39;
						output[end] = (char) (input[end] << shift);
					} else {
						// With an odd length the last character has no partner and is shifted
						// alone. For example, length 7 gives end 6, pairs at 0, 2 and 4, and
						// output[6] = input[6] - shift.
						end = length - 1;
						output[end] = (char) (input[end] - shift);
					}
				} else {
					// With an even length every character belongs to a pair.
					end = length;
				}
				// Substitute the characters pair by pair
				if (end > 1) {
					// The pair loop walks two characters at a time from 0 while position is below
					// end.
					state.position = 0;
					while (true) {
						int position = state.position;
						if (position >= end) {
							break;
						}
						char first = input[position];
						state.firstChar = first;
						char second = input[position + 1];
						state.secondChar = second;
						// Two identical characters are not placed on the grid; both are simply
						// shifted down by shift.
						if (first == second) {
							output[position] = (char) (first - shift);
							output[position + 1] = (char) (second - shift);
						} else {
							Map cache;
							int column;
							try {
								Object[] arguments = {state, state, (int) width, state, state, (int) width, state, state,
										(int) width, state, state, (int) width, state};
								cache = unnamed.ReflectionCache.methods;
								Object method = cache.get(1553005573);
								if (method == null) {
									Class owner = (Class) unnamed.ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout()
											>> 16), View.getDefaultSize(0, 0) + 8,
											-1 - TextUtils.lastIndexOf("", '0', 0, 0));
									method = owner.getMethod("", Object.class, Object.class, int.class, Object.class,
											Object.class, int.class, Object.class, Object.class, int.class, Object.class,
											Object.class, int.class, Object.class);
									cache.put(1553005573, method);
								}
								// This helper receives state and width and returns a column, which
								// is compared with the second character's column below.
								column = (Integer) ((Method) method).invoke(null, arguments);
							} catch (Throwable t) {
								failure = t;
								break decoding;
							}
							int secondColumn = state.secondColumn;
							// Same column: the first output character comes from the index a
							// second helper returns, and the second from alphabet[secondRow *
							// width + secondColumn].
							if (column == secondColumn) {
								DESCryptoGramCipher.j = (DESCryptoGramCipher.i + 15) % 128;
								int index;
								try {
									Object[] arguments = {state, state, (int) width, (int) width, state, state, (int) width,
											(int) width, state, (int) width, state};
									Object method = cache.get(-1703976148);
									if (method == null) {
										float minVolume = AudioTrack.getMinVolume();
										Class owner = (Class) unnamed.ReflectionCache.loadClass((char) (minVolume > 0.0F ? 1
												: minVolume == 0.0F ? 0 : -1),
												8 - View.MeasureSpec.makeMeasureSpec(0, 0), Color.blue(0));
										method = owner.getMethod("", Object.class, Object.class, int.class, int.class,
												Object.class, Object.class, int.class, int.class, Object.class, int.class,
												Object.class);
										cache.put(-1703976148, method);
									}
									index = (Integer) ((Method) method).invoke(null, arguments);
								} catch (Throwable t) {
									failure = t;
									break decoding;
								}
								int secondIndex = state.secondRow * width + state.secondColumn;
								int target = state.position;
								output[target] = alphabet[index];
								output[target + 1] = alphabet[secondIndex];
							} else {
								int firstRow = state.firstRow;
								int secondRow = state.secondRow;
								if (firstRow == secondRow) {
									DESCryptoGramCipher.j = (DESCryptoGramCipher.i + 107) % 128;
									// Same row: both columns move one step left and wrap. With
									// width 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and column 3
									// becomes 2; the new columns are also written back into state.
									int newFirstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
									int newSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
									int target = state.position;
									output[target] = alphabet[firstRow * width + newFirstColumn];
									output[target + 1] = alphabet[secondRow * width + newSecondColumn];
								} else {
									// Different row and column: the two characters swap columns
									// and keep their rows. For example, (row 1, col 2) and (row 3,
									// col 4) give alphabet[1 * width + 4] and alphabet[3 * width +
									// 2].
									int secondIndex = secondRow * width + state.firstColumn;
									int target = state.position;
									output[target] = alphabet[firstRow * width + secondColumn];
									output[target + 1] = alphabet[secondIndex];
								}
							}
						}
						// The position advances in state, which the loop test reads on the next
						// pass.
						state.position += 2;
					}
				}
				for (int k = 0; k < length; k++) {
					DESCryptoGramCipher.j = (DESCryptoGramCipher.i + 77) % 128;
					// A final pass XORs every output character, the unpaired last one included,
					// with one fixed 16-bit mask.
					output[k] ^= 0x359a;
				}
				// The string is returned through result[0], which every caller then reads and
				// interns.
				result[0] = new String(output);
				return;
			}
			// failure comes from a reflective call; its cause is thrown when present, otherwise
			// failure itself.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}


    /**
     * Supplies xor and shiftLeft to cmac and cmacWithIv.
     */
    IUtility utility;

    /**
     * Created once by a constructor and shared by every operation. Any mode other than ECB or CBC
     * leaves it null, and every method that calls it then fails.
     */
    Cipher cipher=null;

    /**
     * Decides whether init receives an IV: CBC does, ECB does not.
     */
    private ICrypto.CryptAlgoMode mode;

	/**
	 * Stays null unless the three-argument constructor is used; when set, createKeyData passes
	 * keys through this provider's SecretKeyFactory.
	 */
	private Provider provider = null;


    /*
     * Constructor if provider is not explicitly set
     */

    public DESCryptoGramCipher(ICrypto.CryptAlgoMode mode,IUtility utility){

        this.utility = utility;
        this.mode = mode;

        try {
            switch (mode) {
            case ECB: {
                // Construct the Cipher object
                Object[] algorithm = new Object[1];
                h((byte) (83 - (byte) KeyEvent.getModifierMetaStateMask()), "", TextUtils.indexOf("", '0') + 21, algorithm);
                // Cipher.getInstance searches the installed providers for the transformation
                // string that h built.
                cipher = Cipher.getInstance(((String) algorithm[0]).intern());
                break;
            }
            case CBC: {
                // Construct the Cipher object
                Object[] algorithm = new Object[1];
                h((byte) (121 - KeyEvent.getDeadChar(0, 0)), "", Long.signum(SystemClock.uptimeMillis()) + 19, algorithm);
                cipher = Cipher.getInstance(((String) algorithm[0]).intern());
                break;
            }
            // Any other mode leaves cipher null.
            default:
                break;

            }
        }        catch (NoSuchAlgorithmException ex) {
            // Only the message of the JCE exception is kept; the original exception is not
            // attached as the cause.
            throw new SecurityException(ex.getMessage());
        } catch (NoSuchPaddingException ex) {
            throw new SecurityException(ex.getMessage());
        }
    }

    /*
     * Constructor if provider is explicitly set
     */

	public DESCryptoGramCipher(ICrypto.CryptAlgoMode mode,IUtility utility,Provider provider) {
		this.provider = provider;
		this.utility = utility;
        this.mode = mode;
		try {
			switch (mode) {
			case ECB: {
				// Construct the Cipher object
				Object[] algorithm = new Object[1];
				h((byte) (84 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), "", 20 - Color.green(0), algorithm);
				// Same as the two-argument constructor, except that the transformation must come
				// from the given provider.
				this.cipher = Cipher.getInstance(((String) algorithm[0]).intern(), provider);
				break;
			}
			case CBC: {
				// Construct the Cipher object
				byte shift = (byte) (MotionEvent.axisFromString("") + 122);
				float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
				Object[] algorithm = new Object[1];
				h(shift, "", (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 20, algorithm);
				this.cipher = Cipher.getInstance(((String) algorithm[0]).intern(), provider);
				break;
			}
			default:
				break;
			}
		} catch (NoSuchAlgorithmException ex) {
			throw new SecurityException(ex.getMessage());
		} catch (NoSuchPaddingException ex) {
			throw new SecurityException(ex.getMessage());
		}
	}

    @Override
    public IKeyData createKeyData(final byte[] Key) {

		// actual key specification as required by the JCE key
		Object[] algorithm = new Object[1];
		h((byte) (40 - (byte) KeyEvent.getModifierMetaStateMask()), "", 6 - TextUtils.getTrimmedLength(""), algorithm);
		// The raw key bytes are wrapped under an algorithm name built by h; no key-length check
		// happens here.
		SecretKeySpec keySpec = new SecretKeySpec(Key, ((String) algorithm[0]).intern());
		SecretKey decKey = keySpec;

		// With a provider set, the key is converted by that provider's SecretKeyFactory. If the
		// factory is missing or rejects the spec, the plain SecretKeySpec is kept.
		if (this.provider != null) {
			g = (h + 103) % 128;
			try {
				Object[] keyFactoryType = new Object[1];
				h((byte) (41 - TextUtils.indexOf("", "")), "", 6 - TextUtils.indexOf("", ""), keyFactoryType);
				SecretKeyFactory skf = SecretKeyFactory.getInstance(((String) keyFactoryType[0]).intern(), this.provider);
				decKey = skf.generateSecret(keySpec);

			} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
				Object[] loggerName = new Object[1];
				h((byte) (ExpandableListView.getPackedPositionChild(0L) + 4), "",
						(ViewConfiguration.getLongPressTimeout() >> 16) + 23, loggerName);
				Logger logger = Logger.getLogger(((String) loggerName[0]).intern());
				Object[] message = new Object[1];
				h((byte) (67 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), "", Color.red(0) + 5, message);
				// The failure is only logged at INFO through java.util.logging with the exception
				// attached, and a key is still returned.
				logger.log(Level.INFO, ((String) message[0]).intern(), e);
			}
		}
		KeyData keyData = new KeyData();
		// The other methods unwrap keys by casting to KeyData, so a key from any other IKeyData
		// implementation fails there with ClassCastException.
		keyData.setKey(decKey);
		h = (g + 37) % 128;
		return keyData;
	}

    @Override
    public byte[] cmac(IKeyData key, byte[] ivBytes) {
        // Here ivBytes is the message being MACed, not an IV.
        Key encKey = ((KeyData)key).getKey();

        byte[] challengeOut = new byte[cipher.getBlockSize()];
        IvParameterSpec ivParams;
        // In CBC the Cipher's IV is all zeros, so one doFinal on a single block gives the plain
        // block encryption in either mode.
        ivParams = new IvParameterSpec(challengeOut);
        try {
            if(mode==ICrypto.CryptAlgoMode.CBC) {
                g = (h + 81) % 128;
                cipher.init(Cipher.ENCRYPT_MODE, encKey, ivParams);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, encKey);
            }
        } catch (InvalidKeyException ex) {
            throw new SecurityException(ex.getMessage());
        } catch (InvalidAlgorithmParameterException ex) {
            throw new SecurityException(ex.getMessage());
        }

        int icvLength = cipher.getBlockSize();
        byte[] icv = new byte[icvLength];
        // The message is zero-padded to whole blocks. For example, 12 bytes with 8-byte blocks
        // become 16 bytes, or two blocks.
        byte[] ivMsg = pad(ivBytes, PaddingMethod.ZERO_PADDING,0);
        h = (g + 11) % 128;

        byte[] ret = null;
        // Here IV msg length must be multiple of block size So divide in chunks
        // and create CBC and copy output of each chunk as input for next and
        // set last value as mac.
        for (int i = 0; i < ivMsg.length; i = i + icvLength) {
            try {
            	// Each block is XORed with the previous output, which is all zeros at first, and
            	// encrypted on its own. The chaining is done by hand because each doFinal restarts
            	// the Cipher from its zero IV.
            	byte[] array1 = Arrays.copyOfRange(ivMsg, i,i+icvLength);
            	byte[] e = utility.xor(icv,array1);
                ret = cipher.doFinal(e);
            } catch (IllegalBlockSizeException ex) {
                throw new SecurityException(ex.getMessage());
            } catch (BadPaddingException ex) {
                throw new SecurityException(ex.getMessage());
            }
            icv = ret;
            h = (g + 93) % 128;
            g = (h + 35) % 128;
        }
        // The last chaining value is the MAC. An empty message is returned unchanged by pad, so
        // the loop is skipped and the all-zero block comes back.
        return icv;
    }

    @Override
    public byte[] decrypt(IKeyData key, byte[] ivBytes, byte[] encryptedBytes) {
        int step = h + 103;
        g = step % 128;
        if (step % 2 != 0) {
            ((KeyData)key).getKey();
            throw null;
        }
        Key decKey = ((KeyData)key).getKey();

        // Construct the IV parameter.
        IvParameterSpec ivParams;
        // A null IV becomes an all-zero IV of one block.
        if (ivBytes == null) {
	    	byte[] challengeOut = new byte[cipher.getBlockSize()];
	    	ivParams = new IvParameterSpec(challengeOut);
        }
        else {
	    	ivParams = new IvParameterSpec(ivBytes);
        }

        // Initialize the Cipher object for decryption with the
        // EIV as the IV parameters

        try {
			// Only CBC receives the IV; ECB ignores it.
			if (mode == ICrypto.CryptAlgoMode.CBC) {
			    h = (g + 49) % 128;
			    cipher.init(Cipher.DECRYPT_MODE, decKey, ivParams);
			} else {
				cipher.init(Cipher.DECRYPT_MODE, decKey);
				h = (g + 51) % 128;
			}
        } catch (InvalidKeyException ex) {
            throw new SecurityException(ex.getMessage());
        } catch (InvalidAlgorithmParameterException ex) {
            throw new SecurityException(ex.getMessage());
        }

        try {
            // A length the transformation cannot take, or bad padding, is reported as
            // SecurityException.
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return decrypted;
        } catch (IllegalBlockSizeException ex) {
            throw new SecurityException(ex.getMessage());
        } catch (BadPaddingException ex) {
            throw new SecurityException(ex.getMessage());
        }
    }

    @Override
    public byte[] encrypt(IKeyData key, byte[] ivBytes, byte[] decryptedBytes) {
        int step = h + 61;
        g = step % 128;
        Key encKey;
        if (step % 2 != 0) {
            encKey = ((KeyData)key).getKey();
            int trap = 21 / 0;
            if (ivBytes == null) {
                ivBytes = new byte[cipher.getBlockSize()];
                g = (h + 95) % 128;
            }
        } else {
            encKey = ((KeyData)key).getKey();
            // A null IV is replaced by zeros of block length; it only has an effect in CBC.
            if (ivBytes == null) {
	    	    ivBytes = new byte[cipher.getBlockSize()];
                g = (h + 95) % 128;
            }
        }

        // Construct the IV parameter.
        IvParameterSpec ivParams = new IvParameterSpec(ivBytes);

        // Initialize the Cipher object for encryption with the
        // decrypted token as the IV.
        try {
            // Only CBC takes the IV; in ECB ivParams is built but not used.
            if (mode == ICrypto.CryptAlgoMode.CBC) {
                cipher.init(Cipher.ENCRYPT_MODE, encKey, ivParams);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, encKey);
            }
        } catch (InvalidKeyException ex) {
            throw new SecurityException(ex.getMessage());
        } catch (InvalidAlgorithmParameterException ex) {
            throw new SecurityException(ex.getMessage());
        }

        try {
            // The whole input is encrypted in one doFinal call.
            byte[] response = cipher.doFinal(decryptedBytes);
            return response;
        } catch (IllegalBlockSizeException ex) {
            throw new SecurityException(ex.getMessage());
        } catch (BadPaddingException ex) {
            throw new SecurityException(ex.getMessage());
        }
    }

    @Override
    public byte[] nullTransform(IKeyData key, byte[] ivBytes, byte[] encryptedBytes) {
        Object[] message = new Object[1];
        // This method never returns normally; it builds its message through h and throws
        // NotSupportedException.
        h((byte) (KeyEvent.keyCodeFromString("") + 124), "", 63 - (ViewConfiguration.getTouchSlop() >> 8), message);
        throw new NotSupportedException(((String) message[0]).intern());
    }

    @Override
    public int getBlockSize() {
        h = (g + 13) % 128;
        // Block size of the shared Cipher, typically 8 for triple DES.
        int blockSize = cipher.getBlockSize();
        int step = h + 81;
        g = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return blockSize;
    }

    @Override
    public byte[] pad(byte[] data, PaddingMethod paddingMethod, int offset) {
        int step = g + 59;
        h = step % 128;
        if (step % 2 == 0) {
            throw null;
        }

        byte[] result =null;
        // This method pads the incoming data up to the cipher block size
        // based on the padding method
        if (data == null) {
        	return data;
        }
        if (data.length == 0) {
        	return data;
        }
        int blockSize = cipher.getBlockSize();

        int overflow = (data.length + offset) % blockSize;
        int paddingSize;
        // For example, block size 8, length 13 and offset 0 give an overflow of 5 and a padding
        // size of 3, for a 16-byte result. A length of 16 gives overflow 0, and the outer modulo
        // turns the padding into 0 rather than a full block of 8.
        paddingSize = (blockSize - overflow) % blockSize;
        switch (paddingMethod) {
            case ZERO_PADDING:
                // Pad the rest with 0x00
                result = new byte[data.length + offset + paddingSize];
                System.arraycopy(data, 0, result, 0, data.length);
                break;
            case ISO9797_M2_PADDING:
                // The 0x80 marker is placed straight after the data and is followed by zeros. For
                // example, 5 bytes with 8-byte blocks become d0..d4, 0x80, 0, 0.
                if (paddingSize > 0) {
                    /*
                     * Copy only length of data, append 0x80 and pad the rest with 0x00
                     */
                    result = new byte[data.length + offset+ paddingSize];
                    System.arraycopy(data, 0, result, 0, data.length);
                    result[data.length] = (byte) 0x80;
                    g = (h + 47) % 128;
                } else {
                    // Data that already fills whole blocks comes back as the same array, with no
                    // marker and no extra block.
                    result = data;
                }
                break;
            default:
                h = (g + 15) % 128;
                // Any other padding method returns the data as it is.
                result = data;
                break;
        }

        return result;
    }

    @Override
    public byte[] cmacWithIv(IKeyData key, byte[] data, byte[] ivBytes) {
        // The key must be a KeyData from createKeyData.
        Key encKey = ((KeyData)key).getKey();

        // Get the size of an encryption block for this cipher
        int blockSize = cipher.getBlockSize();

	    // Use a null vector if no IV is given
	    byte[] ivBytesRet = null;
	    // A null IV becomes one zero block. This value is the starting chaining value and ends as
	    // the MAC.
	    if (ivBytes==null){
	        ivBytesRet = new byte[cipher.getBlockSize()];
	        Arrays.fill(ivBytesRet, (byte)0);
	    }else{
            ivBytesRet = ivBytes;
	    }
	    // Pad the data as required
        byte[] pData = pad(data, PaddingMethod.ZERO_PADDING,0);
        // An empty message becomes one zero block, so the 0x80 marker later lands at index 0 and
        // the K2 path is taken.
        if (pData.length == 0) {
            // An empty message is one incomplete block
            pData = new byte[blockSize];
        }
        // Init the CMAC subkeys
        byte[] keyK1 = new byte[blockSize];
        byte[] keyK2 = new byte[blockSize];


        try {
            // Encrypt a block of null vector(before every thing)
            byte[] nullLuDesVec = new byte[blockSize];
            try {
                // The Cipher is initialised once here and reused for the subkey block and for
                // every message block.
                if (mode == ICrypto.CryptAlgoMode.CBC) {
                    cipher.init(Cipher.ENCRYPT_MODE, encKey, new IvParameterSpec(nullLuDesVec));
                } else {
                    cipher.init(Cipher.ENCRYPT_MODE, encKey);
                }
            } catch (InvalidKeyException ex) {
                throw new SecurityException(ex.getMessage());
            } catch (InvalidAlgorithmParameterException ex) {
                throw new SecurityException(ex.getMessage());
            }

            // Get the CMAC key
            byte[] kLuDes = cipher.doFinal(nullLuDesVec);
            // L, the encryption of the zero block, is shifted left one bit to form K1.
            byte[] kLuDesRet = utility.shiftLeft(kLuDes);
            // K1 = kLuDes shifted left
    		System.arraycopy(kLuDesRet,0,keyK1,0,blockSize);
            // xorValue starts at the 8-byte-block constant and is raised to 0x87 only for 16-byte
            // blocks, for use with K2.
            int xorValue = 0x1b;
            //  if the bit is 1 ==> K1 = LeftShifted(kLudes) xor 0x87 / 0x1b
            if ((kLuDes[0] & 0x80) != 0){
                g = (h + 67) % 128;
                // If L's top bit was set, K1's last byte is XORed with 0x87 for 16-byte blocks or
                // with 0x1b for 8-byte blocks.
                keyK1[blockSize-1] = (byte)(keyK1[blockSize-1] ^ ((blockSize==0x10) ? 0x87 : 0x1b)); // bit XOR
            }

            // If the message is empty or its length is not a multiple of the block size
            if (data.length == 0 || data.length % blockSize != 0){

                // For an incomplete last block, the marker goes right after the data. For example,
                // 13 bytes with 8-byte blocks give a 16-byte pData with pData[13] = 0x80 and zeros
                // in 14 and 15. K2 is then K1 shifted left, XORed the same way when K1's top bit
                // is set.
                pData[data.length] = (byte) 0x80;
                byte[] kLuDesRet1 = utility.shiftLeft(keyK1);
                // K2 = K1 shifted left
        		System.arraycopy(kLuDesRet1,0,keyK2,0,blockSize);

        		 /*if MSB(K1) is 1.*/
                if ((keyK1[0] & 0x80) != 0) {
                    int step = h + 29;
                    int counter = step % 128;
                    g = counter;
                    byte lastByte;
                    int lastIndex;
                    if (step % 2 != 0) {
                        lastByte = keyK2[blockSize];
                        lastIndex = blockSize;
                        if (blockSize == 72) {
                            h = (counter + 121) % 128;
                            xorValue = 0x87;
                        }
                    } else {
                        lastIndex = blockSize - 1;
                        lastByte = keyK2[lastIndex];
                        if (blockSize == 0x10) {
                            h = (counter + 121) % 128;
                            xorValue = 0x87;
                        }
                    }
                	keyK2[lastIndex] = (byte)(lastByte ^ xorValue); //bit Xor
                }
                // The last block is XORed with K2 in place before the chaining pass.
                byte[] arrayToXor = Arrays.copyOfRange(pData, pData.length - blockSize, pData.length);
                byte[] ei = utility.xor(arrayToXor,keyK2);
                System.arraycopy(ei, 0, pData, pData.length - blockSize, blockSize);
            }else{
                h = (g + 107) % 128;
                // A complete last block gets no marker and is XORed with K1 instead.
                byte[] arrayToXor1 = Arrays.copyOfRange(pData, pData.length - blockSize, pData.length);
                byte[] ei = utility.xor(arrayToXor1, keyK1);
                System.arraycopy(ei, 0, pData, pData.length - blockSize, blockSize);
            }

            int i = 0;
            // Each block is XORed with the running value and encrypted by a separate doFinal, and
            // the result becomes the next running value.
            while (i < pData.length) {
                int step = g + 75;
                h = step % 128;
            	try {
                  //CBC with secret key and no IV
                    if (step % 2 == 0) {
                        byte[] array1 = Arrays.copyOfRange(pData, i, i/blockSize);
                        ivBytesRet = cipher.doFinal(utility.xor(ivBytesRet, array1));
                        i /= blockSize;
                        continue;
                    }
            		byte[] array1 = Arrays.copyOfRange(pData, i, i+blockSize);
            		byte[] array2 = utility.xor(ivBytesRet,array1);
            		ivBytesRet = cipher.doFinal(array2);
            	} catch (IllegalBlockSizeException ex) {
            		throw new SecurityException(ex.getMessage());
            	} catch (BadPaddingException ex) {
            		throw new SecurityException(ex.getMessage());
            	}
                i += blockSize;
            }
        } catch (IllegalBlockSizeException ex) {
          throw new SecurityException(ex.getMessage());
        } catch (BadPaddingException ex) {
          throw new SecurityException(ex.getMessage());
        }

	    // The full last chaining value comes back, one block long, with no truncation.
	    return ivBytesRet;
    }

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so any Throwable, checked or not, leaves here
		// without being declared. The RuntimeException return type lets callers write throw
		// sneakyThrow(t).
		throw (T) thrown;
	}
 }
