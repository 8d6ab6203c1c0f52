/*
 * Starts a load when constructed. The store loads the persister's key with its fetcher,
 * FetchCallback is applied on the persister's executor, and exceptions are caught into
 * FetchErrorHandler. The resulting future is kept in future. As a StateListener it records a new
 * timestamp on a true transition and, once started, pushes a copy to every queued listener target.
 * DEFAULT uses the no-argument constructor, so no load runs and its future is an ImmediateResult.
 */
package unnamed;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class RefreshTask implements StateListener {
    public static final RefreshTask DEFAULT;
    public Object future;
    public Object lastUpdated;
    public Object persister;
    public boolean started = false;
    public boolean finished = false;

    public RefreshTask(final DataAccess dao, final StoreHolder store, final Persister persister) {
        this.persister = persister;
        final RequestKey k = persister.key;
        final Fetcher fetcher = persister.fetcher;
        final FutureResult s = ((Store) store.store).load(k, fetcher, null);
        final FetchCallback callback = new FetchCallback(this, store, dao, persister, (byte) 6);
        final Executor mInstance = persister.executor;
        // FutureUtils.transform and FutureUtils.catching both run on persister.executor. Exception
        // is the type caught, and the combined result is stored in future.
        this.future = FutureUtils.catching(FutureUtils.transform(s, callback, mInstance), Exception.class,
                new FetchErrorHandler(this, store), mInstance);
    }

    @Override
    public void onStateChanged(final boolean flag) {
        // Only a true that follows a non-true state does work. finished is always set to flag at
        // the end, so true,true runs once and true,false,true runs twice.
        if (!finished && flag) {
            final Date date = new Date();
            final Date lastUpdated = (Date) this.lastUpdated;
            // The timestamp only moves forward. If the clock reads earlier than lastUpdated,
            // nothing is updated or pushed.
            if (lastUpdated == null || date.after(lastUpdated)) {
                this.lastUpdated = date;
                if (this.started) {
                    // Iterates over an unmodifiable view of ItemStore's queue, so the loop cannot
                    // change it.
                    final Iterator iterator = Collections.unmodifiableCollection(ItemStore.INSTANCE.queue).iterator();
                    while (iterator.hasNext()) {
                        final ListenerInfo listenerInfo = (ListenerInfo) iterator.next();
                        final UpdateTarget target = listenerInfo.target;
                        final Date lastUpdated2 = (Date) this.lastUpdated;
                        Date copy = null;
                        if (lastUpdated2 != null) {
                            // Each target gets its own clone, so changes a target makes to its
                            // Date do not reach this.lastUpdated or other targets.
                            copy = (Date) lastUpdated2.clone();
                        }
                        target.setLastUpdated(copy);
                    }
                }
            }
        }
        finished = flag;
    }

    static {
        ImmediateResult placeholder = new ImmediateResult((byte) 1);
        // Built with the no-argument constructor, so persister stays null and no load is started.
        RefreshTask task = new RefreshTask();
        task.future = placeholder;
        DEFAULT = task;
    }

    public RefreshTask() {
    }
}
