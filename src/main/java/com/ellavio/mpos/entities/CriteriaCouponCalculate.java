package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The basket to calculate, as the criteria of a coupon calculation.
 */
public class CriteriaCouponCalculate implements Serializable {

    @SerializedName("Basket")
    private Basket basket;

    public CriteriaCouponCalculate(Basket basket) {
        this.basket = basket;
    }

    public Basket getBasket() {
        return basket;
    }
}
