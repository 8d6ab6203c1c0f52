/*
 * Returns the argument itself when it already is a FutureWrapper, otherwise wraps it in a new
 * FutureAdapter.
 */
package unnamed;

public abstract class FutureWrapper extends FutureCore {
   public static FutureWrapper cast(FutureValue future) {
      return future instanceof FutureWrapper ? (FutureWrapper)future : new FutureAdapter(future);
   }
}
