// Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): the copy into the local bucket is
// done when the task is made; a success listener added afterwards hears of a successful copy at once.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask {

    /** What a finished upload reports. */
    public static class TaskSnapshot {
    }

    private final boolean successful;

    private UploadTask(boolean successful) {
        this.successful = successful;
    }

    static UploadTask copy(File source, File target) {
        try {
            File folder = target.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(true);
        } catch (IOException | RuntimeException e) {
            return new UploadTask(false);
        }
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (successful) {
            listener.onSuccess(new TaskSnapshot());
        }
        return this;
    }
}
