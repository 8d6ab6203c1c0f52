/*
 * Back-press handler whose behavior depends on mode, and whose target type must match that mode.
 * Mode 0 drives a NavigationManager, mode 1 implements press-twice-to-exit on a LiveActivity, and
 * any other value handles back on a MainActivity by popping navigation or showing an overlay.
 * runAction casts target for the chosen mode, so a mismatched pair fails with a
 * ClassCastException.
 */
package unnamed;

import com.pelralin.dailycash539.activitys.LiveActivity;
import com.pelralin.dailycash539.activitys.MainActivity;

import java.util.ArrayList;

public final class BackPressAction extends BackPressHandler {
    public final Object target;
    public final byte mode;
    public BackPressAction(BaseActivity owner, byte mode) {
        // Passes true to the base handler, while the NavigationManager constructor passes false.
        super(true);
        this.mode = mode;
        this.target = owner;
    }
    
    

    @Override // unnamed.BackPressHandler
    public final void runAction() {
        switch (mode) {
            case 0:
                NavigationManager controller = (NavigationManager) target;
                // Pending work runs before the check, so the pop or dispatch acts on current
                // state.
                controller.executePending(true);
                if (controller.backCallback.enabled) {
                    controller.popState(-1, 0, null);
                } else {
                    controller.backDispatcher.dispatchBack();
                }
                return ;

            case 1: {
                LiveActivity activity = (LiveActivity) target;
                // The first press sets isPolling, shows a toast and schedules refreshTask after
                // 2000 ms. A press made while isPolling is still true finishes the activity.
                if (activity.isPolling) {
                    activity.finish();
                } else {
                    activity.isPolling = true;
                    ToastUtil.make(activity, "再次點擊退出").show();
                    activity.uiHandler.postDelayed(activity.refreshTask,(long) 2000);
                }
                return ;
            }

            default:
                boolean b = Preconditions3.isBusy();
                if(!b) {
                    int favorites = 0;
                    ArrayList arr = Analytics.instance.data.favoriteList;
                    // A null favoriteList counts as zero favorites, so the overlay is shown.
                    if (arr != null){
                        favorites = arr.size();
                    }

                    MainActivity activity = (MainActivity) target;
                    if(favorites > 0){
                        NavigationManager controller1 = activity.getNavigationManager();
                        controller1.enqueue(new PopAction(controller1,-1, 0), false);
                    } else {
                        activity.overlayManager.show();
                    }
                }
                return ;
        }
    }
    public BackPressAction(NavigationManager controller) {
        super(false);
        this.mode = 0;
        this.target = controller;
    }
}
