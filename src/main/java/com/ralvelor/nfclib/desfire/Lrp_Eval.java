/*
 * Implements LRP evaluation: from a 16-byte key it builds a table of cipher blocks, then maps
 * input data to a 16-byte result by walking the input four bits at a time.
 * generateSecretPlaintexts must run before doEval. It fills table slots 0..15 by repeatedly
 * encrypting constant-filled blocks, and through generateUpdatedKey it also writes slot 16, the
 * starting key for doEval. doEval uses each nibble to pick a table entry and encrypts it under the
 * running result, then can finish with a whitening step. Every cipher call goes through
 * aesOperation, which re-initialises one shared Cipher, and error messages are logged through
 * modulesObj's logger.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.decoder.state.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import unnamed.ReflectionLoader;

/**
 *  This class contains Mechanisms to support LRP operation EvalLrp
 *
 */
class Lrp_Eval {
    /**
     * Set once in the static initializer from decodeString.
     */
    private static final String TAG;

    /**
     * Private copy made by setKey; both table derivations start from it.
     */
    private byte[] key;
    /**
     * Re-initialised with a new key on every aesOperation call, so calls on one instance must not
     * overlap.
     */
    private Cipher cipher;
    /**
     * Slots 0..15 are selected by nibble value in doEval; slot 16 holds the updated key written by
     * generateUpdatedKey or setCheckpoint and read as doEval's starting value.
     */
    private byte[][] secretPlaintexts;

    /**
     * Supplies the logger used in every catch block of this class.
     */
    CustomModules modulesObj;
    // Control-flow counters used by the branch checks below
    private static int idx = 1;
    /**
     * Static, so this and idx are shared by all instances and threads.
     */
    private static int flowState;
    // State of the string decoder
    private static int decoderCounter;
    private static int decoderToggle = 1;
    private static long stringKey;
    private static char[] encodedChars;
    /**
     * Four bits per evaluation step, so 2^4 = 16 nibble-indexed table entries, plus the
     * updated-key slot at index 16.
     */
    @SuppressWarnings("deprecation")
	private final int nibbleBits;

    /**
     * Copies the key first, then obtains the Cipher; if the algorithm is unavailable the error is
     * logged and cipher stays null.
     */
    public Lrp_Eval(byte[] key){
        this.nibbleBits = 4;
        setKey(key);
        try {
            Object[] algorithm = new Object[1];
            // decodeString returns through a one-element array, so the name is read back from
            // algorithm[0].
            decodeString(17 - Gravity.getAbsoluteGravity(0, 0), ViewConfiguration.getEdgeSlop() >> 16, (char)(49211 - (ViewConfiguration.getPressedStateDuration() >> 16)), algorithm);
            this.cipher = Cipher.getInstance(((String)algorithm[0]).intern());
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            ILogger logger = this.modulesObj.getLogger();
            Object[] message = new Object[1];
            decodeString(8 + Color.blue(0), 17 - (ViewConfiguration.getScrollDefaultDelay() >> 16), (char)(-1 - ImageFormat.getBitsPerPixel(0)), message);
            logger.log(ILogger.LogLevel.ERROR, ((String)message[0]).intern(), e.getMessage());
        }

    }

    
    /**
     * Recomputes table slot 16 for the given update count. It first encrypts a block filled with
     * 170 under the base key, then repeatedly derives a new slot value and a new state from the
     * current state.
     */
    @SuppressWarnings("deprecation")
	private void generateUpdatedKey(int updateCount){
        int counter;
        byte[] prgState;
        int branch = flowState + 55;
        idx = branch % 128;
        if(branch % 2 == 0) {
            prgState = this.getPRG(this.key, 1);
            counter = 1;
        } else {
            prgState = this.getPRG(this.key, 1);
            counter = 0;
        }

        flowState = (idx+77)%128;
        // Each pass overwrites slot 16, so only the block from the last pass remains. With counter
        // starting at 0 and updateCount 2, there are three passes and the third derived block is
        // kept.
        while (counter <= updateCount) {
            int step = idx + 83;
            flowState = step % 128;
            if(step % 2 != 0) {
                this.secretPlaintexts[(int) Math.pow(2,this.nibbleBits)] = this.getPRG(prgState, 1);
                counter += 84;
                // The mode 0 derivation produces the state for the next pass, so successive update
                // counts give a chain of distinct blocks.
                prgState = this.getPRG(prgState, 0);
            } else {
                this.secretPlaintexts[(int) Math.pow(2,this.nibbleBits)] = this.getPRG(prgState, 1);
                prgState = this.getPRG(prgState, 0);
                ++counter;
            }
        }
        flowState = (idx+67)%128;

    }

    /**
     * Returns the 4-bit value at bitOffset, taking the high nibble first within each byte. For
     * data byte 0xA7, offset 0 gives 10 and offset 4 gives 7.
     */
    private int getNibbleValue(byte[] data, int bitOffset)  {
        int nibble;
        byte value;
        int branch = idx + 101;
        flowState = branch % 128;
        if(branch % 2 != 0) {
            value = data[bitOffset + 16];
            nibble = (18835 - (bitOffset - 32) & value) >> (2 >> bitOffset + 93);
        } else {
            int byteIndex = bitOffset / 8;
            int bitIndex = bitOffset % 8;
            value = data[byteIndex];
            // The mask 240 >> bitIndex picks the high (0xF0) or low (0x0F) half. The shift by 4 -
            // bitIndex moves it to the low bits, and the mask also removes the sign bits of the
            // byte.
            nibble = (240 >> bitIndex & value) >> 4 - bitIndex;
        }
        flowState = (idx + 17) % 128;

        return nibble;
    }

    /**
     * One derivation step: encrypts a 16-byte block filled with a single byte value, using input
     * as the key. Mode 1 fills with 170; mode 0 fills with 85 or 67, chosen by the parity of the
     * local counter.
     */
    @SuppressWarnings("deprecation")
	private byte[] getPRG(byte[] input, int mode) {
        int fill;
        int branch = idx + 107;
        int state = branch % 128;
        flowState = state;
        if(branch % 2 != 0) {
            int trap = 73 / 0;
            if (mode != 0) {
                fill = 170;
            } else {
                state += 51;
                idx = state % 128;
                fill = state % 2 == 0 ? 67 : 85;
            }
        } else {
            if (mode != 0) {
                fill = 170;
            } else {
                state += 51;
                idx = state % 128;
                fill = state % 2 == 0 ? 67 : 85;
            }
        }

        byte fillByte = (byte)fill;
        byte[] block = new byte[16];
        Arrays.fill(block, fillByte);
        // The input block is the key here and the constant block is the plaintext, so each call
        // derives a new 16-byte value from input.
        byte[] output = this.aesOperation(input, block, true);
        int check = idx + 31;
        flowState = check % 128;
        if(check % 2 != 0) {
            int trap = 78 / 0;
        }
        return output;
    }

    /**
     * Whitening: encrypts an all-zero 16-byte block with input as the key.
     */
    private byte[] withenOutput(byte[] input) {
        flowState = (idx+59)%128;
        byte[] output = new byte[16];
        output = this.aesOperation(input, output, true);
        flowState = (idx+15)%128;
        return output;
    }

    /**
     * Runs one Cipher.doFinal over data with keyBytes as the key, using the algorithm name from
     * decodeString. Returns null if doFinal fails.
     */
    @SuppressWarnings("deprecation")
	protected byte[] aesOperation(byte[] keyBytes, byte[] data, boolean encrypt) {
        int length = (ViewConfiguration.getPressedStateDuration()>> 16) + 3;
        int offset = 24 - (byte) KeyEvent.getModifierMetaStateMask();
        char seed = (char) (35365 - Color.argb(0, 0, 0, 0));
        Object[] algorithm = new Object[1];
        decodeString(length, offset, seed, algorithm);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, ((String)algorithm[0]).intern());

        try {
            if(encrypt) {
                // Cipher mode 1 is ENCRYPT_MODE and 2 is DECRYPT_MODE.
                this.cipher.init(1, keySpec);
            } else {
                this.cipher.init(2, keySpec);
                flowState = (idx+85)%128;
            }
        } catch (InvalidKeyException e) {
            // If the key is rejected, the failure is only logged and doFinal still runs with
            // whatever state the cipher had before.
            ILogger logger = this.modulesObj.getLogger();
            int messageLength = 8 - Color.argb(0, 0, 0, 0);
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] message = new Object[1];
            decodeString(messageLength, (zoomControlsTimeout < 0L?-1:(zoomControlsTimeout == 0L?0:1)) + 16, (char)(ViewConfiguration.getFadingEdgeLength() >> 16), message);
            logger.log(ILogger.LogLevel.WARNING, ((String)message[0]).intern(), e.getMessage());
        }

        byte[] output;
        try {
            output = this.cipher.doFinal(data);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            ILogger logger = this.modulesObj.getLogger();
            Object[] message = new Object[1];
            decodeString(8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24), 18 + android.os.Process.getGidForName(""), (char)(ViewConfiguration.getScrollBarFadeDuration() >> 16), message);
            logger.log(ILogger.LogLevel.WARNING, ((String)message[0]).intern(), e.getMessage());
            output = null;
        }

        idx = (flowState+1)%128;
        return output;
    }

    /**
     * Evaluates data counted in nibbles: length 2 covers one byte and an odd length stops halfway
     * through a byte. For data {0xA7} and length 2, r1 = encrypt(key slot16, plaintext table[10])
     * and r2 = encrypt(key r1, table[7]). If whiten is set, r2 then goes through withenOutput.
     */
    @SuppressWarnings("deprecation")
	byte[] doEval(byte[] data, int length, boolean whiten)  {
        // Cloned, so later steps never alter the stored slot 16.
        byte[] result = this.secretPlaintexts[this.secretPlaintexts.length - 1].clone();
        int bitOffset = 0;
        // length << 2 converts the nibble count to a bit count; each step advances four bits.
        while (bitOffset < length << 2) {
            int branch = idx + 105;
            flowState = branch % 128;
            if(branch % 2 != 0) {
                int nibble = this.getNibbleValue(data, bitOffset);
                result = this.aesOperation(result, this.secretPlaintexts[nibble], true);
                bitOffset <<= this.nibbleBits;
            } else {
                int nibble = this.getNibbleValue(data, bitOffset);
                // The running result becomes the key for the next step, so the nibble order
                // determines the output.
                result = this.aesOperation(result, this.secretPlaintexts[nibble], true);
                bitOffset += this.nibbleBits;
            }
        }

        if (whiten) {
            int check = idx + 95;
            flowState = check % 128;
            if (check % 2 != 0) {
                this.withenOutput(result);
                throw null;
            }
            result = this.withenOutput(result);
        }
        int check = idx + 57;
        flowState = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Builds the table from the key. It starts with a mode 0 step on the key and then alternates:
     * a mode 1 step on the state gives the next entry, and a mode 0 step on the state gives the
     * next state. It finishes by computing slot 16 for updateCount.
     */
    public void generateSecretPlaintexts(int updateCount){
    	     byte[] prgState;
            int branch = idx + 101;
            flowState = branch % 128;
            if(branch % 2 != 0) {

                prgState = this.getPRG(this.key, 0);
                this.secretPlaintexts = new byte[(int)(Math.pow(2,this.nibbleBits)-1)][];

            } else {

                prgState = this.getPRG(this.key, 0);
                // 2^4 + 1 = 17 slots: 16 entries selected by nibble plus the updated-key slot.
                this.secretPlaintexts = new byte[(int)(Math.pow(2,this.nibbleBits)+1)][];

            }

            // Stops one short of the end, leaving the last slot for generateUpdatedKey.
            for(int index = 0; index < this.secretPlaintexts.length - 1; index++) {
            idx = (flowState+123)%128;

            this.secretPlaintexts[index] = this.getPRG(prgState, 1);
            prgState = this.getPRG(prgState, 0);
        }

        this.generateUpdatedKey(updateCount);
        idx = (flowState+125)%128;
    }

    /**
     * Recomputes slot 16 for another update count without rebuilding slots 0..15.
     */
    void rewindUpdatedKey(int updateCount) {
        flowState = (idx+41)%128;
        this.generateUpdatedKey(updateCount);
        int check = idx + 43;
        flowState = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
    }

    /**
     * Stores a copy of a previously obtained slot 16 value, so evaluation can resume from it
     * without deriving it again.
     */
    @SuppressWarnings("deprecation")
	public void setCheckpoint(byte[] checkpoint) {
        int branch = idx + 85;
        flowState = branch % 128;
        if(branch % 2 != 0){

            this.secretPlaintexts[(int) Math.pow(2,this.nibbleBits)] = checkpoint.clone();
            throw null;

        } else {

            this.secretPlaintexts[(int) Math.pow(2,this.nibbleBits)] = checkpoint.clone();
            flowState = (idx+95)%128;
        }

    }

    /**
     * Stores a clone, so later changes to the caller's array do not affect derivations. The table
     * is not rebuilt here; generateSecretPlaintexts has to run again for a new key to take effect.
     */
    public void setKey(byte[] newKey) {
        
        idx = (flowState+109)%128;
        this.key = newKey.clone();
        int check = flowState + 79;
        idx = check % 128;
        if(check % 2 == 0){
            int trap = 61 / 0;
        }
    }

    static {
        // Must run before any decodeString call, because decodeString reads encodedChars and
        // stringKey.
        initDecoder();
        int length = 8 - Gravity.getAbsoluteGravity(0, 0);
        float minVolume = AudioTrack.getMinVolume();
        int offset = 17 - (minVolume > 0.0F?1:(minVolume == 0.0F?0:-1));
        long threadTime = SystemClock.currentThreadTimeMillis();
        char seed = (char) (1 - (threadTime < -1L?-1:(threadTime == -1L?0:1)));
        Object[] tag = new Object[1];
        decodeString(length, offset, seed, tag);

        TAG = ((String) tag[0]).intern();
        int check = idx + 65;
        flowState = check % 128;
        if (check % 2 != 0) {
            throw null;
        }
    }

    /**
     * Sets the source characters and the key that decodeString combines with each character.
     */
    static void initDecoder() {
        encodedChars = new char[]{};
        stringKey = 3563613550124531191L;
    }

    // Decodes a string from encodedChars through reflectively loaded helpers and stores it in result[0]
    private static void decodeString(int length, int offset, char seed, Object[] result) {

        // First pass: turns each source character into a long value through reflected helpers.
        // Second pass: casts each value to a char and builds the string.
        try {
            ExchangeState exchangeState = new ExchangeState();
            long[] decoded = new long[length];
            // Position only changes through the reflected helper called with exchangeState, so
            // both loops rely on that call to move it forward.
            exchangeState.position = 0;
            decoderCounter = (decoderToggle + 117) % 128;
            Throwable failure;
            while (true) {
                int position = exchangeState.position;
                if (position >= length) {
                    char[] chars = new char[length];
                    exchangeState.position = 0;
                    while (true) {
                        int charPosition = exchangeState.position;
                        if (charPosition >= length) {
                            String text = new String(chars);
                            decoderCounter = (decoderToggle + 99) % 128;
                            result[0] = text;
                            return;
                        }
                        decoderToggle = (decoderCounter + 59) % 128;
                        chars[charPosition] = (char) (int) decoded[charPosition];
                        try {
                            Object[] args = new Object[2];
                            args[1] = exchangeState;
                            args[0] = exchangeState;
                            // Reflected methods are looked up once and cached in
                            // ReflectionLoader.methodCache under a fixed integer id, then reused
                            // on later calls.
                            Map methodCache = ReflectionLoader.methodCache;
                            Object method = methodCache.get(-647404888);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) TextUtils.indexOf("", "", 0), -16777208 - Color.rgb(0, 0, 0),
                                        Color.blue(0))).getMethod("", Object.class, Object.class);
                                methodCache.put(-647404888, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                decoderToggle = (decoderCounter + 61) % 128;
                // Reads the source at offset + position, so offset selects which string is
                // produced and length sets how many characters are read.
                char encoded = encodedChars[offset + position];
                Map methodCache;
                Long charValue;
                try {
                    Object[] args = {(int) encoded};
                    methodCache = ReflectionLoader.methodCache;
                    Object method = methodCache.get(1970509822);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) (48 - AndroidCharacter.getMirror('0')),
                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8, TextUtils.getOffsetAfter("", 0)))
                                .getMethod("", int.class);
                        methodCache.put(1970509822, method);
                    }
                    // The first helper maps the raw character to a Long, which is then combined
                    // below.
                    charValue = (Long) ((Method) method).invoke(null, args);
                    charValue.longValue();
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                long index = exchangeState.position;
                long keyValue = stringKey;
                long decodedValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = keyValue;
                    args[1] = index;
                    args[0] = charValue;
                    // The second helper combines the character value, its position, stringKey and
                    // seed into the decoded value.
                    Object method = methodCache.get(1079641898);
                    if (method == null) {
                        char classSeed = (char) TextUtils.indexOf("", "");
                        int classOffset = 8 - KeyEvent.getDeadChar(0, 0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class decoderClass = (Class) ReflectionLoader.loadClass(classSeed, classOffset,
                                1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = decoderClass.getMethod("", parameterTypes);
                        methodCache.put(1079641898, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                decoded[position] = decodedValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = exchangeState;
                    args[0] = exchangeState;
                    Object method = methodCache.get(-647404888);
                    if (method == null) {
                        method = ((Class) ReflectionLoader.loadClass((char) TextUtils.getOffsetBefore("", 0),
                                8 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                ViewConfiguration.getWindowTouchSlop() >> 8)).getMethod("", Object.class, Object.class);
                        methodCache.put(-647404888, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Continues the loop only after the position helper succeeds; any failure
                    // leaves the loop with failure set.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflected calls wrap the thrown error, so the cause is rethrown when present.
            Throwable cause = failure.getCause();
            if(cause != null) {
                throw cause;
            }
            throw failure;

        } catch (Throwable thrown) {
            // Declared as throw so the compiler treats the method as ending here, though rethrow
            // itself always throws.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast is unchecked, so the original throwable propagates
        // unchanged without being declared.
        throw (T) thrown;
    }

}
