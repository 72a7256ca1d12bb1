package com.huawei.fairypunchclock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.fairypunchclock.R;

/**
 * Circular countdown view that draws a progress ring and shows the remaining time at its center.
 */
public class PlanCircle extends View {
    /**
     * Creates an object of PlanCircle.
     *
     * @param context {@link android.content.Context}.
     */
    public PlanCircle(Context context) {
        this(context, null);
    }

    /**
     * Creates an object of PlanCircle.
     *
     * @param context {@link android.content.Context}.
     * @param attrs   {@link android.util.AttributeSet}
     */
    public PlanCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates an object of PlanCircle.
     *
     * @param context  {@link android.content.Context}.
     * @param attrs    {@link android.util.AttributeSet}.
     * @param defStyle Style resource id.
     */
    public PlanCircle(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlanCircle);
        backgroundColor = array.getColor(
                R.styleable.PlanCircle_roundBackgroundColor, getResources().getColor(R.color.grey));
        progressColor = array.getColor(
                R.styleable.PlanCircle_roundProgressColor, getResources().getColor(R.color.colorAccent));
        centerColor = array.getColor(R.styleable.PlanCircle_centerBackgroundColor, Color.WHITE);
        textColor = array.getColor(
                R.styleable.PlanCircle_textColor, getResources().getColor(R.color.textIntegralScoreColor));
        textSize = array.getDimensionPixelOffset(R.styleable.PlanCircle_textSize,
                getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        ringWidth = array.getDimensionPixelOffset(R.styleable.PlanCircle_roundWidth,
                getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius = array.getDimensionPixelOffset(R.styleable.PlanCircle_innerRadius,
                getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        // Outer radius adds a fixed 12 px margin, e.g. inner 100 and ring 20 give 132. The view is
        // then 264 px wide plus padding.
        radius = innerRadius + ringWidth + 12;
        maxProgress = array.getInt(R.styleable.PlanCircle_max, 100);
        startAngle = array.getInt(R.styleable.PlanCircle_startAngle, 0);
        array.recycle();

        initPaints();

        arcBounds = new RectF();
        text = getContext().getString(R.string.start_time_count_str);

        handler = new Handler();
        ticker = new CountdownTicker();
    }

    /**
     * Clears the handler and ticker; startCountdown recreates them. started stays true, so later
     * touches still do not request a start.
     */
    public void stopCountdown() {
        stopped = true;

        if (handler != null) {
            handler.removeCallbacks(ticker);
            handler = null;
        }

        ticker = null;
    }

    /**
     * Sets a callback listener, which is used to handle the feedback after tapping on the widget.
     *
     * @param listener {@link CountdownListener}.
     */
    public void setOnClickListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the text to be displayed at the center.
     *
     * @param text Text to be displayed.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Sets typeface of the text at the center.
     *
     * @param typeface {@link Typeface}.
     */
    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Progress counts up by one per second until maxProgress, and the text shows the seconds left.
     * A startProgress above maxProgress is ignored by setProgress.
     */
    public void startCountdown(int startProgress) {
        stopped = false;

        setProgress(startProgress);

        if (handler == null) {
            handler = new Handler();
        }
        if (ticker == null) {
            ticker = new CountdownTicker();
        }

        // The first tick runs on the next loop pass, not after a delay, so one increment happens
        // right away. Any tick still pending from an earlier run is dropped first.
        handler.removeCallbacks(ticker);
        handler.post(ticker);

        // From here on, touches no longer call onStartRequested.
        started = true;
    }

    private void initPaints() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setDither(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(centerColor);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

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

        centerX = radius + paddingLeft;
        centerY = radius + paddingTop;

        // Arcs are stroked on their centre line, so the bounds are inset by half the ring width to
        // keep the stroke inside radius. For example, 132 - 20 / 2 = 122.
        int tempRadius = radius - ringWidth / 2;
        arcBounds.left = centerX - tempRadius;
        arcBounds.top = centerY - tempRadius;
        arcBounds.right = centerX + tempRadius;
        arcBounds.bottom = centerY + tempRadius;

        // Size depends only on radius and padding; the measure specs are ignored.
        setMeasuredDimension(2 * radius + paddingLeft + paddingRight,
                2 * radius + paddingTop + paddingBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw the center circle.
        canvas.drawCircle(centerX, centerY, innerRadius, centerPaint);

        // draw the ring.
        ringPaint.setColor(backgroundColor);
        canvas.drawArc(arcBounds, 0, 360, false, ringPaint);

        // draw the arc.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(progressColor);
        // Fraction of a full turn, e.g. min 0, max 100 and progress 25 give 90 degrees.
        float sweepAngle = (float) Math.max(0, (progress - minProgress) * 360.0 / (maxProgress - minProgress));
        // Angle 0 is the 3 o'clock position, and the sweep runs clockwise.
        canvas.drawArc(arcBounds, (float) startAngle, sweepAngle, false, ringPaint);

        // draw the text in the center.
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // top is negative and bottom positive, so the baseline moves down by half their sum. E.g.
        // top -40 and bottom 10 give centerY + 15, which centres the glyphs vertically.
        float textY = centerY - metrics.top / 2 - metrics.bottom / 2;
        canvas.drawText(text, centerX, textY, textPaint);
    }

    public void setProgress(int progress) {
        // Values above maxProgress are dropped, not clamped; lower values are accepted unchanged.
        if (progress > maxProgress) {
            return;
        }
        this.progress = progress;
        postInvalidate();
    }

    /**
     * Sets the max progress.
     *
     * @param max The max progress.
     */
    public void setMaxProgress(int max) {
        maxProgress = max;
    }

    /**
     * Sets the min progress.
     *
     * @param min The min progress.
     */
    public void setMinProgress(int min) {
        minProgress = min;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled. Returning true consumes the gesture, so later events in it
        // keep arriving here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                if (!started) {
                    listener.onStartRequested();
                }
            }

            // Keeps click listeners and accessibility click handling working for this custom touch
            // handling.
            performClick();
        }
        return true;
    }

    private class CountdownTicker implements Runnable {
        @Override
        public void run() {
            // Later ticks are posted through handler, so removeCallbacks removes them. This flag
            // also stops a tick that is already running.
            if (stopped) {
                return;
            }

            if (progress < maxProgress) {
                progress++;
                // E.g. max 100 and progress 40 leave 60 s, shown as "01 : 00".
                text = formatTime(maxProgress - progress);

                handler.postDelayed(this, 1000);
                invalidate();

                if (listener != null) {
                    listener.onTick(progress);
                }
            } else {
                // No further tick is posted here, so onFinished fires once per run. It fires at
                // once if progress already reached max.
                if (listener != null) {
                    listener.onFinished();
                }
            }
        }
    }

    /**
     * E.g. 125 gives "02 : 05". Minutes are not capped at 59.
     */
    private String formatTime(int seconds) {
        int minutes = seconds / 60;
        String minuteDigits = (minutes < 10 ? "0" : "") + minutes;
        seconds = seconds % 60;
        String secondDigits = (seconds < 10 ? "0" : "") + seconds;
        String separator = " : ";
        return minuteDigits + separator + secondDigits;
    }

    private int radius;
    private int ringWidth;
    private int centerColor;
    private int backgroundColor;
    private int progressColor;
    private int textColor;
    private int textSize;
    private int maxProgress;
    private int progress;

    private int startAngle;
    private int minProgress;
    private int innerRadius;

    private float centerX;
    private float centerY;

    private Paint centerPaint;
    private Paint ringPaint;
    private Paint textPaint;

    private RectF arcBounds;

    private boolean stopped;
    private boolean started;

    private String text;

    private Typeface typeface;

    private Handler handler;
    private CountdownTicker ticker;

    private CountdownListener listener;

    public interface CountdownListener {
        void onStartRequested();

        void onTick(int ticks);

        void onFinished();
    }
}
