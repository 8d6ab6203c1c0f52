/*
 * Insets implementation backed by platform WindowInsets. getInsets maps a type mask to its
 * platform form and wraps the result, while applyRootView does nothing.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsImpl extends InsetsImplBase {
    public static final InsetsWrapper CONSUMED_INSETS;
    
    public WindowInsetsImpl(InsetsWrapper insetsWrapper, WindowInsets windowInsets) {
        super(insetsWrapper, windowInsets);
    }
    
    @Override
    public InsetValues getInsets(int i) {
        return InsetValues.fromPlatform(this.platformInsets.getInsets(InsetTypes.toPlatformType(i)));
    }
    
    @Override
    public final void applyRootView(View view) {
    }
    
    static {
        // Wraps the platform's shared consumed insets, passing null as the second argument.
        // WindowInsets.CONSUMED and getInsets(int) both need API level 30.
        final WindowInsets consumed = WindowInsets.CONSUMED;
        CONSUMED_INSETS = InsetsWrapper.wrap(consumed, null);
    }
}
