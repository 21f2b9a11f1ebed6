package com.ellavio.mpos.utils;

import android.app.Activity;

import com.ellavio.mposapp.R;

/**
 * App-wide constants (intent extras, fragment arguments, permissions) and the screen transitions.
 */
public class Global {

    /** The path segment of the back office's shop image service (Utils.buildShopImageUrl). */
    public static final String IMAGE_SERVICE_KEY = "images";

    /** Runtime permissions asked at login (EasyPermissions), by API level: Bluetooth printer, camera, notifications. */
    public static final String[] PERMISSIONS_API_33 = {android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.CAMERA,
            android.Manifest.permission.POST_NOTIFICATIONS};
    public static final String[] PERMISSIONS_API_31 = {android.Manifest.permission.BLUETOOTH_SCAN,
            android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_DEFAULT = {android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.CAMERA};

    /** Fragment arguments of JoinTableFragment (a4): the room and the table the join starts from. */
    public static final String DASHBOARD_ROOM = "dashboard_room";
    public static final String SECTION_TABLE = "section_table";
    /** Intent extra / argument naming the order (its OrderManager key, the table id in table mode). */
    public static final String ORDER_ID = "order_id";

    // Checkout and payments (a5): extras of the payment screens.
    public static final String BASKET = "basket";
    public static final String EXTRA_BASKET = "extra_basket";
    public static final String EXTRA_AMOUNT = "extra_amount";
    public static final String EXTRA_COUPON_CODES = "extra_coupon_codes";
    public static final String EXTRA_COUPON_REFERENCE = "extra_coupon_reference";
    public static final String GIFT_DISCOUNT = "gift_discount";
    public static final String EXTRA_DIGITAL_WALLET = "extra_digital_wallet";

    /** The dashboard/order screen state; Login resets it to 0. */
    public static int screenState = 0;

    /** Plays the transition of a screen that opens over the current one. */
    public static void applyForwardTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Plays the transition of a screen that closes back to the one below. */
    public static void applyBackTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
