/*
 * A clickable text span, drawn without an underline, that opens a BakeTipDialog when clicked. The
 * dialog's title index comes from the span's message and the dialog cannot be dismissed by cancel.
 * The context must be an Activity because it is cast to get the fragment manager; with a null
 * context nothing is shown.
 */
package com.huawei.hwfairy.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hwfairy.view.dialog.BakeTipDialog;

public class BakeDialogSpan extends ClickableSpan {
    private String message;

    private Context context;

    public BakeDialogSpan(String message, Context context) {
        this.message = message;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 用于去掉超链接的下划线
        ds.setUnderlineText(false);
    }

    // 点击弹出对话框
    @Override
    public void onClick(View view) {
        BakeTipDialog bFragment = BakeTipDialog.newInstance(CommonUtil2.getBakeTitleIndex(message), 0);
        bFragment.setCancelable(false);
        if (context != null) {
            bFragment.show(((Activity) context).getFragmentManager(), "bakeDialogFragment");
        }
    }

}
