package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gift card that can be spent on a basket, with the amount left on it.
 */
public class AdditionalDiscount implements Serializable {

    @SerializedName("Number")
    private String number;

    @SerializedName("RemainingAmount")
    private double remainingAmount;

    public String getNumber() {
        return number;
    }

    public double getRemainingAmount() {
        return remainingAmount;
    }
}
