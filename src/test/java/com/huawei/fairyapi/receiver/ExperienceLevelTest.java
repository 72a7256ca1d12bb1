package com.huawei.fairyapi.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.huawei.fairyapi.FairyTestBackEnd;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.interfaces.StringCallback;
import com.huawei.fairyapi.util.UserScoreManager;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * Points and level: joining a plan earns points from the back end; below the next level's points
 * the user gets a toast, and the action that reaches a level (40 points for the second) opens the
 * upgrade dialog with the level's name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExperienceLevelTest {
    private static final String PLAN = "{\"plan_id\":\"P01\",\"plan_flag\":4,\"title\":\"Hydration week\","
        + "\"web_head_url\":\"https://plans.example/P01/head.html\"}";

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void joiningPlansEarnsPointsUpToTheNextLevel() throws Exception {
        // LocalBroadcastManager keeps the first test's application for the whole run
        java.lang.reflect.Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        FairyTestBackEnd.connect(app, "points-user");
        UserScoreManager.getInstance().initParams();
        UserScoreManager.getInstance().initProtocol(FairyTestBackEnd.retrofit());

        Intent open = new Intent(app, PunchClockWebActivity.class);
        open.putExtra("intent_key_plan_json", PLAN);
        PunchClockWebActivity page = Robolectric.buildActivity(PunchClockWebActivity.class, open).setup().get();
        StringCallback ignored = result -> { };

        // 5 points a join: below 40 points a join only shows the points; the join that reaches
        // 40, the second level, opens the upgrade instead
        Intent upgrade = null;
        int joins = 0;
        while (upgrade == null && joins < 8) {
            joins++;
            int toasts = ShadowToast.shownToastCount();
            page.handleWebRequest("", 9, ignored);
            for (int i = 0; i < 2000 && upgrade == null && ShadowToast.shownToastCount() == toasts; i++) {
                idle();
                upgrade = shadowOf(app).getNextStartedActivity();
            }
            if (upgrade == null) {
                assertTrue(ShadowToast.getTextOfLatestToast().endsWith("5"));
            }
        }
        assertNotNull(upgrade);
        assertEquals(ExperienceActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(2, upgrade.getIntExtra("type", 0));
        assertEquals(app.getString(R.string.skin_care_level_two), upgrade.getStringExtra("level"));

        ExperienceActivity dialogHost = Robolectric.buildActivity(ExperienceActivity.class, upgrade).setup().get();
        idle();
        LevelUpgradeDialog dialog = (LevelUpgradeDialog) dialogHost.getFragmentManager().findFragmentByTag("dialogFragment");
        assertNotNull(dialog);
        TextView levelText = dialog.getDialog().findViewById(R.id.exp_level_des);
        assertTrue(levelText.getText().toString().endsWith(app.getString(R.string.skin_care_level_two)));
        // its exit is shown and closes it with its page
        View exit = dialog.getDialog().findViewById(R.id.img_exit);
        assertTrue(exit.isShown() && exit.getWidth() > 0 && exit.getHeight() > 0);
        exit.performClick();
        idle();
        assertTrue(dialogHost.isFinishing());
    }
}
