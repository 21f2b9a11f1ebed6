/*
 * Builds the command that writes a byte payload into one file on the card, splitting it across as
 * many APDUs as needed. Each generateAPDU call checks the inputs, takes the next chunk from the
 * front of mData, moves mOffset past it and, on the last chunk, sets isExecutionOver.
 * handleResponse checks the status word and then passes that flag to setExecutionOver. The chunk
 * size depends on whether MFPSecureMessagingManager reports an authenticated session, and the two
 * access bytes choose the communication modes and whether authentication is needed. Error messages
 * are built by decodeString, which assembles text from charTable through methods looked up by
 * reflection.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.support.state.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * One instance carries a single write through all its chunks. If generateAPDU is called again
 * after the last chunk, it sends that final chunk again, because that branch leaves mData and
 * mOffset unchanged.
 */
class MFPWriteDataCommand extends AbstractMIFAREPrimeCommand {
	private final int mFileNumber;
	/**
	 * Compared against fixed values, 0xE among them, to pick the communication modes and the
	 * authentication requirement.
	 */
	private final byte readWriteAccess;
	private final byte writeAccess;
	/**
	 * File offset where the next chunk starts; it grows by the length of each non-final chunk.
	 */
	private int mOffset;
	/**
	 * Bytes not yet sent; after each non-final chunk it is replaced by its remaining tail.
	 */
	private byte[] mData;
	private final MFPCard.CommunicationMode mCommunicationMode;
	/**
	 * Set only when the final chunk's APDU is built, and read back in handleResponse.
	 */
	private boolean isExecutionOver;
	// Counters driving the parity checks in the methods below.
	private static int sequenceNext = 1;
	private static int sequenceIndex;
    /**
     * Static, so all instances share these values; the instance methods read and write stateA and
     * stateB, and each update keeps them in 0..127 through % 128.
     */
    private static int stateA = 1;
    private static int stateB;
	private static char[] charTable = {};
    /**
     * Passed unchanged as the third argument of the mixing method in decodeString.
     */
    private static long keyMask = -5031517163311267328L;

	MFPWriteDataCommand(int fileNumber, int offset, byte[] data,
			MFPCard.CommunicationMode communicationMode, byte writeAccess,
			byte readWriteAccess) {
		mFileNumber = fileNumber;
		mOffset = offset;
		mData = data;
		mCommunicationMode = communicationMode;
		this.writeAccess = writeAccess;
		this.readWriteAccess = readWriteAccess;
	}

	@Override
	public MIFAREPrimeAPDU generateAPDU(MFPCard.APDUFormat apduFormat) {
        stateB = (stateA + 89) % 128;
		// A null payload and an empty payload are each rejected with their own message before any
		// APDU is built.
		if (null == mData) {
			int size = TextUtils.indexOf("", "") + 23;
			int offset = TextUtils.getCapsMode("", 0, 0);
			long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
			char key = (char) (1903 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
			Object[] message = new Object[1];
			decodeString(size, offset, key, message);
			throw new UsageException(((String) message[0]).intern());
		}
		if (mData.length == 0) {
			int size = ExpandableListView.getPackedPositionType(0L) + 40;
			long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
			int offset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 22;
			long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
			char key = (char) (25821 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
			Object[] message = new Object[1];
			decodeString(size, offset, key, message);
			throw new UsageException(((String) message[0]).intern());
		}
		// Clears bit 7 before the range check, so 0x85 becomes 0x05 and passes, while 0x25 (37)
		// stays above 31 and is rejected; accepted values are 0..31.
		byte fileNumber = (byte) (mFileNumber & (~(1 << 7)));
		if (fileNumber > 31) {
			int size = (ViewConfiguration.getJumpTapTimeout() >> 16) + 63;
			int offset = 63 - Color.argb(0, 0, 0, 0);
			char key = (char) Color.blue(0);
			Object[] message = new Object[1];
			decodeString(size, offset, key, message);
			throw new UsageException(((String) message[0]).intern());
		}
		// Only negative offsets are rejected here; no upper bound is checked.
		if (mOffset < 0) {
			int size = 40 - TextUtils.indexOf("", "");
			int offset = android.os.Process.getGidForName("") + 127;
			char key = (char) (60006 - Color.green(0));
			Object[] message = new Object[1];
			decodeString(size, offset, key, message);
			throw new UsageException(((String) message[0]).intern());
		}
		MIFAREPrimeAPDU apduDetails;
		// The session state read here sets the chunk limit: 224 bytes when authenticated, 248 when
		// not.
		MFPSecureMessagingManager secManager = MFPSecureMessagingManager.getIns();
		boolean isAuthenticated = secManager.isAuthenticated();

		// Example, unauthenticated with 500 bytes at offset 0: the calls send 248 bytes at 0, then
		// 248 at 248, then the final 4 at 496. Authenticated, the same payload goes out as 224,
		// 224 and 52 bytes.
		if (isAuthenticated && mData.length > 224) {
			byte[] dataToBeSent = Arrays.copyOfRange(mData, 0, 224);
			// The start offset is saved before mOffset advances, so the header names where this
			// chunk begins rather than where the next one will.
			int previousOffset = mOffset;
			mOffset += 224;
			mData = Arrays.copyOfRange(mData, 224, mData.length);
			// CLA 0x90 and INS 0x8D with P1 and P2 zero; the header is the file byte, a 3-byte
			// offset and a 3-byte length, followed by the chunk as command data.
			apduDetails = (MIFAREPrimeAPDU) new MIFAREPrimeAPDU(
					(byte) 0x90,
					(byte) 0x8D,
					(byte) 0, (byte) 0).setCommandHeader(
					CustomModules.getUtility().concat(new byte[]{fileNumber},
                            CustomModules.getUtility().intToBytes(previousOffset, 3),
                         CustomModules.getUtility().intToBytes(dataToBeSent.length, 3)))
					.setCommandData(dataToBeSent);
		} else if (!isAuthenticated && mData.length > 248) {
			byte[] dataToBeSent = Arrays.copyOfRange(mData, 0, 248);
			int previousOffset = mOffset;
			mOffset += 248;
			mData = Arrays.copyOfRange(mData, 248, mData.length);
			apduDetails = (MIFAREPrimeAPDU) new MIFAREPrimeAPDU(
					(byte) 0x90,
					(byte) 0x8D,
					(byte) 0, (byte) 0).setCommandHeader(
					CustomModules.getUtility().concat(new byte[]{fileNumber},
                            CustomModules.getUtility().intToBytes(previousOffset, 3),
                            CustomModules.getUtility().intToBytes(dataToBeSent.length, 3)))
					.setCommandData(dataToBeSent);
		} else {
			 // Reached when what is left fits within the limit; the rest is sent at the current
			 // mOffset and the write is flagged as finished.
			 isExecutionOver = true;
			 apduDetails = (MIFAREPrimeAPDU) new MIFAREPrimeAPDU(
					(byte) 0x90,
					(byte) 0x8D,
					(byte) 0, (byte) 0).setCommandHeader(
					CustomModules.getUtility().concat(new byte[]{fileNumber},
                            CustomModules.getUtility().intToBytes(mOffset, 3),
                            CustomModules.getUtility().intToBytes(mData.length, 3)))
					.setCommandData(mData);
			stateA = (stateB + 3) % 128;
		}
		return apduDetails;
	}

	@Override
	public Object returnResponse() {
        int i = stateA + 31;
        stateB = i % 128;
		if (i % 2 != 0) {
			throw null;
		}
        i = stateA + 33;
        stateB = i % 128;
        if (i % 2 != 0) {
            int unused = 65 / 0;
        }
		return null;
	}

	@Override
	public void handleResponse(ResponseAPDU apduResponse) {
        stateA = (stateB + 29) % 128;
		// The status check comes before setExecutionOver, so if the check throws on an error code,
		// the command is not marked finished.
		Error
				.checkForISO7816Error(apduResponse.getResponseCode());
		setExecutionOver(isExecutionOver);
        stateA = (stateB + 63) % 128;
	}

	@Override
	public MFPCard.CommunicationMode getCommandCommunicationMode(boolean isLegacy) {
		// A write-access value of 0xE always gives Plain, whatever readWriteAccess holds.
		if (writeAccess != 0xE) {
            int i = (stateA + 75) % 128;
            stateB = i;
            // The parity of the counter picks the value readWriteAccess is compared with: 6 when
            // odd, 14 when even. A match gives Plain; otherwise the mode passed to the constructor
            // is used.
            if (i % 2 != 0 ? readWriteAccess != 6 : readWriteAccess != 14) {
                i = stateA + 75;
                stateB = i % 128;
                if (i % 2 != 0) {
                    throw null;
                }
                return mCommunicationMode;
            }
            return MFPCard.CommunicationMode.Plain;
		} else {
			return MFPCard.CommunicationMode.Plain;
		}

	}

	@Override
	public MFPCard.CommunicationMode getResponseCommunicationMode(boolean isLegacy) {
        // The parity of stateB + 47 picks 12 or 14 for the writeAccess comparison. The
        // constructor's mode is returned only when writeAccess differs from that value and
        // readWriteAccess is not 0xE; otherwise the result is Plain.
        int i = stateB + 47;
        stateA = i % 128;
        if (i % 2 == 0 ? writeAccess != 12 : writeAccess != 14) {
            stateA = (stateB + 13) % 128;
            if (readWriteAccess != 0xE) {
                return mCommunicationMode;
            }
        }
        i = stateA + 101;
        stateB = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return MFPCard.CommunicationMode.Plain;
	}

	@Override
	public boolean isAuthenticationRequired() {
		// Authentication is reported as needed only when writeAccess is not 0xE and
		// readWriteAccess differs from 124 or 14, the value chosen by the counter's parity.
		if (writeAccess != 0xE) {
            int i = (stateA + 81) % 128;
            stateB = i;
            if (i % 2 != 0 ? readWriteAccess != 124 : readWriteAccess != 14) {
                return true;
            }
		}
        int i = stateB + 21;
        stateA = i % 128;
        if (i % 2 == 0) {
            int unused = 3 / 0;
        }
		return false;
	}

	/**
	 * Decodes {@code size} characters of {@link #charTable} starting at
	 * {@code offset} and stores the resulting string in {@code obj[0]}.
	 */
	private static void decodeString(int size, int offset, char key,
			Object[] obj) {

		try {
			ExchangeState s = new ExchangeState();
			// Holds one mixed long per output character; the second pass narrows each one to a
			// char.
			long[] num = new long[size];
			// The loops take their position from this field and never increment it themselves; the
			// method cached under -647404888, called with s as both arguments, is the only step
			// that can move it forward.
			s.apduExchange = 0;

            sequenceNext = (sequenceIndex + 39) % 128;

			Throwable failure;
			while (true) {
				int index = s.apduExchange;
				if (index >= size) {
					char[] content = new char[size];
					s.apduExchange = 0;
					while (true) {
						int position = s.apduExchange;
						if (position >= size) {
							String result = new String(content);
							int step = sequenceNext + 51;
							sequenceIndex = step % 128;
							if (step % 2 != 0) {
								int unused = 28 / 0;
								obj[0] = result;
								return;
							}
							obj[0] = result;
							return;
						}
						// Second pass: each stored long becomes one character of the result, at
						// the same position.
						content[position] = (char) num[position];
						try {
							Object[] args = new Object[2];
							args[1] = s;
							args[0] = s;
							Map cache = ReflectionLoader.methodCache;
							// Each reflected method is loaded through ReflectionLoader only on a
							// cache miss and then stored under its integer key, so later calls
							// reuse it.
							Object method = cache.get(-647404888);
							if (method == null) {
								char classKey = (char) (-1 - ImageFormat.getBitsPerPixel(0));
								int classLength = Color.red(0) + 8;
								long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
								method = ((Class) ReflectionLoader.loadClass(classKey, classLength,
										packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1))
										.getMethod("", Object.class, Object.class);
								cache.put(-647404888, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable t) {
							failure = t;
							break;
						}
					}
					break;
				}

				int step = sequenceIndex + 29;
				sequenceNext = step % 128;

				if (step % 2 == 0) {
					// Both parity branches run the same three steps (map the character, mix it,
					// advance the position). They differ only in the expressions passed to
					// loadClass when the cache is empty.
					char p = charTable[offset + index];
					Map cache;
					Long l;
					try {
						Object[] args = {(int) p};
						cache = ReflectionLoader.methodCache;
						Object method = cache.get(1970509822);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass(
									(char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
									8 - View.combineMeasuredStates(0, 0),
									ViewConfiguration.getPressedStateDuration() >> 16)).getMethod("", int.class);
							cache.put(1970509822, method);
						}
						// Turns the table character, passed as an int, into a Long that is the
						// first input to the mixing step.
						l = (Long) ((Method) method).invoke(null, args);
						l.longValue();
					} catch (Throwable t) {
						failure = t;
						break;
					}
					long currentIndex = s.apduExchange;
					long mask = keyMask;
					long mixed;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key;
						args[2] = mask;
						args[1] = currentIndex;
						args[0] = l;
						Object method = cache.get(1079641898);
						if (method == null) {
							char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
							long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
							Class owner = (Class) ReflectionLoader.loadClass(classKey,
									9 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
									TextUtils.lastIndexOf("", '0') + 1);
							Class[] types = new Class[4];
							Class<Long> longType = long.class;
							types[0] = longType;
							types[1] = longType;
							types[2] = longType;
							types[3] = int.class;
							method = owner.getMethod("", types);
							cache.put(1079641898, method);
						}
						// Combines the mapped value, the current position, keyMask and key into
						// the value stored for this position.
						mixed = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break;
					}
					num[index] = mixed;
					try {
						Object[] args = new Object[2];
						args[1] = s;
						args[0] = s;
						Object method = cache.get(-647404888);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass((char) KeyEvent.getDeadChar(0, 0),
									Color.rgb(0, 0, 0) + 16777224,
									KeyEvent.normalizeMetaState(0))).getMethod("", Object.class, Object.class);
							cache.put(-647404888, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable t) {
						failure = t;
					}
				} else {
                    char p2 = charTable[offset + index];
					Map cache;
					Long l;
					try {
						Object[] args = {(int) p2};
						cache = ReflectionLoader.methodCache;
						Object method = cache.get(1970509822);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass(
									(char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
									8 - KeyEvent.normalizeMetaState(0), Color.red(0))).getMethod("", int.class);
							cache.put(1970509822, method);
						}
						l = (Long) ((Method) method).invoke(null, args);
						l.longValue();
					} catch (Throwable t) {
						failure = t;
						break;
					}
					long currentIndex = s.apduExchange;
					long mask = keyMask;
					long mixed;
					try {
						Object[] args = new Object[4];
						args[3] = (int) key;
						args[2] = mask;
						args[1] = currentIndex;
						args[0] = l;
						Object method = cache.get(1079641898);
						if (method == null) {
							Class owner = (Class) ReflectionLoader.loadClass(
									(char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
									7 - ExpandableListView.getPackedPositionChild(0L), Color.red(0));
							Class[] types = new Class[4];
							Class<Long> longType = long.class;
							types[0] = longType;
							types[1] = longType;
							types[2] = longType;
							types[3] = int.class;
							method = owner.getMethod("", types);
							cache.put(1079641898, method);
						}
						mixed = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable t) {
						failure = t;
						break;
					}
					num[index] = mixed;
					try {
						Object[] args = new Object[2];
						args[1] = s;
						args[0] = s;
						Object method = cache.get(-647404888);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass((char) Color.blue(0),
									8 - TextUtils.getCapsMode("", 0, 0),
									TextUtils.getCapsMode("", 0, 0))).getMethod("", Object.class, Object.class);
							cache.put(-647404888, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable t) {
						failure = t;
					}
				}
				break;
			}

			// Method.invoke wraps exceptions from the called method in InvocationTargetException,
			// so the cause is rethrown when present, and the failure itself when not.
			Throwable te = failure.getCause();
			if (te != null) {
				throw te;
			}
			throw failure;
		} catch (Throwable ex) {
			// Every failure, checked or not, leaves through rethrow, so decodeString needs no
			// throws clause.
			throw rethrow(ex);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged.
		// Declaring a RuntimeException return lets callers write throw rethrow(ex) and keep the
		// compiler's flow analysis intact.
		throw (T) thrown;
	}

}
