/*
 * Mutable set base in which size() is derived from the subclass's countItems(); the int
 * constructor ignores its argument.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;
import kotlin.jvm.internal.markers.KMutableSet;

public abstract class CountedAbstractSet extends AbstractSet implements Set, KMutableSet {
	public CountedAbstractSet() {
	}

	public CountedAbstractSet(int ignored) {
	}

	public abstract int countItems();

	/**
	 * Final, so subclasses change the count only through countItems.
	 */
	@Override
	public final int size() {
		return this.countItems();
	}
}
