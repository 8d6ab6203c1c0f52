/*
 * Fans StatusCallbacks events out over a wrapped set. Attaching wraps the listener in a tagged
 * AttachEvent, while cancel and stop dispatch shared constants through the inherited dispatch.
 */
package unnamed;

import java.util.Set;

public final class StatusListenerSet extends AbstractSetBase implements StatusCallbacks {
    public StatusListenerSet(Set wrapped) {
        super(wrapped);
    }

    @Override // unnamed.StatusCallbacks
    public final void attachListener(StatusListener listener) {
        AttachEvent attachEvent = new AttachEvent(listener, (byte) 15);
        dispatch(attachEvent);
    }

    @Override // unnamed.StatusCallbacks
    public final synchronized void onCancel() {
        dispatch(StatusEvent.CANCEL);
    }

    @Override // unnamed.StatusCallbacks
    public final void onStop() {
        dispatch(AppEventLogger.KIND_23);
    }
}
