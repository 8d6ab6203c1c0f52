package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ElementBuilder {
  /** Backing array holding the added elements. */
  public Object[] contents;

  /** The (non-negative) number of elements added so far. */
  public int size;

  /**
   * Is the {@link #contents} array copy-on-write? In this case, the next mutating operation must
   * copy the data to a fresh array.
   */
  public boolean copyOnWrite;

  /** Constructor for use by subclasses. */
  public ElementBuilder(final int capacity) {
    MiscUtils.checkNonNegative(capacity, "initialCapacity");
    this.contents = new Object[capacity];
    this.size = 0;
  }

  public ElementBuilder addAndReturn(final Object element) {
    this.add(element);
    return this;
  }

  public final void addAll(final Iterable iterable) {
    if (iterable instanceof Collection) {
      Collection collection = (Collection) iterable;
      this.ensureCapacity(collection.size());
      if (collection instanceof CopyableCollection) {
        int i = (((CopyableCollection)collection).copyIntoArray(this.contents, this.size));
        this.size = i;
        return;
      }
    }
    for (Object o : iterable) {
      this.addAndReturn(o);
    }
  }

  public final void add(final Object element) {
    element.getClass();
    this.ensureCapacity(1);
    this.contents[this.size++] = element;
  }

  /**
   * Ensures that {@code contents} has room for {@code minCapacity} more elements. The array is
   * replaced when it is too small or copy-on-write.
   */
  public final void ensureCapacity(int minCapacity) {
    int oldCapacity = this.contents.length;
    int newCapacity = calculateNewCapacity(oldCapacity, this.size + minCapacity);
    if (newCapacity > oldCapacity || this.copyOnWrite) {
      this.contents = Arrays.copyOf(contents, newCapacity);
      this.copyOnWrite = false;
    }
  }

  /**
   * Calculate the new capacity for an array supporting a target number of elements.
   */
  public static int calculateNewCapacity(int currentCapacity, int minCapacity) {
    if (minCapacity < 0) {
      Logger2.fail("cannot store more than Integer.MAX_VALUE elements");
      return 0;
    }if (minCapacity <= currentCapacity) {
      return currentCapacity;
    }
    int newCapacity = currentCapacity + (currentCapacity >> 1) + 1;
    if (newCapacity < minCapacity) {
      int highestOneBit = Integer.highestOneBit(minCapacity - 1);
      newCapacity = highestOneBit + highestOneBit;
    }
    if (newCapacity < 0) {
      newCapacity = Integer.MAX_VALUE;
    }
    return newCapacity;
  }
}
