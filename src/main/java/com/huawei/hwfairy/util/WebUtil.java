package com.huawei.hwfairy.util;

import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Loads an address into a web view when CommonUtil2.checkUrl allows it; a script of the page
 * itself is run as it is.
 */
public final class WebUtil {
    private WebUtil() {
    }

    /**
     * @return false when nothing was loaded
     */
    public static boolean loadUrl(final WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
            return true;
        }
        final boolean[] loaded = {false};
        CommonUtil2.checkUrl(url, new ResultCallback() {
            @Override
            public void onResult(boolean isLoad, String loadUrl) {
                if (isLoad) {
                    webView.loadUrl(loadUrl);
                }
                loaded[0] = isLoad;
            }
        });
        return loaded[0];
    }
}
