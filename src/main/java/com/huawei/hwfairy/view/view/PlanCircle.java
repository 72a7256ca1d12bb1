/*
 * Draws a circular countdown: a filled inner circle, a full background ring, a progress arc whose
 * sweep is the share of progress between minProgress and maxProgress, and centred text.
 * startCountdown posts a CountdownTask on a Handler, and each second the task raises progress by
 * one, shows the remaining time as mm : ss, redraws and reports to the listener. Once progress
 * reaches maxProgress it reports onFinish and stops reposting. stopCountdown sets the stopped flag
 * and drops the handler and task, which startCountdown recreates. A touch-down reports
 * onTouchStart only while running is false; running is set by startCountdown and never cleared
 * here.
 */
package com.huawei.hwfairy.view.view;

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

import com.huawei.hwfairy.R;

public class PlanCircle extends View {

    /**
     * Computed in the constructor as innerRadius + ringWidth + 12 px; it alone fixes the measured
     * size.
     */
    private int radius;//外圆半径
    private RectF arcRect; //圆弧边界

    private Paint fillPaint;//背景画笔
    private Paint textPaint;//绘制文字画笔
    private Paint ringPaint;//绘制进度环得画笔
    private int innerRadius;//内圆半径
    private int ringWidth;//圆环宽度
    private int ringColor;//进度背景色
    private int progressColor;//进度颜色

    private float centerX;//圆心X坐标
    private float centerY;//圆心Y坐标
    private String text;//文本
    private int textColor;//文字颜色
    private int textSize;//文字大小

    /**
     * Stored by the setOnClickListener overload taking a ProgressListener, which does not touch
     * the view's normal click listener.
     */
    private ProgressListener listener;//进度监听
    private int progress;//进度
    /**
     * Defaults to 0, so without setMinProgress the sweep is progress / maxProgress of a full turn.
     */
    private int minProgress;//最小进度
    private int maxProgress;//最大进度

    private Typeface textTypeface;//字体
    private int fillColor;//填充色
    private Handler handler;
    /**
     * Start of the progress arc in degrees, where 0 is the three o'clock position and angles grow
     * clockwise.
     */
    private int startAngle;

    public void setOnClickListener(ProgressListener listener) {
        this.listener = listener;
    }


    public void setText(String text) {
        this.text = text;
    }


    public PlanCircle(Context context) {
        this(context, null);
    }

    public PlanCircle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indices are positions in the PlanCircle styleable array, so they must follow
        // its declared attribute order; each default applies when that attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlanCircle);
        ringColor = typedArray.getColor(3, getResources().getColor(R.color.grey));
        progressColor = typedArray.getColor(4, getResources().getColor(R.color.colorAccent));
        fillColor = typedArray.getColor(0, Color.WHITE);
        textColor = typedArray.getColor(7, getResources().getColor(R.color.textIntegralScoreColor));
        textSize = typedArray.getDimensionPixelOffset(9, getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        ringWidth = typedArray.getDimensionPixelOffset(5, getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius = typedArray.getDimensionPixelOffset(1, getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        // For example, inner radius 100 and ring width 10 give radius 122, so the view is 244 px
        // plus padding on each side.
        radius = innerRadius + ringWidth + 12;//外圆圈半径
        maxProgress = typedArray.getInt(2, 100);
        startAngle = typedArray.getInt(6, 0);
        // All values are copied out above, so the array can be recycled before initPaints reads
        // the fields.
        typedArray.recycle();
        initPaints();

        arcRect = new RectF();
        text = "开始计时";
        handler = new Handler();
        countdownTask = new CountdownTask();

    }


    private CountdownTask countdownTask;
    private boolean running;
    private boolean stopped;


    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            // After stopCountdown, a run still executing returns without changing progress or
            // posting again.
            if (stopped) {
                return;
            }
            // Each tick counts up and shows the remaining seconds: with maxProgress 100 and
            // progress 30, the tick sets 31 and shows "01 : 09".
            if (progress < maxProgress) {
                progress++;
                text = formatTime(maxProgress - progress);
                // The tick that reaches maxProgress still reposts, so onFinish fires about one
                // second after the last "00 : 00" display.
                handler.postDelayed(this, 1000);
                invalidate();
                if (listener != null) {
                    listener.onProgress(progress);
                }
            } else {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountdown(int mProgress) {
        stopped = false;
        // A start value above maxProgress is ignored and the previous progress is kept.
        setProgress(mProgress);
        if (handler == null) {
            handler = new Handler();
        }
        if (countdownTask == null) {
            countdownTask = new CountdownTask();
        }
        // Removing the pending task first keeps a single tick chain; calling start twice without
        // it would count twice per second.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
        running = true;
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown() {
        // The handler and task are nulled, so the next startCountdown must rebuild them, and it
        // does.
        stopped = true;
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            handler=null;
        }
        countdownTask = null;

    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //绘制填充圆的画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        //绘制进度
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);//设置画笔宽度

        //绘制中心文字的画笔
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
        // The stroke is centred on this radius, so the ring spans radius − ringWidth to radius,
        // leaving a 12 px gap around the inner circle.
        int r = radius - ringWidth / 2;
        arcRect.left = centerX - r;
        arcRect.top = centerY - r;
        arcRect.right = centerX + r;
        arcRect.bottom = centerY + r;
        int width = radius * 2 + paddingLeft + paddingRight;
        int height = radius * 2 + paddingTop + paddingBottom;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画圆
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
        //画圆环背景
        ringPaint.setColor(ringColor);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        //画圆环进度条
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(progressColor);
        // With min 0, max 100 and progress 25 the sweep is 90°; progress below min clamps to no
        // arc.
        float sweepAngle = (float) Math.max(0, (progress - minProgress) * 360.0 / (maxProgress - minProgress));
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, ringPaint);

        if (textTypeface != null) {
            textPaint.setTypeface(textTypeface);
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // FontMetrics top is negative and bottom positive, so subtracting their half-sum centres
        // the text box on centerY.
        float baseLine = centerY - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        canvas.drawText(text, centerX, baseLine, textPaint);
    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Values above maxProgress are dropped, negative ones are kept, and postInvalidate lets
        // this be called off the UI thread.
        if (progress <= maxProgress) {
            this.progress = progress;
            postInvalidate();
        }

    }

    /**
     * 设置最大进度
     *
     * @param maxProgress
     */
    public void setMaxProgress(int maxProgress) {
        // Does not redraw, so the new maximum shows at the next tick or invalidate.
        this.maxProgress = maxProgress;
    }

    /**
     * 设置最小进度
     *
     * @param minProgress
     */
    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * 设置字体
     *
     * @param typeface typeface
     */
    public void setTextTypeface(Typeface typeface) {
        textTypeface = typeface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN acts; performClick keeps click listeners and accessibility clicks in
        // step with touches.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null && !running) {
                listener.onTouchStart();
            }
            performClick();
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public interface ProgressListener {
        void onTouchStart();//按下

        void onProgress(int progress);//计时中

        void onFinish();//结束

    }

    /**
     * 125 seconds gives "02 : 05"; minutes are not capped, so 3600 gives "60 : 00".
     */
    private String formatTime(int seconds) {
        int minute = seconds / 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        int second = seconds % 60;
        String secondStr = second < 10 ? "0" + second : "" + second;
        return minuteStr + " : " + secondStr;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
