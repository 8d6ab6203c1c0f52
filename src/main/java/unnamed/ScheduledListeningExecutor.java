/*
 * Adds scheduling to Executor2 by wrapping each command in a task object and scheduling it on the
 * delegate executor. The returned ScheduledTaskFuture pairs that task with the delegate's future.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledListeningExecutor extends Executor2 implements ScheduledExecutorService {
   public final ScheduledExecutorService delegate;

   public ScheduledListeningExecutor(ScheduledExecutorService delegate) {
      super(delegate);
      this.delegate = delegate;
   }

   @Override
   public final ScheduledFuture schedule(Runnable command, long delay, TimeUnit unit) {
      // Executors.callable turns the Runnable into a Callable that returns null, so one-shot
      // runnables share the CallableTask path.
      CallableTask task = new CallableTask(Executors.callable(command, null));
      return new ScheduledTaskFuture(task, this.delegate.schedule(task, delay, unit));
   }

   @Override
   public final ScheduledFuture scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
      // Repeating schedules wrap the command in a RunnableTask instead, because a periodic run
      // produces no single result.
      RunnableTask task = new RunnableTask(command);
      return new ScheduledTaskFuture(task, this.delegate.scheduleAtFixedRate(task, initialDelay, period, unit));
   }

   @Override
   public final ScheduledFuture scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
      RunnableTask task = new RunnableTask(command);
      return new ScheduledTaskFuture(task, this.delegate.scheduleWithFixedDelay(task, initialDelay, delay, unit));
   }

   @Override
   public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit unit) {
      CallableTask task = new CallableTask(callable);
      return new ScheduledTaskFuture(task, this.delegate.schedule(task, delay, unit));
   }
}
