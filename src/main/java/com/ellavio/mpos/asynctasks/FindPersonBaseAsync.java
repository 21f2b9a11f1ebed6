package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Searches the customer base (FindPersonBaseRequest). The handler gets 90 with the FindPersonBaseResponse, or 91 when no answer came.
 */
public class FindPersonBaseAsync extends BackOfficeRequestAsync {

    public FindPersonBaseAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.FIND_PERSON_BASE, 90, 91);
    }
}
