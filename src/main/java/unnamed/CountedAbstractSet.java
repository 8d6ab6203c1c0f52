package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class CountedAbstractSet extends AbstractSet implements Set, CollectionMarker {
	public CountedAbstractSet() {
	}

	public CountedAbstractSet(int ignored) {
	}

	public abstract int countItems();

	@Override
	public final int size() {
		return this.countItems();
	}
}
