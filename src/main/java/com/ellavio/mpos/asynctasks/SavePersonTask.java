package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.Handler;

import com.ellavio.mpos.managers.RequestType;

/**
 * Adds a customer (SavePersonRequest). The handler gets 80 with the SavePersonResponse, or 81 when no customer was stored.
 */
public class SavePersonTask extends BackOfficeRequestAsync {

    public SavePersonTask(Activity context, Handler handler) {
        super(context, handler, RequestType.SAVE_PERSON, 80, 81);
    }
}
