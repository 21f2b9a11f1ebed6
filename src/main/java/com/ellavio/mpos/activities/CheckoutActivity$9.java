package com.ellavio.mpos.activities;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ellavio.mpos.controls.CommonConfirmDialog;
import com.ellavio.mpos.entities.PaymentMethod;
import com.ellavio.mpos.entities.PaymentType;
import com.ellavio.mpos.managers.OrderManager;

/**
 * Confirming applies the gift card first, then the invoice payment 2500 ms later on the main
 * thread.
 */
class CheckoutActivity$9 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;
    final View anchorView;
    CheckoutActivity$9(CheckoutActivity checkoutActivity, View anchorView) {
        this.checkoutActivity = checkoutActivity;
        this.anchorView = anchorView;
    }

    /**
     * Outside change mode, the full total goes to invoice and the other methods are set to 0.
     */
    private void applyInvoicePayment(View v) {
        checkoutActivity.selectedAmount = 0.0;
        if (!checkoutActivity.changePaymentAmount) {
            checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), checkoutActivity.totalAmount);
            checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);
            checkoutActivity.updatePaymentTexts();
        } else {
            // Any exception, including a missing invoice method, is swallowed and no payment is
            // applied.
            try {
                PaymentMethod method = OrderManager.getInstance().getInvoicePaymentMethod();
                if (method.isProcessOnSelect()) {
                    checkoutActivity.applyPayment(checkoutActivity.totalAmount, false, false, false, false, checkoutActivity.binding.invoicePaymentButton.getTag().toString(), null);
                } else {
                    checkoutActivity.showPaymentAmountDialog(v, method);
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        checkoutActivity.onGiftCardClicked(checkoutActivity.giftCardNumber);
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    applyInvoicePayment(anchorView);
                }, 2500);

    }
}
