package unnamed;

/**
 * Wraps one Delegate; the constructor keeps the delegate and stores no flags.
 */
public final class DelegateHolder {
    public final Delegate delegate;

    public DelegateHolder(Delegate delegate, int flags) {
        this.delegate = delegate;
    }
}
