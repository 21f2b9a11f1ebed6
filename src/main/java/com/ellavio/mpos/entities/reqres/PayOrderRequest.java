package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.Basket;
import com.ellavio.mpos.entities.Payment;
import com.ellavio.mpos.entities.ServiceContext;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Pays an order and closes it: the basket as calculated (coupons and gift cards included), the
 * amounts per payment method and the change given back.
 */
public class PayOrderRequest {

    @SerializedName("context")
    private ServiceContext context;

    @SerializedName("Basket")
    private Basket basket;

    @SerializedName("Payments")
    private List<Payment> payments;

    @SerializedName("ReturnAmount")
    private double returnAmount;

    @SerializedName("DigitalWalletCardNumber")
    private String digitalWalletCardNumber;

    public PayOrderRequest(ServiceContext context, Basket basket, List<Payment> payments, double returnAmount,
                           String digitalWalletCardNumber) {
        this.context = context;
        this.basket = basket;
        this.payments = payments;
        this.returnAmount = returnAmount;
        this.digitalWalletCardNumber = digitalWalletCardNumber;
    }
}
