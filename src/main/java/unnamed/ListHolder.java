/*
 * Holder whose final fields bind two ArrayLists, stored as entries and keys, to a tag object; the
 * lists are kept by reference.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListHolder {
    public final List entries;
    public final List keys;
    public final Object tag;

    public ListHolder(ArrayList arrayList, ArrayList arrayList2, Object obj) {
        this.entries = arrayList;
        this.keys = arrayList2;
        this.tag = obj;
    }
}
