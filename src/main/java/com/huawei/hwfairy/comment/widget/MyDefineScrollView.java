/*
 * A ScrollView that reports each vertical scroll change to at most one listener, as a signed
 * distance.
 */
package com.huawei.hwfairy.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 自定义滚动布局
 */
public class MyDefineScrollView extends ScrollView {
    // 监听
    private OnScrollStateListener listener;

    public MyDefineScrollView(Context context) {
        this(context, null);
    }

    public MyDefineScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyDefineScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollStateListener(OnScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 注意这是正负
        if (listener != null) {
            // Reports old offset minus new offset: scrolling from 100 to 80 reports 20. A positive
            // value means a move toward the top and a negative one a move toward the bottom.
            // Nothing is reported while no listener is set.
            listener.onScroll(oldt - t);
        }
    }

    /**
     * 滚动监听接口
     */
    public interface OnScrollStateListener {
        /**
         * 滚动监听
         * @param changedY changedY;
         */
        void onScroll(int changedY);
    }
}
