package com.ellavio.mpos.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ellavio.mpos.controls.CommonConfirmDialog;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.PaymentType;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Prefs;

/**
 * Confirming applies the gift card first, then the card payment 2500 ms later on the main thread.
 */
class CheckoutActivity$7 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;
    final View anchorView;
    CheckoutActivity$7(CheckoutActivity checkoutActivity, View anchorView) {
        this.checkoutActivity = checkoutActivity;
        this.anchorView = anchorView;
    }

    /**
     * Outside change mode, the total goes to card unrounded and the other methods are set to 0.
     * When the payment-status setting is on, the card method pays at once or opens the amount
     * dialog; the dialog is also reached when no card method exists. Otherwise the card selection
     * is shown.
     */
    private void applyCardPayment(View v) {
        checkoutActivity.selectedAmount = 0.0;
        if (!checkoutActivity.changePaymentAmount) {
            checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), checkoutActivity.totalAmount);
            checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
            checkoutActivity.updatePaymentTexts();
        } else if (Prefs.getBoolean("setting_payment_status")) {
            checkoutActivity.showSelectedPaymentMethod();
            PaymentMethod method = OrderManager.getInstance().getCardPaymentMethod();
            if (method != null && method.isProcessOnSelect()) {
                checkoutActivity.applyPayment(checkoutActivity.totalAmount, false, false, false, false, checkoutActivity.binding.cardPaymentButton.getTag().toString(), null);
            } else {
                checkoutActivity.showPaymentAmountDialog(v, method);
            }
        } else {
            checkoutActivity.showCardPaymentSelection();
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            applyCardPayment(anchorView);
        }, 2500);

    }
}
