/*
 * Collects upstream into the given collector, then hands that collector, wrapped with the current
 * context, to transform. If upstream throws, the error goes through rf2.g with transform and is
 * then rethrown.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class TransformingCollector(
    val upstream: bh0,
    val transform: jm0
) : bh0 {

    override suspend fun collect(e: ch0) {
        try {
            upstream.collect(e)
        } catch (t: Throwable) {
            // on failure the transform runs with the error, then the error is rethrown
            val thrower = gb2(t)
            suspendCoroutineUninterceptedOrReturn<Any?> { cont -> rf2.g(thrower, transform, t, cont) }
            throw t
        }
        val wrapped = fx1(e, coroutineContext)
        try {
            suspendCoroutineUninterceptedOrReturn<Any?> { cont -> transform.invoke(wrapped, null, cont) }
        } finally {
            // Released in finally, so it also happens when transform throws.
            wrapped.releaseIntercepted()
        }
    }
}
