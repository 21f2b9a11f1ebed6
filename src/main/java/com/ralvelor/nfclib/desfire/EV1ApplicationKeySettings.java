/*
 * Converts between an application's two key-settings bytes and a set of typed fields. Byte 0 holds
 * four permission flags in its low nibble and the key-change access right in its high nibble. Byte
 * 1 holds the key count in its low nibble, the ISO file-identifier flag at 0x20 and the key type
 * in its top two bits. Objects come from either constructor, from createEV1ApplicationKeySettings,
 * or from the nested Builder, which copies its defaults or chosen values through the
 * package-private setters. toByteArray packs the fields back into the same two-byte layout, and
 * toString lists every field after a label that the class's string helpers produce.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.crypto.CharCursor;
import com.guard.crypto.CharDecoder;
import com.guard.crypto.IndexHolder;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.UsageException;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Application level Key Settings for EV1 applications.
 */
public class EV1ApplicationKeySettings extends EV1KeySettings {

	// Application level specific Application Key settings that can be
	// defined.
	static final byte APP_MASTERKEY_CHANGEABLE = (byte) 0x01;
	static final byte AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT = (byte) 0x02;
	static final byte AUTH_NOT_REQUIRED_FILE_CONFIG_DATA = (byte) 0x04;
	static final byte APP_KEYSETTINGS_CHANGEABLE = (byte) 0x08;
	
	/**
	 * Bit mask within the second (key/file identifier) byte. It sits between the key-count nibble
	 * (0x0F) and the key-type bits (0xC0).
	 */
	private static final byte ISO_FILE_IDENTIFIER_PRESENT = (byte) 0x20;

	private boolean		appKeySettingsChangeable;
	private boolean		appMasterKeyChangeable;
	/**
	 * Holds the inverse of bit 0x02: true when that bit is clear in the parsed byte.
	 */
	private boolean		authenticationRequiredForFileManagement;
	/**
	 * Holds the inverse of bit 0x04: true when that bit is clear in the parsed byte.
	 */
	private boolean		authenticationRequiredForFileConfigurationData;
	/**
	 * Package-private so the parsing code can assign it directly. When it comes from a parsed byte
	 * it is the high nibble, 0..15. The Builder path can store any byte here.
	 */
	byte				appKeyChangeAccessRight;

	/**
	 * Parsed from the low nibble of the second byte, so 0..15 on that path. The Builder limits it
	 * to 0..14.
	 */
	private int			maxNumberOfApplicationKeys;
	/**
	 * Default used by the no-argument constructor until a setter or parser replaces it.
	 */
	private KeyType 	keyTypeOfApplicationKeys = KeyType.f;

	private boolean		isoFileIdentifierPresent;
	
	/**
	 * Leaves every field at its declared default. createEV1ApplicationKeySettings and
	 * Builder.build call it and then fill the fields through setters.
	 */
	EV1ApplicationKeySettings() {
	}

	/**
	 * Creates an Application Key Setting object with the given key settings and
	 * key/file identifier settings.
	 * 
	 * @param keySettingsByte
	 *            the key settings byte.
	 * @param keyFIdSettingsByte
	 *            the key/file identifier settings byte.
	 */
	public EV1ApplicationKeySettings(byte keySettingsByte, byte keyFIdSettingsByte) {
		// first , lets set key settings
		setAppMasterKeyChangeable((keySettingsByte & APP_MASTERKEY_CHANGEABLE) == APP_MASTERKEY_CHANGEABLE);
		// The stored flag is the negation of the bit. For example, 0x02 set in the byte gives
		// authenticationRequiredForFileManagement = false.
		setAuthenticationRequiredForFileManagement(!((keySettingsByte & AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT) == AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT));
		setAuthenticationRequiredForFileConfigurationData(!((keySettingsByte & AUTH_NOT_REQUIRED_FILE_CONFIG_DATA) == AUTH_NOT_REQUIRED_FILE_CONFIG_DATA));
		setAppKeySettingsChangeable(((keySettingsByte & APP_KEYSETTINGS_CHANGEABLE) == APP_KEYSETTINGS_CHANGEABLE));
		// Masks before shifting and again after, because the byte sign-extends. For 0xEB: 0xEB &
		// 0xF0 = (byte)0xE0 = -32. Then -32 >> 4 = -2, and -2 & 0xF = 14 (0x0E). Without the final
		// mask the result would be -2.
		appKeyChangeAccessRight = (byte)(((((byte) (keySettingsByte & (byte) 0xf0)) >> 4) & 0xf));
		
		// now, key/file identifier settings
		setMaxNumberOfApplicationKeys((byte) (keyFIdSettingsByte & (byte) 0xf));
		// Throws UsageException when both top bits (0xC0) are set, so a byte such as 0xC5 fails
		// here after the earlier fields are already assigned.
		setKeyTypeOfApplicationKeys(getKeyTypeBaseOnKeySettingBytes(keyFIdSettingsByte));
		// Unlike createEV1ApplicationKeySettings, this constructor keeps the 0x20 bit from the
		// input.
		setIsoFileIdentifierPresent((keyFIdSettingsByte & ISO_FILE_IDENTIFIER_PRESENT) == ISO_FILE_IDENTIFIER_PRESENT);
	}

	/**
	 * Creates an Application Key Setting object from the key settings byte and
	 * the key/file identifier settings byte.
	 *
	 * @param bytes
	 *            at least two bytes: key settings and key/file identifier settings.
	 */
	public EV1ApplicationKeySettings(byte[] bytes) {
		// Needs a non-null array with at least two entries and reads only bytes[0] and bytes[1].
		// Extra bytes are ignored. A null or shorter array goes to the exception below instead of
		// failing on the array access.
		if (bytes != null && bytes.length >= 2) {
			setAppMasterKeyChangeable((bytes[0] & APP_MASTERKEY_CHANGEABLE) == APP_MASTERKEY_CHANGEABLE);
			setAuthenticationRequiredForFileManagement((bytes[0] & AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT) != AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT);
			setAuthenticationRequiredForFileConfigurationData((bytes[0] & AUTH_NOT_REQUIRED_FILE_CONFIG_DATA) != AUTH_NOT_REQUIRED_FILE_CONFIG_DATA);
			setAppKeySettingsChangeable((bytes[0] & APP_KEYSETTINGS_CHANGEABLE) == APP_KEYSETTINGS_CHANGEABLE);
			// Same high-nibble extraction as the two-byte constructor, relying on Java precedence:
			// the shift binds tighter than &. Example: bytes[0] = 0x2F gives (0x20 >> 4) & 0xF =
			// 2.
			appKeyChangeAccessRight = (byte) ((byte) (bytes[0] & 0xf0) >> 4 & 0xf);
			setMaxNumberOfApplicationKeys((byte) (bytes[1] & 0xf));
			setKeyTypeOfApplicationKeys(getKeyTypeBaseOnKeySettingBytes(bytes[1]));
			setIsoFileIdentifierPresent((bytes[1] & ISO_FILE_IDENTIFIER_PRESENT) == ISO_FILE_IDENTIFIER_PRESENT);
			return;
		}
		// Reached only when the array check fails. It builds a message through decryptMessage and
		// throws UsageException, so no object is constructed.
		long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
		int key = 40010 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
		Object[] result = new Object[1];
		decryptMessage("", key, result);
		String message = ((String) result[0]).intern();
		throw new UsageException(message);
	}
	
	/**
	 * Parses the same two-byte layout but, unlike the constructors, does no null or length check.
	 * A null array fails with NullPointerException, and a one-element array fails with
	 * ArrayIndexOutOfBoundsException on bytes[1].
	 */
	static EV1ApplicationKeySettings createEV1ApplicationKeySettings(byte[] bytes) {
		EV1ApplicationKeySettings settings = new EV1ApplicationKeySettings();
		// Only the low nibble is kept for the flag tests below. The access right is read
		// separately from the original bytes[0].
		byte keySettingsByte = (byte)(bytes[0] & 0xf);
		if((keySettingsByte & APP_KEYSETTINGS_CHANGEABLE) == APP_KEYSETTINGS_CHANGEABLE) {
			settings.setAppKeySettingsChangeable(true);
			lastSwitch = (nextSwitch + 125) % 128;
		} else {
			settings.setAppKeySettingsChangeable(false);
		}
		if((keySettingsByte & APP_MASTERKEY_CHANGEABLE) == APP_MASTERKEY_CHANGEABLE) {
			settings.setAppMasterKeyChangeable(true);
		} else {
			settings.setAppMasterKeyChangeable(false);
		}
		// A set 0x02 bit means authentication is not needed, so the stored "required" flag is
		// false.
		if((keySettingsByte & AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT) == AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT) {
			settings.setAuthenticationRequiredForFileManagement(false);
		} else {
			settings.setAuthenticationRequiredForFileManagement(true);
		}
		// A set 0x04 bit means authentication is not needed for file configuration data, so the
		// stored "required" flag is false.
		if((keySettingsByte & AUTH_NOT_REQUIRED_FILE_CONFIG_DATA) == AUTH_NOT_REQUIRED_FILE_CONFIG_DATA) {
			lastSwitch = (nextSwitch + 101) % 128;
			settings.setAuthenticationRequiredForFileConfigurationData(false);
		} else {
			settings.setAuthenticationRequiredForFileConfigurationData(true);
		}
		
		// Writes the field directly, bypassing setAppKeyChangeAccessRight. Example: bytes[0] =
		// 0x9B gives 9.
		settings.appKeyChangeAccessRight = (byte)(((((byte) (bytes[0] & (byte) 0xf0)) >> 4) & 0xf));
		settings.setMaxNumberOfApplicationKeys((byte) (bytes[1] & (byte) 0xf));
		
		KeyType type = getKeyTypeBaseOnKeySettingBytes(bytes[1]);
		settings.setKeyTypeOfApplicationKeys(type);
		// Always clears the ISO flag, whatever bit 0x20 of bytes[1] holds. A byte array from
		// toByteArray with that bit set therefore loses it on this path.
		settings.setIsoFileIdentifierPresent(false);
		return settings;
	}
	
	/**
	 * Maps the top two bits of the key/file identifier byte to a key type. The other six bits do
	 * not affect the result.
	 */
	static KeyType getKeyTypeBaseOnKeySettingBytes(byte keyFIdSettingsByte) {
		byte firstTwoBits;
		KeyType type;
		
		nextSwitch = (lastSwitch + 17) % 128;
		// Assigned to a byte, so 0x80 becomes -128 and 0xC0 becomes -64. Each case label is also
		// cast to byte so that 0x80 still matches.
		firstTwoBits = (byte)(keyFIdSettingsByte & 0xc0);
        switch (firstTwoBits) {
        case (byte) 0x00:
        	// Top bits 00 map to THREEDES. Example: 0x05 & 0xC0 = 0x00.
        	type = KeyType.THREEDES;
        	nextSwitch = (lastSwitch + 101) % 128;
        	break;
        case (byte) 0x40:
        	type = KeyType.d;
        	break;
        case (byte) 0x80:
        	// Top bits 10 map to AES128. Example: 0x85 & 0xC0 = 0x80.
        	type = KeyType.AES128;
        	break;
		// Top bits 11 (0xC0) are not a supported encoding and end in a UsageException, so no key
		// type is returned for them.
		default:
			int key = TextUtils.getOffsetBefore("", 0) + 13901;
			Object[] result = new Object[1];
			decryptMessage("", key, result);
			String message = ((String) result[0]).intern();
			throw new UsageException(message);
        }
        
        return type;
	}

	/**
	 * Returns the Application Key Change Access right as a byte denoting the
	 * change right on the application keys.
	 * 0x00 means that the Application Master Key authentication is required to
	 * change any of the keys.
	 * 0x0E means that change of any Application Key
	 * requires prior authentication with this key.
	 * 0x01 - 0x0D indicates a readily accessible key ID to the given key. This means that the application
	 * master does not belong to the keyset which is allowed to change this
	 * Application Key.
	 * 0x0F means that the Application Key is frozen and cannot be changed anymore.
	 */
	public byte getAppKeyChangeAccessRight() {
		int counter = lastSwitch;
		// Returns the stored byte unchanged. toByteArray shifts it left by four into the high
		// nibble of byte 0.
		byte accessRight = this.appKeyChangeAccessRight;
		nextSwitch = (counter + 47) % 128;
		return accessRight;
	}
	
	/**
	 * Returns the key type of application keys.
	 */
	public KeyType getKeyTypeOfApplicationKeys() {
		int counter = lastSwitch;
		int next = counter + 123;
		nextSwitch = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		// Returned as stored. It can be null only if the Builder was given null, and toByteArray's
		// switch on this value would then throw NullPointerException.
		KeyType keyType = this.keyTypeOfApplicationKeys;
		counter += 71;
		nextSwitch = counter % 128;
		return keyType;
	}
	
	/**
	 * Returns the maximum number of Application Keys (with Application Master Key) contained in
	 * the application.
	 */
	public int getMaxNumberOfApplicationKeys() {
		int next = lastSwitch + 73;
		nextSwitch = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		// Returned as stored. toByteArray ORs it unshifted into the low bits of byte 1.
		return maxNumberOfApplicationKeys;
	}
	
	/**
	 * Returns true if the Configuration Changeable option is set. Returns
	 * false otherwise.
	 */
	public boolean isAppKeySettingsChangeable() {
		int counter = nextSwitch = (lastSwitch + 91) % 128;
		// Value of the 0x08 bit, either as parsed or as set by the Builder.
		boolean changeable = this.appKeySettingsChangeable;
		lastSwitch = (counter + 79) % 128;
		return changeable;
	}
	
	/**
	 * Returns true if the Application Master Key is changeable. Returns false
	 * otherwise.
	 */
	public boolean isAppMasterKeyChangeable() {
		int counter = nextSwitch;
		// Value of the 0x01 bit, either as parsed or as set by the Builder.
		boolean changeable = this.appMasterKeyChangeable;
		lastSwitch = (counter + 115) % 128;
		return changeable;
	}
	
	/**
	 * Returns true if authentication for file configuration data is required.
	 * Returns false otherwise.
	 */
	public boolean isAuthenticationRequiredForFileConfigurationData() {
		int counter = lastSwitch = (nextSwitch + 51) % 128;
		// True means the 0x04 bit will be clear in toByteArray's output.
		boolean required = this.authenticationRequiredForFileConfigurationData;
		int next = counter + 57;
		nextSwitch = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
		return required;
	}
	
	/**
	 * Returns true if authentication for file management(create/delete) is
	 * required. Returns false otherwise.
	 */
	public boolean isAuthenticationRequiredForFileManagement() {
		int counter = nextSwitch;
		// True means the 0x02 bit will be clear in toByteArray's output.
		boolean required = this.authenticationRequiredForFileManagement;
		lastSwitch = (counter + 53) % 128;
		return required;
	}
	
	/**
	 * Returns true to specify that ISO File IDs are present.
	 */
	public boolean isIsoFileIdentifierPresent() {
		int next = nextSwitch + 81;
		lastSwitch = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
		// Set from bit 0x20 by the constructors, always false from
		// createEV1ApplicationKeySettings, and taken from the Builder otherwise.
		return isoFileIdentifierPresent;
	}
	
	
	/**
	 * Sets the access rights for changing keys defined within an application.
	 */
	void setAppKeyChangeAccessRight(byte appKeyChangeAccessRight) {
		int next = nextSwitch + 29;
		int counter = next % 128;
		lastSwitch = counter;
		if (next % 2 != 0) {
			this.appKeyChangeAccessRight = appKeyChangeAccessRight;
			throw null;
		}
		// Stores the byte without a range check. Only its low four bits survive toByteArray's
		// narrowing: 0x1F << 4 = 0x1F0 becomes (byte)0xF0.
		this.appKeyChangeAccessRight = appKeyChangeAccessRight;
		counter += 47;
		nextSwitch = counter % 128;
	}
	
	
	/**
	 * Sets the application key settings changeable.
	 * @param appKeySettingsChangeable
	 */
	void setAppKeySettingsChangeable(boolean appKeySettingsChangeable) {
		int counter = nextSwitch;
		int next = counter + 89;
		lastSwitch = next % 128;
		if (next % 2 != 0) {
			this.appKeySettingsChangeable = appKeySettingsChangeable;
			throw null;
		}
		// Stores the flag as given. It maps one-to-one to bit 0x08.
		this.appKeySettingsChangeable = appKeySettingsChangeable;
		counter += 55;
		lastSwitch = counter % 128;
	}

	
	/**
	 * Sets the application master key changeable flag.
	 * @param appMasterKeyChangeable
	 */
	void setAppMasterKeyChangeable(boolean appMasterKeyChangeable) {
		int next = lastSwitch + 41;
		int counter = next % 128;
		nextSwitch = counter;
		if (next % 2 == 0) {
			this.appMasterKeyChangeable = appMasterKeyChangeable;
			int trap = 99 / 0;
		} else {
			// Stores the flag as given. It maps one-to-one to bit 0x01.
			this.appMasterKeyChangeable = appMasterKeyChangeable;
		}
		counter += 113;
		lastSwitch = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
	}
	

	/**
	 * Sets the authentication required for file configuration flag.
	 * @param authenticationRequiredForFileConfigurationData
	 */
	void setAuthenticationRequiredForFileConfigurationData(
			boolean authenticationRequiredForFileConfigurationData) {
		int counter = lastSwitch = (nextSwitch + 91) % 128;
		// Stores the "required" sense. toByteArray inverts it into bit 0x04.
		this.authenticationRequiredForFileConfigurationData = authenticationRequiredForFileConfigurationData;
		nextSwitch = (counter + 77) % 128;
	}


	/**
	 * Sets the authentication required for file management(create/delete) flag.
	 * @param authenticationRequiredForFileManagement
	 */
	void setAuthenticationRequiredForFileManagement(
			boolean authenticationRequiredForFileManagement) {
		int counter = lastSwitch = (nextSwitch + 21) % 128;
		// Stores the "required" sense. toByteArray inverts it into bit 0x02.
		this.authenticationRequiredForFileManagement = authenticationRequiredForFileManagement;
		int next = counter + 85;
		nextSwitch = next % 128;
		if (next % 2 == 0) {
			throw null;
		}
	}
	
	
	/**
	 * Sets the ISO File Identifier present flag.
	 * @param isoFileIdentifierPresent
	 */
	void setIsoFileIdentifierPresent(boolean isoFileIdentifierPresent) {
		int next = lastSwitch + 9;
		int counter = next % 128;
		nextSwitch = counter;
		if (next % 2 == 0) {
			this.isoFileIdentifierPresent = isoFileIdentifierPresent;
			int trap = 11 / 0;
		} else {
			// Stores the flag as given. It maps to bit 0x20 of the second byte.
			this.isoFileIdentifierPresent = isoFileIdentifierPresent;
		}
		counter += 93;
		lastSwitch = counter % 128;
	}


	/**
	 * sets the KeyTypeOfApplicationKeys
	 *
	 * @param keyTypeOfApplicationKeys
	 */
	void setKeyTypeOfApplicationKeys(KeyType keyTypeOfApplicationKeys) {
		int next = lastSwitch + 67;
		int counter = next % 128;
		nextSwitch = counter;
		if (next % 2 == 0) {
			this.keyTypeOfApplicationKeys = keyTypeOfApplicationKeys;
			int trap = 31 / 0;
		} else {
			// Stores the type as given, null included, with no check.
			this.keyTypeOfApplicationKeys = keyTypeOfApplicationKeys;
		}
		counter += 67;
		lastSwitch = counter % 128;
		if (counter % 2 != 0) {
			int trap = 83 / 0;
		}
	}

	/**
	 * Sets max number of app keys
	 *
	 * @param maxNumberOfApplicationKeys
	 */
	void setMaxNumberOfApplicationKeys(int maxNumberOfApplicationKeys) {
		int counter = nextSwitch;
		int next = counter + 13;
		lastSwitch = next % 128;
		if (next % 2 != 0) {
			// No range check here. Callers that parse bytes pass 0..15, and the Builder validates
			// 0..14 before build.
			this.maxNumberOfApplicationKeys = maxNumberOfApplicationKeys;
			throw null;
		}
		this.maxNumberOfApplicationKeys = maxNumberOfApplicationKeys;
		counter += 41;
		lastSwitch = counter % 128;
		if (counter % 2 != 0) {
			throw null;
		}
	}


	/**
	 * Converts this Application Key Settings object into a byte array.
	 */
	@Override
	public byte[] toByteArray() {
		// Index 0 receives the key settings and index 1 the key/file identifier settings, the same
		// order the byte[] constructor reads.
		byte[] keySettingsAndKeyFIdSettings = new byte[2];
		byte keySettings = (byte)0x00;

		if (isAppKeySettingsChangeable()) {
			int next = nextSwitch + 33;
			lastSwitch = next % 128;
			if (next % 2 != 0) {
				keySettings = 16;
			} else {
				keySettings = APP_KEYSETTINGS_CHANGEABLE;
			}
		}
		if (isAppMasterKeyChangeable()) {
			nextSwitch = (lastSwitch + 9) % 128;
			keySettings |= APP_MASTERKEY_CHANGEABLE;
		}
		// Inverts the stored "required" flag: the bit is set only when authentication is not
		// required.
		if (!isAuthenticationRequiredForFileManagement()) {
			keySettings |= AUTH_NOT_REQUIRED_FOR_FILE_MANAGEMENT;
			nextSwitch = (lastSwitch + 75) % 128;
		}
		// When authentication is required, the ternary ORs keySettings with itself, which leaves
		// it unchanged. Otherwise it adds the 0x04 not-required bit.
		keySettings |= !isAuthenticationRequiredForFileConfigurationData() ? AUTH_NOT_REQUIRED_FILE_CONFIG_DATA : keySettings;
		
		byte keyFidSettings = (byte)0x00;
		// Writes the two key-type bits back as the parser reads them. Any type other than the
		// three listed cases leaves 0x00, which is the same encoding as THREEDES.
		switch (getKeyTypeOfApplicationKeys()) {
		case THREEDES:
			keyFidSettings = (byte)0x00;
			break;
		case d:
			keyFidSettings = (byte)0x40;
			break;
		case AES128:
			keyFidSettings = (byte)0x80;
			break;
		}
		
		if(isIsoFileIdentifierPresent()) {
			nextSwitch = (lastSwitch + 123) % 128;
			keyFidSettings |= ISO_FILE_IDENTIFIER_PRESENT;
		}
		
		// ORed in unshifted, so values 0..15 fill only the low nibble. A value of 16 or more would
		// reach the ISO or key-type bits. Round trip example: AES128, no ISO flag and 5 keys give
		// 0x80 | 0x05 = 0x85.
		keyFidSettings |= getMaxNumberOfApplicationKeys();
		keySettingsAndKeyFIdSettings[1] = keyFidSettings;

		// Compound assignment narrows the int back to a byte. Example: flags 0x0B with access
		// right 0x0E give 0x0B | 0xE0 = 0xEB, which the constructor parses back to the same
		// fields.
		keySettings |= getAppKeyChangeAccessRight() << 4;
		keySettingsAndKeyFIdSettings[0] = keySettings;
		
		return keySettingsAndKeyFIdSettings;
	}

	
	/**
	 * Returns a string representation of the Application Key Settings.
	 */
	@Override
	public String toString() {
		// Appends each field after a label from transformMessage or decryptMessage. It reads the
		// fields directly rather than through the getters, and the output always ends with '}'.
		StringBuilder builder = new StringBuilder();

        int[] intArray_ = {};
        Object[] result_ = new Object[1];
        transformMessage(false, "", intArray_, result_);
        // Each fragment is interned before it is appended. The labels come in a fixed order:
        // master key, file configuration data, file management, settings changeable, access right,
        // key count, ISO flag, key type.
        builder.append(((String) result_[0]).intern())
				.append(this.appMasterKeyChangeable);

        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int i_ = 48436 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
        Object[] res_ = new Object[1];
        decryptMessage("", i_, res_);
        builder.append(((String) res_[0]).intern()).append(this.authenticationRequiredForFileConfigurationData);

        int[] intArray = {};
        Object[] result = new Object[1];
        transformMessage(false, "", intArray, result);
        builder.append(((String) result[0]).intern())
				.append(this.authenticationRequiredForFileManagement);


        int z = 0;
        int[] intArray__ = {};
        Object[] result__ = new Object[1];
        transformMessage(true, "", intArray__, result__);
        builder.append(((String) result__[0]).intern())
				.append(this.appKeySettingsChangeable);

        int b = 0;
        b = 42359 - KeyEvent.getDeadChar(0, z);
        Object[] ob = new Object[1];
        decryptMessage("", b, ob);
        // The access right is appended as a signed byte, so a stored (byte)0xF0 would print as
        // -16.
        builder.append(((String) ob[0]).intern()).append(this.appKeyChangeAccessRight);

        int[] intArrays = {};
        Object[] results = new Object[1];
        transformMessage(true, "", intArrays, results);
        builder.append(((String) results[0]).intern())
				.append(this.maxNumberOfApplicationKeys);

        int i = 0;
        i = 22920 - android.os.Process.getGidForName("");
        Object[] objects = new Object[1];
        decryptMessage("", i, objects);
        // The key type is added last, followed by the closing brace.
        builder.append(((String) objects[0]).intern()).append(this.isoFileIdentifierPresent);

        int[] intsArrays = {};
        Object[] resultss = new Object[1];
        transformMessage(false, "", intsArrays, resultss);
        builder.append(((String) resultss[0]).intern())
				.append(this.keyTypeOfApplicationKeys)
				.append('}');

		String text = builder.toString();
		lastSwitch = (nextSwitch + 95) % 128;
		return text;
	}

	private static int switchIndex = 1;
	/**
	 * Combined with fixed constants in decryptMessage to form the operand applied to each decoded
	 * value.
	 */
	private static long mask = -4010556036974832521L;
	private static int switchCounter;
	private static int lastSwitch;
	private static int nextSwitch = 1;
	/**
	 * Source characters for transformMessage, which copies a slice of this table as the basis of
	 * its result.
	 */
	private static char[] charTable = {};

	/**
	 * Decodes an obfuscated string; the per-character steps are resolved by
	 * reflection and cached in {@link ReflectionLoader#cache}.
	 */
	private static void decryptMessage(String message, int key, Object[] result) {
		// Two passes over the input: the first turns each char into a long, and the second narrows
		// each long to a char and builds the String placed in result[0]. Neither loop increments
		// cursor.index itself; each relies on the reflectively invoked method to advance the
		// cursor, or the loop would not end.
		try {
			// A null message leaves this array null, and the length read below then throws
			// NullPointerException. The outer catch rethrows it unchanged.
			char[] encrypted = message != null ? message.toCharArray() : (char[]) null;
			CharCursor cursor = new CharCursor();
			cursor.key = key;
			int length = encrypted.length;
			// One long per input char, filled by the first pass and read by the second, so both
			// arrays share the input length.
			long[] decoded = new long[length];
			cursor.index = 0;
			Throwable failure;
			while (true) {
				int index = cursor.index;
				if (index >= encrypted.length) {
					// First pass finished. The second pass reuses the same cursor from index 0.
					char[] plain = new char[length];
					cursor.index = 0;
					while (true) {
						int position = cursor.index;
						if (position >= encrypted.length) {
							// Only reached after every position has been converted. The caller
							// then reads result[0] and casts it to String.
							result[0] = new String(plain);
							return;
						}
						switchCounter = (switchIndex + 25) % 128;
						// Narrows the decoded long to its low 16 bits.
						plain[position] = (char) (int) decoded[position];
						try {
							Object[] args = new Object[2];
							args[1] = cursor;
							args[0] = cursor;
							Map cache = ReflectionLoader.cache;
							// The looked-up Method is cached in the shared map under a fixed
							// integer key, so class loading and getMethod run only on the first
							// call for that key.
							Object method = cache.get(1047182000);
							if (method == null) {
								method = ((Class) ReflectionLoader.loadClass((char) (android.os.Process.myPid() >> 22),
										TextUtils.getOffsetBefore("", 0) + 8, View.resolveSizeAndState(0, 0, 0)))
										.getMethod("", Object.class, Object.class);
								cache.put(1047182000, method);
							}
							((Method) method).invoke(null, args);
						} catch (Throwable e) {
							// Any failure in the invoked step ends both loops. The code after the
							// loops then rethrows the failure's cause.
							failure = e;
							break;
						}
					}
					break;
				}
				int next = switchIndex + 91;
				switchCounter = next % 128;
				if (next % 2 != 0) {
					char current = encrypted[index];
					Map cache;
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = cursor;
						args[1] = cursor;
						args[0] = (int) current;
						cache = ReflectionLoader.cache;
						Object method = cache.get(2139151830);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
									android.os.Process.getGidForName("") + 9,
									ViewConfiguration.getPressedStateDuration() >> 16))
									.getMethod("", int.class, Object.class, Object.class);
							cache.put(2139151830, method);
						}
						// The step method takes the char's code and the cursor twice and returns a
						// boxed long. Unboxing fails with NullPointerException if it returns null.
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					// Reduces the step result by a remainder with an operand derived from mask
					// before storing it.
					decoded[index] = value % (mask % -1822893673656086327L);
					try {
						Object[] args = new Object[2];
						args[1] = cursor;
						args[0] = cursor;
						Object method = cache.get(1047182000);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
									View.MeasureSpec.getSize(0) + 8, TextUtils.indexOf("", "")))
									.getMethod("", Object.class, Object.class);
							cache.put(1047182000, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				} else {
					char current = encrypted[index];
					Map cache;
					long value;
					try {
						Object[] args = new Object[3];
						args[2] = cursor;
						args[1] = cursor;
						args[0] = (int) current;
						cache = ReflectionLoader.cache;
						Object method = cache.get(2139151830);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass((char) Drawable.resolveOpacity(0, 0),
									TextUtils.indexOf("", '0', 0, 0) + 9,
									ViewConfiguration.getMinimumFlingVelocity() >> 16))
									.getMethod("", int.class, Object.class, Object.class);
							cache.put(2139151830, method);
						}
						value = (Long) ((Method) method).invoke(null, args);
					} catch (Throwable e) {
						failure = e;
						break;
					}
					// Applies an XOR with an operand derived from mask before storing it.
					decoded[index] = value ^ (mask ^ 0xe6b3c7dca66c10c9L);
					try {
						Object[] args = new Object[2];
						args[1] = cursor;
						args[0] = cursor;
						Object method = cache.get(1047182000);
						if (method == null) {
							method = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
									8 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
									-1 - ExpandableListView.getPackedPositionChild(0L)))
									.getMethod("", Object.class, Object.class);
							cache.put(1047182000, method);
						}
						((Method) method).invoke(null, args);
						continue;
					} catch (Throwable e) {
						failure = e;
					}
				}
				break;
			}
			// Reflective calls wrap exceptions thrown inside the target in an
			// InvocationTargetException. Throwing getCause() surfaces the original exception, and
			// the wrapper itself is thrown only when it has no cause.
			Throwable cause = failure.getCause();
			if (cause != null) {
				throw cause;
			}
			throw failure;
		} catch (Throwable thrown) {
			// Passes any Throwable, checked or not, up to the caller without wrapping.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Builds an obfuscated string from {@link #charTable}: selects a slice,
	 * mixes it with the given flags, rotates, optionally reverses and shifts it.
	 */
    private static void transformMessage(boolean onTransformed, String transformedMessage, int[] indexTable, Object[] result) {
        try {
            // Pipeline: take a slice of charTable, map each char through a cached reflective
            // method, optionally combine each position with the previous output char, rotate left,
            // optionally reverse, then subtract the shift amount.
            switchCounter = (switchIndex + 63) % 128;

            byte[] bytes = transformedMessage != null
                    ? transformedMessage.getBytes("")
                    : (byte[]) null;

            IndexHolder cursor = new IndexHolder();
            // indexTable must hold at least four entries: slice offset, slice length, shift amount
            // and rotation count, in that order.
            int offset = indexTable[0];
            int length = indexTable[1];
            int shift = indexTable[2];
            int rotation = indexTable[3];

            char[] transformed = charTable;
            Throwable failure;
            transform: {
                if (transformed != null) {
                    int tableLength = transformed.length;
                    char[] tempTransformed = new char[tableLength];
                    // Maps every char of the whole table before the slice is taken, so the cost
                    // depends on the table length, not on the slice length.
                    for (int i = 0; i < tableLength; i++) {
                        char original = transformed[i];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ReflectionLoader.cache;
                            Object method = cache.get(1969586301);
                            if (method == null) {
                                method = ((Class) ReflectionLoader.loadClass((char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1),
                                        (KeyEvent.getMaxKeyCode() >> 16) + 8, TextUtils.getOffsetBefore("", 0)))
                                        .getMethod("", int.class);
                                cache.put(1969586301, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break transform;
                        }
                        tempTransformed[i] = charValue;
                    }
                    transformed = tempTransformed;
                }

                char[] temp = new char[length];
                // Copies length chars starting at offset. An offset or length outside the table
                // throws from System.arraycopy.
                System.arraycopy(transformed, offset, temp, 0, length);

                if (bytes != null) {
                    char[] transformedModified = new char[length];
                    cursor.index = 0;
                    char previous = '\0';
                    while (true) {
                        int position = cursor.index;
                        if (position >= length) {
                            switchCounter = (switchIndex + 97) % 128;
                            temp = transformedModified;
                            break;
                        }
                        // The byte at each position chooses which of two cached two-argument
                        // methods combines the current char with the previous output char. A 1
                        // selects the first method, and any other value selects the second.
                        if (bytes[position] == 1) {
                            switchIndex = (switchCounter + 35) % 128;
                            char current = temp[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionLoader.cache;
                                Object method = cache.get(1508332103);
                                if (method == null) {
                                    Class loaded = (Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                            8 - (ViewConfiguration.getScrollBarSize() >> 8),
                                            TextUtils.indexOf("", "", 0, 0));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    cache.put(1508332103, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break transform;
                            }
                            transformedModified[position] = charValue;
                        } else {
                            char current = temp[position];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) previous;
                                args[0] = (int) current;
                                Map cache = ReflectionLoader.cache;
                                Object method = cache.get(-124124150);
                                if (method == null) {
                                    char loadChar = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                                    int loadLength = Color.red(0) + 8;
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class loaded = (Class) ReflectionLoader.loadClass(loadChar, loadLength,
                                            -1
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = loaded.getMethod("", parameterTypes);
                                    cache.put(-124124150, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break transform;
                            }
                            transformedModified[position] = charValue;
                        }
                        // The char just produced becomes the previous input for the next position,
                        // so each output depends on the one before it.
                        previous = transformedModified[cursor.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Map cache = ReflectionLoader.cache;
                            // Invoked with the cursor to advance cursor.index. The loop has no
                            // other increment.
                            Object method = cache.get(-347831413);
                            if (method == null) {
                                char loadChar = (char) View.resolveSizeAndState(0, 0, 0);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionLoader.loadClass(loadChar,
                                        9 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                        ExpandableListView.getPackedPositionType(0L)))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-347831413, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break transform;
                        }
                    }
                }

                int index;
                // Rotates left by rotation positions. Example: length 5 and rotation 2 turn
                // "abcde" into "cdeab": a and b go to the end, and c, d, e move to the front. A
                // rotation greater than length would make split negative and fail in arraycopy.
                if (rotation > 0) {
                    char[] transformedModified = new char[length];
                    index = 0;
                    System.arraycopy(temp, 0, transformedModified, 0, length);
                    int split = length - rotation;
                    System.arraycopy(transformedModified, 0, temp, split, rotation);
                    System.arraycopy(transformedModified, rotation, temp, 0, split);
                } else {
                    index = 0;
                }

                // Reverses the buffer in place of the rotated one. Example: "cdeab" becomes
                // "baedc".
                if (onTransformed) {
                    switchCounter = (switchIndex + 33) % 128;
                    char[] transformedModified = new char[length];
                    while (true) {
                        cursor.index = index;
                        int position = cursor.index;
                        if (position >= length) {
                            break;
                        }
                        transformedModified[position] = temp[length - position - 1];
                        index = position + 1;
                    }
                    temp = transformedModified;
                }

                if (shift > 0) {
                    int next = switchIndex + 121;
                    switchCounter = next % 128;
                    if (next % 2 != 0) {
                        cursor.index = 1;
                    } else {
                        cursor.index = 0;
                    }
                    while (true) {
                        int position = cursor.index;
                        if (position >= length) {
                            break;
                        }
                        // Subtracts indexTable[2] from each char, wrapping within char range if
                        // the value goes below zero.
                        temp[position] -= indexTable[2];
                        cursor.index = position + 1;
                    }
                }

                // The final buffer becomes the String that callers read from result[0].
                result[0] = new String(temp);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

	/**
	 * Rethrows any throwable without declaring it.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked Throwable escape without a throws clause. The
		// RuntimeException return type lets callers write "throw sneakyThrow(e)" so their code
		// after it counts as unreachable; the method never actually returns.
		throw (T) thrown;
	}

    /**
     * Generates Application Level Key's settings for EV1 applications.
     * Defaults:
     *
     * 1. {@link #appKeySettingsChangeable} = true
     * 2. {@link #appMasterKeyChangeable} = true, meaning the application master key
     * can be changeable
     * 3. {@link #authenticationRequiredForFileManagement} = false,
     * meaning the authentication not is required for create and delete files in this
     * application.
     * 4. {@link #isoFileIdentifierPresent} = false, meaning the ISO File Identifier is
     * not present
     * 5. {@link #maxNumberOfApplicationKeys} = 1
     * 6. {@link #keyTypeOfApplicationKeys} = {@code KeyType#c}
     * 7. {@link #authenticationRequiredForDirectoryConfigurationData} = false
     */
	public static class Builder {

		/**
		 * Builder keeps its own set of static counters and its own mask, separate from those of
		 * the outer class.
		 */
		private static int switchCounter;
		private static int switchIndex = 1;
		private static long mask = 259500353863848133L;
		private static int lastSwitch = 1;
		private static int nextSwitch;

		// Defaults based on EV1
		boolean appMasterKeyChangeable = true;
		/**
		 * This flag is passed to build as the file-configuration-data "required" setting of the
		 * outer class.
		 */
		boolean authenticationRequiredForDirectoryConfigurationData = false;
		boolean authenticationRequiredForFileManagement = false;
		boolean appKeySettingsChangeable = true;
		/**
		 * Zero is, per the outer getter's description, the value that asks for Application Master
		 * Key authentication before any key change.
		 */
		byte appKeyChangeAccessRight = 0;
		int maxNumberOfApplicationKeys = 1;
		boolean isoFileIdentifierPresent = false;
		/**
		 * Default key type used by build when setKeyTypeOfApplicationKeys is not called.
		 */
		KeyType keyTypeOfApplicationKeys = KeyType.THREEDES;

		/**
		 * Decodes an obfuscated string; the per-character steps are resolved by
		 * reflection and cached in {@link ReflectionLoader#cache}.
		 */
        private static void decodeMessage(String message, int key, Object[] result) {
            try {
                int start = switchCounter + 103;
                switchIndex = start % 128;
                if (start % 2 == 0) {
                    throw null;
                }
                // A null message leaves this array null, and CharDecoder.transform receives it as
                // null.
                char[] encryptText = message != null
                        ? message.toCharArray()
                        : (char[]) null;
                CharDecoder cursor = new CharDecoder();
                // Transforms the whole array first using a key from the class mask. The loop below
                // then rewrites every char from index 4 onward.
                encryptText = CharDecoder.transform(Builder.mask ^ 0xa1c0d13b2954eb0dL, encryptText, key);
                cursor.index = 4;
                while (true) {
                    int index = cursor.index;
                    if (index >= encryptText.length) {
                        break;
                    }
                    int position = cursor.key = index - 4;
                    // Each char from index 4 on is XORed with one of the first four chars (index %
                    // 4). The invoked method then receives this value together with the position
                    // counted from 4 and the mask.
                    long encryptDecryptKey = encryptText[index] ^ encryptText[index % 4];
                    long currentKey = position;
                    long mask = Builder.mask;
                    Throwable failure;
                    step: {
                        Map cache;
                        char charValue;
                        try {
                            Object[] args = new Object[3];
                            args[2] = mask;
                            args[1] = currentKey;
                            args[0] = encryptDecryptKey;
                            cache = ReflectionLoader.cache;
                            Object method = cache.get(-95198236);
                            if (method == null) {
                                Class loaded = (Class) ReflectionLoader.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                                        Color.argb(0, 0, 0, 0) + 8, Color.green(0));
                                Class[] parameterTypes = new Class[3];
                                Class<Long> longType = long.class;
                                parameterTypes[0] = longType;
                                parameterTypes[1] = longType;
                                parameterTypes[2] = longType;
                                method = loaded.getMethod("", parameterTypes);
                                cache.put(-95198236, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break step;
                        }
                        encryptText[index] = charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Invoked with the cursor to advance cursor.index. The loop never
                            // increments it directly.
                            Object method = cache.get(-771478135);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionLoader.loadClass((char) (1
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        android.os.Process.getGidForName("") + 9, ViewConfiguration.getEdgeSlop() >> 16))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-771478135, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                        }
                    }
                    // A failure in either reflective step lands here, and its cause is thrown in
                    // place of the reflective wrapper when present.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                // The result omits the first four chars, so a transformed array shorter than four
                // chars would make the String constructor throw.
                String s = new String(encryptText, 4, encryptText.length - 4);
                int n = switchCounter + 1;
                switchIndex = n % 128;
                if (n % 2 == 0) {
                    throw null;
                }
                result[0] = s;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
		 * Builds the Application Key Settings with the configured settings.
		 * @return the EV1ApplicationKeySettings object.
		 */
		public EV1ApplicationKeySettings build() {
			// Copies each Builder field into a fresh instance through the package-private setters.
			// Calling build more than once yields separate objects with the same values.
			EV1ApplicationKeySettings s;

			s = new EV1ApplicationKeySettings();

			s.setAuthenticationRequiredForFileManagement(authenticationRequiredForFileManagement);
			// Maps the Builder's directory-configuration flag onto the outer object's
			// file-configuration-data flag.
			s.setAuthenticationRequiredForFileConfigurationData(authenticationRequiredForDirectoryConfigurationData);
			s.setAppKeySettingsChangeable(appKeySettingsChangeable);
			s.setAppMasterKeyChangeable(appMasterKeyChangeable);
			// No range check on this path. toByteArray keeps only the low four bits of the value.
			s.setAppKeyChangeAccessRight(appKeyChangeAccessRight);
			// Already limited to 0..14 by the Builder's setter, so the value fits the low nibble
			// that toByteArray writes.
			s.setMaxNumberOfApplicationKeys(maxNumberOfApplicationKeys);
			s.setIsoFileIdentifierPresent(isoFileIdentifierPresent);
			s.setKeyTypeOfApplicationKeys(keyTypeOfApplicationKeys);
			lastSwitch = (nextSwitch + 31) % 128;
			return s;
		}

		public EV1ApplicationKeySettings.Builder setAppKeyChangeAccessRight(byte appKeyChangeAccessRight) {
			int next = nextSwitch + 29;
			int counter = next % 128;
			lastSwitch = counter;
			if (next % 2 == 0) {
				this.appKeyChangeAccessRight = appKeyChangeAccessRight;
				throw null;
			}
			// Stores the byte unchecked. The outer class's javadoc describes 0x00..0x0F as the
			// meaningful range.
			this.appKeyChangeAccessRight = appKeyChangeAccessRight;
			counter += 75;
			nextSwitch = counter % 128;
			return this;
		}

		/**
		 * Sets the application key settings changeable.
		 *
		 * @param appKeySettingsChangeable
		 * @return this Builder object.
		 */
		public EV1ApplicationKeySettings.Builder setAppKeySettingsChangeable(boolean appKeySettingsChangeable) {
			int next = nextSwitch + 111;
			int counter = next % 128;
			lastSwitch = counter;
			if (next % 2 == 0) {
				this.appKeySettingsChangeable = appKeySettingsChangeable;
				throw null;
			}
			// Becomes bit 0x08 of the first byte once built and serialized.
			this.appKeySettingsChangeable = appKeySettingsChangeable;
			counter += 23;
			nextSwitch = counter % 128;
			return this;
		}

		/**
		 * Sets the application Master key changeable flag.
		 * @param appMasterKeyChangeable
		 * @return this Builder object.
		 */
		public EV1ApplicationKeySettings.Builder setAppMasterKeyChangeable(boolean appMasterKeyChangeable) {
			int next = nextSwitch + 115;
			int counter = next % 128;
			lastSwitch = counter;
			if (next % 2 == 0) {
				this.appMasterKeyChangeable = appMasterKeyChangeable;
				throw null;
			}
			// Becomes bit 0x01 of the first byte once built and serialized.
			this.appMasterKeyChangeable = appMasterKeyChangeable;
			counter += 23;
			nextSwitch = counter % 128;
			if (counter % 2 != 0) {
				throw null;
			}
			return this;
		}

		public EV1ApplicationKeySettings.Builder setAuthenticationRequiredForDirectoryConfigurationData(
				boolean authenticationRequiredForDirectoryConfigurationData) {
			int counter = lastSwitch;
			// Stored in "required" form. In the serialized byte, false sets bit 0x04 and true
			// leaves it clear.
			this.authenticationRequiredForDirectoryConfigurationData = authenticationRequiredForDirectoryConfigurationData;
			int next = counter + 39;
			nextSwitch = next % 128;
			if (next % 2 != 0) {
				throw null;
			}
			return this;
		}

		/**
		 * Sets the authentication required for File(create/delete) flag.
		 * @param authenticationRequiredForFileManagement
		 * @return this Builder object.
		 */
		public EV1ApplicationKeySettings.Builder setAuthenticationRequiredForFileManagement(
				boolean authenticationRequiredForFileManagement) {
			int counter = nextSwitch = (lastSwitch + 59) % 128;
			// Stored in "required" form. In the serialized byte, false sets bit 0x02 and true
			// leaves it clear.
			this.authenticationRequiredForFileManagement = authenticationRequiredForFileManagement;
			lastSwitch = (counter + 39) % 128;
			return this;
		}
		
		/**
		 * Sets the ISO File Identifier present flag.
		 * @param isoFileIdentifierPresent
		 * @return this Builder object.
		 */
		public EV1ApplicationKeySettings.Builder setIsoFileIdentifierPresent(
				boolean isoFileIdentifierPresent) {
			int counter = lastSwitch = (nextSwitch + 89) % 128;
			// Becomes bit 0x20 of the second byte once built and serialized.
			this.isoFileIdentifierPresent = isoFileIdentifierPresent;
			int next = counter + 13;
			nextSwitch = next % 128;
			if (next % 2 != 0) {
				throw null;
			}
			return this;
		}

		/**
		 * Sets the Key Type of application keys.
		 * @param keyTypeOfApplicationKeys
		 * @return this Builder object.
		 */
		public EV1ApplicationKeySettings.Builder setKeyTypeOfApplicationKeys(KeyType keyTypeOfApplicationKeys) {
			int next = nextSwitch + 97;
			lastSwitch = next % 128;
			if (next % 2 == 0) {
				this.keyTypeOfApplicationKeys = keyTypeOfApplicationKeys;
				int trap = 58 / 0;
			} else {
				// Stored as given with no null check. A null type reaches toByteArray's switch,
				// which would throw NullPointerException.
				this.keyTypeOfApplicationKeys = keyTypeOfApplicationKeys;
			}
			return this;
		}

		/**
		 * Sets the max permissible number of keys that can be defined inside the
		 * application except the Application Master Key.
		 * @param maxNumberOfApplicationKeys - Valid values: 0 - 14
		 * @return this Builder object.
		 */
		public EV1ApplicationKeySettings.Builder setMaxNumberOfApplicationKeys(int maxNumberOfApplicationKeys) {

			// Accepts only 0..14 inclusive. Both 15 and -1 skip the assignment and reach the
			// UsageException at the end.
			if (maxNumberOfApplicationKeys <= 14) {
				int counter = nextSwitch;
				int next = counter + 21;
				lastSwitch = next % 128;
				if (next % 2 == 0) {
					int trap = 6 / 0;
				}
				if (maxNumberOfApplicationKeys >= 0) {
					// The value is stored only after both bounds pass, so a rejected call leaves
					// the previous count in place.
					this.maxNumberOfApplicationKeys = maxNumberOfApplicationKeys;
					counter += 31;
					lastSwitch = counter % 128;
					if (counter % 2 == 0) {
						throw null;
					}
					return this;
				}
			}

			// Reached for any out-of-range count. The message comes from decodeMessage and is
			// interned before the UsageException is thrown.
			int i = android.os.Process.myPid() >> 22;
			Object[] res = new Object[1];
			decodeMessage("", i, res);
			throw new UsageException(((String) res[0]).intern());
		}
	}
}
