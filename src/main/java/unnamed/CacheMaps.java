/*
 * Declares four HashMap accessors; implementers decide what each map holds.
 */
package unnamed;

import java.util.HashMap;

public interface CacheMaps {
    HashMap getPrimaryMap();

    HashMap getSecondaryMap();

    HashMap getTertiaryMap();

    HashMap getQuaternaryMap();
}
