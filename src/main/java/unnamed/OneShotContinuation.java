/*
 * A continuation that can be resumed only once. It tracks its state in an int field that is read
 * and swapped through Unsafe at an offset computed when the class loads. A resume before
 * suspension moves the state from 0 to 2. A resume after suspension, in state 1, sends the
 * recovered result to the intercepted delegate. State 2 reports "Already resumed".
 */
package unnamed;

import sun.misc.Unsafe;

public final class OneShotContinuation extends ScopedContinuation {
    public static final long decisionOffset;
    private volatile int _decision$volatile;

    @Override
    public final void resume(Object obj) {
        resumeWith(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        // Decision states: 0 = undecided, 1 = suspended, 2 = resumed before suspension.
        Unsafe unsafe = UnsafeAccess.UNSAFE;
        long j = decisionOffset;
        do {
            // Rereads the state on each pass, so a compare-and-swap from 0 to 2 that loses a race
            // retries with the newer value.
            int i2 = unsafe.getIntVolatile(this, j);
            if (i2 != 0) {
                if (i2 != 1) {
                    Logger2.fail("Already resumed");
                    return;
                } else {
                    // State 1 means the caller has already suspended, so the result has to be
                    // delivered through the delegate instead of being returned directly.
                    ViewUtilsBase.resumeCancellable(Constants.intercepted(this.delegate), Preconditions.recoverResult(obj));
                    return;
                }
            }
        } while (!unsafe.compareAndSwapInt(this, j, 0, 2));
    }

    public OneShotContinuation(Continuation3 continuation3, ScopeContext scopeContext) {
        super(continuation3, scopeContext);
    }

    static {
        try {
            // The offset is looked up by field name, so renaming _decision$volatile makes class
            // loading fail.
            decisionOffset = UnsafeAccess.UNSAFE.objectFieldOffset(OneShotContinuation.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, be thrown without
     * declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
