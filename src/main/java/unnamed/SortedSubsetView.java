/*
 * Sorted key-set view over a SortedMap. The first, last and comparator queries go straight to that
 * map. Each range method wraps the matching sub-map in a new view with the same owner, so views
 * stay backed by the original map.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;
import java.util.SortedSet;

public class SortedSubsetView extends KeySetView implements SortedSet {
	public final MultiMapOwner owner2;

	public SortedSubsetView(MultiMapOwner owner, SortedMap map) {
		super(owner, map);
		// Kept with its concrete type so the range methods can build child views on the same
		// owner.
		this.owner2 = owner;
	}

	public SortedMap sortedMap() {
		return (SortedMap) this.map;
	}

	@Override
	public final Comparator comparator() {
		return this.sortedMap().comparator();
	}

	@Override
	public final Object first() {
		// Follows SortedMap.firstKey, which throws NoSuchElementException when the map is empty;
		// last() behaves the same way.
		return this.sortedMap().firstKey();
	}

	@Override
	public SortedSet headSet(Object toElement) {
		MultiMapOwner parent = this.owner2;
		// headMap returns a live view, so the new set reflects later changes to the parent map.
		return new SortedSubsetView(parent, this.sortedMap().headMap(toElement));
	}

	@Override
	public final Object last() {
		return this.sortedMap().lastKey();
	}

	@Override
	public SortedSet subSet(Object fromElement, Object toElement) {
		MultiMapOwner parent = this.owner2;
		return new SortedSubsetView(parent, this.sortedMap().subMap(fromElement, toElement));
	}

	@Override
	public SortedSet tailSet(Object fromElement) {
		MultiMapOwner parent = this.owner2;
		return new SortedSubsetView(parent, this.sortedMap().tailMap(fromElement));
	}
}
