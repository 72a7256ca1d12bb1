/*
 * The dialog follows two update broadcasts, limited to senders with the local broadcast
 * permission, and progress values from IntNotifier, and drives its buttons and status text from
 * them. It starts by showing the version named in the intent, or, when there is no name, by asking
 * for a check first. Confirm requests the download, and the success state hands the file to the
 * installer through a FileProvider content URI. Both listeners are added in onCreate and removed
 * in onDestroy.
 */
package com.huawei.hwfairy.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.observer.IntNotifier;
import com.huawei.hwfairy.update.Constants;
import com.huawei.hwfairy.update.UpdateServiceLauncher;

import java.io.File;

/**
 * Offers a newer version, downloads it with progress and raises the install prompt. With
 * must_update_apk_version the update cannot be put off: leaving closes the app.
 */
public class AppUpdateDialogActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "AppUpdateDialogActivity";

    /**
     * Read once from the intent; it decides whether leaving closes only this dialog or also the
     * activities below it in the task.
     */
    private boolean isForced;

    /**
     * True from a confirm tap until a success, failure or cancel state arrives; it decides whether
     * cancel also stops the download, and it keeps a failed check from overwriting the status.
     */
    private boolean isDownloading;

    private TextView versionView;

    private TextView changelogView;

    private TextView statusView;

    private ProgressBar progressBar;

    private Button updateButton;

    /**
     * The value is posted through runOnUiThread, so the progress bar is only touched on the UI
     * thread, whichever thread IntNotifier calls from.
     */
    private final IntNotifier.IntListener progressListener = new IntNotifier.IntListener() {
        @Override
        public void onValueChanged(final int value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(value);
                }
            });
        }
    };

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_AUTO_CHECK_NEW_VERSION_RESULT.equals(action)) {
                onCheckResult(intent);
            } else if (Constants.ACTION_APP_CHECK_NEW_VERSION_STATE.equals(action)) {
                onDownloadState(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update_dialog);
        // A touch outside does not close the dialog, so it cannot get around leave() and a forced
        // update.
        setFinishOnTouchOutside(false);
        versionView = findViewById(R.id.update_version);
        changelogView = findViewById(R.id.update_changelog);
        statusView = findViewById(R.id.update_status);
        progressBar = findViewById(R.id.update_progress);
        updateButton = findViewById(R.id.update_confirm);
        Button cancelButton = findViewById(R.id.update_cancel);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_AUTO_CHECK_NEW_VERSION_RESULT);
        filter.addAction(Constants.ACTION_APP_CHECK_NEW_VERSION_STATE);
        // The receiver and the progress listener are paired with the removals in onDestroy; adding
        // one without the other breaks that pairing.
        registerReceiver(updateReceiver, filter, Constants.PERMISSION_LOCAL_BROADCAST, null);
        IntNotifier.getInstance().addListener(progressListener);

        Intent intent = getIntent();
        isForced = intent.getBooleanExtra("must_update_apk_version", false);
        String name = intent.getStringExtra("name");
        if (TextUtils.isEmpty(name)) {
            // Opened without a found version: check now and wait for the answer.
            updateButton.setEnabled(false);
            statusView.setText(R.string.update_checking);
            UpdateServiceLauncher.getInstance().requestVersionCheck(false);
        } else {
            showVersion(name, intent.getStringExtra("changelog"));
        }
    }

    private void showVersion(String name, String changelog) {
        versionView.setText(getString(R.string.update_new_version, name));
        changelogView.setText(changelog);
        statusView.setText(isForced ? R.string.update_must_update : R.string.update_found);
        updateButton.setEnabled(true);
    }

    /**
     * A missing result extra counts as a failure. A failure only says the app is up to date while
     * no download runs and confirm is still disabled, that is, during the first check; otherwise a
     * shown version or a running download stays on screen.
     */
    private void onCheckResult(Intent intent) {
        if (intent.getIntExtra("result", Constants.AUTO_CHECK_APP_FAILED) == Constants.AUTO_CHECK_APP_SUCCESS) {
            showVersion(intent.getStringExtra("name"), intent.getStringExtra("changelog"));
        } else if (!isDownloading && !updateButton.isEnabled()) {
            statusView.setText(R.string.update_latest);
        }
    }

    private void onDownloadState(Intent intent) {
        // A missing state extra is treated as a failed download.
        int state = intent.getIntExtra("state", Constants.STATE_DOWNLOAD_APP_FAILED);
        Logger.info(TAG, "download state = " + state);
        // Check states can also arrive on the download broadcast and are handled like the check
        // result.
        if (state == Constants.STATE_CHECK_NEW_VERSION_SUCCESS || state == Constants.STATE_CHECK_NEW_VERSION_FAILED) {
            onCheckResult(intent);
        } else if (state == Constants.STATE_DOWNLOAD_APP_SUCCESS) {
            isDownloading = false;
            progressBar.setProgress(100);
            statusView.setText(R.string.update_download_success);
            // The path extra is the downloaded file; installApk does nothing when it is empty.
            installApk(intent.getStringExtra("path"));
        } else if (state == Constants.STATE_DOWNLOAD_APP_FAILED || state == Constants.STATE_DOWNLOAD_APP_CANCEL) {
            isDownloading = false;
            // error 1 is a downloaded file whose MD5 does not match; it was deleted.
            statusView.setText(intent.getIntExtra("error", 0) == 1
                    ? R.string.update_verify_failed : R.string.update_download_failed);
            // Enabling confirm again lets the user retry the download.
            updateButton.setEnabled(true);
        }
    }

    private void installApk(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // The authority is the package name plus ".fileprovider", so it must match the provider
        // the app declares; getUriForFile throws for a file outside that provider's paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it in a task of
        // its own.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.update_confirm) {
            // Confirm stays disabled until a failure or cancel state enables it again, so one tap
            // starts one download.
            isDownloading = true;
            updateButton.setEnabled(false);
            progressBar.setProgress(0);
            statusView.setText(R.string.update_downloading);
            UpdateServiceLauncher.getInstance().requestDownload(true);
        } else if (view.getId() == R.id.update_cancel) {
            // A running download is asked to cancel before the screen is left.
            if (isDownloading) {
                UpdateServiceLauncher.getInstance().cancelDownload();
            }
            leave();
        }
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity; without a forced update only the dialog closes.
        if (isForced) {
            finishAffinity();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // These undo both registrations from onCreate; unregisterReceiver throws if the receiver
        // was never registered.
        IntNotifier.getInstance().removeListener(progressListener);
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
