package com.ralvelor.nfclib.desfire;

/**
 * PICC frame size that DESFireCommand.getFrameDESFireEV2 frames for; the 128-byte frame allows
 * the extended ISO length field.
 */
public enum PICCFrameSize {
    PICC_FRAME_SIZE_128(128);

    private final int size;

    PICCFrameSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
