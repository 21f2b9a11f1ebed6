package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Looks customer cards up by a partial code (GetFullCardRequest). The handler gets 70 with the GetFullCardResponse, or 71 when no answer came.
 */
public class GetFullCardTask extends BackOfficeRequestAsync {

    public GetFullCardTask(Activity context, Handler handler) {
        super(context, handler, RequestType.GET_FULL_CARD, 70, 71);
    }
}
