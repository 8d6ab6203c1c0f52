/*
 * Immutable value holding a name, lower and upper bounds, a percent and a count, with
 * field-by-field equality, a matching hash and a labelled string form.
 */
package unnamed;

import java.util.Arrays;

public final class RangeSpec {
    public final String name;
    public final double minBound;
    public final double maxBound;
    public final double percent;
    public final int count;

    public RangeSpec(String name, double minBound, double maxBound, double percent, int count) {
        this.name = name;
        this.minBound = minBound;
        this.maxBound = maxBound;
        this.percent = percent;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RangeSpec)) {
            return false;
        }
        RangeSpec content = (RangeSpec) obj;
        // Bounds and count are compared with ==, while percent uses Double.compare, so two NaN
        // percents count as equal but two NaN bounds do not.
        return Objects2.equal(this.name, content.name) && this.maxBound == content.maxBound && this.minBound == content.minBound && this.count == content.count && Double.compare(this.percent, content.percent) == 0;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, boxed into an array in the order name,
        // max, min, percent, count.
        Object[] objArr = new Object[5];
        objArr[0] = this.name;
        objArr[1] = this.maxBound;
        objArr[2] = this.minBound;
        objArr[3] = this.percent;
        objArr[4] = this.count;
        return Arrays.hashCode(objArr);
    }

    @Override
    public final String toString() {
        // Each value is paired with its label, and the final layout is left to TaggedHolder.
        TaggedHolder spec = new TaggedHolder(this);
        spec.addEntry(this.name, "name");
        spec.addEntry(this.minBound, "minBound");
        spec.addEntry(this.maxBound, "maxBound");
        spec.addEntry(this.percent, "percent");
        spec.addEntry(this.count, "count");
        return spec.toString();
    }
}
