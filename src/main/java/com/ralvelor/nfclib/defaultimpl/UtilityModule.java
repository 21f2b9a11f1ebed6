/*
 * Byte-array helpers behind IUtility: bit and position transforms, splicing, little-endian integer
 * conversion and a CRC-32, with joining and hex text handed to Utilities. appendByte, prependByte
 * and insertBytes all go through concat. The class holds no state.
 */
package com.ralvelor.nfclib.defaultimpl;

import com.ralvelor.nfclib.interfaces.IUtility;
import com.ralvelor.nfclib.utils.Utilities;

import java.util.Arrays;

/** The default byte helpers; joining and hex go through Utilities. */
public class UtilityModule implements IUtility {
    @Override
    public byte[] concat(byte[]... parts) {
        return Utilities.concatAllBytes(parts);
    }

    @Override
    public byte[] xor(byte[] first, byte[] second) {
        // The result takes its length from first, so second must be at least as long as first or
        // the loop runs past its end; extra bytes of second are ignored.
        byte[] result = new byte[first.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (first[i] ^ second[i]);
        }
        return result;
    }

    @Override
    public byte[] shiftLeft(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Shifts the whole array left by one bit. Each byte takes the top bit of the byte
            // after it, the last byte takes 0, and the top bit of the first byte is lost: {0x80,
            // 0x81} gives {0x01, 0x02}.
            int next = i + 1 < data.length ? (data[i + 1] & 0xFF) >>> 7 : 0;
            result[i] = (byte) ((data[i] << 1) | next);
        }
        return result;
    }

    @Override
    public byte[] rotateLeft(byte[] data) {
        if (data.length == 0) {
            return data.clone();
        }
        // copyOfRange past the end pads the last slot with zero, which the next line overwrites
        // with the first byte: {1, 2, 3} becomes {2, 3, 1}.
        byte[] result = Arrays.copyOfRange(data, 1, data.length + 1);
        result[data.length - 1] = data[0];
        return result;
    }

    @Override
    public byte[] reverse(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }

    @Override
    public byte[] appendByte(byte[] data, byte value) {
        return concat(data, new byte[]{value});
    }

    @Override
    public byte[] prependByte(byte value, byte[] data) {
        return concat(new byte[]{value}, data);
    }

    @Override
    public byte[] insertBytes(byte[] data, int offset, byte[] inserted) {
        // offset must lie between 0 and data.length, or copyOfRange throws; offset 0 prepends and
        // data.length appends.
        return concat(Arrays.copyOfRange(data, 0, offset), inserted, Arrays.copyOfRange(data, offset, data.length));
    }

    @Override
    public byte[] toByteArray(byte value) {
        return new byte[]{value};
    }

    @Override
    public int bytesToInt(byte[] data) {
        int value = 0;
        // Little endian: index 0 is the least significant byte, and only the first four bytes
        // count, so {0x01, 0x02} gives 0x0201 = 513.
        for (int i = Math.min(data.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    @Override
    public byte[] intToBytes(int value, int length) {
        byte[] result = new byte[length];
        // Little endian. Positions past the fourth stay zero, and a length under 4 drops the high
        // bytes.
        for (int i = 0; i < length && i < 4; i++) {
            result[i] = (byte) (value >>> (8 * i));
        }
        return result;
    }

    /** CRC-32 (reflected polynomial 0xEDB88320, preset 0xFFFFFFFF, no final inversion). */
    @Override
    public int crc32(byte[] data) {
        // Without the final inversion the result is the bitwise complement of the usual CRC-32
        // value.
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc >>> 1) ^ ((crc & 1) != 0 ? 0xEDB88320 : 0);
            }
        }
        return crc;
    }

    @Override
    public String bytesToHexString(byte[] data) {
        return Utilities.bytesToHexString(data);
    }

    @Override
    public String formatBytesWithSeparator(byte[] data, String prefix, String separator) {
        return Utilities.formatBytesWithSeparator(data, prefix, separator);
    }

    @Override
    public byte[] hexStringToBytes(String hex) {
        return Utilities.hexStringToBytes(hex);
    }
}
