package com.ellavio.mpos.activities;

import com.ellavio.mpos.controls.CommonConfirmDialog;

/**
 * Confirming clears the digital wallet payment. Cancelling does nothing.
 */
class CheckoutActivity$10 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;

    CheckoutActivity$10(CheckoutActivity checkoutActivity) {
        this.checkoutActivity = checkoutActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        checkoutActivity.clearDigitalWalletPayment();
    }
}
