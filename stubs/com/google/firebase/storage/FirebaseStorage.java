// Stand-in for Firebase Storage: files kept as bytes by path, in memory.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Files live only in this process's memory, copied in and out, and nothing outlasts the process.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final Map<String, byte[]> files = new HashMap<>();

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    synchronized void put(String path, byte[] bytes) {
        files.put(path, bytes.clone());
    }

    synchronized byte[] get(String path) {
        byte[] bytes = files.get(path);
        return bytes == null ? null : bytes.clone();
    }
}
