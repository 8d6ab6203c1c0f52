/*
 * Forwards selected analytics events to a logger built from the context, but only in a small
 * random share of processes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class SampledEventLogger {
    public static final boolean sampled;
    public final com.facebook.h0 logger;

    static {
        DefaultRandomSource defaults = RandomSource.DEFAULT;
        // This is decided once, when the class loads: about one process in ten thousand is
        // sampled.
        sampled = RandomSource.platform.getImpl().nextDouble() <= 0.0001d;
    }

    public SampledEventLogger(Context context) {
        this.logger = new com.facebook.h0(context);
    }

    public final void logEvent(Bundle parameters, String eventName) {
        // Only event names that StringChecks.contains matches against "gps" pass. The event is
        // then dropped when r0.c() returns false.
        if (sampled && StringChecks.contains(eventName, "gps")) {
            com.facebook.z sdk = com.facebook.z.a;
            if (!com.facebook.r0.c()) {
                return;
            }
            ((com.facebook.appevents.k) this.logger.a).g(parameters, eventName);
        }
    }
}
