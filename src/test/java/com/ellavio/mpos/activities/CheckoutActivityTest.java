package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.entities.GiftDiscount;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.PaymentMethods;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import backoffice.DashboardOperations;

/**
 * Checkout of table T1 (2 espresso at 2.50 and 1 beer at 3.80: 8.80) for customer C101, against the
 * back-office stand-in, after the app's start up to login.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    /** The device settings the test runs with (set once the start is done; the start writes some). */
    private final java.util.Map<String, Boolean> settings = new java.util.HashMap<>();

    private CheckoutActivity openCheckout(String customerId, String... coupons) {
        backOffice.configureApp();
        backOffice.startApp(LoginActivity.class);
        awaitBackOffice();
        settings.putIfAbsent("CHANGE_PAYMENT_AMOUNT", false);
        for (java.util.Map.Entry<String, Boolean> setting : settings.entrySet()) {
            Prefs.putBoolean(setting.getKey(), setting.getValue());
        }
        OrderEntity order = OrderManager.getInstance().createOrder("T1", "table");
        order.getTableSales().add(new TableSale("A1", "Espresso", 2, 2.5, new ArrayList<>()));
        order.getTableSales().add(new TableSale("A3", "Draught beer", 1, 3.8, new ArrayList<>()));
        order.setCustomerId(customerId);
        order.setCustomerCardId("CARD1");
        order.setCouponCodes(new ArrayList<>(Arrays.asList(coupons)));
        JsonObject sent = new JsonObject();
        sent.addProperty("TableId", "T1");
        sent.addProperty("Closed", false);
        JsonArray orders = new JsonArray();
        orders.add(sent);
        backOffice.office().shop().add("Orders", orders);
        DashboardOperations.setTableState(backOffice.office(), "T1", "OCCUPIED", "K1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("from", "dashboard").putExtra(Global.ORDER_ID, "T1");
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        awaitBackOffice();
        return checkout;
    }

    /** Runs the main looper until the requests sent to the back office are answered and handled. */
    private static void awaitBackOffice() {
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long deadline = System.currentTimeMillis() + 10000;
        do {
            BackOfficeRule.idleFor(30);
        } while ((tasks.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < deadline);
        BackOfficeRule.idleFor(30);
    }

    /** The one payment the stand-in received. */
    private JsonObject lastPayment() {
        JsonArray payments = backOffice.office().shop().getAsJsonArray("Payments");
        assertEquals(1, payments.size());
        return payments.get(0).getAsJsonObject();
    }

    private JsonObject paid(String paymentType) {
        for (JsonElement payment : lastPayment().getAsJsonArray("Payments")) {
            if (payment.getAsJsonObject().get("PaymentType").getAsString().equals(paymentType)) {
                return payment.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + paymentType + " payment");
    }

    /** Types the amount into the open amount dialog and confirms it. */
    private void enterAmount(String amount) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.payment_amount_input)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitBackOffice();
    }

    /** Leaves the receipt dialog that follows a payment with "No thanks". */
    private void declineReceipt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.W)).performClick();
        BackOfficeRule.idleFor(50);
    }

    /** Logs in (table mode: zone Z1, point of sale P1, cashier K1) and waits for the dashboard. */
    private DashboardActivity logInToTheDashboard() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        BackOfficeRule.idleFor(700);
        for (String[] choice : new String[][]{{"Z1", "" + R.id.SelectSalesZoneSpinner}, {"P1", "" + R.id.SelectPointOfSaleSpinner},
                {"K1", "" + R.id.SelectCashierSpinner}}) {
            Spinner spinner = login.findViewById(Integer.parseInt(choice[1]));
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                Object item = spinner.getAdapter().getItem(i);
                if (item != null && choice[0].equals(idOf(item))) {
                    spinner.setSelection(i);
                    spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), i, i);
                    BackOfficeRule.idleFor(100);
                }
            }
        }
        ((EditText) login.findViewById(R.id.new_pin)).setText("1111");
        login.findViewById(R.id.login_button).performClick();
        Intent intent = BackOfficeRule.startedIntent(login, DashboardActivity.class);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        BackOfficeRule.idleFor(1000);
        return dashboard;
    }

    private static String idOf(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getId").invoke(item));
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Lays the window out, then finds the view of the id that shows the text. */
    private static View shown(View root, int id, String text) {
        View decor = root.getRootView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        if (root.getId() == id && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shown(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * From the app's start: the waiter's order of table 1 (sent, so the table is occupied) is opened
     * from the dashboard's table sheet with the methods the settings leave on (card switched off),
     * paid by cash and closed at the back office.
     */
    @Test
    public void paysTheTotalByCashAndClosesTheOrder() {
        backOffice.configureApp();
        JsonObject sent = new JsonObject();
        sent.addProperty("TableId", "T1");
        sent.addProperty("Closed", false);
        JsonArray orders = new JsonArray();
        orders.add(sent);
        backOffice.office().shop().add("Orders", orders);
        DashboardOperations.setTableState(backOffice.office(), "T1", "OCCUPIED", "K1");
        OrderEntity order = OrderManager.getInstance().createOrder("T1", "table");
        order.getTableSales().add(new TableSale("A1", "Espresso", 2, 2.5, new ArrayList<>()));
        order.getTableSales().add(new TableSale("A3", "Draught beer", 1, 3.8, new ArrayList<>()));
        DashboardActivity dashboard = logInToTheDashboard();
        Prefs.putBoolean("CHANGE_PAYMENT_AMOUNT", false);
        Prefs.putBoolean(PaymentMethods.CARD.getPrefName(), false);

        ((View) shown(dashboard.findViewById(R.id.dashboard_sections), R.id.dashboard_table_name, "1").getParent()).performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        View row = shown(sheet.getWindow().getDecorView(), R.id.item_dashboard_sheet_title, LanguageManager.getInstance().getCheckoutLabel());
        ((View) row.getParent()).performClick();
        CheckoutActivity checkout = BackOfficeRule.follow(dashboard, CheckoutActivity.class);
        awaitBackOffice();
        assertEquals("Total: 8.80", checkout.binding.totalAmountText.getText().toString());
        assertEquals(View.VISIBLE, checkout.binding.cashPaymentButton.getVisibility());
        assertEquals(View.GONE, checkout.binding.cardPaymentButton.getVisibility());

        checkout.binding.cashPaymentButton.performClick();
        checkout.binding.payButton.performClick();
        awaitBackOffice();
        declineReceipt();

        assertEquals("T1", lastPayment().get("OrderId").getAsString());
        assertEquals(8.8, paid("Cash").get("Amount").getAsDouble(), 0.001);
        assertEquals("AVAILABLE", backOffice.office().shop().getAsJsonArray("Tables").get(0).getAsJsonObject().get("Status").getAsString());
        assertTrue(backOffice.office().shop().getAsJsonArray("Orders").get(0).getAsJsonObject().get("Closed").getAsBoolean());
        assertNull(OrderManager.getInstance().getOrder("T1"));
        assertTrue(checkout.isFinishing());
    }

    /** Change mode: the cash handed over is typed in; the change is what exceeds the total. */
    @Test
    public void cashAboveTheTotalGivesChange() {
        settings.put("CHANGE_PAYMENT_AMOUNT", true);
        backOffice.office().shop().getAsJsonArray("PaymentMethods").get(0).getAsJsonObject().addProperty("ProcessOnSelect", false);
        CheckoutActivity checkout = openCheckout("C101");

        checkout.binding.cashPaymentButton.performClick();
        enterAmount("20");

        assertEquals("To return: 11.20", checkout.binding.returnAmountText.getText().toString());
        declineReceipt();
        assertEquals(20.0, paid("Cash").get("Amount").getAsDouble(), 0.001);
        assertEquals(11.2, lastPayment().get("ReturnAmount").getAsDouble(), 0.001);
    }

    /** With the payment terminal on, a card amount is charged at the terminal and pays the order. */
    @Test
    public void paysByCardThroughTheTerminal() {
        settings.put("CHANGE_PAYMENT_AMOUNT", true);
        settings.put("setting_payment_status", true);
        CheckoutActivity checkout = openCheckout("C101");

        checkout.binding.cardPaymentButton.performClick();
        enterAmount("8.80");
        declineReceipt();

        assertEquals(8.8, paid("Card").get("Amount").getAsDouble(), 0.001);
        assertEquals("2", paid("Card").get("PaymentMethodId").getAsString());
    }

    /** Change mode with the terminal on: after 5.00 in cash, a card method that pays on select charges the 3.80 left. */
    @Test
    public void cardPaidOnSelectChargesWhatIsLeft() {
        settings.put("CHANGE_PAYMENT_AMOUNT", true);
        settings.put("setting_payment_status", true);
        backOffice.office().shop().getAsJsonArray("PaymentMethods").get(0).getAsJsonObject().addProperty("ProcessOnSelect", false);
        backOffice.office().shop().getAsJsonArray("PaymentMethods").get(1).getAsJsonObject().addProperty("ProcessOnSelect", true);
        CheckoutActivity checkout = openCheckout("C101");

        checkout.binding.cashPaymentButton.performClick();
        enterAmount("5");
        checkout.binding.cardPaymentButton.performClick();
        awaitBackOffice();
        declineReceipt();

        assertEquals(3.8, paid("Card").get("Amount").getAsDouble(), 0.001);
    }

    /** The to-go account needs a customer other than the default one; then it takes the whole total. */
    @Test
    public void putsTheTotalOnTheCustomersToGoAccount() {
        CheckoutActivity checkout = openCheckout("C100");
        checkout.binding.toGoAccountPaymentButton.performClick();
        assertEquals(checkout.getString(R.string.default_customer_not_allowed_text),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertFalse(checkout.binding.paymentAmountsText.getText().toString().contains("ToGoAccount"));

        checkout.customerId = "C101";
        checkout.binding.toGoAccountPaymentButton.performClick();
        checkout.binding.payButton.performClick();
        awaitBackOffice();
        declineReceipt();

        assertEquals(8.8, paid("ToGoAccount").get("Amount").getAsDouble(), 0.001);
    }

    /** Opens the screen that checkout started for a result, and returns it created. */
    private static <T extends android.app.Activity> T startedForResult(CheckoutActivity checkout, Class<T> screen) {
        Intent intent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the screen's result back to checkout. */
    private static void returnTo(CheckoutActivity checkout, android.app.Activity screen, int requestCode) {
        shadowOf(checkout).receiveResult(new Intent(checkout, screen.getClass()), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        awaitBackOffice();
    }

    /**
     * A valid coupon is added after the back office calculated it, an expired one is refused with its
     * status; back in checkout the coupon's discount lowers the total, and paying uses the coupon up.
     */
    @Test
    public void couponLowersTheTotalAndIsUsedByThePayment() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.couponButton.performClick();
        CouponCodeActivity coupons = startedForResult(checkout, CouponCodeActivity.class);

        ((EditText) coupons.findViewById(R.id.coupon_code_input)).setText("OLD5");
        coupons.findViewById(R.id.submit_button).performClick();
        awaitBackOffice();
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) coupons.findViewById(R.id.coupon_recycler_view)).getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) coupons.findViewById(R.id.coupon_code_input)).setText("WELCOME10");
        coupons.findViewById(R.id.submit_button).performClick();
        awaitBackOffice();
        coupons.findViewById(R.id.confirm_button).performClick();
        returnTo(checkout, coupons, CheckoutActivity.REQUEST_COUPON);

        assertEquals("Total: 7.92", checkout.binding.totalAmountText.getText().toString());
        checkout.binding.cashPaymentButton.performClick();
        checkout.binding.payButton.performClick();
        awaitBackOffice();

        assertEquals(7.92, paid("Cash").get("Amount").getAsDouble(), 0.001);
        assertEquals(1, backOffice.office().shop().getAsJsonArray("Coupons").get(0).getAsJsonObject().get("Used").getAsInt());
    }

    /** Clicks the button of the latest dialog that shows the text. */
    private static void clickDialogButton(String text) {
        View button = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
    }

    private static View findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A gift card looked up at the back office is offered in checkout; paying by cash first spends
     * the gift card ($6), then the rest (8.80 - 7.50) goes to cash and the card is debited.
     */
    @Test
    public void giftCardIsSpentFirstAndCashPaysTheRest() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.giftCardButton.performClick();
        GiftCardActivity giftCard = startedForResult(checkout, GiftCardActivity.class);
        ((EditText) giftCard.findViewById(R.id.card_number_input)).setText("GC-5002");
        giftCard.findViewById(R.id.submit_button).performClick();
        awaitBackOffice();
        returnTo(checkout, giftCard, CheckoutActivity.REQUEST_GIFT_CARD);
        assertEquals(1, checkout.binding.giftCardList.getAdapter().getItemCount());

        checkout.binding.cashPaymentButton.performClick();
        clickDialogButton(LanguageManager.getInstance().getConfirmText());
        awaitBackOffice();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("Total: 1.30", checkout.binding.totalAmountText.getText().toString());
        checkout.binding.payButton.performClick();
        awaitBackOffice();

        assertEquals(1.3, paid("Cash").get("Amount").getAsDouble(), 0.001);
        assertEquals(0.0, backOffice.office().shop().getAsJsonArray("GiftCards").get(1).getAsJsonObject().get("RemainingAmount").getAsDouble(), 0.001);
    }

    /**
     * The back office answers the gift card's recalculation only after 2.5 s: the cash step waits for
     * that answer and pays the rest (8.80 - 7.50).
     */
    @Test
    public void cashAfterALateGiftCardAnswerPaysTheRest() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.giftCardNumber = "GC-5002";
        checkout.binding.cashPaymentButton.performClick();
        // The stand-in answers each request holding its own lock: held here, the answer comes after 2.5 s.
        synchronized (backOffice.office()) {
            clickDialogButton(LanguageManager.getInstance().getConfirmText());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        }
        awaitBackOffice();
        checkout.binding.payButton.performClick();
        awaitBackOffice();

        assertEquals(1.3, paid("Cash").get("Amount").getAsDouble(), 0.001);
    }

    /** A gift card tapped in the screen's default mode (card number, not read here) is found by its chip serial. */
    @Test
    public void aTappedGiftCardIsFoundByItsChipSerial() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.giftCardButton.performClick();
        GiftCardActivity giftCard = startedForResult(checkout, GiftCardActivity.class);
        giftCard.findViewById(R.id.nfc_button).performClick();
        // GC-5001's chip serial 04D5E6F7A8B901, as the foreground dispatch hands it over.
        Tag card = Tag.createMockTag(new byte[]{4, (byte) 0xD5, (byte) 0xE6, (byte) 0xF7, (byte) 0xA8, (byte) 0xB9, 1},
                new int[]{1}, new Bundle[]{new Bundle()}, 0L);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(giftCard,
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card));
        awaitBackOffice();

        assertEquals(1022, shadowOf(giftCard).getResultCode());
        assertEquals("GC-5001", ((GiftDiscount) shadowOf(giftCard).getResultIntent().getSerializableExtra(Global.GIFT_DISCOUNT)).getCardNumber());
    }

    /** A gift card read by the device's own scanner in the screen's default (typed) mode is looked up by the scanned number. */
    @Test
    public void aGiftCardFromTheDeviceScannerIsFoundInTypedMode() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.giftCardButton.performClick();
        GiftCardActivity giftCard = startedForResult(checkout, GiftCardActivity.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "GC-5002"));
        awaitBackOffice();

        assertEquals(1022, shadowOf(giftCard).getResultCode());
        assertEquals("GC-5002", ((GiftDiscount) shadowOf(giftCard).getResultIntent().getSerializableExtra(Global.GIFT_DISCOUNT)).getCardNumber());
    }

    /**
     * A wallet looked up by card number pays what its balance covers; a wallet payment can be
     * cleared ($10) before paying.
     */
    @Test
    public void digitalWalletPaysAndCanBeCleared() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.digitalWalletPaymentButton.performClick();
        DigitalWalletActivity wallet = startedForResult(checkout, DigitalWalletActivity.class);
        ((EditText) wallet.findViewById(R.id.card_number_input)).setText("10000001");
        wallet.findViewById(R.id.search_button).performClick();
        awaitBackOffice();
        assertEquals("25.0", ((TextView) wallet.findViewById(R.id.balance_text)).getText().toString());
        wallet.findViewById(R.id.action_button).performClick();
        returnTo(checkout, wallet, CheckoutActivity.REQUEST_DIGITAL_WALLET);
        assertTrue(checkout.binding.paymentAmountsText.getText().toString().contains("DigitalWallet: 8.80"));

        checkout.binding.digitalWalletPaymentButton.performClick();
        clickDialogButton(LanguageManager.getInstance().getConfirmText());
        assertTrue(checkout.binding.paymentAmountsText.getText().toString().contains("Remaining: 8.80"));

        checkout.binding.digitalWalletPaymentButton.performClick();
        wallet = startedForResult(checkout, DigitalWalletActivity.class);
        ((EditText) wallet.findViewById(R.id.card_number_input)).setText("10000001");
        wallet.findViewById(R.id.search_button).performClick();
        awaitBackOffice();
        wallet.findViewById(R.id.action_button).performClick();
        returnTo(checkout, wallet, CheckoutActivity.REQUEST_DIGITAL_WALLET);
        checkout.binding.payButton.performClick();
        awaitBackOffice();

        assertEquals(8.8, paid("DigitalWallet").get("Amount").getAsDouble(), 0.001);
        assertEquals(16.2, backOffice.office().shop().getAsJsonArray("Wallets").get(0).getAsJsonObject().get("Balance").getAsDouble(), 0.001);
    }

    /** Invoice takes the whole total; the receipt then goes by e-mail to the address typed in. */
    @Test
    public void paysByInvoiceAndSendsTheReceiptByEmail() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.invoicePaymentButton.performClick();
        checkout.binding.payButton.performClick();
        awaitBackOffice();
        assertEquals(8.8, paid("Invoice").get("Amount").getAsDouble(), 0.001);

        ShadowDialog.getLatestDialog().findViewById(R.id.Z).performClick();
        Dialog addEmail = ShadowDialog.getLatestDialog();
        ((EditText) addEmail.findViewById(R.id.email_field)).setText("lena.peeters@example.org");
        addEmail.findViewById(R.id.confirm).performClick();

        Intent chooser = shadowOf(checkout).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("lena.peeters@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("lena.peeters@example.org", Prefs.getDecryptedString("customer_email"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checkout.isFinishing());
    }

    /**
     * Split bill: the information dialog lists the order; one espresso of two is picked and paid apart; the back office keeps the rest of the
     * order open (the table stays occupied) and the order on the device keeps one espresso and the beer. Back on the split screen nothing
     * paid is left picked or payable, and the checkout of the whole order beneath pays only the rest: the payments add up to 8.80 once.
     */
    @Test
    public void splitBillPaysThePickedQuantityApart() {
        CheckoutActivity checkout = openCheckout("C101");
        OrderEntity order = OrderManager.getInstance().getOrder("T1");
        JsonArray sales = new JsonArray();
        for (int i = 0; i < 2; i++) {
            TableSale sale = order.getTableSales().get(i);
            sale.setId("S" + (i + 1));
            JsonObject sent = new JsonObject();
            sent.addProperty("Id", sale.getId());
            sent.addProperty("Quantity", sale.getQuantity());
            sales.add(sent);
        }
        backOffice.office().shop().getAsJsonArray("Orders").get(0).getAsJsonObject().add("Sales", sales);

        checkout.binding.splitBillButton.performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<SplitBillActivity> split = Robolectric.buildActivity(SplitBillActivity.class, intent).setup();
        SplitBillActivity splitBill = split.get();
        BackOfficeRule.idleFor(100);
        shadowOf(splitBill).clickMenuItem(R.id.action_information);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.information_text)).getText().toString()
                .startsWith("2 x Espresso  5.00"));
        RecyclerView salesList = splitBill.findViewById(R.id.sales_list);
        salesList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sale_add_button).performClick();
        splitBill.findViewById(R.id.pay_selected_button).performClick();
        CheckoutActivity splitCheckout = BackOfficeRule.follow(splitBill, CheckoutActivity.class);
        awaitBackOffice();
        assertEquals("Total: 2.50", splitCheckout.binding.totalAmountText.getText().toString());

        splitCheckout.binding.cashPaymentButton.performClick();
        splitCheckout.binding.payButton.performClick();
        awaitBackOffice();

        assertEquals(2.5, paid("Cash").get("Amount").getAsDouble(), 0.001);
        assertEquals(1, sales.get(0).getAsJsonObject().get("Quantity").getAsInt());
        assertEquals("OCCUPIED", backOffice.office().shop().getAsJsonArray("Tables").get(0).getAsJsonObject().get("Status").getAsString());
        assertEquals(1, order.getTableSales().get(0).getQuantity());
        assertEquals(2, order.getTableSales().size());

        declineReceipt();
        split.pause().resume();
        assertEquals(2, salesList.getAdapter().getItemCount());
        assertFalse(order.getTableSales().get(0).isSelected());
        assertFalse(splitBill.findViewById(R.id.pay_selected_button).isEnabled());
        splitBill.onBackPressed();
        returnTo(checkout, splitBill, CheckoutActivity.REQUEST_SPLIT_BILL);
        assertEquals("Total: 6.30", checkout.binding.totalAmountText.getText().toString());
        checkout.binding.cashPaymentButton.performClick();
        checkout.binding.payButton.performClick();
        awaitBackOffice();
        double paid = 0;
        for (JsonElement payment : backOffice.office().shop().getAsJsonArray("Payments")) {
            paid += payment.getAsJsonObject().getAsJsonArray("Payments").get(0).getAsJsonObject().get("Amount").getAsDouble();
        }
        assertEquals(8.8, paid, 0.001);
    }

    /** A split screen that Android builds again from its saved state shows the order's lines once, not a second list over the first. */
    @Test
    public void aRecreatedSplitScreenShowsOneList() {
        CheckoutActivity checkout = openCheckout("C101");
        checkout.binding.splitBillButton.performClick();
        org.robolectric.android.controller.ActivityController<SplitBillActivity> split =
                Robolectric.buildActivity(SplitBillActivity.class, shadowOf(checkout).getNextStartedActivity()).setup();
        split.recreate();
        BackOfficeRule.idleFor(100);
        assertEquals(1, split.get().getSupportFragmentManager().getFragments().size());
        assertEquals(2, ((RecyclerView) split.get().findViewById(R.id.sales_list)).getAdapter().getItemCount());
    }

    /** A voucher applied in the checkout of the lines split bill picked (the 2 espressos) leaves the beer out of the total. */
    @Test
    public void aVoucherInSplitCheckoutKeepsToThePickedLines() {
        openCheckout("C101");
        ArrayList<TableSale> picked = new ArrayList<>(OrderManager.getInstance().getOrder("T1").getTableSales().subList(0, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutActivity.class)
                .putExtra("from", "checkout").putExtra(Global.ORDER_ID, "T1").putExtra(Global.ARG_SALES, picked);
        CheckoutActivity split = Robolectric.buildActivity(CheckoutActivity.class, intent).setup().get();
        awaitBackOffice();
        split.binding.voucherButton.performClick();
        shadowOf(split).receiveResult(new Intent(split, VoucherCodeActivity.class), 1010, new Intent());
        awaitBackOffice();

        assertEquals("Total: 5.00", split.binding.totalAmountText.getText().toString());
    }

    /**
     * Split per table, from the dashboard: tables 1 and 2 joined, with the espresso of table 1 and the beer of table 2
     * picked and paid; each comes off its own table's order, so table 2 keeps only its espresso on the device too.
     */
    @Test
    public void splitPerTableTakesEachPaidLineOffItsOwnTablesOrder() {
        backOffice.configureApp();
        OrderManager.getInstance().removeOrder("T1");
        OrderManager.getInstance().removeOrder("T2");
        backOffice.office().shop().add("Orders", com.google.gson.JsonParser.parseString("""
                [{"TableId": "T1", "Closed": false, "Sales": [{"Id": "S1", "ArticleId": "A1", "Description": "Espresso", "Quantity": 1, "UnitPrice": 2.5}]},
                 {"TableId": "T2", "Closed": false, "Sales": [{"Id": "S2", "ArticleId": "A3", "Description": "Draught beer", "Quantity": 1, "UnitPrice": 3.8},
                                                              {"Id": "S3", "ArticleId": "A1", "Description": "Espresso", "Quantity": 1, "UnitPrice": 2.5}]}]"""));
        for (JsonElement table : backOffice.office().shop().getAsJsonArray("Tables")) {
            if (table.getAsJsonObject().get("Id").getAsString().matches("T[12]")) {
                table.getAsJsonObject().addProperty("MainTableId", "T1");
                DashboardOperations.setTableState(backOffice.office(), table.getAsJsonObject().get("Id").getAsString(), "OCCUPIED", "K1");
            }
        }
        DashboardActivity dashboard = logInToTheDashboard();
        Prefs.putBoolean("CHANGE_PAYMENT_AMOUNT", false);
        ((View) shown(dashboard.findViewById(R.id.dashboard_sections), R.id.dashboard_table_name, "1").getParent()).performLongClick();
        View row = shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.item_dashboard_sheet_title, LanguageManager.getInstance().getSplitBillLabel());
        ((View) row.getParent()).performClick();
        SplitBillActivity splitBill = BackOfficeRule.follow(dashboard, SplitBillActivity.class);
        BackOfficeRule.idleFor(100);
        splitBill.findViewById(R.id.split_per_table_button).performClick();
        SplitBillGroupedActivity grouped = BackOfficeRule.follow(splitBill, SplitBillGroupedActivity.class);
        BackOfficeRule.idleFor(100);
        for (androidx.fragment.app.Fragment page : grouped.getSupportFragmentManager().getFragments()) {
            page.getView().findViewById(R.id.sale_add_button).performClick();
        }
        grouped.findViewById(R.id.pay_selected_button).performClick();
        CheckoutActivity checkout = BackOfficeRule.follow(grouped, CheckoutActivity.class);
        awaitBackOffice();
        assertEquals("Total: 6.30", checkout.binding.totalAmountText.getText().toString());
        checkout.binding.cashPaymentButton.performClick();
        checkout.binding.payButton.performClick();
        awaitBackOffice();
        declineReceipt();

        assertNull(OrderManager.getInstance().getOrder("T1"));
        assertEquals(1, OrderManager.getInstance().getOrder("T2").getTableSales().size());
        assertEquals("S3", OrderManager.getInstance().getOrder("T2").getTableSales().get(0).getId());
    }

    /**
     * Leaving checkout unpaid (in sales zone Z1) releases the coupon the back office reserved for the
     * session; the table stays occupied, so the coupon is not given up for good.
     */
    @Test
    public void leavingCheckoutUnpaidReleasesTheReservedCoupon() {
        CheckoutActivity checkout = openCheckout("C101", "WELCOME10");
        OrderManager.getInstance().getOrder("T1").setCouponApplied(true);
        Prefs.putString("selected_sales_zone", "Z1");
        assertEquals(1, backOffice.office().shop().getAsJsonArray("CouponReservations").size());

        checkout.onBackPressed();
        awaitBackOffice();

        assertEquals(0, backOffice.office().shop().getAsJsonArray("CouponReservations").size());
        assertTrue(backOffice.office().calls().contains("UnlockBasketItem -> true"));
        assertFalse(backOffice.office().calls().contains("CouponRelease -> true"));
        assertTrue(checkout.isFinishing());
    }

    /** No answer to the status request after the unlock leaves the orders as they are, and checkout is left. */
    @Test
    public void leavingCheckoutUnpaidOutlivesAMissingStatusAnswer() {
        CheckoutActivity checkout = openCheckout("C101", "WELCOME10");
        OrderManager.getInstance().getOrder("T1").setCouponApplied(true);
        backOffice.office().operation("GetSalesZoneStatus", (request, office) -> {
            throw new IllegalStateException("the connection drops");
        });

        checkout.onBackPressed();
        awaitBackOffice();

        assertEquals(8.8, OrderManager.getInstance().getOrder("T1").getTotal(), 0.001);
        assertTrue(checkout.isFinishing());
    }

    /** Removing the coupons ($2) takes them off the order and the basket, and the total is recalculated. */
    @Test
    public void removingTheCouponsRecalculatesTheTotal() {
        CheckoutActivity checkout = openCheckout("C101", "WELCOME10");
        OrderEntity order = OrderManager.getInstance().getOrder("T1");
        order.setCouponApplied(true);
        assertEquals("Total: 7.92", checkout.binding.totalAmountText.getText().toString());

        checkout.binding.discountText.performClick();
        clickDialogButton(LanguageManager.getInstance().getConfirmText());
        awaitBackOffice();

        assertEquals("Total: 8.80", checkout.binding.totalAmountText.getText().toString());
        assertTrue(order.getCouponCodes().isEmpty());
        assertFalse(order.isCouponApplied());
    }

    /** Without the terminal, a card payment first asks which card method pays; that method is sent. */
    @Test
    public void cardPaymentUsesTheCardMethodPicked() {
        settings.put("CHANGE_PAYMENT_AMOUNT", true);
        CheckoutActivity checkout = openCheckout("C101");

        checkout.binding.cardPaymentButton.performClick();
        Dialog selection = ShadowDialog.getLatestDialog();
        shown(selection.findViewById(R.id.P9), android.R.id.text1, "Card").performClick();
        selection.findViewById(R.id.Q7).performClick();
        assertEquals("Card", checkout.binding.cardPaymentButton.getText().toString());
        enterAmount("8.80");
        declineReceipt();

        assertEquals("2", paid("Card").get("PaymentMethodId").getAsString());
    }
}
