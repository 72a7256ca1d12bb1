/*
 * Draws a progress bar that fills the fraction mCurrent/mTotal of the view's measured width from
 * the left, in the text_selected colour. setTotal only stores the count, while setCurrent also
 * posts a redraw, so set the total before or together with the current step.
 */
package com.huawei.hwfairy.questionnairelib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwfairy.questionnairelib.R;

public class ProcessView extends View{
    private static final String TAG = "ProcessView";
    private int mTotal = 1;
    private int mCurrent;
    private Paint mPaint;
    private Rect rect;

    public ProcessView(Context context) {
        this(context, null);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView();

    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.text_selected));
        mPaint.setStrokeWidth(3);
        rect = new Rect();
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setCurrent(int current) {
        mCurrent = current;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero total would cause a division by zero below, so nothing is drawn.
        if (mTotal == 0) {
            return;
        }
        // Multiplying before dividing keeps the integer result exact: step 3 of 10 on a 500 px
        // view fills 3 × 500 / 10 = 150 px, whereas dividing 3 / 10 first would give 0.
        int width = mCurrent *getMeasuredWidth() / mTotal;
        rect.set(0, 0, width, getMeasuredHeight());
        canvas.drawRect(rect, mPaint);
    }
}
