package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Which wallet to look up (by card number) and what to send with it.
 */
public class DigitalWalletCriteria {

    @SerializedName("CardNumber")
    private String cardNumber;

    @SerializedName("Include")
    private GetDigitalWalletInclude include;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setInclude(GetDigitalWalletInclude include) {
        this.include = include;
    }
}
