/*
 * Draws a square focus ring at a point and animates it through focusing, focused and failed looks.
 * Public calls such as focusAt and onFocusResult only post messages to a handler on the main
 * looper, and that handler swaps the drawable and the animator, so every change runs on the UI
 * thread in the order it was sent. The animators drive setFocusAlpha and setFocusScale, which
 * store the values and request a redraw. onDraw then builds the ring's rect from the stored
 * position and scale, kept inside the view. Each result animator's end listener sets alpha back to
 * 0, which hides the ring.
 */
package com.huawei.android.cameraview;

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

import com.google.android.cameraview.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Focus indicator.
 */
public class FocusIndicator extends View {
    private static final String TAG = "FocusIndicator";
    /**
     * Built in code rather than inflated: it fades alpha from 0 to 1 through the "focusAlpha"
     * property, which ObjectAnimator resolves to setFocusAlpha.
     */
    private final AnimatorSet focusingAnimator;
    private final AnimatorSet touchFocusedAnimator;
    private final AnimatorSet autoFocusedAnimator;
    private final AnimatorSet failedAnimator;
    private final Drawable focusingDrawable;
    private final Drawable focusedDrawable;
    private final Drawable failedDrawable;
    /**
     * Side length in pixels of the square ring, taken from the focused drawable's intrinsic width;
     * the rect math uses it as both width and height.
     */
    private final int focusAreaWidth;
    private Rect bounds;
    private Drawable currentDrawable;
    /**
     * A scale of 1 draws the ring at its natural size, and an alpha of 0 keeps it invisible until
     * an animator raises it.
     */
    private float focusScale = 1;
    private float focusAlpha = 0;
    private boolean isAutoFocus = true;
    /**
     * The main looper makes message handling, and with it every drawable and animator change, run
     * on the UI thread whichever thread posts.
     */
    private FocusHandler handler = new FocusHandler(Looper.getMainLooper());
    /**
     * -1 means no position has been set yet; computeFocusRect then centres the ring in the view.
     */
    private int focusX = -1;
    private int focusY = -1;

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        focusingDrawable = context.getDrawable(R.drawable.ic_focus_focusing);
        // mutate gives this drawable its own state, so the tint below does not also recolour
        // focusingDrawable, which comes from the same resource.
        focusedDrawable = context.getDrawable(R.drawable.ic_focus_focusing).mutate();
        failedDrawable = context.getDrawable(R.drawable.ic_focus_focuse_failed);
        focusAreaWidth = focusedDrawable.getIntrinsicWidth();
        focusedDrawable.setTint(context.getResources().getColor(R.color.exposure_ball_line));
        focusingAnimator = new AnimatorSet();
        focusingAnimator.play(ObjectAnimator.ofFloat(this, "focusAlpha", 0f, 1f));
        touchFocusedAnimator = loadAnimator(context,
                R.animator.focus_indicator_touch_focused_animator,
                R.anim.focus_interpolator_type_b);
        autoFocusedAnimator = loadAnimator(context,
                R.animator.focus_indicator_auto_focused_animator,
                R.anim.focus_interpolator_type_b);
        failedAnimator = loadAnimator(context,
                R.animator.focus_indicator_focus_failed_animator,
                R.anim.focus_interpolator_type_b);
        initAnimators();
    }

    /**
     * Load animator.
     *
     * @param context      context
     * @param animatorId   animator id to load
     * @param interpolator interpolator
     * @return AnimatorSet
     */
    public static AnimatorSet loadAnimator(Context context, int animatorId, int interpolator) {
        // The cast requires the resource's root to be an animator set; any other root type throws
        // ClassCastException. A null result is returned as is, and the setup methods skip it.
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(context, animatorId);
        Interpolator interpolator2 = AnimationUtils.loadInterpolator(context, interpolator);
        if (animator != null) {
            animator.setInterpolator(interpolator2);
        }
        return animator;
    }

    private void initAnimators() {
        setupFocusingAnimator();
        setupTouchAnimators();
        setupFailedAnimator();
    }

    private void setupFocusingAnimator() {
        if (focusingAnimator == null) {
            return;
        }
        focusingAnimator.setTarget(this);
        focusingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isAutoFocus) {
                } else {
                }
            }
        });
    }

    private void setupTouchAnimators() {
        if (touchFocusedAnimator == null) {
            return;
        }
        // setTarget binds the inflated animations to this view, so their property names resolve to
        // the setters here.
        touchFocusedAnimator.setTarget(this);
        touchFocusedAnimator.addListener(new AnimatorListenerAdapter() {
            private final Runnable resumeRunnable = new Runnable() {
                @Override
                public void run() {
                    touchFocusedAnimator.resume();
                }
            };

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the pending resume keeps a cancelled or finished run from being resumed
                // later; resetFocus then hides the ring.
                handler.removeCallbacks(resumeRunnable);
                resetFocus();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // animations are effectively disabled: hold the indicator for a while instead
                if (getAnimatorDurationScale() < 0.01f) {
                    // The animator is paused at its first frame and resumed 1500 ms later, so the
                    // ring stays visible for that long before the rest runs.
                    handler.postDelayed(resumeRunnable, 1500);
                    touchFocusedAnimator.pause();
                }
            }
        });

        autoFocusedAnimator.setTarget(this);
        autoFocusedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetFocus();
            }
        });
    }

    private void setupFailedAnimator() {
        if (failedAnimator == null) {
            return;
        }
        failedAnimator.setTarget(this);
        failedAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetFocus();
            }
        });
    }

    private void resetFocus() {
        setFocusAlpha(0.f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentDrawable != null) {
            // The bounds are rebuilt on every draw because scale and position change while an
            // animation runs; alpha maps 0..1 onto 0..255, so 0.5 draws at 127.
            bounds = getDrawRect(focusScale);
            currentDrawable.setBounds(bounds);
            currentDrawable.setAlpha((int) (255 * focusAlpha));
            currentDrawable.draw(canvas);
        }
    }

    /**
     * Draws the focus indicator.
     *
     * @param focusPoint new position of the focus indicator
     */
    public void focusAt(Point focusPoint) {
        // The position message is queued ahead of the state message on the same handler, so the
        // ring moves before the focusing animation starts. Dropping queued resets (message 4)
        // keeps one of them from clearing the new ring.
        setFocusPosOnUiThread(focusPoint);
        handler.removeMessages(4);
        startFocusState(FocusState.Focusing);
        if (focusPoint != null) {
            // Rewrites the caller's point to the centre of the clamped rect, using the view's
            // current size, so the caller learns where the ring is actually drawn.
            Rect rect = computeFocusRect(focusPoint.x, focusPoint.y, 1.0f);
            focusPoint.set(rect.centerX(), rect.centerY());
        }
    }

    /**
     * Draws a result of auto-focus if it's on auto-focus mode.
     *
     * @param success {@code true} if focused successfully, otherwise {@code false}
     */
    public void onFocusResult(boolean success) {
        // On success, isAutoFocus chooses between the auto and touch animations; a failure always
        // shows the failed drawable.
        if (success) {
            if (isAutoFocus) {
                startFocusState(FocusState.AutoFocused);
            } else {
                startFocusState(FocusState.TouchFocused);
            }
        } else {
            startFocusState(FocusState.FocusFailed);
        }
    }

    /**
     * Draws the alpha value of the focus indicator.
     *
     * @param currentAlpha alpha value, range in [0.0, 1.0]
     */
    public void setFocusAlpha(float currentAlpha) {
        // do not require accurate for floating
        if (Math.abs(this.focusAlpha - currentAlpha) < 0.0000001) {
            // The tolerance skips the redraw when an animator repeats the same value;
            // postInvalidate is used because it can be called from any thread.
            return;
        }
        this.focusAlpha = currentAlpha;
        postInvalidate();
    }

    /**
     * Draws the zoom level of the focus indicator.
     *
     * @param currentFocusScale zoom level
     */
    public void setFocusScale(float currentFocusScale) {
        if (Math.abs(this.focusScale - currentFocusScale) < 0.0000001) {
            return;
        }
        this.focusScale = currentFocusScale;
        postInvalidate();
    }

    private Rect getDrawRect(float scale) {
        return computeFocusRect(focusX, focusY, scale);
    }

    /**
     * Worked example with focusAreaWidth 100, view 1000x800 and centre (980, 40): x = clamp(930,
     * 0, 900) = 900 and y = clamp(-10, 0, 700) = 0, giving (900, 0, 1000, 100). A negative centre
     * falls back to the view centre.
     */
    private Rect computeFocusRect(int centerX, int centerY, float scale) {
        int x = centerX, y = centerY;
        if (x < 0) {
            x = getWidth() / 2;
        }
        if (y < 0) {
            y = getHeight() / 2;
        }
        x = clamp(x - focusAreaWidth / 2, 0, getWidth() - focusAreaWidth);
        y = clamp(y - focusAreaWidth / 2, 0, getHeight() - focusAreaWidth);
        Rect rect = new Rect(x, y, x + focusAreaWidth, y + focusAreaWidth);
        // The rect grows by delta on every side: scale 1.2 with width 100 gives delta 10, so
        // (900,0,1000,100) becomes (890,-10,1010,110). Scales below 1 shrink it.
        int delta = (int) ((focusAreaWidth * (scale - 1)) / 2);
        if (delta != 0) {
            rect = new Rect(
                    rect.left - delta,
                    rect.top - delta,
                    rect.right + delta,
                    rect.bottom + delta);
        }
        return rect;
    }

    /**
     * Draws the position of the focus indicator on UI thread.
     *
     * @param pos target position
     */
    public void setFocusPosOnUiThread(Point pos) {
        if (pos == null) {
            // A null position means the centre of the view at its current size.
            pos = new Point(getWidth() / 2, getHeight() / 2);
        }
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = pos.x;
        msg.arg2 = pos.y;
        handler.sendMessage(msg);
    }

    /**
     * Draws the position of the focus indicator.
     *
     * @param pointX x
     * @param pointY y
     */
    public void setFocusPosition(int pointX, int pointY) {
        focusX = pointX;
        // A negative y is stored as 0, while a negative x is kept as is and later makes
        // computeFocusRect centre the ring horizontally.
        focusY = pointY < 0 ? 0 : pointY;
        postInvalidate();
    }

    private void cancelCurrentAnimation() {
        // Removes start messages that have not run yet and queues a cancel, so the cancel runs
        // before the start that startFocusState queues next; only the newest state animates.
        handler.removeMessages(1);
        handler.sendEmptyMessage(2);
    }

    private void startFocusState(FocusState focusStatus) {
        cancelCurrentAnimation();
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = focusStatus.ordinal();
        handler.sendMessage(msg);
    }

    /**
     * Gets the value of the animator duration scale.
     *
     * @return the value of the animator duration scale
     */
    private float getAnimatorDurationScale() {
        float durationScale = 1.0f;
        try {
            // getDurationScale is a static method, so the receiver passed to invoke is ignored. On
            // a reflection failure this logs and returns 1.0, and the touch hold path is not
            // taken.
            Method getMethod = ValueAnimator.class.getMethod("getDurationScale");
            durationScale = (Float) getMethod.invoke(ValueAnimator.class);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, e.getMessage());
        }

        return durationScale;
    }

    /**
     * Get the width of focus ui.
     *
     * @return focus ui width
     */
    public int getFocusAreaWidth() {
        return focusAreaWidth;
    }

    private int clamp(int x, int min, int max) {
        // max is tested before min, so when max is below min, values above max return max and all
        // others return min.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Focus indicator state
     */
    private enum FocusState {
        Focusing, TouchFocused, AutoFocused, FocusFailed
    }

    /**
     * Focus indicator handler class
     */
    private class FocusHandler extends Handler {
        /**
         * The animator started last; cancel and reset messages act on it.
         */
        private AnimatorSet currentAnimator;

        FocusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // start the animation of a focus state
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
                case 2: // cancel the running animation
                    if (currentAnimator != null && currentAnimator.isRunning()) {
                        // Cancelling ends the animator, so its end listener runs resetFocus and
                        // hides the ring before the next state's animation starts.
                        currentAnimator.cancel();
                    }
                    break;
                case 3: // set position
                    setFocusPosition(msg.arg1, msg.arg2);
                    break;
                case 4: // reset
                    if (currentAnimator != null) {
                        // Unlike message 2, this cancels even when the animator is not running,
                        // and it also restores alpha and scale directly instead of leaving that to
                        // listeners.
                        currentAnimator.cancel();
                    }
                    setFocusAlpha(0f);
                    setFocusScale(1f);
                    break;
                default:
                    Log.i("default", "default");
                    break;
            }
        }
    }
}
