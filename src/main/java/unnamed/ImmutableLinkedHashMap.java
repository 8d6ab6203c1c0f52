/*
 * Insertion-ordered map that can be frozen. clear, put, putAll and remove check isMutable first,
 * and put and putAll reject null keys and values. Equality and hashing compare byte array values
 * by content. EMPTY is a shared frozen instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A {@link LinkedHashMap} that can be made read-only; byte array values are hashed and compared by
 * content.
 */
public final class ImmutableLinkedHashMap extends LinkedHashMap {
    public static final ImmutableLinkedHashMap EMPTY = new ImmutableLinkedHashMap();

    static {
        // The shared EMPTY map is frozen at class load, so changes to it go through checkMutable's
        // report.
        EMPTY.isMutable = false;
    }

    public boolean isMutable;

    public ImmutableLinkedHashMap() {
        isMutable = true;
    }

    /**
     * Byte arrays hash by content, starting from the length and folding each byte with multiplier
     * 31; for example, {1, 2} gives 2*31+1=63, then 63*31+2=1955. A result of 0, as for an empty
     * array, becomes 1. UnhashableValue is reported and hashes to 0, and any other value uses its
     * own hashCode.
     */
    public static int hashOf(Object value) {
        if (value instanceof byte[]) {
            byte[] protoBytes = (byte[]) value;
            Charset utf8 = TextEncoding.CHARSET;
            int kProtobufHashCodeSeed = 31;
            int hashCode = protoBytes.length;
            for (int i = 0; i < protoBytes.length; i++) {
                hashCode = hashCode * kProtobufHashCodeSeed + protoBytes[i];
            }
            return hashCode == 0 ? 1 : hashCode;
        } else if (value instanceof UnhashableValue) {
            Logger2.reportUnsupported();
            return 0;
        } else {
            return value.hashCode();
        }
    }

    public final void checkMutable() {
        if (!isMutable) {
            Logger2.reportUnsupported();
        }
    }

    @Override
    public void clear() {
        checkMutable();
        super.clear();
    }


    @Override
    public Set entrySet() {
        // When the map is empty it returns the unmodifiable Collections.emptySet() instead of the
        // live entry view.
        if (isEmpty()) {
            return Collections.emptySet();
        }
        return super.entrySet();
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Map)) {
            return false;
        }
        Map<?, ?> m = (Map<?, ?>) object;
        if (this == m) {
            return true;
        }
        if (size() != m.size()) {
            return false;
        }
        for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            if (!m.containsKey(entry.getKey())) {
                return false;
            }
            Object valueFromKey = m.get(entry.getKey());
            Object valueFromMapValue = entry.getValue();
            // Arrays.equals compares byte arrays by content, which keeps equals consistent with
            // hashOf. Other values use this map's value's equals.
            if (valueFromMapValue instanceof byte[] && valueFromKey instanceof byte[]) {
                byte[] a2 = (byte[]) valueFromMapValue;
                byte[] b2 = (byte[]) valueFromKey;
                if (!Arrays.equals(a2, b2))
                    return false;
            } else {
                if (!valueFromMapValue.equals(valueFromKey))
                    return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        for (Map.Entry<?, ?> entry : (Set<Map.Entry<?, ?>>) entrySet()) {
            // Each entry adds key-hash XOR value-hash to a sum, so the result does not depend on
            // iteration order.
            result += hashOf(entry.getKey()) ^ hashOf(entry.getValue());
        }
        return result;
    }

    @Override
    public Object put(Object key, Object value) {
        checkMutable();
        Charset utf8 = TextEncoding.CHARSET;
        // These getClass calls throw NullPointerException for a null key or value before anything
        // is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override
    public void putAll(Map map) {
        checkMutable();
        for (Object key : map.keySet()) {
            Charset utf8 = TextEncoding.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }
        super.putAll(map);
    }

    @Override
    public Object remove(Object key) {
        checkMutable();
        return super.remove(key);
    }

    /**
     * isMutable keeps its default of false here, so a map built by copying is frozen from the
     * start.
     */
    public ImmutableLinkedHashMap(Map map) {
        super(map);
    }

}
