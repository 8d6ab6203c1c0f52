/*
 * Interface whose single collect method takes an emitter and a Kotlin coroutine continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Collector {
    Object collect(ValueEmitter emitter, Continuation continuation);
}
