/*
 * Supports DESFire card exchanges. It checks and turns card status bytes into exceptions, picks
 * the file communication mode from settings bytes, and parses DER data with Bouncy Castle to hash
 * a certificate body and check its signature. Every message text comes from decodeString, which
 * reads a shared char table built once by initEncodedChars. The static initializer fills that
 * table first, then builds the native and ISO status maps from it. The status checkers look up
 * those maps and throw PICCException or InvalidResponseLengthException. Many methods also advance
 * the shared static counters flowIndex and flowState modulo 128.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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

import com.codec.state.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.ISORespStatusType;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.interfaces.IUtility;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;

import unnamed.ReflectionLoader;

public class DESFireUtil {
	/**
	 * The private constructor blocks instances, so every member is used through the class.
	 */
	private DESFireUtil() {
	}

	/**
	 * Passed with each character to the reflective combining method in decodeString; set only by
	 * initEncodedChars, after the table is filled.
	 */
	private static long readerKey;

	/**
	 * indexSeedA and indexSeedB are updated from each other modulo 128 on every decodeString
	 * iteration, and the parity of indexSeedA picks which branch reads the table.
	 */
	private static int indexSeedA;

	private static int indexSeedB = 1;

	/**
	 * Source table for every decodeString call; the offset and length passed to decodeString index
	 * into it, so they must stay within its 1134 chars.
	 */
	private static char[] encodedChars;

	/**
	 * As a signed byte, -14 is 0xF2.
	 */
	private static final byte CMD_PROXIMITY_CHECK = -14;

	/**
	 * As a signed byte, -3 is 0xFD.
	 */
	private static final byte CMD_VERIFY_PC = -3;

	/**
	 * flowIndex and flowState are shared counters that methods advance modulo 128; some
	 * comparisons pick their operand from the parity of these counters.
	 */
	private static int flowIndex;

	private static int flowState = 1;

	/**
	 * Holds messages for two-byte ISO status words, keyed by ISORespStatusType; getIsoErrorString
	 * reads it.
	 */
	private static final Map<ISORespStatusType, String> sISORespStatus;

	/**
	 * Holds messages for one-byte native status codes; both invalidResponse overloads look it up
	 * with the status byte auto-boxed to Byte.
	 */
	private static final Map<Byte, String> sNativeRespStatus;

	/**
	 * Checks whether the command is 0x5A, the proximity check or the verify PC
	 * command.
	 */
	public static boolean checkCommand(DESFireCommand command) {
		flowState = (flowIndex + 111) % 128;
		// mCommand is compared as a byte, so 90 matches a command byte of 0x5A; a command that
		// matches none of the three values reaches return false.
		if (flowState % 2 == 0 ? (command.mCommand != 19) : (command.mCommand != 90)) {
			flowIndex = (flowState + 39) % 128;
			if (flowIndex % 2 != 0 ? (command.mCommand != 77) : (command.mCommand != CMD_PROXIMITY_CHECK)) {
				flowState = (flowIndex + 85) % 128;
				if (flowState % 2 == 0 ? (command.mCommand != 26) : (command.mCommand != CMD_VERIFY_PC)) {
					flowState = (flowIndex + 57) % 128;
					return false;
				}
			}
		}
		flowState = (flowIndex + 85) % 128;
		if (flowState % 2 == 0) {
			throw null;
		}
		return true;
	}

	/**
	 * An application number of 0 means no application is selected; any other value returns without
	 * side effects beyond the counter update.
	 */
	public static void checkIfApplicationSelected(int applicationNumber) {
		flowState = (flowIndex + 43) % 128;
		if (applicationNumber != 0) {
			flowState = (flowIndex + 45) % 128;
			if (flowState % 2 == 0) {
				throw null;
			}
			return;
		}
		// View.resolveSize(0, 0), Drawable.resolveOpacity(0, 0) and the packed group of 0L all
		// evaluate to 0 here, so the message is the 29 chars read from table offset 1000 with key
		// 0.
		throw new UsageException(decodeString(View.resolveSize(0, 0) + 29, Drawable.resolveOpacity(0, 0) + 1000,
				(char) ExpandableListView.getPackedPositionGroup(0L)));
	}

	static {
		// The table and readerKey must be set before the two map builders run, because every map
		// value comes from decodeString, which reads both.
		initEncodedChars();

		sISORespStatus = getISORespStatusMap();

		sNativeRespStatus = getNativeRespStatusMap();
		flowState = (flowIndex + 103) % 128;
		if (flowState % 2 == 0) {
			throw null;
		}
	}

	/**
	 * Returns the digest of inputMessage using the algorithm whose name decodeString yields.
	 */
	public static byte[] getHashedMessage(final byte[] inputMessage) {
		MessageDigest md;
		try {
			float complexToFloat = TypedValue.complexToFloat(0);
			long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
			// The zero-input platform calls add nothing here, so the name is 7 chars read from
			// offset 1029 with key 1.
			md = MessageDigest.getInstance(decodeString(7 - KeyEvent.getDeadChar(0, 0),
					1029 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
					(char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1)));
		} catch (NoSuchAlgorithmException e) {
			// A missing algorithm is rethrown unchecked, so callers need no checked-exception
			// handling.
			throw new IllegalArgumentException(e);
		}
		flowState = (flowIndex + 107) % 128;
		byte[] outputMsg = md.digest(inputMessage);
		flowIndex = (flowState + 55) % 128;
		if (flowIndex % 2 != 0) {
			throw null;
		}
		return outputMsg;
	}

	/**
	 * Hashes the two inputs as one message, with inputMessage first and inputMessage2 after it.
	 */
	public static byte[] getHashedMessageForOC(final byte[] inputMessage, final byte[] inputMessage2) {
		flowState = (flowIndex + 13) % 128;
		// The empty array comes first in the concat call, ahead of the two real inputs.
		byte[] concatInputMsgs = CustomModules.getUtility().concat(new byte[] {}, inputMessage, inputMessage2);
		MessageDigest md;
		try {
			// Uses the same 7-char name at offset 1029 as getHashedMessage, but the key here is 0,
			// not 1.
			md = MessageDigest.getInstance(decodeString(7 - View.MeasureSpec.getSize(0),
					TextUtils.getCapsMode("", 0, 0) + 1029, (char) Color.argb(0, 0, 0, 0)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
		flowState = (flowIndex + 97) % 128;
		byte[] outputMsg = md.digest(concatInputMsgs);
		return outputMsg;
	}

	/**
	 * Walks a DER SEQUENCE for a BIT STRING child, parses that bit string's octets as a nested
	 * SEQUENCE, and appends the value bytes of each INTEGER in it, in order.
	 */
	public static byte[] decodeASN1AndExtractCertSignature(final byte[] input) {

		// Starts empty, so input with no matching BIT STRING or INTEGER returns a zero-length
		// array rather than null.
		byte[] signature = new byte[] {};
		// Open Certificate decoder
		try {
			final ASN1InputStream asnInputStream = new ASN1InputStream(input);
			// Reads only the first top-level object; any bytes after it are ignored.
			ASN1Primitive primitive = asnInputStream.readObject();
			if (primitive instanceof ASN1Sequence) {
				ASN1Sequence sequence = (ASN1Sequence) primitive;
				Iterator iterator = sequence.iterator();
				while (iterator.hasNext()) {
					ASN1Encodable encodable = (ASN1Encodable) iterator.next();
					if (encodable.toASN1Primitive() instanceof ASN1BitString) {
						// getOctets gives the bit string's content bytes, which are then parsed as
						// a second DER object.
						byte[] data = ((ASN1BitString) encodable.toASN1Primitive()).getOctets();
						final ASN1InputStream asnInputStream1 = new ASN1InputStream(data);
						primitive = asnInputStream1.readObject();
						if (primitive instanceof ASN1Sequence) {
							ASN1Sequence sequence1 = (ASN1Sequence) primitive;
							Iterator iterator1 = sequence1.iterator();
							while (iterator1.hasNext()) {
								encodable = (ASN1Encodable) iterator1.next();
								if (encodable.toASN1Primitive() instanceof ASN1Integer) {
									byte[] tempSignature;
									flowIndex = (flowState + 113) % 128;
									if (flowIndex % 2 != 0) {
										tempSignature = ((ASN1Integer) encodable).getEncoded();
										IUtility utility = CustomModules.getUtility();
										byte[][] parts = new byte[4][];
										parts[0] = signature;
										parts[1] = Arrays.copyOfRange(tempSignature, 5, tempSignature.length);
										signature = utility.concat(parts);
									} else {
										tempSignature = ((ASN1Integer) encodable).getEncoded();
										// Dropping two bytes removes the INTEGER tag and a
										// short-form length. For example, 02 20 followed by 32
										// bytes leaves those 32 bytes. 02 21 00 followed by 32
										// bytes keeps the leading 00 sign byte, giving 33.
										tempSignature = Arrays.copyOfRange(tempSignature, 2, tempSignature.length);
										signature = CustomModules.getUtility().concat(signature, tempSignature);
									}
								}
							}
						}
					}
					flowIndex = (flowState + 77) % 128;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A parse failure returns null, unlike the empty array returned when nothing matches.
			return null;
		}
		return signature;
	}

	/**
	 * Returns the full DER encoding of the first child SEQUENCE that holds a nested SEQUENCE
	 * containing a BIT STRING. This is the body that isCertificateFileOriginal hashes.
	 */
	public static byte[] decodeASN1AndExtractInputMessage(final byte[] input) {
		try {
			final ASN1InputStream asnInputStream = new ASN1InputStream(input);
			ASN1Primitive primitive = asnInputStream.readObject();
			// Input whose first object is not a SEQUENCE gives null.
			if (!(primitive instanceof ASN1Sequence)) {
				return null;
			}
			Iterator iterator = ((ASN1Sequence) primitive).iterator();

			while (iterator.hasNext()) {
				flowIndex = (flowState + 11) % 128;
				ASN1Encodable encodable = (ASN1Encodable) iterator.next();
				// Children that are not sequences are skipped; only SEQUENCE children are searched
				// one level deeper.
				if (!(encodable.toASN1Primitive() instanceof ASN1Sequence)) {
					continue;
				}
				flowIndex = (flowState + 79) % 128;
				ASN1Sequence sequence = (ASN1Sequence) encodable.toASN1Primitive();
				Iterator iterator1 = sequence.iterator();
				while (iterator1.hasNext()) {
					ASN1Encodable encodable1 = (ASN1Encodable) iterator1.next();
					if (!(encodable1.toASN1Primitive() instanceof ASN1Sequence)) {
						continue;
					}
					flowState = (flowIndex + 125) % 128;
					Iterator iterator2;
					if (flowState % 2 != 0) {
						iterator2 = ((ASN1Sequence) encodable1.toASN1Primitive()).iterator();
					} else {
						iterator2 = ((ASN1Sequence) encodable1.toASN1Primitive()).iterator();
						int i = 37 / 0;
					}
					while (iterator2.hasNext()) {
						flowState = (flowIndex + 101) % 128;
						if (flowState % 2 != 0) {
							if (((ASN1Encodable) iterator2.next()).toASN1Primitive() instanceof ASN1BitString) {
								// Returns the encoding of the outer child sequence, not the inner
								// one that held the BIT STRING. So the hashed bytes cover every
								// field of that child.
								return sequence.getEncoded();
							}
						} else {
							boolean isBitString = ((ASN1Encodable) iterator2.next()).toASN1Primitive() instanceof ASN1BitString;
							int i = 73 / 0;
							if (isBitString) {
								return sequence.getEncoded();
							}
						}
						flowIndex = (flowState + 79) % 128;
					}
				}
			}
			// Null here means no child matched. IOException also ends in null, after its stack
			// trace is printed.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same three-level walk as decodeASN1AndExtractInputMessage, but returns the contents
	 * of the first BIT STRING found in a grandchild SEQUENCE.
	 */
	public static byte[] decodeASN1AndExtractPublicKey(final byte[] input) {
		try {
			final ASN1InputStream asnInputStream = new ASN1InputStream(input);
			ASN1Primitive primitive = asnInputStream.readObject();
			if (!(primitive instanceof ASN1Sequence)) {
				return null;
			}
			final ASN1Sequence sequence = (ASN1Sequence) primitive;
			Iterator iterator = sequence.iterator();
			while (iterator.hasNext()) {
				ASN1Encodable encodable = (ASN1Encodable) iterator.next();
				if (!(encodable.toASN1Primitive() instanceof ASN1Sequence)) {
					continue;
				}
				final ASN1Sequence sequence1 = (ASN1Sequence) encodable.toASN1Primitive();
				Iterator iterator1 = sequence1.iterator();
				flowIndex = (flowState + 63) % 128;
				while (iterator1.hasNext()) {
					encodable = (ASN1Encodable) iterator1.next();
					if (!(encodable.toASN1Primitive() instanceof ASN1Sequence)) {
						continue;
					}
					flowIndex = (flowState + 7) % 128;
					Iterator iterator2;
					if (flowIndex % 2 == 0) {
						iterator2 = ((ASN1Sequence) encodable.toASN1Primitive()).iterator();
					} else {
						((ASN1Sequence) encodable.toASN1Primitive()).iterator();
						throw null;
					}
					while (iterator2.hasNext()) {
						flowIndex = (flowState + 7) % 128;
						encodable = (ASN1Encodable) iterator2.next();
						if ((encodable.toASN1Primitive() instanceof ASN1BitString)) {
							flowIndex = (flowState + 107) % 128;
							// getBytes returns the bit string's data bytes without the leading
							// unused-bits count.
							return ((ASN1BitString) encodable.toASN1Primitive()).getBytes();
						}
					}
				}
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the shared char table and sets readerKey; the static initializer calls it before any
	 * decodeString use.
	 */
	static void initEncodedChars() {
		try {
			char[] chars = new char[1134];
			// asCharBuffer reads big-endian pairs of bytes, so filling 1134 chars needs at least
			// 2268 bytes from the ISO-8859-1 encoding of the literal.
			ByteBuffer.wrap(""
					.getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1134);
			encodedChars = chars;
			readerKey = -5075447490207328921L;
		} catch (Throwable e) {
			// Any failure is rethrown unchecked. Since this runs during class initialization, such
			// a failure leaves the whole class unusable.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Maps each native one-byte status code to its decoded message; invalidResponse uses the Byte
	 * keys to test and describe a status byte.
	 */
	public static Map<Byte, String> getNativeRespStatusMap() {

		Map<Byte, String> map = new HashMap<Byte, String>();
		// The key must be a Byte, since the HashMap matches boxed Byte keys; a lookup with an int
		// key would never match.
		Byte b = (byte) 0;
		map.put(b, decodeString(Color.argb(0, 0, 0, 0) + 12, Color.rgb(0, 0, 0) + 16777216,
				(char) ExpandableListView.getPackedPositionGroup(0L)));
		// Each entry reassigns b and then calls put, so the code and message on one pair of lines
		// belong together.
		b = (byte) 0xc;
		map.put(b, decodeString(10 - (android.os.Process.myPid() >> 22), KeyEvent.keyCodeFromString("") + 12,
				(char) TextUtils.getOffsetAfter("", 0)));
		b = (byte) 0xe;
		map.put(b, decodeString(12 - (byte) KeyEvent.getModifierMetaStateMask(),
				22 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
				(char) (42576 - (android.os.Process.myPid() >> 22))));
		b = (byte) 0x1c;
		float maxVolume = AudioTrack.getMaxVolume();
		map.put(b, decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19,
				TextUtils.getTrimmedLength("") + 35, (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask())));
		b = (byte) 0x1e;
		long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
		map.put(b, decodeString(15 - View.resolveSize(0, 0), View.getDefaultSize(0, 0) + 55,
				(char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1)));
		b = (byte) 0x40;
		long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
		float complexToFloat = TypedValue.complexToFloat(0);
		map.put(b, decodeString((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 11,
				ExpandableListView.getPackedPositionChild(0L) + 71,
				(char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)));
		b = (byte) 0x7e;
		map.put(b, decodeString((android.os.Process.myPid() >> 22) + 12, 80 - TextUtils.indexOf("", '0', 0, 0),
				(char) (12109 - AndroidCharacter.getMirror('0'))));
		b = (byte) 0x9d;
		float pointLength = PointF.length(0.0F, 0.0F);
		map.put(b, decodeString(MotionEvent.axisFromString("") + 18,
				(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 93,
				(char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 47355)));
		b = (byte) 0x9e;
		float complexToFloat1 = TypedValue.complexToFloat(0);
		map.put(b, decodeString((android.os.Process.myTid() >> 22) + 15, Drawable.resolveOpacity(0, 0) + 110,
				(char) ((complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 809)));
		b = (byte) 0xa0;
		map.put(b, decodeString(21 - TextUtils.getOffsetBefore("", 0), TextUtils.indexOf("", "", 0, 0) + 125,
				(char) ((ViewConfiguration.getTouchSlop() >> 8) + 38088)));
		b = (byte) 0xa1;
		float complexToFloat2 = TypedValue.complexToFloat(0);
		map.put(b, decodeString(26 - TextUtils.lastIndexOf("", '0', 0, 0),
				(complexToFloat2 > 0.0F ? 1 : complexToFloat2 == 0.0F ? 0 : -1) + 146,
				(char) (58414 - View.MeasureSpec.makeMeasureSpec(0, 0))));
		b = (byte) 0xae;
		long packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0);
		map.put(b, decodeString(20 - (packedPositionForGroup1 < 0L ? -1 : packedPositionForGroup1 == 0L ? 0 : 1),
				172 - android.os.Process.getGidForName(""), (char) (TextUtils.indexOf("", '0') + 65491)));
		b = (byte) 0xaf;
		map.put(b, decodeString(15 - ExpandableListView.getPackedPositionChild(0L),
				(ViewConfiguration.getKeyRepeatTimeout() >> 16) + 193, (char) (9526 - Color.green(0))));
		b = (byte) 0xbe;
		map.put(b, decodeString(14 - (android.os.Process.myTid() >> 22), 209 - TextUtils.indexOf("", "", 0),
				(char) View.MeasureSpec.makeMeasureSpec(0, 0)));
		b = (byte) 0xc1;
		float complexToFloat3 = TypedValue.complexToFloat(0);
		map.put(b, decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20,
				223 - (complexToFloat3 > 0.0F ? 1 : complexToFloat3 == 0.0F ? 0 : -1),
				(char) (22125 - (ViewConfiguration.getKeyRepeatTimeout() >> 16))));
		b = (byte) 0xca;
		map.put(b, decodeString(14 - TextUtils.lastIndexOf("", '0'), 242 - TextUtils.indexOf("", '0', 0, 0),
				(char) (AndroidCharacter.getMirror('0') - 48)));
		// Codes of 0x80 and above appear as negative literals when they are signed bytes; -51 is
		// 0xCD and -50 is 0xCE.
		b = (byte) -51;
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		map.put(b, decodeString(19 - (ViewConfiguration.getWindowTouchSlop() >> 8), Color.green(0) + 258,
				(char) (27395 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))));
		b = (byte) -50;
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		map.put(b, decodeString(View.MeasureSpec.getMode(0) + 11,
				(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 278,
				(char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 36236)));
		b = (byte) 0xde;
		float scrollFriction = ViewConfiguration.getScrollFriction();
		map.put(b, decodeString(15 - KeyEvent.normalizeMetaState(0),
				289 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
				(char) (-1 - android.os.Process.getGidForName(""))));
		// As signed bytes, -18 is 0xEE, -16 is 0xF0 and -15 is 0xF1.
		b = (byte) -18;
		float minVolume = AudioTrack.getMinVolume();
		map.put(b, decodeString(12 - Color.argb(0, 0, 0, 0), 303 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
				(char) (53683 - View.MeasureSpec.makeMeasureSpec(0, 0))));
		b = (byte) -16;
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		float minVolume1 = AudioTrack.getMinVolume();
		map.put(b, decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 15,
				(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 314,
				(char) (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1)));
		b = (byte) -15;
		long elapsedRealtime = SystemClock.elapsedRealtime();
		map.put(b, decodeString((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 19,
				Color.rgb(0, 0, 0) + 16777545, (char) (TextUtils.indexOf("", "", 0, 0) + 30587)));
		// 0x0B is added last, but HashMap order has no effect because lookups go by key.
		b = (byte) 0xb;
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		map.put(b, decodeString(14 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
				(KeyEvent.getMaxKeyCode() >> 16) + 349, (char) (ViewConfiguration.getFadingEdgeLength() >> 16)));
		flowIndex = (flowState + 93) % 128;
		if (flowIndex % 2 != 0) {
			throw null;
		}
		return map;
	}

	/**
	 * Maps two-byte ISO status words to decoded messages. Each key is built from the two status
	 * bytes in the order they appear in a response.
	 */
	public static Map<ISORespStatusType, String> getISORespStatusMap() {
		new HashMap<ISORespStatusType, String>();
		Map<ISORespStatusType, String> map = new HashMap<ISORespStatusType, String>();
		// Negative byte values need the casts; 0x82 is stored as -126.
		ISORespStatusType isoRespStatusType1 = new ISORespStatusType((byte) 0x62, (byte) 0x82);
		float minVolume = AudioTrack.getMinVolume();
		map.put(isoRespStatusType1, decodeString(43 - Color.red(0), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 362,
				(char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)));
		ISORespStatusType isoRespStatusType2 = new ISORespStatusType((byte) 0x65, (byte) 0x81);
		map.put(isoRespStatusType2, decodeString(Color.rgb(0, 0, 0) + 16777254, Color.argb(0, 0, 0, 0) + 405,
				(char) (TextUtils.getTrimmedLength("") + 25031)));
		ISORespStatusType isoRespStatusType3 = new ISORespStatusType((byte) 0x67, (byte) 0);
		map.put(isoRespStatusType3, decodeString(12 - TextUtils.getTrimmedLength(""),
				443 - View.combineMeasuredStates(0, 0), (char) View.resolveSize(0, 0)));
		ISORespStatusType isoRespStatusType4 = new ISORespStatusType((byte) 0x69, (byte) 0x82);
		map.put(isoRespStatusType4, decodeString((android.os.Process.myTid() >> 22) + 23,
				454 - TextUtils.indexOf("", '0'), (char) (TextUtils.lastIndexOf("", '0') + 1)));
		ISORespStatusType isoRespStatusType5 = new ISORespStatusType((byte) 0x69, (byte) 0x85);
		map.put(isoRespStatusType5, decodeString(44 - View.getDefaultSize(0, 0), KeyEvent.keyCodeFromString("") + 478,
				(char) (ViewConfiguration.getKeyRepeatTimeout() >> 16)));
		ISORespStatusType isoRespStatusType6 = new ISORespStatusType((byte) 0x6a, (byte) 0x82);
		map.put(isoRespStatusType6, decodeString(Drawable.resolveOpacity(0, 0) + 70,
				(ViewConfiguration.getScrollDefaultDelay() >> 16) + 522, (char) TextUtils.indexOf("", "")));
		ISORespStatusType isoRespStatusType7 = new ISORespStatusType((byte) 0x6a, (byte) 0x86);
		long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
		map.put(isoRespStatusType7, decodeString(46 - Color.red(0),
				593 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
				(char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)));
		ISORespStatusType isoRespStatusType8 = new ISORespStatusType((byte) 0x6a, (byte) 0x87);
		float complexToFloat = TypedValue.complexToFloat(0);
		map.put(isoRespStatusType8, decodeString((ViewConfiguration.getFadingEdgeLength() >> 16) + 43,
				(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 638,
				(char) (Color.argb(0, 0, 0, 0) + 23018)));
		ISORespStatusType isoRespStatusType9 = new ISORespStatusType((byte) 0x6b, (byte) 0);
		float complexToFloat1 = TypedValue.complexToFloat(0);
		map.put(isoRespStatusType9, decodeString((complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1) + 44,
				(ViewConfiguration.getLongPressTimeout() >> 16) + 681,
				(char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 39732)));
		ISORespStatusType isoRespStatusType10 = new ISORespStatusType((byte) 0x6c, (byte) 0);
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		map.put(isoRespStatusType10, decodeString(KeyEvent.keyCodeFromString("") + 31,
				(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 726,
				(char) (Gravity.getAbsoluteGravity(0, 0) + 8464)));
		ISORespStatusType isoRespStatusType11 = new ISORespStatusType((byte) 0x6d, (byte) 0);
		map.put(isoRespStatusType11, decodeString((ViewConfiguration.getJumpTapTimeout() >> 16) + 25,
				756 - (android.os.Process.myPid() >> 22), (char) (Gravity.getAbsoluteGravity(0, 0) + 3922)));
		ISORespStatusType isoRespStatusType12 = new ISORespStatusType((byte) 0x6e, (byte) 0);
		map.put(isoRespStatusType12, decodeString(MotionEvent.axisFromString("") + 10,
				(ViewConfiguration.getTouchSlop() >> 8) + 781,
				(char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 22654)));
		ISORespStatusType isoRespStatusType13 = new ISORespStatusType((byte) 0x6f, (byte) 0);
		long uptimeMillis = SystemClock.uptimeMillis();
		map.put(isoRespStatusType13, decodeString(22 - TextUtils.getTrimmedLength(""), 790 - Color.argb(0, 0, 0, 0),
				(char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1491)));
		ISORespStatusType isoRespStatusType14 = new ISORespStatusType((byte) 0x62, (byte) 0x83);
		map.put(isoRespStatusType14, decodeString(66 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
				812 - TextUtils.getCapsMode("", 0, 0), (char) (19749 - TextUtils.indexOf("", ""))));
		// -112 is 0x90, so this key is the status word 90 00.
		ISORespStatusType isoRespStatusType15 = new ISORespStatusType((byte) -112, (byte) 0);
		float scrollFriction = ViewConfiguration.getScrollFriction();
		map.put(isoRespStatusType15, decodeString(17 - (ViewConfiguration.getTapTimeout() >> 16),
				879 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
				(char) (Gravity.getAbsoluteGravity(0, 0) + 59423)));
		flowIndex = (flowState + 79) % 128;
		if (flowIndex % 2 != 0) {
			int i = 47 / 0;
		}
		return map;
	}

	/**
	 * Returns false for null. It otherwise expects at least one byte, since response[0] is read
	 * unconditionally.
	 */
	public static boolean isValidResponse(final byte[] response, final IDESFireEV1.CommandSet currentCommandSet) {
		flowState = (flowIndex + 13) % 128;
		if (flowState % 2 == 0) {
			throw null;
		}
		if (response == null) {
			return false;
		}

		// Under the ISO command set, the two-byte status word 91 AF is accepted before the
		// first-byte check.
		if (currentCommandSet == IDESFireEV1.CommandSet.ISO) {
			flowState = (flowIndex + 119) % 128;
			if ((flowState % 2 == 0 ? response.length == 5 : response.length == 2)
					&& response[0] == (byte) 0x91 && response[1] == (byte) 0xaf) {
				flowIndex = (flowState + 81) % 128;
				return true;
			}
		}
		// Status bytes 0x0C, 0x00, 0xAF and 0x90 are accepted as valid.
		if (response[0] != 0x0C) {
			// A first byte of 0x0C passes straight through; any other byte must match one of the
			// three Error.Code constants.
			flowState = (flowIndex + 85) % 128;
			if (response[0] != Error.Code.RESP_OPERATION_OK && response[0] != Error.Code.RESP_ADDITIONAL_FRAME
					&& response[0] != Error.Code.RESP_SUCCESS) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps the communication bits of a file's settings byte to a CommunicationType.
	 */
	static IDESFireEV1.CommunicationType getCommunicationModeForFile(byte commSettings) {
		flowIndex = (flowState + 85) % 128;
		byte comms;
		if (flowIndex % 2 != 0) {
			comms = ((byte) (commSettings & 0x2));
		} else {
			comms = ((byte) (commSettings & 0x3));
		}
		// With the 0x3 mask, 0x01 gives MACed and 0x03 gives Enciphered. 0x02 matches no case and
		// falls through to Plain at the end.
		if (comms == 0) {
			flowIndex = (flowState + 15) % 128;
			if (flowIndex % 2 != 0) {
				throw null;
			}
			return IDESFireEV1.CommunicationType.Plain;
		} else if (comms == 1) {
			return IDESFireEV1.CommunicationType.MACed;
		} else if (comms == 3) {
			flowIndex = (flowState + 115) % 128;
			if (flowIndex % 2 != 0) {
				int i = 82 / 0;
			}
			return IDESFireEV1.CommunicationType.Enciphered;
		}
		flowState = (flowIndex + 117) % 128;
		if (flowState % 2 == 0) {
			int i = 44 / 0;
		}
		// Any bit pattern not listed above, such as 2, is treated as Plain.
		return IDESFireEV1.CommunicationType.Plain;
	}

	/**
	 * Builds a String of length chars starting at offset in encodedChars. Each char goes through
	 * reflectively loaded methods together with its index, readerKey and key, and the result is
	 * interned.
	 */
	private static String decodeString(int length, int offset, char key) {
		try {
			ExchangeState exchangeState = new ExchangeState();
			// One long per output char is kept until the second pass narrows them to chars.
			long[] readerStr = new long[length];

			// Turn each encoded char into a long through the reflectively loaded helpers
			exchangeState.index = 0;
			// Only the reflective increment call changes exchangeState.index, so each iteration
			// depends on that call to advance the loop.
			while (exchangeState.index < length) {
				int index = exchangeState.index;
				indexSeedA = (indexSeedB + 47) % 128;
				// Methods are cached in the shared ReflectionLoader.methodCache under fixed
				// integer keys, so each is loaded once and reused by later calls.
				Map methodCache = ReflectionLoader.methodCache;
				if (indexSeedA % 2 != 0) {
					char c = encodedChars[offset << index];
					Object charToSeed = methodCache.get(1970509822);
					if (charToSeed == null) {
						charToSeed = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
								android.os.Process.getGidForName("") + 9,
								ViewConfiguration.getPressedStateDuration() >> 16)).getMethod("", int.class);
						methodCache.put(1970509822, charToSeed);
					}
					// The first method turns the table char into a long, and the second combines
					// it with the position, readerKey and key.
					long ks = ((Long) ((Method) charToSeed).invoke(null, (int) c)).longValue();
					Object seedToChar = methodCache.get(1079641898);
					if (seedToChar == null) {
						float scrollFriction = ViewConfiguration.getScrollFriction();
						Class loaded = (Class) ReflectionLoader.loadClass(
								(char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
								TextUtils.lastIndexOf("", '0') + 9, TextUtils.getOffsetBefore("", 0));
						seedToChar = loaded.getMethod("", long.class, long.class, long.class, int.class);
						methodCache.put(1079641898, seedToChar);
					}
					readerStr[index] = (Long) ((Method) seedToChar).invoke(null, ks, (long) exchangeState.index,
							readerKey, (int) key);
					Object increment = methodCache.get(-647404888);
					if (increment == null) {
						float pointLength = PointF.length(0.0F, 0.0F);
						increment = ((Class) ReflectionLoader.loadClass((char) Color.green(0),
								(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 8,
								ViewConfiguration.getScrollBarFadeDuration() >> 16))
								.getMethod("", Object.class, Object.class);
						methodCache.put(-647404888, increment);
					}
					((Method) increment).invoke(null, exchangeState, exchangeState);
				} else {
					// Reads the char at offset plus the current position; offset plus length must
					// stay within the 1134-char table.
					char c = encodedChars[offset + index];
					Object charToSeed = methodCache.get(1970509822);
					if (charToSeed == null) {
						charToSeed = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", ""),
								8 - ExpandableListView.getPackedPositionGroup(0L), View.MeasureSpec.getSize(0)))
								.getMethod("", int.class);
						methodCache.put(1970509822, charToSeed);
					}
					long ks = ((Long) ((Method) charToSeed).invoke(null, (int) c)).longValue();
					Object seedToChar = methodCache.get(1079641898);
					if (seedToChar == null) {
						Class loaded = (Class) ReflectionLoader.loadClass((char) View.getDefaultSize(0, 0),
								Color.blue(0) + 8, Color.alpha(0));
						seedToChar = loaded.getMethod("", long.class, long.class, long.class, int.class);
						methodCache.put(1079641898, seedToChar);
					}
					readerStr[index] = (Long) ((Method) seedToChar).invoke(null, ks, (long) exchangeState.index,
							readerKey, (int) key);
					Object increment = methodCache.get(-647404888);
					if (increment == null) {
						long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
						increment = ((Class) ReflectionLoader.loadClass(
								(char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
								7 - TextUtils.indexOf("", '0'), ViewConfiguration.getFadingEdgeLength() >> 16))
								.getMethod("", Object.class, Object.class);
						methodCache.put(-647404888, increment);
					}
					((Method) increment).invoke(null, exchangeState, exchangeState);
				}
			}
			// Convert to String
			char charArray[] = new char[length];
			// The counter is reset so the same reflective increment can drive the second pass.
			exchangeState.index = 0;
			while (exchangeState.index < length) {
				int index = exchangeState.index;
				indexSeedB = (indexSeedA + 75) % 128;
				// The cast keeps only the low 16 bits of each combined long.
				charArray[index] = (char) readerStr[index];
				Map methodCache = ReflectionLoader.methodCache;
				Object increment = methodCache.get(-647404888);
				if (increment == null) {
					long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					increment = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0, 0),
							(ViewConfiguration.getFadingEdgeLength() >> 16) + 8,
							1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
							.getMethod("", Object.class, Object.class);
					methodCache.put(-647404888, increment);
				}
				((Method) increment).invoke(null, exchangeState, exchangeState);
			}

			String readStr = new String(charArray);
			// The result is interned, so repeated decodes of the same slice return the same String
			// instance.
			return readStr.intern();
		} catch (Throwable e) {
			// Reflective failures are rethrown as their underlying cause
			Throwable cause = e.getCause();
			// Reflective calls wrap the real failure, so the cause is rethrown unchecked when
			// present and the original exception otherwise.
			if (cause != null) {
				throw sneakyThrow(cause);
			}
			throw sneakyThrow(e);
		}
	}

	/**
	 * Verifies the certificate signature against the hash of the certificate
	 * body for the given card.
	 */
	public static boolean isCertificateFileOriginal(byte[] response, String cardID, CustomModules c) {

		// The signature comes from the INTEGER values nested in the response's BIT STRING, and the
		// signed message is the child sequence found by decodeASN1AndExtractInputMessage.
		byte[] signature = decodeASN1AndExtractCertSignature(response);
		ILogger logger = c.getLogger();
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Each DEBUG entry pairs a decoded tag with a decoded label and the hex value it shows.
		logger.log(ILogger.LogLevel.DEBUG,
				decodeString(11 - (android.os.Process.myPid() >> 22), Color.alpha(0) + 1036,
						(char) ((android.os.Process.myTid() >> 22) + 11953)),
				decodeString((android.os.Process.myTid() >> 22) + 16,
						(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1046,
						(char) (-1 - TextUtils.lastIndexOf("", '0'))) + CustomModules.getUtility().bytesToHexString(signature));

		byte[] message = decodeASN1AndExtractInputMessage(response);

		logger = c.getLogger();
		long uptimeMillis = SystemClock.uptimeMillis();
		logger.log(ILogger.LogLevel.DEBUG,
				decodeString((ViewConfiguration.getEdgeSlop() >> 16) + 11, 1036 - TextUtils.getOffsetBefore("", 0),
						(char) (11952 - MotionEvent.axisFromString(""))),
				decodeString(19 - (ViewConfiguration.getLongPressTimeout() >> 16),
						1064 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
						(char) View.MeasureSpec.getMode(0)) + CustomModules.getUtility().bytesToHexString(message));

		// The hash covers the DER encoding of the extracted child sequence, not the whole
		// response.
		byte[] hashedMessageFromResponse = getHashedMessage(message);
		logger = c.getLogger();
		float scrollFriction = ViewConfiguration.getScrollFriction();
		float complexToFloat = TypedValue.complexToFloat(0);
		long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
		logger.log(ILogger.LogLevel.DEBUG,
				decodeString((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 10,
						1036 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
						(char) (11953 - (ViewConfiguration.getScrollDefaultDelay() >> 16))),
				decodeString(24 - TextUtils.indexOf("", '0', 0),
						(currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 1081,
						(char) (48500 - TextUtils.indexOf("", '0', 0, 0)))
						+ CustomModules.getUtility().bytesToHexString(hashedMessageFromResponse));
		logger = c.getLogger();
		long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
		logger.log(ILogger.LogLevel.DEBUG,
				decodeString(11 - View.resolveSize(0, 0),
						1037 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1),
						(char) (11952 - TextUtils.lastIndexOf("", '0', 0, 0))),
				decodeString(27 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
						1107 - (ViewConfiguration.getWindowTouchSlop() >> 8), (char) View.MeasureSpec.getMode(0))
						+ cardID);

		// The asymmetric crypto component decides the result; cardID is passed along with the
		// signature and hash, and this method only prepares them.
		boolean ret = c.getCrypto().getAsymmetricCryptoGram().verify(cardID, signature, hashedMessageFromResponse);
		flowState = (flowIndex + 119) % 128;
		return ret;
	}

	/**
	 * Returns true only when read, read-write and write access all equal 14 (0xE). For example,
	 * settings 14/14/3 give false.
	 */
	public static boolean isCommunicationTypePlainIfmIsAuthenticated(DESFireFile.FileSettings fileData) {
		if (fileData.readAccess == 14) {
			flowIndex = (flowState + 61) % 128;
			if (flowIndex % 2 != 0 ? fileData.readWriteAccess == 45 : fileData.readWriteAccess == 14) {
				flowState = (flowIndex + 63) % 128;
				if (fileData.writeAccess == 14) {
					flowIndex = (flowState + 47) % 128;
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isCommunicationTypePlainIfmIsNotAuthenticated(DESFireFile.FileSettings fileData) {

		// Returns true when any one of the three access values is 14. For example, read 3,
		// read-write 14 and write 2 give true.
		if (fileData.readAccess != 14 && fileData.readWriteAccess != 14) {
			flowState = (flowIndex + 75) % 128;
			if (flowState % 2 == 0 ? fileData.writeAccess != 81 : fileData.writeAccess != 14) {
				flowState = (flowIndex + 41) % 128;
				return false;
			}
		}
		return true;
	}

	/**
	 * Throws for a null response or an error status word, and returns normally when the status is
	 * accepted or unrecognized.
	 */
	public static void invalidResponse(DESFireResponse response) {
		boolean isAFResp = false;
		boolean is90Resp = false;
		if (response != null) {
			// SW1 is masked with 0xff so that 0x91 and 0x90 match despite Java's signed bytes.
			if ((response.mSW1 & 0xff) == 0x91) {
				isAFResp = true;
			}
			if ((response.mSW1 & 0xff) == 0x90) {
				flowIndex = (flowState + 115) % 128;
				flowState = (flowIndex + 109) % 128;
				is90Resp = true;
			}
			if (isAFResp | is90Resp) {
				flowState = (flowIndex + 95) % 128;
				// Error condition - Parse the error code.
				if (sNativeRespStatus.containsKey(response.mSW2)) {
					if (response.mSW2 != 0x0C && response.mSW2 != Error.Code.RESP_OPERATION_OK
							&& response.mSW2 != Error.Code.RESP_ADDITIONAL_FRAME) {
						flowIndex = (flowState + 79) % 128;
						if (response.mSW2 != Error.Code.RESP_SUCCESS) {
							String msg = sNativeRespStatus.get(response.mSW2);
							TextUtils.getCapsMode("", 0, 0);
							ViewConfiguration.getJumpTapTimeout();
							View.MeasureSpec.getSize(0);
							// The message is the native text plus a decoded separator plus SW2 as
							// a signed decimal. For example, SW2 0xAE prints as -82.
							throw new PICCException(msg
									+ decodeString(7 - Drawable.resolveOpacity(0, 0),
											(android.os.Process.getThreadPriority(0) + 20 >> 6) + 940,
											(char) View.getDefaultSize(0, 0))
									+ response.mSW2);
						}
					}
				}
				// Statuses that pass the checks above are handed to the byte-array overload as the
				// single SW2 byte, where the native rules apply.
				byte[] sw2 = new byte[1];
				sw2[0] = response.mSW2;
				DESFireUtil.invalidResponse(sw2);
				return;
			}
			if ((response.mSW1 & 0xff) == 0x90) {
				byte[] sw2 = new byte[1];
				sw2[0] = response.mSW2;
				DESFireUtil.invalidResponse(sw2);
				return;
			} else {
				// For any other SW1, the pair is looked up as an ISO status word.
				byte[] response1 = new byte[2];
				response1[0] = response.mSW1;
				response1[1] = response.mSW2;

				String isoError = getIsoErrorString(response1);
				// A status word missing from the ISO map gives an empty string, so the method
				// returns without throwing.
				if (!isoError.isEmpty()) {
					throw new PICCException(isoError);
				}
			}
		} else {
			float pointLength = PointF.length(0.0F, 0.0F);
			long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
			// A null response is treated as a length error.
			throw new InvalidResponseLengthException(decodeString(
					(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 26,
					(packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 895,
					(char) (44265 - (ViewConfiguration.getPressedStateDuration() >> 16))));
		}
	}

	/**
	 * Same rule as the FileSettings overload for EV3 settings: true only when all three access
	 * values equal 14.
	 */
	public static boolean isCommunicationTypePlainIfmIsAuthenticated(DESFireEV3File.EV3FileSettings fileData) {
		if (fileData.readAccess == 14) {
			flowState = (flowIndex + 3) % 128;
			if (fileData.readWriteAccess == 14) {
				flowIndex = (flowState + 7) % 128;
				if (flowIndex % 2 != 0 ? fileData.writeAccess == 123 : fileData.writeAccess == 14) {
					flowIndex = (flowState + 87) % 128;
					if (flowIndex % 2 != 0) {
						throw null;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when read access is 14, or else when read-write or write access is 14.
	 */
	public static boolean isCommunicationTypePlainIfmIsNotAuthenticated(DESFireEV3File.EV3FileSettings fileData) {
		flowState = (flowIndex + 73) % 128;
		if (fileData.readAccess != 14) {
			flowState = (flowIndex + 3) % 128;
			if (flowState % 2 == 0 ? fileData.readWriteAccess != 60 : fileData.readWriteAccess != 14) {
				flowState = (flowIndex + 35) % 128;
				if (flowState % 2 == 0 ? fileData.writeAccess != 87 : fileData.writeAccess != 14) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * EV3C counterpart: true only when read, read-write and write access all equal 14.
	 */
	public static boolean isCommunicationTypePlainIfmIsAuthenticated(DESFireEV3CFile.EV3CFileSettings fileData) {
		if (fileData.readAccess == 14) {
			flowState = (flowIndex + 37) % 128;
			if (fileData.readWriteAccess == 14) {
				flowIndex = (flowState + 69) % 128;
				if (flowIndex % 2 != 0 ? fileData.writeAccess == 113 : fileData.writeAccess == 14) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True when any of the three access values is 14.
	 */
	public static boolean isCommunicationTypePlainIfmIsNotAuthenticated(DESFireEV3CFile.EV3CFileSettings fileData) {
		flowIndex = (flowState + 105) % 128;
		if ((flowIndex % 2 != 0 ? fileData.readAccess != 19 : fileData.readAccess != 14) && fileData.readWriteAccess != 14) {
			flowIndex = (flowState + 71) % 128;
			if (fileData.writeAccess != 14) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets the high bit of operation when keyNum is nonzero and the selected application's SAI
	 * flag is 1; otherwise returns operation unchanged.
	 */
	public static int updateKeyNumOrFileNumIfSAIEnabled(int keyNum, int selectedapplicationSAI, int operation) {
		flowState = (flowIndex + 9) % 128;
		if (flowState % 2 == 0) {
			int i = 72 / 0;
		}
		if (keyNum != 0 && selectedapplicationSAI == 1) {
			flowState = (flowIndex + 3) % 128;
			// The byte cast sign-extends the result. For example, operation 0x05 becomes 0x85,
			// which is returned as -123.
			return (byte) (operation | 0x80);
		}
		flowIndex = (flowState + 115) % 128;
		if (flowIndex % 2 != 0) {
			throw null;
		}
		return operation;
	}

	/**
	 * Method to check Invalid reponse or not. It checks for the Invalid Length
	 * of response
	 * 
	 * @param response
	 *            Byte Array of raw response
	 */
	public static void invalidResponse(byte[] response) {
		// Null is rejected below; otherwise the first byte is checked, so an empty array is not
		// accepted as input.
		if (response != null) {
			// A first byte of 0x0C or one of the three Error.Code success values returns normally.
			if (response[0] != 0x0C && response[0] != Error.Code.RESP_OPERATION_OK) {
				flowIndex = (flowState + 95) % 128;
				if (response[0] != Error.Code.RESP_ADDITIONAL_FRAME && response[0] != Error.Code.RESP_SUCCESS) {
					// A known native code throws InvalidResponseLengthException with the native
					// message, before any ISO lookup.
					if (sNativeRespStatus.containsKey(response[0])) {
						String msg = sNativeRespStatus.get(response[0]);
						throw new InvalidResponseLengthException(msg);
					}
					// The first two bytes are tried as an ISO status word only when there are at
					// least two.
					String error = response.length > 1 ? getIsoErrorString(new byte[] { response[0], response[1] }) : "";
					if (!error.isEmpty()) {
						throw new PICCException(error);
					}
					// An unknown byte with no ISO match ends in this generic length error.
					throw new InvalidResponseLengthException(decodeString(19 - (android.os.Process.myPid() >> 22),
							ImageFormat.getBitsPerPixel(0) + 922, (char) View.resolveSize(0, 0)));
				}
			}
			flowIndex = (flowState + 97) % 128;
			return;
		} else {
			long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
			throw new InvalidResponseLengthException(decodeString(
					(android.os.Process.getThreadPriority(0) + 20 >> 6) + 26, TextUtils.indexOf("", "", 0) + 895,
					(char) (44266 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))));
		}

	} // End of invalidResponse

	/**
	 * Method to check invalid response length as per ISO Specs
	 * 
	 * @param fullResponse
	 *            Byte Array of full raw response
	 */
	public static void invalidResponseISO(byte[] fullResponse) {
		// Checks a full response whose last two bytes are SW1 SW2, throwing on any error status
		// and returning on 90 00.
		flowState = (flowIndex + 7) % 128;
		if (fullResponse != null) {
			// A single byte goes through the native check first. If that returns, the length test
			// below still throws, so {0x00} ends in InvalidResponseLengthException.
			if (fullResponse.length == 1) {
				flowState = (flowIndex + 113) % 128;
				// Native Error Response recieved.
				invalidResponse(fullResponse);
			}
			if (fullResponse.length < 2) {
				throw new InvalidResponseLengthException(decodeString(29 - MotionEvent.axisFromString(""),
						947 - Color.alpha(0), (char) (TextUtils.indexOf("", '0', 0, 0) + 1)));
			}
			// Get the SW1
			int sw1 = (fullResponse[fullResponse.length - 2] & 0xff);
			// Check for error cases else return success!
			if (sw1 == 0x91) {
				// Get DF response or any other error code

				invalidResponse(Arrays.copyOfRange(fullResponse, fullResponse.length - 1, fullResponse.length));
			} else if (sw1 == 0x90) {
				// Success Case - Return
				return;
			} else {
				// Any SW1 other than 0x91 or 0x90 is looked up in the ISO map; an unknown status
				// word gives a length error instead of PICCException.
				String iso7816ErrorMsg = getIsoErrorString(fullResponse);
				if (iso7816ErrorMsg.equals("")) {
					throw new InvalidResponseLengthException(decodeString(15 - TextUtils.lastIndexOf("", '0'),
							984 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
							(char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 30164)));
				}
				// The two separators are decoded from offsets 976 and 940 and placed before SW1
				// and SW2 in the message.
				String separator1 = decodeString(7 - TextUtils.indexOf("", "", 0, 0),
						976 - (byte) KeyEvent.getModifierMetaStateMask(),
						(char) (TextUtils.indexOf("", '0', 0, 0) + 19821));
				float scrollFriction = ViewConfiguration.getScrollFriction();
				String separator2 = decodeString(Drawable.resolveOpacity(0, 0) + 7,
						940 - (ViewConfiguration.getLongPressTimeout() >> 16),
						(char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)));
				// Bytes are appended as signed decimals. For example, 6A 82 appears as 106 and
				// -126.
				iso7816ErrorMsg += separator1 + fullResponse[fullResponse.length - 2]
						+ separator2 + fullResponse[fullResponse.length - 1];
				throw new PICCException(iso7816ErrorMsg);
			}
		} else {
			throw new InvalidResponseLengthException(decodeString((ViewConfiguration.getTouchSlop() >> 8) + 26,
					895 - Drawable.resolveOpacity(0, 0), (char) (TextUtils.lastIndexOf("", '0', 0) + 44266)));
		}

	} // End of invalidResponseISO

	/**
	 * Method to match the SW1SW2 Error codes as per ISO Specs
	 * 
	 * @param response
	 *            Byte Array of full raw response
	 * @return Error as per ISO Specs
	 */

	public static String getIsoErrorString(byte[] response) {
		// Expects at least two bytes and reads only the last two.
		flowIndex = (flowState + 41) % 128;
		if (flowIndex % 2 != 0) {
			sISORespStatus.keySet().iterator();
			throw null;
		}
		// Scans keys linearly: the key's a() value is compared with the second-to-last byte and
		// its b() value with the last byte. The first key matching both wins.
		for (ISORespStatusType errorType : sISORespStatus.keySet()) {
			if (errorType.a() == response[response.length - 2]) {
				flowIndex = (flowState + 19) % 128;
				if (errorType.b() == response[response.length - 1]) {
					flowIndex = (flowState + 107) % 128;
					return sISORespStatus.get(errorType);
				}
			}
		}
		// No match gives the empty string, which callers treat as an unknown status.
		return "";
	}

	/**
	 * Lets a checked Throwable be thrown without a throws clause. The declared RuntimeException
	 * return lets callers write throw sneakyThrow(e), but the method always throws.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
