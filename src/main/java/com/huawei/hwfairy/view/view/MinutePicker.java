/*
 * Wheel control that lists minutes from startMinute to endMinute as two-digit strings and reports
 * the chosen minute as an int. The bounds are read from layout attributes once, at construction.
 * The wheel callback parses the picked string into selectedMinute before notifying the listener.
 * selectMinute moves the wheel to the minute's offset from startMinute.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.huawei.fairyapi.view.WheelPicker;
import com.huawei.hwfairy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 分钟选择控件
 */
public final class MinutePicker extends WheelPicker<String> {


    private static final String TAG = "MinutePicker";

    /**
     * Both bounds stay 0 when no attributes are passed, so the list then holds only "00". With
     * attributes, a missing value falls back to 0 or 59.
     */
    private int startMinute;
    private int endMinute;
    private OnMinuteSelectedListener minuteSelectedListener;
    /**
     * Starts at 0 and is changed only by the wheel callback or selectMinute.
     */
    private int selectedMinute;

    public MinutePicker(Context context) {
        this(context, null);
    }

    public MinutePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinutePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        setItemMaximumWidthText("00");
        populateMinutes();

        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                boolean isZeroStartNum = item.startsWith("0") ? true : false;
                // Strips one leading zero before parsing, e.g. "05" gives 5.
                selectedMinute = Integer.parseInt((isZeroStartNum) ? item.substring(1) : item);
                if (minuteSelectedListener != null) {
                    minuteSelectedListener.onMinuteSelected(selectedMinute);
                }
            }
        });
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MinutePicker);
        // index 1: start minute, index 0: end minute
        startMinute = a.getInteger(1, 0);
        endMinute = a.getInteger(0, 59);
        a.recycle();
    }

    private void populateMinutes() {
        List<String> minuteList = new ArrayList<>();
        // The range is inclusive, so the defaults 0 and 59 give sixty entries, "00" through "59".
        for (int i = startMinute; i <= endMinute; i++) {
            String minute;
            if (i < 10) {
                minute = "0" + i;
            } else {
                minute = String.valueOf(i);
            }
            minuteList.add(String.valueOf(minute));
        }
        setDataList(minuteList);
    }

    public void setSelectedMinute(int minute) {
        // Always animates; call selectMinute with false to jump without animation.
        selectMinute(minute, true);
    }

    public void selectMinute(int minute, boolean animateb) {
        selectedMinute = minute;
        if (selectedMinute > endMinute) {
            selectedMinute = endMinute;
        }
        // The position is the offset from startMinute, e.g. start 0 and minute 30 give position
        // 30. A minute above the end, such as 75 with end 59, is clamped to 59 first.
        setCurrentPosition(selectedMinute - startMinute, animateb);
    }

    public int getSelectedMinute() {
        return selectedMinute;
    }

    public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
        minuteSelectedListener = listener;
    }

    public interface OnMinuteSelectedListener {
        void onMinuteSelected(int minute);
    }
}
