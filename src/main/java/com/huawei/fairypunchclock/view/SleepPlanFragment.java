/*
 * Shows a sleep-plan screen with a live clock, a randomly chosen saying, a prompt and a
 * SleepPlanCircle. The plan arrives as a JSON string argument that onCreate parses into PlanBean.
 * onCreateView fills in the texts and registers this fragment as the circle's callback. Touching
 * the circle starts its animation; two seconds after it ends, the host activity gets result 100
 * and is finished. A receiver registered in onActivityCreated refreshes the clock every minute and
 * is unregistered in onDestroy.
 */
package com.huawei.fairypunchclock.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.fairypunchclock.R;
import com.huawei.fairypunchclock.bean.PlanBean;

import java.security.SecureRandom;
import java.util.Calendar;

public class SleepPlanFragment extends Fragment implements SleepPlanCircle.TouchCallback {
    /**
     * Replaced with the sleep_plan_sayings string array in onCreate.
     */
    private String[] sayings = new String[]{};
    private String saying;
    private String prompt;
    private TimeTickReceiver receiver;
    private TextView timeView;
    private SleepPlanCircle circle;

    /**
     * The argument is expected to be the JSON form of a PlanBean; onCreate parses it.
     */
    public static SleepPlanFragment newInstance(String argument) {
        SleepPlanFragment fragment = new SleepPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plan_argument_key", argument);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sayings = getResources().getStringArray(R.array.sleep_plan_sayings);
        if (getArguments() != null) {
            String argument = getArguments().getString("plan_argument_key");
            // Gson returns null for a null or empty string, and the null check below covers that
            // case.
            PlanBean bean = new Gson().fromJson(argument, PlanBean.class);
            if (bean != null) {
                saying = bean.getSaying();
                prompt = bean.getPrompt();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_plan, container, false);
        TextView sayingView = (TextView) view.findViewById(R.id.tv_saying);
        TextView promptView = (TextView) view.findViewById(R.id.tv_prompt);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        circle = (SleepPlanCircle) view.findViewById(R.id.sleepPlanCircle);
        // A range of 100 steps lasts about one second at the circle's 10 ms per step.
        circle.setMaxProgress(100);
        circle.setOnClickListener(this);
        if (!TextUtils.isEmpty(currentTimeText())) {
            timeView.setText(currentTimeText());
        }
        // The saying drawn at random from the resource array replaces any saying taken from the
        // plan argument.
        int random = new SecureRandom().nextInt(sayings.length);
        saying = sayings[random];
        if (!TextUtils.isEmpty(saying)) {
            sayingView.setText(sayings[random]);
        }
        if (!TextUtils.isEmpty(prompt)) {
            promptView.setText(prompt);
        } else {
            // Falls back to a default text when the plan gave no prompt.
            promptView.setText(getString(R.string.sleep_proper_times));
        }
        return view;
    }

    /**
     * Waits 2 seconds after the ring completes, then returns result 100 and closes the host.
     * getActivity is checked again because the fragment may have been detached during the wait.
     * The host must be a PunchPlanMidActivity, or the cast throws.
     */
    private void scheduleFinish() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    PunchPlanMidActivity mid = (PunchPlanMidActivity) activity;
                    mid.setResult(100);
                    mid.finish();
                }
            }
        }, 2000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        receiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and can be received only by a receiver registered
        // in code, not in the manifest.
        filter.addAction(Intent.ACTION_TIME_TICK);
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onTouched() {
        // Called only before the circle's first animation, because the circle blocks later
        // touches.
        circle.animateProgress();
    }

    @Override
    public void onFinished() {
        scheduleFinish();
    }

    @NonNull
    private String currentTimeText() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return (hour < 10 ? "0" + hour : hour) + " : " + (minute < 10 ? "0" + minute : minute);
    }

    /**
     * Runs on each minute tick and rewrites the clock text created in onCreateView.
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String time = currentTimeText();
            if (!TextUtils.isEmpty(time)) {
                timeView.setText(time);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            // Pairs with the registration in onActivityCreated on the same activity.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
