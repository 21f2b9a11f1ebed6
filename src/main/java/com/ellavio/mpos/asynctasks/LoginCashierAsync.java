package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.controls.CustomProgress;
import com.ellavio.mpos.entities.reqres.LoginCashierRequest;
import com.ellavio.mpos.entities.reqres.LoginCashierResponse;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;
import com.ellavio.mposapp.R;

/**
 * Sends a cashier login to the back office. The handler gets 1 with the LoginCashierResponse, or
 * 2 with no object when no answer came. From the app-lock dialog (fromAppLock) no progress dialog
 * is shown, as the lock dialog stays in front.
 */
public class LoginCashierAsync extends AsyncTask<LoginCashierRequest, Void, LoginCashierResponse> {

	private final Context context;
	private final Handler handler;
	private final boolean fromAppLock;
	private CustomProgress progress;

	public LoginCashierAsync(Context context, Handler handler, boolean fromAppLock) {
		this.context = context;
		this.handler = handler;
		this.fromAppLock = fromAppLock;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (!fromAppLock && context instanceof Activity && !((Activity) context).isFinishing()) {
			progress = CustomProgress.show(context, context.getString(R.string.login_progress), true, false, null);
		}
	}

	@Override
	protected LoginCashierResponse doInBackground(LoginCashierRequest... requests) {
		String json = NetworkManager.getInstance().sendRequest(RequestType.LOGIN_CASHIER, requests[0]);
		return (LoginCashierResponse) ParseManager.parse(RequestType.LOGIN_CASHIER, json);
	}

	@Override
	protected void onPostExecute(LoginCashierResponse response) {
		super.onPostExecute(response);
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		Message message = Message.obtain();
		message.what = response == null ? 2 : 1;
		message.obj = response;
		if (handler != null) {
			handler.sendMessage(message);
		}
	}
}
