/*
 * Turns raw file-settings responses from a DESFire Light card into typed settings objects, and
 * reads file data through MIFAREPrimeCommandController. getFileSettings picks a settings class
 * from the first response byte, unpacks the access-right nibbles and size or limit fields, and
 * logs them with labels built by decodeText. The two read helpers ask MFPSecureMessagingManager
 * whether a session is authenticated. They then send either one ReadData frame or two frames of at
 * most 239 or 247 bytes, and join the replies. decodeText depends on lookup and seed, which the
 * static initializer fills through loadLookup before any other member can run.
 */
package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.PointF;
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

import com.runtime.crypto.ExchangeState;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.interfaces.ILogger;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import unnamed.ReflectionLoader;

/**
 * Package-private helper. Each instance holds one CustomModules, which supplies the byte utilities
 * and the logger that every public method uses.
 */
class DESFireLightHelper {
    /**
     * Source of getUtility() for bytesToInt, concat and bytesToHexString, and of getLogger() for
     * the debug output in getFileSettings.
     */
    private final CustomModules customModules;
    /**
     * Frame size used while a session is authenticated: reads longer than this, or of length zero,
     * are split into two ReadData commands.
     */
    private final int MAX_READ_LENGTH_WITH_AUTH = 239;
    /**
     * Frame size used without authentication, applied the same way as the authenticated limit.
     */
    private final int MAX_READ_LENGTH_WITHOUT_AUTH = 247;
    /**
     * Logger tag, set to the simple class name in the static initializer right after the table is
     * loaded.
     */
    private static final String TAG;
    /**
     * Character table indexed by BuildLookup from _from to _from + _limit - 1; it stays null until
     * loadLookup succeeds.
     */
    private static char[] lookup;
    /**
     * One of four counters kept in 0..127 by the "% 128" in every update; they are rewritten as a
     * side effect of reads and decoding.
     */
    private static int handlerState = 1;
    /**
     * Mixed into every character BuildLookup produces, so it must be set (by loadLookup) before
     * decoding.
     */
    private static long seed;
    private static int ringIndexA;
    private static int ringIndexB = 1;
    private static int decodeState;

    static {
        // Must come first: TAG is assigned next, and any later decodeText call reads lookup and
        // seed.
        loadLookup();
        TAG = DESFireLightHelper.class.getSimpleName();
        int state = decodeState + 67;
        handlerState = state % 128;
        if (state % 2 == 0) {
            int unreachable = 15 / 0;
        }
    }

    /**
     * No null check here, so a null modules object only fails when getFileSettings or a read
     * helper first uses it.
     */
    DESFireLightHelper(CustomModules customModules) {
        this.customModules = customModules;
    }

    /**
     * Byte 0 selects the file type and byte 1 is the communication-mode byte. Bytes 2 and 3 hold
     * four 4-bit access values, and later bytes depend on the type. Unhandled types return null,
     * so callers must check the result.
     */
    public MFPDESFireFile.FileSettings getFileSettings(byte[] HEXReadFileResponse) {
        MFPDESFireFile.FileType fileType = MFPDESFireFile.FileType.get(HEXReadFileResponse[0]);

        switch (fileType) {
            case DATA_FILE:
                // Each nibble is masked after shifting because Java bytes are signed: byte 0xE0 is
                // -32, -32 >> 4 is -2, and -2 & 15 gives 14, so every access value lands in 0..15.
                MFPDESFireFile.DataFileSettings fileSettings1 = new MFPDESFireFile.DataFileSettings(
                        MFPCardHelper.getCommunicationModeForFile(HEXReadFileResponse[1]),
                        (byte)(HEXReadFileResponse[3] >> 4 & 15),
                        (byte) (HEXReadFileResponse[3] & 15),
                        (byte)(HEXReadFileResponse[2] >> 4 & 15),
                        (byte) (HEXReadFileResponse[2] & 15)
                );
                // The file size is the three bytes at indexes 4 to 6 (the end index 7 of
                // copyOfRange is exclusive), converted by the utility's bytesToInt.
                fileSettings1.setFileSize(customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 4, 7)));
                // Debug line pairing each decoded label with one parsed field, ending with the
                // communication mode computed again from byte 1.
                customModules.getLogger().log(
                        ILogger.LogLevel.DEBUG,
                        TAG,
                        decodeText((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 53,
                                MotionEvent.axisFromString("") + 1,
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16)) + fileSettings1.fileSize
                                + decodeText(34 - TextUtils.getOffsetBefore("", 0),
                                53 - TextUtils.getOffsetAfter("", 0),
                                (char) (51506 - (android.os.Process.getThreadPriority(0) + 20 >> 6))) + fileSettings1.changeAccess
                                + decodeText(30 - TextUtils.lastIndexOf("", '0', 0),
                                87 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 61415)) + fileSettings1.readAccess
                                + decodeText((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 35,
                                ExpandableListView.getPackedPositionType(0L) + 118,
                                (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))) + fileSettings1.readWriteAccess
                                + decodeText(33 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                152 - MotionEvent.axisFromString(""),
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16)) + fileSettings1.writeAccess
                                + decodeText(39 - Gravity.getAbsoluteGravity(0, 0),
                                186 - Gravity.getAbsoluteGravity(0, 0),
                                (char) View.MeasureSpec.getMode(0)) + MFPCardHelper.getCommunicationModeForFile(HEXReadFileResponse[1])
                );
                return fileSettings1;
            case VALUE_FILE:
                // The three integers are the four-byte groups at indexes 4–7, 8–11 and 12–15. The
                // two flags are bit 0 and bit 1 of byte 16: 0x03 sets both, and 0x02 sets only the
                // second. Byte 16 must exist or indexing throws.
                MFPDESFireFile.ValueFileSettings fileSettings2 =
                        new MFPDESFireFile.ValueFileSettings(
                                MFPCardHelper.getCommunicationModeForFile(HEXReadFileResponse[1]),
                                (byte) (HEXReadFileResponse[3] >> 4 & 0xf),
                                (byte) (HEXReadFileResponse[3] & 0xf),
                                (byte) (HEXReadFileResponse[2] >> 4 & 0xf),
                                (byte) (HEXReadFileResponse[2] & 0xf),
                                customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 4, 8)),
                                customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 8, 12)),
                                customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 12, 16)),
                                (HEXReadFileResponse[16] & 1) == 1,
                                (HEXReadFileResponse[16] & 2) == 2);

                // Logs the limits, the four access values, the credit value and both flags, each
                // after its decoded label.
                customModules.getLogger().log(
                        ILogger.LogLevel.DEBUG,
                        TAG,
                        decodeText(57 - TextUtils.indexOf("", '0', 0, 0),
                                225 - View.combineMeasuredStates(0, 0),
                                (char) (ViewConfiguration.getPressedStateDuration() >> 16)) + fileSettings2.lowerLimit
                                + decodeText(View.resolveSize(0, 0) + 31,
                                Long.compare(SystemClock.uptimeMillis(), 0L) + 282,
                                (char) ExpandableListView.getPackedPositionGroup(0L)) + fileSettings2.upperLimit
                                + decodeText(36 - compareToZero(ViewConfiguration.getScrollFriction()),
                                compareToZero(PointF.length(0.0F, 0.0F)) + 314,
                                (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 54446)) + fileSettings2.changeAccess
                                + decodeText(View.MeasureSpec.makeMeasureSpec(0, 0) + 32,
                                349 - (android.os.Process.myTid() >> 22),
                                (char) (-1 - MotionEvent.axisFromString(""))) + fileSettings2.readAccess
                                + decodeText(TextUtils.indexOf("", '0', 0) + 37,
                                381 - ExpandableListView.getPackedPositionType(0L),
                                (char) (-1 - android.os.Process.getGidForName(""))) + fileSettings2.readWriteAccess
                                + decodeText(35 - Long.compare(SystemClock.uptimeMillis(), 0L),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 418,
                                (char) (31598 - TextUtils.getOffsetAfter("", 0))) + fileSettings2.writeAccess
                                + decodeText(compareToZero(TypedValue.complexToFraction(0, 0.0F, 0.0F)) + 34,
                                TextUtils.lastIndexOf("", '0', 0, 0) + 452,
                                (char) (TextUtils.indexOf("", '0') + 1)) + fileSettings2.limitedCreditValue
                                + decodeText(93 - AndroidCharacter.getMirror('0'),
                                Long.compare(SystemClock.elapsedRealtime(), 0L) + 484,
                                (char) Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L)) + fileSettings2.limitedCreditValueEnabled
                                + decodeText(TextUtils.lastIndexOf("", '0', 0, 0) + 38,
                                530 - ExpandableListView.getPackedPositionGroup(0L),
                                (char) (android.os.Process.getGidForName("") + 1)) + fileSettings2.getValueEnabled
                                + decodeText(Long.compare(SystemClock.currentThreadTimeMillis(), -1L) + 39,
                                -16776649 - Color.rgb(0, 0, 0),
                                (char) (5729 - (ViewConfiguration.getFadingEdgeLength() >> 16))) + MFPCardHelper.getCommunicationModeForFile(HEXReadFileResponse[1])
                );
                return fileSettings2;
            case RECORD_FILE:
                // Record files share the data-file access layout; their three counts are filled in
                // by the setters below.
                MFPDESFireFile.RecordFileSettings fileSettings3 =
                        new MFPDESFireFile.RecordFileSettings(
                                MFPCardHelper.getCommunicationModeForFile(HEXReadFileResponse[1]),
                                (byte) (HEXReadFileResponse[3] >> 4 & 15),
                                (byte) (HEXReadFileResponse[3] & 15),
                                (byte) (HEXReadFileResponse[2] >> 4 & 15),
                                (byte) (HEXReadFileResponse[2] & 15));

                // Record size comes from bytes 4–6, the maximum record count from 7–9 and the
                // current count from 10–12. copyOfRange pads with zeros when the end passes the
                // array length, but it throws when the start does.
                fileSettings3.setRecordSize(customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 4, 7)));
                fileSettings3.setMaxNumberOfRecords(customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 7, 10)));
                fileSettings3.setCurrentNumberOfRecords(customModules.getUtility().bytesToInt(Arrays.copyOfRange(HEXReadFileResponse, 10, 13)));

                // Debug line for the three counts and the four access values; unlike the other
                // cases, it omits the communication mode.
                customModules.getLogger().log(
                        ILogger.LogLevel.DEBUG,
                        TAG,
                        decodeText(63 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                Long.compare(SystemClock.uptimeMillis(), 0L) + 606,
                                (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 13597)) + fileSettings3.maxNumberOfRecords
                                + decodeText(32 - (KeyEvent.getMaxKeyCode() >> 16),
                                670 - compareToZero(TypedValue.complexToFraction(0, 0.0F, 0.0F)),
                                (char) (10886 - View.MeasureSpec.makeMeasureSpec(0, 0))) + fileSettings3.recordSize
                                + decodeText(43 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                702 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (char) (Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) + 35966)) + fileSettings3.currentNumberOfRecords
                                + decodeText(Color.red(0) + 35,
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 745,
                                (char) (1 - Long.compare(SystemClock.elapsedRealtime(), 0L))) + fileSettings3.changeAccess
                                + decodeText(compareToZero(AudioTrack.getMinVolume()) + 33,
                                (ViewConfiguration.getTouchSlop() >> 8) + 780,
                                (char) Color.green(0)) + fileSettings3.readAccess
                                + decodeText(37 - (KeyEvent.getMaxKeyCode() >> 16),
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 813,
                                (char) (-1 - TextUtils.indexOf("", '0', 0))) + fileSettings3.readWriteAccess
                                + decodeText(34 - TextUtils.lastIndexOf("", '0'),
                                (byte) KeyEvent.getModifierMetaStateMask() + 851,
                                (char) Color.red(0)) + fileSettings3.writeAccess
                );
                return fileSettings3;
            case TRANSACTION_MAC_FILE:
                // Byte 1 supplies the communication mode and two more flags: bit 5 (0x20) and bit
                // 4 (0x10), so 0x30 sets both. Every byte from index 6 to the end is kept as a raw
                // array.
                MFPDESFireFile.TransactionMACFileSettings fileSettings4 =
                        new MFPDESFireFile.TransactionMACFileSettings(
                                MFPCardHelper.getCommunicationModeForFile(HEXReadFileResponse[1]),
                                ((HEXReadFileResponse[1] & 0x20) >> 5) == 1,
                                ((HEXReadFileResponse[1] & 0x10) >> 4) == 1,
                                (byte) (HEXReadFileResponse[3] >> 4 & 15),
                                (byte) (HEXReadFileResponse[3] & 15),
                                (byte) (HEXReadFileResponse[2] >> 4 & 15),
                                (byte) (HEXReadFileResponse[2] & 15),
                                Arrays.copyOfRange(HEXReadFileResponse, 6, HEXReadFileResponse.length)
                        );
                // Only the value 2 maps to AES; every other byte in position 4 yields
                // KeyType.Unknown.
                fileSettings4.setKeyType(HEXReadFileResponse[4] == 2 ? MFPCard.KeyType.AES : MFPCard.KeyType.Unknown);
                // Byte 5 is stored unchanged as the key version.
                fileSettings4.setTmKeyVersion(HEXReadFileResponse[5]);

                // The raw tail from index 6 is logged as hex through getTMCLimit, after the key
                // type, the key version and both flag values.
                customModules.getLogger().log(
                        ILogger.LogLevel.DEBUG,
                        TAG,
                        decodeText(77 - ExpandableListView.getPackedPositionChild(0L),
                                884 - TextUtils.indexOf("", '0', 0, 0),
                                (char) (Color.blue(0) + 6306)) + fileSettings4.changeAccess
                                + decodeText(41 - View.getDefaultSize(0, 0),
                                Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) + 962,
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)) + fileSettings4.readAccess
                                + decodeText(AndroidCharacter.getMirror('0') - 3,
                                1003 - android.os.Process.getGidForName(""),
                                (char) (android.os.Process.myPid() >> 22)) + fileSettings4.readWriteAccess
                                + decodeText((KeyEvent.getMaxKeyCode() >> 16) + 43,
                                compareToZero(ViewConfiguration.getScrollFriction()) + 1048,
                                (char) (-1 - TextUtils.indexOf("", '0', 0, 0))) + fileSettings4.writeAccess
                                + decodeText(37 - (ViewConfiguration.getTouchSlop() >> 8),
                                1092 - KeyEvent.keyCodeFromString(""),
                                (char) TextUtils.getCapsMode("", 0, 0)) + fileSettings4.keyType
                                + decodeText((ViewConfiguration.getWindowTouchSlop() >> 8) + 43,
                                Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L) + 1128,
                                (char) (android.os.Process.getGidForName("") + 1)) + fileSettings4.mTmKeyVersion
                                + decodeText(52 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                1171 - TextUtils.lastIndexOf("", '0', 0),
                                (char) View.MeasureSpec.getMode(0)) + fileSettings4.isTMCLimitConfigEnabled
                                + decodeText(63 - TextUtils.lastIndexOf("", '0', 0),
                                Color.rgb(0, 0, 0) + 16778440,
                                (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)) + fileSettings4.isExcludeUnAuthenticatedOpEnabled
                                + decodeText(39 - (KeyEvent.getMaxKeyCode() >> 16),
                                (ViewConfiguration.getTapTimeout() >> 16) + 1288,
                                (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16)) + customModules.getUtility().bytesToHexString(fileSettings4.getTMCLimit())
                );
                return fileSettings4;
            // Covers every FileType the switch does not name.
            default:
                return null;
        }
    }


    /**
     * Reads mLength bytes from offset mOffset of file mAddress. The reply depends on whether
     * MFPSecureMessagingManager reports an authenticated session.
     */
    public byte[] readDataHelper(final int mAddress, int mLength, int mOffset, final
    MFPDESFireFile.FileSettings mFileSettings) {
        boolean authenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        byte[] mCardResponse = null;
        // Only DataFileSettings carries a size; with any other settings, fileSize is 0, so the
        // length fill-in below never applies.
        int fileSize = mFileSettings instanceof MFPDESFireFile.DataFileSettings
                ? ((MFPDESFireFile.DataFileSettings) mFileSettings).getFileSize() : 0;
        // A length of 0 means "up to the end of the file" when the file is larger than the offset.
        // For example, size 300 and offset 20 give a length of 280.
        if (mLength == 0 && fileSize > mOffset) {
            mLength = fileSize - mOffset;
        }
        // Authenticated reads over 239 bytes, or still at zero length, use exactly two frames. The
        // first frame asks for 239 bytes. The second starts 239 bytes later and asks for the rest,
        // or for 16 bytes when the length is zero. For length 400 at offset 0 the frames are (0,
        // 239) and (239, 161).
        if (authenticated && (mLength > MAX_READ_LENGTH_WITH_AUTH
                || mLength == 0)) {
            int frameSize = MAX_READ_LENGTH_WITH_AUTH;
            for (int iteration = 0; iteration < 2; iteration++) {
                byte[] currentResp = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                        new MFPReadDataCommand((byte) mAddress, mOffset, frameSize, mFileSettings));
                // mCardResponse starts null, so the first frame's reply is concatenated with null.
                // Later replies are appended in frame order.
                mCardResponse = customModules.getUtility().concat(mCardResponse, currentResp);
                frameSize = (mLength != 0) ? (mLength - MAX_READ_LENGTH_WITH_AUTH) : 16;
                mOffset += MAX_READ_LENGTH_WITH_AUTH;
            }
            return mCardResponse;
        } else if (!authenticated) {
            handlerState = (decodeState + 89) % 128;
            if (mLength > MAX_READ_LENGTH_WITHOUT_AUTH ||
                    mLength == 0) {
                // The unauthenticated split works the same way with 247-byte frames. When the
                // length is zero, the second frame asks for 8 bytes, and the offset moves by 247
                // after each frame.
                int frameSize = MAX_READ_LENGTH_WITHOUT_AUTH;
                for (int iteration = 0; iteration < 2; iteration++) {
                    byte[] currentResp = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                            new MFPReadDataCommand((byte) mAddress, mOffset, frameSize, mFileSettings));
                    mCardResponse = customModules.getUtility().concat(mCardResponse, currentResp);
                    if (mLength != 0) {
                        int state = decodeState + 49;
                        handlerState = state % 128;
                        frameSize = state % 2 == 0 ? mLength * 29709 : mLength - MAX_READ_LENGTH_WITHOUT_AUTH;
                    } else {
                        frameSize = 8;
                    }
                    mOffset += MAX_READ_LENGTH_WITHOUT_AUTH;
                }
                return mCardResponse;
            }
        }
        // All remaining cases, such as lengths from 1 up to the applicable limit, go out as one
        // ReadData command built from the file settings.
        return (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                new MFPReadDataCommand((byte) mAddress, mOffset, mLength, mFileSettings));
    }

    /**
     * Same splitting as readDataHelper, but without file settings. The communication mode, both
     * access-right bytes and rRoW go unchanged into every command. mLength is final and never
     * filled in, so 0 always triggers the two-frame path.
     */
    public byte[] readDataWithCommModeAndAccessRightsHelper(final int mAddress, final int mLength, int mOffset, final
    MFPCard.CommunicationMode commSettings,
                                                            byte AccessRightRW, byte
                                                                    AccessRightsCAR, int rRoW) {
        decodeState = (handlerState + 41) % 128;
        boolean authenticated = MFPSecureMessagingManager.getIns().isAuthenticated();
        byte[] mCardResponse = null;
        if (authenticated) {
            decodeState = (handlerState + 29) % 128;
            // Authenticated split: frames of 239 and then mLength - 239 bytes, or 239 and then 16
            // when the length is zero, with the offset advanced by 239 each time.
            if (mLength > MAX_READ_LENGTH_WITH_AUTH ||
                    mLength == 0) {
                int frameSize = MAX_READ_LENGTH_WITH_AUTH;
                for (int iteration = 0; iteration < 2; iteration++) {
                    byte[] currentResp = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                            new MFPReadDataCommand((byte) mAddress, mOffset, frameSize, commSettings, AccessRightRW, AccessRightsCAR, rRoW));
                    mCardResponse = customModules.getUtility().concat(mCardResponse, currentResp);
                    frameSize = (mLength != 0) ? (mLength - MAX_READ_LENGTH_WITH_AUTH) : 16;
                    mOffset += MAX_READ_LENGTH_WITH_AUTH;
                }
                return mCardResponse;
            }
        }
        // Runs only when no session is authenticated; authenticated reads within 239 bytes fall
        // through to the single command at the end.
        if (!authenticated) {
            if (mLength <= MAX_READ_LENGTH_WITHOUT_AUTH) {
                decodeState = (handlerState + 1) % 128;
            }
            if (mLength > MAX_READ_LENGTH_WITHOUT_AUTH ||
                    mLength == 0) {
                // Unauthenticated split starts with a 247-byte frame and asks for 8 bytes in the
                // second frame when the length is zero.
                int frameSize = MAX_READ_LENGTH_WITHOUT_AUTH;

                for (int iteration = 0; iteration < 2; iteration++) {
                    byte[] currentResp = (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                            new MFPReadDataCommand((byte) mAddress, mOffset, frameSize, commSettings, AccessRightRW, AccessRightsCAR, rRoW));
                    mCardResponse = customModules.getUtility().concat(mCardResponse, currentResp);
                    if (mLength != 0) {
                        int state = handlerState + 117;
                        decodeState = state % 128;
                        frameSize = state % 2 != 0 ? mLength >> 3568 : mLength - MAX_READ_LENGTH_WITHOUT_AUTH;
                    } else {
                        frameSize = 8;
                    }
                    mOffset += MAX_READ_LENGTH_WITHOUT_AUTH;
                }
                return mCardResponse;
            }
        }
        // Single-frame read carrying the same communication and access parameters as the split
        // paths.
        return (byte[]) MIFAREPrimeCommandController.INS.executeCommand(
                new MFPReadDataCommand((byte) mAddress, mOffset, mLength, commSettings, AccessRightRW, AccessRightsCAR, rRoW));
    }

    /**
     * Runs once from the static initializer; it fills lookup with 1327 chars and sets the seed
     * used by BuildLookup.
     */
    static void loadLookup() {
        try {
            char[] table = new char[1327];
            // The bytes are taken as ISO-8859-1, so each char maps to one byte. asCharBuffer then
            // joins each pair of bytes into one char, in the big-endian order that ByteBuffer uses
            // by default.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1327);
            lookup = table;
            seed = 9026538312046385273L;
        } catch (Throwable thrown) {
            // Any failure is rethrown unchecked. Because this runs during class initialization,
            // the class cannot be used afterwards.
            throw rethrow(thrown);
        }
    }

    // Decodes _limit characters of the lookup table, starting at _from, into _out[0].
    private static void BuildLookup(final int _limit, final int _from, final char _key, final
    Object[] _out) {
        // Works in two passes. The first turns each table char into a long by calling two static
        // methods found by reflection, passing the char, its index, seed and _key. The second pass
        // narrows each long to a char. A third cached method advances state.index, and each loop
        // ends only because that call moves the index forward.
        try {
            final ExchangeState state = new ExchangeState();
            final long[] table = new long[_limit];
            state.index = 0;
            while (state.index < _limit) {
                ringIndexB = (ringIndexA + 15) % 128;
                final int position = state.index;
                final char c = lookup[_from + position];
                final Map cache = ReflectionLoader.cache;
                // Each reflected Method is resolved once and stored in ReflectionLoader.cache
                // under a fixed integer key, so later characters and later calls skip class
                // loading.
                Object charMethod = cache.get(1970509822);
                if (charMethod == null) {
                    charMethod = ((Class) ReflectionLoader.loadClass((char) KeyEvent.normalizeMetaState(0),
                            8 - Color.red(0), compareToZero(TypedValue.complexToFraction(0, 0.0F, 0.0F))))
                            .getMethod("", int.class);
                    cache.put(1970509822, charMethod);
                }
                // invoke with a null receiver requires a static method; the char is widened to int
                // to match the looked-up signature.
                final long encoded = (Long) ((Method) charMethod).invoke(null, (int) c);
                final long index = state.index;
                final long currentSeed = seed;
                Object mixMethod = cache.get(1079641898);
                if (mixMethod == null) {
                    mixMethod = ((Class) ReflectionLoader.loadClass((char) compareToZero(PointF.length(0.0F, 0.0F)),
                            8 - (ViewConfiguration.getEdgeSlop() >> 16), MotionEvent.axisFromString("") + 1))
                            .getMethod("", long.class, long.class, long.class, int.class);
                    cache.put(1079641898, mixMethod);
                }
                // The key char is widened to int, and the long result is stored at the same
                // position as the source char.
                table[position] = (Long) ((Method) mixMethod).invoke(null, encoded, index, currentSeed, (int) _key);
                Object stepMethod = cache.get(-647404888);
                if (stepMethod == null) {
                    stepMethod = ((Class) ReflectionLoader.loadClass((char) TextUtils.getTrimmedLength(""),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 8,
                            1 - Long.compare(SystemClock.uptimeMillis(), 0L)))
                            .getMethod("", Object.class, Object.class);
                    cache.put(-647404888, stepMethod);
                }
                ((Method) stepMethod).invoke(null, state, state);
            }
            final char[] chars = new char[_limit];
            state.index = 0;
            // The second pass keeps the low 16 bits of each long; for example, 0x10041 becomes the
            // char 0x0041.
            while (state.index < _limit) {
                ringIndexA = (ringIndexB + 37) % 128;
                final int position = state.index;
                chars[position] = (char) table[position];
                final Map cache = ReflectionLoader.cache;
                // Uses the same cache key as the step method in the first pass, so the method is
                // normally found already.
                Object stepMethod = cache.get(-647404888);
                if (stepMethod == null) {
                    stepMethod = ((Class) ReflectionLoader.loadClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                            Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L) + 9,
                            Color.rgb(0, 0, 0) + 16777216))
                            .getMethod("", Object.class, Object.class);
                    cache.put(-647404888, stepMethod);
                }
                ((Method) stepMethod).invoke(null, state, state);
            }
            final String string = String.valueOf(chars);
            ringIndexA = (ringIndexB + 39) % 128;
            // The decoded text is handed back through the caller's one-element array, because the
            // method itself returns nothing.
            _out[0] = string;
        } catch (Throwable thrown) {
            // Reflection wraps an exception thrown inside an invoked method, and getCause recovers
            // the original. Any other throwable that has no cause is rethrown as it is.
            Throwable cause = thrown.getCause();
            throw rethrow(cause != null ? cause : thrown);
        }
    }

    private static String decodeText(int length, int offset, char key) {
        // Holder that BuildLookup fills with the decoded string.
        Object[] out = new Object[1];
        BuildLookup(length, offset, key, out);
        // intern returns one shared String instance per distinct text, so labels decoded
        // repeatedly by getFileSettings do not pile up as copies.
        return ((String) out[0]).intern();
    }

    private static int compareToZero(float value) {
        // Gives the sign of a float. 2.5 yields 1, and both 0.0 and -0.0 yield 0, since -0.0 ==
        // 0.0 is true. NaN yields -1, because every comparison with NaN is false.
        return value > 0.0F ? 1 : value == 0.0F ? 0 : -1;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged even when it is
        // checked. Callers write "throw rethrow(x)" so that Java's flow analysis treats the call
        // site as ending the path, although this method never returns.
        throw (T) thrown;
    }
}
