/*
 * Runs a suspend action against a ScopedEmitter built over the delegate and the current coroutine
 * context, releasing intercepted state on both normal and exceptional exit before rethrowing any
 * failure.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class CatchingCollector(
    val delegate: ValueEmitter,
    val action: suspend (ValueEmitter) -> Unit,
) : ValueEmitter by delegate {
    suspend fun collectSafely() {
        val fx = ScopedEmitter(delegate, coroutineContext)
        try {
            action(fx)
        } catch (e: Throwable) {
            fx.releaseIntercepted()
            throw e
        }
        fx.releaseIntercepted()
        val downstream = delegate
        // Chained CatchingCollector delegates are collected in turn, one nested call per level.
        if (downstream is CatchingCollector) {
            downstream.collectSafely()
        }
    }
}
