/*
 * Wraps runtime permission handling for an Activity. requestPermission asks the system with
 * request code 0. The Activity then passes the system's answer to onRequestPermissionsResult,
 * which reports each permission to a PermissionCallback as granted, denied or permanently denied.
 * openAppSettings opens this app's system settings page. A static list shared by every caller
 * tracks permissions whose latest result was a denial, queried through isPermissionDenied.
 */
package com.huawei.hwfairy.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.huawei.fairyapi.util.Logger;

import java.util.ArrayList;

/**
 * 权限通用工具类
 *
 */
public class PermissionUtil {
    private static final String TAG = "s";

    /**
     * 记录被拒绝的权限
     */
    private static final ArrayList<String> deniedPermissions = new ArrayList<>(10);

    public static PermissionUtil getInstance() {
        return PermissionUtilHolder.INSTANCE;
    }

    /**
     * hasPermission
     *
     * @param activity 上下文环境
     * @param permission 权限
     * @return boolean
     */
    public boolean hasPermission(@NonNull Activity activity, @NonNull String permission) {
        // 权限已被授予时返回true
        boolean result =
            ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        return result;
    }

    /**
     * requestPermission
     *
     * @param activity 发起申请的页面
     * @param permission 需申请的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(@NonNull Activity activity, @NonNull String permission) {
        Logger.debug(TAG, "requestPermission() show google request face permission = " + permission);
        // Write storage is requested together with read storage, so the result then holds two
        // entries and the callback fires once for each.
        if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
            ActivityCompat.requestPermissions(activity,
                new String[]{permission, "android.permission.READ_EXTERNAL_STORAGE"}, 0);
        } else {
            // Every request uses code 0, so callers cannot tell their requests apart by
            // requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        }
    }

    /**
     * 权限申请结果回调
     *
     * @param activity 场景页面
     * @param requestCode 请求识别码
     * @param permissions 需申请权限
     * @param grantResults 申请结果
     * @param callback 操作回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults, PermissionCallback callback) {
        // Empty arrays, which the system delivers for an interrupted request, produce no callbacks
        // at all.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            return;
        }
        // grantResults is read at the same index as permissions. The callback must be non-null
        // once any entry exists.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            Logger.debug(TAG, "onRequestPermissionsResult " + permission);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Logger.info(TAG, "onRequestPermissionsResult() permission get!");
                clearDeniedPermission(permission);
                callback.onGranted(requestCode, permission);
            } else {
                Logger.debug(TAG, "onRequestPermissionsResult(),permission get failed");
                // After a denial, a false rationale flag is taken to mean the user chose not to be
                // asked again.
                boolean neverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                Logger.debug(TAG, "onRequestPermissionsResult() " + permission + " never show ? " + neverAsk);
                // Recorded before the callback runs, so isPermissionDenied already returns true
                // inside onDenied and onPermanentlyDenied.
                recordDeniedPermission(permission);
                if (neverAsk) {
                    callback.onPermanentlyDenied(requestCode, permission);
                } else {
                    callback.onDenied(requestCode, permission);
                }
            }
        }
    }

    /**
     * 检查权限是否曾被拒绝
     *
     * @param permission 权限
     * @return 是否被拒绝过
     */
    public boolean isPermissionDenied(String permission) {
        return deniedPermissions.contains(permission);
    }

    private void recordDeniedPermission(String permission) {
        // Keeps each permission at most once, so one removal clears it fully.
        if (deniedPermissions.contains(permission)) {
            return;
        }
        deniedPermissions.add(permission);
    }

    private void clearDeniedPermission(String permission) {
        // A no-op when the permission was never recorded.
        deniedPermissions.remove(permission);
    }

    /**
     * Receives results from onRequestPermissionsResult; exactly one method runs for each
     * permission in a non-empty result.
     */
    public interface PermissionCallback {
        /**
         * 允许
         *
         * @param requestCode 请求码
         * @param permission 权限
         */
        void onGranted(int requestCode, String permission);

        /**
         * 拒绝
         *
         * @param requestCode 请求码
         * @param permission  权限
         */
        void onDenied(int requestCode, String permission);

        /**
         * 永久拒绝，进设置界面
         *
         * @param requestCode 请求码
         * @param permission 权限
         */
        void onPermanentlyDenied(int requestCode, String permission);
    }

    /**
     * 跳转到权限设置界面
     *
     * @param activity 场景页面
     */
    public void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        // 系统提示：应用信息界面
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Logger.debug(TAG, "getPackageName(): " + activity.getPackageName());
        // The package-scheme URI makes the settings screen open this app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * Built on first use of getInstance by JVM class initialization.
     */
    private static class PermissionUtilHolder {
        private static final PermissionUtil INSTANCE = new PermissionUtil();
    }
}
