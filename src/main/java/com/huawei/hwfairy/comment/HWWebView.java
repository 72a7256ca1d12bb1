/*
 * Extends WebView only to report scrolling: each scroll change goes to an optional callback as the
 * change in x and y from the previous position.
 */
package com.huawei.hwfairy.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * @ Description 继承webView ，添加滚动监听
 */

public class HWWebView extends WebView {
    public HWWebView(Context context) {
        super(context);
    }

    public HWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until set, and while it is null, scroll changes are not reported.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // super runs first, so WebView's own handling is unchanged. The callback gets deltas
        // rather than positions: a scroll from t=100 to t=160 gives dy=60.
        if (onScrollChangedCallback != null) onScrollChangedCallback.onScroll(l - oldl, t - oldt);
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
