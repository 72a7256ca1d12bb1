/*
 * Wraps the support-library permission calls in a process-wide singleton and records, in a static
 * list, which permissions were last denied. Activities call one of the requestPermission overloads
 * and then forward the system result to onRequestPermissionsResult. That method updates the list
 * and reports each permission to a RequestPermissionCallback as granted, denied, or denied with no
 * further prompts. checkPermissionForbidden reads the list, and openSystemSettingActivity opens
 * the app's settings page for when prompts are no longer shown.
 */
package com.huawei.hwfairy.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionManager {

    private final static String TAG = PermissionManager.class.getSimpleName();
    /**
     * Holds each denied permission at most once, and a later grant removes the entry. It is
     * static, so all callers share it for the life of the process.
     */
    private static final ArrayList<String> FORBIDDEN_PERMISSIONS = new ArrayList<String>();

    /**
     * The holder is initialized on the first getInstance call, which creates the instance lazily;
     * JVM class initialization yields one instance even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final PermissionManager INSTANCE = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean hasPermission(@NonNull Activity context, @NonNull final String permission) {
        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            // has permission
            return true;
        } else {
            return false;
        }
    }

    public boolean shouldShowRationale(@NonNull final Activity activity, @NonNull final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(@NonNull final Activity activity, @NonNull final String permission, @IntRange(from = 0) final int requestCode) {
        boolean hasPermission = hasPermission(activity, permission);
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (!hasPermission) {
            LocalLog.e(TAG, "requestPermission() show google request face");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(@NonNull final Activity activity, @NonNull final String permission) {
        LocalLog.e(TAG, "requestPermission() show google request face permission = " + permission);

        String[] permissions = null;
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            permissions = new String[]{permission, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{permission};
        }
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestPermission(@NonNull final Activity activity, @NonNull final String permission, boolean neverAskAgain, @NonNull final RequestPermissionCallback callback) {
        boolean result = false;
        boolean isDeny = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        LocalLog.e(TAG, "requestPermission() shouldShowRequestPermissionRationale ? " + isDeny + ", permission = " + permission);
        if (isDeny || !neverAskAgain) {
            LocalLog.e(TAG, "requestPermission() show google request face");
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
        } else {
            LocalLog.e(TAG, "requestPermission() never show");
            callback.showPermissionSettingView(permission);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(@NonNull final Activity activity, final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults, RequestPermissionCallback callback) {
        if (permissions.length > 0 && grantResults.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                LocalLog.e(TAG, "onRequestPermissionsResult " + permission);
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LocalLog.i(TAG, "onRequestPermissionsResult() permission get!");
                    removePermission(permission);
                    callback.onGranted(requestCode, permission);
                } else {
                    LocalLog.e(TAG, "onRequestPermissionsResult(),permission get failed");
                    // After a denial, a false rationale flag is read as "don't ask again". A
                    // denial with that box checked gives never = true and
                    // onForbiddenAndNeverAskAgain; a plain denial gives onForbidden.
                    boolean never = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ? false : true;
                    LocalLog.e(TAG, "onRequestPermissionsResult() " + permission + " never show ? " + never);
                    addPermission(permission);
                    if (never) {
                        callback.onForbiddenAndNeverAskAgain(requestCode, permission);
                    } else {
                        callback.onForbidden(requestCode, permission);
                    }
                }
            }
        }

    }

    public boolean checkPermissionForbidden(String permission) {
        return FORBIDDEN_PERMISSIONS.contains(permission);
    }

    private void addPermission(String permission) {
        if (!FORBIDDEN_PERMISSIONS.contains(permission)) {
            FORBIDDEN_PERMISSIONS.add(permission);
        }
    }

    private void removePermission(String permission) {
        if (FORBIDDEN_PERMISSIONS.contains(permission)) {
            FORBIDDEN_PERMISSIONS.remove(permission);
        }
    }

    public void openSystemSettingActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        LocalLog.e(TAG, "getPackageName(): " + activity.getPackageName());
        // The "package:<name>" URI makes the settings screen open on this app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    public interface RequestPermissionCallback {
        void onGranted(int requestCode, String permissionName);

        void onForbidden(int requestCode, String permissionName);

        void onForbiddenAndNeverAskAgain(int requestCode, String permissionName);

        void showPermissionSettingView(String permissionName);
    }
}
