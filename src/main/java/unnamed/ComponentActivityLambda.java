/*
 * Packs several deferred actions for one held object into one class, and the kind byte given at
 * construction picks which one invoke runs. Kind 2 hands the object's reportFullyDrawnExecutor and
 * a new kind-1 instance of this class to rl0, so running that callback calls reportFullyDrawn. Any
 * kind other than 0, 1 or 2 builds the back-press dispatcher and, on API 33 and later, registers
 * it on the main thread.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ComponentActivityLambda extends r01 implements sl0 {
    public final byte kind;
    public final vt activity;

    public ComponentActivityLambda(vt activity, byte kind) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        vt activity = this.activity;
        switch (kind) {
            case 0:
                // Kind 0 passes the intent's extras, or null when getIntent returns null, so an
                // object started without an intent still gets a factory.
                return new hy1(activity.getApplication(), activity, activity.getIntent() != null ? activity.getIntent().getExtras() : null);
            case 1:
                activity.reportFullyDrawn();
                return si2.a;
            case 2:
                return new rl0(activity.reportFullyDrawnExecutor, new ComponentActivityLambda(activity, (byte) 1));
            default:
                uh1 onBackPressedDispatcher = new uh1(new TypedRunnable(activity, (byte) 1));
                if (Build.VERSION.SDK_INT >= 33) {
                    // Registration has to happen on the main looper. Off that thread it is posted
                    // to a main-thread Handler and runs later, so the dispatcher is returned
                    // before it is registered; on that thread it is registered at once.
                    if (!wx0.b(Looper.myLooper(), Looper.getMainLooper())) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ActivityRunnable(activity, onBackPressedDispatcher, (byte) 5));
                    } else {
                        vt._access$addObserverForBackInvoker(activity, onBackPressedDispatcher);
                    }
                }
                return onBackPressedDispatcher;
        }
    }
}
