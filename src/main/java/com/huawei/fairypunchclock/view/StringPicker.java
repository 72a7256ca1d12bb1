/*
 * A wheel picker of strings that shows either a fixed list from a string array or a generated run
 * of minute labels, chosen by the showStrType attribute. The constructor reads the attributes,
 * builds the list with fillDataList and installs a wheel listener. That listener records each
 * selected item and forwards it to the SelectionListener. selectString moves the wheel to a given
 * string and falls back to the first item when the string is not in the list.
 */
package com.huawei.fairypunchclock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.view.WheelPicker;
import com.huawei.fairypunchclock.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringPicker extends WheelPicker<String> {
    private static final String logTag = "StringPicker";

    private StringPicker.SelectionListener listener;
    
    /**
     * Last item chosen on the wheel or passed to selectString. fillDataList gives it a starting
     * value only for type 0.
     */
    private String selectedString;
    
    /**
     * 0 selects the array-based list and 1 selects minute labels. It stays 0 when no attributes
     * are given.
     */
    private int showType;

    private int startMinute;

    private int endMinute;
    
    public interface SelectionListener {
        void onSelected(String str);
    }

    public StringPicker(Context context) {
        this(context, null);
    }

    public StringPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // Must run before fillDataList, which depends on showType and the minute range read here.
        readAttributes(context, attrs);
        fillDataList();
        
        setItemMaximumWidthText(getResources().getString(R.string.str_morning));
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int position) {
                Logger.d(logTag, "onWheelSelected() item = " + item 
                    + ", position = " + position);
                // Recorded before the listener is called, so getSelectedString already returns the
                // new item inside the callback.
                selectedString = item;
                if (listener != null) {
                    listener.onSelected(selectedString);
                }
            }
        });
    }
    
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StringPicker);
        showType = ta.getInteger(R.styleable.StringPicker_showStrType, 0);
        if (1 == showType) {
            // Without these attributes the range is 1 to 30 minutes.
            startMinute = ta.getInteger(R.styleable.StringPicker_startPlanMinute, 1);
            endMinute = ta.getInteger(R.styleable.StringPicker_endPlanMinute, 30);
        }
        ta.recycle();
    }

    private void fillDataList() {
        List<String> dataList = new ArrayList<>(10);
        if (0 == showType) {   //0：显示上午，下午
            selectedString = getResources().getString(R.string.str_afternoon);
            dataList.addAll(Arrays.asList(getResources().getStringArray(R.array.time_picker_string)));
        } else {  //1：显示min
            String suffixMinute = getResources().getString(R.string.str_minute);
            // The range is inclusive, and numbers below 10 get a leading zero. The defaults give
            // 30 labels, from "01" to "30", each with the minute suffix. An endMinute below
            // startMinute gives an empty list.
            for (int num = startMinute; num <= endMinute; num++) {
                String plusMinute = ((num < 10) ? "0" + num : num) + suffixMinute;
                dataList.add(plusMinute);
            }
        }
        
        setDataList(dataList);
    }

    public void selectString(String str, boolean smooth) {
        selectedString = str;
        // indexOf compares with String.equals. An unknown string is still stored as
        // selectedString, even though the wheel moves to position 0.
        int index = getDataList().indexOf(str);
        Logger.d(logTag, "setSelectedString() selectedString = " + str + ", indexOf = " + index);
        setCurrentPosition(index < 0 ? 0 : index, smooth);
    }

    public String getSelectedString() {
        return selectedString;
    }
    
    /**
     * 设置选中的字符串
     */
    public void setSelectedString(String selectedString) {
        // Moves the wheel without animation.
        selectString(selectedString, false);
    }
    public void setOnStringSelectedListener(StringPicker.SelectionListener listener) {
        this.listener = listener;
    }
}
