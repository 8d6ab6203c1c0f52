/*
 * Dialog click handler that turns a shared selection counter into a gesture setting and then
 * closes the picker. The dialog's which argument is ignored; the choice is read from clickCount.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeDialogListener implements DialogInterface.OnClickListener {
    public final GesturePicker owner;
    public final AtomicInteger clickCount;
    public final int thresholdNone;
    public final int thresholdShake;
    public final int thresholdFlick;
    public ShakeDialogListener(GesturePicker owner, AtomicInteger clickCount, int thresholdNone, int t,final int tt) {
        this.owner = owner;
        this.clickCount = clickCount;
        this.thresholdNone = thresholdNone;
        this.thresholdShake = t;
        this.thresholdFlick = tt;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GesturePicker owner = this.owner;
        GestureSettings controller = owner.settings;
        AtomicInteger clickCount = this.clickCount;
        // A count matching thresholdNone leaves the settings untouched. Otherwise the checks run
        // in order, so with thresholds 0, 1 and 2, a count of 2 selects FLICK and a count of 5
        // falls through to NONE.
        if (clickCount.get() != thresholdNone) {
            if (clickCount.get() == thresholdShake) {
                controller .setGesture(GestureType.SHAKE, true);
            } else if (clickCount.get() == thresholdFlick) {
                controller .setGesture(GestureType.FLICK, true);
            } else {
                controller .setGesture(GestureType.NONE, true);
            }
        }
        owner.close();
    }
}
