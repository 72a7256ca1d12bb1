/*
 * Decides on each touch move whether the parent may intercept the gesture. Moves that are mostly
 * horizontal stay with the pager, and moves that are mostly vertical are released to the parent.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.hwfairy.util.LogUtil;

public class HistoryViewPager extends ViewPager {

    /**
     * These are reset on ACTION_DOWN. The first move compares against the point where the
     * gesture started.
     */
    private int lastRawX = -1;
    private int lastRawY = -1;

    public HistoryViewPager(Context context) {
        super(context);
    }

    public HistoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int rawX = (int)event.getRawX();
        int rawY = (int)event.getRawY();
        int gapX = 0;
        int gapY = 0;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts with the parent blocked from intercepting, so the pager
                // receives the first move.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                gapX = Math.abs(rawX - lastRawX);
                gapY = Math.abs(rawY - lastRawY);
                // Ties count as horizontal. Each move is compared only with the previous event, so
                // the direction is judged step by step.
                if (gapX >= gapY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            default:
                break;
        }
        try {
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtil.error("HistoryViewPager", e.getMessage());
        }
        return false;
    }
}
