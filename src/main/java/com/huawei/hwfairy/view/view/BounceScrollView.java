/*
 * Lets the ScrollView's first child be dragged past the top or bottom scroll edge and springs it
 * back on release. onTouchEvent passes every event to handleTouchMove, which shifts the child by
 * half the finger travel while isAtEdge holds and records the child's bounds in originalRect on
 * the first shift. On ACTION_UP, isMoved and resetPosition put those bounds back.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView{
    private View contentView;
    private float lastY;

    private Rect originalRect = new Rect();

    /**
     * True from the first ACTION_MOVE until ACTION_UP; lastY is valid only while this is set.
     */
    private boolean isPulling = false;


    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentView != null) {
            handleTouchMove(ev);
        }
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            performClick();
        }
        return super.onTouchEvent(ev);

    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void handleTouchMove(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                //当前手指Y坐标减去上次手指的Y坐标即可以得到手指屏幕移动的距离
                float nowY = ev.getY();
                // Positive when the finger moves up. Example: lastY 300 and nowY 340 give -40, so
                // the child is laid out 20 px lower; integer division drops odd halves.
                int deltaY = (int) (lastY - nowY);

                // ACTION_DOWN does not set lastY, so the first move of a gesture only records the
                // position and does not shift the child.
                if (!isPulling) {
                    deltaY = 0;
                }

                lastY = nowY;

                //如果当前scrollView在顶部或者底部
                if (isAtEdge()) {
                    //记录初始的位置
                    if (originalRect.isEmpty()) {
                        // Recorded once per pull, so later moves keep the untouched layout as the
                        // place to return to.
                        originalRect.set(contentView.getLeft(), contentView.getTop(),
                                contentView.getRight(), contentView.getBottom());
                    }
                    contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2,
                            contentView.getRight(), contentView.getBottom() - deltaY / 2);

                }
                isPulling = true;

                break;
            case MotionEvent.ACTION_UP:
                if (isMoved()) {
                    resetPosition();
                }
                isPulling = false;
            default:
                break;
        }
    }

    /**
     * View是否位于顶部或底部
     *
     * @return true or false
     */
    public boolean isAtEdge() {
        // offset is the largest scroll position. When the child is shorter than the view, offset
        // is negative and only scrollY 0 counts as an edge.
        int offset = contentView.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();

        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }


    /**
     * contentView的位置是否发生了变化
     *
     * @return true or false
     */
    public boolean isMoved() {
        return !originalRect.isEmpty();
    }

    /**
     * 携带动画重置contentView位置
     */
    public void resetPosition() {

        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, contentView.getTop(),
                Animation.ABSOLUTE, originalRect.top);
        ta.setDuration(200);
        contentView.startAnimation(ta);

        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Clearing the rect makes isMoved false and lets the next pull at an edge record fresh
        // bounds.
        originalRect.setEmpty();
    }
}
