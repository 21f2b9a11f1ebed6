package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Asks whether the card's customer may buy on credit (GetCreditSalesRequest). The handler gets 24 with the GetCreditSalesResponse, or 25 when no answer came.
 */
public class GetCreditSalesAsync extends BackOfficeRequestAsync {

    public GetCreditSalesAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.GET_CREDIT_SALES, 24, 25);
    }
}
