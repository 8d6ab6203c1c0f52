// Stand-in for MPAndroidChart 3.0.x: Description, the chart's corner text (only switched on or off here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public Description() {
    }
}
