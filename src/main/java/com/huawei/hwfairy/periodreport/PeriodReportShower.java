package com.huawei.hwfairy.periodreport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.huawei.hwfairy.periodreport.net.IPeriodCloudClient;

import retrofit2.Retrofit;

/**
 * 事假报告管理类，管理组件与外界的交互,自持单例模式
 *
 */
@SuppressWarnings("PMD.EnumConstantsMustHaveCommentCheck")
public class PeriodReportShower {
    /**
     * Unused within this class.
     */
    private static final String TAG = "PeriodReport";

    public static final int GET_WEEKLY_REPORT = 1;

    public static final int GET_MONTHLY_REPORT = 2;

    /**
     * The singleton lives for the whole process, so the stored Context stays referenced until it
     * is replaced.
     */
    private Context context;

    private IPeriodCloudClient periodCloudClient;

    private String userId;

    /**
     * false until setAgreeSynBiData is called.
     */
    private boolean isAgreeSynBiData = false;

    /**
     * Set only by startReportActivity.
     */
    private String headImagePath = "";

    private String nickName = "";

    /**
     * false until setNetAccessValid is called.
     */
    private boolean isNetAccessValid = false;

    /**
     * 获取单例对象
     *
     * @return 单例
     */
    public static PeriodReportShower getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取云侧数据请求接口
     *
     * @return 云侧数据请求接口
     */
    public IPeriodCloudClient getPeriodCloudClient() {
        // Null until setPeriodCloudClient has been called.
        return periodCloudClient;
    }

    /**
     * 设置retrofit,内部进行IPeriodCloudClient初始化
     *
     * @param retrofit retrofit实例
     */
    public void setPeriodCloudClient(Retrofit retrofit) {
        // Each call creates a new client and replaces the previous one.
        this.periodCloudClient = retrofit.create(IPeriodCloudClient.class);
    }

    /**
     * set agree the sync bidata
     *
     * @param agreeSynBiData the user is agree or refuse synchronized
     */
    public void setAgreeSynBiData(boolean agreeSynBiData) {
        isAgreeSynBiData = agreeSynBiData;
    }

    /**
     * get agree the sync bidata
     *
     * @return the user is agree or refuse synchronized
     */
    public boolean isAgreeSynSynBiData() {
        return isAgreeSynBiData;
    }

    /**
     * get userId
     *
     * @return the user id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * set userId
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * get context
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * set context
     *
     * @param context the context
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * get head image path
     *
     * @return the head image path
     */
    public String getHeadImagePath() {
        return headImagePath;
    }

    /**
     * get nick name
     *
     * @return the nick name
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * set nick name
     *
     * @param nickName the user's name
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 返回网络链接是否有效
     * @return the netAccess valid
     */
    public boolean isNetworkAccessValid() {
        return isNetAccessValid;
    }

    /**
     * set the netAccess valid
     * @param netAccessValid the netAccess valid
     */
    public void setNetAccessValid(boolean netAccessValid) {
        isNetAccessValid = netAccessValid;
    }

    /**
     * 启动事假报告
     *
     * @param pkgName pkgName包名,用于组装intent
     * @param headImagePath 头像
     * @param keyStr key
     */
    public void startReportActivity(String pkgName, String headImagePath, String keyStr) {
        // Stored before the context check, so the path is kept even when no activity is started.
        this.headImagePath = headImagePath;
        // Without a context from setContext, the call does nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(pkgName, "com.huawei.hwfairy.periodreport.activity.ReportActivity");
        // The explicit component means the intent goes only to ReportActivity in pkgName.
        intent.setComponent(new ComponentName(pkgName, "com.huawei.hwfairy.periodreport.activity.ReportActivity"));
        // ReportActivity reads this extra back under the same "keyStr" name.
        intent.putExtra("keyStr", keyStr);
        // The context is the application's, so the report list opens in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     *
     * 获取首次检测时间回调接口
     *
     */
    public interface FirstReportCallback {
        /**
         * 获取首次检测时间成功
         *
         * @param reportTime 首次检测时间
         */
        void onGetFirstReportTimeSuccess(long reportTime);

        /**
         * 获取首次检测时间失败
         */
        void onGetFirstReportTimeFailed();
    }

    // 单例模式实现
    private static class InstanceHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class loading
         * makes that thread-safe.
         */
        private static final PeriodReportShower instance = new PeriodReportShower();
    }
}
