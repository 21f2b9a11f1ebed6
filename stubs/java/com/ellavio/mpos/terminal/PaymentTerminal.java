// Stand-in for the card payment terminal (a device: Ingenico, or Adyen through its terminal API).
// Checkout reaches it when the setting "setting_payment_status" is on; "setting_payment_terminal"
// names the terminal. The device itself is not rebuilt: every positive amount is approved.
package com.ellavio.mpos.terminal;

import android.util.Log;

/**
 * The card terminal checkout sends card amounts to.
 */
public class PaymentTerminal {

    private static final PaymentTerminal instance = new PaymentTerminal();

    public static PaymentTerminal getInstance() {
        return instance;
    }

    /** Asks the terminal to take a card payment; true when the card was charged. */
    public boolean pay(int terminal, double amount) {
        Log.i("PaymentTerminal", "terminal " + terminal + " charges " + amount);
        return amount > 0;
    }
}
