/*
 * Builds a value only when getValue is first called, then caches it; on serialization, an
 * InitializedValue holding the built value is written instead.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValue implements ValueProvider, Serializable {
    public Producer initializer;
    public Object value;

    private final Object writeReplace() {
        return new InitializedValue(getValue());
    }

    @Override
    public final Object getValue() {
        Object value = this.value;
        if (value == Sentinels.UNINITIALIZED) {
            Producer initializer = this.initializer;
            value = initializer.invoke();
            // Caching the result and dropping the initializer make later calls skip it.
            this.value = value;
            this.initializer = null;
        }
        return value;
    }

    @Override
    public final String toString() {
        // The field is checked directly, so printing never starts initialization.
        return this.value != Sentinels.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
