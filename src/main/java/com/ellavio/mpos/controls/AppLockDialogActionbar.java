/*
 * Locks the app behind a modal dialog until the selected cashier proves identity, by PIN or by NFC
 * card. Construction stops the application lock timer and calls lockScreen on the host, so the
 * context must be a BaseNfcActionbarActivity. PIN entry runs LoginCashierAsync, whose results come
 * back as Messages to loginHandler. NFC results arrive through the two callback methods, which the
 * host obtains via getCallback. Both paths end by calling onUnlocked and dismissing, and the exit
 * button opens an ExitDialog instead.
 */
package com.ellavio.mpos.controls;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.activities.BaseNfcActionbarActivity;
import com.ellavio.mpos.asynctasks.LoginCashierAsync;
import com.ellavio.mpos.entities.reqres.LoginCashierRequest;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

public class AppLockDialogActionbar extends Dialog implements BaseNfcActionbarActivity.BaseNFCReaderAppLockCallback {

	private EditText pinField;
	private Button confirmButton;
	private Button cancelButton;
	private AppLockDialogListener listener;
	private TextView titleView;
	private Context context;
	private Handler loginHandler;
	/**
	 * Kept so the running login task stays referenced; it is assigned on every PIN attempt.
	 */
	private LoginCashierAsync loginTask;
	
	public interface AppLockDialogListener {
		void onUnlocked();
	}
	
	public AppLockDialogActionbar(final Context context, AppLockDialogListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.app_lock_dialog);
		getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		setCancelable(false);
		
		this.listener = listener;
		this.context = context;
		WaiterPadApplication.getInstance().stopLockTimer();
		((BaseNfcActionbarActivity)context).lockScreen();
		
		titleView = findViewById(R.id.lock_title);
		pinField = findViewById(R.id.cashier_pin_field);
		confirmButton = findViewById(R.id.confirm);
		cancelButton = findViewById(R.id.cancel);
		
		titleView.setText(LanguageManager.getInstance().getAppLockTitle());
		pinField.setHint(LanguageManager.getInstance().getPinHint());
		confirmButton.setText(LanguageManager.getInstance().getUnlockText());
		cancelButton.setText(LanguageManager.getInstance().getExitText());
		
		// With PIN login disabled the field is greyed out and the confirm button is relabelled for
		// NFC. Pressing it then only shows a toast, leaving NFC as the way to unlock.
		if (!UserManager.getInstance().isPinLoginEnabled()) {
			confirmButton.setText(LanguageManager.getInstance().getNfcUnlockText());
			pinField.setEnabled(false);
			pinField.setHintTextColor(ContextCompat.getColor(context, R.color.disabled_hint));
		}
		else {
			pinField.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Utils.showKeyboard(pinField);
				}
			},100);
			
			pinField.setEnabled(true);
		}
		
		pinField.setOnEditorActionListener(new TextEditorListener(new TextEditorCallback() {
			
			@Override
			public void onNext() {
				
			}
			
			@Override
			public void onDone() {
				attemptLogin();
			}
		}));
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pinField.isEnabled()) {
					attemptLogin();
				}
				else {
					Utils.showToast(LanguageManager.getInstance().getPinLoginDisabled());
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ExitDialog(context, false, null).show();
			}
		});
		
		// Created in the constructor, so its messages are handled on the thread that built the
		// dialog. A what of 1 carries a LoginCashierResponse, and 2 signals that the login call
		// failed.
		loginHandler = new Handler() {
		
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);
				int messageType = message.what;
				switch (messageType) {
				case 1:
					// Unlock the app on success, otherwise show an error popup
					LoginCashierResponse response = (LoginCashierResponse) message.obj;
					// A successful PIN login stores the entered PIN before unlocking. Failures are
					// mapped by error code: connection error, then internal error, then anything
					// else as an invalid cashier.
					if (response.isResult()) {
						Prefs.putString("selected_cashier_pin", pinField.getText().toString());
						if (listener != null) {
							listener.onUnlocked();
						}
						dismiss();
					}
					else {
						if ("CSP_SERVICE_CONNECTION_ERROR".equals(response.getErrorCode())) {
							new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getServiceConnectionError(), null)
							.show();
						}
						else if ("CSP_SERVICE_INTERNAL_SYSTEM_ERROR".equals(response.getErrorCode())) {
							new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInternalSystemError(), null)
							.show();
						}
						else {
							new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInvalidCashierMessage(), null)
							.show();
						}
					}
					break;
					
				case 2:
					new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getLoginError(), null)
							.show();
					break;
				}
			}
		};
		
	}

	/**
	 * A PIN made only of spaces counts as empty and just shows a toast. Otherwise the untrimmed
	 * text is sent, but only when the network is available; without it a no-internet dialog
	 * appears.
	 */
	private void attemptLogin() {
		String pinNumber = pinField.getText().toString();
		if (pinNumber.trim().length() == 0) {
			Utils.showToast(LanguageManager.getInstance().getEnterPinMessage());
		}
		else {
			LoginCashierRequest request = UserManager.getInstance().createLoginRequest(pinNumber);
			
			if (NetworkManager.getInstance().isNetworkAvailable())  {
				loginTask = new LoginCashierAsync(context, loginHandler,true);
				loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
			}
			else {
				new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getNoInternetText(), null)
						.show();
			}
		}
	}

	@Override
	public void onLoginSucceeded(LoginCashierResponse response, String pinNumber) {
		if (response.getData() != null && response.getData()
				.getEmployeeConfiguration() != null && response.getData().getEmployeeConfiguration().getId() != null ) {
			if (response.getData().getEmployeeConfiguration().getId()
					.equals(Prefs.getDecryptedString("selected_cashier"))) {
				if (listener != null) {
					listener.onUnlocked();
				}
				dismiss();
			}
			else {
				new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInvalidCashierMessage(), null)
				.show();
			}
		}
		else {
			new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInvalidCashierMessage(), null)
					.show();
		}
	}

	@Override
	public void onLoginFailed(LoginCashierResponse errorReason) {
		new CommonDialog(context, LanguageManager.getInstance().getAlertTitleText(), LanguageManager.getInstance().getInvalidCashierMessage(), null)
		.show();		
		
	}

	/**
	 * Lets the host activity register this dialog as its NFC login callback.
	 */
	public BaseNfcActionbarActivity.BaseNFCReaderAppLockCallback getCallback() {
		return this;
	}
}
