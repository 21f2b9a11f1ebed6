package com.ellavio.mpos.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the language the user chose (setting selected_language) to a context's resources.
 */
public class LocaleHelper {
    private final Context context;

    public LocaleHelper(Context context) {
        this.context = context;
    }

    /** The context itself when no language is chosen; otherwise a context whose locale is that language. */
    public Context applyLocale(Context base) {
        Object stored = base.getSharedPreferences(Prefs.STORE, Context.MODE_PRIVATE).getAll().get("selected_language");
        String language = stored == null ? "" : stored.toString();
        if (language.isEmpty()) {
            return base;
        }
        Locale locale = new Locale(language.split("[_-]")[0].toLowerCase(Locale.ROOT));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
