/*
 * Fans CloseableHandler callbacks out over a wrapped set. Each callback wraps its argument, if
 * any, in an event object tagged with a byte code and hands it to the inherited dispatch, giving
 * one event per callback.
 */
package unnamed;

import java.util.Set;

public final class ConnectionListenerSet extends AbstractSetBase implements CloseableHandler {
    public ConnectionListenerSet(Set wrapped) {
        super(wrapped);
    }

    @Override // unnamed.CloseableHandler
    public final void onAdsEnabledChanged(boolean enabled) {
        // Both boolean callbacks build a BooleanEvent and differ only in the tag: 5 here and 4 in
        // onFlagChanged.
        BooleanEvent dispatch = new BooleanEvent((byte) 5, enabled);
        dispatch(dispatch);
    }

    @Override // unnamed.CloseableHandler
    public final void onItemAdded(SetItem item) {
        MessageData messageData = new MessageData(item, (byte) 12);
        dispatch(messageData);
    }

    @Override // unnamed.CloseableHandler
    public final void onItemRemoved(SetItem item) {
        RemovedEvent removedEvent = new RemovedEvent(item, (byte) 15);
        dispatch(removedEvent);
    }

    @Override // unnamed.CloseableHandler
    public final void onItemUpdated(SetItem item) {
        ScoreData scoreData = new ScoreData(item, (byte) 11);
        dispatch(scoreData);
    }

    @Override // unnamed.CloseableHandler
    public final void onCleared() {
        // This callback carries no argument, so a shared constant is dispatched instead of a new
        // object.
        dispatch(AppEventLogger.KIND_22);
    }

    @Override // unnamed.CloseableHandler
    public final void onFlagChanged(boolean enabled) {
        BooleanEvent dispatch = new BooleanEvent((byte) 4, enabled);
        dispatch(dispatch);
    }
}
