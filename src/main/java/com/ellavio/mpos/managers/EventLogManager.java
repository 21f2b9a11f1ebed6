package com.ellavio.mpos.managers;

import android.content.Context;

import com.ellavio.mpos.utils.FileCreator;
import com.ellavio.mpos.utils.Utils;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's event log: one line per event (4 screen opened, 5 screen closed, 6 common settings
 * applied, 8 login details, 9/10 fragment view created/destroyed) in the day's app-tracing file
 * (FileCreator, "_app_tracing.txt"), which UploadFirebaseFilesManager uploads.
 */
public class EventLogManager {
    private static EventLogManager instance;
    private final Context context;

    private EventLogManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventLogManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogManager(context);
        }
        return instance;
    }

    public synchronized void log(int code, String message) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        try (FileWriter writer = new FileWriter(FileCreator.createDetailsFile(context, "_app_tracing.txt"), true)) {
            writer.write(time + " " + code + " " + message + "\n");
        } catch (IOException e) {
            Utils.logError("event log", e);
        }
    }
}
