package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;

// Static validation helpers that check settings and arguments and throw a UsageException
// built from a decoded message.
class ParameterValidator {

    // Counters stepped by every check; their parity selects the trap branches.
    private static int cursor = 1;
    private static int sequence = 0;

    /**
     * Accepts only non-null settings whose communication mode is known and whose file type is
     * RECORD_FILE. Each failure throws a UsageException, and the checks run in that order.
     */
    static void validateFileSettingsForRecordFile(MFPDESFireFile.FileSettings fileSettings) {
        int counter = cursor + 77;
        // Every counter update is taken modulo 128, so both fields stay within 0 to 127.
        sequence = counter % 128;
        invalid: {
            if (counter % 2 != 0) {
                int trap = 85 / 0;
                if (fileSettings == null) {
                    break invalid;
                }
            } else if (fileSettings == null) {
                break invalid;
            }
            // A communication mode of Unknown is rejected before the file type is looked at.
            if (fileSettings.getCommunicationMode() != MFPCard.CommunicationMode.Unknown) {
                MFPDESFireFile.FileType fileType = fileSettings.getFileType();
                MFPDESFireFile.FileType expected = MFPDESFireFile.FileType.RECORD_FILE;
                if (fileType == expected) {
                    int next = cursor + 121;
                    sequence = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return;
                }
                // For a wrong type, the message is the decoded text followed by the expected type,
                // RECORD_FILE.
                StringBuilder builder = new StringBuilder();
                int length = TextUtils.lastIndexOf("", '0') + 21;
                int offset = Gravity.getAbsoluteGravity(0, 0) + 1052;
                char key = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 41588);
                Object[] result = new Object[1];
                // decodeMessage returns its string through the one-element array. Every message in
                // this class is built the same way.
                decodeMessage(length, offset, key, result);
                String message = builder.append(((String) result[0]).intern()).append(expected).toString();
                throw new UsageException(message);
            }
            // The framework calls here return fixed values for zero or empty arguments, so length,
            // offset and key are constants. For example, View.resolveSize(0, 0) and
            // MeasureSpec.getMode(0) are both 0, which gives a length of 54 and an offset of 998.
            int length = 54 - View.resolveSize(0, 0);
            int offset = View.MeasureSpec.getMode(0) + 998;
            char key = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            Object[] result = new Object[1];
            decodeMessage(length, offset, key, result);
            String message = ((String) result[0]).intern();
            throw new UsageException(message);
        }
        // Reached only when fileSettings is null.
        int length = 35 - View.MeasureSpec.getSize(0);
        int offset = 963 - ExpandableListView.getPackedPositionGroup(0L);
        char key = (char) (6663 - View.MeasureSpec.getSize(0));
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Passes only when the flag is true. A false flag throws a UsageException.
     */
    static void validateForRestoreSourceFileNo (boolean mIsRestorable) {
        int counter = (cursor + 49) % 128;
        sequence = counter;
        if (mIsRestorable) {
            counter += 55;
            cursor = counter % 128;
            return;
        }
        int length = TextUtils.indexOf("", "", 0, 0) + 68;
        int offset = 4383 - (ViewConfiguration.getLongPressTimeout() >> 16);
        char key = (char) View.getDefaultSize(0, 0);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Null settings throw. Settings of any type other than DataStandard pass unchecked. For a
     * DataStandard file with SDM enabled, every offset that the SDM access rights make relevant
     * must be exactly 3 bytes long.
     */
    static void validateFileSettingsForDESFireEV3C(DESFireEV3CFile.EV3CFileSettings fileSettings) {
        if (fileSettings != null) {
            if (fileSettings.type == DESFireEV3File.EV3FileType.DataStandard) {
                sequence = (cursor + 23) % 128;
                // A DataStandard type is taken to mean the object is a StdEV3CDataFileSettings.
                // Any other class carrying that type fails this cast with a ClassCastException.
                DESFireEV3CFile.EV3CDataFileSettings settings = (DESFireEV3CFile.StdEV3CDataFileSettings) fileSettings;
                // With SDM disabled, the method returns at the end without reading any SDM field.
                if (settings.isSDMEnabled()) {
                    if (settings.getSdmAccessRights() != null) {
                        int counter = sequence + 109;
                        cursor = counter % 128;
                        // SDM access rights must be present and exactly 2 bytes. Null or any other
                        // length falls through to the UsageException after this block.
                        if (counter % 2 == 0 ? settings.getSdmAccessRights().length == 2
                                : settings.getSdmAccessRights().length == 2) {
                            // validate SDMMetaRead which is the upper nibble of sdm access rights byte 1
                            final byte meta = (byte) (settings.getSdmAccessRights()[1] >> 4 & 0x0F);
                            // The mask after the shift removes sign extension, so meta is always 0
                            // to 15. For example, byte 1 of 0xE3 is -29, shifts to -2 and masks to
                            // 14. Meta 14 with UID mirroring enabled requires a 3-byte UID offset.
                            if (meta == 14 && settings.isUIDMirroringEnabled()
                                    && (settings.getUidOffset() == null || settings.getUidOffset().length != 3)) {
                                int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 50;
                                int offset = ExpandableListView.getPackedPositionChild(0L) + 2671;
                                float maxVolume = AudioTrack.getMaxVolume();
                                char key = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 24865);
                                Object[] result = new Object[1];
                                decodeMessage(length, offset, key, result);
                                String message = ((String) result[0]).intern();
                                throw new UsageException(message);
                            }
                            // In the same way, meta 14 with the read counter enabled requires a
                            // 3-byte read counter offset.
                            if (meta == 14 && settings.isSDMReadCounterEnabled() && (settings.getSdmReadCounterOffset()
                                    == null || settings.getSdmReadCounterOffset().length != 3)) {
                                int length = 63 - Color.red(0);
                                int offset = 2720 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                char key = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 38091);
                                Object[] result = new Object[1];
                                decodeMessage(length, offset, key, result);
                                String message = ((String) result[0]).intern();
                                throw new UsageException(message);
                            }
                            piccCheck: {
                                // Meta values 0 to 4 require a 3-byte PICC data offset. Values 5
                                // to 15 skip this check.
                                if (meta >= 0 && meta <= 4) {
                                    cursor = (sequence + 33) % 128;
                                    if (settings.getPiccDataOffset() != null) {
                                        sequence = (cursor + 7) % 128;
                                        if (settings.getPiccDataOffset().length == 3) {
                                            break piccCheck;
                                        }
                                    }
                                    int length = 51 - Color.red(0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    int offset = 2783 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                    char key = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                    Object[] result = new Object[1];
                                    decodeMessage(length, offset, key, result);
                                    String message = ((String) result[0]).intern();
                                    throw new UsageException(message);
                                }
                            }
                            macCheck: {
                                // A lower nibble of 15 in byte 1 skips all the MAC checks below.
                                // Any other value requires a 3-byte MAC input offset.
                                if ((byte) (settings.getSdmAccessRights()[1] & 0x0F) != 15) {
                                    // validate Mac input Offset
                                    if (settings.getSdmMacInputOffset() == null
                                            || settings.getSdmMacInputOffset().length != 3) {
                                        int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 60;
                                        int offset = 2834 - View.getDefaultSize(0, 0);
                                        char key = (char) (Color.argb(0, 0, 0, 0) + 18666);
                                        Object[] result = new Object[1];
                                        decodeMessage(length, offset, key, result);
                                        String message = ((String) result[0]).intern();
                                        throw new UsageException(message);
                                    }
                                    // The encryption offset, the encryption length and the MAC
                                    // offset are checked only when file data encryption is
                                    // enabled, and each must be 3 bytes. Without encryption, the
                                    // MAC offset is not looked at.
                                    if (settings.isSDMEncryptFileDataEnabled()) {
                                        int next = cursor + 1;
                                        sequence = next % 128;
                                        if (next % 2 != 0) {
                                            settings.getSdmEncryptionOffset();
                                            throw null;
                                        }
                                        if (settings.getSdmEncryptionOffset() != null
                                                && settings.getSdmEncryptionOffset().length == 3) {
                                            // validate encryption length and mac offset
                                            if (settings.getSdmEncryptionLength() != null
                                                    && settings.getSdmEncryptionLength().length == 3) {
                                                if (settings.getSdmMacOffset() != null) {
                                                    sequence = (cursor + 7) % 128;
                                                    if (settings.getSdmMacOffset().length == 3) {
                                                        break macCheck;
                                                    }
                                                }
                                                // Reached when the encryption offset and length are
                                                // valid but the MAC offset is null or not 3 bytes.
                                                int length = 53 - TextUtils.indexOf("", '0', 0, 0);
                                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                                int offset = 3028 - (packedPositionForGroup < 0L ? -1
                                                        : packedPositionForGroup == 0L ? 0 : 1);
                                                long uptimeMillis = SystemClock.uptimeMillis();
                                                char key = (char) (33737
                                                        - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                                Object[] result = new Object[1];
                                                decodeMessage(length, offset, key, result);
                                                String message = ((String) result[0]).intern();
                                                throw new UsageException(message);
                                            }
                                            // Reached when the encryption length is null or not 3
                                            // bytes.
                                            int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 67;
                                            int offset = TextUtils.getCapsMode("", 0, 0) + 2961;
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            char key = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                                                    + 57828);
                                            Object[] result = new Object[1];
                                            decodeMessage(length, offset, key, result);
                                            String message = ((String) result[0]).intern();
                                            throw new UsageException(message);
                                        }
                                        // Reached when the encryption offset is null or not 3
                                        // bytes.
                                        int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 67;
                                        int offset = TextUtils.getCapsMode("", 0, 0) + 2894;
                                        char key = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 693);
                                        Object[] result = new Object[1];
                                        decodeMessage(length, offset, key, result);
                                        String message = ((String) result[0]).intern();
                                        throw new UsageException(message);
                                    }
                                }
                            }

                            // validate sdm ReadCounter Limit if it is enabled
                            if (settings.isSDMReadCounterLimitEnabled()) {
                                int next = sequence + 75;
                                cursor = next % 128;
                                limitCheck: {
                                    if (next % 2 == 0) {
                                        byte[] readCounterLimit = settings.getSdmReadCounterLimit();
                                        int trap = 86 / 0;
                                        if (readCounterLimit == null) {
                                            break limitCheck;
                                        }
                                    } else if (settings.getSdmReadCounterLimit() == null) {
                                        break limitCheck;
                                    }
                                    // A 3-byte limit passes. A null limit or any other length
                                    // throws below.
                                    if (settings.getSdmReadCounterLimit().length == 3) {
                                        return;
                                    }
                                }
                                int length = (ViewConfiguration.getTapTimeout() >> 16) + 62;
                                int offset = 3082 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                char key = (char) (KeyEvent.getMaxKeyCode() >> 16);
                                Object[] result = new Object[1];
                                decodeMessage(length, offset, key, result);
                                String message = ((String) result[0]).intern();
                                throw new UsageException(message);
                            }
                            // With the read counter limit disabled, the settings pass here.
                            return;
                        }
                    }
                    // Reached when SDM is enabled but the access rights are null or not exactly 2
                    // bytes.
                    int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 55;
                    int offset = TextUtils.getOffsetBefore("", 0) + 2615;
                    char key = (char) (TextUtils.indexOf("", "", 0, 0) + 51034);
                    Object[] result = new Object[1];
                    decodeMessage(length, offset, key, result);
                    String message = ((String) result[0]).intern();
                    throw new UsageException(message);
                }
            }
            return;
        }
        // Reached only when fileSettings is null.
        int length = 33 - TextUtils.indexOf("", '0', 0);
        int offset = View.MeasureSpec.getSize(0) + 2581;
        char key = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Any non-empty response passes. Null or zero-length data throws
     * InvalidResponseLengthException rather than UsageException.
     */
    static void validateGetTTStatusResponse(byte[] data) {
        if (data != null) {
            int counter = cursor;
            int next = counter + 23;
            sequence = next % 128;
            if (next % 2 != 0) {
                int dataLength = data.length;
                throw null;
            }
            if (data.length != 0) {
                counter += 71;
                sequence = counter % 128;
                if (counter % 2 != 0) {
                    int trap = 1 / 0;
                }
                return;
            }
        }
        int length = Color.blue(0) + 39;
        int offset = (KeyEvent.getMaxKeyCode() >> 16) + 3342;
        char key = (char) (13506 - (android.os.Process.myTid() >> 22));
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new InvalidResponseLengthException(message);
    }

    /**
     * The identifier must be non-null and exactly 2 bytes. Null or any other length reaches the
     * UsageException at the end.
     */
    static void validateISOFileID(byte[] ISOFileID) {
        if (ISOFileID != null) {
            int counter = sequence;
            cursor = (counter + 121) % 128;
            if (ISOFileID.length == 2) {
                if (ISOFileID == new byte[]{0, 0} && ISOFileID == new byte[]{63, 0} && ISOFileID == new byte[]{63, -1}) {
                    counter += 13;
                    cursor = counter % 128;
                    if (counter % 2 == 0) {
                        int trap = 73 / 0;
                        if (ISOFileID != new byte[]{-1, -1}) {
                            return;
                        }
                    } else if (ISOFileID != new byte[]{-1, -1}) {
                        return;
                    }
                    int length = android.os.Process.getGidForName("") + 42;
                    int offset = 3443 - TextUtils.indexOf("", '0');
                    char key = (char) (32037 - (ViewConfiguration.getPressedStateDuration() >> 16));
                    Object[] result = new Object[1];
                    decodeMessage(length, offset, key, result);
                    String message = ((String) result[0]).intern();
                    throw new UsageException(message);
                }
                return;
            }
        }
        // Reached when ISOFileID is null or not 2 bytes long.
        int length = TextUtils.lastIndexOf("", '0', 0) + 42;
        float pointLength = PointF.length(0.0F, 0.0F);
        int offset = 3444 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
        char key = (char) (Drawable.resolveOpacity(0, 0) + 32037);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Key numbers 0 to 4 inclusive pass. Because byte is signed, 0x80 to 0xFF arrive as negative
     * values and are rejected, along with 5 to 127.
     */
    static void validateGetKeyVersionKeyNumber (byte keyNo) {
        int counter = sequence + 37;
        int next = counter % 128;
        cursor = next;
        invalid: {
            if (counter % 2 == 0) {
                int trap = 6 / 0;
                if (keyNo < 0) {
                    break invalid;
                }
            } else if (keyNo < 0) {
                break invalid;
            }
            if (keyNo <= 4) {
                next += 89;
                sequence = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return;
            }
        }
        int length = 54 - (android.os.Process.myTid() >> 22);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 457;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key = (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 48245);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
   }

    /**
     * Only null is rejected. Any non-null option passes.
     */
    static void validateHardwareOptionForNull(MFPCard.HardwareOption hwOption){
        int counter = cursor + 109;
        int next = counter % 128;
        sequence = next;
        if (counter % 2 != 0) {
            throw null;
        }
        if (hwOption != null){
            next += 19;
            cursor = next % 128;
            if (next % 2 == 0) {
                int trap = 75 / 0;
            }
            return;
        }
        int length = android.os.Process.getGidForName("") + 36;
        int offset = View.getDefaultSize(0, 0) + 2546;
        char key = (char) (android.os.Process.getGidForName("") + 1);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Checked in order: newData null, then newData length 3, then newKey length 32. Each failure
     * has its own message.
     */
    static void validateGenerateMISmartAppMAC(byte[] newData, byte[] newKey) {
        int counter = sequence + 81;
        int next = counter % 128;
        cursor = next;
        invalid: {
            if (counter % 2 == 0) {
                int trap = 6 / 0;
                if (newData == null) {
                    break invalid;
                }
            } else if (newData == null) {
                break invalid;
            }
            if (newData.length == 3) {
                if (newKey.length == 32) {
                    next += 27;
                    sequence = next % 128;
                    return;
                }
                // newData is 3 bytes here, but newKey is not 32 bytes.
                int length = 36 - (byte) KeyEvent.getModifierMetaStateMask();
                int offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 3808;
                char key = (char) (1537 - (KeyEvent.getMaxKeyCode() >> 16));
                Object[] result = new Object[1];
                decodeMessage(length, offset, key, result);
                String message = ((String) result[0]).intern();
                throw new UsageException(message);
            }
            // newData is non-null but not 3 bytes.
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length = 37 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int offset = 3604 - TextUtils.indexOf("", '0', 0, 0);
            char key = (char) KeyEvent.keyCodeFromString("");
            Object[] result = new Object[1];
            decodeMessage(length, offset, key, result);
            String message = ((String) result[0]).intern();
            throw new UsageException(message);
        }
        // Reached only when newData is null.
        int length = 38 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int offset = 3769 - TextUtils.lastIndexOf("", '0', 0);
        char key = (char) (View.getDefaultSize(0, 0) + 41960);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Checked in order: newData present and 3 bytes, actKey 32 bytes, the ISO file identifier flag
     * set in newKey, isoFileID present and 2 bytes, and finally initVector. A missing ISO
     * identifier flag is itself an error.
     */
    static void validateGenerateMISmartAppMACWithISO(byte[] newData, EV3ApplicationKeySettings newKey, byte[] actKey, byte[] isoFileID, byte[] initVector) {
        int counter = cursor + 17;
        sequence = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        if (newData != null) {
            if (newData.length == 3) {
                if (actKey.length == 32) {
                    if (newKey.isIsoFileIdentifierPresent()) {
                        if (isoFileID != null) {
                            if (isoFileID.length == 2) {
                                // A null initVector passes, and so does one of 16 bytes or fewer.
                                // Only a longer vector throws.
                                if (initVector != null && initVector.length > 16) {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    int length = 54 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                    int offset = 138 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    char key = (char) TextUtils.indexOf("", "", 0, 0);
                                    Object[] result = new Object[1];
                                    decodeMessage(length, offset, key, result);
                                    String message = ((String) result[0]).intern();
                                    throw new UsageException(message);
                                }
                                sequence = (cursor + 85) % 128;
                                return;
                            }
                            // isoFileID is given but is not 2 bytes.
                            int length = 45 - Color.green(0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int offset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 3725;
                            char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 30);
                            Object[] result = new Object[1];
                            decodeMessage(length, offset, key, result);
                            String message = ((String) result[0]).intern();
                            throw new UsageException(message);
                        }
                        // Reached when the identifier flag is set but isoFileID is null.
                        int length = 35 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int offset = 3691 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        Object[] result = new Object[1];
                        decodeMessage(length, offset, key, result);
                        String message = ((String) result[0]).intern();
                        throw new UsageException(message);
                    }
                    // Reached when newKey does not have the ISO file identifier flag set.
                    int length = 66 - (ViewConfiguration.getEdgeSlop() >> 16);
                    int offset = View.MeasureSpec.makeMeasureSpec(0, 0);
                    char key = (char) View.MeasureSpec.getMode(0);
                    Object[] result = new Object[1];
                    decodeMessage(length, offset, key, result);
                    String message = ((String) result[0]).intern();
                    throw new UsageException(message);
                }
                // Reached when actKey is not 32 bytes.
                int length = 47 - (KeyEvent.getMaxKeyCode() >> 16);
                int offset = TextUtils.indexOf("", "") + 3643;
                char key = (char) (64803 - Color.green(0));
                Object[] result = new Object[1];
                decodeMessage(length, offset, key, result);
                String message = ((String) result[0]).intern();
                throw new UsageException(message);
            }
            // Reached when newData is non-null but not 3 bytes.
            int length = 38 - View.resolveSizeAndState(0, 0, 0);
            int offset = View.MeasureSpec.getSize(0) + 3605;
            char key = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
            Object[] result = new Object[1];
            decodeMessage(length, offset, key, result);
            String message = ((String) result[0]).intern();
            throw new UsageException(message);
        }
        // Reached only when newData is null.
        int length = Color.red(0) + 37;
        int offset = ExpandableListView.getPackedPositionGroup(0L) + 3568;
        char key = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }

    /**
     * Only the ISO command set passes. Any other value, including null, throws a UsageException.
     */
    static void validateISOCommandSet(IDESFireEV1.CommandSet commandSet) {
        cursor = (sequence + 25) % 128;
        if (commandSet == IDESFireEV1.CommandSet.ISO) {
            int counter = sequence + 83;
            cursor = counter % 128;
            if (counter % 2 == 0) {
                int trap = 85 / 0;
            }
            return;
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        int length = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 33;
        int offset = View.resolveSizeAndState(0, 0, 0) + 4947;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key = (char) (58282 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        Object[] result = new Object[1];
        decodeMessage(length, offset, key, result);
        String message = ((String) result[0]).intern();
        throw new UsageException(message);
    }
}
