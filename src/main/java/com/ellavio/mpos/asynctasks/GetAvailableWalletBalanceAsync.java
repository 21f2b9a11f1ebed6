package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Asks for a customer's wallet balance (GetAvailableWalletBalanceRequest). The handler gets 70 with the GetAvailableWalletBalanceResponse, or 71 when no answer came.
 */
public class GetAvailableWalletBalanceAsync extends BackOfficeRequestAsync {

    public GetAvailableWalletBalanceAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.GET_AVAILABLE_WALLET_BALANCE, 70, 71);
    }
}
