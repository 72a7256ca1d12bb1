/*
 * Walks the early-sleep plan's daily punch from the plan page to the sleep page and back, under
 * Robolectric with a connected test back end. Action 0 on the plan page is expected to start
 * PunchPlanMidActivity for a result, and that captured intent builds the sleep page. The sleep
 * page's single SleepPlanCircle then gets a touch-down. Main-looper time is advanced in two steps
 * to show that the page is not done at 1.5 s but is done at 4 s, with result code 100. The result
 * is then handed to the plan page by hand, and its only WebView must have loaded the plan's finish
 * URL.
 */
package com.huawei.fairypunchclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;
import com.huawei.fairypunchclock.view.PunchPlanMidActivity;
import com.huawei.fairypunchclock.view.SleepPlanCircle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Punching the early-sleep plan for the day: the plan page opens the sleep page, the user presses
 * the circle, it fills, the sleep page closes as done and the plan page turns to its finish page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SleepPlanPunchTest {
    /**
     * act_time 1320 is 22 × 60, or 22:00; web_finish_url is the page the plan page should load
     * after a finished punch.
     */
    private static final String PLAN = "{\"plan_id\":\"P02\",\"plan_flag\":0,\"title\":\"Early sleep\","
        + "\"web_head_url\":\"https://plans.example/P02/head.html\","
        + "\"web_finish_url\":\"https://plans.example/P02/Finish.html\",\"user_select_day\":[1],\"act_time\":1320}";

    /**
     * Walks the tree depth-first, adding the root and then every descendant that is an instance of
     * type, subclasses included; the list passed in is filled and returned.
     */
    private static List<View> findAll(View root, Class<?> type, List<View> found) {
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                findAll(group.getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void pressingTheCircleFinishesTheDayAndShowsTheFinishPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FairyTestBackEnd.connect(app, "sleep-user");
        Intent open = new Intent(app, PunchClockWebActivity.class);
        open.putExtra("intent_key_plan_json", PLAN);
        PunchClockWebActivity page = Robolectric.buildActivity(PunchClockWebActivity.class, open).setup().get();

        // the page's "go punch" for a plan with its own screen
        page.handleAndroidView("", 0, result -> { });
        // The plan page starts the sleep page for a result, so the shadow keeps the request code
        // that is needed later.
        ShadowActivity.IntentForResult sleepIntent = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(sleepIntent);
        assertEquals(PunchPlanMidActivity.class.getName(), sleepIntent.intent.getComponent().getClassName());

        // The sleep page is built from the exact intent the plan page sent, so it keeps that
        // intent's extras.
        PunchPlanMidActivity sleep = Robolectric.buildActivity(PunchPlanMidActivity.class, sleepIntent.intent).setup().get();
        ShadowLooper.idleMainLooper();
        // a saying about sleep is shown above the circle
        TextView saying = sleep.findViewById(R.id.tv_saying);
        // The message argument shows the actual saying if the check fails.
        assertTrue(saying.getText().toString(), saying.isShown() && saying.getText().toString().endsWith("."));
        List<View> circles = findAll(sleep.getWindow().getDecorView(), SleepPlanCircle.class, new ArrayList<View>());
        assertEquals(1, circles.size());
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent and no ACTION_UP follows, so the press stays held while the
        // circle fills.
        circles.get(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // about a second to fill, then two seconds before the page closes
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // By 1.5 s the circle has had time to fill, but the two-second close delay has not yet
        // passed.
        assertFalse(sleep.isFinishing());
        // Another 2.5 s brings the total to 4 s, past the roughly 3 s that the fill and the delay
        // take.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertTrue(sleep.isFinishing());
        assertEquals(100, shadowOf(sleep).getResultCode());

        // Robolectric does not pass results between separately built activities, so the result is
        // delivered by hand with the same request code.
        page.onActivityResult(sleepIntent.requestCode, 100, null);
        ShadowLooper.idleMainLooper();
        List<View> webViews = findAll(page.getWindow().getDecorView(), WebView.class, new ArrayList<View>());
        assertEquals(1, webViews.size());
        // startsWith accepts the finish URL with anything appended after it.
        assertTrue(shadowOf((WebView) webViews.get(0)).getLastLoadedUrl().startsWith("https://plans.example/P02/Finish.html"));
    }
}
