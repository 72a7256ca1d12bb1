/*
 * Counts a fixed duration on a main-thread Handler. When the time is up it posts a completion
 * notification and marks the mask plan as no longer running. onCreate builds the Handler and
 * ticker and starts ticking at once from a progress value stored in preferences. onStartCommand
 * only records the plan JSON, which finishPlan later puts into the notification's intent.
 * PlanTicker adds one per second, calls finishPlan and stopSelf at 900, and onDestroy removes any
 * pending tick.
 */
package com.huawei.hwfairy.model.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.huawei.fairypunchclock.PlanManager;
import com.huawei.hwfairy.util.ActivityUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.SkinNotificationManager;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.view.activity.PlanEndActivity;

import java.util.List;

public class PlanService extends Service {

    private PlanTicker ticker;
    /**
     * Seconds elapsed. It is loaded from preferences in startTicker, and nothing here writes it
     * back.
     */
    private int progress;
    private Handler handler;
    private String planJson;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The no-argument Handler binds to the looper of the thread calling onCreate, the main
        // thread, so every tick runs there.
        handler = new Handler();
        ticker = new PlanTicker();
        startTicker();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Each start replaces the stored JSON; the ticker is not restarted, because only
            // onCreate starts it.
            planJson = intent.getStringExtra("key_my_service");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTicker() {
        // With a stored 0, the plan ends after 900 one-second ticks, about fifteen minutes.
        progress = PreferenceHelper.getInstance().getInt(this, "key_facial_plan_progress", 0);
        if (handler == null) handler = new Handler();
        if (ticker == null) ticker = new PlanTicker();
        handler.post(ticker);
    }

    public static void start(Activity activity, String planJson){
        Intent intent = new Intent(activity, PlanService.class);
        intent.putExtra("key_my_service", planJson);
        activity.startService(intent);
    }

    private void finishPlan() {
        List<? extends Activity> activities = ActivityUtil.getActivityList();
        // No notification while the plan's middle page is open
        for (int i = 0; i < activities.size(); i++) {
            Activity baseActivity = activities.get(i);
            // getLocalClassName gives the class name relative to the app package, hence the short
            // form here.
            if ("view.activity.PlanMidActivity".equals(baseActivity.getLocalClassName())) {
                return;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("intent_key_plan_json", planJson);
        intent.setClass(CommonUtil2.getAppContext(), PlanEndActivity.class);
        intent.setAction("mask plan");

        SkinNotificationManager
                .getInstance()
                .showNotification("面膜打卡完成啦", "☆☆☆☆☆☆☆",
                        intent);
        PlanManager.getInstance().setMaskPlaning(false);

    }

    @Override
    public void onDestroy() {
        // Removes the pending tick so the ticker does not run again after the service is gone.
        if (handler != null) handler.removeCallbacks(ticker);
        super.onDestroy();
    }

    // Ticks once a second until the progress reaches 900, then finishes the plan
    private class PlanTicker implements Runnable {
        @Override
        public void run() {
            // Example: from progress 898, the ticks at 898 and 899 each add one and reschedule;
            // the next tick sees 900 and finishes.
            if (progress < 900) {
                progress++;
                handler.postDelayed(this, 1000);
            } else {
                finishPlan();
                stopSelf();
            }
        }
    }
}
