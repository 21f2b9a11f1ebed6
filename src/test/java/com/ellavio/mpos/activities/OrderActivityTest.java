package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order screen (issue 5) reached from the app's start: cashier K1 logs in at P3, a point of sale without tables. */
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
        for (int i = 0; i < 100; i++) {
            BackOfficeRule.idleFor(50);
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next != null) {
                System.out.println("STARTED " + next);
            }
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(OrderActivity.class.getName())) {
                OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
                BackOfficeRule.idleFor(300);
                return order;
            }
        }
        throw new AssertionError("no order screen");
    }

    private static RecyclerView menu(OrderActivity order) {
        RecyclerView menu = order.findViewById(R.id.order_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        return menu;
    }

    @Test
    public void showsTheMenusOfThePointOfSaleInTheChosenLayout() {
        OrderActivity order = openOrder();

        RecyclerView menu = menu(order);
        assertEquals("from login", "login", order.getIntent().getStringExtra("from"));
        assertEquals(2, menu.getAdapter().getItemCount());
        assertTrue(menu.getLayoutManager() instanceof GridLayoutManager);
    }
}
