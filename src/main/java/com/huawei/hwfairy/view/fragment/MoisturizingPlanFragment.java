/*
 * Shows one moisturizing plan step. It parses the plan JSON passed to newInstance to choose the
 * saying shown above a progress circle. When the circle's animation finishes, it opens
 * PlanEndActivity with the same JSON string and finishes the host activity.
 */
package com.huawei.hwfairy.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.PlanBean;
import com.huawei.hwfairy.view.activity.PlanEndActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.view.SleepPlanCircle;

/**
 * 保湿方案
 */

public class MoisturizingPlanFragment extends BaseFragment {

    // 默认护肤秘籍
    public static final String[] sayings = new String[]{"日常补水保湿，可以促进角质层代谢，保持皮肤弹性紧致，维持年轻肤质。"};
    private SleepPlanCircle planCircle;
    private String planJson = null;
    private String saying = null;
    private String prompt = null;

    public static MoisturizingPlanFragment newInstance(String planJson) {
        MoisturizingPlanFragment planFragment = new MoisturizingPlanFragment();
        Bundle args = new Bundle();
        args.putString("plan_argument_key", planJson);
        planFragment.setArguments(args);
        return planFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planJson = getArguments().getString("plan_argument_key");
            // Gson returns null for a null string, so this check also covers a missing argument;
            // saying and prompt then stay null.
            PlanBean planBean = new Gson().fromJson(planJson, PlanBean.class);
            // 获得方案描述语和提示语
            if (planBean != null) {
                saying = planBean.getSaying();
                prompt = planBean.getPrompt();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_fragment_moisturizing_plan, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_saying);
        planCircle = (SleepPlanCircle) view.findViewById(R.id.sleepPlanCircle);
        // The circle gets a range of 100. Tapping it starts its animation, and the end of the
        // animation triggers openPlanEnd.
        planCircle.setMaxProgress(100);
        planCircle.setOnClickListener(new SleepPlanCircle.CircleClickListener() {
            @Override
            public void onStart() {
                planCircle.startAnimation();
            }

            @Override
            public void onFinish() {
                openPlanEnd();
            }
        });
        // An absent or empty plan saying falls back to the single built-in default.
        if (TextUtils.isEmpty(saying)) {
            saying = sayings[0];
        }
        if (!TextUtils.isEmpty(saying)) {
            textView.setText(saying);
        }
        return view;
    }

    /**
     * Waits one second on a Handler bound to the calling thread's looper. It checks getActivity
     * because the fragment may have been detached during the wait, then finishes the host after
     * starting PlanEndActivity.
     */
    private void openPlanEnd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                PlanEndActivity.start(getActivity(), planJson);
                getActivity().finish();
            }
        }, 1000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
