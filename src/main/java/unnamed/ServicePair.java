/*
 * Immutable pair holding one PrimaryPart and one SecondaryPart, stored as given.
 */
package unnamed;

public final class ServicePair {
    public final PrimaryPart first;
    public final SecondaryPart second;

    public ServicePair(PrimaryPart first, SecondaryPart second) {
        this.first = first;
        this.second = second;
    }
}
