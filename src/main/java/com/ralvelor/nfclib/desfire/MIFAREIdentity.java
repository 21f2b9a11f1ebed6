/*
 * Drives a MIFARE Identity card through a DESFire EV2 helper that is switched to the ISO command
 * set when the object is built. Most operations first select the identity application by its RID,
 * which returns FCI bytes. They then authenticate with key 0x04 to read the manufacturer UID, or
 * with key 0x01 to read data file 0. Transaction calls check the lengths of the optional POS id,
 * time, GPS and summary fields, join them into one record, and either commit it as a reader id or
 * write it as an enciphered record to file 1. User-facing messages and analytics event names come
 * from two static decoders, whose keys are set in the static initializer before any decode runs.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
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
import com.strings.cipher.CharCursor;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.analytics.AnalyticsTracker;
import com.ralvelor.nfclib.exceptions.NotSupportedException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.IReader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Each instance owns one helper in desfireObj, and every card operation goes through it; the RID,
 * the decoder keys and the counters are static and shared by all instances.
 */
class MIFAREIdentity implements IMIFAREIdentity {
	private final CardType type = CardType.MIFAREIdentity;
	/**
	 * Application identifier passed to isoSelectFile; assigned once in the static initializer and
	 * copied out by getRID.
	 */
	private static final byte[] RID;
	private IdentityFCIInfoForC1Type fciInfo = null;
	/**
	 * Every card command goes through this helper; it is created in the constructor and never
	 * replaced.
	 */
	private final IDESFireEV2 desfireObj;

	public static byte[] getRID() {
		stateA = (stateB + 19) % 128;
		// Hands back a copy, so a caller that edits the returned array cannot change the RID used
		// for later selects.
		byte[] rid = Arrays.copyOfRange(RID, 0, RID.length);
		int i = stateA + 119;
		stateB = i % 128;
		if (i % 2 != 0) {
			int k = 14 / 0;
		}
		return rid;
	}

	MIFAREIdentity(CustomModules module) {
		// The helper is built from the module before the command set is set, so every later call,
		// including isoSelectFile, runs with the ISO command set.
		desfireObj = new MIFAREIdentityHelper(module);
		desfireObj
				.setCommandSet(com.ralvelor.nfclib.desfire.IDESFireEV1.CommandSet.ISO);
	}

	@Override
	public void authenticate(int keyNo, IKeyData keyData) {
		stateB = (stateA + 75) % 128;
		// Starts an EV2 first authentication for the given key number, with an empty byte array as
		// its third argument; the callers in this class use key 0x04 before reading the UID and
		// key 0x01 before reading file 0.
		desfireObj.authenticateEV2First(keyNo, keyData, new byte[0]);
		int i = stateA + 67;
		stateB = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
	}

	@Override
	public byte[] commitTransaction() {
		int i = stateA + 39;
		stateB = i % 128;
		byte[] mac;
		if (i % 2 != 0) {
			// The bytes from the commit are used as a transaction MAC;
			// getMIFAREIdentityValidationAttributes splits them into a 4-byte counter part and an
			// 8-byte value part.
			mac = desfireObj.commitAndGetTransactionMac();
			int k = 24 / 0;
		} else {
			mac = desfireObj.commitAndGetTransactionMac();
		}
		return mac;
	}

	@Override
	public byte[] commitTranscation() {
		stateA = (stateB + 41) % 128;
		// Runs the same commit as commitTransaction and returns its bytes, under the interface's
		// other spelling of the method name.
		byte[] mac = desfireObj.commitAndGetTransactionMac();
		int i = stateB + 83;
		stateA = i % 128;
		if (i % 2 == 0) {
			throw null;
		}
		return mac;
	}

	@Override
	public byte[] getApplicationUID(IKeyData mkKeyData) {
		stateB = (stateA + 43) % 128;
		if (mkKeyData != null) {
			// The application must be selected before key 0x04 can be used for authentication, and
			// the UID is read only after that authentication succeeds.
			selectMIFAREIdentityAppAndReturnFCI();
			authenticate(0x04, mkKeyData);
			byte[] uid = desfireObj.getManufacturerUID();
			int i = stateA + 109;
			stateB = i % 128;
			if (i % 2 != 0) {
				throw null;
			}
			return uid;
		} else {
			// The decoder seed is a base constant adjusted by the sign of a platform value; the
			// decoded text becomes the exception message for a null key.
			float minVolume = AudioTrack.getMinVolume();
			Object[] message = new Object[1];
			decodeLongString("",
					13367 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
					message);
			throw new UsageException(((String) message[0]).intern());
		}
	}

	@Override
	public CardDetails getCardDetails() {
		Object[] message = new Object[1];
		// Never returns: the decoded text is only used as the message of the
		// NotSupportedException.
		decodeLongString("",
				(ViewConfiguration.getKeyRepeatDelay() >> 16) + 8287, message);
		throw new NotSupportedException(((String) message[0]).intern());
	}

	@Override
	public String getDeliveryType() {
		Object[] message = new Object[1];
		// Like getCardDetails, this unconditionally throws NotSupportedException with a decoded
		// message.
		decodeLongString("",
				View.getDefaultSize(0, 0) + 8287, message);
		throw new NotSupportedException(((String) message[0]).intern());
	}

	@Override
	public MIFAREIdentityValidationAttributes getMIFAREIdentityValidationAttributes(
			IssueTransactionParams issueManagedTransactionData,
			IKeyData mkKeyData, IKeyData rwKeyData, int offset, int length) {
		// Steps run in a fixed order: select, key 0x04 for the UID, key 0x01 for the file read,
		// issue the transaction, then commit. The commit comes last, so the returned MAC covers
		// the read and the reader id committed before it.
		MIFAREIdentityValidationAttributes vAttributes = new MIFAREIdentityValidationAttributes();
		byte[] fci = selectMIFAREIdentityAppAndReturnFCI();

		authenticate(0x04, mkKeyData);
		// The UID is read while the key 0x04 session is active, before the switch to key 0x01 that
		// the file read needs.
		vAttributes.setUid(desfireObj.getManufacturerUID());
		vAttributes.setFci(fci);

		authenticate(0x01, rwKeyData);
		// Reads length bytes starting at offset from file 0; the same bytes are stored both as mst
		// and as data.
		byte[] mst = desfireObj.readData(0x00, offset, length);
		vAttributes.setMst(mst);

		// Passes the fields through issueTransaction's length checks, so a bad field throws
		// UsageException here, before tmri is built or the commit runs.
		byte[] ptmri = issueTransaction(issueManagedTransactionData);
		// tmri is the plain concatenation of the same four fields, kept next to ptmri, which is
		// the card's reply to committing them.
		byte[] tmri = CustomModules.getUtility()
				.concat(issueManagedTransactionData.getPosId(),
						issueManagedTransactionData.getUnixTime(),
						issueManagedTransactionData.getGpsCoordinates(),
						issueManagedTransactionData.getTransactionSummary());
		vAttributes.setPtmri(ptmri);
		vAttributes.setTmri(tmri);

		// Records the command byte 0xAD and file number 0 together with the offset, length and
		// data, so the attributes describe the read that produced mst.
		vAttributes.setCommand(new byte[] { (byte) 0xAD });
		vAttributes.setFileNo(new byte[] { (byte) 0x00 });
		// Offset and length are each stored as 4 bytes, in the byte order used by the utility's
		// intToBytes.
		vAttributes.setOffset(CustomModules.getUtility().intToBytes(offset, 4));
		vAttributes.setLength(CustomModules.getUtility().intToBytes(length, 4));
		vAttributes.setData(mst);
		byte[] commitResult = commitTransaction();
		// For a 12-byte commit result, bytes 0..3 become tmc and bytes 4..11 become tmv. With a
		// result of 8 bytes, copyOfRange fills tmv positions 4..7 with zeros. With a result
		// shorter than 4 bytes, copyOfRange throws.
		vAttributes.setTmc(Arrays.copyOfRange(commitResult, 0, 4));
		vAttributes.setTmv(Arrays.copyOfRange(commitResult, 4, 12));

		int i = stateA + 15;
		stateB = i % 128;
		if (i % 2 != 0) {
			int k = 93 / 0;
		}
		return vAttributes;
	}

	@Override
	public byte[] getManufacturerUID() {
		stateA = (stateB + 29) % 128;
		// Returns the UID straight from the helper without selecting or authenticating first,
		// unlike getApplicationUID; the caller must set up the card state itself.
		byte[] uid = desfireObj.getManufacturerUID();
		int i = stateA + 109;
		stateB = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
		return uid;
	}

	@Override
	public IReader getReader() {
		int i = stateA + 35;
		stateB = i % 128;
		if (i % 2 != 0) {
			desfireObj.getReader();
			throw null;
		}
		// Returns the reader the helper was built around.
		IReader reader = desfireObj.getReader();
		stateB = (stateA + 75) % 128;
		return reader;
	}

	@Override
	public int getTotalMemory() {
		int i = stateA + 55;
		stateB = i % 128;
		if (i % 2 != 0) {
			desfireObj.getTotalMemory();
			throw null;
		}
		// Total memory is reported by the helper; nothing is cached here.
		return desfireObj.getTotalMemory();
	}

	@Override
	public CardType getType() {
		int i = stateB = (stateA + 7) % 128;
		// The type is fixed at construction as CardType.MIFAREIdentity.
		CardType cardType = type;
		int k = i + 123;
		stateA = k % 128;
		if (k % 2 == 0) {
			throw null;
		}
		return cardType;
	}

	@Override
	public byte[] getUID() {
		int i = stateA + 121;
		stateB = i % 128;
		if (i % 2 != 0) {
			desfireObj.getUID();
			throw null;
		}
		// Plain delegation; unlike getManufacturerUID, this is the UID the helper reports without
		// any authentication step.
		return desfireObj.getUID();
	}

	@Override
	public boolean isNXP() {
		int i = stateB + 1;
		stateA = i % 128;
		if (i % 2 == 0) {
			desfireObj.isNXP();
			throw null;
		}
		// The NXP check is answered entirely by the helper.
		boolean nxp = desfireObj.isNXP();
		stateA = (stateB + 27) % 128;
		return nxp;
	}

	@Override
	public byte[] issueTransaction(IssueTransactionParams transactionParams) {
		// The analytics event is tracked before validation, so it is recorded even when a field
		// check then throws UsageException.
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		Object[] event = new Object[1];
		decodeLongString("",
				28051 - TextUtils.getCapsMode("", 0, 0), event);
		tracker.trackEvent(((String) event[0]).intern());
		// Each field is optional: a null field skips its check, and a present POS id must be
		// exactly 5 bytes.
		if ((transactionParams.getPosId() != null)
				&& transactionParams.getPosId().length != 5) {
			Object[] message = new Object[1];
			decodeShiftedString(
					(byte) (59 - (ViewConfiguration.getLongPressTimeout() >> 16)),
					34 - Color.argb(0, 0, 0, 0), "", message);
			throw new UsageException(((String) message[0]).intern());
		}

		if ((transactionParams.getUnixTime() != null)) {
			int i = stateB + 63;
			stateA = i % 128;
			if (i % 2 == 0 ? transactionParams.getUnixTime().length != 5
					: transactionParams.getUnixTime().length != 4) {
				Object[] message = new Object[1];
				decodeLongString("",
						(byte) KeyEvent.getModifierMetaStateMask() + 17498,
						message);
				throw new UsageException(((String) message[0]).intern());
			}
		}
		if ((transactionParams.getGpsCoordinates() != null)) {
			stateB = (stateA + 89) % 128;
			// A present GPS field must be exactly 6 bytes; any other length throws.
			if (transactionParams.getGpsCoordinates().length != 6) {
				Object[] message = new Object[1];
				decodeShiftedString(
						(byte) (KeyEvent.normalizeMetaState(0) + 4),
						(android.os.Process.getThreadPriority(0) + 20 >> 6) + 42,
						"", message);
				throw new UsageException(((String) message[0]).intern());
			}
		}
		if ((transactionParams.getTransactionSummary() != null)) {
			int i = stateB + 47;
			stateA = i % 128;
			if (i % 2 == 0 ? transactionParams.getTransactionSummary().length != 0
					: transactionParams.getTransactionSummary().length != 1) {
				long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
				Object[] message = new Object[1];
				decodeLongString("",
						43178 - (elapsedCpuTime < 0L ? -1
								: elapsedCpuTime == 0L ? 0 : 1), message);
				throw new UsageException(((String) message[0]).intern());
			}
		}

		// Fields are joined in the fixed order POS id, time, GPS, summary, and null fields are
		// passed on to concat unchanged.
		byte[] transactionRecord1 = CustomModules.getUtility()
				.concat(transactionParams.getPosId(),
						transactionParams.getUnixTime(),
						transactionParams.getGpsCoordinates(),
						transactionParams.getTransactionSummary());

		// The helper's reply to committing this record is returned;
		// getMIFAREIdentityValidationAttributes stores it as ptmri.
		return desfireObj.commitReaderId(transactionRecord1);
	}

	@Override
	public byte[] readMIFARESecureToken(IKeyData mkKeyData, int offset,
			int length) {
		stateA = (stateB + 55) % 128;
		// The event is tracked before the key check, so it is recorded even when a null key leads
		// to UsageException.
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		long elapsedRealtime = SystemClock.elapsedRealtime();
		Object[] event = new Object[1];
		decodeLongString("",
				42684 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
				event);
		tracker.trackEvent(((String) event[0]).intern());
		if (mkKeyData != null) {

			selectMIFAREIdentityAppAndReturnFCI();

			// Uses key 0x01, not the 0x04 that the UID paths use, because this path reads data
			// file 0.
			authenticate(0x01, mkKeyData);

			// Reads length bytes from offset in file 0 and returns them unchanged.
			byte[] mstData = desfireObj.readData(0x00, offset, length);
			stateB = (stateA + 117) % 128;
			return mstData;
		} else {
			long packedPositionForChild = ExpandableListView
					.getPackedPositionForChild(0, 0);
			long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
			Object[] message = new Object[1];
			decodeShiftedString(
					(byte) (73 - (packedPositionForChild < 0L ? -1
							: packedPositionForChild == 0L ? 0 : 1)),
					46 - (currentThreadTimeMillis < -1L ? -1
							: currentThreadTimeMillis == -1L ? 0 : 1),
					"", message);
			throw new UsageException(((String) message[0]).intern());
		}
	}

	@Override
	public List<byte[]> readOfflineTransaction() {

		// Reads records from file 1 with both numeric arguments set to 0. This method does no
		// select or authentication, so it depends on the application and session already set up on
		// the helper.
		byte[] readData = desfireObj.readRecords(0x01, 0, 0);
		// Integer division drops any tail that does not fill a whole record: 70 bytes give 2
		// records, and the last 6 bytes are ignored. An empty read gives an empty list.
		int numRecords = readData.length / 32;
		List<byte[]> datas = new ArrayList<byte[]>();
		stateA = (stateB + 33) % 128;
		for (int i = 0; i < numRecords; i++) {
			stateB = (stateA + 125) % 128;
			// Each entry is its own 32-byte copy, covering bytes 32*i up to but not including
			// 32*i+32.
			datas.add(Arrays.copyOfRange(readData, 32 * i, (32 * i) + 32));
			stateA = (stateB + 61) % 128;
		}
		return datas;
	}

	@Override
	public byte[] selectMIFAREIdentityAppAndReturnFCI() {
		byte[] t = null;
		int i = stateB + 17;
		stateA = i % 128;
		if (i % 2 == 0) {
			// Selects the identity application by RID through the ISO select command and returns
			// the FCI bytes the card sends back.
			t = desfireObj.isoSelectFile(true, (byte) 0x05, false, RID);
		} else {
			t = desfireObj.isoSelectFile(false, (byte) 0x04, true, RID);
		}
		int k = stateB + 43;
		stateA = k % 128;
		if (k % 2 == 0) {
			throw null;
		}
		return t;
	}

	@Override
	public byte[] selectVirtualCard(byte[] aid, IKeyData readerIdKey,
			IKeyData signKey) {
		int i = stateB + 79;
		stateA = i % 128;
		if (i % 2 == 0) {
			desfireObj.selectVirtualCard(aid, readerIdKey, signKey);
			throw null;
		}
		// Plain delegation of the virtual card selection, with the reader id and signing keys
		// passed through.
		return desfireObj.selectVirtualCard(aid, readerIdKey, signKey);

	}

	@Override
	public void writeOfflineTransaction(IssueTransactionParams transactionParams) {
		// Tracks the analytics event first, then applies the same POS id and GPS checks as
		// issueTransaction.
		AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		Object[] event = new Object[1];
		decodeLongString("",
				28051 - (android.os.Process.myPid() >> 22), event);
		tracker.trackEvent(((String) event[0]).intern());

		if ((transactionParams.getPosId() != null)
				&& transactionParams.getPosId().length != 5) {
			Object[] message = new Object[1];
			decodeShiftedString(
					(byte) (59 - View.MeasureSpec.makeMeasureSpec(0, 0)),
					TextUtils.lastIndexOf("", '0') + 35, "", message);
			throw new UsageException(((String) message[0]).intern());
		}
		if ((transactionParams.getUnixTime() != null)) {
			int i = stateB + 69;
			stateA = i % 128;
			if (i % 2 == 0 ? transactionParams.getUnixTime().length != 5
					: transactionParams.getUnixTime().length != 4) {
				Object[] message = new Object[1];
				decodeLongString("",
						(KeyEvent.getMaxKeyCode() >> 16) + 17497, message);
				throw new UsageException(((String) message[0]).intern());
			}
		}

		if ((transactionParams.getGpsCoordinates() != null)) {
			if (transactionParams.getGpsCoordinates().length != 6) {
				Object[] message = new Object[1];
				decodeShiftedString(
						(byte) (3 - ImageFormat.getBitsPerPixel(0)),
						KeyEvent.normalizeMetaState(0) + 42, "", message);
				throw new UsageException(((String) message[0]).intern());
			}
		}

		if ((transactionParams.getTransactionSummary() != null)) {
			// Here a present summary must be exactly 1 byte; any other length throws
			// UsageException.
			if (transactionParams.getTransactionSummary().length != 1) {
				Object[] message = new Object[1];
				decodeLongString("",
						43176 - MotionEvent.axisFromString(""), message);
				throw new UsageException(((String) message[0]).intern());
			}
		}

		byte[] transactionRecord = CustomModules.getUtility()
				.concat(transactionParams.getPosId(),
						transactionParams.getUnixTime(),
						transactionParams.getGpsCoordinates(),
						transactionParams.getTransactionSummary());

		// Writes the joined record enciphered to file 1 starting at offset 0;
		// readOfflineTransaction later reads the same file back.
		desfireObj.writeRecord(0x01, 0, transactionRecord,
				IDESFireEV1.CommunicationType.Enciphered);
		stateA = (stateB + 63) % 128;

	}

	/**
	 * Shared static counter; every update takes a non-negative sum modulo 128, so it stays in
	 * 0..127.
	 */
	private static int stateB;

	/**
	 * This and the other final String fields below are decoded once in the static initializer and
	 * interned.
	 */
	private static final String ACTION_ISSUE_TRANSACTION;

	/**
	 * Read by decodeShiftedString, which maps it through the reflected mapping function to get the
	 * table width c.
	 */
	private static char xorChar;

	private static final String ACTION_READ_MIFARE_SECURE_TOKEN;

	/**
	 * Read by decodeLongString, where it is combined with a second constant in the XOR step.
	 */
	private static long xorKey;

	/**
	 * Raw substitution table for decodeShiftedString; each entry is mapped through the reflected
	 * function before use.
	 */
	private static char[] keyChars;

	private static final String CATEGORY_TAG_OPERATION;

	/**
	 * Counterpart of stateB, set to 1 in the static initializer and kept in 0..127 the same way.
	 */
	private static int stateA;

	private static final String MIFAREIDENTITY;

	private static final String EVENT_STR_TOKEN;

	/**
	 * Counter updated by both decoders, kept in 0..127 by modulo 128.
	 */
	private static int flowState;

	/**
	 * Starts at 1 and is updated alongside flowState.
	 */
	private static int flowSeed = 1;
	static {

		stateA = 1;
		// Must run before the first decode call, because both decoders read xorKey, keyChars and
		// xorChar, which are unset until now.
		initKeys();
		long packedPositionForChild = ExpandableListView
				.getPackedPositionForChild(0, 0);
		Object[] decoded = new Object[1];
		decodeShiftedString(
				(byte) ((packedPositionForChild < 0L ? -1
						: packedPositionForChild == 0L ? 0 : 1) + 12),
				Color.red(0) + 17, "", decoded);
		ACTION_ISSUE_TRANSACTION = ((String) decoded[0]).intern();
		decoded = new Object[1];
		decodeShiftedString((byte) (14 - TextUtils.indexOf("", "", 0, 0)),
				24 - (ViewConfiguration.getTapTimeout() >> 16), "", decoded);
		ACTION_READ_MIFARE_SECURE_TOKEN = ((String) decoded[0]).intern();
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		decoded = new Object[1];
		decodeLongString("", (zoomControlsTimeout < 0L ? -1
				: zoomControlsTimeout == 0L ? 0 : 1) + 32076, decoded);
		CATEGORY_TAG_OPERATION = ((String) decoded[0]).intern();
		decoded = new Object[1];
		decodeLongString("", 52999 - View.MeasureSpec.getMode(0), decoded);
		MIFAREIDENTITY = ((String) decoded[0]).intern();
		decoded = new Object[1];
		decodeLongString("",
				ExpandableListView.getPackedPositionGroup(0L) + 12161, decoded);
		EVENT_STR_TOKEN = ((String) decoded[0]).intern();
		// RID is assigned only after the string constants, so nothing in this initializer can read
		// it before it is set.
		RID = new byte[0];
		int i = stateB + 19;
		stateA = i % 128;
		if (i % 2 == 0) {
			int k = 1 / 0;
		}
	}

	// Decodes an obfuscated string into arr[0], using reflective cipher steps.
	private static void decodeLongString(String str, int seed, Object arr[]) {
		// Chooses the source char array; a null str is passed on as null.
		Object source;
		if (str != null) {
			int i = flowSeed + 69;
			flowState = i % 128;
			if (i % 2 != 0) {
				source = str.toCharArray();

				int j = 48 / 0;
			} else {
				source = str.toCharArray();
			}
		} else {
			source = str;
		}
		char[] chars = (char[]) source;
		CharCursor cursor = new CharCursor();
		// The seed given by the caller starts the cursor's shift state, so each seed gives a
		// different output from the same input.
		cursor.shift = seed;
		int length = chars.length;
		// Holds one long per input char: the first pass fills it and the second pass narrows it to
		// chars.
		long ll[] = new long[length];
		cursor.pos = 0;
		// Nothing in this loop increments cursor.pos itself; the loop ends only because the second
		// reflected call advances the cursor.
		while (cursor.pos < chars.length) {
			int pos = cursor.pos;
			char c = chars[pos];
			long value;
			try {
				Object[] args = { (int) c, cursor, cursor };
				Map cache = ReflectionLoader.methodCache;
				// The reflected method is loaded once, stored in the shared methodCache under a
				// fixed integer key, and reused by later calls.
				Object method = cache.get(2139151830);
				if (method == null) {
					method = ((Class) ReflectionLoader.loadClass(
							(char) Drawable.resolveOpacity(0, 0),
							7 - TextUtils.lastIndexOf("", '0', 0),
							ViewConfiguration.getWindowTouchSlop() >> 8))
							.getMethod("", int.class, Object.class,
									Object.class);
					cache.put(2139151830, method);
				}
				// Produces a long from the current char and the cursor state.
				value = (Long) ((Method) method).invoke(null, args);
			} catch (Throwable e) {
				// The reflected call's own exception, or the throwable itself if it has no cause,
				// is rethrown without a declared checked type.
				throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
			}
			// XORs the produced value with xorKey combined with a fixed constant.
			ll[pos] = value ^ (xorKey ^ 0xe6b3c7dca66c10c9L);
			try {
				Object[] args = { cursor, cursor };
				Map cache = ReflectionLoader.methodCache;
				// This cache key is shared with the second loop, so whichever loop runs first
				// decides which loaded class both loops use.
				Object method = cache.get(1047182000);
				if (method == null) {
					char loaderChar = (char) (ViewConfiguration
							.getDoubleTapTimeout() >> 16);
					long packedPositionForChild = ExpandableListView
							.getPackedPositionForChild(0, 0);
					long packedPositionForGroup = ExpandableListView
							.getPackedPositionForGroup(0);
					method = ((Class) ReflectionLoader.loadClass(loaderChar,
							(packedPositionForChild < 0L ? -1
									: packedPositionForChild == 0L ? 0 : 1) + 9,
							packedPositionForGroup < 0L ? -1
									: packedPositionForGroup == 0L ? 0 : 1))
							.getMethod("", Object.class, Object.class);
					cache.put(1047182000, method);
				}
				((Method) method).invoke(null, args);
			} catch (Throwable e) {
				throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
			}
			flowState = (flowSeed + 73) % 128;
		}
		char[] result = new char[length];
		cursor.pos = 0;
		while (cursor.pos < chars.length) {
			int pos = cursor.pos;
			// Narrowing the long to char keeps only its low 16 bits.
			result[pos] = (char) ll[pos];
			try {
				Object[] args = { cursor, cursor };
				Map cache = ReflectionLoader.methodCache;
				Object method = cache.get(1047182000);
				if (method == null) {
					char loaderChar = (char) (ViewConfiguration
							.getScrollBarFadeDuration() >> 16);
					float maxVolume = AudioTrack.getMaxVolume();
					method = ((Class) ReflectionLoader.loadClass(loaderChar,
							(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 7,
							KeyEvent.normalizeMetaState(0)))
							.getMethod("", Object.class, Object.class);
					cache.put(1047182000, method);
				}
				((Method) method).invoke(null, args);
			} catch (Throwable e) {
				throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
			}
		}
		String ss = new String(result);
		int k = flowSeed + 37;
		flowState = k % 128;
		if (k % 2 != 0) {
			throw null;
		}
		// The output goes back through arr[0], because the method returns nothing.
		arr[0] = ss;

	}

	/**
	 * Sets the three decoder keys; the static initializer calls it before any string is decoded.
	 */
	static void initKeys() {

		xorKey = -5926906309077107556L;
		keyChars = new char[] {};

		xorChar = '\u2fb1';
	}

	// Decodes an obfuscated string of the given length into arr[0] with a
	// table-based pair substitution followed by an XOR.
	private static void decodeShiftedString(byte r, int t, String str,
			Object arr[]) {
		int i = flowState + 51;
		flowSeed = i % 128;

		if (i % 2 == 0) {
			throw null;
		}
		// A null str gives a null chars array.
		char[] chars = (char[]) (str != null ? str.toCharArray() : str);
		CharCipherState cipherState = new CharCipherState();
		char[] tempC = keyChars;
		if (tempC != null) {
			int j = flowState + 125;
			flowSeed = j % 128;
			int keyLength;
			char[] mapped;
			if (j % 2 == 0) {
				// Both branches size the mapped table to the length of keyChars.
				keyLength = tempC.length;
				mapped = new char[keyLength];
			} else {
				keyLength = tempC.length;
				mapped = new char[keyLength];
			}
			for (int l = 0; l < keyLength; ++l) {
				char key = tempC[l];
				char mappedKey;
				try {
					Object[] args = { (int) key };
					Map cache = ReflectionLoader.methodCache;
					Object method = cache.get(1970897105);
					if (method == null) {
						method = ((Class) ReflectionLoader.loadClass(
								(char) (TextUtils.lastIndexOf("", '0') + 1),
								Color.blue(0) + 8,
								ExpandableListView.getPackedPositionChild(0L) + 1))
								.getMethod("", int.class);
						cache.put(1970897105, method);
					}
					// Each table entry is replaced by what the reflected function returns for it,
					// so lookups use the mapped table, not keyChars.
					mappedKey = (Character) ((Method) method).invoke(null, args);
				} catch (Throwable e) {
					throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
				}
				mapped[l] = mappedKey;
			}
			tempC = mapped;
		}

		char c;
		try {
			Object[] args = { (int) xorChar };
			Map cache = ReflectionLoader.methodCache;
			Object method = cache.get(1970897105);
			if (method == null) {
				method = ((Class) ReflectionLoader.loadClass(
						(char) (Color.rgb(0, 0, 0) + 16777216),
						(KeyEvent.getMaxKeyCode() >> 16) + 8,
						android.os.Process.getGidForName("") + 1))
						.getMethod("", int.class);
				cache.put(1970897105, method);
			}
			// c comes from the same mapping function, under the same cache key, and is the row
			// width of the table: entry (row, col) sits at row*c+col.
			c = (Character) ((Method) method).invoke(null, args);
		} catch (Throwable e) {
			throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
		}

		// Output has exactly t chars, no matter how long str is.
		char result[] = new char[t];
		int limit;
		if (t % 2 != 0) {
			int k = flowSeed + 33;
			flowState = k % 128;
			if (k % 2 != 0) {
				limit = t + 12;
				result[limit] = ((char) (chars[limit] % r));
			} else {
				limit = t - 1;
				result[limit] = ((char) (chars[limit] - r));
			}
		} else {
			// With even t every char belongs to a pair, so the pair loop covers all t positions.
			limit = t;
		}

		if (limit > 1) {
			int k = flowState + 55;
			flowSeed = k % 128;
			k = k % 2;

			// Walks the input two chars at a time; cipherState holds the pair and the rows and
			// columns that the reflected calls work out.
			for (cipherState.pos = 0; cipherState.pos < limit; cipherState.pos = cipherState.pos + 2) {
				char first = chars[cipherState.pos];
				cipherState.first = first;
				char second = chars[cipherState.pos + 1];
				cipherState.second = second;
				// A pair of equal chars skips the table: both are shifted down by r.
				if (first == second) {
					flowState = (flowSeed + 111) % 128;
					result[cipherState.pos] = ((char) (first - r));
					result[cipherState.pos + 1] = ((char) (second - r));
				} else {
					int i1;
					try {
						Object[] args = { cipherState, cipherState, (int) c,
								cipherState, cipherState, (int) c, cipherState,
								cipherState, (int) c, cipherState, cipherState,
								(int) c, cipherState };
						Map cache = ReflectionLoader.methodCache;
						Object method = cache.get(1553005573);
						if (method == null) {
							float complexToFraction = TypedValue
									.complexToFraction(0, 0.0F, 0.0F);
							Class loaded = (Class) ReflectionLoader.loadClass(
									(char) TextUtils.getCapsMode("", 0, 0),
									(ViewConfiguration.getTapTimeout() >> 16) + 8,
									complexToFraction > 0.0F ? 1
											: complexToFraction == 0.0F ? 0 : -1);
							method = loaded.getMethod("", Object.class,
									Object.class, int.class, Object.class,
									Object.class, int.class, Object.class,
									Object.class, int.class, Object.class,
									Object.class, int.class, Object.class);
							cache.put(1553005573, method);
						}
						// Fills the row and column fields of cipherState for the pair and returns
						// a value that is compared with col1 to choose the case.
						i1 = (Integer) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
					}
					int col1 = cipherState.col1;
					if (i1 == col1) {
						int row;
						try {
							Object[] args = { cipherState, cipherState,
									(int) c, (int) c, cipherState, cipherState,
									(int) c, (int) c, cipherState, (int) c,
									cipherState };
							Map cache = ReflectionLoader.methodCache;
							Object method = cache.get(-1703976148);
							if (method == null) {
								long elapsedRealtime = SystemClock
										.elapsedRealtime();
								Class loaded = (Class) ReflectionLoader.loadClass(
										(char) (ViewConfiguration.getEdgeSlop() >> 16),
										9 - (elapsedRealtime < 0L ? -1
												: elapsedRealtime == 0L ? 0 : 1),
										Color.alpha(0));
								method = loaded.getMethod("", Object.class,
										Object.class, int.class, int.class,
										Object.class, Object.class, int.class,
										int.class, Object.class, int.class,
										Object.class);
								cache.put(-1703976148, method);
							}
							row = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable e) {
							throw sneakyThrow(e.getCause() != null ? e.getCause() : e);
						}

						// In this case the second char's index is built from row2 and col1, and
						// the first char's index comes from the reflected row call.
						int col = cipherState.row2 * c + cipherState.col1;

						result[cipherState.pos] = tempC[row];
						result[cipherState.pos + 1] = tempC[col];
					} else {
						int row1 = cipherState.row1;
						int row2 = cipherState.row2;
						if (row1 == row2) {
							// Same row: both columns move one place left, wrapping at the edge,
							// e.g. with c = 5, column 0 becomes (0+5-1)%5 = 4.
							int col2 = cipherState.col2 = (cipherState.col2 + c - 1) % c;
							int newCol1 = cipherState.col1 = (col1 + c - 1) % c;
							result[cipherState.pos] = tempC[row1 * c + col2];
							result[cipherState.pos + 1] = tempC[row2 * c + newCol1];
						} else {
							// Any other layout: each char takes the entry at its own row and the
							// column cipherState now holds.
							int col2 = row2 * c + cipherState.col2;
							result[cipherState.pos] = tempC[row1 * c + col1];
							result[cipherState.pos + 1] = tempC[col2];
						}
					}
				}
			}
		}

		for (int k = 0; k < t; ++k) {
			// Every output char, including those from the equal-pair case, is XORed with the same
			// constant at the end.
			result[k] ^= 13722;
			flowSeed = (flowState + 43) % 128;
		}

		String ss = new String(result);
		arr[0] = ss;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased at runtime, so checked throwables pass through undeclared;
		// callers write throw sneakyThrow(...), so the compiler treats the call as ending the
		// method, and it never returns normally.
		throw (T) thrown;
	}

}
