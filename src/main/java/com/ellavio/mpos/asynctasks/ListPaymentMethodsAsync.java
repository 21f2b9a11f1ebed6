/*
 * Sends params[0] as the list-payment-methods request on a worker thread. On the main thread it
 * posts 226 with the response only when isResult is true. A refusal or no answer posts 227 with no
 * object, so the receiver cannot read the back office's reason. The activity argument is not kept.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.reqres.ListPaymentMethodResponse;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Loads the payment methods of a point of sale (ListPaymentMethodRequest). Posts 226 with the
 * ListPaymentMethodResponse, or 227 when the back office gave none or refused.
 */
public class ListPaymentMethodsAsync extends AsyncTask<Object, Void, ListPaymentMethodResponse> {

    private final Handler handler;

    public ListPaymentMethodsAsync(Activity activity, Handler handler) {
        this.handler = handler;
    }

    @Override
    protected ListPaymentMethodResponse doInBackground(Object... params) {
        // Only params[0] is sent.
        String json = NetworkManager.getInstance().sendRequest(RequestType.LIST_PAYMENT_METHODS, params[0]);
        return (ListPaymentMethodResponse) ParseManager.parse(RequestType.LIST_PAYMENT_METHODS, json);
    }

    @Override
    protected void onPostExecute(ListPaymentMethodResponse response) {
        Message message = Message.obtain();
        if (response != null && response.isResult()) {
            message.what = 226;
            message.obj = response;
        } else {
            // The response is dropped here even when one was parsed.
            message.what = 227;
        }
        handler.sendMessage(message);
    }
}
