/*
 * Uploads the app's log file each time the service is started, by handing the file's stream to
 * SendLogAsyncTask on the shared thread pool; when no stream is available, nothing is sent.
 * Binding is not supported.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.utils.Utils;

import java.io.InputStream;

public class UploadLogsService extends Service {
	final String serviceName = getClass().getSimpleName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		InputStream inputStream = Utils.getLogFileStream();
		if (inputStream != null)
			new SendLogAsyncTask(WaiterPadApplication.getAppContext(), inputStream, null, false)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// Returns the base Service's default start mode; the upload keeps running on its own
		// executor after this returns.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
