/*
 * Callback that signals a user-info load start and delivers the loaded UserInfoBean.
 */
package com.huawei.hwfairy.model.callback;

import com.huawei.fairy.history.bean.UserInfoBean;

public interface UserInfoCallback {

    void onStart();

    void onUserInfoLoaded(UserInfoBean userInfo);
}
