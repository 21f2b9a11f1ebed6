package com.ellavio.mpos.entities;

/**
 * The payment terminals a device can use; the value is what pref setting_payment_terminal stores.
 */
public enum PaymentTerminals {
    INGENICO(0),
    ADYEN(1);

    private final int value;

    PaymentTerminals(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
