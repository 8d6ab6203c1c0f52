// Stand-in for MPAndroidChart 3.0.x: XAxis and its XAxisPosition.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public XAxis() {
    }

    public void setPosition(XAxisPosition position) {
    }
}
