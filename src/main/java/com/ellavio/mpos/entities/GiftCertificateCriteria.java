package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The basket holding the gift card to look up.
 */
public class GiftCertificateCriteria {

    @SerializedName("Basket")
    private Basket basket;

    public void setBasket(Basket basket) {
        this.basket = basket;
    }
}
