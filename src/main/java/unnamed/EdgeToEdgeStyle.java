/*
 * Makes a window draw edge to edge: decor fitting is turned off, both system bars become
 * transparent, status bar contrast is disabled while navigation bar contrast is kept, and an
 * insets controller chosen by API level sets the bar icon style.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class EdgeToEdgeStyle
extends EdgeToEdgeBase {
    @Override
    public void applyEdgeToEdge(WindowInsetsState firstStyle, WindowInsetsState secondStyle, Window window, View view, boolean navigationBarDark, boolean statusBarDark) {
        WindowCompatUtils.disableDecorFitting(window);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        SystemUiCompat.disableStatusBarContrast(window);
        SystemUiCompat.enableNavigationBarContrast(window);
        ViewInsetsHelper viewInsetsHelper = new ViewInsetsHelper(view);
        int n2 = Build.VERSION.SDK_INT;
        // Picks the controller by SDK level in four bands: 35 and up, 30 to 34, 26 to 29, and
        // below 26.
        InsetsControllerImpl controller = n2 >= 35 ? new Api30InsetsController(window, viewInsetsHelper, (byte)1) : (n2 >= 30 ? new SystemBarsController(window, viewInsetsHelper, (byte)1) : (n2 >= 26 ? new Api26InsetsPolicy(window, viewInsetsHelper, (byte)0) : new SystemBarsController(window, viewInsetsHelper, (byte)0)));
        // Both flags are negated: a bar that is not dark is requested as a light bar.
        controller.setLightNavigationBar(!navigationBarDark);
        controller.setLightStatusBar(!statusBarDark);
    }
}
