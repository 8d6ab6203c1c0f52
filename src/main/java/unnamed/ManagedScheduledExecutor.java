/*
 * Runs scheduled work on one core thread from the given factory, sends any failure of a finished
 * task to the ErrorReporter, and on close shuts down and waits for termination.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ManagedScheduledExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {
    public final ErrorReporter errorReporter;

    public ManagedScheduledExecutor(ErrorReporter errorReporter, WorkerThreadFactory threadFactory) {
        super(1, threadFactory);
        this.errorReporter = errorReporter;
    }

    @Override
    public final void afterExecute(Runnable runnable, Throwable throwable) {
        Future future;
        super.afterExecute(runnable, throwable);
        // Tasks submitted through submit or schedule are wrapped in a Future that captures their
        // exception, so throwable is null and the cause must be read back through get; isDone
        // keeps get from blocking, and a cancelled task reports nothing.
        if (throwable == null && runnable instanceof Future && (future = (Future)runnable).isDone()) {
            try {
                future.get();
            }
            catch (InterruptedException interruptedException) {
                Thread.currentThread().interrupt();
            }
            catch (CancellationException cancellationException) {
            }
            catch (ExecutionException executionException) {
                throwable = executionException.getCause();
            }
        }
        if (throwable != null) {
            this.errorReporter.report(throwable);
        }
    }

    @Override
    public final void close() {
        if ((Object) this != ForkJoinPool.commonPool()) {
            boolean terminated = this.isTerminated();
            if (!terminated) {
                this.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // Waits in one-day slices until all tasks finish.
                        terminated = this.awaitTermination(1L, TimeUnit.DAYS);
                    }
                    catch (InterruptedException interruptedException) {
                        // The first interrupt escalates to shutdownNow but waiting continues; the
                        // interrupt flag is restored once termination is reached.
                        if (!interrupted) {
                            this.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
