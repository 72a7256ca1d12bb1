/*
 * Wheel picker of zero-padded hour labels, whose range comes from the startHour and endHour layout
 * attributes or from setHourRange. The constructor reads the range, fills the list and installs a
 * wheel listener. That listener turns the chosen label back into an int and passes it to the
 * registered HourSelectedListener. setSelectedHour goes the other way, mapping an hour to a wheel
 * position.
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
import java.util.List;

public class HourPicker extends WheelPicker<String> {
    private static final String TAG = "HourPicker";

    public HourPicker(Context context) {
        this(context, null);
    }

    public HourPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before populateHours, which builds the list from startHour and endHour; with no
        // attributes both stay 0 and the list holds only "00".
        readAttributes(context, attrs);

        // Items are sized for the widest label, which has two digits.
        setItemMaximumWidthText("00");
        populateHours();
        setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener<String>() {
            @Override
            public void onWheelSelected(String item, int index) {
                // Parses the label rather than using index, so the result does not depend on
                // startHour; "09" drops its leading zero to give 9, and "00" becomes "0", which
                // gives 0.
                boolean startsWithZero = item.startsWith("0");
                selectedHour = Integer.parseInt(startsWithZero ? item.substring(1) : item);
                if (hourListener != null) {
                    hourListener.onHourSelected(selectedHour);
                }
            }
        });
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HourPicker);
        // The defaults give the range 1 to 12 inclusive, which is twelve labels.
        startHour = array.getInteger(R.styleable.HourPicker_startHour, 1);
        endHour = array.getInteger(R.styleable.HourPicker_endHour, 12);
        array.recycle();
    }

    private void populateHours() {
        List<String> hourList = new ArrayList<>(10);
        // Both ends are inclusive; an end below the start yields an empty list.
        for (int hour = startHour; hour <= endHour; hour++) {
            hourList.add(String.valueOf(hour < 10 ? ("0" + hour) : hour));
        }

        setDataList(hourList);
    }

    /**
     * Replaces the wheel's data but leaves the stored selectedHour as it was.
     */
    public void setHourRange(int startHour, int endHour) {
        this.startHour = startHour;
        this.endHour = endHour;

        populateHours();
    }

    public void setSelectedHour(int selectedHour, boolean smoothScroll) {
        Logger.d(TAG, "setSelectedHour selectedHour = " + selectedHour
                + ", mStartHour = " + startHour);

        this.selectedHour = selectedHour;

        // Clamps only from above: 15 with an end of 12 becomes 12.
        if (this.selectedHour > this.endHour) {
            this.selectedHour = this.endHour;
        }

        // The wheel index is the offset from startHour: hour 9 with a start of 1 is index 8.
        super.setCurrentPosition(this.selectedHour - startHour, smoothScroll);
    }

    public void setOnHourSelectedListener(HourSelectedListener listener) {
        hourListener = listener;
    }

    private HourSelectedListener hourListener;

    private int startHour;

    private int endHour;

    private int selectedHour = 9;

    public interface HourSelectedListener {
        void onHourSelected(int hour);
    }
}
