/*
 * Draws up to 71 points as filled dots, scaled by scaleX and scaleY, plus an optional outlined
 * rectangle. Both paints are built only in the two-argument constructor, the one used when the
 * view is inflated from XML. onDraw skips null points and draws nothing while drawEnabled is
 * false. onMeasure keeps the default sizing and only logs the spec sizes.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

public class FaceFeatureView extends View {
    public static final String TAG = FaceFeatureView.class.getSimpleName();
    /**
     * Fixed 71 slots that start out null.
     */
    private Point[] points = new Point[71];
    private Paint fillPaint;
    private Paint strokePaint;
    private Rect boundingRect;
    private boolean drawEnabled = true;
    /**
     * Static, so every instance of the view shares the same scale.
     */
    private static float scaleX = 1;
    private static float scaleY = 1;


    public FaceFeatureView(Context context) {
        super(context);
    }

    public FaceFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        LogUtil.log(TAG, "initVariables() enter.");
        fillPaint = new Paint();
        // Canvas.drawPoint uses the stroke width as the dot size, so this dimension sets how large
        // each point is drawn.
        fillPaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.face_feature_stroke_width));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.textRed));


        // Outline paint for the rectangle, in a different colour from the dots.
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.face_feature_stroke_width));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(getResources().getColor(R.color.textPrimary));
    }

    private void initAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            if (drawEnabled) {
                for (int i = 0; i < points.length; i++) {
                    Point p = points[i];
                    if(p!=null){
                        // Only the points are scaled, e.g. (100, 50) with scaleX 2 and scaleY 1 is
                        // drawn at (200, 50).
                        canvas.drawPoint(p.x * scaleX, p.y * scaleY, fillPaint);
                    }
                }
                if(boundingRect!=null){
                    // The rectangle is drawn in raw view coordinates, without the scale factors.
                    canvas.drawRect(boundingRect, strokePaint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure already sets the measured size; the lines after it only log.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.log(TAG, "onMeasure() enter.");
        int widthPixels = MeasureSpec.getSize(widthMeasureSpec);
        int heightPixels = MeasureSpec.getSize(heightMeasureSpec);
        LogUtil.log(TAG, "onMeasure(): width: " + widthPixels + ", height = " + heightPixels);
    }


}
