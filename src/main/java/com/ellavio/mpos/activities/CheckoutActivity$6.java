package com.ellavio.mpos.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ellavio.mpos.controls.CommonConfirmDialog;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.PaymentType;
import com.ellavio.mpos.managers.OrderManager;

/**
 * Confirming applies the gift card first, then the cash payment 2500 ms later.
 */
class CheckoutActivity$6 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;
    final View anchorView;
    CheckoutActivity$6(CheckoutActivity checkoutActivity, View anchorView) {
        this.checkoutActivity = checkoutActivity;
        this.anchorView = anchorView;
    }

    /**
     * Outside change mode, the rounded total goes to cash and every other method is set to 0. In
     * change mode, the cash method pays the total at once or opens the amount dialog. Nothing
     * happens when there is no cash method.
     */
    private void applyCashPayment(View v) {
        if (!checkoutActivity.changePaymentAmount) {
            checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), checkoutActivity.roundAmount(checkoutActivity.totalAmount));
            checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
            checkoutActivity.updatePaymentTexts();
        } else {
            PaymentMethod method = OrderManager.getInstance().getCashPaymentMethod();
            if (method != null) {
                if (method.isProcessOnSelect()) {
                    checkoutActivity.applyPayment(checkoutActivity.totalAmount, false, false, false, false, checkoutActivity.binding.cashPaymentButton.getTag().toString(), null);
                } else {
                    checkoutActivity.showPaymentAmountDialog(v, method);
                }
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
        // The delayed step runs on the main thread after onGiftCardClicked has been called.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    applyCashPayment(anchorView);
                }, 2500);
    }
}
