package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * The outcome of reserving a coupon for the session.
 */
public class CouponReserveResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("Reference")
    private String reference;

    public boolean isResult() {
        return result;
    }

    public String getReference() {
        return reference;
    }
}
