/*
 * Forwards isActive and setActive to a RemoteToggle and wraps any Throwable either raises in a
 * RemoteCallException.
 */
package unnamed;

public final class RemoteCallWrapper {

    public final RemoteToggle delegate;

    public RemoteCallWrapper(RemoteToggle originalFunction) {
        delegate = originalFunction;
    }

    public final boolean isActive() {
        try {
            return delegate.isActive();
        } catch (Throwable t) {
            // sneakyThrow never returns. The throw keyword satisfies the compiler, and the checked
            // exception leaves without being declared.
            throw sneakyThrow(new RemoteCallException(t));
        }
    }

    public final void setActive(boolean z) throws RemoteCallException {
        try {
            delegate.setActive(z);
        } catch (Throwable t) {
            throw new RemoteCallException(t);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
