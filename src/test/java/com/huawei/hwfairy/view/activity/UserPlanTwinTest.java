/*
 * Opens the plan page on a plan given as JSON and checks what reaches the back end and what the
 * page starts. signIn runs RunningStandIn.address, stores the user id and applies the domain
 * config. awaitSign then uses that config's Retrofit to build a CloudClient and polls the user's
 * plans until one has the given plan id and selected days. Each poll idles the main looper, so
 * work the page posted runs between requests. Conscrypt is off for the whole class.
 */
package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.module.activity.VideoActivity;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

/**
 * The hwfairy plan page: joining keeps the default days and time with the back end, a joined
 * plan's time changed in the picker is saved there, and a care plan's page gets the day's steps,
 * whose videos its bridge opens.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserPlanTwinTest {
    private static final String USER = "plan-twin-user";

    @Before
    public void signIn() throws Exception {
        RunningStandIn.address();
        // Every test opens its page after this, so the user id and domain config are in place
        // before any request.
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", USER);
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    private static UserPlanWebActivity open(String planJson) {
        Intent intent = new Intent(CommonUtil2.getAppContext(), UserPlanWebActivity.class);
        // The JSON gives plan id, flag and title, and in some tests the chosen days, time and join
        // timestamp.
        intent.putExtra("intent_key_plan_json", planJson);
        return Robolectric.buildActivity(UserPlanWebActivity.class, intent).setup().get();
    }

    /**
     * The user's sign of the plan once the back end has one with the given days.
     */
    private static SkinCarePlanInfo awaitSign(String planId, String days) throws Exception {
        CloudClient client = DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class);
        // Up to 3000 polls 20 ms apart, about a minute in all; a null result fails the callers'
        // assertNotNull.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<SkinCarePlanInfo> plans = client.getSkinCarePlanByUserId(USER).execute().body().getData();
            for (SkinCarePlanInfo plan : plans) {
                // The days are compared as text, so "[1, 2, 3, 4, 5]" must match the spacing
                // getUserSelectDay returns.
                if (planId.equals(plan.getId()) && days.equals(plan.getUserSelectDay())) {
                    return plan;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void joiningKeepsTheDefaultWeekdaysAtNinePm() throws Exception {
        UserPlanWebActivity page = open("{\"plan_id\":\"P02\",\"plan_flag\":0,\"title\":\"Clear pores month\"}");
        page.findViewById(R.id.btn_join).performClick();
        SkinCarePlanInfo sign = awaitSign("P02", "[1, 2, 3, 4, 5]");
        assertNotNull(sign);
        // The time counts minutes of the day: 21 * 60 = 1260 is 9 pm.
        assertEquals(21 * 60, sign.getActTime());
    }

    @Test
    public void joiningFromThePagesScriptJoinsThePlan() throws Exception {
        UserPlanWebActivity page = open("{\"plan_id\":\"P03\",\"plan_flag\":0,\"title\":\"Sleep and repair\"}");
        // The page's script calls the bridge on the web view's own thread.
        Throwable[] thrown = {null};
        // joinPlanByJs runs on a thread other than the main one, and anything it throws is caught
        // by the handler and checked after join.
        Thread bridge = new Thread(page::joinPlanByJs);
        bridge.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        assertNull(thrown[0]);
        SkinCarePlanInfo sign = awaitSign("P03", "[1, 2, 3, 4, 5]");
        assertNotNull(sign);
        // Once joined, the button shows the finish-plan word.
        assertEquals(page.getString(R.string.str_finish_plan),
            ((Button) page.findViewById(R.id.btn_join)).getText().toString());
    }

    @Test
    public void aJoinedPlansNewTimeIsSaved() throws Exception {
        UserPlanWebActivity page = open("{\"plan_id\":\"P01\",\"plan_flag\":0,\"title\":\"Hydration week\","
            + "\"user_select_day\":[1,2],\"act_time\":450}");
        page.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("timePicker");
        // The picker's views are reached through its dialog window's decor view.
        View sheet = picker.getDialog().getWindow().getDecorView();
        // add Friday to Monday and Tuesday; the time of day stays 7:30
        sheet.findViewById(R.id.tv_week_5).performClick();
        sheet.findViewById(R.id.btn_confirm).performClick();
        // Adding day 5 to 1 and 2 must be saved as "[1, 2, 5]" with the time unchanged.
        SkinCarePlanInfo sign = awaitSign("P01", "[1, 2, 5]");
        assertNotNull(sign);
        assertEquals(450, sign.getActTime());
    }

    @Test
    public void aCarePlansPageOpensTheDaysVideoSteps() throws Exception {
        UserPlanWebActivity page = open("{\"plan_id\":\"P01\",\"plan_flag\":4,\"title\":\"Hydration week\","
            + "\"user_select_day\":[1,2,3,4,5],\"act_time\":1260,\"join_timestamp\":" + System.currentTimeMillis() + "}");
        Intent video = null;
        // joined today: the first day's steps, once the back end has answered
        for (int i = 0; i < 3000 && video == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page.gotoVideoActivity();
            video = shadowOf(page).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(video);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The media extra must contain the first step's video address.
        assertTrue(video.getStringExtra("key_current_media").contains("https://plans.example/P01/step1.mp4"));
    }
}
