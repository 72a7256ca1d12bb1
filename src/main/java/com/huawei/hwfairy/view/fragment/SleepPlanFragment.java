/*
 * Shows a sleep-plan screen with a clock, a saying and a prompt around a SleepPlanCircle. onCreate
 * parses the plan JSON passed to newInstance to get its prompt. The clock is set when the view is
 * built and then refreshed by a receiver for the system's minute tick, which is registered in
 * onActivityCreated and unregistered in onDestroy. When the circle reports that it has finished,
 * the fragment waits two seconds, opens PlanEndActivity with the same plan JSON and finishes the
 * host activity.
 */
package com.huawei.hwfairy.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import java.security.SecureRandom;
import java.util.Calendar;

public class SleepPlanFragment extends BaseFragment {

    private static final String PLAN_ARGUMENT = "plan_argument_key";
    /**
     * Fixed pool from which onCreateView picks one saying at random each time the view is built.
     */
    public static final String[] sayings = {"舒服的睡眠才是自然给予人的温柔的令人想念的看护。", "睡眠像是清凉的浪花，会把你头脑中的一切商浊荡涤干净。", "自然给予人们的甘露是睡眠。", "睡眠是对醒着时的苦恼的最佳治疗。", "一切有生之物，都少不了睡眠的调剂。", "浅浅的睡眠，沉沉的梦幻。醒来，你已在彼岸。", "睡眠和休息丧失了时间，却取得了明天工作的精力。　　", "上帝为了补偿人间诸般烦恼事，给了我们希望和睡眠。", "清醒时做事，糊涂时读书，独处时思考，疲惫时睡觉。"};
    /**
     * Set from the plan in onCreate, then replaced by the random pick in onCreateView, so the
     * saying on screen always comes from the sayings pool.
     */
    private String saying;
    private String prompt;

    /**
     * The raw JSON is kept as passed, so it can be forwarded unchanged to PlanEndActivity.
     */
    private String planArgument;

    private TextView timeText;
    private SleepPlanCircle planCircle;

    private TimeTickReceiver timeTickReceiver;

    public static SleepPlanFragment newInstance(String planArgument) {
        SleepPlanFragment fragment = new SleepPlanFragment();
        Bundle args = new Bundle();
        args.putString(PLAN_ARGUMENT, planArgument);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            planArgument = getArguments().getString(PLAN_ARGUMENT);

            // Gson returns null for null or empty input, hence the null check; malformed JSON
            // throws instead.
            PlanBean planBean = new Gson().fromJson(planArgument, PlanBean.class);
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
        View view = inflater.inflate(R.layout.hw_fragment_sleep_plan, container, false);
        TextView sayingText = (TextView)view.findViewById(R.id.tv_saying);
        TextView promptText = (TextView)view.findViewById(R.id.tv_prompt);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        planCircle = (SleepPlanCircle) view.findViewById(R.id.sleepPlanCircle);
        planCircle.setMaxProgress(100);
        // onStart begins the circle's animation; onFinish leads to the delayed switch to the end
        // screen.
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
        // currentTimeText always returns a non-empty string, so this check always passes.
        if (!TextUtils.isEmpty(currentTimeText())) {
            timeText.setText(currentTimeText());
        }

        // nextInt(n) returns 0 to n-1, so the index is always valid; with nine sayings it falls
        // between 0 and 8.
        int n = new SecureRandom().nextInt(sayings.length);
        saying = sayings[n];
        if(!TextUtils.isEmpty(saying)) {
            sayingText.setText(sayings[n]);
        }
        if (!TextUtils.isEmpty(prompt)) {
            promptText.setText(prompt);
        } else {
            // Fixed default used when the plan gives no prompt.
            promptText.setText("20点到23点之间是早睡最佳时间");
        }
        return view;
    }

    private void openPlanEnd() {
        // new Handler() binds to the looper of the thread that calls openPlanEnd. The getActivity
        // check skips the launch if the fragment has been detached by the time the 2000 ms delay
        // ends.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    PlanEndActivity.start(getActivity(), planArgument);
                    getActivity().finish();
                }
            }
        }, 2000);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ACTION_TIME_TICK is sent once a minute and can be received only by a receiver registered
        // in code, as here. It is registered on the activity, and onDestroy unregisters it from
        // that same activity.
        timeTickReceiver = new TimeTickReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        if (getActivity() != null) {
            getActivity().registerReceiver(timeTickReceiver, filter);
        }
    }

    @NonNull
    private String currentTimeText() {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Both fields are zero-padded to two digits; for example, 7:05 gives "07 : 05".
        String hourText = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minText = minute < 10 ? "0" + minute : String.valueOf(minute);

        String timeText = hourText + " : " + minText;
        return timeText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Inner class so it can reach the fragment's timeText; it reads the clock again on each tick.
     */
    private class TimeTickReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String timeText = currentTimeText();
            if (!TextUtils.isEmpty(timeText)) {
                SleepPlanFragment.this.timeText.setText(timeText);
            }
        }

    }

}
