/*
 * Runs one of two coroutine bodies as a resumable state machine, chosen by kind at construction.
 * Kind 0 collects the flow held in source into the collector held in target. Kind 1 repeatedly
 * takes one element from the queue in channel.d and hands it to the callback in channel.c, until
 * the counter in channel.e reaches zero. label records where to continue after a suspension. In
 * kind 1, source keeps the callback alive across a suspended receive. invoke always goes through
 * create, so each run starts from a fresh instance at label 0.
 */
package unnamed

import sun.misc.Unsafe

class ChannelDrainer : l82, im0 {
    /**
     * Resume point. Kind 0 uses 0 to 4 and kind 1 uses 0 to 2; any other value reaches the
     * resume-before-invoke error.
     */
    var label: Byte = 0
    /**
     * Fixed at construction: 0 for the flow constructor and 1 for the channel one. create and
     * invokeSuspend treat every non-zero value like 1.
     */
    val kind: Byte
    /**
     * For kind 0 this is the flow. For kind 1 it is the pending callback, set before each receive
     * and cleared once the element is handed over.
     */
    var source: Any? = null
    val target: Any?

    constructor(source: bh0, target: o22, rv1: rv) : super(2, rv1) {
        kind = 0
        this.source = source
        this.target = target
    }

    constructor(channel: r02, rv1: rv) : super(2, rv1) {
        kind = 1
        target = channel
    }

    /**
     * Copies the constructor arguments into a new instance bound to rv1; o is ignored.
     */
    override fun create(o: Any?, rv1: rv): rv =
        when (kind) {
            0.toByte() -> ChannelDrainer(source as bh0, target as o22, rv1)
            else -> ChannelDrainer(target as r02, rv1)
        }

    /**
     * bc must be a qw and cs an rv; the new instance starts at label 0 with si2.a as its first
     * result.
     */
    override fun invoke(bc: Any?, cs: Any?): Any? =
        (create(bc as qw, cs as rv) as ChannelDrainer).invokeSuspend(si2.a)

    override fun invokeSuspend(result: Any?): Any? {
        val unit: Any = si2.a
        val suspended = rw.COROUTINE_SUSPENDED
        when (kind) {
            0.toByte() -> {
                val flow = source as bh0
                val collector = target as o22
                return when (label.toInt()) {
                    0 -> {
                        xa6.i(result)
                        label = 1
                        // label is set before collect, so a later resume lands in branch 1; a
                        // direct return finishes at once with si2.a.
                        if (flow.collect(collector, this) != suspended) return unit
                        suspended
                    }

                    1 -> {
                        xa6.i(result)
                        unit
                    }

                    2 -> {
                        xa6.i(result)
                        // Same collect as label 0, but a resume after it lands in branch 3.
                        label = 3
                        if (flow.collect(collector, this) != suspended) return unit
                        suspended
                    }

                    3, 4 -> {
                        xa6.i(result)
                        unit
                    }

                    else -> {
                        q3.p("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                }
            }

            else -> {
                val channel = target as r02
                when (label.toInt()) {
                    0 -> {
                        xa6.i(result)
                        // The counter must start positive; zero or less fails the check and
                        // returns null without draining anything.
                        if ((channel.e as qd).a.get() <= 0) {
                            q3.p("Check failed.")
                            return null
                        }
                    }

                    // Reached when a receive suspended: result is the received element, and it
                    // goes to the callback saved in source before suspending.
                    1 -> {
                        val doNext: im0 = source as jo
                        xa6.i(result)
                        // source is cleared and label moved to 2 before the call, so a suspension
                        // inside the callback resumes at the decrement rather than delivering the
                        // element again.
                        source = null
                        label = 2
                        if (doNext.invoke(result, this) === suspended) return suspended
                        if ((channel.e as qd).a.decrementAndGet() == 0) {
                            return unit
                        }
                    }

                    2 -> {
                        xa6.i(result)
                        // The callback finished after suspending, so this counts the element; for
                        // example, a counter starting at 3 ends the drain after the third element.
                        if ((channel.e as qd).a.decrementAndGet() == 0) {
                            return unit
                        }
                    }

                    else -> {
                        q3.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Each round receives one element and delivers it. The loop exits only by
                // returning or by throwing the exception from queue.o().
                drain@ while (true) {
                    ko0.f((channel.b as qw).coroutineContext)
                    val doNext: im0 = channel.c as jo
                    val queue = channel.d as wk
                    // Saving the callback and label 1 first means a suspended receive resumes in
                    // branch 1 with the element.
                    source = doNext
                    label = 1
                    // inlined receive on the queue: take a ready cell, else suspend on it
                    val receivers = wk.c
                    val unsafe: Unsafe = cd.a
                    val segmentOffset = wk.D
                    var segment = unsafe.getObjectVolatile(queue, segmentOffset) as oo
                    while (!queue.v()) {
                        // Each attempt claims a new position and splits it into a segment id and a
                        // slot; with a segment size of 32, position 70 is segment 2, slot 6.
                        val position = receivers.getAndIncrement(queue)
                        val segmentSize = yk.b
                        val segmentId = position / segmentSize
                        val index = (position % segmentSize).toInt()
                        if (segment.d != segmentId) {
                            // When the cached segment has another id, queue.k looks up the right
                            // one; null means retry with a fresh position.
                            segment = queue.k(segmentId, segment) ?: continue
                        }
                        // Without a waiter, H returns the element, yk.o for a slot to skip, yk.n
                        // when the receiver must wait, or yk.m, which is treated as an error here.
                        var element: Any? = queue.H(segment, index, position, null)
                        if (element !== yk.m) {
                            if (element === yk.o) {
                                // segment.b() is called only for positions below queue.r(); then
                                // another position is tried.
                                if (position < queue.r()) {
                                    segment.b()
                                }
                                continue
                            }
                            if (element === yk.n) {
                                // Waiting needs a continuation, so H is retried with it; when the
                                // slot accepts the waiter, cont.b records the segment and index.
                                val cont = x00.v(wy.e(this))
                                try {
                                    val attempt = queue.H(segment, index, position, cont)
                                    if (attempt === yk.m) {
                                        cont.b(segment, index)
                                    } else if (attempt === yk.o) {
                                        if (position < queue.r()) {
                                            segment.b()
                                        }
                                        var retrySegment = cd.a.getObjectVolatile(queue, segmentOffset) as oo
                                        while (true) {
                                            if (queue.v()) {
                                                val e = queue.o()
                                                cont.resumeWith(lv1(e))
                                                break
                                            }
                                            val retryPosition = receivers.getAndIncrement(queue)
                                            val retrySize = yk.b
                                            val retryId = retryPosition / retrySize
                                            val retryIndex = (retryPosition % retrySize).toInt()
                                            val found: oo
                                            if (retrySegment.d != retryId) {
                                                found = queue.k(retryId, retrySegment) ?: continue
                                            } else {
                                                found = retrySegment
                                            }
                                            val retried = queue.H(found, retryIndex, retryPosition, cont)
                                            if (retried === yk.m) {
                                                cont.b(found, retryIndex)
                                                break
                                            }
                                            if (retried === yk.o) {
                                                if (retryPosition < queue.r()) {
                                                    found.b()
                                                }
                                                retrySegment = found
                                                continue
                                            }
                                            // A waiter is already supplied here, so yk.n cannot be
                                            // accepted a second time.
                                            if (retried === yk.n) {
                                                throw IllegalStateException("unexpected")
                                            }
                                            // An element found directly resumes cont with it,
                                            // after segment.b().
                                            found.b()
                                            cont.A(retried, null)
                                            break
                                        }
                                    } else {
                                        segment.b()
                                        cont.A(attempt, null)
                                    }
                                } catch (e: Throwable) {
                                    // cont.z() runs on any exception before it is rethrown.
                                    cont.z()
                                    throw e
                                }
                                // cont.q() yields either the element already delivered or
                                // COROUTINE_SUSPENDED.
                                element = cont.q()
                            } else {
                                segment.b()
                            }
                            // On suspension, the state saved at label 1 carries the rest of the
                            // round.
                            if (element === suspended) return suspended
                            source = null
                            label = 2
                            // Same hand-off as branch 1, for an element that arrived without
                            // suspending.
                            if (doNext.invoke(element, this) === suspended) return suspended
                            if ((channel.e as qd).a.decrementAndGet() == 0) {
                                return unit
                            }
                            continue@drain
                        }
                        q3.p("unexpected")
                        return null
                    }
                    // Once queue.v() is true the receive gives up, and the exception from
                    // queue.o() ends the drain.
                    val e = queue.o()
                    u42.a
                    throw e
                }
            }
        }
    }
}
