/*
 * Timeline wrapper that forwards period lookups to the wrapped timeline and then inspects each
 * period's window. Periods whose window is not live are marked as placeholders. For live windows
 * the period is reset from the descriptor's id, uid, window index and duration, with the final
 * flag set to true.
 */
package unnamed;

import java.util.Objects;

public final class WindowTimeline extends TimelineWrapper {

    public final TimelineWindow window;

    public WindowTimeline(MediaSourceBase mediaSource, MediaTimeline timeline) {
        super(timeline);
        // One window object is reused by every getWindow call made from getPeriod.
        this.window = new TimelineWindow();
        Objects.requireNonNull(mediaSource);
    }

    @Override
    public final TimelinePeriod getPeriod(int i, TimelinePeriod periodDescriptor, boolean withIds) {
        MediaTimeline wrappedTimeline = this.timeline;
        TimelinePeriod resolvedPeriod = wrappedTimeline.getPeriod(i, periodDescriptor, withIds);
        if (!wrappedTimeline.getWindow(resolvedPeriod.windowIndex, this.window, 0L).isLive()) {
            resolvedPeriod.isPlaceholder = true;
            return resolvedPeriod;
        }
        Object uid = periodDescriptor.id;
        Object periodUid = periodDescriptor.uid;
        int windowIndex = periodDescriptor.windowIndex;
        long durationUs = periodDescriptor.durationUs;
        AdPlaybackInfo adGroupTimings = AdPlaybackInfo.NONE;
        resolvedPeriod.set(uid, periodUid, windowIndex, durationUs, true);
        return resolvedPeriod;
    }
}
