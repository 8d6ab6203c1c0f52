/*
 * Wraps an ExecContext together with a Throwable and forwards every context operation unchanged to
 * the wrapped context.
 */
package unnamed;

public final class ContextWithException implements ExecContext {
   public final ExecContext context;
   /**
    * Stored here, but none of the four forwarding methods reads it.
    */
   public final Throwable exception;

   public ContextWithException(ExecContext context, Throwable exception) {
      this.context = context;
      this.exception = exception;
   }

   @Override
   public final Object fold(Object initial, FoldOperation operation) {
      return this.context.fold(initial, operation);
   }

   @Override
   public final ExecContextElement get(ExecContextKey key) {
      return this.context.get(key);
   }

   @Override
   public final ExecContext minusKey(ExecContextKey key) {
      return this.context.minusKey(key);
   }

   @Override
   public final ExecContext plus(ExecContext other) {
      return this.context.plus(other);
   }
}
