/*
 * A LineChart that swaps in WeatherLineRenderer during init and forwards bubble and footer texts
 * to it, redrawing so the highlight shows them.
 */
package com.huawei.hwfairy.module.home.weather.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

public class WeatherLineChart extends LineChart {
    public WeatherLineChart(Context context) {
        super(context);
    }

    public WeatherLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Assigned after super.init() so it replaces the default renderer that the base class has
        // just created.
        mRenderer = new WeatherLineRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setBubbleTexts(String bubbleText, String labelText) {
        // The cast is guarded, so if the renderer has been replaced with another type, the texts
        // are ignored and no redraw happens.
        if (mRenderer instanceof WeatherLineRenderer) {
            ((WeatherLineRenderer) mRenderer).setBubbleTexts(bubbleText, labelText);
            invalidate();
        }
    }
}
