/*
 * Holds a constant key of 0. Class initialization runs ComponentBase.collectMaps over the single
 * default component and copies its two resulting maps into new hash maps.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;

public abstract class ProviderMaps {
    public static final int DEFAULT_KEY;

    static {
        DEFAULT_KEY = 0;
        MultiHandler maps = ComponentBase.collectMaps(Collections.singleton(DefaultComponent.INSTANCE));
        HashMap map = new HashMap();
        HashMap map1 = new HashMap();
        map.putAll((HashMap) maps.first);
        map1.putAll((HashMap) maps.second);
    }
}
