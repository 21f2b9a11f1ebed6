package com.ellavio.mpos.interfaces;

/**
 * Told which customer was picked from a list of customers or of their cards (cardId empty when the
 * pick is a customer, not a card).
 */
public interface CustomerSelectionListener {
    void onCustomerSelected(String name, String customerId, String cardNumber, String cardId, String email);
}
