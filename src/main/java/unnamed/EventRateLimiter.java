/*
 * Tracks recent event timestamps per key. An EventKey pairs an event type with an id, and
 * classListeners maps each key to an ArrayDeque of timestamps. record is synchronized: it appends
 * a timestamp, trims that key's deque to its per-type cap and runs evictExpired. It then removes
 * the oldest head timestamp across all keys until the global total fits. Caps and lifetimes are
 * read from ConfigRegistry.INSTANCE.flags, for types 1 to 3 only. evictExpired takes no lock
 * itself; inside record it runs under record's monitor.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class EventRateLimiter {
    /**
     * Values are ArrayDeques of Long timestamps, appended at the tail and removed from the head; a
     * deque that becomes empty is removed from the map rather than left behind.
     */
    public final ConcurrentHashMap classListeners = new ConcurrentHashMap();

    // Drops timestamps older than the configured lifetime of their event type.
    public final void evictExpired() {
        ServiceRegistry.INSTANCE.getClass();
        // Reads the clock once, so every key is judged against the same instant.
        long now = System.currentTimeMillis();
        Iterator it = this.classListeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            EventKey eventKey = (EventKey) entry.getKey();
            ArrayDeque arrayDeque = (ArrayDeque) entry.getValue();
            int i = eventKey.type;
            // A lifetime of 0 removes the whole key below, and that also covers type 0 and any
            // type outside 1 to 3; a negative lifetime keeps all timestamps.
            long timeMillis = 0;
            if (i != 0) {
                if (i == 1) {
                    ConfigFlag ttlFlag = ConfigFlags.EVENT_TTL_TYPE_1;
                    ConfigRegistry registry = ConfigRegistry.INSTANCE;
                    timeMillis = ((Long) registry.flags.get(ttlFlag)).longValue();
                } else if (i == 2) {
                    ConfigFlag ttlFlag2 = ConfigFlags.EVENT_TTL_TYPE_2;
                    ConfigRegistry registry2 = ConfigRegistry.INSTANCE;
                    timeMillis = ((Long) registry2.flags.get(ttlFlag2)).longValue();
                } else if (i == 3) {
                    ConfigFlag ttlFlag3 = ConfigFlags.EVENT_TTL_TYPE_3;
                    ConfigRegistry registry3 = ConfigRegistry.INSTANCE;
                    timeMillis = ((Long) registry3.flags.get(ttlFlag3)).longValue();
                }
            }
            if (timeMillis == 0) {
                it.remove();
            } else {
                if (timeMillis > 0) {
                    Iterator it2 = arrayDeque.iterator();
                    while (it2.hasNext()) {
                        // Stops at the first head timestamp still within its lifetime, so entries
                        // behind it are kept even if older. Example: now 10000, lifetime 3000,
                        // deque [6000, 8000]; 6000 is 4000 old and is removed, and 8000 is 2000
                        // old and stops the scan.
                        if (now - ((Long) it2.next()).longValue() <= timeMillis) {
                            break;
                        } else {
                            it2.remove();
                        }
                    }
                    if (arrayDeque.isEmpty()) {
                        it.remove();
                    }
                }
            }
        }
    }

    public final synchronized void record(int i, long id, long timestamp) {
        ConfigFlag enabledFlag = ConfigFlags.RATE_LIMIT_ENABLED;
        ConfigRegistry registry = ConfigRegistry.INSTANCE;
        // When the enabled flag is false, the call records nothing and runs no eviction.
        if (((Boolean) registry.flags.get(enabledFlag)).booleanValue()) {
            // A type 2 event consumes the oldest type 1 timestamp recorded for the same id, and
            // drops that key once its deque is empty.
            if (i == 2) {
                ConcurrentHashMap listeners = this.classListeners;
                EventKey previousKey = new EventKey(1, id);
                ArrayDeque arrayDeque = (ArrayDeque) listeners.get(previousKey);
                if (arrayDeque != null && !arrayDeque.isEmpty()) {
                    arrayDeque.removeFirst();
                    if (arrayDeque.isEmpty()) {
                        listeners.remove(previousKey);
                    }
                }
                i = 2;
            }
            ConcurrentHashMap listeners2 = this.classListeners;
            EventKey eventKey = new EventKey(i, id);
            int maxPerKey = 0;
            if (i != 0) {
                if (i == 1) {
                    ConfigFlag maxFlag = ConfigFlags.MAX_EVENTS_TYPE_1;
                    ConfigRegistry registry2 = ConfigRegistry.INSTANCE;
                    maxPerKey = ((Integer) registry2.flags.get(maxFlag)).intValue();
                } else if (i == 2) {
                    ConfigFlag maxFlag2 = ConfigFlags.MAX_EVENTS_TYPE_2;
                    ConfigRegistry registry3 = ConfigRegistry.INSTANCE;
                    maxPerKey = ((Integer) registry3.flags.get(maxFlag2)).intValue();
                } else if (i == 3) {
                    ConfigFlag maxFlag3 = ConfigFlags.MAX_EVENTS_TYPE_3;
                    ConfigRegistry registry4 = ConfigRegistry.INSTANCE;
                    maxPerKey = ((Integer) registry4.flags.get(maxFlag3)).intValue();
                }
            }
            // A type outside 1 to 3 or a non-positive cap leaves the map unchanged and skips both
            // eviction passes.
            if (maxPerKey <= 0) {
                return;
            }
            ArrayDeque arrayDeque2 = (ArrayDeque) listeners2.get(eventKey);
            if (arrayDeque2 == null) {
                arrayDeque2 = new ArrayDeque();
                listeners2.put(eventKey, arrayDeque2);
            }
            arrayDeque2.addLast(Long.valueOf(timestamp));
            // Keeps only the newest maxPerKey entries of this key; with a cap of 3, [1, 2, 3] plus
            // 4 becomes [2, 3, 4].
            while (arrayDeque2.size() > maxPerKey) {
                arrayDeque2.removeFirst();
            }
            // Eviction runs after insertion, so a timestamp already past its type's lifetime can
            // be removed in this same call.
            evictExpired();
            ConfigFlag totalFlag = ConfigFlags.MAX_TOTAL_EVENTS;
            ConfigRegistry registry5 = ConfigRegistry.INSTANCE;
            int maxTotal = ((Integer) registry5.flags.get(totalFlag)).intValue();
            // A non-positive global cap empties every key.
            if (maxTotal <= 0) {
                listeners2.clear();
                return;
            }
            // Removes the oldest timestamp overall until the total fits the limit.
            while (true) {
                // The total is recounted on each pass because each pass removes at most one
                // timestamp.
                int totalCount = 0;
                for (ArrayDeque queue : (Collection<ArrayDeque>) listeners2.values()) {
                    totalCount += queue.size();
                }
                if (totalCount <= maxTotal) {
                    return;
                }
                if (!listeners2.isEmpty()) {
                    Map.Entry entry = null;
                    // Starting from Long.MAX_VALUE lets any smaller head win. The strict
                    // comparison keeps the first key seen on ties.
                    Long l3 = Long.MAX_VALUE;
                    for (Map.Entry entry2 : (Set<Map.Entry>) listeners2.entrySet()) {
                        ArrayDeque arrayDeque3 = (ArrayDeque) entry2.getValue();
                        if (!arrayDeque3.isEmpty()) {
                            Long l4 = (Long) arrayDeque3.peekFirst();
                            if (l4 != null && l4.longValue() < l3.longValue()) {
                                l3 = l4;
                                entry = entry2;
                            }
                        }
                    }
                    if (entry != null) {
                        ArrayDeque arrayDeque4 = (ArrayDeque) entry.getValue();
                        if (arrayDeque4 != null && !arrayDeque4.isEmpty()) {
                            // Removes the globally oldest head; with head 5 in key A and head 3 in
                            // key B, key B loses its 3.
                            arrayDeque4.removeFirst();
                            if (arrayDeque4.isEmpty()) {
                                listeners2.remove(entry.getKey());
                            }
                        }
                    }
                }
            }
        }
    }
}
