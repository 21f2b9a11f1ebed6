package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A customer's digital wallet: its card, balance, credit limit and the other cards linked to it.
 */
public class DigitalWallet implements Serializable {

    @SerializedName("CardNumber")
    private String cardNumber;

    @SerializedName("Balance")
    private double balance;

    @SerializedName("CreditLimit")
    private double creditLimit;

    @SerializedName("CreditLimitActivated")
    private boolean creditLimitActivated;

    @SerializedName("SalesRegistrationMode")
    private int salesRegistrationMode;

    @SerializedName("LinkedCards")
    private List<LinkedCards> linkedCards = new ArrayList<>();

    public String getCardNumber() {
        return cardNumber;
    }

    public double getBalance() {
        return balance;
    }

    public double getCreditLimit() {
        return creditLimit;
    }

    public boolean isCreditLimitActivated() {
        return creditLimitActivated;
    }

    public int getSalesRegistrationMode() {
        return salesRegistrationMode;
    }

    public List<LinkedCards> getLinkedCards() {
        return linkedCards;
    }

    /** What can be spent: the balance, plus the credit limit when that is activated. */
    public double getAvailableBalance() {
        return creditLimitActivated ? balance + creditLimit : balance;
    }
}
