/*
 * A configurable wheel-based picker that collects either week days plus a time of day or a single
 * minute count, and reports the choice through OnDateTimeSelectedListener when confirm is pressed.
 * Wheel callbacks (onSelected, onHourSelected, onMinuteSelected) write into the amPmIndex, hour
 * and minute fields. Week label taps update both the per-day booleans and the selectedWeeks set,
 * which have to stay in step. setShowType picks the layout and hour range, and also decides how
 * later callbacks and confirm are read, so it should be called before setDefaultDateTime. The
 * styling setters pass one value on to all four wheels.
 */
package com.huawei.fairypunchclock.view;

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

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairypunchclock.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class TimePicker extends LinearLayout implements
    View.OnClickListener, HourPicker.HourSelectedListener, MinutePicker.MinuteSelectedListener,
    StringPicker.SelectionListener {
    private static final String TAG = "TimePicker";

    private Context context;

    private TextView titleView;

    private RelativeLayout dayTimeLayout;

    private RelativeLayout planTimeLayout;

    private TextView week7Label;

    private TextView week1Label;

    private TextView week2Label;

    private TextView week3Label;

    private TextView week4Label;

    private TextView week5Label;

    private TextView week6Label;

    private StringPicker amPmPicker;

    /**
     * 0 when the AM/PM wheel shows the morning string, 1 for any other string; see parseAmPm.
     */
    private int amPmIndex;

    private HourPicker hourPicker;

    /**
     * Hour as reported by the hour wheel; setShowType limits it to 1..12 in type 0 and 0..23 in
     * type 2.
     */
    private int hour;

    private MinutePicker minutePicker;

    /**
     * Written both by the minute wheel in the time modes and by the parsed plan-time string in
     * type 1, so whichever mode is active owns it.
     */
    private int minute;

    private StringPicker planTimePicker;

    /**
     * Each weekNSelected flag mirrors whether N is in selectedWeeks; onClick and
     * setDefaultDateTime always update the flag and the set together.
     */
    private boolean week1Selected;

    private boolean week2Selected;

    private boolean week3Selected;

    private boolean week4Selected;

    private boolean week5Selected;

    private boolean week6Selected;

    private boolean week7Selected;

    // Display mode: 0 = week days with 12-hour time, 1 = plan time in minutes, 2 = week days with 24-hour time
    private int showType;

    private String title;

    /**
     * May stay null, in which case cancel and confirm clicks are ignored.
     */
    private OnDateTimeSelectedListener dateTimeListener;

    private RelativeLayout weekContainer;

    /**
     * Shown in place of weekContainer after setShowTimeLayout(false).
     */
    private TextView timeDialogView;

    // Selected week days, kept in ascending order
    TreeSet<Integer> selectedWeeks = new TreeSet<>(new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareIntegers((Integer) o1, (Integer) o2);
        }

        // Subtraction gives ascending order; the operands are week indices 1 to 7, so the
        // difference cannot overflow.
        public int compareIntegers(Integer i1, Integer i2) {
            return i1 - i2;
        }
    });

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before applyAttributes because every attribute setter dereferences the
     * picker fields that initViews assigns.
     */
    public TimePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        applyAttributes(attrs);
    }

    /**
     * Swaps the week-day container and the time dialog text, so exactly one of the two is visible
     * after each call.
     */
    public void setShowTimeLayout(boolean isShow) {
        if (isShow) {
            weekContainer.setVisibility(VISIBLE);
            timeDialogView.setVisibility(GONE);
        } else {
            weekContainer.setVisibility(GONE);
            timeDialogView.setVisibility(VISIBLE);
        }
    }

    private void initViews() {
        // Inflating with this as root attaches the layout as children of this LinearLayout; every
        // label, wheel and button found below then reports to this object's listener methods.
        View parentView = LayoutInflater.from(context).inflate(R.layout.layout_time_picker, this);
        titleView = (TextView) parentView.findViewById(R.id.tv_title);
        dayTimeLayout = (RelativeLayout) parentView.findViewById(R.id.rl_day_time);

        week7Label = (TextView) parentView.findViewById(R.id.tv_week_7);
        week7Label.setOnClickListener(this);

        week1Label = (TextView) parentView.findViewById(R.id.tv_week_1);
        week1Label.setOnClickListener(this);

        week2Label = (TextView) parentView.findViewById(R.id.tv_week_2);
        week2Label.setOnClickListener(this);

        week3Label = (TextView) parentView.findViewById(R.id.tv_week_3);
        week3Label.setOnClickListener(this);

        week4Label = (TextView) parentView.findViewById(R.id.tv_week_4);
        week4Label.setOnClickListener(this);

        week5Label = (TextView) parentView.findViewById(R.id.tv_week_5);
        week5Label.setOnClickListener(this);

        week6Label = (TextView) parentView.findViewById(R.id.tv_week_6);
        week6Label.setOnClickListener(this);

        // Both StringPickers report to the same onSelected callback; showType decides whether the
        // string is read as AM/PM or as a plan minute.
        amPmPicker = (StringPicker) parentView.findViewById(R.id.string_picker);
        amPmPicker.setOnStringSelectedListener(this);
        hourPicker = (HourPicker) parentView.findViewById(R.id.hour_picker);
        hourPicker.setOnHourSelectedListener(this);
        minutePicker = (MinutePicker) parentView.findViewById(R.id.minute_picker);
        minutePicker.setOnMinuteSelectedListener(this);

        planTimeLayout = (RelativeLayout) parentView.findViewById(R.id.rl_plan_time);
        planTimePicker = (StringPicker) parentView.findViewById(R.id.plan_time_picker);
        planTimePicker.setOnStringSelectedListener(this);

        Button cancelButton = (Button) parentView.findViewById(R.id.btn_cancel);
        Button confirmButton = (Button) parentView.findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        weekContainer = (RelativeLayout) parentView.findViewById(R.id.rl_week_container);
        timeDialogView = (TextView) parentView.findViewById(R.id.tv_time_dialog);
    }

    /**
     * Without XML attributes the wheels keep their own defaults. Otherwise each attribute is read
     * with a fallback (for example half visible count 2, cyclic true, text black, curtain white)
     * and pushed to all four wheels.
     */
    private void applyAttributes(@Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimePicker);
        setTextIsGradual(typedArray.getBoolean(R.styleable.TimePicker_textGradual, true));

        // item width spacing
        int itemWidthSpace = typedArray.getDimensionPixelSize(R.styleable.TimePicker_itemWidthSpace,
            getResources().getDimensionPixelOffset(R.dimen.WheelItemWidthSpace));
        setItemWidthSpacess(itemWidthSpace);

        // half visible item count
        setHalfVisibleItemCounts(typedArray.getInteger(R.styleable.TimePicker_halfVisibleItemCount, 2));

        setisCyclic(typedArray.getBoolean(R.styleable.TimePicker_wheelCyclic, true));

        // item text size and color
        int textSize = typedArray.getDimensionPixelSize(R.styleable.TimePicker_itemTextSize,
            getResources().getDimensionPixelSize(R.dimen.emui_master_subtitle));
        setTextSizes(textSize);
        setTextColor(typedArray.getColor(R.styleable.TimePicker_itemTextColor, Color.BLACK));

        setZoomInSelectedItems(typedArray.getBoolean(R.styleable.TimePicker_zoomInSelectedItem, true));
        setIsCurtainColor(typedArray.getColor(R.styleable.TimePicker_wheelCurtainColor, Color.WHITE));

        setIsShowCurtain(typedArray.getBoolean(R.styleable.TimePicker_wheelCurtain, true));
        setSelectedItemTextColors(typedArray.getColor(R.styleable.TimePicker_selectedTextColor,
            getResources().getColor(R.color.black)));

        int selectedTextSize = typedArray.getDimensionPixelSize(R.styleable.TimePicker_selectedTextSize,
            getResources().getDimensionPixelSize(R.dimen.emui_master_title_1));
        setSelectedItemTextSizes(selectedTextSize);

        setCurtainBorderColor(typedArray.getColor(R.styleable.TimePicker_wheelCurtainBorderColor,
            getResources().getColor(R.color.divider)));
        setShowCurtainBorder(typedArray.getBoolean(R.styleable.TimePicker_wheelCurtainBorder, true));
        // Must come after the last read, since the TypedArray cannot be used once recycled.
        typedArray.recycle();
    }

    /**
     * Like the setters below it, applies one value to all four wheels, including those hidden by
     * the current showType, so a later mode switch keeps the styling.
     */
    public void setTextColor(@ColorInt int color) {
        amPmPicker.setTextColor(color);
        hourPicker.setTextColor(color);
        minutePicker.setTextColor(color);
        planTimePicker.setTextColor(color);
    }

    public void setTextSizes(int size) {
        amPmPicker.setTextSize(size);
        hourPicker.setTextSize(size);
        minutePicker.setTextSize(size);
        planTimePicker.setTextSize(size);
    }

    public void setSelectedItemTextColors(@ColorInt int color) {
        amPmPicker.setSelectedItemTextColor(color);
        hourPicker.setSelectedItemTextColor(color);
        minutePicker.setSelectedItemTextColor(color);
        planTimePicker.setSelectedItemTextColor(color);
    }

    public void setSelectedItemTextSizes(int size) {
        amPmPicker.setSelectedItemTextSize(size);
        hourPicker.setSelectedItemTextSize(size);
        minutePicker.setSelectedItemTextSize(size);
        planTimePicker.setSelectedItemTextSize(size);
    }

    public void setHalfVisibleItemCounts(int halfVisibleItemCounts) {
        amPmPicker.setHalfVisibleItemCount(halfVisibleItemCounts);
        hourPicker.setHalfVisibleItemCount(halfVisibleItemCounts);
        minutePicker.setHalfVisibleItemCount(halfVisibleItemCounts);
        planTimePicker.setHalfVisibleItemCount(halfVisibleItemCounts);
    }

    public void setItemWidthSpacess(int widthSpace) {
        amPmPicker.setItemWidthSpace(widthSpace);
        hourPicker.setItemWidthSpace(widthSpace);
        minutePicker.setItemWidthSpace(widthSpace);
        planTimePicker.setItemWidthSpace(widthSpace);
    }

    public void setItemsHeightSpace(int heightSpace) {
        amPmPicker.setItemHeightSpace(heightSpace);
        hourPicker.setItemHeightSpace(heightSpace);
        minutePicker.setItemHeightSpace(heightSpace);
        planTimePicker.setItemHeightSpace(heightSpace);
    }

    public void setZoomInSelectedItems(boolean isZoom) {
        amPmPicker.setZoomInSelectedItem(isZoom);
        hourPicker.setZoomInSelectedItem(isZoom);
        minutePicker.setZoomInSelectedItem(isZoom);
        planTimePicker.setZoomInSelectedItem(isZoom);
    }

    public void setisCyclic(boolean isCyclic) {
        amPmPicker.setCyclic(isCyclic);
        hourPicker.setCyclic(isCyclic);
        minutePicker.setCyclic(isCyclic);
        planTimePicker.setCyclic(isCyclic);
    }

    public void setTextIsGradual(boolean isNeedGradual) {
        amPmPicker.setTextGradual(isNeedGradual);
        hourPicker.setTextGradual(isNeedGradual);
        minutePicker.setTextGradual(isNeedGradual);
        planTimePicker.setTextGradual(isNeedGradual);
    }

    public void setIsShowCurtain(boolean isShow) {
        amPmPicker.setShowCurtain(isShow);
        hourPicker.setShowCurtain(isShow);
        minutePicker.setShowCurtain(isShow);
        planTimePicker.setShowCurtain(isShow);
    }

    public void setIsCurtainColor(@ColorInt int color) {
        amPmPicker.setCurtainColor(color);
        hourPicker.setCurtainColor(color);
        minutePicker.setCurtainColor(color);
        planTimePicker.setCurtainColor(color);
    }

    public void setShowCurtainBorder(boolean isShow) {
        amPmPicker.setShowCurtainBorder(isShow);
        hourPicker.setShowCurtainBorder(isShow);
        minutePicker.setShowCurtainBorder(isShow);
        planTimePicker.setShowCurtainBorder(isShow);
    }

    public void setCurtainBorderColor(@ColorInt int color) {
        amPmPicker.setCurtainBorderColor(color);
        hourPicker.setCurtainBorderColor(color);
        minutePicker.setCurtainBorderColor(color);
        planTimePicker.setCurtainBorderColor(color);
    }

    /**
     * Callback for the confirm and cancel buttons.
     */
    public interface OnDateTimeSelectedListener {

         void onDateTimeSelected(int amPmIndex, int hour, int minute,
                                        ArrayList<Integer> weeksIndex);

         void onCancel();
    }

    public void setOnDateTimeSelectedListener(OnDateTimeSelectedListener dateTimeListener) {
        this.dateTimeListener = dateTimeListener;
    }

    /**
     * A tap on the only selected day shows a toast and returns before the flag flips. Once any day
     * is chosen, taps can therefore never leave the set empty.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_week_7) {
            // If day 7 is not selected it is added; if it is selected it is removed only when
            // another day remains. Example: set {7} tapped on 7 stays {7} and warns; {1,7} tapped
            // on 7 becomes {1}. The other six branches follow the same steps.
            if (!week7Selected) {
                selectWeek(7);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(7);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            // Flipping only after the set update keeps week7Selected equal to set membership, and
            // setSelected gives the label its selected state.
            week7Selected = !week7Selected;
            week7Label.setSelected(week7Selected);
        } else if (id == R.id.tv_week_1) {
            if (!week1Selected) {
                selectWeek(1);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(1);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            week1Selected = !week1Selected;
            week1Label.setSelected(week1Selected);
        } else if (id == R.id.tv_week_2) {
            if (!week2Selected) {
                selectWeek(2);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(2);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            week2Selected = !week2Selected;
            week2Label.setSelected(week2Selected);
        } else if (id == R.id.tv_week_3) {
            if (!week3Selected) {
                selectWeek(3);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(3);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            week3Selected = !week3Selected;
            week3Label.setSelected(week3Selected);
        } else if (id == R.id.tv_week_4) {
            if (!week4Selected) {
                selectWeek(4);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(4);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            week4Selected = !week4Selected;
            week4Label.setSelected(week4Selected);
        } else if (id == R.id.tv_week_5) {
            if (!week5Selected) {
                selectWeek(5);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(5);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            week5Selected = !week5Selected;
            week5Label.setSelected(week5Selected);
        } else if (id == R.id.tv_week_6) {
            if (!week6Selected) {
                selectWeek(6);
            } else {
                if (hasMultipleWeeks()) {
                    deselectWeek(6);
                } else {
                    showSelectWeekWarning();
                    return;
                }
            }
            week6Selected = !week6Selected;
            week6Label.setSelected(week6Selected);
        } else if (id == R.id.btn_cancel) {
            if (dateTimeListener != null) {
                dateTimeListener.onCancel();
            }
        } else if (id == R.id.btn_confirm) {
            // The time modes pass the fields and a sorted copy of the set, so the receiver cannot
            // change selectedWeeks. Example: days tapped as 5, 1, 3 arrive as [1, 3, 5].
            if (showType == 0 || showType == 2) {
                if (dateTimeListener != null) {
                    dateTimeListener.onDateTimeSelected(amPmIndex, hour, minute,
                        new ArrayList<>(selectedWeeks));
                }
            } else {
                // Plan mode reports only minute; amPmIndex and hour are 0 and the day list is
                // empty.
                if (dateTimeListener != null) {
                    ArrayList<Integer> weekList = new ArrayList<>(10);
                    dateTimeListener.onDateTimeSelected(0, 0, minute, weekList);
                }
            }
        }
    }

    /**
     * Only types 0 and 1 read the string. In type 2 the AM/PM wheel is hidden and any string is
     * ignored.
     */
    @Override
    public void onSelected(String selectedString) {
        if (showType == 0) {
            amPmIndex = parseAmPm(selectedString);
        } else if (1 == showType) {
            minute = parseMinute(selectedString);
            Logger.d(TAG, "onStringSelected() selectedMinute = " + minute);
        }
    }

    /**
     * Takes the text before the first occurrence of the minute unit string, e.g. "05" followed by
     * the unit gives "05", parsed to 5. The text must hold a number followed by the unit,
     * otherwise substring or parseInt throws.
     */
    private int parseMinute(String str) {
        int index = str.indexOf(getResources().getString(R.string.str_minute));
        Logger.d(TAG, "getMinute() index = " + index + ", str = " + str);
        String substring = str.substring(0, index);
        Logger.d(TAG, "getMinute() substring = " + substring);
        return Integer.parseInt(substring);
    }

    /**
     * Only the exact morning string maps to 0; every other text, including empty, maps to 1.
     */
    private int parseAmPm(String str) {
        return !str.equals(getResources().getString(R.string.str_morning)) ? 1 : 0;
    }

    @Override
    public void onHourSelected(int selectedHour) {
        hour = selectedHour;
    }

    @Override
    public void onMinuteSelected(int selectedMinute) {
        minute = selectedMinute;
    }

    /**
     * Adding a day that is already present leaves the set unchanged.
     */
    private void selectWeek(int weekIndex) {
        if (selectedWeeks.contains(weekIndex)) {
            return;
        }
        selectedWeeks.add(weekIndex);
    }

    private void deselectWeek(int weekIndex) {
        if (!selectedWeeks.contains(weekIndex)) {
            return;
        }
        selectedWeeks.remove(weekIndex);
    }

    /**
     * A null list returns before anything is stored, so the earlier hour and minute stay. Days are
     * only ever added here, never cleared, so a second call merges with earlier selections. Values
     * outside 1..7 are logged and skipped.
     */
    public void setDefaultDateTime(List<Integer> selectedWeeks, final int defaultAmPmIndex,
                                   final int defaultHour, final int defaultMinute) {
        if (selectedWeeks == null) {
            return;
        }

        this.amPmIndex = defaultAmPmIndex;
        this.hour = defaultHour;
        this.minute = defaultMinute;
        // Reads showType, so setShowType must be called first to get the right branch.
        if (showType == 0 || showType == 2) {
            // mark the selected week days
            for (Integer weekIndex : selectedWeeks) {
                switch (weekIndex) {
                    case 1:
                        week1Selected = true;
                        week1Label.setSelected(true);
                        selectWeek(1);
                        break;
                    case 2:
                        week2Selected = true;
                        week2Label.setSelected(true);
                        selectWeek(2);
                        break;
                    case 3:
                        week3Selected = true;
                        week3Label.setSelected(true);
                        selectWeek(3);
                        break;
                    case 4:
                        week4Selected = true;
                        week4Label.setSelected(true);
                        selectWeek(4);
                        break;
                    case 5:
                        week5Selected = true;
                        week5Label.setSelected(true);
                        selectWeek(5);
                        break;
                    case 6:
                        week6Selected = true;
                        week6Label.setSelected(true);
                        selectWeek(6);
                        break;
                    case 7:
                        week7Selected = true;
                        week7Label.setSelected(true);
                        selectWeek(7);
                        break;
                    default:
                        Logger.w(TAG, "setDefaultDateTime default week = " + weekIndex);
                        break;
                }
            }

            // am pm picker
            amPmPicker.selectString(amPmIndex == 0
                ? getResources().getString(R.string.str_morning)
                : getResources().getString(R.string.str_afternoon), false);
            // After the AM/PM wheel has been set (morning string for index 0, afternoon
            // otherwise), the hour and minute wheels move to the given values.
            hourPicker.setSelectedHour(defaultHour, false);
            minutePicker.setSelectedMinute(defaultMinute, false);
        } else {
            String minuteStr = getResources().getString(R.string.str_minute);
            // Pads to two digits before the unit: 5 becomes "05" plus the unit, while 15 stays
            // "15" plus the unit.
            if (defaultMinute < 10) {
                planTimePicker.setSelectedString("0" + defaultMinute + minuteStr);
            } else {
                planTimePicker.setSelectedString(defaultMinute + minuteStr);
            }
        }
    }
    /**
     * True with two or more days; onClick removes a day only in that case.
     */
    private boolean hasMultipleWeeks() {
        return selectedWeeks.size() > 1;
    }

    private void showSelectWeekWarning() {
        Toast.makeText(context,
            getResources().getString(R.string.str_at_least_choose_one), Toast.LENGTH_SHORT).show();
    }

    /**
     * Stored in title and also shown in titleView when that view exists.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Type 0 shows the day/time layout with hours 1..12. Type 2 does the same but hides the AM/PM
     * wheel and uses 0..23. Type 1 shows only the plan-time wheel. Any other value only stores
     * showType and changes no views, and confirm then reports as in plan mode.
     */
    public void setShowType(int type) {
        showType = type;
        if (showType == 0) {
            dayTimeLayout.setVisibility(VISIBLE);
            planTimeLayout.setVisibility(GONE);
            hourPicker.setHourRange(1, 12);
        } else if (1 == showType) {
            dayTimeLayout.setVisibility(GONE);
            planTimeLayout.setVisibility(VISIBLE);
        } else if (2 == showType) {
            dayTimeLayout.setVisibility(VISIBLE);
            planTimeLayout.setVisibility(GONE);
            amPmPicker.setVisibility(GONE);
            hourPicker.setHourRange(0, 23);
        }
    }
}
