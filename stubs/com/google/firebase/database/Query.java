// Stand-in for Firebase Realtime Database: a query (ordering, range and limit) over the in-memory tree, and the listeners on it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder call here returns a new Query and never rejects a combination, whereas Firebase
 * throws IllegalArgumentException on a second orderBy, a repeated start or end bound, a second
 * limit or a limit that is not positive.
 */
public class Query {
    private static final int BY_PRIORITY = 0, BY_KEY = 1, BY_CHILD = 2;

    final FirebaseDatabase db;
    final List<String> path;
    // Ordering: by priority (the default; no node has one here, so it is key order), by key or by
    // a child's value; then a range on the ordered value, then a limit from the first or the last.
    private final int index;
    private final List<String> indexPath;
    private final boolean hasStart, hasEnd, fromLast;
    private final Object start, end;
    private final int limit;

    Query(FirebaseDatabase db, List<String> path) {
        this(db, path, BY_PRIORITY, Collections.<String>emptyList(), false, null, false, null, 0, false);
    }

    private Query(FirebaseDatabase db, List<String> path, int index, List<String> indexPath, boolean hasStart,
                  Object start, boolean hasEnd, Object end, int limit, boolean fromLast) {
        this.db = db;
        this.path = path;
        this.index = index;
        this.indexPath = indexPath;
        this.hasStart = hasStart;
        this.start = start;
        this.hasEnd = hasEnd;
        this.end = end;
        this.limit = limit;
        this.fromLast = fromLast;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener, null, false);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.addListener(this, null, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addListener(this, listener, null, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(this, listener, null);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.removeListener(this, null, listener);
    }

    public Query orderByChild(String path) {
        return new Query(db, this.path, BY_CHILD, FirebaseDatabase.split(path), hasStart, start, hasEnd, end, limit, fromLast);
    }

    public Query orderByKey() {
        return new Query(db, path, BY_KEY, indexPath, hasStart, start, hasEnd, end, limit, fromLast);
    }

    public Query startAt(String value) {
        return new Query(db, path, index, indexPath, true, value, hasEnd, end, limit, fromLast);
    }

    public Query startAt(double value) {
        return new Query(db, path, index, indexPath, true, value, hasEnd, end, limit, fromLast);
    }

    public Query endAt(String value) {
        return new Query(db, path, index, indexPath, hasStart, start, true, value, limit, fromLast);
    }

    public Query endAt(double value) {
        return new Query(db, path, index, indexPath, hasStart, start, true, value, limit, fromLast);
    }

    public Query equalTo(String value) {
        return new Query(db, path, index, indexPath, true, value, true, value, limit, fromLast);
    }

    /**
     * A limit of zero or below counts as no limit in view(), where Firebase throws
     * IllegalArgumentException.
     */
    public Query limitToFirst(int limit) {
        return new Query(db, path, index, indexPath, hasStart, start, hasEnd, end, limit, false);
    }

    public Query limitToLast(int limit) {
        return new Query(db, path, index, indexPath, hasStart, start, hasEnd, end, limit, true);
    }

    DatabaseReference location() {
        return new DatabaseReference(db, path);
    }

    boolean isDefault() {
        return index == BY_PRIORITY && !hasStart && !hasEnd && limit == 0;
    }

    String spec() {
        return index + "|" + indexPath + "|" + (hasStart ? bound(start) : "") + "|" + (hasEnd ? bound(end) : "")
                + "|" + limit + "|" + fromLast;
    }

    private static String bound(Object value) {
        return value == null ? "null" : value.getClass().getSimpleName() + ":" + value;
    }

    Object indexValue(String key, Object child) {
        if (index == BY_KEY) return key;
        if (index == BY_CHILD) return FirebaseDatabase.get(child, indexPath);
        return null;
    }

    private int compareToBound(String key, Object child, Object bound) {
        // Under key order a numeric bound is compared as its string form here, where Firebase
        // throws when orderByKey is combined with a non-string bound.
        if (index == BY_KEY) return FirebaseDatabase.KEY_ORDER.compare(key, String.valueOf(bound));
        return FirebaseDatabase.compareValues(indexValue(key, child), bound);
    }

    /** The node at this query's location as the query sees it: ordered, in range, limited. */
    Object view(Object node) {
        if (isDefault()) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.children(node).entrySet());
        if (index == BY_CHILD) {
            // A stable sort of the key-ordered children: ties stay in key order.
            entries.sort((a, b) -> FirebaseDatabase.compareValues(
                    indexValue(a.getKey(), a.getValue()), indexValue(b.getKey(), b.getValue())));
        }
        List<Map.Entry<String, Object>> inRange = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            if (hasStart && compareToBound(e.getKey(), e.getValue(), start) < 0) continue;
            if (hasEnd && compareToBound(e.getKey(), e.getValue(), end) > 0) continue;
            inRange.add(e);
        }
        if (limit > 0 && inRange.size() > limit) {
            inRange = fromLast ? inRange.subList(inRange.size() - limit, inRange.size()) : inRange.subList(0, limit);
        }
        if (inRange.isEmpty()) return null;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : inRange) result.put(e.getKey(), e.getValue());
        return result;
    }
}
