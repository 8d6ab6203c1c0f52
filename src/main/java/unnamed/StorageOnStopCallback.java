/*
 * Keeps subscriptions tied to a fragment's lifecycle and, on stop, cancels them and removes their
 * keys from StorageManager.registry.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

/**
 * This call back helps ensure we stop listening to storage changes when our UI
 * goes down.
 */
public final class StorageOnStopCallback extends LifecycleCallback {
  public final ArrayList subscriptions;

  public StorageOnStopCallback(LifecycleFragment fragment) {
    super(fragment);
    subscriptions = new ArrayList();
    mLifecycleFragment.addCallback("StorageOnStopCallback", this);
  }

  @Override
  public final void onStop() {
    ArrayList pending;
    synchronized (subscriptions) {
      // Copying and clearing under the lock lets unsubscribe callbacks run without holding it, and
      // a subscription added meanwhile waits for the next stop.
      pending = new ArrayList(subscriptions);
      subscriptions.clear();
    }
    Subscription subscription;
    for(Object objSubscription : pending) {
      subscription = (Subscription) objSubscription;
      if (subscription != null) {
        Log.d("StorageOnStopCallback", "removing subscription from activity.");
        subscription.unsubscribe.run();
        StorageManager.registry.remove(subscription.key);
      }
    }
  }
}
