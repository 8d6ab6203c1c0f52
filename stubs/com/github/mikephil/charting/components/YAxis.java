// Stand-in for MPAndroidChart 3.0.x: YAxis (left or right value axis).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public YAxis() {
    }
}
