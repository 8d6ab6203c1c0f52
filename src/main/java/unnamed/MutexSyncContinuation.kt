/*
 * Runs one sync pass. A holder is seeded from the scope's snapshot, and each queued action runs
 * once through a shared SyncHandle. The handle is then marked done while the mutex is held, and a
 * SyncState is built from the latest value, its hash and the scope's counter.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex

class MutexSyncContinuation(
    @JvmField val scope: SyncSource,
    @JvmField val source: PendingActions
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(): SyncState {
        val mutex: Mutex = SimpleMutex()
        val done = BooleanHolder()
        val latest = ValueHolder()
        latest.value = (scope.snapshot(true) as SyncState).value
        val handle = SyncHandle(mutex, done, latest, scope)
        // Queued actions run once against the handle, then the queue is dropped
        val actions = source.actions as List<*>?
        if (actions != null) {
            for (action in actions) {
                (action as suspend (SyncHandle) -> Any?).invoke(handle)
            }
        }
        source.actions = null
        (mutex as SimpleMutex).acquire()
        try {
            done.value = true
        } finally {
            mutex.release(null)
        }
        val value = latest.value
        // A null latest value gives a hash of 0.
        val hash = if (value != null) value.hashCode() else 0
        val count = (scope.counter().count() as Number).toInt()
        return SyncState(value, hash, count)
    }
}
