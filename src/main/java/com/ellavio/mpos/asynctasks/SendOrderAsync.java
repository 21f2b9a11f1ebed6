/*
 * Sends an order on a worker thread and reports the result once on the main thread. doInBackground
 * keeps the request and resolves the order to update: the given entity, or the table's order from
 * OrderManager. onPostExecute closes the dialog and picks a code. On success the response is
 * applied to that order before the code is chosen. The handler always receives a SendOrderEntity
 * carrying a response, the operation type, the first line's description and the openCheckout and
 * closeScreen flags unchanged.
 */
package com.ellavio.mpos.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.controls.CustomProgress;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.OrderOperationType;
import com.ellavio.mpos.entities.SendOrderEntity;
import com.ellavio.mpos.entities.TableSale;
import com.ellavio.mpos.entities.reqres.SendPosOrderRequest;
import com.ellavio.mpos.entities.reqres.SendPosOrderResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Sends an order (params: the SendPosOrderRequest, then the OrderEntity it comes from, or null for
 * the table's order) behind a progress dialog (none when silent) and hands a SendOrderEntity, which
 * also carries what the screen does next (open checkout, close), to the handler: 30 new lines sent, 66 sent lines changed, 31 deleted,
 * 69 refused by the back office, 10 no answer. On success the order takes the stored lines.
 */
public class SendOrderAsync extends AsyncTask<Object, Void, SendPosOrderResponse> {

    private final Context context;
    private final Handler handler;
    private final String tableId;
    private final boolean openCheckout;
    private final boolean silent;
    private final OrderOperationType operationType;
    private final boolean closeScreen;
    /**
     * request and order are written in doInBackground and read in onPostExecute; AsyncTask orders
     * these two calls.
     */
    private SendPosOrderRequest request;
    private OrderEntity order;
    private CustomProgress progress;

    public SendOrderAsync(Context context, Handler handler, String tableId, boolean openCheckout, boolean silent,
                          OrderOperationType operationType, boolean closeScreen) {
        this.context = context;
        this.handler = handler;
        this.tableId = tableId;
        this.openCheckout = openCheckout;
        this.silent = silent;
        this.operationType = operationType;
        this.closeScreen = closeScreen;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!silent) {
            progress = CustomProgress.show(context, LanguageManager.getInstance().getPleaseWaitText(), true, false, null);
        }
    }

    @Override
    protected SendPosOrderResponse doInBackground(Object... params) {
        request = (SendPosOrderRequest) params[0];
        // A missing or null second parameter falls back to the table's order, which may itself be
        // null; then no response is applied below.
        order = params.length > 1 && params[1] != null ? (OrderEntity) params[1] : OrderManager.getInstance().getOrder(tableId);
        // The request is sent even when no order was found.
        String json = NetworkManager.getInstance().sendRequest(RequestType.SEND_POS_ORDER, request);
        return (SendPosOrderResponse) ParseManager.parse(RequestType.SEND_POS_ORDER, json);
    }

    @Override
    protected void onPostExecute(SendPosOrderResponse response) {
        super.onPostExecute(response);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        int what;
        if (response == null) {
            what = 10;
            // A response that could not be parsed is replaced by a failed one with this error key,
            // so receivers never get a null response.
            response = new SendPosOrderResponse(false, "CSP_SERVICE_CONNECTION_ERROR");
        } else if (!response.isResult()) {
            what = 69;
        } else {
            if (order != null) {
                // Lines are applied only for an accepted response; refusals and no answer leave
                // the order as it was.
                OrderManager.getInstance().applySendResponse(order, request, response);
            }
            // Every operation type other than SEND_ORDER maps to 31.
            if (operationType != OrderOperationType.SEND_ORDER) {
                what = 31;
            } else {
                // If one of three request lines has isSent false, the code is 30; if all three are
                // sent, it is 66.
                what = containsNewLine() ? 30 : 66;
            }
        }
        // An empty request gives an empty item name instead of failing on get(0).
        String itemName = request.getTableSales().isEmpty() ? "" : request.getTableSales().get(0).getDescription();
        handler.sendMessage(Message.obtain(handler, what, new SendOrderEntity(response, operationType, itemName, openCheckout, closeScreen)));
    }

    /**
     * Looks at the request's lines, not the order's, and returns true at the first line that is
     * not marked sent.
     */
    private boolean containsNewLine() {
        for (TableSale sale : request.getTableSales()) {
            if (!sale.isSent()) {
                return true;
            }
        }
        return false;
    }
}
