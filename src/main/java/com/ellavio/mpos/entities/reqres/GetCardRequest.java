package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

/**
 * Looks a customer card up by its number (or chip serial number).
 */
public class GetCardRequest extends CommonRequest {
    @SerializedName("CardNumber")
    private String cardNumber;

    public GetCardRequest(ServiceContext context, String cardNumber) {
        super(context);
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
