package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Looks customer cards up by the start of a card number (a partial card code).
 */
public class GetFullCardRequest extends CommonRequest {
    @SerializedName("CardNumber")
    private String cardNumber;

    public GetFullCardRequest(ServiceContext context, String cardNumber) {
        super(context);
        this.cardNumber = cardNumber;
    }
}
