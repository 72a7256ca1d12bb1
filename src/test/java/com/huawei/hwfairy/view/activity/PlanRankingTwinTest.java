package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Arrays;

/**
 * The ranking on a plan's end page: opening a joined plan asks the back end which share of the
 * plan's users this month's count beats, and the end page shows the count with that share.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PlanRankingTwinTest {
    private static final String USER = "plan-ranking-user";

    @Test
    public void theEndPageShowsTheMonthsCountAndTheRanking() throws Exception {
        RunningStandIn.address();
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", USER);
        DomainConfigManager.getInstance().applyDomainConfig();
        boolean[] joined = {false};
        SkinDetectionDataHandler.getInstance().joinInUserPlan("P02", Arrays.asList(1, 2), 1260,
            new SkinDetectionDataHandler.IOperateSkinPlanCallback() {
                @Override
                public void onOperateSuccess() {
                    joined[0] = true;
                }

                @Override
                public void onOperateFailure() {
                }
            });
        for (int i = 0; i < 3000 && !joined[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // the plan page, opened for this month's third run, asks for the ranking
        String plan = "{\"plan_id\":\"P02\",\"plan_flag\":0,\"title\":\"Clear pores month\","
            + "\"user_select_day\":[1,2],\"act_time\":1260,\"currentMonthTimes\":2}";
        Intent open = new Intent(CommonUtil2.getAppContext(), UserPlanWebActivity.class);
        open.putExtra("intent_key_plan_json", plan);
        Robolectric.buildActivity(UserPlanWebActivity.class, open).setup();
        for (int i = 0; i < 3000 && SkinDetectionDataHandler.getInstance().getPlanDefeatPercent() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        Intent intent = new Intent(CommonUtil2.getAppContext(), PlanEndActivity.class);
        intent.putExtra("intent_key_plan_json", plan);
        PlanEndActivity end = Robolectric.buildActivity(PlanEndActivity.class, intent).setup().get();
        WebView page = end.findViewById(R.id.end_webView);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://plans.example/P02/finish.html");
        // every user of the plan has fewer than three runs this month
        assertEquals("javascript:setScale('3','100%')", shadowOf(page).getLastEvaluatedJavascript());
    }
}
