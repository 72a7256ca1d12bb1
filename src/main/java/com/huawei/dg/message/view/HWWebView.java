/*
 * WebView subclass that reports each scroll change to an optional listener as a change in offset
 * rather than as absolute positions. The listener is set through the setter and may stay null, in
 * which case scrolling behaves as in a plain WebView.
 */
package com.huawei.dg.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HWWebView extends WebView {
    // 声明一个回调接口
    private OnScrollChangedCallback onScrollChangedCallback;

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    public HWWebView(Context context) {
        super(context);
    }

    public HWWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HWWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass runs first. The listener then gets the change since the last position,
        // e.g. the top offset going from 100 to 140 gives dy = 40, and a falling offset gives a
        // negative dy.
        if (onScrollChangedCallback != null)
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);// 这里我们使用回调接口
    }

    // 这个是我们自定义的一个回调接口，判断滚动的坐标其实就是监听 HWWebView 的 onScrollChanged 回调方法
    public interface OnScrollChangedCallback {
        public void onScroll(int dx, int dy);
    }
}
