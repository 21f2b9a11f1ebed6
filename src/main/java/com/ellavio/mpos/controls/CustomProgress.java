/*
 * Creates, fills, shows and returns a busy dialog in one static call. The plain constructor makes
 * an empty dialog, which show() then fills with a progress bar followed by the message.
 */
package com.ellavio.mpos.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small busy dialog: a spinning progress bar beside a message, shown while a request runs.
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context) {
		super(context);
	}

	public static CustomProgress show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		CustomProgress dialog = new CustomProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		// 16 density-independent pixels converted to pixels, e.g. 32 at density 2; the same value
		// also spaces the message from the bar.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		content.addView(progressBar);
		TextView messageView = new TextView(context);
		messageView.setText(message);
		messageView.setPadding(padding, 0, 0, 0);
		content.addView(messageView);

		dialog.setContentView(content);
		dialog.setCancelable(cancelable);
		// The cancel listener is passed on unchanged and is called when the dialog is cancelled.
		dialog.setOnCancelListener(cancelListener);
		// The dialog is already showing when returned, so the caller keeps it in order to dismiss
		// it later.
		dialog.show();
		return dialog;
	}
}
