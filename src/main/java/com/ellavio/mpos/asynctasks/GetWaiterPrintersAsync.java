/*
 * Makes one plain HTTP GET to the given URL on a worker thread, with 10 s limits for connecting
 * and for reading. It reads the body as a JSON array of strings with Gson. On the main thread it
 * posts 57 with the array when it holds at least one name, and 58 with no object otherwise.
 * Non-200 status, parse errors and I/O errors all end in 58. The activity argument is not kept.
 */
package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.PrintingInstanceType;
import com.ellavio.mpos.utils.Utils;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the shop's printing agent for the waiter printers (GET <agent>/GetWaiterPrinters, a JSON
 * array of printer names). Posts 57 with the names when there are any, 58 otherwise.
 */
public class GetWaiterPrintersAsync extends AsyncTask<Void, Void, String[]> {
    private final Handler handler;
    private final String url;
    /**
     * Used only to label logged errors.
     */
    private final PrintingInstanceType instanceType;

    public GetWaiterPrintersAsync(Activity activity, Handler handler, String url, PrintingInstanceType instanceType) {
        this.handler = handler;
        this.url = url;
        this.instanceType = instanceType;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the request; any status other than 200 returns null and so
            // posts 58.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // An empty JSON array gives length 0 and also posts 58; malformed JSON throws and
                // is caught below.
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), String[].class);
            }
        } catch (Exception e) {
            Utils.logError("GetWaiterPrinters " + instanceType, e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, the early return included, so each connection is released.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String[] printers) {
        Message message = Message.obtain();
        if (printers != null && printers.length > 0) {
            message.what = 57;
            // Only the success message carries the names.
            message.obj = printers;
        } else {
            message.what = 58;
        }
        handler.sendMessage(message);
    }
}
