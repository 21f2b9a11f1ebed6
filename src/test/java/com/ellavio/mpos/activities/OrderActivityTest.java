/*
 * Tests the order screen with Robolectric against the back-office rule. openOrder clears the
 * shared menu and order instances, stores the P3 selections and logs K1 in through LoginActivity;
 * each test then works menus, order lines, dialogs and the screens the order screen opens. open
 * takes started intents off an activity's shadow and builds the matching activity, keeping that
 * intent in lastStarted so that returnTo can hand the child's result back as the answer to that
 * start. Results are read from OrderManager's in-memory order, from views and toasts, and from the
 * shop JSON, where stored orders appear under Orders.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.camera.view.LifecycleCameraController;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.controls.AppLockDialogActionbar;
import com.ellavio.mpos.controls.ChangeQuantityDialog;
import com.ellavio.mpos.controls.MenuModifierDialog;
import com.ellavio.mpos.controls.SendOrderFailDialog;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavarel.order.GKSUnsentOrderBottomSheetDialog;
import com.quavarel.order.SentOrderBottomSheetDialog;
import com.quavarel.order.UnsentOrderBottomSheetDialog;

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
import java.util.List;

/**
 * The order screen reached from the app's start: cashier K1 logs in with PIN 1111 at P3,
 * a point of sale without tables (menus Drinks and Food), against the back-office stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    /**
     * Gives access to the back office: office() exposes its recorded calls and the shop JSON that
     * tests change before or after login.
     */
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    private OrderActivity openOrder() {
        // Both managers are reached through getInstance, so the menu and the without-table order
        // are cleared first and the screen starts from an empty order.
        MenuManager.getInstance().resetMenu();
        OrderManager.getInstance().removeOrder(OrderManager.WITHOUT_TABLE);
        backOffice.configureApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
        // These stored selections replace the spinner choices, so only the PIN is typed on the
        // login screen.
        Prefs.putString("selected_sales_zone", "otherId");
        Prefs.putBoolean("without_table_preference", true);
        Prefs.putString("selected_point_of_sale", "P3");
        Prefs.putString("selected_cashier", "K1");
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        // Login restores the point of sale, then the cashier, after 200 and 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ((EditText) login.findViewById(R.id.new_pin)).setText("1111");
        login.findViewById(R.id.login_button).performClick();
        // open waits for the start the login makes and builds the order screen from it; the
        // further 300 ms lets its loading finish before the test begins.
        OrderActivity order = (OrderActivity) open(login, OrderActivity.class);
        BackOfficeRule.idleFor(300);
        return order;
    }

    /**
     * The intent of the screen open built last; returnTo answers it, so a test that opens a screen
     * from another screen must put the earlier intent back before returning to the order screen.
     */
    private Intent lastStarted;

    /** Creates the screen of the given class that the activity starts (other starts are passed over). */
    private Activity open(Activity from, Class<? extends Activity> screen) {
        // Up to 200 rounds of 20 ms of looper time, about 4 s; each round takes one start, so a
        // start of another class is dropped and cannot be opened afterwards.
        for (int i = 0; i < 200; i++) {
            BackOfficeRule.idleFor(20);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                lastStarted = next;
                // setup runs create, start and resume with the recorded intent, so the new screen
                // gets the same extras the real start carried.
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                BackOfficeRule.idleFor(100);
                return activity;
            }
        }
        // Reached when no start of the wanted class appeared within the rounds.
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * A RecyclerView makes its child views only when measured and laid out; the fixed 1000 by 4000
     * size gives enough room for the rows these tests use, so getChildAt finds them.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Taps the menu cell with the given text (a menu, a button, or the way back). */
    private static void tapMenu(OrderActivity order, String text) {
        // The cell text must match exactly, so the way back from a submenu is found by its own
        // label, such as "< Drinks". Only cells laid out in the fixed size are searched.
        RecyclerView menu = laidOut(order, R.id.order_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = menu.getChildAt(i).findViewById(R.id.item_menu_name);
            if (name.getText().toString().equals(text)) {
                menu.getChildAt(i).performClick();
                // The short idle lets the screen refill the list after the click, before the next
                // tapMenu lays it out again.
                BackOfficeRule.idleFor(50);
                return;
            }
        }
        throw new AssertionError("no menu cell " + text);
    }

    private static View line(OrderActivity order, int position) {
        return laidOut(order, R.id.ia).getChildAt(position);
    }

    /**
     * Reads the lines from OrderManager's without-table order rather than from the views, so
     * asserts see the data the screen works on.
     */
    private static List<TableSale> lines() {
        return OrderManager.getInstance().getOrder(OrderManager.WITHOUT_TABLE).getTableSales();
    }

    private static String toast() {
        // Reads the text of the custom toast view; if no toast has been shown getLatestToast
        // returns null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void tapSheetItem(Dialog sheet, String title) {
        // The same measure and layout step as laidOut, for the bottom sheet's list, which
        // otherwise has no children to click; the click is made without idling.
        RecyclerView items = sheet.findViewById(R.id.recycler_view);
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1000, 2000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i).findViewById(R.id.item_title)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + title);
    }

    /** Hands the result the screen finished with to the order screen that started it. */
    private void returnTo(OrderActivity order, Activity screen) {
        // receiveResult delivers the child's result code and intent to the order screen as the
        // answer to lastStarted; the 300 ms idle lets the sending or loading it triggers finish.
        shadowOf(order).receiveResult(lastStarted, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        BackOfficeRule.idleFor(300);
    }

    /**
     * Returns the JsonObject held in the shop itself, so properties added to it change what the
     * back office works with from then on; an unknown id fails with that id as message.
     */
    private JsonObject shopItem(String list, String id) {
        for (com.google.gson.JsonElement item : backOffice.office().shop().getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Takes the last stored order and checks it belongs to P3 with an empty table id, the order
     * without a table; it throws when no Orders array is stored yet.
     */
    private JsonArray storedSales() {
        JsonArray orders = backOffice.office().shop().getAsJsonArray("Orders");
        JsonObject last = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("P3", last.get("PointOfSaleId").getAsString());
        assertEquals("", last.get("TableId").getAsString());
        return last.getAsJsonArray("Sales");
    }

    @Test
    public void showsTheMenusOfThePointOfSaleInTheChosenLayoutAndTheOpenOrder() {
        // An open order for P3 without a table is put in the shop before login, so the screen
        // loads it: line S9 at 3.80, which is also the total.
        JsonObject open = new JsonObject();
        open.addProperty("PointOfSaleId", "P3");
        open.addProperty("TableId", "");
        JsonArray sales = new JsonArray();
        sales.add(com.google.gson.JsonParser.parseString("{Id:'S9',ArticleId:'A3',Description:'Draught beer',Quantity:1,UnitPrice:3.8}"));
        open.add("Sales", sales);
        backOffice.office().shop().add("Orders", new JsonArray());
        backOffice.office().shop().getAsJsonArray("Orders").add(open);
        OrderActivity order = openOrder();
        assertEquals("login", order.getIntent().getStringExtra("from"));
        assertEquals("S9", lines().get(0).getId());
        assertEquals("Total: 3.80", ((TextView) order.findViewById(R.id.order_total)).getText().toString());
        RecyclerView menu = laidOut(order, R.id.order_menu);
        // At the top level the list holds two cells, the menus Drinks and Food, in a grid.
        assertEquals(2, menu.getAdapter().getItemCount());
        assertTrue(menu.getLayoutManager() instanceof GridLayoutManager);

        // The options item with id 2 opens a layout choice; after the choice made in it, the
        // Drinks submenu shows as a list with prices instead of a grid.
        shadowOf(order).clickMenuItem(2);
        Dialog layouts = ShadowDialog.getLatestDialog();
        ((RadioButton) layouts.findViewById(R.id.x8)).setChecked(true);
        layouts.findViewById(R.id.Q7).performClick();
        BackOfficeRule.idleFor(50);
        tapMenu(order, "Drinks");

        menu = laidOut(order, R.id.order_menu);
        assertFalse(menu.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(4, menu.getAdapter().getItemCount());
        assertEquals("2.50", ((TextView) menu.getChildAt(1).findViewById(R.id.item_menu_price)).getText().toString());
        assertEquals(View.VISIBLE, menu.getChildAt(1).findViewById(R.id.item_menu_price).getVisibility());
    }

    @Test
    public void tappingAButtonAddsItsArticleWithTheModifiersChosen() {
        OrderActivity order = openOrder();
        tapMenu(order, "Drinks");
        // Espresso is added at once; Croque monsieur opens the modifier dialog first and is added
        // only when it is confirmed.
        tapMenu(order, "Espresso");
        tapMenu(order, "< Drinks");
        tapMenu(order, "Food");
        tapMenu(order, "Croque monsieur");

        MenuModifierDialog modifiers = (MenuModifierDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) modifiers.findViewById(R.id.modifier_list)).getChildAt(0)).setChecked(true);
        modifiers.findViewById(R.id.modifier_confirm).performClick();

        assertEquals(2, lines().size());
        assertEquals("Espresso", lines().get(0).getDescription());
        // The first modifier box checked in the dialog ends up on the line as M1.
        assertEquals("M1", lines().get(1).getModifiers().get(0).getId());
        assertEquals("Total: 13.00", ((TextView) order.findViewById(R.id.order_total)).getText().toString());
    }

    @Test
    public void unsentLineOperationsChangeTheLine() {
        // These flags are set in the shop before login so the line sheet offers the discount and
        // price actions used below.
        shopItem("PointsOfSale", "P3").addProperty("AllowDiscounts", true);
        shopItem("Cashiers", "K1").addProperty("AllowDiscounts", true);
        shopItem("Articles", "A1").addProperty("AllowCustomPrice", true);
        OrderActivity order = openOrder();
        tapMenu(order, "Drinks");
        tapMenu(order, "Espresso");
        tapMenu(order, "Draught beer");
        // Plus twice and minus once take the Espresso line from 1 to 2; removing the second line
        // leaves one line.
        line(order, 0).findViewById(R.id.article_plus).performClick();
        line(order, 0).findViewById(R.id.article_plus).performClick();
        line(order, 0).findViewById(R.id.article_minus).performClick();
        assertEquals(2, lines().get(0).getQuantity());
        line(order, 1).findViewById(R.id.article_remove).performClick();
        assertEquals(1, lines().size());

        line(order, 0).findViewById(R.id.article_quantity).performClick();
        ChangeQuantityDialog quantity = (ChangeQuantityDialog) ShadowDialog.getLatestDialog();
        EditText quantityField = quantity.findViewById(R.id.w1);
        // The quantity dialog refuses an empty field and 0, each with its own toast, and then
        // accepts 4.
        quantityField.setText("");
        quantity.findViewById(R.id.Q7).performClick();
        assertEquals("Enter a quantity", toast());
        quantityField.setText("0");
        quantity.findViewById(R.id.Q7).performClick();
        assertEquals("The quantity cannot be 0", toast());
        quantityField.setText("4");
        quantity.findViewById(R.id.Q7).performClick();
        assertEquals(4, lines().get(0).getQuantity());

        // Clicking a line opens its bottom sheet; it is opened again for each action below.
        line(order, 0).performClick();
        tapSheetItem(ShadowDialog.getLatestDialog(), "Kitchen note");
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(note).getView()).setText("no sugar");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackOfficeRule.idleFor(50);
        line(order, 0).performClick();
        tapSheetItem(ShadowDialog.getLatestDialog(), "Change price");
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.K1)).setText("2");
        price.findViewById(R.id.Q7).performClick();
        line(order, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnsentOrderBottomSheetDialog);
        tapSheetItem(ShadowDialog.getLatestDialog(), "Apply discount");
        Dialog discount = ShadowDialog.getLatestDialog();
        ((EditText) discount.findViewById(R.id.discount_field)).setText("25");
        discount.findViewById(R.id.confirm).performClick();

        // Price 2 times quantity 4 is 8.00, and 25 percent off leaves 6.00 for the line and for
        // the order.
        TableSale sale = lines().get(0);
        assertEquals("no sugar", sale.getKitchenNote());
        assertEquals(6.0, sale.getTotal(), 0.001);
        assertEquals("Total: 6.00", ((TextView) order.findViewById(R.id.order_total)).getText().toString());
    }

    /** A price of a lone decimal point is refused: the dialog stays open and the line keeps its price. */
    @Test
    public void aLoneDecimalPointIsNoPrice() {
        shopItem("Articles", "A1").addProperty("AllowCustomPrice", true);
        OrderActivity order = openOrder();
        tapMenu(order, "Drinks");
        tapMenu(order, "Espresso");
        line(order, 0).performClick();
        tapSheetItem(ShadowDialog.getLatestDialog(), "Change price");
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.K1)).setText(".");
        price.findViewById(R.id.Q7).performClick();

        assertTrue(price.isShowing());
        // 2.5 is the Espresso price from the menu, so the refused price left the line as it was.
        assertEquals(2.5, lines().get(0).getTotal(), 0.001);
    }

    @Test
    public void sendStoresTheNewLinesAndASentLineSendsItsChanges() {
        OrderActivity order = openOrder();
        tapMenu(order, "Food");
        tapMenu(order, "Croque monsieur");
        MenuModifierDialog modifiers = (MenuModifierDialog) ShadowDialog.getLatestDialog();
        // Confirming without checking any modifier still adds the line.
        modifiers.findViewById(R.id.modifier_confirm).performClick();
        // Sending stores the new line in the shop as S1, marks it sent and sets
        // RESULT_ORDER_CREATED as the screen's result.
        order.findViewById(R.id.order_send_button).performClick();
        BackOfficeRule.idleFor(300);

        assertEquals("S1", storedSales().get(0).getAsJsonObject().get("Id").getAsString());
        assertTrue(lines().get(0).isSent());
        assertEquals(OrderActivity.RESULT_ORDER_CREATED, shadowOf(order).getResultCode());

        // A sent line opens the sheet for sent lines. Changing its modifiers sends the change at
        // once: the shop still holds one line, now with M2, and a toast confirms the update.
        line(order, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SentOrderBottomSheetDialog);
        tapSheetItem(ShadowDialog.getLatestDialog(), "Change modifiers");
        modifiers = (MenuModifierDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) modifiers.findViewById(R.id.modifier_list)).getChildAt(1)).setChecked(true);
        modifiers.findViewById(R.id.modifier_confirm).performClick();
        BackOfficeRule.idleFor(300);

        JsonArray stored = storedSales();
        assertEquals(1, stored.size());
        assertEquals("M2", stored.get(0).getAsJsonObject().getAsJsonArray("Modifiers").get(0).getAsJsonObject().get("Id").getAsString());
        assertEquals("Order updated", toast());
    }

    @Test
    public void checkoutSendsTheNewLinesAndPaysTheOrderByCash() {
        OrderActivity order = openOrder();
        // Set after login, before the checkout opens and reads it.
        Prefs.putBoolean("CHANGE_PAYMENT_AMOUNT", false);
        tapMenu(order, "Drinks");
        tapMenu(order, "Espresso");
        // The options item with id 3 sends the unsent line and then starts the checkout with from
        // set to order, which shows the 2.50 total.
        shadowOf(order).clickMenuItem(3);
        CheckoutActivity checkout = (CheckoutActivity) open(order, CheckoutActivity.class);
        assertEquals("order", lastStarted.getStringExtra("from"));
        assertTrue(lines().get(0).isSent());
        assertEquals("Total: 2.50", checkout.binding.totalAmountText.getText().toString());

        checkout.binding.cashPaymentButton.performClick();
        checkout.binding.payButton.performClick();
        BackOfficeRule.idleFor(300);
        // The result goes back to the order screen only after the click on the dialog that the
        // payment raised.
        ShadowDialog.getLatestDialog().findViewById(R.id.W).performClick();
        BackOfficeRule.idleFor(50);
        returnTo(order, checkout);

        // The first stored order is the one just paid, now closed in the shop.
        assertTrue(backOffice.office().shop().getAsJsonArray("Orders").get(0).getAsJsonObject().get("Closed").getAsBoolean());
        // The order screen starts again on a new, empty order.
        assertTrue(lines().isEmpty());
    }

    @Test
    public void aRefusedSendOpensTheSendOrderFailDialog() {
        OrderActivity order = openOrder();
        // A2 is made inactive after login, so the menu still offers it but the back office refuses
        // the send.
        shopItem("Articles", "A2").addProperty("Active", false);
        tapMenu(order, "Drinks");
        tapMenu(order, "Sparkling water");
        order.findViewById(R.id.order_send_button).performClick();
        BackOfficeRule.idleFor(300);

        // The failure dialog names the reason and the article; the line stays unsent and no order
        // is stored.
        SendOrderFailDialog failure = (SendOrderFailDialog) ShadowDialog.getLatestDialog();
        assertEquals("INACTIVE_ITEM", failure.getFirstDetail());
        assertEquals("Sparkling water", failure.getSecondDetail());
        assertFalse(lines().get(0).isSent());
        assertFalse(backOffice.office().shop().has("Orders"));
    }

    @Test
    public void articlesByBarcodeAreSentOrDiscarded() {
        OrderActivity order = openOrder();
        order.findViewById(R.id.order_barcode_button).performClick();
        ArticleBarcodeActivity barcode = (ArticleBarcodeActivity) open(order, ArticleBarcodeActivity.class);
        // The manual input row starts hidden and the camera toggle item shows it.
        assertEquals(View.GONE, barcode.findViewById(R.id.manualInputLayout).getVisibility());
        shadowOf(barcode).clickMenuItem(R.id.action_toggle_camera);
        assertEquals(View.VISIBLE, barcode.findViewById(R.id.manualInputLayout).getVisibility());
        ((EditText) barcode.findViewById(R.id.etBarcode)).setText("5400000000011");
        barcode.findViewById(R.id.btnSearch).performClick();
        BackOfficeRule.idleFor(300);
        // Send finishes the barcode screen with result 1014; once that reaches the order screen
        // the article is sent, stored as A1 and shown as Espresso.
        barcode.findViewById(R.id.btnSend).performClick();
        assertEquals(1014, shadowOf(barcode).getResultCode());
        returnTo(order, barcode);

        assertEquals("A1", storedSales().get(0).getAsJsonObject().get("ArticleId").getAsString());
        assertEquals("Espresso", lines().get(0).getDescription());

        order.findViewById(R.id.order_barcode_button).performClick();
        barcode = (ArticleBarcodeActivity) open(order, ArticleBarcodeActivity.class);
        ((EditText) barcode.findViewById(R.id.etBarcode)).setText("5400000000110");
        barcode.findViewById(R.id.btnSearch).performClick();
        BackOfficeRule.idleFor(300);
        // Cancel finishes with 1015; no "articles" order is left and the shop still holds only the
        // first sale.
        barcode.findViewById(R.id.btnCancel).performClick();
        assertEquals(1015, shadowOf(barcode).getResultCode());
        assertNull(OrderManager.getInstance().getOrder("articles"));
        assertEquals(1, storedSales().size());
    }

    /** The barcode screen starts its camera 500 ms after it opens and stays open. */
    @Test
    public void theBarcodeScreenStaysOpenWithItsCamera() {
        OrderActivity order = openOrder();
        order.findViewById(R.id.order_barcode_button).performClick();
        ArticleBarcodeActivity barcode = (ArticleBarcodeActivity) open(order, ArticleBarcodeActivity.class);
        // One second of looper time covers the delayed camera start before the screen is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BackOfficeRule.idleFor(300);

        assertFalse(barcode.isFinishing());
        PreviewView camera = barcode.findViewById(R.id.previewView);
        assertEquals(View.VISIBLE, camera.getVisibility());
        assertTrue(camera.getController() instanceof LifecycleCameraController);
    }

    @Test
    public void aBarcodeArticleThatNeedsACustomerIsSentWithTheCustomerChosen() {
        shopItem("Articles", "A3").addProperty("CustomerRequired", true);
        OrderActivity order = openOrder();
        // The barcode is typed in, with the camera hidden.
        Prefs.putBoolean("article_show_camera", false);
        order.findViewById(R.id.order_barcode_button).performClick();
        ArticleBarcodeActivity barcode = (ArticleBarcodeActivity) open(order, ArticleBarcodeActivity.class);
        // open replaces lastStarted when the customer screen starts, so the barcode screen's start
        // is kept here and put back before returnTo.
        Intent barcodeStart = lastStarted;
        ((EditText) barcode.findViewById(R.id.etBarcode)).setText("5400000000035");
        barcode.findViewById(R.id.btnSearch).performClick();
        BackOfficeRule.idleFor(300);
        barcode.findViewById(R.id.btnSend).performClick();
        CustomerSelectionActivity customers = (CustomerSelectionActivity) open(barcode, CustomerSelectionActivity.class);
        ((RadioButton) customers.findViewById(R.id.cardRadio)).setChecked(true);
        ((EditText) customers.findViewById(R.id.cardCodeEdit)).setText("10000001");
        customers.findViewById(R.id.proceedButton).performClick();
        BackOfficeRule.idleFor(300);
        // The customer result goes to the barcode screen first; only then does the barcode result
        // go to the order screen.
        shadowOf(barcode).receiveResult(lastStarted, shadowOf(customers).getResultCode(), shadowOf(customers).getResultIntent());
        lastStarted = barcodeStart;
        returnTo(order, barcode);

        assertEquals("A3", storedSales().get(0).getAsJsonObject().get("ArticleId").getAsString());
        JsonArray orders = backOffice.office().shop().getAsJsonArray("Orders");
        // Card code 10000001 gives customer C101, which the stored order carries along with the
        // article.
        assertEquals("C101", orders.get(orders.size() - 1).getAsJsonObject().get("CustomerId").getAsString());
    }

    private CustomerSelectionActivity openCustomers(OrderActivity order) {
        // The customer button starts CustomerSelectionActivity, which open builds and returns.
        order.findViewById(R.id.order_customer_button).performClick();
        return (CustomerSelectionActivity) open(order, CustomerSelectionActivity.class);
    }

    @Test
    public void aCustomerCardCodeSetsTheOrdersCustomer() {
        OrderActivity order = openOrder();
        CustomerSelectionActivity customers = openCustomers(order);
        ((RadioButton) customers.findViewById(R.id.cardRadio)).setChecked(true);
        ((EditText) customers.findViewById(R.id.cardCodeEdit)).setText("10000001");
        customers.findViewById(R.id.proceedButton).performClick();
        BackOfficeRule.idleFor(300);
        // The chosen customer reaches the order screen only through returnTo.
        returnTo(order, customers);

        assertEquals("C101", OrderManager.getInstance().getOrder(OrderManager.WITHOUT_TABLE).getCustomerId());
        // Card code 10000001 is customer C101, whose name the order screen shows.
        assertEquals("Lena Peeters", ((TextView) order.findViewById(R.id.order_customer_text)).getText().toString());
    }

    @Test
    public void aCustomerCardTappedInNfcModeReturnsItsCustomer() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        OrderActivity order = openOrder();
        CustomerSelectionActivity customers = openCustomers(order);
        // NFC mode is chosen first; the card is then delivered to onNewIntent as a discovered tag.
        customers.findViewById(R.id.nfcButton).performClick();
        // CARD2's chip serial 04A1B2C3D4E5F7, as the foreground dispatch hands it over.
        Tag card = Tag.createMockTag(new byte[]{4, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF7},
                new int[]{1}, new Bundle[]{new Bundle()}, 0L);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(customers,
                new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, card));
        BackOfficeRule.idleFor(300);

        // In NFC mode the customer of the tapped card, C102, is returned without pressing proceed.
        assertEquals("C102", shadowOf(customers).getResultIntent().getStringExtra(Global.EXTRA_CUSTOMER_ID));
    }

    @Test
    public void aSearchWithOneMatchReturnsThatCustomer() {
        OrderActivity order = openOrder();
        CustomerSelectionActivity customers = openCustomers(order);
        ((RadioButton) customers.findViewById(R.id.searchRadio)).setChecked(true);
        ((EditText) customers.findViewById(R.id.searchNameEdit)).setText("janssens");
        customers.findViewById(R.id.proceedButton).performClick();
        BackOfficeRule.idleFor(300);

        // A search with one match returns at once with result 1001; the lower-case "janssens"
        // finds Tom Janssens, so the name match ignores case.
        assertEquals(1001, shadowOf(customers).getResultCode());
        assertEquals("C102", shadowOf(customers).getResultIntent().getStringExtra(Global.EXTRA_CUSTOMER_ID));
    }

    @Test
    public void aNewCustomerIsStoredWithoutTheFlashStateAsPrivacy() {
        OrderActivity order = openOrder();
        CustomerSelectionActivity customers = openCustomers(order);
        // The flash button is pressed before the new customer is filled in, yet the stored
        // customer's Privacy is false; its new id is the one returned.
        customers.findViewById(R.id.flashButton).performClick();
        ((RadioButton) customers.findViewById(R.id.newCustomerRadio)).setChecked(true);
        ((EditText) customers.findViewById(R.id.newFirstNameEdit)).setText("Ann");
        ((EditText) customers.findViewById(R.id.newLastNameEdit)).setText("Lee");
        customers.findViewById(R.id.proceedButton).performClick();
        BackOfficeRule.idleFor(300);

        JsonArray stored = backOffice.office().shop().getAsJsonArray("Customers");
        JsonObject added = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("Ann", added.get("FirstName").getAsString());
        assertFalse(added.get("Privacy").getAsBoolean());
        assertEquals(added.get("Id").getAsString(), shadowOf(customers).getResultIntent().getStringExtra(Global.EXTRA_CUSTOMER_ID));
    }

    @Test
    public void cancelOrNoneLeavesTheOrderWithoutCustomer() {
        OrderActivity order = openOrder();
        CustomerSelectionActivity customers = openCustomers(order);
        customers.findViewById(R.id.cancelButton).performClick();
        returnTo(order, customers);

        // Cancel gives result 1002 and the order keeps no customer.
        assertEquals(1002, shadowOf(customers).getResultCode());
        assertNull(OrderManager.getInstance().getOrder(OrderManager.WITHOUT_TABLE).getCustomerId());

        // Started from the checkout, the screen shows a row for no customer; choosing it also
        // gives 1002, with a result intent that carries no extras.
        Intent fromCheckout = new Intent(order, CustomerSelectionActivity.class).putExtra("from", "checkout");
        customers = Robolectric.buildActivity(CustomerSelectionActivity.class, fromCheckout).setup().get();
        assertEquals(View.VISIBLE, customers.findViewById(R.id.noneRow).getVisibility());
        ((RadioButton) customers.findViewById(R.id.noneRadio)).setChecked(true);
        customers.findViewById(R.id.proceedButton).performClick();
        assertEquals(1002, shadowOf(customers).getResultCode());
        assertNull(shadowOf(customers).getResultIntent().getExtras());
    }

    /** Back from Settings brings the order screen still open beneath to the top again, not a second copy. */
    @Test
    public void settingsOpenedFromTheOrderScreenGoBackToIt() {
        openOrder();
        Intent settingsIntent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class).putExtra("from", "order");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        settings.onBackPressed();

        assertEquals("order", ((OrderActivity) open(settings, OrderActivity.class)).getIntent().getStringExtra("from"));
        assertTrue(settings.isFinishing());
        // Both flags must be set on the start from Settings, so the order screen already open is
        // brought up and not started a second time.
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(reuse, lastStarted.getFlags() & reuse);
    }

    /** With auto lock on, the lock dialog covers the order screen once the idle time (300 s) is over. */
    @Test
    public void theAppLockCoversTheOrderScreen() {
        Prefs.putBoolean("setting_auto_lock", true);
        openOrder();
        // One second past the idle time gives the lock time to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));

        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof AppLockDialogActionbar && lock.isShowing());
    }

    @Test
    public void withGksTheLinesOpenTheGksSheets() {
        // With FdmActive on P3 an unsent line opens the GKS sheet instead of the usual sheet for
        // unsent lines.
        shopItem("PointsOfSale", "P3").addProperty("FdmActive", true);
        OrderActivity order = openOrder();
        tapMenu(order, "Drinks");
        tapMenu(order, "Espresso");
        line(order, 0).performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof GKSUnsentOrderBottomSheetDialog);
    }

    @Test
    public void aPartialCardCodeListsTheCardsToPickFrom() {
        OrderActivity order = openOrder();
        CustomerSelectionActivity customers = openCustomers(order);
        ((RadioButton) customers.findViewById(R.id.cardRadio)).setChecked(true);
        ((EditText) customers.findViewById(R.id.cardCodeEdit)).setText("1000");
        customers.findViewById(R.id.proceedButton).performClick();
        BackOfficeRule.idleFor(300);
        RecyclerView cards = laidOut(customers, R.id.customerList);
        assertEquals(2, cards.getAdapter().getItemCount());
        cards.getChildAt(1).performClick();
        BackOfficeRule.idleFor(300);

        assertEquals("C102", shadowOf(customers).getResultIntent().getStringExtra(Global.EXTRA_CUSTOMER_ID));
        assertEquals("Tom Janssens", shadowOf(customers).getResultIntent().getStringExtra(Global.EXTRA_CUSTOMER_NAME));
    }
}
