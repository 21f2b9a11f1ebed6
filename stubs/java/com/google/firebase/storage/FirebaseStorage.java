// Stand-in for Firebase Storage (com.google.firebase:firebase-storage is not served): a plain local
// replacement, no cloud. The default bucket is a folder on this machine (system property
// firebase.storage.dir, default <java.io.tmpdir>/firebase-storage); only the members the app calls.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;
    private final File bucket;

    private FirebaseStorage(File bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("firebase.storage.dir",
                    new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath())));
        }
        return instance;
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
