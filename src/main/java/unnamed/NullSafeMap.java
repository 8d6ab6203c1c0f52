/*
 * Wraps a map so that a null key is hidden from lookups and counts. containsKey(null) is false,
 * get(null) is null, size leaves out a null key, and isEmpty is true when a null key is the only
 * entry. Key and entry views come from ListUtils.filter with the EntryFilters filters.
 * containsValue, hashCode and equals work on those filtered views. Writes, removals and values()
 * go straight to the delegate, so a null key can still be stored and its value still shows in
 * values().
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NullSafeMap extends DelegatingMap implements Map {
    public final Map delegate;

    public NullSafeMap(Map delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object getDelegate() {
        return delegate;
    }

    @Override
    public final void clear() {
        delegate.clear();
    }

    @Override
    public final boolean containsKey(Object key) {
        if (key == null) {
            return false;
        }
        return delegate.containsKey(key);
    }

    @Override
    public final boolean containsValue(Object value) {
        // The search runs over the filtered entry view, not the delegate. A null value is matched
        // by identity and any other value by equals.
        Iterator it = ((EntryIterable) entrySet()).iterator();
        if (value == null) {
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                if (entry.getValue() == null) {
                    return true;
                }
            }
            return false;
        }
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (value.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set entrySet() {
        return ListUtils.filter(delegate.entrySet(), EntryFilters.ENTRY);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return ViewModelHelper.equalsMap(o, this);
    }

    @Override
    public final Object get(Object key) {
        if (key == null) {
            return null;
        }
        // The cast requires the stored value to be a List or null. Any other value type throws
        // ClassCastException.
        return (List) delegate.get(key);
    }

    @Override
    public final int hashCode() {
        Set entries = entrySet();
        return ListUtils.hashEntries(entries);
    }

    @Override
    public final boolean isEmpty() {
        Map collection = delegate;
        if (collection.isEmpty()) {
            return true;
        }
        int size = collection.size();
        // For example, a delegate holding only the null key counts as empty, while one holding
        // null and "a" does not.
        if (size != 1) {
            return false;
        }
        return collection.containsKey(null);
    }

    @Override
    public final Set keySet() {
        return ListUtils.filter(delegate.keySet(), EntryFilters.KEY);
    }

    @Override
    public final Object put(Object key, Object value) {
        return delegate.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        delegate.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        return delegate.remove(key);
    }

    @Override
    public final int size() {
        Map collection = delegate;
        int size = collection.size();
        // For example, keys {null, "a"} give 2 - 1 = 1.
        return collection.containsKey(null) ? size - 1 : size;
    }

    @Override
    public final Collection values() {
        return delegate.values();
    }
}
