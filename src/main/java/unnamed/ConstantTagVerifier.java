/*
 * Holds a wrapped component and reports the same fixed type identifier for every instance.
 */
package unnamed;

public final class ConstantTagVerifier
        implements TypeIdentified {
    public final WrappedComponent delegate;

    public ConstantTagVerifier(WrappedComponent component) {
        delegate = component;
    }

    // Fixed type identifier.
    @Override
    public final int getTypeId() {
        return 1718776947;
    }
}
