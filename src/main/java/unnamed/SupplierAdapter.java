/*
 * Supplies one of a ValueHolder's values on demand, chosen by kind: 0 gives the primary value, 1
 * the label, 2 a new value from createValue, and any other kind the secondary value. The primary
 * and secondary paths pass through Preconditions2.checkNotNull before returning.
 */
package unnamed;

public final class SupplierAdapter implements Supplier {
    public final ValueHolder owner;
    public final byte kind;

    public SupplierAdapter(ValueHolder owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    public PrimaryValue getFirstValue() {
        ValueHolder owner = this.owner;
        PrimaryValue value = (PrimaryValue) owner.primary;
        Preconditions2.checkNotNull(value);
        return value;
    }

    public SecondaryValue getSecondValue() {
        ValueHolder owner = this.owner;
        SecondaryValue value = (SecondaryValue) owner.secondary;
        Preconditions2.checkNotNull(value);
        return value;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        ValueHolder owner = this.owner;
        switch (kind) {
            case 0:
                // Values are read from owner on each call rather than at construction, so later
                // changes to the holder are seen.
                PrimaryValue firstValue = (PrimaryValue) owner.primary;
                Preconditions2.checkNotNull(firstValue);
                return firstValue;
            case 1:
                // The label path has no null check and returns whatever the holder stores.
                return (String) owner.label;
            case 2:
                return owner.createValue();
            default:
                SecondaryValue value = (SecondaryValue) owner.secondary;
                Preconditions2.checkNotNull(value);
                return value;
        }
    }
}
