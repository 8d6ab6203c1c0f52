/*
 * Set wrapper over AbstractSetBase that adds one mutable boolean flag.
 */
package unnamed;

import java.util.Set;

public final class FlagSet extends AbstractSetBase {
	public boolean flag;

	public FlagSet(Set items) {
		super(items);
	}
}
