/*
 * Continuation used when a collecting flow's emit suspends. On resume it stores the result, sets
 * the label's high bit and calls collector.emit again with itself, so emit can pick up from its
 * saved state.
 */
package unnamed;

public final class SuspendContinuation3 extends ContinuationBase {
    public final CollectingFlow collector;
    public int label;
    public Object result;

    public SuspendContinuation3(CollectingFlow collector, Continuation3 completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
