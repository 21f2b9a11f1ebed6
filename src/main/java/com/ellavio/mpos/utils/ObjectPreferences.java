package com.ellavio.mpos.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A small object cache kept in a preferences file: objects are stored as their Gson form.
 */
public class ObjectPreferences {
    private static ObjectPreferences instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private ObjectPreferences(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(name, mode);
    }

    public static synchronized ObjectPreferences getInstance(Context context, String name, int mode) {
        if (instance == null) {
            instance = new ObjectPreferences(context, name, mode);
        }
        return instance;
    }

    public void putObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    /** Null when nothing is stored under the key. */
    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }
}
