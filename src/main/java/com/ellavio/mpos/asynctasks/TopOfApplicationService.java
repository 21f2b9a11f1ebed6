package com.ellavio.mpos.asynctasks;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.utils.Utils;

/**
 * Started every second by the alarm that login schedules (Utils.scheduleTopOfAppAlarm): when another
 * app has come to the front, it brings the app's current screen back on top.
 */
public class TopOfApplicationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent current = WaiterPadApplication.getInstance().getLastIntent();
        if (current != null && current.getComponent() != null && !Utils.isAppInForeground()) {
            Intent front = new Intent().setComponent(current.getComponent())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(front);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
