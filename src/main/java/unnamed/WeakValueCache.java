/*
 * Maps string keys to weak references to values under one lock, and removes an entry only when it
 * points to the given item or its value is gone.
 */
package unnamed;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class WeakValueCache {
    public static final WeakValueCache INSTANCE = new WeakValueCache();

    public final HashMap cache = new HashMap();

    public final Object lock = new Object();

    public final void remove(WeakValue item) {
        synchronized (lock) {
            String key = item.key().toString();
            Reference reference = (WeakReference) cache.get(key);
            WeakValue current;
            if (reference != null) {
                current = (WeakValue) reference.get();
            } else {
                current = null;
            }
            // A live entry for a different item with the same key stays; a cleared or missing
            // reference is removed too.
            if (current == null || current == item) {
                cache.remove(key);
            }
        }
    }
}
