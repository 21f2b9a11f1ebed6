/*
 * Fetches the menus for the given request on a worker thread. On the main thread it stores them in
 * MenuManager when the back office accepted, then posts 86. A null or refused response leaves
 * MenuManager untouched and posts 87. Neither message carries an object, so receivers read the
 * menus from MenuManager.
 */
package com.ellavio.mpos.asynctasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.reqres.GetMenuRequest;
import com.ellavio.mpos.entities.reqres.GetMenuResponse;
import com.ellavio.mpos.managers.MenuManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Loads the menus of the point of sale into MenuManager. The handler gets 86 when they are in,
 * 87 when no answer or an error came.
 */
public class GetMenuAsync extends AsyncTask<GetMenuRequest, Void, GetMenuResponse> {

    private final Handler handler;

    public GetMenuAsync(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected GetMenuResponse doInBackground(GetMenuRequest... requests) {
        // Only requests[0] is sent.
        String json = NetworkManager.getInstance().sendRequest(RequestType.GET_MENU, requests[0]);
        return (GetMenuResponse) ParseManager.parse(RequestType.GET_MENU, json);
    }

    @Override
    protected void onPostExecute(GetMenuResponse response) {
        super.onPostExecute(response);
        if (response != null && response.isResult()) {
            // The menus are stored before the message is posted, so the handler of 86 already
            // finds them in MenuManager.
            MenuManager.getInstance().setMenus(response.getMenus());
            handler.sendMessage(Message.obtain(handler, 86));
        } else {
            // No answer and a refusal are not told apart here; the earlier menus stay in place.
            handler.sendMessage(Message.obtain(handler, 87));
        }
    }
}
