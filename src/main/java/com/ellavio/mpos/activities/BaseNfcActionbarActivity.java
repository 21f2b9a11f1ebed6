package com.ellavio.mpos.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.asynctasks.GetCardTask;
import com.ellavio.mpos.asynctasks.GetFullCardTask;
import com.ellavio.mpos.asynctasks.LoginCashierAsync;
import com.ellavio.mpos.controls.AppLockDialogActionbar;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.entities.Person;
import com.ellavio.mpos.entities.PersonCard;
import com.ellavio.mpos.entities.reqres.GetCardRequest;
import com.ellavio.mpos.entities.reqres.GetCardResponse;
import com.ellavio.mpos.entities.reqres.GetFullCardResponse;
import com.ellavio.mpos.entities.reqres.LoginCashierRequest;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;

import java.util.ArrayList;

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

	/** Whether NFC reading is on. */
	public boolean isScreenLocked() {
		return screenLocked;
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

	// Customer cards: a card code (typed, scanned or read) is looked up and the screen told.

	/**
	 * Hears the customer card looked up with loadCard (or the cards of fetchFullCard), and when the
	 * lookup found nothing, so that the screen can take the next card.
	 */
	public interface BaseNFCReaderCallback {
		void onFullCardLoaded(ArrayList<PersonCard> personCards);

		void onCardLoaded(GetCardResponse cardResponse, String name, String code);

		void onScanReset();
	}

	private BaseNFCReaderCallback readerCallback;

	private final Handler cardHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 72 && ((GetCardResponse) message.obj).getCard() != null) {
				GetCardResponse response = (GetCardResponse) message.obj;
				String name = "";
				if (!response.getCard().getPersonCards().isEmpty() && response.getCard().getPersonCards().get(0).getPerson() != null) {
					Person.PersonName personName = response.getCard().getPersonCards().get(0).getPerson().getName();
					name = ((personName.getFirst() != null ? personName.getFirst() : "") + " "
							+ (personName.getLast() != null ? personName.getLast() : "")).trim();
				}
				readerCallback.onCardLoaded(response, name, response.getCard().getCardNumber());
			} else if (message.what == 70 && !((GetFullCardResponse) message.obj).getFullCard().isEmpty()) {
				readerCallback.onFullCardLoaded(((GetFullCardResponse) message.obj).getFullCard());
			} else {
				new CommonDialog(BaseNfcActionbarActivity.this, LanguageManager.getInstance().getAlertTitleText(),
						message.obj == null ? LanguageManager.getInstance().getRequestFailedMessage()
								: LanguageManager.getInstance().getNoCustomerFoundMessage(), null).show();
				readerCallback.onScanReset();
			}
		}
	};

	public void setReaderCallback(BaseNFCReaderCallback readerCallback) {
		this.readerCallback = readerCallback;
	}

	/** Looks the card up (source: 0 typed, 1 tapped, 2 scanned); the reader callback hears the card. */
	public void loadCard(String code, String pendingData, int source) {
		new GetCardTask(this, cardHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new GetCardRequest(WaiterPadApplication.getServiceContext(), code));
	}

	/** Looks the cards up whose number starts with the code; the reader callback hears them. */
	public void fetchFullCard(String code, String pendingData, int source) {
		new GetFullCardTask(this, cardHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				UserManager.getInstance().buildGetFullCardRequest(code));
	}

	// Card taps: the gift card and wallet screens hear the numbers of the card held to the device.

	/** Hears a card held to the device: its card number (empty when not read) and its chip serial. */
	public interface NFCReaderCallBack {
		void onCardIdentified(String rcxCardNr, String csn);

		void onCallbackCancelled();
	}

	private NFCReaderCallBack nfcReaderCallback;

	public void setNfcReaderCallback(NFCReaderCallBack nfcReaderCallback) {
		this.nfcReaderCallback = nfcReaderCallback;
	}

	/** Waits for a card (true) or stops waiting (false). */
	public void lockScreenWithFlag(boolean flag) {
		if (flag) {
			lockScreen();
		} else {
			unlockScreen();
			if (nfcReaderCallback != null) {
				nfcReaderCallback.onCallbackCancelled();
			}
		}
	}

	/**
	 * A card tapped while waiting for one: with an app-lock callback set it logs its cashier in;
	 * else its chip serial goes to the screen, or is looked up as a customer card.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		android.nfc.Tag tag = intent.getParcelableExtra(android.nfc.NfcAdapter.EXTRA_TAG);
		if (tag == null || !screenLocked) {
			return;
		}
		String csn = Utils.toHexString(tag.getId());
		if (appLockCallback != null) {
			loginWithCard(csn);
		} else if (nfcReaderCallback != null) {
			nfcReaderCallback.onCardIdentified("", csn);
		} else if (readerCallback != null) {
			loadCard(csn, null, 1);
		}
	}

	/** Hears a card login: the app-lock callback gets the answer; no answer shows an alert. */
	private final Handler cardLoginHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message message) {
			LoginCashierResponse response = (LoginCashierResponse) message.obj;
			if (appLockCallback == null) {
				return;
			} else if (response == null) {
				new CommonDialog(BaseNfcActionbarActivity.this, LanguageManager.getInstance().getAlertTitleText(),
						LanguageManager.getInstance().getRequestFailedMessage(), null).show();
			} else if (response.isResult()) {
				appLockCallback.onLoginSucceeded(response, "");
			} else {
				appLockCallback.onLoginFailed(response);
			}
		}
	};

	/** Logs in the cashier whose card has this chip serial, at the point of sale in use. */
	private void loginWithCard(String csn) {
		LoginCashierRequest request = UserManager.getInstance().createLoginRequest(null,
				pointOfSaleId != null ? pointOfSaleId : Prefs.getDecryptedString("selected_point_of_sale"), null,
				salesZoneId != null ? salesZoneId : Prefs.getDecryptedString("selected_sales_zone"));
		request.setCsn(csn);
		new LoginCashierAsync(this, cardLoginHandler, appLockCallbackFromDialog)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumedActivity = this;
		// Tags reach this screen's onNewIntent while it is in front.
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			Intent tagIntent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			nfcAdapter.enableForegroundDispatch(this,
					PendingIntent.getActivity(this, 0, tagIntent, PendingIntent.FLAG_MUTABLE), null, null);
		}
		// Restarted on every screen, so a new auto-lock time set at login applies from here.
		if (!isAppLocked()) {
			WaiterPadApplication.getInstance().startLockTimer(getClass().getSimpleName());
		}
	}

	@Override
	protected void onPause() {
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null) {
			nfcAdapter.disableForegroundDispatch(this);
		}
		super.onPause();
		if (resumedActivity == this) {
			resumedActivity = null;
		}
	}
}
