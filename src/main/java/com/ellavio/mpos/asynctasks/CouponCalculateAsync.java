package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Calculates a basket (coupons and gift cards applied). Posts 105 with the CouponCalculateResponse, or 106.
 */
public class CouponCalculateAsync extends BackOfficeRequestAsync {

    public CouponCalculateAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.COUPON_CALCULATE, 105, 106);
    }
}
