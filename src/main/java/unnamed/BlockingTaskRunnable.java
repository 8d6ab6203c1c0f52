/*
 * Runs one of three jobs chosen by kind, each working with a shared AtomicReference and the
 * measurement service behind the component. Kinds 0 and 1 read a configuration flag for the
 * service's app id and store it in the reference while holding its monitor, then notify it, so a
 * thread waiting on that same reference wakes once the value is stored. Any other kind does not
 * set the reference itself. It passes the reference, fresh app metadata and a feature request to a
 * DeferredTask queued on the service client.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingTaskRunnable implements Runnable {
    public final byte kind;
    public final AtomicReference result;
    public final MeasurementComponent component;

    /**
     * Kind 2 stores the component without the non-null check that the other kinds get. Kind 0
     * falls to the default branch here, so it is checked.
     */
    public BlockingTaskRunnable(MeasurementComponent component, AtomicReference atomicReference, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.result = atomicReference;
                Objects.requireNonNull(component);
                this.component = component;
                break;
            case 2:
                this.component = component;
                this.result = atomicReference;
                break;
            default:
                this.result = atomicReference;
                Objects.requireNonNull(component);
                this.component = component;
                break;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AtomicReference atomicReference = this.result;
                // The value is set under the reference's lock, and notify sits in finally, so a
                // waiter on this reference is woken even if reading the flag throws.
                synchronized (atomicReference) {
                    try {
                        atomicReference.set(((MeasurementService) this.component.service).config.readFlag(((MeasurementService) this.component.service).identity().getAppId(), MeasurementFlags.PRIMARY_FLAG));
                    } finally {
                        atomicReference.notify();
                    }
                }
                return;
            case 1:
                AtomicReference atomicReference2 = this.result;
                synchronized (atomicReference2) {
                    try {
                        atomicReference2.set(((MeasurementService) this.component.service).config.readFlagValue(((MeasurementService) this.component.service).identity().getAppId(), MeasurementFlags.SECONDARY_FLAG));
                    } finally {
                        atomicReference2.notify();
                    }
                }
                return;
            default:
                ServiceClient serviceClient = ((MeasurementService) this.component.service).serviceClient();
                FeatureRequest featureRequest = FeatureRequest.of(MeasurementFeature.SGTM_CLIENT);
                AtomicReference atomicReference3 = this.result;
                // The worker-thread and readiness checks run before the metadata is built and the
                // task is queued. The reference is handed to the task rather than filled here.
                serviceClient.checkOnWorker();
                serviceClient.checkReady();
                AppMetadata appMetadata = serviceClient.buildMetadata(false);
                serviceClient.enqueue(new DeferredTask(serviceClient, atomicReference3, appMetadata, featureRequest, (byte) 15, false));
                return;
        }
    }
}
