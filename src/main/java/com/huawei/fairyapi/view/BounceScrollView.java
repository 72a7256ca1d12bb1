package com.huawei.fairyapi.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.huawei.fairyapi.util.Logger;

/**
 * ScrollView whose first child follows the finger at half speed when pulled past the top or bottom
 * and slides back on release.
 */
public class BounceScrollView extends ScrollView {
    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View object that needs to be pulled
     */
    private View contentView;

    /**
     * Record the original position of the view
     */
    private Rect originalBounds = new Rect();

    /**
     * Whether the finger has already moved
     */
    private boolean moved = false;

    /**
     * Record the last finger position
     */
    private float lastTouchY;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Take the first child directly as the view object to be pulled
        if (getChildCount() > 0) {
            // A ScrollView holds only one child, so the first one is all the content.
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouch(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            performClick();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Handling the touch event
     */
    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // Finger release, restore elastic animation, and reset status parameters
                if (canRestore()) {
                    // Has been moved, restore
                    restoreContent();
                }
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Calculate move distance
                int deltaY = (int) (lastTouchY - ev.getY());
                // moved is cleared on ACTION_UP, so each drag starts from its own first point.
                if (!moved) {
                    // If it has not been moved before, its initial movement should be 0 so as not to be abrupt after pulling
                    deltaY = 0;
                }
                // Record current coordinates
                lastTouchY = ev.getY();

                if (isAtEdge()) {
                    // When it is moved to the top or bottom, move content view to achieve visual effects
                    int top = contentView.getTop();
                    int bottom = contentView.getBottom();
                    int left = contentView.getLeft();
                    int right = contentView.getRight();
                    // Save the initial position of the view
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(left, top, right, bottom);
                    }
                    // Half the finger delta gives the resistance of the pull.
                    contentView.layout(left, top - deltaY / 2, right, bottom - deltaY / 2);
                }
                moved = true;
                break;
            default:
                Logger.info("default", "default");
        }
    }

    /**
     * Able to restore - Judge whether the original position was saved
     */
    private boolean canRestore() {
        return !originalBounds.isEmpty();
    }

    /**
     * Judging whether it has been moved to the top or bottom
     */
    private boolean isAtEdge() {
        // offset is how far the content can scroll. For example, a 1500 px child in a 1000 px view
        // is at the bottom when scrollY is 500. A child shorter than the view gives a negative
        // offset, so only scrollY 0 matches.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

    /**
     * Finger release, restore elastic animation
     */
    private void restoreContent() {
        // Implement animation
        TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(), originalBounds.top);
        animation.setDuration(200);
        contentView.startAnimation(animation);
        // Set contentView as the original position
        contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        // Emptied so the next pull records a fresh start position and canRestore returns false
        // until then.
        originalBounds.setEmpty();
    }
}
