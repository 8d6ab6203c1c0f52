/*
 * Timed task that reports either the start or the end of one ad unit's exposure to the exposure
 * recorder of a shared measurement state, stamped with the task's start time. The mode byte fixed
 * at construction picks the call: 0 begins exposure, any other value ends it.
 */
package unnamed;

import java.util.Objects;

public final class AdExposureTracker extends TimedTask {
    public final byte mode;
    public final String adUnitId;
    public final MeasurementState adState;

    /**
     * Both mode branches store the same unit id and receiver. The receiver must be non-null, but
     * that is checked only after the superclass constructor has already taken it.
     */
    public AdExposureTracker(MeasurementState receiver, String unitId, byte mode) {
        super(receiver, true);
        this.mode = mode;
        switch (mode) {
            case 0:
                this.adUnitId = unitId;
                Objects.requireNonNull(receiver);
                this.adState = receiver;
                return;
            default:
                this.adUnitId = unitId;
                Objects.requireNonNull(receiver);
                this.adState = receiver;
                return;
        }
    }

    @Override
    public final void trackExposure() {
        switch (mode) {
            case 0:
                AdExposureRecorder recorder = adState.exposureRecorder;
                NullChecks.checkNotNull(recorder);
                recorder.beginAdUnitExposure(adUnitId, this.startTime);
                return;
            default:
                AdExposureRecorder endRecorder = adState.exposureRecorder;
                NullChecks.checkNotNull(endRecorder);
                endRecorder.endAdUnitExposure(adUnitId, this.startTime);
                return;
        }
    }
}
