/*
 * Holds an array of MediaItemData. append and concat return a new EntryList2 over a longer copy,
 * and filter returns an ArraySequence; none of the three changes this one. equals and hashCode
 * compare the arrays element by element, so lists with the same entries in the same order are
 * equal.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class EntryList2 {
    public final MediaItemData[] entries;

    /**
     * The varargs array is stored as given, so a caller passing its own array shares it with this
     * list.
     */
    public EntryList2(MediaItemData... mediaItemDataArr) {
        this.entries = mediaItemDataArr;
    }

    public EntryList2(List list) {
        this.entries = (MediaItemData[]) list.toArray(new MediaItemData[0]);
    }

    /**
     * Collects into a buffer that starts with four slots and grows when
     * ElementBuilder.calculateNewCapacity returns more than its length; only the first i slots are
     * wrapped, so spare tail slots are not part of the result.
     */
    public final ArraySequence filter(Class cls, EntryFilter entryFilter) {
        SequenceCursor cursor = ImmutableSequence.emptyCursor;
        MiscUtils.checkNonNegative(4, "initialCapacity");
        Object[] objArr = new Object[4];
        int i = 0;
        for (MediaItemData mediaItemData : this.entries) {
            // An entry is kept only if it is an instance of cls and the filter accepts it; the
            // filter is called only for entries that pass the class check.
            MediaItemData mediaItemData2 = (cls.isAssignableFrom(mediaItemData.getClass()) && entryFilter.accepts(cls.cast(mediaItemData))) ? (MediaItemData) cls.cast(mediaItemData) : null;
            if (mediaItemData2 != null) {
                int length = objArr.length;
                int i2 = i + 1;
                int calculateNewCapacity = ElementBuilder.calculateNewCapacity(length, i2);
                if (calculateNewCapacity > length) {
                    objArr = Arrays.copyOf(objArr, calculateNewCapacity);
                }
                objArr[i] = mediaItemData2;
                i = i2;
            }
        }
        return ImmutableSequence.ofArray(objArr, i);
    }

    public final EntryList2 append(MediaItemData... mediaItemDataArr) {
        int length = mediaItemDataArr.length;
        // Appending nothing returns this same object.
        if (length == 0) {
            return this;
        }
        String str = TextConstants.value;
        MediaItemData[] mediaItemDataArr2 = this.entries;
        int length2 = mediaItemDataArr2.length;
        // Arrays.copyOf keeps the MediaItemData[] runtime type that the cast in the return needs;
        // 3 entries plus 2 give 5 slots, with the new ones copied from index 3.
        Object[] copyOf = Arrays.copyOf(mediaItemDataArr2, length2 + length);
        System.arraycopy(mediaItemDataArr, 0, copyOf, length2, length);
        return new EntryList2((MediaItemData[]) copyOf);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && EntryList2.class == obj.getClass() && Arrays.equals(this.entries, ((EntryList2) obj).entries);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(-9223372036854775807L) + (Arrays.hashCode(this.entries) * 31);
    }

    @Override
    public final String toString() {
        String arrays = Arrays.toString(this.entries);
        int length = String.valueOf(arrays).length();
        return StringFormat.appendAll(new StringBuilder(length + 8), "entries=", arrays, "");
    }

    public final EntryList2 concat(EntryList2 entryList2) {
        // A null argument returns this list unchanged.
        return entryList2 == null ? this : append(entryList2.entries);
    }
}
