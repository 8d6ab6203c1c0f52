/*
 * Binder interface with a readiness check and an event callback.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
	boolean isReady();
	void onEvent(Event event);
}
