/*
 * Holds process-wide article SDK state in a lazily created singleton: the host sets the context,
 * login flag, user id, cloud client and a dialog reference, and article screens read them back.
 * The context must be set before the network check or either launch method does anything, because
 * each returns early when it is null. loadUrl decides whether a web view may open a URL by running
 * checks in a fixed order and reporting the outcome through a callback. A static map caches
 * article info by id so screens can share it.
 */
package com.huawei.hwfairy.article;

import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.dg.bi.Util;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.comment.net.IArticleCloudClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * @description: 文章SDK公共工具类
 */
public class ArticleCommonUtil {
    private static final String URL_STR = "file:///android_asset/";

    private Context context;
    private boolean isHadLogin = false; // 是否登录
    private String userId;
    private IArticleCloudClient articleCloudClient;

    public static final String EXIT_ARTICLE_HIDE_KEYBOARD = "exit_article_hide_keyboard";
    public static final String EXIT_ARTICLE_HIDE_KEYBOARD_BACK_PRESS =
            "exit_article_hide_keyboard_back_press";

    /**
     * Static, so cached entries outlive any one caller and are shared by everyone using the
     * singleton. It is keyed by article id, and storing a second bean with the same id replaces
     * the first.
     */
    private static Map<String, ArticleInfo> articleInfoHashMap = new HashMap<String, ArticleInfo>(0);

    private DialogFragment pariseGuild;

    /**
     * @return 返回单例对象
     */
    public static synchronized ArticleCommonUtil getInstance() {
        return ArticleCommonUtilInstanceHolder.instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isHadLogin() {
        return isHadLogin;
    }

    public void setHadLogin(boolean hadLogin) {
        isHadLogin = hadLogin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public IArticleCloudClient getArticleCloudClient() {
        return articleCloudClient;
    }

    /**
     * Builds the client interface from the given Retrofit; until this is called,
     * getArticleCloudClient returns null.
     */
    public void setArticleCloudClient(Retrofit retrofit) {
        articleCloudClient = retrofit.create(IArticleCloudClient.class);
    }

    /**
     * Returns false when no context was set, when the connectivity service is unavailable or when
     * there is no active network; otherwise it reports whether the active network is connected.
     */
    public boolean isNetworkConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public void setEvent(int category, int action, String label, String nick) {
        Util.getInstance().upload(category, action, label, nick);
    }

    /**
     * Forwards with an empty nick.
     */
    public void setEvent(int category, int action, String label) {
        setEvent(category, action, label, "");
    }

    /**
     * 如果是微信的url链接，返回true，H5加载失败处理
     *
     * @param url 需要加载的url
     * @return 如果是微信url，返回true
     */
    public static boolean shouldInterceptUrl(@NonNull String url) {
        // Empty input counts as intercepted. Otherwise only URLs starting with one of two fixed
        // prefixes return true; a prefix match is enough, so anything after the prefix does not
        // matter.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("https://mp.weixinbridge.com/mp/wapredirect?url")
                || url.startsWith("https://h5.youzan.com/v2/feature/19hdc8hge")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The checks run in order and the first one that passes reports true. The callback fires
     * exactly once per call, with false for an empty URL or when no check passes.
     */
    public static void loadUrl(String url, Loadurlcallback loadurlcallback) {
        if (TextUtils.isEmpty(url)) {
            loadurlcallback.isLoad(false, url);
            return;
        }

        //如果是本地assets路径，直接加载
        if (url.startsWith(URL_STR) && !Uri.decode(url).contains("..")) {
            loadurlcallback.isLoad(true, url);
            return;
        }

        // The exact-match list runs first, then the two WhiteUrlUtil checks.
        if (ConstWhiteList.getInstance().isWhite(url)) {
            loadurlcallback.isLoad(true, url);
            return;
        }

        if (WhiteUrlUtil.getInstance().checkRegulars(url)) {
            loadurlcallback.isLoad(true, url);
            return;
        }

        if (WhiteUrlUtil.getInstance().checkStart(url)) {
            loadurlcallback.isLoad(true, url);
            return;
        }

        loadurlcallback.isLoad(false, url);
    }

    public DialogFragment getPariseGuild() {
        return pariseGuild;
    }

    public void setPariseGuild(DialogFragment pariseGuild) {
        this.pariseGuild = pariseGuild;
    }

    /**
     * 跳转到文章详情页面
     *
     * @param packageName   文章页面所在的包名
     * @param articleUrl    文章的url
     * @param imageUrl      文章图片的路径
     * @param id            文章id
     * @param titleStr      文章标题
     * @param isPraised     文章是否点赞
     * @param pariseSize    点赞数
     */
    public void startArticleActivity(
            String packageName,
            String articleUrl,
            String imageUrl,
            String id,
            String titleStr,
            boolean isPraised,
            int pariseSize) {
        // Without a context the launch is silently skipped.
        if (context == null) {
            return;
        }
        // The intent names ArticleActivity explicitly inside the given package, and the article
        // details travel as extras under fixed keys.
        Intent intent = createIntent(packageName);
        // 文章的url
        intent.putExtra("key_intent_article_url", articleUrl);
        // 海图的绝对路径
        intent.putExtra("key_intent_image_path", imageUrl);
        // 当前文章的id
        intent.putExtra("key_intent_article_id", id);
        intent.putExtra("key_intent_article_title", titleStr);
        intent.putExtra("key_intent_is_praised", isPraised);
        intent.putExtra("key_intent_praised_number", pariseSize);
        context.startActivity(intent);
    }

    public void startArticleListActivity(String packageName) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName(packageName, "com.huawei.hwfairy.article.ArticleListActivity");
        intent.setComponent(new ComponentName(packageName, "com.huawei.hwfairy.article.ArticleListActivity"));
        context.startActivity(intent);
    }

    // 新建Intent
    private Intent createIntent(String packageName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.huawei.hwfairy.article.ArticleActivity");
        intent.setComponent(new ComponentName(packageName, "com.huawei.hwfairy.article.ArticleActivity"));
        return intent;
    }

    // 取得map中的文章信息bean
    public ArticleInfo getTheArticleInfo(String articleId) {
        // Returns null for an id that was never stored or that was removed by clearData.
        if (!articleInfoHashMap.containsKey(articleId)) {
            return null;
        }

        return articleInfoHashMap.get(articleId);
    }

    // 保存文章信息bean到map
    public void storeTheArticleInfo(ArticleInfo articleInfo) {
        // The bean's own id is the key, so it must be set before storing.
        String articleId = articleInfo.getArticleId();
        articleInfoHashMap.put(articleId, articleInfo);
    }

    // 清空整个的文章bean列表
    public void clearData() {
        articleInfoHashMap.clear();
    }

    private static class ArticleCommonUtilInstanceHolder {
        private static final ArticleCommonUtil instance = new ArticleCommonUtil();
    }

    public interface Loadurlcallback {
        void isLoad(boolean value, String url);
    }
}
