/*
 * Holds a reusable up and down touch event pair, both at time zero and position 0,0, plus the
 * scheduled executor given at construction.
 */
package unnamed;

import android.view.MotionEvent;

import java.util.concurrent.ScheduledExecutorService;

public final class TouchEventHolder {
    public MotionEvent upEvent;
    public MotionEvent downEvent;
    public final ScheduledExecutorService executor;

    public TouchEventHolder(ScheduledExecutorService executorService) {
        upEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        downEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        this.executor = executorService;
    }

}
