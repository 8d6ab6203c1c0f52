/*
 * Singleton that saves a Status into a private preferences file and later clears it, together with
 * savedAt in the shared ProcessDeathState. The first time no SharedHolder instance exists, its
 * constructor creates one with enabled set to false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Status;

public final class ProcessDeathHelper {

    public static final ProcessDeathHelper INSTANCE = new ProcessDeathHelper();

    public final ProcessDeathState state;

    public ProcessDeathHelper() {
        ProcessDeathState current = ProcessDeathState.INSTANCE;
        if (SharedHolder.instance == null) {
            SharedHolder holder = new SharedHolder((byte) 8, false);
            holder.enabled = false;
            SharedHolder.instance = holder;
        }
        state = current;

    }

    public static void saveStatus(Context context, Status status) {
        // saveStatus and clearStatus name the same preferences file, so the two names must stay in
        // step; commit writes synchronously.
        SharedPreferences prefs = context.getSharedPreferences(
                "com.google.firebase.auth.internal.ProcessDeathHelper", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("statusCode", status.a)
                .putString("statusMessage", status.b)
                .putLong("timestamp", System.currentTimeMillis())
                .commit();
    }

    public final void clearStatus(HostActivity activity) {
        ProcessDeathState.clearSaved(activity.getSharedPreferences(
                "com.google.firebase.auth.internal.ProcessDeathHelper", Context.MODE_PRIVATE));
        // Resetting savedAt to 0 goes with clearing the stored entries.
        state.savedAt = 0L;
    }

}
