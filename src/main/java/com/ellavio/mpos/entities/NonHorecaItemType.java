package com.ellavio.mpos.entities;

/**
 * The kinds of basket item the back office locks for a session while an order is paid.
 */
public enum NonHorecaItemType {
    COUPON,
    GIFT_CARD
}
