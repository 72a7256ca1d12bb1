/*
 * Keeps counting a plan's seconds in the background after the plan page pauses, and reports the
 * plan as complete. startTimer sends an intent with the plan JSON and id; onStartCommand stores
 * them, restores the saved second count and schedules a one-second Timer. When the count reaches
 * 900, the timer thread posts COMPLETE_PLAN_REQUEST to a Handler made in onStartCommand, which
 * calls reportSkinCarePlan. The callback posts success or failure back. On success the service
 * clears the mask flag, posts an event and shows a notification, then stops. The stop action and
 * onDestroy cancel the timer and drop the handler, and the callbacks check for a null handler, so
 * a result that arrives after a stop is ignored.
 */
package com.huawei.fairypunchclock;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.huawei.fairyapi.UserInfoApi;
import com.huawei.fairyapi.base.ResultBean;
import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.NotifyHelper;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairypunchclock.view.PunchClockWebActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PlanService extends Service {

    private static final String ACTION_START_TIMER = "action_start_timer";

    private MessageHandler messageCallback;

    private Handler handler;

    private Timer timer;

    private PlanTimerTask timerTask;

    private String planJson;

    private String planId;

    private int elapsedSeconds;

    /**
     * Puts the plan JSON under "key_my_service" and the id under "key_plan_id", the same keys
     * onStartCommand reads back.
     */
    public static void startTimer(Activity context, String planJson, String planId) {
        Intent startIntent = new Intent(context, PlanService.class);
        startIntent.setAction(ACTION_START_TIMER);
        startIntent.putExtra("key_my_service", planJson);
        startIntent.putExtra("key_plan_id", planId);
        context.startService(startIntent);
    }

    private static final String ACTION_STOP_TIMER = "action_stop_timer";

    /**
     * The stop request also goes through startService, so it reaches onStartCommand. If the
     * service was not running, it is created only to stop itself.
     */
    public static void stopTimer(Activity context) {
        Intent stopIntent = new Intent(context, PlanService.class);
        stopIntent.setAction(ACTION_STOP_TIMER);
        context.startService(stopIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients control the service only through the startTimer and
        // stopTimer intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as the system may send when it restarts a sticky service, is ignored
        // here.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_START_TIMER.equals(action)) {
                planJson = intent.getStringExtra("key_my_service");
                planId = intent.getStringExtra("key_plan_id");
                startTimerTask();
            } else if (ACTION_STOP_TIMER.equals(action)) {
                // The timer is cancelled before the handler is released so that no further tick
                // can post to it, and then the service stops.
                cancelTimer();
                releaseHandler();
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTimerTask() {
        // Reads the progress the fragment saved in onPause. Unlike the fragment, it does not add
        // the time that passed since that save.
        elapsedSeconds = PreferenceHelper.getInstance().getInt(this, "key_facial_plan_progress", 0);
        ensureHandler();
        ensureTimer();
        // Delay 0 and period 1000 ms, so the first tick runs at once and then one tick runs each
        // second.
        timer.schedule(timerTask, 0, 1000);
    }

    private void ensureTimer() {
        // Each object is created only if it is absent, so after cancelTimer a new task and a new
        // timer thread are built.
        if (timerTask == null) {
            timerTask = new PlanTimerTask();
        }
        if (timer == null) {
            timer = new Timer("plan_timer");
        }
    }

    private void cancelTimer() {
        if (timerTask != null) {
            timerTask = null;
        }

        if (timer != null) {
            // Timer.cancel ends the timer thread and drops any task still scheduled.
            timer.cancel();
            timer = null;
        }
    }

    private void ensureHandler() {
        if (messageCallback == null) {
            messageCallback = new MessageHandler();
        }

        if (handler == null) {
            handler = new Handler(messageCallback);
        }
    }

    private void releaseHandler() {
        if (messageCallback != null) {
            messageCallback = null;
        }

        if (handler != null) {
            // Removing all pending messages keeps a queued completion message from being handled
            // after the stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Called only on a success message. It clears the same flag the fragment sets when a countdown
     * starts.
     */
    private void finishPlan() {
        PlanManager.getInstance().setMaskPlaning(false);
        EventBusUtil.postEvent("key_complete_user_plan");
        // The notification opens the finished plan page.
        Intent intent = new Intent();
        intent.putExtra("intent_key_plan_json", planJson);
        intent.putExtra("intent_key_plan_finish", true);
        intent.setClass(getApplicationContext(), PunchClockWebActivity.class);
        intent.setAction("mask plan");
        NotifyHelper.getInstance().showNotification(getString(R.string.mask_clock_finish), "☆☆☆☆☆☆☆", intent);
    }

    // Counts seconds up to 900, then asks once to complete the plan.
    private class PlanTimerTask extends TimerTask {
        @Override
        public void run() {
            // At 900 seconds, which is 15 minutes, it sends COMPLETE_PLAN_REQUEST once and
            // stops ticking. A count restored at or above 900 sends at once.
            if (elapsedSeconds < 900) {
                elapsedSeconds++;
            } else {
                // This runs on the timer thread, and the handler carries the request over to the
                // thread that built it. cancel() ends this task only; the timer thread lives until
                // cancelTimer.
                handler.sendEmptyMessage(COMPLETE_PLAN_REQUEST);
                cancel();
            }
        }
    }

    /**
     * REQUEST comes from the timer task, and SUCCESS and FAILURE come from the reportSkinCarePlan
     * callback.
     */
    private static final int COMPLETE_PLAN_REQUEST = 1;
    private static final int COMPLETE_PLAN_SUCCESS = 2;
    private static final int COMPLETE_PLAN_FAILURE = 3;

    private class MessageHandler implements Handler.Callback {

        /**
         * Returns true for every code, so Handler's own handleMessage is never reached.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETE_PLAN_REQUEST:
                    submitCompletePlan();
                    break;
                case COMPLETE_PLAN_SUCCESS:
                    finishPlan();
                    // The notification is shown before stopSelf, and onDestroy then cancels the
                    // timer and releases the handler.
                    stopSelf();
                    break;
                case COMPLETE_PLAN_FAILURE:
                    stopSelf();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private void submitCompletePlan() {
        // While PlanManager is disabled, the completion is neither reported nor notified; the
        // service just stops.
        if (!PlanManager.getInstance().isEnabled()) {
            stopSelf();
            return;
        }

        UserInfoApi.getInstance().reportSkinCarePlan(planId, new ResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean result) {
                // The handler is null once a stop or onDestroy has run, and then the result is
                // dropped.
                if (handler != null) {
                    handler.sendEmptyMessage(COMPLETE_PLAN_SUCCESS);
                }
            }

            @Override
            public void onError(int errorCode) {
                Logger.d("PlanService", "completePlan onFailure!");
                if (handler != null) {
                    handler.sendEmptyMessage(COMPLETE_PLAN_FAILURE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // This does the same cleanup as the stop action. Both helpers check for null, so running
        // them twice does no harm.
        cancelTimer();
        releaseHandler();
        super.onDestroy();
    }
}
