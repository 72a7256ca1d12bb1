/*
 * Runs PlanMidActivity for two plan JSON strings through the same path. The test touches down on
 * the circle, advances the main looper's clock, and checks that the page finishes and starts
 * PlanEndActivity with the plan JSON passed on unchanged. Time is advanced with ShadowLooper
 * instead of being waited for, so the delays the page posts fire in a fixed order on each run.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The hwfairy early-sleep and moisturizing plan pages: pressing the circle fills it, and shortly
 * after the plan's end page opens and the plan page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclePlanTwinTest {
    private static void pressTheCircleAndReachTheEndPage(String plan) {
        Intent intent = new Intent(CommonUtil2.getAppContext(), PlanMidActivity.class);
        intent.putExtra("intent_key_argument", plan);
        PlanMidActivity sleep = Robolectric.buildActivity(PlanMidActivity.class, intent).setup().get();
        // Runs the tasks posted during setup before the circle is touched.
        ShadowLooper.idleMainLooper();
        View circle = sleep.findViewById(R.id.sleepPlanCircle);
        long now = SystemClock.uptimeMillis();
        // Only a down event is dispatched, at 10,10 in the view's own coordinates; no up event
        // follows.
        circle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // about a second to fill, then up to two seconds before the end page
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        // At 900 ms the page must not have finished yet, so a page that jumped to the end on touch
        // fails here.
        assertFalse(sleep.isFinishing());
        // That brings the total to 3900 ms, which covers the fill plus the wait before the end
        // page.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertTrue(sleep.isFinishing());
        Intent end = shadowOf(sleep).getNextStartedActivity();
        assertEquals(PlanEndActivity.class.getName(), end.getComponent().getClassName());
        // The argument JSON arrives under a different extra key on the end page.
        assertEquals(plan, end.getStringExtra("intent_key_plan_json"));
    }

    @Test
    public void theSleepCircleLeadsToTheEndPage() {
        pressTheCircleAndReachTheEndPage("{\"plan_id\":\"P02\",\"plan_flag\":0,\"title\":\"Early sleep\"}");
    }

    @Test
    public void theMoisturizingCircleLeadsToTheEndPage() {
        pressTheCircleAndReachTheEndPage("{\"plan_id\":\"P01\",\"plan_flag\":3,\"title\":\"Hydration week\"}");
    }
}
