/*
 * Handles SQLite corruption reports by finding the matching connection wrapper and logging its
 * path. If the database is still open, it closes the connection and then deletes each attached
 * file, or only the main file when the attachment list could not be read.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final TaggedPayload callback;
    public final DbConnection[] connections;

    public CorruptionHandler(TaggedPayload callback, DbConnection[] connections) {
        this.callback = callback;
        this.connections = connections;
    }

    @Override
    public final void onCorruption(SQLiteDatabase sQLiteDatabase) {
        DbConnection mDbRef = ConnectionPool.findConnection(this.connections, sQLiteDatabase);
        // Throws NullPointerException here if no callback was given.
        this.callback.getClass();
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + mDbRef.database.getPath());
        SQLiteDatabase db = mDbRef.database;
        // A closed database cannot list its attachments, so only its own path is deleted.
        if (!db.isOpen()) {
            TaggedPayload.deleteDatabaseFile(db.getPath());
            return;
        }
        List<Pair<String, String>> attachedDbs = null;
        try {
            try {
                attachedDbs = db.getAttachedDbs();
            } catch (SQLiteException unused) {
            }
            try {
                mDbRef.close();
            } catch (IOException e) {
            }
        } finally {
            // Deletion runs in finally, so files are removed even if closing throws an unchecked
            // exception; a failed listing leaves attachedDbs null and falls back to the main path.
            if (attachedDbs != null) {
                for (Pair pair : attachedDbs) {
                    TaggedPayload.deleteDatabaseFile((String) pair.second);
                }
            } else {
                TaggedPayload.deleteDatabaseFile(db.getPath());
            }
        }
    }
}
