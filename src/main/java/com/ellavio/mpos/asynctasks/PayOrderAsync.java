package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Pays and closes an order. Posts 128 with the PayOrderResponse, or 129.
 */
public class PayOrderAsync extends BackOfficeRequestAsync {

    public PayOrderAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.PAY_ORDER, 128, 129);
    }
}
