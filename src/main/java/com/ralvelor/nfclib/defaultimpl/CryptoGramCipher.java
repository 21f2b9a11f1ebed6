/*
 * Wraps one javax.crypto Cipher, chosen in the constructor from the given mode, to encrypt,
 * decrypt, pad data to its block size, build keys and compute a CMAC-style tag. Each constructor
 * assembles the transformation name from two strings produced by decodeString around
 * cipherMode.toString(). createKeyData obtains its algorithm name the same way. decodeString
 * reaches helper methods by reflection and caches them in ReflectionLoader.registry. The one
 * cipher object is reinitialised on every encrypt, decrypt and cmacWithIv call, and the static
 * sequence and counter fields are shared by all instances and updated in most methods.
 */
package com.ralvelor.nfclib.defaultimpl;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ralvelor.nfclib.exceptions.SecurityException;
import com.ralvelor.nfclib.interfaces.ICrypto;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IUtility;
import com.runtime.decoder.DecodeState;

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

import unnamed.ReflectionLoader;

/**
 * Package-private, so instances come only from code in this package through one of the two
 * constructors.
 */
class CryptoGramCipher implements ICryptoGram {

	/**
	 * Set once by a constructor and reused by every operation, which reinitialises it with the key
	 * first; it also supplies the block size that pad, cmacWithIv and getBlockSize depend on.
	 */
	Cipher cipher = null;
	IUtility utility;
	/**
	 * Decides how init is called: ECB never gets an IV, encrypt passes an IvParameterSpec for
	 * every other mode, and decrypt and cmacWithIv pass one only for CBC.
	 */
	private ICrypto.CryptAlgoMode mode;
	/**
	 * Null unless the three-argument constructor set it; when non-null, createKeyData converts
	 * keys through a SecretKeyFactory from it.
	 */
	private Provider provider = null;

	/**
	 * Transformation is decoded prefix + mode name + decoded suffix, looked up in the default
	 * providers; a lookup failure is rethrown as the library SecurityException carrying only the
	 * original message.
	 */
	CryptoGramCipher(ICrypto.CryptAlgoMode cipherMode, IUtility utilImpl){
		utility = utilImpl;
		mode = cipherMode;
		try {
			StringBuilder transformation = new StringBuilder();
			Object[] decoded = new Object[1];
			decodeString(1911665973 - TextUtils.indexOf("", ""), (short) (KeyEvent.getMaxKeyCode() >> 16),
					(byte) ((ViewConfiguration.getDoubleTapTimeout() >> 16) - 33),
					-1818950337 + TextUtils.indexOf("", '0'),
					-103 - Long.compare(SystemClock.elapsedRealtime(), 0L), decoded);
			// The mode's toString output becomes part of the transformation, so renaming an enum
			// constant changes which cipher is requested.
			transformation.append(((String) decoded[0]).intern()).append(cipherMode.toString());
			float minVolume = AudioTrack.getMinVolume();
			float scrollFriction = ViewConfiguration.getScrollFriction();
			decoded = new Object[1];
			decodeString(1911665955 - KeyEvent.keyCodeFromString(""),
					(short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
					(byte) (-34 - TextUtils.indexOf("", '0', 0)), -1818950335 - KeyEvent.getDeadChar(0, 0),
					-97 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), decoded);
			cipher = Cipher.getInstance(transformation.append(((String) decoded[0]).intern()).toString());
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	/**
	 * Same assembly as the other constructor, but the lookup goes to the given provider, which is
	 * also kept for createKeyData.
	 */
	CryptoGramCipher(ICrypto.CryptAlgoMode cipherMode, IUtility utilImpl, Provider provider2){
		utility = utilImpl;
		mode = cipherMode;
		provider = provider2;
		try {
			StringBuilder transformation = new StringBuilder();
			float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
			float complexToFloat = TypedValue.complexToFloat(0);
			Object[] decoded = new Object[1];
			decodeString(1911665973 - (ViewConfiguration.getScrollBarSize() >> 8),
					(short) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
					(byte) (-33 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
					View.MeasureSpec.getMode(0) - 1818950338,
					-104 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), decoded);
			transformation.append(((String) decoded[0]).intern()).append(cipherMode.toString());
			decoded = new Object[1];
			decodeString((ViewConfiguration.getKeyRepeatDelay() >> 16) + 1911665955,
					(short) (Color.rgb(0, 0, 0) + 16777216),
					(byte) (-33 - (ViewConfiguration.getTapTimeout() >> 16)),
					TextUtils.lastIndexOf("", '0', 0, 0) - 1818950334,
					Color.rgb(0, 0, 0) + 16777118, decoded);
			// Cipher.getInstance with a Provider object consults only that provider and throws
			// IllegalArgumentException if it is null.
			cipher = Cipher.getInstance(transformation.append(((String) decoded[0]).intern()).toString(), provider);
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e.getMessage());
		} catch (NoSuchPaddingException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	/**
	 * Encrypts all data in one doFinal call. The key is taken by casting to this package's
	 * KeyData, so a key from another IKeyData implementation raises ClassCastException. JCE errors
	 * surface as SecurityException with the original message.
	 */
	@Override
	public byte[] encrypt(IKeyData keyData, byte[] IV, byte[] data) {

		Key k = ((KeyData)keyData).getKey();
		byte[] enc;
		int step;

		try {
			if (IV == null){
				// new byte[] is zero-filled, so a missing IV means an all-zero block, e.g. 16 zero
				// bytes when the cipher's block size is 16.
				IV = new byte[cipher.getBlockSize()];
				sequence = (counter + 1) % 128;
			}

			if (mode == ICrypto.CryptAlgoMode.ECB) {
				cipher.init(Cipher.ENCRYPT_MODE, k);
				step = sequence + 35;
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(IV));
				step = sequence + 23;
			}
			counter = step % 128;
			// The input length must suit the transformation's padding, otherwise the
			// IllegalBlockSizeException is converted to SecurityException.
			enc = cipher.doFinal(data);

			int check = counter + 37;
			sequence = check % 128;
			if (check % 2 != 0) {
				throw null;
			}
			return enc;

		} catch (InvalidKeyException e) {
			throw new SecurityException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			throw new SecurityException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new SecurityException(e.getMessage());
		} catch (BadPaddingException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	/**
	 * Mirrors encrypt: same KeyData cast, same zero-block default for a null IV, one doFinal over
	 * all data; a BadPaddingException from a wrong key or damaged input becomes SecurityException.
	 */
	@Override
	public byte[] decrypt(IKeyData keyData, byte[] IV, byte[] data) {

		sequence = (counter + 3) % 128;
		Key k = ((KeyData)keyData).getKey();
		byte[] enc;

		try {
			if (IV == null){
				IV = new byte[cipher.getBlockSize()];
			}
			// only CBC decrypts with an IV
			if (mode != ICrypto.CryptAlgoMode.CBC)
				cipher.init(Cipher.DECRYPT_MODE, k);
			else {
				cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(IV));
				counter = (sequence + 31) % 128;
			}
			enc = cipher.doFinal(data);

			return enc;

		} catch (InvalidKeyException e) {
			throw new SecurityException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			throw new SecurityException(e.getMessage());
		} catch (IllegalBlockSizeException e) {
			throw new SecurityException(e.getMessage());
		} catch (BadPaddingException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	/**
	 * Pads the message with zeros to whole blocks, derives subkey K1 (and K2 for an incomplete
	 * last block) from the encryption of a zero block, masks the last block with the chosen
	 * subkey, then chains the blocks by XOR with the running value and encrypts each one. The
	 * returned array is the last encrypted block at full block length, not truncated. IV is the
	 * starting chain value and defaults to zeros.
	 */
	@Override
	public byte[] cmacWithIv(IKeyData keyData, byte[] data, byte[] IV) {

		int step = sequence + 61;
		counter = step % 128;
		if (step % 2 == 0) {
			((KeyData)keyData).getKey();
			throw null;
		}

		byte[] enc = null;
		Key k = ((KeyData)keyData).getKey();

		int blockSize = 0;
		int len = 0;
		byte[] result = null;

		if (null == IV){
			IV = new byte[cipher.getBlockSize()];
			Arrays.fill(IV, (byte)0x0);
		}

		// pad returns an empty array unchanged, so the next check supplies the block for an empty
		// message. With 16-byte blocks, 20 data bytes become 32 and 32 stay 32.
		result = pad(data, ICryptoGram.PaddingMethod.ZERO_PADDING, 0);
		if (result.length == 0) {
			// an empty message is one incomplete block
			result = new byte[cipher.getBlockSize()];
		}

		int Rb = 0x1b;
		byte[] k1 = new byte[16];
		byte[] k2 = new byte[16];

		byte[] lsb = null;

		try {

			// subkey K1 from the encrypted zero block
			if (mode != ICrypto.CryptAlgoMode.CBC)
				cipher.init(Cipher.ENCRYPT_MODE, k);
			else
				cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(new byte[cipher.getBlockSize()]));
			// In CBC the cipher is set up with a zero IV, and doFinal resets to that initial IV,
			// so each one-block doFinal below equals plain block encryption in both modes;
			// chaining is done by hand in the loop.
			blockSize = cipher.getBlockSize();
			lsb = cipher.doFinal(new byte[blockSize]);
			// K1 is the encrypted zero block shifted left one bit; only 16 bytes are copied,
			// matching the fixed 16-byte subkey arrays.
			System.arraycopy(utility.shiftLeft(lsb), 0, k1, 0, 16);

			// When the top bit of the encrypted zero block was set, the reduction constant is
			// XORed into K1's last byte: 0x87 for 16-byte blocks, 0x1b otherwise.
			if ((lsb[0] & 0x80) != 0){
				counter = (sequence + 105) % 128;
				k1[15] ^= (blockSize == 16) ? 0x87 : 0x1b;
			}

			// Only a non-empty message that fills whole blocks uses K1; e.g. 32 bytes with 16-byte
			// blocks XORs bytes 16 to 31 with K1. Everything else, including the empty message,
			// takes the K2 path.
			if(data.length != 0 && (data.length % blockSize) == 0){
				System.arraycopy(utility.xor(Arrays.copyOfRange(result, result.length - blockSize, result.length), k1),
						0, result, result.length - blockSize, blockSize);
			}else{
				// incomplete last block: 0x80 marker and subkey K2
				result[data.length] = (byte)0x80;
				// The 0x80 marker sits right after the data, e.g. index 20 of the 32-byte buffer
				// for a 20-byte message. K2 is K1 shifted left one bit, reduced with Rb when K1's
				// top bit was set; Rb starts at 0x1b and becomes 0x87 only for 16-byte blocks.
				System.arraycopy(utility.shiftLeft(k1), 0, k2, 0, 16);
				if ((k1[0] & 0x80) != 0){
					byte last = k2[15];
					if (blockSize == 16) {
						counter = (sequence + 47) % 128;
						sequence = (counter + 93) % 128;
						Rb = 0x87;
					}
					k2[15] = (byte) (last ^ Rb);
				}
				System.arraycopy(utility.xor(Arrays.copyOfRange(result, result.length - blockSize, result.length), k2),
						0, result, result.length - blockSize, blockSize);
			}

			// result is a whole number of blocks here; each block is XORed with the previous
			// ciphertext (the starting IV for the first) and encrypted, and IV ends up holding the
			// last ciphertext block, which is returned as the tag.
			while (len < result.length){
				byte[] inbuf = Arrays.copyOfRange(result, len, len + blockSize);
				len = len + blockSize;
				inbuf = utility.xor(IV, inbuf);
				enc = cipher.doFinal(inbuf);
				IV = enc;
			}

		} catch (IllegalBlockSizeException e) {
			throw new SecurityException(e.getMessage());
		} catch (BadPaddingException e) {
			throw new SecurityException(e.getMessage());
		} catch (InvalidKeyException e) {
			throw new SecurityException(e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
			throw new SecurityException(e.getMessage());
		}

		int check = sequence + 75;
		counter = check % 128;
		if (check % 2 == 0) {
			throw null;
		}
		return IV;
	}

	/**
	 * Tag with a 16-byte all-zero starting value, the same as cmacWithIv with a null IV when the
	 * block size is 16.
	 */
	@Override
	public byte[] cmac(IKeyData keyData, byte[] data) {
		sequence = (counter + 95) % 128;
		byte[] IV = new byte[16];
		byte[] maci = cmacWithIv(keyData, data, IV);
		counter = (sequence + 71) % 128;
		return maci;
	}

	/**
	 * Wraps the whole data array in a SecretKeySpec under a decoded algorithm name. With a
	 * provider, it asks that provider's SecretKeyFactory for an equivalent key; if the factory is
	 * missing or rejects the spec, the exception is logged at INFO and the plain SecretKeySpec is
	 * kept, so the call still returns a key. Null data fails at data.length.
	 */
	@Override
	public IKeyData createKeyData(byte[] data) {
		SecretKey key_1;
		int length = data.length;
		Object[] keyMethod = new Object[1];
		decodeString(KeyEvent.getDeadChar(0, 0) + 1911665973,
				(short) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
				(byte) (Color.green(0) - 53), TextUtils.indexOf("", '0', 0) - 1818950325,
				-105 - (ViewConfiguration.getScrollBarSize() >> 8), keyMethod);

		// SecretKeySpec throws IllegalArgumentException for an empty key array, so zero-length
		// data cannot produce a key.
		SecretKeySpec keySpec = new SecretKeySpec(data, 0, length, ((String) keyMethod[0]).intern());
		key_1 = keySpec;
		if (provider != null){
			counter = (sequence + 39) % 128;
			try {
				Object[] algorithm = new Object[1];
				decodeString(TextUtils.indexOf("", "", 0) + 1911665973,
						(short) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
						(byte) (-53 - ExpandableListView.getPackedPositionType(0L)),
						(ViewConfiguration.getFadingEdgeLength() >> 16) - 1818950326,
						-105 - (ViewConfiguration.getScrollDefaultDelay() >> 16), algorithm);
				SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(((String) algorithm[0]).intern(), provider);
				key_1 = secretKeyFactory.generateSecret(keySpec);
				sequence = (counter + 33) % 128;
			} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
				float scrollFriction = ViewConfiguration.getScrollFriction();
				Object[] loggerName = new Object[1];
				decodeString(1911665987 - Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L),
						(short) TextUtils.getOffsetBefore("", 0),
						(byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 18),
						-1818950325 - TextUtils.lastIndexOf("", '0'),
						Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L) - 85, loggerName);
				Logger logger = Logger.getLogger(((String) loggerName[0]).intern());
				float minVolume = AudioTrack.getMinVolume();
				Object[] message = new Object[1];
				decodeString(TextUtils.indexOf("", "", 0, 0) + 1911665977,
						(short) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
						(byte) (-31 - TextUtils.getCapsMode("", 0, 0)),
						TextUtils.indexOf("", '0', 0) - 1818950301,
						-103 - TextUtils.getTrimmedLength(""), message);
				logger.log(Level.INFO, ((String) message[0]).intern(), e);
			}
		}

		// The returned holder is the KeyData type that encrypt, decrypt and cmacWithIv cast back
		// to.
		KeyData keyData = new KeyData();
		keyData.setKey(key_1);
		return keyData;
	}

	/**
	 * Ignores key, IV and data and returns null, so callers must handle a null result.
	 */
	@Override
	public byte[] nullTransform(IKeyData keyData, byte[] IV , byte[] data) {
		counter = (sequence + 29) % 128;
		sequence = (counter + 89) % 128;
		return null;
	}

	/**
	 * Returns a new array of data.length + prePad rounded up to the block size, with the data at
	 * the start and zeros after; prePad only enlarges the size and no bytes are written for it.
	 * Null and empty input come back unchanged.
	 */
	@Override
	public byte[] pad(byte[] data, PaddingMethod method, int prePad) {

		int current = counter;
		int step = current + 57;
		sequence = step % 128;
		if (step % 2 != 0) {
			throw null;
		}

		if (null == data){
			return data;
		}
		else if (data.length == 0){
			current += 77;
			sequence = current % 128;
			return data;
		}

		byte[] padded;
		int len = 0;

		int blockSize = cipher.getBlockSize();
		// Bytes needed to reach the next block boundary, zero when already aligned. With block 16:
		// data 20 and prePad 0 give (16 - 4) % 16 = 12; data 20 and prePad 4 give (16 - 8) % 16 =
		// 8; data 16 gives 0.
		len = (blockSize - ((data.length + prePad) % blockSize)) % blockSize;

		switch(method){
		// ZERO_PADDING always copies into a new array, even when len is 0.
		case ZERO_PADDING:
			padded = new byte[data.length + prePad + len];
			System.arraycopy(data,0,padded,0,data.length);
			break;
		// 0x80 goes right after the data, then zeros, but only when len > 0; aligned data falls
		// through to default and is returned as is, with no extra block.
		case ISO9797_M2_PADDING:
			if(len > 0){
				sequence = (counter + 79) % 128;
				padded = new byte[data.length + prePad + len];
				System.arraycopy(data,0,padded,0,data.length);
				padded[data.length] = (byte)0x80;
				break;
			}
		default:
			//padding not required
			return data;
		}
		return padded;
	}

	@Override
	public int getBlockSize() {
		int step = counter + 111;
		sequence = step % 128;
		int blockSize;
		if (step % 2 != 0) {
			blockSize = cipher.getBlockSize();
			int trap = 43 / 0;
		} else {
			blockSize = cipher.getBlockSize();
		}
		return blockSize;
	}

	// keys of the string decoder
	private static int keyOffset = -949980141;
	private static int keyPrefix = -1425371459;
	/**
	 * Table read by decodeString at positions derived from each caller's start argument.
	 */
	private static byte[] encodedBytes =  { -46, 0, 10, -9, 11, 11, 14, 13, 31, -17, 47, 17, 20, 30, -50, 45, -23, 26, 57, -58, 53, -59, -19, 50, -52, -58, -42, 9, 59, -33, 43, 63, -38, 28, 58, -24, 51, -51, 48, 29, -47, -47, -47, -47, -47 };
	/**
	 * Stays null, so decodeString's short-based branches run only if encodedBytes were null.
	 */
	private static short[] encodedShorts = null;
	private static int keySalt = 621069789;
	// control-flow counters
	private static int sequence;
	/**
	 * Static, so every instance and thread reads and writes these same values without
	 * synchronization.
	 */
	private static int counter = 1;
	private static int temp_st = 1;
	private static int count = 0;

	// Decodes one of the encoded strings into out[0].
	private static void decodeString(int seed, short delta, byte xorMask, int start, int lengthCode, Object[] out)
	{
		// A reflected method "r" maps lengthCode to the string length; -1 switches to reading the
		// length from encodedBytes at a position derived from start. Reflected method "q" then
		// fills state with the first character and returns the builder, and each further character
		// is the previous one plus (table byte + delta) XOR xorMask, read backwards from
		// state.pos. The text is stored in out[0].
		try {
			DecodeState state = new DecodeState();
			StringBuilder sb = new StringBuilder();
			int prefix = keyPrefix;
			Throwable failure;
			decoding: {
				int length;
				try {
					Map registry = ReflectionLoader.registry;
					// Reflected Method objects are cached in the shared static
					// ReflectionLoader.registry under fixed integer keys, so each class lookup
					// happens only when the entry is missing.
					Object method = registry.get(2046339512);
					if (method == null) {
						Class<?> loaded = (Class<?>) ReflectionLoader.invokeCharMethod(
								(char) (android.os.Process.getGidForName("") + 1),
								ExpandableListView.getPackedPositionGroup(0L) + 8,
								ViewConfiguration.getTapTimeout() >> 16);
						method = loaded.getMethod("r", int.class, int.class);
						registry.put(2046339512, method);
					}
					length = (Integer) ((Method) method).invoke(null, lengthCode, prefix);
				} catch (Throwable th) {
					failure = th;
					break decoding;
				}

				// fallback is also added to the start position below, shifting the read by one
				// when the length came from the table.
				int fallback = length == -1 ? 1 : 0;
				if (fallback != 0) {
					byte[] bytes = encodedBytes;
					if (bytes != null) {
						int size = bytes.length;
						byte[] transformed = new byte[size];
						for (int i_dc = 0; i_dc < size; i_dc++) {
							count = (temp_st + 53) % 128;
							byte value = bytes[i_dc];
							byte converted;
							try {
								Map registry = ReflectionLoader.registry;
								Object method = registry.get(1971075851);
								if (method == null) {
									method = ((Class<?>) ReflectionLoader.invokeCharMethod(
											(char) (1 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)),
											Color.red(0) + 8, View.combineMeasuredStates(0, 0))).getMethod("t", int.class);
									registry.put(1971075851, method);
								}
								converted = (Byte) ((Method) method).invoke(null, (int) value);
							} catch (Throwable th) {
								failure = th;
								break decoding;
							}
							transformed[i_dc] = converted;
						}
						bytes = transformed;
					}
					if (bytes != null) {
						temp_st = (count + 115) % 128;
						byte[] table = encodedBytes;
						int offset = keyOffset;
						int position;
						try {
							Map registry = ReflectionLoader.registry;
							Object method = registry.get(2046339512);
							if (method == null) {
								Class<?> loaded = (Class<?>) ReflectionLoader.invokeCharMethod(
										(char) View.combineMeasuredStates(0, 0),
										8 - Gravity.getAbsoluteGravity(0, 0), Color.alpha(0));
								method = loaded.getMethod("r", int.class, int.class);
								registry.put(2046339512, method);
							}
							position = (Integer) ((Method) method).invoke(null, start, offset);
						} catch (Throwable th) {
							failure = th;
							break decoding;
						}
						length = (byte) ((byte) (int) (table[position] ^ 0x50b948b7ab0a8ed1L)
								+ (int) (keyPrefix ^ 0x50b948b7ab0a8ed1L));
					} else {
						length = (short) ((short) (int) (encodedShorts[start + (int) (keyOffset ^ 0x50b948b7ab0a8ed1L)]
								^ 0x50b948b7ab0a8ed1L) + (int) (keyPrefix ^ 0x50b948b7ab0a8ed1L));
					}
				}

				// A length of zero or less leaves the builder empty, so out[0] becomes an empty
				// string.
				if (length > 0) {
					temp_st = (count + 41) % 128;
					state.pos = start + length - 2 + (int) (keyOffset ^ 0x50b948b7ab0a8ed1L) + fallback;
					int salt = keySalt;
					Object target;
					try {
						Map registry = ReflectionLoader.registry;
						Object method = registry.get(-1969530793);
						if (method == null) {
							Class<?> loaded = (Class<?>) ReflectionLoader.invokeCharMethod(
									(char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()),
									8 - (android.os.Process.getThreadPriority(0) + 20 >> 6), Color.blue(0));
							method = loaded.getMethod("q", Object.class, int.class, int.class, Object.class);
							registry.put(-1969530793, method);
						}
						target = ((Method) method).invoke(null, state, seed, salt, sb);
					} catch (Throwable th) {
						failure = th;
						break decoding;
					}
					((StringBuilder) target).append(state.ch);
					state.prevChar = state.ch;
					byte[] bytes = encodedBytes;
					if (bytes != null) {
						int size = bytes.length;
						byte[] plain = new byte[size];
						for (int i = 0; i < size; i++) {
							plain[i] = (byte) (int) (bytes[i] ^ 0x50b948b7ab0a8ed1L);
						}
						bytes = plain;
					}
					int isChEncrypted = bytes != null ? 1 : 0;
					state.count = 1;
					// Reads length - 1 more characters while state.pos moves downward, so the
					// table is consumed back to front.
					while (state.count < length) {
						if (isChEncrypted != 0) {
							byte encb = (byte) (int) (encodedBytes[state.pos--] ^ 0x50b948b7ab0a8ed1L);
							// Each character is a running sum of all earlier ones, so one wrong
							// table byte changes every character after it.
							state.ch = (char) (state.prevChar + ((byte) (encb + delta) ^ xorMask));
						} else {
							short encs = (short) (int) (encodedShorts[state.pos--] ^ 0x50b948b7ab0a8ed1L);
							state.ch = (char) (state.prevChar + ((short) (encs + delta) ^ xorMask));
						}
						sb.append(state.ch);
						state.prevChar = state.ch;
						state.count++;
					}
				}
				out[0] = sb.toString();
				return;
			}
			// Reflection wraps errors in InvocationTargetException; the cause, when present, is
			// thrown instead so callers see the underlying error.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable th) {
			// rethrow lets any checked Throwable leave this method without a throws clause.
			throw CryptoGramCipher.rethrow(th);
		}
	}


/**
 * The unchecked cast to T makes the compiler treat the throw as T, so checked exceptions pass
 * undeclared; the RuntimeException return type only enables the throw rethrow(th) form, since the
 * method never returns.
 */
@SuppressWarnings("IncompleteThrowsJavadoc")
private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T)throwable;
}
}
