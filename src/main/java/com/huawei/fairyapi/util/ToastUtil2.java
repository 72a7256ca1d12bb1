/*
 * Shows short toasts; show is another name for showToast.
 */
package com.huawei.fairyapi.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from any context.
 */
public final class ToastUtil2 {
    private ToastUtil2() {
    }

    public static void showToast(Context context, String message) {
        // The application context keeps the toast from holding on to the caller, such as an
        // activity that closes while the toast is showing.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }
}
