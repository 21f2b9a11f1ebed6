package com.ellavio.mpos.utils;

import android.content.Context;

import java.io.File;

/**
 * Files the app writes for support (configuration dumps, logs), in its own files folder.
 */
public class FileCreator {

    /** The file "<package><suffix>" in the app's files folder; it is created by the first write. */
    public static File createDetailsFile(Context context, String suffix) {
        return new File(context.getFilesDir(), context.getPackageName() + suffix);
    }
}
