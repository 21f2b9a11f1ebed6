package com.ellavio.mpos.entities.reqres;

import com.ellavio.mpos.entities.CouponStatus;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The calculated basket: the amount to pay, the discounts, and one status per coupon code.
 */
public class CouponCalculateResponse {

    @SerializedName("Result")
    private boolean result;

    @SerializedName("ErrorCode")
    private String errorCode;

    @SerializedName("TotalAmount")
    private double totalAmount;

    @SerializedName("DiscountAmount")
    private double discountAmount;

    @SerializedName("GiftCardAmount")
    private double giftCardAmount;

    @SerializedName("Reference")
    private String reference;

    @SerializedName("Coupons")
    private List<CouponResult> coupons = new ArrayList<>();

    public boolean isResult() {
        return result;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** What is left to pay, after coupons and gift cards. */
    public double getTotalAmount() {
        return totalAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getGiftCardAmount() {
        return giftCardAmount;
    }

    public String getReference() {
        return reference;
    }

    /** The result of the given code, or null when the back office did not report it. */
    public CouponResult findCoupon(String code) {
        for (CouponResult coupon : coupons) {
            if (coupon.code.equals(code)) {
                return coupon;
            }
        }
        return null;
    }

    public static class CouponResult {
        @SerializedName("Code")
        private String code;

        @SerializedName("Status")
        private CouponStatus status;

        @SerializedName("Amount")
        private double amount;

        public CouponStatus getStatus() {
            return status;
        }

        public double getAmount() {
            return amount;
        }
    }
}
