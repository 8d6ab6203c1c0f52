// Stand-in for Firebase Realtime Database: an in-memory JSON-like tree with listeners, queries and push keys; it starts from the JSON file named by the system property dailycash539.database.seed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Setting: a JSON file the database starts from (empty when unset). */
    public static final String SEED_PROPERTY = "dailycash539.database.seed";
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** Keys that read as 32-bit integers come first, in number order; the other keys follow as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) {
            int c = Integer.compare(x, y);
            return c != 0 ? c : a.compareTo(b);
        }
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static FirebaseDatabase instance;

    // The tree: null, a leaf (String, Long, Double, Boolean) or a TreeMap in KEY_ORDER. A map in
    // the tree is never changed; a write copies the maps along its path, so snapshots share them.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private long lastPushTime;
    private final int[] lastPushRandom = new int[12];

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /**
     * One in-memory tree per process, never synced with a server or saved to disk; everything
     * written is lost when the process ends.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase(readSeed(System.getProperty(SEED_PROPERTY)));
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    private static Object readSeed(String file) {
        if (file == null || file.isEmpty()) return null;
        try {
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return normalize(fromJson(new JSONObject(json)), System.currentTimeMillis());
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException("cannot read the database seed " + file, e);
        }
    }

    private static Object fromJson(Object json) throws org.json.JSONException {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    // ---- writes ----

    /** Sets each value at path + its relative key, fires the listeners whose data changed, then done. */
    synchronized void write(List<String> path, Map<String, ?> values, Runnable done) {
        long now = System.currentTimeMillis();
        Object tree = root;
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            tree = set(tree, concat(path, split(entry.getKey())), 0, normalize(entry.getValue(), now));
        }
        root = tree;
        for (Registration r : new ArrayList<>(registrations)) {
            Object view = r.query.view(get(root, r.query.path));
            if (Objects.equals(view, r.view)) continue;
            List<Runnable> events = new ArrayList<>();
            if (r.child != null) {
                childEvents(r, r.view, view, events);
            } else {
                DataSnapshot snapshot = new DataSnapshot(r.query.location(), view);
                events.add(() -> r.value.onDataChange(snapshot));
            }
            r.view = view;
            post(r, events);
        }
        // The completion runs without any server acknowledgement, right after the listener events
        // posted above, whereas the real database completes a write only when the server has
        // committed it.
        if (done != null) new Handler(Looper.getMainLooper()).post(done);
    }

    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            // Same millisecond (or a clock step back): the last key plus one, so keys keep increasing.
            for (int i = 11; i >= 0; i--) {
                if (++lastPushRandom[i] < 64) break;
                lastPushRandom[i] = 0;
            }
        } else {
            lastPushTime = now;
            for (int i = 0; i < 12; i++) lastPushRandom[i] = random.nextInt(64);
        }
        char[] key = new char[20];
        long time = lastPushTime;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (time % 64));
            time /= 64;
        }
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(key);
    }

    // ---- listeners ----

    private static final class Registration {
        final Query query;
        final ValueEventListener value;
        final ChildEventListener child;
        Object view;
        boolean active = true;

        Registration(Query query, ValueEventListener value, ChildEventListener child) {
            this.query = query;
            this.value = value;
            this.child = child;
        }
    }

    synchronized void addListener(Query query, ValueEventListener value, ChildEventListener child, boolean once) {
        Object view = query.view(get(root, query.path));
        if (once) {
            DataSnapshot snapshot = new DataSnapshot(query.location(), view);
            // A one-time read sees only this in-memory tree and answers on the next turn of the
            // main looper, whereas the real database may have to wait for the server's data.
            new Handler(Looper.getMainLooper()).post(() -> value.onDataChange(snapshot));
            return;
        }
        Registration r = new Registration(query, value, child);
        r.view = view;
        registrations.add(r);
        List<Runnable> events = new ArrayList<>();
        if (child != null) {
            childEvents(r, null, view, events);
        } else {
            DataSnapshot snapshot = new DataSnapshot(query.location(), view);
            events.add(() -> value.onDataChange(snapshot));
        }
        post(r, events);
    }

    /**
     * A plain reference takes the listener off every query at its location, a query only off
     * itself; one registration per query. Events not yet delivered to it are dropped.
     */
    synchronized void removeListener(Query query, ValueEventListener value, ChildEventListener child) {
        Set<String> done = new HashSet<>();
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            boolean same = value != null ? value.equals(r.value) : child.equals(r.child);
            if (!same || !r.query.path.equals(query.path)) continue;
            String spec = r.query.spec();
            if (!query.isDefault() && !spec.equals(query.spec())) continue;
            if (!done.add(spec)) continue;
            r.active = false;
            registrations.remove(i);
        }
    }

    private static void childEvents(Registration r, Object oldView, Object newView, List<Runnable> out) {
        Map<String, Object> before = children(oldView), after = children(newView);
        DatabaseReference at = r.query.location();
        ChildEventListener l = r.child;
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (after.containsKey(e.getKey())) continue;
            DataSnapshot s = new DataSnapshot(at.child(e.getKey()), e.getValue());
            out.add(() -> l.onChildRemoved(s));
        }
        List<Runnable> moved = new ArrayList<>(), changed = new ArrayList<>();
        String previous = null;
        for (Map.Entry<String, Object> e : after.entrySet()) {
            String key = e.getKey(), prev = previous;
            DataSnapshot s = new DataSnapshot(at.child(key), e.getValue());
            Object old = before.get(key);
            if (old == null) {
                out.add(() -> l.onChildAdded(s, prev));
            } else if (!old.equals(e.getValue())) {
                if (compareValues(r.query.indexValue(key, old), r.query.indexValue(key, e.getValue())) != 0) {
                    moved.add(() -> l.onChildMoved(s, prev));
                }
                changed.add(() -> l.onChildChanged(s, prev));
            }
            previous = key;
        }
        out.addAll(moved);
        out.addAll(changed);
    }

    private static void post(Registration r, List<Runnable> events) {
        if (events.isEmpty()) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable event : events) {
                if (!r.active) return;
                event.run();
            }
        });
    }

    // ---- the tree ----

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) parts.add(part);
        }
        return Collections.unmodifiableList(parts);
    }

    static List<String> concat(List<String> a, List<String> b) {
        List<String> parts = new ArrayList<>(a);
        parts.addAll(b);
        return Collections.unmodifiableList(parts);
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object set(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        String key = path.get(i);
        Object child = set(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
    }

    /** A value given to setValue/updateChildren as a node: Long when integral, lists keyed "0", "1", ... */
    private static Object normalize(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == (long) d ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            // ServerValue.TIMESTAMP becomes this device's clock time at the write, not the
            // server's time as in the real database.
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) return now;
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : map.entrySet()) {
                Object child = normalize(e.getValue(), now);
                if (child != null) node.put((String) e.getKey(), child);
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof List) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i), now);
                if (child != null) node.put(String.valueOf(i), child);
            }
            return node.isEmpty() ? null : node;
        }
        // Any other type, such as a class with fields or getters, fails here, while the real
        // database stores its properties as child values.
        throw new IllegalArgumentException("The stand-in stores no value of type " + value.getClass().getName());
    }

    /** A node as getValue() gives it: maps as HashMap, or as ArrayList when more than half of 0..max are keys. */
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = children(node);
        Map<String, Object> result = new HashMap<>();
        int max = -1;
        boolean array = true;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            result.put(e.getKey(), toJava(e.getValue()));
            Integer index = intKey(e.getKey());
            if (index == null || index < 0) array = false;
            else max = Math.max(max, index);
        }
        if (!array || 2 * map.size() <= max + 1) return result;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i <= max; i++) list.add(result.get(String.valueOf(i)));
        return list;
    }

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11 || !key.matches("-?[0-9]+")) return null;
        long n = Long.parseLong(key);
        return n < Integer.MIN_VALUE || n > Integer.MAX_VALUE ? null : (int) n;
    }

    /** Query order of values: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) {
            if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 4) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }
}
