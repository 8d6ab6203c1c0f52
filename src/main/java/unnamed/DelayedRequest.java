/*
 * Pairs a pending request with its callback and an absolute deadline, computed as elapsedRealtime
 * at construction plus the timeout in milliseconds.
 */
package unnamed;

import android.os.SystemClock;

public final class DelayedRequest {
    public final FutureValue request;
    public final RequestCallback callback;
    public final long deadlineMillis;

    public DelayedRequest(FutureValue request, long timeout, RequestCallback callback) {
        this.request = request;
        this.callback = callback;
        // Throws NullPointerException immediately if the callback is null.
        this.callback.getClass();
        this.deadlineMillis = SystemClock.elapsedRealtime() + timeout;
    }
}
