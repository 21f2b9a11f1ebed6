package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Looks a customer card up (GetCardRequest). The handler gets 72 with the GetCardResponse, or 73 when no answer came.
 */
public class GetCardTask extends BackOfficeRequestAsync {

    public GetCardTask(Activity context, Handler handler) {
        super(context, handler, RequestType.GET_CARD, 72, 73);
    }
}
