// Stand-in for MPAndroidChart 3.0.x: ILineDataSet, the data set type LineData takes.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
}
