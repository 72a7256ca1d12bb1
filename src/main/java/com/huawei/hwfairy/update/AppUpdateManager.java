/*
 * A lazily created singleton: checkUpdate asks UpdateServiceLauncher for an automatic version
 * check, and showUpdate opens AppUpdateDialogActivity carrying the found version's name, size,
 * changelog and forced flag as extras.
 */
package com.huawei.hwfairy.update;

import android.content.Context;
import android.content.Intent;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.view.activity.AppUpdateDialogActivity;

/**
 * The main screen's entry to self-update: starts the automatic check and shows a found version.
 */
public class AppUpdateManager
{
    private static final String TAG = "AppUpdateManager";

    private AppUpdateManager()
    {
    }

    public static AppUpdateManager getInstance()
    {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialization creates
     * the instance exactly once even with concurrent callers.
     */
    private static class SingletonHolder
    {
        private static final AppUpdateManager instance = new AppUpdateManager();
    }

    /**
     * The answer comes back as the action_band_auto_check_new_version_result broadcast.
     */
    public void checkUpdate()
    {
        Logger.info(TAG, "checkUpdate");
        UpdateServiceLauncher.getInstance().requestVersionCheck(true);
    }

    public void showUpdate(Context context, String name, int size, String changelog, boolean isForced)
    {
        Logger.info(TAG, "showUpdate " + name);
        Intent intent = new Intent(context, AppUpdateDialogActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        intent.putExtra("changelog", changelog);
        // The forced flag travels under must_update_apk_version, a key that differs from the
        // parameter name.
        intent.putExtra("must_update_apk_version", isForced);
        // Needed because context may be a non-activity context such as the application's, from
        // which an activity can only be started into a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
