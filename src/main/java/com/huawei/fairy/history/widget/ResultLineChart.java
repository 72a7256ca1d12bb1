/*
 * Draws a single line of values against string x labels. initLineChart fixes the look and gestures
 * when the view is built; setValues turns a label list and an entry list into the one data set,
 * installs a formatter that maps x indexes to labels and scrolls so the newest points show;
 * setLimitValue adds a dashed reference line on the left axis. The chart registers itself as its
 * own gesture and selection listener. Apart from clearing the highlight at the end of a drag,
 * those callbacks only log or do nothing. Both setters rely on the axes set up in initLineChart.
 */
package com.huawei.fairy.history.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.huawei.fairy.history.R;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart with one data set, string labels on the x axis and a fixed 0..110 left axis. Users
 * can drag but not zoom, and the chart listens to its own gestures and selections. The history
 * layouts serve both twins' fragments, so it is the other twin's chart too.
 */
public class ResultLineChart extends com.huawei.hwfairy.view.view.ResultLineChart implements
        OnChartGestureListener, OnChartValueSelectedListener {

    private final static String TAG = "ResultLineChart";

    /**
     * Labels indexed by x position; setValues replaces the list instead of appending to it.
     */
    private List<String> xValues;

    /**
     * Entries handed to the data set in setValues; the axis formatter reads each entry's x as an
     * index into the labels.
     */
    private List<Entry> yValues;

    /**
     * Kept from initLineChart so setLimitValue adds lines to the same axis the data set is plotted
     * against.
     */
    private YAxis leftAxis;

    public interface OnSingleTapListener {
        void onSingleTap(Entry entry);
    }

    private OnSingleTapListener onSingleTapListener;

    /**
     * Every constructor finishes with initLineChart, so the chart is set up the same way whether
     * built in code or inflated from a layout.
     */
    public ResultLineChart(Context context) {
        super(context);
        initLineChart();
    }

    public ResultLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineChart();
    }

    public ResultLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLineChart();
    }

    private void initLineChart() {
        xValues = new ArrayList<>();
        yValues = new ArrayList<>();

        // Shown until setValues supplies data.
        setNoDataText(getResources().getString(R.string.with_no_data));
        setDescription(null);
        setTouchEnabled(true);
        setDragEnabled(true);
        // Dragging scrolls the chart while scaling stays off, so the six-unit window set in
        // setValues keeps its width.
        setScaleEnabled(false);

        setOnChartValueSelectedListener(this);
        setOnChartGestureListener(this);

        // A coefficient near 1 makes a fling slow down gradually instead of stopping almost at
        // once.
        setDragDecelerationFrictionCoef(0.9f);

        setDrawGridBackground(false);
        setDrawGridBackground(false);

        // The highlight follows the finger during a drag; onChartGestureEnd clears it once the
        // drag is over.
        setHighlightPerDragEnabled(true);

        // With the legend off, the data set title built in setValues is never drawn.
        Legend l = getLegend();
        l.setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        leftAxis = getAxisLeft();
        // A fixed 0 to 110 range keeps the line's height independent of the data. With labels,
        // axis line and grid all hidden, the axis only positions the line and any limit lines.
        leftAxis.setAxisMaxValue(110f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        // Forcing three labels would place them at 0, 55 and 110, though they are not drawn.
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = getAxisRight();
        // Only the left axis scales data, matching the data set's LEFT dependency.
        rightAxis.setEnabled(false);

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtil.i("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtil.i("Gesture", "END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if(lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP)
            highlightValues(null);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        LogUtil.i("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        LogUtil.i("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        LogUtil.i("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        LogUtil.i("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        LogUtil.i("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        LogUtil.i("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    /**
     * Replaces the chart's data outright: the passed lists become the fields, the entries go into
     * a new data set, and the view scrolls to the last six x positions.
     */
    public void setValues(List<String> xValue, List<Entry> yValue) {
        xValues = xValue;
        yValues = yValue;

        for (int i = 0; i < xValues.size(); i++) {
            Log.i("ResultLineChart", "setValues: xValue = " + xValues.get(i));
        }

        for (int i = 0; i < yValues.size(); i++) {
            Log.i("ResultLineChart", "setValues: yValue = " + yValues.get(i));
        }

        // Labels are copied into an array at call time, and the formatter reads only this array,
        // so later edits to xValue do not relabel the axis.
        final String[] xLabels = new String[xValues.size()];
        for (int i = 0; i < xValues.size(); i++) {
            xLabels[i] = xValues.get(i);
        }

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                Log.i("ResultLineChart", "getFormattedValue: value = " + value);
                // The axis value is truncated to an index. With labels a, b and c, 1.9 gives b,
                // while 3.0 is past the end and gives an empty label, as does -1.
                int val = (int) value;
                // With one label only index 0 is named, so 0 or 0.5 give the label and 1 or more
                // give an empty string.
                if (xLabels.length == 1) {
                    if (-1 == val) {
                        return "";
                    } else if (val >= 1) { //超出数组范围，返回 ""
                        return "";
                    } else {
                        return xLabels[0];
                    }

                } else if (-1 == val || val >= xLabels.length) {
                    return "";

                }

                return xLabels[val];

            }
        };


        XAxis xAxis = getXAxis();
        // Granularity 1 keeps axis labels on whole-number positions, so each index is formatted
        // once and fractional positions cannot truncate to a repeated label.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(formatter);


        // The title comes from the facade's context; since the legend is disabled, it only names
        // the set.
        String title = TestSkinHistoryFacade.getInstance().getContext().getString(R.string.composite_curve_line);
        LineDataSet set1 = new LineDataSet(yValues, title);

        // Plotted against the left axis, so the line uses the fixed 0 to 110 range.
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(getResources().getColor(R.color.text_selected));

        set1.setCircleColor(getResources().getColor(R.color.text_selected));
        set1.setCircleColorHole(getResources().getColor(R.color.textWhite));

        set1.setDrawCircles(true);
        // Each point draws as a ring in the line colour around a hole in textWhite; value labels
        // are switched off.
        set1.setDrawCircleHole(true);

        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        // fill the space between chart line and label between (x)
        set1.setFillColor(Color.parseColor("#01FF3954"));

        // No crosshair lines are drawn at a highlighted point, although drag highlighting is
        // enabled.
        set1.setDrawHighlightIndicators(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData dataLine = new LineData(dataSets);
        setData(dataLine);
        // Data bounds must be recomputed before the visible range and the scroll target are set,
        // as both are measured against them.
        notifyDataSetChanged();
        // Shows at most six x units and puts the left edge at size minus 6. With 10 labels the
        // edge is at x = 4, so the last points are in view.
        setVisibleXRangeMaximum(6);
        moveViewToX(xValues.size() - 6);

    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        LogUtil.i(TAG, "onValueSelected: entry = " + e + ", highlight = " + h);
    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Each call adds another dashed line at value on the left axis, and lines from earlier calls
     * stay. invalidate redraws at once, as no data change triggers a redraw here.
     */
    public void setLimitValue(int value) {
        LimitLine line = new LimitLine(value);
        line.setLineWidth(1f);
        line.setLineColor(getResources().getColor(R.color.text_selected));
        line.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        line.setLabel(TestSkinHistoryFacade.getInstance().getContext().getString(R.string.same_age_person));
        line.setTextSize(11f);
        line.setTextColor(getResources().getColor(R.color.text_selected));
        // Dashes and gaps are 10 each, starting at phase 0.
        line.enableDashedLine(10f, 10f, 0f);

        leftAxis.addLimitLine(line);
        invalidate();
    }

}
