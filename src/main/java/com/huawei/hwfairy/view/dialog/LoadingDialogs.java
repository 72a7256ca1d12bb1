package com.huawei.hwfairy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.huawei.hwfairy.R;

/**
 * The app's wait dialog: a spinner with a message, shown at once and handed back to be
 * dismissed when the work ends.
 */
public final class LoadingDialogs {
    private LoadingDialogs() {
    }

    public static Dialog createLoadingDialog(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        TextView messageView = dialog.findViewById(R.id.loading_message);
        messageView.setText(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog show(Context context, String message, boolean cancelable) {
        return createLoadingDialog(context, message, cancelable);
    }

    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        return createLoadingDialog(context, message, cancelable);
    }

    public static Dialog showLoadingDialog(Context context, String message, boolean cancelable) {
        return createLoadingDialog(context, message, cancelable);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissLoading(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissLoadingDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void close(Dialog dialog) {
        dismiss(dialog);
    }
}
