package com.ellavio.mpos.activities;

import android.os.Handler;
import android.os.Looper;

import com.ellavio.mpos.controls.CommonConfirmDialog;
import com.ellavio.mpos.entities.PaymentType;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Utils;

/**
 * Confirming applies the gift card first, then puts the whole total on the to-go account 2500 ms
 * later.
 */
class CheckoutActivity$8 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;

    CheckoutActivity$8(CheckoutActivity checkoutActivity) {
        this.checkoutActivity = checkoutActivity;
    }

    /**
     * Needs a non-null customerId that is neither empty nor the default customer, plus a customer
     * card id. Each failed check shows a toast and leaves the amounts unchanged.
     */
    private void applyChangeAmount() {
        checkoutActivity.selectedAmount = 0.0;
        if (checkoutActivity.customerId.equals("")) {
            Utils.showLongToast(LanguageManager.getInstance().getSelectCustomerText());
        } else if (checkoutActivity.customerId.equals(OrderManager.getInstance().getDefaultCustomerId())) {
            Utils.showLongToast(LanguageManager.getInstance().getDefaultCustomerNotAllowedText());
        } else if (checkoutActivity.customerCardId == null || checkoutActivity.customerCardId.equals("")) {
            Utils.showToast(LanguageManager.getInstance().getCustomerCardMissingText());
        } else {
            checkoutActivity.paymentAmounts.put(PaymentType.CASH.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.CARD.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.INVOICE.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.TO_GO_ACCOUNT.getValue(), checkoutActivity.totalAmount);
            checkoutActivity.paymentAmounts.put(PaymentType.REMAINING_AMOUNT.getValue(), checkoutActivity.totalAmount);
            checkoutActivity.paymentAmounts.put(PaymentType.DIGITAL_WALLET.getValue(), 0.0);
            checkoutActivity.paymentAmounts.put(PaymentType.E_PURSE.getValue(), 0.0);

            // Cash and card are 0 here, so the paid sum equals the total. For a total of 12.50: 0
            // + 0 + 12.50 = 12.50.
            Double totalPaidAmount = ((Double) checkoutActivity.paymentAmounts.get(PaymentType.CASH.getValue())) + ((Double) checkoutActivity.paymentAmounts.get(PaymentType.CARD.getValue())) + ((Double) checkoutActivity.paymentAmounts.get(PaymentType.TO_GO_ACCOUNT.getValue()));
            // The displayed return amount never goes below 0; for 12.50 paid against 12.50 it
            // shows 0.
            checkoutActivity.binding.returnAmountText.setText(LanguageManager.getInstance().getReturnAmountText() + Utils.formatAmount((totalPaidAmount - checkoutActivity.totalAmount) > 0 ? (totalPaidAmount - checkoutActivity.totalAmount) : 0));
            // Stores the unclamped difference, which is 0.0 in the example above.
            checkoutActivity.paymentAmounts.put(PaymentType.TO_BE_RETURNED.getValue(), totalPaidAmount - checkoutActivity.totalAmount);
            checkoutActivity.updatePaymentTexts();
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
                    applyChangeAmount();
                }, 2500);
    }
}
