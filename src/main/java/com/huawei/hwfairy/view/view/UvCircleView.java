/*
 * Draws a circular clock dial on a 12-hour face: a gradient disc, a white ring shaded from the 6
 * o'clock position up to the current time, decorative circles and ticks, four time labels, a row
 * of five icons lit up to the UV level, a sun placed at the current time, and a hand the user can
 * drag. Sizes come from the screen width at construction; onSizeChanged then lays out the
 * rectangles, the clock angle and the gradient that onDraw reads, so drawing relies on that layout
 * pass having run. A touch inside the middle circle is turned into an angle, checked against the
 * current time, moved to the hand and converted to a minute of day. That minute sets the headline
 * and, when the hand enters a new 15-degree slot, is passed to the TouchListener together with an
 * hour offset from now.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import java.util.Calendar;
import java.util.Locale;

public class UvCircleView extends View
{
    private float centerX, centerY;
    private float radius;
    private float halfWidth;
    private float halfHeight;
    private RectF ringRect;
    private Paint circlePaint;
    private float ringWidth;
    private Paint ringPaint;
    private Bitmap uvBitmap;
    private Paint textPaint;
    private Paint iconPaint;
    private Paint arcPaint;
    private RectF outerRect;
    private RectF middleRect;
    private RectF innerRect;
    private Paint tickPaint;
    private RectF sunBounds;
    /**
     * Clock time as dial degrees, 30 per hour and 90 at 12:00, so it runs from -270 at 00:00 to
     * just under 450 at 23:59; rotating the sun by it moves it from the 9 o'clock position.
     */
    private float currentAngle;
    private Bitmap sunBitmap;
    private Bitmap handBitmap;
    private Paint shadowPaint;
    private int uvLevel;
    /**
     * Read by drawLabels at indices 0 to 3, for the right, bottom, left and top of the ring, so
     * the array needs at least four entries.
     */
    private String[] timeLabels;
    private String headlineText = CommonUtil2.getAppContext()
            .getString(R.string.young_old_now);
    private String uvDescription = CommonUtil2.getAppContext()
            .getString(R.string.uv_xrays_weakest);
    /**
     * Hand rotation in degrees clockwise from the top, the same frame as touch angles, so 0 is
     * 12:00 and 90 is 15:00.
     */
    private float handAngle;
    private Paint fillPaint;
    private RectF markerRect;
    private RectF innerMarkerRect;
    private TouchListener touchListener;
    /**
     * Slot numbers from real touch angles lie between -5 and 18, so this starting value makes the
     * first accepted touch count as a new slot.
     */
    private int lastTouchSlot = 100;

    public UvCircleView(Context context) {
        this(context, null);
    }


    public UvCircleView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UvCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        timeLabels = context.getResources().getStringArray(R.array.uv_circleview_times_array);
        initDimensions();
        initPaints();
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    /**
     * Stores the level read by drawUvIcons, picks the matching description and redraws.
     */
    public void setUvLevel(int level)
    {
        uvLevel = level;
        setUvDesStr(uvLevel);
        setIconColor(uvLevelColorRes(level));
        invalidate();
    }

    /**
     * Takes a colour resource id, not a colour value; SRC_IN keeps the icon's shape and replaces
     * its colour.
     */
    public void setIconColor(int color)
    {
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(
                resolveColor(color),
                PorterDuff.Mode.SRC_IN);
        iconPaint.setColorFilter(porterDuffColorFilter);
    }

    private void initDimensions() {
        // Both halves use the screen width, giving a square view; the disc radius is a quarter of
        // that width.
        halfWidth = getResources().getDisplayMetrics().widthPixels / 2f;
        halfHeight = getResources().getDisplayMetrics().widthPixels / 2f;
        radius = halfWidth / 2;
        ringWidth = dpToPx(50);
        ringRect = new RectF();
        outerRect = new RectF();
        middleRect = new RectF();
        innerRect = new RectF();
        markerRect = new RectF();
        innerMarkerRect = new RectF();
        uvBitmap = getVectorBitmap();
        sunBounds = new RectF();
        handBitmap = decodeBitmap(R.drawable.rectangle);
        sunBitmap = decodeBitmap(R.drawable.rectangle2);
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(resolveColor(R.color.color_uv_6));

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(resolveColor(R.color.color_uv_10));
        arcPaint.setStrokeWidth(dpToPx(4));

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setDither(true);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(resolveColor(R.color.color_uv_11));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(resolveColor(R.color.color_uv_11));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(resolveColor(R.color.color_uv_10));


        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(resolveColor(R.color.color_uv_12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Ignores the parent's measure specs and reports a square as wide as the screen, centred
        // at half that width.
        centerX = halfWidth;
        centerY = halfHeight;
        setMeasuredDimension((int) halfWidth * 2, (int) halfWidth * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds of the ring's stroke centre line; stroked ringWidth wide, the ring spans from
        // radius to radius+ringWidth.
        ringRect.set(centerX - radius - ringWidth / 2, centerY - radius - ringWidth / 2,
                centerX + radius + ringWidth / 2, centerY + radius + ringWidth / 2);
        // Inset by half a 4dp stroke so that stroke lies just outside the ring's outer edge.
        outerRect.set(centerX - radius - ringWidth - dpToPx(4) / 2f,
                centerY - radius - ringWidth - dpToPx(4) / 2f,
                centerX + radius + ringWidth + dpToPx(4) / 2f,
                centerY + radius + ringWidth + dpToPx(4) / 2f);

        // Its radius, radius+ringWidth+10dp, also bounds the touch area in isInsideRing and sets
        // where the hand bitmap sits.
        middleRect.set(centerX - radius - ringWidth - dpToPx(10),
                centerY - radius - ringWidth - dpToPx(10),
                centerX + radius + ringWidth + dpToPx(10),
                centerY + radius + ringWidth + dpToPx(10));

        innerRect.set(centerX - radius - dpToPx(6), centerY - radius - dpToPx(6),
                centerX + radius + dpToPx(6), centerY + radius + dpToPx(6));

        // A 28dp-wide bar from 12dp below the view's top down to the outer circle, marking the 12
        // o'clock position.
        markerRect.set(centerX - dpToPx(14),
                dpToPx(12),
                centerX + dpToPx(14),
                outerRect.top);
        innerMarkerRect.set(centerX - dpToPx(8),
                dpToPx(18),
                centerX + dpToPx(8),
                outerRect.top);

        // The sun bitmap centred on the 9 o'clock point of innerRect; drawSunAndTicks rotates it
        // around the centre to the current time.
        sunBounds.set(innerRect.left - sunBitmap.getWidth() / 2f,
                ringRect.centerY() - sunBitmap.getHeight() / 2f,
                innerRect.left + sunBitmap.getWidth() / 2f,
                ringRect.centerY() + sunBitmap.getHeight() / 2f);

        updateCurrentAngle();
        // Puts the hand on the current time on each layout, e.g. 12:00 gives currentAngle 90 and a
        // hand angle of 0, at the top.
        handAngle = (currentAngle - 90);
        int[] shadeColor = new int[]{resolveColor(R.color.color_uv_7),
                resolveColor(R.color.color_uv_8)};
        // Horizontal gradient across the disc's diameter; CLAMP holds the end colours beyond it.
        LinearGradient linearGradient = new LinearGradient(centerX - radius,
                centerY,
                centerX + radius,
                centerY,
                shadeColor[0], shadeColor[1],
                Shader.TileMode.CLAMP);
        circlePaint.setShader(linearGradient);
    }

    private void updateCurrentAngle() {
        Calendar deCalendar = Calendar.getInstance(Locale.getDefault());
        int hour = deCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = deCalendar.get(Calendar.MINUTE);
        // Hours past noon times 30, plus 90: 15:30 gives 3.5*30+90=195 and 09:00 gives -90+90=0.
        float hourAndMinuteAngle = (hour + minute / 60f - 12) * 30;
        currentAngle = hourAndMinuteAngle + 90;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        //background
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        //top_hard
        canvas.save();
        // Rotation applies only to the inner marker; restoring first leaves the outer marker
        // upright.
        canvas.rotate(20f, centerX, centerY);
        canvas.drawRect(innerMarkerRect, fillPaint);
        canvas.restore();
        canvas.drawRoundRect(markerRect, dpToPx(4), dpToPx(4), fillPaint);
        //UVLight
        ringPaint.setStrokeWidth(ringWidth);
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        //shadow
        shadowPaint.setStrokeWidth(ringWidth);
        // drawArc's 90 is the 6 o'clock position, so the shadow sweeps clockwise from there toward
        // the current time.
        canvas.drawArc(ringRect, 90, getShadowSweepAngle(), false, shadowPaint);
        //outer ring
        arcPaint.setStrokeWidth(dpToPx(4));
        arcPaint.setColor(resolveColor(R.color.color_uv_10));
        canvas.drawArc(outerRect, 0, 360, false, arcPaint);
        // Same paint with a thinner stroke; its colour is switched before innerRect, and this
        // frame's reset at the top undoes both changes.
        arcPaint.setStrokeWidth(dpToPx(2));
        canvas.drawArc(middleRect, 0, 360, false, arcPaint);
        arcPaint.setColor(resolveColor(R.color.color_uv_11));
        canvas.drawArc(innerRect, 0, 360, false, arcPaint);
        //uv icons
        drawUvIcons(canvas);
        // sun
        drawSunAndTicks(canvas);
        //text
        drawLabels(canvas);
        drawHand(canvas);
    }

    /**
     * Sweep from 6 o'clock to the sun's position: by day 12:00 gives 180, reaching the top; at
     * night 20:00 (angle 330) gives 60 and 03:00 (angle -180) gives 270.
     */
    private float getShadowSweepAngle() {
        if (isNightTime()) {
            return currentAngle < 0 ? currentAngle + 450 : currentAngle - 270;
        }
        return currentAngle + 90;
    }

    private void drawHand(Canvas canvas)
    {
        canvas.save();
        canvas.rotate(handAngle, centerX, centerY);
        // The bitmap sits above the middle circle at 12 o'clock, so rotating by handAngle moves it
        // round the dial.
        canvas.drawBitmap(handBitmap, centerX - handBitmap.getWidth() / 2f, middleRect.top - dpToPx(8), tickPaint);
        canvas.restore();
    }

    private void drawSunAndTicks(Canvas canvas)
    {
        canvas.save();
        tickPaint.setStyle(Paint.Style.FILL);
        // 0 leaves the sun at 9 o'clock and 90 turns it to the top, matching currentAngle's scale.
        canvas.rotate(currentAngle, centerX, centerY);
        canvas.drawBitmap(sunBitmap, sunBounds.left, sunBounds.top, tickPaint);
        canvas.restore();
        canvas.save();
        tickPaint.setStrokeWidth(dpToPx(2));
        for (int i = 0; i < 12; i++) {
            // Ticks at 0, 90, 180 and 270 degrees are transparent, leaving those four positions to
            // the labels.
            if (i%3 == 0) {
                tickPaint.setColor(resolveColor(R.color.transparent));
            } else {
                tickPaint.setColor(resolveColor(R.color.color_uv_9));
            }
            // radius+ringWidth above the centre is the ring's outer edge; each tick runs 8dp
            // inward from it, then the canvas turns 30 degrees.
            canvas.drawLine(ringRect.centerX(), centerY - ringRect.width()/2 - ringWidth/2,
                    ringRect.centerX(), centerY - ringRect.width()/2 - ringWidth/2 + dpToPx(8),
                    tickPaint);
            canvas.rotate(30, centerX, centerY);
        }
        canvas.restore();
    }

    private void drawUvIcons(Canvas canvas)
    {
        if (uvBitmap == null)
            return;
        // Splits the unused width into 12 gaps: 4 before the first icon, 1 between each pair and 4
        // after the last, centring the row.
        float ovlPadding = (radius * 2 - uvBitmap.getWidth() * 5) / (5 + 5 + 2);
        for (int i = 0; i < 5; i++) {
            // Icons with index below uvLevel get the lit colour; a level of 0 or less leaves all
            // five dim, and 5 or more lights all.
            if (i > uvLevel - 1) {
                setIconColor(R.color.color_uv_3);
            } else {
                setIconColor(R.color.color_uv_10);
            }

            canvas.drawBitmap(uvBitmap,
                    (centerX - radius) + (i + 5 - 1) * ovlPadding + uvBitmap.getWidth() * i,
                    centerY - uvBitmap.getHeight() / 2f, iconPaint);
        }
    }

    private void drawLabels(Canvas canvas)
    {
        Paint.FontMetrics fontMetrics = applyTextSize(12);
        // Ascent is negative, so subtracting this half-height moves the baseline down and centres
        // the text on the given y.
        float textOffset = (fontMetrics.ascent + fontMetrics.descent) / 2;
        textPaint.setColor(Color.BLACK);
        // With centre alignment, adding half the width puts the text's left edge on the ring's
        // stroke centre line; label 2 mirrors this on the left.
        canvas.drawText(timeLabels[0],
                ringRect.right + textPaint.measureText(
                        timeLabels[0]) / 2,
                ringRect.centerY() - textOffset,
                textPaint);
        canvas.drawText(timeLabels[1],
                ringRect.centerX(),
                ringRect.bottom + ringWidth / 2 - dpToPx(6),
                textPaint);
        canvas.drawText(timeLabels[2],
                ringRect.left - textPaint.measureText(
                        timeLabels[2]) / 2,
                ringRect.centerY() - textOffset,
                textPaint);
        // The top outer edge plus the text height (-2*textOffset) and 6dp puts the baseline just
        // inside the ring's top.
        canvas.drawText(timeLabels[3],
                ringRect.centerX(),
                ringRect.top - ringWidth / 2 - 2 * textOffset + dpToPx(6),
                textPaint);

        textPaint.setColor(Color.WHITE);
        Paint.FontMetrics headlineMetrics = applyTextSize(16);
        float headlineTextOffset = (headlineMetrics.ascent + headlineMetrics.descent) / 2;
        // Headline a quarter of the view above the centre and description the same below; empty
        // strings are not drawn.
        float headlineBottom = ringRect.centerY() - radius / 2 - headlineTextOffset / 2;
        if (!TextUtils.isEmpty(headlineText))
            canvas.drawText(headlineText, ringRect.centerX(), headlineBottom, textPaint);
        Paint.FontMetrics uvDesMetrics = applyTextSize(12);
        float uvDesOffset = (uvDesMetrics.ascent + uvDesMetrics.descent) / 2;
        float uvDestop = ringRect.centerY() + radius / 2 - uvDesOffset / 2;
        if (!TextUtils.isEmpty(uvDescription))
            canvas.drawText(uvDescription, ringRect.centerX(), uvDestop, textPaint);
    }

    /**
     * textPaint is shared, so its size and colour carry over to the next draw until set again.
     */
    private Paint.FontMetrics applyTextSize(int spValue) {
        textPaint.setTextSize(spToPx(spValue));
        return textPaint.getFontMetrics();
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 50dp at density 2.75 is 137.5+0.5=138.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int spToPx(float sp) {
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    private Bitmap getVectorBitmap()
    {
        Drawable uvDrawable = getResources().getDrawable(R.drawable.ic_weather_uv_big, null);
        Bitmap uvBitmap = null;
        if (uvDrawable != null) {
            // Renders the vector drawable once at its intrinsic size so onDraw can draw it as a
            // bitmap through iconPaint's colour filter.
            uvBitmap = Bitmap.createBitmap(uvDrawable.getIntrinsicWidth(),
                    uvDrawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(uvBitmap);
            uvDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            uvDrawable.draw(canvas);
        }
        return uvBitmap;
    }

    private Bitmap decodeBitmap(int resource)
    {
        return BitmapFactory.decodeResource(getResources(), resource);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // Keeps a scrolling parent from taking over a drag that starts on this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                handleTouch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
            default:
                Logger.log("default", "default");
                break;
        }
        // Claiming every event keeps the MOVE and UP events coming to this view.
        return true;
    }

    @Override
    public boolean performClick()
    {
        return super.performClick();
    }

    /**
     * @param x touch's x
     * @param y touch's y
     */
    private void handleTouch(float x, float y) {
        updateTouchAngle(x, y);
        // Runs after updateTouchAngle, so the check uses the clock angle from before this touch.
        updateCurrentAngle();
    }

    private void updateTouchAngle(float x, float y)
    {
        if (!isInsideRing(x, y)) {
            return;
        }
        //calculated from "3 O'clock" direction
        float touchAngle = ((float)(
                Math.atan2(y - centerY, x - centerX)
                * (180 / Math.PI))) + 90;
        // touchAngle is 0 at the top, 90 at the right and 180 at the bottom, and runs from just
        // above -90 to 270 through the left, so the upper-left quadrant is negative; only angles
        // isAngleBetween accepts move the hand.
        if (!isAngleBetween(touchAngle, currentAngle)) {
            return;
        }
        handAngle = touchAngle;
        notifyTimeSelected(handAngle);
        invalidate();
    }

    private boolean isInsideRing(float x, float y)
    {
        // Compares squared distances, so any point inside the middle circle counts, the disc's
        // centre included.
        return Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2)
                <= ((middleRect.width() / 2) * (middleRect.width() / 2));
    }

    private void notifyTimeSelected(float angle)
    {
        int curMinute;
        // Two minutes per degree: 0 gives 720 (12:00), 90 gives 900 (15:00), -30 gives 660
        // (11:00), and 270 gives 540 (09:00), keeping the result between 360 and 1080.
        if (angle <= 180) {
            curMinute = 720 + (int) (angle * 2);
        } else {
            curMinute = (int) angle * 2;
        }
        String morningText = CommonUtil2.getAppContext()
                .getString(R.string.str_morning);
        String afternoonText = CommonUtil2.getAppContext()
                .getString(R.string.str_afternoon);
        // By day the right half counts as afternoon and the top, bottom and left half as morning;
        // at night the two labels swap.
        String timeText = (((angle <= 0) || (angle >= 180)) ?
           morningText : afternoonText);
        if (isNightTime()) {
            timeText = (((angle <= 0) || (angle >= 180)) ?
                    afternoonText : morningText);
        }

        headlineText = timeText + " " + formatTime(curMinute);
        // Integer division truncates toward zero, so angles -14 to 14 share slot 0; a change of
        // slot triggers a notification.
        boolean shouldNotify = (((int) angle / 15) != lastTouchSlot) || ((lastTouchSlot * (int) angle / 15) < 0);
        if (touchListener != null && shouldNotify) {
            lastTouchSlot = (int) (angle / 15);
            // Normalises the remainder into 0 to 30 even for negative angles, so -10 gives 20
            // (false) and 40 gives 10 (true).
            boolean isHourTime = (((angle % 30) + 30) % 30 < 15);
            Logger.log("UVCircleView", "calculateTouchTime: @_@" + lastTouchSlot);
            touchListener.onTimeSelected(curMinute,
                    getClickOffsetHour(curMinute),
                    timeText,
                    isHourTime);
        }
    }

    private boolean isNightTime() {
        Calendar deCalendar = Calendar.getInstance(Locale.getDefault());
        int hour = deCalendar.get(Calendar.HOUR_OF_DAY);
        // 18:00 through 05:59 counts as night.
        return (hour >= 18) || (hour < 6);
    }

    private int getClickOffsetHour(int curMinute)
    {
        Calendar deCalendar = Calendar.getInstance(Locale.getDefault());
        int hour = deCalendar.get(Calendar.HOUR_OF_DAY);
        int offsetHour;
        if (isNightTime()) {
            // At night the dial's 12-hour minute is shifted by 12 hours: at 20:00 a touch giving
            // 900 minutes yields 15+12-20=7; by day at 10:00 the same touch yields 5.
            offsetHour = curMinute / 60 + (hour < 6 ? -12 : 12) - hour;
        } else {
            offsetHour = curMinute / 60 - hour;
        }
        Logger.log("UVCircleView", "getClickOffsetHour: " + offsetHour);
        return offsetHour;
    }

    private int resolveColor(int color)
    {
        return ContextCompat.getColor(getContext(), color);
    }

    private String formatTime(int curMinute)
    {
        int curHour = curMinute / 60;
        int curTimeMinute = curMinute % 60;
        // At night hours from 12 are shown minus 12, so 900 minutes gives "03 : 00" instead of "15
        // : 00"; both parts are zero-padded.
        if (isNightTime() && curHour >= 12) {
            curHour = curHour - 12;
        }
        return (curHour < 10 ? ("0" + curHour) : curHour)
                + " : " + (curTimeMinute < 10 ? ("0" + curTimeMinute) : curTimeMinute);
    }

    private void setUvDesStr(int uvLevel)
    {
        // Levels 1 to 5 pick increasingly strong descriptions; any other value falls back to the
        // weakest.
        switch (uvLevel) {
            case 1:
                uvDescription = CommonUtil2.getAppContext()
                        .getString(R.string.uv_xrays_weakest);
                break;
            case 2:
                uvDescription = CommonUtil2.getAppContext()
                        .getString(R.string.uv_xrays_weaker);
                break;
            case 3:
                uvDescription = CommonUtil2.getAppContext()
                        .getString(R.string.uv_xrays_normal);
                break;
            case 4:
                uvDescription = CommonUtil2.getAppContext()
                        .getString(R.string.uv_xrays_strong);
                break;
            case 5:
                uvDescription = CommonUtil2.getAppContext()
                        .getString(R.string.uv_xrays_very_strong);
                break;
            default:
                uvDescription = CommonUtil2.getAppContext()
                        .getString(R.string.uv_xrays_weakest);
                break;
        }
    }

    private boolean isAngleBetween(float testAngle, float fixedAngle) {
        float change2;
        // Maps the clock angle into hand degrees, adding 360 when that would fall below -90; e.g.
        // 09:00 gives -90 and 22:00 (390) gives 300.
        if (fixedAngle < 0) {
            change2 = fixedAngle + 270;
        } else {
            change2 = fixedAngle - 90;
        }

        // Each branch accepts angles from the current time's position up to 180 (18:00 at the
        // bottom): at 15:00 change2 is 90 so only 90 to 180 pass, and at 22:00 change2 is 300 so
        // angles above -60 and below 180 pass.
        if (change2 < 0) {
            if (testAngle > 0 && testAngle < 180) {
                return true;
            } else if (testAngle < 0) {
                return (testAngle - change2) > 0;
            }
        } else if (change2 >= 0 && change2 < 180) {
            if (testAngle < 180) {
                return (testAngle - change2) > 0;
            }
        } else if (change2 >= 180 && change2 < 270) {
            if (testAngle < 180) {
                return true;
            } else {
                return (testAngle - change2) > 0;
            }
        } else if (change2 >= 270) {
            if (testAngle > 0 && testAngle < 180) {
                return true;
            } else if (testAngle < 0) {
                return (testAngle - (change2 - 360)) > 0;
            }
        }
        return false;
    }

    private int uvLevelColorRes(int uvLevel)
    {
        // Levels below 3, including 0 and negatives, share one colour, and every level above 3
        // shares another.
        if (uvLevel == 3) {
            return R.color.color_uv_2;
        } else if (uvLevel < 3) {
            return R.color.color_uv_3;
        } else {
            return R.color.color_uv_1;
        }
    }

    /**
     * minuteOfDay receives the minute of day, offsetHour receives the offset from
     * getClickOffsetHour, and isHourTime receives the half-hour flag.
     */
    public interface TouchListener
    {
        /**
         * minuteOfDay lies between 360 and 1080, a 12-hour dial reading whose night meaning
         * depends on offsetHour and timeText.
         */
        void onTimeSelected(int minuteOfDay,
                            int offsetHour,
                            String timeText,
                            boolean isHourTime);
    }
}
