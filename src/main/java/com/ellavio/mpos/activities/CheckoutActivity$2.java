package com.ellavio.mpos.activities;

import com.ellavio.mpos.controls.CommonConfirmDialog;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.managers.OrderManager;

/**
 * Confirming removes every coupon from the checkout.
 */
class CheckoutActivity$2 implements CommonConfirmDialog.CommonConfirmDialogListener {
    final CheckoutActivity checkoutActivity;

    CheckoutActivity$2(CheckoutActivity checkoutActivity) {
        this.checkoutActivity = checkoutActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // If the order is found, it loses its codes and its coupon and voucher flags. The basket
        // codes are cleared and recalculated in every case.
        OrderEntity OE = OrderManager.getInstance().getOrderById(checkoutActivity.orderId);
        if (OE != null) {
            OE.clearCouponCodes();
            OE.setSessionIdUsedForCoupon("");
            OE.setCouponApplied(false);
            OE.setVoucherCodeApplied(false);
        }
        checkoutActivity.basketRequest.getBasket().setCouponCodes(null);
        checkoutActivity.recalculateBasket(checkoutActivity.basketRequest.getBasket().getCustomerId(), "", Boolean.valueOf(false));
    }
}
