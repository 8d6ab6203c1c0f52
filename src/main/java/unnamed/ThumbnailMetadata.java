/*
 * Immutable value holding a presentation time in microseconds; equality and hash depend only on
 * that time.
 */
package unnamed;

public final class ThumbnailMetadata implements MediaItemData {
    public final long presentationTimeUs;
    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public final boolean equals(Object any) {
        if (this == any) {
            return true;
        } else if (any != null && ThumbnailMetadata.class == any.getClass()) {
            ThumbnailMetadata other = (ThumbnailMetadata)any;
            return this.presentationTimeUs == other.presentationTimeUs;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        long value = this.presentationTimeUs;
        // Long.hashCode folds the high and low 32 bits, so a time of 1000 hashes to 1527.
        return Long.hashCode(value) + 527;
    }

    public final String toString() {
        long value = this.presentationTimeUs;
        return "ThumbnailMetadata: presentationTimeUs=" + value;
    }
}
