package com.ellavio.mpos.entities

import androidx.annotation.StringRes
import com.ellavio.mpos.WaiterPadApplication
import com.ellavio.mpos.utils.Prefs
import com.ellavio.mposapp.R

/**
 * The payment methods the device offers at checkout. Each can be switched off in the settings; the
 * switch is kept under prefName, and the default method's id under "default_payment_method".
 */
enum class PaymentMethods(val id: Int, @StringRes val title: Int, val prefName: String) {
    CASH(1, R.string.payment_method_cash, "cash_pref"),
    CARD(2, R.string.payment_method_card, "card_pref"),
    PUT_ON_TAB(3, R.string.payment_method_put_on_tab, "put_on_tab_pref"),
    DIGITAL_WALLET(4, R.string.payment_method_digital_wallet, "digital_wallet_pref");

    companion object {
        /** Makes cash the default method again. */
        @JvmStatic
        fun resetDefaultMethod() {
            Prefs.putInt("default_payment_method", CASH.id)
            Prefs.putString("default_payment_method_name", WaiterPadApplication.getResourceString(CASH.title))
        }
    }
}
