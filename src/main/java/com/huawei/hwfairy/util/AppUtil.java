package com.huawei.hwfairy.util;

import android.app.Activity;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.base.FairyBaseActivity;
import com.huawei.hwfairy.article.ArticleCommonUtil;
import com.huawei.hwfairy.comment.CommentCommonUtil;

/**
 * Page address checks and window style of the older screens, on the article and comment helpers.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static void setStatusBarDark(Activity activity) {
        if (activity instanceof FairyBaseActivity) {
            AppUtil2.applyDefaultStatusBarColor((FairyBaseActivity) activity);
        }
    }

    /**
     * True when the web view must not follow the link itself.
     */
    public static boolean interceptUrl(String url) {
        return CommentCommonUtil.shouldInterceptUrl(url);
    }

    /**
     * Answers once, at once: the address is loaded only when the white lists allow it.
     */
    public static void resolveUrl(String url, final PageLoadCallback callback) {
        CommentCommonUtil.loadUrl(url, new CommentCommonUtil.ILoadUrlCallBack() {
            @Override
            public void isLoad(boolean isLoad, String loadUrl) {
                callback.onResult(isLoad, loadUrl);
            }
        });
    }

    public static void resolveArticleUrl(String url, final PageLoadCallback callback) {
        ArticleCommonUtil.loadUrl(url, new ArticleCommonUtil.Loadurlcallback() {
            @Override
            public void isLoad(boolean isLoad, String loadUrl) {
                callback.onResult(isLoad, loadUrl);
            }
        });
    }
}
