package com.ellavio.mpos.activities;

import com.ellavio.mpos.controls.CommonConfirmDialog;

/**
 * Confirming clears the e-purse payment. Cancelling does nothing.
 */
class CheckoutActivity$11 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;

    CheckoutActivity$11(CheckoutActivity checkoutActivity) {
        this.checkoutActivity = checkoutActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        checkoutActivity.clearEPursePayment();
    }
}
