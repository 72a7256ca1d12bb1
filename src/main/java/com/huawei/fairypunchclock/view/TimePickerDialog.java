/*
 * Hosts a TimePicker in a bottom-anchored DialogFragment and turns its confirm and cancel
 * callbacks into two listener interfaces: one for week days with a time, one for a bare minute
 * value. Settings given before the view exists are kept in fields and applied in onCreateView, and
 * the setters also forward straight to the picker once it exists. Every confirm or cancel
 * dismisses the dialog.
 */
package com.huawei.fairypunchclock.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.fairypunchclock.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends DialogFragment implements TimePicker.OnDateTimeSelectedListener {
    private TimePicker timePicker;

    private boolean cancelable = true;

    private int amPmIndex;

    private int hour;

    private int minute;

    private String title;

    private int showType;

    private boolean showTimeLayout;

    private DateTimeChosenListener dateTimeListener;

    private MinuteSelectedListener minuteListener;

    /**
     * Defaults used when setDefaultDateTime is never called: AM/PM index 1, hour 9, minute 0,
     * week-day mode with 12-hour time.
     */
    public TimePickerDialog() {
        amPmIndex = 1;
        hour = 9;
        minute = 0;
        showType = 0;
    }

    public void setShowTimeLayout(boolean isShowTimeLayout) {
        showTimeLayout = isShowTimeLayout;
    }

    /**
     * Forwarded at once if the view is already built; otherwise onCreateView applies it.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (timePicker != null) {
            timePicker.setShowType(showType);
        }
    }

    public void setOnDateTimeChooseListener(DateTimeChosenListener listener) {
        this.dateTimeListener = listener;
    }

    public void setOnMinuteSelectedListener(MinuteSelectedListener listener) {
        this.minuteListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.layout_time_picker_dialog, container);
        timePicker = (TimePicker) parentView.findViewById(R.id.time_picker);
        if (!TextUtils.isEmpty(title)) {
            timePicker.setTitle(title);
        }
        // Must come before setDefaultDateTime, because the picker reads its showType to decide
        // whether to mark days or set the plan-time wheel.
        timePicker.setShowType(showType);
        timePicker.setOnDateTimeSelectedListener(this);
        // fall back to Monday, Wednesday, Friday and Sunday when no week days were given
        if (selectedWeeks == null) {
            selectedWeeks = new ArrayList<Integer>(10);
            selectedWeeks.add(1);
            selectedWeeks.add(3);
            selectedWeeks.add(5);
            selectedWeeks.add(7);
        }
        timePicker.setDefaultDateTime(selectedWeeks, amPmIndex, hour, minute);
        timePicker.setShowTimeLayout(showTimeLayout);
        return parentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Touches outside the window do not dismiss the dialog.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_time_picker_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            // The window background is made transparent, and dimAmount 0.35 darkens the activity
            // behind once FLAG_DIM_BEHIND is added.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // show at the bottom, full width, over a dimmed background
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.35f;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public void onDateTimeSelected(int amPmIndex, int hour, int minute, ArrayList<Integer> selectedWeeks) {
        // Routes by the same showType the picker uses. The dialog dismisses after either route,
        // even when no listener is set.
        if (showType == 0 || showType == 2) {
            if (dateTimeListener != null) {
                dateTimeListener.onDateTimeChosen(selectedWeeks, amPmIndex, hour, minute);
            }
        } else {
            if (minuteListener != null) {
                minuteListener.onMinuteSelected(minute);
            }
        }
        dismiss();
    }

    /**
     * Both listeners are told when present, since either kind may be registered.
     */
    @Override
    public void onCancel() {
        if (dateTimeListener != null) {
            dateTimeListener.onDismiss();
        }
        if (minuteListener != null) {
            minuteListener.onCancel();
        }
        dismiss();
    }

    private List<Integer> selectedWeeks;

    /**
     * Stored for onCreateView and passed on at once if the picker already exists; a null list
     * makes onCreateView use its fallback days.
     */
    public void setDefaultDateTime(List<Integer> selectedWeeks, int amPmIndex, int hour, int minute) {
        this.selectedWeeks = selectedWeeks;
        this.amPmIndex = amPmIndex;
        this.hour = hour;
        this.minute = minute;
        if (timePicker != null) {
            timePicker.setDefaultDateTime(selectedWeeks, amPmIndex, hour, minute);
        }
    }

    public interface DateTimeChosenListener {
         void onDateTimeChosen(ArrayList<Integer> selectedWeeks, int amPmIndex, int hour, int minute);

         void onDismiss();
    }

    public interface MinuteSelectedListener {
         void onMinuteSelected(int minute);

         void onCancel();
    }
}
