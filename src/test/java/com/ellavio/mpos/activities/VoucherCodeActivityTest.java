/*
 * Tests the voucher screen opened from checkout of table T1. openVoucher performs the whole start:
 * it configures the app, selects P1, starts Login, creates the T1 order, builds CheckoutActivity,
 * and builds VoucherCodeActivity from the intent checkout started for a result. The helpers
 * validate, tapItem and awaitResult type a code, pick item rows and wait for the screen to close.
 * The tests then check the shop JSON, the recorded calls, toasts and dialogs, and the result
 * handed back. The checkout field is kept so a voucher result can be fed back into it. Covered
 * cases are a scanner broadcast, a full redeem, refusals, a pending order, a failed send, and an
 * exhibition voucher.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backoffice.BackOffice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The voucher screen opened from checkout of table T1 (point of sale P1), after the app's start up to
 * login, against the back-office stand-in: VOUCHER-1 grants up to 2 espresso or sparkling water.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherCodeActivityTest {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    /**
     * Set by openVoucher and used later to receive the voucher screen's result.
     */
    private CheckoutActivity checkout;

    /**
     * The steps must run in this order. P1 must be stored before Login starts, and order T1 must
     * exist before checkout opens it. Robolectric only records activities started for a result, so
     * the voucher screen is built here from checkout's recorded intent.
     */
    private VoucherCodeActivity openVoucher() {
        backOffice.configureApp();
        Prefs.putString("selected_point_of_sale", "P1");
        backOffice.startApp(LoginActivity.class);
        // Lets the back office answers from the start finish before the order is created.
        BackOfficeRule.idleFor(300);
        OrderManager.getInstance().createOrder("T1", "table");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("from", "dashboard").putExtra(Global.ORDER_ID, "T1");
        checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        BackOfficeRule.idleFor(300);
        checkout.binding.voucherButton.performClick();
        Intent started = shadowOf(checkout).getNextStartedActivityForResult().intent;
        VoucherCodeActivity voucher = Robolectric.buildActivity(VoucherCodeActivity.class, started).setup().get();
        BackOfficeRule.idleFor(200);
        return voucher;
    }

    /**
     * Types the code, taps search, and allows 300 ms for the back office to answer.
     */
    private static void validate(Activity voucher, String code) {
        ((EditText) voucher.findViewById(R.id.voucher_code_input)).setText(code);
        voucher.findViewById(R.id.search_button).performClick();
        BackOfficeRule.idleFor(300);
    }

    /** Lays the voucher items out and taps the row. */
    private static void tapItem(Activity voucher, int row) {
        // In the test the RecyclerView gets no layout pass. Measuring and laying it out at 1000 ×
        // 2000 creates the row views that getChildAt needs.
        RecyclerView items = voucher.findViewById(R.id.voucher_items_recycler);
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 2000);
        items.getChildAt(row).performClick();
    }

    /** Runs the main looper until the voucher screen has closed (sent and redeemed), at most 4 s. */
    private static void awaitResult(Activity voucher) {
        // Waits for up to 200 × 20 ms = 4 s. If the screen is still open after that, the
        // assertions that follow fail.
        for (int i = 0; i < 200 && !voucher.isFinishing(); i++) {
            BackOfficeRule.idleFor(20);
        }
    }

    /**
     * Reads the latest dialog's message from the same position used for the configure refusal: the
     * second child of the content's first child.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) content.getChildAt(1)).getText().toString();
    }

    /**
     * Returns the shop's own voucher object at that index, so fields the back office updates show
     * up directly.
     */
    private JsonObject shopVoucher(int index) {
        return backOffice.office().shop().getAsJsonArray("Vouchers").get(index).getAsJsonObject();
    }

    /** An Aztec code from the device scanner is validated in its Base64 form, as the MT scanner's is. */
    @Test
    public void anAztecCodeFromTheDeviceScannerIsValidatedBase64Encoded() {
        VoucherCodeActivity voucher = openVoucher();
        // Simulates the device scanner's broadcast with an Aztec label type.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT")
                .putExtra("SCAN_BARCODE1", "VOUCHER-1").putExtra("SCAN_BARCODE_TYPE", "LABEL-TYPE-AZTEC"));
        BackOfficeRule.idleFor(300);
        // The input must hold the Base64 form of the scanned text rather than the raw text.
        assertEquals("Vk9VQ0hFUi0x", ((EditText) voucher.findViewById(R.id.voucher_code_input)).getText().toString());
    }

    /** Validate, pick 2 espresso, send them to the table's order free, redeem: checkout gets 1010 and a 0.00 total. */
    @Test
    public void validatesPicksSendsAndRedeemsTheVoucher() {
        VoucherCodeActivity voucher = openVoucher();
        validate(voucher, "VOUCHER-1");
        assertEquals(View.VISIBLE, voucher.findViewById(R.id.voucher_items_recycler).getVisibility());
        // Confirm stays disabled until an item is picked.
        assertTrue(!voucher.findViewById(R.id.confirm_button).isEnabled());

        // Two taps on row 0 pick a quantity of 2 of the first item, which the shop stores as
        // article A1.
        tapItem(voucher, 0);
        tapItem(voucher, 0);
        voucher.findViewById(R.id.confirm_button).performClick();
        awaitResult(voucher);

        // The sent order is the first in the shop, and its first sale is the free voucher line.
        JsonArray orders = backOffice.office().shop().getAsJsonArray("Orders");
        JsonObject sale = orders.get(0).getAsJsonObject().getAsJsonArray("Sales").get(0).getAsJsonObject();
        assertEquals("T1", orders.get(0).getAsJsonObject().get("TableId").getAsString());
        assertEquals("A1", sale.get("ArticleId").getAsString());
        assertEquals(2, sale.get("Quantity").getAsInt());
        assertEquals(0.0, sale.get("UnitPrice").getAsDouble(), 0.001);
        assertTrue(shopVoucher(0).get("Used").getAsBoolean());
        // Redeeming links the voucher to the sale created for it.
        assertEquals(sale.get("Id"), shopVoucher(0).get("RedeemedTableSaleId"));

        // The voucher screen answers with result code 1010 and an intent carrying the code and the
        // article number.
        assertEquals(1010, shadowOf(voucher).getResultCode());
        Intent result = shadowOf(voucher).getResultIntent();
        assertEquals("VOUCHER-1", result.getStringExtra(Global.EXTRA_VOUCHER_CODE));
        assertEquals("1001", result.getStringExtra(Global.EXTRA_ARTICLE_NUMBER));
        TableSale line = OrderManager.getInstance().getOrder("T1").getTableSales().get(0);
        assertEquals(2, line.getQuantity());

        // Hands the voucher result to checkout as if the voucher screen had returned it.
        shadowOf(checkout).receiveResult(new Intent(checkout, VoucherCodeActivity.class), 1010, result);
        BackOfficeRule.idleFor(300);
        // The total becomes 0.00 because the only line has a unit price of 0.
        assertEquals("Total: 0.00", checkout.binding.totalAmountText.getText().toString());
    }

    /**
     * A used voucher and an unknown code are refused with their status; a valid one is not sent while the
     * table's order has lines not sent yet.
     */
    @Test
    public void refusesUsedAndUnknownVouchersAndWaitsForThePendingOrder() {
        VoucherCodeActivity voucher = openVoucher();
        validate(voucher, "VOUCHER-2");
        // A used voucher and an unknown code are each refused with their own dialog text.
        assertEquals("Coupon VOUCHER-2 has been used up", dialogMessage());
        validate(voucher, "NOPE");
        assertEquals("Coupon NOPE was not found", dialogMessage());
        // After a refusal the item list is hidden.
        assertEquals(View.GONE, voucher.findViewById(R.id.voucher_items_recycler).getVisibility());

        // A line added locally has not been sent, so the table's order counts as pending.
        OrderManager.getInstance().getOrder("T1").getTableSales().add(new TableSale("A3", "Draught beer", 1, 3.8, new ArrayList<>()));
        validate(voucher, "VOUCHER-1");
        tapItem(voucher, 1);
        voucher.findViewById(R.id.confirm_button).performClick();
        BackOfficeRule.idleFor(300);
        assertEquals(voucher.getString(R.string.order_pending),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // While the order is pending, no order is sent and the voucher stays unused.
        assertTrue(backOffice.office().calls().stream().noneMatch(c -> c.startsWith("SendPosOrder")));
        assertFalse(shopVoucher(0).get("Used").getAsBoolean());
    }

    /** An empty code is refused; the camera restarts 500 ms later and the screen takes the next code. */
    @Test
    public void staysOpenAfterARefusalAndTakesTheNextCode() {
        VoucherCodeActivity voucher = openVoucher();
        // An empty code is refused with the scan error toast.
        validate(voucher, "");
        assertEquals(LanguageManager.getInstance().getScanErrorMessage(),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // Idling for one second goes past the 500 ms camera restart. The screen must still be open
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(voucher.isFinishing());

        validate(voucher, "VOUCHER-1");
        assertEquals(View.VISIBLE, voucher.findViewById(R.id.voucher_items_recycler).getVisibility());
    }

    /** An order send refused without an error code is told as a failed send; the screen stays open. */
    @Test
    public void aSendRefusedWithoutErrorCodeIsToldAsFailed() {
        VoucherCodeActivity voucher = openVoucher();
        // Overrides SendPosOrder so that it fails with a null error code.
        backOffice.office().operation("SendPosOrder", (request, office) -> BackOffice.fail(null));
        validate(voucher, "VOUCHER-1");
        tapItem(voucher, 0);
        voucher.findViewById(R.id.confirm_button).performClick();
        BackOfficeRule.idleFor(300);

        // Without an error code the generic send-failed message is shown.
        assertEquals(LanguageManager.getInstance().getOrderSendFailedMessage(),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertFalse(voucher.isFinishing());
    }

    /** An exhibition voucher opens the exhibition; the order sent from there is what the voucher is redeemed on. */
    @Test
    public void exhibitionVoucherIsRedeemedOnTheOrderPlacedFromTheExhibition() {
        VoucherCodeActivity voucher = openVoucher();
        validate(voucher, "EXPO-1");
        // An exhibition voucher starts ExhibitionActivity for a result, with the exhibition's
        // title as an extra.
        Intent intent = shadowOf(voucher).getNextStartedActivityForResult().intent;
        assertEquals(ExhibitionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Spring exhibition", intent.getStringExtra(Global.EXTRA_EXHIBITION_TITLE));
        ExhibitionActivity exhibition = Robolectric.buildActivity(ExhibitionActivity.class, intent).setup().get();

        exhibition.findViewById(R.id.exhibition_order_button).performClick();
        // The order screen is started for a result and is handed table T1.
        Intent order = shadowOf(exhibition).getNextStartedActivityForResult().intent;
        assertEquals("T1", order.getStringExtra("selected_table_id"));
        // The order screen sent soup to T1 (line S1) and answered RESULT_ORDER_CREATED.
        JsonObject sale = new JsonObject();
        sale.addProperty("Id", "S1");
        sale.addProperty("ArticleId", "A11");
        sale.addProperty("Quantity", 1);
        JsonArray sales = new JsonArray();
        sales.add(sale);
        JsonObject sent = new JsonObject();
        sent.addProperty("TableId", "T1");
        sent.addProperty("Closed", false);
        sent.add("Sales", sales);
        // Replaces the shop's Orders with one open T1 order holding sale S1. This plays the part
        // of the order the order screen would have sent.
        backOffice.office().shop().add("Orders", new JsonArray());
        backOffice.office().shop().getAsJsonArray("Orders").add(sent);
        // Delivers RESULT_ORDER_CREATED with sale id S1. The exhibition then finishes and passes
        // its result on.
        shadowOf(exhibition).receiveResult(order, OrderActivity.RESULT_ORDER_CREATED,
                new Intent().putExtra(Global.EXTRA_TABLE_SALE_ID, "S1"));
        assertTrue(exhibition.isFinishing());

        // Forwards the exhibition's result code and intent to the voucher screen, which then
        // redeems the voucher and closes with 1010.
        shadowOf(voucher).receiveResult(intent, shadowOf(exhibition).getResultCode(), shadowOf(exhibition).getResultIntent());
        awaitResult(voucher);
        assertTrue(shopVoucher(2).get("Used").getAsBoolean());
        assertEquals(1010, shadowOf(voucher).getResultCode());
    }
}
