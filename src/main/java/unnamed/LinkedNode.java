/*
 * Node of a circular doubly linked list keyed by an entry key; a new node links to itself in both
 * directions.
 */
package unnamed;

import java.util.ArrayList;

public final class LinkedNode {
    public final Object key;
    public ArrayList values;
    public LinkedNode next = this, prev = this;

    public LinkedNode(EntryKey key) {
        this.key = key;
    }
}
