package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A card linked to a digital wallet.
 */
public class LinkedCards implements Serializable {

    @SerializedName("CardNumber")
    private String cardNumber;

    public String getCardNumber() {
        return cardNumber;
    }
}
