/*
 * Declares a cache spec factory, reader and writer reference strengths, and entry merge, put and
 * update operations.
 */
package unnamed;

public interface FlagHolder {

    CacheSpec create(EntryMap map, int capacity);

    ReferenceStrength getReader();

    ReferenceStrength getWriter();

    CacheEntry merge(CacheSpec key, CacheEntry originalEntry, CacheEntry newEntry);

    void put(CacheSpec context, CacheEntry entry, Object value);

    CacheEntry update(CacheSpec key, Object nextInAccessQueue, int hash, CacheEntry next);
}
