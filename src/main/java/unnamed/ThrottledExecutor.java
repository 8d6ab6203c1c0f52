/*
 * Caps how many queued tasks are handed to the delegate executor at once to the permits of a fair
 * semaphore of size n; execute queues the task and then dispatches while permits remain.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

public final class ThrottledExecutor implements Executor {
    public final LinkedBlockingQueue queue;

    public final Executor delegate;

    public final Semaphore semaphore;

    public ThrottledExecutor(Executor executor, int n) {
        this.queue = new LinkedBlockingQueue();
        if (n <= 0) {
            Logger2.fail("concurrency must be positive.");
            throw null;
        }
        this.delegate = executor;
        this.semaphore = new Semaphore(n, true);
    }

    public final void drainQueue() {
        Semaphore semaphore;
        while (true) {
            // Each dispatched task keeps its permit; with none free the task stays queued.
            if (!(semaphore = this.semaphore).tryAcquire()) {
                return;
            }
            Runnable runnable = (Runnable)this.queue.poll();
            // The permit taken for an empty queue is returned at the end.
            if (runnable == null) break;
            DispatchRunnable task = new DispatchRunnable(this, runnable, (byte)15);
            this.delegate.execute((Runnable)task);
        }
        semaphore.release();
    }

    @Override
    public final void execute(Runnable runnable) {
        this.queue.offer((Object)runnable);
        this.drainQueue();
    }
}
