// Stand-in for Firebase Storage's StorageReference (see FirebaseStorage): a path in the local bucket folder.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {

    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The reference below this one, e.g. child("mPOS/1001/file.txt"). */
    public StorageReference child(String pathString) {
        return new StorageReference(bucket, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Copies the local file (a file: Uri) to this path of the bucket. */
    public UploadTask putFile(Uri uri) {
        return UploadTask.copy(new File(uri.getPath()), new File(bucket, path));
    }
}
