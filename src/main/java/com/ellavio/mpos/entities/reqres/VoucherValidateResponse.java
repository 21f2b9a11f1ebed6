package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.VoucherValidateResult;
import com.google.gson.annotations.SerializedName;

/**
 * The back office's answer on a voucher code: what it grants, or the coupon status (ErrorCode) that
 * refuses it.
 */
public class VoucherValidateResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("VoucherValidateResult")
    private VoucherValidateResult voucherValidateResult;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public VoucherValidateResult getVoucherValidateResult() {
        return voucherValidateResult;
    }
}
