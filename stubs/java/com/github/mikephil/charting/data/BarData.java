/*
 * Stand-in for the chart library MPAndroidChart (v3 API), which is not served: only the members
 * the app calls, holding the data for real and drawing it plainly.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars of the data sets; a bar is barWidth wide in x units, centred on its entry's x. */
public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
