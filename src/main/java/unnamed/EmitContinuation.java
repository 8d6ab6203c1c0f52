/*
 * Continuation frame for a suspended emit: invokeSuspend stores the resumed result, sets the top
 * bit of label, and calls collector.emit again with a null value and itself.
 */
package unnamed;

public final class EmitContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final Emitter collector;

    public EmitContinuation(final Emitter flowCollector, final Continuation3 owner) {
        super(owner);
        this.collector = flowCollector;
    }

    @Override // unnamed.ContinuationBase
	public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
