/*
 * Sends each back-office request as a blocking HTTP POST and hands the answer back as text.
 * sendRequest builds the address from ServiceUrlManager's current service URL and the
 * RequestType's operation, writes the request as Gson JSON, and returns the body of a 200 answer.
 * Every failure ends as null, so callers test for null rather than catch exceptions.
 * isNetworkAvailable checks the device's active connection separately; sendRequest does not call
 * it.
 */
package com.ellavio.mpos.managers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ellavio.mpos.WaiterPadApplication;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Talks to the back office: each request is posted as JSON to its operation under the service
 * URL (ServiceUrlManager), and the answer's body comes back as text.
 */
public class NetworkManager {
    private static NetworkManager instance;

    /**
     * 15000 ms gives 15 s to open the connection. READ_TIMEOUT_MS gives each read of the answer up
     * to 30 s, so a slow back office can hold the calling thread well beyond 45 s.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final Gson gson = new Gson();

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /**
     * Posts the Gson form of the request to {service URL}/{operation}. Returns the body of a 200
     * answer, or null when the back office cannot be reached or answers anything else.
     */
    public String sendRequest(RequestType type, Object request) {
        HttpURLConnection connection = null;
        try {
            // The service URL is read on every call, so a change in ServiceUrlManager takes effect
            // with the next request.
            URL url = new URL(ServiceUrlManager.getInstance().getServiceUrl() + "/" + type.getOperation());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The stream is closed before the status is asked for, so the whole JSON body is
                // sent first.
                out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, counts as a failure and gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("NetworkManager", type.getOperation() + ": HTTP " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the answer in 8192-byte chunks until read returns -1, so an answer of any
                // length is kept whole before it is decoded as UTF-8.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            Log.e("NetworkManager", type.getOperation() + ": no answer", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WaiterPadApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network, which counts as unavailable.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
