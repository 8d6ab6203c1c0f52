/*
 * Holds one pending callback whose assignment is made while holding its lock object.
 */
package unnamed;

public final class SynchronizedCallbackHolder {
    public final Object lock = new Object();
    public PendingCallback callback;
    public final void setCallback(
        PendingCallback callback) {
        synchronized (this.lock) {
            this.callback = callback;
        }
    }
}
