package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.KeyType;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import com.ralvelor.nfclib.ndef.INdefMessage;

/**
 * EV3 layer over DESFireEV2. It checks the NDEF size against the capability container before
 * writing, checks the record file type, builds a DAM MAC for DeleteApplication, and formats Type 4
 * Tag layouts. The shared counters are static, so every instance in the process updates the same
 * two values.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

	/**
	 * When true, both formatT4T overloads skip their argument checks and go straight to
	 * formatting.
	 */
	private boolean isFormatT4tInvoked = false;

    // Rolling counters updated on each call; their parity selects the branches below.
    private static int sequenceA = 1;

    private static int sequenceB = 0;

	/**
	 * {@inheritDoc}
	 * @see com.ralvelor.nfclib.desfire.IDESFireEV3#writeNDEF(com.ralvelor.nfclib.ndef.INdefMessage)
	 */
	@Override
	public void writeNDEF(INdefMessage message) {

        // Both counters are kept in 0..127 by the modulo 128.
        sequenceA = (sequenceB + 69) % 128;
        // A null message is rejected before the capability container is read, so no card exchange
        // happens for it.
        if (message == null) {
            Object[] decoded = new Object[1];
            decodeString(Color.alpha(0) + 36, (char) ((KeyEvent.getMaxKeyCode() >> 16) + 56032),
                    (byte) KeyEvent.getModifierMetaStateMask() + 163, decoded);
			throw new UsageException(((String) decoded[0]).intern());
        }
		
		// This limit must be read before the size comparison below and is also written to the
		// debug log.
		int maxSize = checkIsT4TAndGetMaxNdefFileSizeFromCC();
		ILogger loggerObj = modulesObj.getLogger();
		ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
        Object[] decoded = new Object[1];
        decodeString(9 - android.os.Process.getGidForName(""),
                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                View.MeasureSpec.makeMeasureSpec(0, 0) + 198, decoded);
		String tag = ((String) decoded[0]).intern();

        long elapsedRealtime = SystemClock.elapsedRealtime();
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 71,
                (char) (ExpandableListView.getPackedPositionType(0L) + 1469),
                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 207, decoded);
        String sizePrefix = ((String) decoded[0]).intern();

        long uptimeMillis = SystemClock.uptimeMillis();
        float complexToFloat = TypedValue.complexToFloat(0);
        decodeString(6 - ExpandableListView.getPackedPositionGroup(0L),
                (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                279 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), decoded);
        String sizeSuffix = ((String) decoded[0]).intern();

		loggerObj.log(
				logLevel,
				tag,
				sizePrefix
				+ maxSize
				+ sizeSuffix);
		
		// The limit is inclusive. With a maxSize of 2048, a 2048-byte message is written and a
		// 2049-byte message is rejected. The error message reports both sizes.
		if (message.toByteArray().length <= maxSize) {
			 super.writeNDEF(message);
			sequenceB = (sequenceA + 111) % 128;
        } else {

            decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 31,
                    (char) (TextUtils.indexOf("", '0') + 49750),
                    TextUtils.indexOf("", "") + 285, decoded);
            String dataSizePrefix = ((String) decoded[0]).intern();
            int dataSize = message.toByteArray().length;

            float maxVolume = AudioTrack.getMaxVolume();
            decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 42,
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                    (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 315, decoded);
            String maxSizePrefix = ((String) decoded[0]).intern();

            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            decodeString(6 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                    (char) (48 - AndroidCharacter.getMirror('0')),
                    327 - AndroidCharacter.getMirror('0'), decoded);
            String maxSizeSuffix = ((String) decoded[0]).intern();

				UsageException usageException = new UsageException(
							dataSizePrefix
							+ dataSize
							+ maxSizePrefix
							+ maxSize
							+ maxSizeSuffix);

			throw usageException;


		}
			
		
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralvelor.nfclib.desfire.IDESFireEV3#writeRecord(int, int, byte[])
	 */
	@Override
	public void writeRecord(int fileNo, int offset, byte[] data) {

        int seed = sequenceB + 55;
        sequenceA = seed % 128;
        try {
            byte commSettings = (byte) 0x3B;
            if (seed % 2 == 0) {
                verifyWriteRecordParameters(data, fileNo, offset);
                getDESFireEV3FileSettings(fileNo);
                throw null;
            }
            // The arguments are checked before the file settings are fetched.
            verifyWriteRecordParameters(data, fileNo, offset);
            DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNo);
            // Missing file settings are reported as a UsageException rather than passed on as
            // null.
            if (fileSettings != null) {
                // Only cyclic and linear record files are accepted. Any other file type ends in a
                // UsageException.
                if (fileSettings.type != DESFireEV3File.EV3FileType.RecordCyclic) {
                    int linearSeed = sequenceA + 89;
                    sequenceB = linearSeed % 128;
                    if (linearSeed % 2 != 0) {
                        int unused = 30 / 0;
                    }
                    if (fileSettings.type != DESFireEV3File.EV3FileType.RecordLinear) {
                        Object[] decoded = new Object[1];
                        decodeString(45 - KeyEvent.normalizeMetaState(0),
                                (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 3831, decoded);

                        UsageException usageException = new UsageException(((String) decoded[0]).intern());

                        throw usageException;
                    }
                }
                // 0x3B is the requested value. The mode actually used is derived from the file's
                // own settings.
                IDESFireEV1.CommunicationType commSettingsToUse = getCorrectCommunicationSettingsApplied(fileSettings, commSettings);
                writeRecord(fileNo, offset, data, commSettingsToUse);
            } else {

                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                Object[] decoded = new Object[1];
                decodeString((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 38,
                        (char) (TextUtils.indexOf("", '0') + 1),
                        3792 - (ViewConfiguration.getScrollDefaultDelay() >> 16), decoded);

                UsageException usageException = new UsageException(((String) decoded[0]).intern());

                throw usageException;
            }
        } catch (ArrayIndexOutOfBoundsException s) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            Object[] decoded = new Object[1];
            decodeString(TextUtils.indexOf("", '0', 0, 0) + 20, (char) View.MeasureSpec.getSize(0),
                    (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 602, decoded);

            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
	
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ralvelor.nfclib.desfire.IDESFireEV3#deleteApplication(byte[],
	 *      com.ralvelor.nfclib.interfaces.IKeyData, com.ralvelor.nfclib.KeyType)
	 */
	@Override
	public void deleteApplication(byte[] aId, IKeyData keyData,
			KeyType keyType) {

        try {
            // 0xDA is the DESFire DeleteApplication command byte. The MAC input is this byte
            // followed by the AID.
            byte cmd = (byte) 0xDA;

            ParameterValidator.validateAppIDForDeleteAppDESFireEV3(aId);
            byte[] macInput = mUtility.prependCommand(cmd, aId);
            boolean is3Des;
            // Any key type other than THREEDES passes is3Des as false to getDAMMAC.
            if (keyType != KeyType.THREEDES) {
                is3Des = false;
            } else {
                int seed = sequenceA + 81;
                int next = seed % 128;
                sequenceB = next;
                is3Des = seed % 2 == 0;
                next += 53;
                sequenceA = next % 128;
            }

            byte[] commParam = getDAMMAC(macInput, keyData, is3Des);
            // The request body is the AID followed by the DAM MAC.
            byte[] reqBuff = mUtility.concat(aId, commParam);
            ILogger loggerObj = modulesObj.getLogger();
            ILogger.LogLevel logLevel = ILogger.LogLevel.DEBUG;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            Object[] decoded = new Object[1];
            decodeString(9 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                    (char) (-1 - android.os.Process.getGidForName("")),
                    View.resolveSizeAndState(0, 0, 0) + 198, decoded);
            String tag = ((String) decoded[0]).intern();
            decodeString(18 - TextUtils.getOffsetBefore("", 0),
                    (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 51422),
                    View.resolveSize(0, 0) + 775, decoded);
            // The full request is logged in hex before it is sent.
            loggerObj.log(
                    logLevel,
                    tag,
                    ((String) decoded[0]).intern()
                            + mUtility.toHexString(reqBuff));
            // The command and its response object use the same communication mode and command set,
            // both derived from cmd.
            IDESFireEV1.CommunicationType commSettings = getCommandCommunicationMode(cmd);
            IDESFireEV1.CommandSet cmdSet = getCommandSet();
            DESFireCommand cmdObj = new DESFireCommand(cmd, reqBuff,
                    commSettings, cmdSet);
            IDESFireEV1.CommunicationType respCommSettings = getCommandCommunicationMode(cmd);
            IDESFireEV1.CommandSet respCmdSet = getCommandSet();
            DESFireResponse respObj = new DESFireResponse(respCommSettings, respCmdSet);
            transceive(cmdObj, respObj);

            respObj.invalidResponse();  

            loggerObj = modulesObj.getLogger();
            decodeString((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 10,
                    (char) TextUtils.getCapsMode("", 0, 0),
                    (byte) KeyEvent.getModifierMetaStateMask() + 199, decoded);
            tag = ((String) decoded[0]).intern();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            decodeString((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 40,
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                    793 - Gravity.getAbsoluteGravity(0, 0), decoded);
            loggerObj.log(
                    logLevel,
                    tag,
                    ((String) decoded[0]).intern());
        } catch (ArrayIndexOutOfBoundsException s) {
            Object[] decoded = new Object[1];
            decodeString(KeyEvent.getDeadChar(0, 0) + 19, (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                    603 - Color.blue(0), decoded);

            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }

	}

    @Override
    public void createApplication(byte[] aId, EV3ApplicationKeySettings keySettings) {
        int seed = sequenceA + 45;
        sequenceB = seed % 128;
        if (seed % 2 != 0) {
            super.createApplication(aId, keySettings);
            throw null;
        }
        super.createApplication(aId, keySettings);
    }

    /**
     * {@inheritDoc}
     *
     * @throws UsageException
     * @see com.ralvelor.nfclib.desfire.IDESFireEV3#formatT4T(int)
     */
    @Override
    public void formatT4T(int size) {

        // A negative size is rejected here. Zero is allowed through.
        if (isFormatT4tInvoked == false) {
            int seed = sequenceB + 77;
            sequenceA = seed % 128;
            if (seed % 2 == 0) {
                int unused = 56 / 0;
            }
            if ((size < 0)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                Object[] decoded = new Object[1];
                decodeString((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 53,
                        (char) View.getDefaultSize(0, 0),
                        383 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());


                throw usageException;
            }
        }
			// This overload always formats with the default 24-byte 3DES key and passes null for
			// auth.
			IKeyData key = getmECBdesCipher().toKeyData(
                DESFireKeyUtils.KEY_3DES_DEFAULT_24);
		formatT4TDESFireEV3(size, key, null);
        int seed = sequenceB + 15;
        sequenceA = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }

	}
	
	@Override
	public void createMISmartApplication(byte[] appId,EV3ApplicationKeySettings appSett, MISmartApplicationSettings settings, byte[] fileParam, byte[] reserveGR0, byte[] freeres1,byte[] freeres2) {
        sequenceB = (sequenceA + 5) % 128;
        // Only the key settings and the two free reserve arrays go through this validator. appId,
        // settings and the other arrays are not checked here.
        ParameterValidator.validateCreateMISmartApplicationParameters( (appSett),freeres1,freeres2);
        // Field order of the application parameters: AID, DAM slot number, slot version as a
        // single byte, quota limit, key settings, free reserve 1, free reserve 2.
        byte[] appParams = mUtility.concat(appId,settings.getDamSlotNo(),new byte[] {settings.getDamSlotVersion()},settings.getQuotaLimit(), appSett.toByteArray(),freeres1,freeres2);
        createMISmartApplicationHelper(appParams, fileParam,reserveGR0);
        int seed = sequenceB + 29;
        sequenceA = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }

	}
	
	@Override
	public byte[] generateMISmartAppMAC(byte[] keyDiversificationData,EV3ApplicationKeySettings appSett, MISmartApplicationSettings settings, byte[] reservedBytes,  IKeyData dataObj, KeyType keyType) {
        sequenceB = (sequenceA + 23) % 128;
        ParameterValidator.validateGenerateMISmartAppMAC( (keyDiversificationData),reservedBytes);
        // This command byte leads the MAC input, followed by the diversification data and the same
        // settings fields in the same order as in createMISmartApplication.
        byte command = (byte)0xC9;
        byte[] data = mUtility.concatWithCommand(command,keyDiversificationData,settings.getDamSlotNo(),new byte[] {settings.getDamSlotVersion()},settings.getQuotaLimit(), appSett.toByteArray(),reservedBytes);
        byte[] resp = generateMISmartAppMACHelper(data, dataObj,keyType);
        sequenceA = (sequenceB + 51) % 128;
        return resp;

	}

    @Override
    public void createFile(int fileNo, byte[] isoFileId, DESFireEV3File.EV3FileSettings fileSettings) {
        sequenceA = (sequenceB + 41) % 128;
        try {
            // An application must be selected before a file can be created in it.
            DESFireUtil.checkIfApplicationSelected(mSelectedApplication);
            // When SAI is enabled the file number may be remapped. Validation below uses the
            // caller's fileNo, while the command carries the remapped one.
            int updatedFileNo = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(mSelectedApplication,
                    iSAI, fileNo);
            // The ISO file ID is checked before its first two bytes are read into the payload.
            ParameterValidator.validateISOFileID(isoFileId);
            ParameterValidator.validateNotNull(fileSettings);
            ParameterValidator.validateFileNumber(fileNo);
            // Both type checks run before any bytes are built, so a rejected type sends nothing to
            // the card.
            ParameterValidator.validateValueFileCreationWithISOFID(fileSettings.type);
            ParameterValidator.validateTMACFileCreationWithISOFID(fileSettings.type);
            // Payload layout: file number, then the two ISO file ID bytes, followed by the encoded
            // settings.
            createFileIntern(new byte[]{(byte) updatedFileNo, isoFileId[0], isoFileId[1]}, fileSettings);
        } catch (ArrayIndexOutOfBoundsException e) {
            Object[] decoded = new Object[1];
            decodeString((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 39,
                    (char) ExpandableListView.getPackedPositionType(0L),
                    911 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), decoded);
            throw new InvalidResponseLengthException(((String) decoded[0]).intern());
        }
        sequenceA = (sequenceB + 83) % 128;
    }

    /**
     * {@inheritDoc}
     *
     * @throws UsageException
     */
    @Override
    public void formatT4T(int size, IKeyData keydata, byte[] auth) {

        int seed = sequenceB + 103;
        sequenceA = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }
        // Checks run in this order: negative size, size above total memory, then a null key. A
        // size equal to getTotalMemory() passes.
        if (isFormatT4tInvoked == false) {
            if ((size < 0)) {
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                Object[] decoded = new Object[1];
                decodeString((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 53,
                        (char) ExpandableListView.getPackedPositionGroup(0L),
                        383 - Color.blue(0), decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());
                throw usageException;
            } else if (size > getTotalMemory()) {

                Object[] decoded = new Object[1];
                decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 72,
                        (char) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                        506 - View.getDefaultSize(0, 0), decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());
                throw usageException;

            } else if (null == keydata) {
                Object[] decoded = new Object[1];
                decodeString(View.MeasureSpec.getMode(0) + 45,
                        (char) ExpandableListView.getPackedPositionGroup(0L),
                        (ViewConfiguration.getPressedStateDuration() >> 16) + 693, decoded);
                UsageException usageException = new UsageException(((String) decoded[0]).intern());

                throw usageException;
            }

        }
        formatT4TDESFireEV3(size, keydata, auth);
        int nextSeed = sequenceA + 63;
        sequenceB = nextSeed % 128;
        if (nextSeed % 2 != 0) {
            int unused = 21 / 0;
        }
    }




	@Override
	public void proximityCheck(IKeyData card, int keyNo) {
        // proximityCheck always throws UsageException in this class, whatever the key or key
        // number.
        Object[] decoded = new Object[1];
        decodeString(69 - View.MeasureSpec.getSize(0), (char) Drawable.resolveOpacity(0, 0),
                View.MeasureSpec.getSize(0) + 3723, decoded);
		UsageException usageException = new UsageException(((String) decoded[0]).intern());

		throw usageException;

	}

}
