package com.ralvelor.nfclib.desfire;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.ralvelor.nfclib.CardType;
import com.ralvelor.nfclib.CustomModules;
import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;
import com.ralvelor.nfclib.exceptions.UsageException;
import com.ralvelor.nfclib.interfaces.ILogger;

class DESFireEV3C extends DESFireEV3 implements IDESFireEV3C {

    /**
     * Both counters are static, so every instance shares them. The % 128 keeps each value in
     * 0..127.
     */
    private static int nextSlot = 1;
    private static int currentSlot;

    /**
     * Chooses the mode for one command code from the file's access values. An access value of 14
     * gives Plain; otherwise the file's own comSettings is returned.
     */
    IDESFireEV1.CommunicationType getCorrectCommunicationSettingsApplied(DESFireEV3CFile.EV3CFileSettings fileSettings, byte commandCode){
        switch (commandCode){
            // Codes -80, -78, -69 and -67 share identical logic, so change all four together.
            case -80:
                // Unauthenticated, Plain follows from readWriteAccess or readAccess being 14.
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot + 67 ;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    // Which readAccess value is compared depends on the parity of j.
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            case -78:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot +67;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            case -69:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot + 67;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            case -67:
                if(!DESFireEV3C.this.mIsAuthenticated) {
                    if (fileSettings.readWriteAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                    int i = DESFireEV3C.currentSlot + 67;
                    nextSlot = i % 128;
                    if (fileSettings.readAccess == 14) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 19;
                    nextSlot = j % 128;
                    if (j % 2 == 0 ? fileSettings.readAccess == 60 : fileSettings.readAccess == 14) {
                        IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                        int k = DESFireEV3C.currentSlot + 17;
                        nextSlot = k % 128;
                        return type;
                    }
                }
                return fileSettings.comSettings;
            // These four codes look only at readWriteAccess, whether or not the session is
            // authenticated.
            case -70:
            case -56:
            case -37:
            case 12:
                if (fileSettings.readWriteAccess == 14){
                    int j = DESFireEV3C.currentSlot + 5;
                    nextSlot = j % 128;
                    IDESFireEV1.CommunicationType type = IDESFireEV1.CommunicationType.Plain;
                    int k = DESFireEV3C.currentSlot + 33;
                    nextSlot = k % 128;
                    if (k % 2 == 0) {
                        int m = 40 / 0;
                    }
                    return type;
                }
                return fileSettings.comSettings;
            // Unauthenticated, either readWriteAccess or writeAccess at 14 gives Plain.
            // Authenticated, readWriteAccess must be 14 and writeAccess must also pass.
            case 28:
            case 59:
            case 61:
                if(DESFireEV3C.this.mIsAuthenticated) {
                    int i = DESFireEV3C.currentSlot + 19;
                    nextSlot = i % 128;
                    if (fileSettings.readWriteAccess == 14) {
                        int j = DESFireEV3C.currentSlot + 81;
                        nextSlot = j % 128;
                        if (j % 2 == 0? fileSettings.writeAccess == 28 : fileSettings.writeAccess == 14) {
                            return IDESFireEV1.CommunicationType.Plain;
                        }
                    }
                } else if (fileSettings.readWriteAccess == 14
                        || fileSettings.writeAccess == 14) {
                    return IDESFireEV1.CommunicationType.Plain;
                }
                return fileSettings.comSettings;
            // This is the same logic as codes 28, 59 and 61; keep the two groups in step.
            case -42:
            case -30:
            case -21:
                if(DESFireEV3C.this.mIsAuthenticated) {
                    int i = DESFireEV3C.currentSlot + 19;
                    nextSlot = i % 128;
                    if (fileSettings.readWriteAccess == 14) {
                        int j = DESFireEV3C.currentSlot + 81;
                        nextSlot = j % 128;
                        if ((j % 2 == 0)? fileSettings.writeAccess == 28 : fileSettings.writeAccess == 14) {
                            return IDESFireEV1.CommunicationType.Plain;
                        }
                    }
                } else if (fileSettings.readWriteAccess == 14
                        || fileSettings.writeAccess == 14) {
                    return IDESFireEV1.CommunicationType.Plain;
                }
                return fileSettings.comSettings;
            case -36:
                // The double negation is just mIsAuthenticated, so the authenticated helper runs
                // first.
                if(!!DESFireEV3C.this.mIsAuthenticated) {
                    int  i = DESFireEV3C.currentSlot + 107;
                    nextSlot = i % 128;
                    if (DESFireUtil
                            .isCommunicationTypePlainIfmIsAuthenticated(fileSettings)) {
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                } else {
                    if (DESFireUtil
                            .isCommunicationTypePlainIfmIsNotAuthenticated(fileSettings)) {
                        int j = DESFireEV3C.currentSlot + 69;
                        nextSlot = j % 128;
                        return IDESFireEV1.CommunicationType.Plain;
                    }
                }

                return fileSettings.comSettings;
            // Code 108 has its own rule and never reaches the shared access checks.
            case 108:
                return getCommModeForGetValueCmd(fileSettings);
            // Unknown codes use the file's configured setting unchanged.
            default:
                return fileSettings.comSettings;
        }
    }

    /**
     * Reads the settings of one file with command -11. The same mode lookup is used for both
     * command and response.
     */
    @Override
    public DESFireEV3CFile.EV3CFileSettings getDESFireEV3CFileSettings(int fileNo)
    {
        DESFireEV3CFile.EV3CFileSettings settings;
        try
        {
            // The number sent and logged can differ from fileNo when the helper remaps it for the
            // selected application.
            int fileId = DESFireUtil.updateKeyNumOrFileNumIfSAIEnabled(this.mSelectedApplication,
                    this.iSAI, fileNo);
            ILogger logger = this.modulesObj.getLogger();
            ILogger.LogLevel logLevel = ILogger.LogLevel.Debug;
            char seed = (char) (55788 - Drawable.resolveOpacity(0, 0));
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int length = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 10;
            int start = 37 - ImageFormat.getBitsPerPixel(0);
            Object[] result = new Object[1];
            decryptString(seed, length, start, result);
            String tag = ((String) result[0]).intern();
            StringBuilder builder = new StringBuilder();
            char seed1 = (char) (-1 - MotionEvent.axisFromString(""));
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int length1 = 36 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            int start1 = 1928 - KeyEvent.normalizeMetaState(0);
            Object[] result1 = new Object[1];
            decryptString(seed1, length1, start1, result1);
            logger.log(logLevel, tag,
                    builder.append(((String) result1[0]).intern()).append(fileId).toString());
            // Only the low 8 bits of the file id are sent, so 0x1A3 goes out as 0xA3.
            byte[] commandData = { (byte)fileId };
            IDESFireEV1.CommunicationType commandMode = getCommandCommunicationMode((byte)-11);
            IDESFireEV1.CommandSet commandSet = getCommandSet();
            DESFireCommand command = new DESFireCommand((byte)-11, commandData, commandMode, commandSet);
            IDESFireEV1.CommunicationType responseMode = getCommandCommunicationMode((byte)-11);
            IDESFireEV1.CommandSet responseCommandSet = getCommandSet();
            DESFireResponse response = new DESFireResponse(responseMode, responseCommandSet);

            transceive(command, response);
            byte[] responseData = response.getData();
            response.invalidResponse();

            ILogger logger1 = this.modulesObj.getLogger();
            char seed2 = (char) (55836 - AndroidCharacter.getMirror('0'));
            long uptimeMillis = SystemClock.uptimeMillis();
            int length2 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 10;
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int start2 = 39 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
            Object[] result2 = new Object[1];
            decryptString(seed2, length2, start2, result2);
            String tag1 = ((String) result2[0]).intern();
            StringBuilder builder1 = new StringBuilder();
            char seed3 = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int length3 = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 18;
            long currentThreadTimeMillis1 = SystemClock.currentThreadTimeMillis();
            int start3 = 1966 - (currentThreadTimeMillis1 < -1L ? -1 : currentThreadTimeMillis1 == -1L ? 0 : 1);
            Object[] result3 = new Object[1];
            decryptString(seed3, length3, start3, result3);
            logger1.log(logLevel, tag1, builder1.append(((String) result3[0]).intern()).append(CustomModules.getUtility().dumpBytes(responseData)).toString());

            // Parsing stays inside the try, so a response too short for the parser becomes
            // InvalidResponseLengthException, not an index error.
            settings = DESFireEV3CFileSettingsHelper
                    .parse(responseData);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            char seed = (char) KeyEvent.normalizeMetaState(0);
            int length = (android.os.Process.myPid() >> 22) + 39;
            int start = 184 - View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decryptString(seed, length, start, result);
            String message = ((String) result[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        // The slot counter advances only when parsing succeeds.
        int i = 21 + currentSlot;
        nextSlot = i % 128 ;
        return settings;
    }

    /**
     * Returns null unless the card type is DESFireEV3C. Otherwise the text is chosen by total
     * memory: 2560, 5120, 8192, or a fixed string for any other size.
     */
    @Override
    public String getDeliveryType() {
        int i = 21 + nextSlot;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            getType();
            CardType otherType = CardType.OtherCard;
            throw null;
        }
        if (getType() == CardType.DESFireEV3C) {
            int totalMemory = getTotalMemory();
            int isVariant;
            // This needs a version array of at least 4 bytes. Byte 3 equal to 2 selects the
            // non-empty suffix.
            if (getVersion()[3] == 2) {
                isVariant = 1;
            } else {
                isVariant = 0;
            }
            // Without the variant, the format receives an empty suffix.
            String suffix = "";
            switch (totalMemory) {
                case 2560: {
                    char seed = (char) (31942 - (android.os.Process.myTid() >> 22));
                    int length = View.resolveSize(0, 0) + 10;
                    int start = TextUtils.indexOf("", '0', 0) + 1;
                    Object[] result = new Object[1];
                    decryptString(seed, length, start, result);
                    String format = ((String) result[0]).intern();
                    if (isVariant != 0) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        char seed1 = (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 39851);
                        int length1 = 1 - (ViewConfiguration.getTapTimeout() >> 16);
                        float minVolume = AudioTrack.getMinVolume();
                        int start1 = 10 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        Object[] result1 = new Object[1];
                        decryptString(seed1, length1, start1, result1);
                        suffix = ((String) result1[0]).intern();
                    }
                    // Only the 2560 branch advances nextSlot before returning.
                    String deliveryType = String.format(format, suffix);
                    nextSlot = (currentSlot + 51) % 128;
                    return deliveryType;
                }
                case 5120: {
                    char seed = (char) (android.os.Process.getGidForName("") + 59081);
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int length = (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 10;
                    int start = TextUtils.indexOf("", "", 0, 0) + 11;
                    Object[] result = new Object[1];
                    decryptString(seed, length, start, result);
                    String format = ((String) result[0]).intern();
                    if (isVariant != 0) {
                        i = nextSlot + 125;
                        currentSlot = i % 128;
                        // Which decoded string becomes the suffix depends on the parity of i.
                        if (i % 2 != 0) {
                            char seed1 = (char) (39852 >>> KeyEvent.getDeadChar(1, 1));
                            int length1 = -android.os.Process.getGidForName("");
                            int start1 = 15 >>> ViewConfiguration.getTouchSlop() + 4;
                            Object[] result1 = new Object[1];
                            decryptString(seed1, length1, start1, result1);
                            suffix = ((String) result1[0]).intern();
                        } else {
                            char seed1 = (char) (KeyEvent.getDeadChar(0, 0) + 39852);
                            int length1 = -android.os.Process.getGidForName("");
                            int start1 = (ViewConfiguration.getTouchSlop() >> 8) + 10;
                            Object[] result1 = new Object[1];
                            decryptString(seed1, length1, start1, result1);
                            suffix = ((String) result1[0]).intern();
                        }
                    }
                    return String.format(format, suffix);
                }
                case 8192: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    char seed = (char) (8153 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int length = 11 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    int start = 21 - TextUtils.getOffsetBefore("", 0);
                    Object[] result = new Object[1];
                    decryptString(seed, length, start, result);
                    String format = ((String) result[0]).intern();
                    if (isVariant != 0) {
                        char seed1 = (char) (Color.blue(0) + 39852);
                        int length1 = 1 - KeyEvent.getDeadChar(0, 0);
                        int start1 = 10 - KeyEvent.keyCodeFromString("");
                        Object[] result1 = new Object[1];
                        decryptString(seed1, length1, start1, result1);
                        suffix = ((String) result1[0]).intern();
                        currentSlot = (nextSlot + 45) % 128;
                    }
                    return String.format(format, suffix);
                }
                // The default branch returns the decoded text directly, unformatted, and ignores
                // the variant flag.
                default: {
                    char seed = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7;
                    int start = 31 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    Object[] result = new Object[1];
                    decryptString(seed, length, start, result);
                    return ((String) result[0]).intern();
                }
            }
        }else
            return null;
    }

    /**
     * Returns the raw counter bytes of a standard data file, using command -10 with a one-byte
     * file number. Any other file type throws UsageException.
     */
    @Override
    public byte[] getFileCounters(int fileNo) {
        ILogger logger = this.modulesObj.getLogger();
        ILogger.LogLevel logLevel = ILogger.LogLevel.Debug;
        float maxVolume = AudioTrack.getMaxVolume();
        char seed = (char) (55789 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        int length = 11 - TextUtils.getTrimmedLength("");
        int start = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 38;
        Object[] result = new Object[1];
        decryptString(seed, length, start, result);
        String tag = ((String) result[0]).intern();
        StringBuilder builder = new StringBuilder();
        char seed1 = (char) (ViewConfiguration.getTouchSlop() >> 8);
        int length1 = TextUtils.indexOf("", "", 0, 0) + 37;
        int start1 = Color.argb(0, 0, 0, 0) + 2112;
        Object[] result1 = new Object[1];
        decryptString(seed1, length1, start1, result1);
        logger.log(logLevel, tag, builder.append(((String) result1[0]).intern()).append(fileNo).toString());
        IDESFireEV1.CommunicationType communicationType = getCommandCommunicationMode((byte)-10);
        // The file settings are read from the card first. That is an extra exchange, and it can
        // throw InvalidResponseLengthException before any counter command is sent.
        DESFireEV3File.EV3FileSettings fileSettings = getDESFireEV3CFileSettings(fileNo);
        if (fileSettings.type == DESFireEV3File.EV3FileType.DataStandard) {
            // The cast assumes that settings reporting DataStandard are StdEV3CDataFileSettings.
            byte[] sdmAccessRights = ((DESFireEV3CFile.StdEV3CDataFileSettings)fileSettings).getSdmAccessRights();
            // A null array leaves the mode from the -10 lookup unchanged.
            if (sdmAccessRights != null) {
                // The mask is needed because the byte is sign-extended before the shift. For
                // example, 0xE1 is held as -31, and -31 >> 4 is -2; -2 & 0xF gives 0xE, which is
                // 14, so counter retrieval reads as 14.
                byte sdmCounterRetrieval = (byte)(sdmAccessRights[1] >> 4 & 0xF);
                byte sdmMetaRead = (byte)(sdmAccessRights[0] & 0xF);
                // The command goes Plain only if counter retrieval or meta read is 14 and there is
                // no EV2 authentication. Otherwise the mode from the -10 lookup stands.
                if (((sdmCounterRetrieval == 14) || (sdmMetaRead == 14)) && (!this.mIsEv2Authenticated)) {
                    communicationType = IDESFireEV1.CommunicationType.Plain;
                }
            }
            byte[] commandData = { (byte)fileNo };
            // The command is built before the authenticated override below, so the command keeps
            // the Plain or looked-up mode and only the response mode changes.
            DESFireCommand command = new DESFireCommand((byte)-10, commandData, communicationType, getCommandSet());
            // When authenticated, the response is always read as Enciphered, even if the command
            // went out Plain.
            if (this.mIsAuthenticated) {
                communicationType = IDESFireEV1.CommunicationType.Enciphered;
            }
            DESFireResponse response = new DESFireResponse(communicationType, getCommandSet());
            transceive(command, response);
            byte[] responseData = response.getData();
            response.invalidResponse();

            ILogger logger1 = this.modulesObj.getLogger();
            char seed2 = (char) (55788 - View.MeasureSpec.getSize(0));
            int length2 = (android.os.Process.myTid() >> 22) + 11;
            int start2 = 37 - TextUtils.indexOf("", '0', 0);
            Object[] result2 = new Object[1];
            decryptString(seed2, length2, start2, result2);
            String tag1 = ((String) result2[0]).intern();
            StringBuilder builder1 = new StringBuilder();
            char seed3 = (char) (TextUtils.lastIndexOf("", '0') + 50663);
            int length3 = KeyEvent.normalizeMetaState(0) + 23;
            int start3 = 2190 - TextUtils.indexOf("", "", 0, 0);
            Object[] result3 = new Object[1];
            decryptString(seed3, length3, start3, result3);
            logger1.log(logLevel, tag1, builder1.append(((String) result3[0]).intern()).append(CustomModules.getUtility().dumpBytes(responseData)).toString());

            return responseData;
        }
        // Reached for every file type other than DataStandard; no command is sent for those.
        char seed2 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 10226);
        int length2 = 41 - TextUtils.getOffsetBefore("", 0);
        long uptimeMillis = SystemClock.uptimeMillis();
        int start2 = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2148;
        Object[] result2 = new Object[1];
        decryptString(seed2, length2, start2, result2);
        String message = ((String) result2[0]).intern();
        throw new UsageException(message);
    }
    /**
     * Sends command 69 with no data. With an application selected, the whole response is parsed as
     * application key settings; with application 0, only byte 0 becomes PICC key settings.
     */
    @Override
    public EV1KeySettings getKeySettings() {
        EV3PICCKeySettings settings;
        try {
            IDESFireEV1.CommunicationType commandMode = getCommandCommunicationMode((byte) 69);
            IDESFireEV1.CommandSet commandSet = getCommandSet();
            DESFireCommand command = new DESFireCommand((byte) 69, commandMode, commandSet);
            IDESFireEV1.CommunicationType responseMode = getCommandCommunicationMode((byte) 69);
            IDESFireEV1.CommandSet responseCommandSet = getCommandSet();
            DESFireResponse response = new DESFireResponse(responseMode, responseCommandSet);
            transceive(command, response);
            DESFireUtil.invalidResponse(response);
            final byte[] responseData = response.getData();
            ILogger logger = this.modulesObj.getLogger();
            ILogger.LogLevel logLevel = ILogger.LogLevel.Debug;
            char seed = (char) (Drawable.resolveOpacity(0, 0) + 55788);
            float maxVolume = AudioTrack.getMaxVolume();
            int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 10;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int start = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 37;
            Object[] result = new Object[1];
            decryptString(seed, length, start, result);
            String tag = ((String) result[0]).intern();
            StringBuilder builder = new StringBuilder();
            char seed1 = (char) (48 - AndroidCharacter.getMirror('0'));
            int length1 = 21 - TextUtils.lastIndexOf("", '0', 0);
            int start1 = KeyEvent.getDeadChar(0, 0) + 49;
            Object[] result1 = new Object[1];
            decryptString(seed1, length1, start1, result1);
            logger.log(logLevel, tag, builder.append(((String) result1[0]).intern()).append(this.mUtility.dumpBytes(responseData)).toString());

            // Both parse calls are inside the try, so an empty or short response surfaces as
            // InvalidResponseLengthException.
            if (this.mSelectedApplication != 0) {
                return EV3CApplicationKeySettings.createEV3CApplicationKeySettings(responseData);
            }
            settings = new EV3PICCKeySettings(responseData[0]);
        } catch (ArrayIndexOutOfBoundsException e) {
            char seed = (char) (1850 - ImageFormat.getBitsPerPixel(0));
            int length = 18 - TextUtils.indexOf("", '0');
            int start = 71 - (ViewConfiguration.getEdgeSlop() >> 16);
            Object[] result = new Object[1];
            decryptString(seed, length, start, result);
            String message = ((String) result[0]).intern();
            throw new InvalidResponseLengthException(message);
        }
        int i = nextSlot + 87;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            int k = 24 / 0;
        }
        return settings;
    }
}
