/*
 * Models the settings of each DESFire EV3 file kind and turns them into the little-endian byte
 * strings that create a file. Each settings class has a static toByteArray that starts from
 * EV3FileSettings.toByteArray, which builds the file option byte and two access-rights bytes
 * through communicationBits and accessBytes. It then appends its own fields with append and
 * finally ORs flag bits into byte 0. These methods are static, so subclasses hide rather than
 * override them, and the class the caller names decides which encoding runs. The SDM and TMC limit
 * fields are read and changed through setters after construction.
 */
package com.ralvelor.nfclib.desfire;

import java.util.Arrays;

/**
 * File model of MIFARE DESFire EV3: the file types and the settings of each file kind, with their
 * create-file and change-file-settings encodings. {@link DESFireEV3CFile} mirrors it for EV3C.
 */
public class DESFireEV3File {

    /** File types with their DESFire file type codes. */
    public enum EV3FileType {
        DataStandard((byte) 0x00),
        DataBackup((byte) 0x01),
        Value((byte) 0x02),
        RecordLinear((byte) 0x03),
        RecordCyclic((byte) 0x04),
        TransactionMac((byte) 0x05);

        /**
         * This is the code get compares against, matched exactly, so 0x05 maps to TransactionMac.
         */
        private final byte value;

        EV3FileType(byte value) {
            this.value = value;
        }

        /** The type of a file type code, or null for an unknown code. */
        public static EV3FileType get(byte value) {
            // Linear scan over the six constants. An unmatched code such as 0x06 falls through to
            // null, so callers must null-check the result.
            for (EV3FileType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /** Settings common to all files: type, communication mode and the four access conditions. */
    public static abstract class EV3FileSettings {
        EV3FileType type;
        IDESFireEV1.CommunicationType comSettings;
        /**
         * Only the low four bits of each access value reach the encoding, since accessBytes masks
         * with 0x0F; 0x1E encodes the same as 0x0E.
         */
        byte readAccess;
        byte writeAccess;
        byte readWriteAccess;
        byte changeAccess;

        /**
         * The class is abstract, so the concrete subclasses pass the type here and fix it
         * themselves, rather than taking it from the caller.
         */
        EV3FileSettings(EV3FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess,
                        byte writeAccess, byte readWriteAccess, byte changeAccess) {
            this.type = type;
            this.comSettings = comSettings;
            this.readAccess = readAccess;
            this.writeAccess = writeAccess;
            this.readWriteAccess = readWriteAccess;
            this.changeAccess = changeAccess;
        }

        public EV3FileType getType() {
            return type;
        }

        public IDESFireEV1.CommunicationType getComSettings() {
            return comSettings;
        }

        /** File option byte (communication mode) followed by the two access rights bytes. */
        public static byte[] toByteArray(EV3FileSettings settings) {
            // Example: Enciphered with read 0x1, write 0x2, read-write 0x3 and change 0x0 gives
            // {0x03, 0x30, 0x12}. A null or any other mode gives option 0x00.
            return accessBytes(communicationBits(settings.comSettings), settings.readAccess,
                    settings.writeAccess, settings.readWriteAccess, settings.changeAccess);
        }
    }

    /** Settings of standard and backup data files, with the secure dynamic messaging options. */
    public static abstract class EV3DataFileSettings extends EV3FileSettings {
        /**
         * The size is encoded in three bytes, so only values up to 0xFFFFFF keep all their bits;
         * append drops the rest, e.g. 0x1000000 encodes as 00 00 00.
         */
        final int fileSize;
        final byte numberOfAdditionalAccessConditions;
        /**
         * For the encoding, only whether this array is null matters: non-null sets bit 7 of the
         * file option. The count and the array content are held for the getters.
         */
        final byte[] numberOfAdditionalAccessRights;
        /**
         * The SDM state below starts false or null and is set through setters. In this file only
         * isSDMEnabled enters an encoding, and only through StdEV3DataFileSettings.toByteArray.
         */
        boolean isSDMEnabled;
        boolean isUIDMirroringEnabled;
        boolean isSDMReadCounterEnabled;
        boolean isSDMReadCounterLimitEnabled;
        boolean isSDMEncryptFileDataEnabled;
        byte[] sdmAccessRights;
        byte[] uidOffset;
        byte[] sdmReadCounterOffset;
        byte[] piccDataOffset;
        byte[] sdmMacInputOffset;
        byte[] sdmEncryptionOffset;
        byte[] sdmEncryptionLength;
        byte[] sdmMacOffset;
        byte[] sdmReadCounterLimit;

        EV3DataFileSettings(EV3FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess,
                            byte writeAccess, byte readWriteAccess, byte changeAccess, int fileSize,
                            byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            super(type, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
            this.fileSize = fileSize;
            this.numberOfAdditionalAccessConditions = numberOfAdditionalAccessConditions;
            this.numberOfAdditionalAccessRights = numberOfAdditionalAccessRights;
        }

        /** Common bytes followed by the 3-byte file size; bit 7 marks additional access rights. */
        public static byte[] toByteArray(EV3DataFileSettings settings) {
            // The layout is option, access rights (2 bytes), then the size least significant byte
            // first (3 bytes), six bytes in all. For example, Plain with read 0xE, everything else
            // 0 and size 256 gives {0x00, 0x00, 0xE0, 0x00, 0x01, 0x00}.
            byte[] data = append(EV3FileSettings.toByteArray(settings), settings.fileSize, 3);
            if (settings.numberOfAdditionalAccessRights != null) {
                // Bit 7 is ORed onto the communication bits so both survive, e.g. 0x03 becomes
                // 0x83.
                data[0] |= (byte) 0x80;
            }
            return data;
        }

        public int getFileSize() {
            return fileSize;
        }

        public byte getNumberOfAdditionalAccessConditions() {
            return numberOfAdditionalAccessConditions;
        }

        public byte[] getNumberOfAdditionalAccessRights() {
            return numberOfAdditionalAccessRights;
        }

        public boolean isSDMEnabled() {
            return isSDMEnabled;
        }

        public void setSDMEnabled(boolean enabled) {
            isSDMEnabled = enabled;
        }

        public boolean isUIDMirroringEnabled() {
            return isUIDMirroringEnabled;
        }

        public void setUIDMirroringEnabled(boolean enabled) {
            isUIDMirroringEnabled = enabled;
        }

        public boolean isSDMReadCounterEnabled() {
            return isSDMReadCounterEnabled;
        }

        public void setSDMReadCounterEnabled(boolean enabled) {
            isSDMReadCounterEnabled = enabled;
        }

        public boolean isSDMReadCounterLimitEnabled() {
            return isSDMReadCounterLimitEnabled;
        }

        public void setSDMReadCounterLimitEnabled(boolean enabled) {
            isSDMReadCounterLimitEnabled = enabled;
        }

        public boolean isSDMEncryptFileDataEnabled() {
            return isSDMEncryptFileDataEnabled;
        }

        public void setSDMEncryptFileDataEnabled(boolean enabled) {
            isSDMEncryptFileDataEnabled = enabled;
        }

        public byte[] getSdmAccessRights() {
            return sdmAccessRights;
        }

        public void setSdmAccessRights(byte[] value) {
            sdmAccessRights = value;
        }

        public byte[] getUidOffset() {
            return uidOffset;
        }

        public void setUidOffset(byte[] value) {
            uidOffset = value;
        }

        public byte[] getSdmReadCounterOffset() {
            return sdmReadCounterOffset;
        }

        public void setSdmReadCounterOffset(byte[] value) {
            sdmReadCounterOffset = value;
        }

        public byte[] getPiccDataOffset() {
            return piccDataOffset;
        }

        public void setPiccDataOffset(byte[] value) {
            piccDataOffset = value;
        }

        public byte[] getSdmMacInputOffset() {
            return sdmMacInputOffset;
        }

        public void setSdmMacInputOffset(byte[] value) {
            sdmMacInputOffset = value;
        }

        public byte[] getSdmEncryptionOffset() {
            return sdmEncryptionOffset;
        }

        public void setSdmEncryptionOffset(byte[] value) {
            sdmEncryptionOffset = value;
        }

        public byte[] getSdmEncryptionLength() {
            return sdmEncryptionLength;
        }

        public void setSdmEncryptionLength(byte[] value) {
            sdmEncryptionLength = value;
        }

        public byte[] getSdmMacOffset() {
            return sdmMacOffset;
        }

        public void setSdmMacOffset(byte[] value) {
            sdmMacOffset = value;
        }

        public byte[] getSdmReadCounterLimit() {
            return sdmReadCounterLimit;
        }

        public void setSdmReadCounterLimit(byte[] value) {
            sdmReadCounterLimit = value;
        }
    }

    /**
     * Standard data file, the only kind here whose encoding reflects the SDM flag.
     */
    public static class StdEV3DataFileSettings extends EV3DataFileSettings {
        public StdEV3DataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                      byte readWriteAccess, byte changeAccess, int fileSize) {
            // This short form passes count 0 and a null rights array, so bit 7 stays clear in the
            // encoding.
            this(comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, (byte) 0, null);
        }

        public StdEV3DataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                      byte readWriteAccess, byte changeAccess, int fileSize,
                                      byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            super(EV3FileType.DataStandard, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess,
                    fileSize, numberOfAdditionalAccessConditions, numberOfAdditionalAccessRights);
        }

        /** Data file bytes; bit 6 of the file option marks secure dynamic messaging. */
        public static byte[] toByteArray(StdEV3DataFileSettings settings) {
            // The data-file encoding has already set bits 0-1 and bit 7. With SDM on, Enciphered
            // plus additional rights gives 0x03 | 0x80 | 0x40 = 0xC3.
            byte[] data = EV3DataFileSettings.toByteArray(settings);
            if (settings.isSDMEnabled) {
                data[0] |= 0x40;
            }
            return data;
        }
    }

    /**
     * This class has no toByteArray of its own, so its bytes come from
     * EV3DataFileSettings.toByteArray, where isSDMEnabled has no effect.
     */
    public static class BackupEV3DataFileSettings extends EV3DataFileSettings {
        public BackupEV3DataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                         byte readWriteAccess, byte changeAccess, int fileSize) {
            this(comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, fileSize, (byte) 0, null);
        }

        public BackupEV3DataFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                         byte readWriteAccess, byte changeAccess, int fileSize,
                                         byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            super(EV3FileType.DataBackup, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess,
                    fileSize, numberOfAdditionalAccessConditions, numberOfAdditionalAccessRights);
        }
    }

    /**
     * Unlike data files, the limits and value are fixed at construction and there are no setters.
     */
    public static class ValueFileSettings extends EV3FileSettings {
        final int lowerLimit;
        final int upperLimit;
        final int initialValue;
        final boolean limitedCreditValueEnabled;
        final boolean getFreeValueEnabled;
        final byte numberOfAdditionalAccessConditions;
        final byte[] numberOfAdditionalAccessRights;

        public ValueFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                 byte readWriteAccess, byte changeAccess, int lowerLimit, int upperLimit,
                                 int initialValue, boolean limitedCreditValueEnabled, boolean getFreeValueEnabled) {
            this(comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, lowerLimit, upperLimit,
                    initialValue, limitedCreditValueEnabled, getFreeValueEnabled, (byte) 0, null);
        }

        public ValueFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                 byte readWriteAccess, byte changeAccess, int lowerLimit, int upperLimit,
                                 int initialValue, boolean limitedCreditValueEnabled, boolean getFreeValueEnabled,
                                 byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            // The base gets no additional-rights array; value files keep their own count and array
            // fields.
            super(EV3FileType.Value, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
            this.initialValue = initialValue;
            this.limitedCreditValueEnabled = limitedCreditValueEnabled;
            this.getFreeValueEnabled = getFreeValueEnabled;
            this.numberOfAdditionalAccessConditions = numberOfAdditionalAccessConditions;
            this.numberOfAdditionalAccessRights = numberOfAdditionalAccessRights;
        }

        /** Common bytes, lower limit, upper limit and value (4 bytes each), then the value options. */
        public static byte[] toByteArray(ValueFileSettings settings) {
            // Each of the three ints becomes four bytes, least significant first, and negatives
            // keep their two's complement form, so a lower limit of -1 becomes FF FF FF FF. The
            // array is 15 bytes before the options byte is added.
            byte[] data = append(append(append(EV3FileSettings.toByteArray(settings), settings.lowerLimit, 4),
                    settings.upperLimit, 4), settings.initialValue, 4);
            // The options byte is 0x01 for limited credit, 0x02 for free GetValue, 0x03 for both
            // and 0x00 for neither. Appending it makes the result 16 bytes.
            int options = (settings.limitedCreditValueEnabled ? 0x01 : 0) | (settings.getFreeValueEnabled ? 0x02 : 0);
            data = append(data, options, 1);
            // The flag is applied to the final array, since each append returns a new copy.
            if (settings.numberOfAdditionalAccessRights != null) {
                data[0] |= (byte) 0x80;
            }
            return data;
        }

        public int getLowerLimit() {
            return lowerLimit;
        }

        public int getUpperLimit() {
            return upperLimit;
        }

        public int getInitialValue() {
            return initialValue;
        }

        public boolean isLimitedCreditValueEnabled() {
            return limitedCreditValueEnabled;
        }

        public boolean isGetFreeValueEnabled() {
            return getFreeValueEnabled;
        }

        public byte getNumberOfAdditionalAccessConditions() {
            return numberOfAdditionalAccessConditions;
        }

        public byte[] getNumberOfAdditionalAccessRights() {
            return numberOfAdditionalAccessRights;
        }
    }

    /**
     * Shared base of linear and cyclic record files; the subclass picks the type code 0x03 or
     * 0x04.
     */
    public static class RecordFileSettings extends EV3FileSettings {
        final int recordSize;
        final int maxNumberOfRecords;
        /**
         * Kept for settings read back from the card; toByteArray does not write it.
         */
        final int currentNumberOfRecords;
        final byte numberOfAdditionalAccessConditions;
        final byte[] numberOfAdditionalAccessRights;

        RecordFileSettings(EV3FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess,
                           byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize,
                           int maxNumberOfRecords, int currentNumberOfRecords,
                           byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            super(type, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
            this.recordSize = recordSize;
            this.maxNumberOfRecords = maxNumberOfRecords;
            this.currentNumberOfRecords = currentNumberOfRecords;
            this.numberOfAdditionalAccessConditions = numberOfAdditionalAccessConditions;
            this.numberOfAdditionalAccessRights = numberOfAdditionalAccessRights;
        }

        /** Common bytes, record size and maximum number of records (3 bytes each). */
        public static byte[] toByteArray(RecordFileSettings settings) {
            // The result is nine bytes: option, access rights (2 bytes), record size (3 bytes) and
            // maximum records (3 bytes). For example, record size 32 with 10 records appends 20 00
            // 00 0A 00 00.
            byte[] data = append(append(EV3FileSettings.toByteArray(settings), settings.recordSize, 3),
                    settings.maxNumberOfRecords, 3);
            if (settings.numberOfAdditionalAccessRights != null) {
                data[0] |= (byte) 0x80;
            }
            return data;
        }

        public int getRecordSize() {
            return recordSize;
        }

        public int getMaxNumberOfRecords() {
            return maxNumberOfRecords;
        }

        public int getCurrentNumberOfRecords() {
            return currentNumberOfRecords;
        }

        public byte getNumberOfAdditionalAccessConditions() {
            return numberOfAdditionalAccessConditions;
        }

        public byte[] getNumberOfAdditionalAccessRights() {
            return numberOfAdditionalAccessRights;
        }
    }

    public static class LinearRecordFileSettings extends RecordFileSettings {
        public LinearRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                        byte readWriteAccess, byte changeAccess, int recordSize,
                                        int maxNumberOfRecords, int currentNumberOfRecords) {
            this(comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, recordSize, maxNumberOfRecords,
                    currentNumberOfRecords, (byte) 0, null);
        }

        public LinearRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                        byte readWriteAccess, byte changeAccess, int recordSize,
                                        int maxNumberOfRecords, int currentNumberOfRecords,
                                        byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            super(EV3FileType.RecordLinear, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess,
                    recordSize, maxNumberOfRecords, currentNumberOfRecords, numberOfAdditionalAccessConditions,
                    numberOfAdditionalAccessRights);
        }
    }

    public static class CyclicRecordFileSettings extends RecordFileSettings {
        public CyclicRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                        byte readWriteAccess, byte changeAccess, int recordSize,
                                        int maxNumberOfRecords, int currentNumberOfRecords) {
            this(comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, recordSize, maxNumberOfRecords,
                    currentNumberOfRecords, (byte) 0, null);
        }

        public CyclicRecordFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                                        byte readWriteAccess, byte changeAccess, int recordSize,
                                        int maxNumberOfRecords, int currentNumberOfRecords,
                                        byte numberOfAdditionalAccessConditions, byte[] numberOfAdditionalAccessRights) {
            super(EV3FileType.RecordCyclic, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess,
                    recordSize, maxNumberOfRecords, currentNumberOfRecords, numberOfAdditionalAccessConditions,
                    numberOfAdditionalAccessRights);
        }
    }

    public static class EV3TransactionMacFileSettings extends EV3FileSettings {
        final byte tmKeyOption;
        final byte tmKeyVersion;
        /**
         * Empty when built by the read constructor. Its length sets how many bytes toByteArray
         * places between the key option and the version.
         */
        final byte[] tmKey;
        /**
         * This limit state is set only through the setters and is not part of toByteArray's
         * output.
         */
        private boolean isTMCLimitEnabled;
        private byte[] tmcLimit;

        /** Settings as read from the card, without the key. */
        public EV3TransactionMacFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess,
                                             byte writeAccess, byte readWriteAccess, byte changeAccess,
                                             byte tmKeyOption, byte tmKeyVersion) {
            // Passing an empty key lets toByteArray still work and yield five bytes: option,
            // access rights (2 bytes), key option and key version. In the full constructor the key
            // array comes before the version.
            this(comSettings, readAccess, writeAccess, readWriteAccess, changeAccess, tmKeyOption, new byte[0],
                    tmKeyVersion);
        }

        /** Settings to create a transaction MAC file with the given key. */
        public EV3TransactionMacFileSettings(IDESFireEV1.CommunicationType comSettings, byte readAccess,
                                             byte writeAccess, byte readWriteAccess, byte changeAccess,
                                             byte tmKeyOption, byte[] tmKey, byte tmKeyVersion) {
            // The key array reference is stored as given and its contents are read at encoding
            // time, so later changes to the array show up in the bytes.
            super(EV3FileType.TransactionMac, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
            this.tmKeyOption = tmKeyOption;
            this.tmKey = tmKey;
            this.tmKeyVersion = tmKeyVersion;
        }

        /** Common bytes, key option, key and key version. */
        public static byte[] toByteArray(EV3TransactionMacFileSettings settings) {
            // The head is four bytes, and the copy is sized for head, key and one version byte, so
            // a 16-byte key gives 21 bytes. The key is copied in at index 4 and the version is
            // written last. tmKey must be non-null, since its length is read here.
            byte[] head = append(EV3FileSettings.toByteArray(settings), settings.tmKeyOption, 1);
            byte[] data = Arrays.copyOf(head, head.length + settings.tmKey.length + 1);
            System.arraycopy(settings.tmKey, 0, data, head.length, settings.tmKey.length);
            data[data.length - 1] = settings.tmKeyVersion;
            return data;
        }

        public byte getTmKeyOption() {
            return tmKeyOption;
        }

        public byte getTmKeyVersion() {
            return tmKeyVersion;
        }

        public boolean isTMCLimitEnabled() {
            return isTMCLimitEnabled;
        }

        public void setTMCLimitEnabled(boolean enabled) {
            isTMCLimitEnabled = enabled;
        }

        public byte[] getTmcLimit() {
            return tmcLimit;
        }

        public void setTmcLimit(byte[] value) {
            tmcLimit = value;
        }
    }

    /** File option bits 0-1 of a communication mode. */
    static byte communicationBits(IDESFireEV1.CommunicationType type) {
        // MACed maps to 0x01 and Enciphered to 0x03; every other mode, and null, falls to 0x00.
        // The comparisons use ==, so a null type does not throw.
        if (type == IDESFireEV1.CommunicationType.MACed) {
            return 0x01;
        }
        return type == IDESFireEV1.CommunicationType.Enciphered ? (byte) 0x03 : 0x00;
    }

    /**
     * File option followed by the access rights, least significant byte first:
     * (read-write &lt;&lt; 4 | change), (read &lt;&lt; 4 | write).
     */
    static byte[] accessBytes(byte fileOption, byte readAccess, byte writeAccess, byte readWriteAccess,
                              byte changeAccess) {
        // Each nibble is masked before shifting, so a value above 0x0F cannot spill into its
        // neighbour; read-write 0x3 and change 0x1 give 0x31.
        return new byte[]{fileOption, (byte) ((readWriteAccess & 0x0F) << 4 | changeAccess & 0x0F),
                (byte) ((readAccess & 0x0F) << 4 | writeAccess & 0x0F)};
    }

    /** data followed by the length low bytes of value, least significant byte first. */
    static byte[] append(byte[] data, int value, int length) {
        // This copies into a new array rather than changing data, so callers must use the returned
        // array.
        byte[] result = Arrays.copyOf(data, data.length + length);
        for (int i = 0; i < length; i++) {
            // The arithmetic shift by 8*i picks byte i; value 0x012345 with length 3 appends 0x45,
            // 0x23, 0x01. Callers in this file pass lengths of at most 4.
            result[data.length + i] = (byte) (value >> (8 * i));
        }
        return result;
    }
}
