/*
 * Builds DESFire commands as native frames or as ISO 7816 APDUs and splits them into frames that
 * fit the size the caller can send. Each constructor fills the header (the command byte plus
 * optional parameters, or CLA/INS/P1/P2 with a placeholder Lc), the payload and the Le flags.
 * getDataToSend, getFrameDESFireEV1 and getFrameDESFireEV2 each assemble header, data and MAC into
 * mDataToSend on their first call only, with mDataToSendLength = -1 meaning "not built yet".
 * Whichever of them runs first fixes the bytes, so header, data, MAC or expected length changed
 * afterwards are ignored. The frame methods are meant to be called repeatedly while
 * hasAdditionalFrame() is true, and each call advances mFrameDataPointer.
 */
package com.ralvelor.nfclib.desfire;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.encoding.cipher.IndexHolder;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ICryptoGram;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

class DESFireCommand {
    
	/**
	 * Offset in mDataToSend of the next byte a frame method will emit; 0 tells the frame methods
	 * to build a first frame rather than an 0xAF continuation.
	 */
	private int mFrameDataPointer;
	/**
	 * Starts true in every constructor, so the first frame call always produces output; a frame
	 * method clears it once the last byte has been handed out.
	 */
	private boolean mHasAdditionalFrame;
	/**
	 * Chooses both the header layout (command byte first for Native, CLA first for ISO) and the
	 * framing branch in the frame methods.
	 */
	final IDESFireEV1.CommandSet mCmdSet;
	final IDESFireEV1.CommunicationType mComType;
	/**
	 * Native layout is the command byte followed by parameter bytes; ISO layout is CLA, INS, P1,
	 * P2 and a placeholder Lc that assembly overwrites or drops.
	 */
	byte[] mHeader;
    byte[] mData;
    /**
     * Package-visible so it can be filled before assembly; the frame methods append it after
     * mData, while getDataToSend adds it only when mData is non-null.
     */
    byte[] mMAC;
    /**
     * Cached assembled command; the frame methods slice it, so it must not be rebuilt between
     * frame calls.
     */
    private byte[] mDataToSend;
    
    public boolean mIsMacDataIncomplete = false;
    
    /**
     * Instruction byte exactly as passed to the constructor; the ISO frame methods test it against
     * 0x8D and 0x8B.
     */
    final byte mCommand;
    /**
     * Appended as the final byte of an ISO command only when mAddLE is true; the constructors that
     * take no Le leave it at 0 and unused.
     */
    private byte mLE;
    private boolean mAddLE;
    private int mDataToSendLength;
    /**
     * Stays -1 until setExpectedDataLength is called; getFrameDESFireEV2 compares it with 255 when
     * choosing an extended length field.
     */
    private int expectedDataLength;
    
    /**
     * getUtility is called statically elsewhere as CustomModules.getUtility(), so calls made
     * through this field resolve to that same static method whatever the field holds.
     */
    static CustomModules modulesObj;
    

	ICryptoGram.PaddingMethod paddingMethod = ICryptoGram.PaddingMethod.ZERO_PADDING;

    /**
     * Class byte used to wrap native DESFire commands in ISO APDUs; the frame methods check the
     * first byte against it to recognise such wrapped commands.
     */
    static final byte NATIVE_ISO_CLA = (byte)0x90;
    
    /**
     * Character table that decodeString slices its messages from.
     */
    private static char[] keyChars = {};
    
    /**
     * ISO command with a body and an Le byte: the header is 00 INS P1 P2 followed by an Lc
     * placeholder, and Lc is computed at assembly time.
     */
    public DESFireCommand(byte command, byte P1, byte P2, byte data[],
            byte le, IDESFireEV1.CommunicationType comType) {
        
    	
    	this.mDataToSend = null;
    	this.mDataToSendLength = -1;
    	this.mFrameDataPointer = 0;
    	this.mHasAdditionalFrame = true;
    	this.mHeader = null;
    	this.mData = null;
    	this.mMAC = null;
    	this.expectedDataLength = -1;
        
    	// A null body is rejected with a NullPointerException whose message comes from
    	// decodeString.
    	if (data != null) {
            this.mCommand = command;
            mHeader = new byte[] { 0x00, command, 
                    P1, P2, 0x00 };
            this.mLE = le;
            this.mAddLE = true;
            // Set the data in DESFireCommand Object for ISO commands
            this.mData = Arrays.copyOf(data, data.length);
            this.mCmdSet = IDESFireEV1.CommandSet.ISO;
            this.mComType = comType;
        }else {
        	int[] params = {};
        	Object[] out = new Object[1];
        	decodeString(true, params, "", out);
        	String message = ((String) out[0]).intern();
        	throw new NullPointerException(message);
        }
    }

    /**
     * Same layout as the constructor above but with mAddLE false, so no Le byte is sent.
     */
    public DESFireCommand(byte command, byte P1, byte P2, byte data[],
            IDESFireEV1.CommunicationType comType) {
        
    	this.mDataToSend = null;
    	this.mDataToSendLength = -1;
    	this.mFrameDataPointer = 0;
    	this.mHasAdditionalFrame = true;
    	this.mHeader = null;
    	this.mData = null;
    	this.mMAC = null;
    	this.expectedDataLength = -1;
        
    	if (data != null) {
            this.mCommand = command;
            mHeader = new byte[] { 0x00, command, 
                    P1, P2, 0x00 };
            
            this.mAddLE = false;
            // Set the data in DESFireCommand Object for ISO commands
            this.mData = Arrays.copyOf(data, data.length);
            this.mCmdSet = IDESFireEV1.CommandSet.ISO;
            this.mComType = comType;
        }else {
        	int[] params = {};
        	Object[] out = new Object[1];
        	decodeString(true, params, "", out);
        	String message = ((String) out[0]).intern();
        	throw new NullPointerException(message);
        }
    }
    
    /**
     * ISO command with no body: the header has only four bytes, so assembly adds no Lc and appends
     * just Le, giving 00 INS P1 P2 Le.
     */
    public DESFireCommand(byte command, byte P1, byte P2, 
    		byte le, IDESFireEV1.CommunicationType comType) {
        
    	this.mDataToSend = null;
    	this.mDataToSendLength = -1;
    	this.mFrameDataPointer = 0;
    	this.mHasAdditionalFrame = true;
    	this.mHeader = null;
    	this.mData = null;
    	this.expectedDataLength = -1;
    	    	
    	mHeader = new byte[] { 0x00, command, 
                P1, P2 };
        this.mCommand = command;
        this.mLE = le;
        this.mAddLE = true;
        this.mCmdSet = IDESFireEV1.CommandSet.ISO;
        this.mComType = comType;
    }
    
    /**
     * General constructor for commands with a body. Native puts optional parameter bytes straight
     * after the command byte. ISO wraps the command as 90 INS 00 00 Lc, then adds the parameters,
     * and always appends an Le of 0.
     */
    public DESFireCommand(byte command, byte[] P, byte data[],
            IDESFireEV1.CommunicationType comType, 
            IDESFireEV1.CommandSet commandSet) {
    
    	this.mDataToSend = null;
    	this.mDataToSendLength = -1;
    	this.mFrameDataPointer = 0;
    	this.mHasAdditionalFrame = true;
    	this.mHeader = null;
    	this.mData = null;
    	this.mMAC = null;
    	this.expectedDataLength = -1;
    	
    	if(data != null) {
    		
            this.mCommand = command;
            
            switch (commandSet) {
            
                case Native:
                    // A null P is allowed here; only the command byte then forms the native
                    // header.
                    if(P != null) {
                        mHeader = modulesObj.getUtility().prependByte(command, P);
                    }else {
                        mHeader = modulesObj.getUtility().toByteArray(command);
                    }
                    mAddLE = false;
                break;
                
                case ISO:                    
                    // With an empty body the header is built without an Lc placeholder.
                    if(data.length <= 0) {
                        mHeader = new byte[] {NATIVE_ISO_CLA, command, 0x00, 0x00};                            
                    }else {
                        mHeader = new byte[] {NATIVE_ISO_CLA, command, 0x00, 0x00, 0x00};
                    }
                    if(P != null) {
                        mHeader = modulesObj.getUtility().concat(mHeader, P);
                    }
                    mLE = 0;
                    mAddLE = true;
                break;
            }

            // Worked example: ISO, command C, no P, and a 3-byte body d1 d2 d3 assemble to 90 C 00
            // 00 03 d1 d2 d3 00, because Lc = 8 - 5 = 3 and Le 00 is appended.
            this.mData = Arrays.copyOf(data, data.length);
            this.mCmdSet = commandSet;
            this.mComType = comType;
        
    	}else {
    		int[] params = {};
    		Object[] out = new Object[1];
    		decodeString(true, params, "", out);
    		String message = ((String) out[0]).intern();
    		throw new NullPointerException(message);
    	}
    }
    
    /**
     * Parameter-only command: P is the whole payload and mData stays null. A null P throws
     * NullPointerException and an empty P throws IllegalArgumentException.
     */
    public DESFireCommand(byte command, byte P[],
            IDESFireEV1.CommunicationType comType, 
            IDESFireEV1.CommandSet commandSet) {
    
        this.mDataToSend = null;
        this.mDataToSendLength = -1;
        this.mFrameDataPointer = 0;
        this.mHasAdditionalFrame = true;
        this.mHeader = null;
        this.mData = null;
        this.mMAC = null;
        this.expectedDataLength = -1;
        
        this.mCommand = command;
        
    	if(P != null) {
    		if(P.length != 0) {
            
	            switch (commandSet) {
	            
	                case Native:
	                    mHeader = modulesObj.getUtility().prependByte(command, P);
	                    mAddLE = false;
	                break;
	                
	                case ISO:
	                    // The five-byte header here always carries an Lc placeholder, because P is
	                    // known to be non-empty.
	                    mHeader = new byte[] {NATIVE_ISO_CLA, command, 0x00, 0x00, 0x00};
	                    mHeader = modulesObj.getUtility().concat(mHeader, P);
	
	                    mLE = 0;
	                    mAddLE = true;
	                break;
	            }
	
	            this.mCmdSet = commandSet;
	            this.mComType = comType;
    		}else {
    			int[] params = {};
    			Object[] out = new Object[1];
    			decodeString(true, params, null, out);
    			String message = ((String) out[0]).intern();
    			throw new IllegalArgumentException(message);
    		}
    	}else {
    		int[] params = {};
    		Object[] out = new Object[1];
    		decodeString(true, params, "", out);
    		String message = ((String) out[0]).intern();
    		throw new NullPointerException(message);
    	}
    }

    /**
     * Command with neither parameters nor body. In ISO form the 90 C 00 00 00 header loses its
     * placeholder Lc during assembly, since the body length is 0, and gains Le 0, ending as 90 C
     * 00 00 00.
     */
    public DESFireCommand(byte command, IDESFireEV1.CommunicationType comType,
            IDESFireEV1.CommandSet commandSet) {

    	this.mDataToSend = null;
    	this.mDataToSendLength = -1;
    	this.mFrameDataPointer = 0;
    	this.mHasAdditionalFrame = true;
    	this.mHeader = null;
    	this.mData = null;
    	this.mMAC = null;
    	this.expectedDataLength = -1;
    	
        this.mCommand = command;
        
        switch (commandSet) {
        
            case Native:
            	mHeader = modulesObj.getUtility().toByteArray(command);
                mAddLE = false;
            break;
            
            case ISO:
            	mHeader = new byte[] {NATIVE_ISO_CLA, command, 0x00, 0x00, 0x00};
            	mLE = 0;
                mAddLE = true;
            break;
        }

        this.mCmdSet = commandSet;
        this.mComType = comType;
    }
    
    // Decodes an obfuscated message into out[0]
    private static void decodeString(boolean reverse, int[] params, String mask, Object[] out) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            IndexHolder holder = new IndexHolder();
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = keyChars;
            Throwable failure;
            decode: {
                // Each character of keyChars is passed through a one-int static method; if any
                // call throws, the whole decode stops and that throwable is rethrown.
                if (chars != null) {
                    int tableLength = chars.length;
                    char[] mapped = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        char mappedChar;
                        try {
                            Object[] args = {(int) chars[i]};
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(1969586301);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        8 - (ViewConfiguration.getScrollBarSize() >> 8), KeyEvent.keyCodeFromString("")))
                                        .getMethod("", int.class);
                                cache.put(1969586301, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[i] = mappedChar;
                    }
                    chars = mapped;
                }
                char[] result = new char[length];
                System.arraycopy(chars, offset, result, 0, length);
                // When a mask is present, each character goes through one of two two-argument
                // methods, chosen by whether its mask byte is 1. Each call also receives the
                // previous output character, so every output depends on the one before it.
                if (maskBytes != null) {
                    char[] masked = new char[length];
                    holder.index = 0;
                    char previous = '\0';
                    while (true) {
                        // The loop never increments the index itself; the reflective call further
                        // down advances holder.index, and the loop ends once the index reaches
                        // length.
                        int i = holder.index;
                        if (i >= length) {
                            result = masked;
                            break;
                        }
                        if (maskBytes[i] == 1) {
                            char current = result[i];
                            char maskedChar;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(1508332103);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            7 - android.os.Process.getGidForName(""), TextUtils.getCapsMode("", 0, 0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    cache.put(1508332103, method);
                                }
                                maskedChar = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            masked[i] = maskedChar;
                        } else {
                            char current = result[i];
                            char maskedChar;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionLoader.methodCache;
                                Object method = cache.get(-124124150);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getLongPressTimeout() >> 16),
                                            TextUtils.lastIndexOf("", '0') + 9, View.MeasureSpec.getMode(0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    cache.put(-124124150, method);
                                }
                                maskedChar = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            masked[i] = maskedChar;
                        }
                        // previous is read before the index moves, so the next character is
                        // combined with the one just produced.
                        previous = masked[holder.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = holder;
                            args[0] = holder;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(-347831413);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                        8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                        KeyEvent.normalizeMetaState(0))).getMethod("", Object.class, Object.class);
                                cache.put(-347831413, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                // Left rotation by params[3]: for length 5 and rotation 2, split = 3, so "abcde"
                // becomes "cdeab".
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(result, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, result, split, rotation);
                    System.arraycopy(copy, rotation, result, 0, split);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    for (holder.index = 0; holder.index < length; holder.index++) {
                        reversed[holder.index] = result[length - holder.index - 1];
                    }
                    result = reversed;
                }
                // The shift is subtracted from every character of the result after rotation and
                // reversal.
                if (shift > 0) {
                    for (holder.index = 0; holder.index < length; holder.index++) {
                        result[holder.index] -= params[2];
                    }
                }
                out[0] = new String(result);
                return;
            }
            // Reflective invocation wraps exceptions thrown by the invoked method, so the
            // underlying cause is rethrown when there is one.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; it rethrows the original throwable unchanged, checked or
            // not, and the throw keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Reads the instruction back from the header: position 0 for native layout, position 1 (after
     * CLA) for ISO layout.
     */
    final byte getCommand() {
        switch(this.mCmdSet) {
            case Native:
                return this.mHeader[0];
            case ISO:
                return this.mHeader[1];
        }
        return 0x00;
    }
    
    /**
     * Unlike getCommand, this returns the constructor argument without consulting the header.
     */
    public byte getCommandCode(){
    	return this.mCommand;
    }

	public final boolean hasAdditionalFrame() {
		return mHasAdditionalFrame;
	}
	
	/**
	 * Assembles and caches the full command without splitting it. Native output is header, data
	 * and MAC as they are. ISO output has byte 4 set to Lc = total - 5, or dropped when there is
	 * no body, and then Le if mAddLE is set. The cached array itself is returned, so a caller
	 * writing into it changes what later frame calls send.
	 */
	public final byte[] getDataToSend() {
		
		byte[] mDataToSend;
		
    	// A previous call to this method or to either frame method has already fixed the bytes, so
    	// they are returned as they are.
    	if(this.mDataToSendLength != -1) {
    		return this.mDataToSend;
    	}
    	
    	if(this.mHeader != null) {
    		this.mDataToSend = Arrays.copyOf(this.mHeader, this.mHeader.length);
    	}
    	
    	if(this.mData != null) {
    		this.mDataToSend = CustomModules.getUtility().concat(this.mDataToSend, this.mData, this.mMAC);
    	}
    	
    	mDataToSend = this.mDataToSend;
    	
    	switch(this.mCmdSet) {
    		case Native:
    		break;
    		case ISO:
    			
    			// length
    			if(mDataToSend.length > 4) {
    				// A five-byte result has an empty body, so the placeholder Lc is removed and
    				// only CLA, INS, P1 and P2 remain.
    				if((mDataToSend.length - 5) > 0) {
    					mDataToSend[4] = (byte) (mDataToSend.length - 5);
    				}else {
    					mDataToSend = modulesObj.getUtility().concat(new byte[][] {Arrays.copyOfRange(mDataToSend, 0, 4)});
    				}
    			}
    			
    			if(this.mAddLE) {
    				mDataToSend = modulesObj.getUtility().concat(mDataToSend, new byte[] {this.mLE});
    			}
    			
    		break;
    	}
    	
    	this.mDataToSendLength = mDataToSend.length;
    	this.mDataToSend = mDataToSend;
    	
    	return mDataToSend;
	}
	
	/**
	 * Returns the next frame of at most lengthAvailableToSend bytes and advances
	 * mFrameDataPointer, assembling the command first if needed. When the native branch has
	 * nothing left it returns null.
	 */
	public final byte[] getFrameDESFireEV1(int lengthAvailableToSend) {
		
		byte[] toReturn = null;
		
		// Same assembly as getDataToSend, except that the MAC is appended even when mData is null.
		if(this.mDataToSendLength == -1) {
			
			if(this.mHeader != null) {
				this.mDataToSend = Arrays.copyOf(this.mHeader, this.mHeader.length);
			}
			
			if(this.mData != null) {
				this.mDataToSend = CustomModules.getUtility().concat(this.mDataToSend, this.mData);
			}
			
			if(this.mMAC != null) {
				this.mDataToSend = CustomModules.getUtility().concat(this.mDataToSend, this.mMAC);
			}
			
	    	switch(this.mCmdSet) {
			
				case Native:
				break;
				case ISO:
					
	    			// length
	    			if((mDataToSend.length - 5) > 0) {
	    				mDataToSend[4] = (byte) (mDataToSend.length - 5);
	    			}else {
	    				this.mDataToSend = modulesObj.getUtility().concat(new byte[][] {Arrays.copyOfRange(this.mDataToSend, 0, 4)});
	    			}
					
	    			if(this.mAddLE) {
	    				this.mDataToSend = modulesObj.getUtility().concat(this.mDataToSend, new byte[] {mLE});
	    			}
				break;
	    	}
	    	
	    	this.mDataToSendLength = this.mDataToSend.length;
		}
    	
    	switch(this.mCmdSet) {
			case Native:
	    		if(this.mHasAdditionalFrame == true) {
					// Native framing: the first frame carries up to n raw bytes. Each later frame
					// starts with 0xAF and carries up to n - 1 bytes. Example with 70 bytes and n
					// = 60: the first frame holds bytes 0 to 59, and the second holds 0xAF plus
					// bytes 60 to 69 and ends framing.
					if(this.mFrameDataPointer == 0) {
						// First Frame
						if(this.mDataToSendLength <= lengthAvailableToSend)
						{
							// Available lengthAvailableToSend is enough to accommodate all the data
							toReturn = CustomModules.getUtility().concat(null, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											this.mDataToSendLength));
							this.mHasAdditionalFrame = false;
							this.mFrameDataPointer = this.mDataToSendLength;
						}else {
							// Available lengthAvailableToSend is not enough to accommodate all the data
							toReturn = CustomModules.getUtility().concat(null, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											(this.mFrameDataPointer + 
													lengthAvailableToSend)));
							this.mFrameDataPointer += lengthAvailableToSend;
						}
					}else {
						if((this.mDataToSendLength - this.mFrameDataPointer) <= (lengthAvailableToSend - 1)) {
							this.mHasAdditionalFrame = false;
							toReturn = CustomModules.getUtility().concat(new byte[] {(byte)0xAF}, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											this.mDataToSendLength));
							this.mFrameDataPointer = this.mDataToSendLength;
						}else {
							toReturn = CustomModules.getUtility().concat(new byte[] {(byte)0xAF}, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											(this.mFrameDataPointer + lengthAvailableToSend - 1)));
							this.mFrameDataPointer += (lengthAvailableToSend - 1);
						}
					}
				} 
			break;
			case ISO:
				// A whole ISO APDU that fits is sent as one copy and framing ends.
				if(this.mDataToSendLength <= lengthAvailableToSend) {
					toReturn = Arrays.copyOf(this.mDataToSend, this.mDataToSendLength);
					this.mFrameDataPointer = this.mDataToSendLength;
					this.mHasAdditionalFrame = false;
				} else {
					// A wrapped native command too large for one APDU is split. Each frame is a
					// 5-byte header, up to n - 6 data bytes and a trailing Le of 0. Continuation
					// frames use INS 0xAF.
					if(this.mDataToSend[0] == NATIVE_ISO_CLA) {
						// Commands 0x8D and 0x8B are excluded from splitting; for them the whole
						// cached buffer is returned at once, whatever its size.
						if((this.mCommand != (byte)0x8D) && (this.mCommand != (byte)0x8B)) {
							// DESFire native command
							// first frame size is n, n-1 bytes are read from mDataToSend
							if(this.mFrameDataPointer == 0) {
								byte[] frame = new byte[lengthAvailableToSend];
								System.arraycopy(this.mDataToSend, 0, frame, 0, 
										(lengthAvailableToSend - 1));
								frame[4] = (byte) (lengthAvailableToSend - 6);
								frame[lengthAvailableToSend - 1] = 0x00;
								this.mFrameDataPointer = lengthAvailableToSend - 1;
								toReturn = frame;
							}
							else {
								// Continuing that example, 71 remaining bytes are more than 54, so
								// this frame consumes 54 more (pointer 113). The next call finds
								// 17 remaining and builds a 22-byte final frame with Lc 17.
								if(((this.mDataToSendLength - this.mFrameDataPointer) > (lengthAvailableToSend - 6))) {
									byte[] frame = new byte[lengthAvailableToSend];
									System.arraycopy(new byte[] {NATIVE_ISO_CLA, (byte) 0xAF, 0x00, 0x00, (byte) (lengthAvailableToSend - 6)},
											0, frame, 0, 5);
									System.arraycopy(this.mDataToSend, this.mFrameDataPointer, frame, 5, (lengthAvailableToSend - 6));
									frame[lengthAvailableToSend - 1] = 0x00;
									this.mFrameDataPointer = this.mFrameDataPointer + lengthAvailableToSend - 6;
									toReturn = frame;
								}else {
									// The final frame holds only the header and the remaining
									// bytes, with no extra Le byte added.
									byte[] frame = new byte[this.mDataToSendLength - (this.mFrameDataPointer) + 5];
									System.arraycopy(new byte[] {NATIVE_ISO_CLA, (byte) 0xAF, 0x00, 0x00, (byte) (this.mDataToSendLength - this.mFrameDataPointer)},
											0, frame, 0, 5);
									System.arraycopy(this.mDataToSend, this.mFrameDataPointer, frame, 5, 
											(this.mDataToSendLength - (this.mFrameDataPointer)));
									this.mFrameDataPointer = this.mDataToSendLength;
									this.mHasAdditionalFrame = false;
									toReturn = frame;
								}
							}
						}else {
							this.mHasAdditionalFrame = false;
							return this.mDataToSend;
						}
					}else {
						// Any other ISO APDU that is too long is cut to its first n bytes, and
						// framing ends.
						toReturn = Arrays.copyOf(this.mDataToSend, 
								lengthAvailableToSend);
						this.mFrameDataPointer = this.mDataToSendLength;
						this.mHasAdditionalFrame = false;
					}
				}
			break;
			
			default:
			break;
    	}
    	
		return toReturn;
	}
	
	/**
	 * Works like getFrameDESFireEV1 but can encode an extended ISO length field when size is
	 * PICC_FRAME_SIZE_128. The same cache is shared, so this only takes effect if no other
	 * assembly method ran first.
	 */
	public final byte[] getFrameDESFireEV2(int lengthAvailableToSend, PICCFrameSize size) {
		
		byte[] toReturn = null;
		
		if(this.mDataToSendLength == -1) {
			
			if(this.mHeader != null) {
				this.mDataToSend = Arrays.copyOf(this.mHeader, this.mHeader.length);
			}
			
			if(this.mData != null) {
				this.mDataToSend = CustomModules.getUtility().concat(this.mDataToSend, this.mData);
			}
			
			if(this.mMAC != null) {
				this.mDataToSend = CustomModules.getUtility().concat(this.mDataToSend, this.mMAC);
			}
			
	    	switch(this.mCmdSet) {
			
				case Native:
				break;
				case ISO:
					
	    			// length
	    			if((mDataToSend.length - 5) > 0) {
	    				// A single-byte Lc is used while both the assembled length and
	    				// expectedDataLength stay within 255. For example, 300 assembled bytes
	    				// give a body length of 295, which needs the extended form when the frame
	    				// size allows it.
	    				if((mDataToSend.length <= 255) && (this.expectedDataLength <= 255)) {
	    					mDataToSend[4] = (byte) (mDataToSend.length - 5);
	    				}else if(size == PICCFrameSize.PICC_FRAME_SIZE_128) {
	    					// Extended length field
	    					byte[] lengthBytes = CustomModules.getUtility().intToBytes(this.mDataToSend.length - 5, 2);
	    					byte[] reversedLength = CustomModules.getUtility().reverse(lengthBytes);
	    					// The Lc byte becomes the 00 that opens the extended length
	    					mDataToSend[4] = 0x00;
	    					this.mDataToSend = CustomModules.getUtility().insertBytes(this.mDataToSend, 5, reversedLength);
	    					this.mDataToSend = CustomModules.getUtility().appendByte(this.mDataToSend, (byte) 0x00);
	    				}else {
	    					mDataToSend[4] = (byte) (mDataToSend.length - 5);
	    				}
	    			}else {
	    				// An empty ISO body drops the Lc placeholder, as in the other assembly
	    				// paths.
	    				this.mDataToSend = CustomModules.getUtility().concat(new byte[][] {Arrays.copyOfRange(this.mDataToSend, 0, 4)});
	    			}
					
	    			if(this.mAddLE) {
	    				this.mDataToSend = CustomModules.getUtility().concat(this.mDataToSend, new byte[] {mLE});
	    			}
				break;
	    	}
	    	
	    	this.mDataToSendLength = this.mDataToSend.length;
		}
    	
    	// The frame splitting from here on matches getFrameDESFireEV1 step for step, including the
    	// 0xAF continuation byte, the n - 6 data bytes per wrapped frame and the 0x8D/0x8B
    	// exemption.
    	switch(this.mCmdSet) {
			case Native:
	    		if(this.mHasAdditionalFrame == true) {
					if(this.mFrameDataPointer == 0) {
						// First Frame
						if(this.mDataToSendLength <= lengthAvailableToSend)
						{
							// Available lengthAvailableToSend is enough to accommodate all the data
							toReturn = CustomModules.getUtility().concat(null, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											this.mDataToSendLength));
							this.mHasAdditionalFrame = false;
							this.mFrameDataPointer = this.mDataToSendLength;
						}else {
							// Available lengthAvailableToSend is not enough to accommodate all the data
							toReturn = CustomModules.getUtility().concat(null, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											(this.mFrameDataPointer + 
													lengthAvailableToSend)));
							this.mFrameDataPointer += lengthAvailableToSend;
						}
					}else {
						if((this.mDataToSendLength - this.mFrameDataPointer) <= (lengthAvailableToSend - 1)) {
							this.mHasAdditionalFrame = false;
							toReturn = CustomModules.getUtility().concat(new byte[] {(byte)0xAF}, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											this.mDataToSendLength));
							this.mFrameDataPointer = this.mDataToSendLength;
						}else {
							toReturn = CustomModules.getUtility().concat(new byte[] {(byte)0xAF}, 
									Arrays.copyOfRange(this.mDataToSend, 
											this.mFrameDataPointer, 
											(this.mFrameDataPointer + lengthAvailableToSend - 1)));
							this.mFrameDataPointer += (lengthAvailableToSend - 1);
						}
					}
				} 
			break;
			case ISO:
				if(this.mDataToSendLength <= lengthAvailableToSend) {
					toReturn = Arrays.copyOf(this.mDataToSend, this.mDataToSendLength);
					this.mFrameDataPointer = this.mDataToSendLength;
					this.mHasAdditionalFrame = false;
				} else {
					if(this.mDataToSend[0] == NATIVE_ISO_CLA) {
						if((this.mCommand != (byte)0x8D) && (this.mCommand != (byte)0x8B)) {
							// DESFire native command
							// first frame size is n, n-1 bytes are read from mDataToSend
							if(this.mFrameDataPointer == 0) {
								byte[] frame = new byte[lengthAvailableToSend];
								System.arraycopy(this.mDataToSend, 0, frame, 0, 
										(lengthAvailableToSend - 1));
								frame[4] = (byte) (lengthAvailableToSend - 6);
								frame[lengthAvailableToSend - 1] = 0x00;
								this.mFrameDataPointer = lengthAvailableToSend - 1;
								toReturn = frame;
							}
							else {
								if(((this.mDataToSendLength - this.mFrameDataPointer) > (lengthAvailableToSend - 6))) {
									byte[] frame = new byte[lengthAvailableToSend];
									System.arraycopy(new byte[] {NATIVE_ISO_CLA, (byte) 0xAF, 0x00, 0x00, (byte) (lengthAvailableToSend - 6)},
											0, frame, 0, 5);
									System.arraycopy(this.mDataToSend, this.mFrameDataPointer, frame, 5, (lengthAvailableToSend - 6));
									frame[lengthAvailableToSend - 1] = 0x00;
									this.mFrameDataPointer = this.mFrameDataPointer + lengthAvailableToSend - 6;
									toReturn = frame;
								}else {
									byte[] frame = new byte[this.mDataToSendLength - (this.mFrameDataPointer) + 5];
									System.arraycopy(new byte[] {NATIVE_ISO_CLA, (byte) 0xAF, 0x00, 0x00, (byte) (this.mDataToSendLength - this.mFrameDataPointer)},
											0, frame, 0, 5);
									System.arraycopy(this.mDataToSend, this.mFrameDataPointer, frame, 5, 
											(this.mDataToSendLength - (this.mFrameDataPointer)));
									this.mFrameDataPointer = this.mDataToSendLength;
									this.mHasAdditionalFrame = false;
									toReturn = frame;
								}
							}
						}else {
							this.mHasAdditionalFrame = false;
							return this.mDataToSend;
						}
					}else {
						toReturn = Arrays.copyOf(this.mDataToSend, 
								lengthAvailableToSend);
						this.mFrameDataPointer = this.mDataToSendLength;
						this.mHasAdditionalFrame = false;
					}
				}
			break;
			
			default:
			break;
    	}
    	
		return toReturn;
	}
	
	/**
	 * Native layout returns the header without its command byte, that is the parameters only. ISO
	 * layout returns the first five bytes; a four-byte header from the no-body constructor comes
	 * back padded with a zero, because Arrays.copyOfRange pads with zeros.
	 */
	final byte[] getHeader() {
		switch(this.mCmdSet) {
			case Native:
				return Arrays.copyOfRange(this.mHeader, 1, this.mHeader.length);
			case ISO:
				return Arrays.copyOfRange(this.mHeader, 0, 5);
		}
		return null;
	}
	
	/**
	 * Affects only getFrameDESFireEV2 and its choice of length encoding, and only when called
	 * before the command is first assembled.
	 */
	public void setExpectedDataLength(int le) {
		this.expectedDataLength = le;
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
