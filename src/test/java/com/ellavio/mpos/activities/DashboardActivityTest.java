/*
 * Robolectric tests that log in through the real login screen and drive the table dashboard
 * against the back office supplied by BackOfficeRule. Each test may first seed the back office's
 * shop JSON or table state, then opens the dashboard with openDashboard. It taps tables, long-taps
 * them for the operations sheet or fills in dialogs, and waits with awaitCall until the matching
 * back-office call is recorded. It then checks both the shop JSON and what the dashboard shows.
 * The view helpers lay the window out at a fixed size and walk the view tree by id to find tables,
 * headers and sheet rows. The mark field is shared state: it must be set before the action that
 * awaitCall then waits for.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.asynctasks.GetCurrentStatusService;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.controls.CustomAutoCompleteTextView;
import com.ellavio.mpos.controls.TableSelectionTypeDialog;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backoffice.DashboardOperations;

/** The table dashboard against the back-office stand-in, in table mode (sales zone Z1). */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    /** From the app's start: cashier K1 logs in with PIN 1111 at point of sale P1 of zone Z1, which has tables. */
    private DashboardActivity openDashboard() {
        // Configuration and the permission grant both happen before LoginActivity is built, so the
        // login screen is created with them already in place.
        backOffice.configureApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        // The idle gives the login screen time to fill its spinners; select throws "no Z1" if the
        // item is not yet in the adapter.
        BackOfficeRule.idleFor(700);
        // Zone, point of sale and cashier are picked in this order, and each select idles 100 ms
        // after firing its listener before the next spinner is searched.
        select(login, R.id.SelectSalesZoneSpinner, "Z1");
        select(login, R.id.SelectPointOfSaleSpinner, "P1");
        select(login, R.id.SelectCashierSpinner, "K1");
        ((EditText) login.findViewById(R.id.new_pin)).setText("1111");
        login.findViewById(R.id.login_button).performClick();
        // The login click records a started intent; show builds that activity from it, so the cast
        // holds only if the intent names DashboardActivity.
        DashboardActivity dashboard = (DashboardActivity) show(BackOfficeRule.startedIntent(login, DashboardActivity.class));
        // The structure, then the status, then the dashboard's own refresh when it resumes.
        for (int i = 0; i < 200 && backOffice.office().calls().stream().filter(c -> c.startsWith("GetSalesZoneStatus")).count() < 2; i++) {
            BackOfficeRule.idleFor(20);
        }
        // The extra idle lets the second status answer reach the screen. mark then sets the
        // baseline, so later awaitCall searches skip every call made during login.
        BackOfficeRule.idleFor(100);
        mark();
        return dashboard;
    }

    /**
     * Returns after the first adapter item whose public no-argument getId() equals id, found by
     * reflection. An item with no such method raises a ReflectiveOperationException, which becomes
     * an AssertionError; null items are skipped.
     */
    private static void select(LoginActivity login, int spinnerId, String id) {
        Spinner spinner = login.findViewById(spinnerId);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            try {
                if (item != null && id.equals(item.getClass().getMethod("getId").invoke(item))) {
                    spinner.setSelection(i);
                    // The listener is invoked directly, with position and id both i, so the
                    // selection's handling runs now instead of depending on when the spinner would
                    // notify it.
                    spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), i, i);
                    BackOfficeRule.idleFor(100);
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only when no item in the adapter matched id.
        throw new AssertionError("no " + id);
    }

    /**
     * The intent must carry an explicit component, since its class name is loaded with
     * Class.forName; setup() takes the activity through create, start, resume and visible before
     * layout() places its views.
     */
    private static Activity show(Intent intent) {
        try {
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName()), intent).setup().get();
            layout(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Idles 50 ms, then measures and places the whole window at exactly 1080 by 4000. The tall
     * height lets all dashboard sections get sizes and positions before the finders walk the tree.
     */
    private static void layout(Activity activity) {
        BackOfficeRule.idleFor(50);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /**
     * A TextView yields its text, and a ViewGroup yields each child's texts followed by '|'. Any
     * other view yields an empty string. For example, a group holding TextViews "A" and "B" gives
     * "A|B|", so callers check with contains.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i))).append('|');
        }
        return texts.toString();
    }

    /**
     * Depth-first, parent before children, and the root itself is tested too. Any view carrying
     * the id is cast to TextView, so a non-TextView with that id throws ClassCastException.
     */
    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The shown names of the dashboard's tables, in order. */
    private static List<String> tableNames(DashboardActivity dashboard) {
        // The layout runs first, and collect keeps tree order, so the names come out in the order
        // the sections hold them.
        layout(dashboard);
        List<TextView> views = new ArrayList<>();
        collect(dashboard.findViewById(R.id.dashboard_sections), R.id.dashboard_table_name, views);
        List<String> names = new ArrayList<>();
        for (TextView view : views) {
            names.add(view.getText().toString());
        }
        return names;
    }

    /**
     * root is either the sections list or the join container, so the same search serves both. The
     * first exact text match wins, and no match fails the test.
     */
    private static TextView table(Activity activity, View root, String name) {
        layout(activity);
        List<TextView> views = new ArrayList<>();
        collect(root, R.id.dashboard_table_name, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(name)) {
                return view;
            }
        }
        throw new AssertionError("no table " + name);
    }

    private static int colorOf(DashboardActivity dashboard, String name) {
        // The name view's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) table(dashboard, dashboard.findViewById(R.id.dashboard_sections), name).getBackground()).getColor();
    }

    /** Section headers: the TextViews directly in the sections list. */
    private static List<String> headers(DashboardActivity dashboard) {
        ViewGroup sections = dashboard.findViewById(R.id.dashboard_sections);
        List<String> headers = new ArrayList<>();
        // Takes children 0, 2, 4 and so on, which relies on headers and table groups alternating
        // in the sections list. Under the status view, index 2 is the "Occupied" header that a
        // later test taps.
        for (int i = 0; i < sections.getChildCount(); i += 2) {
            headers.add(((TextView) sections.getChildAt(i)).getText().toString());
        }
        return headers;
    }

    private JsonObject shopTable(String id) {
        // Linear search of the shop's "Tables" array by "Id". It returns null when no entry
        // matches, which the delete and split tests use to show that a table is absent.
        for (JsonElement table : backOffice.office().shop().getAsJsonArray("Tables")) {
            if (table.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return table.getAsJsonObject();
            }
        }
        return null;
    }

    private String shopValue(String id, String key) {
        JsonElement value = shopTable(id).get(key);
        // A missing key and a JSON null both read as null, so "cleared" and "never set" look the
        // same. An unknown table id throws NullPointerException, because shopTable returns null.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Long-taps the table: the rows of its operations sheet, laid out. */
    private static RecyclerView sheetRows(DashboardActivity dashboard, String name) {
        ((View) table(dashboard, dashboard.findViewById(R.id.dashboard_sections), name).getParent()).performLongClick();
        // Relies on the long click having just shown the sheet, so it is the latest dialog.
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dashboard_sheet_recycler);
        // A RecyclerView only creates row views once it is measured and laid out. Without these
        // calls getChildCount stays 0 and operate would find no row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 2000);
        return rows;
    }

    /** Long-taps the table and picks the sheet's row with the given title. */
    private static void operate(DashboardActivity dashboard, String name, String operation) {
        // Only rows that have been laid out are searched. Titles must match exactly, and a click
        // on the row view picks the operation.
        RecyclerView rows = sheetRows(dashboard, name);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_dashboard_sheet_title);
            if (title.getText().toString().equals(operation)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Also reached when the sheet is empty, as for a table the cashier may not operate.
        throw new AssertionError("no operation " + operation + " for table " + name);
    }

    /** The number of back-office calls before the step under test; awaitCall looks at the later ones. */
    private int mark;

    private void mark() {
        // Called after any setup calls and just before the action under test.
        mark = backOffice.office().calls().size();
    }

    /** Runs the main looper until the stand-in has answered the operation and the status refresh after it. */
    private void awaitCall(String operation) {
        // Each of up to 300 rounds, about 6 s of idling in all, copies the call list and finds the
        // newest call at or after mark that starts with operation. It stops once that call counts
        // as settled. For example, with mark 10, calls[10] "SplitTable…" and calls[11]
        // "GetSalesZoneStatus…", at is 10 and the wait ends. A timeout falls through without
        // failing, and the final 200 ms lets the screen apply the answer.
        for (int i = 0; i < 300; i++) {
            List<String> calls = new ArrayList<>(backOffice.office().calls());
            int at = -1;
            // The at < 0 condition ends the backward scan at the first match from the end, so only
            // the newest matching call counts.
            for (int k = calls.size() - 1; k >= mark && at < 0; k--) {
                at = calls.get(k).startsWith(operation) ? k : -1;
            }
            // The call is settled if it is itself a status call, or if any status call follows it.
            // It is also settled if its text contains "false", so a refused operation does not
            // wait for a refresh.
            boolean refreshed = at >= 0 && (operation.startsWith("GetSalesZoneStatus") || calls.subList(at, calls.size()).stream()
                    .anyMatch(c -> c.startsWith("GetSalesZoneStatus")) || calls.get(at).contains("false"));
            if (refreshed) {
                break;
            }
            BackOfficeRule.idleFor(20);
        }
        BackOfficeRule.idleFor(200);
    }

    /** Table 2 holds an order at the back office (sent before this login) of two espressos. */
    private DashboardActivity dashboardWithAnOrderOnTable2() {
        // The OrderManager instance is cleared for T2 and T3 before seeding, so the order checks
        // see only what login loads from the back office.
        OrderManager.getInstance().removeOrder("T2");
        OrderManager.getInstance().removeOrder("T3");
        // One open order, O1, for table T2 by cashier K1, with a single sale of quantity 2. Gson's
        // parseString accepts the single-quoted JSON.
        backOffice.office().shop().add("Orders", JsonParser.parseString("[{'Id': 'O1', 'PointOfSaleId': 'P1', 'TableId': 'T2',"
                + " 'EmployeeId': 'K1', 'Closed': false, 'Sales': [{'Id': 'S1', 'ArticleId': 'A1', 'Description': 'Espresso',"
                + " 'Quantity': 2, 'UnitPrice': 2.5}]}]"));
        return dashboardWithOccupiedTable2();
    }

    private DashboardActivity dashboardWithOccupiedTable2() {
        // K1 is also the cashier who logs in, so the table counts as the current waiter's own.
        DashboardOperations.setTableState(backOffice.office(), "T2", "OCCUPIED", "K1");
        return openDashboard();
    }

    @Test
    public void dashboardShowsTheZonesRoomsAndTablesColouredByStatusAndRefreshes() {
        // Table 1 is free and table 2 is occupied, which gives green and yellow before the service
        // runs.
        DashboardActivity dashboard = dashboardWithOccupiedTable2();

        assertEquals(List.of("Dining room", "Bar"), headers(dashboard));
        assertEquals(List.of("1", "2", "3", "4"), tableNames(dashboard));
        assertEquals(dashboard.getColor(R.color.green_table), colorOf(dashboard, "1"));
        assertEquals(dashboard.getColor(R.color.yellow_table), colorOf(dashboard, "2"));

        // The status service's next refresh brings the back office's change to the screen.
        DashboardOperations.setTableState(backOffice.office(), "T1", "CONFLICT", "K2");
        // The preference is stored before the service is built, and the loop below idles the main
        // looper in 60 ms steps, up to 100 times, until a call beyond the count taken here
        // appears.
        Prefs.putInt("auto_sync_time", 50);
        int calls = backOffice.office().calls().size();
        // Flags 0 and start id 1; the service is started directly, not through the dashboard.
        Robolectric.buildService(GetCurrentStatusService.class).create().startCommand(0, 1);
        for (int i = 0; i < 100 && backOffice.office().calls().size() == calls; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
            BackOfficeRule.idleFor(20);
        }
        BackOfficeRule.idleFor(300);
        assertEquals(dashboard.getColor(R.color.red_table), colorOf(dashboard, "1"));
    }

    @Test
    public void tappingATableOpensItsOrder() {
        DashboardActivity dashboard = openDashboard();

        ((View) table(dashboard, dashboard.findViewById(R.id.dashboard_sections), "3").getParent()).performClick();

        // Tapping the tile's parent, not the name view, opens the order. The intent carries the
        // table id and the "dashboard" origin, and the built order screen is titled after the
        // table.
        Intent order = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.ellavio.mpos.activities.OrderActivity", order.getComponent().getClassName());
        assertEquals("T3", order.getStringExtra("selected_table_id"));
        assertEquals("dashboard", order.getStringExtra("from"));
        OrderActivity orderScreen = (OrderActivity) show(order);
        assertEquals("Table 3", texts(orderScreen.findViewById(R.id.order_title)));
    }

    @Test
    public void withNumberEntryChosenATableIsChosenByItsNumber() {
        DashboardActivity dashboard = openDashboard();
        // Choosing the entry label and confirming switches table selection, so the tap on table 1
        // below opens a number-entry dialog rather than that table's order.
        TableSelectionTypeDialog selection = new TableSelectionTypeDialog(dashboard);
        selection.show();
        selection.findViewById(R.id.txt_entry_label).performClick();
        selection.findViewById(R.id.confirm_btn).performClick();

        ((View) table(dashboard, dashboard.findViewById(R.id.dashboard_sections), "1").getParent()).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        CustomAutoCompleteTextView input = entry.findViewById(R.id.table_txt);
        // The idle lets the field's suggestions update for "4"; onItemClick with position 0 and
        // null views then picks the first suggestion.
        input.setText("4");
        BackOfficeRule.idleFor(100);
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        mark();
        entry.findViewById(R.id.confirm_btn).performClick();
        // Waits for a status call after mark whose text starts with the given string.
        awaitCall("GetSalesZoneStatus -> true");

        Intent order = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("com.ellavio.mpos.activities.OrderActivity", order.getComponent().getClassName());
        assertEquals("T4", order.getStringExtra("selected_table_id"));
        // The confirmed number, not the tapped table 1, decides the order's table.
        assertFalse(entry.isShowing());
    }

    @Test
    public void filterSavesSelectedPagesAndStatusViewAndTheDashboardShowsThem() {
        DashboardActivity dashboard = openDashboard();
        dashboard.findViewById(R.id.dashboard_filter_button).performClick();
        FilterActivity filter = (FilterActivity) show(shadowOf(dashboard).getNextStartedActivity());

        // Clicks these controls in sequence before the save click on Q7 stores the preferences
        // checked below.
        filter.findViewById(R.id.q9).performClick();
        filter.findViewById(R.id.D9).performClick();
        ViewGroup pages = filter.findViewById(R.id.filter_pages_container);
        // One child per room, and the first child's label toggles the "Dining room" box off.
        assertEquals(2, pages.getChildCount());
        ((ViewGroup) pages.getChildAt(0)).getChildAt(0).performClick(); // the label of "Dining room" toggles its box
        filter.findViewById(R.id.Q7).performClick();

        assertFalse(Prefs.getBoolean("display_all"));
        assertFalse(Prefs.getBoolean("R1"));
        assertTrue(Prefs.getBoolean("R2"));
        assertEquals("status", Prefs.getDecryptedString("room_or_status"));
        DashboardActivity filtered = (DashboardActivity) show(shadowOf(filter).getNextStartedActivity());
        // With only R2 kept and the status view chosen, the rebuilt dashboard shows status headers
        // and lists table 4 alone.
        assertEquals(List.of("Available", "Occupied", "Conflict", "Bill requested"), headers(filtered));
        assertEquals(List.of("4"), tableNames(filtered));
    }

    @Test
    public void statusColourPickerChangesTheColourTheDashboardAndLegendUse() {
        // The status view is stored before login, so the dashboard opens grouped by status.
        Prefs.putString("room_or_status", "status");
        DashboardActivity dashboard = dashboardWithOccupiedTable2();

        ((ViewGroup) dashboard.findViewById(R.id.dashboard_sections)).getChildAt(2).performClick(); // "Occupied"
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView colors = picker.findViewById(R.id.color_list);
        // As with the sheet, the colour list must be laid out before its rows exist to be clicked.
        colors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        colors.layout(0, 0, 1080, 2000);
        colors.getChildAt(4).performClick(); // purple
        picker.findViewById(R.id.confirm_btn).performClick();

        int purple = dashboard.getColor(R.color.status_color_purple);
        assertEquals(purple, colorOf(dashboard, "2"));
        dashboard.findViewById(R.id.dashboard_legend_button).performClick();
        View occupied = ShadowDialog.getLatestDialog().findViewById(R.id.txt_color_occupied);
        assertEquals(purple, ((ColorDrawable) occupied.getBackground()).getColor());
        // The picked colour is kept as a string preference that Color.parseColor reads back as the
        // same purple.
        assertEquals(Color.parseColor(Prefs.getString("custom_table_color_occupied")), purple);
    }

    @Test
    public void splitTableAddsSplitTablesAtTheBackOffice() {
        DashboardActivity dashboard = openDashboard();
        // v1 holds the number of parts and t0 confirms the split.
        operate(dashboard, "1", "Split table");
        Dialog split = ShadowDialog.getLatestDialog();
        ((EditText) split.findViewById(R.id.v1)).setText("2");
        mark();
        split.findViewById(R.id.t0).performClick();
        awaitCall("SplitTable");

        assertEquals("SPLIT", shopValue("T1.2", "TableType"));
        // The two split tables 1.1 and 1.2 are listed after table 3 and before table 4.
        assertEquals(List.of("1", "2", "3", "1.1", "1.2", "4"), tableNames(dashboard));
    }

    @Test
    public void deleteTableRemovesASplitTable() {
        DashboardActivity dashboard = openDashboard();
        operate(dashboard, "1", "Split table");
        Dialog split = ShadowDialog.getLatestDialog();
        ((EditText) split.findViewById(R.id.v1)).setText("1");
        // mark is set again before each action, so the later awaitCall for DeleteTable cannot
        // match the earlier split.
        mark();
        split.findViewById(R.id.t0).performClick();
        awaitCall("SplitTable");

        mark();
        operate(dashboard, "1.1", "Delete table");
        awaitCall("DeleteTable");

        // The deleted split table is gone from the shop, and the list is back to the four original
        // tables.
        assertEquals(null, shopTable("T1.1"));
        assertEquals(List.of("1", "2", "3", "4"), tableNames(dashboard));
    }

    @Test
    public void requestBillMarksTheTable() {
        DashboardActivity dashboard = dashboardWithOccupiedTable2();
        operate(dashboard, "2", "Request bill");
        awaitCall("RequestBill");

        // The back office sets the bill-requested status, and the refreshed dashboard shows it in
        // blue.
        assertEquals("REQUEST_BILL", shopValue("T2", "Status"));
        assertEquals(dashboard.getColor(R.color.blue_table), colorOf(dashboard, "2"));
    }

    @Test
    public void moveTableMovesTheOrderToTheChosenTable() {
        DashboardActivity dashboard = dashboardWithAnOrderOnTable2();
        operate(dashboard, "2", "Move table");
        Dialog entry = ShadowDialog.getLatestDialog();
        CustomAutoCompleteTextView input = entry.findViewById(R.id.table_txt);
        input.setText("3");
        BackOfficeRule.idleFor(100);
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        mark();
        // Entry works as in the number-selection test: the typed "3" picks table 3 as the target.
        entry.findViewById(R.id.confirm_btn).performClick();
        awaitCall("MoveTable");

        // The status moves from T2 to T3, the back-office order is re-pointed, and the local
        // OrderManager copy is moved as well, keeping quantity 2.
        assertEquals("OCCUPIED", shopValue("T3", "Status"));
        assertEquals(null, shopValue("T2", "Status"));
        assertEquals(dashboard.getColor(R.color.yellow_table), colorOf(dashboard, "3"));
        assertEquals("T3", backOffice.office().shop().getAsJsonArray("Orders").get(0).getAsJsonObject().get("TableId").getAsString());
        assertEquals(null, OrderManager.getInstance().getOrder("T2"));
        assertEquals(2, OrderManager.getInstance().getOrder("T3").getTableSales().get(0).getQuantity());
    }

    @Test
    public void joinTablesJoinsTheChosenTables() {
        DashboardActivity dashboard = openDashboard();
        operate(dashboard, "1", "Join tables");
        // The join operation keeps the dashboard open and shows a panel of tables to pick from.
        View joinPanel = dashboard.findViewById(R.id.dashboard_join_panel);
        assertEquals(View.VISIBLE, joinPanel.getVisibility());
        ((View) table(dashboard, dashboard.findViewById(R.id.dashboard_join_container), "3").getParent()).performClick();
        dashboard.findViewById(R.id.dashboard_join_confirm).performClick();
        awaitCall("JoinTables");

        // Only the picked table gets table 1 as its main table, and the panel hides after the
        // join.
        assertEquals("T1", shopValue("T3", "MainTableId"));
        assertEquals(null, shopValue("T2", "MainTableId"));
        assertEquals(View.GONE, joinPanel.getVisibility());
    }

    @Test
    public void disjoinEndsTheJoin() {
        // The join is seeded in the shop before login, so the dashboard loads tables 1 and 2
        // already joined under T1.
        shopTable("T1").addProperty("MainTableId", "T1");
        shopTable("T2").addProperty("MainTableId", "T1");
        DashboardActivity dashboard = openDashboard();
        operate(dashboard, "2", "Disjoin tables");
        awaitCall("DisjoinTables");

        assertEquals(null, shopValue("T1", "MainTableId"));
        assertEquals(null, shopValue("T2", "MainTableId"));
    }

    @Test
    public void sendMessageReachesTheBackOffice() {
        DashboardActivity dashboard = dashboardWithOccupiedTable2();
        operate(dashboard, "2", "Send message");
        Dialog messages = ShadowDialog.getLatestDialog();
        RadioGroup group = messages.findViewById(R.id.Q8);
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        messages.findViewById(R.id.l0).performClick();
        awaitCall("SendTableMessage");

        JsonObject sent = backOffice.office().shop().getAsJsonArray("SentMessages").get(0).getAsJsonObject();
        assertEquals("T2", sent.get("TableId").getAsString());
        assertEquals("M2", sent.get("MessageId").getAsString());
    }

    @Test
    public void splitBillAndCheckoutOpenForTheTablesOrderHeldByTheBackOffice() {
        DashboardActivity dashboard = dashboardWithAnOrderOnTable2();
        assertEquals("Espresso", OrderManager.getInstance().getOrder("T2").getTableSales().get(0).getDescription());

        // Each operate long-taps again, and getNextStartedActivity returns the started intents one
        // at a time in order.
        operate(dashboard, "2", "Split bill");
        Intent splitBill = shadowOf(dashboard).getNextStartedActivity();
        operate(dashboard, "2", "Checkout");
        Intent checkout = shadowOf(dashboard).getNextStartedActivity();

        // Both screens get the table id as the order id and open from it.
        assertEquals("T2", splitBill.getStringExtra(Global.ORDER_ID));
        assertEquals("dashboard", splitBill.getStringExtra("from"));
        assertTrue(show(splitBill) instanceof SplitBillActivity);
        assertEquals("T2", checkout.getStringExtra(Global.ORDER_ID));
        assertTrue(show(checkout) instanceof CheckoutActivity);
    }

    @Test
    public void anotherWaitersTableOffersNoOperationsWithoutThePermission() {
        // Table 2 is occupied by K2 while K1 logs in, so it belongs to another waiter.
        DashboardOperations.setTableState(backOffice.office(), "T2", "OCCUPIED", "K2");
        DashboardActivity dashboard = openDashboard();

        assertEquals(0, sheetRows(dashboard, "2").getAdapter().getItemCount());
        // Free table 1 still offers its two rows, so the empty sheet comes from the other waiter's
        // ownership.
        assertEquals(2, sheetRows(dashboard, "1").getAdapter().getItemCount()); // split and join of a free table
    }

    @Test
    public void aRefusedOperationShowsTheBackOfficesErrorAndChangesNothing() {
        DashboardActivity dashboard = openDashboard();
        operate(dashboard, "1", "Split table");
        Dialog split = ShadowDialog.getLatestDialog();
        ((EditText) split.findViewById(R.id.v1)).setText("12");
        mark();
        split.findViewById(R.id.t0).performClick();
        awaitCall("SplitTable");

        // The error dialog is the latest one, and nothing changes in the shop or in the table
        // list.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error instanceof CommonDialog);
        assertTrue(texts(error.getWindow().getDecorView()).contains("INVALID_SPLIT_AMOUNT"));
        assertEquals(null, shopTable("T1.1"));
        assertEquals(List.of("1", "2", "3", "4"), tableNames(dashboard));
    }
}
