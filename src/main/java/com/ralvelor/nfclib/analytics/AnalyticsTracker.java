package com.ralvelor.nfclib.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Records the library's usage events. There is no analytics service here: events go to the
 * Android log, tagged with the package of the app that initialised the library.
 */
public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    private Context context;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void initialize(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void trackEvent(String event) {
        Log.i("AnalyticsTracker", (context == null ? "" : context.getPackageName() + ": ") + event);
    }
}
