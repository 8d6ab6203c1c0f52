/*
 * Immutable holder for a single Config value.
 */
package unnamed;

public final class ValueHolder2 {
	public final Config value;

	public ValueHolder2(Config value) {
		this.value = value;
	}
}
