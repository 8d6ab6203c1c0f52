/*
 * Named option holding a key, a value and a DigestUpdater; equality and hashing use only the key,
 * so options sharing a key count as equal whatever their values or updaters.
 */
package unnamed;

import android.text.TextUtils;

public final class Option {
    public static final ByteFormatter DEFAULT_UPDATER = new ByteFormatter((byte) 8);

    public final String key;

    public final Object value;

    public final DigestUpdater updater;

    public volatile byte[] encodedKeyBytes;

    public Option(String str, Object obj, DigestUpdater digestUpdater) {
        // Rejects a null or empty key; if Logger2.fail returns, throw null raises
        // NullPointerException.
        if (TextUtils.isEmpty(str)) {
            Logger2.fail("Must not be null or empty");
            throw null;
        }
        this.key = str;
        this.value = obj;
        this.updater = digestUpdater;
    }

    /**
     * Value comes first and key second, and DEFAULT_UPDATER is used.
     */
    public static Option of(Object obj, String str) {
        return new Option(str, obj, DEFAULT_UPDATER);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Option)) {
            return false;
        }
        return this.key.equals(((Option) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.appendAndBuild(new StringBuilder("Option{key='"), this.key, "'}");
    }
}
