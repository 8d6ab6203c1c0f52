// Stand-in for MPAndroidChart 3.0.x: BarChart, a Chart of BarData.
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context) {
        super(context);
    }
}
