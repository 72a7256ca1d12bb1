/*
 * Draws a circular progress ring around a filled centre, with a text label or a check-mark bitmap
 * in the middle. The constructor reads colours, sizes, the maximum, the start angle and the text
 * from XML attributes, then builds the paints and the check bitmap. A touch-down calls
 * TouchCallback.onTouched as long as no animation has started. animateProgress steps progress from
 * 0 to maxProgress, one unit every 10 ms. At the maximum it clears the text so the check mark
 * appears, then calls onFinished. onMeasure sizes the view from the radius alone and places the
 * arc rectangle that onDraw uses.
 */
package com.huawei.fairypunchclock.view;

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

import com.huawei.fairypunchclock.R;

public class SleepPlanCircle extends View {
    /**
     * Lower end of the progress range, 0 unless set. The swept angle is measured from this value.
     */
    private int minProgress;
    private int innerRadius;
    private int maxProgress;
    private int progress;
    /**
     * Degrees where the progress arc begins, in Canvas.drawArc terms: 0 is three o'clock and
     * angles increase clockwise.
     */
    private int startAngle;

    private int roundBackgroundColor;
    private int roundProgressColor;
    private int centerBackgroundColor;
    private int textColor;
    private int roundWidth;
    private int textSize;
    /**
     * Outer radius used for measuring: innerRadius plus the ring width plus a 12-pixel margin.
     */
    private int radius;

    private float centerX;
    private float centerY;

    private Paint fillPaint;
    private Paint roundPaint;
    private Paint textPaint;

    private RectF rectF;
    private String text;
    private Bitmap checkBitmap;
    /**
     * Set when animateProgress starts and never reset in this class, so after the first animation,
     * touches no longer reach onTouched.
     */
    private boolean animating;
    private Typeface textTypeface;
    private TouchCallback touchCallback;
    private Handler handler;

    /**
     * Each run adds 1 to progress and posts itself again through the view after 10 ms. With
     * maxProgress 100, a full sweep takes about one second. When the maximum is reached it stops
     * reposting, so onFinished is called once per animation.
     */
    private class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            if (progress < maxProgress) {
                progress += 1;
                postDelayed(this, 10);
                invalidate();
            } else {
                // An empty text makes onDraw draw the check bitmap instead of a label.
                text = "";
                invalidate();
                if (touchCallback != null) {
                    touchCallback.onFinished();
                }
            }
        }
    }

    public SleepPlanCircle(Context context) {
        this(context, null);
    }

    public SleepPlanCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepPlanCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SleepPlanCircle);
        roundBackgroundColor = ta.getColor(R.styleable.SleepPlanCircle_roundBackgroundColor, getResources().getColor(R.color.grey));
        roundProgressColor = ta.getColor(R.styleable.SleepPlanCircle_roundProgressColor, getResources().getColor(R.color.colorAccent));
        centerBackgroundColor = ta.getColor(R.styleable.SleepPlanCircle_centerBackgroundColor, Color.WHITE);
        textColor = ta.getColor(R.styleable.SleepPlanCircle_textColor, getResources().getColor(R.color.textIntegralScoreColor));
        textSize = ta.getDimensionPixelOffset(R.styleable.SleepPlanCircle_textSize, getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        roundWidth = ta.getDimensionPixelOffset(R.styleable.SleepPlanCircle_roundWidth, getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius = ta.getDimensionPixelOffset(R.styleable.SleepPlanCircle_innerRadius, getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        // Example: innerRadius 100 and roundWidth 20 give radius 132.
        radius = innerRadius + roundWidth + 12;
        maxProgress = ta.getInt(R.styleable.SleepPlanCircle_max, 100);
        startAngle = ta.getInt(R.styleable.SleepPlanCircle_startAngle, 0);
        text = ta.getString(R.styleable.SleepPlanCircle_text);
        ta.recycle();
        initPaints();
        rectF = new RectF();
        handler = new Handler();
        // Rendered once into a bitmap at the drawable's own size, so onDraw only has to copy it.
        checkBitmap = drawableToBitmap(getContext(), R.drawable.ic_check_40dp);
    }

    /**
     * Paints the drawable into an ARGB_8888 bitmap of its intrinsic width and height. Returns null
     * when the resource gives no drawable, and onDraw then skips the check mark.
     */
    private static Bitmap drawableToBitmap(Context context, int resourceId) {
        Drawable drawable = context.getDrawable(resourceId);
        Bitmap bitmap = null;
        if (drawable != null) {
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

    /**
     * Takes a TouchCallback, so it overloads View.setOnClickListener instead of replacing it. The
     * callback is the only thing stored.
     */
    public void setOnClickListener(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    /**
     * Does not invalidate, so the new text appears on the next redraw.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Resets progress to 0 and starts the stepping runnable on the Handler created in the
     * constructor. Setting animating stops later touches from calling onTouched again.
     */
    public void animateProgress() {
        setProgress(0);
        handler.post(new ProgressRunnable());
        animating = true;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(centerBackgroundColor);

        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setDither(true);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeWidth(roundWidth);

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
        int pl = getPaddingLeft();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
        int pt = getPaddingTop();

        // The centre sits radius pixels in from the padded top-left corner. The view is therefore
        // always a square of side 2*radius plus padding, whatever the measure specs ask for.
        centerX = radius + pl;
        centerY = radius + pt;

        // The arc rectangle is inset by half the stroke width because the stroke is centred on its
        // path; this keeps the ring inside radius. Example: radius 132 and roundWidth 20 give an
        // arc radius of 122.
        int radius = this.radius - roundWidth / 2;
        rectF.left = centerX - radius;
        rectF.top = centerY - radius;
        rectF.right = centerX + radius;
        rectF.bottom = centerY + radius;

        setMeasuredDimension(2 * this.radius + pl + pr, 2 * this.radius + pt + pb);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);

        roundPaint.setColor(roundBackgroundColor);
        // A full 360-degree background ring is drawn first; the progress arc is drawn over it.
        canvas.drawArc(rectF, 0, 360, false, roundPaint);

        roundPaint.setStrokeCap(Paint.Cap.ROUND);
        roundPaint.setColor(roundProgressColor);
        // Maps progress onto 0 to 360 degrees across [minProgress, maxProgress]. For example, min
        // 0, max 100 and progress 25 give 90 degrees. Values below minProgress clamp to 0.
        float progressAngle = (float) Math.max(0, (progress - minProgress) * 360.0 / (maxProgress - minProgress));// 百分比的角度

        canvas.drawArc(rectF, startAngle, progressAngle, false, roundPaint);
        if (textTypeface != null) {
            textPaint.setTypeface(textTypeface);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // FontMetrics.top is negative and bottom is positive, so subtracting half of each shifts
        // the baseline until the text is vertically centred on centerY.
        float textDrawY = centerY - fm.top / 2 - fm.bottom / 2;
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, centerX, textDrawY, textPaint);
        } else {
            if (checkBitmap != null) {
                // Offsets by half the bitmap size so the check mark is centred where the text
                // would be.
                canvas.drawBitmap(checkBitmap, centerX - checkBitmap.getWidth() / 2,
                        centerY - checkBitmap.getHeight() / 2, textPaint);
            }
        }
    }

    /**
     * Values at or above maxProgress are ignored, so only the runnable reaches the maximum.
     * postInvalidate allows the call from any thread.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN triggers the callback. Returning true for every event keeps the whole
        // gesture with this view.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchCallback != null && !animating) {
                touchCallback.onTouched();
            }
        }
        return true;
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * onTouched fires on a touch-down before any animation has run. onFinished fires when animated
     * progress reaches the maximum.
     */
    public interface TouchCallback {
        void onTouched();

        void onFinished();
    }
}
