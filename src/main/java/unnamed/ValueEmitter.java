/*
 * Suspending emitter: emit receives a value and the continuation to resume when it finishes.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueEmitter
{
    public abstract Object emit(Object obj, Continuation continuation);
}
