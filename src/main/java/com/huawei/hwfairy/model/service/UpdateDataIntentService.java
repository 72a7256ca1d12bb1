/*
 * Runs cloud data jobs one at a time on IntentService's worker thread. The static helpers build an
 * explicit Intent whose action picks the job, and onHandleIntent dispatches on that action. The
 * sync job refreshes the advice file, asks SkinHistoryManager to sync the local database for a
 * user, then requests deleted exams and the sub-user list. The sync callback posts an EventBus
 * event, clears first_login on success and broadcasts the outcome.
 */
package com.huawei.hwfairy.model.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.huawei.fairyapi.util.EventBusUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.util.BroadcastManagerUtil;
import com.huawei.hwfairy.util.CommonUtil2;

public class UpdateDataIntentService extends IntentService {

    private static final String TAG = "UpdateDataIntentService";
    private static final String ACTION_UPLOAD_DATA = "com.huawei.hwfairy.model.service.action.UPLOAD_DATA_TO_CLOUD";
    private static final String ACTION_SYNC_DATA = "com.huawei.hwfairy.model.service.action.SYNC_DATA_FROM_CLOUD";

    public UpdateDataIntentService() {
        super("UpdateDataIntentService");
    }

    /**
     * The user id travels in the user_id extra, which onHandleIntent reads back for the sync call.
     */
    public static void startSync(Context context, String userId) {
        Intent intent = new Intent(context, UpdateDataIntentService.class);
        intent.setAction(ACTION_SYNC_DATA);
        intent.putExtra("user_id", userId);
        context.startService(intent);
    }

    public static void startActionUploadData(Context context) {
        Intent intent = new Intent(context, UpdateDataIntentService.class);
        intent.setAction(ACTION_UPLOAD_DATA);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService can pass a null intent when the service is restarted, so null is ignored.
        // Unknown actions also fall through without doing any work.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPLOAD_DATA.equals(action)) {
                uploadDataToCloud();
            } else if (ACTION_SYNC_DATA.equals(action)) {
                String userName = intent.getStringExtra("user_id");
                syncDataFromCloud(userName);
            }
        }
    }

    /**
     * 数据上传
     */
    private void uploadDataToCloud() {
        Logger.debug(TAG, "handleActionUploadData() ENTER 数据上传");
    }

    /**
     * 同步数据数据
     */
    private void syncDataFromCloud(String userId) {
        Logger.debug(TAG, "handleActionSyncData() ENTER 同步云上最新数据");
        SkinHistoryManager skinHistoryManager = SkinHistoryManager.getInstance();


        CloudDataManager.getInstance().updateAdviceFile();

        // Both outcomes end in a broadcast whose action is ACTION_SYNC_DATA, with true or false as
        // the result.
        skinHistoryManager.syncDbFromCloud(userId, new SkinHistoryManager.SyncCallback() {
            @Override
            public void onSuccess() {
                EventBusUtil.postEvent("key_first_sync_cloud_data_success");
                // first_login is cleared only here. The next log line reads it back with a default
                // of true.
                PreferenceHelper.getInstance().putBoolean(CommonUtil2.getAppContext(), "first_login", false);
                Logger.debug(TAG, "设置 FIRST_LOGIN " + PreferenceHelper.getInstance().getBoolean(CommonUtil2.getAppContext(), "first_login", true));
                sendProcessDone(ACTION_SYNC_DATA, true);
            }

            @Override
            public void onFailure() {
                // Posts the same event key as onSuccess, but leaves first_login unchanged and
                // reports false.
                EventBusUtil.postEvent("key_first_sync_cloud_data_success");
                sendProcessDone(ACTION_SYNC_DATA, false);
            }
        });

        skinHistoryManager.syncDeletedExams();

        skinHistoryManager.fetchSubUserList();
    }

    private void sendProcessDone(String command, boolean result) {
        Logger.debug(TAG, "sendProcessDone() enter action = " + command + ", result = " + result);
        // The command string becomes the broadcast action, and the boolean outcome goes under the
        // extra key result_string.
        Intent broadcast = new Intent(command);
        broadcast.putExtra("result_string", result);
        BroadcastManagerUtil.sendBroadcast(CommonUtil2.getAppContext(), broadcast);
    }

}
