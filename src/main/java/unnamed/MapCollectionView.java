/*
 * Live collection view over a ConcurrentEntryMap whose behavior depends on mode. Mode 0 acts as an
 * entry set, matching Map.Entry objects by both key and value, and any other mode acts as a key
 * set. clear, isEmpty and size delegate to the map the same way in both modes; only contains,
 * remove and iterator differ.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapCollectionView
extends AbstractMapView {
    public final byte mode;
    public final ConcurrentEntryMap map;

    public MapCollectionView(ConcurrentEntryMap map, byte mode) {
        this.mode = mode;
        this.map = map;
        super((byte) 0);
    }

    @Override
    public final void clear() {
        switch (this.mode) {
            default: {
                this.map.clear();
                return;
            }
            case 0: 
        }
        this.map.clear();
    }

    @Override
    public final boolean contains(Object object) {
        switch (this.mode) {
            default: {
                return this.map.containsKey(object);
            }
            case 0: 
        }
        // An entry matches only when its key is non-null, the key is present in the map, and its
        // value is equivalent to the stored one; non-entries and null keys give false.
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)object;
            object = entry.getKey();
            // object is reused here and now holds the stored value, which is compared with the
            // entry's value under the map's value-strength equivalence.
            if (object != null && (object = this.map.get(object)) != null) {
                return this.map.entryHelper.valueStrength().valueEquivalence().equivalent(entry.getValue(), object);
            }
        }
        return false;
    }

    @Override
    public final boolean isEmpty() {
        switch (this.mode) {
            default: {
                return this.map.isEmpty();
            }
            case 0: 
        }
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            default: {
                // Each mode builds a MapViewIterator with its own byte: 1 for key mode, 0 for
                // entry mode.
                return new MapViewIterator(this.map, (byte)1);
            }
            case 0: 
        }
        return new MapViewIterator(this.map, (byte)0);
    }

    @Override
    public final boolean remove(Object object) {
        switch (this.mode) {
            default: {
                // Key mode removes by key alone and returns true only when remove returned a
                // previous value.
                if (this.map.remove(object) == null) return false;
                return true;
            }
            case 0: 
        }
        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)object;
            object = entry.getKey();
            // Entry mode uses the two-argument remove, so the mapping goes only while its current
            // value still matches the entry's value.
            if (object != null && this.map.remove(object, entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        switch (this.mode) {
            default: {
                return this.map.size();
            }
            case 0: 
        }
        return this.map.size();
    }
}
