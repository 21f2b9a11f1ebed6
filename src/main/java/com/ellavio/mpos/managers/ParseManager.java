package com.ellavio.mpos.managers;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns a back-office answer into the response object of its operation.
 */
public class ParseManager {

    private static final Gson gson = new Gson();

    /**
     * Returns null when there is no answer (json null, as NetworkManager gives on failure), when
     * the operation has no response class, or when the answer is not JSON of that class.
     */
    public static Object parse(RequestType type, String json) {
        if (json == null || type.getResponseClass() == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type.getResponseClass());
        } catch (JsonParseException e) {
            Log.e("ParseManager", type.getOperation() + ": unreadable answer", e);
            return null;
        }
    }
}
