/*
 * Pairs an ItemData with start and end times in milliseconds; all three fields are final and set
 * once.
 */
package unnamed;

// Please keep this immutable.
public final class TimedItem {
    public final ItemData item;
    public final long startMillis;
    public final long endMillis;
    
    public TimedItem(ItemData sc, long st, long endd) {
        item = sc;
        startMillis = st;
        endMillis = endd;
    }
    
}
