// Stand-in for Firebase Storage: a path in the in-memory store; uploads and downloads finish at once, their listeners run on the main looper.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;   // "a/b/c", "" for the root

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(part);
        }
        return new StorageReference(storage, joined.toString());
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public UploadTask putBytes(byte[] bytes) {
        storage.put(path, bytes);
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** Fails when nothing is stored here or it is larger than the limit. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = storage.get(path);
        if (bytes == null) {
            return Tasks.forException(new FirebaseException("Object does not exist at location."));
        }
        if (bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new FirebaseException("the maximum allowed buffer size was exceeded."));
        }
        return Tasks.forResult(bytes);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "gs://storage" + getPath();
    }
}
