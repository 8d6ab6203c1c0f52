// Stand-in for MPAndroidChart 3.0.x: ViewPortHandler, handed to value formatters; nothing is laid out here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
