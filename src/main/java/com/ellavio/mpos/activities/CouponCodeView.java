package com.ellavio.mpos.activities;

import com.ellavio.mpos.entities.CouponStatus;

/**
 * The coupon screen as its presenter sees it.
 */
public interface CouponCodeView {

    /** True when the basket holds the code already. */
    boolean containsCouponCode(String code);

    void showInvalidCouponError();

    /** The code typed or scanned. */
    String getEnteredCode();

    /** Asks the back office to calculate the basket with the code added. */
    void calculateCoupon(String code);

    void showCouponError(CouponStatus status);

    /** The order's total. */
    double getAmount();

    String getSessionId();

    /** Takes a refused code out of the basket again. */
    void removeCouponCode(String code);

    void onCouponAdded(String code, double amount, String reference);

    void showCameraRetry();

    void onSeriesAlreadyUsed();

    void showCouponStatus(CouponStatus status);
}
