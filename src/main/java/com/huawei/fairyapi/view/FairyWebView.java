/*
 * WebView that, when given a SwipeRefreshLayout, enables pull-to-refresh only while the page is
 * scrolled to its very top. A downward drag lower on the page then scrolls the content instead.
 */
package com.huawei.fairyapi.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;

public class FairyWebView extends WebView {
    private SwipeRefreshLayout refreshLayout;

    public FairyWebView(Context context) {
        super(context);
    }

    public FairyWebView(Context context, SwipeRefreshLayout refreshLayout) {
        super(context);
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        // Set whether the SwipeRefreshLayout can be pulled down
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnabled(getScrollY() == 0);
    }
}
