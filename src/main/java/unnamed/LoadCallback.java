/*
 * Callback that receives either a loaded tagged payload or a failure event.
 */
package unnamed;

public interface LoadCallback {
    void onLoaded(TaggedPayload payload);
    void onFailed(Event event);
}
