/*
 * Reports each scroll change of the WebView to an optional callback as the difference between the
 * new and old scroll offsets, not as the offsets themselves.
 */
package com.huawei.hwfairy.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HWWebView extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public interface OnScrollChangedCallback {
        /**
         * Called when the view is scrolled
         *
         * @param l horizontal scroll delta
         * @param t vertical scroll delta
         */
        void onScrolled(int l, int t);
    }

    public void setOnScrollChangedCallback(
            final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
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
        if (mOnScrollChangedCallback != null) {
            // Example: a vertical scroll from 100 to 140 calls onScrolled(0, 40). When no callback
            // is set, nothing is reported.
            mOnScrollChangedCallback.onScrolled(l - oldl, t - oldt);
        }
    }
}
