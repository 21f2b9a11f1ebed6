/*
 * Reply to a gift card check: a success flag, an error code and the granted discount; the getters
 * return fields unchanged, so the discount is null when the reply omits GiftDiscount.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.GiftDiscount;
import com.google.gson.annotations.SerializedName;

/**
 * What a gift card grants, or why it grants nothing.
 */
public class GiftCertificateResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("GiftDiscount")
    private GiftDiscount giftDiscount;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public GiftDiscount getGiftDiscount() {
        return giftDiscount;
    }
}
