/*
 * Wraps the throwable that ended a computation together with a handled flag kept as an int, 1 or
 * 0. The flag's field offset is looked up once, so the flag can be changed atomically through
 * Unsafe.
 */
package unnamed;

public class CompletedExceptionally {

    // Memory offset of the handled flag, for atomic updates.
    public static final long handledOffset;

    public final Throwable exception;

    private volatile int _handled$volatile;

    static {
        try {
            // The offset is found by field name, so renaming the field makes class initialization
            // fail.
            handledOffset = UnsafeAccess.UNSAFE.objectFieldOffset(CompletedExceptionally.class.getDeclaredField("_handled$volatile"));
        } catch (Throwable thrown) {
            // rethrow never returns, so this throw only ends the block and lets the static final
            // offset go unassigned on failure.
            throw rethrow(thrown);
        }
    }

    public CompletedExceptionally(Throwable exception, boolean handled) {
        this.exception = exception;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + exception + ']';
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable, checked or not, leave the method without a
        // throws clause.
        throw (T) thrown;
    }
}
