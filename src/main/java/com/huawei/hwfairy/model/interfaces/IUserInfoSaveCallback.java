/*
 * Callback for saving user info: outcome signals, plus a refresh that carries the user info bean.
 */
package com.huawei.hwfairy.model.interfaces;

import com.huawei.hwfairy.model.bean.UserInfoBean;

public interface IUserInfoSaveCallback {
    void onSuccess();
    void onFailure();
    void onError();
    void onComplete();
    void refreshUI(UserInfoBean userInfoBean);
}
