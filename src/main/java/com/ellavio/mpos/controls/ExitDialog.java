/*
 * Builds an exit confirmation AlertDialog once, in the constructor, and show() displays it. When
 * askExitPin is set, the positive button first compares the typed text with the exit PIN from the
 * point-of-sale configuration. If they match, or no PIN is asked, it either calls the listener or
 * ends the app session and finishes the activity together with those below it in its task.
 */
package com.ellavio.mpos.controls;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.managers.UserManager;
import com.ellavio.mpos.utils.Utils;
import com.ellavio.mposapp.R;

/**
 * Asks whether to leave the app; with askExitPin the configuration's exit PIN must be typed
 * first. Leaving tells the listener, or without one ends the app's session and closes its screens.
 */
public class ExitDialog {

	public interface ExitDialogListener {
		void onExit();
	}

	private final AlertDialog dialog;

	public ExitDialog(final Context context, final boolean askExitPin, final ExitDialogListener listener) {
		final EditText pinField = new EditText(context);
		// Numeric password input hides the digits as they are typed.
		pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.exit_title)
				.setMessage(R.string.exit_message)
				.setNegativeButton(R.string.exit_cancel, null)
				.setPositiveButton(R.string.exit_confirm, (d, which) -> {
					if (askExitPin && !pinField.getText().toString()
							.equals(UserManager.getInstance().getPosSetting().getConfig().getExitPIN())) {
						Utils.showToast(context.getString(R.string.exit_wrong_pin));
						// A wrong PIN shows a toast and returns; the AlertDialog button still
						// closes the dialog, so retrying means opening it again.
						return;
					}
					if (listener != null) {
						listener.onExit();
					} else {
						WaiterPadApplication.getInstance().onAppExit();
						if (context instanceof Activity) {
							((Activity) context).finishAffinity();
						}
					}
				});
		// The PIN field is added only when a PIN is asked; without it, its text is never compared.
		if (askExitPin) {
			builder.setView(pinField);
		}
		dialog = builder.create();
	}

	public void show() {
		dialog.show();
	}
}
