package com.ellavio.mpos.entities;

/**
 * The kinds of amount checkout keeps per order: what each payment method pays, the amount still to pay
 * and the change to give back. getValue() is the key of CheckoutActivity's payment amounts and the
 * payment type the back office receives.
 */
public enum PaymentType {
    CASH("Cash"),
    CARD("Card"),
    TO_GO_ACCOUNT("ToGoAccount"),
    INVOICE("Invoice"),
    DIGITAL_WALLET("DigitalWallet"),
    E_PURSE("EPurse"),
    REMAINING_AMOUNT("RemainingAmount"),
    TO_BE_RETURNED("ToBeReturned");

    private final String value;

    PaymentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
