/*
 * Sends update commands to UpdateService by starting it with an Intent whose action string picks
 * the work, with every Intent built on the application context from CommonUtil2. The class also
 * forwards reads and writes of settings, the version cache and the download path to
 * UpdatePreferences. getInstance hands out one shared instance, and since the class keeps no
 * instance fields, its methods can be called in any order.
 */
package com.huawei.hwfairy.update;

import android.content.Context;
import android.content.Intent;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.util.CommonUtil2;

public class UpdateServiceLauncher {
    private static final String TAG = "i";

    /**
     * Holder class defers creation until first use, and class initialisation makes it thread-safe.
     */
    public static UpdateServiceLauncher getInstance()
    {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder
    {
        private static final UpdateServiceLauncher instance = new UpdateServiceLauncher();
    }

    public void requestVersionCheck(Boolean isAutoUpdate)
    {
        // The flag is appended with no separator, so a true value logs as
        // "checkAppNewVersionServicetrue".
        Logger.info(TAG, "checkAppNewVersionService"+ isAutoUpdate);
        Context context = CommonUtil2.getAppContext();
        // UpdateService chooses its work by action string, so these actions must match what it
        // handles exactly.
        Intent intent = new Intent(context, UpdateService.class);
        // isAutoUpdate is unboxed; null throws NullPointerException.
        if(isAutoUpdate)
            intent.setAction("action_app_auto_check_new_version");
        else
            intent.setAction("action_app_manual_update_new_version");
        // startService only queues the request for the service, so this returns before any version
        // check runs.
        context.startService(intent);
        return;
    }

    public void requestDownload(Boolean isAutoDownload)
    {
        Logger.debug(TAG, "downloadPackage");
        // Each download request writes both a debug and a warning log line.
        Logger.warn(TAG, "doInDownload downloadPackage");
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, UpdateService.class);
        // true selects the download action and false the advice action; null throws
        // NullPointerException.
        if(isAutoDownload)
            intent.setAction("action_app_download_new_version");
        else
            intent.setAction("action_advice_download_new_version");
        context.startService(intent);
        return;
    }

    public void requestAdviceCheck()
    {
        Logger.debug(TAG, "checkAdviceNewVersionService");
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, UpdateService.class);
        // Unlike requestVersionCheck, this takes no flag and always sends the advice auto-check
        // action.
        intent.setAction("action_advice_auto_check_new_version");
        context.startService(intent);
    }

    /**
     * Cancels through UpdateService rather than by calling SelfUpdateManager directly.
     */
    public void cancelDownload()
    {
        Logger.debug(TAG, "cancelDownload");
        Context context = CommonUtil2.getAppContext();
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction("action_cancel_download_app");
        // The cancel is delivered through the same service queue, so a download may still report
        // progress after this call returns.
        context.startService(intent);
        return;
    }

    public String readSetting(String localePackageName)
    {
        // Unlike the other accessors, this passes no context.
        return UpdatePreferences.readSetting(localePackageName);
    }

    public void saveSetting(String setting)
    {
        // Each accessor fetches the application context afresh on every call rather than holding
        // one.
        UpdatePreferences.saveSetting(setting, CommonUtil2.getAppContext());
        return;
    }

    public String readVersionCache()
    {
        return UpdatePreferences.readVersionCache(CommonUtil2.getAppContext());
    }

    public void saveVersionCache(String cache)
    {
        UpdatePreferences.saveVersionCache(cache, CommonUtil2.getAppContext());
        return;
    }

    public String readDownloadPath()
    {
        return UpdatePreferences.readDownloadPath(CommonUtil2.getAppContext());
    }

    public void saveDownloadPath(String path)
    {
        UpdatePreferences.saveDownloadPath(path, CommonUtil2.getAppContext());
        return;
    }
}
