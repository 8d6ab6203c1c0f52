/*
 * Failure value that hands the given Throwable unchanged to its base class.
 */
package unnamed;

public final class ThrowableWrapper extends FailureBase {
    public ThrowableWrapper(final Throwable thrown) {
        super(thrown);
    }
}
