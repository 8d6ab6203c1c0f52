/*
 * Read-only view of a map's keys. Membership comes from lookups in the map, while ordering,
 * iteration and array copies all come from a prebuilt list of the same keys.
 */
package unnamed;

import java.util.Iterator;

public final class ImmutableMapKeySet extends AbstractSet2 {

    public final transient Map2 map;
    public final transient ImmutableList list;

    public ImmutableMapKeySet(Map2 map, ImmutableList list) {
        this.map = map;
        this.list = list;
    }

    @Override
    public final ImmutableListBase asList() {
        return list;
    }

    @Override
    public final ReadOnlyListIterator unmodifiableIterator() {
        return list.listIterator(0);
    }

    @Override
    public final boolean contains(Object object) {
        // A key counts as present only when the map returns a non-null value for it; the list is
        // not searched.
        return map.get(object) != null;
    }

    @Override
    public final int size() {
        // map must be a RegularMap, or this cast throws ClassCastException.
        return ((RegularMap) map).size;
    }

    @Override
    public final Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        return list.copyIntoArray(dst);
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

}
