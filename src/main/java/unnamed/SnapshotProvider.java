/*
 * Supplier that asks provider for a SnapshotSource on every get call and returns its snapshot.
 */
package unnamed;

public final class SnapshotProvider implements Supplier {
    public final Provider3 provider;

    public SnapshotProvider(Provider3 provider) {
        this.provider = provider;
    }

    @Override
    public final Snapshot get() {
        return ((SnapshotSource) this.provider.provide()).snapshot();
    }
}
