/*
 * Passes its context and task runner unchanged to BroadcastTracker and adds only a log tag.
 */
package unnamed;

import android.content.Context;

public final class BatteryChargeTracker extends BroadcastTracker {
   public static final String TAG = LogUtil.tagFor("BatteryChrgTracker");

   public BatteryChargeTracker(Context context, TaskRunner taskRunner) {
      super(context, taskRunner);
   }

}
