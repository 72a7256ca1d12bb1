/*
 * Fills a string wheel with one of two lists, chosen from XML attributes at construction: a fixed
 * array of AM/PM labels, or zero-padded numbers with a minute suffix between a minimum and a
 * maximum. Wheel changes update selectedString and go on to OnStringSelectedListener, and
 * selectString moves the wheel to a given string.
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
import java.util.Arrays;
import java.util.List;

/**
 * Wheel picker showing either the AM/PM strings or a range of minute strings.
 */
public class StringPicker extends WheelPicker<String> {

    private static final String TAG = "StringPicker";

    private int mode;
    private int maxValue;
    private int minValue;
    private String selectedString;
    private OnStringSelectedListener listener;

    public StringPicker(Context context) {
        this(context, null);
    }

    public StringPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be loaded before initData, because the list it builds depends on mode,
        // minValue and maxValue.
        loadAttributes(context, attrs);
        initData();
        // The wheel's item width is sized from the morning label.
        setItemMaximumWidthText(getResources().getString(R.string.str_morning));

        setOnWheelChangeListener(new OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                LogUtil.debug(TAG, "onWheelSelected() item = " + item + ", position = " + position);
                selectedString = item;
                if (listener != null) {
                    listener.onStringSelected(selectedString);
                }
            }
        });
    }

    private void loadAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes the mode stays 0, so the AM/PM list is used.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StringPicker);
        mode = typedArray.getInteger(1, 0);
        // mode 1: minute list
        if (1 == mode) {
            // With the attributes absent the minute range defaults to 1 through 30 inclusive.
            minValue = typedArray.getInteger(2, 1);
            maxValue = typedArray.getInteger(0, 30);
        }
        typedArray.recycle();
    }

    private void initData() {
        List<String> dataList = new ArrayList<>();
        // mode 0: AM/PM list
        if (0 == mode) {
            // Only the remembered string is set here; the wheel position is not moved.
            selectedString = getResources().getString(R.string.str_afternoon);
            dataList.addAll(Arrays.asList(getResources().getStringArray(R.array.time_picker_string)));
        } else {
            String minute = getResources().getString(R.string.str_minute);
            for (int i = minValue; i <= maxValue; i++) {
                // Values below 10 get a leading zero, so 5 becomes "05" plus the suffix, and 12
                // becomes "12" plus the suffix.
                dataList.add(i < 10 ? "0" + i + minute : i + minute);
            }
        }
        setDataList(dataList);
    }

    public void setSelectedString(String string) {
        selectString(string, false);
    }

    public void selectString(String str, boolean smoothScroll) {
        selectedString = str;
        // A string not in the list still becomes selectedString, but the wheel falls back to
        // position 0.
        int index = getDataList().indexOf(str);
        LogUtil.debug(TAG, "setSelectedString() selectedString = " + selectedString + ", indexOf = " + index);
        setCurrentPosition(index < 0 ? 0 : index, smoothScroll);
    }

    public String getSelectedString() {
        return selectedString;
    }

    public void setOnStringSelectedListener(OnStringSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStringSelectedListener {
        void onStringSelected(String selected);
    }
}
