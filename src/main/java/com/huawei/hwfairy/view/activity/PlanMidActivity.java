/*
 * Hosts the in-progress page of a plan: it parses the plan JSON from the launching intent, picks a
 * fragment by the plan's flag, hands that fragment the same JSON and sets the title from the plan.
 * Flag 0 gets the sleep fragment, 1 the facial one and 3 the moisturizing one; any other flag, or
 * JSON that parses to null, leaves the container empty. Back, by key or icon, only finishes this
 * activity.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.PlanBean;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.fragment.FacialPlanFragment;
import com.huawei.hwfairy.view.fragment.MoisturizingPlanFragment;
import com.huawei.hwfairy.view.fragment.SleepPlanFragment;

public class PlanMidActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private String argument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_mid);
        // Registered in ActivityUtil, as PlanEndActivity is.
        ActivityUtil.addActivity(this);
        initViews();
        loadPlanFragment();
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.iv_include_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_include_title);
    }

    private void loadPlanFragment() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        argument = intent.getStringExtra("intent_key_argument");
        // Null or empty JSON gives a null bean, and the method stops before a title is set.
        PlanBean bean = new Gson().fromJson(argument, PlanBean.class);
        if (null == bean) {
            return;
        }
        int planFlag = bean.getPlanFlag();
        BaseFragment fragment = null;
        if (0 == planFlag) {
            // Each fragment gets the raw JSON string, not the parsed bean.
            fragment = SleepPlanFragment.newInstance(argument);
        } else if (1 == planFlag) {
            fragment = FacialPlanFragment.newInstance(argument);
        } else if (3 == planFlag) {
            fragment = MoisturizingPlanFragment.newInstance(argument);
        }
        // For flag 4 or any other unlisted flag the fragment is still null, so nothing is shown,
        // but the title is still set.
        showFragment(fragment);
        if (!TextUtils.isEmpty(bean.getTitle())) {
            titleView.setText(bean.getTitle());
        }
    }

    private void showFragment(BaseFragment fragment) {
        if (null == fragment) {
            return;
        }
        // replace swaps out any fragment already in the plan container.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_plan, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                closePage();
                break;
        }
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only finishes this activity, just as the back icon
        // does.
        closePage();
    }

    /**
     * The argument must be the plan JSON that loadPlanFragment parses.
     */
    public static void start(BaseActivity activity, String argument) {
        Intent intent = new Intent(activity, PlanMidActivity.class);
        intent.putExtra("intent_key_argument", argument);
        activity.startActivity(intent);
    }

}
