/*
 * Draws a filled disc inside a circular progress ring, with centred text or, when the text is
 * empty, a check icon, and it can animate the ring from zero up to its maximum. The constructor
 * reads styled attributes, builds the paints and loads the icon. onMeasure fixes the centre, the
 * ring bounds and the view size from radius and stroke width, and onDraw renders from the current
 * progress and text. startAnimation resets progress and posts ProgressAnimator, which raises
 * progress step by step, then clears the text so the icon appears and calls onFinish. A touch-down
 * calls onStart on the listener while no animation has been started.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

public class SleepPlanCircle extends View {

    /**
     * Milliseconds between animation steps; each step adds 1 to progress, so a run from 0 to 100
     * takes at least about one second.
     */
    private static final int CLICK_DELAY_TIME = 10;
    private int trackColor;
    private int progressColor;
    private int fillColor;
    private int textColor;
    private int strokeWidth;
    private int textSize;
    private int minProgress;
    private int maxProgress;
    /**
     * Value shown as the ring sweep; setProgress only accepts values below maxProgress, but
     * ProgressAnimator raises it to exactly maxProgress.
     */
    private int progress;
    private int radius;
    private String text;
    private int startAngle;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint textPaint;
    private RectF arcRect;
    private float centerX;
    private float centerY;
    /**
     * Distance from the centre to the outer edge of the drawing; onMeasure uses it for both the
     * centre position and the measured size.
     */
    private int totalSize;
    private Bitmap checkBitmap;
    private CircleClickListener clickListener;
    /**
     * Set only by startAnimation, so once an animation has started, later touches no longer call
     * onStart.
     */
    private boolean isAnimating;
    private Handler handler;
    private Typeface textTypeface;

    public SleepPlanCircle(Context context) {
        this(context, null);
    }

    public SleepPlanCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepPlanCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SleepPlanCircle);

        // Each attribute is read by its index in the styled array and falls back to a resource or
        // colour default when it is absent.
        trackColor = typedArray.getColor(3, getResources().getColor(R.color.grey));
        progressColor = typedArray.getColor(4, getResources().getColor(R.color.colorAccent));
        fillColor = typedArray.getColor(0, Color.WHITE);
        textColor = typedArray.getColor(8, getResources().getColor(R.color.textIntegralScoreColor));
        textSize = typedArray.getDimensionPixelOffset(10, getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        strokeWidth = typedArray.getDimensionPixelOffset(5, getResources().getDimensionPixelOffset(R.dimen.round_width));
        radius = typedArray.getDimensionPixelOffset(1, getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        // For example, radius 100 and strokeWidth 10 give totalSize 122, so the view is 244 pixels
        // square before padding.
        totalSize = radius + strokeWidth + 12;
        maxProgress = typedArray.getInt(2, 100);
        startAngle = typedArray.getInt(6, 0);
        text = typedArray.getString(7);

        typedArray.recycle();
        initPaints();

        arcRect = new RectF();
        handler = new Handler();
        // Rasterised once here and drawn in place of the text whenever the text is empty.
        checkBitmap = loadBitmap(getContext(), R.drawable.ic_check_40dp);
    }

    /**
     * Progress is reset before the animator is posted, so the ring restarts from an empty sweep;
     * setProgress(0) is ignored if maxProgress is 0 or less.
     */
    public void startAnimation() {
        setProgress(0);
        handler.post(new ProgressAnimator());
        isAnimating = true;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        // The centre depends only on padding and totalSize, so the measure specs passed in do not
        // affect the layout.
        centerX = paddingLeft + totalSize;
        centerY = paddingTop + totalSize;

        // update rectF
        int margin = strokeWidth / 2;
        // The arc is inset by half the stroke so the stroke's outer edge lands exactly at
        // totalSize; with totalSize 122 and stroke 10 the arc radius is 117 and the stroke covers
        // 112 to 122.
        arcRect.left = centerX - (totalSize - margin);
        arcRect.top = centerY - (totalSize - margin);
        arcRect.right = centerX + (totalSize - margin);
        arcRect.bottom = centerY + (totalSize - margin);

        // The size is always the ring diameter plus padding, whatever the parent allows.
        setMeasuredDimension(totalSize * 2 + paddingLeft + paddingRight, totalSize * 2 + paddingTop + paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw circle
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // draw outer circle background
        strokePaint.setColor(trackColor);
        canvas.drawArc(arcRect, 0, 360, false, strokePaint);

        //draw outer circle
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(progressColor);
        // Maps progress linearly to degrees: min 0, max 100 and progress 25 give a 90 degree
        // sweep; a progress below min is clamped to 0.
        float sweep = (float) Math.max(0, (progress - minProgress) * 360.0 / (maxProgress - minProgress));
        canvas.drawArc(arcRect, startAngle, sweep, false, strokePaint);

        // draw text
        if (textTypeface != null) {
            textPaint.setTypeface(textTypeface);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moves the baseline so the glyph box is centred vertically: top -40 and bottom 10 give
        // textY = centerY + 20 - 5 = centerY + 15.
        float textY = centerY - metrics.top / 2 - metrics.bottom / 2;
        // Once ProgressAnimator has finished, the text is empty, so the check icon is drawn
        // instead.
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, centerX, textY, textPaint);
        } else if (checkBitmap != null) {
            // Subtracting half the bitmap size centres the icon on the disc.
            canvas.drawBitmap(checkBitmap, centerX - checkBitmap.getWidth() / 2, centerY - checkBitmap.getHeight() / 2, textPaint);
        }

    }


    /**
     * Values at or above maxProgress are dropped rather than clamped; postInvalidate lets this be
     * called off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress < maxProgress) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.textTypeface = textTypeface;
    }

    /**
     * Does not invalidate; the new text appears on the next redraw.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setOnClickListener(CircleClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can start the flow, and only while no animation has been started.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtil.info("8989", "onTouchEvent: ");
            if (clickListener != null && !isAnimating) {
                clickListener.onStart();
            }
        }
        // Every touch event is consumed, whether or not a listener is set.
        return true;
    }

    private static Bitmap loadBitmap(Context context, int covid) {
        Bitmap bitmap = null;
        Drawable drawable = context.getDrawable(covid);
        if (drawable != null) {
            // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap so onDraw can
            // blit it directly.
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    @Override
    public boolean performClick() {
        LogUtil.info("8989", "performClick: ");
        return super.performClick();
    }

    /**
     * Each run adds one step and reposts itself until progress reaches maxProgress, then stops
     * reposting, clears the text and reports completion.
     */
    private class ProgressAnimator implements Runnable {

        @Override
        public void run() {
            if (progress < maxProgress) {
                progress++;
                // View.postDelayed queues the same instance on the UI thread, so the steps never
                // overlap.
                postDelayed(this, CLICK_DELAY_TIME);
                invalidate();
            } else {
                // Clearing the text is what switches onDraw to the check icon.
                text = "";
                invalidate();
                if (clickListener != null) {
                    clickListener.onFinish();
                }
            }
        }
    }

    public interface CircleClickListener {
        void onStart();
        void onFinish();
    }

}
