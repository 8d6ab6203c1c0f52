// Stand-in for Firebase Realtime Database: an unchanging copy of the data at a location (or of a query's result, in query order).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(ref.child(path), FirebaseDatabase.get(node, FirebaseDatabase.split(path)));
    }

    public boolean hasChild(String path) {
        return FirebaseDatabase.get(node, FirebaseDatabase.split(path)) != null;
    }

    public boolean hasChildren() {
        return !FirebaseDatabase.children(node).isEmpty();
    }

    public boolean exists() {
        return node != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> e : FirebaseDatabase.children(node).entrySet()) {
            children.add(new DataSnapshot(ref.child(e.getKey()), e.getValue()));
        }
        return children;
    }

    public long getChildrenCount() {
        return FirebaseDatabase.children(node).size();
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public Object getValue() {
        return FirebaseDatabase.toJava(node);
    }

    /** Converts as the real one does for String, Boolean, Long, Integer and Double (and Object). */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        Object value = getValue();
        if (value == null || type == Object.class) return (T) value;
        if ((type == String.class || type == Boolean.class) && type.isInstance(value)) return (T) value;
        if (value instanceof Number) {
            Number n = (Number) value;
            double d = n.doubleValue();
            if (type == Double.class) {
                if (n instanceof Double || (long) d == n.longValue()) return (T) (Double) d;
                throw new IllegalArgumentException("Loss of precision while converting number to double: " + value);
            }
            if (type == Long.class) {
                if (n instanceof Long || (d >= Long.MIN_VALUE && d <= Long.MAX_VALUE)) return (T) (Long) n.longValue();
                throw new IllegalArgumentException("Numeric value out of 64-bit long range: " + value);
            }
            if (type == Integer.class) {
                if (d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) return (T) (Integer) n.intValue();
                throw new IllegalArgumentException("Numeric value out of 32-bit integer range: " + value);
            }
        }
        // Any other class, such as a model class with fields or getters, fails here, while the
        // real snapshot fills such classes from the data.
        if (type != String.class && type != Boolean.class && type != Long.class && type != Integer.class && type != Double.class) {
            throw new IllegalArgumentException("The stand-in maps no values to " + type.getName());
        }
        throw new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
