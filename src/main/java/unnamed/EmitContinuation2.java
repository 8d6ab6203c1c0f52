/*
 * Resumes a suspended emit: invokeSuspend stores the resumed value, sets the top bit of label, and
 * calls emit on the collector again with this object as the continuation.
 */
package unnamed;

public final class EmitContinuation2 extends ContinuationBase
{

    public EmitContinuation2(FlowEmitter emitter, Continuation3 continuation)
    {
        super(continuation);
        collector = emitter;
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        result = obj;
        label = label | 0x80000000;
        return collector.emit(null, this);
    }

    public Object result;
    public FlowEmitter source;
    public int label;
    public Object pending;
    public final FlowEmitter collector;
}
