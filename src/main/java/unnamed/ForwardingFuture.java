/*
 * Presents a FutureValue as a ListenableFutureBase by passing each overridden call straight to the
 * delegate. Listeners, cancellation, results and completion state therefore all live in the
 * delegate, and this wrapper keeps no state of its own.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingFuture extends ListenableFutureBase {

   public final FutureValue delegate;

   public ForwardingFuture(FutureValue delegate) {
      super();
      this.delegate = delegate;
   }

   @Override
   public final void addListener(Runnable listener, Executor executor) {
      delegate.addListener(listener, executor);
   }

   @Override
   public final boolean cancel(boolean mayInterrupt) {
      return delegate.cancel(mayInterrupt);
   }

   @Override
   public final Object get() throws InterruptedException, ExecutionException {
      // Blocks exactly as the delegate does, and its exceptions pass through unchanged.
      return delegate.get();
   }

   @Override
   public final boolean isCancelled() {
      return delegate.isCancelled();
   }

   @Override
   public final boolean isDone() {
      return delegate.isDone();
   }

   @Override
   public final String toString() {
      // Returns the delegate's text, so log output cannot tell the wrapper from what it wraps.
      return this.delegate.toString();
   }

   @Override
   public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return delegate.get(timeout, unit);
   }

}
