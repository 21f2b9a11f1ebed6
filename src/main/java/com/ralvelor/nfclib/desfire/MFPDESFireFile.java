/*
 * Holds in memory the settings of the four file kinds that GetFileSettings reports and
 * ChangeFileSettings takes. FileType maps the card's file type codes to kinds. FileSettings
 * carries the communication mode and the four access-condition bytes that every kind shares, and
 * each subclass adds the fields of its own kind. Each subclass constructor fixes the file type, so
 * the kind of a settings object follows from its class. toByteArray turns only the shared part
 * back into bytes; the fields of each kind are not passed to it.
 */
package com.ralvelor.nfclib.desfire;

/**
 * File model of the MIFARE Prime family (DESFire Light, NTAG 424 DNA, NTAG X DNA): the file kinds
 * and their settings as GetFileSettings reports them and ChangeFileSettings takes them.
 */
public class MFPDESFireFile {

    /** File kinds; standard and backup data files are both data files, both record kinds are record files. */
    public enum FileType {
        /**
         * Each constant keeps the code its kind is written with; get accepts six codes, so two of
         * these constants stand for two codes each.
         */
        DATA_FILE((byte) 0x00),
        VALUE_FILE((byte) 0x02),
        RECORD_FILE((byte) 0x04),
        TRANSACTION_MAC_FILE((byte) 0x05);

        private final byte fileType;

        FileType(byte fileType) {
            this.fileType = fileType;
        }

        /** The file type code. */
        public byte getFileType() {
            return fileType;
        }

        /** The kind of a DESFire file type code, or null for an unknown code. */
        public static FileType get(byte value) {
            // Two pairs of codes collapse into one kind each. For example, get((byte) 0x01) yields
            // DATA_FILE, whose getFileType then gives 0x00, so the codes cannot be told apart
            // after this mapping. Code 0x06, or any other unlisted code, returns null, so callers
            // must check for null before they use the result.
            switch (value) {
                case 0x00:
                case 0x01:
                    return DATA_FILE;
                case 0x02:
                    return VALUE_FILE;
                case 0x03:
                case 0x04:
                    return RECORD_FILE;
                case 0x05:
                    return TRANSACTION_MAC_FILE;
                default:
                    return null;
            }
        }
    }

    /** Settings common to all files: kind, communication mode and the four access conditions. */
    public static abstract class FileSettings {
        /**
         * Set once by the subclass constructor through super; this is what ties each settings
         * class to its kind.
         */
        FileType fileType;
        /**
         * toByteArray writes only getValue of this mode, so a null mode makes toByteArray throw a
         * NullPointerException.
         */
        MFPCard.CommunicationMode communicationMode;
        /**
         * The four access bytes are stored as given, with no range check, and toByteArray passes
         * them on in the order read, write, read-write, change.
         */
        byte readAccess;
        byte writeAccess;
        byte readWriteAccess;
        byte changeAccess;

        FileSettings(FileType fileType, MFPCard.CommunicationMode communicationMode, byte readAccess,
                     byte writeAccess, byte readWriteAccess, byte changeAccess) {
            this.fileType = fileType;
            this.communicationMode = communicationMode;
            this.readAccess = readAccess;
            this.writeAccess = writeAccess;
            this.readWriteAccess = readWriteAccess;
            this.changeAccess = changeAccess;
        }

        /** File option byte (communication mode) followed by the two access rights bytes. */
        public static byte[] toByteArray(FileSettings settings) {
            // It is static and takes the object to encode. The kind-specific fields (size, limits,
            // record counts, TMC limit) are not part of the result.
            return DESFireEV3File.accessBytes(settings.communicationMode.getValue(), settings.readAccess,
                    settings.writeAccess, settings.readWriteAccess, settings.changeAccess);
        }

        public FileType getFileType() {
            return fileType;
        }

        public MFPCard.CommunicationMode getCommunicationMode() {
            return communicationMode;
        }

        public byte getReadAccess() {
            return readAccess;
        }

        public byte getWriteAccess() {
            return writeAccess;
        }

        public byte getReadWriteAccess() {
            return readWriteAccess;
        }

        public byte getChangeAccess() {
            return changeAccess;
        }
    }

    public static class DataFileSettings extends FileSettings {
        /**
         * Stays 0 until setFileSize is called, because the constructor takes no size.
         */
        int fileSize;

        public DataFileSettings(MFPCard.CommunicationMode communicationMode, byte readAccess, byte writeAccess,
                                byte readWriteAccess, byte changeAccess) {
            super(FileType.DATA_FILE, communicationMode, readAccess, writeAccess, readWriteAccess, changeAccess);
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }
    }

    public static class ValueFileSettings extends FileSettings {
        /**
         * The limits and the limited-credit value are final and are stored exactly as passed to
         * the constructor.
         */
        final int lowerLimit;
        final int upperLimit;
        final int limitedCreditValue;
        /**
         * Both flags are fixed at construction; no setter can change them later.
         */
        final boolean limitedCreditValueEnabled;
        final boolean getValueEnabled;

        public ValueFileSettings(MFPCard.CommunicationMode communicationMode, byte readAccess, byte writeAccess,
                                 byte readWriteAccess, byte changeAccess, int lowerLimit, int upperLimit,
                                 int limitedCreditValue, boolean limitedCreditValueEnabled, boolean getValueEnabled) {
            super(FileType.VALUE_FILE, communicationMode, readAccess, writeAccess, readWriteAccess, changeAccess);
            this.lowerLimit = lowerLimit;
            this.upperLimit = upperLimit;
            this.limitedCreditValue = limitedCreditValue;
            this.limitedCreditValueEnabled = limitedCreditValueEnabled;
            this.getValueEnabled = getValueEnabled;
        }

        public int getLowerLimit() {
            return lowerLimit;
        }

        public int getUpperLimit() {
            return upperLimit;
        }

        public int getLimitedCreditValue() {
            return limitedCreditValue;
        }

        public boolean isLimitedCreditValueEnabled() {
            return limitedCreditValueEnabled;
        }

        public boolean isGetValueEnabled() {
            return getValueEnabled;
        }
    }

    public static class RecordFileSettings extends FileSettings {
        /**
         * All three record counts start at 0 and change only through their setters.
         */
        int recordSize;
        int maxNumberOfRecords;
        int currentNumberOfRecords;

        public RecordFileSettings(MFPCard.CommunicationMode communicationMode, byte readAccess, byte writeAccess,
                                  byte readWriteAccess, byte changeAccess) {
            super(FileType.RECORD_FILE, communicationMode, readAccess, writeAccess, readWriteAccess, changeAccess);
        }

        public int getRecordSize() {
            return recordSize;
        }

        public void setRecordSize(int recordSize) {
            this.recordSize = recordSize;
        }

        public int getMaxNumberOfRecords() {
            return maxNumberOfRecords;
        }

        public void setMaxNumberOfRecords(int maxNumberOfRecords) {
            this.maxNumberOfRecords = maxNumberOfRecords;
        }

        public int getCurrentNumberOfRecords() {
            return currentNumberOfRecords;
        }

        public void setCurrentNumberOfRecords(int currentNumberOfRecords) {
            this.currentNumberOfRecords = currentNumberOfRecords;
        }
    }

    public static class TransactionMACFileSettings extends FileSettings {
        /**
         * These flags are final and are set only by the constructor, unlike the key type and the
         * key version.
         */
        final boolean isTMCLimitConfigEnabled;
        final boolean isExcludeUnAuthenticatedOpEnabled;
        /**
         * Only the reference is stored, so the caller's array and the one getTMCLimit returns are
         * the same object, and a change to one shows in the other.
         */
        final byte[] tmcLimit;
        /**
         * Starts as AES; setKeyType replaces it with whatever it is given, null included.
         */
        MFPCard.KeyType keyType = MFPCard.KeyType.AES;
        /**
         * Stays 0 until setTmKeyVersion is called.
         */
        byte mTmKeyVersion;

        public TransactionMACFileSettings(MFPCard.CommunicationMode communicationMode, boolean isTMCLimitConfigEnabled,
                                          boolean isExcludeUnAuthenticatedOpEnabled, byte readAccess,
                                          byte writeAccess, byte readWriteAccess, byte changeAccess, byte[] tmcLimit) {
            // This constructor takes the mode, then the two flags, then the access bytes and the
            // limit, an order unlike the other settings constructors; callers must keep to it.
            super(FileType.TRANSACTION_MAC_FILE, communicationMode, readAccess, writeAccess, readWriteAccess,
                    changeAccess);
            this.isTMCLimitConfigEnabled = isTMCLimitConfigEnabled;
            this.isExcludeUnAuthenticatedOpEnabled = isExcludeUnAuthenticatedOpEnabled;
            this.tmcLimit = tmcLimit;
        }

        public boolean isTMCLimitConfigEnabled() {
            return isTMCLimitConfigEnabled;
        }

        public boolean isExcludeUnAuthenticatedOpEnabled() {
            return isExcludeUnAuthenticatedOpEnabled;
        }

        public byte[] getTMCLimit() {
            return tmcLimit;
        }

        public MFPCard.KeyType getKeyType() {
            return keyType;
        }

        public void setKeyType(MFPCard.KeyType keyType) {
            this.keyType = keyType;
        }

        public byte getTmKeyVersion() {
            return mTmKeyVersion;
        }

        public void setTmKeyVersion(byte tmKeyVersion) {
            this.mTmKeyVersion = tmKeyVersion;
        }
    }
}
