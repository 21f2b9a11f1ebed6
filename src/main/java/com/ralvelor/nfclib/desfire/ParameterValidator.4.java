package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.exceptions.UsageException;

/**
 * Validator class to validate the input parameters to NTAG424DNA
 *
 */
class ParameterValidator {
	
	private static int getReader = 0;

	private static int apduExchange = 1;

	
	/** Validates the integrity of input NTAG424DNAFileSettings.
	 *  
	 * @param fileSettings NTAG424DNAFileSettings 
	 * @throws UsageException the exception is thrown if input is wrong
	 */

	/*
	 * package protected method. Can be accessed only from inside this package.
	 */
	static void validateFileSettings(NTAG424DNAFileSettings fileSettings) {
		// A null settings object is rejected before any getter is called. The message text is read
		// back from result[0] and thrown as a UsageException; every failure below follows this
		// same pattern.
		if (fileSettings == null) {

			Object[] result = new Object[1];
			decodeMessage(35 + TextUtils.indexOf("", '0', 0, 0), 2581 - View.resolveSize(0, 0), (char) (- 1 - (int) ExpandableListView.getPackedPositionChild(0L)), result);

			String object = ((String) result[0]).intern();
			throw new UsageException(object);
		}
		// SDM fields are only checked when SDM is enabled. With SDM off, the method returns
		// without looking at any offset, so stale SDM values pass.
		if (fileSettings.isSDMEnabled()) {
			// SDM access rights must be exactly 2 bytes. Byte [1] is read below, so this check has
			// to run first or the index would fail.
			if (fileSettings.getSdmAccessRights() == null || fileSettings.getSdmAccessRights().length != 2) {

				long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
				Object[] result = new Object[1];
				decodeMessage(54 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), 2615 + (ViewConfiguration.getEdgeSlop() >> 16 ), (char) (51035 + TextUtils.lastIndexOf("", '0', 0)), result);

				String object = ((String) result[0]).intern();
				throw new UsageException(object);
			}
			// The SDM option is the high nibble of access-rights byte 1, e.g. 0xE5 gives 0x0E. The
			// byte sign-extends on the shift, but & 0x0F keeps the result in 0..15.
			byte sdmOption = (byte)((fileSettings.getSdmAccessRights()[1]>>4) & 0x0F);
			// A UID offset is required only when the option is 0x0E and UID mirroring is on. It
			// must then be non-null and 3 bytes long.
			if (sdmOption == 0x0E){
				if (fileSettings.isUIDMirroringEnabled()) {
					if (fileSettings.getUidOffset() == null || fileSettings.getUidOffset().length != 3) {

						Object[] result = new Object[1];
						decodeMessage(50 - TextUtils.indexOf("", "", 0), 2670 - ExpandableListView.getPackedPositionGroup( 0L), (char) (24866 - View.MeasureSpec.makeMeasureSpec(0, 0)), result);

						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
				}

			}

			// A read counter offset is required only under the same 0x0E option and only with the
			// read counter enabled. It must be 3 bytes.
			if (sdmOption == 0x0E){
				getReader = (apduExchange + 13) % 128;
				if (fileSettings.isSDMReadCounterEnabled()) {
					apduExchange = (getReader + 81) % 128;
					if (fileSettings.getSdmReadCounterOffset() == null || fileSettings.getSdmReadCounterOffset().length != 3) {

						long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
						Object[] result = new Object[1];
						decodeMessage( 63 - (ViewConfiguration.getWindowTouchSlop() >> 8) , 2721 + (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), (char) (38091 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), result);

						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
				}
			}

			// The option is never negative after masking, so this covers 0x00 to 0x04. Those
			// values require a 3-byte PICC data offset.
			if (sdmOption <= 0x04) {
				if (fileSettings.getPiccDataOffset() == null || fileSettings.getPiccDataOffset().length != 3) {

					Object[] result = new Object[1];
					decodeMessage(51 - TextUtils.getCapsMode("", 0,0), 2783 + View.combineMeasuredStates(0,0), (char) ( 0  + Color.red(0)), result);

					String object = ((String) result[0]).intern();
					throw new UsageException(object);
				}
			}
			// The metadata read right is the low nibble of byte 1, e.g. 0xE5 gives 0x05. A value
			// of 0x0F skips every MAC and encryption check below.
			byte sdmMetaReadRight = (byte)(fileSettings.getSdmAccessRights()[1] & 0x0F);
			if (sdmMetaReadRight != 0x0F){
				// When the metadata read right is not 0x0F, the MAC input offset is mandatory. A
				// null offset and a wrong length both throw the same message.
				if (fileSettings.getSdmMacInputOffset() != null){
					apduExchange = (getReader + 67) % 128;
					if (fileSettings.getSdmMacInputOffset().length != 3) {

						Object[] result = new Object[1];
						decodeMessage(60 - TextUtils.getTrimmedLength(""), 2833 - MotionEvent.axisFromString(""), (char) (18666 -  (int) ExpandableListView.getPackedPositionType(0L)), result);

						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
				} else {

					Object[] result = new Object[1];
					decodeMessage(60 - TextUtils.getTrimmedLength(""), 2833 - MotionEvent.axisFromString(""), (char) (18666 -  (int) ExpandableListView.getPackedPositionType(0L)), result);

					String object = ((String) result[0]).intern();
					throw new UsageException(object);
				}
				// Encrypted file data needs an encryption offset, an encryption length and a MAC
				// offset, each 3 bytes. They are checked in that order, and the first failure is
				// the one reported.
				if (fileSettings.isSDMEncryptFileDataEnabled()) {
					getReader = (apduExchange + 7) % 128;
					if (fileSettings.getSdmEncryptionOffset() == null || fileSettings.getSdmEncryptionOffset().length != 3) {

						Object[] result = new Object[1];
						decodeMessage(66 - (byte) KeyEvent.getModifierMetaStateMask(), 2894 + TextUtils.indexOf("", "", 0), (char) (693 + TextUtils.indexOf("", "", 0)), result);

						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
					if (fileSettings.getSdmEncryptionLength() == null || fileSettings.getSdmEncryptionLength().length != 3) {

						float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
						Object[] result = new Object[1];
						decodeMessage(67 -	(fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1), 2961 + Color.green(0), (char) (57830 + TextUtils.indexOf("", '0', 0, 0)), result);


						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
					
					if (fileSettings.getSdmMacOffset() == null || fileSettings.getSdmMacOffset().length != 3) {

						long elapsedRealtime = SystemClock.elapsedRealtime();
						Object[] result = new Object[1];
						decodeMessage(55 -	(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), 3028 - (ViewConfiguration.getTapTimeout() >> 16), (char) (33736 + (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), result);


						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}	
						
					
				}

			}
			// The read counter limit is checked whatever the option or metadata right is, but only
			// while SDM is enabled. When the limit is on, it must be 3 bytes.
			if (fileSettings.isSDMReadCounterLimitEnabled()) {				
				if (fileSettings.getSdmReadCounterLimit() == null || fileSettings.getSdmReadCounterLimit().length != 3) {

					Object[] result = new Object[1];
					decodeMessage(63 + TextUtils.lastIndexOf("", '0'), 3082 -  (ViewConfiguration.getFadingEdgeLength() >> 16 ), (char) (1 + (int) MotionEvent.axisFromString("")), result);

					String object = ((String) result[0]).intern();
					throw new UsageException(object);
				}	
			}

		}

	}
	
	
	/**DESFire Validations
	 * @param fileSettings settings of the DESFire EV3 file to validate
	 * @throws UsageException the exception is thrown if input is wrong
	 * 
	 */
	static void validateFileSettingsForDESFire(DESFireEV3File.EV3FileSettings fileSettings) {

		// Same rules as validateFileSettings, applied to a DESFire EV3 file. A null settings
		// object is rejected first.
		if (fileSettings == null) {

			long uptimeMillis = SystemClock.uptimeMillis();
			Object[] result = new Object[1];
			decodeMessage(34 + Color.alpha(0), 2580 + (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1), (char) ( 0  + (ViewConfiguration.getPressedStateDuration() >>16)), result);

			String object = ((String) result[0]).intern();
			throw new UsageException(object);
		}
		
		// Only standard data files get the SDM checks. Every other file type returns without
		// further validation. The casts below rely on this type test.
		if (fileSettings.type == DESFireEV3File.EV3FileType.DataStandard) {
			
			apduExchange = (getReader + 71) % 128;

			if (apduExchange % 2 == 0) {
				((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMEnabled();
				throw null;
			}
			if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMEnabled()) {
				if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmAccessRights() == null
						|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmAccessRights().length != 2) {

					float maxVolume = AudioTrack.getMaxVolume();
					long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
					Object[] result = new Object[1];
					decodeMessage(54 + (maxVolume > 0.0f ? 1 : maxVolume == 0.0f ? 0 : -1), 2615 - (int) TextUtils.getTrimmedLength(""), (char) (51033 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)), result);

					String object = ((String) result[0]).intern();
					throw new UsageException(object);
				}
				// This is the same nibble split as for NTAG424DNA: the high nibble of
				// access-rights byte 1 is the SDM option, in the range 0..15.
				byte sdmOption = (byte) ((((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmAccessRights()[1] >> 4) & 0x0F);
				if (sdmOption == 0x0E) {
					getReader = (apduExchange + 91) % 128;
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isUIDMirroringEnabled()) {
						boolean uidOffsetValid = false;
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getUidOffset() != null) {
							apduExchange = (getReader + 43) % 128;
							uidOffsetValid = apduExchange % 2 == 0
									? ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getUidOffset().length == 2
									: ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getUidOffset().length == 3;
						}
						if (!uidOffsetValid) {

							Object[] result = new Object[1];
							decodeMessage(50 + (int) ExpandableListView.getPackedPositionType( 0L), 2671 + MotionEvent.axisFromString(""), (char) (24866 - TextUtils.indexOf("", "")), result);

							String object = ((String) result[0]).intern();
							throw new UsageException(object);
						}
					}
				}

				if (sdmOption == 0x0E) {
					apduExchange = (getReader + 75) % 128;
					boolean readCounterEnabled;
					if (apduExchange % 2 == 0) {
						readCounterEnabled = ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMReadCounterEnabled();
						int c = 17 / 0;
					} else {
						readCounterEnabled = ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMReadCounterEnabled();
					}

					// When the read counter is enabled under option 0x0E, a 3-byte read counter
					// offset is required.
					if (readCounterEnabled) {
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
								.getSdmReadCounterOffset() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
										.getSdmReadCounterOffset().length != 3) {


							Object[] result = new Object[1];
							decodeMessage(63 + View.MeasureSpec.getMode(0), 2720 - TextUtils.indexOf("", "" ), (char) (38090 -  (int) TextUtils.indexOf("", '0')), result);

							String object = ((String) result[0]).intern();
							throw new UsageException(object);
						}
					}
				}

				// The masked option is never negative, so this test always holds.
				if (sdmOption >= 0x00) {
					apduExchange = (getReader + 87) % 128;
					boolean check;
					if (apduExchange % 2 == 0) {
						check = sdmOption <= 0x02;
					} else {
						check = sdmOption <= 0x04;
					}
					if (check) {
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
								.getPiccDataOffset() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
										.getPiccDataOffset().length != 3) {

							Object[] result = new Object[1];
							decodeMessage(51 + (ViewConfiguration.getMinimumFlingVelocity() >> 16) , 2783 - (android.os.Process.myTid() >> 22), (char) (android.os.Process.myPid() >> 22), result);

							String object = ((String) result[0]).intern();
							throw new UsageException(object);
						}
					}
				}

				// The low nibble of byte 1 is the metadata read right. 0x0F disables the
				// MAC-related requirements that follow.
				byte sdmMetaReadRight = (byte) (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
						.getSdmAccessRights()[1] & 0x0F);
				

				// Here null and wrong length are tested in one condition, so both give the same
				// message.
				if (sdmMetaReadRight != 0x0F) {
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
							.getSdmMacInputOffset() == null
							|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings)
									.getSdmMacInputOffset().length != 3) {

						Object[] result = new Object[1];
						decodeMessage(60 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), 2834 - (ViewConfiguration.getKeyRepeatDelay() >> 16), (char) (18665 - TextUtils.lastIndexOf("", '0', 0, 0)), result);

						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
					// With encrypted file data, the encryption length and MAC offset must each be
					// 3 bytes. They are checked after the encryption offset.
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMEncryptFileDataEnabled()) {
						boolean encryptionOffsetValid = false;
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionOffset() != null) {
							apduExchange = (getReader + 5) % 128;
							encryptionOffsetValid = apduExchange % 2 == 0
									? ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionOffset().length == 4
									: ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionOffset().length == 3;
						}
						if (!encryptionOffsetValid) {

							Object[] result = new Object[1];
							decodeMessage(67 + (ViewConfiguration.getKeyRepeatTimeout() >> 16), 2894 - (ViewConfiguration.getMaximumFlingVelocity() >> 16) , (char) (693 -  (int) Color.blue(0)), result);

							String object = ((String) result[0]).intern();
							throw new UsageException(object);
						}
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionLength() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmEncryptionLength().length != 3) {

							long elapsedRealtime = SystemClock.elapsedRealtime();
							Object[] result = new Object[1];
							decodeMessage(68 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), 2961 + Color.green(0), (char) (57829 +  (int) TextUtils.indexOf("", "", 0, 0)), result);

							String object = ((String) result[0]).intern();
							throw new UsageException(object);
						}
						if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmMacOffset() == null
								|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmMacOffset().length != 3) {


							Object[] result = new Object[1];
							decodeMessage( 54 -  View.getDefaultSize(0, 0), 3028 + Color.argb(0,0,0,0), (char) (33736 + TextUtils.getOffsetAfter("", 0)), result);

							String object = ((String) result[0]).intern();
							throw new UsageException(object);
						}
					}
				}
				// The read counter limit is only checked for standard data files with SDM enabled.
				// When the limit is on, it must be 3 bytes.
				if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).isSDMReadCounterLimitEnabled()) {
					
					if (((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmReadCounterLimit() == null
							|| ((DESFireEV3File.StdEV3DataFileSettings) fileSettings).getSdmReadCounterLimit().length != 3) {


						long threadTimeMillis = SystemClock.currentThreadTimeMillis();
						Object[] result = new Object[1];
						decodeMessage(62 - (ViewConfiguration.getKeyRepeatDelay() >> 16), 3082 - View.MeasureSpec.getMode(0), (char) ((threadTimeMillis < -1L ? -1 : threadTimeMillis == -1L ? 0 : 1 ) - 1), result);

						String object = ((String) result[0]).intern();
						throw new UsageException(object);
					}
				}
			}

		}
	}
	

}
