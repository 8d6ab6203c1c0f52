/*
 * Reports ad response outcomes through one ClientFactory event, created per listener with code 13,
 * and acts only while cuiMonitoringV3Enabled reads true at call time. On failure it writes the
 * error details into the event's content URL, sets test mode off and submits the event. On success
 * it sets test mode on and submits that same event. On stop it finishes the event, and click and
 * pause do nothing.
 */
package unnamed;

import android.content.Context;

public final class LoggingListener implements ResponseListener, ListenerOwner, CloseListener {
    public final ReporterHolder reporter;
    public final ClientFactory event;

    public LoggingListener(Context context, ReporterHolder reporter) {
        this.reporter = reporter;
        this.event = ClientFactory.create(context, 13);
    }

    @Override
    public final void onClick() {
    }

    @Override
    public final void onFailure(ErrorCode code) {
        if ((Boolean) CuiMonitoringFlags.cuiMonitoringV3Enabled.get()) {
            String adError = code.details().toString();
            ClientFactory event = this.event;
            event.setContentUrl(adError);
            event.setTestMode(false);
            this.reporter.submit(event);
        }
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onStop() {
        if ((Boolean) CuiMonitoringFlags.cuiMonitoringV3Enabled.get()) {
            this.event.finish();
        }
    }

    @Override
    public final void onSuccess() {
        if ((Boolean) CuiMonitoringFlags.cuiMonitoringV3Enabled.get()) {
            ClientFactory event = this.event;
            event.setTestMode(true);
            this.reporter.submit(event);
        }
    }
}
