/*
 * Parses a GetFileSettings answer into settings and builds the ChangeFileSettings data back from
 * settings. parse first calls isDataFile, which throws on a null or short answer, then builds the
 * settings object from the file option and access bytes, and lets parseInto walk the optional SDM
 * fields with a running offset. generateFileSettingBitMapForNTAG424DNA appends the same fields
 * under the same conditions and in the same order, so the two must be changed together.
 * NTAGXDNAFileSettingsHelper reuses isDataFile and parseInto with its own settings class.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;

import java.util.Arrays;

/**
 * GetFileSettings answers of NTAG 424 DNA data files, and the secure dynamic messaging part of
 * its ChangeFileSettings data.
 */
public final class NTAG424DNAFileSettingsHelper {

    /** Setters that a parsed data file with secure dynamic messaging fills. */
    interface SDMFileSettings {
        /**
         * parseInto always calls setFileSize and setSDMEnabled; it calls the other setters only
         * when SDM is on and the answer is longer than 7 bytes, so those fields otherwise keep
         * whatever they held.
         */
        void setFileSize(int fileSize);
        void setSDMEnabled(boolean enabled);
        void setUIDMirroringEnabled(boolean enabled);
        void setSDMReadCounterEnabled(boolean enabled);
        void setSDMReadCounterLimitEnabled(boolean enabled);
        void setSDMEncryptFileDataEnabled(boolean enabled);
        /**
         * Each byte[] setter gets a fresh 3-byte slice of the answer (2 bytes for the access
         * rights), kept in the card's byte order.
         */
        void setSdmAccessRights(byte[] value);
        void setUidOffset(byte[] value);
        void setSdmReadCounterOffset(byte[] value);
        void setPiccDataOffset(byte[] value);
        void setSdmMacInputOffset(byte[] value);
        void setSdmEncryptionOffset(byte[] value);
        void setSdmEncryptionLength(byte[] value);
        void setSdmMacOffset(byte[] value);
        void setSdmReadCounterLimit(byte[] value);
    }

    private NTAG424DNAFileSettingsHelper() {
    }

    /** The settings of a data file; null for another file type. */
    public static NTAG424DNAFileSettings parse(byte[] input) {
        // A null or short answer throws inside isDataFile, so null here means only "not a data
        // file".
        if (!isDataFile(input)) {
            return null;
        }
        // input[3] gives read (high nibble) and write (low), input[2] gives read-write and change,
        // in the constructor's order; for example input[3] = 0xE0 gives read 0xE and write 0x0.
        return parseInto(input, new NTAG424DNAFileSettings(MFPCardHelper.getCommunicationModeForFile(input[1]),
                (byte) (input[3] >> 4 & 0x0F), (byte) (input[3] & 0x0F),
                (byte) (input[2] >> 4 & 0x0F), (byte) (input[2] & 0x0F)));
    }

    /** Whether the answer, of at least 7 bytes, describes a data file. */
    static boolean isDataFile(byte[] input) {
        if (input == null || input.length < 7) {
            throw new InvalidResponseLengthException("File settings shorter than 7 bytes");
        }
        return MFPDESFireFile.FileType.get(input[0]) == MFPDESFireFile.FileType.DATA_FILE;
    }

    /**
     * Fills the file size and, when bit 6 of the file option is set, the SDM options, access rights
     * and the offsets that the options and access rights make present.
     */
    static <T extends SDMFileSettings> T parseInto(byte[] input, T settings) {
        // Little-endian 24-bit size: bytes 0x20 0x01 0x00 give 0x000120, which is 288.
        settings.setFileSize((input[4] & 0xFF) | (input[5] & 0xFF) << 8 | (input[6] & 0xFF) << 16);
        boolean sdmEnabled = (input[1] & 0x40) == 0x40;
        settings.setSDMEnabled(sdmEnabled);
        // An answer of exactly 7 bytes with the SDM bit set stops here, leaving every SDM field
        // unset.
        if (!sdmEnabled || input.length <= 7) {
            return settings;
        }
        byte options = input[7];
        boolean uidMirroring = (options & 0x80) != 0;
        boolean readCounter = (options & 0x40) != 0;
        boolean readCounterLimit = (options & 0x20) != 0;
        boolean encryptFileData = (options & 0x10) != 0;
        settings.setUIDMirroringEnabled(uidMirroring);
        settings.setSDMReadCounterEnabled(readCounter);
        settings.setSDMReadCounterLimitEnabled(readCounterLimit);
        settings.setSDMEncryptFileDataEnabled(encryptFileData);
        byte[] accessRights = Arrays.copyOfRange(input, 8, 10);
        settings.setSdmAccessRights(accessRights);
        // Only the second access-rights byte decides which offsets follow: its high nibble is the
        // meta read access, its low nibble the file read access.
        int metaRead = accessRights[1] >> 4 & 0x0F;
        int fileRead = accessRights[1] & 0x0F;
        // Offset 10 follows the 7-byte header, the options byte and the 2 SDM access-rights bytes.
        // Example: options 0xC0 with access byte 0xE2 puts the UID offset at 10, the counter
        // offset at 13, the MAC input offset at 16 and the MAC offset at 19.
        int offset = 10;
        if (uidMirroring && metaRead == 0x0E) {
            settings.setUidOffset(Arrays.copyOfRange(input, offset, offset += 3));
        }
        if (readCounter && metaRead == 0x0E) {
            settings.setSdmReadCounterOffset(Arrays.copyOfRange(input, offset, offset += 3));
        }
        // A meta read value of 0x0 to 0x4 brings one PICC data offset; 0xE uses the two mirror
        // offsets above instead, and other values add neither.
        if (metaRead <= 0x04) {
            settings.setPiccDataOffset(Arrays.copyOfRange(input, offset, offset += 3));
        }
        // File read 0xF carries no MAC fields; any other value brings the MAC input offset, the
        // two encryption fields if enabled, then the MAC offset.
        if (fileRead != 0x0F) {
            settings.setSdmMacInputOffset(Arrays.copyOfRange(input, offset, offset += 3));
            if (encryptFileData) {
                settings.setSdmEncryptionOffset(Arrays.copyOfRange(input, offset, offset += 3));
                settings.setSdmEncryptionLength(Arrays.copyOfRange(input, offset, offset += 3));
            }
            settings.setSdmMacOffset(Arrays.copyOfRange(input, offset, offset += 3));
        }
        if (readCounterLimit) {
            // The last field, so the offset is not advanced.
            settings.setSdmReadCounterLimit(Arrays.copyOfRange(input, offset, offset + 3));
        }
        return settings;
    }

    /**
     * The ChangeFileSettings data: the file option and access rights in bitMap, with bit 6 and the
     * SDM options, SDM access rights and offsets appended when SDM is enabled.
     */
    public static byte[] generateFileSettingBitMapForNTAG424DNA(byte[] bitMap, MFPDESFireFile.FileSettings fileSettings) {
        // fileSettings must be an NTAG424DNAFileSettings, or this cast throws ClassCastException.
        NTAG424DNAFileSettings settings = (NTAG424DNAFileSettings) fileSettings;
        if (!settings.isSDMEnabled()) {
            // Without SDM the caller's array comes back unchanged and uncopied.
            return bitMap;
        }
        byte[] accessRights = settings.getSdmAccessRights();
        int metaRead = accessRights[1] >> 4 & 0x0F;
        int fileRead = accessRights[1] & 0x0F;
        // Bit 0 is always set in the written options byte; parseInto reads only bits 7 to 4.
        int options = 0x01;
        options |= settings.isUIDMirroringEnabled() ? 0x80 : 0;
        options |= settings.isSDMReadCounterEnabled() ? 0x40 : 0;
        options |= settings.isSDMReadCounterLimitEnabled() ? 0x20 : 0;
        options |= settings.isSDMEncryptFileDataEnabled() ? 0x10 : 0;
        // concat copies, so the caller's bitMap is never modified by the line below.
        byte[] data = concat(bitMap, new byte[]{(byte) options}, accessRights);
        // Sets bit 6 in the file option byte, the same bit parseInto reads from input[1].
        data[0] |= 0x40;
        // Every offset selected by these conditions must be set on the settings, since concat
        // reads each part's length.
        if (settings.isUIDMirroringEnabled() && metaRead == 0x0E) {
            data = concat(data, settings.getUidOffset());
        }
        if (settings.isSDMReadCounterEnabled() && metaRead == 0x0E) {
            data = concat(data, settings.getSdmReadCounterOffset());
        }
        if (metaRead <= 0x04) {
            data = concat(data, settings.getPiccDataOffset());
        }
        if (fileRead != 0x0F) {
            data = concat(data, settings.getSdmMacInputOffset());
            if (settings.isSDMEncryptFileDataEnabled()) {
                data = concat(data, settings.getSdmEncryptionOffset(), settings.getSdmEncryptionLength());
            }
            data = concat(data, settings.getSdmMacOffset());
        }
        if (settings.isSDMReadCounterLimitEnabled()) {
            data = concat(data, settings.getSdmReadCounterLimit());
        }
        return data;
    }

    /**
     * Grows a copy of first by each part in turn: {1,2} and {3} give {1,2,3}; with no parts, first
     * itself is returned.
     */
    private static byte[] concat(byte[] first, byte[]... rest) {
        byte[] result = first;
        for (byte[] part : rest) {
            int length = result.length;
            result = Arrays.copyOf(result, length + part.length);
            System.arraycopy(part, 0, result, length, part.length);
        }
        return result;
    }
}
