// Stand-in for MPAndroidChart 3.0.x: BarData, bar data sets; bars are 0.85 of an x step wide.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {
    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return 0.85f;
    }
}
