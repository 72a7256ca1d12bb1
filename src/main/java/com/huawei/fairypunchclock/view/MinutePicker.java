/*
 * Wheel picker of zero-padded minute labels running from startMinute to endMinute, as given by
 * layout attributes. The constructor reads the range, fills the list and installs a wheel
 * listener. That listener parses the chosen label back to an int for the registered
 * MinuteSelectedListener. setSelectedMinute maps a minute to its wheel position.
 */
package com.huawei.fairypunchclock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.huawei.fairyapi.view.WheelPicker;
import com.huawei.fairypunchclock.R;

import java.util.ArrayList;
import java.util.List;

public final class MinutePicker extends WheelPicker<String> {
    private static final String TAG = "MinutePicker";

    public MinutePicker(Context context) {
        this(context, null);
    }

    public MinutePicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinutePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before populateMinutes so the range is set; without attributes both bounds stay 0
        // and only "00" is listed.
        readAttributes(context, attrs);

        setItemMaximumWidthText("00");
        populateMinutes();

        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int index) {
                boolean startsWithZero = item.startsWith("0");
                // Strips one leading zero before parsing: "07" gives 7, and "00" gives 0.
                selectedMinute = Integer.parseInt(startsWithZero ? item.substring(1) : item);

                if (minuteListener != null) {
                    minuteListener.onMinuteSelected(selectedMinute);
                }
            }
        });
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MinutePicker);
        // The defaults cover 0 to 59, which is sixty labels from "00" to "59".
        startMinute = array.getInteger(R.styleable.MinutePicker_startMinute, 0);
        endMinute = array.getInteger(R.styleable.MinutePicker_endMinute, 59);
        array.recycle();
    }

    private void populateMinutes() {
        List<String> minutes = new ArrayList<>(10);
        for (int minute = startMinute; minute <= endMinute; minute++) {
            // Values below 10 get a leading zero, so 5 becomes "05".
            minutes.add(String.valueOf(minute < 10 ? ("0" + minute) : minute));
        }
        setDataList(minutes);
    }

    public void setSelectedMinute(int selectedMinute, boolean smoothScroll) {
        this.selectedMinute = selectedMinute;
        // Clamps only above the range: 75 with an end of 59 becomes 59.
        if (this.selectedMinute > this.endMinute) {
            this.selectedMinute = this.endMinute;
        }
        // The index is the offset from startMinute, so minute 30 with a start of 0 is index 30.
        super.setCurrentPosition(this.selectedMinute - startMinute, smoothScroll);
    }

    public void setOnMinuteSelectedListener(MinuteSelectedListener listener) {
        minuteListener = listener;
    }

    private MinuteSelectedListener minuteListener;

    private int startMinute;

    private int endMinute;

    private int selectedMinute;

    public interface MinuteSelectedListener {
        void onMinuteSelected(int minute);
    }
}
