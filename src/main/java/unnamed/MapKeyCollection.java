/*
 * Live Collection view of the keys of an IndexedMap. Reads, clearing and removals go straight to
 * the map, and adding is unsupported. Membership uses indexOfKey, bulk removals walk the keys by
 * position, and the arrays are filled in key order from keyAt.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeyCollection
  implements Collection
{
  public final IndexedMap map;

  public MapKeyCollection(IndexedMap map) {
    this.map = map;
  }

  @Override
  public final boolean add(Object key) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    this.map.clear();
  }

  @Override
  public final boolean contains(Object key) {
    // A negative index means the key is absent.
    return (this.map.indexOfKey(key) >= 0);
  }

  @Override
  public final boolean containsAll(Collection collection) {
    // An empty argument collection yields true.
    for (Object obj : collection) {

      if (!contains(obj))
        return false;
    }
    return true;
  }

  @Override
  public final boolean isEmpty() {
    return this.map.isEmpty();
  }

  @Override
  public final Iterator iterator() {
    return new IndexedIterator(this.map, (byte)1);
  }

  @Override
  public final boolean remove(Object object) {
    BaseIndexedMap map = this.map;

    int index = map.indexOfKey(object);
    if (index >= 0) {

      map.removeAt(index);
      return true;
    }

    return false;
  }

  @Override
  public final boolean removeAll(Collection collection) {
    BaseIndexedMap map = this.map;

    // Counts down as keys are removed, so the loop stops at the shrunken size.
    int mySize = map.count;

    int i = 0;
    boolean changed = false;
    while (i < mySize) {

      // Removing shifts the following entries down, so the same index is checked again.
      if (collection.contains(map.keyAt(i))) {

        map.removeAt(i);
        i--;
        mySize--;
        changed = true;
      }
      i++;
    }

    return changed;
  }

  @Override
  public final boolean retainAll(Collection collection) {
    BaseIndexedMap map = this.map;

    int mySize = map.count;

    int i = 0;
    boolean changed = false;
    while (i < mySize) {

      // Example: with keys [a, b, c] and a collection {b}, a is removed at i = 0 and i returns to
      // 0, b is kept, and c is removed at i = 1, so the size drops from 3 to 1.
      if (!collection.contains(map.keyAt(i))) {

        map.removeAt(i);
        i--;
        mySize--;
        changed = true;
      }
      i++;
    }

    return changed;
  }

  @Override
  public final int size() {
    return this.map.count;
  }

  @Override
  public final Object[] toArray() {
    BaseIndexedMap map = this.map;

    int N = map.count;
    Object[] result = new Object[N];

    for (int i = 0; i < N; i++)
    {
      result[i] = map.keyAt(i);
    }
    return result;
  }

  @Override
  public final Object[] toArray(Object[] array) {
    BaseIndexedMap map = this.map;
    int N = map.count;

    // A too-small array is replaced by a new one of the same component type and exactly N slots.
    if (array.length < N)
      array = (Object[])Array.newInstance(array.getClass().getComponentType(), N);
    int i;
    for (i = 0; i < N; i++) {

      array[i] = map.keyAt(i);
    }
    // When the array has room beyond the keys, the slot after the last key is set to null.
    if (array.length > N)
    {

      array[N] = null;
    }
    return array;
  }
}
