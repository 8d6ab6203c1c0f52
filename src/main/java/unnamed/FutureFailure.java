/*
 * Wraps the throwable that made a future fail. The shared FAILURE instance covers failures while
 * finishing a future, and a null cause is rejected with a NullPointerException.
 */
package unnamed;

public final class FutureFailure {
   public static final FutureFailure FAILURE = new FutureFailure(new FailureCause("Failure occurred while trying to finish a future.", (byte)2));
   public final Throwable cause;

   public FutureFailure(Throwable cause) {
      if (cause == null) {
         throw null;
      } else {
         this.cause = cause;
      }
   }
}
