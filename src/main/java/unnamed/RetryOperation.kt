/*
 * Runs one suspendable call on source and packs its outcome with an attempt number, as a state
 * machine whose branch is picked by kind. Kind 0 calls source.h and returns a dj1, wrapping any
 * thrown error in tq1. Kind 1 calls source.j's te0 and returns an sy holding the result and its
 * hash. When value is true the number comes from source.c().a(); otherwise attempts is used as is.
 * value and result carry the flag and outcome across a suspension.
 */
package unnamed

class RetryOperation(
    source: n00,
    attempts: Int,
    resultContinuation: rv,
    val kind: Byte,
) : l82(2, resultContinuation), im0 {

    val attempts: Int
    val source: n00

    var label: Byte = 0
    var value: Boolean = false

    var result: Any? = null


    init {
        this.source = source
        this.attempts = attempts

    }

    /**
     * Both branches build a copy of the same kind, and the Boolean argument becomes value of the
     * new instance, so o must be a Boolean.
     */
    override fun create(o: Any?, c: rv): rv =
        when (kind) {
            0.toByte() -> {
                val v: RetryOperation = RetryOperation(source, attempts, c, 0)
                v.value = o as Boolean
                v
            }

            else -> {
                val v: RetryOperation = RetryOperation(source, attempts, c, 1)
                v.value = o as Boolean
                v
            }
        }


    override fun invoke(b: Any?, c: Any?): Any? {
        val a: Any = si2.a
        return (create(b as Boolean, c as rv) as RetryOperation).invokeSuspend(a)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val suspended = rw.COROUTINE_SUSPENDED
        var c: Boolean
        var e: Int = attempts
        var f: Any?

        when {
            // kind 0 wraps the result of source.h and turns a failure into tq1
            kind == 0.toByte() -> {
                var failure: Throwable? = null
                f = null

                when {
                    label.toInt() == 0 -> {
                        xa6.i(o)
                        c = value
                        try {
                            // value is rewritten before suspending so that label 1 can recover the
                            // flag.
                            value = c

                            label = 1
                            f = source.h(c, this)
                            if (f === suspended) {
                                return suspended
                            }
                        } catch (e1: Throwable) {
                            failure = e1
                        }
                    }

                    label.toInt() == 1 -> {
                        c = value
                        // Checking the resumed result inside try sends a failure delivered by
                        // resume down the same path as a thrown one.
                        try {
                            xa6.i(o)
                            f = o
                        } catch (e1: Throwable) {
                            failure = e1
                        }
                    }

                    label.toInt() == 2 -> {
                        c = value
                        // Resuming from source.c().a(): result holds the saved error and o the
                        // attempt number.
                        f = result as Throwable
                        xa6.i(o)
                        e = (o as Number).toInt()
                        return dj1(tq1(e, f), c)
                    }

                    else -> {
                        q3.p("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                }

                if (failure == null) {
                    return dj1(f as g52, c)
                }

                // The number is fetched only when the flag is set; otherwise e stays attempts, so
                // attempts 3 with false gives tq1(3, failure).
                if (c) {
                    val j: j32 = source.c()
                    result = failure
                    value = c
                    label = 2
                    val a: Any? = j.a()
                    if (a === suspended) {
                        return suspended
                    }

                    e = (a as Number).toInt()
                }

                return dj1(tq1(e, failure), c)
            }

            label.toInt() == 0 -> {
                xa6.i(o)
                c = value
                value = c

                label = 1

                f = (source.j.value as te0).a(vz(3, null), this)
                if (f === suspended) {
                    return suspended
                }
            }

            label.toInt() == 1 -> {
                c = value
                xa6.i(o)
                f = o
            }

            label.toInt() == 2 -> {
                f = result
                xa6.i(o)
                e = (o as Number).toInt()
                // A null result hashes to 0.
                return sy(f, f?.hashCode() ?: 0, e)
            }

            else -> {
                q3.p("call to \'resume\' before \'invoke\' with coroutine")
                return null
            }
        }

        if (c) {
            val j: j32 = source.c()
            result = f
            label = 2
            val a: Any? = j.a()
            if (a === suspended) {
                return suspended
            }

            e = (a as Number).toInt()
        }

        return sy(f, f?.hashCode() ?: 0, e)
    }
}
