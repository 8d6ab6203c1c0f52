/*
 * Sets system bar appearance on a window in one of two modes chosen by type. Type 1 keeps the
 * window's WindowInsetsController; any other type keeps the given helper. Whenever a window is
 * present, both modes also edit the decor view's system UI visibility bits directly, so the legacy
 * flags and the insets controller change together. type and controller are fixed at construction,
 * and every method switches on type.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class SystemBarsController extends ComponentBase {

    public final byte type;
    public final Window window;
    public final Object controller;

    public SystemBarsController(Window window, ViewInsetsHelper helper, byte b) {
        super();
        this.type = b;
        // getInsetsController exists only from API 30, so type 1 can only be built on such
        // devices.
        switch (b) {
            case 1:
                this.controller = window.getInsetsController();
                this.window = window;
                return;
            default:
                this.window = window;
                this.controller = helper;
                return;
        }
    }

    @Override
    public final void apply() {
        byte b = this.type;
        Object obj = this.controller;
        switch (b) {
            case 0:
                // Walks the inset type bits; only the navigation bars bit (2) is requested.
                for (int i = 1; i <= 512; i <<= 1) {
                    // With mask 2 only i == 2 passes, so the loop adds flag 2,
                    // View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, exactly once.
                    if ((2 & i) != 0) {
                        if (i != 1) {
                            if (i != 2) {
                                if (i == 8) {
                                    ((KeyboardController) ((ViewInsetsHelper) obj).target).hide();
                                }
                            } else {
                                addSystemUiFlags(2);
                            }
                        } else {
                            addSystemUiFlags(4);
                        }
                    }
                }
                return;
            // Every type other than 0 casts controller to WindowInsetsController and hides type
            // mask 2, the navigation bars; only type 1 stores such a controller.
            default:
                ((WindowInsetsController) obj).hide(2);
                return;
        }
    }

    @Override
    public void setLightNavigationBar(boolean z) {
        // Only type 1 acts; every other type returns without changing anything.
        switch (this.type) {
            case 1: {
                Window window = this.window;
                if (z) {
                    if (window != null) {
                        // 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR. It is mirrored into the
                        // decor view only when a window was supplied; the controller is updated
                        // either way.
                        addSystemUiFlags(16);
                    }
                    LightBarsApi.setLightNavigationBars((WindowInsetsController) controller);
                } else {
                    if (window != null) {
                        clearSystemUiFlags(16);
                    }
                    LightBarsApi.clearLightNavigationBars((WindowInsetsController) controller);
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void setLightStatusBar(boolean z) {
        byte b = this.type;
        Window window = this.window;
        switch (b) {
            case 0:
                if (z) {
                    // Turning the light status bar on clears FLAG_TRANSLUCENT_STATUS and sets
                    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (Integer.MIN_VALUE), then sets 8192,
                    // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. Turning it off clears only 8192 and
                    // leaves the window flags as they are.
                    window.clearFlags(67108864);
                    window.addFlags(Integer.MIN_VALUE);
                    addSystemUiFlags(8192);
                } else {
                    clearSystemUiFlags(8192);
                }
                return;
            default: {
                Object obj = this.controller;
                if (z) {
                    // window may be null here; then only the insets controller is updated.
                    if (window != null) {
                        addSystemUiFlags(8192);
                    }
                    InsetsApi.setLightStatusBars((WindowInsetsController) obj);
                } else {
                    if (window != null) {
                        clearSystemUiFlags(8192);
                    }
                    InsetsApi.clearLightStatusBars((WindowInsetsController) obj);
                }
                return;
            }
        }
    }

    @Override
    public void hideSystemBars() {
        byte b = this.type;
        Window window = this.window;
        switch (b) {
            case 0:
                // Tags the decor view with Integer 2 under a fixed key, then swaps
                // SYSTEM_UI_FLAG_IMMERSIVE (2048) for SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096).
                window.getDecorView().setTag(356039078, Integer.valueOf(2));
                clearSystemUiFlags(2048);
                addSystemUiFlags(4096);
                return;
            default:
                // With a window, the legacy flags are used and the controller is left alone.
                // Without one, the swipe behaviour is set on the controller instead.
                if (window != null) {
                    window.getDecorView().setTag(356039078, Integer.valueOf(2));
                    clearSystemUiFlags(2048);
                    addSystemUiFlags(4096);
                } else {
                    InsetsApi.setSwipeBehavior((WindowInsetsController) controller);
                }
                return;
        }
    }

    /**
     * ORs i into the current visibility, so bits already set survive. Both branches do the same
     * thing and need a non-null window. Example: 0x2000 | 2 gives 0x2002.
     */
    public final void addSystemUiFlags(int i) {
        byte b = this.type;
        Window window = this.window;
        switch (b) {
            case 0: {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(i | decorView.getSystemUiVisibility());
                return;
            }
            default: {
                View decorView2 = window.getDecorView();
                decorView2.setSystemUiVisibility(i | decorView2.getSystemUiVisibility());
                return;
            }
        }
    }

    /**
     * Clears only the bits in i. Example: visibility 0x3000 with i = 0x1000 leaves 0x2000.
     */
    public final void clearSystemUiFlags(int i) {
        byte b = this.type;
        Window window = this.window;
        switch (b) {
            case 0: {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility((~i) & decorView.getSystemUiVisibility());
                return;
            }
            default: {
                View decorView2 = window.getDecorView();
                decorView2.setSystemUiVisibility((~i) & decorView2.getSystemUiVisibility());
                return;
            }
        }
    }
}
