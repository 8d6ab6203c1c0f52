/*
 * A random-access List whose getItemAt returns another IndexedList.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public abstract interface IndexedList
  extends List, RandomAccess
{

    public abstract IndexedList getItemAt(int index);
}
