/*
 * Live view of the keys of a map whose values are collections, while the owner keeps a totalSize
 * counted across all of those collections. Reads go to the backing map or its keySet. Iteration
 * wraps the entry-set iterator in MapIterator, and removals keep the owner's count up to date.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class KeySetView extends AbstractMapView {
    public final MultiMapOwner owner;
    public final Map map;

    public KeySetView(MultiMapOwner multiMapOwner, Map map) {
        super((byte) 1);
        this.owner = multiMapOwner;
        // Throws NullPointerException at construction if the map is null.
        map.getClass();
        this.map = map;
    }

    @Override
    public final void clear() {
        // Clearing removes one entry at a time through the iterator, so each removal goes through
        // MapIterator.remove rather than map.clear.
        Iterator it = iterator();
        while (((MapIterator) it).hasNext()) {
            ((MapIterator) it).next();
            ((MapIterator) it).remove();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.map.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash follow the backing key set, so this view equals any set holding the
        // same keys.
        return this == obj || this.map.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.map.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new MapIterator(this, this.map.entrySet().iterator());
    }

    @Override
    public final boolean remove(Object obj) {
        // A key with a 3-element collection clears that collection, lowers totalSize by 3 and
        // returns true. A key with an empty collection is still removed but returns false, and an
        // absent key returns false.
        Collection collection = (Collection) this.map.remove(obj);
        if (collection != null) {
            int size = collection.size();
            collection.clear();
            this.owner.totalSize -= size;
            if (size > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
