/*
 * Builds the loading dialog in code, with no layout file: a vertical, centred layout with a
 * spinner above the message, shown at once and returned so the caller can later pass it to
 * closeDialog.
 */
package com.huawei.hwfairy.periodreport.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a report loads.
 */
public class LoadingDialogUtils {
    private LoadingDialogUtils() {
    }

    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touching outside never closes the dialog; only the back key can, and only when
        // cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // The null and isShowing checks let closeDialog be called more than once, or with no
        // dialog, without effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
