package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ICryptoGram;
import com.ralvelor.nfclib.interfaces.IKeyData;
import com.ralvelor.nfclib.interfaces.ILogger;

/**
 * These are the EV3 card operations built on the EV2 class. Each method keeps the static flow
 * counters stepping as it runs.
 */
class DESFireEV3 extends DESFireEV2 implements IDESFireEV3 {

    // Counters stepped along the control flow; their parity picks between equivalent branches.
    private static int flowCounter = 1;
    private static int flowState;

    @Override
    public String getDeliveryType() {
        // Any other card type gets null instead of a description.
        if (getType() == CardType.DESFireEV3) {
            int step = flowCounter + 63;
            flowState = step % 128;
            int totalMemory;
            int versionFlag;
            // Both parity branches do the same work. A version byte 3 equal to 2 sets the flag
            // that adds a suffix.
            if (step % 2 != 0) {
                totalMemory = getTotalMemory();
                if (getVersion()[3] != 2) {
                    versionFlag = 0;
                } else {
                    versionFlag = 1;
                }
            } else {
                totalMemory = getTotalMemory();
                if (getVersion()[3] != 2) {
                    versionFlag = 0;
                } else {
                    versionFlag = 1;
                }
            }
            String suffix = "";
            // Four memory sizes have their own format strings. Any other size returns one fixed
            // string and ignores the flag.
            if (totalMemory != 2560) {
                if (totalMemory != 5120) {
                    if (totalMemory != 8192) {
                        if (totalMemory != 16384) {
                            int len = 7 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            char key = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 155;
                            Object[] out = new Object[1];
                            // decodeString writes its result into out[0]. Every decoded string is
                            // interned before use.
                            decodeString(len, key, offset, out);
                            return ((String) out[0]).intern();
                        }
                        int len = View.getDefaultSize(0, 0) + 10;
                        char key = (char) (Drawable.resolveOpacity(0, 0) + 54795);
                        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 145;
                        Object[] out = new Object[1];
                        decodeString(len, key, offset, out);
                        String format = ((String) out[0]).intern();
                        // This is the same test as versionFlag != 0. A flag of 1 gives 0, which
                        // differs from 1.
                        if ((versionFlag ^ 1) != 1) {
                            int suffixLen = 1 - (KeyEvent.getMaxKeyCode() >> 16);
                            char suffixKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            float length = PointF.length(0.0F, 0.0F);
                            int suffixOffset = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 124;
                            Object[] suffixOut = new Object[1];
                            decodeString(suffixLen, suffixKey, suffixOffset, suffixOut);
                            suffix = ((String) suffixOut[0]).intern();
                        }
                        // The suffix stays empty when the flag is 0, so the format still receives
                        // an argument.
                        return String.format(format, suffix);
                    }
                    int len = TextUtils.lastIndexOf("", '0', 0) + 11;
                    char key = (char) KeyEvent.keyCodeFromString("");
                    int offset = 134 - TextUtils.indexOf("", '0', 0, 0);
                    Object[] out = new Object[1];
                    decodeString(len, key, offset, out);
                    String format = ((String) out[0]).intern();
                    if (versionFlag != 0) {
                        int suffixLen = -16777215 - Color.rgb(0, 0, 0);
                        char suffixKey = (char) View.resolveSizeAndState(0, 0, 0);
                        int suffixOffset = 124 - KeyEvent.getDeadChar(0, 0);
                        Object[] suffixOut = new Object[1];
                        decodeString(suffixLen, suffixKey, suffixOffset, suffixOut);
                        suffix = ((String) suffixOut[0]).intern();
                    }
                    return String.format(format, suffix);
                }
                int len = ImageFormat.getBitsPerPixel(0) + 11;
                char key = (char) (Color.rgb(0, 0, 0) + 16777216);
                int offset = KeyEvent.keyCodeFromString("") + 125;
                Object[] out = new Object[1];
                decodeString(len, key, offset, out);
                String format = ((String) out[0]).intern();
                if (versionFlag != 0) {
                    int suffixStep = flowCounter + 39;
                    flowState = suffixStep % 128;
                    if (suffixStep % 2 != 0) {
                        int suffixLen = Color.blue(1);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char suffixKey = (char) ((zoomControlsTimeout < 1L ? -1 : zoomControlsTimeout == 1L ? 0 : 1) * -1);
                        int suffixOffset = 15 - (ViewConfiguration.getPressedStateDuration() - 53);
                        Object[] suffixOut = new Object[1];
                        decodeString(suffixLen, suffixKey, suffixOffset, suffixOut);
                        suffix = ((String) suffixOut[0]).intern();
                    } else {
                        int suffixLen = 1 - Color.blue(0);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        char suffixKey = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1);
                        int suffixOffset = (ViewConfiguration.getPressedStateDuration() >> 16) + 124;
                        Object[] suffixOut = new Object[1];
                        decodeString(suffixLen, suffixKey, suffixOffset, suffixOut);
                        suffix = ((String) suffixOut[0]).intern();
                    }
                } else {
                    flowState = (flowCounter + 89) % 128;
                }
                return String.format(format, suffix);
            }
            int len = 10 - View.MeasureSpec.getSize(0);
            char key = (char) (ImageFormat.getBitsPerPixel(0) + 1);
            int offset = 114 - View.getDefaultSize(0, 0);
            Object[] out = new Object[1];
            decodeString(len, key, offset, out);
            String format = ((String) out[0]).intern();
            if (versionFlag != 0) {
                flowCounter = (flowState + 43) % 128;
                int suffixLen = View.combineMeasuredStates(0, 0) + 1;
                char suffixKey = (char) ExpandableListView.getPackedPositionType(0L);
                int suffixOffset = 124 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                Object[] suffixOut = new Object[1];
                decodeString(suffixLen, suffixKey, suffixOffset, suffixOut);
                suffix = ((String) suffixOut[0]).intern();
            } else {
                flowCounter = (flowState + 77) % 128;
            }
            return String.format(format, suffix);
        }
        return null;
    }

    @Override
    public IKeyData getDerivedNXPDAMKey(IKeyData nxpKey, byte[] uid) {
        flowState = (flowCounter + 91) % 128;
        // The UID is checked before any SV1 bytes are built, so a rejected UID never reaches the
        // cipher.
        ParameterValidator.validateUIDForNXPDAMKeyDerivation(uid);
        // SV1 is 0x01, then the UID, then 0x80, then 23 zero bytes. With a 7-byte UID that is 1 +
        // 7 + 1 + 23 = 32 bytes, which is two whole AES blocks.
        byte[] sv1 = mUtility.concat(new byte[]{0x01}, uid, new byte[]{(byte) 0x80},
                new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        // This holds the padded SV1, not a key. Method 1 adds zeros only up to a block multiple,
        // so a 32-byte input passes through unchanged.
        byte[] derivedSessionKey = getmCbcAESCryptogram().pad(sv1, ICryptoGram.PaddingMethod.ISO9797_M1, 0);
        // This is CBC encryption under the given key with a zero 16-byte IV. The same UID and key
        // always give the same derived key.
        byte[] cipherData = getmCbcAESCryptogram().encrypt(nxpKey, derivedSessionKey,
                new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        IKeyData derivedKey = getmCbcAESCryptogram().toKeyData(cipherData);
        flowCounter = (flowState + 87) % 128;
        return derivedKey;
    }

    @Override
    public String getFABIdentifier() {
        int step = flowState + 31;
        flowCounter = step % 128;
        versionCheck: {
            byte[] versionArray;
            // Counter parity decides whether version byte 8 or version byte 11 is tested. When the
            // tested byte is zero, the result comes from version byte 26 alone and no command is
            // sent.
            if (step % 2 == 0) {
                versionArray = getVersion();
                if (versionArray[8] != 0) {
                    break versionCheck;
                }
            } else {
                versionArray = getVersion();
                if (versionArray[11] != 0) {
                    break versionCheck;
                }
            }
            // ~0x7f is 0xFFFFFF80, so this tests only the top bit of version byte 26. A stored
            // 0x80 or 0xFF sign-extends and masks to -128, while 0x7F masks to 0.
            if ((versionArray[26] & ~0x7f) == -128) {
                float length = PointF.length(0.0F, 0.0F);
                int len = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 21;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char key = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 41456);
                int offset = Color.alpha(0) + 4078;
                Object[] out = new Object[1];
                decodeString(len, key, offset, out);
                return ((String) out[0]).intern();
            }
            int len = 21 - KeyEvent.getDeadChar(0, 0);
            char key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4099;
            Object[] out = new Object[1];
            decodeString(len, key, offset, out);
            return ((String) out[0]).intern();
        }
        // This is reached only when the tested version byte is nonzero. It sends command 0x60 with
        // the single data byte 0x01 in Plain mode.
        unknownResponse: {
            lengthError: {
                try {
                    byte[] FabIDcmd = {0x01};
                    IDESFireEV1.CommunicationType commType = IDESFireEV1.CommunicationType.Plain;
                    DESFireCommand cmd = new DESFireCommand((byte) 0x60, FabIDcmd, commType, getCommandSet());
                    DESFireResponse fabIdresp = new DESFireResponse(commType, getCommandSet());
                    transceive(cmd, fabIdresp);
                    fabIdresp.invalidResponse();
                    byte[] getFABIdentifierBytes = fabIdresp.getData();
                    ILogger logger = modulesObj.getLogger();
                    ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    int tagLen = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 9;
                    char tagKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                    int tagOffset = 198 - View.combineMeasuredStates(0, 0);
                    Object[] tagOut = new Object[1];
                    decodeString(tagLen, tagKey, tagOffset, tagOut);
                    String tag = ((String) tagOut[0]).intern();
                    StringBuilder builder = new StringBuilder();
                    int prefixLen = ExpandableListView.getPackedPositionGroup(0L) + 36;
                    char prefixKey = (char) (14258 - TextUtils.indexOf("", '0', 0, 0));
                    int prefixOffset = 4120 - (ViewConfiguration.getLongPressTimeout() >> 16);
                    Object[] prefixOut = new Object[1];
                    decodeString(prefixLen, prefixKey, prefixOffset, prefixOut);
                    logger.log(level, tag, builder.append(((String) prefixOut[0]).intern())
                            .append(mUtility.dumpBytes(getFABIdentifierBytes)).toString());
                    // Only the last response byte is inspected, and 0x7a returns a fixed string at
                    // once. An empty response makes the index -1, which throws
                    // ArrayIndexOutOfBoundsException and ends as InvalidResponseLengthException.
                    if (getFABIdentifierBytes[getFABIdentifierBytes.length - 1] == 0x7a) {
                        int len = (android.os.Process.myTid() >> 22) + 21;
                        char key = (char) (android.os.Process.myPid() >> 22);
                        int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 4099;
                        Object[] out = new Object[1];
                        decodeString(len, key, offset, out);
                        return ((String) out[0]).intern();
                    }
                    // A last byte of 0x32 goes on to the string chosen below. Any other value
                    // leaves the labelled block and returns the string at the end of the method.
                    if (getFABIdentifierBytes[getFABIdentifierBytes.length - 1] != 0x32) {
                        break unknownResponse;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    break lengthError;
                }
                int regionStep = flowCounter + 13;
                flowState = regionStep % 128;
                int parity = regionStep % 2;
                // An index error raised while building this result is also reported as a response
                // length error.
                try {
                    if (parity != 0) {
                        // Java uses only the low five bits of an int shift count, so a shift by 65
                        // acts as a shift by 1.
                        int len = 7 % (ViewConfiguration.getTapTimeout() << 65);
                        char key = (char) (41457 % (KeyEvent.getMaxKeyCode() - 107));
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int offset = (packedPositionForChild < 1L ? -1 : packedPositionForChild == 1L ? 0 : 1) * 19109;
                        Object[] out = new Object[1];
                        decodeString(len, key, offset, out);
                        return ((String) out[0]).intern();
                    }
                    int len = 21 - (ViewConfiguration.getTapTimeout() >> 16);
                    char key = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 41457);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int offset = 4077 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeString(len, key, offset, out);
                    return ((String) out[0]).intern();
                } catch (ArrayIndexOutOfBoundsException e) {
                    // reported as a response length error below
                }
            }
            // This is reached from an index error in either try block.
            int len = TextUtils.getCapsMode("", 0, 0) + 19;
            char key = (char) TextUtils.indexOf("", "", 0, 0);
            int offset = TextUtils.getTrimmedLength("") + 603;
            Object[] out = new Object[1];
            decodeString(len, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        // This string covers a last response byte other than 0x7a or 0x32.
        int len = 7 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        char key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int offset = 155 - TextUtils.indexOf("", "");
        Object[] out = new Object[1];
        decodeString(len, key, offset, out);
        return ((String) out[0]).intern();
    }

    @Override
    public byte[] getFileCounters(int fileNumber) {
        ILogger logger = modulesObj.getLogger();
        ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
        int tagLen = 10 - Gravity.getAbsoluteGravity(0, 0);
        char tagKey = (char) (-1 - MotionEvent.axisFromString(""));
        int tagOffset = 198 - View.MeasureSpec.getMode(0);
        Object[] tagOut = new Object[1];
        decodeString(tagLen, tagKey, tagOffset, tagOut);
        String tag = ((String) tagOut[0]).intern();
        StringBuilder builder = new StringBuilder();
        int prefixLen = 37 - Color.argb(0, 0, 0, 0);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char prefixKey = (char) (3000 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        int prefixOffset = 2936 - TextUtils.lastIndexOf("", '0');
        Object[] prefixOut = new Object[1];
        decodeString(prefixLen, prefixKey, prefixOffset, prefixOut);
        logger.log(level, tag, builder.append(((String) prefixOut[0]).intern()).append(fileNumber).toString());
        byte cmdCode = (byte) 0xF6;
        // The mode starts from the per-command setting for 0xF6 and may be lowered to Plain below.
        IDESFireEV1.CommunicationType commType = getCommandCommunicationMode(cmdCode);

        DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3FileSettings(fileNumber);
        // Only standard data files are accepted here. Any other file type throws UsageException
        // before command 0xF6 is sent.
        if (fileSettings.type != DESFireEV3File.EV3FileType.DataStandard) {
            int len = 41 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char key = (char) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 24348);
            int offset = 2974 - KeyEvent.keyCodeFromString("");
            Object[] out = new Object[1];
            decodeString(len, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new UsageException(message);
        }
        // The cast relies on the DataStandard check above.
        DESFireEV3File.StdEV3DataFileSettings stdFileSettings = (DESFireEV3File.StdEV3DataFileSettings) fileSettings;
        byte[] sdmAR = stdFileSettings.getSdmAccessRights();

        if (sdmAR != null)
        {
            // The byte is sign-extended before the shift, so the 0x0F mask is what keeps just the
            // high nibble. A stored 0xE3 shifts to -2 and masks to 0x0E.
            byte writeRight = (byte) ((sdmAR[1] >> 4) & 0x0F);
            byte readRight = (byte) (sdmAR[0] & 0x0F);

            // An SDM access value of 0x0E in either nibble drops the command to Plain, but only
            // before EV2 authentication. A null rights array keeps the mode from
            // getCommandCommunicationMode.
            if (writeRight == 0x0E || readRight == 0x0E)
            {
                if (!mIsEv2Authenticated)
                    commType = IDESFireEV1.CommunicationType.Plain;
            }
        }

        byte[] cmd = {(byte) fileNumber};
        DESFireCommand getFName = new DESFireCommand(cmdCode, cmd, commType, getCommandSet());
        // The command above already holds the earlier mode. From here only the response changes,
        // and it is read as Enciphered whenever mIsAuthenticated is set.
        commType = mIsAuthenticated ? IDESFireEV1.CommunicationType.Enciphered : commType;
        DESFireResponse fNameResp = new DESFireResponse(commType, getCommandSet());
        transceive(getFName, fNameResp);
        // The data is taken before the status check and is returned unchanged after logging.
        byte[] counters = fNameResp.getData();
        fNameResp.invalidResponse();
        ILogger responseLogger = modulesObj.getLogger();
        int responseTagLen = 10 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        long uptimeMillis = SystemClock.uptimeMillis();
        char responseTagKey = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        int responseTagOffset = TextUtils.getTrimmedLength("") + 198;
        Object[] responseTagOut = new Object[1];
        decodeString(responseTagLen, responseTagKey, responseTagOffset, responseTagOut);
        String responseTag = ((String) responseTagOut[0]).intern();
        StringBuilder responseBuilder = new StringBuilder();
        int responsePrefixLen = 23 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        char responsePrefixKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        int responsePrefixOffset = 3014 - android.os.Process.getGidForName("");
        Object[] responsePrefixOut = new Object[1];
        decodeString(responsePrefixLen, responsePrefixKey, responsePrefixOffset, responsePrefixOut);
        responseLogger.log(level, responseTag, responseBuilder.append(((String) responsePrefixOut[0]).intern())
                .append(CustomModules.getUtility().dumpBytes(counters)).toString());

        return counters;
    }

    @Override
    public DESFireFile.FileSettings getFileSettings(int fileNo) {
        int len = 74 - Color.argb(0, 0, 0, 0);
        char key = (char) (54376 - TextUtils.getOffsetBefore("", 0));
        int offset = 949 - TextUtils.indexOf("", '0', 0);
        Object[] out = new Object[1];
        decodeString(len, key, offset, out);
        String message = ((String) out[0]).intern();
        throw new UsageException(message);
    }

    @Override
    public EV1KeySettings getKeySettings() {
        EV1KeySettings evKeySetting;
        try {
            byte cmdCode = (byte) 0x45;
            IDESFireEV1.CommunicationType commType = getCommandCommunicationMode(cmdCode);
            DESFireCommand getKeySetting_cmd = new DESFireCommand(cmdCode, commType, getCommandSet());
            // The response mode is fetched again for the same command code, so it matches the
            // command mode.
            commType = getCommandCommunicationMode(cmdCode);
            DESFireResponse keySettingResp = new DESFireResponse(commType, getCommandSet());
            transceive(getKeySetting_cmd, keySettingResp);
            DESFireUtil.invalidResponse(keySettingResp);

            byte[] keySettingBytes = keySettingResp.getData();

            ILogger logger = modulesObj.getLogger();
            ILogger.LogLevel level = ILogger.LogLevel.DEBUG;
            int tagLen = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 10;
            char tagKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
            int tagOffset = View.resolveSize(0, 0) + 198;
            Object[] tagOut = new Object[1];
            decodeString(tagLen, tagKey, tagOffset, tagOut);
            String tag = ((String) tagOut[0]).intern();
            StringBuilder builder = new StringBuilder();
            int prefixLen = 22 - View.MeasureSpec.getMode(0);
            char prefixKey = (char) (46221 - View.MeasureSpec.getMode(0));
            int prefixOffset = ExpandableListView.getPackedPositionGroup(0L) + 3125;
            Object[] prefixOut = new Object[1];
            decodeString(prefixLen, prefixKey, prefixOffset, prefixOut);
            logger.log(level, tag, builder.append(((String) prefixOut[0]).intern())
                    .append(mUtility.dumpBytes(keySettingBytes)).toString());

            // With application 0 selected, only the first response byte builds PICC key settings.
            // Any other application passes the whole response on.
            if (mSelectedApplication == 0) {
                return new EV3PICCKeySettings(keySettingBytes[0]);
            }
            evKeySetting = EV3ApplicationKeySettings.createEV3ApplicationKeySettings(keySettingBytes);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            int len = 18 - TextUtils.indexOf("", '0', 0);
            char key = (char) (48 - AndroidCharacter.getMirror('0'));
            int offset = 603 - KeyEvent.getDeadChar(0, 0);
            Object[] out = new Object[1];
            decodeString(len, key, offset, out);
            String message = ((String) out[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        int step = flowState + 27;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return evKeySetting;
    }
}
