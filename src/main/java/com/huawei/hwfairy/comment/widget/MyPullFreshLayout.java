/*
 * A vertical pull-to-refresh container: the constructor inflates a header that sits above the top
 * edge, and a RecyclerView below it fills the layout. As the nested scrolling parent, it takes
 * downward drags while the list is at its top by scrolling itself to negative offsets, which
 * reveals the header. It hands back upward drags only until its offset returns to 0. A touch
 * listener on the list rotates the header icon during moves, and on a release past half the header
 * height it enters the refreshing state and calls the listener. stopRefresh hides the progress bar
 * and animates back to 0 through the Scroller and computeScroll.
 */
package com.huawei.hwfairy.comment.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Scroller;

import com.huawei.hwfairy.comment.R;
import com.huawei.hwfairy.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * headerView + recycleView
 */
public class MyPullFreshLayout extends LinearLayout implements NestedScrollingParent {
    private static final String TAG = "refreash_test";

    private static final int TIMES = 800;

    // headview
    private View headView;

    // recycleView
    private RecyclerView recyclerView;

    private ProgressBar progressBar;

    private ImageView imageView;

    // headview 高度
    private int headerViewHeight;

    private Scroller scroller;

    /**
     * Header states: PULL_REFRESH before the release point, RELEASE_REFRESH once the pull passes a
     * quarter of the header height, and REFRESHING while a refresh runs.
     */
    private enum Status2 {
        REFRESHING,
        PULL_REFRESH,
        RELEASE_REFRESH
    }

    /**
     * Guards the one-time capture of the children and the header height in onMeasure.
     */
    private boolean hadMeasured;

    // 是否禁止有效
    private boolean isForbiddenScroll = false;

    /**
     * True from the release that starts a refresh until stopRefresh. While it is true, nested
     * scrolls are still handled even when pulling is forbidden.
     */
    private boolean isInPullFreshState = false;

    private Status2 nowStatus = Status2.PULL_REFRESH;

    /**
     * The last state applied to the header views. Null means none has been applied since creation
     * or since stopRefresh.
     */
    private Status2 lastStatus;

    /**
     * 下拉刷新监听
     */
    public interface PullRefreshListener {
        /**
         * 下拉刷新
         */
        void startRefresh();
    }

    private PullRefreshListener pullRefreshListener;

    public MyPullFreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.refresh_header_layout, this, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        imageView = (ImageView) view.findViewById(R.id.icon_image);
        this.addView(view);
    }

    public MyPullFreshLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.d(TAG, "onLayout: ");
        // The header is laid out from -headerViewHeight to 0, above the visible area, so it
        // appears only when the scroll offset is negative.
        headView.layout(0, -headerViewHeight, getWidth(), 0);
        recyclerView.layout(0, 0, getWidth(), getHeight());
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        LogUtil.d(TAG, "onStartNestedScroll: ");
        // Refuses nested scrolling while a refresh runs, so the header stays fully shown.
        return nowStatus != Status2.REFRESHING;
    }

    /**
     * 设置禁止下拉有效
     * @param isForbiddenScroll 是否禁止下拉
     */
    public void setPullToFreshForbidden(boolean isForbiddenScroll){
        this.isForbiddenScroll = isForbiddenScroll;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        // While pulling is forbidden, drags are ignored unless a refresh is already in progress.
        if (isForbiddenScroll && !isInPullFreshState) {
            return;
        }
        // hiddenRefresh is an upward drag (dy > 0) while the header is partly shown, which must
        // close the header before the list scrolls.
        boolean hiddenRefresh = dy > 0 && getScrollY() < 0;
        LogUtil.d(TAG,"onNestedPreScroll hiddenRefresh: " + hiddenRefresh);

        // showRefresh is a downward drag while the list cannot scroll further up and the offset
        // has not gone past the full header height.
        boolean showRefresh = dy < 0 && getScrollY() >= -headerViewHeight
                && !ViewCompat.canScrollVertically(target, -1);
        // With a 200 px header, offsets from 0 to -50 give PULL_REFRESH and anything beyond -50
        // gives RELEASE_REFRESH. The state is updated on every pre-scroll, including ones the
        // layout does not consume.
        if (getScrollY() >= -headerViewHeight / 4) {
            nowStatus = Status2.PULL_REFRESH;
        } else {
            nowStatus = Status2.RELEASE_REFRESH;
        }
        refreshUnderStatus(nowStatus);
        if (hiddenRefresh || showRefresh) {
            // Upward moves are clamped to the remaining offset so the layout stops at 0: at -30
            // with dy 50 it scrolls 30. consumed[1] tells the list how much of dy the layout took.
            int move = hiddenRefresh ? Math.min(dy, -getScrollY()) : dy;
            scrollBy(0, move);
            consumed[1] = move;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.d(TAG, "onMeasure: " + hadMeasured);
        // Runs once. The header added in the constructor is child 0, so the RecyclerView must be
        // the next child or the cast fails. measureChildren runs here so the header's measured
        // height can be read.
        if (!hadMeasured) {
            hadMeasured = true;
            headView = getChildAt(0);
            recyclerView = (RecyclerView) getChildAt(1);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            headerViewHeight = headView.getMeasuredHeight();
            recyclerView.setOnTouchListener(new WeakTouchListener(this));
        }
    }

    /**
     * 根据状态刷新头部
     * @param status 当前状态
     */
    private void refreshUnderStatus(Status2 status) {
        // Applying the same state again is skipped, so visibility changes happen only on
        // transitions.
        if (lastStatus == status) {
            return;
        }
        switch (status) {
            case REFRESHING:
                // Scrolling to the full header height keeps the whole header visible while
                // refreshing.
                scrollTo(0, -headerViewHeight);
                imageView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case PULL_REFRESH:
                // When lastStatus is null, as on the first pre-scroll or after stopRefresh, the
                // icon's visibility is left unchanged.
                if (lastStatus != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                break;
            case RELEASE_REFRESH:
                imageView.setVisibility(View.INVISIBLE);
            default:
                // no,do
                break;
        }
        lastStatus = status;
    }

    /**
     * 是否处于下拉刷新
     * @return true 如果处于刷新状态
     */
    public boolean isInPullFreshState() {
        return isInPullFreshState;
    }

    /**
     * 停止刷新
     */
    public void stopRefresh() {
        // Does nothing unless a refresh was started. lastStatus is cleared so the next state is
        // applied even if it matches the previous one.
        if (isInPullFreshState) {
            isInPullFreshState = false;
            progressBar.setVisibility(View.INVISIBLE);
            nowStatus = Status2.PULL_REFRESH;
            lastStatus = null;
            // 恢复初始位置
            smartScroll(getScrollY());
        }
    }

    /**
     * 平滑移动
     */
    private void smartScroll(int time) {
        // Animates from the given offset back to 0 over 800 ms. invalidate leads to computeScroll,
        // which applies each step.
        scroller.startScroll(0, time, 0, -time, TIMES);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset stays true while the animation runs, and each postInvalidate
        // requests the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }


    /**
     * 设置操作事件
     *
     * @param v    view
     * @param event touchEvent
     */
    private void setTheTouchEvent(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtil.d(TAG, "onTouch getScrollY(): " + getScrollY());
            // With a 200 px header, releasing at -100 or further starts a refresh. Releasing
            // between 0 and -99 jumps straight back to 0 with no animation.
            if (getScrollY() <= -headerViewHeight / 2) {
                // 大于一半 执行刷新动作
                // Without a listener the header returns to its resting position and no refresh
                // starts.
                if (pullRefreshListener != null) {
                    nowStatus = Status2.REFRESHING;
                    refreshUnderStatus(nowStatus);
                    isInPullFreshState = true;
                    pullRefreshListener.startRefresh();
                } else {
                    scrollTo(0, 0);
                }
            } else {
                // 直接复原位置
                scrollTo(0, 0); // 快速返回
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Each move makes the icon visible again and rotates it according to the current
            // offset.
            imageView.setVisibility(View.VISIBLE);
            int scrollY = getScrollY();
            LogUtil.d(TAG, "setTheTouchEvent scrollY: " + scrollY + " headerViewHeight: " + headerViewHeight);
            setTheValueDiff(scrollY);
        }
    }

    private void setTheValueDiff(int value) {
        // 设置角度
        float absValue = Math.abs(Math.abs(value) - headerViewHeight);
        float theValDiff = 360 * (headerViewHeight - absValue) / headerViewHeight;
        LogUtil.d(TAG, "setTheValueDiff: " + theValDiff);
        imageView.setRotation(theValDiff);
    }

    public void setRefreshListener(PullRefreshListener pullRefreshListener) {
        this.pullRefreshListener = pullRefreshListener;
    }

    /**
     * 滑动
     */
    static class WeakTouchListener implements View.OnTouchListener {
        WeakReference<MyPullFreshLayout> layoutRef;

        WeakTouchListener(MyPullFreshLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            MyPullFreshLayout layout = layoutRef.get();
            if (layout != null) {
                layout.setTheTouchEvent(v, event);
            }
            // 不消耗,顺延到Recyclerview
            return false;
        }
    }
}
