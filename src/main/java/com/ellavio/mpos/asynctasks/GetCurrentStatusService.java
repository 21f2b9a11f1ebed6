/*
 * Polls the table status on the main looper while the service runs. onStartCommand schedules the
 * poll runnable after the interval. The runnable starts a GetCurrentStatusAsync on the thread
 * pool, and that task's 55 or 56 reply schedules the next poll, so the rate follows the replies
 * rather than a fixed clock. The stopped flag and the handler are shared between the poll, the
 * replies and onDestroy.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.utils.Prefs;

/**
 * Refreshes the table status every "auto_sync_time" ms (10 s when unset) while it runs, and
 * broadcasts ACTION_STATUS_UPDATED inside the app after each successful refresh.
 */
public class GetCurrentStatusService extends Service {
    public static final String ACTION_STATUS_UPDATED = "com.ellavio.mpos.STATUS_UPDATED";

    /**
     * Set in onDestroy so a task already running when the service dies posts neither a broadcast
     * nor a new poll; removing callbacks cannot stop such a task.
     */
    private boolean stopped;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (stopped) {
                return;
            }
            if (msg.what == 55) {
                // setPackage limits delivery to receivers inside this app.
                sendBroadcast(new Intent(ACTION_STATUS_UPDATED).setPackage(getPackageName()));
            }
            if (msg.what == 55 || msg.what == 56) {
                // Removing first keeps a poll that onStartCommand just scheduled from being
                // doubled.
                handler.removeCallbacks(poll);
                handler.postDelayed(poll, getInterval());
            }
        }
    };

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            new GetCurrentStatusAsync(GetCurrentStatusService.this, handler)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, OrderManager.getInstance().createSalesZoneStatusRequest(null));
        }
    };

    private long getInterval() {
        int interval = Prefs.getIntOrDefault("auto_sync_time", 0);
        // An auto_sync_time of 5000 gives 5 s; 0, negative or unset gives 10000.
        return interval > 0 ? interval : 10000;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, getInterval());
        // START_STICKY lets the system restart the service after it is killed; the intent is not
        // read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
