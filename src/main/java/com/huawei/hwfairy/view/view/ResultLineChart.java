/*
 * Line chart preset for one filled series on a fixed 0 to 110 left axis, with no legend, no right
 * axis and hidden y labels. initView sets the appearance and registers the chart as its own
 * gesture and value-selection listener. loadChartData then builds the data set, maps integer x
 * values to the given label strings and scrolls to the last six points. Each setLimitValue call
 * adds another dashed reference line to the left axis.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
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
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultLineChart extends LineChart implements OnChartGestureListener, OnChartValueSelectedListener {

    private ArrayList<String> xLabels;
    /**
     * Both lists start empty and are replaced by the lists passed to loadChartData, not copied.
     */
    private ArrayList<Entry> yVals;
    private OnSingleTapListener singleTapListener;
    /**
     * Cached in initView, which every constructor runs, so setLimitValue can add lines to it.
     */
    private YAxis leftAxis;

    public ResultLineChart(Context context) {
        super(context);
        initView();
    }

    public ResultLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ResultLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        xLabels = new ArrayList<>();
        yVals = new ArrayList<>();

        MyMarkersView mv = new MyMarkersView(getContext(), R.layout.custom_marker_view);
        setMarkerView(mv);
        setNoDataText(getResources().getString(R.string.with_no_data));
        setDescription(null);

        setTouchEnabled(true);
        setDragEnabled(true);
        // Dragging is on and scaling is off, so the user pans across points at a fixed zoom.
        setScaleEnabled(false);

        // add listeners
        setOnChartValueSelectedListener(this);
        setOnChartGestureListener(this);

        // In the library, higher values in the 0 to 1 range make a fling slow down more gradually.
        setDragDecelerationFrictionCoef(0.9f);

        setDrawGridBackground(false);
        setDrawGridBackground(false);
        setHighlightPerDragEnabled(true);

        Legend l = getLegend();
        l.setEnabled(false);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        leftAxis = getAxisLeft();
        // The range is fixed rather than fitted to the data, so line heights stay comparable
        // between loads.
        leftAxis.setAxisMaxValue(110f);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setLabelCount(3, true);
        leftAxis.setDrawGridLines(false);
        getAxisRight().setEnabled(false);

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtil.log("Gesture", "START, x: " + me.getX() + ", y: " + me.getY());
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        LogUtil.log("Gesture", "END, lastGesture: " + lastPerformedGesture);

        // un-highlight values after the gesture is finished and no single-tap
        if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
            highlightValues(null);
        }

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        LogUtil.log("LongPress", "Chart longpressed.");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        LogUtil.log("DoubleTap", "Chart double-tapped.");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        LogUtil.log("SingleTap", "Chart single-tapped.");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        LogUtil.log("Fling", "Chart flinged. VeloX: " + velocityX + ", VeloY: " + velocityY);
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        LogUtil.log("Scale / Zoom", "ScaleX: " + scaleX + ", ScaleY: " + scaleY);
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        LogUtil.log("Translate / Move", "dX: " + dX + ", dY: " + dY);
    }

    @Override
    public void onValueSelected(Entry e, Highlight highlight) {
        LogUtil.log("ResultLineChart", "onValueSelected: entry = " + e + ", highlight = " + highlight);
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Each entry's x value is used as an index into xLabels by the axis formatter below.
     */
    public void loadChartData(ArrayList<String> xLabels, ArrayList<Entry> yVals) {
        this.xLabels = xLabels;
        this.yVals = yVals;
        LineDataSet set1;

        set1 = new LineDataSet(this.yVals, "综合曲线");

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(getResources().getColor(R.color.text_selected));
        set1.setCircleColor(getResources().getColor(R.color.text_selected));
        set1.setCircleColorHole(getResources().getColor(R.color.textWhite));
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(true);
        set1.setLineWidth(2f);
        set1.setCircleSize(3f);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        // The alpha byte is 01, so the area under the line is almost fully transparent.
        set1.setFillColor(Color.parseColor("#01FF3954"));
        // With the highlight lines off, the marker view set in initView is the only visible cue
        // for a selected point.
        set1.setDrawHighlightIndicators(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // Entry x values are indexes into xLabels; positions outside the labels show no text.
        final ArrayList<String> labels = this.xLabels;
        // A step of 1 keeps the axis from asking for fractional positions like 2.5. The cast would
        // truncate that to 2 and repeat a label.
        getXAxis().setGranularity(1f);
        getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // With three labels, value 2 gives the third label, while 5 or -1 give an empty
                // string.
                return index >= 0 && index < labels.size() ? labels.get(index) : "";
            }
        });

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        setData(data);
        // Recomputes data bounds before the visible range and scroll position are set from them.
        notifyDataSetChanged();
        setVisibleXRangeMaximum(6f);
        // At most six x units are visible, and scrolling to size minus 6 shows the newest points.
        // For example, 10 labels put the left edge at 4.
        moveViewToX(this.xLabels.size() - 6);
    }

    public void setLimitValue(int limitValue) {
        // Placed at limitValue on the same fixed 0 to 110 left-axis scale as the data.
        LimitLine ll = new LimitLine(limitValue);
        ll.setLineWidth(1f);
        ll.setLineColor(getResources().getColor(R.color.text_selected));
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        ll.setLabel("同龄人");
        ll.setTextSize(11f);
        ll.setTextColor(getResources().getColor(R.color.text_selected));
        ll.enableDashedLine(10f, 10f, 0f);
        // Earlier limit lines are kept, and invalidate then redraws the chart with the new line.
        leftAxis.addLimitLine(ll);
        invalidate();
    }

    public void setOnSingleTapListener(OnSingleTapListener l) {
        this.singleTapListener = l;
    }

    public interface OnSingleTapListener {

    }
}
