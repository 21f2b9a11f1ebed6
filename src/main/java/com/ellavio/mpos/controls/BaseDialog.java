/*
 * Base for the app's dialogs: it keeps the creating Context for subclasses and resets the
 * application lock timer on every touch inside the dialog.
 */
package com.ellavio.mpos.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.ellavio.mpos.WaiterPadApplication;

public abstract class BaseDialog extends Dialog {

	/**
	 * Exposed so subclasses can use it for resources and for starting activities.
	 */
	protected Context context;
	
	public BaseDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		WaiterPadApplication.getInstance().resetLockTimer();
		return super.dispatchTouchEvent(ev);
	}
}
