package com.ralvelor.nfclib.desfire;

/**
 * File model of MIFARE DESFire EV1/EV2: the file types and the settings that the EV1 file
 * commands read and write.
 */
public class DESFireFile {

    /** File types with their DESFire file type codes. */
    public enum FileType {
        DataStandard((byte) 0x00),
        DataBackup((byte) 0x01),
        Value((byte) 0x02),
        RecordLinear((byte) 0x03),
        RecordCyclic((byte) 0x04),
        TransactionMac((byte) 0x05);

        private final byte value;

        FileType(byte value) {
            this.value = value;
        }

        /** The type of a file type code, or null for an unknown code. */
        public static FileType get(byte value) {
            for (FileType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /** Settings common to all files: type, communication mode and the four access conditions. */
    public static abstract class FileSettings {
        FileType type;
        IDESFireEV1.CommunicationType comSettings;
        byte readAccess;
        byte writeAccess;
        byte readWriteAccess;
        byte changeAccess;

        FileSettings(FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess, byte writeAccess,
                     byte readWriteAccess, byte changeAccess) {
            this.type = type;
            this.comSettings = comSettings;
            this.readAccess = readAccess;
            this.writeAccess = writeAccess;
            this.readWriteAccess = readWriteAccess;
            this.changeAccess = changeAccess;
        }
    }

    /** Settings of linear and cyclic record files. */
    public static class RecordFileSettings extends FileSettings {
        final int recordSize;
        final int maxNumberOfRecords;
        final int currentNumberOfRecords;

        public RecordFileSettings(FileType type, IDESFireEV1.CommunicationType comSettings, byte readAccess,
                                  byte writeAccess, byte readWriteAccess, byte changeAccess, int recordSize,
                                  int maxNumberOfRecords, int currentNumberOfRecords) {
            super(type, comSettings, readAccess, writeAccess, readWriteAccess, changeAccess);
            this.recordSize = recordSize;
            this.maxNumberOfRecords = maxNumberOfRecords;
            this.currentNumberOfRecords = currentNumberOfRecords;
        }

        /** File option, access rights, record size and maximum number of records (3 bytes each). */
        public static byte[] toByteArray(RecordFileSettings settings) {
            byte[] data = DESFireEV3File.accessBytes(DESFireEV3File.communicationBits(settings.comSettings),
                    settings.readAccess, settings.writeAccess, settings.readWriteAccess, settings.changeAccess);
            return DESFireEV3File.append(DESFireEV3File.append(data, settings.recordSize, 3),
                    settings.maxNumberOfRecords, 3);
        }
    }
}
