// Stand-in for MPAndroidChart 3.0.x: IBarDataSet, the data set type BarData takes.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
