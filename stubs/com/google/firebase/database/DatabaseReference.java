// Stand-in for Firebase Realtime Database: a location in the in-memory tree; writes apply at once and complete on the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    /**
     * No check of the path's characters is made here, while the real reference rejects '.', '#',
     * '$', '[' and ']' with an exception.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, FirebaseDatabase.concat(path, FirebaseDatabase.split(pathString)));
    }

    /** A new child location whose key sorts after every key pushed before. */
    public DatabaseReference push() {
        return child(db.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap("", value), null);
    }

    public void setValue(Object value, CompletionListener listener) {
        write(Collections.singletonMap("", value), listener);
    }

    /** Each key is a path below this location ("a/b/c"); all are written together. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(update, null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        write(update, listener);
    }

    public Task<Void> removeValue() {
        return write(Collections.singletonMap("", null), null);
    }

    public void removeValue(CompletionListener listener) {
        write(Collections.singletonMap("", null), listener);
    }

    private Task<Void> write(Map<String, ?> values, CompletionListener listener) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        db.write(path, values, () -> {
            if (listener != null) listener.onComplete(null, this);
            source.setResult(null);
        });
        return source.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        // Only the path with a leading slash, for example "/a/b", while the real reference's
        // string is the full database URL.
        return "/" + String.join("/", path);
    }
}
