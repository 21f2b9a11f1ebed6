package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Looks articles up (FindArticlesRequest). The handler gets 88 with the FindArticlesResponse, or 89 when no answer came.
 */
public class FindArticlesAsync extends BackOfficeRequestAsync {

    public FindArticlesAsync(Activity context, Handler handler) {
        super(context, handler, RequestType.FIND_ARTICLES, 88, 89);
    }
}
