package com.ellavio.mpos.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the app writes them into file names (the log file's form, dd-MM-yyyy). */
public class DateUtils {

    /** Today, e.g. "16-12-2026". */
    public static String getCurrentDate() {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
    }
}
