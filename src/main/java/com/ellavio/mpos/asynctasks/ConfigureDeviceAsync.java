/*
 * Sends params[0] as the configure-device request on a worker thread and parses the reply. On the
 * main thread it posts 11 when the parse gave an object and 12 on null. A refusal carried inside
 * the response still arrives as 11. The activity argument is not kept and no dialog is shown.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.reqres.ConfigureDeviceResponse;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Registers the device with the back office (ConfigureDeviceRequest). Posts 11 with the
 * ConfigureDeviceResponse when one came back, or 12 when none did.
 */
public class ConfigureDeviceAsync extends AsyncTask<Object, Void, ConfigureDeviceResponse> {

    private final Handler handler;

    public ConfigureDeviceAsync(Activity activity, Handler handler) {
        this.handler = handler;
    }

    @Override
    protected ConfigureDeviceResponse doInBackground(Object... params) {
        // Only params[0] is sent; executing with no argument throws on the worker thread.
        String json = NetworkManager.getInstance().sendRequest(RequestType.CONFIGURE_DEVICE, params[0]);
        return (ConfigureDeviceResponse) ParseManager.parse(RequestType.CONFIGURE_DEVICE, json);
    }

    @Override
    protected void onPostExecute(ConfigureDeviceResponse response) {
        Message message = Message.obtain();
        // The code depends only on null, not on the response's own result flag.
        message.what = response != null ? 11 : 12;
        message.obj = response;
        handler.sendMessage(message);
    }
}
