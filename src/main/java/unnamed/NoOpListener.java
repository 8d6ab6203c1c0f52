/*
 * Implements ListenerBase with onAdded and onRemoved callbacks that both ignore their events.
 */
package unnamed;

public final class NoOpListener implements ListenerBase {
	@Override
	public final void onAdded(AddedEvent event) {}
	@Override
	public final void onRemoved(RemovedEvent event) {}
}
