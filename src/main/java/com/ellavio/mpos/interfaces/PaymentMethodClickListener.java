package com.ellavio.mpos.interfaces;

/** Hears a payment method switched on or off; position -1 means the change was refused (one must stay on). */
public interface PaymentMethodClickListener {
    void onPaymentMethodChanged(int pos, boolean isSelected);
}
