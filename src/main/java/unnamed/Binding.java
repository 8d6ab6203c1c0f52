/*
 * Holds a descriptor, its owner and an integer index; all three fields are final and set only by
 * the constructor.
 */
package unnamed;

public final class Binding {
    public final BindingDescriptor descriptor;
    public final BindingOwner owner;
    public final int index;

    public Binding(BindingDescriptor descriptor, BindingOwner owner, int index) {
        this.descriptor = descriptor;
        this.owner = owner;
        this.index = index;
    }
}
