package com.ellavio.mpos.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.SectionTable;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusResponse;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;
import com.ellavio.mpos.managers.SectionManager;

/**
 * Fetches the state of the sales zone's tables and stores it in SectionManager (and in the orders
 * of OrderManager). Posts 55 with the response, or 56 when the request or the back office fails.
 */
public class GetCurrentStatusAsync extends AsyncTask<GetSalesZoneStatusRequest, Void, GetSalesZoneStatusResponse> {
    private final Context context;
    private final Handler handler;

    public GetCurrentStatusAsync(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Sends the request and stores the tables; null when it fails. Also used by other tasks. */
    public static GetSalesZoneStatusResponse fetchStatus(GetSalesZoneStatusRequest request) {
        try {
            String json = NetworkManager.getInstance().sendRequest(RequestType.GET_SALES_ZONE_STATUS, request);
            GetSalesZoneStatusResponse response = (GetSalesZoneStatusResponse) ParseManager.parse(RequestType.GET_SALES_ZONE_STATUS, json);
            if (response == null || !response.isResult()) {
                return null;
            }
            SectionManager.getInstance().updateStatus(response);
            // A table's order that this device does not hold yet starts from the lines the back office holds.
            for (SectionTable table : response.getTables()) {
                if (!table.getTableSales().isEmpty() && OrderManager.getInstance().getOrder(table.getId()) == null) {
                    OrderManager.getInstance().getOrderForSend(table.getId()).getTableSales().addAll(table.getTableSales());
                }
            }
            OrderManager.getInstance().updateSalesZoneStatus(response, false);
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected GetSalesZoneStatusResponse doInBackground(GetSalesZoneStatusRequest... requests) {
        return fetchStatus(requests[0]);
    }

    @Override
    protected void onPostExecute(GetSalesZoneStatusResponse response) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(response != null ? 55 : 56, response);
        handler.sendMessage(message);
    }
}
