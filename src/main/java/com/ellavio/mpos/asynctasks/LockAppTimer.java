package com.ellavio.mpos.asynctasks;

import android.os.Handler;
import android.os.Looper;

import com.ellavio.mpos.activities.BaseNfcActionbarActivity;

/**
 * The auto-lock countdown: when it runs out without user activity, the app-lock dialog is shown.
 * It runs on the main looper. Once stopped or released it stays stopped, even when activity resets it.
 */
public class LockAppTimer {
    private final long millis;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private final Runnable lock = () -> {
        running = false;
        BaseNfcActionbarActivity.showAppLockDialog();
    };

    public LockAppTimer(long millis) {
        this.millis = millis;
    }

    public void start() {
        running = true;
        handler.postDelayed(lock, millis);
    }

    /** Starts the countdown again, but only while it is running. */
    public void resetTimer() {
        if (running) {
            handler.removeCallbacks(lock);
            handler.postDelayed(lock, millis);
        }
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(lock);
    }

    public void releaseTimer() {
        stopTimer();
    }
}
