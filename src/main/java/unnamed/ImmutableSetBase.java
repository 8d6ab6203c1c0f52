/*
 * Base class for immutable sets that supplies Set-contract equality and hashing, plus a list view
 * that is built on first request and then cached.
 */
package unnamed;

import java.util.Set;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    public transient ImmutableListBase asListCache;

    @Override
    public final boolean equals(Object object) {
        // Identity short-circuits to true. Otherwise another Set is equal when the sizes match and
        // this set contains all its elements; a NullPointerException or ClassCastException from
        // those checks counts as unequal.
        if (object != this) {
            if (object == this) {
                return true;
            }
            if (object instanceof Set) {
                Set<?> set = (Set<?>) object;
                try {
                    if (size() == set.size()) {
                        if (containsAll(set)) {
                            return true;
                        }
                        return false;
                    }
                } catch (NullPointerException e) {
                    return false;
                } catch (ClassCastException e2) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums the element hashes, counting null as 0, as the Set contract requires, so {1, 2}
        // hashes to 3 in any iteration order.
        int hash = 0;
        for (Object element : this) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    public ImmutableListBase createAsList() {
        Object[] array = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        IndexedIterator immutableList = ImmutableListBase.EMPTY_ITERATOR;
        int length = array.length;
        return ImmutableListBase.fromArray(array, length);
    }

    @Override
    public ImmutableListBase asList() {
        // Builds the list view once from toArray and keeps it. The cache field is transient, so it
        // is not serialized and is rebuilt on demand.
        ImmutableListBase cached = asListCache;
        if (cached == null) {
            cached = createAsList();
            asListCache = cached;
        }
        return cached;
    }
}
