package unnamed;

/**
 * Class wrapper marked as lacking Kotlin reflection. Equality and hash come from the wrapped
 * Class, and toString appends a notice to it.
 */
public final class UnavailableKotlinClass implements ClassProvider {
    public final Class type;

    public UnavailableKotlinClass(Class type) {
        // Calling getClass on a null type throws NullPointerException, rejecting null.
        type.getClass();
        this.type = type;
    }

    @Override
    public final Class getType() {
        return this.type;
    }

    public final boolean equals(Object any) {
        if (any instanceof UnavailableKotlinClass) {
            Class other = ((UnavailableKotlinClass)any).type;
            return WindowCompatUtils.areEqual(this.type, other);
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return this.type.hashCode();
    }

    public final String toString() {
        Class type = this.type;
        return type + " (Kotlin reflection is not available)";
    }
}
