package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One amount paid by one payment method, as sent with the payment of an order.
 */
public class Payment {

    @SerializedName("PaymentType")
    private String paymentType;

    @SerializedName("PaymentMethodId")
    private String paymentMethodId;

    @SerializedName("Amount")
    private double amount;

    public Payment(String paymentType, String paymentMethodId, double amount) {
        this.paymentType = paymentType;
        this.paymentMethodId = paymentMethodId;
        this.amount = amount;
    }
}
