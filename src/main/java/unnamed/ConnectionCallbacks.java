/*
 * Callbacks to attach a listener registration and to hear cancel and stop.
 */
package unnamed;

public interface ConnectionCallbacks {
    void attachListener(ListenerRegistration listenerRegistration);

    void onCancel();

    void onStop();
}
