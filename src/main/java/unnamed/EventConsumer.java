/*
 * Routes one Acceptor callback to a TargetComponent according to the mode byte fixed at
 * construction; each mode expects a different event class and forwards it only while the target is
 * active.
 */
package unnamed;

import android.content.res.Configuration;

public final class EventConsumer implements Acceptor {
   public final byte mode;
   public final TargetComponent target;

   public EventConsumer(TargetComponent target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   @Override
   public final void accept(Object event) {
      byte mode = this.mode;
      TargetComponent target = this.target;
      // A mode that does not match the event's class fails with ClassCastException at the cast.
      switch(mode) {
      case 0:
         Configuration configuration = (Configuration)event;
         if (target.isActive()) {
            target.onConfigChanged(false, configuration);
         }
         return;
      case 1:
         Integer gravity = (Integer)event;
         // Only 80, the platform's Gravity.BOTTOM value, triggers the change; any other gravity is
         // ignored.
         if (target.isActive() && gravity.intValue() == 80) {
            target.onGravityChanged(false);
         }
         return;
      case 2:
         VisibilityEvent visibilityEvent = (VisibilityEvent)event;
         if (target.isActive()) {
            boolean visible = visibilityEvent.value;
            target.setLoading(visible);
         }
         return;
      default:
         ToggleEvent toggleEvent = (ToggleEvent)event;
         if (target.isActive()) {
            boolean toggled = toggleEvent.value;
            target.setHidden(toggled);
         }
         return;
      }
   }
}
