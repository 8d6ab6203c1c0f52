/*
 * Map over an Object array whose first size slots hold the entries; the array is allocated lazily
 * and grown by ensureCapacity. A locked flag guards clear, put, putAll and remove through
 * checkUnlocked. Lookup methods send null keys to checkLastIndex and non-null keys to
 * AssertionHelper.rejectKey. equals and hashCode read only slots below size.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PackedArrayMap extends AbstractMap {
    /**
     * Entry-set view, built on the first entrySet call and reused afterwards.
     */
    public volatile MapEntrySet entrySetView;
    public boolean locked = false;
    public Object[] elements = null;
    public int size = 0;

    /**
     * On an empty map this throws ArrayIndexOutOfBoundsException for index 0; otherwise slot 0
     * goes to EntryCheck.verify.
     */
    public final ArrayEntry firstElement() {
        if (this.size > 0) {
            EntryCheck.verify(this.elements[0]);
            return null;
        }
        throw new ArrayIndexOutOfBoundsException(0);
    }

    public final void ensureCapacity(int i) {
        Object[] objArr = this.elements;
        // With no usable array, allocate at least 16 slots: a request of 3 gets 16 and a request
        // of 40 gets 40.
        if (objArr == null || objArr.length == 0) {
            this.elements = new Object[Math.max(16, i)];
            return;
        }
        if (i > objArr.length) {
            int length2 = objArr.length;
            // grow by half, but at least to the requested capacity
            int i2 = (length2 / 2) + length2;
            // Example: length 16 with request 20 gives 16/2+16 = 24, while request 40 exceeds 24
            // and so uses 40; the result is capped at 2147483639.
            if (i2 - i < 0) {
                i2 = i;
            }
            if (i2 - 2147483639 > 0) {
                i2 = 2147483639;
            }
            this.elements = Arrays.copyOf(objArr, i2);
        }
    }

    public final void checkLastIndex() {
        // An empty map returns at once; otherwise the middle index (size−1)>>>1 is verified, so
        // size 5 checks index 2.
        int i = this.size - 1;
        if (i < 0) {
            return;
        }
        EntryCheck.verify(this.elements[i >>> 1]);
        throw null;
    }

    /**
     * Called first by clear, put, putAll and remove, so a locked map is rejected before any field
     * changes.
     */
    public final void checkUnlocked() {
        if (!this.locked) {
            return;
        }
        ModificationGuard.reject();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void clear() {
        checkUnlocked();
        if (this.size != 0) {
            // Dropping the array makes the next ensureCapacity start again at max(16, request); a
            // map that is already empty keeps its array.
            this.elements = null;
            this.size = 0;
        }
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean containsKey(Object obj) {
        if (obj == null) {
            checkLastIndex();
        } else {
            AssertionHelper.rejectKey();
        }
        return false;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new MapEntrySet(this, (byte) 5);
        }
        return this.entrySetView;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PackedArrayMap)) {
            return super.equals(obj);
        }
        PackedArrayMap packedArrayMap = (PackedArrayMap) obj;
        int i = this.size;
        if (i != packedArrayMap.size) {
            return false;
        }
        Object[] objArr = this.elements;
        Object[] objArr2 = packedArrayMap.elements;
        // Compared slot by slot in order, so the same entries stored in a different order compare
        // unequal here.
        for (int i2 = 0; i2 < i; i2++) {
            if (!objArr[i2].equals(objArr2[i2])) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object get(Object obj) {
        if (obj == null) {
            checkLastIndex();
        } else {
            AssertionHelper.rejectKey();
        }
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int hashCode() {
        int i = this.size;
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            // Sum of element hashes, which ignores order and wraps on int overflow.
            i2 += this.elements[i3].hashCode();
        }
        return i2;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object put(Object obj, Object obj2) {
        // A non-null key fails with ClassCastException before the lock is checked.
        if (obj != null) {
            throw new ClassCastException();
        }
        checkUnlocked();
        throw null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final void putAll(Map map) {
        checkUnlocked();
        if (map instanceof PackedArrayMap) {
            PackedArrayMap packedArrayMap = (PackedArrayMap) map;
            ensureCapacity(this.size + packedArrayMap.size);
            int i = this.size;
            // This holds only when the source size is 0, since i >= 0 + i.
            if (i >= packedArrayMap.size + i) {
                return;
            }
            throw StringFormat.castFailure(packedArrayMap.elements[0]);
        }
        ensureCapacity(map.size() + this.size);
        Iterator it = map.entrySet().iterator();
        if (!it.hasNext()) {
            return;
        }
        Map.Entry entry = (Map.Entry) it.next();
        if (entry.getKey() == null) {
            entry.getValue();
            checkUnlocked();
            throw null;
        }
        AssertionHelper.rejectKey();
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final Object remove(Object obj) {
        checkUnlocked();
        // The lock is checked before the key, so a locked map rejects even a key it does not hold.
        if (obj == null) {
            checkLastIndex();
        } else {
            AssertionHelper.rejectKey();
        }
        return null;
    }

    @Override // java.util.AbstractMap, java.util.Map
    public final int size() {
        return this.size;
    }
}
