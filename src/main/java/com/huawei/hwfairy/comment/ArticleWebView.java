package com.huawei.hwfairy.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 咨询文章界面 添加 底部声明
 */

public class ArticleWebView extends HWWebView {
    private static final float FLOAT_HALF = 0.5f;

    private static final int NUM_13 = 13;
    private static final int NUM_16 = 16;
    private static final int NUM_20 = 20;

    private Paint mPaint;

    public ArticleWebView(Context context) {
        this(context, null);
    }

    public ArticleWebView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        // Text size is set once, in pixels, from 13dp at the current display density.
        mPaint.setTextSize(dp2px(NUM_13));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // getContentHeight is 0 until content has loaded, so nothing is painted before then. It is
        // in CSS pixels, which is why it goes through dp2px below.
        int height = getContentHeight();
        if (height != 0) {
            // The string is read through the context stored in CommentCommonUtil, so that context
            // must be set before this view draws loaded content.
            String declare = CommentCommonUtil.getInstance().getContext().getString(R.string.app_copyright_declare_str);
            // Example at density 3 with a content height of 1000: x = 16*3+0.5 = 48.5 and y =
            // (1000-20)*3+0.5 = 2940.5.
            canvas.drawText(declare, dp2px(NUM_16), dp2px(height - NUM_20), mPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Scales by display density and adds 0.5 but keeps the float, so 13dp at density 3 gives 39.5.
     */
    private float dp2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return dpValue * scale + FLOAT_HALF;
    }
}
