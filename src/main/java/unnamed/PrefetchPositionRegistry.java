/*
 * Holds int data in one array used in two ways. In the first, it stores layout position and pixel
 * distance pairs counted by count, gathered when prefetch positions are collected for a
 * RecyclerView. In the second, it acts as a growable circular buffer in which count is the index
 * mask. collectPrefetchPositions clears the pairs, hands this registry to the layout helper, and
 * records any new maximum count on that helper.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class PrefetchPositionRegistry {
    public int head;
    public int tail;
    public int[] elements;
    public int count;

    public PrefetchPositionRegistry() {
        super();
        // Gives capacity 8 with mask 7, so ring indices wrap with a bitwise and.
        this.count = 7;
        this.elements = new int[this.count + 1];
    }

    public final void addPosition(
        int layoutPosition,
        int pixelDistance) {
        if (layoutPosition < 0) {
            Logger2.reportError("Layout positions must be non-negative");
        } else if (pixelDistance < 0) {
            Logger2.reportError("Pixel distance must be non-negative");
        } else {
            // Pair k occupies slots 2k and 2k+1.
            int index = this.count * 2;
            if (this.elements == null) {
                this.elements = new int[4];
                Arrays.fill(this.elements, -1);
            } else if (index >= this.elements.length) {
                // Grows the array to count*4 slots; for example, count 2 with length 4 gives index
                // 4 and a new length of 8.
                int[] grown = new int[count * 4];
                System.arraycopy(this.elements, 0, grown, 0, this.elements.length);
                this.elements = grown;
            }

            int[] positions = this.elements;
            positions[index] = layoutPosition;
            ++index;
            positions[index] = pixelDistance;
            ++this.count;
        }
    }

    public final void collectPrefetchPositions(
        RecyclerView view,
        boolean nested) {
        // Reset before collecting, so count afterwards reflects only this pass.
        this.count = 0;
        if (this.elements != null) {
            Arrays.fill(this.elements, -1);
        }

        LayoutManagerHelper layout;
        if ((layout = view.F) != null && view.E != null && layout.prefetchEnabled) {
            if (nested) {
                if (!view.e.j()) {
                    layout.collectInitialPrefetchPositions(view.E.a(), this);
                }
            } else if (!view.M()) {
                layout.collectAdjacentPrefetchPositions(this.head, this.tail, view.x0, this);
            }

            // A count above the layout's previous maximum replaces it and records which mode
            // produced it before view.c.n() is called.
            if (this.count > layout.maxPrefetchCount) {
                layout.maxPrefetchCount = this.count;
                layout.maxPrefetchNested = nested;
                view.c.n();
            }
        }

    }

    // Circular buffer use: count holds the index mask (capacity - 1).
    public final void addLast(
        int value) {
        // The mask wraps correctly only while the array length is a power of two, which doubling
        // from 8 keeps true.
        this.elements[this.tail] = value;
        int next = this.tail + 1;
        this.tail = count & next;
        // Tail meeting head means the buffer is full, so it doubles and is unrolled with the
        // oldest element at 0. For example, with length 8 and head 3, slots 3 to 7 move to 0 to 4
        // and slots 0 to 2 to 5 to 7, then tail becomes 8 and the mask 15.
        if (this.tail == this.head) {
            int length = this.elements.length;
            int headPart = length - this.head;
            int[] grown = new int[length << 1];
            System.arraycopy(this.elements, this.head, grown, 0, headPart);
            System.arraycopy(this.elements, 0, grown, headPart, this.head);
            this.elements = grown;
            this.head = 0;
            this.tail = length;
            this.count = this.elements.length - 1;
        }

    }

    /**
     * Leaves every field at its default, with elements null and count 0.
     */
    public PrefetchPositionRegistry(int unused) {}
}
