/*
 * Wraps the platform date picker in a support DialogFragment. It keeps the date with a 1-based
 * month and converts to and from the picker's 0-based month at its two edges.
 */
package com.huawei.hwfairy.view.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a date (a birthday): opens on the date it is given, or today, and hands the chosen year,
 * month (1 to 12) and day to its listener.
 */
public class DatePickerDialog extends DialogFragment implements android.app.DatePickerDialog.OnDateSetListener {
    private int year;
    private int month;
    private int day;
    private DateChooseListener listener;

    public DatePickerDialog() {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 stores March as 3.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1 to 12
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setDefaultDate(int year, int month, int day) {
        setDate(year, month, day);
    }

    public void setOnDateChooseListener(DateChooseListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads the stored date only here, turning the month back to 0-based. setDate has to come
        // before the dialog is created to change what it opens on.
        return new android.app.DatePickerDialog(getActivity(), this, year, month - 1, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Keeps the choice, so reopening starts on it, and reports the month 1-based: picking
        // March reports 3.
        setDate(year, month + 1, dayOfMonth);
        if (listener != null) {
            listener.onDateChoose(this.year, this.month, this.day);
        }
    }

    public interface DateChooseListener {
        void onDateChoose(int year, int month, int day);
    }
}
