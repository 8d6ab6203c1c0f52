/*
 * Wraps one final reference, which may be null.
 */
package unnamed;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object obj) {
        this.value = obj;
    }
}
