/*
 * Background service that posts a reminder notification whose tap target is PlanEndActivity.
 * startService sends an explicit intent for this class. The framework then runs onHandleIntent on
 * its worker thread, one request at a time, and stops the service once its queue is empty.
 */
package com.huawei.hwfairy.model.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.SkinNotificationManager;
import com.huawei.hwfairy.view.activity.PlanEndActivity;

public class RemindIntentService extends IntentService {

    private static final String TAG = "RemindIntentService";

    public RemindIntentService() {
        super("RemindIntentService");
    }

    /**
     * Any Context works; the intent carries no extras, so every start looks the same.
     */
    public static void startService(Context context) {
        Log.i(TAG, "startService: ");
        Intent intent = new Intent(context, RemindIntentService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate: ");
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent: ");
        // The incoming intent is not read, so each request produces the same notification. The
        // activity intent is built on the application context.
        Intent mIntent = new Intent(CommonUtil2.getAppContext(), PlanEndActivity.class);
        SkinNotificationManager.getInstance().showNotification("面膜打卡完成啦", "xxxxxx", mIntent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }
}
