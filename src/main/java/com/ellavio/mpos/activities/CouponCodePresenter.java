package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.CouponStatus;
import com.ellavio.mpos.entities.reqres.CouponCalculateResponse;
import com.ellavio.mpos.entities.reqres.CouponReserveResponse;

/**
 * Checks a coupon code: the back office calculates the basket with the code added, and its status
 * for the code decides whether the code is added or refused.
 */
public class CouponCodePresenter {

    private final CouponCodeView view;
    private String code;

    public CouponCodePresenter(CouponCodeView view) {
        this.view = view;
    }

    /**
     * An empty code is invalid; a code the basket holds already counts as a used series; nothing can
     * be taken off an order without amount.
     */
    public void checkCoupon() {
        String entered = view.getEnteredCode();
        if (entered == null || entered.trim().isEmpty()) {
            view.showInvalidCouponError();
        } else if (view.containsCouponCode(entered.trim())) {
            view.onSeriesAlreadyUsed();
        } else if (view.getAmount() <= 0) {
            view.showCouponStatus(CouponStatus.COUPON_NOT_APPLICABLE_TO_SALES);
        } else {
            code = entered.trim();
            view.calculateCoupon(code);
        }
    }

    public void onCouponCalculated(CouponCalculateResponse response) {
        CouponCalculateResponse.CouponResult result = response.isResult() ? response.findCoupon(code) : null;
        CouponStatus status = result == null ? CouponStatus.FAIL : result.getStatus();
        if (status == CouponStatus.SUCCESS) {
            view.onCouponAdded(code, result.getAmount(), response.getReference());
            return;
        }
        view.removeCouponCode(code);
        if (status == CouponStatus.FAIL) {
            view.showCouponError(status);
        } else if (status == CouponStatus.COUPON_SALES_SERIES_ALREADY_USED) {
            view.onSeriesAlreadyUsed();
        } else {
            view.showCouponStatus(status);
        }
    }

    public void onCouponReserved(CouponReserveResponse response) {
        if (response.isResult()) {
            view.onCouponAdded(code, 0, response.getReference());
        } else {
            view.removeCouponCode(code);
            view.showCouponError(CouponStatus.FAIL);
        }
    }
}
