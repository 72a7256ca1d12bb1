/*
 * Drives the mask plan's timer service under Robolectric against a connected test back end, and
 * checks what happens when the plan's time is reached and before it is reached. setUp connects the
 * back end for one user and enables plans. startTimer seeds the saved progress, marks the plan
 * running and lets a plain activity start the service, then creates and starts the service from
 * the captured intent. Each test reads the user's monthly sign count before and after, so a punch
 * is judged by the difference and not by an absolute value. waitFor polls, idling the main looper
 * between sleeps, until its condition holds.
 */
package com.huawei.fairypunchclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


/**
 * The facial-mask plan's timer: once its 15 minutes are up the punch is reported to the back end,
 * the plan is no longer running and a notification leads to the plan's finish page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskPlanTimerTest {
    private static final String USER = "plan-user";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FairyTestBackEnd.connect(app, USER);
        // The manager is a singleton, so its enabled flag is set again for each test.
        PlanManager.getInstance().setEnabled(true);
    }

    private ServiceController<PlanService> startTimer(int savedSeconds) {
        // The saved progress is in seconds and 900 is fifteen minutes, so startTimer(900) lets the
        // plan end at once, while startTimer(10) leaves about 890 seconds still to run.
        PreferenceHelper.getInstance().putInt(app, "key_facial_plan_progress", savedSeconds);
        PlanManager.getInstance().setMaskPlaning(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The service is started from an activity so that its shadow records the service intent;
        // nothing runs until buildService below.
        PlanService.startTimer(activity, "{\"plan_id\":\"P03\",\"plan_flag\":1}", "P03");
        Intent started = shadowOf(activity).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, which delivers the captured intent to
        // onStartCommand.
        return Robolectric.buildService(PlanService.class, started).create().startCommand(0, 1);
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Gives up without failing after 3000 rounds of 50 ms, about 150 s, so the caller's
        // asserts are what report a timeout.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Posts the user id as plain text and returns P03's currmonth_sign_num from the data array; it
     * returns 0 when P03 is absent, so a missing plan and an unsigned plan read the same.
     */
    private int signedDays() throws Exception {
        Request request = new Request.Builder()
            .url(FairyTestBackEnd.address() + "/microuserinfomgtserver/SkinCarePlan/getSkinCarePlanByUserId")
            .post(RequestBody.create(MediaType.parse("text/plain"), USER)).build();
        // This is a synchronous OkHttp call made on the test thread.
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonArray plans = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("data");
        for (JsonElement plan : plans) {
            if ("P03".equals(plan.getAsJsonObject().get("plan_id").getAsString())) {
                return plan.getAsJsonObject().get("currmonth_sign_num").getAsInt();
            }
        }
        return 0;
    }

    @Test
    public void fifteenMinutesUpReportsThePunchAndPointsAtTheFinishPage() throws Exception {
        int signedBefore = signedDays();
        ServiceController<PlanService> service = startTimer(900);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification marks the end of the timer; the asserts that follow expect the
        // report and the running flag to be settled by then.
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        service.destroy();
        assertFalse(PlanManager.getInstance().isMaskPlaning());
        assertEquals(signedBefore + 1, signedDays());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent wrapped in the PendingIntent, so its target and its
        // extras can be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PunchClockWebActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("intent_key_plan_finish", false));
    }

    @Test
    public void aFinishedPlanIsReportedOnce() throws Exception {
        int signedBefore = signedDays();
        ServiceController<PlanService> service = startTimer(900);
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        // About 2.5 s more of looper idling after the first notification gives a second report
        // time to happen, and the count would then show it.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        service.destroy();
        assertEquals(signedBefore + 1, signedDays());
    }

    @Test
    public void beforeFifteenMinutesNothingIsReported() throws Exception {
        int signedBefore = signedDays();
        ServiceController<PlanService> service = startTimer(10);
        // Only about half a second passes, far short of the time left, so the plan must still be
        // running and the count must be unchanged.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        service.destroy();
        assertTrue(PlanManager.getInstance().isMaskPlaning());
        assertEquals(signedBefore, signedDays());
    }
}
