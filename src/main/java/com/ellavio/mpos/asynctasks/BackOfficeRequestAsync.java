/*
 * Runs one back-office request off the main thread. onPreExecute shows a non-cancelable
 * please-wait dialog. doInBackground sends params[0] through NetworkManager for the fixed request
 * type and parses the reply with ParseManager. onPostExecute closes the dialog and posts one
 * message to the handler. The message code depends only on whether the parsed object is null, so a
 * response the back office refused still arrives under successCode, and the receiver must check
 * it.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.controls.CustomProgress;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Sends one request of the checkout screens to the back office behind a progress dialog. Posts
 * successCode with the parsed response, or failureCode when no response came.
 */
class BackOfficeRequestAsync extends AsyncTask<Object, String, Object> {

    /**
     * Kept for the finishing check on completion as well as for building the dialog.
     */
    private final Activity context;
    private final Handler handler;
    private final RequestType requestType;
    private final int successCode;
    private final int failureCode;
    private CustomProgress progress;

    BackOfficeRequestAsync(Activity context, Handler handler, RequestType requestType, int successCode, int failureCode) {
        this.context = context;
        this.handler = handler;
        this.requestType = requestType;
        this.successCode = successCode;
        this.failureCode = failureCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progress = CustomProgress.show(context, LanguageManager.getInstance().getPleaseWaitText(), true, false, null);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only the first parameter is sent; executing with no argument throws on the worker
        // thread.
        String json = NetworkManager.getInstance().sendRequest(requestType, params[0]);
        return ParseManager.parse(requestType, json);
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        // The dismiss is skipped while the activity is finishing, so the dialog is never touched
        // on a screen being torn down.
        if (progress.isShowing() && !context.isFinishing()) {
            progress.dismiss();
        }
        Message message = Message.obtain();
        // For FindArticlesAsync a null parse result posts 89 and any object posts 88; the object
        // rides along either way.
        message.what = response == null ? failureCode : successCode;
        message.obj = response;
        handler.sendMessage(message);
    }
}
