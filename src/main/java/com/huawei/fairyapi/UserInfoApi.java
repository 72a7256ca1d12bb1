/*
 * Singleton that builds request bodies for user-info endpoints and sends them through FairyManager
 * with one shared JSON Content-Type header map. Each method fixes an endpoint path and result type
 * and passes the caller's callback straight through.
 */
package com.huawei.fairyapi;

import com.huawei.fairyapi.interfaces.ResultCallback;
import com.huawei.fairyapi.base.ResultBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息API接口服务
 *
 */
public class UserInfoApi {
    private final FairyManager fairyApi;

    private Map<String, Object> headers;

    private UserInfoApi() {
        fairyApi = FairyManager.getInstance();
        // This single header map is reused for every request made by this instance.
        headers = new HashMap<>(1);
        headers.put("Content-Type", "application/json");
    }

    public synchronized static UserInfoApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The result is the String found under the "data" key; planVersion is sent as bucketName and
     * vendorId as objectId.
     */
    public void fetchNspDownloadUrl(String vendorId, String planVersion, ResultCallback<String> callback) {
        Map<String, Object> bodys = new HashMap<>(2);
        bodys.put("bucketName", planVersion);
        bodys.put("objectId", vendorId);
        fairyApi.getFairyDataTyped(
                "/microuserinfomgtserver/user/getNspDownLoadUrl",
                headers, bodys, callback, String.class);
    }

    /**
     * Sends content unchanged as the raw request body.
     */
    public void fetchBucketName(String content, ResultCallback<String> callback) {
        fairyApi.getFairyDataTypedWithBody(
                "/microuserinfomgtserver/user/getBucketNameByUserId",
                headers, content, callback, String.class);
    }

    /**
     * Requires setConfig to have been called on FairyManager first, because the user id is read
     * from its config; three of the fields are always sent as 0, and time_stamp is the current
     * epoch time in milliseconds.
     */
    public void reportSkinCarePlan(String planId, ResultCallback<ResultBean> callback) {
        Map<String, Object> bodys = new HashMap<>(2);
        bodys.put("act_time", 0);
        bodys.put("user_select_day", 0);
        bodys.put("join_timestamp", 0);
        bodys.put("plan_id", planId);
        bodys.put("time_stamp", System.currentTimeMillis());
        bodys.put("user_id", fairyApi.getConfig().getOpenId());
        fairyApi.getFairyData2(
                "/microuserinfomgtserver/SkinCarePlan/reportUserSkinCarePlanInfo",
                headers, bodys, callback);
    }

    private static class InstanceHolder {
        private static final UserInfoApi INSTANCE = new UserInfoApi();
    }

}
