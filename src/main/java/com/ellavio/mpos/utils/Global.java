package com.ellavio.mpos.utils;

import android.app.Activity;
import android.content.Context;

import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.SectionManager;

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

    /** Fragment arguments of JoinTableFragment: the room and the table the join starts from. */
    public static final String DASHBOARD_ROOM = "dashboard_room";
    public static final String SECTION_TABLE = "section_table";
    /** Intent extra / argument naming the order (its OrderManager key, the table id in table mode). */
    public static final String ORDER_ID = "order_id";

    // Checkout and payments: extras of the payment screens.
    public static final String EXTRA_BASKET = "extra_basket";
    public static final String EXTRA_AMOUNT = "extra_amount";
    public static final String EXTRA_COUPON_CODES = "extra_coupon_codes";
    public static final String EXTRA_COUPON_REFERENCE = "extra_coupon_reference";
    public static final String GIFT_DISCOUNT = "gift_discount";
    public static final String EXTRA_DIGITAL_WALLET = "extra_digital_wallet";
    /** Fragment arguments of SplitBillGroupedFragment: the table's label and its sales; also the sales checkout pays apart. */
    public static final String ARG_TABLE_LABEL = "arg_table_label";
    public static final String ARG_SALES = "arg_sales";

    // The hardware ("MT") scanner's broadcast: its action, the scanned code, the code's symbology
    // and the symbology id of Aztec codes. One name each; the scan screens also call them
    // ACTION_SCAN_RESULT, MT_SCAN_DATA/MT_BARCODE_EXTRA/EXTRA_SCAN_DATA, MT_SCAN_TYPE/MT_SYMBOLOGY_EXTRA/
    // EXTRA_SCAN_TYPE and MT_SYMBOLOGY_AZTEC/MT_TYPE_AZTEC/MT_SCAN_TYPE_AZTEC/SCAN_TYPE_AZTEC.
    public static final String MT_SCAN_ACTION = "com.mt.scanner.ACTION_SCAN_RESULT";
    public static final String MT_EXTRA_BARCODE = "com.mt.scanner.EXTRA_BARCODE";
    public static final String MT_EXTRA_BARCODE_TYPE = "com.mt.scanner.EXTRA_BARCODE_TYPE";
    public static final int MT_BARCODE_TYPE_AZTEC = 36;

    // Order screen: the result of an order sent, the customer chosen for it.
    public static final String EXTRA_TABLE_SALE_ID = "extra_table_sale_id";
    // Voucher: the exhibition screen's extras and the voucher screen's result.
    public static final String EXTRA_TABLE_ID = "extra_table_id";
    public static final String EXTRA_EXHIBITION_TITLE = "extra_exhibition_title";
    public static final String EXTRA_EXHIBITION_TEXT = "extra_exhibition_text";
    public static final String EXTRA_EXHIBITION_IMAGE = "extra_exhibition_image";
    public static final String EXTRA_VOUCHER_CODE = "extra_voucher_code";
    public static final String EXTRA_VOUCHER_PRINT_CODE = "extra_voucher_print_code";
    public static final String EXTRA_ARTICLE_NUMBER = "extra_article_number";
    public static final String EXTRA_CUSTOMER_NAME = "extra_customer_name";
    public static final String EXTRA_CUSTOMER_ID = "extra_customer_id";
    public static final String EXTRA_CUSTOMER_CARD_ID = "extra_customer_card_id";
    public static final String CUSTOMER_EMAIL = "customer_email";
    public static final String CREDIT_SALES_RESPONSE = "credit_sales_response";

    /** The dashboard/order screen state; Login resets it to 0. */
    public static int screenState = 0;

    /** Plays the transition of a screen that opens over the current one. */
    public static void applyForwardTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** Settings' way back to the order screen (just started): settings closes. */
    public static void prepareOrder(Activity activity) {
        activity.finish();
    }

    /** Forgets the sales zone's sections and the point of sale's menu, as after switching the point of sale. */
    public static void reset(Context context) {
        SectionManager.getInstance().clearSections();
        MenuManager.getInstance().resetMenu();
        screenState = 0;
    }

    /** Plays the transition of a screen that closes back to the one below. */
    public static void applyBackTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /** Fragments of split bill slide in like screens. */
    public static void setFragmentAnimation(androidx.fragment.app.FragmentTransaction transaction) {
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
