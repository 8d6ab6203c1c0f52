/*
 * SystemBarsController variant that hides system bars through the inherited controller as a
 * WindowInsetsController.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class Api30InsetsController extends SystemBarsController {
    public Api30InsetsController(Window window, ViewInsetsHelper msi, byte b) {
        super(window, msi, b);
    }

    @Override
    public final void hideSystemBars() {
        // The inherited controller must hold a WindowInsetsController, or this cast throws
        // ClassCastException.
        InsetsHelper.apply(((WindowInsetsController) controller));
    }
}
