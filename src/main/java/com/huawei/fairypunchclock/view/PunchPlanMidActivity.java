/*
 * Shows the in-progress screen for a plan, choosing a fragment by the plan flag in the JSON extra.
 * It can be opened for a result from the web page (request 101) or from the application context as
 * a new task. While it is open, PlanManager's enabled flag is false; back, the title back button
 * and onDestroy each set it to true again.
 */
package com.huawei.fairypunchclock.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.fairyapi.util.CommonUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairypunchclock.PlanManager;
import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.PlanBean;
import org.apache.commons.lang3.StringEscapeUtils;

/**
 * plan mid activity
 */
public class PunchPlanMidActivity extends FairyBaseActivity implements View.OnClickListener {

    private TextView titleText;

    /**
     * The start flag is false here and is passed on only to the facial fragment.
     */
    public static void startForResult(Activity activity, String hummingJson) {
        Intent intent = new Intent(activity, PunchPlanMidActivity.class);
        intent.putExtra("intent_key_argument", hummingJson);
        intent.putExtra("intent_key_start_activity", false);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because this starts from the application context rather
     * than from an activity.
     */
    public static void launch(String hummingJson) {
        Context context = FairyApplication.appContext;
        Intent intent = new Intent(context, PunchPlanMidActivity.class);
        intent.putExtra("intent_key_argument", hummingJson);
        intent.putExtra("intent_key_start_activity", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.verbose("PunchPlanMidActivity", "onCreate() enter...");
        CommonUtil2.applyStatusBarColor(this);
        setContentView(R.layout.punch_activity_plan_mid);
        PlanManager.getInstance().setEnabled(false);
        initViews();
        loadPlan();
    }

    private void initViews() {
        ImageView ivBack = findViewById(R.id.api_title_back);
        ivBack.setOnClickListener(this);
        titleText = findViewById(R.id.api_custom_title);
    }

    /**
     * Flags 0, 1 and 3 get a fragment, and any other flag leaves the container empty while the
     * title is still set. Only the facial fragment receives isLaunch.
     */
    private void loadPlan() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String jsonExtra = intent.getStringExtra("intent_key_argument");
        boolean isLaunch = intent.getBooleanExtra("intent_key_start_activity", false);
        String showContent = StringEscapeUtils.unescapeJson(StringEscapeUtils.escapeJson(jsonExtra));
        PlanBean planBean = new Gson().fromJson(showContent,
            PlanBean.class);
        if (planBean == null) {
            return;
        }
        int planFlag = planBean.getPlanFlag();
        Fragment fragment = null;
        if (planFlag == 0) {
            fragment = SleepPlanFragment.newInstance(jsonExtra);
        } else if (1 == planFlag) {
            fragment = FacialPlanFragment.newInstance(jsonExtra, isLaunch);
        } else if (3 == planFlag) {
            fragment = MoisturizingPlanFragment.newInstance(jsonExtra);
        }
        showFragment(fragment);
        if (!TextUtils.isEmpty(planBean.getTitle())) {
            titleText.setText(planBean.getTitle());
        }
    }

    /**
     * replace swaps out any fragment already in layout_plan; a null fragment leaves the container
     * as it is.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_plan, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.api_title_back) {
            PlanManager.getInstance().setEnabled(true);
            finish();
        }
    }

    /**
     * super is not called; the flag is re-enabled and the screen is closed directly.
     */
    @Override
    public void onBackPressed() {
        PlanManager.getInstance().setEnabled(true);
        finish();
    }

    @Override
    protected void onDestroy() {
        PlanManager.getInstance().setEnabled(true);
        super.onDestroy();
    }
}
