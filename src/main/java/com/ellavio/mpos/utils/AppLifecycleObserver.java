package com.ellavio.mpos.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ellavio.mpos.WaiterPadApplication;

/**
 * Follows the whole app going to the foreground and the background: the auto-lock countdown runs
 * only while the app is in the foreground.
 */
public class AppLifecycleObserver implements DefaultLifecycleObserver {
    private final Context context;

    public AppLifecycleObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        WaiterPadApplication.getInstance().startLockTimer("foreground");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        WaiterPadApplication.getInstance().stopLockTimer();
    }
}
