/*
 * Process-wide singleton sharing two mutable lists, entries and queue, among callers.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemStore {
    public static final ItemStore INSTANCE = new ItemStore();
    public final ArrayList entries = new ArrayList();
    public final ArrayList queue = new ArrayList();
}
