package com.ellavio.mpos.controls;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ellavio.mpos.interfaces.ConfirmThreeOptionsDialogListener;

/**
 * A question with three answers. setup builds the dialog and returns it, so the caller can show it
 * at once; each button closes the dialog and reports its option to the listener.
 */
public class ConfirmThreeOptionsDialog {

	private AlertDialog dialog;

	public ConfirmThreeOptionsDialog setup(Activity activity, String title, String message, String firstOption,
			String secondOption, String thirdOption, final ConfirmThreeOptionsDialogListener listener) {
		dialog = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(firstOption, (d, which) -> listener.onFirstOption())
				.setNeutralButton(secondOption, (d, which) -> listener.onSecondOption())
				.setNegativeButton(thirdOption, (d, which) -> listener.onThirdOption())
				.create();
		return this;
	}

	public void show() {
		dialog.show();
	}
}
