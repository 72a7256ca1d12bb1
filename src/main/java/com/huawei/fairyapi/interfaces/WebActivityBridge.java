package com.huawei.fairyapi.interfaces;

import com.huawei.fairyapi.base.FairyBaseWebActivity;

/**
 * 用户设置给web的用户信息
 */
public interface WebActivityBridge {
    /**
     * 获取openId
     *
     * @return openid
     */
    String getOpenId();

    /**
     * 获取当前Token
     *
     * @return token
     */
    String getToken();

    /**
     * 获取用户名
     *
     * @return userName
     */
    String getUserName();

    /**
     * 用户是否是会员
     *
     * @return true or false
     */
    boolean isVip();

    /**
     * 获取用户等级
     *
     * @return level
     */
    int getUserLevel();

    /**
     * 获取用户类型
     *
     * @return type
     */
    int getUserType();

    /**
     * 获取用户id
     *
     * @return userid
     */
    int getUserId();

    /**
     * 获取用户肤质
     *
     * @return skin type
     */
    int getSkinType();

    /**
     * 获取用户皮肤敏感度
     *
     * @return 1 sensitive
     */
    int getSensitiveType();

    /**
     * attach需要桥接的Activity
     * @param activity 活动
     */
    void attachActivity(FairyBaseWebActivity activity);

    /**
     * 请求数据
     */
    void requestData(String url, UrlLoadCallback callback);

    /**
     * 处理JS调用
     * @param msg message
     * @param type int
     * @param stringCallback callback
     * @return result
     */
    String handleWebRequest(String msg, int type, StringCallback stringCallback);
}
