/*
 * Wheel control that lists hours from startHour to endHour as two-digit strings and reports the
 * chosen hour as an int. The bounds come from layout attributes at construction or from setRange,
 * and either way populateHours rebuilds the list. The wheel callback parses the picked string back
 * into selectedHour and then notifies the registered listener. setSelectedHour goes the other way,
 * turning an hour into a wheel position by its offset from startHour.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.huawei.fairyapi.view.WheelPicker;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 小时选择控件
 */
public class HourPicker extends WheelPicker<String> {

    private static final String TAG = "HourPicker";
    /**
     * Both bounds stay 0 when no attributes are passed, so a picker built from code lists only
     * "00" until setRange is called.
     */
    private int startHour;
    private int endHour;
    private int selectedHour = 9;
    private OnHourSelectedListener hourSelectedListener;

    public HourPicker(Context context) {
        this(context, null);
    }

    public HourPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setItemMaximumWidthText("00");
        populateHours();

        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                boolean isZeroStartNum = item.startsWith("0") ? true : false;
                // Drops one leading zero before parsing, e.g. "07" gives 7 and "00" gives 0.
                selectedHour = Integer.parseInt((isZeroStartNum) ? item.substring(1) : item);
                if (hourSelectedListener != null) {
                    hourSelectedListener.onHourSelected(selectedHour);
                }
            }
        });
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HourPicker);
        // index 1: start hour, index 0: end hour
        startHour = a.getInteger(1, 1);
        endHour = a.getInteger(0, 12);
        a.recycle();
    }

    private void populateHours() {
        List<String> hourList = new ArrayList<>();
        // The range is inclusive: start 1 and end 12 give "01" through "12", and a start above the
        // end gives an empty list.
        for (int i = startHour; i <= endHour; i++) {
            String hour;
            if (i < 10) {
                hour = "0" + i;
            } else {
                hour = String.valueOf(i);
            }
            hourList.add(String.valueOf(hour));
        }
        setDataList(hourList);
    }

    public void setRange(int hourStart, int hourEnd) {
        // The list is rebuilt, but selectedHour and the wheel position are left as they were.
        startHour = hourStart;
        endHour = hourEnd;
        populateHours();
    }

    public void setSelectedHour(int hour, boolean blen) {
        LogUtil.d(TAG, "setSelectedHour selectedHour = " + hour + ", mStartHour = " + startHour );
        this.selectedHour = hour;

        if (selectedHour > endHour) {
            selectedHour = endHour;
        }
        // The position is the offset from startHour, e.g. start 1 and hour 9 give position 8.
        // Hours above endHour are clamped first, so 15 with end 12 lands on position 11.
        setCurrentPosition(selectedHour - startHour, blen);
    }

    public int getSelectedHour() {
        return selectedHour;
    }

    public void setOnHourSelectedListener(OnHourSelectedListener listener) {
        hourSelectedListener = listener;
    }

    public interface OnHourSelectedListener {
        void onHourSelected(int hour);
    }
}
