/*
 * Builds a wait dialog in code: a horizontal row of a spinner and a message, padded 16 dp. The
 * show-style methods all build a new dialog and show it at once. The caller keeps the returned
 * Dialog and later hands it to one of the dismiss-style methods, which all end in dismiss.
 */
package com.huawei.hwfairy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait dialog shown while a request runs: a spinner and a message.
 */
public final class LoadingDialogs {
    private LoadingDialogs() {
    }

    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Converts 16 dp to pixels by the screen density. At density 1.33 that is 21.28, which the
        // cast cuts to 21 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // A touch outside never closes it, even when cancelable is true; then only the back key
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static Dialog show(Context context, String message, boolean cancelable) {
        Dialog dialog = createLoadingDialog(context, message, cancelable);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        return show(context, message, cancelable);
    }

    public static Dialog showLoadingDialog(Context context, String message, boolean cancelable) {
        return show(context, message, cancelable);
    }

    public static void dismiss(Dialog dialog) {
        // Skips null and already hidden dialogs, so closing twice is harmless.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void close(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissLoading(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissLoadingDialog(Dialog dialog) {
        dismiss(dialog);
    }
}
