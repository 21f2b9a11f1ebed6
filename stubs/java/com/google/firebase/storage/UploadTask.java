// Stand-in for Firebase Storage's UploadTask (see FirebaseStorage): the copy into the local bucket is
// done when the task is made; listeners added afterwards hear of its success or failure at once.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask {

    /** What a finished upload reports: the bytes sent. */
    public static class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }
    }

    private final TaskSnapshot result;
    private final Exception error;

    private UploadTask(TaskSnapshot result, Exception error) {
        this.result = result;
        this.error = error;
    }

    static UploadTask copy(File source, File target) {
        try {
            File folder = target.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(new TaskSnapshot(target.length()), null);
        } catch (IOException | RuntimeException e) {
            return new UploadTask(null, e);
        }
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (error == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (error != null) {
            listener.onFailure(error);
        }
        return this;
    }
}
