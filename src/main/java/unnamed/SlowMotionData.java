/*
 * Holds a list of segments and rejects, at construction through Preconditions3.checkArgument, any
 * list where a segment starts before the previous one ends. Equality, hash code and text form all
 * come from the list alone.
 */
package unnamed;

import java.util.ArrayList;

public final class SlowMotionData implements MediaItemData {
    public final ArrayList segments;

    public SlowMotionData(ArrayList arrayList) {
        boolean z = true;
        this.segments = arrayList;
        boolean isEmpty = arrayList.isEmpty();
        int i = 1;
        // segments must not overlap: each one has to start at or after the previous end
        if (!isEmpty) {
            // Only neighbours are compared: (0,10),(10,20) passes since 10 is not below 10, while
            // (0,10),(5,20) fails at the second segment; an empty or one-element list always
            // passes.
            long j = ((SegmentData) arrayList.get(0)).end;
            while (i < arrayList.size()) {
                if (((SegmentData) arrayList.get(i)).start < j) {
                    z = false;
                    break;
                }
                j = ((SegmentData) arrayList.get(i)).end;
                i++;
            }
        }
        Preconditions3.checkArgument(z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SlowMotionData.class != obj.getClass()) {
            return false;
        }
        return this.segments.equals(((SlowMotionData) obj).segments);
    }

    @Override
    public final int hashCode() {
        return this.segments.hashCode();
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.segments);
        return "SlowMotion: segments=".concat(valueOf);
    }
}
