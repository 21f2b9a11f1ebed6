/*
 * Sends params[0] as the load-configurations request on a worker thread, then posts one message on
 * the main thread. Only a parsed response with isResult true gives 38. A refusal or no answer
 * gives 100, with the response object or null, so the receiver can tell the two apart.
 */
package com.ellavio.mpos.asynctasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.reqres.LoadConfigurationsResponse;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Loads the shop's application configurations (LoadConfigurationsRequest). Posts 38 with the
 * LoadConfigurationsResponse, or 100 with the refusal (null when the back office gave no answer).
 */
public class GetJSONContextAsync extends AsyncTask<Object, Void, LoadConfigurationsResponse> {

    private final Handler handler;

    public GetJSONContextAsync(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected LoadConfigurationsResponse doInBackground(Object... params) {
        // Only params[0] is sent; calling with no argument throws on the worker thread.
        String json = NetworkManager.getInstance().sendRequest(RequestType.LOAD_CONFIGURATIONS, params[0]);
        return (LoadConfigurationsResponse) ParseManager.parse(RequestType.LOAD_CONFIGURATIONS, json);
    }

    @Override
    protected void onPostExecute(LoadConfigurationsResponse response) {
        Message message = Message.obtain();
        // The object is attached on both paths, unlike ListPaymentMethodsAsync, which drops it on
        // failure.
        message.obj = response;
        if (response != null && response.isResult()) {
            message.what = 38;
        } else {
            message.what = 100;
        }
        handler.sendMessage(message);
    }
}
