/*
 * Exercises the facial-mask plan across PlanMidActivity, PlanService, the notification it posts
 * and PlanEndActivity. openRunningPlan seeds preferences so the page opens 600 seconds into a run.
 * Closing the page should start PlanService, which runHandedOverTimer drives for six simulated
 * minutes before collecting the notifications posted through SkinNotificationManager.
 * PlanManager's mask-planning flag is singleton state: each test sets it and then checks whether
 * the service or the end page cleared it. signIn stores the user id and applies the domain config,
 * and signs() then uses both to count the plan's sign-ins through the Retrofit client.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.view.PunchPlanMidActivity;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.service.PlanService;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.SkinNotificationManager;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The hwfairy facial-mask plan: a run left when its page closes goes on in PlanService, whose
 * notification leads to the end page once the 15 minutes are up (none while the plan page is
 * still open); the end page reports the finished day to the back end.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FacialPlanTwinTest {
    /**
     * The user whose id goes into preferences and whose plans signs() reads.
     */
    private static final String USER = "facial-twin-user";

    /**
     * Passed through to the end page unchanged. Its one step's time of 15 is the run's length in
     * minutes.
     */
    private static final String PLAN = "{\"plan_id\":\"P03\",\"plan_flag\":1,\"title\":\"Sleep and repair\","
        + "\"step_url\":[{\"url\":\"https://plans.example/P03/steps.html\",\"time\":15}]}";

    private Application app;

    @Before
    public void signIn() throws Exception {
        app = (Application) CommonUtil2.getAppContext();
        RunningStandIn.address();
        PreferenceHelper.getInstance().putString(app, "user_id", USER);
        // Runs after the user id is stored, and signs() later builds its client from the Retrofit
        // instance this config provides.
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The mask page opened on a run ten minutes into its 15.
     */
    private ActivityController<PlanMidActivity> openRunningPlan() {
        // 600 seconds of progress is 10 of the run's 15 minutes, leaving 5 for the service.
        // Storing the current time as the start keeps the run from looking long past.
        PreferenceHelper.getInstance().putInt(app, "key_facial_plan_progress", 600);
        PreferenceHelper.getInstance().putLong(app, "key_facial_plan_time", System.currentTimeMillis());
        Intent intent = new Intent(app, PlanMidActivity.class);
        intent.putExtra("intent_key_argument", PLAN);
        return Robolectric.buildActivity(PlanMidActivity.class, intent).setup();
    }

    /**
     * PlanService as the page handed the run to it, run until it stops.
     */
    private List<Notification> runHandedOverTimer() throws Exception {
        return runHandedOverTimer(false);
    }

    /**
     * With stoppedAtOnce, the service is destroyed right after its start command, before the clock
     * moves. This checks that a stopped timer posts nothing.
     */
    private List<Notification> runHandedOverTimer(boolean stoppedAtOnce) throws Exception {
        // Takes the oldest service start the app recorded. The assertion fails if the page started
        // another service first, and a null throws.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PlanService.class.getName(), started.getComponent().getClassName());
        // the service ticks once a second from its creation through the run's last five minutes
        ServiceController<PlanService> service = Robolectric.buildService(PlanService.class, started).create().startCommand(0, 1);
        if (stoppedAtOnce) {
            service.destroy();
        }
        // Six simulated minutes exceed the five left in the run, so a service still ticking
        // reaches the end. idleFor moves the looper's clock without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        // The field is private, so it is read by reflection; if it were renamed, getDeclaredField
        // would throw NoSuchFieldException.
        Field manager = SkinNotificationManager.class.getDeclaredField("notificationManager");
        manager.setAccessible(true);
        NotificationManager notifications = (NotificationManager) manager.get(SkinNotificationManager.getInstance());
        // Returns every notification still posted, whatever its id.
        return shadowOf(notifications).getAllNotifications();
    }

    @Test
    public void aRunLeftWhenThePageClosesEndsInTheEndPagesNotification() throws Exception {
        ActivityController<PlanMidActivity> page = openRunningPlan();
        // Pressing back before pause, stop and destroy runs the page's own way out, which is what
        // hands the run to the service.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        // Set after the page is gone, as the service finds it; the run's end must clear it.
        PlanManager.getInstance().setMaskPlaning(true);
        List<Notification> shown = runHandedOverTimer();
        assertEquals(1, shown.size());
        // The content intent is a PendingIntent; Robolectric's shadow exposes the Intent it wraps.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PlanEndActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PLAN, open.getStringExtra("intent_key_plan_json"));
        assertFalse(PlanManager.getInstance().isMaskPlaning());
    }

    @Test
    public void noNotificationWhileThePlanPageIsStillOpen() throws Exception {
        ActivityController<PlanMidActivity> page = openRunningPlan();
        // The page is only paused, not stopped or destroyed. The service still starts, but it must
        // post nothing and leave the flag set.
        page.pause();
        PlanManager.getInstance().setMaskPlaning(true);
        assertTrue(runHandedOverTimer().isEmpty());
        assertTrue(PlanManager.getInstance().isMaskPlaning());
    }

    @Test
    public void aTimerStoppedBeforeTheRunEndsShowsNoNotification() throws Exception {
        ActivityController<PlanMidActivity> page = openRunningPlan();
        page.get().onBackPressed();
        page.pause().stop().destroy();
        PlanManager.getInstance().setMaskPlaning(true);
        // The service is destroyed before any tick, so the six minutes pass with no timer running.
        assertTrue(runHandedOverTimer(true).isEmpty());
    }

    @Test
    public void aPlanPageLeftWithoutAStartHandsNoRunOver() {
        // Neither page gets a run in preferences, so pausing either must start no PlanService and
        // no service with the start-timer action.
        Intent intent = new Intent(app, PlanMidActivity.class);
        intent.putExtra("intent_key_argument", PLAN);
        Robolectric.buildActivity(PlanMidActivity.class, intent).setup().pause();
        // the punch-clock twin of the page, opened on the same plan
        Intent twin = new Intent(app, PunchPlanMidActivity.class);
        twin.putExtra("intent_key_argument", PLAN);
        Robolectric.buildActivity(PunchPlanMidActivity.class, twin).setup().pause();
        // Drains every recorded service start and checks each one against both the class and the
        // action.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            assertFalse(PlanService.class.getName().equals(started.getComponent().getClassName())
                || "action_start_timer".equals(started.getAction()));
        }
    }

    /**
     * Counts the P03 plan's total sign-ins for USER with a synchronous back-end call, and returns
     * 0 if that plan is not listed.
     */
    private static int signs() throws Exception {
        CloudClient client = DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class);
        for (SkinCarePlanInfo plan : client.getSkinCarePlanByUserId(USER).execute().body().getData()) {
            if ("P03".equals(plan.getId())) {
                return plan.getTotalSignNum();
            }
        }
        return 0;
    }

    @Test
    public void theEndPageReportsTheFinishedDay() throws Exception {
        int before = signs();
        PlanManager.getInstance().setMaskPlaning(true);
        Intent intent = new Intent(app, PlanEndActivity.class);
        intent.putExtra("intent_key_plan_json", PLAN);
        PlanEndActivity end = Robolectric.buildActivity(PlanEndActivity.class, intent).setup().get();
        // Polls the back end until the count changes or about a minute passes, draining the main
        // looper so the end page's report can run.
        for (int i = 0; i < 3000 && signs() == before; i++) {
            idle();
            Thread.sleep(20);
        }
        // Exactly one more, so a day reported twice fails here.
        assertEquals(before + 1, signs());
        assertFalse(PlanManager.getInstance().isMaskPlaning());
        assertNotNull(end);
    }
}
