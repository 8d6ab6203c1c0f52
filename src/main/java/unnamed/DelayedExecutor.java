/*
 * Declares posting a Runnable after a millisecond delay, plus a cancelAll operation.
 */
package unnamed;

public interface DelayedExecutor {
	void postDelayed(Runnable task, long delayMillis);
	void cancelAll();
}
