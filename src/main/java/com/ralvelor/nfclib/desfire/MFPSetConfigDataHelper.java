/*
 * Builds the byte payloads for the card's set-configuration options. Each public method turns
 * caller settings into an array. Its first byte is an option code: tag tamper 0x07, capability
 * 0x05, PICC 0x00, hardware 0x0B, failed-auth counter 0x0A, file rename 0x08, value file 0x09, and
 * secure messaging gets 0x04 prepended. Option-specific fields follow the code. Validation goes to
 * ParameterValidator, and integer conversion, reversal and prepending go through
 * CustomModules.getUtility(). The builders share only the static counters cursor and cursorBase,
 * which most of them read and rewrite and a few branch on. A private helper builds message strings
 * through reflectively loaded methods cached in ReflectionLoader.methodCache.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.state.DecodeState2;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

public final class MFPSetConfigDataHelper {
	
	/**
	 * Read and rewritten only by decodeString. After each reversing pass, ringOffsetA becomes
	 * (ringOffsetB + 0x5B) % 0x80.
	 */
	private static int ringOffsetA;
	private static int ringOffsetB = 1;
	/**
	 * Passed unchanged as the second int argument of the per-character transform in decodeString.
	 */
	private static int keyOffset = 2105204152;
	
	/**
	 * Option codes written into the payloads, mostly as byte 0. OPTION_0 is also reused as a field
	 * value in the secure messaging payload.
	 */
	private static final byte OPTION_0 = (byte) 0x00;
	static final byte OPTION_1 = (byte) 0x01;
	static final byte OPTION_2 = (byte) 0x02;
	static final byte OPTION_3 = (byte) 0x03;
	private static final byte OPTION_4 = (byte) 0x04;
	private static final byte OPTION_5 = (byte) 0x05;
	static final byte OPTION_6 = (byte) 0x06;
	private static final byte OPTION_7 = (byte) 0x07;
	private static final byte OPTION_8 = (byte) 0x08;
	private static final byte OPTION_9 = (byte) 0x09;
	private static final byte OPTION_10 = (byte) 0x0A;
	private static final byte OPTION_11 = (byte) 0x0B;
    
    /**
     * Shared counters kept in 0..0x7F by their modulo 0x80 updates. Some builders choose a branch
     * by the parity of a value derived from them.
     */
    private static int cursor;
    private static int cursorBase = 0x1;

    /**
     * Returns three bytes: 0x07, an enable flag, and the display mode as given.
     */
    public static byte[] generateTagTamperConfigData(boolean enableTagTamper, byte tamperStatusDisplayMode) {
        //set tag tamper config
        byte[] data = new byte[3];
        //option
        data[0] = MFPSetConfigDataHelper.OPTION_7;
        // Byte 1 stays 0 when tamper is disabled because new arrays are zero-filled.
        if (enableTagTamper) {
        	data[1] = (byte) 0x01;
        	cursorBase = (cursor + 0x6B) % 0x80;
        }
        data[2] = tamperStatusDisplayMode;
        // With cursor 0 the counter is 9, which is odd, so the data is returned and cursorBase
        // becomes 9. An even counter makes the method throw instead.
        int counter = cursor + 0x9;
        cursorBase = counter % 0x80;
        if (counter % 2 == 0) {
            throw null;
        }
        return  data;
    }

    /**
     * Returns 11 bytes: 0x05 at index 0, 0x02 at index 5 in EV0 mode, and the first two capability
     * bytes at indexes 9 and 10. All other bytes stay 0.
     */
    public static byte[] generateCapabilityDataConfig(boolean DESFireEV0Mode, byte[] PICCCapability) {
        byte[] data = new byte[11];
        //option
        data[0] = MFPSetConfigDataHelper.OPTION_5;
        if(DESFireEV0Mode){
        	cursor = (cursorBase + 0x1B) % 0x80;
        	data[5] = (byte) 0x02;
        }
        //PICC Capability
        data[9] = PICCCapability[0];
        data[10] = PICCCapability[1];
        cursor = (cursorBase + 0x5D) % 0x80;
        return data;
    }

    /**
     * Returns {0x00, mode}. The mode is 0 unless configure is set, in which case it comes from the
     * random ID type.
     */
    public static byte[] generatePICCConfiguration(boolean configure, MFPCard.RandomIDType usedRandomID) {

        byte mode4RandomID = 0;
        if (configure) {
            int counter = cursor + 0x6B;
            cursorBase = counter % 0x80;
            if (counter % 2 == 0) {
                throw null;
            }
            // Rejects null before the switch below, which would otherwise throw
            // NullPointerException on a null enum. The exception text is built by decodeString
            // into results[0].
            if (usedRandomID == null) {
                Object[] results = new Object[1];
                decodeString(true, 34 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        TextUtils.indexOf("", "", 0, 0) + 6, "",
                        155 - View.combineMeasuredStates(0, 0), results);
                throw new UsageException(
                        ((String) results[0]).intern());
            }
        }
        if (configure) {
        	cursor = (cursorBase + 0x43) % 0x80;
            // ISOCompliantRandomID maps to 0x02 and LegacyRandomID to 0x22. Any other type falls
            // to the default 0.
            switch (usedRandomID) {
                default:
                    mode4RandomID = 0;
                    break;
                case ISOCompliantRandomID:
                    mode4RandomID = 0x02;
                    break;
                case LegacyRandomID:
                	cursorBase = (cursor + 0x1F) % 0x80;
                    mode4RandomID = 0x22;
                    break;
            }

        }
        byte[] data = new byte[]{MFPSetConfigDataHelper.OPTION_0, mode4RandomID};
        return data;
    }

    /**
     * Returns {0x0B, 1} for StrongBackModulation and {0x0B, 0} for any other option. A null option
     * throws at the switch.
     */
    public static byte[] generateHardwareConfigData(MFPCard.HardwareOption hardwareOption) {

        byte strongModulationMode = 0;
        cursorBase = (cursor + 0x51) % 0x80;
        switch (hardwareOption) {
            case StrongBackModulation:
            	cursorBase = (cursor + 0x3F) % 0x80;
                strongModulationMode = 1;
                break;
            default:
                strongModulationMode = 0;
        }
        byte[] data = new byte[]{MFPSetConfigDataHelper.OPTION_11, strongModulationMode};
        cursor = (cursorBase + 0x71) % 0x80;
        return data;
    }


    /**
     * Builds {0x00, 0x04} with CMAC enabled or {0x00, 0x00} without it, then prepends OPTION_4.
     */
    public static byte[] generateSecureMessagingConfig(boolean enableCMAC) {
        byte[] data = null;
        cursorBase = (cursor + 0x79) % 0x80;
        if (enableCMAC) {
            // With cursor 0, cursorBase becomes 121 and the counter is 121 + 0x75 = 238. That is
            // even, so the data is built and cursor becomes 110. An odd counter throws instead.
            int counter = cursorBase + 0x75;
            cursor = counter % 0x80;
            if (counter % 2 != 0) {
                throw null;
            }
            data = new byte[]{OPTION_0, 0x04};
        } else {
            data = new byte[]{OPTION_0, 0x00};
        }
        return CustomModules.getUtility().prependByte(OPTION_4, data);
    }

    /**
     * Returns six bytes: 0x0A, the enable flag, two bytes of the limit at indexes 2-3 and two
     * bytes of the deduction at indexes 4-5.
     */
    public static byte[] generateFailedAuthenticationCounterConfig(boolean enableFailedAuthenticationCounter, int limitationOfFailedAttempts, int deductionOfFailedAttempts) {


        byte[] byteLimitOfFailedAuthAttempts = null;
        byte[] byteDeductionOfFailedAuthAttempts = null;

        boolean value = false;

        // The parity only picks the conversion widths, 5 and 4 or 2 and 2. Both branches validate
        // first, and only two bytes of each array are copied later, so both widths must stay at
        // least 2.
        int counter = cursorBase + 0x6B;
        cursor = counter % 0x80;
        if (counter % 2 != 0) {
        
            ParameterValidator.validateSetFailedAuthenticationParams(enableFailedAuthenticationCounter, limitationOfFailedAttempts, deductionOfFailedAttempts);

            byteLimitOfFailedAuthAttempts = CustomModules.getUtility().intToBytes(limitationOfFailedAttempts, 5);
            byteDeductionOfFailedAuthAttempts = CustomModules.getUtility().intToBytes(deductionOfFailedAttempts, 4);
            value = true;
            
            
        } else {
        	ParameterValidator.validateSetFailedAuthenticationParams(enableFailedAuthenticationCounter, limitationOfFailedAttempts, deductionOfFailedAttempts);

            byteLimitOfFailedAuthAttempts = CustomModules.getUtility().intToBytes(limitationOfFailedAttempts, 2);
            byteDeductionOfFailedAuthAttempts = CustomModules.getUtility().intToBytes(deductionOfFailedAttempts, 2);
            value = true;
        }


        // A disabled counter still has its limit and deduction bytes written. Only the flag byte
        // turns 0.
        if (!enableFailedAuthenticationCounter) {
        	cursor = (cursorBase + 0x17) % 0x80;
            value = false;
        }
        byte[] data = new byte[6];
        data[0] = OPTION_10;
        data[1] = (byte) (value ? 0x01 : 0x00);

        System.arraycopy(byteLimitOfFailedAuthAttempts, 0, data, 2, 2);
        System.arraycopy(byteDeductionOfFailedAuthAttempts, 0, data, 4, 2);
        return data;
    }

    /**
     * Payload layout is [0x08, option bits, first old number, first new number], then an optional
     * 2-byte first ID, then the optional second old and new numbers with an optional 2-byte second
     * ID.
     */
    public static byte[] generateSetConfigDataForRenameFile(FileRenamingConfigurationStructure fileStructure) {


        ParameterValidator.validateFileRenamingConfiguration(fileStructure);

        boolean performSecondFileRenaming = false;

        boolean performFirstFileRenaming = false;

        // -1 means no second file is renamed.
        if (fileStructure.getSecondFileNewNumber() != -1) {
            performSecondFileRenaming = true;
        }

        if (fileStructure.getFirstFileNewID() != null || fileStructure.getSecondFileNewID() != null) {
            performFirstFileRenaming = true;
        }

        // Bit 0x01 marks the ID fields and bit 0x02 the second file. dataLength counts the bytes
        // after the two header bytes. With both set it is 4 + 4 = 8, giving a 10-byte array. With
        // only the second file it is 2 + 2 = 4, giving 6 bytes.
        byte renameOption = 0;
        int dataLength = 2;
        if (performFirstFileRenaming) {
            int counter = cursorBase + 0x7D;
            cursor = counter % 0x80;
            if (counter % 2 != 0) {
                renameOption |= 0x01;
                dataLength = 4;
            } else {
                renameOption |= 0x01;
                dataLength = 4;
            }
        }

        if (performSecondFileRenaming) {
            renameOption |= 0x02;
            if (performFirstFileRenaming) {
            	cursor = (cursorBase + 0x59) % 0x80;
                dataLength += 4;
            } else {
            	cursorBase = (cursor + 0x47) % 0x80;
                dataLength += 2;
            }
        }

        // Prints a decoded label followed by dataLength to standard output. This does not change
        // the returned bytes.
        int decodedLength = Color.green(0) + 13;
        int decodedKey = View.resolveSize(0, 0) + 4;
        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] results = new Object[1];
        decodeString(true, decodedLength, decodedKey, "",
                152 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), results);
        System.out.println(new StringBuilder().append(((String) results[0]).intern()).append(dataLength).toString());
        byte[] data = new byte[dataLength + 2];
        data[0] = OPTION_8;
        data[1] = renameOption;
        data[2] = (fileStructure.getFirstFileOldNumber());
        data[3] = (fileStructure.getFirstFileNewNumber());

        int index = 4;
        if (performFirstFileRenaming) {
        	cursor = (cursorBase + 0x55) % 0x80;
            // The ID's byte order is reversed before its first two bytes are copied.
            byte[] aidBytes = CustomModules.getUtility().reverse(fileStructure.getFirstFileNewID());
            System.arraycopy(aidBytes, 0, data, index, 2);
            index += 2;
        }

        if (performSecondFileRenaming) {
            data[index] = (fileStructure.getSecondFileOldNumber());
            data[index + 1] = (fileStructure.getSecondFileNewNumber());
            if (performFirstFileRenaming) {
                int counter = cursorBase + 0x03;
                cursor = counter % 0x80;
                byte[] aidBytes = CustomModules.getUtility().reverse(fileStructure.getSecondFileNewID());
                if (counter % 2 != 0) {
                    // The fixed offset 8 follows the two header bytes, the four number bytes and
                    // the first ID.
                    System.arraycopy(aidBytes, 0, data, 8, 2);
                } else {
                    System.arraycopy(aidBytes, 0, data, 8, 2);
                }
            }

        }
        return data;
    }


    /**
     * Returns 15 bytes: 0x09 at index 0, the file number at 1, the lower limit at 2-5, the upper
     * limit at 6-9, the limited credit value at 10-13, and the option byte at 14.
     */
    public static byte[] generateSetConfigDataForValueFile(ValueFileConfigurationStructure valueFileStructure) {


        ParameterValidator.validateSetValueConfigParams(valueFileStructure);

        byte valueFileOptionByte = 0;

        int fileNumber = valueFileStructure.getFileNumber();
        int counterLowerLimit = valueFileStructure.getLowerLimit();
        int counterUpperLimit = valueFileStructure.getUpperLimit();
        int limitedCreditValue = valueFileStructure.getValue();

        byte[] byteFileNumber = new byte[1];

        // The cast keeps only the low 8 bits of the file number.
        byteFileNumber[0] = (byte) fileNumber;
        byte[] byteCounterLowerLimit = CustomModules.getUtility().intToBytes(counterLowerLimit, 4);
        byte[] byteCounterUpperLimit = CustomModules.getUtility().intToBytes(counterUpperLimit, 4);
        byte[] byteLimitedCreditValue = CustomModules
                .getUtility().intToBytes(limitedCreditValue, 4);
        boolean allowFreeAuthenticationToGetValue = valueFileStructure
                .isSetFreeAccessToGetValueCommand();
        boolean isEnableLimitedCredit = valueFileStructure
                .isEnableLimitedCreditCommand();

        // The option byte acts as two bits: 0x01 for limited credit and 0x02 for free GetValue
        // access. For example, free access without limited credit yields 0x02, and both together
        // yield 0x03.
        if (!allowFreeAuthenticationToGetValue
                && isEnableLimitedCredit) {
        	cursor = (cursorBase + 0x1F) % 0x80;
            valueFileOptionByte = OPTION_1;
        } else if (!allowFreeAuthenticationToGetValue
                && !isEnableLimitedCredit) {
        	cursor = (cursorBase + 0x51) % 0x80;
            valueFileOptionByte = OPTION_0;
        } else if (allowFreeAuthenticationToGetValue
                && !isEnableLimitedCredit) {
        	cursorBase = (cursor + 0x55) % 0x80;
            valueFileOptionByte = OPTION_2;
        } else if (allowFreeAuthenticationToGetValue
                && isEnableLimitedCredit) {
            valueFileOptionByte = OPTION_3;
        }


        byte[] data = new byte[15];
        int optIndex = 0;
        data[optIndex++] = OPTION_9;
        data[optIndex++] = byteFileNumber[0];
        System.arraycopy(byteCounterLowerLimit, 0, data, optIndex, 4);
        optIndex += 4;

        System.arraycopy(byteCounterUpperLimit, 0, data, optIndex, 4);
        optIndex += 4;

        System.arraycopy(byteLimitedCreditValue, 0, data, optIndex, 4);
        optIndex += 4;

        data[optIndex++] = valueFileOptionByte;
        return data;
    }


    // Decodes an obfuscated string; the result is stored in results[0].
    private static void decodeString(boolean isRecursive, int len, int key, String refStr, int baseOffset, Object[] results) {
        // Any Throwable from the steps below is passed to rethrowUnchecked, so callers receive the
        // original exception even if it is checked.
        try {
            int counter = ringOffsetA + 0x03;
            ringOffsetB = counter % 0x80;
            char[] chars = null;
            if (counter % 0x02 == 0x00) {
                int test = 0x28 / 0;
                chars = (refStr == null) ? null : refStr.toCharArray();
            } else {
                chars = (refStr == null) ? null : refStr.toCharArray();
            }


            // The state object carries index, currentChar and rotation, and it is handed to the
            // reflective helpers.
            DecodeState2 state = new DecodeState2();
            char[] tmpChars = new char[len];
            state.index = 0x00;
            // The loop body never changes state.index itself. The loop only ends if the
            // reflectively invoked state method advances it.
            while (state.index < len) {
                int position = state.index;
                // Each source char is offset by baseOffset before the transform. The raw char is
                // kept in state.currentChar.
                char shifted = tmpChars[position] = (char) (baseOffset + (state.currentChar = chars[position]));
                int ref = keyOffset;
                Map methodCache;
                char decoded;
                // Each character is transformed by a reflectively loaded method.
                try {
                    Object[] args = new Object[2];
                    args[1] = ref;
                    args[0] = (int) shifted;
                    methodCache = ReflectionLoader.methodCache;
                    // On the first call, the transform is looked up through
                    // ReflectionLoader.loadClass and stored under this key. Later characters and
                    // later calls reuse the cached Method.
                    Object method = methodCache.get(271332150);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class decoderClass = (Class) ReflectionLoader.loadClass(classKey,
                                9 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = decoderClass.getMethod("", parameterTypes);
                        methodCache.put(271332150, method);
                    }
                    decoded = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    // When the Throwable has a cause, the cause is rethrown. For an
                    // InvocationTargetException, that is the exception thrown inside the invoked
                    // method.
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                tmpChars[position] = decoded;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // A second cached method is invoked with the state object as both arguments
                    // after each character.
                    Object method = methodCache.get(2077048767);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                8 - Color.green(0), ExpandableListView.getPackedPositionGroup(0L)))
                                .getMethod("", Object.class, Object.class);
                        methodCache.put(2077048767, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }


            int offset = 0x00;
            // Rotates the decoded characters left by key positions.
            if (key > 0) {
                state.rotation = key;
                chars = new char[len];
                System.arraycopy(tmpChars, 0, chars, 0, len);
                // These two copies rotate left by key. For example, "abcde" with key 2 becomes
                // "cdeab". A key larger than len makes arraycopy throw IndexOutOfBoundsException.
                System.arraycopy(chars, offset, tmpChars, len - state.rotation, state.rotation);
                System.arraycopy(chars, state.rotation, tmpChars, offset, len - state.rotation);
            }
            if (isRecursive) {
                chars = tmpChars;
                tmpChars = new char[len];
                state.index = 0x00;
                while (state.index <
                        len) {
                    int position = state.index;
                    // Fills tmpChars in reverse order, since the mask is just 1. For example,
                    // "abc" becomes "cba".
                    tmpChars[position] = chars[(len - position) - (0x01 & 0xff)];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Map methodCache = ReflectionLoader.methodCache;
                        // Uses the same cache key as the per-character state call above, so that
                        // Method is reused if it is already cached.
                        Object method = methodCache.get(2077048767);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionLoader.loadClass((char) (1 - (currentThreadTimeMillis < -1L ? -1
                                    : currentThreadTimeMillis == -1L ? 0 : 1)),
                                    (android.os.Process.myPid() >> 22) + 8, TextUtils.getOffsetBefore("", 0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(2077048767, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                }
                ringOffsetA=ringOffsetB+0x5B;
                ringOffsetA=ringOffsetA%0x80;
            }
            // offset is still 0 here, so the result always lands in results[0].
            results[offset] = new String(tmpChars);
            return;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, leave without a throws
     * clause. It never returns normally, and the RuntimeException return type only lets callers
     * write throw rethrowUnchecked(t).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
