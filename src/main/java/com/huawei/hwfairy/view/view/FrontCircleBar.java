/*
 * Draws a fixed-size ring progress gauge. It draws a filled inner disc and a full background ring,
 * and once progress is above zero it adds a progress arc, the value or a level label in the
 * center, a caption below it and an icon above it. The constructor reads the styled attributes and
 * builds the paints. onMeasure derives the center and arc bounds from innerRadius plus roundWidth
 * and the padding, and onSizeChanged, which the framework calls after measuring, builds the
 * gradient from those bounds. onDraw reads this shared state each frame; setProgress triggers a
 * redraw, while the other setters only show on the next one.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

/**
 * 圆环形进度条
 *
 */
public class FrontCircleBar extends View {
    private static final String TAG = "HomeCircleBar";

    //the background color of round circle bar
    private int backgroundColor;

    //the progress color of round circle bar
    private int progressColor;

    //the fill color of inner circle
    private int fillColor;

    //the text color of round circle bar
    private int textColor;

    //the text size of round circle bar
    private int textSize;

    //the level text size of round circle bar
    private int levelTextSize;

    //the round circle bar width in px
    private int roundWidth;

    //the inner circle radius size
    private int innerRadius;

    //the center level text
    private String levelText;

    //the center bottom text
    private String bottomText;

    //the max progress value
    private int maxProgress;

    //the min progress value
    private int minProgress;

    //the start angle
    private int startAngle;

    /**
     * Center of the ring, set in onMeasure as radius plus the left or top padding; every element
     * in onDraw is placed relative to it.
     */
    private float centerX;

    private float centerY;

    private Paint arcPaint;

    private Paint fillPaint;

    private Paint textPaint;

    private Paint levelPaint;

    private int progress;

    /**
     * Outer radius of the ring in px, fixed in the constructor as innerRadius + roundWidth and
     * used for both the measured size and the center.
     */
    private int radius;

    /**
     * Bounds of the stroke's center line, filled in onMeasure and shared by the gradient and both
     * drawArc calls.
     */
    private RectF arcRect;

    private Bitmap centerBitmap;

    private String centerStr;

    /**
     * Built in onSizeChanged across arcRect's diagonal, so it stays null until the view has been
     * laid out.
     */
    private LinearGradient gradient;

    /**
     * When set, replaces textPaint's typeface in onDraw and stays on the paint from then on.
     */
    private Typeface textTypeface;

    public FrontCircleBar(Context context) {
        this(context, null);
    }

    public FrontCircleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrontCircleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every attribute read must come before recycle() below, because the TypedArray is handed
        // back to the framework there.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FrontCircleBar);
        backgroundColor = typedArray.getColor(R.styleable.FrontCircleBar_backgroundColor, getResources().getColor(R.color.grey));
        progressColor = typedArray.getColor(R.styleable.FrontCircleBar_progressColor, getResources().getColor(R.color.white));
        fillColor = typedArray.getColor(R.styleable.FrontCircleBar_fillColor
            , Color.WHITE);
        textColor = typedArray.getColor(R.styleable.FrontCircleBar_textColor
            , getResources().getColor(R.color.textIntegralScoreColor));
        textSize = typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_textSize
            , getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size));
        levelTextSize = typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_levelTextSize
            , getResources().getDimensionPixelOffset(R.dimen.circle_progress_bar_text_size2));
        roundWidth = typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_roundWidth
            , getResources().getDimensionPixelOffset(R.dimen.round_width));
        innerRadius = typedArray.getDimensionPixelOffset(R.styleable.FrontCircleBar_innerRadius
            , getResources().getDimensionPixelOffset(R.dimen.inner_radius));
        bottomText = typedArray.getString(R.styleable.FrontCircleBar_bottomText);
        levelText = typedArray.getString(R.styleable.FrontCircleBar_levelText);
        // Example: innerRadius 100 and roundWidth 20 give radius 120.
        radius = innerRadius + roundWidth;
        maxProgress = typedArray.getInt(R.styleable.FrontCircleBar_max, 100);
        startAngle = typedArray.getInt(R.styleable.FrontCircleBar_startAngle, 0);
        Drawable drawable = typedArray.getDrawable(R.styleable.FrontCircleBar_centerIcon);
        if (drawable == null) {
            centerBitmap = BitmapFactory
                .decodeResource(getResources(), R.drawable.img_home_value);
        } else {
            // The centerIcon attribute must resolve to a BitmapDrawable, since any other drawable
            // type fails this cast.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            centerBitmap = bd.getBitmap();
        }
        if (bottomText == null) {
            // Without a bottomText attribute, a fixed label literal is drawn under the value.
            bottomText = "综合得分";
        }
        typedArray.recycle();
        initPaints();
        arcRect = new RectF();
    }

    public void setCenterStr(String centerStr) {
        this.centerStr = centerStr;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);

        //绘制弧形的画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        //设置画笔的轮廓宽度
        arcPaint.setStrokeWidth(roundWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Loading a resource font with getFont needs API 26, so older devices keep the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface=getResources().getFont(R.font.roboto_medium);
            textPaint.setTypeface(typeface);
        }

        levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setDither(true);
        levelPaint.setTextSize(levelTextSize);
        levelPaint.setColor(textColor);
        levelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        // The measure specs are ignored, so the view always asks for the ring diameter plus
        // padding. Example: radius 120, roundWidth 20 and padding 10 on each side give center
        // (130,130), roundRadius 110, arcRect from 20 to 240 and a 260 x 260 size. A stroke is
        // centered on its path, so pulling the path in by half the width keeps the ring between
        // radius 100 and 120.
        centerX = radius + paddingLeft;
        centerY = radius + paddingTop;
        int roundRadius = radius - roundWidth / 2;
        arcRect.left = centerX - roundRadius;
        arcRect.top = centerY - roundRadius;
        arcRect.right = centerX + roundRadius;
        arcRect.bottom = centerY + roundRadius;

        int width = 2 * radius + paddingLeft + paddingRight;
        int height = 2 * radius + paddingTop + paddingBottom;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int startColor = Color.parseColor("#FF5052");
        int endColor = Color.parseColor("#FF47A8");
        // The gradient runs along arcRect's top-left to bottom-right diagonal and is clamped
        // beyond it; it depends on onMeasure having filled arcRect first.
        gradient = new LinearGradient(
                arcRect.left,
                arcRect.top,
                arcRect.right,
                arcRect.bottom,
                startColor,
                endColor,
                Shader.TileMode.CLAMP
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制内圆的背景色
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);

        if (arcPaint != null) {
            // Clearing the shader each frame keeps the gradient off the background ring, because a
            // shader overrides the paint color.
            arcPaint.setShader(null);
            arcPaint.setColor(backgroundColor);
            //画出圆环的底部背景
            canvas.drawArc(arcRect, 0, 360, false, arcPaint);

            String progressText;

            // With progress zero or below, only the disc and the background ring are drawn, with
            // no arc, text or icon.
            if (progress > 0) {
                // The gradient is only used when progressColor differs from the white resource
                // color; otherwise the plain color draws the arc.
                if (progressColor != getResources().getColor(R.color.white)) {
                    arcPaint.setShader(gradient);
                }
                arcPaint.setStrokeCap(Paint.Cap.ROUND);
                arcPaint.setColor(progressColor);
                //画出圆环的进度
                int angle = Math.max(0, (progress - minProgress) * 360 / (maxProgress - minProgress));
                canvas.drawArc(arcRect, startAngle, angle, false, arcPaint);

                //画出进度值
                progressText = String.valueOf(progress);
                if (textTypeface != null) {
                    textPaint.setTypeface(textTypeface);
                }
                // Resetting the size every frame undoes the title size that an earlier levelText
                // frame left on the paint.
                textPaint.setTextSize(textSize);
                // A non-empty levelText replaces the number and sets the title size on textPaint
                // for this frame.
                if (!TextUtils.isEmpty(levelText)) {
                    progressText = levelText;
                    textPaint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.textSize_title));
                }
                // The metrics are read after the final size is set, so they match the text
                // actually drawn.
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // The 12 px paddings cancel out in textY, which centers the text box on centerY,
                // but they widen the gaps to the caption and the icon. Example: top -40 and bottom
                // 10 give y1 -52, y2 22 and textY = centerY + 15, which puts the caption baseline
                // at textY + 40 and the icon's top at textY - iconHeight - 46.
                float y1 = fm.top - 12;
                float y2 = fm.bottom + 12;
                float textY = centerY - (y1 / 2) - (y2 / 2);
                canvas.drawText(progressText, centerX, textY, textPaint);
                //画出底部文字
                canvas.drawText(bottomText, centerX, textY + y2 + 18, levelPaint);
                //画出中心区域的图标
                if (centerBitmap != null) {
                    canvas.drawBitmap(centerBitmap, centerX - centerBitmap.getWidth() / 2
                            , textY - centerBitmap.getHeight() + y1 + 6, textPaint);
                }
            }
        } else {
            Logger.d(TAG, "the arcPaint is null.");
        }
    }

    /**
     * Set the circle bar progress
     */
    public void setProgress(int progress) {
        // Only the upper bound is checked, so a value between 1 and minProgress is accepted and
        // shows its number with a zero-degree arc. postInvalidate lets this be called from any
        // thread.
        if (progress > maxProgress) {
            throw new IllegalArgumentException("progress can not bigger than maxProgress");
        }
        this.progress = progress;
        postInvalidate();
    }

    /**
     * This setter, along with setMaxProgress, setMinProgress and setTextTypeface, requests no
     * redraw, so the new value shows on the next draw, for example after setProgress. A new
     * maximum is also not rechecked against the current progress.
     */
    public void setLevelText(String levelText) {
        this.levelText = levelText;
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
}
