/*
 * Looks up endpoint overrides by key in the shared lock map while holding that map's monitor, so
 * lookups from different threads are serialized.
 */
package unnamed;

public abstract class IdentityEndpoints {
    public static final KeyedMap lock = new KeyedMap(0);
    public static final KeyedMap fallbackLock = new KeyedMap(0);

    public static void requireEmulatorEndpoint(String key) {
        synchronized (lock) {
            Object value = lock.get(key);
            if (value != null) {
                throw new ClassCastException();
            }
            else {
                // A key with no stored override always ends here in IllegalStateException.
                throw new IllegalStateException("Tried to get the emulator widget endpoint, but no emulator endpoint overrides found.");
            }
        }

    }
    public static String getRelyingPartyUrl(String key) {
        synchronized (lock) {
            Object obj = lock.get(key);
            if (obj != null) {
                throw new ClassCastException();
            }
            else {
                // With no override stored for the key, the fixed relying-party base URL is
                // returned.
                return "https://www.googleapis.com/identitytoolkit/v3/relyingparty";
            }
        }
    }
}
