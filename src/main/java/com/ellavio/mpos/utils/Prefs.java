package com.ellavio.mpos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ellavio.mpos.WaiterPadApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's settings. Every setting is kept in one private store, written by the put... setters and
 * read by getDecryptedString, getString, getBoolean and getInt alike. getLegacyString, getAllLegacy and
 * removeLegacyEntry work on the store of earlier versions, whose entries Splash migrates.
 */
public class Prefs {
    static final String STORE = "mPos_settings";
    private static final String LIST_SEPARATOR = "\u001F";

    private static SharedPreferences store() {
        return WaiterPadApplication.getAppContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences legacyStore() {
        return PreferenceManager.getDefaultSharedPreferences(WaiterPadApplication.getAppContext());
    }

    public static SharedPreferences.Editor edit() {
        return store().edit();
    }

    public static void putString(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        store().edit().putLong(key, value).apply();
    }

    public static void putStringList(String key, List<String> values) {
        putString(key, String.join(LIST_SEPARATOR, values));
    }

    /** Never null: an unset setting reads as "". */
    public static String getDecryptedString(String key) {
        return getDecryptedStringOrDefault(key, "");
    }

    public static String getDecryptedStringOrDefault(String key, String defaultValue) {
        Object value = store().getAll().get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static String getString(String key) {
        return getDecryptedString(key);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return getDecryptedStringOrDefault(key, defaultValue);
    }

    public static List<String> getStringList(String key) {
        String joined = getDecryptedString(key);
        return joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(LIST_SEPARATOR)));
    }

    public static boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public static int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public static boolean contains(String key) {
        return store().contains(key);
    }

    /** True when the setting is stored and, for text, not empty. */
    public static boolean hasValue(String key) {
        return contains(key) && !getDecryptedString(key).isEmpty();
    }

    public static void removeEntry(String key) {
        store().edit().remove(key).apply();
    }

    public static String getLegacyString(String key) {
        String value = legacyStore().getString(key, "");
        return value == null ? "" : value;
    }

    public static Map<String, ?> getAllLegacy() {
        return legacyStore().getAll();
    }

    public static void removeLegacyEntry(String key) {
        legacyStore().edit().remove(key).apply();
    }

    /** The name of the entry under which the earlier versions kept their own key; it is not migrated. */
    public static String deriveKeyName(Context context) throws Exception {
        return context.getPackageName() + ".key";
    }
}
