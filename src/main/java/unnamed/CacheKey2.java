/*
 * Immutable lookup key built from a non-empty name, an optional first part, a required second part
 * and two version numbers. Equality and hashing cover all five fields, so two keys built from
 * equal inputs find the same map entry.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public final class CacheKey2 {

    public final String name;

    public final CacheKeyPart firstRef;

    public final CacheKeyPart secondRef;

    public final int major;
    public final int minor;

    public CacheKey2(String name, CacheKeyPart firstRef, CacheKeyPart secondRef, int major, int minor) {
        // At most one of the two version numbers may be non-zero.
        Preconditions3.checkArgument(major == 0 || minor == 0);
        // TextUtils.isEmpty rejects both null and "", so name is never null after this and equals
        // and hashCode can call its methods directly.
        Preconditions3.checkArgument(!TextUtils.isEmpty(name));
        this.name = name;
        this.firstRef = firstRef;
        // Only secondRef is checked for null. firstRef may be null, which is why it alone goes
        // through Objects.equals and Objects.hashCode.
        this.secondRef = Objects.requireNonNull(secondRef);
        this.major = major;
        this.minor = minor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CacheKey2 key = (CacheKey2) obj;
        return major == key.major &&
                minor == key.minor &&
                name.equals(key.name) &&
                Objects.equals(firstRef, key.firstRef) &&
                secondRef.equals(key.secondRef);
    }

    @Override
    public final int hashCode() {
        int result = 17;
        result = 31 * result + major;
        result = 31 * result + minor;
        result = 31 * result + name.hashCode();
        result = 31 * result + Objects.hashCode(firstRef);
        result = 31 * result + secondRef.hashCode();
        return result;
    }
}
