/*
 * A clickable text span, drawn without an underline, that opens a non-cancelable
 * BakeDialogFragment chosen from the span's own text.
 */
package com.huawei.hwfairy.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hwfairy.view.dialog.BakeDialogFragment;

public class BakeClickableSpan extends ClickableSpan {
    private String content;
    private Context mContext;

    public BakeClickableSpan(String content, Context context) {
        this.content = content;
        this.mContext = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, ClickableSpan's link colour is never applied, and the text
        // keeps its normal paint.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        BakeDialogFragment mBakeDialogFragment = BakeDialogFragment.newInstance(CommonUtil2.getBakeTitleIndex(content), 0);
        mBakeDialogFragment.setCancelable(false);
        if (mContext != null) {
            // The cast requires the constructor context to be an Activity; with a null context, a
            // click shows nothing.
            mBakeDialogFragment.show(((Activity) mContext).getFragmentManager(), "bakeDialogFragment");
        }
    }
}
