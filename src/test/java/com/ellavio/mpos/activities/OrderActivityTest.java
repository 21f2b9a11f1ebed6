package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        OrderActivity order = BackOfficeRule.follow(login, OrderActivity.class);
        BackOfficeRule.idleFor(300);
        return order;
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
