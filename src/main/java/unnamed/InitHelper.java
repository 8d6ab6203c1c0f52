/*
 * Does one-time setup. The first init call stores the callback, delegate and context, and reads
 * the minimum and maximum intervals from the config registry. Later calls return at once and
 * change nothing.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InitHelper {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * These stay at -1 until init has run.
     */
    public long minIntervalMs = -1L;
    public long maxIntervalMs = -1L;
    public Executor2 callback;
    public Context appContext;
    public Config delegate;

    public final void init(Executor2 callback, Config delegate, Context context) {
        // getAndSet is atomic, so only one of several concurrent callers gets false and goes on.
        boolean already = initialized.getAndSet(true);
        if (already) {
            return;
        }

        this.callback = callback;
        this.delegate = delegate;

        ConfigKey minIntervalKey = ConfigKeys.MIN_INTERVAL_KEY;
        ConfigRegistry registry = ConfigRegistry.instance;
        Long minIntervalValue = (Long) registry.values.get(minIntervalKey);
        // Unboxing throws NullPointerException if the registry holds no value for this key.
        minIntervalMs = minIntervalValue;

        ConfigKey maxIntervalKey = ConfigKeys.MAX_INTERVAL_KEY;
        Long maxIntervalValue = (Long) registry.values.get(maxIntervalKey);
        maxIntervalMs = maxIntervalValue;

        appContext = context;
    }
}
