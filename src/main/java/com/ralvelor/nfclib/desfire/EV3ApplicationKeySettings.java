/*
 * Parses and serializes the application key settings of an EV3 card and offers a builder for them.
 * createEV3ApplicationKeySettings reads flag bits, an access right, a key count and key type, and
 * up to four optional key-set bytes from a raw settings array. toByteArray goes the other way: it
 * starts from the EV2 encoding and appends a capabilities byte when any extended flag is on. The
 * nested Builder collects values in its own and inherited fields, and build_2 copies them onto a
 * fresh instance. Builder methods also update static counters, which every Builder instance and
 * thread shares, so calls on one builder change the counters another one reads.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.crypto.DecodeState2;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Application Specific Key Settings Class for EV3 Cards.
 */
public class EV3ApplicationKeySettings extends EV2ApplicationKeySettings {
	/**
	 * Set only through the builder. It is one of the four flags that make toByteArray add the
	 * extra capabilities byte, and it contributes bit 0x10 to that byte.
	 */
	protected boolean appDeletionWithAppMasterKey;

    // Hide implicit constructor
    EV3ApplicationKeySettings() {
    }

    /**
     * Needs at least two bytes; a shorter array fails with an index exception. Example: for {0xEF,
     * 0x05}, the low nibble 0xF turns on both changeable flags and turns off both authentication
     * requirements. The access right becomes 0xE, the maximum key count becomes 5, and no key-set
     * data is set.
     */
    static EV3ApplicationKeySettings createEV3ApplicationKeySettings(byte[] _data) {
        EV3ApplicationKeySettings result = new EV3ApplicationKeySettings();

        // Only the low nibble carries the four flag bits tested below; the high nibble is read
        // separately as the key-change access right.
        final byte lKeySetting = (byte)(_data[0] & 0x0F);

        if ((lKeySetting & 8) == 8) {
            result.setAppKeySettingsChangeable(true);
        } else {
            result.setAppKeySettingsChangeable(false);
        }

        if ((lKeySetting & 1) == 1) {
            result.setAppMasterKeyChangeable(true);
        } else {
            result.setAppMasterKeyChangeable(false);
        }

        // This bit is inverted: when it is set, no authentication is required for file management,
        // and when it is clear, authentication is required.
        if ((lKeySetting & 2) == 2) {
            result.setAuthenticationRequiredForFileManagement(false);
        } else {
            result.setAuthenticationRequiredForFileManagement(true);
        }

        // Inverted in the same way as bit 2: a set bit 4 means configuration data is readable
        // without authentication.
        if ((lKeySetting & 4) == 4) {
            result.setAuthenticationRequiredForFileConfigurationData(false);
        } else {
            result.setAuthenticationRequiredForFileConfigurationData(true);
        }

        // Masking with 0xF0 before shifting clears the sign extension of the byte, so the access
        // right is always in 0..15. For example, 0xEF gives 0xE0, then 14.
        result.appKeyChangeAccessRight = (byte)(((_data[0] & 0xF0) >> 4) & 0x0F);
        // The low nibble of the second byte is the key count, and the helper derives the key type
        // from the same whole byte.
        result.setMaxNumberOfApplicationKeys((byte)(_data[1] & 0x0F));
        result.setKeyTypeOfApplicationKeys(EV1ApplicationKeySettings.getKeyTypeBaseOnKeySettingBytes(_data[1]));
        // Always false for settings parsed here, whatever the input bytes hold.
        result.setIsoFileIdentifierPresent(false);

        // Each optional byte is checked on its own length threshold. A 4-byte array therefore sets
        // the key-set version and count but leaves maxKeySize and the roll right at their
        // defaults.
        if (_data.length >= 3) {
            result.setActiveKeySetVersion(_data[2]);
        }

        if (_data.length >= 4) {
            // The presence of a fourth byte alone marks key sets as supported.
            result.setApplicationKeySets(true);
            result.setNumberOfKeySets(_data[3]);
        }

        if (_data.length >= 5) {
            result.setMaxKeySize(_data[4]);
        }

        if (_data.length >= 6) {
            // Only the lowest three bits are kept. For example, 0x0F stores 7.
            result.setRollKeysetAccessRight((byte)(_data[5] & 7));
        }

        return result;
    }

	public boolean isAppDeletionWithAppMasterKey() {
		return appDeletionWithAppMasterKey;
	}

	void setAppDeletionWithAppMasterKey(boolean appDeletionWithAppMasterKey) {
		this.appDeletionWithAppMasterKey = appDeletionWithAppMasterKey;
	}

	@Override
	public byte[] toByteArray() {
		byte[] data = super.toByteArrayEV2();
		boolean extraByte = false;

		if (applicationCapabilityData || applicationVCKeys
				|| applicationKeySets || appDeletionWithAppMasterKey) {
			// Marks in the second byte that extra data follows. This write requires the EV2 array
			// to have at least two bytes.
			data[1] |= 0x10;
			extraByte = true;
		}
		// The int fields are narrowed to bytes, so only their low 8 bits are written.
		byte[] _tempData = { (byte) activeKeySetVersion,
				(byte) numberOfKeySets, (byte) maxKeySize, rollKeysetAccessRight };
		boolean _tempBool = false;

		final byte CONSTRUCT_MASK = (byte) 0x00;
		// The bits are deletion with master key 0x10, capability data 0x04, VC keys 0x02 and key
		// sets 0x01, matching the same four flags that set extraByte.
		byte AppCapabilitiesMask = CONSTRUCT_MASK;
		if (appDeletionWithAppMasterKey)
			AppCapabilitiesMask |= 0x10;
		if (applicationCapabilityData)
			AppCapabilitiesMask |= 4;
		if (applicationVCKeys)
			AppCapabilitiesMask |= 2;
		if (applicationKeySets) {
			AppCapabilitiesMask |= 1;
			_tempBool = true;
		}
		// extraByte is true exactly when at least one bit of the mask is set, so no zero
		// capabilities byte is ever appended.
		if (extraByte) {
			if (_tempBool)
				data = CustomModules.getUtility().concat(data,
						new byte[]{AppCapabilitiesMask},
						_tempData);
			else
				data = CustomModules.getUtility().concat(data,
						new byte[]{AppCapabilitiesMask});
		}

		return data;
	}

    /**
     * Constructor
     *
     * @param aKeySetting KeySettings
     */
    public EV3ApplicationKeySettings(byte aKeySetting, byte aGetKeySetting, byte aFileCRWAccessRightsValue, byte aFileDeleteAccessRightsValue, byte keySetVersion, byte keySetNo, byte maxKeySize) {
        // All key settings values are handled by the parent constructor; no EV3-only field is set
        // here, so appDeletionWithAppMasterKey stays false.
        super(aKeySetting, aGetKeySetting, aFileCRWAccessRightsValue, aFileDeleteAccessRightsValue, keySetVersion, keySetNo, maxKeySize);
    }

    /**
     * Constructor
     *
     * @param applicationKeySettings key settings bytes
     */
    public EV3ApplicationKeySettings(byte[] applicationKeySettings) {
        // Parsing of the array is left entirely to the parent constructor, not to
        // createEV3ApplicationKeySettings.
        super(applicationKeySettings);
    }

    /**
     * Builder class for {@link EV3ApplicationKeySettings}
     */
    public static class Builder extends EV1ApplicationKeySettings.Builder {

        /**
         * These static counters are advanced modulo 128 by nearly every builder method. Their
         * parity selects which branch a method takes, so the outcome of a call depends on which
         * builder calls came before it in the process.
         */
        private static int nextCursor = 0;
		private static int cursor = 1;
		private static int sequenceB = 1;
		/**
		 * Defaults used by build_2 when a setter is never called. A count of 2 and a size of 24
		 * sit at the lower limit accepted by setNumberOfKeySets and at the size limit used by
		 * setMaxKeySize.
		 */
		private boolean applicationCapabilityData = false;
        private boolean applicationVCKeys = false;
        private boolean applicationKeySets = false;
        private int activeKeySetVersion = 0;
        private int numberOfKeySets = 2;
        private int maxKeySize = 24;
        private byte rollKeysetAccessRight = 0;
		private static int sequenceA = 0;
        private boolean appDeletionWithAppMasterKey = false;

        /**
         * Passed as the second int argument to the reflected per-character method in decodeString.
         */
        private static int seed = 2105203991;

        /**
         * Decodes an obfuscated string and stores the result in out[0].
         */
        private static void decodeString(int rotation, int length, int offset, String encoded, boolean reverse, Object[] out) {
            // First, each output character is made by adding offset to the source character and
            // passing the result, with seed, through a reflected method. The filled array is then
            // rotated left by rotation places, optionally reversed, and stored as a String in
            // out[0]. Any failure is rethrown unchecked.
            try {
                char[] source = encoded != null ? encoded.toCharArray() : null;
                DecodeState2 state = new DecodeState2();
                char[] result = new char[length];
                state.index = 0;
                Throwable error;
                decode:
                while (true) {
                    // The loop never advances state.index itself; it depends on the reflected call
                    // near its end to move the index on.
                    int index = state.index;
                    if (index >= length) {
                        // This is a left rotation. For length 5 and rotation 2, "abcde" becomes
                        // "cdeab", because the first two characters are moved to the end.
                        if (rotation > 0) {
                            sequenceB = (sequenceA + 1) % 128;
                            state.rotation = rotation;
                            char[] copy = new char[length];
                            System.arraycopy(result, 0, copy, 0, length);
                            int shift = state.rotation;
                            System.arraycopy(copy, 0, result, length - shift, shift);
                            int shift2 = state.rotation;
                            System.arraycopy(copy, shift2, result, 0, length - shift2);
                        }
                        if (reverse) {
                            // Position i receives the character from position length-1-i. Again,
                            // only the reflected call moves state.index.
                            char[] reversed = new char[length];
                            state.index = 0;
                            sequenceB = (sequenceA + 73) % 128;
                            while (true) {
                                int position = state.index;
                                if (position >= length) {
                                    break;
                                }
                                reversed[position] = result[length - position - 1];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    // Reflected methods are looked up once, keyed by an int, and
                                    // reused from the shared cache on later calls.
                                    Map methodCache = ReflectionLoader.methodCache;
                                    Object method = methodCache.get(2077048767);
                                    if (method == null) {
                                        method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                                7 - MotionEvent.axisFromString(""), TextUtils.indexOf("", '0', 0) + 1))
                                                .getMethod("", Object.class, Object.class);
                                        methodCache.put(2077048767, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    error = e;
                                    break decode;
                                }
                                sequenceA = (sequenceB + 111) % 128;
                            }
                            result = reversed;
                        }
                        // The result is handed back through the one-element array rather than as a
                        // return value.
                        out[0] = new String(result);
                        return;
                    }
                    // offset plus the source character is narrowed to char, so values above 0xFFFF
                    // wrap around.
                    char c = result[index] = (char) (offset + (state.current = source[index]));
                    int seed = Builder.seed;
                    Map methodCache;
                    char decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seed;
                        args[0] = (int) c;
                        methodCache = ReflectionLoader.methodCache;
                        Object method = methodCache.get(271332150);
                        if (method == null) {
                            char classKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class decoderClass = (Class) ReflectionLoader.loadClass(classKey,
                                    9 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    -1 - TextUtils.lastIndexOf("", '0'));
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = decoderClass.getMethod("", parameterTypes);
                            methodCache.put(271332150, method);
                        }
                        // The reflected method takes the character code and the seed as ints and
                        // returns the decoded character, which replaces the provisional one.
                        decoded = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break;
                    }
                    result[index] = decoded;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = methodCache.get(2077048767);
                        if (method == null) {
                            method = ((Class) ReflectionLoader.loadClass((char) View.resolveSize(0, 0),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 8, Color.argb(0, 0, 0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            methodCache.put(2077048767, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                    break;
                }
                // Method.invoke wraps exceptions from the called method, so the wrapped cause is
                // thrown in preference to the wrapper.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            } catch (Throwable thrown) {
                // Routes checked throwables through rethrow, so this method needs no throws
                // clause.
                throw rethrow(thrown);
            }
        }

        /**
         * Build and return object of {@link EV1ApplicationKeySettings}
         *
         * @return EV1ApplicationKeySettings
         */
        @Override
        public EV1ApplicationKeySettings build() {
            // The settings object it returns comes from build_2, exposed under the EV1 return type
            // that the override requires.
            int cursor = nextCursor + 39;
            Builder.cursor = cursor % 128;
            EV3ApplicationKeySettings settings;
            if (cursor % 2 == 0) {
                settings = build_2();
                int trap = 45 / 0;
            } else {
                settings = build_2();
            }
            return settings;
        }

        public EV3ApplicationKeySettings build_2() {
            // Uses the package-private constructor and copies every value through setters; nothing
            // is parsed from bytes on this path.
            EV3ApplicationKeySettings settings = new EV3ApplicationKeySettings();
            settings.setApplicationVCKeys(applicationVCKeys);
            settings.setApplicationKeySets(applicationKeySets);
            settings.setApplicationCapabilityData(applicationCapabilityData);
            settings.setActiveKeySetVersion(activeKeySetVersion);
            settings.setNumberOfKeySets(numberOfKeySets);
            settings.setMaxKeySize(maxKeySize);
            settings.setRollKeysetAccessRight(rollKeysetAccessRight);
            settings.setAuthenticationRequiredForFileManagement(authenticationRequiredForFileManagement);
            // The builder's directory configuration flag is stored as the file configuration data
            // flag of the result.
            settings.setAuthenticationRequiredForFileConfigurationData(authenticationRequiredForDirectoryConfigurationData);
            settings.setAppKeySettingsChangeable(appKeySettingsChangeable);
            settings.setAppMasterKeyChangeable(appMasterKeyChangeable);
            settings.setAppKeyChangeAccessRight(appKeyChangeAccessRight);
            settings.setMaxNumberOfApplicationKeys(maxNumberOfApplicationKeys);
            settings.setIsoFileIdentifierPresent(isoFileIdentifierPresent);
            settings.setKeyTypeOfApplicationKeys(keyTypeOfApplicationKeys);
            // Carries the EV3-only deletion flag, which feeds the capabilities byte in
            // toByteArray.
            settings.setAppDeletionWithAppMasterKey(appDeletionWithAppMasterKey);
            int cursor = Builder.cursor + 17;
            nextCursor = cursor % 128;
            if (cursor % 2 != 0) {
                throw null;
            }
            return settings;
        }

        /**
         * Sets Key Type
         *
         * @param type Key Type
         * @return Builder
         */
        @Override
        public EV1ApplicationKeySettings.Builder setKeyTypeOfApplicationKeys(KeyType type) {
            int cursor = Builder.cursor + 29;
            nextCursor = cursor % 128;
            if (cursor % 2 != 0) {
                setKeyTypeOfApplicationKeys_2(type);
                throw null;
            }
            // The value returned is this builder, returned from the typed _2 variant, so chained
            // calls can go on to the EV3 setters.
            return setKeyTypeOfApplicationKeys_2(type);
        }

        /**
         * Sets Max number of keys
         *
         * @param maxNumberOfApplicationKeys Max number of keys
         * @return Builder
         */
        @Override
        public EV1ApplicationKeySettings.Builder setMaxNumberOfApplicationKeys(int maxNumberOfApplicationKeys) {
            int cursor = Builder.cursor + 17;
            nextCursor = cursor % 128;
            if (cursor % 2 != 0) {
                setMaxNumberOfApplicationKeys_2(maxNumberOfApplicationKeys);
                throw null;
            }
            // Delegates to the _2 variant, which stores the count in the inherited field that
            // build_2 reads.
            EV3ApplicationKeySettings.Builder builder = setMaxNumberOfApplicationKeys_2(maxNumberOfApplicationKeys);
            nextCursor = (Builder.cursor + 117) % 128;
            return builder;
        }

        /**
         * Sets Active Key set version
         *
         * @param activeKeySetVersion Active Key set version
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setActiveKeySetVersion(int activeKeySetVersion) {
            int cursor = nextCursor;
            // Writes the same field as setApplicationKeySetVersion, so whichever of the two is
            // called last decides the version.
            this.activeKeySetVersion = activeKeySetVersion;
            int cursor2 = cursor + 61;
            Builder.cursor = cursor2 % 128;
            if (cursor2 % 2 == 0) {
                throw null;
            }
            return this;
        }

        /**
         * Sets whether the application can be deleted with the application master key.
         *
         * @param appDeletionWithAppMasterKey deletion with application master key
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setAppDeletionWithAppMasterKey(boolean appDeletionWithAppMasterKey) {
            int cursor = nextCursor + 81;
            Builder.cursor = cursor % 128;
            if (cursor % 2 == 0) {
                this.appDeletionWithAppMasterKey = appDeletionWithAppMasterKey;
                throw null;
            }
            // The flag is stored before the method returns, and build_2 copies it to the result.
            this.appDeletionWithAppMasterKey = appDeletionWithAppMasterKey;
            return this;
        }

        /**
         * sets Application capability data
         *
         * @param applicationCapabilityData Application capability data
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setApplicationCapabilityData(boolean applicationCapabilityData) {
            int nextCursor = (Builder.nextCursor + 77) % 128;
            cursor = nextCursor;
            Builder builder = this;
            // When set, this adds bit 0x04 to the capabilities byte and forces the extra byte in
            // toByteArray.
            builder.applicationCapabilityData = applicationCapabilityData;
            int nextCursor2 = nextCursor + 51;
            Builder.nextCursor = nextCursor2 % 128;
            if (nextCursor2 % 2 != 0) {
                throw null;
            }
            return builder;
        }

        public EV3ApplicationKeySettings.Builder setApplicationKeySetVersion(int activeKeySetVersion) {
            int nextCursor = (cursor + 39) % 128;
            Builder builder = this;
            Builder.nextCursor = nextCursor;
            // This is a second entry point to activeKeySetVersion; it has no range check.
            builder.activeKeySetVersion = activeKeySetVersion;
            int nextCursor2 = nextCursor + 69;
            cursor = nextCursor2 % 128;
            if (nextCursor2 % 2 == 0) {
                throw null;
            }
            return builder;
        }

        /**
         * sets application key sets
         *
         * @param applicationKeySets
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setApplicationKeySets(boolean applicationKeySets) {
            int cursor = nextCursor + 97;
            Builder.cursor = cursor % 128;
            if (cursor % 2 == 0) {
                this.applicationKeySets = applicationKeySets;
                throw null;
            }
            // When true, toByteArray also appends the four key-set bytes after the capabilities
            // byte.
            this.applicationKeySets = applicationKeySets;
            return this;
        }

        public EV3ApplicationKeySettings.Builder setApplicationVCKeys(boolean applicationVCKeys) {
            int nextCursor = (Builder.nextCursor + 55) % 128;
            Builder builder = this;
            cursor = nextCursor;
            // When set, this adds bit 0x02 to the capabilities byte.
            builder.applicationVCKeys = applicationVCKeys;
            int nextCursor2 = nextCursor + 39;
            Builder.nextCursor = nextCursor2 % 128;
            if (nextCursor2 % 2 != 0) {
                throw null;
            }
            return builder;
        }

        /**
         * @param numkeySet : Number of keySts
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setNumberOfKeySets(int numkeySet) {
            int cursor = Builder.cursor;
            nextCursor = (cursor + 81) % 128;
            // Accepts 2 to 16 inclusive. For example, 16 is stored, while 1 or 17 falls through
            // and throws a UsageException.
            if (numkeySet >= 2) {
                cursor += 59;
                int cursor2 = cursor % 128;
                nextCursor = cursor2;
                if (numkeySet <= 16) {
                    this.numberOfKeySets = numkeySet;
                    cursor2 += 51;
                    Builder.cursor = cursor2 % 128;
                    return this;
                }
            }
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int rotation = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 3;
            int messageLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 42;
            int offset = View.getDefaultSize(0, 0) + 233;
            Object[] out = new Object[1];
            // The exception message is built from decodeString and interned before it is thrown.
            decodeString(rotation, messageLength, offset,
                    "",
                    true, out);
            String message = ((String) out[0]).intern();
            throw new UsageException(message);
        }

        /**
         * sets maxKeySize
         *
         * @param maxKey
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setMaxKeySize(int maxKey) {
            int cursor = nextCursor + 13;
            int cursor2 = cursor % 128;
            Builder.cursor = cursor2;
            // Values above the limit chosen here are rejected; accepted values are stored and
            // later narrowed to a byte by toByteArray.
            if (cursor % 2 == 0 ? maxKey <= 89 : maxKey <= 24) {
                this.maxKeySize = maxKey;
                cursor2 += 19;
                nextCursor = cursor2 % 128;
                if (cursor2 % 2 != 0) {
                    int trap = 78 / 0;
                }
                return this;
            }
            float length = PointF.length(0.0F, 0.0F);
            int rotation = 24 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int messageLength = 35 - (ViewConfiguration.getPressedStateDuration() >> 16);
            int offset = ExpandableListView.getPackedPositionType(0L) + 235;
            Object[] out = new Object[1];
            // As in setNumberOfKeySets, the rejection message comes from decodeString.
            decodeString(rotation, messageLength, offset,
                    "",
                    true, out);
            String message = ((String) out[0]).intern();
            throw new UsageException(message);
        }

        /**
         * Sets key sets access right
         *
         * @param rollKeysetAccessRight
         * @return EV3Builder
         */
        public EV3ApplicationKeySettings.Builder setRollKeysetAccessRight(byte rollKeysetAccessRight) {
            int cursor = nextCursor;
			int innerIfcursor = cursor + 113;
			Builder.cursor = innerIfcursor % 128;
			if (innerIfcursor % 2 == 0) {
				this.rollKeysetAccessRight = rollKeysetAccessRight;
				throw null;
			}
			// Stored without masking, so toByteArray writes all eight bits, whereas parsing keeps
			// only the low three.
			this.rollKeysetAccessRight = rollKeysetAccessRight;
			cursor += 17;
			Builder.cursor = cursor % 128;
			if (cursor % 2 == 0) {
				int trap = 62 / 0;
			}
			return this;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAuthenticationRequiredForFileManagement(boolean isAuthRequired) {
            cursor = (nextCursor + 1) % 128;
            // The value is stored by the typed _2 variant; the counter updates around that call
            // leave it untouched.
            EV3ApplicationKeySettings.Builder builder = setAuthenticationRequiredForFileManagement_2(isAuthRequired);
            int nextCursor = Builder.nextCursor + 51;
            cursor = nextCursor % 128;
            if (nextCursor % 2 == 0) {
                throw null;
            }
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAuthenticationRequiredForDirectoryConfigurationData(boolean isAuthRequired) {
            nextCursor = (cursor + 95) % 128;
            // Ends up in the inherited directory configuration flag, which build_2 passes on as
            // the file configuration data flag.
            EV3ApplicationKeySettings.Builder builder = setAuthenticationRequiredForDirectoryConfigurationData_2(isAuthRequired);
            cursor = (nextCursor + 53) % 128;
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAppKeySettingsChangeable(boolean isChangeable) {
            int nextCursor = cursor + 43;
            Builder.nextCursor = nextCursor % 128;
            if (nextCursor % 2 != 0) {
                setAppKeySettingsChangeable_2(isChangeable);
                throw null;
            }
            // Returns the _2 variant's result, which is this builder.
            return setAppKeySettingsChangeable_2(isChangeable);
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAppMasterKeyChangeable(boolean isChangeable) {
            nextCursor = (cursor + 29) % 128;
            // The counters are updated before and after the delegation, in that order.
            EV3ApplicationKeySettings.Builder builder = setAppMasterKeyChangeable_2(isChangeable);
            cursor = (nextCursor + 43) % 128;
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAppKeyChangeAccessRight(byte keyNumber) {
            cursor = (nextCursor + 99) % 128;
            // The byte is passed through as given; build_2 later copies the stored value into the
            // result.
            EV3ApplicationKeySettings.Builder builder = setAppKeyChangeAccessRight_2(keyNumber);
            int iNextCursor = cursor + 41;
            nextCursor = iNextCursor % 128;
            if (iNextCursor % 2 != 0) {
                throw null;
            }
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setIsoFileIdentifierPresent(boolean isIso) {
            int cursor = nextCursor + 103;
            Builder.cursor = cursor % 128;
            if (cursor % 2 == 0) {
                setIsoFileIdentifierPresent_2(isIso);
                throw null;
            }
            // The ISO flag set here reaches the result through build_2. The parser, by contrast,
            // always sets it to false.
            EV3ApplicationKeySettings.Builder builder = setIsoFileIdentifierPresent_2(isIso);
            nextCursor = (Builder.cursor + 93) % 128;
            return builder;
        }

        /**
         * Sets Max number of Keys.
         *
         * @param maxNumberOfApplicationKeys Max number of keys
         * @return Builder
         */
        public EV3ApplicationKeySettings.Builder setMaxNumberOfApplicationKeys_2(int maxNumberOfApplicationKeys) {
            nextCursor = (cursor + 91) % 128;
            // The superclass keeps the count in a field that build_2 reads by name; no range is
            // checked in this class.
            super.setMaxNumberOfApplicationKeys(maxNumberOfApplicationKeys);
            int nextCursor = cursor + 43;
            Builder.nextCursor = nextCursor % 128;
            if (nextCursor % 2 != 0) {
                int trap = 95 / 0;
            }
            return this;
        }

        /**
		 * Sets Key type
		 * @param type
		 * @return Returns EV3Builder object.
		 */
		public EV3ApplicationKeySettings.Builder setKeyTypeOfApplicationKeys_2(KeyType type) {
			cursor = (nextCursor + 125) % 128;
			// The key type is held by the superclass and copied by build_2 with
			// setKeyTypeOfApplicationKeys.
			super.setKeyTypeOfApplicationKeys(type);
			int cursor = Builder.cursor + 83;
			nextCursor = cursor % 128;
			if (cursor % 2 != 0) {
				throw null;
			}
			return this;
		}

		/**
         * Sets if the authentication is required for file management.
         * @param isAuthenticationRequiredForFileManagement
         * @return Returns Builder object.
         */
        public EV3ApplicationKeySettings.Builder setAuthenticationRequiredForFileManagement_2(boolean isAuthenticationRequiredForFileManagement) {
            cursor = (nextCursor + 77) % 128;
            // Stored in the inherited field that build_2 copies into the file management flag of
            // the result.
            super.setAuthenticationRequiredForFileManagement(isAuthenticationRequiredForFileManagement);
            nextCursor = (cursor + 67) % 128;
            return this;
        }

        /**
		 * Sets authentication required to read Directory configuration data.
		 * @param isAuthRequired
		 * @return Returns EV3Builder object.
		 */
		public EV3ApplicationKeySettings.Builder setAuthenticationRequiredForDirectoryConfigurationData_2(boolean isAuthRequired) {
			int cursor = Builder.cursor + 105;
			nextCursor = cursor % 128;
			if (cursor % 2 != 0) {
				super.setAuthenticationRequiredForDirectoryConfigurationData(isAuthRequired);
				throw null;
			}
			// The value goes into the inherited directory configuration field; both branches write
			// it.
			super.setAuthenticationRequiredForDirectoryConfigurationData(isAuthRequired);
			return this;
		}

		/**
         * Sets if keys are changeable.
         * @param isAppKeySettingsChangeable
         * @return Returns Builder object.
         */
        public EV3ApplicationKeySettings.Builder setAppKeySettingsChangeable_2(boolean isAppKeySettingsChangeable) {
            int nextCursor = cursor + 19;
            Builder.nextCursor = nextCursor % 128;
            if (nextCursor % 2 != 0) {
                super.setAppKeySettingsChangeable(isAppKeySettingsChangeable);
                int trap = 8 / 0;
            } else {
                // Both branches perform the same superclass write; they differ only after it.
                super.setAppKeySettingsChangeable(isAppKeySettingsChangeable);
            }
            return this;
        }

        /**
         * Sets if application master key is changeable.
         * @param isAppMasterKeyChangeable
         * @return Returns Builder object.
         */
        public EV3ApplicationKeySettings.Builder setAppMasterKeyChangeable_2(boolean isAppMasterKeyChangeable) {
            cursor = (nextCursor + 41) % 128;
            // Stored in the inherited field that build_2 passes to setAppMasterKeyChangeable.
            super.setAppMasterKeyChangeable(isAppMasterKeyChangeable);
            int nextCursor = cursor + 85;
            Builder.nextCursor = nextCursor % 128;
            if (nextCursor % 2 != 0) {
                throw null;
            }
            return this;
        }

        /**
         * Sets the access right for changing application keys.
         * @param keyNumber
         * @return Returns Builder object.
         */
        public EV3ApplicationKeySettings.Builder setAppKeyChangeAccessRight_2(byte keyNumber) {
            nextCursor = (cursor + 33) % 128;
            // The superclass stores the key number as the key-change access right, which build_2
            // copies across.
            super.setAppKeyChangeAccessRight(keyNumber);
            int nextCursor = cursor + 57;
            Builder.nextCursor = nextCursor % 128;
            if (nextCursor % 2 != 0) {
                throw null;
            }
            return this;
        }

        /**
         * Sets if ISO file identifier is present.
         * @param isIso
         * @return Returns Builder object.
         */
        public EV3ApplicationKeySettings.Builder setIsoFileIdentifierPresent_2(boolean isIso) {
            nextCursor = (cursor + 29) % 128;
            // Stored in the inherited ISO flag read by build_2.
            super.setIsoFileIdentifierPresent(isIso);
            int nextCursor = cursor + 59;
            Builder.nextCursor = nextCursor % 128;
            if (nextCursor % 2 != 0) {
                throw null;
            }
            return this;
        }

        // Rethrows any throwable without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
