/*
 * Fixes ValueCallback2 to UserInfoBean, so onData receives a UserInfoBean, and onClear is
 * inherited unchanged.
 */
package com.huawei.hwfairy.view.contract;

import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.hwfairy.view.base.ValueCallback2;

public interface UserInfoCallback extends ValueCallback2<UserInfoBean> {
}
