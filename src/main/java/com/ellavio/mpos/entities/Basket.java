/*
 * Holds an order as Gson-mapped fields for the coupon and gift-card calculations. Callers fill the
 * item and gift-card lists in place, through the getters and the add and clear methods, while the
 * coupon codes are replaced as a whole list.
 */
package com.ellavio.mpos.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order as the back office calculates it: its lines, the customer, and the coupon codes and gift
 * cards applied to it.
 */
public class Basket implements Serializable {

    @SerializedName("OrderId")
    private String orderId;

    @SerializedName("CustomerId")
    private String customerId;

    @SerializedName("Items")
    private List<BasketItem> items = new ArrayList<>();

    /**
     * Unlike the other two lists, this one starts null, so every reader must check for null;
     * removeCouponCode already does.
     */
    @SerializedName("CouponCodes")
    private List<String> couponCodes;

    @SerializedName("GiftCardNumbers")
    private List<String> giftCardNumbers = new ArrayList<>();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Returns the basket's own list, so adding a line to it changes the basket itself.
     */
    public List<BasketItem> getItems() {
        return items;
    }

    /** Null when no coupon is applied. */
    public List<String> getCouponCodes() {
        return couponCodes;
    }

    public void setCouponCodes(List<String> couponCodes) {
        this.couponCodes = couponCodes;
    }

    /**
     * Removes only the first equal code; a code that is not present, or a null list, leaves the
     * basket unchanged.
     */
    public void removeCouponCode(String code) {
        if (couponCodes != null) {
            couponCodes.remove(code);
        }
    }

    public List<String> getGiftCardNumbers() {
        return giftCardNumbers;
    }

    public void clearGiftCardNumbers() {
        giftCardNumbers.clear();
    }

    public void addGiftCardNumber(String number) {
        giftCardNumbers.add(number);
    }
}
