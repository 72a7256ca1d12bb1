/*
 * A started, unbound Service. onStartCommand dispatches on the intent's action to a check of the
 * app version (automatic or manual), a check of the advice content, a download of either, or a
 * cancel, all run on the SelfUpdateManager and DownloadProgressHandler created in onCreate. Check
 * results come back through a main-looper Handler and download events through the handler's
 * callbacks; both become broadcasts limited to this package and the local broadcast permission.
 */
package com.huawei.hwfairy.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.update.bean.DownloadProgress;

/**
 * Runs the update work that UpdateServiceLauncher asks for by action, on SelfUpdateManager, and
 * reports the results as broadcasts under the local broadcast permission.
 */
public class UpdateService extends Service
{
    private static final String TAG = "UpdateService";

    /**
     * One manager for the service's lifetime, so cancelDownload reaches the download that
     * startDownload began on the same object.
     */
    private SelfUpdateManager selfUpdateManager;

    /**
     * Shared by the app and advice downloads; every download event leaves as an
     * ACTION_APP_CHECK_NEW_VERSION_STATE broadcast told apart by its state extra.
     */
    private DownloadProgressHandler downloadHandler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        selfUpdateManager = new SelfUpdateManager();
        downloadHandler = new DownloadProgressHandler()
        {
            @Override
            public void onStatusChanged(int status)
            {
                Logger.info(TAG, "download status " + status);
                Intent intent = new Intent(Constants.ACTION_APP_CHECK_NEW_VERSION_STATE);
                // Status 9 alone is reported as cancelled; every other status as failed, with the
                // raw status kept in error.
                intent.putExtra("state", status == 9 ? Constants.STATE_DOWNLOAD_APP_CANCEL : Constants.STATE_DOWNLOAD_APP_FAILED);
                intent.putExtra("error", status);
                sendLocalBroadcast(intent);
            }

            @Override
            public void onProgress(DownloadProgress progress)
            {
                Intent intent = new Intent(Constants.ACTION_APP_CHECK_NEW_VERSION_STATE);
                intent.putExtra("state", Constants.STATE_DOWNLOAD_APP_PROGRESS);
                intent.putExtra("progress", progress.getCurrentProgress());
                sendLocalBroadcast(intent);
            }

            @Override
            public void onSuccess(DownloadProgress progress)
            {
                // The path is stored through the launcher before broadcasting, so it is kept even
                // when no receiver is listening.
                UpdateServiceLauncher.getInstance().saveDownloadPath(progress.getStoragePath());
                Intent intent = new Intent(Constants.ACTION_APP_CHECK_NEW_VERSION_STATE);
                intent.putExtra("state", Constants.STATE_DOWNLOAD_APP_SUCCESS);
                intent.putExtra("path", progress.getStoragePath());
                sendLocalBroadcast(intent);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent gives a null action, which matches no branch, so the call does nothing
        // beyond returning.
        String action = intent == null ? null : intent.getAction();
        Logger.info(TAG, "onStartCommand action = " + action);
        if (Constants.ACTION_APP_AUTO_CHECK_NEW_VERSION.equals(action))
        {
            checkAppVersion(true);
        }
        else if (Constants.ACTION_APP_MANUAL_UPDATE_NEW_VERSION.equals(action))
        {
            checkAppVersion(false);
        }
        else if (Constants.ACTION_ADVICE_AUTO_CHECK_NEW_VERSION.equals(action))
        {
            String userId = PreferenceHelper.getInstance().get(this, "user_id", "user_id");
            // The advice check is keyed by the stored user id instead of package info and does not
            // go through checkAppVersion's broadcasting handler.
            selfUpdateManager.checkNewVersion(userId, new UpdateConfig(new Handler(Looper.getMainLooper())));
        }
        else if (Constants.ACTION_APP_DOWNLOAD_NEW_VERSION.equals(action))
        {
            // true selects the app download, false the advice download; both report through the
            // same downloadHandler.
            selfUpdateManager.startDownload(this, downloadHandler, true);
        }
        else if (Constants.ACTION_ADVICE_DOWNLOAD_NEW_VERSION.equals(action))
        {
            selfUpdateManager.startDownload(this, downloadHandler, false);
        }
        else if (Constants.ACTION_CANCEL_DOWNLOAD_APP.equals(action))
        {
            selfUpdateManager.cancelDownload();
        }
        // If the process is killed the system does not recreate the service to repeat a request;
        // each request needs a new start.
        return START_NOT_STICKY;
    }

    private void checkAppVersion(final boolean isAutoUpdate)
    {
        PackageInfo packageInfo;
        try
        {
            // The app's own package info gives the installed version that the check compares
            // against; if the lookup fails no check runs and no broadcast is sent.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.error(TAG, "package not found " + e.getMessage());
            return;
        }
        // Runs on the main looper; the callback captures isAutoUpdate so the answer goes out under
        // the matching action.
        Handler checkHandler = new Handler(Looper.getMainLooper(), new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg)
            {
                // what 1 with an ApkVersionInfo means a newer version; anything else means none. A
                // manual check (the update screen's own) is answered as a check state, to that screen.
                Intent intent = new Intent(isAutoUpdate ? Constants.ACTION_AUTO_CHECK_NEW_VERSION_RESULT
                        : Constants.ACTION_APP_CHECK_NEW_VERSION_STATE);
                if (msg.what == 1 && msg.obj instanceof ApkVersionInfo)
                {
                    ApkVersionInfo info = (ApkVersionInfo) msg.obj;
                    intent.putExtra("result", Constants.AUTO_CHECK_APP_SUCCESS);
                    intent.putExtra("name", info.getVersionName());
                    // The long byte size is narrowed to int for the extra; it stays exact only up
                    // to 2,147,483,647 bytes.
                    intent.putExtra("size", (int) info.getByteSize());
                    intent.putExtra("changelog", info.getVersionDescription());
                    // This path always reports the version as not forced.
                    intent.putExtra("isForced", false);
                    intent.putExtra("state", Constants.STATE_CHECK_NEW_VERSION_SUCCESS);
                }
                else
                {
                    intent.putExtra("result", Constants.AUTO_CHECK_APP_FAILED);
                    intent.putExtra("state", Constants.STATE_CHECK_NEW_VERSION_FAILED);
                }
                // Both result and state are set in both branches, so receivers of either action
                // find the key they read.
                intent.putExtra("isAutoUpdate", isAutoUpdate);
                sendLocalBroadcast(intent);
                return true;
            }
        });
        // either way the app's version is looked up on the cloud
        selfUpdateManager.checkNewVersion(packageInfo, this, new UpdateConfig(checkHandler), true);
    }

    private void sendLocalBroadcast(Intent intent)
    {
        // setPackage keeps delivery inside this app, and the permission also requires receivers to
        // hold it.
        intent.setPackage(getPackageName());
        sendBroadcast(intent, Constants.PERMISSION_LOCAL_BROADCAST);
    }

    @Override
    public void onDestroy()
    {
        // The download handler is released before the service is torn down.
        downloadHandler.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}
