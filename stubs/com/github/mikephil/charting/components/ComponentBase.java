// Stand-in for MPAndroidChart 3.0.x: ComponentBase, a chart part that can be switched off (nothing is drawn here).
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }
}
