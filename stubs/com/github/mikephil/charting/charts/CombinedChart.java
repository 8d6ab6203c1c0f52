// Stand-in for MPAndroidChart 3.0.x: CombinedChart, a Chart of CombinedData (bars and lines).
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends Chart<CombinedData> {
    public CombinedChart(Context context) {
        super(context);
    }
}
