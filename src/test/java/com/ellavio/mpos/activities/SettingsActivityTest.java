/*
 * Robolectric tests drive the settings screen from its two entry points: the login screen's
 * action-bar item (openSettings, openSettingsFrom) and the dashboard's PIN-gated button
 * (openDashboard, then unlockSettings). Each test builds the app through the BackOfficeRule field
 * and follows each newly started activity with BackOfficeRule.follow. It advances the paused main
 * looper by set amounts so that delayed posts run before it asserts. Pages of the settings pager
 * are reached through page, and dialogs through latestDialog. Results are checked mostly as Prefs
 * values the screens write, and also as started intents and finishing state.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.adapters.PaymentMethodListAdapter;
import com.ellavio.mpos.entities.PaymentMethods;
import com.ellavio.mpos.entities.ScreenTimeOut;
import com.ellavio.mpos.fragments.PrintingInstanceFragment;
import com.ellavio.mpos.fragments.PrintingSettingFragment;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import printagent.PrintAgent;

/** The settings screen and the screens it opens, reached from the action-bar item. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * A fresh rule for each test. logInAtP1 is static, so it takes the rule as a parameter instead
     * of reading this field.
     */
    @Rule
    public BackOfficeRule backOffice = new BackOfficeRule();

    /** From the app's start: the login screen's settings item (shown when event tracking is on). */
    private SettingsActivity openSettings() {
        // Order matters: the app is configured, permissions and the tracking flag are set, and
        // only then is the login screen started, so it starts with all of
        // Global.PERMISSIONS_API_33 already held.
        backOffice.configureApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
        Prefs.putBoolean("START_EVENT_TRACKING", true);
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        // Login restores the stored choices 200 and 400 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // The 700 ms wait covers both delayed restores (200 and 400 ms) with room to spare, so the
        // menu click below happens on a settled screen.
        return openSettingsFrom(login);
    }

    private static SettingsActivity openSettingsFrom(Activity screen) {
        // clickMenuItem dispatches the selection by item id directly, so the action bar need not
        // be laid out. follow then takes the SettingsActivity the click started, and 50 ms of
        // looper time lets it build its pages.
        shadowOf(screen).clickMenuItem(1864597);
        SettingsActivity settings = BackOfficeRule.follow(screen, SettingsActivity.class);
        BackOfficeRule.idleFor(50);
        return settings;
    }

    private static ViewPager pages(SettingsActivity settings) {
        return settings.findViewById(R.id.settings_pager);
    }

    /** Shows the page and returns its root view. */
    private static View page(SettingsActivity settings, int position) {
        // Passing false skips the smooth-scroll animation. The idle then lets the pager create and
        // resume the page's fragment.
        pages(settings).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the first resumed fragment that has a view. This relies on the shown page being
        // the only such fragment; otherwise whichever the manager lists first wins.
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    private static Dialog latestDialog() {
        // Idling first lets a dialog shown by a posted runnable appear. getLatestDialog can still
        // return an older dialog if nothing new was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Activity next(Activity from, Class<? extends Activity> screen) {
        return BackOfficeRule.follow(from, screen);
    }

    @Test
    public void settingsShowTheTabsOfTheModeAndBackCloses() {
        SettingsActivity settings = openSettings();
        // Opened from login in table mode, the pager has four pages, and the "from" extra is empty
        // rather than absent.
        assertEquals(4, pages(settings).getAdapter().getCount());
        assertEquals("", settings.getIntent().getStringExtra("from"));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        Intent started;
        // Drains every activity the screen started. Each must carry a null component, so backing
        // out must not launch any explicit screen.
        while ((started = shadowOf(settings).getNextStartedActivity()) != null) {
            assertEquals(null, started.getComponent());
        }
    }

    /** From the app's start in table mode: cashier K1 enters PIN 1111 at P1 of zone Z1 and signs in. */
    static LoginActivity logInAtP1(BackOfficeRule backOffice) {
        backOffice.configureApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
        LoginActivity login = backOffice.startApp(LoginActivity.class);
        // The picks come after the login screen's delayed restore has run. Each pick idles 300 ms
        // itself, so each choice is settled before the next spinner is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        pick(login.findViewById(R.id.SelectSalesZoneSpinner), "Z1");
        pick(login.findViewById(R.id.SelectPointOfSaleSpinner), "P1");
        pick(login.findViewById(R.id.SelectCashierSpinner), "K1");
        ((EditText) login.findViewById(R.id.new_pin)).setText("1111");
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private DashboardActivity openDashboard() {
        DashboardActivity dashboard = BackOfficeRule.follow(logInAtP1(backOffice), DashboardActivity.class);
        // Gives the dashboard 300 ms to finish its delayed start-up before a test presses
        // anything.
        BackOfficeRule.idleFor(300);
        return dashboard;
    }

    /** The dashboard's settings button asks for the settings PIN first; a wrong one is cleared. */
    private static SettingsActivity unlockSettings(DashboardActivity dashboard, String wrongPin, String pin) {
        // First the wrong PIN is submitted: the gate must stay open and the key field must be
        // emptied. Then the right PIN must close the gate and start SettingsActivity. After each
        // submit, 150 ms of looper time lets any delayed check finish before the asserts.
        dashboard.findViewById(R.id.dashboard_settings_button).performClick();
        Dialog gate = latestDialog();
        EditText key = gate.findViewById(R.id.y1);
        key.setText(wrongPin);
        gate.findViewById(R.id.Q7).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(gate.isShowing());
        assertEquals("", key.getText().toString());
        key.setText(pin);
        gate.findViewById(R.id.Q7).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(gate.isShowing());
        SettingsActivity settings = BackOfficeRule.follow(dashboard, SettingsActivity.class);
        BackOfficeRule.idleFor(50);
        return settings;
    }

    @Test
    public void dashboardSettingsBehindThePinWhichTheGeneralPageChanges() {
        DashboardActivity dashboard = openDashboard();
        // The current PIN is read from storage, so the wrong one can be built from it. Appending
        // "9" always changes it, e.g. "1234" becomes "12349".
        String pin = Prefs.getDecryptedString("setting_auth_key");
        SettingsActivity settings = unlockSettings(dashboard, pin + "9", pin);
        assertEquals("dashboard", settings.getIntent().getStringExtra("from"));
        assertEquals(4, pages(settings).getAdapter().getCount());

        View general = page(settings, 0);
        CompoundButton autoLock = general.findViewById(R.id.wa);
        // Compares against the stored value before the click, so the test holds whatever the
        // switch's starting state is.
        boolean before = Prefs.getBoolean("setting_auto_lock");
        autoLock.performClick();
        assertEquals(!before, Prefs.getBoolean("setting_auto_lock"));

        general.findViewById(R.id.k).performClick();
        Dialog change = latestDialog();
        ((EditText) change.findViewById(R.id.y1)).setText("4321");
        ((EditText) change.findViewById(R.id.t1)).setText("4320");
        change.findViewById(R.id.Q7).performClick();
        assertTrue(change.isShowing()); // the two entries differ
        ((EditText) change.findViewById(R.id.t1)).setText("4321");
        change.findViewById(R.id.Q7).performClick();
        assertFalse(change.isShowing());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Back leads to a new dashboard. Unlocking it with the old PIN as the wrong one and "4321"
        // as the right one proves the change was stored.
        DashboardActivity back = BackOfficeRule.follow(settings, DashboardActivity.class);
        unlockSettings(back, pin, "4321");
    }

    @Test
    public void pointOfSaleChoiceSwitchesTheTableModeAndReturnsToLogin() {
        backOffice.configureApp();
        LoginActivity first = backOffice.startApp(LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Both flags are set after the login screen started but before its menu is used. Without
        // tables, the pager drops the Table page and shows three.
        Prefs.putBoolean("START_EVENT_TRACKING", true);
        Prefs.putBoolean("without_table_preference", true);
        SettingsActivity settings = openSettingsFrom(first);
        assertEquals(3, pages(settings).getAdapter().getCount()); // no Table tab without tables

        page(settings, 0).findViewById(R.id.m).performClick();
        Dialog choice = latestDialog();
        pick(choice.findViewById(R.id.pa), "Z2");
        pick(choice.findViewById(R.id.oa), "P2");
        choice.findViewById(R.id.Q7).performClick();
        Dialog confirm = latestDialog();
        // The confirm dialog's button is found by its localized text rather than by id.
        withText(confirm.getWindow().getDecorView(), LanguageManager.getInstance().getConfirmText()).performClick();

        // Choosing P2 turns table mode back on, stores the point of sale and returns to login.
        // Settings opened from there shows four pages again.
        assertFalse(Prefs.getBoolean("without_table_preference"));
        assertEquals("P2", Prefs.getDecryptedString("selected_point_of_sale"));
        LoginActivity login = BackOfficeRule.follow(settings, LoginActivity.class);
        assertEquals(4, pages(openSettingsFrom(login)).getAdapter().getCount());
    }

    @Test
    public void cashierChoiceLogsTheOtherCashierInThroughLogin() {
        DashboardActivity dashboard = openDashboard();
        String pin = Prefs.getDecryptedString("setting_auth_key");
        SettingsActivity settings = unlockSettings(dashboard, pin + "9", pin);

        page(settings, 0).findViewById(R.id.a7).performClick();
        Dialog choice = latestDialog();
        // K2 and PIN "2222" are submitted. The screen then goes back through login, which signs K2
        // in by itself once its delayed restore runs.
        pick(choice.findViewById(R.id.la), "K2");
        ((EditText) choice.findViewById(R.id.x1)).setText("2222");
        choice.findViewById(R.id.Q7).performClick();

        LoginActivity login = BackOfficeRule.follow(settings, LoginActivity.class);
        // Login restores the choices and logs the picked cashier in 200 to 500 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        BackOfficeRule.follow(login, DashboardActivity.class);
        // The cashier and its PIN stay stored after the automatic sign-in.
        assertEquals("K2", Prefs.getDecryptedString("selected_cashier"));
        assertEquals("2222", Prefs.getDecryptedString("selected_cashier_pin"));
    }

    @Test
    public void updateCheckFromTheGeneralPageStartsTheOfferedUpdate() throws Exception {
        SettingsActivity settings = openSettings();
        FakeAppUpdateManager fake = new FakeAppUpdateManager(settings);
        // The field is static, hence the null target in set. The fake must be in place before the
        // update check is clicked.
        Field manager = SettingsActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(null, fake);
        // Offers a flexible update with version code 11, so the check shows the fake's
        // confirmation.
        fake.setUpdateAvailable(11, AppUpdateType.FLEXIBLE);
        page(settings, 0).findViewById(R.id.F9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isConfirmationDialogVisible());

        // After the fake download completes, the screen must show a snackbar, found by the
        // Material snackbar text id.
        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.findViewById(com.google.android.material.R.id.snackbar_text) != null);
    }

    /** Picks the spinner's entry of the given id (sales zone, point of sale, cashier) as a tap would. */
    static void pick(Spinner spinner, String id) {
        // Spinner items are entities of different types, so each item's getId is called through
        // reflection. Null items are skipped. An item without getId, or no matching item, fails
        // the test.
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            try {
                if (item != null && id.equals(item.getClass().getMethod("getId").invoke(item))) {
                    spinner.setSelection(i);
                    // The listener is called directly, so the screen reacts now rather than
                    // waiting on a later layout pass. The 300 ms idle then runs whatever the
                    // listener posts.
                    spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), i, i);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(id + " not offered");
    }

    private static void layOut(View view) {
        // Exact 1000×2000 px specs give the tree a real size, so a RecyclerView inside creates its
        // item views and getChildAt(0) returns one.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View withText(View view, String text) {
        // Depth-first, parent before children. The first view whose text matches wins, and null
        // means no match. contentEquals also matches styled CharSequence text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deviceScreenTimeOutIsStored() {
        SettingsActivity settings = openSettings();
        View device = page(settings, 1);
        // rows in the order of ScreenTimeOut: pick "2 min"
        ViewGroupRows rows = new ViewGroupRows(device, R.id.x9);
        rows.get(ScreenTimeOut.MINUTES_2.ordinal()).performClick();
        assertEquals(ScreenTimeOut.MINUTES_2.getId(), Prefs.getInt("default_screen_timeout"));
        // The radio buttons are gathered the same way. The chosen entry must be checked and NEVER
        // unchecked.
        ViewGroupRows radios = new ViewGroupRows(device, R.id.I8);
        assertTrue(((CompoundButton) radios.get(ScreenTimeOut.MINUTES_2.ordinal())).isChecked());
        assertFalse(((CompoundButton) radios.get(ScreenTimeOut.NEVER.ordinal())).isChecked());
    }

    @Test
    public void tableSwitchesAndDashboardLayoutAreStored() {
        SettingsActivity settings = openSettings();
        View table = page(settings, 2);
        // Each click toggles and stores a switch. Each is expected to start off, since one click
        // must store true.
        table.findViewById(R.id.xa).performClick();
        assertTrue(Prefs.getBoolean("setting_disp_avail"));
        table.findViewById(R.id.Ca).performClick();
        assertTrue(Prefs.getBoolean("setting_disp_table_name"));
        table.findViewById(R.id.Ia).performClick();
        assertTrue(Prefs.getBoolean("setting_status_color"));

        // The same control flips the layout: the first click stores list, the second stores grid.
        table.findViewById(R.id.C9).performClick();
        assertEquals("setting_dashboard_type_list", Prefs.getDecryptedString("setting_dashboard_type"));
        table.findViewById(R.id.C9).performClick();
        assertEquals("setting_dashboard_type_grid", Prefs.getDecryptedString("setting_dashboard_type"));
    }

    @Test
    public void paymentMethodsKeepOneOnAndTheDefaultAmongThem() {
        SettingsActivity settings = openSettings();
        page(settings, 0).findViewById(R.id.l7).performClick();
        Activity methods = next(settings, SelectPaymentMethodActivity.class);
        RecyclerView list = methods.findViewById(R.id.recycler_view);
        PaymentMethodListAdapter adapter = (PaymentMethodListAdapter) list.getAdapter();
        int rows = adapter.getItemCount();
        List<PaymentMethods> shown = adapter.getList();

        CompoundButton lastBox = null;
        for (int i = 0; i < rows; i++) {
            // Rows are created and bound by hand for every position, so no layout is needed and
            // every method gets a checkbox, not just the visible ones.
            PaymentMethodListAdapter.PaymentMethodHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            lastBox = row.getBinding().checkBox;
            // Each box is clicked in list order. The last click must not take effect, because it
            // would switch the last method on screen off.
            lastBox.performClick();
        }
        // every method but the last is off; the last stays on and is now the only default
        for (int i = 0; i < rows - 1; i++) {
            // getBooleanOrDefault with true treats an unset method as on, so only a stored false
            // counts as off.
            assertFalse(Prefs.getBooleanOrDefault(shown.get(i).getPrefName(), true));
        }
        PaymentMethods last = shown.get(rows - 1);
        assertTrue(Prefs.getBooleanOrDefault(last.getPrefName(), true));
        assertTrue(lastBox.isChecked());
        Spinner defaults = methods.findViewById(R.id.default_payment_method_spinner);
        // The default spinner offers only methods that are on. That leaves just the last one,
        // which is also selected.
        assertEquals(1, defaults.getAdapter().getCount());
        assertEquals(last, defaults.getSelectedItem());
    }

    /** A row bound again for a method that is off leaves the method it showed before switched on. */
    @Test
    public void aReusedPaymentMethodRowKeepsTheOtherMethodOn() {
        SettingsActivity settings = openSettings();
        page(settings, 0).findViewById(R.id.l7).performClick();
        Activity methods = next(settings, SelectPaymentMethodActivity.class);
        RecyclerView list = methods.findViewById(R.id.recycler_view);
        PaymentMethodListAdapter adapter = (PaymentMethodListAdapter) list.getAdapter();
        // Method 1 is switched off before any binding.
        Prefs.putBoolean(adapter.getList().get(1).getPrefName(), false);

        PaymentMethodListAdapter.PaymentMethodHolder row = adapter.createViewHolder(list, 0);
        // One holder is bound to method 0 and then to method 1. Rebinding must not carry method
        // 1's off state over to method 0.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);

        assertTrue(Prefs.getBooleanOrDefault(adapter.getList().get(0).getPrefName(), true));
    }

    @Test
    public void aboutShowsTheVersionAndCloses() {
        SettingsActivity settings = openSettings();
        page(settings, 0).findViewById(R.id.h9).performClick();
        Activity about = next(settings, AboutUsActivity.class);
        // The version text must contain "4.2.0". After the close button, 200 ms of looper time
        // lets the screen finish.
        assertTrue(((TextView) about.findViewById(R.id.version_text)).getText().toString().contains("4.2.0"));
        about.findViewById(R.id.close_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(about.isFinishing());
    }

    @Test
    public void helpShowsItsPages() {
        SettingsActivity settings = openSettings();
        page(settings, 0).findViewById(R.id.W6).performClick();
        Activity help = next(settings, HelpActivity.class);
        ViewPager pager = help.findViewById(R.id.help_pager);
        // One help page per entry of HelpActivity.helpImages. The first page already shows the
        // done button.
        assertEquals(HelpActivity.helpImages.size(), pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        View done = pager.findViewById(R.id.DoneButton);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        // Finishing after done waits on the looper, so 200 ms is advanced before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(help.isFinishing());
    }

    @Test
    public void helpLeftBeforeItsDoneDelayEndsClosesCleanly() {
        SettingsActivity settings = openSettings();
        page(settings, 0).findViewById(R.id.W6).performClick();
        // The help screen is built from the intent the settings screen started, so the test
        // controls its life cycle.
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class,
                BackOfficeRule.startedIntent(settings, HelpActivity.class)).setup();
        // Done is pressed, then the screen is destroyed before its delay runs out. Idling
        // afterwards runs the delayed work on a destroyed screen, and the test must still end
        // without an exception.
        help.get().findViewById(R.id.DoneButton).performClick();
        help.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(help.get().isDestroyed());
    }

    @Test
    public void bluetoothPrinterChoiceListsThePairedDevices() {
        // One paired device is registered before the settings screen opens, so the picker's list
        // has exactly one entry.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Set<BluetoothDevice> paired = new HashSet<>();
        paired.add(printer);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
        SettingsActivity settings = openSettings();
        page(settings, 0).findViewById(R.id.k7).performClick();
        Dialog choice = latestDialog();
        choice.findViewById(R.id.Wa).performClick();
        // Confirming the dialog stores the chosen printer name and opens the device picker.
        choice.findViewById(R.id.Q7).performClick();
        assertEquals("TM-P60", Prefs.getDecryptedString("selected_bluetooth_printer"));

        Activity picker = next(settings, BluetoothWrapperActivity.class);
        // The picker first asks for Bluetooth to be turned on. Feeding back RESULT_OK lets it list
        // the paired devices.
        Intent enable = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(picker).receiveResult(enable, Activity.RESULT_OK, null);
        RecyclerView devices = picker.findViewById(R.id.device_list);
        assertEquals(1, devices.getAdapter().getItemCount());

        // choosing it connects the printer's serial socket and closes the picker
        layOut(picker.getWindow().getDecorView());
        devices.getChildAt(0).performClick();
        // Polls up to 100 times at 20 ms each, at most 2000 ms of looper time, until the picker
        // finishes.
        for (int i = 0; i < 100 && !picker.isFinishing(); i++) {
            BackOfficeRule.idleFor(20);
        }
        assertTrue(picker.isFinishing());
        assertTrue(WaiterPadApplication.bluetoothSocket.isConnected());
    }

    @Test
    public void printersAreFetchedFromThePrintingAgent() throws Exception {
        PrintAgent agent = PrintAgent.load(java.nio.file.Paths.get(PrintAgent.DEFAULT_DATA));
        // start(0) returns the port the agent actually listens on, and the URL typed below uses
        // it. The finally block stops the agent even when an assertion fails.
        int port = agent.start(0);
        try {
            SettingsActivity settings = openSettings();
            page(settings, 3);
            PrintingInstanceFragment sendOrder = null;
            for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PrintingSettingFragment) {
                    // The first child of the printing page is the send-order job, whose prefs end
                    // in "_so". The last match in the fragment list is kept.
                    sendOrder = (PrintingInstanceFragment) fragment.getChildFragmentManager().getFragments().get(0);
                }
            }
            View view = sendOrder.getView();
            ((EditText) view.findViewById(R.id.printer_url_input)).setText("127.0.0.1:" + port);
            view.findViewById(R.id.fetch_printers_button).performClick();
            for (int i = 0; i < 200 && Prefs.getDecryptedString("printing_url_so").isEmpty(); i++) {
                BackOfficeRule.idleFor(20);
            }
            assertEquals("GetWaiterPrinters -> 2", agent.calls().get(0));
            assertEquals("dispatcher_printing_so", Prefs.getDecryptedString("printing_pref_so"));
            assertEquals("http://127.0.0.1:" + port, Prefs.getDecryptedString("printing_url_so"));

            // an agent without waiter printers: nothing more is stored, the user is told
            agent.data().getAsJsonArray("Printers").forEach(p -> p.getAsJsonObject().addProperty("Waiter", false));
            ((EditText) view.findViewById(R.id.printer_url_input)).setText("localhost:" + port);
            view.findViewById(R.id.fetch_printers_button).performClick();
            // Waits for the second request, then 100 ms more for the reply to be handled. The URL
            // must stay the first one, and a dialog must be showing.
            for (int i = 0; i < 200 && agent.calls().size() < 2; i++) {
                BackOfficeRule.idleFor(20);
            }
            BackOfficeRule.idleFor(100);
            assertEquals("http://127.0.0.1:" + port, Prefs.getDecryptedString("printing_url_so"));
            assertTrue(latestDialog().isShowing());
            latestDialog().dismiss();

            // a job's choice is stored when the page is left: no printer for the checkout ticket
            PrintingInstanceFragment checkout = (PrintingInstanceFragment) sendOrder.getParentFragment()
                    .getChildFragmentManager().getFragments().get(3);
            checkout.getView().findViewById(R.id.no_printer_row).performClick();
            // Leaving the printing page is what stores the job's choice.
            page(settings, 0);
            assertEquals("no_printing_co", Prefs.getDecryptedString("printing_pref_co"));
        } finally {
            agent.stop();
        }
    }

    /** The rows of one kind in a page, in their order. */
    private static final class ViewGroupRows {
        /**
         * Filled once in the constructor.
         */
        private final java.util.List<View> rows = new java.util.ArrayList<>();

        ViewGroupRows(View root, int id) {
            collect(root, id);
        }

        /**
         * Pre-order depth-first walk that includes the root. Views with the id are kept in the
         * order they appear in the tree.
         */
        private void collect(View view, int id) {
            if (view.getId() == id) {
                rows.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), id);
                }
            }
        }

        View get(int index) {
            // Throws IndexOutOfBoundsException when the page has fewer matching views than the
            // index asks for.
            return rows.get(index);
        }
    }
}
