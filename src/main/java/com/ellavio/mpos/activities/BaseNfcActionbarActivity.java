package com.ellavio.mpos.activities;

import android.os.Handler;
import android.os.Looper;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.controls.AppLockDialogActionbar;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.utils.Utils;

/**
 * Base of the screens that take a cashier's NFC card and that the app lock covers. It keeps the
 * selection the screen works with (point of sale, division, sales zone, cashier), whether NFC
 * reading is on (lockScreen/unlockScreen), who hears an app-lock login, and which screen is in
 * front, so that the lock timer can put the lock dialog over it.
 */
public class BaseNfcActionbarActivity extends BaseActionbarActivity {

	/**
	 * Hears the result of a cashier login made on the lock dialog or with a card.
	 */
	public interface BaseNFCReaderAppLockCallback {
		void onLoginSucceeded(LoginCashierResponse response, String pin);

		void onLoginFailed(LoginCashierResponse response);
	}

	private static BaseNfcActionbarActivity resumedActivity;
	private static AppLockDialogActionbar appLockDialog;

	private BaseNFCReaderAppLockCallback appLockCallback;
	private boolean appLockCallbackFromDialog;
	private boolean screenLocked;
	private boolean promptEnabled = true;

	private String pointOfSaleId;
	private String divisionId;
	private String salesZoneId;
	private String cashierId;

	/**
	 * Shows the app-lock dialog over the screen in front, unless one is showing already or no such
	 * screen is in front. Called by the lock timer when the idle time is over. Unlocking turns NFC
	 * reading off again and restarts the lock timer.
	 */
	public static void showAppLockDialog() {
		new Handler(Looper.getMainLooper()).post(() -> {
			final BaseNfcActionbarActivity activity = resumedActivity;
			if (activity == null || activity.isFinishing() || (appLockDialog != null && appLockDialog.isShowing())) {
				return;
			}
			appLockDialog = new AppLockDialogActionbar(activity, () -> {
				appLockDialog = null;
				activity.setAppLockCallback(null, false);
				activity.unlockScreen();
				WaiterPadApplication.getInstance().startLockTimer(activity.getClass().getSimpleName());
			});
			activity.setAppLockCallback(appLockDialog.getCallback(), true);
			appLockDialog.show();
		});
	}

	public static boolean isAppLocked() {
		return appLockDialog != null && appLockDialog.isShowing();
	}

	/**
	 * Sets the content view after applying the language the user chose.
	 */
	public void setLayoutAndLanguage(int layoutResId) {
		Utils.applySelectedLanguage();
		setContentView(layoutResId);
	}

	/**
	 * The callback hears card logins; fromLockDialog tells that the lock dialog set it.
	 */
	public void setAppLockCallback(BaseNFCReaderAppLockCallback callback, boolean fromLockDialog) {
		this.appLockCallback = callback;
		this.appLockCallbackFromDialog = fromLockDialog;
	}

	/**
	 * Turns NFC reading on: a card presented now is taken as a cashier login.
	 */
	public void lockScreen() {
		screenLocked = true;
	}

	/**
	 * Turns NFC reading off.
	 */
	public void unlockScreen() {
		screenLocked = false;
	}

	/**
	 * Whether a prompt asks for the card while NFC reading is on.
	 */
	public void setPromptEnabled(boolean promptEnabled) {
		this.promptEnabled = promptEnabled;
	}

	public String getPointOfSaleId() {
		return pointOfSaleId;
	}

	public void setPointOfSaleId(String pointOfSaleId) {
		this.pointOfSaleId = pointOfSaleId;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public String getSalesZoneId() {
		return salesZoneId;
	}

	public void setSalesZoneId(String salesZoneId) {
		this.salesZoneId = salesZoneId;
	}

	public void setCashierId(String cashierId) {
		this.cashierId = cashierId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumedActivity = this;
		// Restarted on every screen, so a new auto-lock time set at login applies from here.
		if (!isAppLocked()) {
			WaiterPadApplication.getInstance().startLockTimer(getClass().getSimpleName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (resumedActivity == this) {
			resumedActivity = null;
		}
	}
}
