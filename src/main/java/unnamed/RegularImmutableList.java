/*
 * Immutable list backed by an array whose first size slots are its elements; slots past size are
 * ignored, the offset is always 0 and the list is never partial.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends BaseImmutableList {
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int size;

    public RegularImmutableList(Object[] objArr, int i) {
        this.elements = objArr;
        this.size = i;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        Object[] objArr2 = this.elements;
        int i = this.size;
        // The destination must hold at least size slots from index 0 or arraycopy throws; the
        // count copied is returned.
        System.arraycopy(objArr2, 0, objArr, 0, i);
        return i;
    }

    @Override
    public final Object get(int i) {
        // The index is checked against size, not the array length, and a null slot throws from
        // requireNonNull.
        DeviceInfo.checkElementIndex(i, this.size);
        Object obj = this.elements[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
