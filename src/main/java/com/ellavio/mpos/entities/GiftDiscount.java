package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the back office grants for a gift card on a basket: the card's number and the gift cards
 * that can be spent on it, each with its remaining amount.
 */
public class GiftDiscount implements Serializable {

    @SerializedName("CardNumber")
    private String cardNumber;

    @SerializedName("AdditionalDiscounts")
    private List<AdditionalDiscount> additionalDiscounts = new ArrayList<>();

    public String getCardNumber() {
        return cardNumber;
    }

    public List<AdditionalDiscount> getAdditionalDiscounts() {
        return additionalDiscounts;
    }
}
