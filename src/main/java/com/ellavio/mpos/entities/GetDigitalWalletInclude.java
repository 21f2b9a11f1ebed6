package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

/**
 * What a wallet lookup sends besides the wallet: its transactions, its linked cards.
 */
public class GetDigitalWalletInclude {

    @SerializedName("Transactions")
    private boolean transactions;

    @SerializedName("LinkedCards")
    private boolean linkedCards;

    public GetDigitalWalletInclude(boolean transactions, boolean linkedCards) {
        this.transactions = transactions;
        this.linkedCards = linkedCards;
    }
}
