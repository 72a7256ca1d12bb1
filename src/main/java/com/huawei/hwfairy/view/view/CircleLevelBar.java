/*
 * Draws a round level gauge: a filled center disc, a full background ring, and, once progress is
 * above zero, a round-capped progress arc with a label centered in the disc. Colors, sizes,
 * maximum and start angle come from the CircleLevelBar styled attributes, with resource defaults.
 * onMeasure fixes the center and arc bounds that onDraw reads, so drawing relies on a measure pass
 * having run first. setProgress is the only setter that schedules a redraw; the others change
 * fields that show on the next draw.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

public class CircleLevelBar extends View {
    private static final String TAG = "CircleLevelBar";

    private Paint textPaint;
    private Paint fillPaint;
    private Paint ringPaint;

    /**
     * the radius of circle center
     */
    private int innerRadius;
    /**
     * the radius of the whole view
     */
    private int radius;

    /**
     * Ring thickness in pixels; the stroke is centered on the arc path, so the ring spans from
     * innerRadius out to radius.
     */
    private int strokeWidth;
    private int backgroundColor;
    private int progressColor;
    private int center_color;

    private int textSize;
    private int textColor;
    private Typeface textTypeface;

    /**
     * maxProgress defaults to 100 and minProgress to 0; minProgress is not read from attributes,
     * so only setMinProgress changes it.
     */
    private int maxProgress;
    private int minProgress;
    /**
     * Degrees where the progress arc begins; Canvas puts 0 at the 3 o'clock position and sweeps
     * clockwise.
     */
    private int startAngle;
    private int progress;

    /**
     * Fixed label from the clbText attribute or setText.
     */
    private String text;
    private RectF arcRect;

    /**
     * Set in onMeasure, not in the constructor.
     */
    private float centerX;
    private float centerY;

    public CircleLevelBar(Context context) {
        this(context, null);
    }

    public CircleLevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLevelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleLevelBar);

        backgroundColor = typedArray.getColor(R.styleable.CircleLevelBar_clbBackgroundColor, getResources().getColor(R.color.grey));
        progressColor = typedArray.getColor(R.styleable.CircleLevelBar_clbForegroundColor, getResources().getColor(R.color.colorAccent));
        // The default -1 is the ARGB int for opaque white.
        center_color = typedArray.getColor(R.styleable.CircleLevelBar_clbCenterCircleColor, -1);

        textColor = typedArray.getColor(R.styleable.CircleLevelBar_clbTextColor, getResources().getColor(R.color.textIntegralScoreColor));
        textSize = typedArray.getDimensionPixelOffset(R.styleable.CircleLevelBar_clbTextSize, getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));

        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleLevelBar_clbRingWidth, getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleLevelBar_clbCenterCircleRadius, getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        // Outer radius: innerRadius 40 and strokeWidth 10 give 50.
        radius = innerRadius + strokeWidth;

        maxProgress = typedArray.getInt(R.styleable.CircleLevelBar_clbMaxProgress, 100);
        startAngle = typedArray.getInt(R.styleable.CircleLevelBar_clbStartAngle, 0);

        text = typedArray.getString(R.styleable.CircleLevelBar_clbText);

        // Hands the TypedArray back for reuse; it must not be read after this, so every attribute
        // is copied into a field first.
        typedArray.recycle();

        initPaints();
        arcRect = new RectF();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(center_color);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        centerX = paddingLeft + radius;
        centerY = paddingTop + radius;

        // Half the stroke is drawn on each side of the path, so the path sits half a stroke inside
        // the outer edge: radius 50 and stroke 10 give 45, and the stroke covers 40 to 50.
        int arcRadius = radius - strokeWidth / 2;

        arcRect.left = centerX - arcRadius;
        arcRect.top = centerY - arcRadius;
        arcRect.right = centerX + arcRadius;
        arcRect.bottom = centerY + arcRadius;

        // Both measure specs are ignored; the view always asks for the ring diameter plus padding,
        // e.g. 100 plus padding for radius 50.
        setMeasuredDimension(paddingLeft + paddingRight + 2 * radius, paddingTop + paddingBottom + 2 * radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw center circle
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);

        //draw background ring
        ringPaint.setColor(backgroundColor);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);

        if (progress > 0) {
            //draw progress ring
            ringPaint.setStrokeCap(Paint.Cap.ROUND); //change the corner to round
            ringPaint.setColor(progressColor);
            // Integer math truncates the angle: progress 25 in 0..100 gives 90 degrees and 33
            // gives 118. Progress below minProgress gives a negative value, which max clamps to 0.
            // maxProgress must differ from minProgress, or the division throws
            // ArithmeticException.
            int sweepAngle = Math.max(0, 360 * (progress - minProgress) / (maxProgress - minProgress));
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, ringPaint);
            // A label is picked only while text is empty: progress up to 10 gives level_03, 11 to
            // 30 gives level_02, above 30 gives level_01. The result is not stored in text, so
            // each frame follows the current progress.
            String label = text;
            if (TextUtils.isEmpty(label)) {
                if (progress <= 10) {
                    label = getResources().getString(R.string.level_03);
                } else if (progress <= 30) {
                    label = getResources().getString(R.string.level_02);
                } else {
                    label = getResources().getString(R.string.level_01);
                }
                // The typeface stays on the shared paint, so later frames that draw a fixed text
                // use it as well.
                if (textTypeface != null) textPaint.setTypeface(textTypeface);
            }

            //draw text
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // top is negative and bottom positive, so this centers the glyph box on centerY: top
            // -40 and bottom 10 put the baseline 15 pixels below center.
            float baselineY = centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2; // trick to draw at center
            canvas.drawText(label, centerX, baselineY, textPaint);

        }
    }

    public void setProgress(int progress) {
        Logger.debug(TAG, "setProgress: progress = " + progress);
        Logger.debug(TAG, "setProgress: maxProgress = " + maxProgress);
        // Only the upper bound is checked, against the maxProgress current at the time of the
        // call.
        if (progress > maxProgress) {
            throw new IllegalArgumentException("progress can not bigger than maxProgress");
        }
        this.progress = progress;
        postInvalidate(); //safe to call from a non-UI thread
    }

    /**
     * Like the setters below, this does not invalidate; the change shows on the next draw.
     */
    public void setRoundProgressColor(int color) {
        this.progressColor = color;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    public void setText(String text) {
        this.text = text;
    }
}
