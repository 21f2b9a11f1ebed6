/*
 * Runs one table operation request off the main thread and reports the outcome to a handler.
 * doInBackground sends the request through NetworkManager with the request type given at
 * construction and parses the reply with ParseManager for that same type. When the server reports
 * success, it starts a status refresh before returning. onPostExecute then runs on the main thread
 * and picks the message code from that same result.
 */
package com.ellavio.mpos.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ellavio.mpos.entities.reqres.TableOperationRequest;
import com.ellavio.mpos.entities.reqres.TableOperationResponse;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Sends one table operation of the dashboard sheet and, when it succeeds, refreshes the table
 * status. Posts 130 with the response when the operation succeeded, 131 with the response (or
 * null) when it did not.
 */
public class TableOperationAsync extends AsyncTask<TableOperationRequest, Void, TableOperationResponse> {
    private final Context context;
    private final Handler handler;
    private final RequestType requestType;

    public TableOperationAsync(Context context, Handler handler, RequestType requestType) {
        this.context = context;
        this.handler = handler;
        this.requestType = requestType;
    }

    @Override
    protected TableOperationResponse doInBackground(TableOperationRequest... requests) {
        try {
            // Only the first request is sent; executing with no argument makes requests[0] throw,
            // and the catch turns that into a null result.
            String json = NetworkManager.getInstance().sendRequest(requestType, requests[0]);
            TableOperationResponse response = (TableOperationResponse) ParseManager.parse(requestType, json);
            if (response != null && response.isResult()) {
                // The refresh starts only when isResult() is true, with its request built by
                // passing null to createSalesZoneStatusRequest.
                GetCurrentStatusAsync.fetchStatus(OrderManager.getInstance().createSalesZoneStatusRequest(null));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(TableOperationResponse response) {
        // Example: a response whose isResult() is false is still sent as obj with 131, so the
        // receiver can read it; null also gets 131.
        handler.sendMessage(handler.obtainMessage(response != null && response.isResult() ? 130 : 131, response));
    }
}
