/*
 * Continuation that stores its resume result and re-enters flow.emit, passing itself along.
 */
package unnamed;

public final class FlowEmitContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final EmittingCollector flow;
    public FlowEmitContinuation(EmittingCollector flow, Continuation3 continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit of label marks this as a resumed call before emit runs again.
        this.label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
