/*
 * Combines wheel pickers and seven weekday toggles into one dialog body with three layouts, chosen
 * by setShowType: AM/PM with hour, minute and weekdays; minutes only; or a 24-hour clock with
 * weekdays. Child pickers report changes through the listener callbacks implemented here, which
 * update the amPm, hour and minute fields. Weekday taps keep selectedWeeks and the per-day flags
 * in step and refuse to clear the last day. The confirm button passes the current values to
 * OnDateTimeSelectedListener, and the cancel button calls onCancel. The styling setters apply one
 * value to all four wheels. setShowType should come before setDefaultDateTime, because the latter
 * branches on showType.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class TimePicker extends LinearLayout implements View.OnClickListener,
        HourPicker.OnHourSelectedListener,
        MinutePicker.OnMinuteSelectedListener,
        StringPicker.OnStringSelectedListener {
    private static final String TAG = "TimePicker";
    private StringPicker amPmPicker;
    private HourPicker hourPicker;
    private MinutePicker minutePicker;
    private StringPicker planTimePicker;
    /**
     * Day numbers 1 (Monday) through 7 (Sunday), kept sorted, so the list handed to onConfirm is
     * ascending.
     */
    TreeSet<Integer> selectedWeeks;

    private RelativeLayout weekContainer;
    private TextView timeDialogText;
    private TextView week7View;
    private TextView week1View;
    private TextView week2View;
    private TextView week3View;
    private TextView week4View;
    private TextView week5View;
    private TextView week6View;
    private RelativeLayout dayTimeLayout;
    private OnDateTimeSelectedListener listener;
    private RelativeLayout planTimeLayout;
    private TextView titleView;

    private Context context;
    private boolean showTimeLayout;
    private String title;
    /**
     * 0 when the morning label is chosen, 1 for any other label.
     */
    private int amPm;
    private int hour;
    private int minute;
    /**
     * Defaults to 0, so the AM/PM layout logic applies until setShowType is called.
     */
    private int showType;
    /**
     * Each flag mirrors whether its day is in selectedWeeks and whether its view is marked
     * selected.
     */
    private boolean isSunday;
    private boolean isMonday;
    private boolean isTuesday;
    private boolean isWednesday;
    private boolean isThursday;
    private boolean isFriday;
    private boolean isSaturday;

    public TimePicker(Context context) {
        this(context, null);
    }

    /**
     * Works only after construction, because both views are looked up in initViews.
     */
    public void setShowTimeLayout(boolean show){
        this.showTimeLayout = show;
        if (show){
            weekContainer.setVisibility(View.VISIBLE);
            timeDialogText.setVisibility(View.GONE);
        }else{
            weekContainer.setVisibility(View.GONE);
            timeDialogText.setVisibility(View.VISIBLE);
        }
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Orders days in ascending order; subtraction cannot overflow for the small day numbers
        // stored here.
        selectedWeeks = new TreeSet<>(new Comparator() {
            @Override
            public int compare(Object i1, Object i2) {
                return compareIntegers((Integer) i1, (Integer) i2);
            }

            public int compareIntegers(Integer left, Integer right) {
                return left - right;
            }
        });

        // context must be set before initViews, which inflates with it, and loadAttributes must
        // follow initViews, because every setter it calls touches the pickers found there.
        this.context = context;
        initViews();
        loadAttributes(attrs);
    }

    private void initViews() {

        // Inflates the layout directly into this LinearLayout, so all findViewById lookups below
        // search that content.
        LayoutInflater.from(context).inflate(R.layout.hw_layout_time_picker, this);

        titleView = (TextView) findViewById(R.id.tv_title);

        // day time picker
        dayTimeLayout = (RelativeLayout) findViewById(R.id.rl_day_time);
        week7View = (TextView) findViewById(R.id.tv_week_7);
        week7View.setOnClickListener(this);
        week1View = (TextView) findViewById(R.id.tv_week_1);
        week1View.setOnClickListener(this);
        week2View = (TextView) findViewById(R.id.tv_week_2);
        week2View.setOnClickListener(this);
        week3View = (TextView) findViewById(R.id.tv_week_3);
        week3View.setOnClickListener(this);
        week4View = (TextView) findViewById(R.id.tv_week_4);
        week4View.setOnClickListener(this);
        week5View = (TextView) findViewById(R.id.tv_week_5);
        week5View.setOnClickListener(this);
        week6View = (TextView) findViewById(R.id.tv_week_6);
        week6View.setOnClickListener(this);
        amPmPicker = (StringPicker) findViewById(R.id.string_picker);
        amPmPicker.setOnStringSelectedListener(this);
        hourPicker = (HourPicker) findViewById(R.id.hour_picker);
        hourPicker.setOnHourSelectedListener(this);
        minutePicker = (MinutePicker) findViewById(R.id.minute_picker);
        minutePicker.setOnMinuteSelectedListener(this);

        planTimeLayout = (RelativeLayout) findViewById(R.id.rl_plan_time);
        planTimePicker = (StringPicker) findViewById(R.id.plan_time_picker);
        planTimePicker.setOnStringSelectedListener(this);

        // Both buttons share onClick with the weekday views, which tells them apart by id.
        Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
        Button confirmBtn = (Button) findViewById(R.id.btn_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        weekContainer = (RelativeLayout)findViewById(R.id.rl_week_container);
        timeDialogText = (TextView) findViewById(R.id.tv_time_dialog);
    }

    private void loadAttributes(@Nullable AttributeSet attrs) {

        if (attrs == null) {
            return;
        }

        // Attributes are read by index; with no attrs the wheels keep their own defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimePicker);

        setTextIsGradual(typedArray.getBoolean(7, true));
        setItemWidthSpacess(typedArray.getDimensionPixelSize(4,
                getResources().getDimensionPixelOffset(R.dimen.WheelItemWidthSpace)));
        setHalfVisibleItemCounts(typedArray.getInteger(0,2));
        setisCyclic(typedArray.getBoolean(12, true));
        setTextSizes(typedArray.getDimensionPixelSize(3,
                getResources().getDimensionPixelSize(R.dimen.emui_master_subtitle)));
        setTextColor(typedArray.getColor(2, Color.BLACK));
        setZoomInSelectedItems(typedArray.getBoolean(13, true));
        setIsCurtainColor(typedArray.getColor(11, Color.WHITE));
        setIsShowCurtain(typedArray.getBoolean(8, true));
        setSelectedItemTextColors(typedArray.getColor(5, getResources().getColor(R.color.black)));
        setSelectedItemTextSizes(typedArray.getDimensionPixelSize(6,
                getResources().getDimensionPixelSize(R.dimen.emui_master_title_1)));
        setCurtainBorderColor(typedArray.getColor(10, getResources().getColor(R.color.divider)));
        setShowCurtainBorder(typedArray.getBoolean(9, true));
        setItemsHeightSpace(typedArray.getDimensionPixelSize(1,
                getResources().getDimensionPixelOffset(R.dimen.WheelItemHeightSpace)));
        typedArray.recycle();
    }

    /**
     * This setter and those below it push one value to all four wheels, including hidden ones, so
     * styling stays consistent when showType changes.
     */
    public void setTextColor(@ColorInt int color){
        amPmPicker.setTextColor(color);
        hourPicker.setTextColor(color);
        minutePicker.setTextColor(color);
        planTimePicker.setTextColor(color);
    }

    public void setTextSizes(int textSize){
        amPmPicker.setTextSize(textSize);
        hourPicker.setTextSize(textSize);
        minutePicker.setTextSize(textSize);
        planTimePicker.setTextSize(textSize);
    }

    public void setSelectedItemTextColors(@ColorInt int color){
        amPmPicker.setSelectedItemTextColor(color);
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
        planTimePicker.setSelectedItemTextColor(color);
    }

    public void setSelectedItemTextSizes(int textSize){
        amPmPicker.setSelectedItemTextSize(textSize);
        hourPicker.setSelectedItemTextSize(textSize);
        minutePicker.setSelectedItemTextSize(textSize);
        planTimePicker.setSelectedItemTextSize(textSize);
    }

    public void setHalfVisibleItemCounts(int counts){
        amPmPicker.setHalfVisibleItemCount(counts);
        hourPicker.setHalfVisibleItemCount(counts);
        minutePicker.setHalfVisibleItemCount(counts);
        planTimePicker.setHalfVisibleItemCount(counts);
    }

    public void setItemWidthSpacess(int itemWidthSpace){
        amPmPicker.setItemWidthSpace(itemWidthSpace);
        hourPicker.setItemWidthSpace(itemWidthSpace);
        minutePicker.setItemWidthSpace(itemWidthSpace);
        planTimePicker.setItemWidthSpace(itemWidthSpace);
    }

    public void setItemsHeightSpace(int itemHeightSpace){
        amPmPicker.setItemHeightSpace(itemHeightSpace);
        hourPicker.setItemHeightSpace(itemHeightSpace);
        minutePicker.setItemHeightSpace(itemHeightSpace);
        planTimePicker.setItemHeightSpace(itemHeightSpace);
    }

    public void setZoomInSelectedItems(boolean zoomInSelectedItem){
        amPmPicker.setZoomInSelectedItem(zoomInSelectedItem);
        hourPicker.setZoomInSelectedItem(zoomInSelectedItem);
        minutePicker.setZoomInSelectedItem(zoomInSelectedItem);
        planTimePicker.setZoomInSelectedItem(zoomInSelectedItem);
    }

    public void setisCyclic(boolean zoomInSelectedItem){
        amPmPicker.setCyclic(zoomInSelectedItem);
        hourPicker.setCyclic(zoomInSelectedItem);
        minutePicker.setCyclic(zoomInSelectedItem);
        planTimePicker.setCyclic(zoomInSelectedItem);
    }

    public void setTextIsGradual(boolean zoomInSelectedItem){
        amPmPicker.setTextGradual(zoomInSelectedItem);
        hourPicker.setTextGradual(zoomInSelectedItem);
        minutePicker.setTextGradual(zoomInSelectedItem);
        planTimePicker.setTextGradual(zoomInSelectedItem);
    }

    public void setIsShowCurtain(boolean zoomInSelectedItem){
        amPmPicker.setShowCurtain(zoomInSelectedItem);
        hourPicker.setShowCurtain(zoomInSelectedItem);
        minutePicker.setShowCurtain(zoomInSelectedItem);
        planTimePicker.setShowCurtain(zoomInSelectedItem);
    }

    public void setIsCurtainColor(@ColorInt int curtainColor){
        amPmPicker.setCurtainColor(curtainColor);
        hourPicker.setCurtainColor(curtainColor);
        minutePicker.setCurtainColor(curtainColor);
        planTimePicker.setCurtainColor(curtainColor);
    }

    public void setShowCurtainBorder(boolean showCurtainBorder){
        amPmPicker.setShowCurtainBorder(showCurtainBorder);
        hourPicker.setShowCurtainBorder(showCurtainBorder);
        minutePicker.setShowCurtainBorder(showCurtainBorder);
        planTimePicker.setShowCurtainBorder(showCurtainBorder);
    }

    public void setCurtainBorderColor(@ColorInt int borderColor){
        amPmPicker.setCurtainBorderColor(borderColor);
        hourPicker.setCurtainBorderColor(borderColor);
        minutePicker.setCurtainBorderColor(borderColor);
        planTimePicker.setCurtainBorderColor(borderColor);
    }

    public void setIndicatorTextColor(@ColorInt int indicatorTextColor){
        amPmPicker.setIndicatorTextColor(indicatorTextColor);
        hourPicker.setIndicatorTextColor(indicatorTextColor);
        minutePicker.setIndicatorTextColor(indicatorTextColor);
        planTimePicker.setIndicatorTextColor(indicatorTextColor);
    }

    public void setIndicatorTextSize(int indicatorTextSize){
        amPmPicker.setTextSize(indicatorTextSize);
        hourPicker.setTextSize(indicatorTextSize);
        minutePicker.setTextSize(indicatorTextSize);
        planTimePicker.setTextSize(indicatorTextSize);
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The first switch handles the two buttons and returns; only other ids reach the weekday
        // switch below.
        switch (view.getId()) {

            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                return;

            case R.id.btn_confirm:
                if (0 == showType || 2 == showType) {
                    if (listener != null) {
                        // The set is copied, so the receiver gets an ascending list that is
                        // separate from selectedWeeks.
                        listener.onConfirm(amPm, hour, minute, new ArrayList<>(selectedWeeks));
                    }
                } else {
                    // In the minutes-only layout, amPm and hour are sent as 0 and the weekday list
                    // is empty; only minute is meaningful.
                    if (listener != null) {
                        ArrayList<Integer> weeks = new ArrayList<>();
                        listener.onConfirm(0, 0, minute, weeks);
                    }
                }
                return;

            default:
                break;
        }

        switch (view.getId()) {
            // Every day case works the same way: a selected day is removed only while another day
            // is also selected, otherwise a toast is shown and nothing changes; an unselected day
            // is added. Then the flag and the view state are flipped together. For example,
            // tapping Monday when it is the only selected day leaves it selected.
            case R.id.tv_week_1:
                if (isMonday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(1);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(1);
                }
                isMonday = !isMonday;
                week1View.setSelected(isMonday);
                break;

            case R.id.tv_week_2:
                if (isTuesday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(2);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(2);
                }
                isTuesday = !isTuesday;
                week2View.setSelected(isTuesday);
                break;
            case R.id.tv_week_3:
                if (isWednesday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(3);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(3);
                }
                isWednesday = !isWednesday;
                week3View.setSelected(isWednesday);
                break;
            case R.id.tv_week_4:
                if (isThursday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(4);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(4);
                }
                isThursday = !isThursday;
                week4View.setSelected(isThursday);
                break;
            case R.id.tv_week_5:
                if (isFriday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(5);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(5);
                }
                isFriday = !isFriday;
                week5View.setSelected(isFriday);
                break;
            case R.id.tv_week_6:
                if (isSaturday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(6);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(6);
                }
                isSaturday = !isSaturday;
                week6View.setSelected(isSaturday);
                break;
            case R.id.tv_week_7:
                if (isSunday) {
                    if (isMultipleWeeksSelected()) {
                        removeWeek(7);
                    } else {
                        showAtLeastOneToast();
                        return;
                    }
                } else {
                    addWeek(7);
                }
                isSunday = !isSunday;
                week7View.setSelected(isSunday);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStringSelected(String selected) {
        // Both string wheels share this callback, so the value is routed by showType rather than
        // by which wheel fired; in type 2 it is ignored.
        if (0 == showType) {
            amPm = getAmPmIndex(selected);
        } else if (1 == showType) {
            minute = getMinute(selected);
            LogUtil.debug(TAG, "onStringSelected() selectedMinute = " + minute);
        }
    }

    private int getMinute(String selected) {
        // Parses the digits before the minute suffix, so "05" plus the suffix gives 5; if the
        // suffix is absent, indexOf returns -1 and substring throws.
        int minuteOffset = selected.indexOf(getResources().getString(R.string.str_minute));
        LogUtil.debug(TAG, "getMinute() index = " + minuteOffset + ", str = " + selected);
        String substring = selected.substring(0, minuteOffset);
        LogUtil.debug(TAG, "getMinute() substring = " + substring);
        return Integer.parseInt(substring);
    }

    private int getAmPmIndex(String selectedItem) {
        // Any label other than the morning string, not only the afternoon one, maps to 1.
        if (!selectedItem.equals(getResources().getString(R.string.str_morning))) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onHourSelected(int hour) {
        this.hour = hour;
    }

    @Override
    public void onMinuteSelected(int minute) {
        this.minute = minute;
    }

    private void addWeek(int week) {
        // The check leaves the set unchanged for a day that is already present.
        if (selectedWeeks.contains(week)) {
            return;
        }
        selectedWeeks.add(week);
    }

    private void removeWeek(int week) {
        if (!selectedWeeks.contains(week)) {
            return;
        }
        // Removes the day value itself; a Set has no index-based removal.
        selectedWeeks.remove(week);
    }

    public void setDefaultDateTime(List<Integer> weeks, int amPm, int hour, int minute) {
        // A null list returns before anything is stored, including the time values.
        if (weeks == null) {
            return;
        }
        // The time fields are stored in every layout, even when only minute is shown.
        this.amPm = amPm;
        this.hour = hour;
        this.minute = minute;
        // Days are only added here, never cleared, so repeated calls merge their day lists;
        // numbers outside 1 to 7 are logged and skipped.
        if (0 == showType || 2 == showType) {
            for (int week : weeks) {
                switch (week) {
                    case 1:
                        isMonday = true;
                        week1View.setSelected(true);
                        addWeek(1);
                        break;
                    case 2:
                        isTuesday = true;
                        week2View.setSelected(true);
                        addWeek(2);
                        break;
                    case 3:
                        isWednesday = true;
                        week3View.setSelected(true);
                        addWeek(3);
                        break;
                    case 4:
                        isThursday = true;
                        week4View.setSelected(true);
                        addWeek(4);
                        break;
                    case 5:
                        isFriday = true;
                        week5View.setSelected(true);
                        addWeek(5);
                        break;
                    case 6:
                        isSaturday = true;
                        week6View.setSelected(true);
                        addWeek(6);
                        break;
                    case 7:
                        isSunday = true;
                        week7View.setSelected(true);
                        addWeek(7);
                        break;
                    default:
                        LogUtil.info(TAG, "setDefaultDateTime default week = " + week);
                        break;
                }
            }
            // Wheels are positioned without animation; amPm 0 selects the morning label, and any
            // other value selects the afternoon label.
            amPmPicker.selectString(amPm == 0 ? getResources().getString(R.string.str_morning)
                    : getResources().getString(R.string.str_afternoon), false);
            hourPicker.setSelectedHour(hour, false);
            minutePicker.selectMinute(minute, false);
        } else {
            String minuteString = getResources().getString(R.string.str_minute);
            // Builds the same zero-padded label as the minute wheel's list, for example 7 becomes
            // "07" plus the suffix, so the lookup in StringPicker can find it.
            String minuteStr = minute < 10 ? ("0" + minute + minuteString) : (minute + minuteString);
            planTimePicker.setSelectedString(minuteStr);
        }
    }

    private boolean isMultipleWeeksSelected() {
        // True only with two or more days, which is what lets a tap remove a day.
        return selectedWeeks.size() > 1;
    }

    /**
     * At least one day of the week
     */
    private void showAtLeastOneToast() {
        Toast.makeText(context, getResources().getString(R.string.str_at_least_choose_one), Toast.LENGTH_SHORT).show();
    }

    public void setTitle(String title) {
        this.title = title;
        // Guards against the title view being absent from the inflated layout.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    // type 0: day time with AM/PM, 1: plan time in minutes, 2: week and 24-hour day time
    public void setShowType(int type) {
        this.showType = type;
        if (0 == type) {
            dayTimeLayout.setVisibility(VISIBLE);
            planTimeLayout.setVisibility(GONE);
            // Type 0 limits hours to 1 through 12, to pair with the AM/PM wheel.
            hourPicker.setRange(1,12);
        } else if (1 == type) {
            dayTimeLayout.setVisibility(GONE);
            planTimeLayout.setVisibility(VISIBLE);
        } else if (2 == type) {
            dayTimeLayout.setVisibility(VISIBLE);
            planTimeLayout.setVisibility(GONE);
            amPmPicker.setVisibility(GONE);
            // Type 2 hides the AM/PM wheel and uses a 0 through 23 hour range.
            hourPicker.setRange(0,23);
        }
    }


    public interface OnDateTimeSelectedListener {

        void onCancel();

        /**
         * weeks holds ascending day numbers, 1 for Monday through 7 for Sunday; it is empty in the
         * minutes-only layout.
         */
        void onConfirm(int amPm, int hour, int minute, ArrayList<Integer> weeks);

    }
}
