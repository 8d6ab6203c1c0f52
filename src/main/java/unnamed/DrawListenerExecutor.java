/*
 * Defers a runnable until the activity window next draws, then detaches from the draw pass.
 * attachTo registers the draw listener once. execute stores the runnable and forces a redraw, or
 * falls back to the next animation frame if the listener is not registered. onDraw runs the stored
 * runnable once and detaches after the fully drawn reporter has reported, or after ten seconds of
 * uptime when nothing is pending.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListenerExecutor implements DrawExecutor, ViewTreeObserver.OnDrawListener, Runnable {
    public final HostActivity activity;
    /**
     * Uptime deadline set to construction time plus 10000 ms; once it has passed, an onDraw with
     * nothing pending detaches the listener.
     */
    public final long expiresAt;
    public boolean drawPending;
    public Runnable pendingRunnable;

    public DrawListenerExecutor(HostActivity activity) {
        this.activity = activity;
        expiresAt = SystemClock.uptimeMillis() + 10000;
    }

    public final void attachTo(View view) {
        if (!this.drawPending) {
            this.drawPending = true;
            view.getViewTreeObserver().addOnDrawListener(this);
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        // Calling getClass on a null runnable throws NullPointerException here, before any state
        // changes.
        runnable.getClass();
        this.pendingRunnable = runnable;
        View decorView = this.activity.getWindow().getDecorView();
        decorView.getClass();
        if (this.drawPending) {
            // invalidate must run on the main thread, so calls from other threads use
            // postInvalidate.
            if (WindowCompatUtils.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                decorView.invalidate();
                return;
            } else {
                decorView.postInvalidate();
                return;
            }
        }
        // If attachTo has not registered the listener, the next animation frame runs the pending
        // runnable instead.
        decorView.postOnAnimation(() -> {
            if (this.pendingRunnable != null) {
                this.pendingRunnable.run();
                this.pendingRunnable = null;
            }
        });
    }

    @Override // android.view.ViewTreeObserver.OnDrawListener
    public final void onDraw() {
        Runnable runnable = this.pendingRunnable;
        if (runnable != null) {
            runnable.run();
            this.pendingRunnable = null;
            DrawnReporter fullyDrawnReporter = this.activity.getFullyDrawnReporter();
            synchronized (fullyDrawnReporter.lock) {
                // Until the reporter has reported, the listener stays registered and drawPending
                // stays true.
                if (!fullyDrawnReporter.reported) {
                    return;
                }
            }
            this.drawPending = false;
            // The removal is posted instead of done here, because the platform refuses to remove
            // an OnDrawListener from inside onDraw.
            this.activity.getWindow().getDecorView().post(this);
            return;
        }
        if (SystemClock.uptimeMillis() > this.expiresAt) {
            this.drawPending = false;
            this.activity.getWindow().getDecorView().post(this);
        }
    }

    @Override
    public final void run() {
        this.activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(this);
    }
}
