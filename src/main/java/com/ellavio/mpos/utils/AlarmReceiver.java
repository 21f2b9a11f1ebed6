package com.ellavio.mpos.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app-tracing alarm (action SET_APP_TRACING_ALARM, scheduled by UploadFirebaseFilesManager):
 * sets the next try an hour on, then tries the upload of the day's tracing files again; a
 * successful upload cancels the alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("SET_APP_TRACING_ALARM".equals(intent.getAction())) {
            UploadFirebaseFilesManager tracingUpload = new UploadFirebaseFilesManager(context.getApplicationContext());
            tracingUpload.scheduleAlarm();
            tracingUpload.uploadTracingFiles();
        }
    }
}
