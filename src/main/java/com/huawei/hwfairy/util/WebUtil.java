package com.huawei.hwfairy.util;

import android.text.TextUtils;
import android.webkit.WebView;

import com.huawei.hwfairy.comment.CommentCommonUtil;

/**
 * Loads an address into a web view when the white lists allow it; a script of the page itself is
 * run as it is.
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
        CommentCommonUtil.loadUrl(url, new CommentCommonUtil.ILoadUrlCallBack() {
            @Override
            public void isLoad(boolean isLoad, String loadUrl) {
                if (isLoad) {
                    webView.loadUrl(loadUrl);
                }
                loaded[0] = isLoad;
            }
        });
        return loaded[0];
    }
}
