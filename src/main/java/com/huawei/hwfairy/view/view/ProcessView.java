/*
 * Draws a horizontal bar from the left edge across the full height, filled in the text_selected
 * colour in proportion to progress / total.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

public class ProcessView extends View {
    private Paint paint; //绘图画笔
    /**
     * The default of 1 keeps the divisor non-zero before setTotal is called; a total of 0 makes
     * onDraw draw nothing.
     */
    private int total = 1; //进度长度，默认为1
    private int progress; //当前进度
    private Rect rect;

    public ProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();


    }

    public ProcessView(Context context) {
        this(context, null);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {

        //绘制进度
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.text_selected));
        paint.setStrokeWidth(3);
        rect = new Rect();
    }

    /**
     * 设置总长度
     */
    public void setTotal(int total) {
        LogUtil.debug("ProcessView","setTotal: ");
        // Does not redraw, so the new total appears on the next draw, such as after setCurrent.
        this.total = total;
    }

    /**
     * 设置当前进度
     */
    public void setCurrent(int progress) {
        LogUtil.debug("ProcessView","setCurrent: ");
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.debug("ProcessView","onDraw: ");
        if (total == 0) {
            return;
        }
        // Multiplying before dividing keeps integer precision: width 300, progress 2, total 3 give
        // 600 / 3 = 200 px, where dividing first would give 0.
        rect.set(0, 0, progress * getMeasuredWidth() / total, this.getMeasuredHeight());
        canvas.drawRect(rect, paint);
    }


}
