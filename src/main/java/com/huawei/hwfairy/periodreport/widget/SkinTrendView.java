/*
 * Draws a small line chart of integer scores on a 50–100 scale, with a translucent gradient fill
 * under the line. Each draw pass first builds the line and fill paths and stores every point's
 * screen coordinates in xList/yList. The value labels and circle markers then read those stored
 * coordinates, so the order in onDraw matters. Labels and markers appear only at the first and
 * last points and at the indices set through setMaxPosition and setMinPosition. Sizes and the
 * gradient are computed in onSizeChanged from mLineColor.
 */
package com.huawei.hwfairy.periodreport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SkinTrendView extends View {
    private static final String TAG = "SkinTrendView";
    private List<Integer> mDataList;
    private float mWidth;
    private float mHeight;
    /**
     * Indices into mDataList whose point gets a label and a marker; both default to 0, the first
     * point.
     */
    private int maxPosition;
    private int minPosition;
    /**
     * Values are mapped linearly so that 50 sits at the bottom of the plot and 100 at the top;
     * values outside this range fall outside the plot band.
     */
    private static final int MIN_VALUE = 50;
    private static final int MAX_VALUE = 100;
    /**
     * Horizontal padding in dp on each side, kept so the end markers are not clipped.
     */
    private static final int OFFSET_VALUE = 8;
    private static final int MAX_HEIGHT_DIP = 60;
    private Path mGradientPath;
    private Path mPath;
    private Paint mGradientPaint;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private Paint mPointPaint;
    private int mLineColor = Color.parseColor("#FFB574EF");
    /**
     * Screen coordinates of every data point, in the same order as mDataList, rebuilt on each draw
     * and read by drawText and drawPoint.
     */
    private List<Float> xList = new ArrayList<>();
    private List<Float> yList = new ArrayList<>();

    public SkinTrendView(Context context) {
        this(context, null);
    }

    public SkinTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDataList = new ArrayList<>();
        mGradientPaint = new Paint();
        mGradientPaint.setAntiAlias(true);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp2px(2f));

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getResources().getColor(R.color.emui_gray_8));
        mTextPaint.setTextSize(dp2px(12f));

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);


        mPath = new Path();
        mGradientPath = new Path();
    }

    /**
     * Only stores the list; the caller must trigger a redraw for the new data to appear.
     */
    public void setDataList(List<Integer> dataList) {
        this.mDataList = dataList;
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
    }

    public void setMinPosition(int minPosition) {
        this.minPosition = minPosition;
    }

    /**
     * The line paint color and the gradient are fixed here, so setLineColor affects them only if
     * called before the view is sized, while marker outlines read mLineColor at draw time.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = getMeasuredWidth() - dp2px(OFFSET_VALUE) * 2;
        // Plot height is 60 dp minus a 16 dp top band reserved for labels, i.e. 44 dp regardless
        // of the view's actual height.
        mHeight = dp2px(MAX_HEIGHT_DIP) - dp2px(16);

        // A vertical gradient in the line's color, fading from 30% alpha at the top to 10% at the
        // plot bottom and clamped beyond.
        Shader shader = new LinearGradient(mWidth / 2, 0, mWidth / 2, mHeight,
                getColorWithAlpha(0.3f), getColorWithAlpha(0.1f), Shader.TileMode.CLAMP);

        mGradientPaint.setShader(shader);

        mLinePaint.setColor(mLineColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * drawPath must run first because it fills xList/yList.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPath(canvas);
        drawText(canvas);
        drawPoint(canvas);
    }

    /**
     * Needs to be called before the view is sized to recolor the line and gradient.
     */
    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
    }

    private void drawPath(Canvas canvas) {
        xList.clear();
        yList.clear();
        mPath.reset();
        mGradientPath.reset();
        // A null or empty list draws nothing and leaves the coordinate lists empty, so no labels
        // or markers appear either.
        if (mDataList == null || mDataList.size() <= 0) {
            return;
        }

        for (int i = 0; i < mDataList.size(); i++) {
            float yscale = mDataList.get(i);
            //将点一个高度对应到最小和最大值的区间
            float x = i * mWidth / Math.max(1, mDataList.size() - 1) + dp2px(OFFSET_VALUE);
            // For example, with the 44 dp plot height a value of 75 gives 44 − 25·44/50 + 16 = 38
            // dp, 100 gives 16 dp and 50 gives 60 dp.
            float y = mHeight - (yscale - MIN_VALUE) * mHeight / (MAX_VALUE - MIN_VALUE) + dp2px(16);
            xList.add(x);
            yList.add(y);
            // A zero is kept in the coordinate lists so indices still match mDataList, but it is
            // left out of the path, so the line joins the points on either side of it.
            if (yscale == 0) {
                continue;
            }

            if (mPath.isEmpty()) {
                //从第一个点开始
                mPath.moveTo(x, y);
                mGradientPath.moveTo(x, y);
            } else {
                //线链接上一个点
                mPath.lineTo(x, y);
                mGradientPath.lineTo(x, y);
            }
        }

        // Extends the fill outline to the bottom-right corner, the bottom-left corner and then the
        // top-left edge, and the fill closes it back to the first point.
        mGradientPath.lineTo(mWidth + dp2px(OFFSET_VALUE), mHeight + dp2px(16));
        mGradientPath.lineTo(dp2px(OFFSET_VALUE), mHeight + dp2px(16));
        mGradientPath.lineTo(dp2px(OFFSET_VALUE), 0);

        canvas.drawPath(mPath, mLinePaint);
        canvas.drawPath(mGradientPath, mGradientPaint);
    }

    /**
     * Each marker is a white filled circle with a 1.5 dp outline in the line color drawn over it,
     * both 3 dp in radius.
     */
    private void drawPoint(Canvas canvas) {
        for (int i = 0; i< xList.size(); i++) {
            if (!isDraw(i)) {
                continue;
            }

            mPointPaint.setColor(Color.WHITE);
            mPointPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(xList.get(i), yList.get(i), dp2px(3f), mPointPaint);

            mPointPaint.setStyle(Paint.Style.STROKE);
            mPointPaint.setStrokeWidth(dp2px(1.5f));
            mPointPaint.setColor(mLineColor);
            canvas.drawCircle(xList.get(i), yList.get(i), dp2px(3f), mPointPaint);
        }
    }

    /**
     * Labels are centered horizontally on their point and placed above it; flag records that one
     * label has already been moved below its point.
     */
    private void drawText(Canvas canvas) {
        boolean flag = false;
        for (int i = 0; i< xList.size(); i++) {
            if (!isDraw(i)) {
                continue;
            }

            String text = String.valueOf(mDataList.get(i));
            Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
            float xText = xList.get(i) - mTextPaint.measureText(text) / 2;
            float yText = yList.get(i) + fontMetrics.ascent + fontMetrics.descent
                    - dp2px(6);

            // The first and last labels, and every label after one has been moved down, are drawn
            // above their point without the overlap test.
            if (i == 0 || i == mDataList.size() - 1 || flag) {
                canvas.drawText(text, xText, yText, mTextPaint);
            } else {
                // If this label's left edge would reach within half a label width of the previous
                // point's x, it is drawn 15 dp below its point instead.
                if (xText <= xList.get(i - 1) + mTextPaint.measureText(text) / 2) {
                    canvas.drawText(text, xText, yList.get(i) + dp2px(15), mTextPaint);
                    flag = true;
                } else {
                    canvas.drawText(text, xText, yText, mTextPaint);
                }
            }
        }
    }

    /**
     * Alpha is scaled to 0–255 and put in the top byte over the line color's RGB; for example 0.3
     * gives 76, and the value is clamped so the shift cannot spill.
     */
    public int getColorWithAlpha(float alpha) {
        int ialpha = (int) (alpha * 255);
        //makesure alpha is in 0-255
        ialpha = Math.min(255, Math.max(0, ialpha));
        return (ialpha << 24) + (mLineColor & 0xffffff);
    }

    private int dp2px(float dp) {
        return PeriodCommonUtil.dp2px(getContext(), dp);
    }

    /**
     * True for the first and last points and the configured max and min indices; a duplicate index
     * just selects the same point again.
     */
    private boolean isDraw(int position) {
        return position == 0 || position == mDataList.size() - 1
                || position == maxPosition || position == minPosition;
    }
}
