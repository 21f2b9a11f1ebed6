package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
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
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.PICCException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;
import java.util.Arrays;

/**
 * EV3 card class. It adds the actual bit rate as a second, mutually exclusive value in the
 * verifyPC input. Alongside pps1, it sits between the option bytes and the challenge-response
 * buffer.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3
{

    // Counters driving the parity checks spread over the class.
    private static int branchCounter = 1;

    private static int branchParity;

    /**
     * Read by verifyPC only while isActBitRatePresent is true. In the MAC input it is never
     * combined with pps1.
     */
    private byte actBitRate;

    /**
     * Cleared by verifyPC after use, so a later check does not reuse a stale bit rate.
     */
    private boolean isActBitRatePresent = false;

    /**
     * Always throws a UsageException and never talks to the card. EV3 settings must go through
     * changeDESFireEV3FileSettings.
     */
    @Override
    public void changeFileSettings(final int fileNo, final DESFireFile.FileSettings settings)
    {
        final float minVolume = AudioTrack.getMinVolume();
        final int messageLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 80;
        final char messageKey = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 35265);
        final int messageOffset = 1024 - TextUtils.getTrimmedLength("");
        final Object[] messageOut = new Object[1];
        decodeString(messageLength, messageKey, messageOffset, messageOut);
        throw new UsageException(((String) messageOut[0]).intern());
    }

    /**
     * Logs the request, validates it, and sends the new settings with command code 0x5F. The
     * communication mode comes from the settings currently on the card, not from the new ones.
     */
    @Override
    public void changeDESFireEV3FileSettings(final int fileNo, final DESFireEV3File.EV3FileSettings settings)
    {
        final ILogger logger = modulesObj.getLogger();
        final ILogger.LogLevel level = ILogger.LogLevel.DEBUG;

        final int tagLength = TextUtils.lastIndexOf("", '0', 0) + 11;
        final float minVolume = AudioTrack.getMinVolume();
        final char tagKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        final int tagOffset = 198 - Color.green(0);
        final Object[] tagOut = new Object[1];
        decodeString(tagLength, tagKey, tagOffset, tagOut);
        final String tag = ((String) tagOut[0]).intern();

        final StringBuilder builder = new StringBuilder();
        final int prefixLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 47;
        final float minVolume1 = AudioTrack.getMinVolume();
        final char prefixKey = (char) ((minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 36057);
        final long threadTime = SystemClock.currentThreadTimeMillis();
        final int prefixOffset = 1105 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1);
        final Object[] prefixOut = new Object[1];
        decodeString(prefixLength, prefixKey, prefixOffset, prefixOut);
        final StringBuilder builder1 = builder.append(((String) prefixOut[0]).intern()).append(fileNo);

        final int separatorLength = Drawable.resolveOpacity(0, 0) + 14;
        final long threadTime1 = SystemClock.currentThreadTimeMillis();
        final char separatorKey = (char) ((threadTime1 < -1L ? -1 : threadTime1 == -1L ? 0 : 1) + 6285);
        final int separatorOffset = 1151 - TextUtils.indexOf("", "");
        final Object[] separatorOut = new Object[1];
        decodeString(separatorLength, separatorKey, separatorOffset, separatorOut);
        logger.log(level, tag, builder1.append(((String) separatorOut[0]).intern()).append(settings).toString());

        // Validation runs after the log line, so rejected input is still logged before the
        // UsageException.
        ParameterValidator.validateFileNumberForDESFire(fileNo);

        ParameterValidator.validateFileSettingsForDESFire(settings);

        // Current settings are fetched first. Their changeAccess value decides how the change
        // command itself is protected.
        final DESFireEV3File.EV3FileSettings fs = getDESFireEV3FileSettings(fileNo);

        // The bitmap is built from both the serialized settings and the settings object. It
        // becomes the command's data field.
        final byte[] settingBitMap = DESFireEV3FileSettingsHelper.generateFileSettingBitMapForDESFireEV3(
                DESFireEV3FileSettingsHelper.toByteArray(settings),
                settings);

        // Enciphered is the default. Only a current changeAccess of 0x0E switches the command to
        // plain.
        IDESFireEV1.CommunicationType EnciphertypeUsedFlag = IDESFireEV1.CommunicationType.Enciphered;
        if ((fs.changeAccess == 0x0E))
        {
            final int parity = branchParity + 1;
            branchCounter = parity % 128;
            if (parity % 2 == 0)
            {
                throw null;
            }
            EnciphertypeUsedFlag = IDESFireEV1.CommunicationType.Plain;
            branchCounter = (branchParity + 43) % 128;
        }

        // The header carries just the file number as one byte. Values above 255 are truncated by
        // the cast, but validateFileNumberForDESFire runs before this.
        final DESFireCommand command = new DESFireCommand(
                (byte) 0x5F,
                new byte[] {
                        (byte) fileNo
                },
                settingBitMap,
                EnciphertypeUsedFlag,
                getCommandSet());

        // The response carries no protected payload, so it is read in plain mode whatever mode the
        // command used.
        final DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain,
                getCommandSet());
        transceive(command, response);
        // Status is checked before the completion log lines, so a failure skips them.
        response.invalidResponse();

        final ILogger logger1 = modulesObj.getLogger();
        final int tag1Length = 10 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        final char tag1Key = (char) (Color.rgb(0, 0, 0) + 16777216);
        final int tag1Offset = 198 - (android.os.Process.myTid() >> 22);
        final Object[] tag1Out = new Object[1];
        decodeString(tag1Length, tag1Key, tag1Offset, tag1Out);
        final String tag1 = ((String) tag1Out[0]).intern();
        final int message1Length = 35 - View.MeasureSpec.makeMeasureSpec(0, 0);
        final char message1Key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
        final int message1Offset = 1164 - TextUtils.indexOf("", '0', 0);
        final Object[] message1Out = new Object[1];
        decodeString(message1Length, message1Key, message1Offset, message1Out);
        logger1.log(level, tag1, ((String) message1Out[0]).intern());

        final ILogger logger2 = modulesObj.getLogger();
        final float scrollFriction = ViewConfiguration.getScrollFriction();
        final int tag2Length = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 9;
        final char tag2Key = (char) TextUtils.indexOf("", "", 0);
        final int tag2Offset = 198 - ExpandableListView.getPackedPositionGroup(0L);
        final Object[] tag2Out = new Object[1];
        decodeString(tag2Length, tag2Key, tag2Offset, tag2Out);
        final String tag2 = ((String) tag2Out[0]).intern();
        final int message2Length = ImageFormat.getBitsPerPixel(0) + 33;
        final long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        final char message2Key = (char) ((packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 34137);
        final long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        final int message2Offset = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1199;
        final Object[] message2Out = new Object[1];
        decodeString(message2Length, message2Key, message2Offset, message2Out);
        logger2.log(level, tag2, ((String) message2Out[0]).intern());
    }

    /**
     * Sends the proximity-check verify with command code 0xFD and checks the card's reply. Both
     * MACs are computed over the same fields: an EV1 value to send and an EV2 value to expect.
     * Only the leading byte differs, 0xFD versus 0x90.
     */
    private void verifyPC(final IKeyData newKey)
    {
        // Stays null when a session is already authenticated. In that case the key in use is left
        // untouched.
        IKeyData oldKey = null;

        // Without an authenticated session, newKey is swapped in as sessionKey so generateCMACAES
        // uses it. It is put back only on the success paths below.
        if (!mIsAuthenticated)
        {
            oldKey = sessionKey;
            sessionKey = newKey;
        }
        // Start the input with the command code.
        byte[] divseed = mUtility.toByteArray((byte) 0xFD);

        // Layout: 0xFD, then optionAndPubRespTime, then pps1 or actBitRate (at most one, pps1
        // winning), then chalRespBuffer.
        divseed = mUtility.concat(divseed, optionAndPubRespTime);

        // Checking whether PPS1 or an actual bit rate was used during Auth
        if (isPPS1Present)
        {
            // Flags are not cleared here. The second MAC must see the same choice, so they are
            // cleared only after that MAC's input is built.
            divseed = mUtility.append(divseed, pps1);
        }
        else if (isActBitRatePresent)
        {
            divseed = mUtility.append(divseed, actBitRate);
        }

        // the Challenge Response
        divseed = mUtility.concat(divseed, chalRespBuffer);

        // The IV is reset to 16 zero bytes before each MAC. Leftover chaining from an earlier
        // command would otherwise change the result.
        mIV = new byte[16];
        Arrays.fill(mIV, (byte) 0x00);
        // Generate the CMAC.
        byte[] cmac = super.generateCMACAES(divseed);
        branchParity = (branchCounter + 115) % 128;

        // Take the Odd number Index Bytes from the generated CMAC
        for (int i = 1, j = 0; i < 16; i += 2, j++)
        {
            // The copy is in place and safe because j is always below i. For example, j=3 takes
            // i=7, so bytes 1,3,...,15 end up in positions 0..7.
            cmac[j] = cmac[i];
        }

        // Get only the half of the above generated CMAC.
        final byte[] expRespEV1 = Arrays.copyOfRange(cmac, 0, 8);

        // Expected PICC response
        divseed = mUtility.toByteArray((byte) 0x90);

        // Same fields as the first MAC but led by 0x90. The card's reply is compared against this
        // one.
        divseed = mUtility.concat(divseed, optionAndPubRespTime); //append The Pcd Receive buffer

        if (isPPS1Present)
        {
            branchParity = (branchCounter + 105) % 128;
            divseed = mUtility.append(divseed, pps1);
            // Cleared after the second use. The next proximity check must set the flag again.
            isPPS1Present = false;
        }
        else if (isActBitRatePresent)
        {
            divseed = mUtility.append(divseed, actBitRate);
            isActBitRatePresent = false;
        }

        divseed = mUtility.concat(divseed, chalRespBuffer);

        mIV = new byte[16];
        Arrays.fill(mIV, (byte) 0x00);

        cmac = super.generateCMACAES(divseed);
        // Same odd-byte reduction as above, giving the 8 bytes the card should return.
        for (int i = 1, j = 0; i < 16; i += 2, j++)
        {
            cmac[j] = cmac[i];
            branchCounter = (branchParity + 95) % 128;
        }
        final byte[] expRespEV2 = Arrays.copyOfRange(cmac, 0, 8);

        // Prepare the Command to get the Res.
        final DESFireCommand command = new DESFireCommand(
                (byte) 0xFD,
                null,
                expRespEV1,
                IDESFireEV1.CommunicationType.Plain,
                mCmdSet);

        // Send the Command and get the Tag Response.
        final DESFireResponse response = new DESFireResponse(IDESFireEV1.CommunicationType.Plain,
                mCmdSet);
        // expRespEV1 is sent as data with no header, in plain mode.
        transceive(command, response);

        // Verify for the expected sw1 and sw2 values
        invalidPCResponse(
                response.getData(),
                (byte) 0xFD,
                response.mSW1,
                response.mSW2);

        // Arrays.copyOfRange below pads with zeros when respData is shorter than the range end. It
        // throws if the start is past the end of respData.
        byte[] respData = response.getData();

        switch (mCmdSet)
        {
            // In ISO mode the expected 8 bytes start at index 0 of the response data.
            case ISO:
                // Verify the PICC Response
                if (!Arrays.equals(expRespEV2, Arrays.copyOfRange(respData, 0, 8)))
                {
                    final int errorLength = Color.red(0) + 24;
                    final char errorKey = (char) TextUtils.getTrimmedLength("");
                    final long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    final int errorOffset = 3323 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    final Object[] errorOut = new Object[1];
                    decodeString(errorLength, errorKey, errorOffset, errorOut);
                    throw new PICCException(((String) errorOut[0]).intern());
                }

                {
                    final ILogger logger = modulesObj.getLogger();
                    final int tagLength = (ViewConfiguration.getEdgeSlop() >> 16) + 10;
                    final char tagKey = (char) KeyEvent.normalizeMetaState(0);
                    final float length = PointF.length(0.0F, 0.0F);
                    final int tagOffset = 198 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                    final Object[] tagOut = new Object[1];
                    decodeString(tagLength, tagKey, tagOffset, tagOut);
                    final String tag = ((String) tagOut[0]).intern();
                    final int messageLength = 32 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    final char messageKey = (char) ((android.os.Process.myTid() >> 22) + 21661);
                    final int messageOffset = 3346 - (KeyEvent.getMaxKeyCode() >> 16);
                    final Object[] messageOut = new Object[1];
                    decodeString(messageLength, messageKey, messageOffset, messageOut);
                    logger.log(ILogger.LogLevel.DEBUG, tag, ((String) messageOut[0]).intern());
                }

                // Restores the key swapped in above. This only happens when no session was
                // authenticated on entry.
                if (oldKey != null)
                {
                    final int parity = branchParity + 71;
                    branchCounter = parity % 128;
                    sessionKey = oldKey;
                    if (parity % 2 == 0)
                    {
                        throw null;
                    }
                }
                break;

            // In native mode the match starts at index 1, so bytes 1..8 are compared and byte 0 is
            // skipped.
            case Native:
                // expected PICC Response
                if (Arrays.equals(expRespEV2, Arrays.copyOfRange(respData, 1, 9)))
                {
                    final ILogger logger = modulesObj.getLogger();
                    final int tagLength = TextUtils.indexOf("", "", 0, 0) + 10;
                    final char tagKey = (char) Color.red(0);
                    final int tagOffset = Color.green(0) + 198;
                    final Object[] tagOut = new Object[1];
                    decodeString(tagLength, tagKey, tagOffset, tagOut);
                    final String tag = ((String) tagOut[0]).intern();
                    final int messageLength = 32 - View.getDefaultSize(0, 0);
                    final char messageKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 21662);
                    final int messageOffset = (ViewConfiguration.getTouchSlop() >> 8) + 3346;
                    final Object[] messageOut = new Object[1];
                    decodeString(messageLength, messageKey, messageOffset, messageOut);
                    logger.log(ILogger.LogLevel.DEBUG, tag, ((String) messageOut[0]).intern());

                    // As in the ISO branch, the original session key is restored only after a
                    // match.
                    if (oldKey != null)
                    {
                        final int parity = branchCounter + 101;
                        branchParity = parity % 128;
                        sessionKey = oldKey;
                        if (parity % 2 != 0)
                        {
                            throw null;
                        }
                    }
                }
                else
                {
                    final int errorLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 24;
                    final char errorKey = (char) View.resolveSizeAndState(0, 0, 0);
                    final int errorOffset = 3322 - Drawable.resolveOpacity(0, 0);
                    final Object[] errorOut = new Object[1];
                    decodeString(errorLength, errorKey, errorOffset, errorOut);
                    throw new PICCException(((String) errorOut[0]).intern());
                }
                break;
        }
    }

    // Low level Read Functions

    private void verifyReadRecordsParameters(
            final int fileNo,
            final int offset,
            final int numOfRecords
    )
    {
        //FileNo: Shall be in between 0x00 to 0x1F
        if ((fileNo & 0x7F) > 0x1F)
        {
            // Reached when the low seven bits exceed 0x1F. Bit 7 is masked off first, so 0x9F
            // passes as 0x1F while 0x20 fails.
            final int messageLength = 63 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            final char messageKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
            final int messageOffset = 3937 - android.os.Process.getGidForName("");
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }

        //Offset: Shall not be negative
        if (offset < 0)
        {
            // Zero is accepted; only negative offsets are rejected.
            final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            final int messageLength = 28 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            final char messageKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 32447);
            final int messageOffset = 4049 - Color.argb(0, 0, 0, 0);
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        int counter = branchCounter;
        final int parity = counter + 117;
        branchParity = parity % 128;
        if (parity % 2 != 0)
        {
            int trap = 65 / 0;
        }
        //Length: Size of data to read - numOfRecords
        if (numOfRecords < 0)
        {
            // Zero records is accepted. This uses the same message inputs as the offset check, so
            // both errors read alike.
            final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            final int messageLength = 28 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            final char messageKey = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 32447);
            final int messageOffset = 4049 - Color.argb(0, 0, 0, 0);
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        counter += 43;
        branchParity = counter % 128;
        if (counter % 2 != 0)
        {
            throw null;
        }
    }

    // WriteRecord
    private void verifyWriteRecordParameters(
            final byte[] data,
            final int fileNo,
            final int offset
    )
    {
        int counter = (branchCounter + 83) % 128;
        branchParity = counter;
        //Data: Shall not be null and not of size 0 bytes.
        if (data == null)
        {
            // Null is checked before length, since data.length on null would throw a
            // NullPointerException instead of a UsageException.
            final int messageLength = Color.rgb(0, 0, 0) + 16777239;
            final char messageKey = (char) (12069 - TextUtils.lastIndexOf("", '0', 0));
            final int messageOffset = 3875 - MotionEvent.axisFromString("");
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        // Empty arrays are rejected separately from null, with their own message.
        if (data.length == 0)
        {
            final int messageLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 39;
            final char messageKey = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
            final int messageOffset = 3899 - (android.os.Process.myPid() >> 22);
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        //FileNo: Shall be in between 0x00 to 0x1F
        if ((fileNo & 0x7F) > 0x1F)
        {
            // Same 0x7F mask as the read check, so bit 7 of fileNo is ignored here too.
            final int messageLength = 63 - TextUtils.indexOf("", "", 0);
            final char messageKey = (char) View.getDefaultSize(0, 0);
            final int messageOffset = 3938 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        //Offset: Shall not be negative
        if (offset < 0)
        {
            // Zero offset is valid; negative values throw.
            final float maxVolume = AudioTrack.getMaxVolume();
            final int messageLength = 49 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            final char messageKey = (char) (ViewConfiguration.getTouchSlop() >> 8);
            final int messageOffset = 4001 - (ViewConfiguration.getTouchSlop() >> 8);
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new UsageException(((String) messageOut[0]).intern());
        }
        counter += 93;
        branchCounter = counter % 128;
    }

    // Writes the data with automatic communication mode selection using the
    // file settings.
    private void writeDataHelper(final int fileNo, final int offset, final byte[] data)
    {
        final int parity = branchCounter + 105;
        branchParity = parity % 128;
        // Settings are read from the card, so every call costs an extra round trip before the
        // write.
        DESFireEV3File.EV3FileSettings newfsObj = null;
        try
        {
            newfsObj = getDESFireEV3FileSettings(fileNo);
            if (parity % 2 != 0)
            {
                int trap = 9 / 0;
            }

            // A missing settings object stops the write before any data is sent.
            if (newfsObj == null)
            {
                final int messageLength = 28 - TextUtils.indexOf("", '0');
                final float maxVolume = AudioTrack.getMaxVolume();
                final char messageKey = (char) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                final int messageOffset = (android.os.Process.myPid() >> 22) + 622;
                final Object[] messageOut = new Object[1];
                decodeString(messageLength, messageKey, messageOffset, messageOut);
                throw new UsageException(((String) messageOut[0]).intern());
            }

            // check for data file.
            if ((newfsObj.type == DESFireEV3File.EV3FileType.DataBackup) || (newfsObj.type == DESFireEV3File.EV3FileType.DataStandard))
            {

                // Only standard and backup data files accept this write. The communication mode
                // comes from the file's own settings, together with byte 0x3D.
                writeData(fileNo, offset, data, getCorrectCommunicationSettingsApplied(
                        newfsObj,
                        (byte) 0x3D));
            }
            else
            {
                // Any other file type, such as value or record files, is rejected before writing.
                final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                final int messageLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 42;
                final char messageKey = (char) (52189 - Color.blue(0));
                final int messageOffset = (byte) KeyEvent.getModifierMetaStateMask() + 652;
                final Object[] messageOut = new Object[1];
                decodeString(messageLength, messageKey, messageOffset, messageOut);
                throw new UsageException(((String) messageOut[0]).intern());
            }
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            // Only index errors are mapped here, whether from reading settings or from writeData.
            // They are rethrown as InvalidResponseLengthException. UsageException and other
            // exceptions pass through unchanged.
            final int messageLength = (ViewConfiguration.getTapTimeout() >> 16) + 19;
            final char messageKey = (char) (-1 - TextUtils.lastIndexOf("", '0'));
            final int messageOffset = 602 - TextUtils.lastIndexOf("", '0', 0);
            final Object[] messageOut = new Object[1];
            decodeString(messageLength, messageKey, messageOffset, messageOut);
            throw new InvalidResponseLengthException(((String) messageOut[0]).intern());
        }

        final int next = branchParity + 85;
        branchCounter = next % 128;
        if (next % 2 == 0)
        {
            throw null;
        }
    }

}
