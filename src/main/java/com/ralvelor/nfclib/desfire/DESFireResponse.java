package com.ralvelor.nfclib.desfire;

/**
 * Response of a DESFire command: the status bytes and the response data collected over all frames.
 * For the native command set the status byte is kept in mSW2 with mSW1 = 0x91, as in the ISO wrapping.
 */
class DESFireResponse {
    final IDESFireEV1.CommunicationType mComType;
    final IDESFireEV1.CommandSet mCmdSet;
    byte mSW1;
    byte mSW2;
    private byte[] mData = new byte[0];

    DESFireResponse(IDESFireEV1.CommunicationType comType, IDESFireEV1.CommandSet cmdSet) {
        this.mComType = comType;
        this.mCmdSet = cmdSet;
    }

    byte[] getData() {
        return mData;
    }

    void setData(byte[] data) {
        mData = data == null ? new byte[0] : data;
    }

    /** Throws when the status bytes report an error. */
    void invalidResponse() {
        DESFireUtil.invalidResponse(this);
    }
}
