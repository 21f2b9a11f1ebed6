/*
 * Drives the login screen with Robolectric against the back-office rule: each test configures the
 * app, starts it at LoginActivity through start, then works the three spinners, the PIN field and
 * the buttons through the helpers. It checks the Prefs the login stored, the dialogs shown, the
 * calls the back office recorded and the screen started next. Delayed work only runs when the main
 * looper is advanced, so idle moves its clock on; waitFor also sleeps real time for work finishing
 * on other threads. Each start reassigns login, so a test can restart the app and inspect the
 * fresh screen.
 */
package com.ellavio.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ellavio.mpos.BackOfficeRule;
import com.ellavio.mpos.controls.AppLockDialogActionbar;
import com.ellavio.mpos.entities.CashierCollection;
import com.ellavio.mpos.entities.PaymentMethods;
import com.ellavio.mpos.entities.PointOfSaleCollection;
import com.ellavio.mpos.entities.SalesZoneCollection;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.utils.Global;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mposapp.R;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The login screen's jobs, each from the app's start (Splash) against the back-office stand-in,
 * whose shop has zones Z1, Z2 and "other" (P3), points of sale P1 (Z1: K1, K2), P2 (Z2: K2),
 * P3 (no zone: K1, K3) and the PINs K1 1111, K2 2222, K3 3333.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Gives access to the back office: office() exposes the recorded calls and the shop JSON that
	 * a test may edit before start.
	 */
	@Rule
	public BackOfficeRule backOffice = new BackOfficeRule();

	/**
	 * Set by start; a second start in the same test replaces it, so later helpers act on the newly
	 * launched screen.
	 */
	private LoginActivity login;

	/**
	 * The configuration comes first and the launch last, and the 1000 ms idle lets delayed
	 * start-up work finish before spinners or Prefs are read. Passing false leaves the permissions
	 * ungranted, so the permission requests show up.
	 */
	private void start(boolean grantPermissions) {
		backOffice.configureApp();
		if (grantPermissions) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
		}
		login = backOffice.startApp(LoginActivity.class);
		idle(1000);
	}

	/**
	 * Moves the main looper's clock on by the given time and runs the tasks due in it; tasks
	 * posted with a longer delay stay pending.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Polls up to 500 times with a 10 ms real sleep and a looper idle between checks, so about 5 s
	 * at most, which lets results posted from background threads arrive. If the condition still
	 * fails after that, the final assert fails the test.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	private Spinner spinner(int id) {
		return login.findViewById(id);
	}

	/** The ids of the spinner's items; the hint row (no item) is null. */
	private static List<String> ids(Spinner spinner) {
		List<String> ids = new ArrayList<>();
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// The item's type decides which id getter applies; any item that is neither a zone nor
			// a point of sale is cast to a cashier.
			ids.add(item == null ? null : item instanceof SalesZoneCollection ? ((SalesZoneCollection) item).getId()
					: item instanceof PointOfSaleCollection ? ((PointOfSaleCollection) item).getId()
					: ((CashierCollection) item).getId());
		}
		return ids;
	}

	private void select(int spinnerId, String itemId) {
		Spinner spinner = spinner(spinnerId);
		// indexOf gives -1 for an id that is not listed, which then goes to setSelection
		// unchecked.
		int position = ids(spinner).indexOf(itemId);
		spinner.setSelection(position);
		// The listener is called directly with the same value as position and id so the screen's
		// selection handling runs at once; the 100 ms idle lets it refill the dependent spinner.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
		idle(100);
	}

	/**
	 * The order matters: choosing a zone fills the point-of-sale spinner and choosing a point of
	 * sale fills the cashier spinner, so the later ids exist only after the earlier choices.
	 */
	private void chooseAndType(String zone, String pointOfSale, String cashier, String pin) {
		select(R.id.SelectSalesZoneSpinner, zone);
		select(R.id.SelectPointOfSaleSpinner, pointOfSale);
		select(R.id.SelectCashierSpinner, cashier);
		pinField().setText(pin);
	}

	private EditText pinField() {
		return login.findViewById(R.id.new_pin);
	}

	private void tapLogin() {
		login.findViewById(R.id.login_button).performClick();
		idle(100);
	}

	/** Whether the newest dialog shows this text. */
	private static boolean dialogShows(String text) {
		// Only the newest dialog is looked at, and it must still be showing, so an older dialog
		// with the same text does not count.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && holdsText(dialog.getWindow().getDecorView(), text);
	}

	/**
	 * Searches the view tree depth first for a TextView whose text equals the given string
	 * exactly.
	 */
	private static boolean holdsText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (holdsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private Intent nextStarted() {
		// Takes the oldest start recorded by the application shadow that no earlier call has
		// taken; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void spinnersShowTheConfigurationFilteredByZoneAndPointOfSale() {
		start(true);
		// The first entry is the hint row, which has no item and so maps to null.
		assertEquals(java.util.Arrays.asList(null, "Z1", "Z2", "otherId"), ids(spinner(R.id.SelectSalesZoneSpinner)));

		select(R.id.SelectSalesZoneSpinner, "Z1");
		assertEquals(java.util.Arrays.asList(null, "P1"), ids(spinner(R.id.SelectPointOfSaleSpinner)));
		assertEquals(java.util.Arrays.asList(null, "K1", "K2"), ids(spinner(R.id.SelectCashierSpinner)));
		// Z1 clears the without-tables flag and the other zone sets it; that flag decides whether
		// login later opens the order screen or the table dashboard.
		assertFalse(Prefs.getBoolean("without_table_preference"));

		select(R.id.SelectSalesZoneSpinner, "otherId");
		assertEquals(java.util.Arrays.asList(null, "P3"), ids(spinner(R.id.SelectPointOfSaleSpinner)));
		assertTrue(Prefs.getBoolean("without_table_preference"));
		select(R.id.SelectPointOfSaleSpinner, "P3");
		assertEquals(java.util.Arrays.asList(null, "K1", "K3"), ids(spinner(R.id.SelectCashierSpinner)));
	}

	@Test
	public void aCashiersCardTappedOnLoginLogsThatCashierIn() throws Exception {
		ShadowNfcAdapter.setNfcHardwareExists(true);
		// NFC hardware and the system feature are both switched on before start, so the screen
		// finds an adapter while launching.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		start(true);
		select(R.id.SelectSalesZoneSpinner, "Z1");
		select(R.id.SelectPointOfSaleSpinner, "P1");
		// What the foreground dispatch hands the screen when K2's card (chip serial 0411223344AA02) is held to it.
		Intent tap = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(login)).getIntent()).getSavedIntent();
		Tag card = Tag.createMockTag(new byte[]{4, 0x11, 0x22, 0x33, 0x44, (byte) 0xAA, 2}, new int[]{1}, new Bundle[]{new Bundle()}, 0L);
		// The intent saved for foreground dispatch is delivered to onNewIntent with the mock tag
		// added. No cashier was chosen, so K2 comes from the card alone.
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, tap.putExtra(NfcAdapter.EXTRA_TAG, card));
		// P1 is reached through Z1, a zone with tables, so the card login opens the dashboard.
		BackOfficeRule.startedIntent(login, DashboardActivity.class);

		assertEquals("K2", Prefs.getDecryptedString("selected_cashier"));
		assertEquals("P1", Prefs.getDecryptedString("selected_point_of_sale"));
	}

	@Test
	public void pinLoginAsksForWhatIsMissingAndAWrongPinFailsAndClearsThePin() throws Exception {
		start(true);
		// With nothing chosen, tapping login asks for the zone first; once all three are chosen
		// but the PIN is empty, it asks for the PIN.
		tapLogin();
		assertTrue(dialogShows(LanguageManager.getInstance().getSelectSalesZoneText()));

		chooseAndType("Z1", "P1", "K1", "");
		tapLogin();
		assertTrue(dialogShows(LanguageManager.getInstance().getEnterPinMessage()));

		pinField().setText("9999");
		// The keyboard's Done action submits like the button. The back office answers with the
		// invalid-PIN code, then the failure dialog shows, the PIN is cleared and the screen stays
		// open.
		pinField().onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> backOffice.office().calls().contains("LoginCashier -> false \"CSP_INVALID_PIN\""));
		waitFor(() -> dialogShows(LanguageManager.getInstance().getLoginFailed()));
		assertEquals("", pinField().getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rightPinWithoutTablesLoadsTheSalesAndOpensTheOrderScreen() throws Exception {
		start(true);
		// P3 has no zone, so it is reached through the otherId zone, which sets the without-tables
		// flag; K3 is one of P3's two cashiers.
		chooseAndType("otherId", "P3", "K3", "3333");
		tapLogin();
		Intent next = BackOfficeRule.startedIntent(login, OrderActivity.class);

		assertEquals("K3", Prefs.getDecryptedString("selected_cashier"));
		assertEquals("P3", Prefs.getDecryptedString("selected_point_of_sale"));
		assertEquals("3333", Prefs.getDecryptedString("selected_cashier_pin"));
		// The sales without a table are loaded as part of this login; the string is the back
		// office's record of that call and its answer.
		assertTrue(backOffice.office().calls().contains("TableSalesWithoutTable -> true"));
		assertEquals("login", next.getStringExtra("from"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void rightPinWithTablesOpensTheTableDashboard() throws Exception {
		start(true);
		chooseAndType("Z1", "P1", "K1", "1111");
		tapLogin();
		Intent next = BackOfficeRule.startedIntent(login, DashboardActivity.class);

		assertEquals("Z1", Prefs.getDecryptedString("selected_sales_zone"));
		assertEquals("login", next.getStringExtra("from"));
	}

	@Test
	public void aPointOfSaleWithAStartingBalanceAsksForItOncePerShift() throws Exception {
		start(true);
		chooseAndType("Z2", "P2", "K2", "2222");
		tapLogin();
		// P2 asks for a starting balance right after the PIN is accepted.
		waitFor(() -> dialogShows(LanguageManager.getInstance().getStartShiftText()));
		Dialog shift = ShadowDialog.getLatestDialog();
		// After this click cash_on_hand is still empty and the screen has not finished, so no
		// login took place and the PIN has to be entered again.
		shift.findViewById(R.id.C0).performClick();
		assertEquals("", Prefs.getDecryptedString("cash_on_hand"));
		assertFalse(login.isFinishing());

		pinField().setText("2222");
		tapLogin();
		// Comparing against shift makes sure a new balance dialog appeared rather than the earlier
		// one being matched again.
		waitFor(() -> ShadowDialog.getLatestDialog() != shift && dialogShows(LanguageManager.getInstance().getStartShiftText()));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.q1)).setText("150.5");
		ShadowDialog.getLatestDialog().findViewById(R.id.Q7).performClick();
		BackOfficeRule.startedIntent(login, DashboardActivity.class);
		assertEquals("150.5", Prefs.getDecryptedString("cash_on_hand"));

		// A fresh start with the stored selections: only the PIN is typed, no balance dialog
		// blocks the dashboard and 150.5 is kept, so one entry serves the shift.
		start(true);
		pinField().setText("2222");
		tapLogin();
		BackOfficeRule.startedIntent(login, DashboardActivity.class);
		assertEquals("150.5", Prefs.getDecryptedString("cash_on_hand"));
	}

	@Test
	public void withoutAnAnswerTheLoginErrorShowsAndThePinIsCleared() throws Exception {
		start(true);
		chooseAndType("Z1", "P1", "K1", "1111");
		// With the back office stopped, the request gets no answer, which gives the general login
		// error rather than the failed-login message.
		backOffice.office().stop();
		tapLogin();
		waitFor(() -> dialogShows(LanguageManager.getInstance().getLoginError()));
		assertEquals("", pinField().getText().toString());
	}

	@Test
	public void commonSettingsOfTheConfigurationOverwriteTheDevicePrefsAtLogin() throws Exception {
		// The configuration is a string inside the shop JSON; the replacements turn common
		// settings on and change three values before the app starts and reads them.
		JsonObject shop = backOffice.office().shop();
		shop.addProperty("ApplicationConfiguration", shop.get("ApplicationConfiguration").getAsString()
				.replace("<CommonSettingEnable>false", "<CommonSettingEnable>true")
				.replace("<MenuLayout>0", "<MenuLayout>2").replace("<NavigateTo>0", "<NavigateTo>2")
				.replace("<TableSelectionType>0", "<TableSelectionType>1"));
		start(true);
		chooseAndType("Z1", "P1", "K1", "1111");
		tapLogin();
		BackOfficeRule.startedIntent(login, DashboardActivity.class);

		// Each assert reads a pref that the login overwrote from the configuration's common
		// settings.
		assertEquals("list_with_price", Prefs.getDecryptedString("setting_menu_type"));
		assertEquals("MENU_PAGE", Prefs.getDecryptedString("SELECTED_PAGE"));
		assertEquals("table_selection_dashboard", Prefs.getDecryptedString("setting_table_selection"));
		assertEquals("dispatcher_printing_so", Prefs.getDecryptedString("printing_pref_so"));
		assertEquals("direct_printing_co", Prefs.getDecryptedString("printing_pref_co"));
		assertEquals(PaymentMethods.CASH.getId(), Prefs.getInt("default_payment_method"));
		assertEquals("TM-P80", Prefs.getDecryptedString("selected_bluetooth_printer"));
	}

	@Test
	public void rememberMeKeepsThePinAndConfigureAndBackLeave() throws Exception {
		start(true);
		chooseAndType("otherId", "P3", "K1", "1111");
		((CheckBox) login.findViewById(R.id.remember_me_checkbox)).setChecked(true);
		tapLogin();
		BackOfficeRule.startedIntent(login, OrderActivity.class);
		// With the box checked the PIN is kept under remember_pin; the next start fills the field
		// and ticks the box again.
		assertEquals("1111", Prefs.getDecryptedString("remember_pin"));

		start(true);
		assertEquals("1111", pinField().getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.remember_me_checkbox)).isChecked());

		// Configure and back both finish the login screen; configure also starts ConfigureActivity
		// with from set to login.
		login.findViewById(R.id.configure_action_login).performClick();
		Intent configure = nextStarted();
		assertEquals(ConfigureActivity.class.getName(), configure.getComponent().getClassName());
		assertEquals("login", configure.getStringExtra("from"));
		assertTrue(login.isFinishing());

		start(true);
		login.onBackPressed();
		assertTrue(login.isFinishing());
	}

	@Test
	public void appLocksAfterTheIdleTimeAndOnlyTheRightPinUnlocks() throws Exception {
		// These stored selections make K1 at P1 the current cashier, whose PIN the lock dialog
		// checks.
		Prefs.putBoolean("setting_auto_lock", true);
		Prefs.putString("selected_cashier", "K1");
		Prefs.putString("selected_point_of_sale", "P1");
		Prefs.putString("selected_sales_zone", "Z1");
		start(true);
		// Idling 6000 ms after start is enough for the auto-lock dialog to appear on this screen.
		idle(6000);
		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock instanceof AppLockDialogActionbar && lock.isShowing());

		EditText pin = lock.findViewById(R.id.cashier_pin_field);
		// K2's PIN is refused for K1: the invalid-cashier message shows and the lock stays. K1's
		// own PIN then closes it and is stored as the cashier PIN.
		pin.setText("2222");
		lock.findViewById(R.id.confirm).performClick();
		waitFor(() -> backOffice.office().calls().contains("LoginCashier -> false \"CSP_INVALID_PIN\""));
		waitFor(() -> dialogShows(LanguageManager.getInstance().getInvalidCashierMessage()));
		assertTrue(lock.isShowing());

		pin.setText("1111");
		lock.findViewById(R.id.confirm).performClick();
		waitFor(() -> !lock.isShowing());
		assertEquals("1111", Prefs.getDecryptedString("selected_cashier_pin"));
	}

	@Test
	public void updateCheckFindsNoUpdateAndAnOfferedOneRunsTheFlexibleFlow() throws Exception {
		start(true);
		// appUpdateManager is a static field, hence get(null) and set(null, ...); the screen reads
		// the swapped fake on its next check.
		Field manager = LoginActivity.class.getDeclaredField("appUpdateManager");
		manager.setAccessible(true);
		Task<AppUpdateInfo> check = ((AppUpdateManager) manager.get(null)).getAppUpdateInfo();
		waitFor(check::isComplete);
		// The library's real manager finds no Play Store here: no update is offered and no flow starts.
		assertFalse(check.isSuccessful());
		assertNull(login.findViewById(com.google.android.material.R.id.snackbar_text));

		FakeAppUpdateManager fake = new FakeAppUpdateManager(login);
		manager.set(null, (AppUpdateManager) fake);
		// The fake offers a flexible update; registerUpdateListener checks again and the fake's
		// confirmation dialog opens.
		fake.setUpdateAvailable(11, AppUpdateType.FLEXIBLE);
		login.registerUpdateListener();
		idle(100);
		assertTrue(fake.isConfirmationDialogVisible());
		assertEquals(Integer.valueOf(AppUpdateType.FLEXIBLE), fake.getTypeForUpdateInProgress());

		// Accepting, then download start and completion, in this order; on completion the screen
		// shows a snackbar whose action starts the install, seen as the fake's install splash.
		fake.userAcceptsUpdate();
		fake.downloadStarts();
		fake.downloadCompletes();
		idle(100);
		View snackbarText = login.findViewById(com.google.android.material.R.id.snackbar_text);
		assertNotNull(snackbarText);
		login.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
		assertTrue(fake.isInstallSplashScreenVisible());
	}

	@Test
	public void permissionsAreAskedOnEveryResumeAndLoginWaitsForThem() throws Exception {
		start(false);
		// Without granted permissions, the screen asks for them while starting, with request code
		// 126.
		assertEquals(126, shadowOf(login).getLastRequestedPermission().requestCode);

		chooseAndType("otherId", "P3", "K3", "3333");
		tapLogin();
		// The login tap asks again, with code 127, and no LoginCashier call is made until the
		// answer arrives.
		assertEquals(127, shadowOf(login).getLastRequestedPermission().requestCode);
		assertFalse(backOffice.office().calls().toString().contains("LoginCashier"));

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Global.PERMISSIONS_API_33);
		// A zero-filled array means every permission is granted, since PERMISSION_GRANTED is 0;
		// the answer for code 127 carries on the login that was waiting.
		int[] granted = new int[Global.PERMISSIONS_API_33.length];
		login.onRequestPermissionsResult(127, Global.PERMISSIONS_API_33, granted);
		BackOfficeRule.startedIntent(login, OrderActivity.class);
		assertTrue(backOffice.office().calls().contains("LoginCashier -> true"));
	}
}
