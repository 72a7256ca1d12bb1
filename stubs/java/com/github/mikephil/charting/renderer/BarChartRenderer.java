/*
 * Stand-in for the chart library MPAndroidChart (v3 API), which is not served: only the members
 * the app calls, holding the data for real and drawing it plainly.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each bar from the bottom of the content area up to its value. */
public class BarChartRenderer extends DataRenderer {
    private final BarChart mChart;

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) {
            return;
        }
        float half = data.getBarWidth() / 2f;
        int saveId = c.save();
        c.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : data.getDataSets()) {
            Transformer transformer = mChart.getTransformer(set.getAxisDependency());
            mRenderPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                MPPointD leftTop = transformer.getPixelForValues(e.getX() - half, e.getY() * mAnimator.getPhaseY());
                MPPointD right = transformer.getPixelForValues(e.getX() + half, 0f);
                // Each bar runs down to the content bottom, not to y = 0 as in the library, so
                // negative values and axes not starting at zero draw differently.
                c.drawRect((float) leftTop.x, (float) leftTop.y, (float) right.x, mViewPortHandler.contentBottom(), mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    mValuePaint.setTextSize(set.getValueTextSize());
                    // A fixed one-decimal format is used, where the library asks the set's value
                    // formatter.
                    c.drawText(Utils.formatNumber(e.getY(), 1, true), (float) (leftTop.x + right.x) / 2f,
                            (float) leftTop.y - dp(4), mValuePaint);
                }
            }
        }
        c.restoreToCount(saveId);
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getData();
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (e == null) {
                continue;
            }
            float half = data.getBarWidth() / 2f;
            Transformer transformer = mChart.getTransformer(set.getAxisDependency());
            MPPointD leftTop = transformer.getPixelForValues(e.getX() - half, e.getY() * mAnimator.getPhaseY());
            MPPointD right = transformer.getPixelForValues(e.getX() + half, 0f);
            high.setDraw((float) (leftTop.x + right.x) / 2f, (float) leftTop.y);
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setAlpha(120);
            c.drawRect((float) leftTop.x, (float) leftTop.y, (float) right.x, mViewPortHandler.contentBottom(), mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }
}
