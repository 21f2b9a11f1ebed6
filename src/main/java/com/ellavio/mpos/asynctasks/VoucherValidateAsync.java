/*
 * Sends a voucher-validation request off the UI thread, with a progress dialog shown meanwhile.
 * The parsed result goes back to the caller's Handler as a Message.
 */
package com.ellavio.mpos.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.activities.VoucherCodeActivity;
import com.ellavio.mpos.controls.CustomProgress;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

public class VoucherValidateAsync extends AsyncTask<Object, String, Object> {

	private Context context;
	private CustomProgress progress;
	private Handler handler;

	/**
	 * context must be a VoucherCodeActivity, because onPostExecute casts it to one.
	 */
	public VoucherValidateAsync(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String json = NetworkManager.getInstance().sendRequest(
				RequestType.VOUCHER_VALIDATE, params[0]);
		Object response = ParseManager.parse(RequestType.VOUCHER_VALIDATE,
				json);
		return response;
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		// The dialog is only dismissed while its activity is not finishing; a finishing activity
		// skips the dismiss.
		if (progress.isShowing() && !((VoucherCodeActivity)context).isFinishing()) {
			progress.dismiss();
		}
		Message message = Message.obtain();
		// A null result sends what 115 with no obj. Any other result sends 114, carrying the
		// response.
		if (response == null) {
			message.what = 115;
		} else {
			message.what = 114;
			message.obj = response;
		}
		if (handler != null)
			handler.sendMessage(message);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progress = CustomProgress.show(context, LanguageManager
				.getInstance().getValidatingVoucherMessage(), true, false, null);
	}

}
