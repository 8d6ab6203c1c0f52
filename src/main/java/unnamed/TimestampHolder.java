/*
 * Holds a required, non-null time source plus start and end times that both begin at -1.
 */
package unnamed;

import java.util.Objects;

public final class TimestampHolder {
    public final TimeSource source;
    public long startMillis;
    public long endMillis;
    public TimestampHolder(TimeSource source) {
        Objects.requireNonNull(source);
        this.source = source;
        this.startMillis = -1L;
        this.endMillis = -1L;
    }
}
