/*
 * Collects an upstream collector into an emitter along one of three paths chosen by kind, each
 * casting the untyped handler to its expected function shape. Kind 0 passes a caught upstream
 * failure to the handler; kind 1 forwards through a ForwardingEmitter; other kinds forward through
 * a ForwardingHandler.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class CollectingFlow(
    val upstream: Collector,
    val handler: Function<*>,
    val kind: Byte,
) : Collector {
    override suspend fun collect(collector: ValueEmitter) {
        when (kind.toInt()) {
            0 -> {
                // Collects upstream and hands a caught failure to the handler
                val e =
                    CatchSupport.collectCatching(upstream, collector) ?: return
                @Suppress("UNCHECKED_CAST")
                val h =
                    handler as suspend (ValueEmitter, Throwable) -> Unit
                h.invoke(collector, e)
            }
            1 -> {
                // A new HoldState is made per collect call, so separate collections share none.
                val hs = HoldState()
                (upstream as CollectingFlow).collect(
                    ForwardingEmitter(hs, collector, handler as EmitterFunction, 0),
                )
            }
            else -> {
                val src = upstream as SourceFlow
                val d = ForwardingHandler(handler as HandlerFunction, collector, 2)
                try {
                    src.collect(d)
                } catch (e: CollectAbortedException) {
                    // Only an abort raised for this collector ends the collection quietly
                    if (e.owner !== d) throw e
                    // After its own abort, the context still goes through JobChecks before collect
                    // returns normally.
                    JobChecks.ensureActive(coroutineContext)
                }
            }
        }
    }
}
