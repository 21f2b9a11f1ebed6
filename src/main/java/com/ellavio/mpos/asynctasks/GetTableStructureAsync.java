/*
 * Loads the zone's rooms on a worker thread and stores the rooms and ticket messages. It then runs
 * GetCurrentStatusAsync.fetchStatus on the same thread to fill in the tables' state. On the main
 * thread it either opens DashboardActivity and finishes the caller, or shows a connection-error
 * dialog and leaves the caller open. Any exception in the worker becomes a null result, handled
 * like no answer.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.ellavio.mpos.activities.DashboardActivity;
import com.ellavio.mpos.controls.CommonDialog;
import com.ellavio.mpos.entities.reqres.GetSalesZoneTablesRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneTablesResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;
import com.ellavio.mpos.managers.SectionManager;
import com.ellavio.mpos.utils.Global;

/**
 * Loads the rooms and tables of the sales zone and their status into SectionManager, then opens
 * the dashboard in place of the calling screen. On failure the caller stays, with an error dialog.
 */
public class GetTableStructureAsync extends AsyncTask<GetSalesZoneTablesRequest, Void, GetSalesZoneTablesResponse> {
    private final Activity activity;

    public GetTableStructureAsync(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected GetSalesZoneTablesResponse doInBackground(GetSalesZoneTablesRequest... requests) {
        try {
            String json = NetworkManager.getInstance().sendRequest(RequestType.GET_SALES_ZONE_TABLES, requests[0]);
            GetSalesZoneTablesResponse response = (GetSalesZoneTablesResponse) ParseManager.parse(RequestType.GET_SALES_ZONE_TABLES, json);
            if (response != null && response.isResult()) {
                // Both stores happen on the worker thread and only for an accepted response.
                SectionManager.getInstance().setRooms(response.getRooms());
                OrderManager.getInstance().setTicketMessages(response.getTicketMessages());
                // The status result is ignored: if it fails, the dashboard still opens, with the
                // tables left without a fresh status.
                GetCurrentStatusAsync.fetchStatus(OrderManager.getInstance().createSalesZoneStatusRequest(null));
            }
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(GetSalesZoneTablesResponse response) {
        // A screen already finishing gets neither the dialog nor the navigation.
        if (activity.isFinishing()) {
            return;
        }
        // A null and a refused response show the same connection-error text.
        if (response == null || !response.isResult()) {
            new CommonDialog(activity, LanguageManager.getInstance().getAlertTitleText(),
                    LanguageManager.getInstance().getConnectionError(), null).show();
            return;
        }
        Intent intent = new Intent(activity, DashboardActivity.class);
        // The dashboard is told it was opened with from set to login.
        intent.putExtra("from", "login");
        activity.startActivity(intent);
        // Finishing the caller keeps Back from returning to it; the transition is applied after
        // both calls.
        activity.finish();
        Global.applyForwardTransition(activity);
    }
}
