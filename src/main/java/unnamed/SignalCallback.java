/*
 * Interface with one no-argument hook, onSignal, for implementers to handle.
 */
package unnamed;

public interface SignalCallback {
    public void onSignal();
}
