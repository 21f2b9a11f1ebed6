/*
 * Reads a GetFileSettings answer into an NTag413DNAFileSettings in one call to create. Rights and
 * mode come from the first four bytes. With SDM set and at least 10 bytes, the options and SDM
 * access rights decide which 3-byte offset fields follow. The walk then reads the first byte of
 * each field it needs and steps over the rest.
 */
package com.ralvelor.nfclib.desfire;

import com.ralvelor.nfclib.exceptions.InvalidResponseLengthException;

/**
 * Builds NTAG 413 DNA file settings from a GetFileSettings answer: file option, access rights,
 * file size and, with secure dynamic messaging, the SDM options, access rights and offsets.
 * Sizes and offsets are kept in one byte, as the settings hold them.
 */
class NTag413DNAFileSettingHelper {
    /**
     * The raw answer, read only by create.
     */
    private final byte[] response;

    NTag413DNAFileSettingHelper(byte[] response) {
        this.response = response;
    }

    NTag413DNAFileSettings create() {
        byte[] input = response;
        if (input == null || input.length < 7) {
            throw new InvalidResponseLengthException("File settings shorter than 7 bytes");
        }
        boolean sdmEnabled = (input[1] & 0x40) == 0x40;
        NTag413DNAFileSettings settings = NTag413DNAFileSettings.getInstance(sdmEnabled,
                (byte) (input[3] >> 4 & 0x0F), (byte) (input[3] & 0x0F),
                (byte) (input[2] >> 4 & 0x0F), (byte) (input[2] & 0x0F), communicationMode(input[1]));
        settings.setFileType(INTag413DNA.FileType.StandardData);
        // Only input[4] is used, so bytes 5 and 6 of the size are ignored.
        settings.setFileSize(input[4]);
        // Ten bytes are needed for the options byte and both SDM access-rights bytes.
        if (!sdmEnabled || input.length < 10) {
            return settings;
        }
        boolean uidMirroring = (input[7] & 0x80) != 0;
        boolean readCounter = (input[7] & 0x40) != 0;
        int metaRead = input[9] >> 4 & 0x0F;
        int fileRead = input[9] & 0x0F;
        settings.enableVCUIDMirroring(uidMirroring);
        settings.enableReadNfcCounter(readCounter);
        settings.enablePICCDataMirroring(metaRead == 0x0E);
        settings.enableSDMFileReadWithKey((byte) fileRead);
        // The low nibble of the first SDM access-rights byte.
        settings.enableSDMCounterReadWithKey((byte) (input[8] & 0x0F));
        int offset = 10;
        if (uidMirroring && metaRead == 0x0E) {
            settings.setUIDOffset(input[offset]);
            offset += 3;
        }
        if (readCounter && metaRead == 0x0E) {
            settings.setNfcCtrOffset(input[offset]);
            offset += 3;
        }
        // A meta read value other than 0xE or 0xF has a PICC data offset, which is skipped unread.
        if (metaRead != 0x0E && metaRead != 0x0F) {
            offset += 3;
        }
        // The MAC offset is read 3 bytes after the MAC input offset. Example: meta read 0xE with
        // both mirrors and file read 0x1 reads the UID offset at 10, the counter offset at 13, the
        // MAC input at 16 and the MAC at 19.
        if (fileRead != 0x0F) {
            settings.setMacInputOffset(input[offset]);
            settings.setMacOffset(input[offset + 3]);
        }
        return settings;
    }

    /**
     * Low two bits of the file option: 0x41 gives MACed, 0x43 gives FULL, and 0x00 or 0x02 give
     * Plain.
     */
    private static INTag413DNA.CommunicationMode communicationMode(byte fileOption) {
        switch (fileOption & 0x03) {
            case 0x01:
                return INTag413DNA.CommunicationMode.MACed;
            case 0x03:
                return INTag413DNA.CommunicationMode.FULL;
            default:
                return INTag413DNA.CommunicationMode.Plain;
        }
    }
}
