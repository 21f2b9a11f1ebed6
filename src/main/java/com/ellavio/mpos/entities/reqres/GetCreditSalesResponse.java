package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the card's customer may buy on credit (else why not).
 */
public class GetCreditSalesResponse implements Serializable {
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
