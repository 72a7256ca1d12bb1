/*
 * Draws a round progress gauge: a filled center disc, a full background ring, and, while progress
 * is above zero, a round-capped progress arc with the progress number centered inside. Sizes,
 * colors, maximum and start angle come from the CircleProgressBar styled attributes, with resource
 * defaults. onMeasure computes the center and arc bounds that onDraw reads. Only setProgress
 * schedules a redraw, and it rejects values above the current maximum.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hwfairy.R;

public class CircleProgressBar extends View {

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
     * Ring thickness in pixels; the ring spans from innerRadius to radius.
     */
    private int strokeWidth;
    private int backgroundColor;
    private int progressColor;
    private int centerColor;

    private int textSize;
    private int textColor;
    private Typeface textTypeface;

    /**
     * maxProgress defaults to 100; minProgress starts at 0 and is changed only through
     * setMinProgress.
     */
    private int maxProgress;
    private int minProgress;
    /**
     * Start of the progress arc in degrees, 0 being the 3 o'clock position on a Canvas.
     */
    private int startAngle;
    private int progress;

    private RectF arcRect;

    /**
     * Filled by onMeasure.
     */
    private float centerX;
    private float centerY;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_backgroundColor, getResources().getColor(R.color.grey));
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_foregroundColor, getResources().getColor(R.color.colorAccent));
        // The default -1 is opaque white as an ARGB int.
        centerColor = typedArray.getColor(R.styleable.CircleProgressBar_centerCircleColor, -1);

        textColor = typedArray.getColor(R.styleable.CircleProgressBar_textColor, getResources().getColor(R.color.textIntegralScoreColor));
        textSize = typedArray.getDimensionPixelOffset(R.styleable.CircleProgressBar_textSize, getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));

        strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.CircleProgressBar_ringWidth, getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius = typedArray.getDimensionPixelOffset(R.styleable.CircleProgressBar_centerCircleRadius, getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        // Outer radius of the ring: innerRadius 30 and strokeWidth 8 give 38.
        radius = innerRadius + strokeWidth;

        maxProgress = typedArray.getInt(R.styleable.CircleProgressBar_maxProgress, 100);
        startAngle = typedArray.getInt(R.styleable.CircleProgressBar_startAngle, 0);

        // The array must not be used after recycling, so all values are read into fields above.
        typedArray.recycle();

        initPaints();
        arcRect = new RectF();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(centerColor);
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
        // Bold by default; onDraw replaces it once setTextTypeface has supplied a non-null
        // typeface.
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        centerX = paddingLeft + radius;
        centerY = paddingTop + radius;

        // The stroke straddles the path, so the path lies half a stroke in from the edge: radius
        // 38 and stroke 8 give 34, covering 30 to 38.
        int arcRadius = radius - strokeWidth / 2;

        arcRect.left = centerX - arcRadius;
        arcRect.top = centerY - arcRadius;
        arcRect.right = centerX + arcRadius;
        arcRect.bottom = centerY + arcRadius;

        // The measure specs are not consulted; the size is always the diameter plus padding on
        // each axis.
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
            // Integer division truncates: progress 50 in 0..100 gives 180 degrees, 1 gives 3.
            // Negative results clamp to 0. maxProgress equal to minProgress makes the division
            // throw ArithmeticException.
            int sweepAngle = Math.max(0, 360 * (progress - minProgress) / (maxProgress - minProgress));
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, ringPaint);

            // Shows the raw progress value, e.g. "50", not a percentage of maxProgress.
            String text = String.valueOf(progress);
            // Applied on every frame, so a typeface set later shows on the next draw; passing null
            // afterwards leaves the last typeface on the paint.
            if (textTypeface != null) textPaint.setTypeface(textTypeface);

            //draw text
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Offsets by the midpoint of top and bottom so the text's vertical extent is centered
            // on centerY.
            float baselineY = centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2; // trick to draw at center
            canvas.drawText(text, centerX, baselineY, textPaint);
        }
    }

    public void setProgress(int progress) {
        // No lower bound is checked here.
        if (progress > maxProgress) {
            throw new IllegalArgumentException("progress can not bigger than maxProgress");
        }
        this.progress = progress;
        postInvalidate(); //safe to call from a non-UI thread
    }

    /**
     * This setter and the two below only store the value; nothing is redrawn until the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }
}
