/*
 * Exercises the plan page's time picker under Robolectric. openPlan builds PunchClockWebActivity
 * from a plan JSON whose saved days are 1 and 2 and whose act_time is 450. openPicker calls
 * handleAndroidView with action 3, idles the looper so the dialog fragment tagged timePicker is
 * committed, and returns the dialog window's decor view so that tests can find and click its
 * views. Each confirmed choice is captured as a string in results, in the form of the days list, a
 * colon and the minutes. The last test builds a TimePickerDialog directly in minute mode instead
 * of going through the page.
 */
package com.huawei.fairypunchclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.fairypunchclock.view.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting a plan's time on its page: the page asks for the picker, the user picks days and
 * confirms, and the page is told the days and the time of day in minutes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlanTimeTest {
    /**
     * act_time is in minutes from midnight: 450 is 7 × 60 + 30, or 7:30. In user_select_day, 1 is
     * Monday and 7 is Sunday.
     */
    private static final String PLAN = "{\"plan_id\":\"P1\",\"plan_flag\":0,\"title\":\"Early sleep\","
        + "\"web_head_url\":\"https://plans.example/P1/head.html\",\"user_select_day\":[1,2],\"act_time\":450}";

    /**
     * The callbacks fill this list; JUnit creates a new instance for each test method, so every
     * test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private PunchClockWebActivity openPlan() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PunchClockWebActivity.class);
        intent.putExtra("intent_key_plan_json", PLAN);
        return Robolectric.buildActivity(PunchClockWebActivity.class, intent).setup().get();
    }

    private View openPicker(PunchClockWebActivity activity) {
        // Action code 3 asks the page for the picker, and the callback receives the confirmed
        // choice as a string.
        activity.handleAndroidView("", 3, new StringCallback() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        });
        // The fragment transaction is posted, so the main looper has to run before the dialog can
        // be found.
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("timePicker");
        assertNotNull(dialog);
        // Views are looked up through the dialog window's decor view because the picker is not in
        // the activity's own view tree.
        return ((TimePickerDialog) dialog).getDialog().getWindow().getDecorView();
    }

    private static String text(View picker, int id) {
        return ((TextView) picker.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedDaysAndTimeReachThePage() {
        PunchClockWebActivity activity = openPlan();
        View picker = openPicker(activity);
        // the picker has a title of its own; the days (7 is Sunday) and the buttons are named
        assertEquals("Reminder", text(picker, R.id.tv_title));
        assertEquals("Sunday", text(picker, R.id.tv_week_7));
        assertEquals("Friday", text(picker, R.id.tv_week_5));
        assertEquals("Cancel", text(picker, R.id.btn_cancel));
        assertEquals("OK", text(picker, R.id.btn_confirm));
        // below the days and the wheels
        assertTrue(picker.findViewById(R.id.btn_cancel).getHeight() > 0);
        assertTrue(picker.findViewById(R.id.btn_confirm).getHeight() > 0);
        // the plan's saved days 1 and 2 are preselected; add Friday, drop Monday
        picker.findViewById(R.id.tv_week_5).performClick();
        picker.findViewById(R.id.tv_week_1).performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        // 7:30 is kept from the plan's act_time 450
        assertEquals(1, results.size());
        // The days arrive sorted, and the time stays 450 because only the days were changed.
        assertEquals("[2, 5]:450", results.get(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void cancelLeavesThePlanAsItWas() {
        PunchClockWebActivity activity = openPlan();
        View picker = openPicker(activity);
        View cancel = picker.findViewById(R.id.btn_cancel);
        assertTrue(cancel.isShown() && cancel.getHeight() > 0);
        picker.findViewById(R.id.tv_week_5).performClick();
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, results.size());
        // Once the looper has run, the fragment is gone, which shows that cancel dismissed the
        // dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("timePicker"));
    }

    @Test
    public void theLastSelectedDayCannotBeDropped() {
        PunchClockWebActivity activity = openPlan();
        View picker = openPicker(activity);
        // Dropping Monday leaves [2]; the click on Tuesday is then ignored because it would empty
        // the selection, so [2] is what gets confirmed.
        picker.findViewById(R.id.tv_week_1).performClick();
        picker.findViewById(R.id.tv_week_2).performClick();
        picker.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[2]:450", results.get(0));
    }

    @Test
    public void aMinuteConfirmedInMinuteModeReachesItsListener() {
        PunchClockWebActivity activity = openPlan();
        TimePickerDialog dialog = new TimePickerDialog();
        // Show type 1 is minute mode; the last argument, 15, is the value that confirm is expected
        // to report.
        dialog.setShowType(1);
        dialog.setDefaultDateTime(new ArrayList<Integer>(), 0, 0, 15);
        dialog.setOnMinuteSelectedListener(new TimePickerDialog.MinuteSelectedListener() {
            @Override
            public void onMinuteSelected(int minute) {
                results.add(String.valueOf(minute));
            }

            @Override
            public void onCancel() {
            }
        });
        // The dialog is shown through the activity's fragment manager under its own tag, and the
        // idle afterwards lets the show commit before the dialog is read.
        dialog.show(activity.getSupportFragmentManager(), "minutePicker");
        ShadowLooper.idleMainLooper();
        dialog.getDialog().getWindow().getDecorView().findViewById(R.id.btn_confirm).performClick();
        // results is a List, so toString gives the bracketed list holding the one reported minute.
        assertEquals("[15]", results.toString());
    }
}
