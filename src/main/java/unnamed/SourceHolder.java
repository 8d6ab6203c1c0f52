/*
 * Immutable holder for a single Wrapper source.
 */
package unnamed;

public final class SourceHolder {
	public final Wrapper source;

	public SourceHolder(Wrapper source) {
		this.source = source;
	}
}
