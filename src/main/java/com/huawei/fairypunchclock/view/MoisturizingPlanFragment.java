/*
 * Shows a saying above a SleepPlanCircle and closes the host activity once the circle reports it
 * is done. newInstance packs a plan JSON string into the arguments. onCreate parses it with Gson
 * into a PlanBean and keeps its saying and prompt, and onCreateView shows the saying, falling back
 * to a string resource when it is empty. As the circle's TouchCallback, the fragment starts the
 * circle's progress animation on a touch, and the finish callback schedules the activity to end
 * one second later with result code 100.
 */
package com.huawei.fairypunchclock.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.PlanBean;

public class MoisturizingPlanFragment extends Fragment implements SleepPlanCircle.TouchCallback {
    public static MoisturizingPlanFragment newInstance(String planJson) {
        MoisturizingPlanFragment fragment = new MoisturizingPlanFragment();

        Bundle bundle = new Bundle();
        // onCreate reads the JSON back under this same key, so the two must match.
        bundle.putString("plan_argument_key", planJson);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planJson = getArguments().getString("plan_argument_key");
            // Gson returns null for null or empty input, hence the null check; saying and prompt
            // then stay null.
            PlanBean bean = new Gson().fromJson(planJson, PlanBean.class);
            if (bean != null) {
                saying = bean.getSaying();
                prompt = bean.getPrompt();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moisturizing_plan, container, false);
        TextView sayingView = (TextView) rootView.findViewById(R.id.tv_saying);
        circle = (SleepPlanCircle) rootView.findViewById(R.id.sleepPlanCircle);
        // Sets the circle's progress maximum to 100.
        circle.setMaxProgress(100);
        // Registers this fragment as the circle's TouchCallback, so onTouched and onFinished
        // receive its events.
        circle.setOnClickListener(this);

        if (TextUtils.isEmpty(saying)) {
            // A null or empty saying falls back to the default resource text.
            saying = getString(R.string.sleep_says_str);
        }

        if (!TextUtils.isEmpty(saying)) {
            sayingView.setText(saying);
        }

        return rootView;
    }

    private void finishWithDelay() {
        // A Handler built with no arguments uses the calling thread's Looper, which is the main
        // thread in fragment callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                // getActivity returns null if the fragment was detached during the 1000 ms wait,
                // and the finish is then skipped.
                if (activity != null) {
                    // Result code 100 is what the launching activity receives if it started this
                    // one for a result.
                    activity.setResult(100);
                    activity.finish();
                }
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

    @Override
    public void onTouched() {
        // A touch on the circle starts its progress animation.
        circle.animateProgress();
    }

    @Override
    public void onFinished() {
        finishWithDelay();
    }

    private String saying;
    private String prompt;
    private String planJson;
    private SleepPlanCircle circle;
}
