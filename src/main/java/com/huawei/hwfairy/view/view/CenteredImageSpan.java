/*
 * Draws the span's drawable centred vertically on the line's font ascent-to-descent box instead of
 * sitting it on the text baseline.
 */
package com.huawei.hwfairy.view.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * spannablestring中心对齐的图标
 */

public class CenteredImageSpan extends ImageSpan
{
    public CenteredImageSpan(Drawable drawable)
    {
        super(drawable);
    }

    /**
     *  @param bottom：行的底部
     *  @param y：文字的baseline
     *  @param top：行的顶端
     *  @param paint：画笔
     *  @param x：开始绘制的位置
     *  @param text：整个文字内容
     *  @param start：span的起始
     *  @param end：span的结束
     *  @param canvas：画布
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint)
    {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of baseline+ascent (negative) and baseline+descent, minus half the drawable
        // height; e.g. y=100, ascent=-40, descent=10 gives (60+110)/2=85, and a 30px-high drawable
        // starts at 85-15=70, spanning 70 to 100.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // Saving and restoring keeps the translation from shifting whatever the canvas draws after
        // this span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
