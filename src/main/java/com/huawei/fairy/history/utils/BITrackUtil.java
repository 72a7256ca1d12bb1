/*
 * Forwards analytics setup and event uploads to the ParamsAndConstants and Util classes of the bi
 * package, through one lazily created instance. init copies the context, the stored user id, the
 * device MAC and the sync-consent flag into ParamsAndConstants, then calls Util init. setProtocol
 * separately installs an IProtocol built by Retrofit. The setEvent overloads fill missing
 * arguments with empty strings and all end in Util upload.
 */
package com.huawei.fairy.history.utils;

import com.huawei.dg.device.DeviceInfoProvider;
import com.huawei.dg.bi.IProtocol;
import com.huawei.dg.bi.ParamsAndConstants;
import com.huawei.dg.bi.Util;
import com.huawei.fairy.history.TestSkinHistoryFacade;
import com.huawei.hwfairy.util.PreferenceUtil;

import retrofit2.Retrofit;

/**
 * 用户行为分析工具类
 */
public class BITrackUtil {
    /*日志tag*/
    private static final String TAG = "BITrackUtil";

    /**
     * Private so that the instance held by SingletonHolder is the only one.
     */
    private BITrackUtil() {
    }


    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static BITrackUtil getInstance() {
        // SingletonHolder is initialised, and INSTANCE created, on the first call here; JVM class
        // initialisation gives one instance even when first calls run concurrently.
        return SingletonHolder.INSTANCE;
    }

    public void init() {
        /*Context*/
        ParamsAndConstants.getInstance().setCtx(CommonUtil.getContext());
        /*UserId*/
        ParamsAndConstants.getInstance().setUserId(getUserId());
        /* Mac */
        ParamsAndConstants.getInstance().setMac(DeviceInfoProvider.getInstance().getMac());
        /*是否上传数据*/
        ParamsAndConstants.getInstance().setSynBiData(TestSkinHistoryFacade.getInstance().isAgreeSynSynBiData());
        // Util init runs last, once all four values are on ParamsAndConstants.
        Util.getInstance().init();
    }

    /**
     * 在外部完成realfit实现后，需要调用此方法设置realfit实现类
     */
    public void setProtocol(Retrofit retrofit) {
        // Retrofit builds a proxy that implements the calls declared on IProtocol using the given
        // Retrofit configuration.
        IProtocol iprotocol = retrofit.create(IProtocol.class);
        ParamsAndConstants.getInstance().setMprotocol(iprotocol);
    }

    /**
     * 设置事件
     *
     * @param groupId      事件组id
     * @param eventId      事件id
     * @param childEventId 子事件id
     * @param params       子事件参数
     */
    public void setEvent(int groupId, int eventId, String childEventId, String params) {
        Util.getInstance().upload(groupId, eventId, childEventId, params);
    }

    /**
     * 设置事件
     *
     * @param groupId 事件组id
     * @param eventId 事件id
     * @param params  子事件参数
     */
    public void setEvent(int groupId, int eventId, String params) {
        // The given string is passed in the childEventId position, and an empty string is passed
        // as params.
        setEvent(groupId, eventId, params, "");
    }

    /**
     * 设置普通事件
     *
     * @param groupId 事件组id
     * @param eventId 事件id
     */
    public void setEvent(int groupId, int eventId) {
        // Plain events pass an empty string in the child-event slot.
        setEvent(groupId, eventId, "");
    }

    /**
     * 删除数据库
     */
    public void delDatabase() {
        Util.getInstance().delDatabase();
    }

    /**
     * 获取userId
     *
     * @return userId
     */
    private String getUserId() {
        return PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
    }

    /**
     * 静态内部类方式实现单例
     */
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first used, which happens only through getInstance.
         */
        private static final BITrackUtil INSTANCE = new BITrackUtil();
    }

}
