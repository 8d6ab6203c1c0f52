/*
 * Holds state for a suspending call into SuspendingSource across suspension; resuming re-enters
 * owner.execute with this object.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {
    public Object result;
    public int suspendFlags;

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Sets the highest bit of suspendFlags and keeps the lower bits as they were.
        this.suspendFlags |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }

    public FrameState frame;
    public long index;
    public String tag;
    public final SuspendingSource owner;

    public SuspendContinuation2(SuspendingSource owner, ContinuationBase continuation1) {
        super(continuation1);
        this.owner = owner;
    }
}
