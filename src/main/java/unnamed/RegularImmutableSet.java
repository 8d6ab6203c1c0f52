/*
 * Immutable set that uses its elements array for iteration, copying and list views, and a separate
 * open-addressing table for lookups. The arrays, the mask, the size and a precomputed hash come in
 * through the constructor unchecked. EMPTY_SET has zero-length arrays.
 */
package unnamed;

import java.util.Iterator;

/**
 * Immutable set backed by an element array and an open-addressing hash table.
 */
public final class RegularImmutableSet extends AbstractSet2 {

    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final RegularImmutableSet EMPTY_SET = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);

    public final transient Object[] elements;
    /**
     * hashCode returns this value as given; it is never recomputed from elements.
     */
    public final transient int hashCodeValue;
    public final transient int tableMask;
    public final transient int size;
    public final transient Object[] table;

    public RegularImmutableSet(
            int hashCode, int tableMask, int size, Object[] elements, Object[] table) {
        this.elements = elements;
        this.hashCodeValue = hashCode;
        this.table = table;
        this.tableMask = tableMask;
        this.size = size;
    }

    @Override
    public final boolean contains(Object target) {
        Object[] table = this.table;
        // null is never a member, and an empty table such as EMPTY_SET's makes every lookup false.
        if (target == null || table.length == 0) {
            return false;
        }

        int hash = ResultUtils.mixHash(target.hashCode());
        // The search uses linear probing from the mixed hash and ends at the first null slot or a
        // match. The table must therefore keep a null slot, or a lookup for an absent element
        // never ends. For example, with tableMask 7 and mixed hash 13 it probes slots 5, 6, 7, 0
        // in turn.
        while (true) {
            int h = hash & tableMask;
            Object candidate = table[h];
            if (candidate == null) {
                return false;
            } else if (candidate.equals(target)) {
                return true;
            }
            hash++;
        }
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        // Copies the first size elements into dst starting at index 0, so dst needs at least size
        // slots.
        System.arraycopy(elements, 0, dst, 0, size);
        return size;
    }

    @Override
    public final int hashCode() {
        return hashCodeValue;
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final ReadOnlyIterator listIterator2() {
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableListBase createAsList() {
        return ImmutableListBase.fromArray(elements, size);
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int internalArrayEnd() {
        return size;
    }

    @Override
    public final int size() {
        return size;
    }

    @Override
    public final Iterator iterator() {
        return listIterator2();
    }
}
