package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of paying an order; on success the order is closed at the back office.
 */
public class PayOrderResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
