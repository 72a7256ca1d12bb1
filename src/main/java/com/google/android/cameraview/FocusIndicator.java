/*
 * Draws a focus square over a camera preview and animates it through focusing, focused and failed
 * states. Callers report a tap or focus result through focusAt and onAutoFocus. These turn into
 * messages on a main-looper handler, so every state change, position change and animator start
 * runs on the UI thread in the order it was posted. The handler picks the drawable and animator
 * set for each state. The animators drive focusAlpha and focusScale through their setters, each of
 * which invalidates the view. onDraw then paints the current drawable, sized and faded by those
 * two values, around the last focus point.
 */
package com.google.android.cameraview;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This is a custom view you can use to show if the focus of the camera is active.
 */
public class FocusIndicator extends View {
    private static final String TAG = "FocusIndicator";

    /**
     * Starts at 4. It becomes 1 or 5 when the focusing animation starts and 3 on a successful
     * touch focus, and callers read it through getPriority.
     */
    private int priority = 4;

    public int defaultSize = 72;//默认的像素

    /**
     * Animated values read by onDraw: the scale multiplies the square's size, and the alpha, from
     * 0 to 1, becomes the drawable's 0–255 alpha.
     */
    private float focusScale = 1.0f;
    private float focusAlpha = 0f;
    /**
     * Holds the rectangle from the last onDraw call.
     */
    private Rect focusRect;
    private boolean useTouchFocus = true;

    private final Context context;
    private final Drawable focusingDrawable;
    private final Drawable focusedDrawable;
    private final Drawable failedDrawable;
    private final int focusAreaSize;
    private Drawable currentDrawable;

    private final AnimatorSet autoFocusedAnimator;
    private final AnimatorSet touchFocusedAnimator;
    private final AnimatorSet failedAnimator;
    private final AnimatorSet focusingAnimator;
    private AnimatorSet currentAnimator;

    /**
     * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
     */
    private FocusHandler handler = new FocusHandler(Looper.getMainLooper());
    /**
     * A value of -1 means nothing has been set, and computeFocusRect then falls back to the view's
     * centre.
     */
    private int focusX = -1;
    private int focusY = -1;

    private boolean focusSuccess;

    /**
     * Each state is sent to the handler as its ordinal in arg1, so the case order in handleMessage
     * depends on this declaration order.
     */
    private enum FocusState {
        Focusing,
        TouchFocused,
        AutoFocused,
        FocusFailed
    }

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        focusingDrawable = context.getDrawable(R.drawable.ic_focus_focusing);
        // mutate() gives this copy its own state, so the tint below does not also colour
        // focusingDrawable, which is loaded from the same resource.
        focusedDrawable = context.getDrawable(R.drawable.ic_focus_focusing).mutate();
        failedDrawable = context.getDrawable(R.drawable.ic_focus_focuse_failed);
        // The square's side length comes from the drawable's intrinsic width and is used for both
        // width and height.
        focusAreaSize = focusedDrawable.getIntrinsicWidth();
        focusedDrawable.setTint(context.getResources().getColor(R.color.exposure_ball_line));

        // This set raises the alpha, and its start listener sets the priority.
        focusingAnimator = new AnimatorSet();
        // The property name "focusAlpha" makes the animator call setFocusAlpha on each frame.
        focusingAnimator.play(ObjectAnimator.ofFloat(this, "focusAlpha", 0f, 1f));
        touchFocusedAnimator = loadAnimatorSet(context, R.animator.focus_indicator_touch_focused_animator,
                R.anim.focus_interpolator_type_b);
        autoFocusedAnimator = loadAnimatorSet(context, R.animator.focus_indicator_auto_focused_animator,
                R.anim.focus_interpolator_type_b);
        failedAnimator = loadAnimatorSet(context, R.animator.focus_indicator_focus_failed_animator,
                R.anim.focus_interpolator_type_b);

        initListeners();
    }

    public static AnimatorSet loadAnimatorSet(Context context, int animId, int interpolatorId) {
        // The cast fails if the resource's root element is not an animator set.
        AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, animId);
        Interpolator interpolator = AnimationUtils.loadInterpolator(context, interpolatorId);
        if(animatorSet != null) {
            // Setting the interpolator on the set applies it to each child animation.
            animatorSet.setInterpolator(interpolator);
        }
        return animatorSet;
    }

    private void initListeners() {
        setupFocusingListener();
        setupTouchFocusedListener();
        setupFailedListener();
    }

    private void setupFocusingListener() {
        if (focusingAnimator == null) {
            return;
        }
        focusingAnimator.setTarget(this);
        focusingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (useTouchFocus) {
                    priority = 1;
                } else {
                    priority = 5;
                }
            }
        });
    }

    private void setupTouchFocusedListener() {
        if (touchFocusedAnimator == null) {
            return;
        }

        touchFocusedAnimator.setTarget(this);
        touchFocusedAnimator.addListener(new AnimatorListenerAdapter() {

            private Runnable resumeTask = new Runnable() {
                @Override
                public void run() {
                    touchFocusedAnimator.resume();
                }
            };

            @Override
            public void onAnimationStart(Animator animation) {
                // With animations disabled, hold the animation paused so the indicator stays visible for a while
                if (getAnimatorDurationScale() < 0.01f) {
                    handler.postDelayed(resumeTask, 1500);
                    touchFocusedAnimator.pause();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Drops a resume still queued if the set ended or was cancelled before the delay
                // passed.
                handler.removeCallbacks(resumeTask);
                hideIndicator();
            }
        });

        autoFocusedAnimator.setTarget(this);
        autoFocusedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideIndicator();
            }
        });
    }

    private void setupFailedListener() {
        if (failedAnimator == null) {
            return;
        }

        failedAnimator.setTarget(this);
        failedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideIndicator();
            }
        });
    }

    private void hideIndicator() {
        setFocusAlpha(0.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentDrawable != null) {
            focusRect = getScaledRect(focusScale);
            currentDrawable.setBounds(focusRect);
            // For example, an alpha of 0.5 gives (int) 127.5 = 127.
            currentDrawable.setAlpha((int) (focusAlpha * 255));
            currentDrawable.draw(canvas);
        }
    }

    public void focusAt(Point point, boolean useTouch, boolean useAuto) {
        // Queues the new position before the Focusing state, so the position is applied first when
        // the handler runs both messages.
        setFocusPosOnUIThread(point);
        handler.removeMessages(4);
        postState(FocusState.Focusing);

        if (point != null) {
            // Writes the clamped centre back into the caller's Point. For example, with a 72 px
            // square, x = 10 gives left = clamp(-26, 0, width - 72) = 0, so point.x becomes 36.
            Rect focusRect = computeFocusRect(point.x, point.y, 1.0f);
            point.set(focusRect.centerX(), focusRect.centerY());
        }
    }

    public void onAutoFocus(boolean focusSuccess, boolean useTouch) {
        this.focusSuccess = focusSuccess;
        if (focusSuccess) {
            // The field useTouchFocus is updated from the useTouch argument before branching.
            useTouchFocus = useTouch;
            if (useTouchFocus) {//region focus
                priority = 3;
                postState(FocusState.TouchFocused);
            } else {
                postState(FocusState.AutoFocused);
            }
        } else {
            postState(FocusState.FocusFailed);
        }
    }

    public void setFocusAlpha(final float alpha) {
        // Skips values within 1e-7 of the current one, which avoids a redraw. postInvalidate lets
        // animators or other threads call this.
        if (Math.abs(focusAlpha - alpha) < 1e-7) {
            return;
        }
        this.focusAlpha = alpha;
        postInvalidate();
    }

    public void setFocusScale(final float scale) {
        if (Math.abs(focusScale - scale) < 1e-7) {
            return;
        }
        this.focusScale = scale;
        postInvalidate();
    }

    private Rect getScaledRect(float scaledFactor) {
        return computeFocusRect(focusX, focusY, scaledFactor);
    }

    private Rect computeFocusRect(int centerX, int centerY, float scaledFactor) {
        // Negative coordinates fall back to the view centre.
        centerX = centerX < 0 ? getWidth() / 2 : centerX;
        centerY = centerY < 0 ? getHeight() / 2 : centerY;

        // Keeps the unscaled square fully inside the view. If the view is narrower than the
        // square, max is below min, and clamp returns max, which is negative.
        int left = clamp(centerX - focusAreaSize / 2, 0, getWidth() - focusAreaSize);
        int top = clamp(centerY - focusAreaSize / 2, 0, getHeight() - focusAreaSize);

        Rect rect = new Rect(left, top, left + focusAreaSize, top + focusAreaSize);
        // Grows or shrinks each side by half of the extra size. For example, a scale of 1.5 with a
        // 72 px square gives 18, so the rect becomes 108 px wide. A scale below 1 gives a negative
        // value and shrinks it. The scaled rect is not clamped again.
        int scaledCissnor = (int) ((scaledFactor - 1) * focusAreaSize / 2);
        if (scaledCissnor != 0) {
            rect = new Rect(rect.left - scaledCissnor, rect.top - scaledCissnor,
                    rect.right + scaledCissnor, rect.bottom + scaledCissnor);
        }
        return rect;
    }

    public void setFocusPos(int x, int y) {
        this.focusX = x;
        // Only y is clamped. A negative x is kept and later means the horizontal centre, while a
        // negative y becomes 0, the top edge.
        this.focusY = y < 0 ? 0 : y;
        postInvalidate();
    }

    public void setFocusPosOnUIThread(Point point) {
        if (point == null) {
            // Without a point the indicator is placed at the view's centre, using the size known
            // at the time of the call.
            point = new Point(getWidth() / 2, getHeight() / 2);
        }

        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = point.x;
        message.arg2 = point.y;
        handler.sendMessage(message);
    }

    private void cancelAnimation() {
        // Removes state changes not yet handled, then queues a cancel of the running set. The set
        // is cancelled before the next state's animator starts.
        handler.removeMessages(1);
        handler.sendEmptyMessage(2);
    }

    private void postState(FocusState state) {
        cancelAnimation();
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = state.ordinal();
        handler.sendMessage(message);
    }

    private class FocusHandler extends Handler {
        public FocusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Ordinal values outside these four cases leave the previous drawable and
                    // animator in place, and that animator is started again.
                    if (msg.arg1 == FocusState.Focusing.ordinal()) {
                        currentDrawable = focusingDrawable;
                        currentAnimator = focusingAnimator;
                    } else if (msg.arg1 == FocusState.TouchFocused.ordinal()) {
                        currentDrawable = focusedDrawable;
                        currentAnimator = touchFocusedAnimator;
                    } else if (msg.arg1 == FocusState.AutoFocused.ordinal()) {
                        currentDrawable = focusedDrawable;
                        currentAnimator = autoFocusedAnimator;
                    } else if (msg.arg1 == FocusState.FocusFailed.ordinal()) {
                        currentDrawable = failedDrawable;
                        currentAnimator = failedAnimator;
                    }
                    if (currentAnimator != null) {
                        currentAnimator.start();
                    }
                    break;
                case 2:
                    if (currentAnimator != null && currentAnimator.isRunning()) {
                        // Cancelling calls onAnimationEnd listeners, which hide the indicator.
                        currentAnimator.cancel();
                    }
                    break;
                case 3:
                    setFocusPos(msg.arg1, msg.arg2);
                    break;
                case 4:
                    if (currentAnimator != null) {
                        currentAnimator.cancel();
                    }
                    // Resets the indicator to hidden and unscaled after cancelling.
                    setFocusAlpha(0.0f);
                    setFocusScale(1.0f);
                    break;
                default:
                    break;
            }
        }
    }

    public int getPriority() {
        return priority;
    }

    private float getAnimatorDurationScale() {
        float scale = 1f;
        try {
            Method method = ValueAnimator.class.getMethod("getDurationScale");
            // getDurationScale is static, so the receiver passed to invoke is ignored. On any
            // listed reflection failure the error is logged and the default of 1 is returned.
            scale = (Float) method.invoke(ValueAnimator.class);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
        }
        return scale;
    }

    public int getFocusAreaWidth() {
        return focusAreaSize;
    }

    private int clamp(int x, int min, int max) {
        // Checks the maximum first, so when max is below min the result is max.
        return x > max ? max : (x < min ? min : x);
    }
}
