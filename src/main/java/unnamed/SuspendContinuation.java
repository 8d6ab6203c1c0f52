/*
 * Continuation for FileStreamTask.execute that keeps two output streams, a state number and the
 * latest result across suspensions. invokeSuspend stores the resumed value and calls execute again
 * with itself.
 */
package unnamed;

import java.io.FileOutputStream;

public final class SuspendContinuation extends ContinuationBase {
    public final FileStreamTask owner;
    public FileOutputStream firstStream;
    public FileOutputStream secondStream;
    public Object result;
    public int state;

    public SuspendContinuation(FileStreamTask owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // The sign bit flags that the call is being resumed.
        state |= Integer.MIN_VALUE;
        // Passing this continuation lets execute read the stored streams, state and result.
        return owner.execute(null, this);
    }
}
