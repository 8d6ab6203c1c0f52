/*
 * Keeps one key creator per parameter class in a shared concurrent map, where the first
 * registration wins.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyCreatorRegistry {
    public final ConcurrentHashMap keyCreators = new ConcurrentHashMap();

    public final void register(KeyCreator keyCreator, Class parameterClass) {
        // putIfAbsent keeps the earlier creator; a different later one only reaches the
        // com.facebook.y.i call, and an equal one is ignored without a message.
        KeyCreator previous = (KeyCreator) keyCreators.putIfAbsent(parameterClass, keyCreator);

        if (previous != null && !previous.equals(keyCreator)) {
            com.facebook.y.i("Different key creator for parameters class already inserted");
        }

    }

    public static final KeyCreatorRegistry INSTANCE = new KeyCreatorRegistry();

}
