/*
 * Web view that, once the page reports a content height, draws a fixed notice line near the bottom
 * of the content, 16 dp from the left, before normal child drawing.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ArticleWebView extends HWWebView {

    private Paint textPaint = new Paint();//文本画笔

    public ArticleWebView(Context context) {
        this(context,null);
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化文本画笔大小
        textPaint.setTextSize(dpToPx(13));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int contentHeight = getContentHeight();//获得内容的高度
        //如果内容的高度为0，则不画，否则在文章内容的底部绘制文本
        if (contentHeight != 0) {
            // Content height less 20 is passed through dpToPx, so it is treated as dp: height 500
            // at density 3 puts the baseline at 480 × 3 + 0.5 = 1440.5 px.
            float x=dpToPx(16);
            float y=contentHeight-20;
            canvas.drawText("本内容由第三方提供，不代表示例应用立场"
                    ,x,dpToPx(y),textPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * dp转像素
     * @param dp 要转换的dp值
     * @return 转换结果
     */
    private float dpToPx(float dp) {
        // Adds 0.5 as a rounding step but returns the float, so 13 dp at density 3 gives 39.5, not
        // 39.
        float density = getResources().getDisplayMetrics().density;
        return (float) (dp * density + 0.5);
    }
}
