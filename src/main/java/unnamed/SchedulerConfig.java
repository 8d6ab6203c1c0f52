/*
 * Pairs a Clock with a map of SchedulerValue entries keyed by SchedulerKey and works out retry
 * delays from them. Equality, hashing and toString all use both fields.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    // Exponential backoff (base 3) scaled by a log factor, at least the remaining time and at most the configured maximum.
    public final long computeBackoff(SchedulerKey key, long now, int attempt, boolean isVip) {
        long timeDiff = now - this.clock.getTime();
        // The key must be in the map, or the value is null and reading its fields throws.
        SchedulerValue value = (SchedulerValue) this.values.get(key);
        long delayStart = isVip ? 1L : value.initialDelay;
        // With VIP and attempt 3 this is ln(10000)/ln(4) ≈ 6.64, giving 1 × 9 × 6.64 → 59 before
        // clamping; at attempt 1 the divisor is ln(0) = -∞, so the factor falls back to 1.
        double log = Math.log(10000.0) / Math.log(delayStart > 1 ? delayStart * (attempt - 1) : 2L * (attempt - 1));
        return Math.min(Math.max((long) (delayStart * Math.pow(3.0, attempt - 1) * Math.max(1.0, log)), timeDiff), value.maxDelay);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof SchedulerConfig) {
                SchedulerConfig other = (SchedulerConfig) obj;
                return this.clock.equals(other.clock) && this.values.equals(other.values);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes both field hashes with the constant 1000003, so configs that are equal hash alike.
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
