package com.ellavio.mpos.entities;

/**
 * The cashier's session at the point of sale: whether it starts with a counted starting balance.
 */
public class Session {
    private boolean usesStartingBalance;

    public boolean isUsesStartingBalance() {
        return usesStartingBalance;
    }

    public void setUsesStartingBalance(boolean usesStartingBalance) {
        this.usesStartingBalance = usesStartingBalance;
    }
}
