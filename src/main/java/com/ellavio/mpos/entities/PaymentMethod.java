package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A payment method the back office allows at a point of sale.
 */
public class PaymentMethod {

    @SerializedName("Id")
    private String id;

    @SerializedName("Name")
    private String name;

    /** The PaymentType name of what the method pays by: CASH, CARD, INVOICE, DIGITAL_WALLET, E_PURSE. */
    @SerializedName("Type")
    private String type;

    @SerializedName("IsDigitalWalletPaymentMethod")
    private boolean digitalWalletPaymentMethod;

    @SerializedName("IsWalletPaymentMethod")
    private boolean walletPaymentMethod;

    @SerializedName("ProcessOnSelect")
    private boolean processOnSelect;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public boolean isDigitalWalletPaymentMethod() {
        return digitalWalletPaymentMethod;
    }

    public boolean isWalletPaymentMethod() {
        return walletPaymentMethod;
    }

    public boolean isProcessOnSelect() {
        return processOnSelect;
    }
}
