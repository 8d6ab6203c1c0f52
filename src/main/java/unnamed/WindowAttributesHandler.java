/*
 * Passes a window's current attributes to WindowPolicy.applyAttributes.
 */
package unnamed;

import android.view.Window;

public final class WindowAttributesHandler extends EdgeToEdgeStyle {
  @Override
  public void apply(Window window) {
    WindowPolicy.applyAttributes(window.getAttributes());
  }
}
