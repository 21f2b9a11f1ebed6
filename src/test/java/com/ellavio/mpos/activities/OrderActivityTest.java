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
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.controls.ChangeQuantityDialog;
import com.ellavio.mpos.controls.MenuModifierDialog;
import com.ellavio.mpos.controls.SendOrderFailDialog;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavarel.order.SentOrderBottomSheetDialog;
import com.quavarel.order.UnsentOrderBottomSheetDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The order screen (issue 5) reached from the app's start: cashier K1 logs in with PIN 1111 at P3,
 * a point of sale without tables (menus Drinks and Food), against the back-office stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    private OrderActivity openOrder() {
        MenuManager.getInstance().resetMenu();
        OrderManager.getInstance().removeOrder(OrderManager.WITHOUT_TABLE);
        backOffice.configureApp();
        Prefs.putString2("selected_sales_zone", "otherId");
        Prefs.putString2("selected_point_of_sale", "P3");
        Prefs.putString2("selected_cashier", "K1");
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        BackOfficeRule.idleFor(700);
        ((EditText) login.findViewById(R.id.new_pin)).setText("1111");
        login.findViewById(R.id.login_button).performClick();
        OrderActivity order = (OrderActivity) open(login, OrderActivity.class);
        BackOfficeRule.idleFor(300);
        return order;
    }

    /** Creates the screen of the given class that the activity starts (other starts are passed over). */
    private static Activity open(Activity from, Class<? extends Activity> screen) {
        for (int i = 0; i < 200; i++) {
            BackOfficeRule.idleFor(20);
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                BackOfficeRule.idleFor(100);
                return activity;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    /** Taps the menu cell with the given text (a menu, a button, or the way back). */
    private static void tapMenu(OrderActivity order, String text) {
        RecyclerView menu = laidOut(order, R.id.order_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView name = menu.getChildAt(i).findViewById(R.id.item_menu_name);
            if (name.getText().toString().equals(text)) {
                menu.getChildAt(i).performClick();
                BackOfficeRule.idleFor(50);
                return;
            }
        }
        throw new AssertionError("no menu cell " + text);
    }

    private static View line(OrderActivity order, int position) {
        return laidOut(order, R.id.ia).getChildAt(position);
    }

    private static List<TableSale> lines() {
        return OrderManager.getInstance().getOrder(OrderManager.WITHOUT_TABLE).getTableSales();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void tapSheetItem(Dialog sheet, String title) {
        RecyclerView items = laidOut(sheet.getOwnerActivity() != null ? sheet.getOwnerActivity() : null, 0) == null ? null : null;
        throw new AssertionError(title);
    }

    private JsonArray storedSales() {
        JsonArray orders = backOffice.office().shop().getAsJsonArray("Orders");
        JsonObject last = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("P3", last.get("PointOfSaleId").getAsString());
        assertEquals("", last.get("TableId").getAsString());
        return last.getAsJsonArray("Sales");
    }

    @Test
    public void showsTheMenusOfThePointOfSaleInTheChosenLayout() {
        OrderActivity order = openOrder();
        assertEquals("login", order.getIntent().getStringExtra("from"));
        RecyclerView menu = laidOut(order, R.id.order_menu);
        assertEquals(2, menu.getAdapter().getItemCount());
        assertTrue(menu.getLayoutManager() instanceof GridLayoutManager);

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
        tapMenu(order, "Espresso");
        tapMenu(order, "< Drinks");
        tapMenu(order, "Food");
        tapMenu(order, "Croque monsieur");

        MenuModifierDialog modifiers = (MenuModifierDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) ((LinearLayout) modifiers.findViewById(R.id.modifier_list)).getChildAt(0)).setChecked(true);
        modifiers.findViewById(R.id.modifier_confirm).performClick();

        assertEquals(2, lines().size());
        assertEquals("Espresso", lines().get(0).getDescription());
        assertEquals("M1", lines().get(1).getModifiers().get(0).getId());
        assertEquals("Total: 13.00", ((TextView) order.findViewById(R.id.order_total)).getText().toString());
    }
}
