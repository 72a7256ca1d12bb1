/*
 * One lazily created singleton holds process-wide state for the comment feature: the context, user
 * identity and login flags, a Retrofit-built cloud client, a praise-guide dialog and a static
 * cache of article details keyed by id. The host must set these values first; the network check
 * and activity launch do nothing useful while context is null, and the client is null until
 * setArticleCloudClient runs. loadUrl decides whether a URL may load by running an asset check, a
 * constant list and two cloud-side checks in turn, and reports through a callback rather than
 * loading anything. Event reporting forwards to a BI utility.
 */
package com.huawei.hwfairy.comment;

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
import com.huawei.dg.message.MessageUtil;
import com.huawei.hwfairy.comment.bean.ArticleInfo;
import com.huawei.hwfairy.comment.net.IArticleCloudClient;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/** 评论公共类,包括 application 全局context，网络链接鉴权 以及 所有网络相关操作 */
public class CommentCommonUtil {
    public static final String EXIT_ARTICLE_HIDE_KEYBOARD = "exit_article_hide_keyboard";
    public static final String EXIT_ARTICLE_HIDE_KEYBOARD_BACK_PRESS =
            "exit_article_hide_keyboard_back_press";

    /**
     * Read by isNetworkConnected, startArticleActivity and ArticleWebView; the first two return
     * early while it is null.
     */
    private Context context;
    private String buckName;
    private String userId;
    private boolean isHadLogin = false;
    private String userNickName;
    private IArticleCloudClient articleCloudClient;
    private String userHeadImageId;
    private boolean isCommentStateOpen = false;
    /**
     * Set by the host; while null, getPariseGuild falls back to the dialog MessageUtil provides.
     */
    private DialogFragment pariseGuild;

    /**
     * Receives the decision from loadUrl together with the URL that was checked; the caller does
     * the actual loading when isLoad is true.
     */
    public interface ILoadUrlCallBack {
        void isLoad(boolean isLoad, String url);
    }

    private static class CommentCommonUtilHolder {
        private static final CommentCommonUtil INSTANCE = new CommentCommonUtil();
    }

    /**
     * Holder-class idiom: INSTANCE is built when CommentCommonUtilHolder is first loaded, which
     * happens on the first call here.
     */
    public static synchronized CommentCommonUtil getInstance() {
        return CommentCommonUtilHolder.INSTANCE;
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

    public void setArticleCloudClient(Retrofit retrofit) {
        // Creates the client proxy from the given Retrofit and replaces any client from an earlier
        // call; a null retrofit throws here.
        articleCloudClient = retrofit.create(IArticleCloudClient.class);
    }

    public String getUserHeadImageId() {
        return userHeadImageId;
    }

    public void setUserHeadImageId(String userHeadImageId) {
        this.userHeadImageId = userHeadImageId;
    }

    public String getBuckNameStr() {
        return buckName;
    }

    public void setBucketNameStr(String buckName) {
        this.buckName = buckName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public boolean isCommentStateOpen() {
        return isCommentStateOpen;
    }

    public void setCommentStateOpen(boolean commentStateOpen) {
        isCommentStateOpen = commentStateOpen;
    }

    /**
     * 判断网络状况
     *
     * @return 是否联网
     */
    public boolean isNetworkConnected() {
        // Returns false if no context was set or the connectivity service is unavailable;
        // otherwise true only when an active network exists and reports connected.
        if (context == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        }
    }

    /**
     * 四个参数的 日志上报接口
     *
     * @param checkBit 校验位
     * @param eventId  事件ID
     * @param reportKey 上报Key值
     * @param first  参数1
     */
    public void setEvent(int checkBit, int eventId, String reportKey, String first) {
        // Forwards all four values unchanged to the BI Util upload.
        Util.getInstance().upload(checkBit, eventId, reportKey, first);
    }

    /**
     * 三个参数的 日志上报接口
     *
     * @param checkBit 校验位
     * @param eventId  事件ID
     * @param reportKey 上报Key值
     */
    public void setEvent(int checkBit, int eventId, String reportKey) {
        // Uses an empty string as the fourth value.
        setEvent(checkBit, eventId, reportKey, "");
    }

    /**
     * 返回某些url是否需要拦截
     *
     * @param url 需要判断的url地址
     * @return true：拦截；false：不拦截
     */
    public static boolean shouldInterceptUrl(@NonNull String url) {
        // Null or empty input counts as intercepted, because TextUtils.isEmpty accepts null
        // despite the @NonNull annotation.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Matched by prefix, so any URL continuing after either fixed prefix is intercepted. Every
        // other non-empty URL returns false.
        if (url.startsWith("https://mp.weixinbridge.com/mp/wapredirect?url")
                || url.startsWith("https://h5.youzan.com/v2/feature/19hdc8hge")) {
            return true;
        }
        return false;
    }

    /**
     * Prefix of files bundled in the app's assets, as a WebView addresses them.
     */
    private static final String URL_STR = "file:///android_asset/";

    /**
     * 需要加载url的统一入口，判断是否允许加载
     *
     * @param url  需要判断的url地址
     * @param back 回调接口，需要自己加载url
     *             <p>判断url
     *             1,判断assets目录 2,判断常量 3,判断正则 4,判断自定义白名单 5,否则禁止加载
     */
    public static void loadUrl(String url, ILoadUrlCallBack back) {
        // Every path ends in exactly one callback call with the original url; null or empty is
        // refused first. back must be non-null.
        if (TextUtils.isEmpty(url)) {
            back.isLoad(false, url);
            return;
        }

        // assets/目录下内容返回true
        if (url.startsWith(URL_STR) && !Uri.decode(url).contains("..")) {
            back.isLoad(true, url);
            return;
        }

        // 常量中的url返回true
        if (ConstWhiteList.getInstance().isWhite(url)) {
            back.isLoad(true, url);
            return;
        }

        // 云侧正则表达式返回true
        if (WhiteUrlUtil.getInstance().checkRegulars(url)) {
            back.isLoad(true, url);
            return;
        }

        // 云侧url白名单返回true
        if (WhiteUrlUtil.getInstance().checkStart(url)) {
            back.isLoad(true, url);
            return;
        }
        // Reached only when none of the four checks matched.
        back.isLoad(false, url);
    }

    /**
     * 获取 点赞提醒框
     *
     * @return 对象
     */
    public DialogFragment getPariseGuild() {
        // The fallback from MessageUtil is fetched on each call and is not stored in the field.
        return pariseGuild == null ? MessageUtil.getInstance().getPariseGuild() : pariseGuild;
    }

    /**
     * 设置 点赞提醒框
     *
     * @param b 对象
     */
    public void setPariseGuild(DialogFragment b) {
        pariseGuild = b;
    }

    /**
     * 启动咨询文章界面
     */
    public void startArticleActivity(String packageName, String articleUrl, String imagePath, String articleId,
                                     String articleTitle, boolean isPraised, int praisedNumber, boolean isCollected,
                                     int collectNumber) {
        // Returns without starting anything if no context was set.
        if (context == null) {
            return;
        }

        // The extras below use fixed string keys, and the receiving activity must read them under
        // the same names.
        Intent intent = createIntent(packageName);
        intent.putExtra("key_intent_article_url", articleUrl);
        intent.putExtra("key_intent_image_path", imagePath);
        intent.putExtra("key_intent_article_id", articleId);
        intent.putExtra("key_intent_article_title", articleTitle);
        intent.putExtra("key_intent_is_praised", isPraised);
        intent.putExtra("key_intent_praised_number", praisedNumber);
        intent.putExtra("key_intent_is_collected", isCollected);
        intent.putExtra("key_intent_collect_number", collectNumber);
        // context is the application's, which starts an activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * create jump intent
     *
     * @return Intent
     */
    private Intent createIntent(String packageName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.huawei.hwfairy.comment.activity.CommentArticleActivity");
        // Sets the same package and class again as an explicit ComponentName, so the resulting
        // target is unchanged.
        intent.setComponent(
                new ComponentName(packageName, "com.huawei.hwfairy.comment.activity.CommentArticleActivity"));
        return intent;
    }

    // 用于存储咨询文章信息的Hashmap key 为 文章的id，记录一次文章详情
    private static Map<String, ArticleInfo> articleInfoHashMap = new HashMap<>(0);

    /**
     * 根据文章id 获取评论文章的信息
     *
     * @param articleId 文章id
     * @return ArticleInfo 对象
     */
    public ArticleInfo getTheArticleInfo(String articleId) {
        // Returns null for an id that was never stored or was removed by clearData.
        if (!articleInfoHashMap.containsKey(articleId)) {
            return null;
        }
        return articleInfoHashMap.get(articleId);
    }

    /**
     * 存储文章信息
     *
     * @param info 文章信息Bean类的对象
     */
    public void storeTheArticleInfo(ArticleInfo info) {
        // info must be non-null, and a later info with the same id replaces the earlier one. The
        // map is static, so entries stay for the life of the process until clearData runs.
        String articleId = info.getArticleId();
        articleInfoHashMap.put(articleId, info);
    }

    /**
     * 清除所有数据
     */
    public void clearData() {
        // Empties only the article cache; the user, login, client and dialog fields keep their
        // values.
        articleInfoHashMap.clear();
    }
}
