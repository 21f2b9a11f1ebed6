package com.ellavio.mpos.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

/**
 * Files the app writes for support (configuration dumps, logs), in its own files folder.
 */
public class FileCreator {

    /**
     * The day's file "<date>_<ANDROID_ID><suffix>" in the folder "App Details" of the app's documents,
     * where UploadFirebaseFilesManager uploads them from; it is created by the first write.
     */
    public static File createDetailsFile(Context context, String suffix) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "App Details");
        folder.mkdirs();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new File(folder, DateUtils.getCurrentDate() + "_" + androidId + suffix);
    }
}
