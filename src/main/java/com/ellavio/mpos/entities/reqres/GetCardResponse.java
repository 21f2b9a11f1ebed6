/*
 * Reply to a card lookup: a success flag, the back office's error code, and the card found, which
 * is null when the reply omits Card.
 */
package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Card;
import com.google.gson.annotations.SerializedName;

/**
 * The card found, with the customers it belongs to.
 */
public class GetCardResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("Card")
    private Card card;

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Card getCard() {
        return card;
    }
}
