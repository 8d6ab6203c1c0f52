/*
 * Key built from a list and a map. Two keys are equal when both collections are equal, and
 * hashCode is the values hash times 31 plus the params hash, which keeps it consistent with
 * equals.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ParamKey {
    public final ArrayList values;
    public final HashMap params;

    public ParamKey(ArrayList fileUrls, HashMap selectedData) {
        // Both collections are stored as passed, so changing them later changes this key's
        // equality and hash.
        this.values = fileUrls;
        this.params = selectedData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ParamKey && this.values.equals(((ParamKey)obj).values)) {
            HashMap ownParams = this.params;
            ParamKey other = (ParamKey)obj;
            return ownParams.equals(other.params);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode() * 31 + this.params.hashCode();
    }

    @Override
    public final String toString() {
        String description = ErrorFactory.describe(this.values);
        return description + " (params: " + this.params + ")";
    }
}
