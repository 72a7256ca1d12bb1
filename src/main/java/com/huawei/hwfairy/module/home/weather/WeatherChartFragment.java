/*
 * Plots one hourly series (humidity, UV or temperature, chosen by the host activity's selectedTab)
 * as a horizontally scrollable line chart, and shows level icons, a description and advice for the
 * highlighted hour. newInstance puts the list into the arguments, onCreate reads it back and takes
 * the host activity, onCreateView configures the chart through bindViews, and onActivityCreated
 * plots the data and highlights index 1. Dragging moves the highlight, and each value selection
 * rewrites the info panel and the chart bubble. refresh() re-plots after the tab changes and keeps
 * the last selected index.
 */
package com.huawei.hwfairy.module.home.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.module.home.weather.view.WeatherLineChart;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.mojiweather.LvlMgt;
import com.huawei.mojiweather.bean.WeatherForecast24Hours;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherChartFragment extends Fragment {


    // Constants
    private static final float DEFAULT_AXIS_PADDING = 3f;
    /**
     * Bundle key shared by newInstance, which writes the list, and onCreate, which reads it back.
     */
    private static final String ARG_LIST = "key_of_list";

    /**
     * Cast from getActivity() in onCreate and used as the Context everywhere; every switch on
     * selectedTab reads it, so any host activity other than NursingAdviceActivity fails at the
     * cast.
     */
    private NursingAdviceActivity activity;

    private ArrayList<WeatherForecast24Hours.DataBean.HourlyBean> hourlyList;
    private WeatherLineChart lineChart;
    private XAxis xAxis;
    /**
     * Subtracted from the data minimum to set the hidden left axis minimum, which getFillLevel
     * also uses as the fill floor; bindViews uses the default of 3, and refresh later sets 15, 3
     * or 5 by tab.
     */
    private float axisPadding = DEFAULT_AXIS_PADDING;
    private TextView descText, adviceText, seeAdviceText;
    /**
     * Recomputed on every drag by computeZoomRatio before the drag position is turned into an
     * index.
     */
    private float zoomRatio;
    private LinearLayout container;
    /**
     * Stays -1 until onValueSelected parses an hour; showHighlightInfo treats -1, like any hour
     * outside 6 to 17, as night.
     */
    private int currentHour = -1;
    /**
     * Starts at 1 to match the index that onActivityCreated highlights; refresh re-highlights
     * whatever index the last selection stored here.
     */
    private int selectedIndex = 1;
    /**
     * 24 h in milliseconds (86,400,000); getTomorrowLabel adds it to the current time.
     */
    private long oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * 计算图表总范围与可见范围之间的比例系数
     */
    private float computeZoomRatio() {
        // Example: 24 entries give an x range of 23, and with 7 units visible originScale is about
        // 3.286, so the ratio is 3.286 / 2.286 = 1.4375. onChartTranslate multiplies the lowest
        // visible x by this ratio, so scrolling from 0 to 16 sweeps the highlight across 0 to 23.
        float originScale = lineChart.getXRange() / lineChart.getVisibleXRange();
        return originScale / (originScale - 1);
    }


    /**
     * The list is kept in the arguments Bundle, which the platform restores when it recreates the
     * fragment, instead of in a constructor.
     */
    public static WeatherChartFragment newInstance(ArrayList<WeatherForecast24Hours.DataBean.HourlyBean> list) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_LIST, list);
        WeatherChartFragment fragment = new WeatherChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before onCreateView, because bindViews and every later method dereference
        // activity.
        activity = (NursingAdviceActivity) getActivity();
        if (getArguments() != null) {
            hourlyList = getArguments().getParcelableArrayList(ARG_LIST);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews runs before onActivityCreated and already reads hourlyList and selectedTab
        // through getMinValue, so the fragment needs the list that newInstance supplies.
        View v = View.inflate(activity, R.layout.fragment_weather, null);
        bindViews(v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hourlyList != null) {
            setChartData("", Color.parseColor("#FF7FA2"));
            applyFillDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_weather_fill_bg));
            // Index 1 is used because the first and last points get no x label and no info update;
            // this needs at least two entries.
            WeatherForecast24Hours.DataBean.HourlyBean hourlyBean = hourlyList.get(1);
            String humidity = hourlyBean.getHumidity();
            String uvi = hourlyBean.getUvi();
            String temp = hourlyBean.getTemp();

            // All three strings are parsed whatever the tab, so each must be an integer string or
            // parseInt throws; showHighlightInfo then uses only the one that matches the tab.
            showHighlightInfo(Integer.parseInt(humidity), Integer.parseInt(uvi), Integer.parseInt(temp));
            // Must follow setChartData, because it changes data set 0 of the chart data that call
            // sets.
            updateHighlightWidth();
            // highlightValue(x, dataSetIndex) also calls the value-selected listener by default,
            // so onValueSelected then sets currentHour and the bubble text for index 1.
            lineChart.highlightValue(1, 0);
        }
    }

    /**
     * Rebuilds the info panel for one hour: it clears the icon row, fills descText and the advice
     * for the current tab, adds one icon per level, and then sets day or night colours from
     * currentHour.
     */
    private void showHighlightInfo(int humidity, int uv, int temperature) {
        container.removeAllViews();
        int count = 0;
        int icon = 0;
        String desc = "";
        String descTip = "";
        String advice = "";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin goes only on icons after the first, which gives a 5 dp gap between icons with
        // none before the first.
        params.leftMargin = dpToPx(activity, 5);

        LvlMgt lvlMgt = LvlMgt.getInstance();
        // Tab 0 uses humidity, 1 UV and 2 temperature, matching setChartData and getMinValue; any
        // other value leaves count 0 and advice empty, so no icons appear.
        switch (activity.selectedTab) {
            case 0:
                descTip = getString(R.string.home_weather_string_09);
                desc = lvlMgt.getHumidityDesc(humidity);
                icon = R.drawable.icon_humidity;
                count = lvlMgt.getHumidityLvl(humidity);
                advice = loadAdvice(humidity);
                // %% gives a literal percent sign; for humidity 65 the text is "65% " followed by
                // the tip string and the level description.
                descText.setText(String.format("%s%% %s%s", humidity, descTip, desc));
                break;
            case 1:
                descTip = getString(R.string.home_weather_string_01);
                desc = lvlMgt.getUVDesc(uv);
                icon = R.drawable.icon_uv;
                count = lvlMgt.getUVLvl(uv);
                advice = loadAdvice(uv);
                descText.setText(String.format("%s %s%s", uv, descTip, desc));
                break;
            case 2:
                descTip = getString(R.string.home_weather_string_16);
                desc = lvlMgt.getTemperatureDesc(temperature);
                icon = R.drawable.icon_temperature;
                count = lvlMgt.getTemperatureLvl(temperature);
                advice = loadAdvice(temperature);
                descText.setText(String.format("%s\u00B0C %s%s", temperature, descTip, desc));
                break;
        }
        // loadAdvice has set non-empty advice with its tip links; a plain set would drop them.
        if (TextUtils.isEmpty(advice)) {
            adviceText.setText(advice);
        }
        // getAdvice's result is passed through as is, so it is null-checked here; advice of 20
        // characters or fewer is centred, and longer advice starts at the left, centred
        // vertically.
        if (advice != null) {
            adviceText.setGravity(advice.length() <= 20 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        }
        // The level count sets the number of repeated icons; a count of 0 leaves the row empty.
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(activity);
            iv.setBackgroundResource(icon);
            if (i != 0) {
                iv.setLayoutParams(params);
            }
            container.addView(iv);
        }
        // Hours 6 to 17 count as day; every other value, including the unset -1, switches the
        // activity and this fragment to night colours.
        applyTextColors(!(currentHour >= 6 & currentHour < 18));
    }

    /**
     * Reads the user's sensitivity, dry/oily type, sex and birthday from preferences, with 0 or a
     * fixed birthday when unset, works out the age, and asks SkinHistoryManager for advice using a
     * different first argument per tab. Non-empty advice is put on adviceText here with its links,
     * and the raw string is returned for the length check.
     */
    private String loadAdvice(int value) {
        int senType = PreferenceHelper.getInstance().getInt(activity, "user_skin_sen_tol", 0);
        int oilDryType = PreferenceHelper.getInstance().getInt(activity, "user_skin_dry_oily", 0);
        int sex = PreferenceHelper.getInstance().getInt(activity, "user_sex", 0);
        String birthStr = PreferenceHelper.getInstance().getString(activity, "user_birthday", "1993-05-20");
        int age = DateUtils.getAge(birthStr);
        String advice = "";
        switch (activity.selectedTab) {
            case 0:
                advice = SkinHistoryManager.getInstance().getAdvice(11, value, sex, age, oilDryType, senType);
                break;
            case 1:
                advice = SkinHistoryManager.getInstance().getAdvice(9, value, sex, age, oilDryType, senType);
                break;
            case 2:
                advice = SkinHistoryManager.getInstance().getAdvice(10, value, sex, age, oilDryType, senType);
                break;
        }
        if (!TextUtils.isEmpty(advice)) {
            // LinkMovementMethod makes the link spans built by formatSumAdvice respond to taps;
            // the highlight colour sets how a tapped link is tinted.
            adviceText.setMovementMethod(LinkMovementMethod.getInstance());
            adviceText.setHighlightColor(ContextCompat.getColor(activity, R.color.textWhite));
            adviceText.setText(CommonUtil2.formatSumAdvice(activity, advice, "sum_page"));
        }
        return advice;
    }

    private void bindViews(View v) {
        container = v.findViewById(R.id.ll_container);
        descText = v.findViewById(R.id.tv_desc);
        adviceText = v.findViewById(R.id.tv_advice);
        seeAdviceText = v.findViewById(R.id.tv_see_advice);

        lineChart = v.findViewById(R.id.lineChart);
        // 不显示图表的背景
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        // 可拖曳
        lineChart.setDragEnabled(true);
        lineChart.setTouchEnabled(true);
        // With tap highlighting off, only highlightValue calls from code change the highlight: the
        // first one and the ones made while dragging.
        lineChart.setHighlightPerTapEnabled(false);
        // 不能缩放
        lineChart.setScaleEnabled(false);
        // Zooms 3× on x from the origin, so the chart starts scrolled to the left edge and the
        // rest is reached by dragging.
        lineChart.zoom(3f, 1f, 0, 0);
        lineChart.animateY(1000);
        lineChart.animateX(1000);

        Description desc = new Description();
        desc.setText("");
        lineChart.setDescription(desc);

        xAxis = lineChart.getXAxis();
        // no axis line
        xAxis.setDrawAxisLine(false);
        // 显示坐标轴网格线
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);

        YAxis leftAis = lineChart.getAxisLeft();
        // Example: lowest temperature 12 with padding 3 gives a minimum of 9, so the curve sits
        // above the bottom and the fill reaches 3 units below the lowest point.
        leftAis.setAxisMinimum(getMinValue() - axisPadding);
        // The axis is hidden but its minimum still sets the vertical scale and the fill floor.
        leftAis.setEnabled(false);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                LineData lineData = lineChart.getData();
                List<ILineDataSet> sets = lineData.getDataSets();
                // Get ILineDataSet
                LineDataSet dataSetByIndex = (LineDataSet) sets.get(0);
                // x is the hourlyList index, because setChartData creates entries with x = i.
                int xNum = (int) e.getX();
                // The first and last points hide the vertical band and leave the info panel,
                // currentHour and selectedIndex as they were.
                if (xNum == 0 || xNum == hourlyList.size() - 1) {
                    dataSetByIndex.setDrawVerticalHighlightIndicator(false);
                } else {
                    dataSetByIndex.setDrawVerticalHighlightIndicator(true);
                    currentHour = Integer.parseInt(hourlyList.get(xNum).getHour());
                    selectedIndex = xNum;
                    // y is cut to an int and passed in the slot for the current tab; the zeros in
                    // the other slots are ignored by showHighlightInfo's switch.
                    int yNum = (int) e.getY();
                    switch (activity.selectedTab) {
                        case 0:
                            showHighlightInfo(yNum, 0, 0);
                            break;
                        case 1:
                            showHighlightInfo(0, yNum, 0);
                            break;
                        case 2:
                            showHighlightInfo(0, 0, yNum);
                            break;
                    }
                    // Removes the three tip strings from the text just written, so the bubble
                    // shows only the value and its level description.
                    String desc = descText.getText().toString().trim().replace(getString(R.string.home_weather_string_09), "");
                    desc = desc.replace(getString(R.string.home_weather_string_01), "");
                    desc = desc.replace(getString(R.string.home_weather_string_16), "");
                    // Points before the last hour-"0" entry are labelled today and the rest
                    // tomorrow; when no hour is "0" the index is 0, so every point here gets
                    // tomorrow's label.
                    lineChart.setBubbleTexts(desc, xNum < findMidnightIndex() ? getTodayLabel() : getTomorrowLabel());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

    }

    /**
     * Builds one entry per hour from the field for the current tab, styles the set, replaces the
     * chart data, and installs the x-label formatter and the drag listener that moves the
     * highlight.
     */
    public void setChartData(String desc, int color) {
        List<Entry> values = new ArrayList<>();
        for (int i = 0; i < hourlyList.size(); i++) {
            WeatherForecast24Hours.DataBean.HourlyBean hourlyBean = hourlyList.get(i);
            float val = 0;
            switch (activity.selectedTab) {
                case 0:
                    // Parsed as a float here, while getMinValue and the info panel parse the same
                    // strings as integers.
                    val = Float.parseFloat(hourlyBean.getHumidity());
                    break;
                case 1:
                    val = Float.parseFloat(hourlyBean.getUvi());
                    break;
                case 2:
                    val = Float.parseFloat(hourlyBean.getTemp());
                    break;
            }
            values.add(new Entry(i, val));
        }
        LineDataSet set;
        set = new LineDataSet(values, desc);
        styleDataSet(set, color);

        // create a data object with the datasets
        LineData data = new LineData(set);
        data.setHighlightEnabled(true);

        // set data
        lineChart.setData(data);
        // Must come after setData; it limits the view to 7 x units, which is what computeZoomRatio
        // compares against the full range.
        lineChart.setVisibleXRangeMaximum(7f);
        // The lambda captures this call's entry list, so labels follow the list size at the time
        // of this call.
        xAxis.setValueFormatter((value, axis) -> formatHour(values, value, axis));
        lineChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

                // 计算出放大系数
                zoomRatio = computeZoomRatio();
                // 计算出水平方向滚动了多少个单元格
                int showHightIndex = (int) (((lineChart.getLowestVisibleX() * zoomRatio) + .5f));

                // Index 0 and the last index (equal to the x range) are skipped, so dragging never
                // highlights the edge points.
                if (showHightIndex > 0 && showHightIndex < (lineChart.getXRange())) {
                    lineChart.highlightValue(showHightIndex, 0);
                }
            }
        });
    }


    private String formatHour(List<Entry> values, float value, AxisBase axis) {
        // The first and last x values, and anything outside them, get no label; otherwise an hour
        // such as "14" is shown as "14:00".
        if (value <= 0.0f || value >= values.size() - 1) {
            return "";
        }
        WeatherForecast24Hours.DataBean.HourlyBean hourlyBean = hourlyList.get((int) value);
        return hourlyBean.getHour() + ":00";
    }

    private void styleDataSet(LineDataSet set, int color) {
        set.setColor(color);
        set.setCircleColor(color);
        set.setLineWidth(1.5f);
        set.setDrawValues(false);
        set.setDrawCircleHole(false);
        set.setValueTextSize(8f);
        set.setDrawCircles(false);
        set.setDrawFilled(true);
        set.setFillColor(color);
        set.setFormLineWidth(1f);
        set.setFormSize(15.f);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Turns both highlight lines off first, so that the next line brings back only the
        // vertical one.
        set.setDrawHighlightIndicators(false);
        set.setDrawVerticalHighlightIndicator(true);
        set.setHighLightColor(Color.parseColor("#80CCCCCC"));
        // Fills down to the left axis minimum rather than to zero, which keeps the fill within the
        // padded range.
        set.setFillFormatter((dataSet, provider) -> getFillLevel(dataSet, provider));
    }

    // Get fill level.
    private float getFillLevel(ILineDataSet dataSet, LineDataProvider dataProvider) {
        // Ignores both arguments; the level comes only from the axis minimum set in bindViews or
        // refresh.
        float fillLevel = lineChart.getAxisLeft().getAxisMinimum();
        return fillLevel;
    }

    // Apply fill drawable to data set
    public void applyFillDrawable(Drawable drawable) {
        // Does nothing when no data is set, so it must follow setChartData.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineData lineData = lineChart.getData();
            LineDataSet dataSetByIndex = (LineDataSet) lineData.getDataSetByIndex(0);
            dataSetByIndex.setDrawFilled(true);
            dataSetByIndex.setFillDrawable(drawable);
            lineChart.invalidate();
        }
    }

    /**
     * return data set minimum value.
     */
    private int getMinValue() {
        // Collects the current tab's values as integers, sorts them ascending and returns the
        // first one; hourlyList must be non-empty and selectedTab between 0 and 2, or get(0)
        // throws on the empty list.
        List<Integer> temps = new ArrayList<>();
        for (WeatherForecast24Hours.DataBean.HourlyBean hourlyBean : hourlyList) {
            switch (activity.selectedTab) {
                case 0:
                    temps.add(Integer.parseInt(hourlyBean.getHumidity()));
                    break;
                case 1:
                    temps.add(Integer.parseInt(hourlyBean.getUvi()));
                    break;
                case 2:
                    temps.add(Integer.parseInt(hourlyBean.getTemp()));
                    break;
            }
        }
        Collections.sort(temps);
        return temps.get(0);
    }

    private void applyTextColors(boolean isNight) {
        // Returns early once the fragment is detached and activity is null.
        if (activity == null) {
            return;
        }
        // The host activity switches its own theme as well, so the page and the chart change
        // together.
        activity.applyNightTheme(isNight);
        int color = isNight ? Color.WHITE : activity.getColor(R.color.color_weather_black);
        descText.setTextColor(color);
        seeAdviceText.setTextColor(color);
        xAxis.setTextColor(!isNight ? activity.getColor(R.color.color_weather_black) : Color.WHITE);
        xAxis.setGridColor(Color.parseColor(isNight ? "#664A4A4A" : "#FFF2EFEF"));
    }

    /**
     * Called after the host changes selectedTab: it sets a padding per tab, moves the axis minimum
     * for the new series before re-plotting, and restores the panel and highlight at the last
     * selected index.
     */
    public void refresh() {
        YAxis leftAis = lineChart.getAxisLeft();
        switch (activity.selectedTab) {
            case 0:
                axisPadding = 15f;
                break;
            case 1:
                axisPadding = DEFAULT_AXIS_PADDING;
                break;
            case 2:
                axisPadding = 5f;
                break;
        }
        leftAis.setAxisMinimum(getMinValue() - axisPadding);
        leftAis.setEnabled(false);

        // Clears the old data set first, so setChartData starts from an empty chart instead of
        // mixing two series.
        lineChart.clear();
        setChartData("", Color.parseColor("#FF7FA2"));
        applyFillDrawable(ContextCompat.getDrawable(activity, R.drawable.shape_weather_fill_bg));

        WeatherForecast24Hours.DataBean.HourlyBean hourlyBean = hourlyList.get(selectedIndex);
        String humidity = hourlyBean.getHumidity();
        String uvi = hourlyBean.getUvi();
        String temp = hourlyBean.getTemp();

        // All three fields of the kept hour are parsed again, and the new tab decides which one is
        // shown.
        showHighlightInfo(Integer.parseInt(humidity), Integer.parseInt(uvi), Integer.parseInt(temp));
        updateHighlightWidth();
        lineChart.highlightValue(selectedIndex, 0);
    }

    private void updateHighlightWidth() {
        // 高亮线的宽度取 weather_bubble_bg 的宽度
        Bitmap peekaboo = BitmapUtil.getInstance().getDrawableBitmap(R.drawable.weather_bubble_bg);
        LineData lineData = lineChart.getData();
        List<ILineDataSet> sets = lineData.getDataSets();
        LineDataSet dataSet = (LineDataSet) sets.get(0);
        dataSet.setHighlightLineWidth(pxToDp((Context) activity, (float) peekaboo.getWidth()));
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up; for example 5 dp at density 3 gives 15.5, which is cut to 15 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // For example 90 px at density 3 gives 30.5, which is cut to 30 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    private int findMidnightIndex() {
        // Keeps overwriting the index, so the last entry whose hour is "0" wins; 0 is returned
        // when none matches.
        int index = 0;
        for (int i = 0; i < hourlyList.size(); i++) {
            if (TextUtils.equals(hourlyList.get(i).getHour(), "0")) {
                index = i;
            }
        }
        return index;
    }

    private String getTodayLabel() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence month + 1; the month and day are joined with the
        // localized unit strings.
        return String.valueOf(month + 1) + getString(R.string.weather_month) + String.valueOf(day) + getString(R.string.weather_day);
    }

    private String getTomorrowLabel() {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        Date date = new Date();
        // Adds exactly 24 h to the current time and reads the date in the default time zone.
        date.setTime(System.currentTimeMillis() + oneDayMillis);
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return String.valueOf(month + 1) + getString(R.string.weather_month) + String.valueOf(day) + getString(R.string.weather_day);
    }
}
