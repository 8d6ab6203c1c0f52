/*
 * Immutable holder that groups a request spec, its result handler and a listener set so they
 * travel together.
 */
package unnamed;

public final class ConfigBundle {
	public final ListenerSet listener;
	public final RequestSpec request;
	public final ResultHandler handler;

	public ConfigBundle(RequestSpec request, ResultHandler handler, ListenerSet listener) {
		this.request = request;
		this.handler = handler;
		this.listener = listener;
	}
}
