package com.huawei.hwfairy.view.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.update.bean.ApkVersionInfo;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.ToastUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.UpdateNoticeDialog;

/**
 * Shows the update notice: of the version it is given, or, opened without one (the mine tab's
 * check), of the newest version the cloud names when it is newer than this one. With
 * "must_update_apk_version" the notice says this version can no longer be used and cannot be
 * cancelled. The activity ends when the notice closes.
 */
public class AppUpdateDialogActivity extends BaseActivity {
    private static final String TAG_NOTICE = "update_notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final boolean mustUpdate = intent.getBooleanExtra("must_update_apk_version", false);
        String name = intent.getStringExtra("name");
        if (name != null || mustUpdate) {
            showNotice(name, String.valueOf(intent.getIntExtra("size", 0)), intent.getStringExtra("changelog"), mustUpdate);
            return;
        }
        CloudDataManager.getInstance().checkNewApkVersion(new ObjectResponseCallback() {
            @Override
            public void onResponse(int errCode, Object info) {
                if (errCode == 0 && info instanceof ApkVersionInfo
                        && CommonUtil2.isNewerVersion2(CommonUtil2.getAppVersionName2(), ((ApkVersionInfo) info).getVersion())) {
                    ApkVersionInfo version = (ApkVersionInfo) info;
                    showNotice(version.getVersionName(), String.valueOf(version.getByteSize()),
                            version.getVersionDescription(), false);
                } else {
                    ToastUtil2.showShortToast(getString(R.string.already_latest_version));
                    finish();
                }
            }
        });
    }

    private void showNotice(String name, String size, String changelog, boolean mustUpdate) {
        String detail = mustUpdate ? getString(R.string.must_update_apk_version_notice) : changelog;
        UpdateNoticeDialog notice = UpdateNoticeDialog.newInstance(name, size, detail);
        notice.setCancelable(!mustUpdate);
        getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager manager, Fragment fragment) {
                if (TAG_NOTICE.equals(fragment.getTag())) {
                    finish();
                }
            }
        }, false);
        notice.show(getFragmentManager(), TAG_NOTICE);
    }
}
