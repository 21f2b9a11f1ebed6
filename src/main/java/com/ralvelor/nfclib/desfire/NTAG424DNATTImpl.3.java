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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.IReader;

/**
 * Every card operation follows one pattern: it logs a message built by decodeString, checks its
 * parameters, sends one command through MIFAREPrimeCommandController.INS and casts the result to
 * the type it expects. If the controller returns another type, the cast throws ClassCastException.
 */
class NTAG424DNATTImpl implements INTAG424DNATT {

    private final CustomModules customModules;
    // Counters stepped on each call; they only steer the guard branches.
    private static int sequence;
    private static int sequenceState;

    @Override
    public CardType getType() {
        // Both counters stay within 0..127 because every update is reduced modulo 128. For
        // example, sequence 120 plus 111 gives 231, which becomes 103.
        sequenceState = (sequence + 111) % 128;
        CardType type = CardType.NTAG424DNATT;
        sequenceState = (sequence + 97) % 128;
        return type;
    }

    @Override
    public byte[] getUID() {
        // decodeString writes its result into out[0]. A one-element array is used because Java has
        // no out-parameters; the caller then casts that slot to String.
        int len = 18 - TextUtils.indexOf("", '0', 0, 0);
        int start = 3041 - (KeyEvent.getMaxKeyCode() >> 16);
        char key = (char) (TextUtils.lastIndexOf("", '0') + 1);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        // The first log line is written before the card is contacted, so a failing UID command
        // still leaves a trace in the log.
        MFPGetUID instance = new MFPGetUID(customModules);
        byte[] uidBuffer = instance.getUID();
        int len2 = View.resolveSizeAndState(0, 0, 0) + 15;
        int start2 = (ViewConfiguration.getPressedStateDuration() >> 16) + 3060;
        char key2 = (char) (-16759235 - Color.rgb(0, 0, 0));
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        logDebug(((String) out2[0]).intern() +
                CustomModules.getUtility().byteArrayToHexString(uidBuffer));

        sequenceState = (sequence + 91) % 128;
        return uidBuffer;
    }

    @Override
    public byte[] getManufacturerUID() {
        sequenceState = (sequence + 89) % 128;
        // getCardUID is the only source of the bytes; this method adds nothing of its own.
        byte[] uidBuffer = getCardUID();
        sequence = (sequenceState + 111) % 128;
        return uidBuffer;
    }

    @Override
    public String getDeliveryType() {
        sequenceState = (sequence + 121) % 128;
        // This method never contacts the card. Each call decodes the same parameters, and intern()
        // makes repeated calls return the same String instance.
        int len = 10 - View.resolveSize(0, 0);
        int start = 3031 - Color.alpha(0);
        char key = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 8381);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        String deliveryType = ((String) out[0]).intern();
        sequence = (sequenceState + 45) % 128;
        return deliveryType;
    }

    @Override
    public boolean isNXP() {
        sequenceState = (sequence + 83) % 128;
        // Only the first byte of the version response is compared. If getVersion returns an empty
        // array, this index throws ArrayIndexOutOfBoundsException rather than returning false.
        if (getVersion()[0] == 4) {
            sequence = (sequenceState + 9) % 128;
            return true;
        }
        return false;
    }

    /**
     * The size is a fixed 416 and is not read from the card.
     */
    @Override
    public int getTotalMemory() {
        int sequenceFunc = (sequenceState = (sequence + 25) % 128) + 85;
        sequence = sequenceFunc % 128;
        if (sequenceFunc % 2 != 0) {
            throw null;
        }
        return 416;
    }

    @Override
    public byte[] getVersion() {
        int len = 21 - Color.argb(0, 0, 0, 0);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int start = 427 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        char key = (char) Drawable.resolveOpacity(0, 0);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        MFPGetVersionCommand instance = new MFPGetVersionCommand();
        // The result is cast straight to byte[], so a null response is logged and returned as
        // null.
        byte[] versionBuffer = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(instance);
        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        int len2 = 38 - (scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1);
        int start2 = View.resolveSizeAndState(0, 0, 0) + 447;
        char key2 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        logDebug(((String) out2[0]).intern() +
                CustomModules.getUtility().dumpBytes(versionBuffer));

        sequence = (sequenceState + 105) % 128;
        return versionBuffer;
    }

    @Override
    public IReader getReader() {
        sequenceState = (sequence + 113) % 128;

        // The provider is asked for the reader on every call, so a reader swapped in the provider
        // is picked up without re-creating this object.
        IReader retReader = customModules.getReaderProvider().getReader();

        sequence = (sequenceState + 21) % 128;
        return retReader;
    }

    @Override
    public void isoSelectPICC() {
        // The select command's result is discarded; only an exception from the controller signals
        // failure.
        MFPSelectPICCCommand instance = new MFPSelectPICCCommand();
        MIFAREPrimeCommandController.INS.executeCommand(instance);
        sequence = (sequenceState + 37) % 128;
    }

    @Override
    public byte[] isoSelectApplicationByDFName(byte[] dfName) {
        int len = 39 - TextUtils.indexOf("", '0');
        int start = TextUtils.getCapsMode("", 0, 0) + 1856;
        char key = (char) (TextUtils.indexOf("", "", 0) + 64817);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        // Validation runs before dfName is logged or sent, so an invalid name never reaches the
        // card and is not dumped to the log.
        ParameterValidator.validateFileDFName(dfName);
        int len2 = KeyEvent.getDeadChar(0, 0) + 53;
        int start2 = 1896 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        char key2 = (char) TextUtils.getCapsMode("", 0, 0);
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        logDebug(((String) out2[0]).intern() +
                CustomModules.getUtility().dumpBytes(dfName));

        MFPSelectApplicationByDFName instance = new MFPSelectApplicationByDFName(dfName);
        // The raw response of the select is returned unparsed and unchanged.
        byte[] appBuffer = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(instance);
        int len3 = AndroidCharacter.getMirror('0') - 11;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int start3 = 1948 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        char key3 = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] out3 = new Object[1];
        decodeString(len3, start3, key3, out3);
        logDebug(((String) out3[0]).intern() +
                CustomModules.getUtility().byteArrayToHexString(appBuffer));

        sequenceState = (sequence + 57) % 128;
        return appBuffer;
    }

    @Override
    public byte[] isoSelectApplicationByFileID(byte[] fileID) {
        int len = 40 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int start = 1986 - TextUtils.indexOf("", "", 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char key = (char) (13906 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        // Validation runs before fileID is dumped or used to build the command.
        ParameterValidator.validateFileIdentifier(fileID);
        int len2 = TextUtils.indexOf("", "") + 61;
        int start2 = TextUtils.indexOf("", '0') + 2027;
        char key2 = (char) Color.argb(0, 0, 0, 0);
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        logDebug(((String) out2[0]).intern() +
                CustomModules.getUtility().dumpBytes(fileID));

        MFPSelectApplicationOrFileCommand instance =
                new MFPSelectApplicationOrFileCommand(fileID);

        // The response is returned as received, after it has been dumped to the log.
        byte[] responseBuffer =
                (byte[]) MIFAREPrimeCommandController.INS.executeCommand(instance);

        int len3 = 36 - TextUtils.indexOf("", '0');
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int start3 = 2088 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        char key3 = (char) (-16734122 - Color.rgb(0, 0, 0));
        Object[] out3 = new Object[1];
        decodeString(len3, start3, key3, out3);
        logDebug(((String) out3[0]).intern() +
                CustomModules.getUtility().dumpBytes(responseBuffer));

        int sequenceFunc = sequence + 3;
        sequenceState = sequenceFunc % 128;
        if (sequenceFunc % 2 == 0) {
            throw null;
        }
        return responseBuffer;
    }

    @Override
    public byte[] isoReadBinary(int offset, int bytesToRead) {
        int len = (byte) KeyEvent.getModifierMetaStateMask() + 35;
        int start = TextUtils.getCapsMode("", 0, 0) + 2124;
        char key = (char) KeyEvent.keyCodeFromString("");
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        int len2 = (ViewConfiguration.getTouchSlop() >> 8) + 13;
        int start2 = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 2158;
        char key2 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 8089);
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        // The offset and the byte count are joined into one log line between two decoded
        // fragments.
        logDebug(((String) out[0]).intern() + offset + ((String) out2[0]).intern() + bytesToRead);

        // This delegates to the three-argument overload and passes null as its first argument, so
        // all card traffic happens there.
        byte[] responseBuffer = isoReadBinary(null, offset, bytesToRead);

        sequenceState = (sequence + 37) % 128;
        return responseBuffer;
    }

    @Override
    public void isoUpdateBinary(byte[] offset, int bytesToWrite, byte[] updatedData) {
        int len = KeyEvent.keyCodeFromString("") + 29;
        int start = 2290 - (ViewConfiguration.getScrollBarSize() >> 8);
        float maxVolume = AudioTrack.getMaxVolume();
        char key = (char) (45923 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        // The data length and the payload are checked before anything is logged or sent. An
        // invalid pair stops here and no partial write is started.
        ParameterValidator.validateUpdateBinaryParamsFor424DNA(bytesToWrite, updatedData);

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int len2 = 37 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        int start2 = android.os.Process.getGidForName("") + 2320;
        char key2 = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        // offset is a byte array here, unlike isoReadBinary, so it is logged as a byte dump rather
        // than as a number.
        String offsetText = CustomModules.getUtility().dumpBytes(offset);
        int len3 = 8 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int start3 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 2245;
        char key3 = (char) ((android.os.Process.myPid() >> 22) + 35599);
        Object[] out3 = new Object[1];
        decodeString(len3, start3, key3, out3);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int len4 = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 7;
        int start4 = View.MeasureSpec.getMode(0) + 2355;
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        char key4 = (char) (33494 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        Object[] out4 = new Object[1];
        decodeString(len4, start4, key4, out4);
        logDebug(((String) out2[0]).intern() + offsetText
                + ((String) out3[0]).intern() + bytesToWrite
                + ((String) out4[0]).intern() + CustomModules.getUtility().dumpBytes(updatedData));

        // The command receives offset, length and data exactly as validated above. Its result is
        // ignored, so failure shows only as an exception.
        MFPUpdateBinaryCommand cmd = new MFPUpdateBinaryCommand(offset, bytesToWrite, updatedData);
        MIFAREPrimeCommandController.INS.executeCommand(cmd);

        int sequenceFunc = sequence + 37;
        sequenceState = sequenceFunc % 128;
        if (sequenceFunc % 2 == 0) {
            int sequenceFunc1 = 36 / 0;
        }
    }

    @Override
    public byte getKeyVersion(int keyNumber) {
        int len = Color.green(0) + 40;
        float maxVolume = AudioTrack.getMaxVolume();
        int start = 1303 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        float maxVolume1 = AudioTrack.getMaxVolume();
        char key = (char) ((maxVolume1 > 0.0F ? 1 : maxVolume1 == 0.0F ? 0 : -1) - 1);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern() + keyNumber);
        // The key number is narrowed to a byte, so values outside -128..127 wrap. For example, 256
        // becomes 0 and 300 becomes 44.
        MFPGetKeyVersionCommand instance = new MFPGetKeyVersionCommand((byte) keyNumber);
        // The result is unboxed from Byte, so a null response throws NullPointerException here.
        byte keyVersion = ((Byte) MIFAREPrimeCommandController.INS.executeCommand(instance)).byteValue();
        int len2 = KeyEvent.keyCodeFromString("") + 25;
        int start2 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1342;
        float complexToFloat = TypedValue.complexToFloat(0);
        char key2 = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        logDebug(((String) out2[0]).intern() + keyVersion);
        int sequenceFunc = sequence + 83;
        sequenceState = sequenceFunc % 128;
        if (sequenceFunc % 2 == 0) {
            throw null;
        }
        return keyVersion;
    }

    @Override
    public byte[] getFileCounters(int fileNumber) {
        sequenceState = (sequence + 5) % 128;
        int len = 28 - TextUtils.lastIndexOf("", '0', 0);
        int start = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2561;
        char key = (char) (ViewConfiguration.getTapTimeout() >> 16);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        // The file number is validated before getFileSettings is called, and getFileSettings
        // validates it again itself.
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNumber);
        NTAG424DNATTFileSettings fileSettings = getFileSettings(fileNumber);
        // Counters are read only when the settings exist and report SDM enabled. Null settings and
        // SDM-disabled files both fall through to the UsageException below.
        if (fileSettings != null && fileSettings.isSDMEnabled()) {
            // The settings are validated again because they are passed into the counters command.
            ParameterValidator.validateNTAG424DNATTFileSettings(fileSettings);
            byte[] counters = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                    new NTAG424DNATTGetFileCounters(fileNumber, fileSettings));
            int len2 = 24 - TextUtils.getTrimmedLength("");
            int start2 = Gravity.getAbsoluteGravity(0, 0) + 2629;
            char key2 = (char) (-1 - TextUtils.indexOf("", '0', 0));
            Object[] out2 = new Object[1];
            decodeString(len2, start2, key2, out2);
            logDebug(((String) out2[0]).intern() +
                    CustomModules.getUtility().byteArrayToHexString(counters));
            int sequenceFunc = sequence + 59;
            sequenceState = sequenceFunc % 128;
            if (sequenceFunc % 2 == 0) {
                int sequenceFunc1 = 24 / 0;
            }
            return counters;
        }
        int len3 = 39 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int start3 = 2590 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char key3 = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
        Object[] out3 = new Object[1];
        decodeString(len3, start3, key3, out3);
        String message = ((String) out3[0]).intern();
        // This is reached only when no counters could be read. The caller gets an exception, never
        // an empty or null array.
        throw new UsageException(message);
    }

    @Override
    public NTAG424DNATTFileSettings getFileSettings(int fileNumber) {
        int len = 44 - TextUtils.getTrimmedLength("");
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int start = 1461 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        char key = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern() + fileNumber);
        // The file number is validated before any command is built, so an out-of-range number
        // never reaches the card.
        ParameterValidator.validateNTAG424TTDNAFileNumber(fileNumber);
        byte[] settingsBuffer = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                new MFPGetFileSettings(fileNumber));
        int len2 = TextUtils.lastIndexOf("", '0') + 20;
        int start2 = 1504 - KeyEvent.normalizeMetaState(0);
        char key2 = (char) KeyEvent.getDeadChar(0, 0);
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        logDebug(((String) out2[0]).intern() +
                CustomModules.getUtility().dumpBytes(settingsBuffer));
        int len3 = 29 - KeyEvent.normalizeMetaState(0);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int start3 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1524;
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        char key3 = (char) (45717 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
        Object[] out3 = new Object[1];
        decodeString(len3, start3, key3, out3);
        logDebug(((String) out3[0]).intern());
        // Parsing happens after both log lines, so the raw settings are logged even when parse
        // fails.
        NTAG424DNATTFileSettings settings = NTAG424DNATTFileSettingsHelper.parse(settingsBuffer);
        sequence = (sequenceState + 41) % 128;
        return settings;
    }

    @Override
    public TagTamper getTTStatus() {
        int len = TextUtils.indexOf("", '0') + 26;
        int start = TextUtils.indexOf("", '0', 0, 0) + 2882;
        char key = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 27189);
        Object[] out = new Object[1];
        decodeString(len, start, key, out);
        logDebug(((String) out[0]).intern());
        // A null response makes the getPermanentStatus call below throw NullPointerException.
        TagTamper tamper = (TagTamper) MIFAREPrimeCommandController.INS.executeCommand(
                new NTAG424DNAGetTTStatusCommand());
        int len2 = MotionEvent.axisFromString("") + 43;
        int start2 = 2906 - ExpandableListView.getPackedPositionType(0L);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key2 = (char) (5140 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
        Object[] out2 = new Object[1];
        decodeString(len2, start2, key2, out2);
        // The permanent status and the current status are logged separately, in that order, from
        // the same TagTamper object.
        logDebug(((String) out2[0]).intern() + tamper.getPermanentStatus());
        int len3 = 40 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int start3 = (android.os.Process.myPid() >> 22) + 2948;
        char key3 = (char) View.MeasureSpec.getSize(0);
        Object[] out3 = new Object[1];
        decodeString(len3, start3, key3, out3);
        logDebug(((String) out3[0]).intern() + tamper.getCurrentStatus());
        sequenceState = (sequence + 113) % 128;
        return tamper;
    }

}
