/*
 * Reply with a success flag and the wallet balance; a missing AvailableWalletBalance key leaves
 * the double at 0.0, which looks the same as an empty wallet.
 */
package com.ellavio.mpos.entities.reqres;

import com.google.gson.annotations.SerializedName;

/**
 * The balance of the customer's wallet.
 */
public class GetAvailableWalletBalanceResponse {
    @SerializedName("Result")
    private boolean result;
    @SerializedName("AvailableWalletBalance")
    private double availableWalletBalance;

    public boolean isResult() {
        return result;
    }

    public double getAvailableWalletBalance() {
        return availableWalletBalance;
    }
}
