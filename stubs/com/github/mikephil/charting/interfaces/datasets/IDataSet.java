// Stand-in for MPAndroidChart 3.0.x: IDataSet, a labelled list of entries with colours.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getColor(int index);
}
