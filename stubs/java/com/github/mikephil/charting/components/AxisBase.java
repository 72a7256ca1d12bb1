/*
 * Stand-in for the chart library MPAndroidChart (v3 API), which is not served: only the members
 * the app calls, holding the data for real and drawing it plainly.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** An axis: its range, labels, grid and limit lines. */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected int mGridColor = Color.GRAY;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled = false;
    protected IAxisValueFormatter mAxisValueFormatter;
    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    public float mAxisRange = 0f;
    protected int mLabelCount = 6;
    protected boolean mForceLabels = false;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    /** Room added below and above the data, as a share of its range. */
    protected float mSpaceRatio = 0f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /**
     * Returns null when no formatter has been set, unlike MPAndroidChart, which creates and
     * returns a default number formatter in that case; callers here must allow for null, as
     * getFormattedLabel does by falling back to Utils.formatNumber.
     */
    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    @Deprecated
    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    @Deprecated
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, Math.min(count, 25));
        mForceLabels = force;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /** Sets the range from the data's minimum and maximum, unless a bound was set by hand. */
    public void calculate(float dataMin, float dataMax) {
        float space = (dataMax - dataMin) * mSpaceRatio;
        float min = mCustomAxisMin ? mAxisMinimum : dataMin - space;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax + space;
        if (max - min == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    /** The positions that get a label between from and to: every granularity step, or labelCount evenly. */
    public float[] getLabelPositions(float from, float to) {
        if (mForceLabels || !mGranularityEnabled) {
            int count = mForceLabels ? mLabelCount : Math.min(mLabelCount, 6);
            float[] positions = new float[count];
            float step = (to - from) / (count - 1);
            for (int i = 0; i < count; i++) {
                positions[i] = from + i * step;
            }
            return positions;
        }
        float step = mGranularity <= 0f ? 1f : mGranularity;
        float first = (float) Math.ceil(from / step) * step;
        int count = Math.max(0, (int) Math.floor((to - first) / step) + 1);
        float[] positions = new float[Math.min(count, 100)];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = first + i * step;
        }
        return positions;
    }

    public String getFormattedLabel(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value, this);
        }
        return Utils.formatNumber(value, mGranularityEnabled && mGranularity >= 1f ? 0 : 1, true);
    }
}
