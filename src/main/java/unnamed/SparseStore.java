/*
 * Five int-keyed SparseArray tables, all empty at construction, plus the start and end ids given
 * to the constructor, and callback and listener fields that start null.
 */
package unnamed;

import android.util.SparseArray;

public final class SparseStore {
    public final SparseArray bindings;
    public final SparseArray layouts;
    public final SparseArray handlers;
    public final SparseArray tags;
    public final SparseArray labels;
    public SparseStoreCallback callback;
    public final int startId;
    public final int endId;
    public SparseStoreListener listener;

    public SparseStore(int i, int i2) {
        this.startId = i;
        this.endId = i2;
        this.bindings = new SparseArray();
        this.layouts = new SparseArray();
        this.handlers = new SparseArray();
        this.tags = new SparseArray();
        this.labels = new SparseArray();
    }
}
