/*
 * Models the key settings of a card application in an extended format that adds key-set data
 * (active version, number of sets, maximum key size, roll access right) and three flags on top of
 * the inherited key settings. Three paths fill an instance: the static factory parses one raw
 * layout, the byte-array constructor parses a layout where byte 2 carries the flag bits, and the
 * Builder collects values that buildImpl copies in through package-private setters. toByteArray
 * writes the flags and key-set values back after the inherited bytes, in the layout the byte-array
 * constructor reads. Builder setters also update two static counters shared by every Builder
 * instance.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.crypto.DecodeState2;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Adds the extended fields to the inherited settings; instances come from the constructors, the
 * static factory or Builder.buildImpl, and the package-private setters are how those paths store
 * values.
 */
public class EV2ApplicationKeySettings extends EV1ApplicationKeySettings {

    /**
     * Values read from raw bytes are stored as signed ints, so a byte of 0x80 or above becomes a
     * negative number here and in the other int fields.
     */
    protected int activeKeySetVersion;
    protected boolean applicationCapabilityData;
    protected boolean applicationKeySets;
    protected boolean applicationVCKeys;
    protected int maxKeySize;
    protected int numberOfKeySets;
    protected byte rollKeysetAccessRight;
    /**
     * Bit 0x10 of the second settings byte; when set, an extra flag byte follows the inherited
     * bytes in the layout used by toByteArray and the byte-array constructor.
     */
    protected static final byte KEYSETTING3_PRESENT = 16;

    /**
     * Used by the factory and Builder.buildImpl; the int and byte fields keep their zero defaults
     * until a setter fills them.
     */
    EV2ApplicationKeySettings() {
        applicationCapabilityData = false;
        applicationVCKeys = false;
    }

    /**
     * Needs at least two bytes or indexing throws. Byte 0 holds four permission bits in its low
     * nibble and the key-change access right in its high nibble; byte 1 holds the key count and
     * key type. Bytes 2 to 5 are optional and are read one by one as the array length allows, so a
     * short array leaves the later fields at zero.
     */
    static EV2ApplicationKeySettings createEV2ApplicationKeySettings(
            byte[] keySettings)
    {
        EV2ApplicationKeySettings settings = new EV2ApplicationKeySettings();
        // Example: byte 0 of 0x0B leaves bits 8, 2 and 1 set, so settings and master key are
        // changeable, file management needs no authentication, and file configuration (bit 4
        // clear) does need it.
        byte keySettingsBits = (byte)(keySettings[0] & (byte)0x0f);
        if ((keySettingsBits & 8) == 8)
            settings.setAppKeySettingsChangeable(true);
        else
            settings.setAppKeySettingsChangeable(false);

        if ((keySettingsBits & 1) == 1)
            settings.setAppMasterKeyChangeable(true);
        else
            settings.setAppMasterKeyChangeable(false);

        // For bits 2 and 4 the meaning is inverted: a set bit means authentication is not
        // required.
        if ((keySettingsBits & 2) == 2)
            settings.setAuthenticationRequiredForFileManagement(false);
        else
            settings.setAuthenticationRequiredForFileManagement(true);

        if ((keySettingsBits & 4) == 4)
            settings.setAuthenticationRequiredForFileConfigurationData(false);
        else
            settings.setAuthenticationRequiredForFileConfigurationData(true);

        // Shifting a byte sign-extends it, so the mask after the shift is required. Example: 0xE0
        // is -32, shifting by four gives -2 (0xFE), and masking with 0x0F leaves 14.
        byte appKeyChangeAclBits = (byte)(keySettings[0] & (byte)0xf0);
        appKeyChangeAclBits = (byte)(appKeyChangeAclBits >> 4);
        appKeyChangeAclBits = (byte)(appKeyChangeAclBits & 0x0f);
        settings.appKeyChangeAccessRight = appKeyChangeAclBits;

        // Low nibble of byte 1; for 0x85 this gives 5 application keys.
        byte accesRigths = (byte)(keySettings[1] & (byte)0x0f);
        settings.setMaxNumberOfApplicationKeys(accesRigths);

        // The key type is derived from the whole of byte 1, so the high bits that the nibble mask
        // above dropped still count here.
        KeyType keyType = getKeyTypeBaseOnKeySettingBytes(keySettings[1]);
        settings.setKeyTypeOfApplicationKeys(keyType);
        // This parse path always clears the ISO file identifier flag, whatever the input bytes
        // say.
        settings.setIsoFileIdentifierPresent(false);

        // The byte casts are just the ints 3 to 6. The active version is read from byte 2 even
        // when byte 3 is absent and the key-set flag stays false.
        if(keySettings.length >= (byte)3)
            settings.setActiveKeySetVersion(keySettings[2]);
        // Only a fourth byte turns on the key-set flag; the VC-key and capability flags are never
        // set by this factory.
        if(keySettings.length >= (byte)4)
        {
            settings.setApplicationKeySets(true);
            settings.setNumberOfKeySets(keySettings[3]);

        }
        if(keySettings.length >= (byte)5)
            settings.setMaxKeySize(keySettings[4]);
        if(keySettings.length >= (byte)6)
        {
            // Only the low three bits carry the roll access right; for 0x0D this stores 5.
            accesRigths = (byte)(keySettings[5] & (byte)0x07);
            settings.setRollKeysetAccessRight(accesRigths);
        }

        return settings;
    }

    /**
     * Provides the version of active KeySets in the application.
     * @return version
     */
    public int getActiveKeySetVersion()
    {
        return activeKeySetVersion;
    }

    /**
     * Provides the version of active KeySets in the application.
     * @return version
     */
    int getApplicationKeySetVersion()
    {
        return activeKeySetVersion;
    }

    /**
     * Provides the maximum size of the application keys added to the PICC
     * @return the maximum size of the key.
     */
    public int getMaxKeySize()
    {
        return maxKeySize;
    }

    /**
     * Provides the maximum number of application KeySets.
     * @return the maximum number.
     */
     public int getNumberOfKeySets()
    {
        return numberOfKeySets;
    }

    /**
     * Provides the current access right to create/delete KeySets
     * @return access rights to create/delete KeySets
     */
    public byte getRollKeysetAccessRight()
    {
        return rollKeysetAccessRight;
    }

    /**
     * Checks whether the application key settings has application capability data or not.
     * @return true  if Application Capability data is set.
     */
    public boolean isApplicationCapabilityDataSet()
    {
        return applicationCapabilityData;
    }

    /**
     * Checks whether the application key settings has application key sets or not.
     * @return true  if Application keysets are set.
     */
    public boolean isApplicationKeySetsSet()
    {
        return applicationKeySets;
    }

    /**
     * Checks whether the application key settings has Application Verification keys or not.
     * @return true  if Application verification data is set.
     */
    public boolean isApplicationVCKeysSet()
    {
        return applicationVCKeys;
    }

    /**
     * The function sets the version of the currently active Key Sets.
     * @param version
     */
    void setActiveKeySetVersion(int version)
    {
        activeKeySetVersion = version;
    }

    /**
     * Sets the application capability Data into the application keys settings
     * @param value
     */
    void setApplicationCapabilityData(boolean value)
    {
       this.applicationCapabilityData = value;
    }

    /**
     * Sets the application key sets into the application key settings
     * @param value
     */
    void setApplicationKeySets(boolean value)
    {
        applicationKeySets = value;
    }


    /**
     * Sets the Application VC keys into the application key settings
     * @param value
     */
    void setApplicationVCKeys(boolean value)
    {
       this.applicationVCKeys = value;
    }
    /**
     * Defines the maximum size a key object can have in a Key Set.
     * @param size
     */
    void setMaxKeySize(int size)
    {
        maxKeySize = size;
    }

    /**
     * Defines the number of Key Sets.
     * @param number
     */
    void setNumberOfKeySets(int number)
    {
        numberOfKeySets = number;
    }

    /**
     * Defines the access right to create/delete KeySets.<br>
     * The right byte is stored in the LSB 3 bits
     * @param keysetAccessRight
     */
    void setRollKeysetAccessRight(byte keysetAccessRight)
    {
        rollKeysetAccessRight = keysetAccessRight;
    }

    /* (non-Javadoc)
     * @see com.ralvelor.nfclib.desfire.EV1ApplicationKeySettings#toByteArray()
     */
    @Override
    public byte[] toByteArray()
    {
        // The inherited array must have at least two bytes, because index 1 is updated below.
        byte[] keySettings = super.toByteArray();

        boolean isKeySetVersionEnabled = false;
        boolean isApplicationKSEnabled = false;

         // Any one of the three flags marks the extra byte as present, so a reader knows to look
         // past the inherited bytes.
         if (this.applicationCapabilityData
                || this.applicationVCKeys
                || this.applicationKeySets) {
            keySettings[1] |= KEYSETTING3_PRESENT;
            isKeySetVersionEnabled = true;
        }


        // Each int is cut to its low eight bits by the cast; a set count of 300 would be written
        // as 44.
        byte[] keySettings1 = {(byte) this.activeKeySetVersion,
                (byte) this.numberOfKeySets,
                (byte) this.maxKeySize,
                this.rollKeysetAccessRight};

        // Bit 0x01 marks key sets, 0x02 VC keys and 0x04 capability data, the same bits the
        // byte-array constructor tests.
        byte keySettings2 = 0x00;

        if (this.applicationCapabilityData) {
            keySettings2 |= 0x04;
        }

        if (this.applicationVCKeys) {
            keySettings2 |= 0x02;
        }

        if (this.applicationKeySets) {
            keySettings2 |= 0x01;
            isApplicationKSEnabled = true;
        }

        // With only VC keys or capability data set, one byte is appended; with key sets set, the
        // flag byte and the four key-set bytes follow. Example: key sets only, version 1, two
        // sets, size 24 and right 0 append 01 01 02 18 00 to the inherited bytes. With no flag
        // set, the inherited array is returned unchanged.
        if (isKeySetVersionEnabled) {
            byte[] keySettingsByteArray = {keySettings2};
            if (isApplicationKSEnabled)
                keySettings = CustomModules.getUtility()
                                    .concat(keySettings, keySettingsByteArray, keySettings1);
            else {
                keySettings = CustomModules.getUtility()
                                    .concat(keySettings, keySettingsByteArray);
            }
        }
        return keySettings;
    }

    /**
     * Returns the key settings without the EV2 extension bytes.
     * @return byte[] array
     */
    public byte[] toByteArrayEV2() {
        // Returns the inherited serialization, without the flag byte and key-set bytes that
        // toByteArray appends.
        return super.toByteArray();
    }

    /**
     *  Constructor to create Key setting as per EV2 format.
     * @param keyAccRights
     * @param keyType
     */
    public EV2ApplicationKeySettings(byte keyAccRights, byte keyType,
                                     byte kss2, byte activeKeySetNumber, byte maxKeySetNumber,
                                     byte maxKeySize, byte rollKeySetPerm)
    {
        // The key-type byte does two jobs: the parent reads it, and here its 0x10 bit decides
        // whether kss2 is read at all. Without that bit all three flags stay false and the four
        // key-set arguments are ignored.
        super(keyAccRights, keyType);

        this.applicationCapabilityData = false;
        this.applicationVCKeys = false;

        if((keyType & KEYSETTING3_PRESENT) == KEYSETTING3_PRESENT)
        {
            this.setApplicationKeySets((kss2 & 0x01) == 0x01 ? true : false);
            this.setApplicationVCKeys((kss2 & 0x02) == 0x02 ? true : false);
            this.setApplicationCapabilityData((kss2 & 0x04) == 0x04 ? true : false);
        }
        // Key-set values are stored only when kss2 bit 0x01 was honoured; otherwise version,
        // count, size and right keep their zero defaults.
        if(this.isApplicationKeySetsSet())
        {
            this.setActiveKeySetVersion(activeKeySetNumber);
            this.setNumberOfKeySets(maxKeySetNumber);
            this.setMaxKeySize(maxKeySize);
            this.setRollKeysetAccessRight(rollKeySetPerm);
        }
    }

    /**
     * Constructor that will use the key settings to construct application key settings
     * @param keys
     */
    public EV2ApplicationKeySettings(byte[] keys)
    {
        // Reads the layout toByteArray writes: inherited bytes at 0 and 1, flag byte at 2, then
        // version, set count, maximum key size and roll right at 3 to 6. At least two bytes are
        // needed, since index 1 is read.
        super(keys);

        applicationCapabilityData = false;
        applicationVCKeys = false;

        if((keys[1] & KEYSETTING3_PRESENT) == KEYSETTING3_PRESENT)
        {

            // A set 0x10 bit with no third byte leaves all three flags false.
            if(keys.length >= 3)
            {
                this.setApplicationKeySets((keys[2] & 0x01) == 0x01 ? true : false);
                this.setApplicationVCKeys((keys[2] & 0x02) == 0x02 ? true : false);
                this.setApplicationCapabilityData((keys[2] & 0x04) == 0x04 ? true : false);
            }
        }
        // Each key-set value needs both the key-set flag and enough length, so a truncated array
        // fills only the values that are present and leaves the rest at zero.
        if(this.isApplicationKeySetsSet() && keys.length >= 4)
            this.setActiveKeySetVersion(keys[3]);
        if(this.isApplicationKeySetsSet() && keys.length >= 5)
            this.setNumberOfKeySets(keys[4]);
        if(this.isApplicationKeySetsSet() && keys.length >= 6)
            this.setMaxKeySize(keys[5]);
        if(this.isApplicationKeySetsSet() && keys.length >= 7)
            this.setRollKeysetAccessRight((byte)(keys[6] & (byte)0x07));

    }

    /**
     * Builds extended settings by chaining setters; build returns the base type, so callers cast
     * to reach the extended getters.
     */
    public static class Builder extends EV1ApplicationKeySettings.Builder
    {
        // Opaque counters; their values steer the unreachable branches below.
        private static int rotationIndexPrev;
        private static int rotationIndexNext = 1;
        private static int keySeed = 2105204176;
        private static int sequence = 1;
        private static int checkpoint;
        /**
         * Per-builder values copied by buildImpl; a fresh builder gives two key sets, a 24-byte
         * maximum key size and all three flags off.
         */
        private boolean applicationCapabilityData = false;
        private boolean applicationVCKeys = false;
        private boolean applicationKeySets = false;
        private int activeKeySetVersion = 0;
        private int numberOfKeySets = 2;
        private int maxKeySize = 24;
        private byte rollKeysetAccessRight = 0;

        /**
         * Decodes an obfuscated string literal and stores it in result[0].
         */
        private static void decode(int shift, int length, int offset, String encoded, boolean reverse, Object[] result)
        {
            // For each position, the source character plus offset is passed with keySeed to a
            // method found by reflection, and the returned character is stored. A second reflected
            // method, called with the state object, advances state.position. The loop never
            // increments the index itself, so it ends only when that call moves the position to
            // length. A null or too-short source makes the array read throw, and that error is
            // rethrown.
            try
            {
                char[] source = encoded != null ? encoded.toCharArray() : null;
                DecodeState2 state = new DecodeState2();
                char[] chars = new char[length];
                state.position = 0;
                while (true) {
                    int index = state.position;
                    if (index >= length) {
                        break;
                    }
                    rotationIndexNext = (rotationIndexPrev + 103) % 128;
                    char encodedChar = chars[index] = (char) (offset + (state.current = source[index]));
                    int seed = keySeed;
                    Map cache;
                    char decodedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = seed;
                        args[0] = (int) encodedChar;
                        // Both reflected methods are looked up once and then kept in the shared
                        // methodCache under fixed integer keys, so later calls skip the class
                        // loading.
                        cache = ReflectionLoader.methodCache;
                        Object method = cache.get(271332150);
                        if (method == null) {
                            // The arguments that pick the class come from platform view and
                            // configuration constants, so the lookup has no other input.
                            char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            Class decoderClass = (Class) ReflectionLoader.loadClass(classKey,
                                    (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 7,
                                    ViewConfiguration.getEdgeSlop() >> 16);
                            Class[] parameterTypes = new Class[2];
                            parameterTypes[1] = parameterTypes[0] = int.class;
                            method = decoderClass.getMethod("", parameterTypes);
                            cache.put(271332150, method);
                        }
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflective calls wrap the target's exception, so the cause is rethrown
                        // to surface the original error rather than the wrapper.
                        Throwable cause = e.getCause();
                        if (cause != null)
                            throw cause;
                        throw e;
                    }
                    chars[index] = decodedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = cache.get(2077048767);
                        if (method == null) {
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionLoader.loadClass((char) ((globalActionKeyTimeout < 0L ? -1
                                    : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                                    8 - (ViewConfiguration.getFadingEdgeLength() >> 16), Color.argb(0, 0, 0, 0)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(2077048767, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null)
                            throw cause;
                        throw e;
                    }
                    rotationIndexPrev = (rotationIndexNext + 103) % 128;
                }
                // Rotates the characters left by shift positions. Example: length 5 and shift 2
                // turn "abcde" into "cdeab".
                if (shift > 0) {
                    state.shift = shift;
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // The first shift characters move to the end, then the remaining ones move to
                    // the front; copying from a snapshot avoids overwriting characters that are
                    // still needed.
                    System.arraycopy(copy, 0, chars, length - state.shift, state.shift);
                    System.arraycopy(copy, state.shift, chars, 0, length - state.shift);
                    rotationIndexNext = (rotationIndexPrev + 105) % 128;
                }
                // Writes the characters in reverse order into a new array; position again advances
                // only through the reflected call.
                if (reverse) {
                    char[] reversed = new char[length];
                    state.position = 0;
                    while (true) {
                        int index = state.position;
                        if (index >= length) {
                            chars = reversed;
                            break;
                        }
                        reversed[index] = chars[length - index - 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionLoader.methodCache;
                            Object method = cache.get(2077048767);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                char classKey = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                int classIndex = 8 - (KeyEvent.getMaxKeyCode() >> 16);
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) ReflectionLoader.loadClass(classKey, classIndex,
                                        complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(2077048767, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null)
                                throw cause;
                            throw e;
                        }
                    }
                }
                // The caller reads the string from the one-element array.
                result[0] = new String(chars);
            }
            catch (Throwable thrown)
            {
                // Every failure, checked or not, is rethrown without being wrapped or declared.
                throw sneakyThrow(thrown);
            }
        }

        @Override
        public EV1ApplicationKeySettings build()
        {
            // The returned object comes from buildImpl in both branches; the static counters are
            // updated along the way.
            int counter = sequence + 113;
            checkpoint = counter % 128;
            EV2ApplicationKeySettings settings;
            if (counter % 2 != 0) {
                settings = buildImpl();
                int trap = 52 / 0;
            } else {
                settings = buildImpl();
            }
            return settings;
        }

        /**
         * No range check: any int is kept, and toByteArray later keeps only its low byte.
         */
        public Builder setActiveKeySetVersion(int version)
        {
            int counter = sequence + 31;
            checkpoint = counter % 128;
            if (counter % 2 != 0) {
                this.activeKeySetVersion = version;
                int trap = 2 / 0;
            } else {
                this.activeKeySetVersion = version;
            }
            return this;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAppKeyChangeAccessRight(byte appKeyAccessRights)
        {
            checkpoint = (sequence + 103) % 128;
            // Delegates to the Impl variant, which returns this builder's own type so that
            // chaining keeps the extended setters in reach.
            Builder builder = setAppKeyChangeAccessRightImpl(appKeyAccessRights);
            sequence = (checkpoint + 7) % 128;
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAppKeySettingsChangeable(boolean value)
        {
            int counter = checkpoint + 85;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                setAppKeySettingsChangeableImpl(value);
                throw null;
            }
            Builder builder = setAppKeySettingsChangeableImpl(value);
            int next = checkpoint + 13;
            sequence = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAppMasterKeyChangeable(boolean value)
        {
            sequence = (checkpoint + 85) % 128;
            Builder builder = setAppMasterKeyChangeableImpl(value);
            sequence = (checkpoint + 115) % 128;
            return builder;
        }

        public Builder setApplicationCapabilityData(boolean applicationCapabilityData)
        {
            int current = checkpoint;
            int counter = current + 99;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                this.applicationCapabilityData = applicationCapabilityData;
                int trap = 8 / 0;
            } else {
                this.applicationCapabilityData = applicationCapabilityData;
            }
            current += 37;
            sequence = current % 128;
            return this;
        }

        /**
         * Writes the same field as setActiveKeySetVersion, so whichever is called last wins.
         */
        public Builder setApplicationKeySetVersion(int activeKeySetVersion)
        {
            int current = sequence;
            this.activeKeySetVersion = activeKeySetVersion;
            checkpoint = (current + 67) % 128;
            return this;
        }

        public Builder setApplicationKeySets(boolean applicationKeySets)
        {
            int current = sequence;
            int counter = current + 17;
            checkpoint = counter % 128;
            if (counter % 2 != 0) {
                this.applicationKeySets = applicationKeySets;
                throw null;
            }
            this.applicationKeySets = applicationKeySets;
            current += 43;
            checkpoint = current % 128;
            if (current % 2 != 0) {
                throw null;
            }
            return this;
        }

        public Builder setApplicationVCKeys(boolean applicationVCKeys)
        {
            int counter = sequence + 51;
            checkpoint = counter % 128;
            if (counter % 2 != 0) {
                this.applicationVCKeys = applicationVCKeys;
                int trap = 31 / 0;
            } else {
                this.applicationVCKeys = applicationVCKeys;
            }
            return this;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAuthenticationRequiredForDirectoryConfigurationData(boolean value)
        {
            int counter = checkpoint + 103;
            sequence = counter % 128;
            int parity = counter % 2;
            Builder builder = setAuthenticationRequiredForDirectoryConfigurationDataImpl(value);
            if (parity == 0) {
                int trap = 54 / 0;
            }
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setAuthenticationRequiredForFileManagement(boolean value)
        {
            checkpoint = (sequence + 21) % 128;
            Builder builder = setAuthenticationRequiredForFileManagementImpl(value);
            sequence = (checkpoint + 63) % 128;
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setIsoFileIdentifierPresent(boolean value)
        {
            checkpoint = (sequence + 73) % 128;
            Builder builder = setIsoFileIdentifierPresentImpl(value);
            int counter = sequence + 119;
            checkpoint = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return builder;
        }

        @Override
        public EV1ApplicationKeySettings.Builder setKeyTypeOfApplicationKeys(KeyType keyType)
        {
            int counter = checkpoint + 41;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                setKeyTypeOfApplicationKeysImpl(keyType);
                throw null;
            }
            Builder builder = setKeyTypeOfApplicationKeysImpl(keyType);
            checkpoint = (sequence + 35) % 128;
            return builder;
        }

        /**
         * Accepts any value up to 25, including zero and negatives; 24 is kept, while 32 throws a
         * UsageException whose message comes from decode.
         */
        public Builder setMaxKeySize(int maxKeySize)
        {
            int current = sequence;
            checkpoint = (current + 111) % 128;
            if (maxKeySize <= 25)
            {
                this.maxKeySize = maxKeySize;
                current += 95;
                checkpoint = current % 128;
                if (current % 2 != 0) {
                    int trap = 55 / 0;
                }
                return this;
            }
            int shift = Color.argb(0, 0, 0, 0) + 31;
            int length = 35 - View.resolveSizeAndState(0, 0, 0);
            int offset = MotionEvent.axisFromString("") + 171;
            Object[] decoded = new Object[1];
            decode(shift, length, offset, "", false, decoded);
            String message = ((String)decoded[0]).intern();
            throw new UsageException(message);
        }

        @Override
        public EV1ApplicationKeySettings.Builder setMaxNumberOfApplicationKeys(int maxNumberOfKeys)
        {
            int counter = sequence + 19;
            checkpoint = counter % 128;
            if (counter % 2 != 0)
            {
                setMaxNumberOfApplicationKeysImpl(maxNumberOfKeys);
                throw null;
            }
            return setMaxNumberOfApplicationKeysImpl(maxNumberOfKeys);
        }

        /**
         * Counts below 2 are always rejected. The upper bound is 55 when the shared counter is odd
         * and 16 when it is even, so 8 passes either way. A rejected value throws a UsageException
         * with a decoded message.
         */
        public Builder setNumberOfKeySets(int numberOfKeySets)
        {
            int counter = (checkpoint + 55) % 128;
            sequence = counter;
            if (numberOfKeySets >= 2)
            {
                counter += 53;
                checkpoint = counter % 128;
                if (counter % 2 != 0 ? numberOfKeySets <= 55 : numberOfKeySets <= 16)
                {
                    this.numberOfKeySets = numberOfKeySets;
                    return this;
                }
            }
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int shift = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 5;
            int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 42;
            int offset = 167 - TextUtils.indexOf("", '0', 0);
            Object[] decoded = new Object[1];
            decode(shift, length, offset, "", true, decoded);
            String message = ((String)decoded[0]).intern();
            throw new UsageException(message);
        }

        /**
         * Kept unmasked; unlike the parse paths, bits above the low three reach the built object
         * and the serialized byte.
         */
        public Builder setRollKeysetAccessRight(byte rollKeysetAccessRight)
        {
            int current = sequence;
            int counter = current + 57;
            checkpoint = counter % 128;
            if (counter % 2 != 0) {
                this.rollKeysetAccessRight = rollKeysetAccessRight;
                throw null;
            }
            this.rollKeysetAccessRight = rollKeysetAccessRight;
            current += 17;
            checkpoint = current % 128;
            return this;
        }

        /**
         * Copies every builder value, inherited and extended, into a new instance without range
         * checks or flag checks. The 0x10 marker bit is not stored; toByteArray derives it from
         * the flags. The builder's directory-configuration value fills the file-configuration
         * setting of the result. Being public, this skips the counter steps in build.
         */
        public EV2ApplicationKeySettings buildImpl() {
            EV2ApplicationKeySettings settings = new EV2ApplicationKeySettings();
            settings.setApplicationVCKeys(this.applicationVCKeys);
            settings.setApplicationKeySets(this.applicationKeySets);
            settings.setApplicationCapabilityData(this.applicationCapabilityData);
            settings.setActiveKeySetVersion(this.activeKeySetVersion);
            settings.setNumberOfKeySets(this.numberOfKeySets);
            settings.setMaxKeySize(this.maxKeySize);
            settings.setRollKeysetAccessRight(this.rollKeysetAccessRight);
            settings.setAuthenticationRequiredForFileManagement(this.authenticationRequiredForFileManagement);
            settings.setAuthenticationRequiredForFileConfigurationData(this.authenticationRequiredForDirectoryConfigurationData);
            settings.setAppKeySettingsChangeable(this.appKeySettingsChangeable);
            settings.setAppMasterKeyChangeable(this.appMasterKeyChangeable);
            settings.setAppKeyChangeAccessRight(this.appKeyChangeAccessRight);
            settings.setMaxNumberOfApplicationKeys(this.maxNumberOfApplicationKeys);
            settings.setIsoFileIdentifierPresent(this.isoFileIdentifierPresent);
            settings.setKeyTypeOfApplicationKeys(this.keyTypeOfApplicationKeys);
            sequence = (checkpoint + 51) % 128;
            return settings;
        }

        /**
         * Each Impl method forwards to the parent builder's setter, which stores the value in the
         * inherited fields that buildImpl reads, and then returns this builder.
         */
        public Builder setAppKeyChangeAccessRightImpl(byte accessKeyRights)
        {
            checkpoint = (sequence + 93) % 128;
            super.setAppKeyChangeAccessRight(accessKeyRights);
            sequence = (checkpoint + 69) % 128;
            return this;
        }

        public Builder setAppKeySettingsChangeableImpl(boolean isKeySettingsChangable)
        {
            int counter = checkpoint + 73;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                super.setAppKeySettingsChangeable(isKeySettingsChangable);
                int trap = 73 / 0;
            } else {
                super.setAppKeySettingsChangeable(isKeySettingsChangable);
            }
            return this;
        }

        public Builder setAppMasterKeyChangeableImpl(boolean value)
        {
            checkpoint = (sequence + 75) % 128;
            super.setAppMasterKeyChangeable(value);
            int counter = sequence + 97;
            checkpoint = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return this;
        }

        public Builder setAuthenticationRequiredForDirectoryConfigurationDataImpl(boolean enable)
        {
            int counter = checkpoint + 3;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                super.setAuthenticationRequiredForDirectoryConfigurationData(enable);
                throw null;
            }
            super.setAuthenticationRequiredForDirectoryConfigurationData(enable);
            checkpoint = (sequence + 73) % 128;
            return this;
        }

        public Builder setAuthenticationRequiredForFileManagementImpl(boolean enable)
        {
            int counter = checkpoint + 109;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                super.setAuthenticationRequiredForFileManagement(enable);
                throw null;
            }
            super.setAuthenticationRequiredForFileManagement(enable);
            checkpoint = (sequence + 75) % 128;
            return this;
        }

        public Builder setIsoFileIdentifierPresentImpl(boolean supported)
        {
            int counter = checkpoint + 91;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                super.setIsoFileIdentifierPresent(supported);
                throw null;
            }
            super.setIsoFileIdentifierPresent(supported);
            int next = sequence + 11;
            checkpoint = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return this;
        }

        public Builder setKeyTypeOfApplicationKeysImpl(KeyType keyType)
        {
            int counter = checkpoint + 35;
            sequence = counter % 128;
            if (counter % 2 == 0) {
                super.setKeyTypeOfApplicationKeys(keyType);
                throw null;
            }
            super.setKeyTypeOfApplicationKeys(keyType);
            return this;
        }

        /**
         * The parent setter does any validation of the key count; this method adds none.
         */
        public Builder setMaxNumberOfApplicationKeysImpl(int value)
        {
            checkpoint = (sequence + 45) % 128;
            super.setMaxNumberOfApplicationKeys(value);
            int next = checkpoint + 13;
            sequence = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return this;
        }

        /**
         * The unchecked cast to T is erased at runtime, so any Throwable passes through without a
         * throws clause. The RuntimeException return type lets callers write a throw statement so
         * the compiler sees the path end.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
