/*
 * Keeps a lazily built preferences store, a set of tags, an executor, a clock and a context.
 * runIfUnlocked submits UnlockTask to the executor only when the tag set is non-empty and the user
 * is unlocked.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class UnlockAwareTaskRunner implements Provider2, Lifecycle {
    public final LazyHolder lazyStore;
    public final Set tags;
    public final Executor executor;
    public final Clock provider;
    public final Context context;

    public UnlockAwareTaskRunner(Context context, String name, Set tags, Clock clock, Executor executor) {
        // LazyHolder defers creating the PreferencesProvider for this name until it is first used.
        LazyHolder holder = new LazyHolder(new PreferencesProvider(context, name, (byte) 0));
        this.lazyStore = holder;
        this.tags = tags;
        this.executor = executor;
        this.provider = clock;
        this.context = context;
    }

    public final void runIfUnlocked() {
        // An empty tag set or a locked user produces only an already-completed null Task, which is
        // discarded, so no work is scheduled.
        if (this.tags.size() <= 0) {
            Tasks.forResult(null);
        } else if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {
            Tasks.forResult(null);
        } else {
            Tasks.call(this.executor, new UnlockTask(this, (byte) 1));
        }
    }
}
