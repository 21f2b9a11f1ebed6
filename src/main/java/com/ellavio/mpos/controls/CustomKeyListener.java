package com.ellavio.mpos.controls;

import android.text.Editable;
import android.text.TextWatcher;

import com.ellavio.mpos.WaiterPadApplication;

/**
 * Counts typing in a text field as user activity, so the app does not lock while the user types.
 */
public class CustomKeyListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        WaiterPadApplication.getInstance().resetLockTimer();
    }
}
