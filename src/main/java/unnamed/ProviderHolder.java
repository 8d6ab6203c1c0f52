/*
 * Immutable holder for one ServiceProvider, fixed at construction.
 */
package unnamed;

public final class ProviderHolder {
    public final ServiceProvider provider;

    public ProviderHolder(final ServiceProvider provider) {
        this.provider = provider;
    }
}
