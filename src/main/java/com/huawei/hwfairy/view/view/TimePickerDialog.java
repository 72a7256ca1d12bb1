/*
 * Shows a TimePicker in a dialog fragment anchored to the bottom of the screen. Options set before
 * the view exists are kept in fields and handed to the picker in onCreateView. Setters called
 * after that also forward to the live picker. The picker reports back through onConfirm and
 * onCancel. Confirm is routed to one of two listener types by showType, cancel notifies both, and
 * each path then dismisses the dialog.
 */
package com.huawei.hwfairy.view.view;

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

import com.huawei.hwfairy.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends DialogFragment implements TimePicker.OnDateTimeSelectedListener {
    private boolean dimmed = true;
    private OnDateTimeChooseListener chooseListener;
    private SimpleTimeChooseListener simpleListener;

    //选中的键值
    private List<Integer> selectedTypes;
    /**
     * Defaults for the range and initial value that onCreateView hands to the picker unless
     * setPickerOptions replaces them first.
     */
    private int minValue = 1;
    private int maxValue = 9;
    private int defaultValue = 0;
    private boolean showTimeLayout;
    private int showType = 0;
    private String title;
    private TimePicker picker;

    public void setShowTimeLayout(boolean layout) {
        this.showTimeLayout = layout;
    }

    /**
     * The value is stored so that onCreateView applies it later; if the view already exists it is
     * also pushed to the picker right away.
     */
    public void setShowType(int showType) {
        this.showType = showType;
        if (picker != null) {
            picker.setShowType(showType);
        }
    }

    public void setOnDateTimeChooseListener(OnDateTimeChooseListener listener) {
        this.chooseListener = listener;
    }

    /**
     * This overload sets the listener that onConfirm uses when showType is anything other than 0
     * or 2.
     */
    public void setOnDateTimeChooseListener(SimpleTimeChooseListener listener) {
        this.simpleListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.hw_layout_time_picker_dialog,
                container);
        picker =(TimePicker) contentView.findViewById(R.id.time_picker);
        if (!TextUtils.isEmpty(title)) {
            picker.setTitle(title);
        }
        picker.setShowType(showType);
        picker.setOnDateTimeSelectedListener(this);
        // When setPickerOptions was never called, or was given null before the view existed, the
        // picker gets the list 1, 3, 5, 7.
        if (selectedTypes == null) {
            selectedTypes = new ArrayList<>();
            selectedTypes.add(1);
            selectedTypes.add(3);
            selectedTypes.add(5);
            selectedTypes.add(7);
        }
        // Range and default come from the fields, so options set before showing take effect here.
        picker.setDefaultDateTime(selectedTypes, minValue, maxValue, defaultValue);
        picker.setShowTimeLayout(showTimeLayout);
        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is set up with no title and does not close on outside touches, so it only
        // goes away through confirm or cancel.
        dialog.setContentView(R.layout.hw_layout_time_picker_dialog);
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            boolean willNotDim = dimmed;
            // A transparent background together with bottom gravity and MATCH_PARENT width makes
            // the layout span the screen bottom, and the area behind it is dimmed to 0.35.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.35f;
            dialogWindow.setAttributes(params);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }


    @Override
    public void onConfirm(int aorpm, int hour, int min, ArrayList<Integer> week) {
        // Types 0 and 2 report the weekday list, half of day, hour and minute. Any other type,
        // such as 1, passes only min to the simple listener.
        if (showType == 0 || showType == 2) {
            if (chooseListener != null) {
                chooseListener.onDateTimeChosen(week, aorpm, hour, min);
            }
        } else {
            if (simpleListener != null) {
                simpleListener.onTimeChosen(min);
            }
        }
        // The dialog is dismissed even if no listener matched the current type.
        dismiss();
    }

    @Override
    public void onCancel() {

        // Both listeners are notified because either one may be registered, whatever showType is.
        if (chooseListener != null) {
            chooseListener.onCancelled();
        }
        if (simpleListener != null) {
            simpleListener.onCancelled();
        }

        dismiss();
    }

    public interface SimpleTimeChooseListener {
        void onTimeChosen(int minutes);

        void onCancelled();
    }

    public interface OnDateTimeChooseListener {

        void onDateTimeChosen(ArrayList<Integer> week, int aorPm, int hour, int min);

        void onCancelled();
    }

    /**
     * If this is called before the view exists, the values are used in onCreateView. Afterwards
     * they go straight to the picker, and the 1, 3, 5, 7 fallback is no longer applied.
     */
    public void setPickerOptions(List<Integer> selectedTypes, int minValue, int maxValue, int defaultValue) {
        this.selectedTypes = selectedTypes;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.defaultValue = defaultValue;
        if (picker != null) {
            picker.setDefaultDateTime(selectedTypes, minValue, maxValue, defaultValue);
        }
    }
}
