/*
 * Scheduled thread pool that can be closed in try-with-resources: closing shuts it down and blocks
 * until it terminates, switching to an immediate shutdown if the waiting thread is interrupted.
 */
package unnamed;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class AwaitingExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {
    public AwaitingExecutor(int poolSize, ThreadFactory threadFactory) {
        super(poolSize, threadFactory);
    }
    @Override
    public final void close() {
        // The common pool is left alone, and a pool that has already terminated needs no work.
        if((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
            boolean isTerminated = this.isTerminated();
            if(!isTerminated) {
                this.shutdown();
                int wasInterrupted = 0;
                // Waits in one-day slices until termination. The first interrupt triggers
                // shutdownNow, and later interrupts are ignored while waiting continues.
                while(!isTerminated) {
                    try {
                        isTerminated = this.awaitTermination(1L, TimeUnit.DAYS);
                    }
                    catch(InterruptedException ignored) {
                        if(wasInterrupted == 0) {
                            this.shutdownNow();
                            wasInterrupted = 1;
                        }
                    }
                }
                // Catching InterruptedException cleared the thread's interrupt flag, so it is set
                // again here for the caller.
                if(wasInterrupted != 0) {
                    Thread currentThread = Thread.currentThread();
                    currentThread.interrupt();
                }
            }
        }
    }
}
