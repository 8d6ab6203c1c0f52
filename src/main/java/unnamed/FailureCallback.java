/*
 * Routes a task failure by kind: kind 0 passes the exception to a StreamLoader's fail, and any
 * other kind sets it on a TaskCompletionSource. The target must have the type its kind expects, or
 * the cast throws.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class FailureCallback
        implements OnFailureListener {
    public final byte kind;
    public final Object target;

    public FailureCallback(Object object, byte b) {
        kind = b;
        target = object;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.kind) {
            default: {
                ((TaskCompletionSource)this.target).setException(e);
                return;
            }
            case 0:
                ((StreamLoader)this.target).fail(e);
                return;
        }
    }
}
