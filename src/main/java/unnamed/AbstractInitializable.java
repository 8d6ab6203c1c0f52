/*
 * Tracks one-time initialization of a component on a ComponentHost. The first constructor adds one
 * to the host's componentCount. initialize() sets initialized and increments the host's
 * initializedCount only when canInitialize() returns false. A second call is reported through
 * Logger2.
 */
package unnamed;

public abstract class AbstractInitializable extends AbstractSetBase {
    public boolean initialized;

    public AbstractInitializable(final ComponentHost gstDatabase) {
        super(gstDatabase);

        // count this component on the host
        final ComponentHost f = (ComponentHost) host;
        ++f.componentCount;
    }

    public boolean canInitialize() {
        return false;
    }

    public final void checkInitialized() {
        if (initialized) return;

        Logger2.reportIllegalState("Not initialized");
    }

    public final void initialize() {
        if (!initialized) {
            if (!canInitialize()) {
                ((ComponentHost) host).initializedCount.incrementAndGet();
                initialized = true;
            }
            return;
        }

        Logger2.reportIllegalState("Can't initialize twice");
    }

    /**
     * Unlike the other constructor, this one does not add to the host's componentCount.
     */
    public AbstractInitializable(final ComponentHost gstDatabase, int i) {
        super(gstDatabase);
    }

}
