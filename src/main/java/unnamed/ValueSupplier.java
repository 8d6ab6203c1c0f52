/*
 * A property that exposes its current value through getValue.
 */
package unnamed;

public interface ValueSupplier extends PropertyBase {
    Object getValue();
}
